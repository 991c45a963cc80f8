package com.ralnevio.gushitongcheng.data.helper;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.testing.Replies;
import com.ralnevio.gushitongcheng.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The order state changes the order screens ask for (OrderRequestHelper's ordercancel and orderstatus),
 * refused from a state that does not allow them. Seeded orders of user 1: 1 to pay, 3 sent, 5 cancelled,
 * 6 paid and waiting to be sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderStateRulesTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        Screen.settle();
        server.stop();
    }

    private NetStatus send(Param param) {
        Replies replies = new Replies();
        HttpHelper.send(null, RuntimeEnvironment.getApplication(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, true, 4613, replies);
        return (NetStatus) replies.await().obj;
    }

    private NetStatus cancel(String userId, String orderId) {
        return send(new Param("ordercancel").add("userid", userId).add("orderid", orderId));
    }

    private int status(String orderId) {
        return Json.integer(server.store().get("orders", orderId), "order_status", 0);
    }

    @Test
    public void aSentOrDoneOrderIsNotCancelled() {
        NetStatus sent = cancel("1", "3");
        assertEquals("503", sent.info);
        assertEquals("商家已发货,不能取消订单", sent.object);
        assertEquals(5, status("3"));
        NetStatus again = cancel("1", "5");
        assertEquals("503", again.info);
        assertEquals("订单已取消", again.object);
    }

    @Test
    public void onlyTheBuyerCancels() {
        assertEquals("502", cancel("2", "1").info);
        assertEquals(1, status("1"));
    }

    @Test
    public void cancellingAPaidOrderSaysTheMoneyGoesBack() {
        NetStatus reply = cancel("1", "6");
        assertEquals("500", reply.info);
        JsonObject msg = Json.parse(reply.json).getAsJsonObject().getAsJsonObject("msg");
        assertEquals("订单已取消,已付款项将原路退回", Json.str(msg, "order_desc"));
        assertEquals(8, status("6"));
    }

    @Test
    public void receiptIsConfirmedOnlyForASentOrder() {
        NetStatus unpaid = send(new Param("orderstatus").add("userid", "1").add("orderid", "1").add("status", 6));
        assertEquals("503", unpaid.info);
        assertEquals(1, status("1"));
        NetStatus sent = send(new Param("orderstatus").add("userid", "1").add("orderid", "3").add("status", 6));
        assertEquals("500", sent.info);
        assertEquals(6, status("3"));
    }
}
