package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.ralnevio.gushitongcheng.activity.delivery.DeliveryActivity;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryDetailsActivity;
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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a courier opens a takeaway order waiting for delivery and sees what to deliver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DeliveryOrderDetailJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The courier's order detail shows the dishes with their chosen attributes. */
    @Test
    public void orderDetailShowsTheDishes() {
        Session.signIn("13800000001", "123456");
        TakeAwayOrderJobTest.place("cash");
        Session.signIn("13800000002", "654321");
        DeliveryActivity runner = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
        Screen.tapText(runner, "示例市中山路88号阳光花园3单元501");
        Intent detailIntent = shadowOf(runner).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        DeliveryDetailsActivity detail = Robolectric.buildActivity(DeliveryDetailsActivity.class, detailIntent).setup().get();
        Screen.waitForText(detail, "红烧牛肉面");
        Screen.waitForText(detail, "大份,微辣");
    }
}
