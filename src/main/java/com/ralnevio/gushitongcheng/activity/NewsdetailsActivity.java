/*
 * Shows one news item in a WebView. initData reads the news id from the launching intent, and
 * initWidget sets up the WebView and requests the details. dispatchNetResponse then loads the
 * server's detail page once those details come back with code "500". A comment box at the bottom
 * posts remarks, and each remark that succeeds is pushed into the page through a JavaScript
 * setComment call, as are remarks handed back by the comment list screen. A popup menu offers
 * sharing, collecting and the comment list, and back navigation walks the WebView history before
 * it asks about an unsent remark.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDiscussActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.NewsBean;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.NewsRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.web.DemoJavascriptInterface;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.WebSettingUtils;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsdetailsActivity extends BaseActivity {

    /**
     * Intent extra key that holds the news id as an int; initData reads it with getInt, so a
     * missing key yields 0 before any string override is applied.
     */
    public static final String ENTER_KEY = "values";
    /**
     * 评论列表页面的请求码和返回码
     */
    public static final int INFO_UPDATE_COMMENT_FLAG = 203;

    @BindView(id = R.id.discuss_webview)
    private WebView mWebView;
    /**
     * Details returned by the 4113 reply; null until then, so collecting, sharing and the collect
     * state in the menu do nothing before it arrives.
     */
    private NewsBean mNewsDetailEntity;
    @BindView(id = R.id.titlebar_layout)
    private RelativeLayout titleBarLayout;
    @BindView(id = R.id.title_tv)
    private TextView titleTV;
    @BindView(id = R.id.progressBar)
    private NumberProgressBar mProgressBar;
    private String mNewsId; // 请求新闻内容 id
    @BindView(id = R.id.msg_btn)
    private Button msgNumBtn;
    /**
     * Unread-message count from onMessageNumberLisener, copied into the home menu item each time
     * the menu is built.
     */
    private int msgNumber;
    /**
     * Snapshot of the logged-in user, reloaded by isLogined before posting and collecting; when it
     * is null setDiscuss draws nothing.
     */
    private LoginBean mLoginBean;

    @BindView(click = true, id = R.id.share_iv)
    private ImageView shareIV;

    @BindView(click = true, id = R.id.webview_back_iv)
    private ImageView backWebIV;
    @BindView(click = true, id = R.id.webview_close_iv)
    private ImageView closeIV;
    @BindView(click = true, id = R.id.webview_refresh_iv)
    private ImageView refreshWebIV;
    @BindView(id = R.id.bottom_sv)
    private ScrollView bottomSv;

    @BindView(click = true, id = R.id.table_discuss_commit_btn)
    private TextView discussCommitBtn;
    @BindView(id = R.id.discuss_input_et)
    private EditText discussInputEt;
    @BindView(click = true, id = R.id.discuss_share_iv)
    private ImageView shareIv;
    /**
     * True while the input box holds text; DiscussChangeListener keeps it current and submit does
     * nothing while it is false.
     */
    private boolean isInput = false;
    /**
     * Current exit confirmation, kept so showDelDialog can dismiss an earlier one and so both
     * callbacks can close it.
     */
    private Dialog dialog;

    /**
     * Configures the WebView, bridges page script to the comment list, routes link clicks and
     * drives the progress bar, then starts the details request; the page itself is only loaded
     * later, from dispatchNetResponse.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettingUtils.initWebSettings(mWebView);
        mWebView.requestFocusFromTouch();

        final DemoJavascriptInterface dji = new DemoJavascriptInterface(mContext);
        // Page script reaches dji under the name "chanceapp"; its showComment callback opens the
        // comment list.
        mWebView.addJavascriptInterface(dji, "chanceapp");
        dji.setShowCommentInterface(new DemoJavascriptInterface.ShowCommentInterface() {
            @Override
            public void showComment() {
                skipToCommentList();
            }
        });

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
                // Returning true for every URL keeps the WebView from loading anything on its own.
                // tel: links go to the phone permission flow, for example "tel:12345" passes
                // "12345". Links on the configured server host over http or https load in place,
                // anything else goes to another app through ACTION_VIEW, and a null URL is
                // swallowed.
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        String phone = url.substring("tel:".length());
                        requestPhonePerssion(phone);
                    } else if (isServerUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which the bar shows until onPageFinished hides
                // it.
                mProgressBar.setProgress(newProgress);
            }
        });
        // The reply comes back through dispatchNetResponse as what code 4113, and only then is the
        // page URL loaded.
        getNewsDetails();
    }

    /**
     * True only when the URL's host equals the host of AppConfig.SERVER_URL, ignoring case, and
     * its scheme is http or https; a URL with no host gives false, and so does either host being
     * null.
     */
    private boolean isServerUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String serverHost = Uri.parse(AppConfig.SERVER_URL).getHost();
        return host != null && serverHost != null && host.equalsIgnoreCase(serverHost)
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * 获取新闻详情接口
     */
    private void getNewsDetails() {
        // The reply arrives as what code 4113.
        NewsRequestHelper.getNewsDetailsById(this, mNewsId);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String message, Object result) {
        super.dispatchNetResponse(code, what, message, result);
        cancelProgressDialog();
        switch (what) {
            // 新闻详情
            case 4113:
                if (code.equals("500")) {
                    mNewsDetailEntity = (NewsBean) result;
                    OLog.d("TAG", AppConfig.SERVER_URL + "wweb_8/newsdetail.php?accid=307&newsid=" + mNewsId);
                    // The page comes from the server's newsdetail.php with a fixed accid of 307
                    // and the current news id; the returned bean is kept only for the menu,
                    // sharing and collecting.
                    mWebView.loadUrl(AppConfig.SERVER_URL + "wweb_8/newsdetail.php?accid=307&newsid=" + mNewsId);
                }
                break;
            // 取消收藏
            case 1794:
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast("取消收藏成功");
                    if (mNewsDetailEntity != null) {
                        // Keeps the local flag in step so the next menu shows the right collect
                        // state and addCollection picks the right request.
                        mNewsDetailEntity.setCollect_flag("0");
                    }
                } else {
                    if (result != null) {
                        ViewInject.toast(result.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            // 收藏
            case 1795:
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.collect_success));
                    if (mNewsDetailEntity != null) {
                        mNewsDetailEntity.setCollect_flag("1");
                    }
                } else {
                    ViewInject.toast(this, result.toString());
                }
                break;
            // 发表评论
            case 7:
                cancelProgressDialog();
                if (code.equals("500")) {
                    ViewInject.toast(getString(R.string.post_success));
                    // The box is read before the next line clears it, so the text drawn into the
                    // page is the text that was posted.
                    setDiscuss(discussInputEt.getText().toString());
                    discussInputEt.setText("");
                } else if (code.equals("503")) {
                    ViewInject.toast(getString(R.string.post_success));
                } else if (code.equals("501")) {
                    ViewInject.toast(getString(R.string.post_error));
                } else if (code.equals("504")) {
                    ViewInject.toast(getString(R.string.post_repeat));
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Null when nobody is logged in; submit and collecting reload it through isLogined anyway.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mNewsId = String.valueOf(getIntent().getExtras().getInt(ENTER_KEY));
        // A non-empty "intent.detailId" string extra overrides the int id, so callers can pass the
        // id in either form.
        String otherNewsId = getIntent().getStringExtra("intent.detailId");
        if (!StringUtils.isEmpty(otherNewsId)) {
            mNewsId = otherNewsId;
        }
    }

    @Override
    public void initWidget() {
        initWebView();
        // An ACC_ID of 85 gets a blank title, while other ids get the news title text.
        if (Constant.ACC_ID == 85) {
            titleTV.setText(" ");
        } else {
            titleTV.setText("新闻资讯");
        }
        discussInputEt.addTextChangedListener(new DiscussChangeListener());
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsdetails);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Each string in "dislist" is drawn into the page
        // through setDiscuss, in order, while a missing or empty array draws nothing.
        switch (resultCode) {
            // 留言页面返回之后
            case INFO_UPDATE_COMMENT_FLAG:
                String[] disLists = data.getStringArrayExtra("dislist");
                if (disLists != null && disLists.length > 0) {
                    for (int i = 0; i < disLists.length; i++) {
                        setDiscuss(disLists[i]);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 判断当前屏幕方向
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomSv.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomSv.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.table_discuss_commit_btn:
                submit();
                break;
            case R.id.webview_back_iv:
                goback();
                break;
            case R.id.webview_close_iv:
                finish();
                break;
            case R.id.webview_refresh_iv:
                mWebView.reload();
                break;
            case R.id.share_iv:
                showMenuDialog(shareIV);
                break;
            case R.id.discuss_share_iv:
                // The bottom share icon also anchors the popup on the title bar share icon.
                showMenuDialog(shareIV);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed after super.onDestroy, so it must not be used past
        // this point.
        mWebView.clearFormData();
        mWebView.destroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history; on the first page it goes through returnWindow,
        // so the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                returnWindow();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageNumberLisener(int num) {
        msgNumber = num;
        // The badge only changes while the title bar is showing, but msgNumber is stored either
        // way for the menu.
        if (titleBarLayout.getVisibility() != View.GONE) {
            if (num > 0) {
                msgNumBtn.setVisibility(View.VISIBLE);
            } else {
                msgNumBtn.setVisibility(View.GONE);
            }
        }
    }

    private void goback() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            returnWindow();
        }
    }

    private void returnWindow() {
        // Asks for confirmation when the box holds non-blank text; otherwise it finishes at once.
        if (isUpdateInfo()) {
            showDelDialog();
        } else {
            finish();
        }
    }

    private boolean isUpdateInfo() {
        boolean isInfo = true;
        String content = discussInputEt.getText().toString().trim();
        // 判断是否输入了留言
        if (StringUtils.isBlank(content)) {
            isInfo = false;
        }
        return isInfo;
    }

    /**
     * 添加评论
     */
    private void submit() {

        // isLogined reloads mLoginBean and opens the login screen when nobody is logged in, so
        // mLoginBean is non-null past this check.
        if (!isNetwork() || !isLogined()) {
            return;
        }
        // A forbid value of 1 blocks posting and shows the forbidden-comment message.
        if (mLoginBean.forbid == 1) {
            ViewInject.toast(getString(R.string.app_setting_user_discuss));
            return;
        }
        String content = discussInputEt.getText().toString().trim();
        // When isInput is false the tap does nothing and shows no message.
        if (isInput) {
            if (!content.isEmpty()) {
                commitTo(content);
            } else {
                ViewInject.toast(getString(R.string.tishi_biaoti));
            }
        }
    }

    /**
     * 提交 黄页留言
     */
    private void commitTo(String content) {
        // Falls back to user id "0" without a user id. Type "3" matches the type used for
        // collecting, sharing and the comment list in this class, and the reply arrives as what
        // code 7.
        String mUserId = null;
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            mUserId = mLoginBean.id;
        } else {
            mUserId = "0";
        }
        YellowPageRequestHelper.submitToYellowDiscuss(this, mUserId, mNewsId, "3", content);
    }

    /**
     * Builds a headimage, nickname, msg and level_pic object from the logged-in user and passes it
     * to the page's setComment as one quoted JSON string, so the script gets text to parse rather
     * than an object.
     */
    private void setDiscuss(String content) {
        if (mLoginBean != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("headimage", mLoginBean.headimage);
                jo.put("nickname", mLoginBean.nickname);
                jo.put("msg", content);
                jo.put("level_pic", mLoginBean.level_pic);
                // 以转义后的字符串字面量传入，避免引号破坏脚本
                mWebView.loadUrl("javascript:setComment(" + JSONObject.quote(jo.toString()) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isLogined() {
        boolean isLogined = true;
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            isLogined = false;
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        return isLogined;
    }

    /**
     * 添加或取消收藏
     */
    private void addCollection() {
        // Toggles on collect_flag: "1" sends a delete request whose reply is 1794, and anything
        // else sends a collect request whose reply is 1795, with type 3 in both. The collect
        // request parses mNewsId as an int.
        if (mNewsDetailEntity != null && isLogined()) {
            if ("1".equals(mNewsDetailEntity.getCollect_flag())) {
                MineRemoteRequestHelper.deteteCollectData(this, 3, mNewsId, mLoginBean.id);
            } else {
                CommonRequestHelper.collection(this, Integer.parseInt(mNewsId), 3, mLoginBean.id);
            }
        }
    }

    /**
     * Returns null until details arrive. Otherwise it uses the first image URL, or null when the
     * image array is null or empty, with share type 3 and the bean's id.
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        if (mNewsDetailEntity != null) {
            shareObj = new ShareObj();
            String imgUrl = null;
            String[] urls = mNewsDetailEntity.getImages();
            if (!(urls == null || urls.length == 0)) {
                imgUrl = urls[0];
            }
            shareObj.setTitle(mNewsDetailEntity.getTitle());
            shareObj.setContent(mNewsDetailEntity.getContent());
            shareObj.setImgUrl(imgUrl);
            shareObj.setShareType(3);
            shareObj.setShareId(String.valueOf(mNewsDetailEntity.getId()));
        }
        return shareObj;
    }

    /**
     * Builds the menu from type codes 1002, 1003, 1009 and 1011 in that order and skips any code
     * for which MenuUtils returns null. The 1003 item carries the unread count.
     */
    private List<OMenuItem> getMenuItems() {
        List<OMenuItem> mItems = new ArrayList<OMenuItem>();
        OMenuItem mShareSina = MenuUtils.getMenuItem(1002);
        OMenuItem mHomeTab = MenuUtils.getMenuItem(1003);
        mHomeTab.setMsgNumber(msgNumber);
        OMenuItem mCollect = MenuUtils.getMenuItem(1009);
        OMenuItem mDiscuss = MenuUtils.getMenuItem(1011);
        if (mShareSina != null) {
            mItems.add(mShareSina);
        }
        if (mHomeTab != null) {
            mItems.add(mHomeTab);
        }
        if (mCollect != null) {
            mItems.add(mCollect);
        }
        if (mDiscuss != null) {
            mItems.add(mDiscuss);
        }
        return mItems;
    }

    /**
     * 弹出分享菜单
     */
    private void showMenuDialog(View view) {
        TopNavMenuWindow mNavMenuWindow = new TopNavMenuWindow(NewsdetailsActivity.this, getMenuItems(), new MenuItemClickCallBack() {

            @Override
            public boolean onItemClick(OMenuItem mMenuItem, int mPosition) {
                // Handles 1009 by collecting and 1011 by opening the comments, returning true;
                // every other type returns false.
                boolean isClick = true;
                if (mMenuItem.getType() == 1009) {
                    addCollection();
                } else if (mMenuItem.getType() == 1011) {
                    skipToCommentList();
                } else {
                    isClick = false;
                }
                return isClick;
            }
        });
        if (mNewsDetailEntity != null) {
            // collect_flag is parsed as an integer so the window can show the current collect
            // state.
            mNavMenuWindow.updateCollect(Integer.valueOf(mNewsDetailEntity.getCollect_flag()));
        }
        mNavMenuWindow.setShareObj(getShareObj());
        mNavMenuWindow.togglePopup(view);
    }

    private void skipToCommentList() {
        // Opens the comment list for a result, with shop_id set to the news id, comment type 3 and
        // this screen's flag. Remarks come back through onActivityResult.
        Intent intent = new Intent(this, YellowPageDiscussActivity.class);
        intent.putExtra("shop_id", mNewsId);
        intent.putExtra(YellowPageDiscussActivity.COMMENT_TYPE, 3);
        intent.putExtra(YellowPageDiscussActivity.WHERE_COME_IN, INFO_UPDATE_COMMENT_FLAG);
        startActivityForResult(intent, INFO_UPDATE_COMMENT_FLAG);
    }

    private void showDelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The first callback confirms leaving and finishes the activity, while the second only
        // closes the dialog so editing can go on.
        dialog = DialogUtils.ComfirmDialog.showExitDialog(mContext, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
                finish();
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                dialog.dismiss();
                // 继续编辑
            }
        });
    }

    /**
     * Follows whether the input holds text, flipping isInput and swapping the commit button
     * between the plain and the yellow background. The yellow one is set only on the change from
     * empty to non-empty.
     */
    private class DiscussChangeListener implements TextWatcher {

        private CharSequence last;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text so afterTextChanged can check whether the box is now empty.
            this.last = s;
        }

        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable s) {
            if (last.length() == 0) {
                isInput = false;
                // setBackground exists from API 16; older devices use setBackgroundDrawable for
                // the same drawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    discussCommitBtn.setBackground(getResources().getDrawable(R.drawable.shape_table_discuss_commit_bg));
                } else {
                    discussCommitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_table_discuss_commit_bg));
                }
            } else {
                if (!isInput) {
                    isInput = true;
                    if (Build.VERSION.SDK_INT >= 16) {
                        discussCommitBtn.setBackground(getResources().getDrawable(R.drawable.shape_table_discuss_commit_bg_yelow));
                    } else {
                        discussCommitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_table_discuss_commit_bg_yelow));
                    }
                }
            }
        }
    }
}
