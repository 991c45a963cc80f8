package com.ralnevio.gushitongcheng.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.im.OffLineResp;
import com.ralnevio.gushitongcheng.core.im.OnLineResp;
import com.ralnevio.gushitongcheng.core.manager.OActivity;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.utils.ViewServer;
import com.ralnevio.gushitongcheng.view.dialog.IndexMessageDialog;
import com.ralnevio.gushitongcheng.view.dialog.OneshoppingWinningDialog;
import com.ralnevio.gushitongcheng.view.dialog.ProgressCustomDialog;
import com.ralnevio.gushitongcheng.view.titlebar.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描 述：所有Activity的基类
 */
public abstract class BaseActivity extends OActivity {
    /**
     * These request codes route onRequestPermissionsResult, so they must stay distinct. They must
     * also fit in the low 16 bits that the support library allows.
     */
    private static final int PERMISSION_REQEUST_PHONE = 0x101;
    private static final int PERMISSION_REQEUST_LOCATION = 0x102;
    private static final int PERMISSION_REQEUST_CAMERA = 0x103;
    private static final int PERMISSION_REQEUST_SDCARD = 0x104;
    private static final int HANDLER_MSG_WHAT_ONLINE = 0x3;
    private static final int HANDLER_MSG_WHAT_OFFLINE = 0x4;
    protected BaseApplication mAppcation;
    public PreferenceUtils mUserPreference;
    public PreferenceUtils mSysPreference;
    public PreferenceUtils mPlateformPreference;
    public PreferenceUtils mSplashPreference;
    protected ProgressCustomDialog mLoadingDialog;
    protected final Handler mMainLoopHandler = new Handler(
            Looper.getMainLooper());
    private String phoneNumber;
    private PermissCallback mPermissLocationCallback;
    private PermissCallback mPermissCameraCallback;
    private PermissCallback mPermissSDcardCallback;
    /**
     * This is set only in onDestroy and never reset.
     */
    private boolean mIsDestoryed;
    private IntentFilter intentFilter;
    private OneshoppingWinningDialog winningDialog;

    /**
     * A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
     */
    public void showWinningDialog() {
        if (winningDialog == null || !winningDialog.isShowing()) {
            winningDialog = new OneshoppingWinningDialog(this);
            winningDialog.show();
        }
    }

    public static interface PermissCallback {

        void onGranted();

        void onDenied();
    }


