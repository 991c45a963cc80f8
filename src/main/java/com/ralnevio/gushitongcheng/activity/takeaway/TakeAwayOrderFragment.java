/*
 * Shows one status tab of the user's takeaway orders as a paged list with pull-to-refresh and
 * load-more. getData sends the request through TakeAwayRequestHelper, and the reply comes back
 * through dispatchNetResponse under request code 5640. setData then merges each page into the list
 * the adapter shows, and the page counter decides whether the list is replaced or extended. The
 * first page also passes five order counts to the host activity through TakeAwayNumberInterface.
 * Tapping an order opens its detail screen for a result; onActivityResult then updates or removes
 * the matching order.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayOrderListAdater;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderListBean;
import com.ralnevio.gushitongcheng.enums.TakeawayOrderStatusType;
import com.ralnevio.gushitongcheng.listener.TakeAwayNumberInterface;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖订单列表
 */
public class TakeAwayOrderFragment extends BaseTitleBarFragment {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int REQUESTCODE_ORDER_DETAIL = 1001;

    /**
     * The host puts the selected tab number under this key; initView falls back to 0 when it is
     * missing.
     */
    public static final String KEY_ORDER_STATUS = "KEY_ORDER_STATUS";
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Index of the next page to request; 0 means the next response replaces the list instead of
     * appending to it.
     */
    private int page = 0;
    private TakeAwayOrderListAdater takeawayOrderListAdater;
    /**
     * The adapter displays this same list object, so it is changed in place and followed by
     * notifyDataChanged.
     */
    private List<TakeawayOrderBean> takeawayOrderList;
    private LoginBean mLoginBean;
    private int status = 0;
    private TakeAwayNumberInterface mTakwAwayNumberListener;

    private void initView(View view) {
        mAutoRefreshLayout = (AutoRefreshLayout) view.findViewById(R.id.autoRefreshLayout);
        // With no stored user, mLoginBean stays null and getData sends no request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        status = getArguments().getInt(KEY_ORDER_STATUS, 0);
        takeawayOrderList = new ArrayList<>();
        takeawayOrderListAdater = new TakeAwayOrderListAdater(mContext, takeawayOrderList);
        mAutoRefreshLayout.setItemSpacing(5);
        mAutoRefreshLayout.setAdapter(takeawayOrderListAdater);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses page, which setData has already moved past the last full page.
                getData(page, status);
            }
        });
        takeawayOrderListAdater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags each clicked view with the item's position; views with any
                // other tag are ignored.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int positon = (int) v.getTag();
                    TakeawayOrderBean entity = takeawayOrderList.get(positon);
                    // This is started through the activity, so the result reaches the host's
                    // onActivityResult, which forwards it to this fragment.
                    TakeAwayOrderDetailsActivity.launcherForResult(mActivity, entity, REQUESTCODE_ORDER_DETAIL, false);
                }
            }
        });
        loading();
        pullDown();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    private void pullDown() {
        page = 0;
        getData(page, status);
    }

    private void setData(TakeawayOrderListBean bean) {
        // Clearing happens before the null checks, so an empty or failed first page also empties
        // the list.
        if (page == 0) {
            takeawayOrderList.clear();
        }
        if (bean != null) {
            if (page == 0) {
                // Counts are sent only with the first page, so load-more does not report them
                // again; the listener is set in onAttach.
                mTakwAwayNumberListener.onTakeAwayNumberListener(bean.getOrder1(),bean.getOrder2(),bean.getOrder3(),bean.getOrder4(),bean.getOrder5());
            }
            List<TakeawayOrderBean> list = bean.getList();
            if (list != null) {
                if (list.size() > 0) {
                    takeawayOrderList.addAll(list);
                } else {
                    loadNodata(page);
                }
                // Pages count as full at 10 items. For example, 10 items on page 0 move page to 1
                // for the next load-more, while 7 items stop further loading and leave page
                // unchanged.
                if (list.size() >= 10) {
                    page++;
                    mAutoRefreshLayout.resetLoadState();
                } else {
                    mAutoRefreshLayout.setNoMoreData();
                }
            } else {
                loadNodata(page);
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            loadNodata(page);
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestCode, String
            message, Object obj) {
        super.dispatchNetResponse(code, requestCode, message, obj);
        cancelProgressDialog();
        // Refresh completion and the loading state are reset for every reply, before the code is
        // checked.
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (requestCode) {
            // 外卖订单列表
            case 5640:
                // Only code "500" passes the payload to setData. Code "-1" marks a load failure,
                // and any other code shows the payload's text as the empty message, but only on
                // the first page.
                if ("500".equals(code)) {
                    if (obj != null && obj instanceof TakeawayOrderListBean) {
                        setData((TakeawayOrderListBean) obj);
                    } else {
                        loadNodata(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(code)) {
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (obj != null && !StringUtils.isNullOrEmpty(obj.toString())) {
                        if (page == 0)
                            loadNodata(obj.toString());
                    } else {
                        loadNodata(page);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    protected void getData(int page, int status) {
        if (mLoginBean != null)
            TakeAwayRequestHelper.getTakeawayOrderList(TakeAwayOrderFragment.this, mLoginBean.id, status, page);
        else
            loadSuccess();
    }

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater, ViewGroup
            paramViewGroup, Bundle paramBundle) {
        View contentView = setContentView(paramLayoutInflater, paramViewGroup, R.layout.aty_takeaway_order_list);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String orderid = bundle.getString("orderid");
                int order_status = bundle.getInt("orderstatus");
                if (takeawayOrderList != null) {
                    for (TakeawayOrderBean bean : takeawayOrderList) {
                        // A matching order whose current status is Cancel or Applying takes the
                        // new status in place; any other matching order is removed when the
                        // returned status differs.
                        if (bean.orderid.equals(orderid)) {
                            if (bean.order_status == TakeawayOrderStatusType.Cancel.getValue() || bean.order_status == TakeawayOrderStatusType.Applying.getValue()) {
                                bean.order_status = order_status;
                                mAutoRefreshLayout.notifyDataChanged();
                                break;
                            } else {
                                if (bean.order_status != order_status) {
                                    // The loop must break right after the removal, because
                                    // continuing a for-each loop over a list it has changed throws
                                    // ConcurrentModificationException.
                                    takeawayOrderList.remove(bean);
                                    mAutoRefreshLayout.notifyDataChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TakeAwayNumberInterface; otherwise this cast throws
        // ClassCastException on attach.
        mTakwAwayNumberListener = (TakeAwayNumberInterface) activity;
    }
}
