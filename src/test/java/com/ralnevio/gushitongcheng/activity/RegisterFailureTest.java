package com.ralnevio.gushitongcheng.activity;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A registration the server or the form refuses tells the user why and registers nobody. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFailureTest {
    private static final String PHONE = "13900000008";
    private StubServer server;
    private RegisterActivity register;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private void submit(String code, String password, String again) {
        ((EditText) register.findViewById(R.id.register_input_number)).setText(PHONE);
        ((EditText) register.findViewById(R.id.regit_input_yz)).setText(code);
        ((EditText) register.findViewById(R.id.regit_input_pass)).setText(password);
        ((EditText) register.findViewById(R.id.regit_input_again_pass)).setText(again);
        ((CheckBox) register.findViewById(R.id.regit_service_checkbox)).setChecked(true);
        register.findViewById(R.id.submit_yes_btn).performClick();
    }

    private void expectNobodyRegistered() {
        assertFalse(register.isFinishing());
        assertNull(server.store().find("users", u -> Json.eq(u, "mobile", PHONE)));
    }

    @Test
    public void codeNeverSentIsRefusedWithTheServersText() {
        submit("123456", "abc123", "abc123");
        Screen.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        expectNobodyRegistered();
    }

    @Test
    public void passwordsThatDifferStopBeforeTheServer() {
        submit("123456", "abc123", "abc124");
        assertEquals(register.getString(R.string.pass_again_not_equals), ShadowToast.getTextOfLatestToast());
        long until = System.currentTimeMillis() + 500;
        Screen.waitFor("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(1, ShadowToast.shownToastCount());
        expectNobodyRegistered();
    }
}
