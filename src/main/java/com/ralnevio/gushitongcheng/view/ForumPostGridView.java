package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;

/**
 * Image grid of a forum post row. It shows all its rows, and a touch that falls on no image is
 * offered to the listener with the touch action; when the listener does not take it, the grid
 * lets it go to the row, so tapping between images opens the post.
 */
public class ForumPostGridView extends IGridView {

    private OnTouchInvalidPositionListener mOnTouchInvalidPositionListener;

    public ForumPostGridView(Context context) {
        super(context);
    }

    public ForumPostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mOnTouchInvalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchInvalidPositionListener != null) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (!isEnabled() || position == INVALID_POSITION) {
                super.onTouchEvent(event);
                return mOnTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
            }
        }
        return super.onTouchEvent(event);
    }
}
