package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingShopCartActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** One-yuan shopping: the user opens a running term's detail and puts shares of it in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OneShoppingJobTest {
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
    public void sharesOfATermGoIntoTheCart() {
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class).setup().get();
        Screen.inRowOf(Screen.waitForText(main, "电饭煲"), R.id.one_shopping_list_item_layout).performClick();
        Intent open = Screen.nextStarted();
        assertEquals(OneShoppingDetailActivity.class.getName(), open.getComponent().getClassName());

        OneShoppingDetailActivity detail = Robolectric.buildActivity(OneShoppingDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, "电饭煲");
        detail.findViewById(R.id.oneshopping_add_cart).performClick();
        Screen.waitFor("added toast", () -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("oneshop_cart", c -> Json.eq(c, "userid", "1") && Json.eq(c, "term_id", 3)));

        OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingShopCartActivity.class)).setup().get();
        Screen.waitForText(cart, "电饭煲");
    }
}
