/*
 * Shows the logged-in user's used coupons as a paged list with pull-to-refresh and load-more. It
 * follows the same flow as the unused-coupon page: initView builds the list and holds back the
 * first load until the tab is visible, pullDown or load-more call getCouponThread, and
 * dispatchNetResponse passes replies to setData. mPage selects the page to request, decides
 * whether setData clears the list and decides how errors are shown. No coupon count is sent to the
 * host.
 */
package com.ralnevio.gushitongcheng.activity.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.CouponsAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.CouponsBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *已完成的优惠券
 */

public class CouponUsedFragment extends BaseTitleBarFragment {
    private View mView;
    /**
     * Never assigned, so null is always sent as the shop argument.
     */
    private String shopId;
    //页面首次未显示时，标记为等页面可见时再加载数据
    private boolean isLoadData = false;
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<CouponBean> mCouponsList;
    private CouponsAdapter mCouponAdapter;
    /**
     * Page sent with the next request; pullDown resets it to 0, and it rises by one for each full
     * page of 10.
     */
    private int mPage;
    private LoginBean mLoginBean;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = setContentView(inflater, container, R.layout.ui_mine_coupon);
        initView();
        return mView;
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String code, int action, String msg, Object dataObj) {
        // Clears the progress dialog, the refresh animation and the loading view before branching,
        // so no branch leaves them running.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (action) {
            case 4865:
                // "500" renders the data, and any other payload ends paging with the empty view.
                // "-1" shows the failure view; other codes show the payload text as the empty
                // state on page 0 and only mark the footer failed on later pages.
                if ("500".equals(code)) {
                    if (dataObj != null && dataObj instanceof CouponsBean) {
                        setData((CouponsBean) dataObj);
                    } else {
                        loadNodata(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(code)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        if (dataObj != null) {
                            loadNodata(dataObj.toString());
                        } else {
                            loadNodata(mPage);
                        }
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getCouponThread() {
        if (mLoginBean == null) {
            // The user is read from preferences on first use and kept; without one, an empty id is
            // sent.
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        }
        // 1 is the status argument for this list, the same value handed to the adapter; the page
        // index is sent as a string.
        MineRemoteRequestHelper.getCouponList(this, mLoginBean != null ? mLoginBean.id : "", "" + 1, mPage + "", shopId);
    }

    private void initView() {
        mAutoRefreshLayout = (AutoRefreshLayout) mView.findViewById(R.id.ui_refresh_layout);
        mCouponsList = new ArrayList<>();
        mCouponAdapter = new CouponsAdapter(mContext, mCouponsList, 1, false);
        mAutoRefreshLayout.setItemSpacing(5);
        mAutoRefreshLayout.setAdapter(mCouponAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getCouponThread();
            }
        });
        // Loads only if the page is visible now; otherwise isLoadData defers the first load to
        // setUserVisibleHint. Since the flag is only set here, no load can start before the view
        // exists.
        if (getUserVisibleHint()) {
            loading();
            pullDown();
            isLoadData = false;
        } else {
            //未被选中
            isLoadData = true;
        }
    }

    private void pullDown() {
        mPage = 0;
        getCouponThread();
    }

    private void setData(CouponsBean couponsBean) {
        // Page 0 replaces the list; later pages append to the same list the adapter holds.
        if (mPage == 0) {
            mCouponsList.clear();
        }
        List<CouponBean> couponList = couponsBean.getList();
        if (null != couponList) {
            if (couponList.size() > 0) {
                mCouponsList.addAll(couponList);
            } else {
                loadNodata(mPage);
            }
            // 10 or more items means another page may follow: 10 items on page 0 move mPage to 1,
            // while 3 items close load-more.
            if (couponList.size() >= 10) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment被选中
        if (isVisibleToUser && isLoadData) {
            // The deferred first load runs once, because the flag is cleared right after the
            // request is sent.
            loading();
            pullDown();
            isLoadData = false;
        }
    }
}
