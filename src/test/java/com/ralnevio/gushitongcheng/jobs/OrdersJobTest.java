package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MyOrderActivity;
import com.ralnevio.gushitongcheng.activity.OrderListDetailsActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.order.OrderPaymentActivity;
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

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job: the user orders a product (left unpaid), finds it among the orders to pay and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {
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

    /** Ordered, listed among the orders to pay, cancelled from its detail. */
    @Test
    public void submittedOrderWaitsUnpaidAndCanBeCancelled() {
        Intent product = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("detailId", "22");
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, product).setup().get();
        Screen.waitForText(details, "遥控汽车");
        Screen.tap(details.findViewById(R.id.tv_buy));
        Screen.popup().findViewById(R.id.confirmpayment).performClick();
        Intent payIntent = Screen.nextStarted();
        assertEquals(OrderPaymentActivity.class.getName(), payIntent.getComponent().getClassName());

        OrderPaymentActivity payment = Robolectric.buildActivity(OrderPaymentActivity.class, payIntent).setup().get();
        Screen.waitForText(payment, "中山路88号3单元501");
        Screen.tap(payment.findViewById(R.id.add_order_btn));
        Screen.waitFor("order toast", () -> "下单成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store().find("orders", o -> Json.eq(o, "user_id", "1") && Json.eq(o, "goods_name", "遥控汽车"));
        assertNotNull(order);
        assertEquals(1, Json.integer(order, "order_status", 0));
        assertEquals(0, Json.integer(order, "paystatus", -1));

        Intent toPay = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra(MyOrderActivity.COME_CODE, 1);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, toPay).setup().get();
        Screen.tapText(orders, "遥控汽车");
        Intent detailIntent = Screen.nextStarted();
        assertEquals(OrderListDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        OrderListDetailsActivity detail = Robolectric.buildActivity(OrderListDetailsActivity.class, detailIntent).setup().get();
        Screen.tapText(detail, "取消订单");
        Screen.tapInDialog("确定");
        Screen.waitFor("cancel toast", () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, Json.integer(order, "order_status", 0));
        assertEquals(0, Json.integer(order, "paystatus", -1));
    }
}
