/*
 * Shows the fees and addresses of one errand order and takes it through payment, returning the
 * updated order to the caller. initData reads the RunnerOrderBean from the "entity" extra;
 * initWidget relies on it being set and fills the views. While the order has no pay way, the user
 * picks one from the list and may tick the balance row, and the confirm button submits this
 * through DeliveryHelper.payRunnerOrder. payResult copies the server's pay credentials into the
 * bean and either finishes at once or starts the chosen channel. An alipay callback, a weixin
 * local broadcast or the stripe activity result then triggers updateRunnerOrderStatus, whose reply
 * reaches updateHandler and ends with result 102.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.StripePayActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayPayWayAdapter;
import com.ralnevio.gushitongcheng.alipay.AliPayHelper;
import com.ralnevio.gushitongcheng.alipay.AliPayParam;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderBean;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderPayBean;
import com.ralnevio.gushitongcheng.data.find.AddOrderEntity;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.stripe.StripePayParam;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.enums.RunnerOrderStatusType;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.view.BalancCheckBox;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.wxapi.WXPay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：跑腿订单支付详情
 */
public class RunErrandsPayActivity extends BaseTitleBarActivity {
    /**
     * Compared in onActivityResult; toStripePay passes the literal 1001, so the two values must
     * stay equal.
     */
    public static final int REQUESTCODE_STRIPE_PAY = 1001;

    @BindView(R.id.scroll) ScrollView mScrollView;
    @BindView(R.id.prod_name_tv) TextView mProdNameTv;
    @BindView(R.id.prod_start_address_tv) TextView mProdStartAddressTv;
    @BindView(R.id.prod_start_name_tv) TextView mProdStartNameTv;
    @BindView(R.id.prod_start_phone_tv) TextView mProdStartPhoneTv;
    @BindView(R.id.prod_end_address_tv) TextView mProdEndAddressTv;
    @BindView(R.id.prod_end_name_tv) TextView mProdEndNameTv;
    @BindView(R.id.prod_end_phone_tv) TextView mProdEndPhoneTv;
    @BindView(R.id.order_wfee_tv) TextView mOrderWfeeTv;
    @BindView(R.id.order_basefee_tv) TextView mOrderBasefeeTv;
    @BindView(R.id.order_over_distancefee_tv) TextView mOrderOverDistancefeeTv;
    @BindView(R.id.order_quickfee_tv) TextView mOrderQuickfeeTv;
    @BindView(R.id.order_total_tv) TextView mOrderTotalTv;
    /**
     * Its checked state is sent to the server as the balance flag, 1 when checked and 0 otherwise.
     */
    @BindView(R.id.balance_checkbox) BalancCheckBox mBalancePayCb;
    @BindView(R.id.balancepay_layout) RelativeLayout mBalanceLayout;
    @BindView(R.id.balancepay_price) TextView mBalanceTv;
    @BindView(R.id.surePayTv) TextView surePayTv;
    @BindView(R.id.paywayTv) IListView payWayLv;
    @BindView(R.id.balance_view_stub) LinearLayout balanceViewstub;
    /**
     * The title and payWayLv are shown while no pay way is stored; payway_show_ly replaces them
     * once one is.
     */
    @BindView(R.id.paywayTitle) View payWayTitleView;
    @BindView(R.id.payway_show_ly) View payway_show_ly;
    @BindView(R.id.payway_show_tv) TextView payway_show_tv;

    private LocalBroadcastManager localBroadcastManager;
    private WXPaySuccedReceiver wxPaySuccedReceiver;
    /**
     * The order being paid, read from the "entity" extra and changed in place by payResult and the
     * status update before being returned under "orderbean".
     */
    private RunnerOrderBean mRunnerOrderBean;
    /**
     * Created only by initPay while the order has no pay way, so it stays null otherwise;
     * showBalance and onClick check for null.
     */
    private TakeAwayPayWayAdapter mPayWayAdapter;

    private List<PayWayEntity> payWayDataList;
    private List<AppPaymentEntity> mPaymentDataList;
    /**
     * Filled from the balance reply; until then it is 0, which keeps the balance row hidden when a
     * list item is clicked.
     */
    double myBalance;
    private Unbinder unbinder;

    public static void launcher(Context activity, RunnerOrderBean bean) {
        Intent intent = new Intent(activity, RunErrandsPayActivity.class);
        intent.putExtra("entity", bean);
        activity.startActivity(intent);
    }

