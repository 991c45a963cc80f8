/*
 * First step of password recovery. The user enters a phone number, asks for a verification code by
 * text message or voice call, then submits phone and code from the title bar's right button.
 * Replies come through dispatchNetResponse. A successful send hides the channel chooser and starts
 * a 60-second TimeCount that disables the send button and shows the seconds left. A successful
 * code check forwards the phone number to ForgetPassChangeActivity and replaces this screen.
 * Failures show a toast chosen by the result code in method.
 */
package com.ralnevio.gushitongcheng.activity;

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
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 忘记密码界面
 */
public class ForgetPassWrodActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(id = R.id.forget_phone)
	private EditText mPhoneEt;
	@BindView(id = R.id.forget_code)
	private EditText mCodeEt;
	@BindView(id = R.id.sendCode, click = true)
	private TextView mCodeTv;
	@BindView(id = R.id.verification_code_ly)
	private LinearLayout mVerificationCodeLy;
	@BindView(id = R.id.verification_code_mms, click = true)
	private LinearLayout mVerificationCodeMMS;
	@BindView(id = R.id.verification_code_voice, click = true)
	private LinearLayout mVerificationCodeVoice;
	@BindView(id = R.id.forget_pass_head_iv)
	ImageView mHeadIv;
	@BindView(id=R.id.forget_process_iv)
	ImageView mForgetProcessIv;
	/**
	 * Created in initView, so initWidget must have run before any send reply tries to start it.
	 */
	private TimeCount mTime;
	private PublicTitleBarBuilder mTitleBar;

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createForgetPassWordTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

			@Override
			public void onRightClick(View v, Object... obj) {
				String phone = mPhoneEt.getText().toString().trim();
				String code = mCodeEt.getText().toString().trim();
				// Only emptiness is checked here. Whether the code is right is decided by the
				// server, whose answer arrives in dispatchNetResponse.
				if (phone.isEmpty() || code.isEmpty()) {
					ViewInject.toast(getString(R.string.input_password_num));
				} else {
					vaildateCode(phone, code);
				}
			}
		});
	}

	private void initView() {
		int screenW = DensityUtils.getScreenWidth(mContext);
		// The header height is 291/640 of the screen width, for example 1080*291/640 = 491 with
		// integer division. The process image below uses 81/640, for example 136.
		int screenH = screenW * 291 / 640;
		mHeadIv.setLayoutParams(new LinearLayout.LayoutParams(screenW, screenH));
		screenH = screenW * 81 / 640;
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(screenW,screenH);
		layoutParams.topMargin=20;
		layoutParams.bottomMargin=10;
		mForgetProcessIv.setLayoutParams(layoutParams);
		// 60000 ms in total with a tick every 1000 ms, so the send button counts down for one
		// minute.
		mTime = new TimeCount(60000, 1000);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.sendCode:
			// Tapping send only reveals the text/voice chooser. The request itself goes out from
			// one of the two chooser entries.
			mVerificationCodeLy.setVisibility(View.VISIBLE);
			break;
		case R.id.verification_code_mms:
			// Both chooser entries run the same checks, empty first and then not a mobile number,
			// before requesting a code. Only the delivery channel differs.
			String phone = mPhoneEt.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ViewInject.toast(getString(R.string.biz_phone_empty));
			} else {
				if (!PhoneUtils.isMobileNumber(phone)) {
					ViewInject.toast(getString(R.string.biz_phone_illegal));
				} else {
					sendCode(phone);
				}
			}
			break;
		case R.id.verification_code_voice:
			String phoneVoice = mPhoneEt.getText().toString().trim();
			if (StringUtils.isEmpty(phoneVoice)) {
				ViewInject.toast(getString(R.string.biz_phone_empty));
			} else {
				if (!PhoneUtils.isMobileNumber(phoneVoice)) {
					ViewInject.toast(getString(R.string.biz_phone_illegal));
				} else {
					sendCodeByVoice(phoneVoice);
				}
			}
			break;
		}
	}

	private void sendCode(String phone) {
		UserRemoteRequestHelper.getValidateCode(this, phone, 2);
	}

	private void sendCodeByVoice(String phone) {
		UserRemoteRequestHelper.getValidateCodeByVoice(this, phone, 2);
	}

	private void vaildateCode(String phone, String checkCode) {
		UserRemoteRequestHelper.vaildateCode(this, phone, checkCode);
	}

	@Override
	protected void dispatchNetResponse(String method, int statusCode,
			String message, Object responseBody) {
		// Closes the progress dialog first so it is dismissed for every reply, including unhandled
		// status codes.
		cancelProgressDialog();
		switch (statusCode) {
		// Status codes 1283 and 1287 share one handler. On "500" the chooser is hidden and the
		// countdown starts; otherwise the toast depends on the result code.
		case 1283:
		case 1287:
			if (method.equals("500")) {// 成功
				mVerificationCodeLy.setVisibility(View.GONE);
				mTime.start();
				ViewInject.toast("发送成功!");
			} else if (method.equals("501")) {
				ViewInject.toast(getString(R.string.validate_code_empty_phone));
			} else if (method.equals("502")) {
				ViewInject.toast(getString(R.string.validate_code_frequest));
			} else if (method.equals("503")) {
				ViewInject
						.toast(getString(R.string.biz_receipt_apply_phone_regiested));
			} else if (method.equals("504")) {
				ViewInject
						.toast(getString(R.string.biz_receipt_apply_get_verification_request_param_check));
			} else if (method.equals("505")) {
				ViewInject.toast(getString(R.string.vaildate_code_limit));
			} else if (method.equals("506")) {
				ViewInject.toast(getString(R.string.validate_code_no_phone));
			} else if (method.equals("507")) {
				ViewInject.toast(getString(R.string.validate_code_limit_ip));
			}
			break;
		case 1285:
			if (method.equals("500")) {// 成功
				// The phone is re-read from the field and passed as INTENT_USER_PHONE_KEY, which
				// ForgetPassChangeActivity requires. The timer is cancelled so its callbacks stop
				// changing the button after this screen is left.
				mVerificationCodeLy.setVisibility(View.GONE);
				String phone = mPhoneEt.getText().toString().trim();
				Intent intent = new Intent(mActivity,
						ForgetPassChangeActivity.class);
				intent.putExtra(
						"INTENT_USER_PHONE_KEY", phone);
				mTime.cancel();
				skipActivity(mActivity, intent);
			} else if (method.equals("501")) {
				ViewInject.toast(getString(R.string.validate_code_error));
			} else if (method.equals("502") || method.equals("504")) {
				ViewInject.toast(getString(R.string.validate_code_time_out));
			} else if (method.equals("503")) {
				ViewInject
						.toast(getString(R.string.biz_receipt_apply_phone_regiested));
			} else if (method.equals("505")) {
				ViewInject.toast(getString(R.string.validate_code_empty_code));
			}
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,以及调用onTick的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button that every tick had disabled and swaps in the "get again"
			// label.
			mCodeTv.setClickable(true);
			mCodeTv.setText(getString(R.string.biz_receipt_apply_get_verification_code_again));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled on each tick so taps on the send button are ignored during the countdown.
			// The label shows whole seconds left, for example 59400 ms becomes 59.
			mCodeTv.setClickable(false);
			String str = ResourceFormat.format(mContext,
					R.string.biz_receipt_apply_sms_getcode, new Object[]{millisUntilFinished / 1000});
			mCodeTv.setText(str);
		}
	}
}
