package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageMainActivity;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job: a user browses the yellow pages and opens an entry to find its phone number and address. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageJobTest {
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

    /** An entry of the yellow-page home opens with its phone and address. */
    @Test
    public void entryOpensWithItsPhoneAndAddress() {
        YellowPageMainActivity list = Robolectric.buildActivity(YellowPageMainActivity.class, Screen.homeTile("黄页")).setup().get();
        JsonObject entry = Listed.waitForOne(list, server.store().list("yellowpages"), "shop_name");
        Screen.tapText(list, Json.str(entry, "shop_name"));
        Intent open = Screen.nextStarted();
        assertEquals(YellowPageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(entry, "id"), open.getStringExtra(YellowPageDetailActivity.YP_SHOP_ID));

        YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, Json.str(entry, "telephone"));
        Screen.waitForText(detail, Json.str(entry, "address"));
    }
}
