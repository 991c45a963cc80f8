/*
 * Lets the user convert between the two currencies named jfen and gold in Constant.TypeLable,
 * using the BalanceCountBean passed under MY_MONEY_DATA. The radio group sets changeType, which
 * controls how widgetClick checks the typed amount and which label and value the success popup
 * shows. A valid amount goes through exchangeThread to MineRemoteRequestHelper.exchange. The reply
 * with what 20482 replaces the local balance and points and sets isExchange. Once isExchange is
 * set, leaving by the back key or the left title button returns result 1010.
 */
package com.ralnevio.gushitongcheng.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.BalanceCountBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.MoneyAndJfenBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 金钱和分分的兑换
 */
public class MyMoneyExchangeActivity extends BaseActivity {
    @BindView(id = R.id.rg_exchange_type_lable, click = false)
    private RadioGroup exchangeTypeRg;
    @BindView(id = R.id.rb_jfen_to_money, click = false)
    private RadioButton jfenToMoneyRb;
    /**
     * 0 means jfen to gold and 1 means gold to jfen. It is sent to the server as is and also
     * selects the popup wording.
     */
    private int changeType = 0;

    @BindView(id = R.id.et_input_exchange_number, click = false)
    private EditText inputExchangeEt;
    @BindView(id = R.id.tv_jfe_has, click = false)
    private TextView jfenHasTv;
    @BindView(id = R.id.rb_money_to_jfen, click = false)
    private RadioButton moneyToJfenRb;
    @BindView(id = R.id.tv_money_has, click = false)
    private TextView moneyHasTv;
    /**
     * Set by every reply with what 20482, whatever its to value. It decides whether result 1010 is
     * returned on exit.
     */
    private boolean isExchange = false;
    @BindView(id = R.id.tv_exchange_result, click = false)
    private TextView exchangeResultTv;
    @BindView(id = R.id.tv_exchange_submit, click = true)
    private TextView exchangeSubmitTv;

    /**
     * Held in a field so the delayed runnable in showSuccessPopWindow can dismiss it.
     */
    private PopupWindow noticePopupWindow;

    private String jfen = Constant.TypeLable.jifenName;
    private String gold = Constant.TypeLable.moneyName;

    /**
     * Extra key shared with MyMoneyActivity, which puts the balance bean under it.
     */
    public static final String MY_MONEY_DATA = "money_data";
    private BalanceCountBean balanceCountBean;
    /**
     * Holds the amount sent to the server. For type 0 this is the gold count after dividing by the
     * rate; for type 1 it is the gold typed. It is reset to 0 after a filled reply.
     */
    private int exchangeMoneyNumber=0;

