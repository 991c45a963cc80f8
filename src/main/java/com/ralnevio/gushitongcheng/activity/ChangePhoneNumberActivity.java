/*
 * Changes the logged-in user's mobile number in two stages: first the user requests a verification
 * code for the new number by SMS or voice, then submits the number with that code. Clicks go
 * through widgetClick, which validates the phone field before calling the remote helper. Every
 * reply returns through dispatchNetResponse, keyed by task ID. A successful code send starts a
 * one-minute TimeCount that locks the code label and shows the remaining seconds. A successful
 * change updates the stored LoginBean in preferences and on the application object, then closes
 * the screen.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts the screen with no extras, because initData takes the user from the preference store.
     */
    public static final void launcher(Context context) {
        context.startActivity(new Intent(context, ChangePhoneNumberActivity.class));
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_changephone);
    }

    /*--------------------------- title -----------------------------*/
    private PublicTitleBarBuilder mTitleBar;

    /*----------------------------data------------------------------*/
    private LoginBean mLoginBean;
    /**
     * Created in initView and started by dispatchNetResponse on a successful code send, so
     * initWidget must have run before the first reply arrives.
     */
    private TimeCount mTime;

    /*----------------------------widget ---------------------------*/
    @BindView(id = R.id.activity_change_phone_head_iv)
    private ImageView mHeadIv;

    @BindView(id = R.id.activity_change_phone_phone_et)
    private EditText mPhoneEt;
    @BindView(id = R.id.activity_change_phone_verification_et)
    private EditText mCodeEt;
    @BindView(id = R.id.activity_change_phone_verification_mobile_tv, click = true)
    private TextView mCodeTv;
    /**
     * Panel with the SMS and voice choices; tapping the code label shows it, and a successful send
     * hides it again.
     */
    @BindView(id = R.id.activity_change_phone_verification_ly)
    private LinearLayout mVerificationCodeLy;
    @BindView(id = R.id.activity_change_phone_verification_mms, click = true)
    private LinearLayout mVerificationCodeMMS;
    @BindView(id = R.id.activity_change_phone_verification_voice, click = true)
    private LinearLayout mVerificationCodeVoice;

    @BindView(id = R.id.activity_change_phone_commit_btn, click = true)
    private TextView commitBtn;

    @Override
    protected void dispatchNetResponse(String msgID, int netTaskID, String erroMsg, Object attr) {
        cancelProgressDialog();
        switch (netTaskID) {
            // Both code-request tasks share one handler, so SMS and voice replies give the same
            // messages and both start the countdown on "500".
            case 1283:
            case 1287://获取验证码
                if (msgID.equals("500")) {//成功
                    mVerificationCodeLy.setVisibility(View.GONE);
                    mTime.start();
                    ViewInject.toast("发送成功!");
                } else if (msgID.equals("501")) {
                    ViewInject.toast(getString(R.string.validate_code_empty_phone));
                } else if (msgID.equals("502")) {
                    ViewInject.toast(getString(R.string.validate_code_frequest));
                } else if (msgID.equals("503")) {
                    ViewInject.toast(getString(R.string.biz_receipt_apply_phone_regiested));
                } else if (msgID.equals("504")) {
                    ViewInject.toast(getString(R.string.biz_receipt_apply_get_verification_request_param_check));
                } else if (msgID.equals("505")) {
                    ViewInject.toast(getString(R.string.vaildate_code_limit));
                } else if (msgID.equals("506")) {
                    ViewInject.toast(getString(R.string.validate_code_no_phone));
                } else if (msgID.equals("507")) {
                    ViewInject.toast(getString(R.string.validate_code_limit_ip));
                }
                break;
            // On "500" the typed phone number is passed to ForgetPassChangeActivity under
            // "INTENT_USER_PHONE_KEY".
            case 1285://验证验证码
                if (msgID.equals("500")) {//成功
                    mVerificationCodeLy.setVisibility(View.GONE);
                    String phoneStr = mPhoneEt.getText().toString().trim();
                    Intent intent = new Intent(mActivity, ForgetPassChangeActivity.class);
                    intent.putExtra("INTENT_USER_PHONE_KEY", phoneStr);
                    skipActivity(mActivity, intent);
                } else if (msgID.equals("501")) {
                    ViewInject.toast(getString(R.string.validate_code_error));
                } else if (msgID.equals("502") || msgID.equals("504")) {
                    ViewInject.toast(getString(R.string.validate_code_time_out));
                } else if (msgID.equals("503")) {
                    ViewInject.toast(getString(R.string.biz_receipt_apply_phone_regiested));
                } else if (msgID.equals("505")) {
                    ViewInject.toast(getString(R.string.validate_code_empty_code));
                }
                break;
            // On "500" the phone field's current text becomes the new mobile; it is written to
            // preferences under "APP_USER_KEY" and to the application object, so both hold the
            // same bean.
            case 1288://修改手机号验证
                if (msgID.equals("500")) {
                    String number = mPhoneEt.getText().toString().trim();
                    mLoginBean.mobile = number;
                    mUserPreference.putObject(mLoginBean, "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    ViewInject.toast("重置成功");
                    finish();
                } else {
                    if (attr != null) {
                        ViewInject.toast(attr.toString());
                    } else {
                        ViewInject.toast("重置失败");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化topBar
     */
    private void initTitleBar() {
        mTitleBar = TitleBarUtils.initChangePhoneTitleBar(mActivity);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        int mWidth = DensityUtils.getScreenWidth(mContext);
        // Header height is 291/640 of the screen width; on a 720-pixel-wide screen, 720 * 291 /
        // 640 gives 327 after integer division.
        int mHeight = mWidth * 291 / 640;
        mHeadIv.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        // Counts down for 60000 ms with a tick every 1000 ms, so the label updates once a second
        // for a minute.
        mTime = new TimeCount(60000, 1000);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Checks stop at the first failure: an empty phone, then a phone rejected by
            // PhoneUtils.isMobileNumber, then an empty code; only after all three pass is the
            // change request sent.
            case R.id.activity_change_phone_commit_btn:
                String phoneStr = mPhoneEt.getText().toString().trim();
                String codeStr = mCodeEt.getText().toString().trim();
                if (StringUtils.isEmpty(phoneStr)) {
                    ViewInject.toast(getString(R.string.hint_input_phone));
                    return;
                }
                if (!PhoneUtils.isMobileNumber(phoneStr)) {
                    ViewInject.toast(getString(R.string.validate_torrect_phone_number));
                    return;
                }
                if (StringUtils.isEmpty(codeStr)) {
                    ViewInject.toast(getString(R.string.hint_validate_code));
                    return;
                }
                sendPhoneSetRequest(phoneStr, codeStr);
                break;
            // Only reveals the choice of delivery method; nothing is sent until SMS or voice is
            // picked.
            case R.id.activity_change_phone_verification_mobile_tv://显示验证码获取方式
                mVerificationCodeLy.setVisibility(View.VISIBLE);
                break;
            // The voice and SMS branches apply the same two phone checks as submit but need no
            // code.
            case R.id.activity_change_phone_verification_voice://发送语音验证码
                String phoneStr3 = mPhoneEt.getText().toString().trim();
                if (StringUtils.isEmpty(phoneStr3)) {
                    ViewInject.toast(getString(R.string.hint_input_phone));
                    return;
                }
                if (!PhoneUtils.isMobileNumber(phoneStr3)) {
                    ViewInject.toast(getString(R.string.validate_torrect_phone_number));
                    return;
                }
                sendCodeByVoice(phoneStr3);
                break;
            case R.id.activity_change_phone_verification_mms://发送短信验证码
                String phoneStr4 = mPhoneEt.getText().toString().trim();
                if (StringUtils.isEmpty(phoneStr4)) {
                    ViewInject.toast(getString(R.string.hint_input_phone));
                    return;
                }
                if (!PhoneUtils.isMobileNumber(phoneStr4)) {
                    ViewInject.toast(getString(R.string.validate_torrect_phone_number));
                    return;
                }
                sendCode(phoneStr4);
                break;

            default:
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void sendCode(String number) {
        // The trailing 3 is passed unchanged to the helper and is the same for the SMS and voice
        // requests.
        UserRemoteRequestHelper.getValidateCode(this, number, 3);
    }

    /**
     * 发送语音验证码
     */
    private void sendCodeByVoice(String number) {
        UserRemoteRequestHelper.getValidateCodeByVoice(this, number, 3);
    }

    /**
     * 校验验证码
     */
    private void vaildateCode(String number, String code) {
        // Sends the number and code for checking only; unlike sendPhoneSetRequest it carries no
        // user id.
        UserRemoteRequestHelper.vaildateCode(this, number, code);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to mCodeTv after the screen is destroyed.
        if (mTime != null) {
            mTime.cancel();
        }
        super.onDestroy();
    }

    /**
     * 验证码管理
     */
    private class TimeCount extends CountDownTimer {
        /**
         * While counting, the code label is unclickable and shows the remaining seconds; onFinish
         * makes it clickable again with the normal label text.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mCodeTv.setClickable(true);
            mCodeTv.setText(getString(R.string.get_veri_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCodeTv.setClickable(false);
            // Remaining milliseconds are cut to whole seconds, so 42750 becomes 42, and that
            // number is formatted into the wait message.
            String mStr = ResourceFormat.format(mContext, R.string.wait_user_send_msg, new Object[]{millisUntilFinished / 1000});
            mCodeTv.setText(mStr);
        }

    }

    /**
     * 发送修改手机号请求
     */
    private void sendPhoneSetRequest(String phoneNumber, String code) {
        // Without a stored LoginBean the request is skipped and no message is shown.
        if (mLoginBean != null) {
            UserRemoteRequestHelper.resetPhoneNumber(this, mLoginBean.id, phoneNumber, code);
        }
    }
}
