package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user logs in with phone number and password and stays logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The logged-out mine tab's head opens the login; phone and password log the user in, and the tab shows the user. */
    @Test
    public void loggedInUserIsKeptAndHandedBack() {
        LocalBroadcasts.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        main.findViewById(R.id.user_head_rl).performClick();
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.hint_register_nullerror), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();

        Screen.waitFor("logged in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        LoginBean user = (LoginBean) shadowOf(login).getResultIntent()
                .getSerializableExtra(LoginActivity.RESULT_DATA_LOGINDATA);
        assertEquals("1", user.id);
        BaseApplication app = BaseApplication.getInstance();
        assertEquals("1", app.getLoginUserId());
        assertEquals("13800000001", ((LoginBean) app.getUserPreference(app).getObject("APP_USER_KEY")).mobile);
        assertEquals("123456", app.getUserPreference(app).getString("APP_USER_PASSWORD_KEY"));
        Screen.waitForText(main, "小城居民");
    }
}
