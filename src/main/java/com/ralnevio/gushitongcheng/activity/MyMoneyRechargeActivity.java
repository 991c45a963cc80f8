/*
 * Lets a user choose a recharge amount and a payment method, then submits a deposit order and
 * hands the server's reply to the matching payment SDK. The amount comes from a preset grid, or
 * from an intent extra when the screen is opened with the one-shop flag, in which case it is shown
 * read-only. A tap on the bottom bar validates the amount, and rechargeDepositorder branches on
 * the selected method. WeChat and Alipay submit the order at once. Stripe first launches
 * StripePayActivity for a token, and onActivityResult then submits the order with that token. The
 * server reply comes back through dispatchNetResponse, and a local "close" broadcast ends the
 * screen after a short delay.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.SelectInputMoneyAdapter;
import com.ralnevio.gushitongcheng.adapter.find.OrderPayTypeAdapter;
import com.ralnevio.gushitongcheng.alipay.AliPayHelper;
import com.ralnevio.gushitongcheng.alipay.AliPayParam;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.AddOrderEntity;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.home.AppWeiXinEntity;
import com.ralnevio.gushitongcheng.data.home.RechargePayBean;
import com.ralnevio.gushitongcheng.data.oneshopping.InputMoneyEntity;
import com.ralnevio.gushitongcheng.data.stripe.StripePayParam;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.wxapi.WXPay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class MyMoneyRechargeActivity extends BaseActivity {

    @BindView(id = R.id.bottom_bar_txt_id)
    private TextView recMoneyRemTv;          // 充值金额备注
    @BindView(id = R.id.selectRechMoneyGv)
    private GridView selectRechMoneyGv;      // 充值金额列表
    @BindView(id = R.id.selectRechMoneyLayout)
    private LinearLayout selectRechMoneyLayout; //选取充值金额布局
    @BindView(id = R.id.inputRechMoneyTv)
    private TextView inputRechMoneyTv;          //充值金额
    @BindView(id = R.id.inputRechMoneyLayout)
    private LinearLayout inputRechMoneyLayout;  // 充值金额
    @BindView(id = R.id.payWayListView)
    private IListView payWayList;
    /**
     * Marked clickable; its taps are handled under this id in widgetClick, and it is disabled
     * while an order request is in flight.
     */
    @BindView(id = R.id.bottom_bar_layout_root_id, click = true)
    private RelativeLayout bottomBarView;
    // 充值金额实体
    private List<InputMoneyEntity> mMoneyEntityList;

    private SelectInputMoneyAdapter inputMoneyAdapter;
    private LoginBean mLoginBean;

    private OrderPayTypeAdapter mOrderPayTypeAdapter;

    /**
     * Holds the amount as a string: a preset value, the "other amount" label, or the intent extra,
     * and it is null until one of these is set.
     */
    private String payMoney; // 充值金额

    // 支付调用方身份监听
    public static final String WHERE_COME_FLAG = "wherecomein";
    /**
     * Extra key for the preset amount string; it is read only when the WHERE_COME_FLAG extra
     * equals ONE_SHOP_COME_IN.
     */
    public static final String RECHARGE_MONEY_NUMBER = "oneshop_recharge_moeny";
    public static final int ONE_SHOP_COME_IN = 1;
    /**
     * Registered in initWidget and unregistered in onDestroy, so it listens only while this
     * activity exists.
     */
    private UpdateMoneyReceiver updateMoneyReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private List<PayWayEntity> mPaymentList; // 支付方式列表
    /**
     * Index into the filtered mPaymentList, not the raw application payment list; commitOrder
     * reads the payment type through it.
     */
    private int mPaySelectPosition = 0;    // 支付方式列表选取

    /**
     * 充值后返回刷新数据广播
     */
    private class UpdateMoneyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close action is registered, but the check keeps other actions from
            // finishing the screen.
            if (action.equals("csl.recharge.money.close.broadcast")) {
                showProgressDialog("正在努力充值中...");
                // Waits 1000 ms behind a progress dialog, then re-enables the bar, sends the
                // refresh action for other listeners and finishes; the refresh action differs from
                // the one registered here, so it does not re-trigger this receiver.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBarView.setEnabled(true);
                        cancelProgressDialog();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
                        Intent resultIntent = new Intent("csl.recharge.money.broadcast");
                        localBroadcastManager.sendBroadcast(resultIntent);
                        finish();

                    }
                }, 1000);

            }
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_fund_recharge_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initRechargeTitleBar(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        updateMoneyReceiver = new UpdateMoneyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("csl.recharge.money.close.broadcast");
        localBroadcastManager.registerReceiver(updateMoneyReceiver, intentFilter);
        // The remark is built from two string resources with the configured currency name between
        // them.
        recMoneyRemTv.setText(getString(R.string.find_rmb_bank_remark) + Constant.TypeLable.moneyName + getString(R.string.find_rmb_bank_remark_detail));
        // Defaults to 0 when the extra is absent, which keeps the normal grid flow.
        int whereComeIn = getIntent().getIntExtra(WHERE_COME_FLAG, 0);
        // The grid adapter is set up before the one-shop branch, so it exists even when that
        // branch hides the grid.
        setRechargeInfo();
        if (whereComeIn == ONE_SHOP_COME_IN) {
            // In the one-shop flow the amount is fixed by the caller, formatted through a string
            // resource, and the selectable grid is swapped for the read-only text.
            payMoney = getIntent().getExtras().getString(RECHARGE_MONEY_NUMBER);

            String format = getString(R.string.find_order_price_label_2);
            String money = String.format(format, payMoney);
            inputRechMoneyTv.setText(money);
            selectRechMoneyLayout.setVisibility(View.GONE);
            inputRechMoneyLayout.setVisibility(View.VISIBLE);
        }
        setPayWay();

    }


    /**
     * Builds the displayed payment list from the application's home data, leaving out "cash".
     * Icons are picked by name, and other names are still added with no icon. If nothing remains,
     * the submit bar is hidden. Taps update both the stored position and the adapter's highlight.
     */
    private void setPayWay() {
        List<AppPaymentEntity> mPayWayList = mAppcation.getHomeResultBean().getmPaymentList();
        mPaymentList = new ArrayList<>();
        for (AppPaymentEntity entity : mPayWayList) {
            if (!entity.name.equals("cash")) { // 现金支付 不在此处实现
                PayWayEntity payWayEntity = new PayWayEntity();
                payWayEntity.payType = entity.name;
                payWayEntity.payName = entity.title;
                if (entity.name.equals("alipay")) {
                    // Keeps the Alipay entry from the home data in a field.
                    apliayPaymentEntity = entity;
                    payWayEntity.url = R.drawable.find_alip;
                } else if (entity.name.equals("weixin")) {
                    payWayEntity.url = R.drawable.find_wxpay;
                } else if (entity.name.equals("stripe")) {
                    payWayEntity.url = R.drawable.find_pay_card;
                }
                mPaymentList.add(payWayEntity);
            }
        }
        if (mPaymentList.size() == 0) {
            bottomBarView.setVisibility(View.GONE);
        }
        mOrderPayTypeAdapter = new OrderPayTypeAdapter(this, mPaymentList, mPaySelectPosition);
        payWayList.setAdapter(mOrderPayTypeAdapter);
        payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPaySelectPosition = position;
                mOrderPayTypeAdapter.setSelectedPosition(mPaySelectPosition);
            }
        });
    }

    private AppPaymentEntity apliayPaymentEntity;


    /**
     * 充值
     */
    private void rechargeDepositorder() {

        // Uses the adapter's current selection; null leads to the "choose a payment method" toast.
        PayWayEntity entity = mOrderPayTypeAdapter.getSelectedPayWay();
        if (entity != null) {
            if (PayWayType.WEIXIN_TYPE.getValue().equals(entity.payType)) {
                // WeChat needs its client app, and this is checked before the login check.
                boolean isWeiXINInstalled = WXAPIFactory.createWXAPI(this, null).isWXAppInstalled();
                if (!isWeiXINInstalled) {
                    ViewInject.toast(getResources().getString(R.string.plugin_weixin_client_inavailable));
                } else {
                    // The user is read from preferences and needs a non-empty id; the bar stays
                    // disabled until dispatchNetResponse re-enables it.
                    mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                    if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)) {
                        bottomBarView.setEnabled(false);
                        showProgressDialog("努力提交充值数据中...");
                        commitOrder(mLoginBean.id, entity.payType, payMoney, null);
                    } else {
                        ViewInject.toast("您还未登录");
                    }
                }
            } else if (PayWayType.ALIPAY_TYPE.getValue().equals(entity.payType)) {
                mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (mLoginBean != null && !TextUtils.isEmpty(mLoginBean.id)) {
                    bottomBarView.setEnabled(false);
                    showProgressDialog("努力提交充值数据中...");
                    commitOrder(mLoginBean.id, entity.payType, payMoney, null);
                } else {
                    ViewInject.toast("您还未登录");
                }
            } else if (PayWayType.STRIPE_TYPE.getValue().equals(entity.payType)) {
                // Stripe skips the login check here; its order is placed later in
                // onActivityResult, once a card token is returned.
                toStripePay();
            }

        } else {
            ViewInject.toast("请选择支付方式");
        }
    }

    /**
     * Scans the raw payment list for Stripe entries and launches StripePayActivity with that
     * entry's publishable key and the amount, once for each match, under REQUESTCODE_STRIPE_PAY.
     */
    private void toStripePay() {
        List<AppPaymentEntity> paymentEntities = mAppcation.getHomeResultBean().getmPaymentList();
        for (AppPaymentEntity paymentEntity : paymentEntities) {
            if (PayWayType.STRIPE_TYPE.getValue().equals(paymentEntity.name)) {
                StripePayParam stripePayParam = new StripePayParam();
                stripePayParam.setAppKey(paymentEntity.config.publishable_key);
                stripePayParam.setMonkey(payMoney);
                StripePayActivity.launcherForResult(this,stripePayParam,REQUESTCODE_STRIPE_PAY);
            }
        }
    }

    /**
     * Takes the user id from mLoginBean and the payment type from mPaymentList at
     * mPaySelectPosition; a non-empty token selects the request overload that also sends the
     * token.
     */
    private void commitOrder(String user_id, String payType, String order_fee, String token) {
        if(!StringUtils.isEmpty(token)){
            MineRemoteRequestHelper.sendDepositorderThread(this, mLoginBean.id, token, mPaymentList.get(mPaySelectPosition).payType, order_fee);
        }else{
            MineRemoteRequestHelper.sendDepositorderThread(this, mLoginBean.id, mPaymentList.get(mPaySelectPosition).payType, order_fee);
        }

    }

    // 充值后网络返回数据
    @Override
    protected void dispatchNetResponse(String url, int id, String responseJson, Object responseObj) {
        super.dispatchNetResponse(url, id, responseJson, responseObj);
        switch (id) {
            case 4869: // 充值下单
                // The dialog and button are restored before the result is checked, so both success
                // and failure unlock the screen.
                cancelProgressDialog();
                bottomBarView.setEnabled(true);
                // In this handler the success branch is taken when url equals "500".
                if (url.equals("500")) {
                    RechargePayBean payResultBean = (RechargePayBean) responseObj;
                    if (payResultBean != null) {
                        // The method is read again from the adapter's selection at reply time to
                        // choose the SDK.
                        PayWayEntity entity = mOrderPayTypeAdapter.getSelectedPayWay();
                        if (PayWayType.ALIPAY_TYPE.getValue().equals(entity.payType)) {
                            toAliPay(payResultBean);
                        } else if (PayWayType.WEIXIN_TYPE.getValue().equals(entity.payType)) {
                            toWxPay(payResultBean);
                        } else if(PayWayType.STRIPE_TYPE.getValue().equals(entity.payType)){
                            // Stripe has no SDK step left here, so a success dialog is shown.
                            ODialog.showDialog(mContext, "提示", "确定",
                                    "充值成功", null);
                        }
                    }
                } else {
                    // On failure, the response object's text is shown if there is one, otherwise a
                    // generic failure message.
                    if (responseObj != null) {
                        ViewInject.toast(responseObj.toString());
                    } else {
                        ViewInject.toast("充值失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the server's WeChat fields into an AddOrderEntity.Weixin. Because it is an inner
     * class, it needs the outer orderEntity instance. WXPay then gets the subject and the order id
     * as a string.
     */
    private void toWxPay(RechargePayBean payResultBean) {
        AppWeiXinEntity weixin = payResultBean.weixin;
        AddOrderEntity orderEntity = new AddOrderEntity();
        AddOrderEntity.Weixin wx = orderEntity.new Weixin();
        wx.setApikey(weixin.apikey);
        wx.setAppid(weixin.appid);
        wx.setNoncestr(weixin.noncestr);
        wx.setPartnerid(weixin.partnerid);
        wx.setPrepayid(weixin.prepayid);
        wx.setSign(weixin.sign);
        wx.setTimestamp(weixin.timestamp);
        wx.setWpackage(weixin.wpackage);
        new WXPay(mContext, "充值", payResultBean.order_id + "", wx);
    }

    /**
     * Builds Alipay parameters from the server reply, including the account, partner id and keys,
     * and sets the subject and body to the recharge label. The callback shows a dialog on success
     * or failure and only a toast while the result is being confirmed.
     */
    private void toAliPay(RechargePayBean payResultBean) {
        AliPayParam aliPayParam = new AliPayParam();
        aliPayParam.setAccount(payResultBean.al_account);
        aliPayParam.setPrivateKey(payResultBean.al_private_key);
        aliPayParam.setOrderId(payResultBean.order_id + "");
        aliPayParam.setOrderNo(payResultBean.order_no);
        aliPayParam.setPartnerId(payResultBean.al_partner_id);
        aliPayParam.setOrderUrl(payResultBean.order_url);
        aliPayParam.setOrderFee(payResultBean.order_fee);
        aliPayParam.setPublicKey(payResultBean.al_public_key);
        aliPayParam.setSubject("充值");
        aliPayParam.setBody("充值");
        AliPayHelper aliPayHelper = new AliPayHelper(this);
        aliPayHelper.pay(aliPayParam, new AliPayHelper.PayCallBack() {
            @Override
            public void onFailure() {
                ODialog.showDialog(mContext, "提示", "确定",
                        "充值失败", null);
            }

            @Override
            public void onSuccess(AliPayParam aliPayParam) {
                ODialog.showDialog(mContext, "提示", "确定",
                        "充值成功", null);
            }

            @Override
            public void onConfirming() {
                ViewInject.toast("充值结果确认中,请稍等...");
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bottom_bar_layout_root_id:
                // Empty or null, the "other amount" label and "0" each get their own message
                // before any parsing.
                if ((TextUtils.isEmpty(payMoney) || "其它金额".equals(payMoney) || "0".equals(payMoney))) {
                    if ("其它金额".equals(payMoney)) {
                        ViewInject.toast("请输入充值金额");
                    } else if ("0".equals(payMoney)) {
                        ViewInject.toast("充值金额不能为零");
                    } else {
                        ViewInject.toast("请选择充值金额");
                    }
                } else {

                    // Non-integers become 0. For example, "12.5" or "abc" gives 0 and the
                    // zero-amount toast, "-5" parses to -5 and gets the same toast, and "100"
                    // gives 100 and proceeds.
                    int payNum = 0;
                    try {
                        payNum = Integer.parseInt(payMoney);
                    } catch (Exception e) {
                        payNum = 0;
                    }
                    if (payNum <= 0) {
                        ViewInject.toast("充值金额不能为零");
                    } else {
                        rechargeDepositorder();
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Six preset entries; status 1 marks the "other amount" entry and 0 marks the rest. The
     * callback reads the entity's money at selection time, so picking the label entry leaves the
     * label in payMoney, and widgetClick then asks for an amount.
     */
    private void setRechargeInfo() {
        mMoneyEntityList = new ArrayList<>();
        String[] moneys = {"10", "20", "30", "50", "100", "其它金额"};
        for (int i = 0; i < moneys.length; i++) {
            InputMoneyEntity moneyEntity = new InputMoneyEntity();
            moneyEntity.money = moneys[i];
            if (!moneys[i].equals("其它金额")) {
                moneyEntity.status = 0;
            } else {
                moneyEntity.status = 1;
            }
            mMoneyEntityList.add(moneyEntity);
        }
        inputMoneyAdapter = new SelectInputMoneyAdapter(this, mMoneyEntityList);
        selectRechMoneyGv.setAdapter(inputMoneyAdapter);
        inputMoneyAdapter.setCallBack(new SelectInputMoneyAdapter.MoneySelectCallBack() {
            @Override
            public void onMoneySelected(int pos) {
                payMoney = mMoneyEntityList.get(pos).money;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget.
        localBroadcastManager.unregisterReceiver(updateMoneyReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Stripe token arrives in the "RESULT_DATA_TOKEN" extra. The user is taken from the
        // application here, not from preferences, and the order is committed with the token.
        if(requestCode == REQUESTCODE_STRIPE_PAY && resultCode == Activity.RESULT_OK){
            String result = data.getExtras().getString("RESULT_DATA_TOKEN");
            mLoginBean = BaseApplication.getInstance().getLoginBean();
            showProgressDialog("努力提交充值数据中...");
            commitOrder(mLoginBean.id, PayWayType.STRIPE_TYPE.getValue(), payMoney,result);
        }
    }

    /**
     * Shared by the launch in toStripePay and the check in onActivityResult.
     */
    public static final int REQUESTCODE_STRIPE_PAY = 1001;
}
