/*
 * Shows a paged, pull-to-refresh list of delivery orders, fetched with list argument 5 for the
 * logged-in user. Pull-down resets mPage to 0 and reloads, and pull-up requests mPage again.
 * Responses with request id 20484 and code "500" either replace the list (page 0) or replace the
 * trailing short page and append. Each request first reloads the stored user, opens the login
 * screen if there is none, and then stops the refresh indicator. Tapping a row opens the runner
 * detail screen for order_type 2, or otherwise the generic details screen.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryListBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已取消
 */
public class DeliveryCancelActivity extends BaseActivity {


    /**
     * The adapter is built from this list, and click positions index into it, so rows change only
     * here, followed by notifyDataSetChanged.
     */
    private List<DeliveryOrderItemEntity> mDeliveryOrderList;
    private DeliveryInfoAdapter mDeliveryAdapter;

    @BindView(id = R.id.main_delivery_recycler_view)
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    private RecyclerView recyclerView;
    /**
     * The page to request next. It advances only after a page of 10 or more rows, so a pull-up
     * after a short page asks for the same page again.
     */
    private int mPage = 0;

    /**
     * Number of rows at the end of the list that came from a page with fewer than 10 rows.
     */
    private int mPartialCount = 0;

    /**
     * Reassigned by isLogin before every request, so a login made after the redirect is picked up.
     */
    private LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.act_switch_main_delivery);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.setDeliveryCancelTitleBar(this);
        // The list and adapter must exist before the first request, because the response handler
        // clears and fills them.
        initRecyclerView();
        showProgressDialog();
        getSendOrderListThread();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestId, String url, Object obj) {
        switch (requestId) {
            case 20484: {
                // The refresh indicator and dialog are dismissed for every response to this
                // request, whatever the code.
                pullToRefreshRecyclerView.onRefreshComplete();
                cancelProgressDialog();
                if ("500".equals(code)) {
                    if (obj != null) {
                        DeliveryListBean list = (DeliveryListBean) obj;
                        if (list != null && list.list != null) {
                            // Page 0 means a first load or a pull-down, so old rows are dropped.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                            } else {
                                // The same page is being fetched again, so the rows kept from its
                                // earlier short result are removed first. Example: page 0 gave 10
                                // rows and page 1 gave 4, so the list has 14 and mPartialCount is
                                // 4; a reload of page 1 returning 6 removes those 4, leaving 10,
                                // then appends 6 to give 16.
                                mDeliveryOrderList.subList(mDeliveryOrderList.size() - mPartialCount, mDeliveryOrderList.size()).clear();
                            }
                            // A full page leaves no partial rows to replace; a short page records
                            // its size for the next pull-up.
                            mPartialCount = list.list.size() >= 10 ? 0 : list.list.size();
                            if (list.list.size() >= 10) {
                                mPage++;
                            }
                            mDeliveryOrderList.addAll(list.list);
                            mDeliveryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            break;
        }
    }

    private void initRecyclerView() {
        // BOTH enables pull-down (pullDown) and pull-up (pullUp) gestures.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mAppcation);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mDeliveryOrderList = new ArrayList<DeliveryOrderItemEntity>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setMode(4);
        recyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity itemEntity = mDeliveryOrderList.get(position);
                // Runner orders (order_type 2) use their own launcher; other orders pass the order
                // id and the whole entity in a Bundle.
                if (itemEntity.order_type == 2) {
                    DeliveryRunnerOrderDetailsActivity.launcher(mContext, itemEntity);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("details_id", itemEntity.orderid);
                    mBundle.putSerializable("bean_item", itemEntity);
                    IntentUtils.startActivity(mContext, DeliveryDetailsActivity.class, mBundle);
                }
            }
        });

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullUp();
            }
        });

    }

    /**
     * 获取已经下单的列表信息
     */
    private void getSendOrderListThread() {
        if (isLogin()) {
            // Sends the list request for the current mPage; the rows come back through
            // dispatchNetResponse.
            DeliveryHelper.getSendOrders(this, mLoginBean.id, 5, mPage);
        } else {
            // No request is sent when logged out, so the indicators are stopped here instead.
            pullToRefreshRecyclerView.onRefreshComplete();
            cancelProgressDialog();
        }

    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // Returns false and opens LoginActivity when no user object is stored under
        // "APP_USER_KEY".
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 下拉
     */
    private void pullDown() {
        // Resetting to 0 makes the response handler clear the list instead of appending.
        mPage = 0;
        getSendOrderListThread();
    }

    /**
     * 上拉
     */
    private void pullUp() {
        // Leaves mPage unchanged: it already points at the next page, or at the same page after a
        // short result.
        getSendOrderListThread();
    }

}
