package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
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

/** Job: a user browses the houses for rent or sale and opens one. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobTest {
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

    /** A house of the list opens with its title and address. */
    @Test
    public void houseOpensWithItsDetails() {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        JsonObject item = Listed.waitForOne(list, server.store().filter("houses", r -> Json.integer(r, "published", 1) == 1), "title");
        Screen.tap(Screen.inRowOf(Screen.waitForText(list, Json.str(item, "title")), R.id.item_layout));
        Intent open = Screen.nextStarted();
        assertEquals(HouseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(item, "id"), open.getStringExtra("intent.detailId"));

        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, Json.str(item, "title"));
        Screen.waitForText(detail, Json.str(item, "address"));
    }
}
