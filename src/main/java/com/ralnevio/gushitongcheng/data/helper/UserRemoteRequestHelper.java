package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.LoginBean;

/**
 * Account requests: login, register, verification codes, passwords and phone number. The
 * screens close the progress dialog when the reply arrives, so the user-started requests open it
 * here.
 */
public class UserRemoteRequestHelper {
    private static final String USER_LOGIN = "login";
    private static final String USER_REGISTER = "register";
    private static final String USER_SMS_CODE = "smscode";
    private static final String USER_VOICE_CODE = "voicecode";
    private static final String USER_CHECK_CODE = "checkcode";
    private static final String USER_RESET_PASSWORD = "resetpassword";
    private static final String USER_CHANGE_PASSWORD = "changepassword";
    private static final String USER_CHANGE_MOBILE = "changemobile";

    /**
     * 登录, replies with the LoginBean; 501 wrong name or password, 503 info to complete.
     * showDialog is false for the silent login at start.
     */
    public static void login(BaseActivity activity, String username, String password, boolean showDialog) {
        if (showDialog) {
            activity.showProgressDialog();
        }
        Param param = new Param(USER_LOGIN).add("username", username).add("password", password);
        activity.sendRemoteProto(1281, false, param.getParams(), LoginBean.class, true);
    }

    /**
     * 注册, code is the SMS code (type 1) and rcode the optional referral code. Replies with the
     * new LoginBean.
     */
    public static void register(BaseActivity activity, String mobile, String password, String code, String rcode) {
        activity.showProgressDialog();
        Param param = new Param(USER_REGISTER).add("mobile", mobile).add("password", password)
                .add("code", code).add("rcode", rcode);
        activity.sendRemoteProto(1284, false, param.getParams(), LoginBean.class, true);
    }

    /**
     * 短信验证码, type 1 register, 2 forgotten password, 3 new phone number.
     */
    public static void getValidateCode(BaseActivity activity, String mobile, int type) {
        activity.showProgressDialog();
        activity.sendRemoteProto(1283, new Param(USER_SMS_CODE).add("mobile", mobile).add("type", type).getParams());
    }

    /**
     * 语音验证码, same types and replies as getValidateCode.
     */
    public static void getValidateCodeByVoice(BaseActivity activity, String mobile, int type) {
        activity.showProgressDialog();
        activity.sendRemoteProto(1287, new Param(USER_VOICE_CODE).add("mobile", mobile).add("type", type).getParams());
    }

    /**
     * 校验验证码 last sent to the number.
     */
    public static void vaildateCode(BaseActivity activity, String mobile, String code) {
        activity.showProgressDialog();
        activity.sendRemoteProto(1285, new Param(USER_CHECK_CODE).add("mobile", mobile).add("code", code).getParams());
    }

    /**
     * 重置密码 of the number whose code was just checked.
     */
    public static void resetPassword(BaseActivity activity, String mobile, String password) {
        activity.showProgressDialog();
        activity.sendRemoteProto(1286, new Param(USER_RESET_PASSWORD).add("mobile", mobile).add("password", password).getParams());
    }

    /**
     * 修改密码; the screen opens its own progress dialog.
     */
    public static void changPassword(BaseActivity activity, String userid, String oldPassword, String newPassword) {
        Param param = new Param(USER_CHANGE_PASSWORD).add("userid", userid).add("oldpassword", oldPassword)
                .add("newpassword", newPassword);
        activity.sendRemoteProto(1282, param.getParams());
    }

    /**
     * 修改手机号 to mobile, proved by the code sent to it (type 3).
     */
    public static void resetPhoneNumber(BaseActivity activity, String userid, String mobile, String code) {
        activity.showProgressDialog();
        Param param = new Param(USER_CHANGE_MOBILE).add("userid", userid).add("mobile", mobile).add("code", code);
        activity.sendRemoteProto(1288, param.getParams());
    }
}
