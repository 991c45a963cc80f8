package com.ralnevio.gushitongcheng.data.helper;

import android.app.Application;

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
 * Shares of a one-yuan term in the cart (OneShoppingRequestHelper.getOneShoppingAddCart): never more
 * than the term has left, and none of a term that is full. Term 4 (龙井茶礼盒) has 10 of 20 left; term 1
 * (智能手机) is full and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneShoppingCartRulesTest {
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

    private NetStatus add(String prodId, String termId, int count) {
        Param param = new Param("oneshopcartadd").add("userid", "1").add("prodid", prodId).add("term_id", termId)
                .add("count", String.valueOf(count));
        Replies replies = new Replies();
        HttpHelper.send(null, RuntimeEnvironment.getApplication(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, true, 5383, replies);
        return (NetStatus) replies.await().obj;
    }

    @Test
    public void theCartHoldsNoMoreSharesThanAreLeft() {
        assertEquals("500", add("3", "4", 8).info);
        assertEquals("500", add("3", "4", 8).info);
        assertEquals(10, Json.integer(server.store().find("oneshop_cart", c -> Json.eq(c, "term_id", 4)), "count", 0));
    }

    @Test
    public void aFullTermTakesNoShares() {
        assertEquals("503", add("1", "1", 1).info);
        assertEquals(null, server.store().find("oneshop_cart", c -> Json.eq(c, "term_id", 1)));
    }
}
