package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.order.ShopCarOrderPaymentActivity;
import com.ralnevio.gushitongcheng.data.order.ShopCarOrderPaymentEntity;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The cart's checkout rules: one shop at a time, and the total of the checked goods handed on.
 * User 1's cart: 牛肉面 ×2 at 27.00 (老街面馆) and 草莓1斤 ×1 at 30.00 (鲜果时光).
 */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private StubServer server;
    private CartActivity cart;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("userid", "1");
        cart = Robolectric.buildActivity(CartActivity.class, open).setup().get();
        Screen.scrollToText(cart, "草莓1斤");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void goodsOfTwoShopsAreNotCheckedOutTogether() {
        Screen.tap(cart.findViewById(R.id.select_all_layout));
        assertEquals("84", ((TextView) cart.findViewById(R.id.total_price_tv)).getText().toString());
        Screen.tap(cart.findViewById(R.id.ok));
        assertEquals(cart.getString(R.string.can_only_select_one_store), ShadowToast.getTextOfLatestToast());
        assertNull(Screen.nextStarted());
    }

    @Test
    public void checkingOutOneShopHandsOnItsGoodsAndTotal() {
        Screen.tap(cart.findViewById(R.id.ok));
        assertEquals(cart.getString(R.string.no_choice_sumbit_order), ShadowToast.getTextOfLatestToast());
        Screen.inRowOf(Screen.text(cart, "草莓1斤"), R.id.rl_carts_children_container).performClick();
        Screen.tap(cart.findViewById(R.id.ok));
        Intent next = Screen.nextStarted();
        assertEquals(ShopCarOrderPaymentActivity.class.getName(), next.getComponent().getClassName());
        ShopCarOrderPaymentEntity order = (ShopCarOrderPaymentEntity) next.getSerializableExtra("orderpayment");
        assertEquals(30.0, order.getOrderPayMoney(), 0);
        assertEquals(1, order.getCartOrderDetailBeanList().size());
    }
}
