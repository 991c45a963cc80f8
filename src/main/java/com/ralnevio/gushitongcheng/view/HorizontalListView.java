package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out from left to right that scrolls and flings sideways. Only the items in view
 * are attached; the views of items scrolled out are handed back to the adapter. Tapping an item
 * calls the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the first attached child. */
    private int mFirstPosition;
    /** Left edge of the first attached child, in content pixels. */
    private int mFirstLeft;
    private int mScrollPos;
    private int mMaxScrollPos = Integer.MAX_VALUE;
    private boolean mDataChanged;
    private final LinkedList<View> mRecycledViews = new LinkedList<View>();
    private final Rect mHitRect = new Rect();
    private Scroller mScroller;
    private GestureDetector mGestureDetector;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScrollPos += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mScrollPos, 0, (int) -velocityX, 0, 0,
                        mMaxScrollPos == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxScrollPos, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mHitRect);
                    if (mHitRect.contains((int) e.getX(), (int) e.getY())) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void reset() {
        removeAllViewsInLayout();
        mFirstPosition = 0;
        mFirstLeft = 0;
        mScrollPos = 0;
        mMaxScrollPos = Integer.MAX_VALUE;
        mRecycledViews.clear();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            View child = mAdapter.getView(0, mRecycledViews.poll(), this);
            measureChild(child, MeasureSpec.getSize(heightMeasureSpec));
            mRecycledViews.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureChild(View child, int availableHeight) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (availableHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(availableHeight,
                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    private View obtainChild(int position, int viewIndex) {
        View child = mAdapter.getView(position, mRecycledViews.poll(), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewIndex, lp, true);
        measureChild(child, getHeight() - getPaddingTop() - getPaddingBottom());
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // Rebuild from the first item, keeping the scroll position where it can be kept.
            int scrollPos = mScrollPos;
            reset();
            mScrollPos = scrollPos;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollPos = mScroller.getCurrX();
        }
        if (mScrollPos < 0) {
            mScrollPos = 0;
            mScroller.forceFinished(true);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        fill(width);
        if (mScrollPos > mMaxScrollPos) {
            mScrollPos = mMaxScrollPos;
            mScroller.forceFinished(true);
            fill(width);
        }

        int childLeft = mFirstLeft - mScrollPos + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
                    getPaddingTop() + child.getMeasuredHeight());
            childLeft += childWidth;
        }

        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** Drops the children out of view and adds those coming into view. */
    private void fill(int width) {
        // Children gone past the left edge.
        while (getChildCount() > 0) {
            View first = getChildAt(0);
            if (mFirstLeft + first.getMeasuredWidth() > mScrollPos) {
                break;
            }
            mFirstLeft += first.getMeasuredWidth();
            mFirstPosition++;
            mRecycledViews.offer(first);
            removeViewInLayout(first);
        }
        // Children gone past the right edge.
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 1) {
            View last = getChildAt(getChildCount() - 1);
            if (right - last.getMeasuredWidth() < mScrollPos + width) {
                break;
            }
            right -= last.getMeasuredWidth();
            mRecycledViews.offer(last);
            removeViewInLayout(last);
        }
        if (getChildCount() == 0) {
            mFirstPosition = Math.min(mFirstPosition, Math.max(0, mAdapter.getCount() - 1));
        }
        // Items coming in from the right.
        int count = mAdapter.getCount();
        while (right < mScrollPos + width && mFirstPosition + getChildCount() < count) {
            View child = obtainChild(mFirstPosition + getChildCount(), -1);
            right += child.getMeasuredWidth();
        }
        // Items coming in from the left.
        while (mFirstLeft > mScrollPos && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainChild(mFirstPosition, 0);
            mFirstLeft -= child.getMeasuredWidth();
        }
        if (mFirstPosition + getChildCount() >= count) {
            mMaxScrollPos = Math.max(0, right - width);
        } else {
            mMaxScrollPos = Integer.MAX_VALUE;
        }
    }
}
