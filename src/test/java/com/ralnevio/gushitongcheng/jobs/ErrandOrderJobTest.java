package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsMainMapActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsMyOrdersActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsOrderDetailsActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsPayActivity;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's errands: the own list, an errand's detail (cancelled while no runner has it) and paying one picked up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ErrandOrderJobTest {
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

    /** The errands map's 订单 lists the own errands, which open their detail. */
    @Test
    public void myOrdersListTheOwnErrands() {
        errand("一份合同", 0);
        RunErrandsMyOrdersActivity orders = myOrders();
        Screen.tap(Screen.scrollToText(orders, "一份合同"));
        assertEquals(RunErrandsOrderDetailsActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** An errand no runner has taken yet is cancelled from its detail. */
    @Test
    public void detailCancelsAWaitingErrand() {
        JsonObject order = errand("一份合同", 0);
        RunErrandsOrderDetailsActivity detail = detail();
        Screen.tap(detail.findViewById(R.id.order_commit));
        Screen.waitFor("cancelled", () -> Json.integer(order, "order_status", 0) == 8);
    }

    /** A picked-up errand whose pay window has passed says so and can no longer be paid. */
    @Test
    public void detailShowsAnExpiredPayWindow() {
        JsonObject order = errand("一份合同", 2);
        order.addProperty("pay_way", "alipay");
        order.addProperty("sent_time", "2024-06-01 10:00:00");
        RunErrandsOrderDetailsActivity detail = detail();
        assertEquals("订单已失效", ((TextView) detail.findViewById(R.id.order_bottom_tip)).getText().toString());
        assertEquals(false, detail.findViewById(R.id.order_commit).isEnabled());
    }

    /** An errand picked up but unpaid is paid from the balance. */
    @Test
    public void pickedUpErrandIsPaidFromTheBalance() {
        server.store().get("users", "1").addProperty("money", 50);
        JsonObject order = errand("一份合同", 2);
        RunErrandsOrderDetailsActivity detail = detail();
        Screen.tap(detail.findViewById(R.id.order_commit));
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RunErrandsPayActivity.class.getName(), open.getComponent().getClassName());

        RunErrandsPayActivity pay = Robolectric.buildActivity(RunErrandsPayActivity.class, open).setup().get();
        Screen.waitForText(pay, "一份合同");
        CheckBox balance = pay.findViewById(R.id.balance_checkbox);
        if (!balance.isChecked()) {
            Screen.tap(pay.findViewById(R.id.balancepay_layout));
        }
        Screen.tap(pay.findViewById(R.id.surePayTv));
        Screen.waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Json.integer(order, "order_status", 0));
        assertEquals(38, Json.integer(server.store().get("users", "1"), "money", 0));
    }

    /** The own errands as the errands map's 订单 opens them. */
    private RunErrandsMyOrdersActivity myOrders() {
        // the user has allowed the location and storage the map screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RunErrandsMainMapActivity map = Robolectric.buildActivity(RunErrandsMainMapActivity.class).setup().get();
        Screen.tapText(map, "订单");
        Intent open = Screen.nextStarted();
        assertEquals(RunErrandsMyOrdersActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(RunErrandsMyOrdersActivity.class, open).setup().get();
    }

    /** The detail as the own list opens it. */
    private RunErrandsOrderDetailsActivity detail() {
        RunErrandsMyOrdersActivity orders = myOrders();
        Screen.tap(Screen.scrollToText(orders, "一份合同"));
        RunErrandsOrderDetailsActivity detail = Robolectric.buildActivity(RunErrandsOrderDetailsActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(detail, "一份合同");
        return detail;
    }

    /** An unpaid errand of user 1 (12 yuan) in the given delivery state, held by runner 2 unless waiting. */
    private JsonObject errand(String goods, int senderStatus) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return server.store().insert("orders", Json.object("id", String.valueOf(server.store().nextId("orders")),
                "order_type", "runner", "order_no", "R900001", "user_id", "1", "goods_name", goods, "order_name", "跑腿:" + goods,
                "faddress", "中山路88号阳光花园", "fcontact", "小城居民", "fmobile", "13800000001", "taddress", "学府路6号",
                "tcontact", "王先生", "tmobile", "13900000000", "flatitude", 39.91, "flongitude", 116.40,
                "tlatitude", 39.92, "tlongitude", 116.41, "run_bfee", 12, "run_wfee", 0, "run_dfee", 0, "run_tfee", 0,
                "total_fee", 12, "actual_fee", 12, "balance", 0, "pay_way", "", "planned_time", now, "order_status", 1,
                "paystatus", 0, "sender_status", senderStatus, "runner_id", senderStatus == 0 ? "" : "2",
                "accept_time", senderStatus == 0 ? "" : now, "add_time", now, "sent_time", "", "end_time", "",
                "finish_time", "", "is_cmt", 0));
    }
}
