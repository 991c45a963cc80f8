package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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

    /** A pull-down while a next page is still loading shows the fresh first page alone. */
    @Test
    public void refreshWhileLoadingMoreShowsTheFirstPageOnly() {
        for (int i = 0; i < 14; i++) {
            JsonObject house = server.store().list("houses").get(0).deepCopy();
            house.remove("id");
            house.addProperty("creation_time", "2000-01-01 00:00:" + (10 + i));
            server.store().insert("houses", house);
        }
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        AutoRefreshLayout layout = list.findViewById(R.id.mAutoRefreshLayout);
        RecyclerView rows = ((PullToRefreshRecyclerView) layout.getChildAt(0)).getRefreshableView();
        Screen.waitFor("first page", () -> rows.getAdapter().getItemCount() >= 10);
        int firstPage = rows.getAdapter().getItemCount();
        JsonObject newest = server.store().list("houses").get(0).deepCopy();
        newest.remove("id");
        newest.addProperty("title", "刚发布的房源");
        newest.addProperty("creation_time", "2999-01-01 00:00:00");
        server.store().insert("houses", newest);

        layout.getOnRefreshListen().onLoadMore();
        layout.getOnRefreshListen().onRefresh();
        Screen.waitForText(list, "刚发布的房源");
        Screen.settle();
        ShadowLooper.idleMainLooper();
        assertEquals(firstPage, rows.getAdapter().getItemCount());
    }
}
