/*
 * Shows the signed-in user's wallet. initWidget reads the stored LoginBean, registers a local
 * broadcast receiver and requests the balance through MineRemoteRequestHelper. When a reply with
 * what 4868 arrives, dispatchNetResponse fills in the amounts and shows or enables the record
 * rows. getMyBalanceCount runs again when the recharge broadcast arrives or when a screen returns
 * result code 1010. Each filled reply also starts a ring animation: a worker thread posts ten
 * steps to mHandler, which applies only the steps tagged with the latest round number. onDestroy
 * removes the receiver and any pending handler messages.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.BalanceCountBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.RoundProgressBar;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 我的钱包Activity
 */
public class MyMoneyActivity extends BaseActivity {
    // 红包金额
    @BindView(id = R.id.tv_my_money_text, click = false)
    private TextView myMoneyTv;
    /**
     * Kept as a field so dispatchNetResponse can hide the right title button after initWidget has
     * shown it.
     */
    private PublicTitleBarBuilder builder;
    //このユーザーの情報
    private LoginBean mLoginBean;
    //我的余额
    @BindView(id = R.id.tv_count_money, click = false)
    private TextView countMoneyTv;
    @BindView(id = R.id.rp_round_view, click = false)
    private RoundProgressBar roundProgressBar;
    @BindView(id = R.id.tv_my_recharge, click = false)
    private TextView myRechargeTv;
    @BindView(id = R.id.tv_my_consumption, click = false)
    private TextView myConsumptionTv;
    @BindView(id = R.id.tv_consumption_record_look, click = false)
    private TextView consumptionRecordLook;
    /**
     * The last step applied by mHandler. setRoundProgress resets it to 0 each time an animation
     * starts.
     */
    private int max = 0;
    /**
     * Counts the animations started. Each message carries its round in arg2, so mHandler ignores
     * messages from threads started earlier.
     */
    private int progressRound = 0;
    @BindView(id = R.id.tv_redpacket_record, click = false)
    private TextView redpacketRecordTv;
    @BindView(id = R.id.tv_recharge_record_look, click = false)
    private TextView rechargeRecordLookTv;


    @BindView(id = R.id.tv_exchange_title_lable, click = false)
    private TextView exchangeTitleLableTv;
    /**
     * The latest balance reply. It stays null until the first reply arrives, and a tap on the
     * exchange row does nothing while it is null.
     */
    private BalanceCountBean balanceCountBean;
    @BindView(id = R.id.relativeLayout_exchange,click=true)
    private RelativeLayout exchangeLayout;
    @BindView(id = R.id.relativeLayout_look_recharge,click=true)
    private RelativeLayout lookRechargeLayout;
    @BindView(id = R.id.relativeLayout_look_consumption,click=true)
    private RelativeLayout lookConsumptionLayout;
    @BindView(id = R.id.relativeLayout_look_redpacket_detail,click=true)
    private RelativeLayout lookRedmoenyLayout;


