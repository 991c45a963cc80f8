package com.ralnevio.gushitongcheng.view.pic;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

/**
 * Group head and picture of the chat screens: a rectangle with rounded corners.
 */
public class RectangleImageView extends RoundedImageView {

    public RectangleImageView(Context context) {
        super(context);
    }

    public RectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
