/*
 * Lists the logged-in user's forum posts page by page with pull-to-refresh and load-more, and lets
 * a row open the post, open its author's page, or delete the post after a confirm dialog. initView
 * wires the adapter to one shared list and starts the first load. Every reply comes back through
 * dispatchNetResponse, which passes list data to setData and removes a post after a delete reply.
 * mPage is the only paging state.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumListDeleteAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.listener.ForumCollectDeleteListener;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ForumMyVoteSendFragment extends BaseTitleBarFragment {

	private Context mContext;

	private AutoRefreshLayout mAutoRefreshLayout;

	private ForumListDeleteAdapter mPostAdapter;

	private List<ForumBBsListBean> mForumBBsList;

	private LoginBean mLoginBean;

	/**
	 * Next page to ask for; pullDown sets it to 0, and setData raises it only after a reply of 10
	 * or more rows.
	 */
	private int mPage = 0;

	/**
	 * Row picked for deletion.
	 */
	private int mDeletePosition = 0;

	/**
	 * Post whose delete request was last sent. The delete response removes this post from the list.
	 */
	private ForumBBsListBean mDeleteBean;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = setContentView(inflater, container, R.layout.include_refresh_listview);
		mContext = view.getContext();
		initView(view);
		return view;
	}

	/**
	 * The adapter is given the same list object that setData clears and fills, so the list must be
	 * changed in place and never replaced.
	 */
	private void initView(View view) {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

		mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.listview);
		mForumBBsList = new ArrayList<ForumBBsListBean>();
		// Thumbnail width, e.g. a 1080px screen at density 3 gives (1080 - 90) / 3 = 330px, with
		// integer division dropping any remainder.
		int picW = (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 30)) / 3;
		mPostAdapter = new ForumListDeleteAdapter(mContext, mForumBBsList, picW);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);

		mAutoRefreshLayout.setAdapter(mPostAdapter);

		mPostAdapter.setPostItemClickListener(new ForumListDeleteAdapter.PostItemClickListener() {
			@Override
			public void onPostClick(int position) {
				ForumDetailActivity.launcher(mContext, mForumBBsList.get(position).id + "", mForumBBsList.get(position).type_id);
			}
		});

		mPostAdapter.setHeadClickListener(new ForumHeadClickListener() {
			@Override
			public void onHeadClick(int position) {
				Intent intent = new Intent(mContext, ForumSelfActivity.class);
				intent.putExtra("use_id", mForumBBsList.get(position).userid);
				intent.putExtra("use_name", mForumBBsList.get(position).nickname);
				mContext.startActivity(intent);
			}
		});

		mPostAdapter.setCollectDeleteListener(new ForumCollectDeleteListener() {
			@Override
			public void onDelete(final int position) {
				mDeletePosition = position;
				// Captured at tap time, so the confirmed request targets the tapped row even if
				// the list changes while the dialog is open.
				final ForumBBsListBean deleteBean = mForumBBsList.get(position);
				DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
					@Override
					public void onCallBack() {
						// The progress dialog shown here is closed by dispatchNetResponse, which
						// cancels it on every reply.
						showProgressDialog(getString(R.string.loading));
						mDeleteBean = deleteBean;
						ForumRequestHelper.deleteMyForum(ForumMyVoteSendFragment.this, mLoginBean.id, deleteBean.id + "", 1);
					}
				});
			}
		});

		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			@Override
			public void onRefresh() {
				pullDown();
			}

			@Override
			public void onLoadMore() {
				getForumListData();
			}
		});

		loading();
		pullDown();
	}

	//下拉
	private void pullDown() {
		// Page 0 makes setData clear the old rows, so a refresh replaces the list instead of
		// appending to it.
		mPage = 0;
		getForumListData();
	}

	//获取列表数据
	private void getForumListData() {
		// With no saved login no request is sent; loadSuccess only clears the loading view and the
		// list stays empty.
		if (mLoginBean != null) {
			ForumRequestHelper.bbsforumlist(this, mPage, mLoginBean.id, 2, null);
		} else {
			loadSuccess();
		}
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		pullDown();
	}

	@Override
	protected void dispatchNetResponse(String response, int hashcode, String message, Object dataObject) {
		// Done before the switch, so the dialog, refresh indicator and loading view are cleared
		// for every reply, whatever its code.
		super.dispatchNetResponse(response, hashcode, message, dataObject);
		cancelProgressDialog();
		mAutoRefreshLayout.onRefreshComplete();
		loadSuccess();
		switch (hashcode) {
			case 16386://帖子列表
				if ("500".equals(response)) {
					if (dataObject != null && dataObject instanceof List) {
						setData((List<ForumBBsListBean>) dataObject);
					} else { //没有数据
						loadNodata(mPage);
						mAutoRefreshLayout.setNoMoreData();
					}
				} else if ("-1".equals(response)) {//请求失败
					loadFailure(mPage);
					mAutoRefreshLayout.setLoadFailed();
				} else {
					// On the first page a non-empty message in the data becomes the empty-view
					// text; otherwise the default empty view for mPage is shown.
					if (mPage == 0 && dataObject != null && !StringUtils.isNullOrEmpty(dataObject.toString())) {
						loadNodata(dataObject.toString());
					} else { //没有数据
						loadNodata(mPage);
					}
					mAutoRefreshLayout.setLoadFailed();
				}
				break;
			case 16391://删除帖子
				if ("500".equals(response)) {
					// Removes the stored post itself, so a list change between confirm and reply
					// does not remove a different row.
					mForumBBsList.remove(mDeleteBean);
					mAutoRefreshLayout.notifyDataChanged();
					ViewInject.toast(getString(R.string.delete_success));
				} else if ("-1".equals(response)) {//请求失败
					ViewInject.toast(getString(R.string.network));
				} else {
					// With null data this failure shows no message.
					if (dataObject != null) {
						ViewInject.toast(dataObject.toString());
					}
				}
				break;
		}
	}

	/**
	 * A reply of 10 or more rows counts as a full page: mPage advances and loading more is
	 * re-enabled, while a shorter reply ends paging. E.g. 10 rows on page 0 set mPage to 1, then 4
	 * rows leave it at 1 with no more data.
	 */
	private void setData(List<ForumBBsListBean> data) {
		if (mPage == 0) {
			mForumBBsList.clear();
		}
		if (data != null) {
			if (data.size() > 0) {
				mForumBBsList.addAll(data);
			} else { //无数据
				loadNodata(mPage);
			}
			if (data.size() >= 10) {
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
		} else {
			loadNodata(mPage);
			mAutoRefreshLayout.setNoMoreData();
		}
		mAutoRefreshLayout.notifyDataChanged();
	}
}
