/*
 * Displays one takeaway order and lets the user pay for it, confirm receipt, review it, cancel it,
 * or contact the courier or merchant. The order comes either as a serialized bean in the intent or
 * is fetched by order and user id. Every screen section is drawn from the single orderBean field.
 * A full reload through updateOrder redraws all sections, while a status-only change through
 * updateOrderStatus redraws just the title bar, progress header and courier block. The Alipay
 * callback, the local broadcast receiver and the Stripe activity result all end in outOrderStatus,
 * whose reply comes back on updateHandler. Other requests reply through dispatchNetResponse.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapActivity;
import com.ralnevio.gushitongcheng.activity.CancelOrderResultActivity;
import com.ralnevio.gushitongcheng.activity.MapPointActivity;
import com.ralnevio.gushitongcheng.activity.StripePayActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayODShopAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.alipay.AliPayHelper;
import com.ralnevio.gushitongcheng.alipay.AliPayParam;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CancelEntity;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.MapPoint;
import com.ralnevio.gushitongcheng.data.find.AddOrderEntity;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.OrderRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.stripe.StripePayParam;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatusType;
import com.ralnevio.gushitongcheng.enums.TakeawayOrderStatusType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.KeFuDialog;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.wxapi.WXPay;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers that launch for a result get RESULT_OK with DATA_ORDERSTATUS and DATA_ORDERID from
 * back(). After a review they get result code 1010 with an int extra "code" of 1.
 */
public class TakeAwayOrderDetailsActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.order_header_mainLayout)
    FrameLayout orderHeaderMainView;
    @BindView(R.id.order_countDownTime_mainLayout)
    RelativeLayout countTimeLayout;
    @BindView(R.id.order_commit_btn)
    TextView commitBtnTv;
    @BindView(R.id.ListView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.order_general_info_mainLayout)
    RelativeLayout bottomBar;
    @BindView(R.id.order_consignee_tv)
    TextView consigneeTv;
    @BindView(R.id.order_phone_tv)
    TextView phoneTv;
    @BindView(R.id.order_address_tv)
    TextView addressTv;
    @BindView(R.id.order_code_tv)
    TextView orderNumberTv;
    @BindView(R.id.order_send_time_tv)
    TextView sendTimeTv;
    @BindView(R.id.order_remark_tv)
    TextView remarkTv;
    @BindView(R.id.order_invoice_tv)
    TextView invoiceTv;
    @BindView(R.id.order_pay_type_tv)
    TextView payTypeTv;
    @BindView(R.id.flowLayout)
    IListView orderNumberLv;
    @BindView(R.id.reach_money_tv)
    TextView reachMoneyTv;
    @BindView(R.id.flag_infolLayout)
    IListView flagInfoLv;
    @BindView(R.id.postage_money_tv)
    TextView postageMoneyTv;
    @BindView(R.id.order_total_tv)
    TextView orderTotalTv;
    @BindView(R.id.actual_payment_tv)
    TextView actualPaymentTv;
    @BindView(R.id.order_countDownTime)
    TextView countDownTimeTv;
    @BindView(R.id.order_sendStatu_noCountTimeLayout)
    LinearLayout nocountTimeLayout;
    @BindView(R.id.order_almostSend_tv)
    TextView alreadySendTv;
    @BindView(R.id.order_sender_mainView)
    LinearLayout senderMainView;
    @BindView(R.id.order_sender_nickName_tv)
    TextView senderNickNameTv;
    @BindView(R.id.order_sender_phone_tv)
    TextView senderPhoneTv;
    @BindView(R.id.to_store_tv)
    TextView toStoreTv;
    @BindView(R.id.order_detail_tv)
    TextView orderDetailsTv;
    @BindView(R.id.order_send_line_lay)
    View lineView1;
    @BindView(R.id.order_success_line_lay)
    View lineView2;
    @BindView(R.id.order_finish_line_lay)
    View lineView3;
    @BindView(R.id.order_receiver_time_tv)
    TextView orderReceiverTimeTv;
    @BindView(R.id.order_success_time_tv)
    TextView orderSuccedTimeTv;
    @BindView(R.id.order_success_in_time_tv)
    TextView orderSuccedInTimeTv;
    @BindView(R.id.order_complete_time)
    TextView orderCompleteTimeTv;
    @BindView(R.id.order_success_iv)
    ImageView orderSuccedInIv;
    @BindView(R.id.order_receiver_iv)
    ImageView orderReceiverIv;
    @BindView(R.id.order_finish_iv)
    ImageView orderCompleteIv;

    @BindView(R.id.order_send_time_value_tv)
    TextView orderReceiverTv;
    @BindView(R.id.order_success_time_value_tv)
    TextView orderSuccedInTv;
    @BindView(R.id.order_finish_time_value_tv)
    TextView orderCompleteTv;
    @BindView(R.id.order_send_phone_layout)
    LinearLayout callShopLayout;
    @BindView(R.id.order_send_chat_layout)
    LinearLayout callEsqLayout;

    /**
     * The order on screen. It stays null when launched through the id-only launcher, until the
     * fetch returns and updateOrder assigns it.
     */
    private TakeawayOrderBean orderBean;
    /**
     * The pay-deadline countdown. It is stopped before a new one replaces it, and again in
     * onDestroy, so it never outlives the screen.
     */
    private MyCountTimer time = null;
    private TakeAwayTypeFalgAdapter mTypeFlagAdapter;
    private List<TakeAwayTypeFlagEntity> mTypeFlagList;
    private TakeAwayODShopAdapter mODShopAdapter;
    /**
     * Listens on the local broadcast action "csl.find.shop.pay.succed.broadcast" for the WeChat
     * payment outcome. It is registered in initBroadcast and unregistered in onDestroy.
     */
    private PaySuccedBraodCastReceiver mCastReveiver;
    private LocalBroadcastManager weixinBroadcastManager;
    /**
     * Keys of the result bundle that back() hands to the launching activity.
     */
    public static final String DATA_ORDERSTATUS = "orderstatus";
    public static final String DATA_ORDERID = "orderid";
    /**
     * Request codes that onActivityResult tells apart. Any other request code falls through to the
     * branch that checks for result code 1010.
     */
    public static final int REQUESTCODE_STRIPE_PAY = 1001;
    public static final int REQUESTCODE_CANCELORDER = 1002;

    private LoginBean mLoginBean;
    private KeFuDialog dialog;
    /**
     * When true, the pay step starts by itself once an order passed in the intent is still unpaid.
     */
    private boolean isAutoPay;

    /**
     * Ids from the id-only launcher. They are used to fetch the order, and to refresh it while
     * orderBean is still null.
     */
    private String porderId;
    private String puserId;


    /**
     * Puts the order under "entity" and the auto-pay flag under "autopay", which are the keys
     * initData reads back.
     */
    static public void launcherForResult(Activity from, TakeawayOrderBean orderBean, int requestcode,boolean isAutoPay) {
        Intent intent = new Intent(from, TakeAwayOrderDetailsActivity.class);
        intent.putExtra("entity", orderBean);
        intent.putExtra("autopay",isAutoPay);
        from.startActivityForResult(intent, requestcode);
    }

    static public void launcher(Context ctx, TakeawayOrderBean orderBean,boolean isAutoPay) {
        Intent intent = new Intent(ctx, TakeAwayOrderDetailsActivity.class);
        intent.putExtra("entity", orderBean);
        intent.putExtra("autopay",isAutoPay);
        ctx.startActivity(intent);
    }

    /**
     * Sends no "entity" extra, so orderBean stays null and initWidget fetches the order by these
     * ids. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing copy of the activity in the task.
     */
    static public void launcher(Context ctx, String orderId,String userId) {
        Intent intent = new Intent(ctx, TakeAwayOrderDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userid", userId);
        intent.putExtra("orderid", orderId);
        ctx.startActivity(intent);
    }


    @Override
    public void setRootView() {
        // The layout must be set before ButterKnife binds, or the @BindView fields would find no
        // views.
        setContentView(R.layout.activity_takeaway_order_details_lay);
        ButterKnife.bind(this);
    }


    /**
     * Reads mLoginBean, orderBean and the ids that initData fills, so initData must already have
     * run. With an order from the intent, the screen is drawn at once. Otherwise a progress dialog
     * shows until the fetch reply reaches updateOrder.
     */
    @Override
    public void initWidget() {
        initTitleBar();
        initScrollView();
        initBroadcast();
        if (orderBean != null) {
            // Gives an order without a user id the logged-in user's id, so later refresh requests
            // have one to send.
            if(StringUtils.isNullOrEmpty(orderBean.user_id))orderBean.user_id=mLoginBean.id;
           displayData();
           // Auto-pay is only tried on this path. An order that arrives through the fetch reply
           // never triggers it.
           autoToPay(orderBean);

        } else {
            showProgressDialog();
            getOutOrderDetail(puserId,porderId);
        }
    }



    /**
     * Loads the logged-in user from preferences and the launch extras. isAutoPay defaults to false
     * when the extra is missing.
     */
    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        orderBean = (TakeawayOrderBean) getIntent().getSerializableExtra("entity");
        porderId=getIntent().getStringExtra("orderid");
        puserId= getIntent().getStringExtra("userid");
        isAutoPay = getIntent().getBooleanExtra("autopay",false);
    }

    /**
     * 自动支付
     * @param bean
     */
    private void autoToPay(TakeawayOrderBean bean) {
        // The check here uses ProductOrderStatusType.ToBePay. commit() then starts a payment only
        // if order_status also equals TakeawayOrderStatusType.ToBePay and pay_way is one of
        // alipay, weixin or stripe.
        if(bean != null && this.isAutoPay && bean.order_status == ProductOrderStatusType.ToBePay.getValue()) {
            commit();
        }
    }

    /**
     * initOrderDetailInfo also builds the discount list through initFlagInfo. updateOrder runs the
     * same four steps after first rebuilding the title bar.
     */
    private void displayData() {
        initOrderSendStatu();
        initOrderDetailInfo();
        initOrderInfo();
        initSenderInfo();
    }

    /**
     * The dispatchNetResponse branch for tag 5656 is the one that casts its object to
     * TakeawayOrderBean and passes it to updateOrder. That branch also ends the pull-to-refresh.
     */
    private void getOutOrderDetail(String uid,String oid) {
        TakeAwayRequestHelper.getOutOrderDetail(this,uid,oid, 1);
    }

    /**
     * A LocalBroadcastManager only delivers broadcasts sent inside this app's process.
     */
    private void initBroadcast() {
        mCastReveiver = new PaySuccedBraodCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("csl.find.shop.pay.succed.broadcast");
        weixinBroadcastManager = LocalBroadcastManager.getInstance(this);
        weixinBroadcastManager.registerReceiver(mCastReveiver, filter);
    }

    /**
     * Fills two lists: the ordered goods from orderBean.sub, and the discount rows. Row type 0 is
     * a spend-and-save reduction, added only when both deduct_cost and deduct_money are non-zero.
     * Type 2 is a coupon and type 3 is balance used. The rows appear in that order, and each is
     * added only when its values are present.
     */
    private void initFlagInfo() {
        mODShopAdapter = new TakeAwayODShopAdapter(this, orderBean.sub);
        orderNumberLv.setAdapter(mODShopAdapter);
        mTypeFlagList = new ArrayList<>();
        boolean isSubOrder = false;
        TakeAwayTypeFlagEntity entity;
        // isSubOrder records that the reduction applies, so a discount coupon is then worked out
        // on the total after the reduction.
        if (orderBean.deduct_cost != 0 && orderBean.deduct_money != 0) {
            isSubOrder = true;

            entity = new TakeAwayTypeFlagEntity();
            entity.type = 0;
            entity.enoughMoney = orderBean.deduct_cost + "";
            entity.subtractMoney = orderBean.deduct_money + "";
            mTypeFlagList.add(entity);
        }

        if (!TextUtils.isEmpty(orderBean.coupon_name) && !TextUtils.isEmpty(orderBean.coupon_fee)) {
            entity = new TakeAwayTypeFlagEntity();
            entity.type = 2;

            // coupon_type must be a numeric string here, or Integer.valueOf throws. Type 1 is a
            // discount coupon. Any other type is shown as a fixed amount equal to coupon_fee.
            if (Integer.valueOf(orderBean.coupon_type) == 1) {
                entity.couponType = 1;
                entity.enoughMoney = "" + orderBean.coupon_discount;
                // The rate off is (10 − discount) × 0.1. A discount of 8 gives 0.2. With
                // ordertotal 50 and deduct_money 10 the saving is (50 − 10) × 0.2 = 8. Without the
                // reduction it is 50 × 0.2 = 10.
                double rate = MathExtendUtil.multiply(MathExtendUtil.subtract(10, Double.valueOf("" + orderBean.coupon_discount)), 0.1);
                if (isSubOrder)
                    entity.subtractMoney = "" + MathExtendUtil.multiply(MathExtendUtil.subtractString("" + orderBean.ordertotal, "" + orderBean.deduct_money), rate);
                else
                    entity.subtractMoney = MathExtendUtil.multiplyFloat(orderBean.ordertotal, rate) + "";

            } else {
                entity.enoughMoney = orderBean.coupon_fee;
                entity.subtractMoney = orderBean.coupon_fee;
            }

            mTypeFlagList.add(entity);
        }

        if (orderBean.balance != 0) {
            entity = new TakeAwayTypeFlagEntity();
            entity.type = 3;
            entity.subtractMoney = "" + orderBean.balance;
            mTypeFlagList.add(entity);
        }

        // The spend-and-get-coupon line shows whenever return_cost is non-zero. Its text is only
        // set when the total reaches return_cost, so below that threshold the view keeps its
        // earlier text.
        if (orderBean.return_cost != 0) {
            reachMoneyTv.setVisibility(View.VISIBLE);

            if (orderBean.ordertotal >= (float) orderBean.return_cost) {
                // The coupon count is floor(ordertotal / return_cost), capped so that count ×
                // return_money stays within return_money_max. Example: ordertotal 95 and
                // return_cost 30 give 3. With return_money 5 and a maximum of 10, 15 is over 10,
                // so the count drops to 10 / 5 = 2. The text then reads spend 60, get a 5 yuan
                // coupon, 2 of them.
                int reach = (int) Math.floor(orderBean.ordertotal / orderBean.return_cost);
                if (orderBean.return_money * reach > orderBean.return_money_max)
                    reach = (int) Math.floor(orderBean.return_money_max / orderBean.return_money);
                reachMoneyTv.setText("满" + MathExtendUtil.formatMoney("" + orderBean.return_cost * reach) + "返" + MathExtendUtil.formatMoney("" + orderBean.return_money) + "元优惠券" + reach + "张,下次购买即可使用!");
            }
        } else
            reachMoneyTv.setVisibility(View.GONE);
        mTypeFlagAdapter = new TakeAwayTypeFalgAdapter(this, mTypeFlagList);
        flagInfoLv.setAdapter(mTypeFlagAdapter);
    }

    /**
     * Util.formatColorHtml yields HTML that Html.fromHtml turns into styled text, with the amount
     * coloured primaryColor. Totals are only written when present. Shipping falls back to "0元".
     */
    private void initOrderDetailInfo() {
        toStoreTv.setText(orderBean.shop_name);
        if (!TextUtils.isEmpty(orderBean.total_fee))
            orderTotalTv.setText(Html.fromHtml(Util.formatColorHtml("订单总计 ", MathExtendUtil.formatMoney(orderBean.total_fee) + "元", getResources().getColor(R.color.primaryColor))));
        if (!TextUtils.isEmpty(orderBean.actual_fee))
            actualPaymentTv.setText(Html.fromHtml(Util.formatColorHtml("实付款 ", MathExtendUtil.formatMoney(orderBean.actual_fee) + "元", getResources().getColor(R.color.primaryColor))));
        if (!TextUtils.isEmpty(orderBean.shipping_fee))
            postageMoneyTv.setText(MathExtendUtil.formatMoney(orderBean.shipping_fee) + "元");
        else
            postageMoneyTv.setText("0元");
        if (orderBean.sub != null)
            orderDetailsTv.setText(Html.fromHtml(Util.formatColorHtml("订单详情", "(" + orderBean.goodscount + "个商品)", mContext.getResources().getColor(R.color.primaryColor))));

        initFlagInfo();
    }

    /**
     * Each field is written only when its value is non-empty. On a refresh, a field that has
     * become empty keeps its previous text.
     */
    private void initOrderInfo() {
        if (!TextUtils.isEmpty(orderBean.consignee))
            consigneeTv.setText("收货人: " + orderBean.consignee);
        if (!TextUtils.isEmpty(orderBean.mobile))
            phoneTv.setText("电\t\t话: " + orderBean.mobile);
        if (!TextUtils.isEmpty(orderBean.address))
            addressTv.setText("地\t\t址: " + orderBean.address);
        if (!TextUtils.isEmpty(orderBean.order_no))
            orderNumberTv.setText("订单编号:\t" + orderBean.order_no);
        if (!TextUtils.isEmpty(orderBean.remarks))
            remarkTv.setText("备\t\t注:\t" + orderBean.remarks);
        if (!TextUtils.isEmpty(orderBean.planned_time))
            sendTimeTv.setText("送达时间:\t" + orderBean.planned_time);
        // The invoice line is only made visible here and never hidden, so it stays visible once an
        // order with an invoice title has been shown.
        if (!TextUtils.isEmpty(orderBean.invoice_title)) {
            invoiceTv.setText("发票抬头:\t" + orderBean.invoice_title);
            invoiceTv.setVisibility(View.VISIBLE);
        }
        // An actual_fee that parses to zero means the order was paid fully from balance. An empty
        // actual_fee, or a non-zero one, shows the gateway instead. A non-empty value must be
        // numeric for Double.valueOf.
        if (StringUtils.isNullOrEmpty(orderBean.actual_fee)||Double.valueOf(orderBean.actual_fee)!=0) {
            // Maps each payment entry's name to its display title, so alipay, weixin and stripe
            // show the titles from the app's payment list.
            HomeResultBean bean = mAppcation.getHomeResultBean();
            HashMap<String, String> map = new HashMap<>();
            if (bean != null) {
                List<AppPaymentEntity> list = bean.getmPaymentList();
                if (list != null) {
                    for (AppPaymentEntity entity : list) {
                        map.put(entity.name, entity.title);
                    }
                }
            }

            // pay_way must not be null here. A value other than the four handled leaves the
            // pay-type text as it was.
            if (orderBean.pay_way.equals("alipay"))
                payTypeTv.setText("付款方式:\t" + map.get("alipay"));
            else if (orderBean.pay_way.equals("weixin"))
                payTypeTv.setText("付款方式:\t" + map.get("weixin"));
            else if (orderBean.pay_way.equals("cash"))
                payTypeTv.setText("付款方式:\t当面付款");
            else if (orderBean.pay_way.equals("stripe"))
                payTypeTv.setText("付款方式:\t" + map.get("stripe"));
        } else
            payTypeTv.setText("付款方式:\t余额支付");
    }

    /**
     * Picks the header for the current status. An unpaid order gets the countdown and the pay
     * button. Waiting or cash orders show the progress steps at "accepted" when accept_time is
     * set, otherwise at none. Sent and finished orders show their steps. Refund-applying and
     * cancelled orders swap the header for a one-line refund status.
     */
    private void initOrderSendStatu() {
        if (orderBean.order_status == TakeawayOrderStatusType.ToBePay.getValue()) {
            countTimeLayout.setVisibility(View.VISIBLE);
            nocountTimeLayout.setVisibility(View.GONE);
            commitBtnTv.setText("立即支付");
            // DateUtils.getPayRemainTime returns the literal "false" once the pay window has
            // passed, and the bottom bar is then hidden. Any other value must parse as a long for
            // the timer.
            String sTime = DateUtils.getPayRemainTime(orderBean.add_time);
            if (sTime.equals("false")) {
                bottomBar.setVisibility(View.GONE);
            } else {
                countDownTimeTv.setTag(sTime);
                // Stops any running timer first, so a refresh never leaves two timers writing to
                // countDownTimeTv.
                if (time != null)
                    time.stopCount();
                time = new MyCountTimer(Long.parseLong(sTime), 10l, sTime, 2);
                time.startCount();
                time.setTextView(countDownTimeTv);
                // When the countdown ends, the bar holding the pay button is hidden, so an expired
                // order can no longer be paid from here.
                time.setCountTimerCallBack(new MyCountTimer.CountTimerCallBack() {
                    @Override
                    public void onTimeEnd(String str) {
                        bottomBar.setVisibility(View.GONE);
                    }
                });
            }
        } else if(orderBean.order_status == TakeawayOrderStatusType.ToBeSend.getValue()||orderBean.order_status == TakeawayOrderStatusType.Cash.getValue()) {
            countTimeLayout.setVisibility(View.GONE);
            nocountTimeLayout.setVisibility(View.VISIBLE);
            if(!StringUtils.isNullOrEmpty(orderBean.accept_time)) {
                initOrderStatus(2);
            } else {
                initOrderStatus(-1);
            }
        }else  if(orderBean.order_status == TakeawayOrderStatusType.Sended.getValue()) {
            initOrderStatus(0);
        }else  if(orderBean.order_status == TakeawayOrderStatusType.Finish.getValue()) {
            initOrderStatus(1);
        }else if(orderBean.order_status==TakeawayOrderStatusType.Applying.getValue()||orderBean.order_status==TakeawayOrderStatusType.Cancel.getValue()) {

            // bottomBar is only ever hidden in this class. Once a status hides it, it stays hidden
            // while this activity lives.
            bottomBar.setVisibility(View.GONE);
            orderHeaderMainView.setVisibility(View.GONE);

            alreadySendTv.setVisibility(View.VISIBLE);

            // Replaces the text view's layout params so it has no top margin once the header above
            // it is gone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            alreadySendTv.setLayoutParams(params);

            if(orderBean.order_status==TakeawayOrderStatusType.Applying.getValue()) {
                alreadySendTv.setText("取消/退款状态:  申请中");
            }else {
                alreadySendTv.setText("取消/退款状态:  已取消");
            }

        }
    }

    /**
     * Draws the four-step progress header of placed, accepted, sent and completed. Type −1
     * highlights no step, 2 highlights accepted, 0 highlights through sent, and 1 highlights all
     * steps. Each step's time comes from add_time, accept_time, sent_time and finish_time.
     */
    private void initOrderStatus(int type) {
        switch (type){
            case -1://无选中
                orderReceiverIv.setImageResource(R.drawable.order_receiver_nor_icon);
                orderSuccedInIv.setImageResource(R.drawable.order_succed_in_nor_icon);
                orderCompleteIv.setImageResource(R.drawable.order_complete_sel_icon);

                lineView1.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));
                lineView2.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));
                lineView3.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));

                orderSuccedInTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));
                orderCompleteTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));
                orderReceiverTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));

                alreadySendTv.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                orderSuccedTimeTv.setText(DateUtils.formatTime(orderBean.add_time));

                break;
            case 0://配送中
                orderReceiverIv.setImageResource(R.drawable.order_receiver_sel_icon);
                orderSuccedInIv.setImageResource(R.drawable.order_succed_in_sel_icon);
                orderCompleteIv.setImageResource(R.drawable.order_complete_sel_icon);

                lineView1.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));
                lineView2.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));
                lineView3.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));

                orderReceiverTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));
                orderSuccedInTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));
                orderCompleteTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));

                alreadySendTv.setVisibility(View.VISIBLE);

                orderSuccedTimeTv.setText(DateUtils.formatTime(orderBean.add_time));
                orderReceiverTimeTv.setText(DateUtils.formatTime(orderBean.accept_time));
                orderSuccedInTimeTv.setText(DateUtils.formatTime(orderBean.sent_time));

                break;
            case 1://完成
                orderReceiverIv.setImageResource(R.drawable.order_receiver_sel_icon);
                orderSuccedInIv.setImageResource(R.drawable.order_succed_in_sel_icon);
                orderCompleteIv.setImageResource(R.drawable.order_complete_icon);

                lineView1.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));
                lineView2.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));
                lineView3.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));

                orderReceiverTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));
                orderSuccedInTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));
                orderCompleteTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));

                alreadySendTv.setVisibility(View.GONE);

                orderSuccedTimeTv.setText(DateUtils.formatTime(orderBean.add_time));
                orderReceiverTimeTv.setText(DateUtils.formatTime(orderBean.accept_time));
                orderSuccedInTimeTv.setText(DateUtils.formatTime(orderBean.sent_time));
                orderCompleteTimeTv.setText(DateUtils.formatTime(orderBean.finish_time));

                // An is_cmt of 0 or 2 turns the bottom button into "review order". commit() uses
                // the same test to open the review screen. Any other value hides the bar.
                if (orderBean.is_cmt == 0 || orderBean.is_cmt == 2) {
                    commitBtnTv.setText("评价订单");
                } else {
                    bottomBar.setVisibility(View.GONE);
                }

                break;
            case 2://接单
                orderReceiverIv.setImageResource(R.drawable.order_receiver_sel_icon);
                orderSuccedInIv.setImageResource(R.drawable.order_succed_in_nor_icon);
                orderCompleteIv.setImageResource(R.drawable.order_complete_sel_icon);

                lineView1.setBackgroundColor(mContext.getResources().getColor(R.color.primaryColor));
                lineView2.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));
                lineView3.setBackgroundColor(mContext.getResources().getColor(R.color.divideColor));

                orderSuccedInTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));
                orderCompleteTv.setTextColor(mContext.getResources().getColor(R.color.divideColor));
                orderReceiverTv.setTextColor(mContext.getResources().getColor(R.color.primaryNormalColor));

                alreadySendTv.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);

                orderSuccedTimeTv.setText(DateUtils.formatTime(orderBean.add_time));
                orderReceiverTimeTv.setText(DateUtils.formatTime(orderBean.accept_time));

                break;
        }
    }

    /**
     * Only pulling from the top triggers a refresh. The reply arrives on tag 5656, which calls
     * onRefreshComplete.
     */
    private void initScrollView() {
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Prefers the order's own user id, falling back to the logged-in user. The
                        // id-only launch refreshes with its launch ids until an order has loaded.
                        if(orderBean != null) {
                            String uid = mLoginBean.id;
                            if(!StringUtils.isNullOrEmpty(orderBean.user_id))uid = orderBean.user_id;
                            getOutOrderDetail(uid,String.valueOf(orderBean.orderid));
                        }else {
                            getOutOrderDetail(puserId,porderId);
                        }
                    }
                });
    }

    /**
     * The courier block appears only when the order has a sender with a non-null id.
     */
    private void initSenderInfo() {
        if (orderBean != null && orderBean.sender != null && orderBean.sender.getId() != null) {
            senderMainView.setVisibility(View.VISIBLE);
            senderNickNameTv.setText(orderBean.sender.getNickName());
            senderPhoneTv.setText(orderBean.sender.getPhone());
        } else {
            senderMainView.setVisibility(View.GONE);
        }
    }

    /**
     * Finished, cancelled and refund-applying orders get the title bar without a right button.
     * Every other status, including unpaid, gets the cancel title bar. It is rebuilt after each
     * status change, so the button follows the order's current state.
     */
    private void initTitleBar() {
        PublicTitleBarBuilder builder = null;
        if(orderBean != null) {
             if(orderBean.order_status == TakeawayOrderStatusType.Finish.getValue()||orderBean.order_status == TakeawayOrderStatusType.Cancel.getValue()
                     ||orderBean.order_status==TakeawayOrderStatusType.Applying.getValue()) {
                 builder = TitleBarUtils.createOrderDetailsTitleBar(this, titleBar);
                 builder.setRightHidden(true);
             }else {
                 builder = TitleBarUtils.createOrderDetailsCancelTitleBar(this, titleBar);
                 builder.setRightHidden(false);
             }
        }else {
            builder = TitleBarUtils.createOrderDetailsTitleBar(this, titleBar);
            builder.setRightHidden(true);
        }
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onLeftClick(View view, Object... objects) {
                back();
            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... objects) {
                  // An unpaid order is cancelled directly after a confirm dialog. The tag 4613
                  // branch of dispatchNetResponse is the one that then marks it cancelled. Other
                  // statuses go to CancelOrderResultActivity, and onActivityResult sets Applying
                  // when the returned order id matches.
                  if(orderBean.order_status == TakeawayOrderStatusType.ToBePay.getValue()) {
                      ODialog.showConfirmDialog(TakeAwayOrderDetailsActivity.this, BaseApplication.screenWidth * 4 / 5, true, true, "提示", "您是否取消该订单!", "确定", "取消", -1, -1, new DialogCallBack() {
                          @Override
                          public void onConfirm() {
                              showProgressDialog("订单取消中...");
                              OrderRequestHelper.cancelOrder(TakeAwayOrderDetailsActivity.this,mLoginBean.id, orderBean.orderid);
                          }
                      }, null);
                  }else {
                      CancelEntity entity = new CancelEntity();
                      entity.setOrderId(orderBean.orderid);
                      entity.setUserId(mLoginBean.id);
                      CancelOrderResultActivity.launchActivityForResult(TakeAwayOrderDetailsActivity.this,entity,REQUESTCODE_CANCELORDER);
                  }
            }
        });
    }


    /**
     * Sets RESULT_OK with the current status and id, so the caller can update its list. Without an
     * order no result is set, and Android then reports RESULT_CANCELED.
     */
    private void back() {
        if (orderBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(DATA_ORDERSTATUS, orderBean.order_status);
            bundle.putString(DATA_ORDERID, orderBean.orderid);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The reply comes back on tag 5641, which opens the shop page with this order's prod_count.
     */
    @OnClick({R.id.to_store_tv})
    public void goShopDetail() {
        if (orderBean != null) {
            showProgressDialog();
            TakeAwayRequestHelper.outShopDetail(this, orderBean.company_id);
        }
    }

    /**
     * Requires the courier's latitude and longitude as numeric strings. When Constant.COMPANY_FLAG
     * is 61 the courier is shown alone in BBGMapActivity. Otherwise MapPointActivity gets two
     * points: the courier as type 1 and the user's stored location as type 0.
     */
    @OnClick(R.id.order_address_lay)
    public void showSenderLocationOnMap() {
        if (orderBean != null && orderBean.sender != null) {
            if(StringUtils.isNullOrEmpty(orderBean.sender.getLatitude())||StringUtils.isNullOrEmpty(orderBean.sender.getLongitude())) {
                ToastUtils.showShort(mContext, getString(R.string.notify_order_org_or_receiver_valid_toast_text));
                return;
            }
            if (Constant.COMPANY_FLAG == 61) {
                Intent intent = new Intent(mContext, BBGMapActivity.class);
                intent.putExtra("csl.map.lat", Double.valueOf(orderBean.sender.getLatitude()));
                intent.putExtra("csl.map.lng", Double.valueOf(orderBean.sender.getLongitude()));
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            } else {
                ArrayList<MapPoint> mapPoints = new ArrayList<>();
                if (StringUtils.isNullOrEmpty(orderBean.sender.getLatitude())) {
                    ViewInject.toast("位置信息不正确");
                } else if (StringUtils.isNullOrEmpty(orderBean.sender.getLongitude())) {
                    ViewInject.toast("位置信息不正确");
                } else {
                    MapPoint mapPoint = new MapPoint();
                    mapPoint.lat = Double.valueOf(orderBean.sender.getLatitude());
                    mapPoint.lng = Double.valueOf(orderBean.sender.getLongitude());
                    mapPoint.title = "配送员位置";
                    mapPoint.type = 1;
                    mapPoints.add(mapPoint);

                    MapPoint myPoint = new MapPoint();
                    // Constant.Location.LATITUDE and LONGITUDE must also parse as numbers, or
                    // Double.valueOf throws.
                    myPoint.lat = Double.valueOf(Constant.Location.LATITUDE);
                    myPoint.lng = Double.valueOf(Constant.Location.LONGITUDE);
                    myPoint.title = "我的位置";
                    myPoint.type = 0;
                    mapPoints.add(myPoint);

                    Intent intent = new Intent(this, MapPointActivity.class);
                    intent.putParcelableArrayListExtra("csl.map.lbs.point.arr", mapPoints);
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Once the user confirms the dialog, the courier's number goes to requestPhonePerssion.
     */
    @OnClick(R.id.order_send_esq_phone_layout)
    public void callToSender() {
        if (orderBean != null && orderBean.sender != null && !StringUtils.isNullOrEmpty(orderBean.sender.getPhone())) {
            DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, orderBean.sender.getPhone(), new DialogCallBack() {
                @Override
                public void onConfirm() {
                    requestPhonePerssion(orderBean.sender.getPhone());
                }
            });
        }
    }

    /**
     * Opens a one-to-one chat with the courier as a person-type sender. The entity is passed under
     * "KEY_CHATGROUPMSGENTITY".
     */
    @OnClick(R.id.order_send_esq_chat_layout)
    public void chatToSender() {
        if (orderBean != null && orderBean.sender != null && !StringUtils.isNullOrEmpty(orderBean.sender.getId())) {
            Intent intent = new Intent(this, ChatMsgWindowActivity.class);
            ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
            entity.setSenderId(orderBean.sender.getId());
            entity.setSenderIcon(orderBean.sender.getPic());
            entity.setSenderName(orderBean.sender.getNickName());
            entity.setSenderType(IMMsgFromType.PERSON.getType());
            intent.putExtra("KEY_CHATGROUPMSGENTITY", entity);
            startActivity(intent);
        }
    }

    @OnClick(R.id.order_send_phone_layout)
    public void callToMerchant() {
        if (orderBean != null && !TextUtils.isEmpty(orderBean.comtel)) {
            DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, orderBean.comtel, new DialogCallBack() {
                @Override
                public void onConfirm() {
                    requestPhonePerssion(orderBean.comtel);
                }
            });
        }
    }

    /**
     * Merchants with clerks get the KeFuDialog for their company. It is created once and shown
     * again on later taps. Merchants without clerks open a direct chat with the merchant's user
     * account.
     */
    @OnClick(R.id.order_send_chat_layout)
    public void chatToCustomerService() {
        if (orderBean != null) {
            if (orderBean.clerk_cnt > 0) {
                if (dialog == null)
                    dialog = new KeFuDialog(mContext, orderBean.company_id + "");
                dialog.show();
            } else {
                Intent intent = new Intent(this, ChatMsgWindowActivity.class);
                ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
                entity.setSenderId(orderBean.comuserid);
                entity.setSenderIcon(orderBean.comheadimage);
                entity.setSenderName(orderBean.comnickname);
                entity.setSenderType(IMMsgFromType.PERSON.getType());
                intent.putExtra("KEY_CHATGROUPMSGENTITY", entity);
                startActivity(intent);
            }
        }
    }

    /**
     * The bottom button's action follows order_status. Unpaid orders go to the gateway named by
     * pay_way, and "cash" starts nothing. Sent orders ask to confirm receipt, and the tag 5648
     * reply in dispatchNetResponse moves them to Finish. Finished, unreviewed orders open the
     * review screen with request code 1010.
     */
    @OnClick(R.id.order_commit_btn)
    public void commit() {
        if (orderBean.order_status == TakeawayOrderStatusType.ToBePay.getValue()) {
            if (orderBean.pay_way.equals("alipay"))
                toAliPay();
            else if (orderBean.pay_way.equals("weixin"))
                toWxPay();
            else if (orderBean.pay_way.equals("stripe"))
                toStripePay();
        } else if (orderBean.order_status == TakeawayOrderStatusType.Sended.getValue()) {
            DialogUtils.ComfirmDialog.showConfirmReceiptDialog(mContext, new DialogCallBack() {
                @Override
                public void onConfirm() {
                    LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                    if (loginBean != null) {
                        showProgressDialog();
                        TakeAwayRequestHelper.outOrderStatus(TakeAwayOrderDetailsActivity.this, loginBean.id, orderBean.orderid, 6, "");
                    }
                }
            });
        } else if (orderBean.order_status == TakeawayOrderStatusType.Finish.getValue()) {
            if (orderBean.is_cmt == 0 || orderBean.is_cmt == 2) {
                Intent intent = new Intent(this, TakeAwayOrderEvaluationActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("entity", orderBean);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 1010);
            }
        }
    }

    /**
     * The Stripe branch expects data to carry "RESULT_DATA_TOKEN". It reports the payment with
     * stype 2 plus that token, and the reply arrives on updateHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_STRIPE_PAY) {
            if (resultCode == RESULT_OK) {
                String token = data.getExtras().getString("RESULT_DATA_TOKEN");
                showProgressDialog("支付正在处理中...");
                outOrderStatus(mLoginBean.id, orderBean.orderid, 2, token);
            }
        }else if(requestCode == REQUESTCODE_CANCELORDER) {
            if(resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if(bundle != null) {
                    String orderId = bundle.getString("orderid");
                    if(orderBean.orderid.equals(orderId)) {
                        updateOrderStatus(TakeawayOrderStatusType.Applying.getValue());
                    }
                }
            }
        }else {
            // Any other request ends here. A result code of 1010, as from the review screen, is
            // passed on to this screen's caller, and the screen closes.
            switch (resultCode) {
                case 1010:
                    Intent intent = new Intent();
                    intent.putExtra("code",1);
                    setResult(1010,intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
         back();
    }

    /**
     * Receives replies from outOrderStatus, which passes this handler to TakeAwayRequestHelper.
     * Tag 5648 carries the payment confirmation. An info of "500" means success and moves the
     * order to waiting-for-delivery. Any other info shows the server's "msg", or the default
     * failure text if the JSON cannot be read.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NetStatus status = (NetStatus) msg.obj;
            switch (status.reponseTag) {
                case 5648:
                    cancelProgressDialog();
                    if("500".equals(status.info)) {
                        ViewInject.toast("订单支付成功!");
                        updateOrderStatus(TakeawayOrderStatusType.ToBeSend.getValue());
                    }else {
                        String error = "订单支付失败";
                        try {
                            JSONObject jsonObject = new JSONObject(status.json);
                            error = jsonObject.getString("msg");
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        ODialog.showTipDialog(mContext,"提示","确认",error,null);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pending handler messages are dropped so no queued payment reply touches views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        weixinBroadcastManager.unregisterReceiver(mCastReveiver);
        updateHandler.removeCallbacksAndMessages(null);
        if (time != null)
            time.stopCount();
    }

    /**
     * Handles replies from request helpers that were given this activity. A status code of "500"
     * means success in every branch.
     */
    @Override
    protected void dispatchNetResponse(String statusCode, int reponseTag, String responseJson, Object object) {
        super.dispatchNetResponse(statusCode, reponseTag, responseJson, object);
        switch (reponseTag) {
            case 5656:
                cancelProgressDialog();
                mPullToRefreshScrollView.onRefreshComplete();
                if (statusCode.equals("500")) {
                    updateOrder((TakeawayOrderBean) object);
                } else {
                    if (object != null)
                        ViewInject.toast(object.toString());
                    else
                        ViewInject.toast("加载失败");
                }
                break;
            case 4613:
                cancelProgressDialog();
                // The reply's "msg" field is read before the status check, so either branch can
                // use it. It stays null if the JSON cannot be parsed.
                String msg=null;
                try {
                    JSONObject mJsonObject = new JSONObject(responseJson);
                    msg=mJsonObject.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if("500".equals(statusCode)) {
                    // On success, "msg" itself holds a JSON object whose "order_desc" is shown. A
                    // parse failure only skips the toast, and the order is still marked cancelled.
                    try {
                        JSONObject mJsonObject = new JSONObject(msg);
                        ViewInject.toast(mJsonObject.getString("order_desc"));
                    } catch (JSONException e) {

                    }
                    updateOrderStatus(ProductOrderStatusType.Cancel.getValue());
                    break;
                }else{
                    ViewInject.toast(msg);
                }
                break;
            case 5648:
                cancelProgressDialog();
                if (statusCode.equals("500")) {
                    TakeOrderStatusBean bean = (TakeOrderStatusBean) object;
                    if (bean != null) {
                        // Builds the receipt-confirmed message from the coupons, points,
                        // experience and first-order bonus the server returns. Parts that are zero
                        // are left out.
                        StringBuilder builder = new StringBuilder();
                        if (bean.coupon_count != 0 && (!TextUtils.isEmpty(bean.coupon_money)))
                            builder.append("已赠送您" + MathExtendUtil.formatMoney(bean.coupon_money) + "元优惠劵" + bean.coupon_count + "张!" + "\n");
                        if (bean.add_jifen > 0)
                            builder.append("增加" + bean.add_jifen + Constant.TypeLable.jifenName + "\n");
                        if (bean.add_empiric > 0)
                            builder.append("增加" + bean.add_empiric + "经验");
                        if (bean.add_money > 0)
                            builder.append("首单奖励" + bean.add_money + Constant.TypeLable.moneyName);

                        DialogUtils.ComfirmDialog.showMessageDialog(mContext, builder.toString(), null);

                        // finish_time is copied before the redraw, because initOrderStatus(1)
                        // prints it on the completed step.
                        orderBean.finish_time = bean.finish_time;
                        updateOrderStatus(TakeawayOrderStatusType.Finish.getValue());
                    }
                }
                break;
            case 5641:
                cancelProgressDialog();
                if (statusCode.equals("500")) {
                    TakeAwayOutShopBean shop = (TakeAwayOutShopBean) object;
                    if (shop != null) {
                        if (shop != null) {
                            // Copies the order's product count onto the shop, because
                            // IntentUtils.startTakeAwayShop takes it as an argument.
                            shop.prod_count = orderBean.prod_count;
                            IntentUtils.startTakeAwayShop(mContext, shop, shop.prod_count, 0);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null reply is ignored, so the screen keeps the order it had. The title bar is rebuilt
     * first, since the set of actions depends on the new status.
     */
    private void updateOrder(TakeawayOrderBean order) {
        if (order != null) {
            this.orderBean = order;
            initTitleBar();
            initOrderSendStatu();
            initOrderDetailInfo();
            initOrderInfo();
            initSenderInfo();
        }
    }

    /**
     * Status changes to ToBePay are ignored. Only status-driven parts are redrawn, so the amounts,
     * discount rows and address block keep what was last drawn.
     */
    private void updateOrderStatus(int status) {
        if(status != TakeawayOrderStatusType.ToBePay.getValue()) {
            orderBean.order_status = status;
            initTitleBar();
            initOrderSendStatu();
            initSenderInfo();
        }
    }

    /**
     * Copies the order's WeChat prepay fields into the parameters that WXPay takes. The outcome is
     * not returned here: the receiver registered in initBroadcast handles codes 200, 201 and 202
     * on its action.
     */
    private void toWxPay() {
        AddOrderEntity mAddOrderEntity = new AddOrderEntity();
        AddOrderEntity.Weixin weixin = mAddOrderEntity.new Weixin();
        weixin.setAppid(orderBean.wx_appid);
        weixin.setApikey(orderBean.wx_apikey);
        weixin.setNoncestr(orderBean.wx_noncestr);
        weixin.setPartnerid(orderBean.wx_partnerid);
        weixin.setPrepayid(orderBean.wx_prepayid);
        weixin.setSign(orderBean.wx_sign);
        weixin.setTimestamp(orderBean.wx_timestamp);
        WXPay pay = new WXPay(mContext, orderBean.shop_name, orderBean.orderid, weixin);
    }

    /**
     * Builds the Alipay request from the order, charging actual_fee, with order_name as both
     * subject and body. Only a reported success is checked with the server, through outOrderStatus
     * with stype 2 and no token.
     */
    private void toAliPay() {
        AliPayParam param = new AliPayParam();
        param.setAccount(orderBean.al_account);
        param.setPrivateKey(orderBean.al_private_key);
        param.setAddTime(orderBean.add_time);
        param.setOrderId(orderBean.orderid);
        param.setOrderNo(orderBean.order_no);
        param.setPartnerId(orderBean.al_partner_id);
        param.setOrderUrl(orderBean.order_url);
        param.setPrice(orderBean.actual_fee);
        param.setPublicKey(orderBean.al_public_key);
        param.setSubject(orderBean.order_name);
        param.setBody(orderBean.order_name);

        AliPayHelper pay = new AliPayHelper(this);
        pay.pay(param, new AliPayHelper.PayCallBack() {
            @Override
            public void onPayFailed() {
                ODialog.showTipDialog(mContext, "提示", "确定", "支付失败",null);
            }

            @Override
            public void onPayConfirming() {
                ViewInject.toast("支付结果确认中,请稍等...");
            }

            @Override
            public void onPaySucceed(AliPayParam param) {
                LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                showProgressDialog("支付正在处理中...");
                outOrderStatus(loginBean.id, orderBean.orderid, 2, null);
            }
        });
    }

    /**
     * Uses the application context and delivers the reply to updateHandler rather than
     * dispatchNetResponse. Tag 5648 therefore means a payment result here, but receipt
     * confirmation in dispatchNetResponse.
     */
    private void outOrderStatus(String uid, String oid, int stype, String toke) {
        TakeAwayRequestHelper.outOrderStatusHandler(getApplicationContext(), uid, oid, stype, toke, updateHandler);
    }

    /**
     * Uses the publishable key of the payment entry whose name matches the Stripe type. Each
     * matching entry launches StripePayActivity, with actual_fee as the amount. The home result
     * bean must already be loaded, since it is read without a null check.
     */
    private void toStripePay() {
        List<AppPaymentEntity> paymentList = mAppcation.getHomeResultBean().getmPaymentList();
        for (AppPaymentEntity entity : paymentList) {
            if (PayWayType.STRIPE_TYPE.getValue().equals(entity.name)) {
                StripePayParam stripePayParam = new StripePayParam();
                stripePayParam.setAppKey(entity.config.publishable_key);
                stripePayParam.setMonkey(orderBean.actual_fee);
                StripePayActivity.launcherForResult(this, stripePayParam, REQUESTCODE_STRIPE_PAY);
            }
        }
    }

    /**
     * Code 202 means the user cancelled. Every other code, 201 included, shows the generic failure
     * text.
     */
    private void weixinPayToOrder(final int status) {
        String payCodeDesc = "订单支付失败!";
        switch (status) {
            case 201:
                payCodeDesc = "订单支付失败!";
                break;
            case 202:
                payCodeDesc = "您取消了支付!";
                break;
        }
        ODialog.showTipDialog(mContext, "支付提示", "确定", payCodeDesc, null);
    }


    /**
     * Maps the code extra from the WeChat broadcast. 200 asks the server to confirm payment, 201
     * and 202 show a tip dialog, and any other code, including the −1 default, is ignored.
     */
    private class PaySuccedBraodCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("csl.find.shop.pay.succed.broadcast")) {
                int status = intent.getIntExtra("code", -1);
                switch (status) {
                    case 200:
                        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                        showProgressDialog("支付正在处理中...");
                        outOrderStatus(loginBean.id, orderBean.orderid, 2, null);
                        break;
                    case 201:
                        weixinPayToOrder(201);
                        break;
                    case 202:
                        weixinPayToOrder(202);
                        break;
                }
            }
        }
    }

}
