package com.ralnevio.gushitongcheng.activity;

import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseApplication;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The login's failure replies reach the user as the toast each code stands for, and nobody is logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {
    private StubServer server;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
    }

    private void expectToast(int text) {
        String expected = login.getString(text);
        Screen.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(BaseApplication.getInstance().getLoginBean());
    }

    @Test
    public void wrongPasswordIs501AndSaysSo() {
        logIn("13800000001", "999999");
        expectToast(R.string.loginfail);
    }

    @Test
    public void incompleteAccountIs503AndAsksToCompleteIt() {
        server.store().get("users", "1").addProperty("info_complete", 0);
        logIn("13800000001", "123456");
        expectToast(R.string.code_complete_info_msg_hint);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() {
        logIn("13800000001", "");
        long until = System.currentTimeMillis() + 500;
        Screen.waitFor("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.hint_register_nullerror), ShadowToast.getTextOfLatestToast());
    }
}
