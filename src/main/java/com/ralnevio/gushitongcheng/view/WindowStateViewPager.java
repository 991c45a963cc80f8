package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that tells a listener when its window gains or loses focus, so a pager of ads can
 * pause its work while the screen is covered.
 */
public class WindowStateViewPager extends ViewPager {

    private ViewPagerWindowListener mWindowListener;

    public WindowStateViewPager(Context context) {
        super(context);
    }

    public WindowStateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowListener(ViewPagerWindowListener listener) {
        mWindowListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowListener != null) {
            mWindowListener.onWindowStateChanged(hasWindowFocus);
        }
    }

    public interface ViewPagerWindowListener {
        void onWindowStateChanged(boolean hasWindowFocus);
    }
}
