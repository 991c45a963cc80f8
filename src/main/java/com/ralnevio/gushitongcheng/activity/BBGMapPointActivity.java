/*
 * Opens the same web map layout as a point view built from three coordinate pairs passed as string
 * extras. initData copies the extras into fields, and initWidget formats all six into the
 * point-map URL, so the extras must be read first. The WebView clients behave as on the
 * single-point map: page events show and hide the progress bar, telephone links go to the
 * phone-permission request, and other links load again in this view.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.numberprogressbar.OnProgressBarListener;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

public class BBGMapPointActivity extends BaseActivity implements
		OnProgressBarListener {
	@BindView(id = R.id.content_web_view)
	private WebView mWebView;
	@BindView(id = R.id.activity_loading_progressBar)
	private NumberProgressBar mProgressBar;

	private PublicTitleBarBuilder mTitleBar;
	private String lat;
	private String lng;
	private String lat1;
	private String lng1;
	private String lat2;
	private String lng2;
	
	/**
	 * KEY_LAT and KEY_LNG hold the same key strings as KEY_LAT_1 and KEY_LNG_1, so the first two
	 * pairs always read the same extras.
	 */
	public static final String KEY_LAT = "KEY_LAT_1";
	public static final String KEY_LNG = "KEY_LNG_1";
	public static final String KEY_LAT_1 = "KEY_LAT_1";
	public static final String KEY_LNG_1 = "KEY_LNG_1";
	public static final String KEY_LAT_2 = "KEY_LAT_2";
	public static final String KEY_LNG_2 = "KEY_LNG_2";
	

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bbg_map);
	}

	private void getIntentData() {
		// getStringExtra gives null for an absent key, and these fields reach String.format
		// unchanged.
		lat = getIntent().getStringExtra(KEY_LAT_1);
		lng = getIntent().getStringExtra(KEY_LNG_1);
		
		lat1 = getIntent().getStringExtra(KEY_LAT_1);
		lng1 = getIntent().getStringExtra(KEY_LNG_1);
		lat2 = getIntent().getStringExtra(KEY_LAT_2);
		lng2 = getIntent().getStringExtra(KEY_LNG_2);
	}

	@Override
	public void initData() {
		super.initData();
		getIntentData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		WebSettingUtils.initWebSettings(mWebView);
		mWebView.requestFocusFromTouch();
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
				cancelProgressDialog();
			}

			// Every URL is reported as handled by returning true; tel:12345 passes 12345 to the
			// permission request, and any other non-null URL is loaded in the same view.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url != null) {
					if(url.startsWith("tel:")) {
						String phoneNum = url.substring("tel:".length());
						requestPhonePerssion(phoneNum);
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
				// Each progress value reported by the WebView is passed straight to the bar while
				// the page loads.
				mProgressBar.updateProgress(newProgress);
			}
		});
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarUtils.buildMapPointTitleBar(this);
		// Values go in pairs, longitude then latitude: the first pair, then pair one (the same
		// extras), then pair two, six values in all for the template.
		initWebView(String.format(AppConfig.BBG_MAP_POINT_URL, lng,lat, lng1,lat1, lng2,lat2));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChange(int current, int max) {
		// Resets the bar to 0 and removes it from layout, unlike onPageFinished, which only hides
		// it.
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.GONE);
	}
}
