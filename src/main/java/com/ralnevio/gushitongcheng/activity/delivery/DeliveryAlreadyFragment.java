/*
 * Shows a paged, pull-to-refresh list of delivery orders requested from
 * DeliveryHelper.getSendOrders with the argument 1. It lets the user confirm pickup of an order
 * through DeliveryHelper.getSendOrderGet. Both requests answer in dispatchNetResponse, told apart
 * by request type 20484 for the list and 20487 for pickup. Loading is lazy: initWidget and
 * setUserVisibleHint share isFirst and isCach, so the first load happens once the view exists and
 * the page is visible, and a later reload happens after the host calls isDataChange. The four
 * order counts from the first page are kept locally, adjusted when an order leaves this list, and
 * pushed to the host activity through DeliveryNumCallBack.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DeliveryNumCallBack;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryListBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.enums.RunnerOrderType;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配送专区
 */
public class DeliveryAlreadyFragment extends BaseTitleBarFragment {
    @BindView(R.id.rv_delivery_order)
    AutoRefreshLayout pullToRefreshRecyclerView;
    private List<DeliveryOrderItemEntity> mDeliveryOrderList;
    /**
     * Next page to request; 0 means the response replaces the list, and the value only advances
     * after a page of 10 or more items.
     */
    private int mPage = 0;
    double dd = 44.0;
    private DeliveryInfoAdapter mDeliveryAdapter;
    /**
     * Index of the row whose pickup is being confirmed, or -1 when none is pending.
     */
    private int mGetPosition = -1;
    private DeliveryNumCallBack mNumLstener;
    private LoginBean mLoginBean;
    /**
     * Counts last received on a first-page load and then adjusted locally; they are always passed
     * to the host as one set of four.
     */
    private int order0, order1, order2, order3;
    /**
     * isFirst is set once a load has been started; isCach is set once initWidget has run, meaning
     * the view exists.
     */
    private boolean isFirst, isCach;
    /**
     * Set by the host through isDataChange and cleared by any list response; while true, the next
     * visible state reloads from page 0.
     */
    private boolean isDataChange;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer, Bundle mSavedInstanceState) {
        View view = setContentView(inflater, mContainer, R.layout.fragment_delivery_already);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        // The stored user supplies the id for list and pickup requests.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initRecyclerView();
        // Loads here only on the first view creation and only when the page is already visible;
        // otherwise setUserVisibleHint starts the first load once isCach is true.
        if (!isCach) {
            if (!isFirst) {
                if (getUserVisibleHint()) {
                    isFirst = true;
                    loading();
                    getSendOrderListThread();
                }
            }
        }
        isCach = true;
    }

    private boolean isLogin() {
        // Reloads the stored user and opens LoginActivity, without waiting for a result, when no
        // user is stored.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        } else
            return true;
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying re-requests the current mPage, so a failed first page is fetched again as page
        // 0.
        pullUp();
    }

    private void initRecyclerView() {
        pullToRefreshRecyclerView.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setMode(1);
        pullToRefreshRecyclerView.setItemSpacing(DensityUtils.dip2px(mContext, 0));
        pullToRefreshRecyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setOnDoingBtnListener(new DeliveryInfoAdapter.OnDoingBtnListener() {
            @Override
            public void onDoingBtnClick(final int position) {
                final DeliveryOrderItemEntity item = mDeliveryOrderList.get(position);
                // Runner orders open their detail screen directly. Other types ask for
                // confirmation, and only the confirm button remembers the row and sends the pickup
                // request with no coordinates.
                if (item.order_type == RunnerOrderType.Runner.getType()) {
                    DeliveryRunnerOrderDetailsActivity.launcher(mContext,item);
                } else {
                    ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示", "是否已取件!", "已取件", "未取件", -1, -1, new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            mGetPosition = position;
                            getSendOrderGetThread(mLoginBean.id, item.orderid, item.order_type, null, null);
                        }
                    }, null);

                }
            }
        });

        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity deliveryOrderItemEntity = mDeliveryOrderList.get(position);
                // Both detail screens are opened with DELIVERY_RESULT_CODE as the request code,
                // and changes they report come back through onActivityResult.
                if (deliveryOrderItemEntity.order_type == 2) {
                    DeliveryRunnerOrderDetailsActivity.launcherForResult(DeliveryAlreadyFragment.this, deliveryOrderItemEntity, DeliveryActivity.DELIVERY_RESULT_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("details_id", deliveryOrderItemEntity.orderid);
                    bundle.putSerializable("bean_item", deliveryOrderItemEntity);
                    IntentUtils.startForResult(DeliveryAlreadyFragment.this, DeliveryDetailsActivity.class, bundle, DeliveryActivity.DELIVERY_RESULT_CODE);
                }
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                pullUp();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });


    }


    private void getSendOrderListThread() {
        // With no stored user an empty id is sent; the response arrives in dispatchNetResponse as
        // type 20484.
        DeliveryHelper.getSendOrders(this, mLoginBean != null ? mLoginBean.id : "", 1, mPage);
    }

    private void getSendOrderGetThread(String userId, String orderId, int orderType, String lat, String lng) {
        loading();
        DeliveryHelper.getSendOrderGet(this, userId, orderId, orderType, lat, lng);
    }

    private void pullDown() {
        // Resetting to page 0 makes the response clear the list and refresh the counts.
        mPage = 0;
        getSendOrderListThread();
    }

    private void pullUp() {
        getSendOrderListThread();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String responseString, Object responseData) {
        // The progress dialog and loading state are cleared for every response before the request
        // type is checked.
        cancelProgressDialog();
        loadSuccess();
        switch (requestType) {
            case 20484:
                pullToRefreshRecyclerView.onRefreshComplete();
                pullToRefreshRecyclerView.resetLoadState();
                // Any list response clears the stale flag, so the reload is not repeated on the
                // next visible state.
                isDataChange = false;
                // Here the code "500" is treated as success and "-1" as a failed request.
                if ("500".equals(code)) {
                    if (responseData != null) {
                        DeliveryListBean bean = (DeliveryListBean) responseData;
                        if (bean != null) {
                            // Only the first page clears the list and takes new counts from the
                            // response, and the counts reach the host only when a listener is
                            // attached.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                                if (mNumLstener != null) {
                                    order0 = bean.order0;
                                    order1 = bean.order1;
                                    order2 = bean.order2;
                                    order3 = bean.order3;
                                    mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);

                                }
                            }
                            // A page of 10 or more items advances mPage for the next load, and a
                            // shorter nonempty page ends paging. An empty page shows the no-data
                            // view on page 0 and ends paging on later pages. For example, 10 items
                            // on page 0 set mPage to 1; if 4 items then arrive on page 1, they are
                            // appended and paging stops with mPage still 1.
                            if (bean.list != null && bean.list.size() >= 10) {
                                mPage++;
                            } else if (bean.list != null && !bean.list.isEmpty()) {
                                pullToRefreshRecyclerView.setNoMoreData();
                            } else if (mPage == 0) {
                                loadNodata();
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }
                            if (bean.list != null)
                                mDeliveryOrderList.addAll(bean.list);
                            pullToRefreshRecyclerView.notifyDataChanged();
                        } else {
                            if (mPage == 0)
                                loadNodata();
                            else
                                pullToRefreshRecyclerView.setNoMoreData();
                        }
                    } else {
                        if (mPage == 0)
                            loadNodata();
                        else
                            pullToRefreshRecyclerView.setNoMoreData();
                    }
                } else if ("-1".equals(code)) {
                    // Failures show the full-page failure view only on the first page; later pages
                    // only mark the footer as failed.
                    if (mPage == 0)
                        loadFailure();
                    else
                        pullToRefreshRecyclerView.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        // Other codes show the response data's text as the empty-state message on
                        // the first page.
                        if (responseData != null)
                            loadNodata(responseData.toString());
                        else
                            loadNodata();
                    } else
                        pullToRefreshRecyclerView.setLoadFailed();
                }
                break;
            case 20487:
                if ("500".equals(code)) {
                    // Removes the confirmed row and tells the rows after it to rebind; the range
                    // update is skipped when the last row was removed. For example, removing index
                    // 2 of 5 rows leaves 4, and rows 2 and 3 are rebound.
                    if (mGetPosition != -1) {
                        mDeliveryOrderList.remove(mGetPosition);
                        pullToRefreshRecyclerView.notifyItemRemoved(mGetPosition);
                        if (mGetPosition != mDeliveryOrderList.size())
                            pullToRefreshRecyclerView.notifyItemRangeChanged(mGetPosition, mDeliveryOrderList.size() - mGetPosition);
                        mGetPosition = -1;
                        if (mNumLstener != null) {
                            // One order moves from count 1 to count 2, and the data change call
                            // lets the host flag the other fragments for reload.
                            order1 -= 1;
                            order2 += 1;
                            mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                            mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                        }
                    }
                } else {
                    try {
                        // Shows the response's msg field, falling back to a fixed message when the
                        // body is not JSON or lacks that field.
                        JSONObject jsonObject = new JSONObject(responseString);
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    } catch (Exception e) {
                        ToastUtils.showToast(mContext, "操作失败");
                    }
                }
                break;
        }
    }

    /**
     * Called by the host when counts change; the reload waits until the page becomes visible.
     */
    public void isDataChange() {
        isDataChange = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: only DELIVERY_RESULT_CODE with a data
        // extra updates the list, and every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            case DeliveryActivity.DELIVERY_RESULT_CODE:
                changeData((DeliveryOrderItemEntity) data.getSerializableExtra("data"));
                break;
            default:
                return;
        }

    }

    private void changeData(DeliveryOrderItemEntity data) {
        if (data != null) {
            // Cancel values 1 and 2 remove the matching row by order id and move one order from
            // count 1 back to count 0. Value 1 stops there, while value 2 also applies the sender
            // status step below.
            if (data.cancelOrder == 1 || data.cancelOrder == 2) {
                for (int i = 0; i < mDeliveryOrderList.size(); i++) {
                    if (data.orderid.equals(mDeliveryOrderList.get(i).orderid)) {
                        mDeliveryOrderList.remove(i);
                        pullToRefreshRecyclerView.notifyItemRemoved(i);
                        if (i != mDeliveryOrderList.size())
                            pullToRefreshRecyclerView.notifyItemRangeChanged(i, mDeliveryOrderList.size() - i);
                        if (mNumLstener != null) {
                            order0 += 1;
                            order1 -= 1;
                            mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                            mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);

                        }
                        break;
                    }
                }
                if (data.cancelOrder == 1)
                    return;
            }
            // Sender status 2 moves one order from count 1 to count 2, and status 3 moves one to
            // count 3; these steps change only the counts, not the list rows.
            switch (data.sender_status) {
                case 2:
                    if (mNumLstener != null) {
                        order1 -= 1;
                        order2 += 1;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);

                    }
                    break;
                case 3:
                    if (mNumLstener != null) {
                        order1 -= 1;
                        order3 += 1;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);

                    }
                    break;
            }

        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeliveryNumCallBack, or this cast throws
        // ClassCastException.
        mNumLstener = (DeliveryNumCallBack) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible page reloads from page 0 when it was flagged stale after a first load. It
        // makes its first load when the view exists but nothing was loaded yet. Before initWidget
        // runs, neither branch applies.
        if (isVisibleToUser) {
            if (isDataChange && isFirst) {
                isFirst = true;
                mPage = 0;
                loading();
                getSendOrderListThread();
            } else if (!isFirst && isCach) {
                isFirst = true;
                loading();
                getSendOrderListThread();
            }
        }
    }
}