    public boolean isDestoryed() {
        return mIsDestoryed;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Both message types recompute the badge.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_WHAT_ONLINE:
                    // 接收在线消息
                    initNumberView();
                    break;
                case HANDLER_MSG_WHAT_OFFLINE:
                    // 接收离线消息
                    initNumberView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The badge count is the unread chat messages of the logged-in user plus the stored push
     * count, when that count is positive. For example, 3 unread and a push count of 2 give 5,
     * while a push count of 0 or below leaves 3.
     */
    private void initNumberView() {
        int count = (int) BaseApplication.getInstance().getSplashPreference(mContext)
                .getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
        int unreadNum = getUnreadNumber();
        if (count > 0) {
            unreadNum += count;
        }
        onMessageNumberLisener(unreadNum);
    }

    /**
     * This returns 0 when no user is stored under APP_USER_KEY.
     */
    private int getUnreadNumber() {
        LoginBean logins = (LoginBean) BaseApplication.getInstance()
                .getUserPreference(BaseApplication.getInstance())
                .getObject("APP_USER_KEY");
        if (logins != null) {
            // 在线时候获取离线消息
            int unreadnum = ChatGroupMsgDB.getInstance(mContext)
                    .queryAllUnreadCount(logins.id);
            return unreadnum;
        }
        return 0;
    }

    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE");
        // MSG_ACTION_RESP matches no branch in msgReceiver, so it is received and ignored.
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_JPUSH");
        return intentFilter;
    }

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // connectivity changes are not handled here
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE".equals(action)) {
                // Senders must put the response under MSG_EXTRAS_DATA. Both the extras and the
                // response are dereferenced without a null check.
                Bundle mBundle = intent.getExtras();
                OnLineResp resp = (OnLineResp) mBundle
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                // The obj payload is not read by mHandler. Both message types only trigger a
                // recount on the main thread.
                Message messageHandler = mHandler.obtainMessage();
                messageHandler.what = HANDLER_MSG_WHAT_ONLINE;
                messageHandler.obj = resp.getMessage();
                mHandler.sendMessage(messageHandler);
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE".equals(action)) {
                Bundle mBundle = intent.getExtras();
                OffLineResp resp = (OffLineResp) mBundle
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                Message messageHandler = mHandler.obtainMessage();
                messageHandler.what = HANDLER_MSG_WHAT_OFFLINE;
                messageHandler.obj = resp.getMessages();
                mHandler.sendMessage(messageHandler);
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_JPUSH".equals(action)) {
                initNumberView();
            }
        }
    };

    public void initSharePreference() {
        mSysPreference = mAppcation.getSysPreference(BaseActivity.this);
        mUserPreference = mAppcation.getUserPreference(BaseActivity.this);
        mPlateformPreference = mAppcation
                .getPlateformPreference(BaseActivity.this);
        mSplashPreference = mAppcation.getSplashPreference(BaseActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added to the window, so it
        // runs first, ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Constant.DEBUG) {
            ViewServer.get((Context) this).addWindow(this);
        }
        mAppcation = (BaseApplication) this.getApplicationContext();
        initSharePreference();
        super.onCreate(savedInstanceState);
        // If the running application's package name differs from this exact string, the whole app
        // exits. This runs after super.onCreate because appExit uses mContext and mActivity.
        if (!"com.ralnevio.gushitongcheng".equals(
                this.getApplication().getPackageName())) {
            appExit();
        }

        // The filter is built once here and reused by every registration in onResume.
        intentFilter = getIntentFilter();

    }

    @Override
    protected void onDestroy() {
        // mHandler's queue is cleared so a pending badge update cannot run after destroy. Network
        // replies on mDataCallBackHandler are dropped through mIsDestoryed instead.
        super.onDestroy();
        mIsDestoryed = true;
        mHandler.removeCallbacksAndMessages(null);
        setContentView(R.layout.host_default_view);
        if (Constant.DEBUG) {
            ViewServer.get((Context) this).removeWindow(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
        // This pairs with the registration in onResume, so local message broadcasts only reach an
        // activity in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(mContext);
        // The count is refreshed before re-registering, which picks up messages that arrived while
        // the activity was paused.
        initNumberView();
        LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(
                msgReceiver, intentFilter);
        if (Constant.DEBUG) {
            ViewServer.get((Context) this).setFocusedWindow(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The home data is loaded from preferences only when it is not already in memory. It stays
        // null if it was never saved, and showIndexMessageWindow dereferences it.
        if (mAppcation.getHomeResultBean() == null) {
            mAppcation.setHomeResultBean((HomeResultBean) mPlateformPreference
                    .getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1"));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only grantResults[0] is checked, so the first permission in each request decides the
            // outcome: fine location, camera or write storage. An empty result array, as from a
            // cancelled request, counts as denied.
            case PERMISSION_REQEUST_PHONE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This uses the number saved by requestPhonePerssion. A phone denial only
                    // shows a toast, because no callback exists for it.
                    callPhone(phoneNumber);
                } else {
                    ViewInject.toast("拨打电话权限已被禁止");
                }
                break;
            case PERMISSION_REQEUST_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissLocationCallback != null) {
                        mPermissLocationCallback.onGranted();
                    }

                } else {
                    ViewInject.toast("定位相关权限已被禁止");
                    if (mPermissLocationCallback != null) {
                        mPermissLocationCallback.onDenied();
                    }
                }
                break;
            case PERMISSION_REQEUST_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissCameraCallback != null) {
                        mPermissCameraCallback.onGranted();
                    }
                } else {
                    ViewInject.toast("拍照相关权限已被禁止");
                    if (mPermissCameraCallback != null) {
                        mPermissCameraCallback.onDenied();
                    }
                }
                break;
            case PERMISSION_REQEUST_SDCARD:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissSDcardCallback != null) {
                        mPermissSDcardCallback.onGranted();
                    }
                } else {
                    ViewInject.toast("读写SD卡权限已被禁止");
                    if (mPermissSDcardCallback != null) {
                        mPermissSDcardCallback.onDenied();
                    }
                }
                break;
            default:
                break;
        }

    }

    public boolean isNetwork() {
        return Util.isNetworkConnected(mContext);
    }

    public boolean enableNetwork() {
        return Util.isNetworkEnabled(mContext);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            OLog.log("onTrimMemory");
        }

    }


    /**
     * TRIM_MEMORY_MODERATE and every higher level, such as TRIM_MEMORY_COMPLETE, count as a
     * release level.
     */
    public boolean isLevelRelease(int level) {
        return level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE;
    }

    /**
     * 弹出进度框
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * A null or empty message falls back to ui_loading_hint. Each call dismisses any dialog still
     * showing before it shows a new one, so cancelProgressDialog reaches the one on screen.
     */
    public void showProgressDialog(String message) {
        cancelProgressDialog();
        if (com.ralnevio.gushitongcheng.utils.StringUtils.isEmpty(message)) {
            message = mActivity.getResources().getString(
                    R.string.ui_loading_hint);
        }
        mLoadingDialog = DialogUtils.CustomProgressDialog
                .show(mContext, message, null);
    }

    /**
     * 隐藏进度框
     */
    public void cancelProgressDialog() {
        // The reference is cleared only when the dialog was showing.
        if (mLoadingDialog != null && mLoadingDialog.isDialogShowing()) {
            mLoadingDialog.dismissDialog();
            mLoadingDialog = null;
        }
    }

    /**
     * Pending upload tasks are marked failed before every activity on the stack is closed.
     */
    public void appExit() {
        TaskInfoDB.getInstance(mContext).updateUploadStatusToFailure();
        OActivityStack.create().AppExit(mActivity);
    }

    /**
     * The overloads fill defaults: SOAP mode, no cache, no bean class and isInexactRelated false.
     * Replies always come back through mDataCallBackHandler.
     */
    public void sendRemoteProto(int responseTag, Map<String, Object> params) {
        sendRemoteProto(responseTag, params, null);
    }

    public void sendRemoteProto(int responseTag, Map<String, Object> params,
                                Class<? extends BaseBean> classz) {
        sendRemoteProto(responseTag, false, params, classz, false);
    }

    // 是否开启缓存
    public void sendRemoteProto(int responseTag, boolean isCache,
                                Map<String, Object> params) {
        this.sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag, isCache,
                params, null, false);
    }

    public void sendRemoteProto(int responseTag, boolean isCache,
                                Map<String, Object> params,
                                Class<? extends BaseBean> classz, boolean isInexactRelated) {
        this.sendRemoteProto(HttpConfig.RequestMode.SOAP, responseTag, isCache,
                params, classz, isInexactRelated);
    }

    public void sendRemoteProto(HttpConfig.RequestMode mode, int responseTag,
                                boolean isCache, Map<String, Object> params,
                                Class<? extends BaseBean> classz, boolean isInexactRelated) {
        HttpHelper.send(null, mContext, "", mode, isCache, params, classz,
                isInexactRelated, responseTag, mDataCallBackHandler);
    }

    /**
     * This behaves the same as the two-argument overload, since caching is already off there.
     */
    public void sendRemoteProtoByNoCache(int responseTag,
                                         Map<String, Object> params) {
        this.sendRemoteProto(responseTag, false, params, null, false);
    }

    /**
     * msg.obj must be a NetStatus for every what value. Values 1 and 2 are dispatched the same
     * way, any other value is ignored, and nothing is dispatched after destroy.
     */
    private Handler mDataCallBackHandler = new Handler() {
        public void handleMessage(Message msg) {
            NetStatus netStatus = (NetStatus) msg.obj;
            switch (msg.what) {
                case 1:
                    if (!mIsDestoryed) {
                        dispatchNetResponse(netStatus.info, netStatus.reponseTag,
                                netStatus.json, netStatus.object);
                    }
                    break;
                case 2:
                    if (!mIsDestoryed) {
                        dispatchNetResponse(netStatus.info, netStatus.reponseTag,
                                netStatus.json, netStatus.object);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Subclasses override this to receive replies keyed by responseTag. By default it does
     * nothing.
     */
    protected void dispatchNetResponse(String info, int reponseTag,
                                       String json, Object object) {
    }

    protected void initSysActionBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.apptheme_color);
    }

    /**
     * Only the translucent-status bit is set or cleared; the other window flags are kept.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void transportStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The navigation bar is made translucent only when isHaveNavigationBar reports none.
            if (!isHaveNavigationBar(activity)) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    /**
     * This reads the qemu.hw.mainkeys system property through reflection. "1" gives false and "0"
     * gives true. Any other value, or any reflection failure, also gives false.
     */
    private boolean isHaveNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        rs.getIdentifier("config_showNavigationBar", "bool", "android");
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Log.w("TAG", e);
        }
        return hasNavigationBar;
    }


    public void softHideDimmiss() {
        View focusView = getCurrentFocus();
        // This does nothing when no view has focus.
        if (focusView == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(focusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void softShowDimmiss(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 请求网络定位权限
     *
     * @param callback 回调
     */
    public void requestLBS(PermissCallback callback) {
        mPermissLocationCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_LOCATION
                    );

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_LOCATION
                    );

                }
            } else {
                // When everything is already granted, the callback runs right away, during this
                // call, with no dialog shown.
                if (mPermissLocationCallback != null) {
                    mPermissLocationCallback.onGranted();
                }
            }
        } else {
            // Below API 23 permissions are granted at install, so the callback runs immediately.
            if (mPermissLocationCallback != null) {
                mPermissLocationCallback.onGranted();
            }
        }
    }

    /**
     * 请求摄像头权限
     *
     * @param callback 回调
     */
    public void requestCameraPerssion(PermissCallback callback) {
        mPermissCameraCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_CAMERA
                    );

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_CAMERA
                    );

                }
            } else {
                if (mPermissCameraCallback != null) {
                    mPermissCameraCallback.onGranted();
                }
            }
        } else {
            if (mPermissCameraCallback != null) {
                mPermissCameraCallback.onGranted();
            }
        }
    }

    /**
     * 请求拨打电话权限
     *
     * @param phoneNumber 拨打号码
     */
    public void requestPhonePerssion(String phoneNumber) {
        // The number is kept in a field because the runtime request answers later in
        // onRequestPermissionsResult.
        this.phoneNumber = phoneNumber;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            PERMISSION_REQEUST_PHONE
                    );

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            PERMISSION_REQEUST_PHONE
                    );

                }
            } else {
                callPhone(phoneNumber);
            }
        } else {
            callPhone(phoneNumber);
        }
    }

    /**
     * 向SDCARD请求读写权限
     *
     * @param callback 回调
     */
    public void requestSDCard(PermissCallback callback) {
        mPermissSDcardCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_SDCARD
                    );

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQEUST_SDCARD
                    );

                }
            } else {
                if (mPermissSDcardCallback != null) {
                    mPermissSDcardCallback.onGranted();
                }
            }
        } else {
            if (mPermissSDcardCallback != null) {
                mPermissSDcardCallback.onGranted();
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    private void callPhone(String phoneNumber) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneNumber = ResourceFormat.formatTelUri(mContext, phoneNumber);
            Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            startActivity(dialIntent);
        }
    }

    /**
     * This needs a non-null home result bean, and getOrderFirst must parse as a number or
     * Double.valueOf throws. For example, "0" or "0.00" shows nothing, and "5" shows the dialog
     * only while order_first_used is 0.
     */
    public void showIndexMessageWindow() {
        LoginBean logins = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (logins != null && !StringUtils.isEmpty(logins.id)
                && mAppcation.getHomeResultBean().getAbout() != null
                && Double.valueOf(mAppcation.getHomeResultBean().getAbout().getOrderFirst()) > 0
                && logins.order_first_used == 0) {
            new IndexMessageDialog(mContext, mAppcation.getHomeResultBean()
                    .getAbout().getOrderFirst(), 1).show();
        }


    }
}
