/*
 * Wraps any RecyclerView adapter so that a footer row follows the real items, and fires a
 * load-more callback when the user scrolls down onto it. setAdapter builds an AutoLoadAdapter
 * around the given adapter. The wrapper adds one extra position, whose view shows either a
 * progress bar or a no-more text depending on hasMoreFooter. A scroll listener registered in init
 * compares the last visible position with the wrapper's count and calls
 * LoadMoreListener.onLoadMore. It raises isLoading first, so further scroll events do nothing
 * until loadingFinish or setIsLoading(false) clears it. Callers add data, announce it through
 * notifyDataSetChanged or setHaveMoreData, and then call loadingFinish.
 */
package com.ralnevio.gushitongcheng.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;

public class BottomLoadRecyclerView extends RecyclerView {

    /**
     * The wrapper that the RecyclerView actually observes; it stays null until a non-null adapter
     * is passed to setAdapter.
     */
    private AutoLoadAdapter autoLoadAdapter;
    private LoadMoreListener mLoadMoreListener;
    //是否正在加载
    private boolean isLoading;

    /**
     * When false, the wrapper reports no extra row and the scroll listener never fires; setting it
     * notifies nothing, so the new count is only seen on the next layout or notify.
     */
    private boolean isEnableFooter = true;
    //是否还有更多,默认为有更多
    private boolean hasMoreFooter = true;

    //触发加载更多时最后一个可见的ItemPosition
    private int mLoadMorePosition;
    //正常数据的ItemType
    public static final int TYPE_NORMAL = 0;
    //加载更多Item的ItemType; far above the small types adapters use, so it never equals a
    // wrapped adapter's own view type
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;

    public BottomLoadRecyclerView(Context context) {
        super(context);
        init();
    }

