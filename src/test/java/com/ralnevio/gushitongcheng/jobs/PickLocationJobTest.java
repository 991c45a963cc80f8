package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.GLocationMapActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddAddressActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayCommitOrderActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user picks an address on the map among the places around the pin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PickLocationJobTest {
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
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The new takeaway address's map lists the places around the pin; the one tapped fills the form's address. */
    @Test
    public void pickLocationFillsTheAddressForm() {
        // the user allows the location and storage the home tab asks for, and the device has a position fix
        Screen.deviceAt(39.906, 116.4);
        Intent home = Screen.homeTile("外卖");
        while (home.getComponent() == null) {
            home = Screen.nextStarted();
        }
        TakeAwayMainActivity takeaway = Robolectric.buildActivity(TakeAwayMainActivity.class, home).setup().get();
        Screen.inRowOf(Screen.scrollToText(takeaway, "老街面馆(外卖)"), R.id.item_content).performClick();
        TakeAwayShopMainActivity shop = Robolectric.buildActivity(TakeAwayShopMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.inRowOf(Screen.scrollToText(shop, "炸酱面"), R.id.ll_cart_plus_id).performClick();
        Screen.tapText(shop, "选好了");
        TakeAwayCommitOrderActivity form = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(form.findViewById(R.id.add_address_layout));
        TakeAwayAddressManagerActivity book = Robolectric.buildActivity(TakeAwayAddressManagerActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        Screen.tap(book.findViewById(R.id.add_address_tv));
        TakeAwayAddAddressActivity add = Robolectric.buildActivity(TakeAwayAddAddressActivity.class,
                shadowOf(book).getNextStartedActivityForResult().intent).setup().get();

        Screen.tap(add.findViewById(R.id.address));
        ShadowActivity.IntentForResult open = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(GLocationMapActivity.class.getName(), open.intent.getComponent().getClassName());
        GLocationMapActivity map = Robolectric.buildActivity(GLocationMapActivity.class, open.intent).setup().get();
        Screen.tap(Screen.scrollToText(map, "正义路小区"));
        assertEquals(true, map.isFinishing());
        shadowOf(add).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("正义路小区", ((TextView) add.findViewById(R.id.address)).getText().toString());
    }
}
