/*
 * Second step of password recovery. It takes the phone number passed in by the verification screen
 * and checks the two new-password fields when the title bar's right button is tapped. If they
 * pass, it sends a reset request for that phone. The reply arrives in dispatchNetResponse: on
 * result "500" it shows a confirmation dialog and stores the new password in the user preferences,
 * and the other known results only show a toast.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 设置新密码界面
 */
public class ForgetPassChangeActivity extends BaseActivity {

	@BindView(id = R.id.forget_password_pass)
	private EditText putPassWord;
	@BindView(id = R.id.forget_password_pass_again)
	private EditText putPassAgainWord;
	@BindView(id = R.id.forget_pass_change_head_iv)
	private ImageView mHeadIv;
	@BindView(id=R.id.forget_process_iv)
	private ImageView mForgetProcessIv;

	private PublicTitleBarBuilder mTitleBar;
	/**
	 * Kept in a field so the dialog's own confirm callback can cancel it. It is cleared once the
	 * user confirms.
	 */
	private Dialog mShowSureDialog;
	/**
	 * Phone number read in initData and sent with every reset request from this screen.
	 */
	private String mPhone;

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createForgetPassChangeTitleBar(mActivity);
		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			@Override
			public void onRightClick(View v, Object... obj) {

				String password = putPassWord.getText().toString().trim();
				String passwordAgain = putPassAgainWord.getText().toString()
						.trim();
				// The checks run in order and stop at the first failure: the first field must have
				// at least 6 characters, then the repeat field, then the two must be equal. For
				// example, "abc123" and "abc124" pass both length checks and fail only on
				// equality.
				if (password.isEmpty() || password.length() < 6) {
					ViewInject.toast(getString(R.string.biz_pwd_length_check));
				} else if (passwordAgain.isEmpty()
						|| passwordAgain.length() < 6) {
					ViewInject
							.toast(getString(R.string.biz_pwd_again_length_check));
				} else if (!password.equals(passwordAgain)) {
					ViewInject.toast(getString(R.string.biz_pwd_different));
				} else {
					resetCodeThread(password);
				}
			}
		});
	}

	private void initView(){
		int screenW = DensityUtils.getScreenWidth(mContext);
		// The header image keeps a 327:720 height-to-width ratio. On a 1080-pixel-wide screen,
		// integer division gives 1080*327/720 = 490.
		int screenH = screenW * 327 / 720;
		mHeadIv.setLayoutParams(new LinearLayout.LayoutParams(screenW, screenH));
		// The process image uses 81:640 instead, for example 1080*81/640 = 136, with fixed top and
		// bottom margins of 20 and 10 pixels.
		screenH = screenW * 81 / 640;
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(screenW,screenH);
		layoutParams.topMargin=20;
		layoutParams.bottomMargin=10;
		mForgetProcessIv.setLayoutParams(layoutParams);
	}

	@Override
	public void initData() {
		super.initData();
		// getExtras() is dereferenced directly, so this screen must be started with the
		// INTENT_USER_PHONE_KEY extra, as ForgetPassWrodActivity does.
		mPhone = getIntent().getExtras().getString(
				"INTENT_USER_PHONE_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forget_changepassword);
	}

	private void resetCodeThread(String password) {
		UserRemoteRequestHelper.resetPassword(this, mPhone, password);
	}

	@Override
	protected void dispatchNetResponse(String method, int statusCode,
			String message, Object responseBody) {
		// Dismissed before branching, so the progress dialog closes for every reply, including
		// status codes not handled below.
		cancelProgressDialog();
		switch (statusCode) {
		case 1286:
			if (method.equals("500")) {// 成功
				showSureDialog();
				// The password is read again from the field rather than carried through the
				// request, so what gets stored is whatever the field holds when the reply arrives.
				String newPassword = putPassWord.getText().toString().trim();
				mUserPreference.putValue(
						"APP_USER_PASSWORD_KEY",
						(Object) newPassword);
			} else if (method.equals("501")) {
				ViewInject.toast(getString(R.string.forget_password_change_fail));
			} else if (method.equals("504")) {
				ViewInject
						.toast(getString(R.string.biz_login_forget_pwd_request_param_check));
			}
			break;
		}
	}

	// 设置新密码成功，提示
	private void showSureDialog() {
		mShowSureDialog = DialogUtils.ComfirmDialog.showPasswordChangedDialog(mActivity, new DialogCallBack() {
			@Override
			public void onConfirm() {
				// Cancelling the dialog and finishing the activity ends the recovery flow. The
				// field is nulled so nothing here keeps referencing the dismissed dialog.
				mShowSureDialog.cancel();
				mShowSureDialog = null;
				mActivity.finish();
				System.gc();
			}
		});
	}

}
