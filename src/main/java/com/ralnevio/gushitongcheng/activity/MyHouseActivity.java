/*
 * Shows a paged list of rental listings, either the logged-in user's own or another user's whose
 * id arrives in the intent, and lets the owner delete a listing by long-pressing it. pullDown and
 * the refresh and load-more callbacks send list requests. Replies come back through
 * dispatchNetResponse, which replaces or appends pages in houseList and refreshes the
 * AutoRefreshLayout. The page counter and delPosition are shared between the request side and the
 * response side. houseList is created in initData and must exist before initViews, because the
 * adapter is built on it.
 */
package com.ralnevio.gushitongcheng.activity;

import android.text.TextUtils;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.HouseInfoListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.HouseRequestHelper;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyHouseActivity extends BaseTitleBarActivity {

    private AutoRefreshLayout mAutoRefreshLayout;
    private HouseInfoListAdapter mHouseInfoListAdapter;

    /**
     * Zero-based index of the next page to request. pullDown resets it to 0, and it only advances
     * when a page of at least 10 items arrives.
     */
    private int page = 0;

    /**
     * The adapter holds this same list, so it is changed in place and the view is then told to
     * redraw.
     */
    private List<HouseListItemBean> houseList;

    public static final String KEY_TYPE = "type";

    /**
     * Intent extras: a WHERE_COME of 1 means another user's listings, named by USE_ID, are shown;
     * the default of 0 means the user's own listings.
     */
    public static final String WHERE_COME = "where_come";
    public static final String USE_ID = "use_id";
    private String mUseId;
    private int mWhereCome = 0;

    private LoginBean mLoginBean;

    private String title;

    @Override
    protected void dispatchNetResponse(String method, int responseCode,
                                       String result, Object data) {
        // The progress dialog and the refresh indicator are closed for every response, before any
        // branching.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (responseCode) {
            case 524293:
                // With the "500" tag, the row recorded in delPosition is removed locally without
                // reloading; any other tag only toasts the returned data.
                if ("500".equals(method)) {
                    houseList.remove(delPosition);
                    mAutoRefreshLayout.notifyDataChanged();
                    ViewInject.toast(getString(R.string.get_del_success));
                } else if (data != null) {
                    ViewInject.toast(data.toString());
                }
                break;

            case 524289:
                loadSuccess();
                if ("500".equals(method)) {
                    if (data != null && data instanceof List) {
                        List<HouseListItemBean> list = (List<HouseListItemBean>) data;
                        // Page 0 comes from a refresh, so the old rows are dropped before the new
                        // ones are added.
                        if (page == 0)
                            houseList.clear();
                        // With 10 items on page 0, page becomes 1 and load-more stays on; with 7
                        // items the layout is marked as having no more data and page stays put.
                        if (list != null && list.size() >= 10) {
                            page++;
                            mAutoRefreshLayout.resetLoadState();
                        } else
                            mAutoRefreshLayout.setNoMoreData();
                        if (list != null && list.size() > 0)
                            houseList.addAll(list);
                        mAutoRefreshLayout.notifyDataChanged();
                    } else {
                        loadNoData(page);
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else if ("-1".equals(method)) {
                    // A "-1" tag shows the failure view; any other unrecognised tag shows the
                    // empty view for the current page.
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNoData(page);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
        super.dispatchNetResponse(method, responseCode, result, data);
    }

    /**
     * Set on long-press before the dialog opens and read when the delete reply arrives, so the row
     * removed is always the one long-pressed last.
     */
    private int delPosition;

    private void showDelDialog(final int index) {
        // The listing id is captured now, so the delete targets this listing even if the list
        // changes while the dialog is open.
        final String houseId = houseList.get(index).getId();//房源id
        DialogUtils.ComfirmDialog.showConfirm(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                // Confirming while logged out opens the login screen and sends no delete.
                if (isLogined()) {
                    showProgressDialog(getString(R.string.dialog_delete));
                    HouseRequestHelper.houseDelete(MyHouseActivity.this, mLoginBean.id, houseId);
                }
            }
        });
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_house);
    }

    @Override
    public void initWidget() {
        mWhereCome = getIntent().getIntExtra(WHERE_COME, 0);
        title = "我的租房";
        if (mWhereCome == 1) {//从他人的出租屋过来
            mUseId = getIntent().getStringExtra(USE_ID);
            // The title stays "my rentals" when the viewed id matches the logged-in user's id as a
            // string.
            if (mAppcation.getLoginBean() != null && String.valueOf(mAppcation.getLoginBean().id).equals(mUseId))
                title = "我的租房";
            else
                title = "他的租房";
        }
        initTitleBar();

        initViews();
        loading();
        pullDown();
    }

    @Override
    public void initData() {
        houseList = new ArrayList<>();
    }

    private void initTitleBar() {
        setTitle(title);
    }

    private void initViews() {
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.mHouseListView);
        mAutoRefreshLayout.setItemSpacing(1);
        mHouseInfoListAdapter = new HouseInfoListAdapter(mContext, houseList);
        mAutoRefreshLayout.setAdapter(mHouseInfoListAdapter);
        // Load-more requests the current page as it stands, while refresh first resets it to 0.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getHouseListData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        mHouseInfoListAdapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the user's own listings can be deleted; the view tag must hold the row
                // index, and unboxing a null tag would throw.
                if (mWhereCome == 0) {//只是自己的房源可以删除
                    int delPositionTemp = (int) v.getTag();
                    delPosition = delPositionTemp;
                    showDelDialog(delPositionTemp);
                }
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
    }


    private void getHouseListData() {
        // With WHERE_COME 1 and an empty id, no request is sent at all; the trailing nulls leave
        // every other list filter unset.
        if (mWhereCome == 1 && !TextUtils.isEmpty(mUseId)) {
            HouseRequestHelper.getHouseList(MyHouseActivity.this, mUseId, page, null, null, null, null, null, null, null);
        } else if (isLogined() && mWhereCome == 0)
            HouseRequestHelper.getHouseList(MyHouseActivity.this, mLoginBean.id, page, null, null, null, null, null, null, null);
    }

    private boolean isLogined() {
        // The stored user is reread on each call, so mLoginBean follows the latest login state.
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(MyHouseActivity.this, LoginActivity.class);
            return false;
        } else
            return true;
    }

    private void pullDown() {
        page = 0;
        getHouseListData();
    }
}
