/*
 * Lists, page by page, the forum posts returned for the logged-in user by the list request sent
 * with "1" as its last argument. It supports pull-to-refresh, load-more, opening a post or its
 * author's page, and deleting a post after a confirm dialog. initView wires the adapter to one
 * shared list and starts the first load. dispatchNetResponse receives every reply: it passes list
 * data to setData and, after a delete reply, removes the row whose id matches mDeleteId. mPage is
 * the only paging state, and mDeleteId carries the target from the confirm to the reply.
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

public class ForumMyVoteVoteFragment extends BaseTitleBarFragment {

	private Context mContext;

	private AutoRefreshLayout mAutoRefreshLayout;

	private ForumListDeleteAdapter mPostAdapter;

	private List<ForumBBsListBean> mForumBBsList;

	private LoginBean mLoginBean;

	/**
	 * Page to request next: 0 after pullDown, raised by setData only when a reply holds at least
	 * 10 rows.
	 */
	private int mPage = 0;

	/**
	 * Index of the row picked for deletion.
	 */
	private int mDeletePosition = 0;

	/**
	 * Id of the post whose delete was confirmed. The delete response removes the row with this id.
	 */
	private String mDeleteId;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = setContentView(inflater, container, R.layout.include_refresh_listview);
		mContext = view.getContext();
		initView(view);
		return view;
	}

	private void initView(View view) {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

		mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.listview);
		// This list object is handed to the adapter, so setData and the delete handler edit it in
		// place rather than replacing it.
		mForumBBsList = new ArrayList<ForumBBsListBean>();

		// Three thumbnails share the screen width less 30dp; e.g. 720px at density 2 gives (720 -
		// 60) / 3 = 220px.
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
				DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
					@Override
					public void onCallBack() {
						showProgressDialog(getString(R.string.loading));
						// The id is read at confirm time using the position passed to onDelete,
						// and kept as a string so the reply handler can compare it with each row's
						// id + "".
						mDeleteId = mForumBBsList.get(position).id + "";
						// The reply arrives in dispatchNetResponse under the delete case, which
						// also closes the progress dialog.
						ForumRequestHelper.deleteMyForum(ForumMyVoteVoteFragment.this, mLoginBean.id, mDeleteId, 1);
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

		// Shows the loading view before the first request; the first reply's loadSuccess clears
		// it.
		loading();
		pullDown();
	}

	//下拉
	private void pullDown() {
		mPage = 0;
		getForumListData();
	}

	//获取列表数据
	private void getForumListData() {
		// Without a saved login nothing is requested and the list stays empty.
		if (mLoginBean != null) {
			ForumRequestHelper.bbsforumlist(this, mPage, mLoginBean.id, 2, "1");
		} else {
			loadSuccess();
		}
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		// Retrying from the failure view reloads from page 0.
		pullDown();
	}

	@Override
	protected void dispatchNetResponse(String response, int hashcode, String message, Object dataObject) {
		// Run for every reply before the switch, so the dialog, refresh indicator and loading view
		// are cleared even for codes the switch ignores.
		super.dispatchNetResponse(response, hashcode, message, dataObject);
		cancelProgressDialog();
		mAutoRefreshLayout.onRefreshComplete();
		loadSuccess();
		switch (hashcode) {
			case 16386://帖子列表
				if ("500".equals(response)) {
					// A "500" list reply whose data isn't a List is shown as no data and ends
					// paging.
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
					// On the first page a non-empty data message replaces the empty-view text;
					// later pages fall back to the default empty view for mPage.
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
					// The row is removed by the confirmed post id, so later picks or refreshes do
					// not shift which row goes.
					for (int i = 0; i < mForumBBsList.size(); i++) {
						if ((mForumBBsList.get(i).id + "").equals(mDeleteId)) {
							mForumBBsList.remove(i);
							break;
						}
					}
					// Runs whether or not a matching row was found.
					mAutoRefreshLayout.notifyDataChanged();
					ViewInject.toast(getString(R.string.delete_success));
				} else if ("-1".equals(response)) {//请求失败
					ViewInject.toast(getString(R.string.network));
				} else {
					if (dataObject != null) {
						ViewInject.toast(dataObject.toString());
					}
				}
				break;
		}
	}

	/**
	 * Page 0 clears the list before appending. At least 10 rows advance mPage and re-enable
	 * load-more, and fewer end paging; e.g. 12 rows on page 0 set mPage to 1, then 3 rows on page
	 * 1 leave it at 1. A null list shows the empty view without changing the load state.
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
		}
		mAutoRefreshLayout.notifyDataChanged();
	}
}
