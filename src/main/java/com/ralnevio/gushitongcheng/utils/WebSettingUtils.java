package com.ralnevio.gushitongcheng.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every in-app web page needs: scripts, DOM storage, pages fitted to the screen and
 * zoom without the on-screen buttons.
 */
public class WebSettingUtils {

    public static void initWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public static void setupWebSettings(WebView webView) {
        initWebSettings(webView);
    }
}
