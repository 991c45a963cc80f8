package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.MapPointActivity;
import com.ralnevio.gushitongcheng.activity.SimpleGPSNaviActivity;
import com.ralnevio.gushitongcheng.activity.SimpleNaviActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsOrderDetailsActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageMainActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.LoginBean;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Jobs of the map screens: a place on the map, the points of an errand, and the route preview before guidance. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {
    private StubServer server;
    private LoginBean user;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        user = Session.signIn("13800000001", "123456");
        // the user allows the location and storage the map screens ask for, and the device has a position fix
        Screen.deviceAt(39.905, 116.39);
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** A yellow-page shop's address opens its place on the map, and 导航 there starts the route to it. */
    @Test
    public void mapPointLeadsToTheNavigation() {
        YellowPageMainActivity yellowPages = Robolectric.buildActivity(YellowPageMainActivity.class).setup().get();
        JsonObject shop = Listed.waitForOne(yellowPages, server.store().list("yellowpages"), "shop_name");
        Screen.tapText(yellowPages, Json.str(shop, "shop_name"));
        YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(detail, Json.str(shop, "address"));
        Screen.tap(detail.findViewById(R.id.location_layout));
        Intent open = Screen.nextStarted();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());

        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        // the position the app located at its start
        Constant.Location.latitude = 39.905;
        Constant.Location.longitude = 116.39;
        Screen.tapText(map, "导航");
        Intent navi = Screen.nextStarted();
        assertEquals(SimpleGPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals(Json.str(shop, "latitude"), navi.getStringExtra("csl.map.lat"));
        assertEquals(Json.str(shop, "longitude"), navi.getStringExtra("csl.map.lng"));
    }

    /** An errand's pickup address opens the pickup point beside the user's own on the map; 导航 leads to the pickup. */
    @Test
    public void mapRouteLeadsToThePickup() {
        JsonObject errand = new JsonObject();
        errand.addProperty("id", String.valueOf(server.store().nextId("orders")));
        errand.addProperty("order_type", "runner");
        errand.addProperty("user_id", user.id);
        errand.addProperty("goods_name", "一份文件");
        errand.addProperty("faddress", "中山路88号阳光花园");
        errand.addProperty("flatitude", 39.915);
        errand.addProperty("flongitude", 116.404);
        errand.addProperty("taddress", "学府路6号");
        errand.addProperty("tlatitude", 39.92);
        errand.addProperty("tlongitude", 116.41);
        errand.addProperty("planned_time", "2026-12-16 18:00:00");
        server.store().insert("orders", errand);
        RunErrandsOrderDetailsActivity.launcher(RuntimeEnvironment.getApplication(), user.id, Json.str(errand, "id"));
        RunErrandsOrderDetailsActivity detail = Robolectric.buildActivity(RunErrandsOrderDetailsActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(detail, "中山路88号阳光花园");
        Screen.tap(detail.findViewById(R.id.prod_startaddress_layout));
        Intent open = Screen.nextStarted();
        assertEquals(MapPointActivity.class.getName(), open.getComponent().getClassName());

        MapPointActivity map = Robolectric.buildActivity(MapPointActivity.class, open).setup().get();
        Screen.tapText(map, "导航");
        Intent navi = Screen.nextStarted();
        assertEquals(SimpleGPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("39.915", navi.getStringExtra("csl.map.lat"));
        assertEquals("116.404", navi.getStringExtra("csl.map.lng"));
    }

    /** The route preview computes the bike route (the navigation stand-in finds none) and starts guidance by bike. */
    @Test
    public void naviByBikeStartsTheGuidance() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SimpleGPSNaviActivity.class)
                .putExtra("csl.map.lat", "39.91").putExtra("csl.map.lng", "116.401");
        SimpleGPSNaviActivity preview = Robolectric.buildActivity(SimpleGPSNaviActivity.class, open).setup().get();
        Screen.waitForText(preview, "骑行").performClick();
        assertEquals(true, ((RadioButton) preview.findViewById(R.id.mBikeRb)).isChecked());
        String failed = preview.getString(R.string.cal_route_failed);
        Screen.waitFor("route failed", () -> failed.equals(ShadowToast.getTextOfLatestToast()));

        Screen.tapText(preview, "开始导航");
        Intent guidance = Screen.nextStarted();
        assertEquals(SimpleNaviActivity.class.getName(), guidance.getComponent().getClassName());
        assertEquals(SimpleGPSNaviActivity.TYPE_BIKE, guidance.getIntExtra("type", 0));
        Robolectric.buildActivity(SimpleNaviActivity.class, guidance).setup();
    }
}