    public BottomLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null argument keeps the previous wrapper, so super receives that wrapper again, or
        // null if none was ever built.
        if (adapter != null)
            autoLoadAdapter = new AutoLoadAdapter(adapter);
        super.setAdapter(autoLoadAdapter);
    }

    @Override
    public Adapter getAdapter() {
        // Returns the caller's own adapter rather than the wrapper, so counts read through it
        // exclude the footer.
        return autoLoadAdapter.getWrappedAdapter();
    }

    /**
     * 是否允许footer功能，默认为true，开启.
     *
     * @param enable 是否开启footer
     */
    public void setEnableFooter(boolean enable) {
        this.isEnableFooter = enable;
    }

    /**
     * 通知数据集改变
     */
    public void notifyDataSetChanged() {
        // The RecyclerView is registered on the wrapper, not on the wrapped adapter, so changes
        // must be announced here to reach it.
        autoLoadAdapter.notifyDataSetChanged();
    }

    /**
     * 获取BottomLoadRecyclerView的最后一个可见的position
     */
    private int getLastVisiblePosition() {
        int position;
        // Each branch asks the layout manager for the highest adapter position on screen; any
        // other layout manager is treated as if the last item were always visible.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // Staggered grids report one last position per span, so the array is sized to the span
            // count and the largest entry is taken.
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            position = getMaxPosition(layoutManager.findLastVisibleItemPositions(lastPositions));
        } else {
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        // Starting from Integer.MIN_VALUE lets any real position win, and an empty array returns
        // MIN_VALUE; spans reporting {7, 9, 8} give 9.
        int maxPosition = Integer.MIN_VALUE;
        for (int pos : positions) {
            maxPosition = Math.max(maxPosition, pos);
        }
        return maxPosition;
    }

    private void checkStaggeredLayout(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only items laid out by a StaggeredGridLayoutManager carry these params; for other
        // layouts nothing changes.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            handleLayoutIfStaggeredGridLayout(holder, position);
        }
    }

    private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The footer spans every column, so it sits alone under the grid instead of filling a
            // single column.
            p.setFullSpan(true);
        }
    }

    private boolean isFooter(int position) {
        // The layout manager's count equals the wrapper's count, so when the footer is enabled
        // this last position is the footer.
        return position == getLayoutManager().getItemCount() - 1;
    }

    private void init() {
        super.addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mLoadMoreListener == null) {
                    return;
                }

                // Only a downward scroll (dy > 0) can trigger, and only while the footer is
                // enabled, more data is expected and no load is running.
                if (isEnableFooter && hasMoreFooter && !isLoading && dy > 0) {
                    int lastPosition = getLastVisiblePosition();
                    // The footer is the last wrapper position, so it must be on screen: with 20
                    // real items the count is 21, and a last visible position of 20 gives 20 + 1
                    // == 21.
                    if (lastPosition + 1 == autoLoadAdapter.getItemCount()) {
                        //如果当前加载到的位置为最后一个位置则执行加载更多
                        mLoadMorePosition = lastPosition;
                        // The flag is raised before the callback, so scroll events that arrive
                        // during the load cannot call onLoadMore again.
                        setIsLoading(true);
                        mLoadMoreListener.onLoadMore();
                    }
                }
            }

        });
    }

    /**
     * 实现类必须实现该接口，否则无法加载更多
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置是否有更多，如果为false，则不显示进度条
     *
     * @param haveMore 是否有更多
     */
    public void setHaveMoreData(boolean haveMore) {
        // False both stops further triggers in onScrolled and makes the footer show the no-more
        // text when it is rebound by this notify.
        this.hasMoreFooter = haveMore;
        //更新footer的进度条
        autoLoadAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否正在加载
     *
     * @param isLoading 是否正在加载
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 设置加载更多的监听
     *
     * @param loadMoreListener {@link LoadMoreListener}
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 加载完成
     */
    public void loadingFinish() {
        // Rebinds the row that was the footer when the load started, then clears the flag so the
        // next downward scroll onto the footer can trigger again.
        autoLoadAdapter.notifyItemChanged(mLoadMorePosition);
        isLoading = false;
    }

    protected class AutoLoadAdapter extends Adapter<RecyclerView.ViewHolder> {

        private Adapter adapter;

        public AutoLoadAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type but TYPE_FOOTER is the wrapped adapter's own, passed back to it.
            if (viewType == TYPE_FOOTER) {
                // Footer views come from one fixed layout, which holds the progress bar and the
                // no-more text that FooterHolder looks up.
                return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.footer_more_progress, null));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Footer visibility follows hasMoreFooter: true shows the progress bar, and false
            // shows the no-more text.
            if (isEnableFooter && viewType == TYPE_FOOTER) {
                FooterHolder footerHolder = (FooterHolder) holder;
                if (!hasMoreFooter) {
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                } else {
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                // Real rows keep their positions, because the footer is only ever appended after
                // them.
                adapter.onBindViewHolder(holder, position);
            }
            // Runs on every bind, so a footer recycled into a staggered grid gets full span each
            // time.
            checkStaggeredLayout(holder, position);

        }

        @Override
        public int getItemCount() {
            int size = adapter.getItemCount();
            if (isEnableFooter) {
                // One extra slot for the footer: 20 wrapped items become 21.
                size += 1;
            }
            return size;
        }

        /**
         * 当前Item的ItemType
         *
         * @param position position
         * @return {@code int} TYPE_FOOTER代表是Footer，其余为被包装adapter自己的ItemType
         */
        @Override
        public int getItemViewType(int position) {
            // The footer takes the last slot; every other position gets the wrapped adapter's own
            // type, so TYPE_FOOTER must not match any of those types.
            if (isEnableFooter && getItemCount() - 1 == position) {
                return TYPE_FOOTER;
            } else {
                return adapter.getItemViewType(position);
            }
        }

        public RecyclerView.Adapter getWrappedAdapter() {
            return adapter;
        }

        private class FooterHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;
            TextView noMoreText;

            public FooterHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progress_draw);
                noMoreText = (TextView) itemView.findViewById(R.id.no_more_text);
            }

        }
    }


}
