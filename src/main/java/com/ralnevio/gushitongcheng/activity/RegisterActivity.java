/*
 * Registers a new account from a phone number, an optional SMS or voice verification code, a
 * password typed twice and an optional referral code. initWidget sets up the header image and
 * decides which optional input blocks are visible, and widgetClick's checks depend on that
 * visibility. Code requests and the registration request go out through UserRemoteRequestHelper
 * with this activity passed in, and their replies are handled in dispatchNetResponse by request
 * code. A successful code request starts a 60-second TimeCount that locks the get-code button. A
 * successful registration stores the LoginBean and credentials, starts the chat service,
 * broadcasts the login change and returns the bean to the caller through setResult.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginAndRegisterAdEntity;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;

/**
 * 注冊
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Header ad image; initView gives it a height proportional to the screen width before any
     * picture is loaded into it.
     */
    @BindView(id = R.id.head_show_bg)
    private ImageView mHeadShowBg;//头部广告图
    @BindView(id = R.id.register_input_number)
    private EditText mRegisterInputNumber;//手机号码输入框
    /**
     * Whether this block is visible decides if the verification code is required on submit.
     */
    @BindView(id = R.id.CodeLY)
    private RelativeLayout mCodeLy;//验证码布局的Ly
    @BindView(id = R.id.regit_input_yz)
    private EditText mRegitsInputYz;//验证码输入框
    @BindView(id = R.id.regit_input_pass)
    private EditText mRegitsInputPass;//输入密码
    @BindView(id = R.id.regit_input_again_pass)
    private EditText mRegitsInputAgainPass;//再次输入密码
    @BindView(id = R.id.regit_rcode)
    private EditText mRegitsRcode;//介绍人ID
    @BindView(click = true, id = R.id.submit_yes_btn)
    private Button mSubmitYesBtn;//注册
    /**
     * Tapping this only reveals the SMS/voice choice; the code is actually requested when one of
     * those two is picked.
     */
    @BindView(click = true, id = R.id.get_verification_code_btn)
    private Button mVerificationCodeBtn;//获取验证码

    @BindView(id = R.id.vc_ly)
    private LinearLayout mVerificationCodeLy;//语音验证码布局

    @BindView(click = true, id = R.id.vc_mms_ly)
    private LinearLayout mVerificationCodeMMS;//短信发送验证码

    @BindView(click = true, id = R.id.vc_voice_ly)
    private LinearLayout mVerificationCodeVoice;//语音发送验证码

    @BindView(click = true, id = R.id.regit_serve_info)
    private TextView mServeInfoTv;//服务协议

    @BindView(id = R.id.regit_service_checkbox)
    private CheckBox mServiceCheckBox;

    /**
     * Referral code block; when it is visible the referral code becomes mandatory on submit.
     */
    @BindView(id = R.id.RCodeLY)
    private RelativeLayout mRCodeLy;

    private String mAgain;//再次输入密码
    /**
     * Kept after submit so the success branch of dispatchNetResponse can save the password that
     * was sent.
     */
    private String mPass;//密码
    private String mCode;//验证码
    /**
     * Rewritten on submit and on each code request; the registration success branch stores it as
     * the user name.
     */
    private String mPhonenumber;//手机号码
    private String mRCode;//推荐码
    /**
     * Created once in initView, started when a code request succeeds and cancelled in onDestroy.
     */
    private TimeCount mTime;//计时器


    /**
     * 启动RegisterActivity的方法
     */
    public static void launcherForResult(Activity mActivity, int requestCode) {
        // Started for a result so the caller receives RESULT_OK and the "logindata" extra when
        // registration succeeds.
        mActivity.startActivityForResult(new Intent(mActivity, RegisterActivity.class), requestCode);
    }


    /**
     * 初始化头部
     */
    private void initTitleBar() {
        TitleBarUtils.createRegisterTitleBar(mActivity);
    }

    /**
     * 手机验证码
     */
    private void getCodeThread(String phonenumber) {
        UserRemoteRequestHelper.getValidateCode(this, phonenumber, 1);
    }

    /**
     * 语音验证码
     */
    private void getVoiceCodeThread(String phonenumber) {
        UserRemoteRequestHelper.getValidateCodeByVoice(this, phonenumber, 1);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.register_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title bar is built first; initView then configures the body widgets.
        initTitleBar();


        initView();
    }


    private void initView() {
        // Keeps a 640:240 aspect ratio; multiplying before dividing avoids integer truncation,
        // e.g. a 720 px wide screen gives 720*240/640 = 270 px.
        int height = DensityUtils.getScreenWidth(mContext) * 240 / 640;
        mHeadShowBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
        // The ad picture is loaded only when the home result exists, carries a register ad entity
        // and that entity's pic is not blank; otherwise the image keeps its layout default.
        if (mAppcation.getHomeResultBean() != null) {
            LoginAndRegisterAdEntity loginAndRegisterAdEntity = mAppcation.getHomeResultBean().getRegisterAdEntity();
            if (loginAndRegisterAdEntity != null&&!StringUtils.isBlank(loginAndRegisterAdEntity.getPic()))
                new BitmapManager().displayImage(mHeadShowBg, loginAndRegisterAdEntity.getPic());
        }

        // Underlines the service-agreement text so it reads as a link.
        mServeInfoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 60000 ms total with a 1000 ms tick, so the button counts down through about 60 seconds.
        mTime = new TimeCount(60000L, 1000);

        // widgetClick checks the code field only while this layout is visible, so for these two
        // app ids registration proceeds without a code.
        if (Constant.APP_ID == 61 || Constant.APP_ID == 157) {
            // 这两个应用不显示验证码布局
            mCodeLy.setVisibility(View.GONE);
        } else {
            mCodeLy.setVisibility(View.VISIBLE);
        }

        // The referral block shows only when a home result exists and its register_code_flag is
        // not 0.
        if (mAppcation.getHomeResultBean() == null || mAppcation.getHomeResultBean().getAbout().getRegister_code_flag() == 0) {
            mRCodeLy.setVisibility(View.GONE);
        } else {
            mRCodeLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.submit_yes_btn:
                // All fields are trimmed and kept in members, so the request and the later success
                // handling use the same values.
                mPhonenumber = mRegisterInputNumber.getText().toString().trim();
                mCode = mRegitsInputYz.getText().toString().trim();
                mPass = mRegitsInputPass.getText().toString().trim();
                mAgain = mRegitsInputAgainPass.getText().toString().trim();
                mRCode = mRegitsRcode.getText().toString().trim();

                // Checks run in this order; the first failure shows its toast and returns without
                // sending any request.
                if (StringUtils.isEmpty(mPhonenumber)) {
                    ViewInject.toast(getString(R.string.phone_number_cant_null));
                    return;
                } else if (!PhoneUtils.isPhoneNumber(mPhonenumber)) {
                    ViewInject.toast(getString(R.string.phone_number_not_verification));
                    return;
                } else if (mCodeLy.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mCode)) {
                    ViewInject.toast(getString(R.string.code_cant_null));
                    return;
                } else if (mCodeLy.getVisibility() == View.VISIBLE && mCode.length() < 6) {
                    ViewInject.toast(getString(R.string.code_not_verification));
                    return;
                } else if (mPass.length() < 6) {
                    ViewInject.toast(getString(R.string.pass_cant_less_six));
                    return;
                } else if (StringUtils.isEmpty(mAgain)) {
                    ViewInject.toast(getString(R.string.pass_cant_again_null));
                    return;
                } else if (!mPass.equals(mAgain)) {
                    ViewInject.toast(getString(R.string.pass_again_not_equals));
                    return;
                } else if (mRCodeLy.getVisibility() == View.VISIBLE && StringUtils.isBlank(mRCode)) {
                    ViewInject.toast(getString(R.string.rcode_cant_null));
                    return;
                } else if (!mServiceCheckBox.isChecked()) {
                    ViewInject.toast(getString(R.string.register_server_info));
                    return;
                }
                registInfoThread(mPhonenumber, mPass, mCode, mRCode);
                break;

            case R.id.get_verification_code_btn:
                mVerificationCodeLy.setVisibility(View.VISIBLE);
                break;

            case R.id.vc_mms_ly:
                mPhonenumber = mRegisterInputNumber.getText().toString().trim();
                // Only emptiness is checked here, not the phone format that submit checks.
                if (mPhonenumber.isEmpty()) {
                    ViewInject.toast(getString(R.string.phone_number_cant_null));
                    return;
                }
                getCodeThread(mPhonenumber);
                break;

            case R.id.vc_voice_ly:
                mPhonenumber = mRegisterInputNumber.getText().toString().trim();
                if (mPhonenumber.isEmpty()) {
                    ViewInject.toast(getString(R.string.phone_number_cant_null));
                    return;
                }
                getVoiceCodeThread(mPhonenumber);
                break;

            case R.id.regit_serve_info:
                Intent intent = new Intent(this, WebViewActivity.class);
                // Opens the service agreement in WebViewActivity under the "uri_key" and "name"
                // extras.
                intent.putExtra("uri_key", AppConfig.BASE_URL + "wweb_8/contract.php?appid=307");
                intent.putExtra("name", getString(R.string.server_rule));
                startActivity(intent);
                break;
        }
    }


    /**
     * 注册请求
     *
     * @param phonenumber
     * @param pass
     * @param code
     * @param rcode
     */
    private void registInfoThread(String phonenumber, String pass, String code, String rcode) {
        UserRemoteRequestHelper.register(this, phonenumber, pass, code, rcode);
    }

    @Override
    protected void dispatchNetResponse(String errorCode, int request, String successMsg, Object obj) {
        // The progress dialog is dismissed for every response before it is dispatched.
        cancelProgressDialog();
        switch (request) {
            // Both code-request replies share one handler.
            case 1283:
            case 1287:
                // On "500" the SMS/voice choice is hidden and the countdown starts; any other code
                // shows obj's text if present, else a network error.
                if (errorCode.equals("500")) {
                    mVerificationCodeLy.setVisibility(View.GONE);
                    mTime.start();
                    ViewInject.toast(getString(R.string.get_verification_code_info));
                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast(getString(R.string.network_error));
                    }
                }
                break;

            case 1284:
                if (errorCode.equals("500")) {
                    // In the success branch obj is cast to LoginBean.
                    final LoginBean mLoginBean = (LoginBean) obj;
                    // ReportActivity reads this object back under "APP_USER_KEY" to prefill its
                    // phone field.
                    mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                    mUserPreference.putValue("APP_USER_NAME_KEY", mPhonenumber);
                    mUserPreference.putValue("APP_USER_PASSWORD_KEY", mPass);
                    mAppcation.setLoginBean(mLoginBean);

                    // 启动聊天服务
                    IMManager.getInstance().startChatService(this);
                    //广播刷新聊天和私信
                    IMManager.getInstance().broadcastJoin(null);

                    // With a positive gift amount, the result is returned only after the user
                    // confirms the dialog; otherwise it is returned at once.
                    if (mLoginBean.money > 0) {//有注册赠送

                        // The amount is formatted from its string form, then shown with the
                        // configured money label.
                        String string = "" + MathExtendUtil.formatNumber(mLoginBean.money + "");
                        ODialog.showTipDialog(mContext, "注册提示", "确定", "赠送" + string + Constant.TypeLable.moneyName, new DialogCallBack() {
                            @Override
                            public void onConfirm() {
                                Intent mIntent = new Intent();
                                mIntent.setAction("csl.loginchangstate.broadcast");
                                // Sent locally so receivers in this app can react to the new login
                                // state.
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);


                                Intent mintent = new Intent();
                                mintent.putExtra("logindata", mLoginBean);
                                // Hands the LoginBean back to the activity that called
                                // launcherForResult.
                                setResult(RESULT_OK, mintent);
                                finish();
                            }
                        });
                    } else {
                        // Same broadcast and result as the dialog path, done right away.
                        ViewInject.toast("注册成功");
                        {
                            Intent mIntent = new Intent();
                            mIntent.setAction("csl.loginchangstate.broadcast");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
                        }
                        {
                            Intent mintent = new Intent();
                            mintent.putExtra("logindata", mLoginBean);
                            setResult(RESULT_OK, mintent);
                            finish();
                        }
                    }

                } else {
                    // On failure obj's text is shown if present, else a generic network error.
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast(getString(R.string.net_error));
                    }
                }
                break;

        }
    }


    /**
     * <br><b>概要：</b>计时器
     */
    private class TimeCount extends CountDownTimer {
        /**
         * Drives the get-code button's countdown label and clickability.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When time runs out the button becomes clickable again with a retry label.
            mVerificationCodeBtn.setClickable(true);
            mVerificationCodeBtn.setText(getString(R.string.restart_get_verification_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button stays locked for the whole countdown.
            mVerificationCodeBtn.setClickable(false);
            // Integer division shows whole seconds left, e.g. 59400 ms displays 59.
            String string = ResourceFormat.format(mContext, R.string.millisecond, new Object[]{millisUntilFinished / 1000});
            mVerificationCodeBtn.setText(string);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        if (mTime != null) {
            mTime.cancel();
        }
        // After teardown, the activity now on top of OActivityStack is cast to BaseActivity and
        // asked to show its index message window.
        super.onDestroy();
        ((BaseActivity)OActivityStack.create().topActivity()).showIndexMessageWindow();
    }
}
