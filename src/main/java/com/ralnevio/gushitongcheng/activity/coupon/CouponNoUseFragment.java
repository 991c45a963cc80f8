/*
 * Shows the user's unused coupons as a paged list. Depending on its arguments, a tap either hands
 * the chosen coupon back to the calling activity or opens the coupon's shop. Arguments are read in
 * onAttach, and initView builds the list and its refresh callbacks. Each load runs from pullDown
 * or load-more into getCouponThread; the reply reaches dispatchNetResponse and setData merges it.
 * mPage is shared by all these steps: it picks the page to request, decides whether the list is
 * cleared and decides how errors are shown, while the first page's unused count is reported to the
 * host through CouponNumberInterface.
 */
package com.ralnevio.gushitongcheng.activity.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.adapter.CouponsAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.CouponsBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.listener.CouponNumberInterface;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *未使用的优惠券
 */

public class CouponNoUseFragment extends BaseTitleBarFragment {
    /**
     * Argument keys; MineCouponActivity copies the values stored under these same keys in its own
     * launching intent, so callers put their extras with these constants.
     */
    public static final String IS_USE_COUPON = "used_coupon";
    public static final String SHOP_COUPONS_ID = "shop_id_coupons";
    /**
     * When true, tapping a coupon picks it for the caller instead of opening its shop; the same
     * flag is handed to the adapter.
     */
    private boolean useCoupon = false;
    private String shopId;
    //页面首次未显示时，标记为等页面可见时再加载数据
    private boolean isLoadData = false;
    public static final String GOODS_AMONUT = "goodsAmount";
    /**
     * Order amount that a picked coupon's required money is checked against; stays 0 when the
     * argument is missing or does not parse as a number.
     */
    private double goodsAmount;
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<CouponBean> mCouponsList;
    private CouponsAdapter mCouponAdapter;
    /**
     * Page index sent with the next request: 0 after pullDown, raised by one in setData each time
     * a full page of 10 arrives.
     */
    private int mPage;
    private LoginBean mLoginBean;

    /**
     * Set from the host activity in onAttach(Activity) and null when the host does not implement
     * the interface; every use checks for null first.
     */
    private CouponNumberInterface mCouponNumberListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments must be non-null here; MineCouponActivity always sets a bundle before
        // adding this fragment.
        Bundle bundle = getArguments();
        String amonut = bundle.getString(GOODS_AMONUT);
        useCoupon = bundle.getBoolean(IS_USE_COUPON, false);
        shopId = bundle.getString(SHOP_COUPONS_ID);
        if (!StringUtils.isEmpty(amonut)) {
            try {
                goodsAmount = Double.parseDouble(amonut);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, container, R.layout.ui_mine_coupon);
        initView(view);
        return view;
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String code, int action, String msg, Object dataObj) {
        // Every reply first stops the progress dialog and the refresh animation and clears the
        // loading view, so no branch below leaves them running.
        super.dispatchNetResponse(code, action, msg, dataObj);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (action) {
            // Only action 4865 is handled; replies for any other action just clear the loading
            // state above.
            case 4865:
                // Code "500" is the branch that renders data; a payload that is not a CouponsBean
                // is shown as empty and closes paging.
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
                    // Any other code: on the first page the empty view shows the payload's text
                    // when there is one; on later pages the loaded items stay and only the footer
                    // reports failure.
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
            // The logged-in user is read from preferences once and cached; with no user stored, an
            // empty id is sent.
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        }
        // 3 is the status argument for this list and matches the value given to the adapter in
        // initView; the page is sent as a string.
        MineRemoteRequestHelper.getCouponList(this, mLoginBean != null ? mLoginBean.id : "", "" + 3, mPage + "", shopId);
    }

