/*
 * Wraps another RecyclerView adapter and adds up to three extra rows around its items: an optional
 * header at position 0, then the wrapped items, then an optional footer and an optional load-more
 * row. getItemViewType maps each position to a reserved type or to the wrapped adapter's own type.
 * onCreateViewHolder and onBindViewHolder route by that type, so the wrapped adapter always
 * receives positions shifted back by getHeaderCount. Each bind of the load-more row recomputes its
 * visibility from the wrapped item count and the owning layout's refresh mode.
 */
package com.ralnevio.gushitongcheng.view.autorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoRefreshAdapter extends RecyclerView.Adapter {

	private Context context;
	private RecyclerView.Adapter wrappedAdapter;
	private View headerView;
	private View footerView;
	private View loadMoreView;
	private RecyclerView recyclerView;
	private AutoRefreshLayout autoRefreshLayout;

	public AutoRefreshAdapter(Context context, AutoRefreshLayout autoRefreshLayout, RecyclerView recyclerView , RecyclerView.Adapter wrappedAdapter,
			View loadMoreView, View headerView, View footerView) {
		this.context = context;
		this.wrappedAdapter = wrappedAdapter;
		this.loadMoreView = loadMoreView;
		this.footerView = footerView;
		this.headerView = headerView;
		this.recyclerView = recyclerView;
		this.autoRefreshLayout = autoRefreshLayout;
	}

	@Override
	public int getItemCount() {
		// Each extra view that is present adds one row. Example: a header, a footer, a load-more
		// row and 5 wrapped items give 8 rows: 0 header, 1 to 5 items, 6 footer, 7 load more.
		int count = 0;

		if (headerView != null) {
			count += 1;
		}

		if (footerView != null) {
			count += 1;
		}

		if (loadMoreView != null) {
			count += 1;
		}

		return count + wrappedAdapter.getItemCount();
	}
	
	// view types: 9001 header, 9002 footer, 9003 load more
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == 9001) {
			// In a staggered grid the extra rows span every column; the cast assumes the item view
			// already carries staggered layout params.
			if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			}
		} else
		if (itemViewType == 9002) {
			if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			}
		} else
		if (itemViewType == 9003) {
			LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
			if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			}
			// Only a rebind re-evaluates whether this row shows, so a notify call is needed after
			// the refresh mode or the item count changes.
			loadMoreViewHolder.updateVisibility();
		} else {
			// Removing the header offset lets the wrapped adapter see its own indices.
			wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
		}
	}

	/*===============footer==================*/
	
	public void setFooterView(View footerView) {
		// Only the view is swapped here; the caller must notify, as
		// AutoRefreshLayout.setFooterView does, because the row count and positions change.
		this.footerView = footerView;
	}
	
	public int getFooterCount() {
		return footerView != null ? 1 : 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (headerView != null && position == 0) {
			return 9001;
		} else if (footerView != null && position == wrappedAdapter.getItemCount() + getHeaderCount()) {
			return 9002;
		} else if (loadMoreView != null && position == wrappedAdapter.getItemCount() + getHeaderCount() + getFooterCount()) {
			return 9003;
		} else {
			return wrappedAdapter.getItemViewType(position - getHeaderCount());
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 9001) {
			// The reserved types wrap the stored view itself rather than inflating a new one.
			return new LoadHeaderViewHolder(headerView);
		} else if (viewType == 9002) {
			return new LoadFooterViewHolder(footerView);
		} else if (viewType == 9003) {
			return new LoadMoreViewHolder(loadMoreView);
		} else {
			return wrappedAdapter.onCreateViewHolder(parent, viewType);
		}
	}

	/*===============header==================*/

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public int getHeaderCount() {
		return headerView != null ? 1 : 0;
	}
	
	class LoadHeaderViewHolder extends RecyclerView.ViewHolder {

		public LoadHeaderViewHolder(View itemView) {
			super(itemView);
		}
		
	}

	class LoadFooterViewHolder extends RecyclerView.ViewHolder {

		public LoadFooterViewHolder(View itemView) {
			super(itemView);
		}

	}

	class LoadMoreViewHolder extends RecyclerView.ViewHolder {

		public LoadMoreViewHolder(View itemView) {
			super(itemView);
		}

		public void updateVisibility() {
			// The row is hidden when the wrapped list is empty or when the mode does not allow
			// loading from the end.
			if (wrappedAdapter.getItemCount() == 0 || autoRefreshLayout.getRefreshMode() == AutoRefreshLayout.RefreshMode.PULL_FROM_START || autoRefreshLayout.getRefreshMode() == AutoRefreshLayout.RefreshMode.DISABLED) {
				itemView.setVisibility(View.GONE);
			}else{
				itemView.setVisibility(View.VISIBLE);
			}
		}
	}

}
