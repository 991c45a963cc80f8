/*
 * Base for fragments that load data over the network and can place phone calls. onCreate links the
 * fragment to the application singleton and its four preference stores before the parent onCreate
 * runs. Every sendRemoteProto overload ends in HttpHelper.send, which gets a handler that forwards
 * results to the subclass's dispatchNetResponse unless the fragment has been destroyed. Calls go
 * through requestPhonePerssion: it stores the number, asks for CALL_PHONE on Android 6 and later
 * when the permission is missing, and dials once the grant result arrives.
 */
package com.ralnevio.gushitongcheng.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.ui.OFragment;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.dialog.ProgressCustomDialog;

import java.util.Map;

public abstract class BaseFragment extends OFragment {
    /**
     * Set by showProgressDialog and cleared by cancelProgressDialog once the dialog has been
     * dismissed.
     */
    protected ProgressCustomDialog mLoadingDialog;
    protected PreferenceUtils mSysPreference;
    public PreferenceUtils mUserPreference;
    protected PreferenceUtils mPlateformPreference;
    protected PreferenceUtils mSplashPreference;
    protected BaseApplication mAppcation;
    private BaseFragment parentFragment;
    /**
     * Set true in onDestroy. The handler checks it so that responses arriving after destruction
     * are dropped instead of reaching the subclass's views.
     */
    private boolean isDestoryed;
    /**
     * Holds the number between requestPermissions and onRequestPermissionsResult, which dials it
     * on a grant.
     */
    private String phoneNumber;
    private static final int PERMISSION_REQEUST_PHONE = 0x101;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * msg.obj must be a NetStatus. what values 1 and 2 are forwarded the same way, and any other
     * value is ignored.
     */
    private Handler mFragmentDataCallBackHandler = new Handler() {
        public void handleMessage(Message msg) {
            NetStatus retData = (NetStatus) msg.obj;
            switch (msg.what) {
                case 1:

                    if (!isDestoryed) {
                        dispatchNetResponse(retData.info,
                                retData.reponseTag, retData.json,
                                retData.object);
                    }
                    break;
                case 2:
                    if (!isDestoryed) {
                        dispatchNetResponse(retData.info,
                                retData.reponseTag, retData.json,
                                retData.object);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拨打电话（直接拨打）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        // Checks the permission again and returns without a message if it is not granted, so
        // ACTION_CALL is only launched with CALL_PHONE held.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String tel = ResourceFormat.getTelUri(mContext, phoneNum);
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(tel)));
    }

    public void cancelProgressDialog() {
        // Only a dialog that is showing is dismissed and released. One that exists but is hidden
        // stays referenced.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Receives the bean name from NetStatus.info, the tag given to sendRemoteProto, the raw JSON
     * and the parsed object. It runs on the handler's thread.
     */
    protected abstract void dispatchNetResponse(String jsonBeanName,
                                                int reponseTag, String json, Object object);

    public boolean enableNetwork() {
        return Util.isNetworkEnabled(mContext);
    }

    protected void initSharePreference() {
        mSysPreference = mAppcation.getSysPreference(BaseApplication
                .getInstance());
        mUserPreference = mAppcation.getUserPreference(BaseApplication
                .getInstance());
        mPlateformPreference = mAppcation
                .getPlateformPreference(BaseApplication.getInstance());
        mSplashPreference = mAppcation.getSplashPreference(BaseApplication.getInstance());
    }

    public boolean isNetwork() {
        return Util.isNetworkAvailable(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mAppcation must be set before initSharePreference, which dereferences it. Both steps
        // happen before super.onCreate.
        mAppcation = BaseApplication.getInstance();
        initSharePreference();
        super.onCreate(savedInstanceState);
        isDestoryed = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryed = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQEUST_PHONE:
                // A grant dials the stored phoneNumber. A denial, or an empty result array, only
                // shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(mActivity, "拨打电话授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void requestPhonePerssion(String phone) {
        this.phoneNumber = phone;
        // Below Android 6 the permission is granted at install time, so the number is dialled
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQEUST_PHONE);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQEUST_PHONE);
                }
            } else {
                callPhone(phone);
            }
        } else {
            callPhone(phone);
        }
    }

    /**
     * The tag-only form sends without a bean class, cache or progress dialog.
     */
    public void sendRemoteProto(int reponseTag, Map<String, Object> request) {
        this.sendRemoteProto(reponseTag, request, null);

    }

    public void sendRemoteProto(int reponseTag, Map<String, Object> request,
                                Class<? extends BaseBean> clazz) {
        this.sendRemoteProto(reponseTag, false, request, clazz, false);
    }

    public void sendRemoteProto(int reponseTag, boolean useCache,
                                Map<String, Object> request, Class<? extends BaseBean> clazz) {
        // Uses SOAP mode against the endpoint that AppConfig.server resolves, with no progress
        // dialog.
        sendRemoteProto(HttpConfig.RequestMode.SOAP, reponseTag,
                AppConfig.server("https://api.example/openapi/soap/apiserver.php?wsdl"), useCache, request, clazz, false);
    }

    public void sendRemoteProto(int reponseTag, boolean useCache,
                                Map<String, Object> request, Class<? extends BaseBean> clazz,
                                boolean showLoadingProgress) {
        sendRemoteProto(HttpConfig.RequestMode.SOAP, reponseTag,
                AppConfig.server("https://api.example/openapi/soap/apiserver.php?wsdl"), useCache, request, clazz, showLoadingProgress);
    }

    public void sendRemoteProto(HttpConfig.RequestMode requestMode, int reponseTag,
                                String url, boolean useCache, Map<String, Object> request,
                                Class<? extends BaseBean> clazz, boolean showLoadingProgress) {
        // mActivity is cast to BaseActivity for its context, so a host of any other type throws
        // ClassCastException. Results return through mFragmentDataCallBackHandler.
        HttpHelper.send(null, ((BaseActivity) mActivity).mContext, url,
                requestMode, useCache, request, clazz, showLoadingProgress, reponseTag,
                mFragmentDataCallBackHandler);
    }

    public void sendRemoteProtoByNoCache(int responseTag,
                                         Map<String, Object> request) {
        // Does the same as the two-argument sendRemoteProto: no cache, no bean class, no dialog.
        sendRemoteProto(responseTag, false, request, null, false);
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        getParentFragment();
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * A null or empty message falls back to the loading string. Each call dismisses any dialog
     * still showing before it shows a new one, so cancelProgressDialog reaches the one on screen.
     */
    public void showProgressDialog(String msg) {
        cancelProgressDialog();
        if (StringUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.loading_please_wait);
        }
        mLoadingDialog = DialogUtils.CustomProgressDialog.show(mContext, msg, null);
    }

}
