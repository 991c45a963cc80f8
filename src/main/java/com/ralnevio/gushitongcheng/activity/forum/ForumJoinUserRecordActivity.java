/*
 * Shows a paged list of the people signed up for one forum event, identified by the id passed to
 * launcher. Page 0 loads when the screen opens, pulling down resets to page 0, and pulling up
 * requests the current page value. dispatchNetResponse appends each result and advances the page
 * only after a full page of 10. It also turns pull-up on or off and toggles the empty layout.
 * Tapping an avatar opens that user's forum page, and tapping a name or content row offers to call
 * the user's mobile.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.forum.ForumJoinUserRecordListAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.forum.ForumJoinUserListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛,报名人员名单列表页面
 */
public class ForumJoinUserRecordActivity extends BaseActivity {
    @BindView(id = R.id.refresh_list)
    private PullToRefreshListView mPullToRefreshList;
    @BindView(id = R.id.layout_empty_error)
    private EmptyLayout emptylayout;
    private ListView mListView;
    /**
     * Index of the next page to request; it grows by one only after a full page arrives, so
     * pull-up fetches the following page.
     */
    private int page = 0;
    public static final String KEY_ID = "KEY_ID";
    private String forumId;
    /**
     * One list instance is kept for the whole screen: cleared on page 0, appended to on later
     * pages, and handed back to the adapter after each response.
     */
    private List<ForumJoinUserListBean> oneEndList;
    private ForumJoinUserRecordListAdater oneEndListAdater;


    public static void launcher(Context context, String id) {
        Intent intent = new Intent(context, ForumJoinUserRecordActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        forumId = getIntent().getStringExtra(KEY_ID);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.view_forum_join_user_record);
    }

    private void initTitleBar() {
        TitleBarUtils.createTitleBar(this, "报名列表");
    }

    private void initViews() {
        showProgressDialog();
        loadJoinUserData();
        mListView = mPullToRefreshList.getRefreshableView();
        oneEndList = new ArrayList<>();
        oneEndListAdater = new ForumJoinUserRecordListAdater(mListView, oneEndList);
        mListView.setAdapter(oneEndListAdater);
        // The adapter's item views report clicks to this activity, so they arrive in widgetClick.
        oneEndListAdater.setClickListener(this);
        // Starts with pull-down only; pull-up is turned on later, once a full page has arrived.
        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtils.getRefreshTime(mContext));
                // Resetting to 0 makes the response handler clear the old rows before adding the
                // fresh first page.
                page = 0;
                loadJoinUserData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // No page change here: page was already advanced after the last full page, so this
                // requests the next one.
                loadJoinUserData();

            }
        });
    }

    // 初始化报名列表空页面
    private void initEndListLayout() {
        // Visibility is decided only for the first page; when a later page is empty, the list
        // already on screen stays shown.
        if (page == 0) {
            if (oneEndList != null && oneEndList.size() > 0) {
                mPullToRefreshList.setVisibility(View.VISIBLE);
                emptylayout.setVisibility(View.GONE);
            } else {

                mPullToRefreshList.setVisibility(View.GONE);
                // With no rows, the list is hidden and the empty layout gets error type 3.
                emptylayout.setErrorType(3);
            }
        }
    }

    /**
     * 加载报名人员列表
     */
    private void loadJoinUserData() {

        ForumRequestHelper.bbsJoinUserList(this, forumId, page);

    }

    @Override
    protected void dispatchNetResponse(String url, int type, String message, Object data) {
        // The progress dialog and the pull indicator are stopped for every response, whatever its
        // type or result.
        cancelProgressDialog();
        mPullToRefreshList.onRefreshComplete();
        switch (type) {
            case 16661:
                if ("500".equals(url)) {
                    // Page 0 means a fresh load, so earlier rows are dropped before the new ones
                    // are added.
                    if (page == 0) {
                        oneEndList.clear();
                    }
                    if (data != null) {
                        List<ForumJoinUserListBean> list = (List<ForumJoinUserListBean>) data;
                        // A page of 10 or more rows, for example 10, moves page from 0 to 1 and
                        // allows pulling up. A short page, for example 7, leaves page unchanged
                        // and allows only pull-down, which ends paging.
                        if (list.size() >= 10) {
                            page++;
                            mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        oneEndList.addAll(list);
                    } else {
                        // No data means no more pages, so pull-up is turned off.
                        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    oneEndListAdater.setData(oneEndList);
                    initEndListLayout();

                } else {
                    if (data != null) {
                        ViewInject.toast(data.toString());
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.forum_user_img://点击头像,进入论坛个人页面
            case R.id.forum_join_user_record_list_item_icon:
                // Avatar views carry their row bean under the key_category tag, while name and
                // content views carry it as the plain view tag.
                ForumJoinUserListBean itemBean = (ForumJoinUserListBean) v.getTag(R.id.key_category);
                ForumSelfActivity.launcher(this, itemBean.getUserid(), itemBean.getNickname());
                break;
            case R.id.forum_user_name://点击拨号
            case R.id.forum_join_user_record_list_item_cotent:
                final ForumJoinUserListBean listItem = (ForumJoinUserListBean) v.getTag();
                DialogUtils.ComfirmDialog.showCallDialog(mContext,
                        listItem.getMobile(),
                        new DialogCallBack() {
                            @Override
                            public void onConfirm() {
                                // ACTION_CALL dials straight away, and only after the user
                                // confirms the dialog.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:" + listItem.getMobile()));
                                startActivity(intent);
                            }
                        });
                break;
            default:
                break;
        }
    }
}
