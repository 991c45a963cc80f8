/*
 * Shows a full-screen splash image, loads the home data (or the cached copy when offline),
 * restores or renews the user's login, and then opens either the main screen or the user guide.
 * startLoadData sends the request, and dispatchNetResponse receives the reply. It caches the
 * result, settles login state through isHasLoginBean and autoLogin, stores or drops the start-up
 * ad, and calls loadAdView. loadAdView either moves on at once or shows a downloaded ad with a
 * countdown skip button. The countdown and the button both end in jumpTo, and the isgo flag makes
 * sure only one of them fires it.
 */
package com.ralnevio.gushitongcheng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.UserGuideActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.MemoryCache;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapCallBack;
import com.ralnevio.gushitongcheng.core.im.BaseMsgReq;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.NetUtil;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.RemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppStartedAdEntity;
import com.ralnevio.gushitongcheng.service.LocationPostService;
import com.ralnevio.gushitongcheng.service.RegistJPushTagService;
import com.umeng.analytics.MobclickAgent;

/**
 * Splash screen that decides where the app goes after start-up; it keeps the login and ad state it
 * reads from the inherited preferences.
 */
public class SplashActivity extends BaseActivity {

    @BindView(click = true, id = R.id.over_btn)
    private TextView overBtn;
    @BindView(id = R.id.splash_img)
    private ImageView mSplash;
    /**
     * One manager serves both uses: showing the ad in loadAdView and pre-downloading a newly
     * received ad in dispatchNetResponse.
     */
    private BitmapManager bpmanager = new BitmapManager();
    private String mUserName;
    private String mPassword;
    private LoginBean mLoginBean;
    /**
     * Set in setRootView; when true, jumpTo opens UserGuideActivity instead of MainActivity.
     */
    private boolean iShowguide;
    /**
     * Set by whichever of the countdown and the skip button reaches jumpTo first, so the other one
     * does nothing.
     */
    private boolean isgo;
    private Animation anim;
    private String adid;
    /**
     * Kept so widgetClick can remove the pending countdown step when the user skips.
     */
    private Runnable taskRuanable;
    private Bitmap splashBitmap;
    /**
     * Seconds shown on the skip label; the countdown lowers it once per second and leaves at 1.
     */
    private int time = 3;
    /**
     * Loads the province list off the main thread so it does not hold up the splash.
     */
    private class LoaderAddressAsy extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mAppcation.loadProvinceList();
            return null;
        }
    }
    /**
     * If the reply carries a member with a non-blank id, that user is cached as logged in.
     * Otherwise, stored name and password trigger a fresh login, and without them every trace of a
     * login is cleared.
     */
    private void isHasLoginBean(HomeResultBean homeResultBean) {// 进入APP如判断如果有本地存储的用户账号名和密码就自动登录并缓存用户信息
        if (homeResultBean != null) {// 缓存用户信息
            LoginBean loginBean = homeResultBean
                    .getMember();
            if (loginBean != null && !StringUtils.isBlank(loginBean.id)) {
                mUserPreference.saveObject(loginBean, "APP_USER_KEY");
                mAppcation.setLoginBean(loginBean);
                // Writes back the credentials read in initData, so they stay paired with the newly
                // cached user.
                mUserPreference.put("APP_USER_NAME_KEY", mUserName);
                mUserPreference.put("APP_USER_PASSWORD_KEY", mPassword);
                MobclickAgent.onProfileSignIn(loginBean.id);

                // 启动位置上报服务
                if (loginBean != null && loginBean.send == 1) {
                    // The location report service starts only for members whose send flag is 1.
                    Intent intent = new Intent(this, LocationPostService.class);
                    intent.putExtra("used_id", loginBean.id);
                    this.startService(intent);
                }

            }else{
                // Both name and password must be non-empty to try logging in again; a half-stored
                // pair is treated as logged out.
                if(!StringUtils.isEmpty(mUserName)&&!StringUtils.isEmpty(mPassword)){
                    autoLogin();
                }else{
                    MobclickAgent.onProfileSignOff();
                    IMManager.getInstance().broadcastLogout(new BaseMsgReq());
                    mUserPreference.clear();
                    mAppcation.setLoginBean(null);
                }
            }
        }
    }

    private void configPush() {
    }
    /**
     * Sends the login request without waiting; the reply comes back through dispatchNetResponse as
     * request 1281.
     */
    private void autoLogin() {
        if(StringUtils.isEmpty(mUserName)||StringUtils.isEmpty(mPassword)){
            return;
        }
        UserRemoteRequestHelper.login(this, mUserName, mPassword,false);
    }

    @Override
    public void initData() {
        MemoryCache.put("CACHE_NO_NET_ISCANCEL", false);
        new LoaderAddressAsy().execute();
        // The stored user and credentials are read here so that startLoadData can send the user id
        // and password with the request.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        mUserName = mUserPreference.getString("APP_USER_NAME_KEY");
        mPassword = mUserPreference.getString("APP_USER_PASSWORD_KEY");
        // The default splash drawable is decoded once; onDestroy recycles it.
        splashBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.sp);

    }

    @Override
    public void initWidget() {
        // Relies on initData having already decoded splashBitmap.
        mSplash.setImageBitmap(splashBitmap);
        overBtn.setVisibility(View.GONE);
        startLoadData();
    }
    //启动加载数据

    private void startLoadData() {
        mMainLoopHandler.post(new Runnable() {

            @Override
            public void run() {
                // When offline, the last cached home data is used if there is any; otherwise the
                // screen shows a toast and closes.
                if (!NetUtil.isNetworkConnected(SplashActivity.this)) {
                    HomeResultBean homeResultBean = (HomeResultBean) mPlateformPreference
                            .getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
                    if (null != homeResultBean) {
                        mAppcation.setHomeResultBean(homeResultBean);
                        loadAdView();
                    } else {
                        ViewInject
                                .toast(getString(R.string.loaddata_faild_check_net));
                        finish();
                    }

                } else {
                    // A missing stored user or one with an empty id sends "" as the id; a stored
                    // id such as "42" is sent as is.
                    String id = mLoginBean == null
                            || StringUtils.isEmpty(mLoginBean.id) ? ""
                            : mLoginBean.id;
                    RemoteRequestHelper.getSystemInfo(SplashActivity.this,
                            adid, id, mPassword);

                }
            }
        });
    }

    private void loadAdView() {
        long timeMillis = System.currentTimeMillis();
        long timeScondes = timeMillis / 1000;
        // An ad is shown only if one was saved from a reply and its picture URL has a marker in
        // mSplashPreference. The onLoaded callback in dispatchNetResponse writes that marker after
        // a download. Until the marker exists, the splash moves straight on.
        if (null != mPlateformPreference
                .getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY")) {
            AppStartedAdEntity appStartedAdEntity = (AppStartedAdEntity) mPlateformPreference
                    .getObject("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
            String curadid = mSplashPreference.getString(appStartedAdEntity.getPicture(), null);
            if (StringUtils.isBlank(curadid)) {
                jumpTo();
                return;
            }
            // Remembered so the ad id can be passed with a later getSystemInfo call from this
            // activity.
            adid = appStartedAdEntity.getId();
            // Width and height of 0 are passed here, unlike the full-screen size used for the
            // pre-download.
            bpmanager.loadBitmap(appStartedAdEntity.getPicture(), 0,0, new BitmapCallBack() {

                @Override
                public void onPreLoad() {
                    super.onPreLoad();
                }

                @Override
                public void onSuccess(Bitmap b) {
                    super.onSuccess(b);
                    mSplash.setImageBitmap(b);
                    overBtn.setVisibility(View.VISIBLE);
                    // Trace with time 3: the label shows 3s; after 1 s it shows 2s and reposts
                    // itself; after 2 s it shows 1s and jumps. The ad therefore stays up for about
                    // two seconds unless skipped.
                    update(time);
                    mMainLoopHandler.postDelayed(taskRuanable = new Runnable() {

                        @Override
                        public void run() {
                            time--;
                            update(time);
                            if(time<=1){
                                if(!isgo){
                                    isgo=true;
                                    jumpTo();
                                }
                            }else{
                                mMainLoopHandler.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onFailure(Exception ioe) {
                    super.onFailure(ioe);
                    // A failed ad load never blocks start-up; it moves on at once.
                    jumpTo();
                }
            });
        } else {
            jumpTo();
        }
    }

    private void update(int tm) {
        overBtn.setText("跳过"+tm+"s");
    }
    //根据不同的状态字段跳转页面

    private void jumpTo() {
        // The push payload and the from/type extras are forwarded to the next screen, with
        // defaults of 0 and -1 when the launch intent lacks them.
        Intent i = new Intent();
        i.putExtra("INTENT_JPUSH_EXTRA_KEY",
                getIntent().getStringExtra("INTENT_JPUSH_EXTRA_KEY"));
        i.putExtra("from", getIntent().getIntExtra("from", 0));
        i.putExtra("type", getIntent().getIntExtra("type", -1));
        if (!iShowguide)
            i.setClass(mActivity, MainActivity.class);
        else
            i.setClass(mActivity, UserGuideActivity.class);
        startActivity(i);
        finish();
    }

    private void startRegitserJpushTagService() {
        Intent intent = new Intent(this, RegistJPushTagService.class);
        this.startService(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.app_splash);
        // Screen size is stored in static fields on BaseApplication for use by other code.
        BaseApplication.screenHeight = DensityUtils.getScreenHeight(mActivity);
        BaseApplication.screenWidth = DensityUtils.getScreenWidth(mActivity);
        MobclickAgent.openActivityDurationTrack(false);
        String str_DeviceID = BaseApplication.getInstance().getDeviceIdString();
        // The first-open flag is keyed by device id and defaults to true, so the guide shows until
        // something stores false under that key.
        iShowguide = mSplashPreference.getBoolean(str_DeviceID + "_" + "first_open",
                true);
        //注册一下JPUSH Tag
        startRegitserJpushTagService();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.over_btn:
                // The pending countdown step is removed first so it cannot fire jumpTo a second
                // time after the skip.
                mMainLoopHandler.removeCallbacks(taskRuanable);
                if (!isgo) {
                    isgo = true;
                    jumpTo();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //启动无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title and fullscreen requests come before super.onCreate so that they are made
        // before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void dispatchNetResponse(String taskCode, int requestCode,
                                       String error_msg, Object obj) {
        switch (requestCode) {
            // Request 3 carries the home data; taskCode "500" marks success here.
            case 3:
                if (taskCode.equals("500")) {
                    if (null != obj) {
                        HomeResultBean resultBean = (HomeResultBean) obj;
                        // The reply is cached before login handling, which lets a later offline
                        // start fall back to it.
                        mAppcation.setHomeResultBean(resultBean);
                        //缓存数据
                        mPlateformPreference.saveObject(
                                resultBean,
                                "APP_PLATEFORM_HOME_INDEX_KEY_NEW1");

                        //获取用户登陆信息
                        isHasLoginBean(resultBean);
                        //缓存广告
                        if (null == resultBean.getmStartAd() || StringUtils.isBlank(resultBean.getmStartAd().getPicture())) {
                            // Without an ad picture, the stored ad is removed, so loadAdView skips
                            // straight to jumpTo.
                            mPlateformPreference
                                    .remove("APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
                        } else {
                            mPlateformPreference
                                    .saveObject(resultBean.getmStartAd(),
                                            "APP_PLATEFORM_HOME_INDEX_STARTAD_KEY");
                            mSplash.setTag(R.string.key_gifimage_tag, null);
                            int width = DensityUtils.getDisplayMetrics(this).widthPixels;
                            int height = DensityUtils.getDisplayMetrics(this).heightPixels;
                            // The new ad is downloaded at full screen size now so that it can be
                            // shown on a later start.
                            bpmanager.loadBitmap(resultBean.getmStartAd().getPicture(),width,height, new BitmapCallBack() {

                                @Override
                                public void onLoaded(Bitmap b, String url) {
                                    super.onSuccess(b);
                                    // Only the key's presence matters; loadAdView checks for it to
                                    // know that the picture was fetched.
                                    mSplashPreference.put(url, url);
                                }
                            });
                        }
                        // Runs right after the ad is stored or removed, so it sees this reply's ad
                        // state.
                        loadAdView();
                    }
                } else if (taskCode.equals("-1")) {
                    // A "-1" result falls back to the cached home data in the same way as the
                    // offline path in startLoadData.
                    ViewInject.toast("加载失败，请检查网络!");
                    HomeResultBean homeResultBean = (HomeResultBean) mPlateformPreference
                            .getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
                    if (null != homeResultBean) {
                        mAppcation.setHomeResultBean(homeResultBean);
                        loadAdView();
                    } else {
                        finish();
                    }
                } else {

                    // Any other code ends the splash, showing the returned object's text when one
                    // is present.
                    if (null != obj) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("加载数据失败!");
                    }
                    finish();
                }
                break;

            // Reply to autoLogin.
            case 1281:// 通过手机号和密码跳转登录接口
                cancelProgressDialog();
                if (taskCode.equals("500")) {
                    loginSuccess((LoginBean) obj);
                } else if (taskCode.equals("501")) {
                    MobclickAgent.onProfileSignOff();
                    IMManager.getInstance().broadcastLogout(new BaseMsgReq());
                    mUserPreference.clear();
                    mAppcation.setLoginBean(null);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        if (mSplash != null) {
            // The gif tag is set to true and the image is cleared before splashBitmap is recycled,
            // so the view no longer holds a recycled bitmap.
            mSplash.setTag(R.string.key_gifimage_tag, true);
            mSplash.setImageBitmap(null);
        }
        // Recycling only once, and nulling the field, keeps a second call from touching a recycled
        // bitmap.
        if (null != splashBitmap && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        super.onDestroy();

    }
    /**
     * 登录成功处理
     *
     * @param loginBean 登录之后获取到的用户实体bean
     */
    private void loginSuccess(LoginBean loginBean) {
        //启动位置上报服务
        if (loginBean != null && loginBean.send == 1) {
            // As in isHasLoginBean, location reporting starts only when send is 1.
            Intent intent = new Intent(this,
                    LocationPostService.class);
            intent.putExtra("used_id",
                    loginBean.id);
            this.startService(intent);
        }
        if (loginBean != null) {
            // A local broadcast tells listeners in the app that the login state has changed.
            Intent intent = new Intent();
            intent.setAction("csl.loginchangstate.broadcast");
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(intent);
        }
        // 缓存用户信息
        mUserPreference.saveObject(loginBean, "APP_USER_KEY");
        mAppcation.setLoginBean(loginBean);
        mUserPreference.put("APP_USER_NAME_KEY", mUserName);
        mUserPreference.put("APP_USER_PASSWORD_KEY", mPassword);
        MobclickAgent.onProfileSignIn(loginBean.id);
        // After the user is cached, the chat service is started and a join is broadcast.
        IMManager.getInstance().startChatService(this);
        IMManager.getInstance().broadcastJoin(null);
    }
}
