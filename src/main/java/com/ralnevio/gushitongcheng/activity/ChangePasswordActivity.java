/*
 * Lets a logged-in user change their password. initData loads the stored LoginBean, whose id goes
 * with the request. The submit click validates the three entry fields and then sends the change
 * request. The shared network callback decides which message to show and whether to save the new
 * password. On a "500" reply the new password is written to user preferences and the screen
 * closes, while the other listed codes only show a message.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.UserRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Logged-in user read from preferences in initData; it must be set before a submit, because
     * its id is sent with the change request.
     */
    private LoginBean mLoginBean;
    /**
     * The helper gets this activity as owner, so the reply comes back later through
     * dispatchNetResponse rather than as a return value.
     */
    private void changPassThread(String oldPass, String newPass) {
        UserRemoteRequestHelper.changPassword(this, mLoginBean.id, oldPass, newPass);
    }

    private void initTitleBar() {
        TitleBarUtils.initChangePasswordTitleBar(mActivity);
    }

    private void initView() {
        int mWidth = DensityUtils.getScreenWidth(mActivity);
        // Keeps the header image at 327/720 of the screen width; for a 1080-pixel-wide screen,
        // 1080 * 327 / 720 gives 490 after integer division.
        int mHeight = mWidth * 327 / 720;
        showAdImg.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
    }

    private void saveLoginInfo() {
        // Saves the trimmed text of the first new-password field, which the submit checks required
        // to equal the second field, under the saved-password preference key.
        mUserPreference.putValue("APP_USER_PASSWORD_KEY", (Object) newOneEt.getText().toString().trim());
    }

    @Override
    protected void dispatchNetResponse(String msgID, int netTaskID, String erroMsg, Object attr) {
        // The progress dialog opened on submit is dismissed first, for every reply, including task
        // IDs this screen does not handle.
        cancelProgressDialog();
        switch (netTaskID) {
            case 1282:
                // Codes other than the four listed here produce no message at all.
                if (msgID.equals("500")) {
                    ViewInject.toast(getString(R.string.repassword_string16));
                    saveLoginInfo();
                    finish();
                    System.gc();
                } else if (msgID.equals("501")) {
                    ViewInject.toast(getString(R.string.repassword_string17));
                } else if (msgID.equals("504")) {
                    ViewInject.toast(getString(R.string.repassword_string18));
                } else if (msgID.equals("505")) {
                    ViewInject.toast(getString(R.string.repassword_string19));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_changepass);
    }

    @BindView(id = R.id.iv_showad)
    private ImageView showAdImg;

    @BindView(id = R.id.et_oldpass)
    private EditText oldPassEt;

    @BindView(id = R.id.et_pass1)
    private EditText newOneEt;

    @BindView(id = R.id.et_pass2)
    private EditText newTwoEt;

    @BindView(id = R.id.btn_submit, click = true)
    private Button submitIb;


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Without a network connection every click is ignored before any field is read.
        if (!isNetwork()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit://提交操作
                String oldPass = oldPassEt.getText().toString().trim();
                String newPass1 = newOneEt.getText().toString().trim();
                String newPass2 = newTwoEt.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one message shows;
                // for example, old "abc" with new "12345" and "12345" fails the length check on
                // the first new field and never reaches the match test.
                if (StringUtils.isEmpty(oldPass)) {
                    ViewInject.toast(getString(R.string.repassword_string01));
                    return;
                }
                if (StringUtils.isEmpty(newPass1) || newPass1.length() < 6) {
                    ViewInject.toast(getString(R.string.repassword_string02));
                    return;
                }
                if (StringUtils.isEmpty(newPass2) || newPass2.length() < 6) {
                    ViewInject.toast(getString(R.string.repassword_string03));
                    return;
                }
                if(!newPass1.equals(newPass2)){
                    ViewInject.toast(getString(R.string.repassword_string14));
                    return;
                }
                // Rejects reusing the old password; comparing with the second field is enough
                // because the previous check proved both new fields are equal.
                if(oldPass.equals(newPass2)){
                    ViewInject.toast(getString(R.string.repassword_string15));
                    return;
                }
                showProgressDialog(getString(R.string.common_loading_submit));
                changPassThread(oldPass, newPass2);
                break;
        }
    }

}
