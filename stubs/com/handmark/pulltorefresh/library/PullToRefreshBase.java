/*
 * A small replacement for PullToRefreshBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library), with the names the app calls.
 *
 * A vertical LinearLayout holding a header row, the refreshable view and a footer row. A drag
 * down while the view is at its top (or up while it is at its bottom), in a direction the Mode
 * allows, grows the header (footer); let go past the threshold, it switches to refreshing and
 * calls the listener: OnRefreshListener.onRefresh, or OnRefreshListener2.onPullDownToRefresh /
 * onPullUpToRefresh (load more). onRefreshComplete() hides the row again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger moves this many times as far as the header grows. */
    private static final float FRICTION = 2.0f;
    /** Height of the header or footer while refreshing; a pull past it refreshes on release. */
    private static final int REFRESH_HEIGHT_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private final int mRefreshHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    /** PULL_FROM_START or PULL_FROM_END while a pull or refresh is under way. */
    private Mode mCurrentMode;
    private boolean mDragging;
    private boolean mRefreshing;
    private float mInitialY;
    private int mPullHeight;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新…", "放开以刷新…", "正在载入…");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多…", "放开以加载…", "正在载入…");
        mRefreshableView = createRefreshableView(context, attrs);
        // The view is built from the same attributes; it must not repeat this view's id.
        mRefreshableView.setId(View.NO_ID);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderLayout.setVisibility(View.GONE);
        mFooterLayout.setVisibility(View.GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Children given to this view (e.g. the content of a PullToRefreshScrollView in a layout)
     * go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setLastUpdatedLabel(label);
                if (includeEnd) mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
                if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooterLayout.setRefreshingLabel(refreshingLabel);
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Ends the refresh (or load) under way and hides its row.
     */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mCurrentMode = null;
            setPullHeight(0);
        }
    }

    /**
     * True when the view shows its first content, so a pull down starts a refresh.
     */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /**
     * True when the view shows its last content, so a pull up starts a load.
     */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfReady(event.getY() - mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture if a pull can start.
                mInitialY = event.getY();
                return mMode.permitsPullFromStart() && isReadyForPullStart()
                        || mMode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (!mDragging) {
                    startDragIfReady(dy);
                }
                if (mDragging) {
                    float pull = mCurrentMode == Mode.PULL_FROM_START ? dy : -dy;
                    setPullHeight(Math.round(Math.max(0, pull) / FRICTION));
                    if (mPullHeight >= mRefreshHeight) {
                        loadingLayout().releaseToRefresh();
                    } else {
                        loadingLayout().pullToRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mPullHeight >= mRefreshHeight) {
                        startRefreshing();
                    } else {
                        mCurrentMode = null;
                        setPullHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDragIfReady(float dy) {
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mDragging = true;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mDragging = true;
        }
        if (mDragging) {
            // The threshold is measured from where the drag took over.
            mInitialY += dy > 0 ? mTouchSlop : -mTouchSlop;
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        setPullHeight(mRefreshHeight);
        loadingLayout().refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private LoadingLayout loadingLayout() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
    }

    private void setPullHeight(int height) {
        mPullHeight = height;
        LoadingLayout shown = mCurrentMode == null ? null : loadingLayout();
        for (LoadingLayout layout : new LoadingLayout[]{mHeaderLayout, mFooterLayout}) {
            boolean visible = layout == shown && height > 0;
            layout.getLayoutParams().height = visible ? height : 0;
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                layout.pullToRefresh();
            }
        }
        requestLayout();
    }
}
