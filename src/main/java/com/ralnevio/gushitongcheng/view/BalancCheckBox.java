package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box of "pay with balance". When the order has nothing left to pay, the screen locks it
 * with setIsCheck(true): taps no longer toggle it, and getClick() tells the screen so.
 */
public class BalancCheckBox extends CheckBox {

    private boolean mLocked;

    public BalancCheckBox(Context context) {
        super(context);
    }

    public BalancCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True locks the box against taps; setChecked from code still works. */
    public void setIsCheck(boolean locked) {
        mLocked = locked;
    }

    /** Whether the box is locked against taps. */
    public boolean getClick() {
        return mLocked;
    }

    @Override
    public void toggle() {
        if (!mLocked) {
            super.toggle();
        }
    }
}
