/*
 * Collects a card number, expiry month and year, and a CVC from four inputs, and hands a Card to
 * the Stripe library along with the app key carried in the StripePayParam extra. A caller starts
 * this screen through launcherForResult, which stores the param under the "StripePayParam" extra
 * that initData reads back. initWidget shows that param's amount, so initData must have run before
 * it. When the Token callback fires, the screen returns RESULT_OK with the token string and the
 * same param, then finishes. The view fields are bound in setRootView and released in onDestroy.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.stripe.StripePayParam;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class StripePayActivity extends BaseActivity {

    /**
     * Keys under which the result Intent built in saveCreditCard carries the token string and the
     * echoed StripePayParam.
     */
    public static final String RESULT_DATA_TOKEN = "RESULT_DATA_TOKEN";
    public static final String RESULT_DATA_PARAM = "RESULT_DATA_PARAM";
    private StripePayParam mStripePayParam;
    private LoginBean loginBean;

    @Override
    public void initData() {
        super.initData();
        // The extra key must match the one written by launcherForResult.
        mStripePayParam = (StripePayParam) getIntent().getSerializableExtra("StripePayParam");
        loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initStripePayTitleBar(mActivity, topTitleLayout);
        // Concatenates a dollar sign with whatever getMonkey returns, so a value of 9.99 shows as
        // "$9.99".
        moneyTv.setText("$" + mStripePayParam.getMonkey());
    }

    /**
     * Starts this screen for a result, and requestCode comes back unchanged with it. The param is
     * serialized into the Intent under the key that initData reads.
     */
    public static void launcherForResult(Activity activity, StripePayParam stripePayParam, int
            requestCode) {
        Intent intent = new Intent(activity, StripePayActivity.class);
        intent.putExtra("StripePayParam", stripePayParam);
        activity.startActivityForResult(intent, requestCode);
    }

    private Unbinder binder;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_stripe_pay);
        // Binding right after setContentView is what fills the @BindView fields. The Unbinder is
        // kept so that onDestroy can release them.
        binder = ButterKnife.bind(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            default:
                break;
        }
    }

    @BindView(R.id.top_title_layout)
    RelativeLayout topTitleLayout;

    @BindView(R.id.card_num_et)
    EditText mCardNumET;

    @BindView(R.id.month_et)
    EditText mMonthET;

    @BindView(R.id.year_et)
    EditText mYearET;

    @BindView(R.id.cvc_et)
    EditText mCVCET;

    @BindView(R.id.money_tv)
    TextView moneyTv;

    @BindView(R.id.submit)
    TextView submit;

    @OnClick({R.id.submit})
    public void submit() {
        // Checks run in order: card number present, month and year both present, month in 1..12,
        // CVC present. The first check that fails shows a toast and returns without building a
        // Card. For example, month "13" with year "25" passes the blank check but stops at the
        // range check. The year itself is not range-checked.
        String cardNum = mCardNumET.getText().toString().trim();
        String monthS = mMonthET.getText().toString().trim();
        String yearS = mYearET.getText().toString().trim();
        String cvc = mCVCET.getText().toString().trim();
        if (StringUtils.isEmpty(cardNum)) {
            ViewInject.toast("请输入卡号");
            return;
        }
        if (StringUtils.isEmpty(monthS) || StringUtils.isEmpty(yearS)) {
            ViewInject.toast("请输入有效日期");
            return;
        }
        int year = Integer.parseInt(yearS);
        int month = Integer.parseInt(monthS);
        if (month < 1 || month > 12) {
            ViewInject.toast("请输入正确的有效日期");
            return;
        }
        if (StringUtils.isEmpty(cvc)) {
            ViewInject.toast("请输入CVC");
            return;
        }
        // Builds the Card from the trimmed texts. Whether it goes further is decided by
        // saveCreditCard.
        Card card1 = new Card(cardNum, Integer.parseInt(monthS), Integer.parseInt(yearS), cvc);
        saveCreditCard(card1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views after the superclass teardown. A second unbind on the same
        // binding throws IllegalStateException.
        binder.unbind();
    }

    /**
     * When card.a() returns true, a progress dialog is shown and stripe.a receives the card, the
     * param's app key and a callback. Otherwise, the first of b(), c() and f() that returns false
     * picks the message passed to handleError, with a general message when none of them does.
     */
    public void saveCreditCard(Card card) {
        if (card.a()) {
            showProgressDialog("正在支付中,请稍等...");
            Stripe stripe = new Stripe();
            stripe.a(card, mStripePayParam.getAppKey(), new TokenCallback() {
                @Override
                public void a(Token token) {
                    // Both callback branches cancel the progress dialog first, so it does not stay
                    // on screen once the call ends.
                    StripePayActivity.this.cancelProgressDialog();
                    ViewInject.toast("支付完成");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT_DATA_TOKEN, token.a());
                    bundle.putSerializable(RESULT_DATA_PARAM, mStripePayParam);
                    intent.putExtras(bundle);
                    // The caller receives RESULT_OK with the token string and the original param,
                    // and finish() returns control to it.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void a(Exception error) {
                    StripePayActivity.this.cancelProgressDialog();
                    StripePayActivity.this.handleError(error.getLocalizedMessage());
                }
            });
        } else if (!card.b()) {
            handleError("The card number that you entered is invalid");
        } else if (!card.c()) {
            handleError("The expiration date that you entered is invalid");
        } else if (!card.f()) {
            handleError("The CVC code that you entered is invalid");
        } else {
            handleError("The card details that you entered are invalid");
        }
    }

    /**
     * Every failure path in saveCreditCard ends here, including the callback's Exception branch,
     * and each one shows the same fixed toast.
     */
    private void handleError(String error) {
        // Show Error
        ViewInject.toast("支付失败");
    }

    private void handleSuccess() {
        ViewInject.toast("支付成功");
    }
}
