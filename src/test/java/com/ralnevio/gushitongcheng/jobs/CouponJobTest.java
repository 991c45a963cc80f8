package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.activity.coupon.MineCouponActivity;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The user gets a coupon and finds it among the own unused coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CouponJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void gotCouponIsAmongTheUnusedOnes() {
        CouponGetActivity get = Robolectric.buildActivity(CouponGetActivity.class).setup().get();
        Screen.inRowOf(Screen.scrollToText(get, "平台通用券"), R.id.coupons_get).performClick();
        Screen.waitFor("coupon kept", () -> server.store().find("user_coupons",
                c -> Json.eq(c, "userid", "1") && Json.eq(c, "coupon_id", 3)) != null);
        Screen.waitFor("gone from the ones to get", () -> Screen.text(get, "平台通用券") == null);

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MineCouponActivity.class);
        MineCouponActivity coupons = Robolectric.buildActivity(MineCouponActivity.class, mine).setup().get();
        Screen.scrollToText(coupons, "平台通用券");
    }
}
