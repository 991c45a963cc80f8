package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.AddressManagerActivity;
import com.ralnevio.gushitongcheng.activity.BirthdaySettingActivity;
import com.ralnevio.gushitongcheng.activity.ChangePasswordActivity;
import com.ralnevio.gushitongcheng.activity.ChangePhoneNumberActivity;
import com.ralnevio.gushitongcheng.activity.ForgetPassChangeActivity;
import com.ralnevio.gushitongcheng.activity.ForgetPassWrodActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MineSelfSettingActivity;
import com.ralnevio.gushitongcheng.activity.PhoneSettingActivity;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the account: profile, avatar, password and phone changes, a forgotten password, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Session.pagesServer();
        LocalBroadcasts.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** A new nickname typed in the one-line editor is saved and shown on the mine tab. */
    @Test
    public void newNicknameIsSavedAndShown() {
        MainActivity main = mineTab();
        MineSelfSettingActivity profile = profile(main);
        Screen.waitForText(profile, "小城居民");
        Screen.tapText(profile, "昵称");
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        PhoneSettingActivity editor = Robolectric.buildActivity(PhoneSettingActivity.class, edit.intent).setup().get();
        assertFalse(Screen.text(editor, "提交").isEnabled());
        ((ClearEditText) editor.findViewById(R.id.setting_phone_number_iv)).getEditText().setText("老城居民");
        Screen.tapText(editor, "提交");
        assertTrue(editor.isFinishing());
        shadowOf(profile).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        Screen.tapText(profile, "保存");
        Screen.waitFor("saved", profile::isFinishing);
        assertEquals("老城居民", Json.str(server.store().get("users", "1"), "nickname"));
        Screen.waitForText(main, "老城居民");
    }

    /** A stored birthday on January 31 opens the birthday wheels on that day. */
    @Test
    public void birthdayOnJanuaryThirtyFirstIsKept() {
        server.store().get("users", "1").addProperty("birthday", "1990-01-31");
        MineSelfSettingActivity profile = profile(mineTab());
        Screen.waitForText(profile, "1990-01-31");
        Screen.tapText(profile, "生日");
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        BirthdaySettingActivity picker = Robolectric.buildActivity(BirthdaySettingActivity.class, open).setup().get();
        assertEquals("1990-01-31", ((TextView) picker.findViewById(R.id.tv_date_select)).getText().toString());
    }

    /** A photo taken with the camera is uploaded and saved as the avatar. */
    @Test
    public void cameraPhotoBecomesTheAvatar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MineSelfSettingActivity profile = profile(mineTab());
        Screen.waitForText(profile, "小城居民");
        Screen.tapText(profile, "头像");
        Screen.tap(Screen.text(Screen.popup(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Screen.waitFor("uploaded", () -> profile.getString(R.string.portrait_successfully).equals(ShadowToast.getTextOfLatestToast()));

        Screen.tapText(profile, "保存");
        Screen.waitFor("saved", profile::isFinishing);
        assertTrue(Json.str(server.store().get("users", "1"), "headimage").contains("upload"));
    }

    /** The old and a new password change the stored password. */
    @Test
    public void passwordIsChanged() {
        MineSelfSettingActivity profile = profile(mineTab());
        Screen.tapText(profile, "修改密码");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, Screen.nextStarted()).setup().get();
        ((EditText) change.findViewById(R.id.et_oldpass)).setText("123456");
        ((EditText) change.findViewById(R.id.et_pass1)).setText("654321");
        ((EditText) change.findViewById(R.id.et_pass2)).setText("654321");
        change.findViewById(R.id.btn_submit).performClick();
        Screen.waitFor("changed", change::isFinishing);
        assertEquals("654321", Json.str(server.store().get("users", "1"), "password"));
    }

    /** After the login password, a code sent to the new number binds it. */
    @Test
    public void phoneNumberIsChanged() {
        MineSelfSettingActivity profile = profile(mineTab());
        Screen.tapText(profile, "更换手机号");
        ViewGroup custom = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("123456");
        Screen.tapInDialog("确定");
        ChangePhoneNumberActivity change = Robolectric.buildActivity(ChangePhoneNumberActivity.class, Screen.nextStarted()).setup().get();
        ((EditText) change.findViewById(R.id.activity_change_phone_phone_et)).setText("13900000021");
        Screen.tapText(change, "获取验证码");
        Screen.tapText(change, "短信验证码");
        Screen.waitFor("code sent", () -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject code = server.store().find("codes", c -> Json.eq(c, "mobile", "13900000021"));
        ((EditText) change.findViewById(R.id.activity_change_phone_verification_et)).setText(Json.str(code, "code"));
        Screen.tapText(change, "提交");
        Screen.waitFor("changed", change::isFinishing);
        assertEquals("13900000021", Json.str(server.store().get("users", "1"), "mobile"));
    }

    /** From the login screen, a code sent to the phone lets the user set a new password. */
    @Test
    public void forgottenPasswordIsReset() {
        Session.platform();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.tapText(login, "忘记密码");
        ForgetPassWrodActivity forgot = Robolectric.buildActivity(ForgetPassWrodActivity.class, Screen.nextStarted()).setup().get();
        ((EditText) forgot.findViewById(R.id.forget_phone)).setText("13800000001");
        Screen.tapText(forgot, "获取验证码");
        Screen.tapText(forgot, "短信验证码");
        Screen.waitFor("code sent", () -> server.store().find("codes", c -> Json.eq(c, "mobile", "13800000001")) != null);
        JsonObject code = server.store().find("codes", c -> Json.eq(c, "mobile", "13800000001"));
        ((EditText) forgot.findViewById(R.id.forget_code)).setText(Json.str(code, "code"));
        Screen.tapText(forgot, "下一步");
        Intent[] next = new Intent[1];
        Screen.waitFor("code accepted", () -> (next[0] = Screen.nextStarted()) != null);
        assertEquals(ForgetPassChangeActivity.class.getName(), next[0].getComponent().getClassName());

        ForgetPassChangeActivity reset = Robolectric.buildActivity(ForgetPassChangeActivity.class, next[0]).setup().get();
        ((EditText) reset.findViewById(R.id.forget_password_pass)).setText("abcdef");
        ((EditText) reset.findViewById(R.id.forget_password_pass_again)).setText("abcdef");
        Screen.tapText(reset, "完成");
        Screen.waitFor("reset", () -> "abcdef".equals(Json.str(server.store().get("users", "1"), "password")));
        Screen.tapInDialog("确定");
        assertTrue(reset.isFinishing());
    }

    /** The profile's address row lists the user's addresses; one is made the default. */
    @Test
    public void addressListSetsTheDefault() {
        MineSelfSettingActivity profile = profile(mineTab());
        Screen.tapText(profile, "收货地址");
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class, Screen.nextStarted()).setup().get();
        JsonObject other = server.store().find("addresses", a -> Json.eq(a, "userid", "1") && Json.eq(a, "default_flag", "0"));
        assertNotNull(other);
        Screen.tap(Screen.inRowOf(Screen.scrollToText(list, Json.str(other, "address")), R.id.tv_default));
        Screen.waitFor("default moved", () -> Json.eq(server.store().get("addresses", Json.str(other, "id")), "default_flag", "1"));
    }

    private MainActivity mineTab() {
        Session.signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");
        return main;
    }

    /** The profile screen, opened from the mine tab's head. */
    private static MineSelfSettingActivity profile(MainActivity main) {
        while (Screen.nextStarted() != null) {
            // the shell's permission requests
        }
        main.findViewById(R.id.user_head_rl).performClick();
        return Robolectric.buildActivity(MineSelfSettingActivity.class, Screen.nextStarted()).setup().get();
    }
}
