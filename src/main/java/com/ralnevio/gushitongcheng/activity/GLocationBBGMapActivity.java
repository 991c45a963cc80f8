/*
 * Shows a map page in a WebView for picking a location and returns the choice to the caller.
 * launcher starts this screen for a result, passing lat and lng, which are formatted into
 * AppConfig.LOCATION_MAP_URL. The page calls back through the JavaScript interface registered as
 * "chanceapp", and setAddress packs address, lat and lng into the result and finishes. A progress
 * bar follows page loading, and tel: links go to the phone-permission request instead of being
 * loaded.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.numberprogressbar.OnProgressBarListener;

/**
 * 地图位置界面，网页通过 JS 回调返回所选地址与经纬度
 */
public class GLocationBBGMapActivity extends BaseActivity implements
		OnProgressBarListener {

	/**
	 * Passed as the result code to setResult, so callers compare resultCode with this value rather
	 * than with RESULT_OK.
	 */
	public static final int LOACTION_CODE = 3010;

	public static final String DATA_SEL_LAT = "DATA_SEL_LAT";
	public static final String DATA_SEL_LNG = "DATA_SEL_LNG";
	public static final String DATA_SEL_ADDRESS = "DATA_SEL_ADDRESS";

	/**
	 * 经纬度
	 */
	private String lat;
	/**
	 * Never null after initData: missing extras become empty strings before being formatted into
	 * the map URL.
	 */
	private String lng;
	@BindView(id = R.id.base_head_title_ly)
	private RelativeLayout mTitleLay;

	@BindView(id = R.id.wv_carparts_detail)
	private WebView mWebView;

	@BindView(id = R.id.number_progress_bar)
	private NumberProgressBar mProgressBar;

	public static void launcher(Activity activity, String lat, String lng,
			int requestCode) {
		Intent mIntent = new Intent(activity, GLocationBBGMapActivity.class);
		mIntent.putExtra("lat", lat);
		mIntent.putExtra("lng", lng);
		activity.startActivityForResult(mIntent, requestCode);
	}

	@Override
	public void initData() {
		super.initData();
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");

		lat = lat == null ? "" : lat;
		lng = lng == null ? "" : lng;
	}

	private void initTitleBar() {
		TitleBarUtils.createTitleBar(mActivity, "位置");
	}

	private void initWebView() {
		WebSettingUtils.initWebSettings(mWebView);

		// Registered before loadUrl so the loaded page can reach the "chanceapp" object. On newer
		// Android versions only methods marked @JavascriptInterface, here setAddress, are callable
		// from it.
		mWebView.addJavascriptInterface(this, "chanceapp");

		mWebView.requestFocusFromTouch();
		String url = String.format(AppConfig.LOCATION_MAP_URL, lat, lng);
		mWebView.loadUrl(url);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (null != url) {
					if (url.startsWith("tel:")) {
						String phone = url.substring("tel:".length());
						requestPhonePerssion(phone);
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.updateProgress(newProgress);
			}

		});

	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initWebView();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bbg_map);
	}

	@Override
	public void onProgressChange(int current, int max) {
		// Progress bar listener callback: resets the bar to 0 and removes it from the layout.
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.GONE);

	}

	@JavascriptInterface
	public void setAddress(String address, String lat, String lng) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(DATA_SEL_LAT, lat);
		bundle.putString(DATA_SEL_LNG, lng);
		bundle.putString(DATA_SEL_ADDRESS, address);
		intent.putExtras(bundle);
		setResult(LOACTION_CODE, intent);
		finish();
	}

}
