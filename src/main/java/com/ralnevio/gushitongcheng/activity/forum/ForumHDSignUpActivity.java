/*
 * Collects a contact name, mobile number and party size for signing up to a forum event, checks
 * them, and sends the sign-up through ForumRequestHelper. launcherForResult packs the forum id and
 * the per-person limit into the intent, and initData reads them back. widgetClick checks the input
 * and sends the request only when a user is logged in. dispatchNetResponse then returns the
 * submitted count to the caller and closes the screen.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 论坛,活动填写信息页面
 */
public class ForumHDSignUpActivity extends BaseActivity {
	/**
	 * Key for the per-person party-size limit; its string differs from the constant's name, so
	 * callers must use the constant and not a literal.
	 */
	public static final String KEY_ITEM = "KEY_COUNT";
	public static final String KEY_ID = "KEY_ID";
	/**
	 * Result extra carrying the number of people just signed up.
	 */
	public static final String RESULT_SCOUNT = "RESULT_SCOUNT";
	@BindView(id = R.id.iv_signin_head_img)
	private ImageView mheadImg;
	@BindView(id = R.id.et_signin_name)
	private EditText mNameET;
	@BindView(id = R.id.et_signin_phone)
	private EditText mPhoneET;
	@BindView(id = R.id.et_signin_count)
	private EditText mCountET;
	@BindView(id = R.id.btn_signin_comment, click = true)
	private Button mCommitBtn;
	private PublicTitleBarBuilder mTitleBar;
	private String forumId;
	/**
	 * A value of 0, which is also the default when the extra is absent, means no upper limit,
	 * because the limit check only runs when this is above 0.
	 */
	private int limitCount;
	/**
	 * Filled by isLogined; its id is sent as the user id in the sign-up request.
	 */
	private LoginBean mLoginBean;
	/**
	 * Kept when the request is sent so the success branch can return it to the caller.
	 */
	private int signupCount;

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createTitleBar(mActivity, "我要报名");
	}

	private void initView() {
		// Header height is derived from screen width, multiplying before dividing to keep integer
		// precision: 720px wide gives 261px, and 1080px gives 281880/720, truncated to 391px.
		int width=BaseApplication.screenWidth*261/720;
		mheadImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,width));
		// Prefills the phone field from the application's login bean when one exists.
		if(mAppcation.getLoginBean()!=null){
			mPhoneET.setText(mAppcation.getLoginBean().mobile);
		}
	}

	@Override
	public void initData() {
		super.initData();
		limitCount = getIntent().getIntExtra(KEY_ITEM, 0);
		forumId = getIntent().getStringExtra(KEY_ID);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initView();
		initTitleBar();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.view_forum_sign);
	}

	public static void launcherForResult(Activity act, String forumId, int countLimit, int requestCode) {
		Intent intent = new Intent(act, ForumHDSignUpActivity.class);
		intent.putExtra(KEY_ITEM, countLimit);
		intent.putExtra(KEY_ID, forumId);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void dispatchNetResponse(String url, int type, String message, Object data) {
		cancelProgressDialog();
		switch (type) {
			case 16660:
				cancelProgressDialog();
				// A url of "500" counts as success: the count goes back with RESULT_OK and the
				// screen finishes. Any other value only toasts the returned data, leaving the form
				// open.
				if (url.equals("500")) {
					ViewInject.toast("报名成功");
					Intent intent = new Intent();
					intent.putExtra(RESULT_SCOUNT, signupCount);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (data != null) {
						ViewInject.toast(data.toString());
					}
				}

				break;

			default:
				break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btn_signin_comment:
				String relName = mNameET.getText().toString().trim();
				String mobile = mPhoneET.getText().toString().trim();
				String countStr = mCountET.getText().toString().trim();

				if (StringUtils.isEmpty(relName)) {
					ViewInject.toast("请输入联系人");
					return;
				}
				if (StringUtils.isEmpty(mobile) || !PhoneUtils.isMobileNumber(mobile)) {
					ViewInject.toast("请输入正确的手机号");
					return;
				}
				int count;
				try {
					// Non-numeric text such as "abc" becomes 0 here, so the next check rejects it
					// with the same message as an empty field.
					count = Integer.parseInt(countStr);
				} catch (NumberFormatException e) {
					count = 0;
				}
				if (StringUtils.isEmpty(countStr) || count < 1) {
					ViewInject.toast("请输入参与人数,至少1人");
					return;
				}
				// With a limit of 5, entering 6 is rejected; 5 is accepted.
				if (limitCount > 0 && Integer.parseInt(countStr) > limitCount) {
					ViewInject.toast("本次活动每人报名参与人数不超过" + limitCount + "人");
					return;
				}
				// When no user is stored, isLogined opens the login screen and nothing is sent, so
				// the user must tap submit again after logging in.
				if (isLogined()) {

					signupCount = Integer.parseInt(countStr);
					showProgressDialog();
					ForumRequestHelper.bbsForumHDSignUp(this, forumId, relName, mLoginBean.id, mobile, signupCount);
				}

				break;

			default:
				break;
		}
	}

	private boolean isLogined() {
		// The login check reads the user preference under "APP_USER_KEY", not the application's
		// login bean used to prefill the phone.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

}
