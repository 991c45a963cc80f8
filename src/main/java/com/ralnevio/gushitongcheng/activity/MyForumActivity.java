/*
 * Shows the current user's collected forum posts in a paged pull-to-refresh list and lets the user
 * remove one. ButterKnife binds the refresh layout in setRootView. initWidget reads the stored
 * login, wires the adapter's delete, post and avatar listeners, and starts the first load. Refresh
 * resets mPage to 0, while load-more asks for the current mPage; both go through
 * ForumRequestHelper, whose replies arrive in dispatchNetResponse. mForumBBsList is shared by the
 * adapter and these handlers, so each change to it is followed by notifyDataChanged.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumListDeleteAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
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

public class MyForumActivity extends BaseTitleBarActivity {

    @BindView(R.id.common_refresh_rv)
    AutoRefreshLayout mAutoRefreshLayout;

    private ForumListDeleteAdapter mPostAdapter;

    private List<ForumBBsListBean> mForumBBsList;

    private LoginBean mLoginBean;

    /**
     * Page index sent with the list request; 0 means the next reply replaces the list. It is
     * raised only in setData.
     */
    private int mPage = 0;
    private Unbinder unbinder;
    /**
     * Read by the delete reply handler, which removes the item at this index.
     */
    private int mDeletePosition = 0;//要删除的item位置

    private void getForumListData() {
        // With no login, no request is sent and loadSuccess just clears the loading state.
        if (mLoginBean != null) {
            ForumRequestHelper.myCollectionForumList(this, mLoginBean.id, mPage, Integer.valueOf(5));
        } else {
            loadSuccess();
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_common_refresh_my_post);
        // Binding must follow setContentView so the view exists; the Unbinder is kept for
        // onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getString(R.string.forum_title_my_collection));
        // Read before initView because initView ends by requesting the list, which needs
        // mLoginBean.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initView();
    }

    private void initView() {
        mForumBBsList = new ArrayList<>();
        mPostAdapter = new ForumListDeleteAdapter(this, mForumBBsList, BaseApplication.screenWidth / 3);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(mPostAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getForumListData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        mPostAdapter.setCollectDeleteListener(new ForumCollectDeleteListener() {
            @Override
            public void onDelete(final int position) {
                // Stored for the reply handler, while the confirm callback sends the id of the
                // item at this position.
                mDeletePosition = position;
                DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
                    @Override
                    public void onConfirm() {
                        showProgressDialog(getString(R.string.toast_txt_delete));
                        ForumRequestHelper.deteteMyColForum(MyForumActivity.this, mForumBBsList.get(position).id + "", mLoginBean.id, 5);
                    }
                });

            }
        });
        mPostAdapter.setPostItemClickListener(new ForumListDeleteAdapter.PostItemClickListener() {
            @Override
            public void onPostClick(int position) {
                ForumBBsListBean bBsListBean = mForumBBsList.get(position);
                ForumDetailActivity.launcher(mContext, bBsListBean.id + "", bBsListBean.type_id);
            }
        });

        mPostAdapter.setHeadClickListener(new ForumHeadClickListener() {
            @Override
            public void onHeadClick(int position) {//personal home
                Intent intent = new Intent(mContext, ForumSelfActivity.class);
                intent.putExtra("use_id", mForumBBsList.get(position).userid);
                intent.putExtra("use_name", mForumBBsList.get(position).nickname);
                startActivity(intent);
            }
        });

        // Shows the loading state, then requests page 0.
        loading();
        pullDown();
    }

    private void pullDown() {
        mPage = 0;
        getForumListData();
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String msg, Object result) {
        // Every reply, delete replies included, ends the refresh animation and the loading state.
        super.dispatchNetResponse(code, what, msg, result);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (what) {
            case 1793:
                if ("500".equals(code)) {
                    // The instanceof check guards the unchecked cast; a null or non-list success
                    // result is shown as no data with no more pages.
                    if (result != null && result instanceof List<?>) {
                        setData((List<ForumBBsListBean>) result);
                    } else {
                        loadNoData(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(code)) {
                    // Code -1 shows the failure view for this page and marks load-more as failed.
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    // On the first page, any text in the result becomes the empty-state message;
                    // on later pages only the footer shows the failure.
                    if (mPage == 0) {
                        if (result != null && !StringUtils.isEmpty(result.toString())) {// 提示错误
                            loadNoData(result.toString());
                        } else {
                            loadNoData();
                        }
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            case 1794:
                if ("500".equals(code)) {
                    // Removes the item at the position stored in onDelete, so that position must
                    // still point to the deleted post when the reply arrives.
                    mForumBBsList.remove(mDeletePosition);
                    mAutoRefreshLayout.notifyDataChanged();
                    ViewInject.toast(getString(R.string.delete_post_success));
                } else if ("-1".equals(code)) {
                    ViewInject.toast(getString(R.string.network_not_stable));
                } else {
                    if (result != null) {
                        ViewInject.toast(result.toString());
                    }
                }
                break;
        }
    }

    private void setData(List<ForumBBsListBean> result) {
        // Page 0 clears the list first so that a refresh replaces the items instead of appending
        // to them.
        if (mPage == 0) {
            mForumBBsList.clear();
        }
        if (result != null) {
            if (result.size() > 0) {
                mForumBBsList.addAll(result);
            } else {
                loadNoData(mPage);
            }
            // Example: 10 items on page 0 set mPage to 1 and reset the load state, so load-more
            // asks for page 1; 7 items call setNoMoreData and mPage stays 0.
            if (result.size() >= 10) {
                mPage += 1;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            loadNoData(mPage);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view field once the activity is destroyed.
        unbinder.unbind();
    }
}
