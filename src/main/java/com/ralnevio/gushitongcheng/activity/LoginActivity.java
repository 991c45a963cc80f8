/*
 * Signs the user in with phone and password and returns the result to the caller. widgetClick
 * validates the two fields and sends the login request, and dispatchNetResponse handles netTag
 * 1281. On tag "500", loginSuccess stores the LoginBean and credentials, broadcasts the login
 * change, starts the chat service and finishes with RESULT_OK. The title bar's right button opens
 * registration for a result, and a successful registration is passed straight back the same way.
 * Callers start the screen with launcher or launcherForResult and read the bean under
 * RESULT_DATA_LOGINDATA.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.im.BaseMsgReq;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginAndRegisterAdEntity;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Extra key used both to read the bean returned by registration and to return the bean to this
     * screen's caller.
     */
    public static final String RESULT_DATA_LOGINDATA = "logindata";
    /**
     * Request code for registration, matched in onActivityResult.
     */
    public static final int REQUESTCODE_REGISTER = 1001;
    /**
     * 用户名
     */
    @BindView(id = R.id.phone_et)
    private EditText mRegisterInputNumber;
    /**
     * 密码
     */
    @BindView(id = R.id.password_et)
    private EditText mRegitsInputPass;
    /**
     * 清空手机号
     */
    @BindView(id = R.id.phone_clear_iv, click = true)
    private ImageView mPhoneClear;
    /**
     * 清空密码
     */
    @BindView(id = R.id.pwd_clear_iv, click = true)
    private ImageView mPwdClear;

    /**
     * 登录
     */
    @BindView(id = R.id.login_btn, click = true)
    private Button mLoginBtn;

    /**
     * 忘记密码
     */
    @BindView(id = R.id.forgetpassword_tv, click = true)
    private TextView mForgetPassTv;

    @BindView(id = R.id.id_login_head_show_bg)
    private ImageView mHeadShowBg;

    /**
     * Holds the trimmed inputs of the last submitted attempt; loginSuccess saves these, not the
     * fields' current text.
     */
    private String mUserName;

    private String mPassword;

    private PublicTitleBarBuilder mTitleBar;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context, not only an Activity, start the screen. CLEAR_TOP
     * reuses an existing instance by clearing the activities above it.
     */
    public static void launcher(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Leaves out NEW_TASK so that the result comes back to the calling activity.
     */
    public static void launcherForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Both the login path and the registration path end here, handing the bean back with
     * RESULT_OK.
     */
    private void closeActivity(LoginBean pLoginBean) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA_LOGINDATA, pLoginBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initTitleBar() {
        mTitleBar = TitleBarUtils.createLoginTitleBar(mActivity);
        mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... args) {
                RegisterActivity.launcherForResult(LoginActivity.this, REQUESTCODE_REGISTER);
            }
        });
    }

    private void initView() {
        // The header keeps a 640:240 ratio to the screen width, for example 1080 * 240 / 640 =
        // 405px.
        int headShowHeight = mAppcation.screenWidth * 240 / 640;
        mHeadShowBg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headShowHeight));
        if (mAppcation.getHomeResultBean() != null) {
            LoginAndRegisterAdEntity loginRegisterObj = mAppcation.getHomeResultBean().getLoginAdEntity();
            // The header image is replaced only when the home data has a login ad with a non-blank
            // picture; otherwise the layout's own image stays.
            if (loginRegisterObj != null && !com.ralnevio.gushitongcheng.core.utils.StringUtils.isBlank(loginRegisterObj.getPic())) {
                BitmapManager bitmapManager = new BitmapManager();
                bitmapManager.loadImage(mHeadShowBg, loginRegisterObj.getPic());
            }
        }
        mForgetPassTv.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        mForgetPassTv.getPaint().setAntiAlias(true);
        // App types 61 and 157 hide the forgot-password link; all others show it.
        if (Constant.appType == 61 || Constant.appType == 157) {
            mForgetPassTv.setVisibility(View.GONE);
        } else {
            mForgetPassTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_REGISTER:
                if (RESULT_OK == resultCode) {
                    // A successful registration returns its own LoginBean, which is passed back to
                    // this screen's caller without a separate login.
                    closeActivity((LoginBean) data.getSerializableExtra(RESULT_DATA_LOGINDATA));
                }
                break;
        }
    }


    private void loginSuccess(LoginBean pDataObject) {
        // The login is stored under "APP_USER_KEY", the key other screens read it from. It is also
        // set on the application before the broadcast, so receivers see the new login.
        mUserPreference.saveObject(pDataObject, "APP_USER_KEY");
        mAppcation.setLoginBean(pDataObject);
        mUserPreference.putValue("APP_USER_NAME_KEY", (Object) mUserName);
        mUserPreference.putValue("APP_USER_PASSWORD_KEY", (Object) mPassword);
        Intent intent = new Intent();
        intent.setAction("csl.loginchangstate.broadcast");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        // 友盟统计
        MobclickAgent.onProfileSignIn(pDataObject.id);
        // 启动消息服务
        IMManager.getInstance().startChatService(LoginActivity.this);
        // The chat service is started before the join broadcast is sent.
        IMManager.getInstance().broadcastJoin((BaseMsgReq) null);
        closeActivity(pDataObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseActivity) OActivityStack.create().topActivity()).showIndexMessageWindow();
    }

    @Override
    protected void dispatchNetResponse(String tag, int netTag, String errorMsg, Object rsEntity) {
        // The progress dialog is cancelled for every response, whatever its netTag.
        cancelProgressDialog();
        switch (netTag) {
            case 1281:
                cancelProgressDialog();
                // "500" is success and "501" a failed login. "503" shows the
                // code_complete_info_msg_hint text. Any other tag toasts the entity's text if an
                // entity is present.
                if (tag.equals("500")) {
                    LoginBean pDataObject = (LoginBean) rsEntity;
                    loginSuccess(pDataObject);
                } else if (tag.equals("501")) {
                    ViewInject.longToast(getString(R.string.loginfail));
                } else if (tag.equals("503")) {
                    ViewInject.longToast(getString(R.string.code_complete_info_msg_hint));
                } else {
                    if (null != rsEntity) {
                        ViewInject.longToast(rsEntity.toString());
                    }
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
        initTitleBar();
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_btn:// 登录事件
                mUserName = mRegisterInputNumber.getText().toString().trim();
                mPassword = mRegitsInputPass.getText().toString().trim();
                // Both fields are trimmed first, so whitespace-only input counts as empty and
                // sends no request.
                if (StringUtils.isEmpty(mUserName) || StringUtils.isEmpty(mPassword)) {
                    ViewInject.toast(getString(R.string.hint_register_nullerror));
                } else {
                    UserRemoteRequestHelper.login(this, mUserName, mPassword, true);
                }
                break;
            case R.id.forgetpassword_tv:// 忘记密码
                // Opens the password-reset screen through skipActivity.
                skipActivity(mActivity, new Intent(mActivity, ForgetPassWrodActivity.class));
                break;
            case R.id.phone_clear_iv:// 清空手机号
                mRegisterInputNumber.setText("");
                break;
            case R.id.pwd_clear_iv:// 清空密码
                mRegitsInputPass.setText("");
                break;
            default:
                break;

        }
    }
}