    /**
     * The same instance must be passed to unregisterReceiver, so it is kept after registration.
     */
    private UpdateMoneyReceiver updateMoneyReceiver;
    /**
     * The manager is taken in initWidget, once the context is attached. The receiver registered on
     * it in initWidget is unregistered in onDestroy, so those two calls must stay paired.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_money);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        builder = TitleBarUtils.initMyMoneyTitleBar(this);
        // The right button opens MyMoneyRechargeActivity. A reply whose flag is 1 hides it again.
        builder.setRightVisible(true);
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View sender, Object... values) {
                showActivity(MyMoneyActivity.this, MyMoneyRechargeActivity.class);
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        // This action must match the string UpdateMoneyReceiver compares against; otherwise the
        // balance is never refreshed after a recharge.
        intentFilter.addAction("csl.recharge.money.broadcast");
        updateMoneyReceiver = new UpdateMoneyReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(updateMoneyReceiver, intentFilter);
        // The user must be loaded before getMyBalanceCount, because that method returns early when
        // mLoginBean is null.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        getMyBalanceCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Any screen finishing with 1010 triggers a
        // reload, which MyMoneyExchangeActivity does after an exchange.
        switch (resultCode){
            case 1010:
               getMyBalanceCount();
                break;
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.relativeLayout_exchange:
                // The last reply is passed as a Serializable under MY_MONEY_DATA, with request
                // code 1010. Nothing happens before the first reply arrives.
                if(balanceCountBean!=null){
                    Intent intent=new Intent(this,MyMoneyExchangeActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable(MyMoneyExchangeActivity.MY_MONEY_DATA,balanceCountBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,1010);
                }
                break;
            case R.id.relativeLayout_look_redpacket_detail:
                showActivity(this, MyRedPacketActivity.class);
                break;
            case R.id.relativeLayout_look_recharge:
                // With no usable user id the method returns without opening anything. The
                // consumption case repeats this check.
                if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
                    return;
                }
                final Bundle bundle = new Bundle();
                // The user id is appended directly to the configured record URL. WebViewActivity
                // receives the URL and the page title under the keys "uri_key" and "name".
                String uri = AppConfig.RECHARGE_RECORD_URL + mLoginBean.id;
                bundle.putString("uri_key", uri);
                bundle.putString("name", getString(R.string.text_my_money_recharge_record));
                showActivity(this, WebViewActivity.class,bundle);
                break;
            case R.id.relativeLayout_look_consumption:
                if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
                    return;
                }
                final Bundle consumptionBundle = new Bundle();
                String consumption = AppConfig.CONSUMPTION_RECORD_URL+mLoginBean.id;
                consumptionBundle.putString("uri_key", consumption);
                consumptionBundle.putString("name", getString(R.string.text_my_consumption_record));
                showActivity(this, WebViewActivity.class,consumptionBundle);
                break;
        }
    }


    @Override
    protected void dispatchNetResponse(String to, int what, String from, Object json) {
        super.dispatchNetResponse(to, what, from, json);
        switch (what) {
            // Only what 4868 is handled, and only when to equals "500". Any other reply leaves the
            // screen unchanged.
            case 4868:
                if (to.equals("500")) {
                    balanceCountBean = (BalanceCountBean) json;
                    if (balanceCountBean != null) {
                        // lucky_amount is shown by plain string concatenation, with no formatting.
                        myMoneyTv.setText("" + balanceCountBean.lucky_amount);
                        setRoundProgress();
                        // A flag of 1 calls builder.setRightVisible(false), reversing the
                        // setRightVisible(true) made in initWidget.
                        if(balanceCountBean.flag==1){
                            builder.setRightVisible(false);
                        }
                        // A zero amount hides the "look" label and disables its row, so the
                        // red-packet record cannot be opened when there is nothing in it.
                        // Consumption uses the same rule below.
                        if (balanceCountBean.lucky_amount == 0) {
                            redpacketRecordTv.setVisibility(View.GONE);
                            lookRedmoenyLayout.setEnabled(false);
                        } else {
                            redpacketRecordTv.setVisibility(View.VISIBLE);
                            lookRedmoenyLayout.setEnabled(true);
                        }
                        if (balanceCountBean.cost_amount == 0) {
                            consumptionRecordLook.setVisibility(View.GONE);
                            lookConsumptionLayout.setEnabled(false);
                        } else {
                            consumptionRecordLook.setVisibility(View.VISIBLE);
                            lookConsumptionLayout.setEnabled(true);
                        }

                        // A zero exchange rate hides the exchange row, so the exchange screen
                        // cannot be opened from here with that rate.
                        if (balanceCountBean.exchange_rate == 0) {
                            exchangeLayout.setVisibility(View.GONE);
                        } else {
                            // The tip text is built from the two currency names in
                            // Constant.TypeLable.
                            exchangeTitleLableTv.setText("小提示:"+Constant.TypeLable.jifenName+"可以与"+Constant.TypeLable.moneyName+"兑换啦!");
                            exchangeLayout.setVisibility(View.VISIBLE);
                        }

                        myRechargeTv.setText("" + balanceCountBean.deposit_amount);
                        myConsumptionTv.setText("" + balanceCountBean.cost_amount);
                        String countString = "" + balanceCountBean.balance;
                        // Only the balance goes through PriceUtil.formatPrice. The other amounts are shown
                        // as plain strings.
                        countMoneyTv.setText(PriceUtil.formatPrice(countString));
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Registered through LocalBroadcastManager, so it only hears broadcasts sent inside this app.
     * Each matching action triggers a new balance request.
     */
    private class UpdateMoneyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("csl.recharge.money.broadcast")) {
                getMyBalanceCount();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops progress messages still queued, so mHandler does not update the ring after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        localBroadcastManager.unregisterReceiver(updateMoneyReceiver);
    }

    /**
     * 得到我的余额信息
     */
    private void getMyBalanceCount() {
        // Without a user, or with an empty id, no request is sent and the screen keeps its layout
        // defaults.
        if (mLoginBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mLoginBean.id)) {
            MineRemoteRequestHelper.getMyBalanceCountThread(this, mLoginBean.id);
        }
    }


    private void setRoundProgress() {
        max = 0;
        // The round is incremented before the thread starts. A second reply during a running
        // animation therefore gives the newer thread a higher round, and the older thread's
        // messages fail the arg2 check.
        final int round = ++progressRound;
        // The ring jumps to 10 right away, before the first timed step arrives.
        roundProgressBar.setProgress(0 + 10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int step = 0;
                // step goes 10, 20, … up to 100. That is ten messages sent 100 ms apart, about one
                // second in total, and the last one sets the ring to 100.
                while (step < 100) {
                    step = step + 10;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Message what is 0, arg1 is the step and arg2 is the round. mHandler checks
                    // only arg2 and reads arg1.
                    mHandler.sendMessage(mHandler.obtainMessage(0, step, round));
                }
            }
        }).start();

    }

    /**
     * The handler is created with the activity, so it runs on the main thread and setProgress
     * touches the view there. Only messages from the latest animation are used; each sets max to
     * the step it carries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first; the progress update follows for every message this
            // handler receives.
            super.dispatchMessage(msg);
            if (msg.arg2 == progressRound) {
                max = msg.arg1;
                roundProgressBar.setProgress(max);
            }
        }
    };
}
