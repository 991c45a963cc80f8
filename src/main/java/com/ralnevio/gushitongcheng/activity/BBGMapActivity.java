/*
 * Shows a web map page centred on one coordinate taken from the launching intent, with a title-bar
 * button that opens a location dialog for the same point. initData reads latitude and longitude
 * into fields, and initWidget then formats them into the map URL, so the intent must be read
 * before the widget setup runs. WebView page-start, progress and page-finish events drive the
 * numeric progress bar. Links stay inside this WebView, except telephone links.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.numberprogressbar.OnProgressBarListener;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

public class BBGMapActivity extends BaseActivity implements OnProgressBarListener{
	@BindView(id = R.id.content_web_view)
	private WebView mWebView;
	@BindView(id = R.id.activity_loading_progressBar)
	private NumberProgressBar mProgressBar;
	
	private PublicTitleBarBuilder mTitleBar;
	private double lat;
	private double lng;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_bbg_map);
	}
	
	private void getIntentData() {
		// Missing extras fall back to 0, so an intent without coordinates still opens the map at
		// 0,0.
		lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		lng = getIntent().getDoubleExtra("csl.map.lng", 0);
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
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url != null) {
					// A link such as tel:12345 has its prefix stripped, so 12345 goes to the
					// phone-permission request instead of being loaded.
					if(url.startsWith("tel:")) {
						String phoneNum = url.substring("tel:".length());
						requestPhonePerssion(phoneNum);
					} else {
						view.loadUrl(url);
					}
				}
				// Returning true for every URL, null included, tells the WebView the load was
				// handled here, so other links open only through the explicit loadUrl above.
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
		mTitleBar = TitleBarUtils.buildMapTitleBar(this, (RelativeLayout)findViewById(R.id.title_bar_root));
		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			@Override
			public void onRightClick(View v, Object... args) {
				// The dialog receives latitude before longitude, the reverse of the order used for
				// the map URL below.
				MappingUtils.showLocationDialog(BBGMapActivity.this, getString(R.string.dialog_location_title),lat, lng);
			}
		});
		// The URL template is given longitude first and latitude second, both as decimal strings
		// from String.valueOf.
		initWebView(String.format(AppConfig.BBG_MAP_URL, String.valueOf(lng),String.valueOf(lat)));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onProgressChange(int current, int max) {
		// This listener callback resets the bar to 0 and removes it from layout with GONE, while
		// onPageFinished only makes it invisible.
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(View.GONE);
	}
}
