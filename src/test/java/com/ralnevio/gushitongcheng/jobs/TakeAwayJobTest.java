package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayCommitOrderActivity;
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

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job: the user picks a takeaway shop, puts dishes of its menu in the shop cart and goes on to the order form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TakeAwayJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        // the shop is open whenever the test runs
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

    /** Two dishes of the menu reach the order form with their total. */
    @Test
    public void dishesInTheShopCartReachTheOrderForm() {
        TakeAwayMainActivity main = Robolectric.buildActivity(TakeAwayMainActivity.class).setup().get();
        Screen.inRowOf(Screen.scrollToText(main, "老街面馆(外卖)"), R.id.item_content).performClick();
        Intent shopIntent = Screen.nextStarted();
        assertEquals(TakeAwayShopMainActivity.class.getName(), shopIntent.getComponent().getClassName());

        TakeAwayShopMainActivity shop = Robolectric.buildActivity(TakeAwayShopMainActivity.class, shopIntent).setup().get();
        Screen.inRowOf(Screen.scrollToText(shop, "炸酱面"), R.id.ll_cart_plus_id).performClick();
        Screen.inRowOf(Screen.scrollToText(shop, "卤蛋"), R.id.ll_cart_plus_id).performClick();
        Screen.tapText(shop, "选好了");

        Intent orderIntent = Screen.nextStarted();
        assertEquals(TakeAwayCommitOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        TakeAwayCommitOrderActivity order = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, orderIntent).setup().get();
        Screen.waitForText(order, "炸酱面");
        Screen.waitForText(order, "卤蛋");
        // 炸酱面 15 and 卤蛋 2, with the shop's delivery fee of 3
        Screen.waitForText(order, "订单总计 20元");
    }

    /** A dish taken out with the cart popup's minus and put back with the menu's plus is in the cart once. */
    @Test
    public void aDishTakenOutInTheCartPopupCountsFromNothing() {
        TakeAwayMainActivity main = Robolectric.buildActivity(TakeAwayMainActivity.class).setup().get();
        Screen.inRowOf(Screen.scrollToText(main, "老街面馆(外卖)"), R.id.item_content).performClick();
        TakeAwayShopMainActivity shop = Robolectric.buildActivity(TakeAwayShopMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.inRowOf(Screen.scrollToText(shop, "炸酱面"), R.id.ll_cart_plus_id).performClick();
        Screen.tap(shop.findViewById(R.id.shopcart_img_id));
        Screen.tap(Screen.popup().findViewById(R.id.shopcart_pop_item_minus));
        Screen.inRowOf(Screen.scrollToText(shop, "炸酱面"), R.id.ll_cart_plus_id).performClick();
        Screen.tapText(shop, "选好了");
        TakeAwayCommitOrderActivity order = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, Screen.nextStarted()).setup().get();
        // one 炸酱面 at 15 with the delivery fee of 3
        Screen.waitForText(order, "订单总计 18元");
    }
}
