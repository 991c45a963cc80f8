/*
 * Shows a paged list of delivery orders requested with status argument 2, and lets the courier
 * mark an order as delivered. initWidget builds the list and loads the first page only if the
 * fragment is already visible. Otherwise setUserVisibleHint starts the load on first show, and
 * again from page 0 once isDataChange() has flagged the data. Requests go through DeliveryHelper
 * with this fragment passed in, and replies are handled in dispatchNetResponse by tag. A list
 * reply fills or pages the list; a delivered reply removes the row and moves one count from order2
 * to order3, which the host activity receives through DeliveryNumCallBack.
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
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryListBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPickUpFragment extends BaseTitleBarFragment {

    /**
     * Page index sent with the next list request; pullDown and a flagged re-show reset it to 0,
     * and a response with 10 or more rows advances it by one.
     */
    private int mPage = 0;
    private DeliveryNumCallBack mNumLstener;
    /**
     * Row index whose delivered confirmation is in flight; -1 means none, and the success reply
     * removes that row and resets this back to -1.
     */
    private int mGetPosition = -1;
    /**
     * Counts taken from the last page-0 list response, stored only when a host listener exists; a
     * delivered order moves one from order2 to order3.
     */
    private int order0, order1, order2, order3;
    private LoginBean mLoginBean;
    /**
     * Set once the first load has started, so later shows do not reload unless isDataChange is
     * also set.
     */
    private boolean isFirst;
    /**
     * Set at the end of initWidget, telling setUserVisibleHint that the list and adapter exist.
     */
    private boolean isCach;
    /**
     * Set by isDataChange() and cleared by any list response; while set, the next time the
     * fragment becomes visible it reloads from page 0.
     */
    private boolean isDataChange = false;


    @BindView(R.id.pullToRefreshRecyclerView)
    AutoRefreshLayout pullToRefreshRecyclerView;
    /**
     * Backing list shared with the adapter; rows are cleared, appended and removed here, and the
     * view is then told of each change.
     */
    private List<DeliveryOrderItemEntity> mDeliveryOrderList;
    private DeliveryInfoAdapter mDeliveryAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mainLayout, Bundle savedInstanceState) {
        View root = setContentView(inflater, mainLayout, R.layout.delivery_main_tab_view);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initWidget(View parentView) {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        initRecyclerView();

        // Loads only when the view is built while already visible; if hidden, setUserVisibleHint
        // starts the load when the fragment is shown.
        if(!isCach && !isFirst){
            if(getUserVisibleHint()){
                isFirst = true;
                loading();
                getSendOrderListThread();
            }
        }
        isCach = true;
    }

    private void initRecyclerView() {
        pullToRefreshRecyclerView.setItemSpacing(DensityUtils.dp2px(mContext, 0.0F));
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setMode(2);
        pullToRefreshRecyclerView.setAdapter(mDeliveryAdapter);

        mDeliveryAdapter.setOnDoingBtnListener(new DeliveryInfoAdapter.OnDoingBtnListener() {
            @Override
            public void onDoingBtnClick(final int position) {
                final DeliveryOrderItemEntity order = mDeliveryOrderList.get(position);
                // Unpaid runner orders (order_type 2, order_status 1) open the detail screen with
                // request code 1302 instead of showing the dialog.
                if(order.order_type == 2 && order.order_status == 1){
                    DeliveryRunnerOrderDetailsActivity.launcherForResult(DeliveryPickUpFragment.this, order, 1302);
                }else {

                    // The message is chosen in order: order_status 1 gives the unpaid warning;
                    // otherwise a pay_way matching PayWayType.fromValue(1) adds the cash amount
                    // from total_fee; any other order gets the plain prompt.
                    String msg = "是否已送达!";
                    if (order.order_status == 1) {
                        msg = "用户还未支付，是否真的设置为已送达？";
                    } else if (order.pay_way.equals(PayWayType.fromValue(1).getValue())) {
                        msg = "是否已送达!\n" + "货到付款订单需收取" + MathExtendUtil.formatAmount(order.total_fee + "") + "元现金";
                    }
                    // Width is four fifths of the screen in integer math, e.g. 1080 px gives 1080
                    // * 4 / 5 = 864.
                    ODialog.showDialog(mContext, BaseApplication.screenWidth * 4 / 5,
                            true, true, "提示", msg, "已送达", "未送达", -1, -1, new DialogCallBack() {
                                @Override
                                public void onConfirm() {
                                    // The position is kept so the success reply can remove that
                                    // row; the order id is read from the list again at confirm
                                    // time.
                                    mGetPosition = position;
                                    getSendOrderRendThread(mDeliveryOrderList.get(position).orderid);
                                }
                            }, null);
                }
            }
        });

        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity deliveryOrderItemEntity = mDeliveryOrderList.get(position);
                // Runner orders open their own detail screen; others open DeliveryDetailsActivity
                // with the id and the whole entity. Both use request code 1302 so that
                // onActivityResult can apply changes.
                if (deliveryOrderItemEntity.order_type == 2) {
                    DeliveryRunnerOrderDetailsActivity.launcherForResult(DeliveryPickUpFragment.this, deliveryOrderItemEntity, 1302);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("details_id", deliveryOrderItemEntity.orderid);
                    bundle.putSerializable("bean_item", deliveryOrderItemEntity);
                    IntentUtils.startActivityForResult(DeliveryPickUpFragment.this, DeliveryDetailsActivity.class,bundle, 1302);
                }
            }
        });

        // Pull-down restarts from page 0; load-more asks for mPage, which the last full response
        // has already advanced.
        pullToRefreshRecyclerView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                pullUp();
            }
        });
    }

    //已派送订单
    private void getSendOrderListThread() {
        if (!isLogin()) return;
        DeliveryHelper.getSendOrders(this, mLoginBean.id, 2, mPage);
    }

    //已送达
    private void getSendOrderRendThread(String orderId) {
        if (!isLogin()) return;
        // The progress dialog is closed at the top of dispatchNetResponse for every reply.
        showProgressDialog("正在为您努力提交数据中...");
        DeliveryHelper.getSendOrderRend(this, mLoginBean.id, orderId);
    }

    private boolean isLogin() {
        // The user is re-read on each call, so a login or logout since initWidget is picked up;
        // with no user the request is skipped.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void pullDown() {
        mPage = 0;
        getSendOrderListThread();
    }

    private void pullUp() {
        getSendOrderListThread();
    }

    @Override
    protected void dispatchNetResponse(String path, int Tag, String res, Object obj) {
        // Runs for every tag: it closes any progress dialog and clears the loading screen, and a
        // branch below may then show a no-data or failure view instead.
        cancelProgressDialog();
        loadSuccess();
        switch (Tag) {
            case 20484:
                isDataChange = false;
                pullToRefreshRecyclerView.onRefreshComplete();
                pullToRefreshRecyclerView.resetLoadState();
                if ("500".equals(path)) {
                    if (obj != null) {
                        DeliveryListBean deliveryListBean = (DeliveryListBean) obj;
                        if (deliveryListBean != null) {
                            // Only the first page replaces the list and refreshes the host's
                            // counters; later pages append.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                                if (null != mNumLstener) {
                                    order0 = deliveryListBean.order0;
                                    order1 = deliveryListBean.order1;
                                    order2 = deliveryListBean.order2;
                                    order3 = deliveryListBean.order3;
                                    mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                                }
                            }
                            // A page of 10 or more rows means more may follow. Example: 10 rows on
                            // page 0 set mPage to 1; a following load-more that returns 4 rows
                            // appends them and marks no more data.
                            if (deliveryListBean.list != null && deliveryListBean.list.size() >= 10) {
                                mPage++;
                            } else {
                                if (deliveryListBean.list != null && !deliveryListBean.list.isEmpty()) {
                                    pullToRefreshRecyclerView.setNoMoreData();
                                } else {
                                    if (mPage == 0) {
                                        loadNodata();
                                    } else {
                                        pullToRefreshRecyclerView.setNoMoreData();
                                    }
                                }
                            }
                            // Rows are appended after the paging decision, so mPage already points
                            // at the next page.
                            if (deliveryListBean.list != null) {
                                mDeliveryOrderList.addAll(deliveryListBean.list);
                            }
                            pullToRefreshRecyclerView.notifyDataChanged();
                        } else {
                            if (mPage == 0) {
                                loadNodata();
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }
                        }
                    } else {
                        if (mPage == 0) {
                            loadNodata();
                        } else {
                            pullToRefreshRecyclerView.setLoadFailed();
                        }
                    }
                } else if ("-1".equals(path)) {
                    // A failure on page 0 replaces the screen with the failure view; on a later
                    // page the shown rows stay and only the footer is flagged.
                    if (mPage == 0) {
                        loadFailure();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                } else {
                    if (mPage == 0) {
                        if (obj != null) {
                            loadNodata(obj.toString());
                        } else loadNodata();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                }
                break;
            case 20486:
                // On "500" the confirmed row is removed; if mGetPosition is -1, no confirmation is
                // pending and nothing changes.
                if ("500".equals(path)) {
                    if (mGetPosition != -1) {
                        // Notifies the removal and the rows that moved up. Removing index 2
                        // from 6 rows leaves 5, so the range is (2, 3). The range is skipped when
                        // the last row was removed.
                        mDeliveryOrderList.remove(mGetPosition);
                        pullToRefreshRecyclerView.notifyItemRemoved(mGetPosition);
                        if (mGetPosition != mDeliveryOrderList.size()) {
                            pullToRefreshRecyclerView.notifyItemRangeChanged(mGetPosition, mDeliveryOrderList.size() - mGetPosition);
                        }
                        mGetPosition = -1;
                        if (null != mNumLstener) {
                            // One order leaves the order2 count and joins order3, and both
                            // listener methods receive the new values.
                            order2--;
                            order3++;
                            mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                            mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                        }
                    }
                } else if (!StringUtils.isNullOrEmpty(res) && !res.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(res);
                        ToastUtils.showToast(mContext, object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public void LoadingFarlureClickCallBack() {
        // A retry uses the current mPage, so a failed first page reloads page 0.
        pullUp();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeliveryNumCallBack, or this cast throws
        // ClassCastException.
        mNumLstener = (DeliveryNumCallBack) activity;
    }

    public void isDataChange(){
        isDataChange = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code, and reads the changed order from the
        // "data" extra.
        switch (resultCode){
            case 1302:
                DeliveryOrderItemEntity item = (DeliveryOrderItemEntity) data.getSerializableExtra("data");
                changeData(item);
                break;
            default:
                break;
        }
    }

    private void changeData(DeliveryOrderItemEntity entity){
        if(entity != null){

            // cancelOrder 1 or 2 removes the first row with the same orderid and notifies the rows
            // that moved up; cancelOrder 1 stops there, while 2 still goes on to check
            // sender_status.
            if(entity.cancelOrder == 1 || entity.cancelOrder == 2){
                for (int i = 0; i < mDeliveryOrderList.size(); i++){
                    if(entity.orderid.equals(mDeliveryOrderList.get(i).orderid)){
                        mDeliveryOrderList.remove(i);
                        pullToRefreshRecyclerView.notifyItemRemoved(i);
                        if (i != mDeliveryOrderList.size()) {
                            pullToRefreshRecyclerView.notifyItemRangeChanged(i, mDeliveryOrderList.size() - i);
                        }
                        break;
                    }
                }
                if(entity.cancelOrder == 1){
                    return;
                }
            }

            // sender_status 3 moves one count from order2 to order3, as the delivered reply does,
            // but leaves the list untouched.
            switch (entity.sender_status){
                case 3:
                    if (null != mNumLstener) {
                        order2--;
                        order3++;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                    }
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initWidget neither branch runs, because isFirst and isCach are both false. The
        // first branch reloads from page 0 after isDataChange(); the second starts the first load
        // when the view was built while hidden.
        if(isVisibleToUser && isDataChange && isFirst){
            isFirst = true;
            mPage = 0;
            loading();
            getSendOrderListThread();
        }else if(isVisibleToUser && !isFirst && isCach){
            isFirst = true;
            loading();
            getSendOrderListThread();
        }
    }
}
