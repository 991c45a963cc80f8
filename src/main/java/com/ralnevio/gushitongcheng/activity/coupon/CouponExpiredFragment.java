/*
 * Shows a paged, pull-to-refresh list of coupons, requested with status "2" for the stored user.
 * The first load is held back until the fragment is visible to the user, using the isLoadData
 * flag. Pulling down resets the page to 0, and load-more asks for the current page. Action 4865
 * responses fill or mark the list according to the error code.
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

public class CouponExpiredFragment extends BaseTitleBarFragment {

    private AutoRefreshLayout mAutoRefreshLayout;
    private List<CouponBean> mCouponsList;
    private CouponsAdapter mCouponAdapter;
    private int mPage;
    private View mView;
    private LoginBean mLoginBean;
    private boolean isLoadData;

    /**
     * Reads the stored login only once and reuses it. With no login an empty user id is sent, and
     * the page number goes as a string, for example "0".
     */
    private void getCouponThread(){
        if (mLoginBean == null) {
            mLoginBean = (LoginBean) mUserPreference
                    .get("APP_USER_KEY");

        }
        MineRemoteRequestHelper.getCouponList(this,
                mLoginBean != null ? mLoginBean.id : "", "2", mPage + "",shopId);
    }

    private void initView() {
        mAutoRefreshLayout = (AutoRefreshLayout) mView.findViewById(R.id.al_expired_coupon_list);
        mCouponsList = new ArrayList<>();
        mCouponAdapter = new CouponsAdapter(mContext, mCouponsList, 2, false);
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
        // If the fragment is already visible it loads now. Otherwise isLoadData stays true, so
        // setUserVisibleHint loads on first show.
        if (getUserVisibleHint()){
            loading();
            pullDown();
            isLoadData = false;
        }else{
            isLoadData = true;
        }
    }

    private void pullDown() {
        mPage = 0;
        getCouponThread();
    }

    /**
     * Page 0 replaces the list. A batch of 10 or more counts as a full page, so the page advances
     * and load-more stays on: 10 items on page 0 make the next request page "1". With 7 items, no
     * more data is marked.
     */
    private void setData(CouponsBean rs) {
        if (mPage == 0) {
            mCouponsList.clear();
        }
        List<CouponBean> couponItems = rs.getList();
        if (couponItems != null) {
            if (couponItems.size() > 0) {
                mCouponsList.addAll(couponItems);
            } else {
                loadNodata(mPage);
            }
            if (couponItems.size() >= 10) {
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
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String errCode, int action, String errMsg, Object responseObj) {
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (action) {
            case 4865:
                if ("500".equals(errCode)) {
                    if(responseObj != null && responseObj instanceof CouponsBean){
                        setData((CouponsBean) responseObj);
                    } else {
                        loadNodata(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(errCode)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        if(responseObj != null){
                            loadNodata(responseObj.toString());
                        }else{
                            loadNodata(mPage);
                        }
                    }else{
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = setContentView(inflater, container, R.layout.activity_couponlist_shop);
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String shopId;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before loading, so only the first time the fragment becomes visible
        // triggers this load.
        if (isVisibleToUser && isLoadData){
            isLoadData = false;
            loading();
            pullDown();
        }
    }
}