    private LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_money_exchange);
    }


    @Override
    public void initWidget() {
        PublicTitleBarBuilder builder = TitleBarUtils.initMoneyExchangeTitleBar(this);
        builder.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
            @Override
            public void onClick(View sender, Object... values) {
                if(isExchange){
                    // 1010 is the resultCode that MyMoneyActivity checks before reloading the
                    // balance.
                    setResult(1010);
                }
                finish();
            }
        });
        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onClick(View sender, Object... values) {
               // The right button opens the exchange record list.
               showActivity(MyMoneyExchangeActivity.this,MyMoneyExchangeResultActivity.class);
            }
        });
        balanceCountBean= (BalanceCountBean) getIntent().getSerializableExtra(MY_MONEY_DATA);
        jfenToMoneyRb.setText(jfen + "兑换" + gold);
        moneyToJfenRb.setText(gold + "兑换" + jfen);
        inputExchangeEt.setHint("请输入要兑换的" + jfen);
        // The radio is checked before the listener is attached, so the listener does not run here
        // and changeType keeps its default of 0.
        jfenToMoneyRb.setChecked(true);
        exchangeTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_money_to_jfen:
                        changeType = 1;
                        inputExchangeEt.setHint("请输入要兑换的" + gold);
                        break;
                    case R.id.rb_jfen_to_money:
                        changeType = 0;
                        inputExchangeEt.setHint("请输入要兑换的" + jfen);
                        break;
                }
            }
        });

        // Example: with a rate of 100 the text reads that 100 jfen give 1 gold and that 1 gold
        // gives 100 jfen. The rate is used the same way in both directions.
        if (balanceCountBean != null) {
            setMoneyJfenInfo();
            StringBuilder builder2 = new StringBuilder();
            builder2.append(balanceCountBean.exchange_rate).append(jfen + "可兑换1").append(gold).append("; ")
                            .append("1" + gold + "也可以兑换").append(balanceCountBean.exchange_rate).append(jfen);
            exchangeResultTv.setText(builder2.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the left title button, so both ways out report an exchange to the caller.
        if(isExchange){
            setResult(1010);
        }
        super.onBackPressed();
    }

    private void setMoneyJfenInfo(){
        // Points are shown as a raw integer. Balance goes through MathExtendUtil.formatNumber, and
        // each label is colored through an HTML string.
        jfenHasTv.setText(Html.fromHtml(Util.buildColorHtml("当前" + jfen + ": ",  String.valueOf(balanceCountBean.points), "分", getResources().getColor(R.color.font_orange))));
        moneyHasTv.setText(Html.fromHtml(Util.buildColorHtml("当前" + gold + ": ", MathExtendUtil.formatNumber(String.valueOf(balanceCountBean.balance)), getResources().getColor(R.color.font_red))));
    }



    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_submit:
                String inputExchangeString = inputExchangeEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputExchangeString)) {
                    if (changeType == 0) {
                        ViewInject.toast("请输入要兑换的" + jfen);
                    } else {
                        ViewInject.toast("请输入要兑换的" + gold);
                    }
                    return;
                }
                try {
                    // The input is parsed only to check it. Non-numeric text, or a value outside
                    // the int range, gets the same prompt as empty input.
                    Integer.valueOf(inputExchangeString);
                } catch (NumberFormatException e) {
                    ViewInject.toast("请输入要兑换的" + (changeType == 0 ? jfen : gold));
                    return;
                }
                boolean isExchangeMoney=false;
                if (changeType == 0) {
                    // Example with rate 100: an input of 250 leaves 50, so a toast asks for a
                    // whole multiple and nothing is sent. An input of 300 leaves 0, so 3 is sent.
                    exchangeMoneyNumber=Integer.valueOf(inputExchangeString)%balanceCountBean.exchange_rate;
                    if(exchangeMoneyNumber>0){
                        ViewInject.toast("请按兑换规则重新输入要兑换的"+jfen+","+jfen+"兑换为整数倍进行兑换!");
                    }else{
                        exchangeMoneyNumber=Integer.valueOf(inputExchangeString)/balanceCountBean.exchange_rate;
                        isExchangeMoney=true;
                    }
                } else {
                    //判断兑换数额不超过现有的Gold值
                    exchangeMoneyNumber = Integer.valueOf(inputExchangeString);
                    // For type 1 the typed gold is compared with the current balance. For example,
                    // with a balance of 5 an input of 6 is refused.
                    if(exchangeMoneyNumber>balanceCountBean.balance){
                        ViewInject.toast("超出兑换范围,您没有那么多"+gold);
                    }else{
                        isExchangeMoney=true;
                    }
                }
                // A request is sent only when validation passed. A refused input leaves
                // isExchangeMoney false.
                if(isExchangeMoney){
                    exchangeThread(exchangeMoneyNumber);
                }
                break;
        }
    }

    private void exchangeThread(int exchangeMoneyNumber) {
        // The user is read from preferences the first time only and then cached. With no stored
        // user the request is skipped and no dialog is shown.
        if (mLoginBean == null) {
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        }
        if (mLoginBean == null) {
            return;
        }
        // The progress dialog is closed by cancelProgressDialog in dispatchNetResponse.
        showProgressDialog("正在努力为您兑换中...");
        MineRemoteRequestHelper.exchange(this, mLoginBean.id, changeType, exchangeMoneyNumber);
    }

    @Override
    protected void dispatchNetResponse(String to, int what, String from, Object json) {
        super.dispatchNetResponse(to, what, from, json);
        switch (what) {
            case 20482:
                // The dialog is cancelled before to is checked, so it closes whatever the outcome.
                cancelProgressDialog();
                isExchange = true;
                if (to.equals("500")) {
                    MoneyAndJfenBean moneyAndJfenBean = (MoneyAndJfenBean) json;
                    // The local balance and points are replaced with the values from the reply
                    // rather than computed here. For type 0 the popup shows the gold received. For
                    // type 1 it shows MathExtendUtil.multiply of the amount and the rate.
                    if (changeType == 0) {
                        //分分兑换Gold
                        balanceCountBean.balance=moneyAndJfenBean.balance;
                        balanceCountBean.points=moneyAndJfenBean.points;
                        // For type 0 the popup shows the quotient from widgetClick, for example 3
                        // gold for 300 jfen at a rate of 100.
                        String exchangeSuccessString = exchangeMoneyNumber + "";
                        showSuccessPopWindow(exchangeSuccessString);
                    } else {
                        //Gold兑换分分
                        balanceCountBean.points=moneyAndJfenBean.points;
                        balanceCountBean.balance=moneyAndJfenBean.balance;
                        // For type 1 the jfen gained is the product of the gold sent and the rate.
                        // For example, 3 gold at a rate of 100 gives 300, which is then passed
                        // through formatNumber.
                        String exchangeSuccessString = "" + MathExtendUtil.multiply(exchangeMoneyNumber, "" + balanceCountBean.exchange_rate);
                        showSuccessPopWindow(MathExtendUtil.formatNumber(exchangeSuccessString));
                    }
                    // The amount is cleared and the labels are redrawn from the values the server
                    // returned.
                    exchangeMoneyNumber=0;
                    inputExchangeEt.setText(" ");
                    setMoneyJfenInfo();
                } else {
                    ViewInject.toast("兑换失败,请稍后再试!");
                }
                break;
        }
    }


    private void showSuccessPopWindow(String exchangeSuccessString) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_my_exchange_success_layout, null);
        // A full-screen popup. The empty BitmapDrawable background lets a touch outside the box
        // close it.
        noticePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noticePopupWindow.setFocusable(true);
        noticePopupWindow.setOutsideTouchable(true);
        noticePopupWindow.update();
        noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.pop_layout_button_linearlayout);
        // The box is four fifths of the screen width, and its height is four fifths of that width.
        // On a 1080-pixel screen that gives 864 by 691 pixels.
        int pororation = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4.0F / 5.0F);
        linearLayout.getLayoutParams().width = pororation;
        linearLayout.getLayoutParams().height = (int) (pororation * 4 / 5F);
        TextView successTv = (TextView) popupView.findViewById(R.id.pop_layout_button_cancel);
        // The popup label uses the same changeType as the request that was sent: gold for type 0,
        // jfen for type 1.
        if (changeType == 0) {
            successTv.setText("您已兑换" + exchangeSuccessString + gold);
        } else {
            successTv.setText("您已兑换" + exchangeSuccessString + jfen);
        }
        noticePopupWindow.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
        // The popup closes itself after 1000 ms unless the field has been cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MyMoneyExchangeActivity.this.noticePopupWindow != null) {
                    noticePopupWindow.dismiss();
                }
            }
        }, 1000);
    }

}
