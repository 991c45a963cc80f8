/*
 * Lists claimable coupons, limited to a shop when a shop id arrives in the intent, and lets the
 * user claim one. List requests come back as action 4865 and are paged like the other coupon
 * lists. Claim requests come back as action 4866; on success the claimed coupon leaves the list
 * and a success popup shows for 1.5 seconds. A local broadcast reloads the list after the login
 * state changes.
 */
package com.ralnevio.gushitongcheng.activity.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.CouponsAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.CouponsBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponGetActivity extends BaseTitleBarActivity {
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<CouponBean> mCouponsList;
    private CouponsAdapter mCouponAdapter;
    private int mPage;
    private LoginBean mLoginBean;
    private LocalBroadcastManager mBroadcastManager;
    private CouponBean mCurrentUseCoupon;
    private PopupWindow noticePopupWindow;
    private String shopId;
    /**
     * Intent extra key for the shop id; CouponMyUseActivity uses the same key to pass it on to its
     * fragment.
     */
    public static final String SHOP_COUPONS_ID = "shop_id_coupons";

    private void getCouponThread() {
        if (mLoginBean == null) {
            mLoginBean = (LoginBean) mUserPreference
                    .get("APP_USER_KEY");
        }
        MineRemoteRequestHelper.getCouponList(this, mPage,
                mLoginBean != null ? mLoginBean.id : "",shopId);
    }

    /**
     * isLogined re-reads the login and opens the login screen when it is missing, so no claim
     * request is sent then.
     */
    private void getCouponThread(int couponId) {
        if (isLogined()) {
            MineRemoteRequestHelper.gantCouponList(this,
                    mLoginBean.id, couponId+"");
        }
    }

    /**
     * Besides answering, it refreshes mLoginBean, and it starts LoginActivity when the login or
     * its id is empty.
     */
    public boolean isLogined(){
        boolean isLogin = false;
        mLoginBean = (LoginBean) mUserPreference.get("APP_USER_KEY");
        if (null == mLoginBean || StringUtils.isEmpty(mLoginBean.id)) {
            isLogin = false;
            startActivity(new Intent(mContext, LoginActivity.class));
        }else {
            isLogin = true;
        }
        return isLogin;
    }

    private void initLoginBroadcast(){
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are registered, but the receiver acts only on the login-change action.
        intentFilter.addAction("csl.loginchangstate.broadcast");
        intentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        mBroadcastManager.registerReceiver(mLoginChangeBroadCast, intentFilter);
    }

    private BroadcastReceiver mLoginChangeBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("csl.loginchangstate.broadcast".equals(intent.getAction())) {
                // After a login change the stored login is re-read, and the list is reloaded from
                // page 0 if a login exists.
                mLoginBean = (LoginBean) mUserPreference.get("APP_USER_KEY");
                if (mLoginBean != null) {
                    pullDown();
                }
            }
        }
    };

    private void initView() {
        mCouponsList = new ArrayList<CouponBean>();
        mCouponAdapter = new CouponsAdapter(mContext, mCouponsList, 0, false);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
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
        mCouponAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.coupons_get:
                        // The claim button's tag holds its CouponBean. It is kept so the 4866
                        // response can find which row to remove.
                        mCurrentUseCoupon = (CouponBean) v.getTag();
                        if (mCurrentUseCoupon != null) {
                            getCouponThread(mCurrentUseCoupon.getId());
                        }
                        break;
                }
            }
        });
        loading();
        pullDown();
    }

    private void pullDown() {
        mPage = 0;
        getCouponThread();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    /**
     * Like the list's other loaders, but a null response bean also shows the no-data state for the
     * current page.
     */
    private void setData(CouponsBean rs) {
        if (mPage == 0) {
            mCouponsList.clear();
        }
        if(rs != null){
            List<CouponBean> couponItems = rs.getList();
            if (couponItems != null) {
                if (couponItems.size() > 0) {
                    mCouponsList.addAll(couponItems);
                } else {
                    loadNoData(mPage);
                }
                if (couponItems.size() >= 10) {
                    mPage++;
                    mAutoRefreshLayout.resetLoadState();
                } else {
                    mAutoRefreshLayout.setNoMoreData();
                }
            } else {
                loadNoData(mPage);
            }
        }else{
            loadNoData(mPage);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void dispatchNetResponse(String errCode, int action, String errMsg, Object responseObj) {
        super.dispatchNetResponse(errCode, action, errMsg, responseObj);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (action) {
            case 4865:
                if ("500".equals(errCode)) {
                    if(responseObj != null && responseObj instanceof CouponsBean){
                        setData((CouponsBean) responseObj);
                    } else {
                        loadNoData(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(errCode)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        if(responseObj != null){
                            loadNoData(responseObj.toString());
                        }else{
                            loadNoData(mPage);
                        }
                    }else{
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            // Finds the claimed coupon by id and removes it, then rebinds the rows from that index
            // onward. With 5 rows, removing index 1 leaves 4, so 3 rows starting at 1 are rebound.
            // The popup shows even when the coupon is no longer in the list.
            case 4866:
                cancelProgressDialog();
                if (errCode.equals("500")) {
                    if (mCurrentUseCoupon != null) {
                        int remveIndex = -1;
                        for (int i = 0; i < mCouponsList.size(); i++) {
                            if (mCouponsList.get(i).getId() == mCurrentUseCoupon.getId()) {
                                remveIndex = i;
                                break;
                            }
                        }
                        if (remveIndex >= 0) {
                            mCouponsList.remove(remveIndex);
                            mAutoRefreshLayout.notifyDataChanged();
                            if (mCouponsList.size() > 1) {
                                mAutoRefreshLayout.notifyItemRangeChanged(remveIndex, mCouponsList.size() - remveIndex);
                            }
                        }
                        mCurrentUseCoupon = null;
                        showSuccessPopWindow();
                    }
                } else{
                    // errMsg is read as JSON for its "msg" field. If parsing fails or the message
                    // is blank, the coupon-get-fail string is shown instead.
                    String toastMessage = null;
                    try {
                        JSONObject jsonObject = new JSONObject(errMsg);
                        toastMessage = jsonObject.optString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (StringUtils.isBlank(toastMessage)) {
                        toastMessage = getString(R.string.coupon_get_fail);
                    }
                    ToastUtils.showToast(mContext,toastMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_couponlist);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("优惠券");
        // shopId must be read before initView, because initView sends the first list request at
        // once.
        shopId = getIntent().getStringExtra(SHOP_COUPONS_ID);
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.al_coupon_list);
        initLoginBroadcast();
        initView();
    }

    private Handler mHandler = new Handler();

    private void showSuccessPopWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_coupon_get_success, null);
        noticePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noticePopupWindow.setFocusable(true);
        noticePopupWindow.setOutsideTouchable(true);
        noticePopupWindow.update();
        noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout mPopCouponLl = (LinearLayout) contentView.findViewById(R.id.ll_pop_coupon);
        int mScreenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels ;
        // The panel is 4/5 of the screen width and its height is 4/5 of that width. On a
        // 1080-pixel-wide screen that gives 864 by 691.
        mPopCouponLl.getLayoutParams().width = (int) (mScreenWidth * 4f / 5);
        mPopCouponLl.getLayoutParams().height = (int) (mPopCouponLl.getLayoutParams().width * 4f / 5);
        noticePopupWindow.showAtLocation(mAutoRefreshLayout, Gravity.CENTER, 0, 0);
        // Closes the popup after 1500 ms. onDestroy removes this pending callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noticePopupWindow.dismiss();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the login receiver and drops any pending popup dismissal before the activity
        // goes away.
        mBroadcastManager.unregisterReceiver(mLoginChangeBroadCast);
        noticePopupWindow = null;
        mHandler.removeCallbacksAndMessages(null);
        mCouponsList.clear();
        super.onDestroy();
    }
}
