package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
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

/** Job: a user browses the used goods and opens one listing. */
@RunWith(RobolectricTestRunner.class)
public class UsedGoodsJobTest {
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

    /** A listing of the used-goods home opens with its title and contact. */
    @Test
    public void listingOpensWithItsDetails() {
        UsedMainActivity list = Robolectric.buildActivity(UsedMainActivity.class, Screen.homeTile("二手")).setup().get();
        JsonObject item = Listed.waitForOne(list, server.store().filter("used", r -> Json.integer(r, "published", 1) == 1), "title");
        Screen.tap(Screen.inRowOf(Screen.scrollToText(list, Json.str(item, "title")), R.id.ass_company_container));
        Intent open = Screen.nextStarted();
        assertEquals(UsedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(item, "id"), open.getStringExtra("intent.detailId"));

        UsedDetailActivity detail = Robolectric.buildActivity(UsedDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, Json.str(item, "title"));
        Screen.waitForText(detail, Json.str(item, "link_man"));
    }
}
