package com.ralnevio.gushitongcheng.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ralnevio.gushitongcheng.view.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel to pick one item from a list: the current item sits between two lines in the
 * middle, with some items above and below. Dragging or flinging turns the wheel, which always
 * comes to rest on an item; tapping an item turns it to the middle. Each change of the current
 * item goes to the listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION_MS = 200;

    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem;
    /** How far, in pixels, the items are moved down from their resting place. */
    private float mScrollOffset;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private int mLastScrollerY;
    private float mLastTouchY;
    private boolean mSnapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mSnapping = false;
                mLastScrollerY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int items = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (items != 0) {
                    startScroll(-items * getItemHeight());
                }
                return true;
            }
        });
        updateTextSize();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        changeCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, mCurrentItem)));
        updateTextSize();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Turns the wheel to the item at index; an index outside the items is ignored. */
    public void setCurrentItem(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
            return;
        }
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void updateTextSize() {
        int sp = mAdapter == null ? ArrayWheelAdapter.DEFAULT_TEXT_SIZE : mAdapter.getTextSize();
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
    }

    /** Twice the line height of the text, and never less than twice the text size. */
    private int getItemHeight() {
        float lineHeight = Math.max(mTextPaint.descent() - mTextPaint.ascent(), mTextPaint.getTextSize());
        return (int) (lineHeight * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = mAdapter.getItemText(i);
            maxTextWidth = Math.max(maxTextWidth, mTextPaint.measureText(text, 0, text.length()));
        }
        int width = (int) (maxTextWidth + mTextPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);

        int half = mVisibleItems / 2 + 1;
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(mAdapter.getItemText(index).toString(), centerX, y + textOffset, mTextPaint);
        }
        mTextPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSnapping = false;
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastTouchY);
                mLastTouchY = event.getY();
                break;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(event);
        if ((event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            snap();
        }
        return true;
    }

    /** Moves the items by delta pixels, changing the current item as they pass the middle. */
    private void scrollBy(float delta) {
        int itemHeight = getItemHeight();
        mScrollOffset += delta;
        int shift = (int) (mScrollOffset / itemHeight);
        int target = Math.max(0, Math.min(getItemsCount() - 1, mCurrentItem - shift));
        mScrollOffset -= (mCurrentItem - target) * itemHeight;
        boolean atEnd = (target == 0 && mScrollOffset > 0)
                || (target == getItemsCount() - 1 && mScrollOffset < 0);
        if (atEnd) {
            mScrollOffset = 0;
            mScroller.forceFinished(true);
        }
        changeCurrentItem(target);
        invalidate();
    }

    private void startScroll(int distance) {
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, distance, SNAP_DURATION_MS);
        invalidate();
    }

    /** Turns the wheel the rest of the way onto the nearest item. */
    private void snap() {
        int itemHeight = getItemHeight();
        float distance = -mScrollOffset;
        if (mScrollOffset > itemHeight / 2f) {
            distance = itemHeight - mScrollOffset;
        } else if (mScrollOffset < -itemHeight / 2f) {
            distance = -itemHeight - mScrollOffset;
        }
        if (Math.abs(distance) >= 1f) {
            mSnapping = true;
            startScroll(Math.round(distance));
        } else {
            mScrollOffset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollBy(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                finishScroll();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void finishScroll() {
        if (mSnapping) {
            mSnapping = false;
            mScrollOffset = 0;
            invalidate();
        } else {
            snap();
        }
    }
}
