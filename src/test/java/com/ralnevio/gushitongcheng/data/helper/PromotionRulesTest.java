package com.ralnevio.gushitongcheng.data.helper;

import android.app.Application;

import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.testing.Replies;
import com.ralnevio.gushitongcheng.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * What a user gets only once: a red packet (RedPacketHelper.getLuckMoneyGet; the dialog opens the
 * detail on 500 and 505 alike) and a coupon (MineRemoteRequestHelper.gantCouponList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromotionRulesTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        Screen.settle();
        server.stop();
    }

    private NetStatus send(Param param) {
        Replies replies = new Replies();
        HttpHelper.send(null, RuntimeEnvironment.getApplication(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, true, 5120, replies);
        return (NetStatus) replies.await().obj;
    }

    private int grabs(String userId) {
        return server.store().filter("red_packet_grabs", g -> Json.eq(g, "userid", userId)).size();
    }

    @Test
    public void aRedPacketIsGrabbedOnceAndNotBeforeItOpens() {
        assertEquals("500", send(new Param("luckymoneyget").add("id", 2).add("userid", "1")).info);
        assertEquals("505", send(new Param("luckymoneyget").add("id", 2).add("userid", "1")).info);
        assertEquals(1, grabs("1"));
        NetStatus early = send(new Param("luckymoneyget").add("id", 3).add("userid", "1"));
        assertNotEquals("500", early.info);
        assertNotEquals("505", early.info);
        assertEquals(1, grabs("1"));
    }

    @Test
    public void aCouponHeldOrExpiredIsNotGivenAgain() {
        int held = server.store().list("user_coupons").size();
        assertNotEquals("500", send(new Param("couponget").add("userid", "1").add("coupon_id", "1")).info);
        assertNotEquals("500", send(new Param("couponget").add("userid", "2").add("coupon_id", "4")).info);
        assertEquals(held, server.store().list("user_coupons").size());
        assertEquals("500", send(new Param("couponget").add("userid", "2").add("coupon_id", "1")).info);
        assertEquals(held + 1, server.store().list("user_coupons").size());
    }
}
