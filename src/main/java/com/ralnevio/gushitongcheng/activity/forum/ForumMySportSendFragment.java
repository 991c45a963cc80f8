/*
 * Shows the signed-in user's own forum posts in a pull-to-refresh, load-more list and lets the
 * user open, inspect or delete each post. inflaterView builds the layout and calls initView.
 * initView creates the adapter over mForumBBsList, hooks refresh to pullDown and load-more to
 * getForumListData, attaches the item listeners and starts the first load. Every network reply
 * arrives in dispatchNetResponse, which ends any spinner and refresh state, then either merges a
 * page through setData or removes a deleted post. mPage is shared by the request and the paging
 * logic: pullDown resets it to 0, and setData advances it only after a full page.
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
import com.ralnevio.gushitongcheng.adapter.forum.ForumMySportAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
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
import com.ralnevio.gushitongcheng.listener.ForumSportLookInfoListener;
import com.ralnevio.gushitongcheng.listener.PostItemClickListener;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ForumMySportSendFragment extends BaseTitleBarFragment {
	private AutoRefreshLayout mAutoRefreshLayout;
	private List<ForumBBsListBean> mForumBBsList;
	private ForumMySportAdapter mSportAdapter;
	/**
	 * Page index sent with the next list request; while it is 0, the next reply replaces the list
	 * instead of appending to it.
	 */
	private int mPage = 0;
	private Context mContext;
	private LoginBean mLoginBean;
	private int mDeletePosition = 0;
	/**
	 * Ids of posts whose delete request has been sent, in the order they were confirmed; each
	 * delete reply takes the head of this queue to decide which post to remove.
	 */
	private List<String> mDeleteIds = new ArrayList<String>();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = setContentView(inflater, container,
				R.layout.frame_autolayout);
		mContext = view.getContext();
		initView(view);// 初始化控件
		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		// May be null when nothing is stored under this key; getForumListData then sends no
		// request.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mAutoRefreshLayout = (AutoRefreshLayout) view
				.findViewById(R.id.auto_refresh_layout);
		mForumBBsList = new ArrayList<ForumBBsListBean>();
		// Three items share the screen width minus 30dp of spacing; if 30dp comes to 90px on a
		// 1080px-wide screen, each item is (1080 - 90) / 3 = 330px.
		int spaceSize = DensityUtils.dip2px(mContext, 30);
		int itemSize = (BaseApplication.screenWidth - spaceSize) / 3;
		mSportAdapter = new ForumMySportAdapter(mContext, mForumBBsList,
				itemSize);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(mSportAdapter);
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			@Override
			public void onRefresh() {
				pullDown();
			}

			@Override
			public void onLoadMore() {
				// Load-more reuses the current mPage, which setData has already advanced after the
				// last full page.
				getForumListData();
			}
		});
		// The listeners are attached before the first request, and pullDown then starts that
		// request at page 0.
		initDelete();
		loading();
		pullDown();
	}

	/**
	 * 删除发帖记录
	 */
	private void initDelete() {
		mSportAdapter
				.setSportLookInfoListener(new ForumSportLookInfoListener() {

					@Override
					public void onSportLookInfo(int position) {
						ForumJoinUserRecordActivity.launcher(mContext,
								mForumBBsList.get(position).id + "");
					}
				});
		mSportAdapter.setHeadClickListener(new ForumHeadClickListener() {

			@Override
			public void onHeadClick(int position) {
				Intent intent = new Intent(mContext, ForumSelfActivity.class);
				intent.putExtra("use_id",
						mForumBBsList.get(position).userid);
				intent.putExtra("use_name",
						mForumBBsList.get(position).nickname);
				mContext.startActivity(intent);
			}
		});
		mSportAdapter.setPostItemClickListener(new PostItemClickListener() {
			@Override
			public void onPostItemClick(int position) {
				ForumDetailActivity.launcher(mContext,
						mForumBBsList.get(position).id + "",
						mForumBBsList.get(position).type_id);
			}
		});
		mSportAdapter.setCollectDeleteListener(new ForumCollectDeleteListener() {
					@Override
					public void onDelete(int position) {
						// The post id is taken now and queued on confirm, so the response handler
						// removes the matching post even if the list changed in between.
						mDeletePosition = position;
						final String deleteId = mForumBBsList.get(position).id + "";
						// The id is queued only inside onConfirm, so a dialog the user does not
						// confirm leaves mDeleteIds unchanged and sends nothing.
						DialogUtils.ComfirmDialog.showDeleteConfirm(mContext, new DialogCallBack() {
							@Override
							public void onConfirm() {
								showProgressDialog("您要删除该帖子?");
								mDeleteIds.add(deleteId);
								ForumRequestHelper.deleteMyForum(
										ForumMySportSendFragment.this,
										mLoginBean.id, deleteId, 1);
							}
						});
					}
				});
	}

	/**
	 * 网络请求
	 */
	private void getForumListData() {
		// Without a stored login no reply will reach dispatchNetResponse, so loadSuccess is called
		// here directly.
		if (mLoginBean != null) {
			ForumRequestHelper.bbsforumlist(this, mPage, mLoginBean.id, 3, null);
		} else {
			loadSuccess();
		}
	}

	private void pullDown() {
		// Resetting to 0 makes setData clear the list when the reply arrives, so a refresh
		// replaces the old posts instead of appending to them.
		mPage = 0;
		getForumListData();
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		pullDown();
	}

	@Override
	protected void dispatchNetResponse(String status, int requestCode,
			String msg, Object obj) {
		// These steps run for every request code, so the progress dialog and the refresh indicator
		// end before the reply is examined.
		super.dispatchNetResponse(status, requestCode, msg, obj);
		cancelProgressDialog();
		mAutoRefreshLayout.onRefreshComplete();
		loadSuccess();
		switch (requestCode) {
		case 16386:
			if ("500".equals(status)) {
				// A "500" status with a list payload goes to setData; any other payload counts as
				// no data and stops further load-more.
				if (obj != null && obj instanceof List) {
					setData((List<ForumBBsListBean>) obj);
				} else {
					loadNodata(mPage);
					mAutoRefreshLayout.setNoMoreData();
				}
				break;
			} else if ("-1".equals(status)) {
				loadFailure(mPage);
				mAutoRefreshLayout.setLoadFailed();
			} else {
				// A non-empty server message is shown as the empty-state text only on the first
				// page; on later pages the page number is passed instead.
				if (mPage == 0 && obj != null && !StringUtils.isEmpty(obj.toString())) {
					loadNodata(obj.toString());
				} else {
					loadNodata(mPage);
				}
				mAutoRefreshLayout.setLoadFailed();
			}
			break;
		case 16391:
			// The queue head is taken for every delete reply, success or not, so the next reply
			// matches the next request. On an empty queue deletedId is null, and no post id + ""
			// equals null.
			String deletedId = mDeleteIds.isEmpty() ? null : mDeleteIds.remove(0);
			if ("500".equals(status)) {
				// Removes the post whose id was queued in onDelete, wherever it now sits.
				for (int i = 0; i < mForumBBsList.size(); i++) {
					if ((mForumBBsList.get(i).id + "").equals(deletedId)) {
						mForumBBsList.remove(i);
						break;
					}
				}
				mAutoRefreshLayout.notifyDataChanged();
				ViewInject.toast(getString(R.string.delete_forum_success));
			} else if ("-1".equals(status)) {
				ViewInject.toast(getString(R.string.delete_forum_farlur));
			} else {
				if (null != obj) {
					ViewInject.toast(obj.toString());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param formumlist
	 */
	private void setData(List<ForumBBsListBean> formumlist) {
		// On page 0 the old posts are cleared first, so a refresh shows only the new page.
		if (mPage == 0) {
			mForumBBsList.clear();
		}
		if (formumlist != null) {
			if (formumlist.size() > 0) {
				mForumBBsList.addAll(formumlist);
			} else {
				loadNodata(mPage);
			}
			// A page of 10 or more posts counts as full. For example, 10 posts on page 0 move
			// mPage to 1 and keep load-more open, while 7 posts mark the end of the data.
			if (formumlist.size() >= 10) {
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
