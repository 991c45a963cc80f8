/*
 * Shows one web page in a WebView, with the address, title and share flag taken from the launching
 * intent. initData reads the extras, and initWidget then sets the title and sets up the WebView.
 * The WebView clients drive a number progress bar and send tel: links to a phone-permission
 * request. The back key and the title-bar back button both step back through WebView history
 * before finishing. The share button opens a top menu popup built from menu items and share data,
 * which comes from app-wide about data and the stored login.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.data.web.DemoJavascriptInterface;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.ShareUrlUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.numberprogressbar.OnProgressBarListener;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity implements OnProgressBarListener{

    /**
     * Intent extra keys for the page address, the title text and the share flag; initData reads
     * all three through getExtras(), so the launching intent must carry an extras bundle.
     */
    public static final String INTENT_KEY = "uri_key";
    public static final String INTENT_NAME = "name";
    public static final String INTENT_SHAREFLAG = "shareflag";

    //进度条
    @BindView(id = R.id.web_progress_pb)
    private NumberProgressBar mProgressBar;
    //加载视图
    @BindView(id = R.id.web_view_wv)
    private WebView mWebView;
    //标题
    @BindView(id = R.id.title_bar_name_tv)
    private TextView titleTV;
    //返回
    @BindView(id = R.id.title_bar_back_iv, click = true)
    private ImageView backWebIV;
    @BindView(id = R.id.title_bar_hide_iv, click = true)
    private ImageView closeIV;
    @BindView(id = R.id.title_bar_refresh_iv, click = true)
    private ImageView refreshWebIV;
    @BindView(id = R.id.title_bar_share_iv, click = true)
    private ImageView shareIV;
    @BindView(id = R.id.title_bar_message_number_btn)
    private Button msgNumBtn;
    @BindView(id = R.id.title_bar_layout_rl)
    private RelativeLayout titleBarLayout;
    private String mUri;
    private String name;
    //判断是否需要分享
    private boolean shareFlag = false;
    private boolean isplay = true;
    /**
     * Last count passed to onMessageNumberLisener; getMenuItems copies it onto the message menu
     * item each time the share menu opens.
     */
    private int msgNumber = 0;

    @Override
    public void initData() {
        super.initData();
        // getExtras() returns null when the intent has no extras, so these reads need the launcher
        // to have put at least one extra.
        mUri = getIntent().getExtras().getString(INTENT_KEY);
        name = getIntent().getExtras().getString(INTENT_NAME);
        shareFlag = getIntent().getExtras().getBoolean(INTENT_SHAREFLAG, false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initWebView();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //webSettings
        WebSettingUtils.setupWebSettings(mWebView);
        mWebView.requestFocusFromTouch();
        // Exposes a DemoJavascriptInterface to page scripts as the global object named
        // "chanceapp".
        mWebView.addJavascriptInterface(new DemoJavascriptInterface(this), "chanceapp");
        mWebView.loadUrl(mUri);
        mWebView.setWebViewClient(new WebViewClient(){
            // Returning true means the app handles every navigation itself. For "tel:10086" the
            // prefix is cut off and "10086" goes to the permission request. Any other URL is
            // loaded into this same view, and a null URL is ignored but still reported as handled.
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                if(url != null){
                    if(url.startsWith("tel:")){
                       String phone = url.substring("tel:".length()) ;
                        requestPhonePerssion(phone);
                    } else{
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页加载完则进度条消失
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //网页开始加载显示进度条
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //设置加载进度
                mProgressBar.updateProgress(newProgress);
            }
        });
    }

    @Override
    public void onProgressChange(int max, int progress) {
        cancelProgressDialog();
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history and consumes the event. With no history it finishes and
        // still passes the event to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears saved form data before the WebView is destroyed.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.destroy();
    }

    /**
     * Stops loading, detaches the view from its parent, destroys it and nulls the field; the null
     * check makes a second call do nothing.
     */
    private void destroyWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            ViewParent parent = mWebView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back_iv:
                goback();
                break;
            case R.id.title_bar_refresh_iv:
                mWebView.reload();
                break;
            case R.id.title_bar_hide_iv:
                finish();
                break;
            case R.id.title_bar_share_iv:
                showMenuDialog(shareIV);
                break;
            default:
                break;
        }

    }

    /** 标题栏相关操作 */
    private void initTitleBar() {
        titleTV.setText(name);
    }

    /**
     * Same history-first rule as the back key, but it never passes anything on to super.
     */
    private void goback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The item callback returns false for every item. The popup gets its share data before it is
     * toggled at the anchor view.
     */
    private void showMenuDialog(View view) {
        TopNavMenuWindow topNavMenuWindow = new TopNavMenuWindow(this,
                getMenuItems(), new MenuItemClickCallBack() {
                    @Override
                    public boolean onItemClick(OMenuItem item, int position) {
                        return false;
                    }
                });
        topNavMenuWindow.setShareObj(getShareObj());
        topNavMenuWindow.togglePopup(view);
    }

    /**
     * Items go in the order home, messages, share. Share is left out when the title is the sign-in
     * label, "我的" plus the points name, or the shop-detail string. This method assumes name is
     * non-null, because it calls name.equals.
     */
    private List<OMenuItem> getMenuItems() {
        List<OMenuItem> items = new ArrayList<>();
        OMenuItem homeMenu = MenuUtils.createMenuItem(1002);
        OMenuItem msgMenu = MenuUtils.createMenuItem(1003);
        OMenuItem shareMenu = null;
        if(name.equals("签到")||name.equals("我的"+Constant.TypeLable.jifenName)){
            shareMenu = null;
        }else if(name.equals(getString(R.string.shop_detail))){
            shareMenu = null;
        }else{
            shareMenu = MenuUtils.createMenuItem(1017);
        }
        msgMenu.setMsgNumber(this.msgNumber);
        if (homeMenu != null) {
            items.add(homeMenu);
        }
        if (msgMenu != null) {
            items.add(msgMenu);
        }
        if (shareMenu != null) {
            items.add(shareMenu);
        }
        return items;
    }

    /**
     * Returns null when the app-wide home result has no about entity. Otherwise the share type is
     * 12 for the invite-friend title and 0 for any other. The share URL is mUri with the login
     * suffix added, and the user id is the stored login's id, or empty when nobody is logged in.
     */
    private ShareObj getShareObj() {
        AppAboutEntity aboutEntity = BaseApplication.getInstance()
                .getHomeResultBean().getAbout();
        if (null != aboutEntity) {
            ShareObj shareObj = new ShareObj();
            String logoImageUrl = aboutEntity.logoImageUrl;
            shareObj.setTitle(getString(R.string.top_menu_share_title));
            shareObj.setContent(name);
            shareObj.setImgUrl(logoImageUrl);
            if(name.equals(getString(R.string.type_hot_label_invite_friend))){
                shareObj.setShareType(12);
            }else {
                shareObj.setShareType(0);
            }
            shareObj.setShareId("");
            LoginBean loginBean = (LoginBean) mUserPreference
                    .get("APP_USER_KEY");
            shareObj.setShareUrl(ShareUrlUtils.appendLoginSuffix(mUri, loginBean));
            if (null != loginBean) {
                shareObj.setUserId(loginBean.id);
            } else {
                shareObj.setUserId("");
            }
            return shareObj;
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            titleBarLayout.setVisibility(View.VISIBLE);
        }

        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        if(titleBarLayout.getVisibility() != View.GONE){
            if (msgNumber > 0) {
                msgNumBtn.setVisibility(View.VISIBLE);
            } else {
                msgNumBtn.setVisibility(View.GONE);
            }
        }
    }
}
