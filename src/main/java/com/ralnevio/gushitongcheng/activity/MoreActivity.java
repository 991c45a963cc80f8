/*
 * Builds the settings screen. The stored login is read in initData and again in every onResume,
 * and the logout button is hidden when no login is found. The screen shows the app version and the
 * image cache size, and widgetClick routes taps to other screens or handles them in place. Cache
 * clearing runs through a confirm dialog and then a one-second Handler delay. The version check is
 * sent through SystemRemoteRequestHelper, and its reply comes back in dispatchNetResponse. Logout
 * clears the preferences and the application's login, sends a local broadcast and finishes the
 * activity.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.im.BaseMsgReq;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.SystemTool;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppVersionEntity;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.ImageCatchUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.dialog.UpgradeVersionsDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

    /**
     * Assigned from showMessageDialog's return value so that onConfirm can dismiss the same dialog
     * it belongs to.
     */
    private Dialog cleardialog;

    private PublicTitleBarBuilder mTitleBar;

    @BindView(id = R.id.clearData_tv)
    private TextView clearDataTv;

    @BindView(click = true, id = R.id.title_service_info)
    private TextView serveInfoTv;

    @BindView(click = true, id = R.id.address_tv)
    private TextView address_tv;

    @BindView(click = true, id = R.id.clearData)
    private LinearLayout clearData;

    @BindView(click = true, id = R.id.about_me)
    private TextView aboutMeTv;

    @BindView(click = true, id = R.id.tiv_feed_back)
    private TextView feedbackTv;

    @BindView(id = R.id.version_now_tv)
    private TextView versionNowTv;

    @BindView(click = true, id = R.id.up_tv)
    private LinearLayout versionUpdatingTv;

    @BindView(click = true, id = R.id.click_cancles)
    private Button cancelLoginBt;

    private String filePath;

    private LoginBean mLoginBean;

    /**
     * Cache size text from the last onResume, reused in the confirm message; when it is empty the
     * message leaves the size out.
     */
    private String filesize;

    private DecimalFormat df;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_more);
    }

    @Override
    public void initData() {
        super.initData();
        // initWidget checks this field to decide whether the logout button is shown, so it must
        // already be read at that point.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // The path sits under the external storage root and is passed to clickClearCache.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.ralnevio.gushitongcheng/ImageCache";
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Visibility is set only here; onResume rereads the login but never shows the button
        // again.
        if (mLoginBean == null) cancelLoginBt.setVisibility(View.GONE);
        initTitleBar();
        serveInfoTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        serveInfoTv.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = new Intent();
        // When true, the intent built in the switch is started after it; branches that act in
        // place set it false or return early.
        boolean isPush = true;
        switch (v.getId()) {
            case R.id.clearData:
                clickClearCache(filePath);
                isPush = false;
                break;
            case R.id.address_tv:
                isPush = false;
                break;
            case R.id.title_service_info:
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("uri_key", AppConfig.BASE_URL + "wweb_8/contract.php?appid=YOUR_APP_ID");
                intent.putExtra("name", getString(R.string.title_serve_info));
                break;
            case R.id.about_me:
                intent.setClass(mActivity, AboutUsActivity.class);
                break;
            case R.id.up_tv:
                // Without a network nothing is sent; the reply to a sent check arrives in
                // dispatchNetResponse, and return skips startActivity.
                if (isNetwork()) {
                    SystemRemoteRequestHelper.checkVersion(this, SystemTool.getAppVersionName(mContext));
                }
                return;
            case R.id.tiv_feed_back:
                // Feedback needs a login: isLogin opens LoginActivity and returns false when none
                // is stored, so the feedback screen is not started.
                if (v.getId() != R.id.act_user_logout && !isLogin()) return;
                intent.setClass(mActivity, FeedBackActivity.class);
                break;
            case R.id.click_cancles:
                // Logout tells analytics and the IM layer first, then clears the stored
                // preferences and the application-wide login.
                MobclickAgent.onProfileSignOff();
                IMManager.getInstance().broadcastLogout(new BaseMsgReq());
                mUserPreference.clear();
                mAppcation.setLoginBean(null);
                // A fresh intent carries the login-state action so local receivers can react to
                // the cleared login.
                intent = new Intent();
                intent.setAction("csl.loginchangstate.broadcast");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
                System.gc();
                // The activity is already finishing and this intent holds a broadcast action, so
                // it must not be started.
                isPush = false;
                break;
        }
        if (isPush) startActivity(intent);
    }

    private void initTitleBar() {

        mTitleBar = TitleBarUtils.createMoreTitleBar(mActivity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading here lets isLogin see a login made in LoginActivity after the user returns
        // from it.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        versionNowTv.setText("(当前版本" + SystemTool.getAppVersionName(mContext) + ")");
        initfilesize();
    }

    private void initfilesize() {
        // The same text feeds both the label and the confirm message in clickClearCache.
        filesize = ImageCatchUtil.getInstance(mContext).getCacheSize();
        clearDataTv.setText(filesize);
    }

    private void clickClearCache(String filePath) {
        String message = "确定清空本地的" + filesize + "缓存数据?(主要包括图片)";
        if (StringUtils.isEmpty(filesize))
            message = "确定清空本地的缓存数据?(主要包括图片)";
        cleardialog = DialogUtils.ComfirmDialog.showMessageDialog(mContext, message, new DialogCallBack() {
            @Override
            public void onConfirm() {
                cleardialog.dismiss();
                showProgressDialog("缓存清空中...");
                // The Handler posts to the looper of the thread that created it, so the clear runs
                // there one second after the progress dialog appears, and that dialog is then
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ImageCatchUtil.getInstance(mContext).clearCache();
                        cancelProgressDialog();
                        // The label is emptied rather than measured again; filesize keeps the old
                        // text until the next onResume.
                        clearDataTv.setText(null);
                        ViewInject.toast("清空成功");
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String msg, Object result) {
        super.dispatchNetResponse(code, what, msg, result);
        // The progress dialog is cancelled for every reply, whatever its request code.
        cancelProgressDialog();

        switch (what) {
            case 39169:
                // A new version opens the upgrade dialog only when the entity has a non-blank
                // download URL; otherwise an error toast is shown. Codes other than 500 and 501
                // give no feedback here.
                if (code.equals("500")) {// 有新版本
                    AppVersionEntity entity = (AppVersionEntity) result;
                    if (entity != null && !StringUtils.isBlank(entity.getDownloadurl())) {
                        new UpgradeVersionsDialog(mContext, this, entity).show();
                    } else {
                        ViewInject.toast(getString(R.string.new_version_error));
                    }
                } else if (code.equals("501")) {// 已是最新版本
                    ViewInject.toast(getString(R.string.new_version_newest));
                }
                break;
        }
    }

    /**
     * Returns true when a login is loaded; otherwise it opens LoginActivity as a side effect and
     * returns false.
     */
    private boolean isLogin() {
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }
}
