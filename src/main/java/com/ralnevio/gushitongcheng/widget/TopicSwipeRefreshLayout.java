/*
 * Keeps the pull-to-refresh container from taking mostly horizontal drags away from its children.
 * From each ACTION_DOWN it sums the absolute x and y movement of every ACTION_MOVE. Once the
 * horizontal total exceeds the vertical one, it declines to intercept; otherwise the usual
 * SwipeRefreshLayout decision applies.
 */
package com.ralnevio.gushitongcheng.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TopicSwipeRefreshLayout extends SwipeRefreshLayout {

    private float x_Distance;
    private float y_Distance;
    private float x_Last_Distance;
    private float y_Last_Distance;

    /**
     * 构造函数，创建TopicSwipeRefreshLayout对象时必执行的函数
     */
    public TopicSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * 构造函数，创建TopicSwipeRefreshLayout对象时必执行的函数
     */
    public TopicSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 重置记录的触摸事件值
                x_Distance = y_Distance = 0f;
                x_Last_Distance = ev.getX();
                y_Last_Distance = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // These are summed path lengths, not net displacement: moves of (10, 3) and then
                // (8, 4) give 18 against 7, so the gesture is left to the child.
                x_Distance += Math.abs(curX - x_Last_Distance);
                y_Distance += Math.abs(curY - y_Last_Distance);
                x_Last_Distance = curX;
                y_Last_Distance = curY;

                //当x轴移动的距离大于y轴移动的距离时，不拦截子view的事件，让viewpager去处理滑动事件。否则上下滑有时会被切换。
                if (x_Distance > y_Distance) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);

    }


}
