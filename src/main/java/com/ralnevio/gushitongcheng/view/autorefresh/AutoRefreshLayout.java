/*
 * A FrameLayout that hosts a pull-to-refresh RecyclerView and wraps the caller's adapter in
 * AutoRefreshAdapter, adding a header, a footer and a tappable load-more row. Pulling down calls
 * RefreshListen.onRefresh. Reaching the last row while idle or dragging, or tapping the load-more
 * row, calls onLoadMore. The shared loadState field gates these calls: a load sets it to loading,
 * and the caller must report the outcome through onRefreshComplete, resetLoadState, setLoadFailed
 * or setNoMoreData before another scroll-triggered load can start. The item decoration and the
 * last-visible lookup use the adapter and layout manager that setAdapterWithLayout creates.
 */
package com.ralnevio.gushitongcheng.view.autorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class AutoRefreshLayout extends FrameLayout {

	private PullToRefreshRecyclerView pullToRefreshView;
	private AutoRefreshAdapter autoRefreshAdapter;
	private RecyclerView recyclerView;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;

	private View headerView;
	private View footerView;
	/**
	 * Column count used by the spacing decoration; setAdapterWithLayout sets it.
	 */
	private int spanCount = 1;
	/**
	 * When true, the spacing also covers the outer edges and the first row's top.
	 */
	private boolean alternateSpacing = false;
	/**
	 * Gap in pixels between cells; init sets it to 3 dp.
	 */
	private int itemSpacing;
	private Drawable spaceDivider;
	/**
	 * BOTH by default; init passes it to setRefreshMode so the pull mode and the load-more row
	 * match it.
	 */
	private RefreshMode refreshMode = RefreshMode.getDefault();
	private RefreshListen refreshListener;
	private OnRecyclerViewTouchListener touchListener;
	private OnScrollListener scrollListener;
	private Context context;
	// 0 normal, 1 loading, 2 load failed, 3 no more data
	protected int loadState = 0;
	/**
	 * Only one of the two managers is used at a time; getLastVisiblePosition reads the grid
	 * manager whenever it is non-null.
	 */
	private GridLayoutManager gridLayoutManager;
	private StaggeredGridLayoutManager staggeredLayoutManager;
	/**
	 * Caller-supplied span sizes for ordinary rows in grid mode.
	 */
	private GridLayoutManager.SpanSizeLookup spanSizeLookup;

	public AutoRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public AutoRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The int cast truncates. Example: at density 2, 3 dp becomes 6 px; at 1.5 it becomes 4 (4.5
	 * truncated).
	 */
	public int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * Positions are in wrapper coordinates, so item i of the caller's adapter is at i plus the
	 * header count. Before setAdapter these calls do nothing.
	 */
	public void notifyItemChanged(int position) {
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.notifyItemChanged(position);
		}
	}

	public void notifyItemRemoved(int position) {
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.notifyItemRemoved(position);
		}
	}

	public void notifyItemRangeChanged(int positionStart, int itemCount) {
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.notifyItemRangeChanged(positionStart, itemCount);
		}
	}

	/**
	 * The order matters: loadMoreText must exist before updateLoadState(0) sets its text, and
	 * setRefreshMode runs last because it touches both pullToRefreshView and loadMoreLayout.
	 */
	private void init(Context context) {
		this.context = context;
		this.setBackgroundColor(this.context.getResources().getColor(R.color.gray_f0));
		itemSpacing = dpToPx(context, 3);
		pullToRefreshView = new PullToRefreshRecyclerView(this.context);
		pullToRefreshView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		recyclerView = pullToRefreshView.getRefreshableView();
		loadMoreLayout = new LinearLayout(this.context);
		// The row is 50 dp tall and starts hidden; setRefreshMode and the adapter's bind decide
		// later whether it shows.
		StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this.context, 50));
		loadMoreLayout.setLayoutParams(p);
		loadMoreLayout.setOrientation(LinearLayout.VERTICAL);
		loadMoreLayout.setGravity(Gravity.CENTER);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps in states 0 and 2 both start a load, so tapping retries after a failure;
				// taps while loading or after no-more-data are ignored.
				switch (loadState) {
					case 0:
						if (refreshListener != null) {
							if (canLoadMore()) {
								updateLoadState(1);
								refreshListener.onLoadMore();
							}
						}
						break;
					case 2:
						if (refreshListener != null) {
							if (canLoadMore()) {
								updateLoadState(1);
								refreshListener.onLoadMore();
							}
						}
						break;
					default:
						break;
				}

			}
		});
		loadMoreText = new TextView(this.context);
		loadMoreText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		loadMoreLayout.addView(loadMoreText);
		updateLoadState(0);
		setupRefresh();
		setupRecyclerView();
		addView(pullToRefreshView, 0);
		setRefreshMode(refreshMode);
	}

	/**
	 * Stores the state and shows its label; any value outside 0 to 3 changes the state but leaves
	 * the text as it was.
	 */
	private void updateLoadState(int state) {
		loadState = state;
		switch (state) {
			case 0:
				loadMoreText.setText("点击加载更多");
				break;
			case 1:
				loadMoreText.setText("加载中...");
				break;
			case 2:
				loadMoreText.setText("加载失败，点击重新加载");
				break;
			case 3:
				loadMoreText.setText("没有更多内容了");
				break;
		}
	}

	private void setupRefresh() {
		// init's later call to setRefreshMode overrides this mode.
		pullToRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				if (refreshListener != null) {
					// A pull also moves loadState to loading, which blocks scroll-triggered
					// load-more until onRefreshComplete resets it.
					if (canRefresh()) {
						updateLoadState(1);
						refreshListener.onRefresh();
					} else {
						// Ending the pull at once keeps the header from staying open when nobody
						// will report completion.
						pullToRefreshView.onRefreshComplete();
					}
				} else {
					pullToRefreshView.onRefreshComplete();
				}
			}
		});
		pullToRefreshView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchListener != null) {
					touchListener.onRecyclerViewTouch(v, event);
				}
				// Returning false lets the touch continue to normal scrolling; the listener's
				// return value is ignored.
				return false;
			}
		});
	}

	private void setupRecyclerView() {
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				// The decoration reads the wrapper, so it relies on setAdapterWithLayout having
				// installed one before layout.
				int viewType = autoRefreshAdapter.getItemViewType(position);

				if (viewType == 9001) {
					// Without alternate spacing the header gets only a bottom gap; with it, the
					// header gets top and side gaps and no bottom gap.
					if (!alternateSpacing) {
						outRect.bottom = itemSpacing;
					} else {
						outRect.top = itemSpacing;
						outRect.left = itemSpacing;
						outRect.right = itemSpacing;
						outRect.bottom = 0;
					}
				} else if (viewType == 9002) {
					// The footer mirrors the header: a top gap only, or side and bottom gaps in
					// alternate mode.
					if (!alternateSpacing) {
						outRect.top = itemSpacing;
						outRect.bottom = 0;
					} else {
						outRect.left = itemSpacing;
						outRect.right = itemSpacing;
						outRect.top = 0;
						outRect.bottom = itemSpacing;
					}
				} else {
					// The column comes from the position and assumes each item takes one span. A
					// staggered layout uses the span its manager assigned to the item instead.
					// Example: 3 columns, spacing 6, non-alternate layout. Left offsets are 0, 2,
					// 4 and right offsets are 4, 2, 0. Every column loses 4 px, the outer edges
					// get 0, and each gap between columns is 6. In alternate mode, left is 6, 4, 2
					// and right is 2, 4, 6, so the outer edges also get 6. Integer division
					// truncates when the spacing is not a multiple of spanCount.
					int column = (position - autoRefreshAdapter.getHeaderCount()) % spanCount;
					if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager
							&& view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
						column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
					}
					if (alternateSpacing) {
						outRect.left = itemSpacing - column * itemSpacing / spanCount;
						outRect.right = (column + 1) * itemSpacing / spanCount;
						// In alternate mode the first row gets a top gap and every row a bottom
						// gap; otherwise only rows after the first get a top gap, so spacing
						// appears between rows only.
						if (position - autoRefreshAdapter.getHeaderCount() < spanCount) {
							outRect.top = itemSpacing;
						}
						outRect.bottom = itemSpacing;
					} else {
						outRect.left = column * itemSpacing / spanCount;
						outRect.right = itemSpacing - (column + 1) * itemSpacing / spanCount;
						if (position - autoRefreshAdapter.getHeaderCount() >= spanCount) {
							outRect.top = itemSpacing;
						}
					}
				}
			}
		});
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Tells RecyclerView that content changes do not alter its own size.
		recyclerView.setHasFixedSize(true);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(recyclerView, newState);
				}

				// Requiring scrollability in either direction keeps a list that fits on one screen
				// from loading by itself.
				if (loadState == 0 && (canScrollDown(recyclerView) || canScrollUp(recyclerView))) {
					int lastvisibleItemPosition = getLastVisiblePosition();
					if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						// Fires when the final wrapper row is visible. Example: a header, 10
						// items, a footer and the load-more row make 13 rows, so it fires once
						// position 12 is visible.
						if (lastvisibleItemPosition + 1 == autoRefreshAdapter.getItemCount()) {
							if (refreshListener != null) {
								if (canLoadMore()) {
									updateLoadState(1);
									refreshListener.onLoadMore();
								}
							}
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (scrollListener != null) {
					scrollListener.onScrolled(recyclerView, dx, dy);
				}
			}
		});
	}

	/**
	 * PULL_FROM_END and BOTH allow loading from the end; PULL_FROM_START and BOTH allow pull
	 * refresh.
	 */
	private boolean canLoadMore() {
		return refreshMode == RefreshMode.BOTH || refreshMode == RefreshMode.PULL_FROM_END;
	}

	private boolean canRefresh() {
		return refreshMode == RefreshMode.BOTH || refreshMode == RefreshMode.PULL_FROM_START;
	}

	public boolean isRefreshing() {
		return pullToRefreshView.isRefreshing();
	}

	public int getLastVisiblePosition() {
		int position;
		if (gridLayoutManager != null) {
			position = gridLayoutManager.findLastVisibleItemPosition();
		} else {
			// Passing null makes the manager allocate the array; index 0 is the last visible
			// position in the first span only.
			position = staggeredLayoutManager.findLastVisibleItemPositions((int[]) null)[0];
		}
		return position;
	}

	public void scrollToPosition(int position){
		recyclerView.scrollToPosition(position);
	}

	public boolean canScrollUp(ViewGroup view) {
		boolean result = false;
		// Below API 14 it falls back to manual checks: for a list, content scrolled past the top;
		// otherwise a positive scrollY.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (view instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) view;
				result = absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
			} else {
				result = view.getScrollY() > 0;
			}
		} else {
			// A direction of -1 asks whether the view can scroll toward its top.
			result = ViewCompat.canScrollVertically(view, -1);
		}
		return result;
	}

	public boolean canScrollDown(ViewGroup view) {
		boolean result = false;
		if (android.os.Build.VERSION.SDK_INT < 14) {
			if (view instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) view;
				View lastChild = absListView.getChildAt(absListView.getChildCount() - 1);
				if (lastChild != null) {
					result = (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) && (lastChild.getBottom() > absListView.getPaddingBottom());
				}
			} else {
				result = (view.getHeight() - view.getScrollY()) > 0;
			}
		} else {
			// A direction of +1 asks whether the view can scroll toward its bottom.
			result = ViewCompat.canScrollVertically(view, +1);
		}
		return result;
	}

	public enum RefreshMode {
		/**
		 * The values form bits, with BOTH equal to PULL_FROM_START | PULL_FROM_END; the mode
		 * checks compare constants directly.
		 */
		DISABLED(0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private int value;

		private RefreshMode(int value) {
			this.value = value;
		}

		static RefreshMode getDefault() {
			return BOTH;
		}

	}

	public enum Layout {
		/**
		 * setAdapterWithLayout checks only StaggeredGrid; Grid, Linear and null all produce a
		 * GridLayoutManager with the given column count.
		 */
		StaggeredGrid(0x10), Grid(0x11), Linear(0x12);

		private int value;

		private Layout(int value) {
			this.value = value;
		}
	}

	public void notifyDataChanged() {
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.notifyDataSetChanged();
		}
	}

	public void smoothScrollToPosition(int position) {
		recyclerView.smoothScrollToPosition(position);
	}

	/**
	 * Closes the pull header and returns to state 0, so scrolling and tapping can load again.
	 */
	public void onRefreshComplete() {
		loadState = 0;
		pullToRefreshView.onRefreshComplete();
		updateLoadState(0);
	}

	public void resetLoadState() {
		loadState = 0;
		updateLoadState(0);
	}

	public void setLoadFailed() {
		// Only a tap retries from this state; scrolling to the end does not.
		loadState = 2;
		updateLoadState(2);
	}

	public void setNoMoreData() {
		// Blocks both scroll and tap loading until resetLoadState or onRefreshComplete.
		loadState = 3;
		updateLoadState(3);
	}

	// Other names the screens use for the calls above.
	public void refreshComplete() { onRefreshComplete(); }
	public void finishRefresh() { onRefreshComplete(); }
	public void loadMoreComplete() { resetLoadState(); }
	public void finishLoadMore() { resetLoadState(); }
	public void setHasMoreData() { resetLoadState(); }
	public void loadFailed() { setLoadFailed(); }
	public void showLoadMoreFailure() { setLoadFailed(); }
	public void loadAllComplete() { setNoMoreData(); }
	public void showNoMoreData() { setNoMoreData(); }
	public void notifyDataSetChanged() { notifyDataChanged(); }

	public int getItemSpacing() {
		return itemSpacing;
	}

	public RefreshListen getOnRefreshListen() {
		return refreshListener;
	}

	public OnScrollListener getOnScrollListener() {
		return scrollListener;
	}

	public RefreshMode getRefreshMode() {
		return refreshMode;
	}

	public Drawable getSpaceDivider() {
		return spaceDivider;
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		// A null layout with one column gives a single-column grid, which works as a plain list.
		setAdapterWithLayout(adapter, null, 1);
	}

	public void setAdapterWithLayout(RecyclerView.Adapter adapter, Layout layout, int columns) {
		spanCount = columns;
		if (layout == Layout.StaggeredGrid) {
			// Each call builds a new wrapper around the current header, footer and load-more
			// views.
			autoRefreshAdapter = new AutoRefreshAdapter(context, this, recyclerView, adapter, loadMoreLayout, headerView, footerView);
			recyclerView.setAdapter(autoRefreshAdapter);
			staggeredLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
			// Clearing the grid manager makes getLastVisiblePosition use the staggered one.
			gridLayoutManager = null;
			recyclerView.setLayoutManager(staggeredLayoutManager);
		} else {
			autoRefreshAdapter = new AutoRefreshAdapter(context, this, recyclerView, adapter, loadMoreLayout, headerView, footerView);
			recyclerView.setAdapter(autoRefreshAdapter);
			gridLayoutManager = new GridLayoutManager(context, columns);
			gridLayoutManager.setSpanCount(columns);
			recyclerView.setLayoutManager(gridLayoutManager);
			// Reserved rows span all columns. Example: with 3 columns the header spans 3, and
			// other rows take the custom lookup's size or 1.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// header, footer and load-more rows take the full width
					return (autoRefreshAdapter.getItemViewType(position) == 9001 || autoRefreshAdapter.getItemViewType(position) == 9002
							|| autoRefreshAdapter.getItemViewType(position) == 9003)
							? gridLayoutManager.getSpanCount() : spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
				}
			});
		}
	}

	public void setFooterView(View footerView) {
		// The view is kept for wrappers built later and pushed into the current one, with a full
		// notify because positions shift.
		this.footerView = footerView;
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.setFooterView(footerView);
			autoRefreshAdapter.notifyDataSetChanged();
		}
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		if (autoRefreshAdapter != null) {
			autoRefreshAdapter.setHeaderView(headerView);
			autoRefreshAdapter.notifyDataSetChanged();
		}
	}

	public void setItemSpacing(int itemSpacing) {
		// Offsets are not invalidated here; the new value applies the next time the decoration
		// computes offsets.
		this.itemSpacing = itemSpacing;
	}

	public void setOnRecyclerViewTouchListener(OnRecyclerViewTouchListener listen) {
		touchListener = listen;
	}

	public void setOnRefreshListen(RefreshListen listen) {
		refreshListener = listen;
	}

	public void setOnScrollListener(OnScrollListener listen) {
		scrollListener = listen;
	}

	public void setRefreshMode(RefreshMode mode) {
		// A null mode is ignored. PULL_FROM_END turns off the pull header but shows the load-more
		// row, and DISABLED turns off both.
		if (mode != null) {
			refreshMode = mode;
			switch (mode) {
				case DISABLED:
					pullToRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
					loadMoreLayout.setVisibility(View.GONE);
					break;
				case PULL_FROM_START:
					pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					loadMoreLayout.setVisibility(View.GONE);
					break;
				case PULL_FROM_END:
					pullToRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
					loadMoreLayout.setVisibility(View.VISIBLE);
					break;
				case BOTH:
					pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					loadMoreLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	public void setSpaceDivider(Drawable divider) {
		spaceDivider = divider;
	}

	public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
		// Consulted in grid mode only for ordinary rows, and it receives wrapper positions that
		// include the header offset.
		this.spanSizeLookup = spanSizeLookup;
	}

	/**
	 * Receives every scroll callback from the inner RecyclerView before the load-more check runs.
	 */
	public interface OnScrollListener {
		void onScrollStateChanged(RecyclerView recyclerView, int newState);
		void onScrolled(RecyclerView recyclerView, int dx, int dy);
	}

	/**
	 * The caller answers each callback through the completion or state methods above; until it
	 * does, loadState stays at loading.
	 */
	public interface RefreshListen {
		void onRefresh();
		void onLoadMore();
	}

	public interface OnRecyclerViewTouchListener {
		boolean onRecyclerViewTouch(View view, MotionEvent motionEvent);
	}

}
