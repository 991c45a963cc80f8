/*
 * Shows one recruitment post. The id from the launching intent is sent to RecruiRequestHelper, and
 * dispatchNetResponse hands the returned post to setNewsDetail, which shows the contact bar with
 * the phone number and loads the post's detail page into the WebView. The WebView reports load
 * progress in mProgressBar, routes tel: links to requestPhonePerssion and keeps every other link
 * inside itself. Once loaded, mBean also supplies the share data for the title-bar menu, and
 * msgNumber carries the unread count shown on the title bar and in the menu.
 */
package com.ralnevio.gushitongcheng.activity.recruit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.RecruiRequestHelper;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;
import com.ralnevio.gushitongcheng.data.web.DemoJavascriptInterface;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.numberprogressbar.OnProgressBarListener;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/***
 * 招聘
 */
public class RecruitdetailActivity extends BaseActivity implements OnProgressBarListener{
    public static final String KEY_ID = "id";
    public static final int INFO_UPDATE_COMMENT_FLAG =203;
    @BindView(R.id.progressBar)
    NumberProgressBar mProgressBar;

    @BindView(R.id.title_web_back)
    ImageView backWebIV;

    @BindView(R.id.title_web_close)
    ImageView closeIV;

    @BindView(R.id.title_web_refresh)
    ImageView refreshWebIV;

    @BindView(R.id.title_web_share)
    ImageView shareIV;
    @BindView(R.id.title_msg_count)
    Button msgNumBtn;

    @BindView(R.id.bottom_operator_content)
    LinearLayout mOperatorLay;

    @BindView(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;

    @BindView(R.id.title_tv)
    TextView titleTV;


    @BindView(R.id.recruit_list_item_lay)
    RelativeLayout container;

    @BindView(R.id.main_phone)
    TextView phoneTv;

    @BindView(R.id.main_money)
    TextView phoneBtn;

    @BindView(R.id.webView)
    WebView mWebView;

    private String mNewsId;
    private RecruitBean mBean;

    private int msgNumber = 0;
    private Unbinder unbinder;

    /**
     * Starts the screen for the post with this id; initData reads it back into mNewsId.
     */
    public static void launcher(Context context, String id) {
        Intent intent = new Intent(context, RecruitdetailActivity.class);
        intent.putExtra(KEY_ID,id);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        mNewsId=getIntent().getStringExtra(KEY_ID);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        titleTV.setText("招聘详情");
        initWebView();
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_recruit_detail);
        unbinder=  ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed before unbind, which would null mWebView and make
        // these calls fail.
        mWebView.clearFormData();
        mWebView.destroy();
        unbinder.unbind();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettingUtils.initWebSettings(mWebView);
        mWebView.requestFocusFromTouch();
        // Exposes DemoJavascriptInterface to page scripts under the name chanceapp.
        mWebView.addJavascriptInterface(new DemoJavascriptInterface(this), "chanceapp");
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps navigation inside this WebView. A tel: link
                // is not loaded: the part after the prefix goes to requestPhonePerssion, so
                // "tel:12345" gives "12345". Every other link is loaded here.
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        String phone = url.substring("tel:".length());

                      requestPhonePerssion(phone);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true; //Indicates WE are handling the url


            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The chrome client's 0 to 100 progress drives the bar, which onPageStarted shows
                // and onPageFinished hides.
                mProgressBar.setProgress(progress);

            }
        });
        // The detail request goes out only after the WebView is set up, because the response loads
        // a URL into it.
        getNewsDetails();


    }

    private void getNewsDetails() {
       RecruiRequestHelper.getRecruitDetail(this,mNewsId);
    }

    @OnClick({R.id.title_web_back, R.id.title_web_share,
            R.id.title_web_close, R.id.title_web_refresh,R.id.main_money})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backWebIV:
                goback();
                break;
            case R.id.closeIV:
               finish();
                break;
            case R.id.shareIV:
                showMenuDialog(shareIV);
                break;
            case R.id.refreshWebIV:
                mWebView.reload();
                break;
            case R.id.phone_btn:
                if(mBean != null &&  !StringUtils.isNullOrEmpty(mBean.getMobile())){
                    DialogUtils.ComfirmDialog.showCallDialog(mContext, mBean.getMobile(), new DialogCallBack() {
                        @Override
                        public void onConfirm() {
                            requestPhonePerssion( mBean.getMobile());
                        }
                    });
                }
                break;
        }
    }

    private List<OMenuItem> getMenuItems() {
        List<OMenuItem> items = new ArrayList<>();
        //第一组
        OMenuItem item1 = MenuUtils.getMenuItem(1002);
        //第二组
        OMenuItem item2 = MenuUtils.getMenuItem(1003);
        // Carries the unread count from onMessageNumberLisener onto the second item; items that
        // MenuUtils returns as null are left out of the list.
        item2.setMsgNumber(msgNumber);
        if (item1 != null) {
            items.add(item1);
        }
        if (item2 != null) {
            items.add(item2);
        }
        return items;
    }

    private void showMenuDialog(View view) {
        TopNavMenuWindow menu = new TopNavMenuWindow(this, getMenuItems(), new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem dto, int group) {
                return false;
            }
        });
        // getShareObj returns null until the detail has loaded, so the menu can receive no share
        // data.
        menu.setShareObj(getShareObj());
        menu.show(view);
    }

    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        if (mBean != null) {
            shareObj = new ShareObj();
            String titlePic = mBean.getImage();
            shareObj.setTitle(mBean.getTitle());
            shareObj.setContent(mBean.getCompany());
            shareObj.setImgUrl(titlePic);
            shareObj.setShareType(11);
            shareObj.setShareId(String.valueOf(mNewsId));
        }
        return shareObj;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title bar is hidden in landscape and shown again in portrait; other orientations
        // leave it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBarLayout.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int loader, String message, Object result) {
        // The progress dialog is closed for every response, and the base class still receives the
        // response at the end.
        cancelProgressDialog();
        switch (loader) {
            case 593922:
                // On "500" the result is taken as the post. Otherwise the result's text is shown
                // as a toast, or a generic failure message when there is no result.
                if (code.equals("500")) {
                    setNewsDetail((RecruitBean) result);

                }  else {
                    if(result != null){
                        ViewInject.toast(result.toString());
                    }else{
                        ViewInject.toast("加载失败");
                    }

                }

                break;
        }

        super.dispatchNetResponse(code, loader, message, result);
    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * A null post hides the contact bar. Otherwise the phone text is set and the page URL is built
     * by formatting RECRUIT_DETAIL_URL_FORMAT with the post's id.
     */
    private void setNewsDetail(RecruitBean newsDetail) {
        this.mBean = newsDetail;
        if (mBean != null) {
            container.setVisibility(View.VISIBLE);
            phoneTv.setText(mBean.getMobile());
            String url= String.format(AppConfig.RECRUIT_DETAIL_URL_FORMAT,mBean.getId());
            mWebView.loadUrl(url);
        }else{
            container.setVisibility(View.GONE);
        }


    }

    /**
     * Steps back through the WebView history first, and closes the screen only when there is
     * nothing to go back to.
     */
    private void goback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    @Override
    public void onMessageNumberLisener(int messageNumber) {
        msgNumber = messageNumber;
        // The badge is updated only while the title bar is visible; in landscape the count is only
        // stored for the menu.
        if (titleBarLayout.getVisibility() != View.GONE) {
            if (msgNumber > 0) {
                msgNumBtn.setVisibility(View.VISIBLE);
            } else {
                msgNumBtn.setVisibility(View.GONE);
            }
        }
    }
}
