package com.ralnevio.gushitongcheng.view.pic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round head image of the chat screens; it is the common round image view.
 */
public class CircleImageView extends com.ralnevio.gushitongcheng.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