    private void initView(View view) {
        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.ui_refresh_layout);
        mCouponsList = new ArrayList<>();
        // The adapter shares mCouponsList, so setData only edits that list and then calls
        // notifyDataChanged.
        mCouponAdapter = new CouponsAdapter(mContext, mCouponsList, 3, useCoupon);
        mAutoRefreshLayout.setItemSpacing(5);
        mAutoRefreshLayout.setAdapter(mCouponAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests mPage, which setData has already moved past the last full
                // page.
                getCouponThread();
            }
        });
        mCouponAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponBean couponBean = (CouponBean) v.getTag();
                if (null != couponBean) {
                    itemJump(couponBean);
                }
            }
        });
        // Loads now if the page is already visible; otherwise isLoadData makes setUserVisibleHint
        // do the first load when the tab is selected. Because the flag only becomes true here, a
        // visibility change before the view exists never starts a load.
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
        // Resetting to page 0 makes setData clear the old items and report the count again.
        mPage = 0;
        getCouponThread();
    }

    private void setData(CouponsBean couponsBean) {
        // A first page replaces the list; later pages append to it.
        if (mPage == 0) {
            mCouponsList.clear();
        }
        //设置未使用的优惠券的数目
        if (mPage == 0) {
            if (null != couponsBean) {
                // The count comes from getCnt3 and is read on page 0 only; an empty value is
                // reported as 0, which makes the activity hide the badge.
                int couponCount = StringUtils.isEmpty(couponsBean.getCnt3()) ? 0 : Integer.valueOf(couponsBean.getCnt3());
                if (null != mCouponNumberListener) {
                    mCouponNumberListener.onCouponNumberListener("", couponCount + "");
                }
            } else {
                if (null != mCouponNumberListener) {
                    mCouponNumberListener.onCouponNumberListener(" ", " ");
                }
            }
        }
        List<CouponBean> couponList = couponsBean.getList();
        if (null != couponList) {
            if (couponList.size() > 0) {
                mCouponsList.addAll(couponList);
            } else {
                // An empty page shows the no-data state for that page index.
                loadNodata(mPage);
            }
            // A page of 10 or more is taken as full, so mPage moves on and load-more stays open.
            // Example: 10 items on page 0 set mPage to 1, and a following reply of 4 items ends
            // paging with setNoMoreData.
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

    /**
     * 选择优惠券或者跳转到对应商家
     */
    private void itemJump(CouponBean couponBean) {
        // In pick mode the coupon is refused with a toast when today's date compares before its
        // from_time; otherwise it is returned only if its required money is at most goodsAmount.
        if (useCoupon) {
            double amount = 0;
            // A missing or non-numeric required money counts as 0, so such a coupon passes the
            // amount check.
            String requireAmout = couponBean.getRequired_money();
            if (!StringUtils.isEmpty(requireAmout)) {
                try {
                    amount = Double.parseDouble(requireAmout);
                } catch (Exception e) {
                }
            }
            //优惠券当前时间是否有效
            if (DateUtils.compareDate(DateUtils.getCurrentDate(), couponBean.getFrom_time()) < 0) {
                //未生效
                ToastUtils.showToast(mContext, "该优惠券还未生效");
            } else if (amount <= goodsAmount) {
                Intent intent = new Intent();
                intent.putExtra("coupon", couponBean);
                // The caller receives result code 257 with the coupon under "coupon", and then
                // this activity closes.
                mActivity.setResult(257, intent);
                mActivity.finish();
            } else {
                String tips = getString(R.string.goods_coupon_amount_tips);
                // The tip shows the required amount as a double string: for example, 50 required
                // against a goodsAmount of 30 shows "50.0".
                String tip = ResourceFormat.format(tips, String.valueOf(amount));
                ToastUtils.showToast(mContext, tip);
            }
        } else {
            //直接跳转对应的商家
            if (couponBean.getShoptype() == 1) {
                //跳转相关商店
                TakeAwayOutShopBean goodsBean = new TakeAwayOutShopBean();
                // shoptype 1 opens the takeaway shop built from the coupon's shop id and product
                // count, 0 opens the merchant page, and any other value does nothing.
                goodsBean.id = couponBean.getShopid();
                goodsBean.prod_count = couponBean.getProd_count();
                IntentUtils.startTakeAwayShop(mContext, goodsBean, goodsBean.prod_count, 0);
            } else if (couponBean.getShoptype() == 0) {
                //跳到商家主页
                FindMerchantMainActivity.launcher(mContext, String.valueOf(couponBean.getShopid()));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement CouponNumberInterface throws ClassCastException here;
            // it is swallowed, so the listener stays null.
            mCouponNumberListener = (CouponNumberInterface) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment被选中
        if (isVisibleToUser && isLoadData) {
            // Clearing the flag before loading makes the deferred first load run only once, even
            // if the page is made visible again.
            isLoadData = false;
            loading();
            pullDown();
        }
    }
}
