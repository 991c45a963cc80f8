/*
 * Lists the signed-in user's orders for one status tab, and lets the user delete unpaid orders or
 * confirm receipt of received ones. The status comes from the launch intent and picks the title,
 * the adapter type and which actions exist. Pull-down, load-more and retry all go through
 * getOrderListByUser, and every server reply comes back through dispatchNetResponse, keyed by
 * access code. That method fills or edits orderBeanList and then tells the list to redraw. A row
 * action stores its row index in mUpdateItemPosition so the later reply knows which row to remove,
 * and a local broadcast plus onResume keep the upload-task banner current from the task database.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.MineOrderAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.OrderRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatus;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//订单页面
public class MyOrderActivity extends BaseTitleBarActivity {
    /**
     * Intent extra key holding the order status to show; initWidget falls back to the to-be-paid
     * status when it is absent.
     */
    public static final String COME_CODE = "code";
    public static final int REQUESTCODE_ORDER_DETAIL = 1001;//订单详情startActivityForResult请求码

    private LoginBean mLoginBean;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Status tab being shown. It is -1 only until initWidget reads the intent. After that it must
     * be at least 1 and no more than the number of order_titles entries, because getType indexes
     * mTitles with it minus one.
     */
    private int orderStatus = -1;
    private List<OrderBean> orderBeanList;
    private MineOrderAdapter adapter;
    private String mTitleContent;
    private String[] mTitles;
    private Dialog mDialog;
    /**
     * Row index of the order whose delete or status change is in flight, or -1 for none. Only one
     * pending action is tracked, so a second action started before the first reply overwrites it.
     */
    private int mUpdateItemPosition = -1;

    /**
     * Zero-based page to request next; pullDown resets it to 0 and setData advances it only after
     * a full page.
     */
    private int page = 0;

    /**
     * Requests the current page for the current status; with no stored user or an empty id, the id
     * sent is "0". The reply arrives in dispatchNetResponse under access code 4609.
     */
    private void getOrderListByUser() {
        OrderRequestHelper.getOrderListByUser(this,
                mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id : "0",
                orderStatus, page);
    }

    /**
     * Records the row before sending, so the 4610 reply can remove it.
     */
    private void deleteOrderThread(String orderId, int position) {
        mUpdateItemPosition = position;
        OrderRequestHelper.deleteOrderStatus(this, orderId);
    }

    /**
     * Sends status value 6 for the order with the same "0" id fallback. The reply arrives under
     * 4611, where the row is removed only after the user confirms the result dialog.
     */
    private void updateOrderStatusThread(String orderId, int position) {
        mUpdateItemPosition = position;
        OrderRequestHelper.updateOrderStatus(this,
                mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id) ? mLoginBean.id : "0",
                orderId, 6);
    }

    /**
     * Also sets mTitleContent as a side effect. For orderStatus 1 the title is mTitles[0] and the
     * returned type is 0.
     */
    private int getType() {
        mTitleContent = mTitles[orderStatus - 1];
        return orderStatus - 1;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The stored user may be null; the request helpers then send id "0".
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mTitles = getResources().getStringArray(R.array.order_titles);
        orderStatus = getIntent().getIntExtra(COME_CODE, ProductOrderStatus.ToBePay.getStatus());
        getType();
        setTitle(mTitleContent);
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on each resume so the upload banner follows the current login;
        // with no user the banner is left as it was.
        LoginBean user = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (user != null) {
            initUploadTaskView(user.id);
        }
    }

    private void initView() {
        List<AppPaymentEntity> payments = mAppcation.getHomeResultBean().getmPaymentList();
        orderBeanList = new ArrayList<>();
        // The adapter is given orderBeanList, which this activity later clears, fills and trims in
        // place before calling notifyDataChanged.
        adapter = new MineOrderAdapter(mContext, orderBeanList, getType(), payments);
        mAutoRefreshLayout = ((AutoRefreshLayout) findViewById(R.id.listview_order));
        mAutoRefreshLayout.setItemSpacing(5);
        mAutoRefreshLayout.setAdapter(adapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getOrderListByUser();
            }
        });
        // The confirm-receipt button listener is attached only on the to-be-received tab; no other
        // tab gets this handler.
        if (orderStatus == ProductOrderStatus.TobeReceiver.getStatus()) {
            adapter.setSureOrderOnClickListener(new MineOrderAdapter.SureOrderOnClickListener() {
                @Override
                public void onSureOrderClick(int position, String orderId) {
                    String content = getString(R.string.confirmreccive_tips);
                    showDialog(content, position, orderId, ProductOrderStatus.TobeReceiver.getStatus());
                }
            });
        }
        adapter.setOrderItemClickListener(new MineOrderAdapter.OrderItemClickListener() {
            @Override
            public void onOrderItemClick(int parentPosition, int childPosition) {
                // parentPosition indexes orderBeanList; childPosition is not used here.
                OrderListDetailsActivity.launchActivityForResult(MyOrderActivity.this,
                        orderBeanList.get(parentPosition), REQUESTCODE_ORDER_DETAIL, false);
            }
        });
        // Long-click handling is attached before the first load so it is in place when rows
        // appear.
        setDialog();
        loading();
        // loading shows the page-level loading state, then pullDown sends the first request for
        // page 0.
        pullDown();
    }

    //下拉刷新
    private void pullDown() {
        // Starting over at page 0 makes setData clear the list when the reply comes. Clearing
        // mUpdateItemPosition keeps a reply for an older action from removing a row of the
        // reloaded list.
        page = 0;
        mUpdateItemPosition = -1;
        getOrderListByUser();
    }

    private void setData(List<OrderBean> beans) {

        // Only a first-page reply replaces the list; later pages append.
        if (page == 0) {
            orderBeanList.clear();
        }
        if (beans != null) {
            if (beans != null && beans.size() > 0) {
                orderBeanList.addAll(beans);
            } else {
                // An empty list is shown as a load failure for this page and then, being under 10
                // items, also ends paging.
                loadFailure(page);
            }
            // Ten items count as a full page. Example: page 0 returns 10 orders, so page becomes 1
            // and load-more stays on; if it returns 7, the list is marked as having no more data.
            if (beans.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            // A null list marks both the page and the list footer as failed.
            loadFailure(page);
            mAutoRefreshLayout.setLoadFailed();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    private void setDialog() {
        // Besides deleting on the to-be-paid tab, a long-click confirms receipt on the
        // to-be-received tab; on any other tab it does nothing.
        adapter.setOrderItemListener(new MineOrderAdapter.OrderItemListener() {
            @Override
            public void onOrderItemLongClick(int position, String orderId) {
                //待支付时执行删除操作
                if (orderStatus == ProductOrderStatus.ToBePay.getStatus()) {
                    String content = getString(R.string.delete_tips);
                    showDialog(content, position, orderId, ProductOrderStatus.ToBePay.getStatus());

                } else if (orderStatus == ProductOrderStatus.TobeReceiver.getStatus()) {
                    String content = getString(R.string.confirmreccive_tips);
                    showDialog(content, position, orderId, ProductOrderStatus.TobeReceiver.getStatus());
                }
            }
        });
    }

    /**
     * The status argument picks the action once the user confirms: to-be-paid deletes and
     * to-be-received confirms receipt. Only the confirm callback sends a request.
     */
    private void showDialog(String content, int position, String orderId, int status) {
        mDialog = DialogUtils.ComfirmDialog.showConfirmDialog(mContext, content, new DialogCallBack() {
            @Override
            public void onConfirm() {
                if (status == ProductOrderStatus.ToBePay.getStatus()) {
                    deleteOrderThread(orderId, position);
                } else if (status == ProductOrderStatus.TobeReceiver.getStatus()) {
                    updateOrderStatusThread(orderId, position);
                }
            }
        });
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String statusCode, int accessCode, String msg, Object object) {
        super.dispatchNetResponse(statusCode, accessCode, msg, object);
        // These steps run for every reply before the switch, so the branches below may replace the
        // success state with a no-data or failure state.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (accessCode) {
            case 4609://我的订单列表
                // "500" is the success code here and in the other cases, and "-1" takes the
                // failure path.
                if ("500".equals(statusCode)) {
                    if (object != null && object instanceof List) {
                        setData((List<OrderBean>) object);
                    } else {
                        loadNoData(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(statusCode)) {
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    // For any other code, a non-blank message object shows the generic no-data
                    // view and otherwise the page-aware one.
                    if (object != null && !StringUtils.isBlank(object.toString())) {
                        loadNoData();
                    } else {
                        loadNoData(page);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            case 4610://删除订单
                if ("500".equals(statusCode)) {
                    // The bounds check skips removal when no row was recorded or the index no
                    // longer fits the list.
                    if (mUpdateItemPosition >= 0 && mUpdateItemPosition < orderBeanList.size()) {
                        orderBeanList.remove(mUpdateItemPosition);
                    }
                    mAutoRefreshLayout.notifyDataChanged();
                    ViewInject.toast(getString(R.string.toast_deleteOK));
                } else if ("-1".equals(statusCode)) {
                    ViewInject.toast(getString(R.string.net_null));
                } else if (object != null && !StringUtils.isBlank(object.toString())) {
                    ViewInject.toast(mContext, object.toString());
                }
                // Cleared on every delete outcome so a later reply cannot reuse the index.
                mUpdateItemPosition = -1;
                break;
            case 4611://修改订单状态
                if (statusCode.equals("500")) {
                    TakeOrderStatusBean model = (TakeOrderStatusBean) object;
                    // Builds one line for each reward that is present, and zero amounts add
                    // nothing. Example: add_jifen 0 and add_empiric 20 give only the line with 20
                    // and the experience label. If no field is set, the tip dialog shows an empty
                    // message.
                    StringBuilder secondaryBulid = new StringBuilder();
                    if (model.coupon_count != 0 && !TextUtils.isEmpty(model.coupon_money)) {
                        secondaryBulid.append("已赠送您").append(MathExtendUtil.formatNumber(model.coupon_money)).append("元优惠劵").append(model.coupon_count)
                                .append("张!").append("\n");
                    }

                    if (model.add_jifen > 0) {
                        secondaryBulid.append("增加").append(model.add_jifen).append(Constant.TypeLable.jifenName).append("\n");
                    }
                    if (model.add_empiric > 0) {
                        secondaryBulid.append("增加").append(model.add_empiric).append("经验").append("\n");
                    }
                    if (model.add_money > 0) {
                        secondaryBulid.append("首单奖励").append(model.add_money).append(Constant.TypeLable.moneyName);
                    }
                    // The row is removed only when the user confirms this dialog, so the order
                    // stays listed until then.
                    DialogUtils.ComfirmDialog.showTipDialog(mContext, secondaryBulid.toString(), new DialogCallBack() {
                        @Override
                        public void onConfirm() {
                            if (mUpdateItemPosition >= 0 && mUpdateItemPosition < orderBeanList.size()) {
                                orderBeanList.remove(mUpdateItemPosition);
                            }
                            mAutoRefreshLayout.notifyDataChanged();
                            mUpdateItemPosition = -1;
                        }
                    });
                } else {
                    try {
                        // On failure msg is read as JSON with a "msg" field. A network failure (no
                        // msg) or a parse error is logged, and a network error toast is shown.
                        JSONObject array = new JSONObject(msg);
                        ViewInject.toast(array.getString("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewInject.toast(getString(R.string.net_null));
                    }
                    // On failure the order stays in the list and the pending row is cleared.
                    mUpdateItemPosition = -1;
                }
                break;
        }
    }


    /**
     * Listens for upload-service broadcasts. An item with status 2 and the order task type
     * triggers a fresh check of pending order uploads for that item's user.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (uploadItem.getStatus() == 2 &&
                        uploadItem.getType() == TaskType.ORDER.getType()) {
                    initUploadTaskView(uploadItem.getUserId());
                }
            }
        }
    };

    /*初始化任务执行状态view*/
    private void initUploadTaskView(String userId) {
        // A blank id skips the query and leaves the banner as it is.
        if (!StringUtils.isBlank(userId)) {
            List<TaskInfoEntity> uploadingTasks = TaskInfoDB.getInstance(mContext)
                    .queryUpLoadingTaskWithTaskByType(userId, TaskType.ORDER.getType());
            // Shows the banner when the query returns at least one order-type task for the user,
            // and hides it when the result is null or empty.
            if (uploadingTasks != null && !uploadingTasks.isEmpty()) {
                showUploadView(true);
            } else {
                showUploadView(false);
            }
        }
    }


}
