/*
 * Shows the courier's waiting delivery orders as a paged, pull-to-refresh list and lets the
 * courier accept one. Loads start from initWidget and the refresh listeners, go through
 * DeliveryHelper, and come back in dispatchNetResponse, which fills or clears the shared order
 * list and moves mPage forward. The four counters order0 to order3 are taken from the first page,
 * then shifted by one on each accept or returned detail result. Each change is reported to the
 * host activity through DeliveryNumCallBack.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 送货
 * 待送
 */
public class DeliveryWaitFragment extends BaseTitleBarFragment {
    /**
     * Host activity, set in onAttach; it receives the four counters whenever they change.
     */
    private DeliveryNumCallBack mNumLstener;
    /**
     * Runs the success popup and its delayed dismiss; its queue is cleared in onDestroyView so
     * neither runs after the view is gone.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.pull_to_refresh_recyclerView)
    AutoRefreshLayout pullToRefreshRecyclerView;

    private DeliveryInfoAdapter mDeliveryAdapter;
    /**
     * Backs the adapter directly, so every change here must be followed by a notify call on the
     * refresh layout.
     */
    private List<DeliveryOrderItemEntity> mDeliveryOrderList;

    private LoginBean mLoginBean;
    private PopupWindow noticePopupWindow;

    /**
     * Page to request next. It starts at 0, is reset to 0 by pull-down, and goes up by one only
     * when a page comes back with at least 10 rows.
     */
    private int mPage = 0;
    /**
     * Per-status order counts from the first page; order0 is the one taken down by one whenever an
     * order leaves this list, and another counter goes up by one.
     */
    private int order0,order1,order2,order3;
    /**
     * Row whose accept request is in flight; -1 means none, so an accept reply removes a row only
     * once.
     */
    private int mGetPosition = -1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = setContentView(inflater, viewGroup, R.layout.fragment_delivery_page);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // A stored login must exist here, because its id is read for this first request and for
        // every later one.
        this.mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initRecyclerView();
        loading();
        getSendOrderListThread(mLoginBean.id, mPage);
    }

    /**
     * 跑腿订单列表
     *
     * @param page
     */
    private void getSendOrderListThread(String delivery, int page) {
        // The third argument is fixed at 0 for every list request; only the courier id and the
        // page vary.
        DeliveryHelper.getSendOrders(this, delivery, 0, page);
    }

    private void getSendOrdersAcceptThread(String orderId) {
        // The dialog is closed in dispatchNetResponse, which cancels it first for every reply.
        showProgressDialog("正在为您努力接单中...");
        DeliveryHelper.getSendOrderAccept(this, mLoginBean.id, orderId);
    }

    private void initRecyclerView() {
        pullToRefreshRecyclerView.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        pullToRefreshRecyclerView.setItemSpacing(DensityUtils.dip2px(mContext, 0.0f));
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        pullToRefreshRecyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity entity = mDeliveryOrderList.get(position);
                // Orders of type 2 open the runner detail screen; all others open the general
                // detail screen with the order id and the whole entity. Both use 1302, so the
                // result comes back to onActivityResult.
                if (entity.order_type == 2){
                    DeliveryRunnerOrderDetailsActivity.launcherForResult(DeliveryWaitFragment.this,mDeliveryOrderList.get(position),
                            1302);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("details_id", mDeliveryOrderList.get(position).orderid);
                    bundle.putSerializable("bean_item", mDeliveryOrderList.get(position));
                    IntentUtils.startActivityForResult(DeliveryWaitFragment.this, DeliveryDetailsActivity.class, bundle, 1302);
                }
             }
        });

        mDeliveryAdapter.setOnDoingBtnListener(new DeliveryInfoAdapter.OnDoingBtnListener() {
            @Override
            public void onDoingBtnClick(final int position) {
                ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示",
                        "是否要接单!", "立即接单", "暂不接单", -1, -1,new DialogCallBack() {
                            @Override
                            public void onConfirm() {
                                // The position is saved only once the courier confirms, and it is
                                // read back when the accept reply arrives.
                                mGetPosition = position;
                                getSendOrdersAcceptThread(mDeliveryOrderList.get(position).orderid);
                            }
                        }, null);
            }
        });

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

    private boolean isLogin() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void pullDown() {
        // Going back to page 0 makes the next list reply clear the list and refresh the counters
        // before it adds rows.
        mPage = 0;
        getSendOrderListThread(mLoginBean.id, mPage);
    }

    private void pullUp() {
        // Requests mPage as it stands; the previous reply has already moved it past the last full
        // page.
        getSendOrderListThread(mLoginBean.id, mPage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeliveryNumCallBack; any other activity makes this cast
        // throw ClassCastException.
        mNumLstener = (DeliveryNumCallBack) activity;
    }

    @Override
    protected void dispatchNetResponse(String url, int what, String msg, Object response) {
        // Both run for every reply, whichever request it answers.
        cancelProgressDialog();
        loadSuccess();
        switch (what) {
            // List reply. The url argument carries a status: "500" is success, and "-1" or
            // anything else is a failure, shown as a full-screen state on page 0 and as a
            // load-more failure on later pages.
            case 20484:
                // Ends any pull or load-more animation before the result is applied.
                pullToRefreshRecyclerView.onRefreshComplete();
                pullToRefreshRecyclerView.resetLoadState();
                if ("500".equals(url)) {
                    if(response != null) {
                        DeliveryListBean data = (DeliveryListBean) response;
                        if (data != null) {
                            // Only a first page replaces the list and the counters; later pages
                            // append.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                                if (mNumLstener != null) {
                                    order0 = data.order0;
                                    order1 = data.order1;
                                    order2 = data.order2;
                                    order3 = data.order3;
                                    mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                                }
                                if (data.list == null || data.list.isEmpty()) {
                                    loadNodata();
                                }
                            }
                            // Ten or more rows means another page may exist. For example, page 0
                            // with 10 rows sets mPage to 1, so load-more asks for page 1; if that
                            // returns 4 rows, no-more-data is set and mPage stays 1.
                            if (data.list != null && data.list.size() >= 10) {
                                mPage = mPage + 1;
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }

                            if (data.list != null) {
                                mDeliveryOrderList.addAll(data.list);
                            }
                            pullToRefreshRecyclerView.notifyDataChanged();
                        } else {
                            if (mPage == 0) {
                                loadNodata();
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }
                        }
                    }else{
                        if (mPage == 0) {
                            loadNodata();
                        } else {
                            pullToRefreshRecyclerView.setLoadFailed();
                        }
                    }
                } else if ("-1".equals(url)) {
                    if (mPage == 0) {
                        loadFailure();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                } else {
                    if (mPage == 0) {
                        loadNodata();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                }
                break;

            // Accept reply. On success the row is dropped from this list and one order moves from
            // order0 to order1; for example, counts of 5 and 2 become 4 and 3.
            case 20485:
                if ("500".equals(url)) {
                    showGetSuccedWindow();
                    if (-1 != mGetPosition) {
                        // The removed row is taken out, then every row after it is refreshed. For example,
                        // removing index 2 of 5 leaves 4 rows and refreshes range (2, 2). Nothing
                        // is refreshed when the last row was removed.
                        mDeliveryOrderList.remove(mGetPosition);
                        pullToRefreshRecyclerView.notifyItemRemoved(mGetPosition);
                        if (mGetPosition != mDeliveryOrderList.size()) {
                            pullToRefreshRecyclerView.notifyItemRangeChanged(mGetPosition,mDeliveryOrderList.size() - mGetPosition);
                        }
                        // Reset so that a later reply cannot remove another row with an old
                        // position.
                        mGetPosition = -1;
                        if (mNumLstener != null) {
                            order0 = order0 - 1;
                            order1 = order1 + 1;
                            mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                            mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                        }
                    }
                } else {
                    try {
                        // On failure msg is read as JSON and its "msg" field shown; any parse
                        // error or missing field falls back to the generic toast.
                        JSONObject jsonObject = new JSONObject(msg);
                        ToastUtils.showToast(mContext, jsonObject.getString("msg"));
                    } catch (Exception e) {
                        ToastUtils.showToast(mContext, "操作失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showGetSuccedWindow() {
        // Posted through mHandler, so the popup and its dismiss share the queue that onDestroyView
        // clears.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_delivery_get_layout, null);
                noticePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                noticePopupWindow.setFocusable(true);
                noticePopupWindow.setOutsideTouchable(true);
                noticePopupWindow.update();
                // A background drawable is set so that touches outside the content can close the
                // popup.
                noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_linearlayout);
                // The card is 4/5 of the screen width and 4/5 as tall as it is wide: on a
                // 1080-pixel-wide screen, 864 by 691.
                int windowWidth = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4.0f / 5.0f);
                linearLayout.getLayoutParams().width = windowWidth;
                linearLayout.getLayoutParams().height = (int) (windowWidth * 4.0f / 5.0f);
                noticePopupWindow.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
                // Closes the popup after 1.5 seconds without any user action.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        noticePopupWindow.dismiss();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so only a detail screen that finishes
        // with 1302 and puts the entity under "data" updates this list.
        switch (resultCode) {
            case 1302:
                DeliveryOrderItemEntity temp = (DeliveryOrderItemEntity) data.getSerializableExtra("data");
                changeData(temp);
                break;

            default:
                break;
        }
    }

    /**
     * Applies an order returned from a detail screen. A cancelOrder of 1 or 2 removes the matching
     * row by orderid, with the same range refresh as an accept; 1 stops there, while 2 and all
     * other values go on to the counters.
     */
    private void changeData(DeliveryOrderItemEntity temp) {
        if (null != temp) {
            if(temp.cancelOrder == 1 || temp.cancelOrder == 2){
                for (int i = 0; i < mDeliveryOrderList.size(); i++){
                    if (temp.orderid.equals(mDeliveryOrderList.get(i).orderid)){
                        mDeliveryOrderList.remove(i);
                        pullToRefreshRecyclerView.notifyItemRemoved(i);
                        if (i != mDeliveryOrderList.size()) {
                            pullToRefreshRecyclerView.notifyItemRangeChanged(i,mDeliveryOrderList.size() - i);
                        }
                        break;
                    }
                }

                if(temp.cancelOrder == 1){
                    return;
                }
            }

            // A sender_status of 1, 2 or 3 moves one order from order0 to order1, order2 or order3
            // and reports it; other values leave the counters unchanged.
            switch (temp.sender_status) {
                case 1:
                    if (mNumLstener != null) {
                        order0 = order0 - 1;
                        order1 = order1 + 1;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                    }
                    break;
                case 2:
                    if (mNumLstener != null) {
                        order0 = order0 - 1;
                        order2 = order2 + 1;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                    }
                    break;
                case 3:
                    if (mNumLstener != null) {
                        order0 = order0 - 1;
                        order3 = order3 + 1;
                        mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                        mNumLstener.onDeliveryDataChangeListener(order0, order1, order2, order3);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending popup show or dismiss, so neither can touch the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        // A popup still open is closed here, since its delayed dismiss was just removed.
        if (noticePopupWindow != null && noticePopupWindow.isShowing()) {
            noticePopupWindow.dismiss();
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retries the request for the current mPage after a failed load.
        pullUp();
    }
}
