/*
 * Forces one fixed duration on every scroll by replacing a ViewPager's private Scroller through
 * reflection. attachToViewPager sets the duration and writes this instance into the pager's
 * mScroller field. After that, both startScroll overloads ignore any requested duration and use
 * scrollDuration, which is 700 ms unless changed.
 */
package com.ralnevio.gushitongcheng.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {

    private int scrollDuration = 700;
    Context context;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.context = context;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setScrollDuration(ViewPager viewPager, int scrollDuration) { attachToViewPager(viewPager, scrollDuration); }

    public void attachToViewPager(ViewPager viewPager, int scrollDuration) {
        try {
            // If the field lookup or the write throws, the exception is swallowed and the pager
            // keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            // 更改mScroller的值
            // 你可以单独为ViewPager设置一个FixedSpeedScroller
            setScrollDuration(scrollDuration);
            mScroller.set(viewPager, this);

        } catch (Exception e) {
            // Nothing to do.
        }
    }

    // 滑动，第5个参数表示滑动的时长

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    // 滑动，第5个参数表示滑动的时长

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager asks for is discarded, so every page change takes the same time
        // however far it travels.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

}
