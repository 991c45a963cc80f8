/*
 * Shows a user's coupons in a pull-to-refresh list. A tapped coupon is handled by the list type
 * given in the arguments: it is claimed, it is used or handed back to the calling screen, or it is
 * deleted. initData reads the arguments, and initWidget builds the adapter over the shared
 * mDataList and starts a refresh. Network results come back through dispatchNetResponse, which
 * pages the list and updates the claimable and usable counts reported to the host activity. After
 * a claim or delete it also removes the selected coupon, which selbean holds between the tap and
 * the matching response.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.adapter.MineCouponListAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.CouponsBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.listener.CouponNumberInterface;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.view.listview.ListNoDataHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MineCouponFragment extends BaseFragment {
    public final static String KEY_USE_COUPON = "userCoupon";
    public final static String KEY_TYPE = "state";
    public final static String KEY_SHOPID = "shopid";


    /**
     * 优惠券总的列表
     */
    private List<CouponBean> mDataList;
    /**
     * Set to 0 on refresh and advanced only when a response holds at least 10 items; while it is
     * 0, dispatchNetResponse replaces the rows instead of appending.
     */
    private int page = 0;
    /**
     * Both counts are set from a page-0 list response and adjusted locally after a successful
     * claim, then pushed to mCouponNumberListener as strings.
     */
    private int canGetNum;  //现有的可领取优惠券
    private int canUseNum;  //现有的可使用优惠券数
    /**
     * List type from the KEY_TYPE argument: on tap, 0 claims, 3 uses the coupon or returns it to
     * the caller, and 2 offers deletion; the -1 default when the argument is absent matches none
     * of these in itemclick.
     */
    private int ctype = 0;
    private MineCouponListAdapter adapter;
    private Handler mHandler = new Handler();


    /**
     * Read only in initData from the user preferences, so a login made while this fragment lives
     * is not seen by isLogined until initData runs again.
     */
    private LoginBean mLoginBean;

    @BindView(id = R.id.refresh_view)
    private PullToRefreshListView mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.main_ly)
    private LinearLayout mainLy;
    @BindView(id = R.id.coupon_top)
    private ImageView couponTopIcon;

    /**
     * 选中的一条记录
     */
    private CouponBean selbean;
    private PopupWindow noticePopupWindow;
    private Dialog mDelDialog;
    /**
     * Coupon id of the claim in flight, set by getCoupon and reset to -1 after each claim
     * response; a claim response that arrives without a new getCoupon call then leaves the list
     * and counts untouched.
     */
    private int mCurrentCouponByUse;
    private CouponNumberInterface mCouponNumberListener;

    /**
     * 是否是确认订单的优惠券列表
     */
    private boolean userCoupon;

    /**
     * 用于确认订单的优惠券
     */
    private int goodsAmount = 0;

    /**
     * 外卖店铺id
     */
    private String shopid = "-1";



    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refresh_view_layout, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must be non-null here. goodsAmount arrives as a decimal string and is
        // truncated toward zero, e.g. "30.5" becomes 30; a value that fails to parse leaves
        // goodsAmount at 0.
        String goodsAmounts = getArguments().getString("goodsAmount");
        if (!StringUtils.isNullOrEmpty(goodsAmounts)) {
            try {
                goodsAmount = (int) Float.parseFloat(goodsAmounts);
            } catch (Exception exception) {

            }
        }

        ctype = getArguments().getInt(KEY_TYPE, -1);
        userCoupon = getArguments().getBoolean(KEY_USE_COUPON, false);
        shopid = getArguments().getString(KEY_SHOPID, "-1");
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mDataList = new ArrayList<>();


    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        initListView(parentView);
    }


    /**
     * 列表控件的初始化
     */
    private void initListView(View view) {
        // Pull-up paging starts disabled; dispatchNetResponse switches to BOTH only after a full
        // page arrives.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtils.formatUpdateTime(mContext));
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getCouponListData(false);
            }
        });
        // The adapter works on the same mDataList that later removals edit, and each change is
        // pushed with adapter.setData.
        adapter = new MineCouponListAdapter((AbsListView) mRefreshLayout.getRefreshableView(), mDataList, ctype, userCoupon);
        adapter.setClickListener(this);
        mRefreshLayout.getRefreshableView().setAdapter(adapter);
        // Closed by cancelProgressDialog at the top of dispatchNetResponse.
        showProgressDialog(getString(R.string.loading));
        refreshData();
    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // Resetting page first makes the next list response clear mDataList instead of appending
        // to it.
        page = 0;
        getCouponListData(false);
    }

    /**
     * 优惠券列表
     */
    private void getCouponListData(boolean isLoadmore) {
        // isLogined opens the login screen and returns false when no user id is stored.
        if (isLogined()) {
        }
    }

    @Override
    protected void dispatchNetResponse(String statusCode, int requestCode,
                                       String responseMessage, Object responseObject) {
        // The progress dialog and the refresh indicator are closed for every request code before
        // the result is examined.
        cancelProgressDialog();
        mRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            // 优惠券列表
            case 4865:
                // Status "500" is the branch handled as success for all three request codes.
                if (statusCode.equals("500")) {
                    CouponsBean entity = (CouponsBean) responseObject;
                    // Page 0 means a fresh load, so earlier rows are dropped before this page is
                    // added.
                    if (page == 0) {
                        mDataList.clear();
                    }
                    if (entity != null && entity.getList() != null && !entity.getList().isEmpty()) {
                        // A page of 10 or more counts as full: page advances and pull-up is
                        // enabled. E.g. a first response of 10 items sets page to 1 with
                        // Mode.BOTH; a following one of 4 items is appended, page stays 1 and
                        // pull-up is turned off.
                        if (entity.getList().size() >= 10) {
                            page++;
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        mDataList.addAll(entity.getList());
                    } else {
                        // The empty view appears only when the first page is empty; an empty later
                        // page just turns off pull-up and keeps the existing rows.
                        if (page == 0) {
                            ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                                    ListNoDataHelper.EmptyDataState.NODATA, null);
                            // The empty view's button starts a fresh load from page 0.
                            mEmptyLayout.getErrorBtn().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshData();
                                }
                            });
                        }
                        mRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (page == 0) {
                        if (entity != null) {
                            // cnt0 feeds canGetNum and cnt3 feeds canUseNum, with a null or empty
                            // value counting as 0; a null entity sends blank strings to the
                            // listener instead.
                            canGetNum = StringUtils.isNullOrEmpty(entity.getCnt0()) ? 0 : Integer.valueOf(entity.getCnt0());
                            canUseNum = StringUtils.isNullOrEmpty(entity.getCnt3()) ? 0 : Integer.valueOf(entity.getCnt3());

                            if (mCouponNumberListener != null) {
                                mCouponNumberListener.onCouponNumberListener(canGetNum + "", canUseNum + "");
                            }
                        } else {
                            if (mCouponNumberListener != null) {
                                mCouponNumberListener.onCouponNumberListener(" ", " ");
                            }
                        }
                    }
                    adapter.setData(mDataList);
                } else if (statusCode.equals("-2")) {
                    // Status "-2" shows the network-error empty state; any other status shows the
                    // no-data state with the response object's text, and nothing changes when that
                    // object is null.
                    ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                            ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
                } else {
                    if (responseObject != null)
                        ListNoDataHelper.showEmptyState(mRefreshLayout, mEmptyLayout,
                                ListNoDataHelper.EmptyDataState.NODATA, responseObject.toString());
                }
                break;
            // 领取优惠券
            case 4866:
                if (statusCode.equals("500")) {
                    // On a successful claim the coupon leaves this list and moves from the
                    // claimable to the usable count: e.g. 3 and 1 become 2 and 2. Claimable is
                    // clamped at 0 while usable still grows.
                    if (mCurrentCouponByUse > -1) {
                        mDataList.remove(selbean);
                        adapter.setData(mDataList);
                        showSuccessPopWindow();
                        canGetNum -= 1;
                        canUseNum += 1;
                        if (canGetNum < 0) {
                            canGetNum = 0;
                        }
                        if (mCouponNumberListener != null) {
                            mCouponNumberListener.onCouponNumberListener(String.valueOf(canGetNum), String.valueOf(canUseNum));
                        }
                    }
                } else {
                    ViewInject.toast(getString(R.string.receive_failed));
                }
                mCurrentCouponByUse = -1;
                break;
            // 删除优惠券
            case 4867:
                if (statusCode.equals("500")) {
                    ViewInject.toast(getString(R.string.del_disuse));
                    // The row is removed only if selbean still holds the tapped coupon; selbean is
                    // cleared after every delete response, success or not.
                    if (selbean != null) {
                        mDataList.remove(selbean);
                        adapter.setData(mDataList);
                    }
                } else {
                    ViewInject.toast(getString(R.string.del_failed));
                }
                selbean = null;
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a user with a non-empty id is stored; otherwise it launches LoginActivity
     * and returns false, so callers skip their request.
     */
    public boolean isLogined() {
        if (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id)) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 优惠券领取
     */
    private void getCoupon(int couponId) {
        if (isLogined()) {
            // The id is stored before sending so the claim branch of dispatchNetResponse can tell
            // a claim was made.
            mCurrentCouponByUse = couponId;
            MineRemoteRequestHelper.gantCouponList(this, mLoginBean.id, "" + couponId);
        }
    }

    /**
     * 优惠券删除
     */
    private void delPastCoupon(int couponId) {
        if (isLogined()) {
            MineRemoteRequestHelper.delCouponList(this, mLoginBean.id, "" + couponId);
        }
    }

    /**
     * 响应点击事件
     */
    @Override
    protected void widgetClick(View v) {
        // Expects use_btn to carry its row's CouponBean as the view tag.
        switch (v.getId()) {
            case R.id.use_btn:
                itemclick((CouponBean) v.getTag());
                break;
        }
    }

    private void itemclick(CouponBean coupon) {
        // The tapped coupon is kept so the claim or delete response can remove it from mDataList.
        selbean = coupon;
        if (ctype == 0) {
            getCoupon(coupon.getId());
        }
        if (ctype == 3) {
            // Opened for order confirmation (userCoupon), the coupon is checked and returned to
            // the caller; otherwise the tap opens the coupon's shop.
            if (userCoupon) {
                String requiredStr = coupon.getRequired_money();
                int required = 0;
                // The minimum spend is truncated like goodsAmount, e.g. "29.9" gives 29. With
                // goodsAmount 30 the coupon qualifies; with 28 the coupon_must_used message shows
                // 29. An empty or unparseable value means no minimum.
                if (!StringUtils.isNullOrEmpty(requiredStr)) {
                    try {
                        required = (int) Float.parseFloat(requiredStr);
                    } catch (Exception exception) {

                    }
                }
                // A negative compareDate result is treated as the coupon not yet being in effect,
                // which ends the tap with a message.
                int fromTime = DateUtils.compareDate(DateUtils.getCurrentTime(), coupon.getFrom_time());
                if (fromTime < 0) {
                    ViewInject.toast(mContext, "该优惠券还未生效");
                    return;
                }
                if (required <= goodsAmount) {
                    Intent intent = new Intent();
                    intent.putExtra("coupon", coupon);
                    // The caller receives result code 257 with the coupon under "coupon", and the
                    // hosting activity then closes.
                    mActivity.setResult(257, intent);
                    mActivity.finish();
                } else {
                    String string = ResourceFormat.format(getString(R.string.coupon_must_used), String.valueOf(required));
                    ViewInject.toast(mContext, string);
                }
            } else {//使用
                // Shop type 1 opens the takeaway shop screen with the coupon's shop id and product
                // count; any other type opens the merchant page.
                if (coupon.getShoptype() == 1) {
                    TakeAwayOutShopBean takeAwayOutShopBean = new TakeAwayOutShopBean();
                    takeAwayOutShopBean.id = coupon.getShopid();
                    takeAwayOutShopBean.prod_count = coupon.getProd_count();
                    IntentUtils.startTakeAwayShop(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
                } else {
                    FindMerchantMainActivity.launcher(mContext, String.valueOf(coupon.getShopid()));
                }
            }
        }
        if (ctype == 2) {//失效
            showDelDialog();
        }
    }

    private void showDelDialog() {
        mDelDialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                // Falls back to id 0 if no coupon is selected when the dialog is confirmed.
                int couponId = selbean != null ? selbean.getId() : 0;
                delPastCoupon(couponId);
                mDelDialog.dismiss();
                mDelDialog = null;
            }
        });

    }

    /**
     * 领取优惠券成功弹窗
     */
    private void showSuccessPopWindow() {
        // The popup's inner layout is sized to 4/5 of the screen width, with a height of 4/5 of
        // that width: on a 1080-pixel-wide screen that is 864 by 691. It dismisses itself 1500 ms
        // later.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_get_success_layout, null);
        noticePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noticePopupWindow.setFocusable(true);
        noticePopupWindow.setOutsideTouchable(true);
        noticePopupWindow.update();
        // A background drawable is set so that touches outside can dismiss the window.
        noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout mainLylayout = (LinearLayout) popupView.findViewById(R.id.pop_main_layout);
        int width = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4f / 5);
        int height = (int) (width * 4f / 5);
        mainLylayout.getLayoutParams().width = width;
        mainLylayout.getLayoutParams().height = height;
        noticePopupWindow.showAtLocation(mainLylayout, Gravity.CENTER, 0, 0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noticePopupWindow.dismiss();
            }
        }, 1500);
    }

    @Override
    public void onDestroy() {
        // Pending popup-dismiss runnables are dropped so none runs after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mRefreshLayout != null) {
            // Only rows currently attached to the ListView are visited: their images are cleared,
            // and image_left is marked with the iv_tag_changed tag.
            for (int i = 0; i < mRefreshLayout.getRefreshableView().getChildCount(); i++) {
                View view = mRefreshLayout.getRefreshableView().getChildAt(i);
                ImageView image_left = (ImageView) view.findViewById(R.id.image_left);
                if (image_left != null) {
                    image_left.setTag(R.id.iv_tag_changed, true);
                    image_left.setImageBitmap(null);
                }
                ImageView topImg = (ImageView) view.findViewById(R.id.coupon_top);
                if (topImg != null) {
                    topImg.setImageBitmap(null);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CouponNumberInterface; otherwise this cast throws
        // ClassCastException on attach.
        mCouponNumberListener = (CouponNumberInterface) activity;
    }
}
