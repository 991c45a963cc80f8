package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job: a product goes into the cart, the cart shows it with its total, and the user deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CartJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The cart shows the added product and the total of the ticked one, and deletes it. */
    @Test
    public void addedProductIsInTheCartUntilDeleted() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("detailId", "2");
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        Screen.waitForText(details, "红富士苹果5斤");
        Screen.tap(details.findViewById(R.id.tv_sc_add));
        Screen.popup().findViewById(R.id.confirmpayment).performClick();
        Screen.waitFor("added toast", () -> "添加购物车成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("cart", c -> Json.eq(c, "userid", "1") && Json.eq(c, "prodid", "2")));

        Screen.tap(details.findViewById(R.id.iv_shop_cart));
        Intent cartIntent = Screen.nextStarted();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        TextView name = Screen.waitForText(cart, "红富士苹果5斤");
        Screen.inRowOf(name, R.id.rl_carts_children_container).performClick();
        assertEquals("35", ((TextView) cart.findViewById(R.id.total_price_tv)).getText().toString());

        Screen.tapText(cart, "编辑");
        Screen.tap(cart.findViewById(R.id.bottom_delete_btn));
        Screen.tapInDialog("删除");
        Screen.waitFor("deleted on screen", () -> Screen.text(cart, "红富士苹果5斤") == null);
        assertNull(server.store().find("cart", c -> Json.eq(c, "userid", "1") && Json.eq(c, "prodid", "2")));
        assertNotNull("the other goods stay", Screen.text(cart, "草莓1斤"));
    }

    /** Ticking the select-all box itself ticks every item, and the total sums them. */
    @Test
    public void selectAllBoxTicksEveryItem() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("detailId", "2");
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        Screen.waitForText(details, "红富士苹果5斤");
        Screen.tap(details.findViewById(R.id.iv_shop_cart));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(cart, "草莓1斤");
        Screen.tap(cart.findViewById(R.id.select_all_chb));
        assertEquals("84", ((TextView) cart.findViewById(R.id.total_price_tv)).getText().toString());
    }
}
