package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitListActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitdetailActivity;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user browses the job offers and opens one: its phone number and its page show. */
@RunWith(RobolectricTestRunner.class)
public class RecruitJobTest {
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

    /** The home 招聘 tile lists the offers; one opens with its phone number and its page, and its call button dials the employer. */
    @Test
    public void offerOpensWithItsPhoneAndPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(Screen.text(Screen.inRowOf(Screen.scrollToText(main, "招聘"), R.id.x5_no_use_home_fragment_gridview), "招聘"));
        Intent tile;
        do {
            tile = Screen.nextStarted();
        } while (tile.getComponent() == null);
        RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, tile).setup().get();
        JsonObject item = Listed.waitForOne(list, server.store().filter("jobs", r -> Json.integer(r, "published", 1) == 1), "title");
        Screen.tap(Screen.inRowOf(Screen.waitForText(list, Json.str(item, "title")), R.id.item_layout));
        Intent open = Screen.nextStarted();
        assertEquals(RecruitdetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(item, "id"), open.getStringExtra(RecruitdetailActivity.KEY_ID));

        RecruitdetailActivity detail = Robolectric.buildActivity(RecruitdetailActivity.class, open).setup().get();
        Screen.waitForText(detail, Json.str(item, "mobile"));
        WebView page = detail.findViewById(R.id.webView);
        assertEquals(true, shadowOf(page).getLastLoadedUrl().endsWith("id=" + Json.str(item, "id")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screen.tapText(detail, "拨打电话");
        Screen.tapInDialog("呼叫");
        Intent call = Screen.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Json.str(item, "mobile"), call.getDataString());
    }
}