    /**
     * The caller gets result 102 after payment, a zero-money order or cash on delivery, and 101 on
     * back press once a pay way is stored.
     */
    public static void launcherForResult(Activity activity, RunnerOrderBean newsBean, int requestCode) {
        Intent intent = new Intent(activity, RunErrandsPayActivity.class);
        intent.putExtra("entity", newsBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void LoadingFarlureClickCallBack() {

    }

    @Override
    protected void dispatchNetResponse(String responseStatus, int requestCode, String reponseJson, Object reponseObj) {
        switch (requestCode) {
            case 5395: {
                cancelProgressDialog();
                if (responseStatus.equals("500")) {
                    try {
                        // The "msg" value is itself a JSON string and is parsed a second time; for
                        // example {"msg":"{\"money\":12.5}"} sets myBalance to 12.5.
                        String result = new JSONObject(reponseJson).getString("msg");
                        JSONObject object = new JSONObject(result);
                        myBalance = object.getDouble("money");
                        showBalance(myBalance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
            case 20500: {
                cancelProgressDialog();
                if (responseStatus.equals("500")) {
                    // On success the response object is expected to be the parsed pay reply; null
                    // gives the generic failure toast.
                    RunnerOrderPayBean runnerOrderPayBean = (RunnerOrderPayBean) reponseObj;
                    if (runnerOrderPayBean != null) {
                        payResult(runnerOrderPayBean);
                    } else {
                        ViewInject.toast("提交失败");
                    }
                } else {
                    // On failure the response object's text, when present, is used as the message.
                    if (reponseObj != null) {
                        ViewInject.toast(reponseObj.toString());
                    } else {
                        ViewInject.toast("提交失败");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public void getMyBalance() {
        OneShoppingRequestHelper.getMyBalance(this, mRunnerOrderBean.getUserId(), 1);
    }

    @Override
    public void initData() {
        super.initData();
        // With no "entity" extra this stays null, and the later getPayWay and getUserId calls on
        // it would throw.
        mRunnerOrderBean = (RunnerOrderBean) getIntent().getSerializableExtra("entity");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Views are bound first because every init step below reads or changes bound views.
        unbinder = ButterKnife.bind(this);
        initTitleBar();
        initBalanceView();
        registerBroadReceiver();
        displayData(mRunnerOrderBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The token from the stripe screen is sent as oid with type 2 so the server can confirm
        // the payment before the order is marked paid.
        if (requestCode == REQUESTCODE_STRIPE_PAY && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String token = bundle.getString("RESULT_DATA_TOKEN");
                showProgressDialog("已支付完成,正在进行订单支付结果确认...");
                ugradeOrders(mRunnerOrderBean.getOrderId(), mRunnerOrderBean.getUserId(), 2, token);

            }

        }
    }

    @Override
    public void onBackPressed() {
        // A stored pay way means the server has already accepted the pay choice, so the updated
        // bean is returned with 101 instead of being dropped.
        if (!StringUtils.isEmpty(mRunnerOrderBean.getPayWay())) {
            paySetSuccess();
        } else {
            finish();
        }
    }

    @OnClick({R.id.surePayTv})
    public void onClick() {
        // Once a pay way is stored, the button goes straight to the channel again rather than
        // submitting the choice a second time.
        if (!StringUtils.isEmpty(mRunnerOrderBean.getPayWay())) {
            toPay(mRunnerOrderBean, mRunnerOrderBean.getPayWay());
            return;
        }

        if (mPayWayAdapter != null && mPayWayAdapter.getSelectedItem() != null) {
            if (!StringUtils.isEmpty(mRunnerOrderBean.getPayWay())) {
                toPay(mRunnerOrderBean, mRunnerOrderBean.getPayWay());
            } else {
                // The selected list item's payType and the balance checkbox flag are what the
                // server receives.
                String payWay = mPayWayAdapter.getSelectedItem().payType;
                toCommitPayInfo(mRunnerOrderBean.getUserId(), mRunnerOrderBean.getOrderId(), payWay, mBalancePayCb.isChecked() ? 1 : 0);
            }
        } else {
            ViewInject.toast("请选择支付方式");
        }
    }

    @OnClick(R.id.balancepay_layout)
    public void checkBlance() {
        // Tapping anywhere in the row toggles the checkbox.
        mBalancePayCb.setChecked(!mBalancePayCb.isChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending status replies are removed so handleMessage cannot show dialogs or finish after
        // destruction.
        updateHandler.removeCallbacksAndMessages(null);
        localBroadcastManager.unregisterReceiver(wxPaySuccedReceiver);
        unbinder.unbind();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.actvity_run_errands_pay);
    }

    private void displayData(RunnerOrderBean runnerOrderBean) {
        displayOrderPayDetailInfo(runnerOrderBean);
        displayOrderProInfo(runnerOrderBean);
        initPay();
        // Delayed 200 ms so the scroll to the top runs after the views filled above have been laid
        // out.
        mMainLoopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        }, 200);
    }

    private void payResult(RunnerOrderPayBean bean) {
        // Reads the adapter's selection, which onClick guarantees before it calls toCommitPayInfo.
        String payWay = mPayWayAdapter.getSelectedItem().payType;
        mRunnerOrderBean.setPayWay(payWay);
        mRunnerOrderBean.setAl_account(bean.getAl_account());
        mRunnerOrderBean.setAl_partner_id(bean.getAl_partner_id());
        mRunnerOrderBean.setAl_private_key(bean.getAl_private_key());
        mRunnerOrderBean.setAl_public_key(bean.getAl_public_key());
        mRunnerOrderBean.setOrder_url(bean.getOrder_url());
        mRunnerOrderBean.setWx_apikey(bean.getWx_apikey());
        mRunnerOrderBean.setWx_appid(bean.getWx_appid());
        mRunnerOrderBean.setWx_noncestr(bean.getWx_noncestr());
        mRunnerOrderBean.setWx_package(bean.getWx_package());
        mRunnerOrderBean.setWx_partnerid(bean.getWx_partnerid());
        mRunnerOrderBean.setWx_prepayid(bean.getWx_prepayid());
        mRunnerOrderBean.setWx_sign(bean.getWx_sign());
        mRunnerOrderBean.setWx_timestamp(bean.getWx_timestamp());
        mRunnerOrderBean.setSt_key(bean.getSt_key());
        mRunnerOrderBean.setOrderStatus(bean.getOrderStatus());
        if (!StringUtils.isEmpty(bean.getSentTime())) {
            mRunnerOrderBean.setSentTime(bean.getSentTime());
        }
        //支付钱额为0，不用调支付sdk
        if (bean.getOrderMoney() == 0
                || bean.getOrderStatus() == 2 || bean.getOrderStatus() == 3 || bean.getOrderStatus() == 5) {
            paySuccess();
        } else {
            // The returned amount becomes actualFee, which toAliPay and toStripePay send as the
            // price.
            mRunnerOrderBean.setActualFee(bean.getOrderMoney());
            toPay(mRunnerOrderBean, mRunnerOrderBean.getPayWay());
            // Run again now that a pay way is stored: the balance row stays hidden and the list is
            // replaced by the chosen pay way's name.
            initBalanceView();
            initPay();
        }
    }

    private void displayOrderPayDetailInfo(RunnerOrderBean runnerOrderBean) {
        if (runnerOrderBean != null) {
            // The currency prefix string is put in front of each fee.
            String rmb = getString(R.string.double_money);
            mOrderBasefeeTv.setText(rmb + runnerOrderBean.getBfee());
            mOrderWfeeTv.setText(rmb + runnerOrderBean.getWfee());
            mOrderOverDistancefeeTv.setText(rmb + runnerOrderBean.getDfee());
            mOrderQuickfeeTv.setText(rmb + runnerOrderBean.getTfee());
            mOrderTotalTv.setText(rmb + runnerOrderBean.getTotalFee());
        }
    }

    private void displayOrderProInfo(RunnerOrderBean runnerOrderBean) {
        if (runnerOrderBean != null) {
            mProdNameTv.setText(runnerOrderBean.getGoodsName());
            mProdStartAddressTv.setText(runnerOrderBean.getFaddress());
            mProdStartNameTv.setText(runnerOrderBean.getFcontact());
            mProdStartPhoneTv.setText(runnerOrderBean.getFmobile());
            mProdEndAddressTv.setText(runnerOrderBean.getTaddress());
            mProdEndNameTv.setText(runnerOrderBean.getTcontact());
            mProdEndPhoneTv.setText(runnerOrderBean.getTmobile());
        }
    }

    private void hintDialog(NetStatus status) {
        // Shows the server's "msg" text, or a fixed failure text when the JSON cannot be parsed or
        // has no "msg".
        String mMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(status.json);
            mMessage = jsonObject.getString("msg");
            ODialog.showDialog(mActivity, "提示", "确认", mMessage, null);
        } catch (Exception e) {
            e.printStackTrace();
            ODialog.showDialog(mActivity, "提示", "确认", "订单支付结果确认失败", null);
        }
    }

    private void initBalanceView() {
        // The balance row starts hidden; the balance is fetched only when no pay way is stored and
        // balance pay is offered, and showBalance decides visibility later.
        boolean isFlag = false;
        mBalanceLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(mRunnerOrderBean.getPayWay())) {
            mBalanceLayout.setVisibility(View.GONE);
        } else {
            // 是否提供余额支付
            isFlag = isProvideBalance(mAppcation.getHomeResultBean());
            if (!isFlag) {
                mBalanceLayout.setVisibility(View.GONE);
            } else {
                mBalancePayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
                getMyBalance();
            }
        }
    }

    private void initPay() {
        if (!StringUtils.isEmpty(mRunnerOrderBean.getPayWay())) {
            payWayLv.setVisibility(View.GONE);
            payWayTitleView.setVisibility(View.GONE);
            payway_show_ly.setVisibility(View.VISIBLE);
            mPaymentDataList = new ArrayList<>();
            payWayDataList = new ArrayList<>();
            HomeResultBean mHomeResultBean = mAppcation.getHomeResultBean();
            // The stored pay way is matched against each payment entry's name; the last match's
            // title is shown, and "余额支付" remains when none matches.
            mPaymentDataList.addAll(mHomeResultBean.getmPaymentList());
            String payName = "余额支付";
            for (int i = 0; i < mPaymentDataList.size(); i++) {
                AppPaymentEntity payment = mPaymentDataList.get(i);
                if (payment.name.equals(mRunnerOrderBean.getPayWay())) {
                    payName = payment.title;
                }
            }
            payway_show_tv.setText(payName);
        } else {
            payWayTitleView.setVisibility(View.VISIBLE);
            payWayLv.setVisibility(View.VISIBLE);
            payway_show_ly.setVisibility(View.GONE);
            HomeResultBean mHomeResultBean = mAppcation.getHomeResultBean();
            mPaymentDataList = new ArrayList<>();
            payWayDataList = new ArrayList<>();
            mPaymentDataList.addAll(mHomeResultBean.getmPaymentList());
            // Cash stays out of the list unless the home config's runcash value is 1; a missing
            // about section counts as 0.
            int runCash = 0;
            if (mAppcation.getHomeResultBean().getAbout() != null) {
                runCash = mAppcation.getHomeResultBean().getAbout().getRuncash();
            }

            for (int i = 0; i < mPaymentDataList.size(); i++) {
                PayWayEntity payWayEntity = new PayWayEntity();
                AppPaymentEntity payment = mPaymentDataList.get(i);
                payWayEntity.payType = payment.name;
                payWayEntity.payName = payment.title;
                // Only alipay, weixin, stripe and permitted cash entries become list items; every
                // other payment name is dropped.
                if (payment.name.equals("alipay")) {
                    payWayEntity.url = R.drawable.zhifubao_icon;
                    payWayDataList.add(payWayEntity);
                } else if (payment.name.equals("weixin")) {
                    payWayEntity.url = R.drawable.weixin_icon;
                    payWayDataList.add(payWayEntity);
                } else if (payment.name.equals("stripe")) {
                    payWayEntity.url = R.drawable.stripe_icon;
                    payWayDataList.add(payWayEntity);
                } else if (payment.name.equals("cash") && runCash == 1) {
                    payWayEntity.url = R.drawable.cash_icon;
                    // The cash row's label is replaced regardless of the title the server sent.
                    payWayEntity.payName = "货到付款";
                    payWayDataList.add(payWayEntity);
                }
            }

            mPayWayAdapter = new TakeAwayPayWayAdapter(this, payWayDataList, 0);
            payWayLv.setAdapter(mPayWayAdapter);
            payWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPayWayAdapter.setSelectedPosition(position);
                    // Choosing cash hides the balance row but keeps its space; other choices show
                    // it only when balance pay is offered and the balance is above 0.
                    if (payWayDataList.get(position).payType.equals(PayWayType.CASH_TYPE.getType())) {
                        mBalanceLayout.setVisibility(View.INVISIBLE);
                    } else {
                        mBalanceLayout.setVisibility(isProvideBalance(mAppcation.getHomeResultBean()) && myBalance > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }

    private void initTitleBar() {
        setTitle(getString(R.string.take_out_order_pay));
        setmOnLeftClickListener(new OnTitleBarLeftClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

    }

    // 是否提供余额支付
    private boolean isProvideBalance(HomeResultBean homeResultBean) {
        // Returns true only when balance_flag equals 1; a missing bean or about section gives
        // false.
        if (homeResultBean == null || homeResultBean.getAbout() == null) {
            return false;
        }
        // 1 服务器已配置余额支付
        if (homeResultBean.getAbout().balance_flag == 1) {
            return true;
        }
        return false;
    }

    /**
     * Result 102 with the updated bean tells the caller the order is paid; the cash path in toPay
     * returns the same code.
     */
    private void paySuccess() {
        ViewInject.toast("支付成功");
        Intent intent = new Intent();
        intent.putExtra("orderbean", mRunnerOrderBean);
        setResult(102, intent);
        finish();
    }

    /**
     * Returns 101 with the bean, without the success toast, for a pay way chosen but not yet paid.
     */
    private void paySetSuccess() {
        Intent intent = new Intent();
        intent.putExtra("orderbean", mRunnerOrderBean);
        setResult(101, intent);
        finish();
    }

    private void registerBroadReceiver() {
        // Registered on LocalBroadcastManager, so only broadcasts sent inside this app reach the
        // receiver; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("csl.find.shop.pay.succed.broadcast");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        wxPaySuccedReceiver = new WXPaySuccedReceiver();
        localBroadcastManager.registerReceiver(wxPaySuccedReceiver, intentFilter);
    }

    /**
     * Only failure 201 and cancel 202 show dialogs; any other code just closes the progress
     * dialog.
     */
    private void weixinPayToOrder(int code) {
        cancelProgressDialog();
        switch (code) {
            case 201:
                ODialog.showDialog(mContext, "提示", "确定", "支付失败!", null);
                break;
            case 202:
                ODialog.showDialog(mContext, "提示", "确定", "您取消了支付!", null);
                break;
            default:
                break;
        }
    }

    private void ugradeOrders(String orderId, String userId, int type, String oid) {
        // Type 2 and oid, the stripe token or null, go to the server; the reply arrives on
        // updateHandler.
        DeliveryHelper.updateRunnerOrderStatus(mActivity, orderId, userId, type, oid, updateHandler);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread and may touch views
     * and dialogs.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            NetStatus status = (NetStatus) msg.obj;
            switch (status.reponseTag) {
                case 4133: {
                    cancelProgressDialog();
                    // A "500" reply shows a success dialog; only confirming it marks the order
                    // ToBeSend and finishes with 102.
                    if ("500".equals(status.info)) {
                        ODialog.showDialog(mContext, "提示", "确定", "订单支付成功!", new DialogCallBack() {

                            @Override
                            public void onConfirm() {
                                mRunnerOrderBean.setOrderStatus(RunnerOrderStatusType.ToBeSend.getStatus());
                                paySuccess();
                            }
                        });
                    } else {
                        hintDialog(status);
                    }
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    private class WXPaySuccedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code gives -1 and is ignored; 200 starts the server confirmation with no
            // oid.
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case 200:
                    showProgressDialog("已支付完成,正在进行订单支付结果确认...");
                    ugradeOrders(mRunnerOrderBean.getOrderId(), mRunnerOrderBean.getUserId(), 2, null);
                    break;
                case 201:
                    weixinPayToOrder(201);
                    break;
                case 202:
                    weixinPayToOrder(202);
                    break;
                default:
                    break;
            }
        }
    }

    private void showBalance(double newprice) {
        // The row appears only for a balance above 0 and a selection that is not cash; a balance
        // of 0 always hides it.
        PayWayEntity payWay = mPayWayAdapter != null ? mPayWayAdapter.getSelectedItem() : null;
        if (newprice > 0 && (payWay == null || !PayWayType.CASH_TYPE.getType().equals(payWay.payType))) {
            mBalanceLayout.setVisibility(View.VISIBLE);
            mBalanceTv.setText("余额支付(账户余额:" + MathExtendUtil.formatMoney("" + newprice) + Constant.TypeLable.moneyName + ")");
        } else {
            mBalanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A pay way other than the four known types does nothing.
     */
    public void toPay(RunnerOrderBean bean, String payWay) {
        if (PayWayType.ALIPAY_TYPE.getType().equals(payWay)) {
            toAliPay(bean);

        } else if (PayWayType.WEIXIN_TYPE.getType().equals(payWay)) {
            toWxPay(bean);
        } else if (PayWayType.STRIPE_TYPE.getType().equals(payWay)) {
            toStripePay(bean);
        } else if (PayWayType.CASH_TYPE.getType().equals(payWay)) {
            ViewInject.toast("已选择货到付款");
            Intent intent = new Intent();
            intent.putExtra("orderbean", mRunnerOrderBean);
            setResult(102, intent);
            finish();
        }
    }

    private void toCommitPayInfo(String userId, String orderId, String payWay, int balance) {
        showProgressDialog();
        // The reply is handled in dispatchNetResponse, in the branch that casts the response to
        // RunnerOrderPayBean.
        DeliveryHelper.payRunnerOrder(this, userId, orderId, payWay, balance);
    }

    private void toStripePay(RunnerOrderBean bean) {
        // Each payment entry named stripe launches the stripe screen with its publishable_key and
        // actualFee as text, for example 12.5 becomes "12.5".
        List<AppPaymentEntity> payments = mAppcation.getHomeResultBean().getmPaymentList();
        for (AppPaymentEntity payment : payments) {
            if (PayWayType.STRIPE_TYPE.getType().equals(payment.name)) {
                StripePayParam payParam = new StripePayParam();
                payParam.setAppKey(payment.config.publishable_key);
                payParam.setMonkey("" + bean.getActualFee());
                StripePayActivity.launcherForResult(this, payParam, 1001);
            }
        }
    }

    private void toWxPay(RunnerOrderBean bean) {
        AddOrderEntity entity = new AddOrderEntity();

        AddOrderEntity.Weixin weixin = entity.new Weixin();
        weixin.setAppid(bean.getWx_appid());
        weixin.setApikey(bean.getWx_apikey());
        weixin.setNoncestr(bean.getWx_noncestr());
        weixin.setPartnerid(bean.getWx_partnerid());
        weixin.setPrepayid(bean.getWx_prepayid());

        weixin.setSign(bean.getWx_sign());
        weixin.setTimestamp(bean.getWx_timestamp());

        // Built from the weixin fields that payResult copied into the bean; the outcome reaches
        // this screen through WXPaySuccedReceiver.
        WXPay wxPay = new WXPay(mContext, "跑腿费用", mRunnerOrderBean.getOrderId(), weixin);
    }


    private void toAliPay(RunnerOrderBean bean) {
        // The price is actualFee as text, and the order id and number come from the current order.
        AliPayParam aliPayParam = new AliPayParam();
        aliPayParam.setAccount(bean.getAl_account());
        aliPayParam.setPrivateKey(bean.getAl_private_key());
        aliPayParam.setOrderId(mRunnerOrderBean.getOrderId());
        aliPayParam.setOrderNo(mRunnerOrderBean.getOrderNo());
        aliPayParam.setPartnerId(bean.getAl_partner_id());
        aliPayParam.setOrderUrl(bean.getOrder_url());
        aliPayParam.setPrice("" + bean.getActualFee());
        aliPayParam.setPublicKey(bean.getAl_public_key());
        aliPayParam.setSubject("跑腿费用");
        aliPayParam.setBody("跑腿费用");
        AliPayHelper helper = new AliPayHelper(this);
        helper.pay(aliPayParam, new AliPayHelper.PayCallBack() {
            @Override
            public void onPayFailed() {
                ODialog.showDialog(mContext, "提示", "确定", "支付失败", null);
            }

            @Override
            public void onPaySuccess(AliPayParam param) {
                showProgressDialog("已支付完成,正在进行订单支付结果确认...");
                // A successful payment still needs server confirmation; the order id comes back
                // from the callback parameter.
                ugradeOrders(param.getOrderId(), mRunnerOrderBean.getUserId(), 2, null);
            }

            @Override
            public void onPayConfirming() {
                // A payment still being confirmed only shows a toast, and the order status is not
                // updated.
                ViewInject.toast("支付结果确认中,请稍等...");
            }
        });
    }
}
