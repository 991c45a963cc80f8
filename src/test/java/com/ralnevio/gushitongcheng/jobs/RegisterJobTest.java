package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.RegisterActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a new user asks for a verification code, registers with it and is logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String PHONE = "13900000007";
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Session.pagesServer();
        Session.platform();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** From the login's title button, the terms page shows, and a code sent to the phone registers and logs in the user. */
    @Test
    public void codeThenRegisterLogsTheNewUserIn() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.titleBarRight(login).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        register.findViewById(R.id.regit_serve_info).performClick();
        assertTrue(Screen.page(Screen.nextStarted()).contains("本平台为本地用户提供"));

        ((EditText) register.findViewById(R.id.register_input_number)).setText(PHONE);
        register.findViewById(R.id.get_verification_code_btn).performClick();
        register.findViewById(R.id.vc_mms_ly).performClick();
        String sent = register.getString(R.string.get_verification_code_info);
        Screen.waitFor("code sent", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
        JsonObject code = server.store().find("codes", c -> Json.eq(c, "mobile", PHONE));

        ((EditText) register.findViewById(R.id.regit_input_yz)).setText(Json.str(code, "code"));
        ((EditText) register.findViewById(R.id.regit_input_pass)).setText("abc123");
        ((EditText) register.findViewById(R.id.regit_input_again_pass)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.regit_service_checkbox)).setChecked(true);
        register.findViewById(R.id.submit_yes_btn).performClick();

        Screen.waitFor("registered", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        JsonObject stored = server.store().find("users", u -> Json.eq(u, "mobile", PHONE));
        assertNotNull(stored);
        LoginBean handed = (LoginBean) shadowOf(register).getResultIntent().getSerializableExtra("logindata");
        assertEquals(Json.str(stored, "id"), handed.id);
        assertEquals(handed.id, BaseApplication.getInstance().getLoginUserId());
    }
}
