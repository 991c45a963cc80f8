/*
 * Shows the app's about page from the about entity held in the application's home result, and lets
 * the user open the listed website or call the listed phone number. initWidget sets up the title
 * bar, sizes the header from the screen width, and then fills the views. That order matters
 * because initView sizes the logo from the header height that initParams computes. Taps on the two
 * clickable rows reach widgetClick. It reads the text currently shown, not the entity, so an empty
 * field makes the tap do nothing.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class AboutUsActivity extends BaseActivity  {

	@BindView(id = R.id.inc_about_bg)
	private FrameLayout mBaseBgLayout;
	@BindView(id = R.id.inc_about_icon)
	private ImageView baseIconIv;
	@BindView(id = R.id.about_me_text)
	private TextView	mAboutMeText;
	@BindView(id = R.id.company_name)
	private TextView	mCompanyText;
	@BindView(id = R.id.phone_text)
	private TextView	mPhoneText;
	@BindView(id = R.id.email_text)
	private TextView	mEmailText;
	@BindView(id = R.id.website_text)
	private TextView	mIntentText;
	@BindView(id = R.id.company_callphone, click = true)
	private RelativeLayout mCallPhone;
	@BindView(id = R.id.company_tointernet, click = true)
	private RelativeLayout mToIntent;

	private int loginWidth,longinHeight;
	private AppAboutEntity mAppAboutEntity;
	private final BitmapManager	mImageLoder = new BitmapManager();//加载图片
	private Dialog mCallDialog;
	/**
	 * Shows a confirm dialog for the number. Only when the user confirms is the dialog closed and
	 * the phone permission requested through requestPhonePerssion. mCallDialog is assigned from
	 * the return value before any tap can happen, and onConfirm dismisses the dialog through that
	 * field.
	 */
	private void callPhone(final String phone) {
		mCallDialog = DialogUtils.ComfirmDialog.showCallDialog(mContext, phone, new DialogCallBack() {
			@Override
			public void onConfirm() {
				mCallDialog.dismiss();
				requestPhonePerssion(phone);
			}
		});
	}


	/**
	 * The header height keeps a 193:740 ratio to the screen width, using integer division. For
	 * example, a width of 1080 gives 1080*193/740 = 281 px. The params are LinearLayout ones,
	 * which assumes the header sits inside a LinearLayout.
	 */
	private void initParams() {
		loginWidth = DensityUtils.getScreenWidth(mContext);
		longinHeight = (loginWidth * 193) / 740;
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(loginWidth, longinHeight);
		mBaseBgLayout.setLayoutParams(ps);
	}


	@Override
	public void initData() {
		super.initData();
		mAppAboutEntity = mAppcation.getHomeResultBean().getAbout();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_aboutus);
	}


	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		// initParams must run before initView, because initView sizes the logo from longinHeight;
		// before initParams runs, that field is still zero.
		initParams();
		initView();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.company_tointernet://跳转到网络
			// The URL is read back from the text view, trimmed, so it is whatever initView put
			// there. An empty value means the tap is ignored.
			String uri = mIntentText.getText().toString().trim();
			if (!uri.isEmpty()) {
				Intent intent = new Intent(this,WebViewActivity.class);
				intent.putExtra("uri_key", uri);
				intent.putExtra("name", getString(R.string.about_me_official_website));
				startActivity(intent);
			}
			break;
		case R.id.company_callphone://跳转到电话
			String phone = mPhoneText.getText().toString().trim();
			if (!phone.isEmpty()) {
				callPhone(phone);
			}
			break;

		default:
			break;
		}
	}

	private void initView() {//初始化视图
		// When no about entity exists, every view keeps its layout defaults, including the logo
		// size.
		if(null != mAppAboutEntity){
			mCompanyText.setText(mAppAboutEntity.name);
			mPhoneText.setText(mAppAboutEntity.phone);
			mEmailText.setText(mAppAboutEntity.email);
			mIntentText.setText(mAppAboutEntity.officialWebsite);
			mAboutMeText.setText(mAppAboutEntity.description);
			// The logo is a centered square, two thirds of the header height. For example, a 281
			// px header gives 281*2/3 = 187 px.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(longinHeight*2/3, longinHeight*2/3);
			params.gravity = Gravity.CENTER;
			baseIconIv.setLayoutParams(params);
			mImageLoder.displayImage(baseIconIv, mAppAboutEntity.logoImageUrl);
		}
	}

	private void initTitleBar() {
		TitleBarUtils.aboutUsTitleBar(mActivity);
	}
}
