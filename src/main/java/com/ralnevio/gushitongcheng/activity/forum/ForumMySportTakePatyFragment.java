/*
 * Lists forum posts fetched with the signed-in user's id and an extra "1" argument in a
 * pull-to-refresh, load-more list. Tapping an item opens the post detail, the participant record
 * or the poster's profile. initView builds the adapter, hooks refresh to pullDown and load-more to
 * getForumListData, attaches the click listeners and starts the first load. Replies come back
 * through dispatchNetResponse, which ends the refresh state and hands a page to setData. pullDown
 * resets mPage to 0, and setData advances it only after a page of 10 or more posts.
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
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.ForumSportLookInfoListener;
import com.ralnevio.gushitongcheng.listener.PostItemClickListener;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ForumMySportTakePatyFragment extends BaseTitleBarFragment {
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<ForumBBsListBean> mForumBBsList;
    private ForumMySportAdapter mSportAdapter;
    /**
     * Page index for the next request; while it is 0, the next reply replaces the list instead of
     * appending to it.
     */
    private int mPage = 0;
    private Context mContext;


    private LoginBean mLoginBean;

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
        // May be null when nothing is stored under this key; in that case getForumListData skips
        // the request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mAutoRefreshLayout = (AutoRefreshLayout) view
                .findViewById(R.id.auto_refresh_layout);
        mForumBBsList = new ArrayList<ForumBBsListBean>();
        int spaceSize = DensityUtils.dip2px(mContext, 30);
        // Three items share the screen width minus 30dp of spacing; if 30dp comes to 90px on a
        // 1080px screen, each item gets (1080 - 90) / 3 = 330px.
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
                // Load-more sends the current mPage, which setData advanced after the previous
                // full page.
                getForumListData();
            }
        });
        initDelete();
        loading();
        // The listeners are in place before pullDown sends the first request at page 0.
        pullDown();
    }

    /**
     * 设置列表点击监听
     */
    private void initDelete() {
        mSportAdapter
                .setSportLookInfoListener(new ForumSportLookInfoListener() {

                    @Override
                    public void onSportLookInfo(int position) {
                        // The post id is passed as a string, built by appending an empty string to
                        // the id.
                        ForumJoinUserRecordActivity.launcher(mContext,
                                mForumBBsList.get(position).id + "");
                    }
                });
        mSportAdapter.setHeadClickListener(new ForumHeadClickListener() {

            @Override
            public void onHeadClick(int position) {
                // The profile screen gets the poster's id and nickname under the use_id and
                // use_name extras.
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
                        mForumBBsList.get(position).id + "", mForumBBsList.get(position).type_id);
            }
        });
    }

    /**
     * 网络请求
     */
    private void getForumListData() {
        if (mLoginBean != null) {
            // The trailing "1" is the only argument that differs from the sent-posts fragment's
            // request, which passes null in that place.
            ForumRequestHelper.bbsforumlist(this, mPage, mLoginBean.id, 3,
                    "1");
        } else {
            // No request means no reply will reach dispatchNetResponse, so loadSuccess is called
            // directly.
            loadSuccess();
        }
    }

    private void pullDown() {
        // Setting mPage to 0 makes setData clear the old posts when the reply arrives.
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
        // These steps run before the request code is checked, so the spinner and refresh indicator
        // end on every reply.
        super.dispatchNetResponse(status, requestCode, msg, obj);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (requestCode) {
            case 16386:
                // A "500" status with a list goes to setData; any other payload counts as no data
                // and stops further load-more.
                if ("500".equals(status)) {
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
                    // A server message is used as the empty-state text only on the first page;
                    // otherwise the page number is passed.
                    if (mPage == 0 && obj != null && !StringUtils.isEmpty(obj.toString())) {
                        loadNodata(obj.toString());
                    } else {
                        loadNodata(mPage);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * 设置数据
     *
     * @param formumlist
     */
    private void setData(List<ForumBBsListBean> formumlist) {
        // Page 0 replaces the list, while later pages append to it.
        if (mPage == 0) {
            mForumBBsList.clear();
        }
        if (formumlist != null) {
            if (formumlist.size() > 0) {
                mForumBBsList.addAll(formumlist);
            } else {
                loadNodata(mPage);
            }
            // Ten or more posts count as a full page. For example, 10 posts on page 0 move mPage
            // to 1, while 6 posts call setNoMoreData.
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
