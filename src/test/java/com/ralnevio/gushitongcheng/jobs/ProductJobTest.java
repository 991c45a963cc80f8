package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job: a product picked from a shop's goods opens its details with its price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ProductJobTest {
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

    /** A product of a shop opens in the ordinary product page with its price. */
    @Test
    public void aProductOfAShopShowsItsDetails() {
        Intent shopIntent = new Intent(RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class)
                .putExtra(FindMerchantMainActivity.MERCHANT_ID, "3");
        FindMerchantMainActivity shop = Robolectric.buildActivity(FindMerchantMainActivity.class, shopIntent).setup().get();
        Screen.tapText(shop, "榴莲千层");

        Intent open = Screen.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("17", open.getStringExtra("detailId"));
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        Screen.waitForText(details, "榴莲千层");
        Screen.waitForText(details, "58.00");
    }
}
