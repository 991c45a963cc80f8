package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job: the find tab's merchant list opens a shop, which shows its own goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopsJobTest {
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

    @Test
    public void aShopFromTheListShowsItsGoods() {
        FindMerchantActivity list = Robolectric.buildActivity(FindMerchantActivity.class).setup().get();
        Screen.inRowOf(Screen.waitForText(list, "老街面馆"), R.id.layout_root).performClick();

        Intent open = Screen.nextStarted();
        assertEquals(FindMerchantMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(FindMerchantMainActivity.MERCHANT_ID));
        FindMerchantMainActivity shop = Robolectric.buildActivity(FindMerchantMainActivity.class, open).setup().get();
        Screen.waitForText(shop, "手工水饺");
        Screen.waitForText(shop, "牛肉面");
        assertNull("a good of another shop", Screen.text(shop, "红富士苹果"));
    }
}
