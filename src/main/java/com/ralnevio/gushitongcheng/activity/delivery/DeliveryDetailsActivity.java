/*
 * Shows one delivery order to a courier and moves it through the accept, pick-up and deliver
 * steps. initWidget reads the order id, an optional order item and a push type from the intent,
 * binds any item it already has, then requests the details. dispatchNetResponse receives every
 * network answer by request code, changes the shared itemEntity in place and calls setOrderDetails
 * again, so the screen always redraws from that one object. Taps on the bottom bar send the
 * request for the next step, chosen by sender_status, after a confirm dialog. Leaving through the
 * title-bar back button or the back key goes through setResultReturn, which hands the changed item
 * back to the caller only after a successful status change.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapPointActivity;
import com.ralnevio.gushitongcheng.activity.MapPointActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayODShopAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.MapPoint;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryDetailsBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//**外卖-接单详情
public class DeliveryDetailsActivity extends BaseTitleBarActivity {
    /**
     * Besides starting the detail request, the intent id is also what the cancel request sends,
     * not itemEntity.orderid.
     */
    public static final String DETAILS_ID = "details_id";  //  **入参接单Id

    /**
     * Intent key for a serialized DeliveryOrderItemEntity; when it is present the screen binds it
     * at once and asks the server with headFlag 0 instead of 1.
     */
    public static final String DETAILS_ITEM = "bean_item";

    /**
     * Intent key for an int push type; -1 means it was not supplied, and 5 makes setOrderDetails
     * hide the bottom action bar whatever the order state.
     */
    public static final String DELIVERY_PUSH_TYPE = "push_type";

    @BindView(id = R.id.tv_order_total, click = false)
    private TextView orderTotalTv;
    @BindView(id = R.id.tv_postage_money, click = false)
    private TextView postageMoneyTv;

    @BindView(id = R.id.tv_store_actual_payment, click = false)
    private TextView actualPaymentTv;
    @BindView(id = R.id.iListView_order_flag, click = false)
    private IListView flagInfoLv;
    @BindView(id = R.id.tv_consignee, click = false)
    private TextView consigneeTv;

    @BindView(id = R.id.tv_invoice, click = false)
    private TextView invoiceTv;

    /**
     * Label of the bottom action bar; setStatusInfo sets it to the next step the courier can take
     * for the current sender_status.
     */
    @BindView(id = R.id.tv_delivery_wait_btn, click = false)
    private TextView bottomTv;

    /**
     * Shown only for cash-on-delivery orders, with the cash amount to collect built from
     * actual_fee.
     */
    @BindView(id = R.id.tv_delivery_collect_money, click = false)
    private TextView cashGetTv;
    @BindView(id = R.id.tv_phone_number, click = false)
    private TextView phoneTv;

    @BindView(id = R.id.tv_store_name, click = true)
    private TextView storeNameTv;
    @BindView(id = R.id.tv_take_address, click = true)
    private TextView getAddressTv;
    @BindView(id = R.id.tv_send_address, click = true)
    private TextView sendAddressTv;
    @BindView(id = R.id.ratBar_discuss_level, click = false)
    private RatingBar discussRatBar;

    @BindView(id = R.id.tv_putorder_time, click = false)
    private TextView putorderTimeTv;

    @BindView(id = R.id.tv_send_already_time, click = false)
    private TextView sendAlreadyTimeTv;
    @BindView(id = R.id.tv_send_fee, click = false)
    private TextView sendFeeTv;
    /**
     * A new window is built on every showGetSuccedWindow call and closed by that call's delayed
     * runnable.
     */
    private PopupWindow noticePopupWindow;

    @BindView(id = R.id.tv_order_no, click = false)
    private TextView orderNoTv;
    @BindView(id = R.id.iListView_order, click = false)
    private IListView orderListLv;
    @BindView(id = R.id.tv_order_buy_number, click = false)
    private TextView orderBuyNumTv;

    @BindView(id = R.id.tv_order_state, click = false)
    private TextView orderStateTv;

    @BindView(id = R.id.tv_msg_information, click = false)
    private TextView msgInfoTv;
    @BindView(id = R.id.tv_call_msg, click = true)
    private TextView callMsgBtn;
    @BindView(id = R.id.tv_call, click = true)
    private TextView callphoneBtn;
    @BindView(id = R.id.tv_pay_succed_flag, click = false)
    private TextView paySuccedFlagTv;
    /**
     * Made visible only for orders whose order_type is 1, together with the planned-time and
     * countdown views below.
     */
    @BindView(id = R.id.iv_order_status, click = false)
    private ImageView takeFlagIv;

    /**
     * Receives the countdown text, the delivered time or "超时" for orders of type 1, depending on
     * the branch taken in setOrderDetails.
     */
    @BindView(id = R.id.tv_last_time, click = false)
    private TextView lastTimeTitle;
    @BindView(id = R.id.tv_already_send_flag, click = false)
    private TextView alreadTitleTv;
    @BindView(id = R.id.tv_already_send_time, click = false)
    private TextView alreadySendTitle;
    /**
     * Receives the fixed label "送达时间" once end_time is set.
     */
    @BindView(id = R.id.tv_last_time_count, click = false)
    private TextView lastTimeTv;

    @BindView(id = R.id.ll_delivery_send_status, click = false)
    private RelativeLayout sendRatLayout;
    /**
     * Clickable; widgetClick turns a tap into the confirm dialog for the next step of
     * sender_status.
     */
    @BindView(id = R.id.ll_delivery_details_bottom, click = true)
    private LinearLayout bottomLayout;

    @BindView(id = R.id.ll_delivery_address_layout, click = false)
    private RelativeLayout addressLayout;

    @BindView(id = R.id.tv_send_delivery_km, click = true)
    private TextView sendKmTv;
    @BindView(id = R.id.tv_take_delivery_km, click = true)
    private TextView quKmTv;
    /**
     * Made visible only while the order is accepted and DateUtils.isCancelable(accept_time) holds,
     * and hidden after pick-up, after delivery or after a failed cancel.
     */
    @BindView(id = R.id.iv_cancel_goods_btn, click = true)
    private ImageView cancelOrderIv;

    /**
     * Loaded from user preferences in initWidget; while it is null, none of the request methods
     * sends anything.
     */
    private LoginBean mLoginBean;
    /**
     * The single order object that every binding and every status change reads and writes; the
     * result intent returns it.
     */
    private DeliveryOrderItemEntity itemEntity;
    private String detailsId;
    /**
     * Passed to the detail request: 1 by default, 0 when the caller already supplied the order
     * item.
     */
    private int headFlag = 1;  // 0显示头部结果数据
    private int pushType = -1;
    /**
     * Set to true after any successful accept, pick-up, delivery or cancel; only then does
     * setResultReturn attach a result.
     */
    private boolean doStatus;//刷新列表

    /**
     * Copied from Constant.Location on each bind and used as the origin for both "去这里" distance
     * texts.
     */
    private double latitude;
    private double longitude;

    /**
     * Countdown for orders of type 1; it is cancelled before a new one is created, once a delivery
     * time exists, and in onDestroy, so two timers never write the same label.
     */
    private MyCountTimer time;
    /**
     * Created when the activity is constructed; it posts the success popup and its dismissal 1500
     * ms later.
     */
    private Handler mHandler = new Handler();

    /**
     * Reads all extras before the first setOrderDetails, because binding needs itemEntity and
     * pushType; when no item was passed, that first call does nothing and the screen fills in when
     * the detail answer arrives.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        detailsId = getIntent().getStringExtra(DETAILS_ID);
        itemEntity = (DeliveryOrderItemEntity) getIntent().getSerializableExtra(DETAILS_ITEM);
        if (null != itemEntity) {//已经有数据
            headFlag = 0;
        }
        pushType = getIntent().getIntExtra(DELIVERY_PUSH_TYPE, -1);
        // Must come before getDetailsThread, which sends nothing without a logged-in user.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initTitleBar();
        setOrderDetails();
        getDetailsThread();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_delivery_details);
    }

    private void initTitleBar() {
        setTitle("接单详情");
        // The title-bar back button goes through setResultReturn, so it returns the same result as
        // the back key.
        setmOnLeftClickListener(new OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                setResultReturn();
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String showStatus, int responseValue, String responseString, Object responseObj) {
        cancelProgressDialog();
        switch (responseValue) {

            case 20488:  //  **获取接单详情
                // Leaves the loading state before the result is looked at, so each of the three
                // outcomes below replaces it with content, an empty view or a failure view.
                loadSuccess();
                if ("500".equals(showStatus)) {
                    if (null != responseObj) {
                        DeliveryDetailsBean bean = (DeliveryDetailsBean) responseObj;
                        // The header replaces itemEntity as a whole, including an item passed
                        // through the intent, and the page is bound again; the sub list becomes
                        // the goods list.
                        if (null != bean.header) {
                            itemEntity = bean.header;
                            setOrderDetails();
                        }
                        if (null != bean.sub) {
                            TakeAwayODShopAdapter odShopAdapter = new TakeAwayODShopAdapter(this, bean.sub);
                            orderListLv.setAdapter(odShopAdapter);
                        }
                    } else {
                        // A success status with no parsed object is shown as the empty state.
                        loadNoData();
                    }
                } else if ("-1".equals(showStatus)) {
                    loadFailure();
                } else {
                    // msg stays null when the response is not JSON or has no "msg" key, and
                    // loadNoData then receives null.
                    String msg = null;
                    try {
                        JSONObject object = new JSONObject(responseString);
                        msg = object.getString("msg");
                    } catch (Exception e) {
                    }
                    loadNoData(msg);
                }
                break;
            case 20485:
                // Updates the local item to match an accepted order: sender_status 1, and
                // accept_time set to now so that isCancelable in setOrderDetails measures from
                // this moment; popup type 0 keeps the layout's own texts.
                if ("500".equals(showStatus)) {   //已接单
                    showGetSuccedWindow(0);
                    doStatus = true;
                    itemEntity.cancelOrder = 2;
                    itemEntity.accept_time = DateUtils.getCurrentTime();
                    itemEntity.sender_status = 1;
                    setOrderDetails();
                } else {
                    errorMsgHint(responseString);
                }
                break;
            case 20487:
                if ("500".equals(showStatus)) { //**配送员去取货
                    // After pick-up, sender_status 2 makes the bottom bar offer delivery and hides
                    // the cancel icon on the rebind.
                    itemEntity.sender_status = 2;
                    itemEntity.cancelOrder = 2;
                    doStatus = true;
                    showGetSuccedWindow(1);
                    setOrderDetails();
                } else {
                    errorMsgHint(responseString);
                }
                break;

            case 20486:  //  **送达成功
                if ("500".equals(showStatus)) {
                    // Setting end_time makes the type-1 branch stop the countdown and show the
                    // delivery time instead; the rebind also hides the bottom bar.
                    itemEntity.sender_status = 3;
                    itemEntity.cancelOrder = 2;
                    itemEntity.end_time = DateUtils.getCurrentTime();
                    doStatus = true;
                    showGetSuccedWindow(2);
                    setOrderDetails();
                } else {
                    errorMsgHint(responseString);
                }
                break;
            case 20489:  // **配送员取消订单
                if ("500".equals(showStatus)) {
                    // doStatus is set before onBackPressed, so the cancelled item, with
                    // cancelOrder 1, goes back to the caller through setResultReturn.
                    doStatus = true;
                    itemEntity.cancelOrder = 1;
                    ToastUtils.showToast(mContext, "取消订单成功！");
                    onBackPressed();
                } else {
                    try {
                        // The icon is hidden before the message is parsed, so it stays hidden even
                        // if the error text cannot be read.
                        cancelOrderIv.setVisibility(View.GONE);
                        JSONObject object = new JSONObject(responseString);
                        String msg = object.getString("msg");
                        ToastUtils.showToast(mContext, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Retry from the load-failure view sends the same detail request again, still with the current
     * headFlag.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        getDetailsThread();
    }

    /**
     * Shows the loading state and requests the details; the answer comes back to
     * dispatchNetResponse under code 20488.
     */
    private void getDetailsThread() {
        if (null != mLoginBean) {
            loading();
            DeliveryHelper.getSendOrderDetail(this, mLoginBean.id, detailsId, headFlag);
        }
    }

    /**
     * Shows the server's "msg" as a toast; if the response cannot be parsed, the error is only
     * logged and no toast appears.
     */
    private void errorMsgHint(String responseString) {  //  **错误提示信息
        try {
            JSONObject object = new JSONObject(responseString);
            String msg = object.getString("msg");
            ToastUtils.showToast(mContext, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses itemEntity.orderid, so itemEntity must not be null; widgetClick only gets here after
     * checking that.
     */
    private void getSendOrderAcceptThread() {    //  **配送员接单
        if (null != mLoginBean) {
            showProgressDialog("正在为您努力接单中...");
            DeliveryHelper.getSendOrderAccept(this, mLoginBean.id, itemEntity.orderid);
        }
    }

    private void getSendOrderGetThread() {  //  **配送员取货
        if (null != mLoginBean) {
            showProgressDialog("正在为您努力提交数据中...");
            // Besides the order id, sends the order_type and two null arguments.
            DeliveryHelper.getSendOrderGet(this, mLoginBean.id, itemEntity.orderid, itemEntity.order_type, null, null);
        }
    }

    private void getSendOrderRendThread() {  //**配送员确认送达
        if (null != mLoginBean) {
            showProgressDialog("正在为您努力提交数据中...");
            DeliveryHelper.getSendOrderRend(this, mLoginBean.id, itemEntity.orderid);
        }
    }

    private void cancelOrderThread() {  //  **配送员取消订单
        // The request is sent only from the confirm callback, and it uses the intent's detailsId;
        // the dialog is four fifths of the screen wide, for example 864 px on a 1080 px screen.
        ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5,
                true, true, "提示", "取消之后将无法对该订单重新接单，是否确定要取消？", "取消该订单", "不取消订单", -1, -1, new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        if (null != mLoginBean) {
                            showProgressDialog("正在为您取消订单中...");
                            DeliveryHelper.sendOrderCancel(DeliveryDetailsActivity.this, mLoginBean.id, detailsId);
                        }
                    }
                }, null);

    }

    /**
     * Runs at start, after the detail answer and after every state change, so it redraws the whole
     * page from itemEntity. The order of checks matters: order_status 6 with is_cmt 1 wins first,
     * then order_status 8, and only then sender_status. For example, order_status 6 with is_cmt 0
     * still goes through the sender_status switch.
     */
    private void setOrderDetails() {  //  **绑定页面数据
        if (null != itemEntity) {
            if (itemEntity.order_status == 6 && itemEntity.is_cmt == 1) {  //**已完成订单
                sendRatLayout.setVisibility(View.VISIBLE);
                sendAlreadyTimeTv.setText(itemEntity.transit_time + "分钟送达");
                // The score is halved and rounded for the rating bar: a transit_score of 7 gives
                // 3.5, which rounds to 4.
                discussRatBar.setRating(Math.round(itemEntity.transit_score / 2.0));
                orderStateTv.setText("订单状态: " + "已完成");
                bottomLayout.setVisibility(View.GONE);
            } else if (itemEntity.order_status == 8) {  //**订单被取消
                setStatusInfo("已取消", "已取消", View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                switch (itemEntity.sender_status) {
                    case 0:  //**未接单
                        setStatusInfo("待接单", "接单", View.GONE);
                        break;
                    case 1:  //**已接单
                        setStatusInfo("已接单", "取件", View.VISIBLE);
                        // Only shows the cancel icon; this is why the accept reply sets
                        // accept_time locally before rebinding.
                        if (DateUtils.isCancelable(itemEntity.accept_time)) {
                            cancelOrderIv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:  //**已取货
                        setStatusInfo("已取件", "送达", View.VISIBLE);
                        if (cancelOrderIv.getVisibility() == View.VISIBLE) {
                            cancelOrderIv.setVisibility(View.GONE);
                        }
                        break;
                    case 3:  //**已送达
                        setStatusInfo("已送达", "已送达", View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        if (cancelOrderIv.getVisibility() == View.VISIBLE) {
                            cancelOrderIv.setVisibility(View.GONE);
                        }
                        break;
                }
            }
            // Until the order is accepted, the name and phone are replaced with fixed masked text
            // and the remarks line is left untouched; after that the real consignee, mobile and,
            // when it is not empty, the remarks are shown.
            if (itemEntity.sender_status == 0) {
                consigneeTv.setText(Html.fromHtml(Util.getColorHtml("收货人　","xxxxx",getResources().getColor(R.color.text_three))));
                phoneTv.setText(Html.fromHtml(Util.getColorHtml("电　话　","xxxxxxxxx",getResources().getColor(R.color.text_three))));
            } else {
                consigneeTv.setText(Html.fromHtml(Util.getColorHtml("收货人　",itemEntity.consignee,getResources().getColor(R.color.text_three))));
                phoneTv.setText(Html.fromHtml(Util.getColorHtml("电　话　",itemEntity.mobile,getResources().getColor(R.color.text_three))));
                if (StringUtils.isEmpty(itemEntity.remarks)) {
                    msgInfoTv.setVisibility(View.GONE);
                } else {
                    msgInfoTv.setVisibility(View.VISIBLE);
                    msgInfoTv.setText(Html.fromHtml(Util.getColorHtml("备　注　", itemEntity.remarks,getResources().getColor(R.color.text_three))));
                }
            }
            if (!StringUtils.isEmpty(itemEntity.invoice_title)) {
                invoiceTv.setVisibility(View.VISIBLE);
                invoiceTv.setText(Html.fromHtml(Util.getColorHtml("发　票　",itemEntity.invoice_title,getResources().getColor(R.color.text_three))));
            }
            // Compares pay_way with PayWayType value 1, the cash-on-delivery case, to choose
            // between the cash line and the paid flag.
            if (itemEntity.pay_way.equals(PayWayType.fromValue(1).getValue())) {
                cashGetTv.setVisibility(View.VISIBLE);
                cashGetTv.setText(Html.fromHtml(Util.getColorMiddleHtml("货到付款订单  需收取", MathExtendUtil.formatMoney("" + itemEntity.actual_fee), "元现金", getResources().getColor(R.color.big_text))));
            } else {
                paySuccedFlagTv.setVisibility(View.VISIBLE);
            }
            // For orders of type 1, shows the planned time and then one of three things: the
            // delivered time, "超时" when the planned time has passed, or a live countdown.
            if (itemEntity.order_type == 1) { //预订单
                takeFlagIv.setVisibility(View.VISIBLE);
                lastTimeTitle.setVisibility(View.VISIBLE);
                alreadTitleTv.setVisibility(View.VISIBLE);
                alreadySendTitle.setVisibility(View.VISIBLE);
                lastTimeTv.setVisibility(View.VISIBLE);

                alreadySendTitle.setText(Util.formatTime(itemEntity.planned_time));
                if (!StringUtils.isEmpty(itemEntity.end_time)) { //已经送达
                    lastTimeTv.setText("送达时间");
                    if (null != time) {
                        time.cancelTimer();
                    }
                    lastTimeTitle.setText(Util.formatTime(itemEntity.end_time));
                    lastTimeTv.setTextColor(getResources().getColor(R.color.large_text));
                } else {
                    // The timeout check comes before the countdown, so a timer is never started
                    // for a planned time that has already passed.
                    if (DateUtils.isTimeout(itemEntity.planned_time)) {  //**超时
                        lastTimeTitle.setText("超时");
                        lastTimeTitle.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {  //**正常
                        long remainMillis = DateUtils.getRemainingTime(itemEntity.planned_time);
                        // The old timer is cancelled before a new one is made, because this method
                        // runs again on every status change.
                        if (null != time) {
                            time.cancelTimer();
                        }
                        time = new MyCountTimer(remainMillis, 10, remainMillis + "", 2);
                        time.startTimer();
                        time.setCountTimerCallBack(new MyCountTimer.CountTimerCallBack() {
                            @Override
                            public void onFinish(String status) {  //  **倒计时结束
                                lastTimeTitle.setText("超时");
                                lastTimeTitle.setTextColor(getResources().getColor(R.color.colorAccent));
                            }
                        });
                        time.setHourMinuteSecondCallBack(new MyCountTimer.HourMinuteSecondCallBack() {
                            @Override
                            public void onTick(String hour, String minute, String second) {
                                // Each tick writes hours, minutes and seconds, joined by colons,
                                // into the same label that onFinish later sets to "超时".
                                lastTimeTitle.setText(hour + ":" + minute + ":" + second);
                            }
                        });
                    }
                }
            } else {
                takeFlagIv.setVisibility(View.GONE);
                lastTimeTitle.setVisibility(View.GONE);
                alreadTitleTv.setVisibility(View.GONE);
                alreadySendTitle.setVisibility(View.GONE);
                lastTimeTv.setVisibility(View.GONE);
            }
            storeNameTv.setText(itemEntity.shop_name);
            getAddressTv.setText(itemEntity.shop_addr);
            sendAddressTv.setText(itemEntity.address);
            putorderTimeTv.setText(itemEntity.add_time);
            sendFeeTv.setText(Util.formatPrice(mContext,itemEntity.shipping_fee));
            // Reads the current position on every bind, so the distances reflect the location at
            // the time of the last redraw.
            latitude = Constant.Location.latitude;
            longitude = Constant.Location.longitude;
            // Coordinates that are zero in both parts count as missing and hide the distance link;
            // a single zero part still shows it.
            if (itemEntity.ulongitude == 0 && itemEntity.ulatitude == 0) {
                sendKmTv.setVisibility(View.GONE);
            } else {
                sendKmTv.setVisibility(View.VISIBLE);
                sendKmTv.setText("去这里" + Util.getDistanceText(longitude, latitude, itemEntity.ulongitude, itemEntity.ulatitude));
            }
            if (itemEntity.clongitude == 0 && itemEntity.clatitude == 0) {
                quKmTv.setVisibility(View.GONE);
            } else {
                quKmTv.setVisibility(View.VISIBLE);
                quKmTv.setText("去这里" + Util.getDistanceText(longitude, latitude, itemEntity.clongitude, itemEntity.clatitude));
            }
            orderNoTv.setText("订单号: " + itemEntity.order_no);
            orderBuyNumTv.setText("(" + itemEntity.goodscount + "个商品)");
            // Any fee that is not positive, negative values included, is shown as the literal
            // "0元".
            if (itemEntity.shipping_fee > 0) {
                postageMoneyTv.setText(MathExtendUtil.formatMoney("" + itemEntity.shipping_fee) + "元");
            } else {
                postageMoneyTv.setText("0元");
            }
            setCouponFlagList();
            orderTotalTv.setText(Html.fromHtml(Util.getColorHtml("订单总计 ",MathExtendUtil.formatMoney("" + itemEntity.total_fee) + "元",getResources().getColor(R.color.text_total))));
            actualPaymentTv.setText(Html.fromHtml(Util.getColorHtml("实付款 ",MathExtendUtil.formatMoney("" + itemEntity.actual_fee) + "元",getResources().getColor(R.color.text_total))));
            // Runs last, so a push type of 5 overrides every bottom-bar visibility set above.
            if (pushType == 5) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the discount tags from scratch on each bind, with at most three entries in this
     * order: coupon, full reduction, balance. For example, a coupon_fee of 5, a deduct_cost of 30
     * with a deduct_money of 10, and a balance of 0 give two tags, the coupon and the 30/10
     * reduction.
     */
    private void setCouponFlagList() {
        List<TakeAwayTypeFlagEntity> adapterList = new ArrayList<>();
        if (itemEntity.coupon_fee > 0) {
            TakeAwayTypeFlagEntity flagEntity = new TakeAwayTypeFlagEntity();
            flagEntity.type = 2; //0满减，1：折扣 2：优惠卷
            if (itemEntity.coupon_type == 1) {
                flagEntity.couponType = 1;
            }
            // The coupon tag stores coupon_fee as both the threshold and the amount taken off.
            flagEntity.enoughMoney = "" + itemEntity.coupon_fee;
            flagEntity.subtractMoney = "" + itemEntity.coupon_fee;
            adapterList.add(flagEntity);
        }

        // A full-reduction tag needs both the threshold and the amount to be non-zero.
        if (itemEntity.deduct_cost != 0 && itemEntity.deduct_money != 0) {
            TakeAwayTypeFlagEntity flagEntity = new TakeAwayTypeFlagEntity();
            flagEntity.type = 0; //0满减，1：折扣 2：优惠卷
            flagEntity.enoughMoney = "" + itemEntity.deduct_cost;
            flagEntity.subtractMoney = "" + itemEntity.deduct_money;
            adapterList.add(flagEntity);
        }
        // The balance tag, type 3, carries only an amount taken off, with no threshold.
        if (0 != itemEntity.balance) {
            TakeAwayTypeFlagEntity flagEntity = new TakeAwayTypeFlagEntity();
            flagEntity.type = 3; //0满减，1：折扣
            flagEntity.subtractMoney = "" + itemEntity.balance;
            adapterList.add(flagEntity);
        }
        TakeAwayTypeFalgAdapter adapter = new TakeAwayTypeFalgAdapter(this, adapterList);
        flagInfoLv.setAdapter(adapter);
    }

    /**
     * One call sets the status text and the bottom-bar label, and shows or hides both contact
     * buttons together; they stay hidden while the order is waiting to be accepted.
     */
    private void setStatusInfo(String statusText, String bottomText, int visible) {
        orderStateTv.setText("订单状态: " + statusText);
        bottomTv.setText(bottomText);
        callphoneBtn.setVisibility(visible);
        callMsgBtn.setVisibility(visible);
    }

    @Override
    public void widgetClick(View v) {
        // Every action goes through a confirm dialog, and only its confirm callback sends a
        // request; the dismiss button does nothing.
        switch (v.getId()) {
            case R.id.ll_delivery_details_bottom:   //  **接单/取件/送达
                if (null != itemEntity) {
                    // The next step comes from sender_status: 0 accepts, 1 picks up, 2 delivers; 3
                    // has no action, and its bar is hidden.
                    if (itemEntity.sender_status == 0) {
                        ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5,
                                true, true, "提示", "是否要接单!", "立即接单", "暂不接单", -1, -1, new DialogCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        getSendOrderAcceptThread();
                                    }
                                }, null);
                    } else if (itemEntity.sender_status == 1) {
                        ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5,
                                true, true, "提示", "是否已取件!", "已取件", "未取件", -1, -1, new DialogCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        getSendOrderGetThread();
                                    }
                                }, null);
                    } else if (itemEntity.sender_status == 2) {
                        String msgText;
                        // An order_status of 1 turns the delivery prompt into a warning that the
                        // user has not paid yet; cash-on-delivery orders also get the cash amount
                        // to collect added on a new line.
                        if (itemEntity.order_status == 1) {
                            msgText = " 用户还未支付，是否真的设置为已送达？";
                        } else {
                            msgText = "是否已送达!";
                        }
                        if (itemEntity.pay_way.equals(PayWayType.fromValue(1).getValue())) {  //  **货到付款
                            msgText = msgText + "\n货到付款订单需收取" + MathExtendUtil.formatMoney(itemEntity.actual_fee + "") + "元现金";
                        }
                        ODialog.showConfirmDialog(mContext, BaseApplication.screenWidth * 4 / 5,
                                true, true, "提示", msgText, "已送达", "未送达", -1, -1, new DialogCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        getSendOrderRendThread();
                                    }
                                }, null);
                    }
                }
                break;
            case R.id.tv_send_address:  //  **查看收货地址地图
            case R.id.tv_send_delivery_km:
                if (null != itemEntity) {
                    ArrayList<MapPoint> points = new ArrayList<>();
                    // The receiver's point is added only when its coordinates are not both zero;
                    // the courier's own position is always added last.
                    if (itemEntity.ulatitude != 0 || itemEntity.ulongitude != 0) {
                        MapPoint user = new MapPoint();
                        user.lat = itemEntity.ulatitude;
                        user.lng = itemEntity.ulongitude;
                        user.title = "收货地址";
                        user.address = itemEntity.address;
                        user.type = 1;
                        points.add(user);
                    }
                    MapPoint my = new MapPoint();
                    my.lat = Constant.Location.latitude;
                    my.lng = Constant.Location.longitude;
                    my.title = "我的位置";
                    my.type = 0;
                    points.add(my);
                    // Apps with APP_ID 61 or 157 open BBGMapPointActivity with string coordinate
                    // extras; all others get the MapPoint list.
                    if (Constant.APP_ID != 61 && Constant.APP_ID != 157) {
                        Intent intent = new Intent(this, MapPointActivity.class);
                        intent.putParcelableArrayListExtra("csl.map.lbs.point.arr", points);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, BBGMapPointActivity.class);
                        intent.putExtra("KEY_LAT_1", String.valueOf(Constant.Location.latitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(Constant.Location.longitude));
                        // These puts use the same keys as the two before them, so KEY_LAT_1 and
                        // KEY_LNG_1 end up carrying the shop's coordinates.
                        intent.putExtra("KEY_LAT_1", String.valueOf(itemEntity.clatitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(itemEntity.clongitude));
                        intent.putExtra("KEY_LAT_2", String.valueOf(itemEntity.ulatitude));
                        intent.putExtra("KEY_LNG_2", String.valueOf(itemEntity.ulongitude));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_take_delivery_km:  //  **查看取货地址地图
            case R.id.tv_take_address:
                if (null != itemEntity) {
                    ArrayList<MapPoint> points = new ArrayList<>();
                    // With no shop coordinates it shows a toast and breaks out of the switch, so
                    // no map is opened.
                    if (itemEntity.clatitude == 0 && itemEntity.clongitude == 0) {
                        ViewInject.toast("位置信息不正确");
                        break;
                    }
                    MapPoint shop = new MapPoint();
                    shop.lat = itemEntity.clatitude;
                    shop.lng = itemEntity.clongitude;
                    shop.title = "取货地址";
                    shop.address = itemEntity.shop_addr;
                    shop.type = 1;
                    points.add(shop);
                    MapPoint my = new MapPoint();
                    my.lat = Constant.Location.latitude;
                    my.lng = Constant.Location.longitude;
                    my.title = "我的位置";
                    my.type = 0;
                    points.add(my);
                    // The map is chosen by the same APP_ID rule as the receiver map, with the same
                    // extras.
                    if (Constant.APP_ID != 61 && Constant.APP_ID != 157) {
                        Intent intent = new Intent(this, MapPointActivity.class);
                        intent.putParcelableArrayListExtra("csl.map.lbs.point.arr", points);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, BBGMapPointActivity.class);
                        intent.putExtra("KEY_LAT_1", String.valueOf(Constant.Location.latitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(Constant.Location.longitude));
                        intent.putExtra("KEY_LAT_1", String.valueOf(itemEntity.clatitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(itemEntity.clongitude));
                        intent.putExtra("KEY_LAT_2", String.valueOf(itemEntity.ulatitude));
                        intent.putExtra("KEY_LNG_2", String.valueOf(itemEntity.ulongitude));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_call_msg: // **私信收货人
                if (null != itemEntity) {
                    // Opens a chat with the receiver as a PERSON sender, built from the order's
                    // user id, avatar and nickname.
                    Intent intent = new Intent(this, ChatMsgWindowActivity.class);
                    ChatGroupMsgEntity userInfo = new ChatGroupMsgEntity();
                    userInfo.setSenderId(itemEntity.user_id);
                    userInfo.setSenderIcon(itemEntity.uheadimage);
                    userInfo.setSenderName(itemEntity.unickname);
                    userInfo.setSenderType(IMMsgFromType.PERSON.getType());
                    intent.putExtra("KEY_CHATGROUPMSGENTITY", userInfo);
                    startActivity(intent);
                }
                break;
            case R.id.tv_call: //**电话联系
                if (null != itemEntity) {
                    // Offers to call the receiver's mobile after a confirm dialog.
                    DialogUtils.showCallPhoneDialog(this, itemEntity.mobile, "是否联系该收货人", "收货人电话", "是", "否");
                }
                break;
            case R.id.iv_cancel_goods_btn:
                cancelOrderThread();
                break;
            case R.id.tv_store_name:
                // Tapping the store name offers to call the shop's comtel number.
                if (null != itemEntity) {
                    DialogUtils.showCallPhoneDialog(this, itemEntity.comtel, null, "商家电话", null, null);
                }
                break;
        }
    }

    /**
     * Posted to the handler so the popup appears after the current work is done. doType 0 keeps
     * the layout's default texts, while 1 and 2 replace the message and hide the notice line. The
     * box is four fifths of the screen wide and four fifths of that tall: on a 1080 px screen that
     * is 864 by 691 px. It closes itself after 1500 ms.
     */
    private void showGetSuccedWindow(final int doType) {  //**修改成功提示
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View shareView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_get_succ, null);
                TextView msgTv = (TextView) shareView.findViewById(R.id.tv_smgfb_msg_style);
                TextView notfiyTv = (TextView) shareView.findViewById(R.id.tv_delivery_msg_notify);
                noticePopupWindow = new PopupWindow(shareView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                noticePopupWindow.setFocusable(true);
                noticePopupWindow.setOutsideTouchable(true);
                noticePopupWindow.update();
                noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (doType == 1) {
                    msgTv.setText("已成功取件!");
                    notfiyTv.setVisibility(View.GONE);
                } else if (doType == 2) {
                    msgTv.setText("已成功送达!");
                    notfiyTv.setVisibility(View.GONE);
                }
                LinearLayout linearLayout = (LinearLayout) shareView.findViewById(R.id.ll_share_main);
                int dialogWidth = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4f / 5f);
                int diaHeight = (int) (dialogWidth * 4f / 5f);
                linearLayout.getLayoutParams().width = dialogWidth;
                linearLayout.getLayoutParams().height = diaHeight;
                noticePopupWindow.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noticePopupWindow.dismiss();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setResultReturn sets the result and calls finish before the default back handling runs.
        setResultReturn();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer write into views after the activity is
        // destroyed.
        if (null != time) {
            time.cancelTimer();
        }
        super.onDestroy();
    }

    /**
     * Attaches result code 1302 with the updated item only when a status change succeeded;
     * otherwise it finishes without setting a result.
     */
    private void setResultReturn() {
        if (doStatus) {
            Intent intent = new Intent();
            intent.putExtra("data", itemEntity);
            setResult(1302, intent);
        }
        finish();
    }

    /**
     * Returns the address block bound from the layout.
     */
    public RelativeLayout getAddressLayout() {
        return addressLayout;
    }
}
