/*
 * Shows the logged-in user's own forum posts in a paged pull-to-refresh list, and lets each row
 * open the post, open its author, or delete the post after a confirm dialog. inflaterView builds
 * the view and calls initView, which wires the adapter listeners and starts the first pullDown.
 * Both pullDown and load-more go through getForumListData, and the reply arrives in
 * dispatchNetResponse. There the list branch passes rows to setData, which uses mPage to choose
 * between replacing and appending, and the delete branch removes the row matching mDeleteId.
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
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.listener.ForumCollectDeleteListener;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ForumMySendPostFragment extends BaseTitleBarFragment
{

	/**
	 * Backing list handed to the adapter; it is changed in place and then notifyDataChanged is
	 * called, and it is not reassigned after initView.
	 */
	private List<ForumBBsListBean> mForumBBsList;
	/**
	 * Next page to request, starting at 0; setData advances it only after a full page of 10 or
	 * more rows.
	 */
	private int mPage = 0;
	private ForumListDeleteAdapter mPostAdapter;
	private AutoRefreshLayout mAutoRefreshLayout;
	private LoginBean mLoginBean;
	private Context mContext;
	/**
	 * Index saved when a delete is confirmed. The success reply removes the row whose id matches
	 * mDeleteId.
	 */
	private int mDeletePosition = 0;
	/**
	 * Id of the post whose delete was confirmed.
	 */
	private String mDeleteId;

	/**
	 * Requests page mPage for the saved user; with no saved login no request is made, and
	 * loadSuccess ends the loading state with the list left as it is.
	 */
	private void getForumListData()
	{
		if (mLoginBean != null)
		{
			ForumRequestHelper.bbsforumlist(this, mPage, mLoginBean.id, 0, null);
		}
		else
		{
			loadSuccess();
		}
	}

	private void initView(final View view)
	{
		// Read only here, so a login made later is not seen until the view is built again.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.forum_list);
		mForumBBsList = new ArrayList<>();
		// Width of each of three image cells, which is the screen width less 30dp, split in three;
		// on a 1080px screen where 30dp is 90px, each is 330px.
		int contentWidth = (BaseApplication.screenWidth - DensityUtils.dip2px(mContext, 30f)) / 3;
		mPostAdapter = new ForumListDeleteAdapter(mContext, mForumBBsList, contentWidth);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(mPostAdapter);
		mPostAdapter.setPostItemClickListener(new ForumListDeleteAdapter.PostItemClickListener()
		{
			@Override
			public void onPostClick(int position)
			{
				// Position indexes mForumBBsList directly, the same list the adapter displays.
				ForumDetailActivity.launcher(mContext, mForumBBsList.get(position).id + "", mForumBBsList.get(position).type_id);
			}
		});
		mPostAdapter.setHeadClickListener(new ForumHeadClickListener()
		{
			@Override
			public void onHeadClick(int position)
			{
				Intent intent = new Intent(mContext, ForumSelfActivity.class);
				intent.putExtra("use_id", mForumBBsList.get(position).userid);
				intent.putExtra("use_name", mForumBBsList.get(position).nickname);
				mContext.startActivity(intent);
			}
		});
		mPostAdapter.setCollectDeleteListener(new ForumCollectDeleteListener()
		{
			@Override
			public void onDelete(final int position)
			{
				// Saved before the dialog opens.
				mDeletePosition = position;
				DialogUtils.ComfirmDialog.showDeleteConfirmDialog(mContext, new DialogCallBack()
				{
					@Override
					public void onCallBack()
					{
						showProgressDialog(getString(R.string.progress_text));
						// The id is read when the user confirms and is saved, so the reply handler
						// can find the row by id rather than by position.
						mDeleteId = mForumBBsList.get(position).id + "";
						ForumRequestHelper.deleteMyForum(ForumMySendPostFragment.this, mLoginBean.id, mDeleteId, 1);
					}
				});
			}
		});
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen()
		{
			@Override
			public void onLoadMore()
			{
				getForumListData();
			}

			@Override
			public void onRefresh()
			{
				pullDown();
			}
		});
		// Shows the loading state, then loads page 0.
		loading();
		pullDown();
	}

	private void pullDown()
	{
		mPage = 0;
		getForumListData();
	}

	private void setData(List<ForumBBsListBean> listBean)
	{
		// Page 0 means a refresh, so old rows are dropped before the new ones are added.
		if (mPage == 0)
		{
			mForumBBsList.clear();
		}
		if (listBean != null)
		{
			if (listBean.size() > 0)
			{
				mForumBBsList.addAll(listBean);
			}
			else
			{
				loadNodata(mPage);
			}
			// A page of 10 or more counts as full. For example, 10 rows move mPage from 0 to 1 for
			// the next load-more, while 4 rows mark the end of data.
			if (listBean.size() >= 10)
			{
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			}
			else
			{
				mAutoRefreshLayout.setNoMoreData();
			}
		}
		else
		{
			loadNodata(mPage);
		}
		mAutoRefreshLayout.notifyDataChanged();
	}

	@Override
	public void LoadingFarlureClickCallBack()
	{
		pullDown();
	}

	@Override
	protected void dispatchNetResponse(String response, int msgType, String errorInfo, Object returnData)
	{
		// These run for every reply before the switch: the dialog and refresh spinner stop and the
		// loading view is cleared, so a branch below may then set a no-data or failure view.
		super.dispatchNetResponse(response, msgType, errorInfo, returnData);
		cancelProgressDialog();
		mAutoRefreshLayout.onRefreshComplete();
		loadSuccess();
		switch (msgType)
		{
			// Branch that fills the list: on "500" a List result goes to setData, and anything
			// else there counts as empty and ends paging.
			case 16386:
				if ("500".equals(response))
				{
					if (returnData != null && returnData instanceof List)
					{
						setData((List<ForumBBsListBean>) returnData);
					}
					else
					{
						loadNodata(mPage);
						mAutoRefreshLayout.setNoMoreData();
					}
				}
				else if ("-1".equals(response))
				{
					// Shows the failure view for the current page and marks load-more failed.
					loadFailure(mPage);
					mAutoRefreshLayout.setLoadFailed();
				}
				else
				{
					// Other codes: on the first page the server text, if any, is shown as the
					// no-data message; on later pages only load-more is marked failed.
					if (mPage == 0)
					{
						if (returnData != null)
						{
							loadNodata(returnData.toString());
						}
						else
						{
							loadNodata(mPage);
						}
					}
					else
					{
						mAutoRefreshLayout.setLoadFailed();
					}
				}
				break;
			// Delete result: on "500" the row is removed and the list refreshed, "-1" shows a
			// network error toast, and other codes show the server text.
			case 16391:
				if ("500".equals(response))
				{
					// Removes the row whose id matches the confirmed post, wherever it now sits.
					for (int i = 0; i < mForumBBsList.size(); i++)
					{
						// Ids are compared as strings built the same way as mDeleteId, and only
						// the first match is removed.
						if ((mForumBBsList.get(i).id + "").equals(mDeleteId))
						{
							mForumBBsList.remove(i);
							break;
						}
					}
					mAutoRefreshLayout.notifyDataChanged();
					ViewInject.toast(getString(R.string.already_delete));
				}
				else if ("-1".equals(response))
				{
					ViewInject.toast(getString(R.string.net_work_err));
				}
				else
				{
					if (returnData != null)
						ViewInject.toast(returnData.toString());
				}
				break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mView = setContentView(inflater, container, R.layout.fragment_forum_my_send_post);
		// mContext must be set before initView, which uses it for the adapter, the cell width and
		// the click handlers.
		mContext = mView.getContext();
		initView(mView);
		return mView;
	}
}
