/*
 * Shows a paginated list of second-hand items. Mode 0 (where_come) lists the logged-in user's own
 * items, and mode 1 lists the items of the user given by use_id. initWidget reads the intent, sets
 * the title, builds the list and requests page 0. Pull-down resets the page, and load-more
 * requests the current page. dispatchNetResponse fills or extends usedList and advances page. On
 * the user's own list, a long press offers deletion, and a successful delete response removes the
 * remembered row.
 */
package com.ralnevio.gushitongcheng.activity;

import android.text.TextUtils;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.used.UsedInfoListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.UsedRequestHelper;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的二手
 */
public class MyUsedActivity extends BaseTitleBarActivity {
    
    /**
     * 页面请求用
     */
    public static final String WHERE_COME = "where_come";
    public static final String KEY_TYPE = "type";
    public static final String USE_ID = "use_id";

    private String title;

    private LoginBean mLoginBean;
    /**
     * Zero-based index of the next page to request. pullDown resets it to 0, and each full page of
     * results increments it.
     */
    private int page = 0;
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<UsedListItemBean> usedList;
    private UsedInfoListAdapter usedInfoListAdapter;
    private String mUseId;
    /**
     * Row chosen by the last long press. It is read back when the delete response succeeds.
     */
    private int delPosition;

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String url, int requestCode, String error_msg, Object responseObj) {
        // The progress dialog and the refresh spinner are stopped before the switch, so every
        // response ends the loading state, including unmatched codes.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            // In the list branch, a url of "500" with a List payload is success. "-1" shows the
            // failure state, and any other value shows the empty state.
            case 589825:

                loadSuccess();
                if ("500".equals(url)) {
                    if (responseObj != null && responseObj instanceof List<?>) {
                        List<UsedListItemBean> usedListData = (List<UsedListItemBean>) responseObj;

                        // A page-0 response replaces the rows instead of appending them, so a
                        // pull-down does not duplicate rows.
                        if (page == 0) {
                            usedList.clear();
                        }
                        // 判断是否还有下一页
                        if (usedListData == null || usedListData.size() < 10) {
                            mAutoRefreshLayout.setNoMoreData();
                        } else {
                            page++;
                            mAutoRefreshLayout.resetLoadState();
                        }

                        if (usedListData != null && usedListData.size() > 0) {
                            usedList.addAll(usedListData);
                        }
                        // 刷新列表
                        mAutoRefreshLayout.notifyDataChanged();

                    } else {
                        loadNoData(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(url)) {
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNoData(page);
                    mAutoRefreshLayout.setLoadFailed();
                }

                break;
            case 589829:
                if ("500".equals(url)) {
                    // On "500" the row is removed locally instead of reloading the list. Otherwise
                    // the payload text, if any, is shown as a toast.
                    usedList.remove(delPosition);
                    mAutoRefreshLayout.notifyDataChanged();
                    ViewInject.toast(getString(R.string.del_success));
                } else if (responseObj != null) {
                    ViewInject.toast(responseObj.toString());
                } else {
                    ViewInject.toast("操作失败");
                }
                break;
        }
        super.dispatchNetResponse(url, requestCode, error_msg, responseObj);
    }

    private void getUsedListData() {
        // Another user's list needs a non-empty id, and the own list needs a login. If neither
        // case applies, no request is sent.
        if (mWhereCome == 1 && !TextUtils.isEmpty(mUseId)) {
            UsedRequestHelper.getUsedList(this, mUseId, page, null, null, null, null, null, null);
        } else {
            if (isLogined() && mWhereCome == 0) {
                UsedRequestHelper.getUsedList(this, mLoginBean.id, page, null, null, null, null, null, null);
            }
        }
    }

    @Override
    public void initData() {
        usedList = new ArrayList<>();
    }

    private void initTitleBar() {
        setTitle(title);
    }

    /**
     * 0表示默认；1表示他人
     */
    private int mWhereCome = 0;

    @Override
    public void initWidget() {
        mWhereCome = getIntent().getIntExtra(WHERE_COME, 0);
        title = "我的二手";
        if (mWhereCome == 1) {
            //借用「我的二手」页面作为其他人的二手列表，要注意区分逻辑，防止混用；
            mUseId = getIntent().getStringExtra(USE_ID);
            // In mode 1 the title still reads as the user's own when use_id matches the logged-in
            // id compared as text. Deletion stays off, because the long-press check uses the mode,
            // not the id.
            if (mAppcation.getLoginBean() != null && String.valueOf(mAppcation.getLoginBean().id).equals(mUseId)) {
                title = "我的二手";
            } else {
                title = "他的二手";
            }
        }
        initTitleBar();
        initViews();
        loading();
        pullDown();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_used);
    }

    private void initViews() {
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.auto_refresh_listview);
        mAutoRefreshLayout.setItemSpacing(1);
        usedInfoListAdapter = new UsedInfoListAdapter(mContext, usedList);
        mAutoRefreshLayout.setAdapter(usedInfoListAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getUsedListData();
            }
        });
        usedInfoListAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row position comes from the view's tag, which must hold an Integer or the
                // cast fails. Returning false leaves the long click unconsumed.
                if (mWhereCome == 0) {
                    int position = (int) v.getTag();
                    delPosition = position;
                    showDelDialog(delPosition);
                }
                return false;
            }
        });
    }

    /**
     * Besides answering, this reloads mLoginBean from stored preferences and opens the login
     * screen when nothing is stored. Callers may use mLoginBean.id only after it returns true.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    private void pullDown() {
        page = 0;
        getUsedListData();
    }


    /**
     * 申请删除二手
     */
    private void showDelDialog(int position) {
        // The id is captured when the dialog opens. Login is checked again on confirm, before the
        // delete request is sent.
        final String usedId = usedList.get(position).getId();
        DialogUtils.ComfirmDialog.show(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                if (isLogined()) {
                    showProgressDialog(getString(R.string.dialog_loading_desc_tips));
                    UsedRequestHelper.UsedDelete(MyUsedActivity.this, mLoginBean.id, usedId);
                }
            }
        });
    }

}
