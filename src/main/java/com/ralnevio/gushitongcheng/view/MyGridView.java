package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the category and menu screens; like IGridView it shows all its rows without scrolling.
 */
public class MyGridView extends IGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
