package com.ralnevio.gushitongcheng.activity;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The takeaway shop cart's minimum order (least_money 15 at 老街面馆(外卖)): below it the order cannot go on,
 * from it on it can. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TakeAwayRulesTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        JsonObject shop = server.store().get("takeaway_shops", "1");
        shop.addProperty("from_time", "00:00");
        shop.addProperty("to_time", "23:59");
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void belowTheMinimumTheCartTellsTheShortfall() {
        TakeAwayMainActivity main = Robolectric.buildActivity(TakeAwayMainActivity.class).setup().get();
        Screen.inRowOf(Screen.scrollToText(main, "老街面馆(外卖)"), R.id.item_content).performClick();
        TakeAwayShopMainActivity shop = Robolectric.buildActivity(TakeAwayShopMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.inRowOf(Screen.scrollToText(shop, "卤蛋"), R.id.ll_cart_plus_id).performClick();
        Screen.inRowOf(Screen.scrollToText(shop, "凉拌黄瓜"), R.id.ll_cart_plus_id).performClick();
        // 15 - (2 + 6)
        assertFalse(Screen.waitForText(shop, "还差¥7起送").hasOnClickListeners());
        Screen.inRowOf(Screen.scrollToText(shop, "凉拌黄瓜"), R.id.ll_cart_plus_id).performClick();
        assertFalse(Screen.waitForText(shop, "还差¥1起送").hasOnClickListeners());
        Screen.inRowOf(Screen.scrollToText(shop, "卤蛋"), R.id.ll_cart_plus_id).performClick();
        assertTrue(Screen.waitForText(shop, "选好了").hasOnClickListeners());
    }
}
