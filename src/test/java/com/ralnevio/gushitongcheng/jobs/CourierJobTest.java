package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryActivity;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryDetailsActivity;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryRunnerOrderDetailsActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.service.LocationPostService;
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
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The courier (runner 13800000002) takes orders, picks them up, delivers or drops them, and reports where he is. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CourierJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // on the port of the app's page addresses: the pages a test opens reach this server
        server = Session.pagesServer();
        Session.signIn("13800000002", "654321");
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** A waiting order is taken from the list and leaves it. */
    @Test
    public void acceptTakesAWaitingOrder() {
        JsonObject order = takeaway("阳光小区3号楼", 0);
        DeliveryActivity runner = workbench(0);
        Screen.inRowOf(Screen.scrollToText(runner, "阳光小区3号楼"), R.id.delivery_action_button).performClick();
        Screen.tapInDialog("立即接单");
        Screen.waitFor("accepted", () -> Json.integer(order, "sender_status", -1) == 1);
        assertEquals("2", Json.str(order, "runner_id"));
        Screen.waitFor("gone from the waiting list", () -> Screen.text(runner, "阳光小区3号楼") == null);
    }

    /** Each order shows how far it is from the courier. */
    @Test
    public void workbenchShowsTheDistanceToTheOrder() {
        takeaway("阳光小区3号楼", 0);
        // the position the app located at its start, about 1 km from the order
        Constant.Location.latitude = 39.905;
        Constant.Location.longitude = 116.39;
        DeliveryActivity runner = workbench(0);
        assertEquals("1.0km", ((TextView) Screen.inRowOf(Screen.scrollToText(runner, "阳光小区3号楼"), R.id.delivery_distance_text)).getText().toString());
    }

    /** An accepted order is marked picked up. */
    @Test
    public void pickupMarksTheOrderPickedUp() {
        JsonObject order = takeaway("阳光小区3号楼", 1);
        DeliveryActivity runner = workbench(1);
        Screen.inRowOf(Screen.scrollToText(runner, "阳光小区3号楼"), R.id.delivery_action_button).performClick();
        Screen.tapInDialog("已取件");
        Screen.waitFor("picked up", () -> Json.integer(order, "sender_status", -1) == 2);
        Screen.waitFor("gone from the accepted list", () -> Screen.text(runner, "阳光小区3号楼") == null);
    }

    /** A picked-up order is marked delivered. */
    @Test
    public void deliveredMarksTheOrderDelivered() {
        JsonObject order = takeaway("阳光小区3号楼", 2);
        DeliveryActivity runner = workbench(2);
        Screen.inRowOf(Screen.scrollToText(runner, "阳光小区3号楼"), R.id.delivery_action_button).performClick();
        Screen.tapInDialog("已送达");
        Screen.waitFor("delivered", () -> Json.integer(order, "sender_status", -1) == 3);
        Screen.waitFor("gone from the picked-up list", () -> Screen.text(runner, "阳光小区3号楼") == null);
    }

    /** An accepted errand is picked up from its detail: the popup's 确定 confirms it. */
    @Test
    public void errandIsPickedUpFromItsDetail() {
        JsonObject order = server.store().insert("orders", Json.object("order_type", "runner", "order_no", "R900001",
                "user_id", "1", "goods_name", "一份合同", "faddress", "中山路88号阳光花园", "fcontact", "小城居民",
                "fmobile", "13800000001", "taddress", "学府路6号", "tcontact", "王先生", "tmobile", "13900000000",
                "flatitude", 39.91, "flongitude", 116.40, "tlatitude", 39.92, "tlongitude", 116.41, "run_bfee", 12,
                "total_fee", 12, "order_status", 1, "paystatus", 0, "sender_status", 1, "runner_id", "2",
                "accept_time", "2024-06-01 10:00:00", "add_time", "2024-06-01 10:00:00", "planned_time", "2024-06-01 11:00:00"));
        DeliveryActivity runner = workbench(1);
        Screen.tap(Screen.scrollToText(runner, "学府路6号"));
        Intent open = shadowOf(runner).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryRunnerOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        DeliveryRunnerOrderDetailsActivity detail = Robolectric.buildActivity(DeliveryRunnerOrderDetailsActivity.class, open).setup().get();
        Screen.waitForText(detail, "王先生");
        Screen.tap(detail.findViewById(R.id.order_commit_tv));
        Screen.tap(Screen.text(Screen.popup(), "确定"));
        Screen.waitFor("picked up", () -> Json.integer(order, "sender_status", -1) == 2);
    }

    /** The workbench's 统计 page counts the orders the courier holds by state. */
    @Test
    public void statisticsPageCountsTheHeldOrders() throws Exception {
        takeaway("阳光小区3号楼", 1);
        takeaway("学府路6号", 2);
        DeliveryActivity runner = workbench(0);
        Screen.tapText(runner, "统计");
        String page = Screen.page(Screen.nextStarted());
        assertEquals(true, page.contains("已接单:1"));
        assertEquals(true, page.contains("已取件:1"));
    }

    /** An accepted order's detail drops it back to the waiting orders. */
    @Test
    public void cancelDropsAnAcceptedOrder() {
        JsonObject order = takeaway("阳光小区3号楼", 1);
        DeliveryActivity runner = workbench(1);
        Screen.tap(Screen.scrollToText(runner, "阳光小区3号楼"));
        Intent open = shadowOf(runner).getNextStartedActivityForResult().intent;
        assertEquals(DeliveryDetailsActivity.class.getName(), open.getComponent().getClassName());
        DeliveryDetailsActivity detail = Robolectric.buildActivity(DeliveryDetailsActivity.class, open).setup().get();
        Screen.tap(detail.findViewById(R.id.iv_cancel_goods_btn));
        Screen.tapInDialog("取消该订单");
        Screen.waitFor("dropped", () -> Json.integer(order, "sender_status", -1) == 0);
        assertEquals("", Json.str(order, "runner_id"));
    }

    /** The location service posts the courier's position once a minute. */
    @Test
    public void locationReportPostsThePosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device knows where it is
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis() + 61000);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LocationPostService.class).putExtra("used_id", "2");
        Robolectric.buildService(LocationPostService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Screen.waitFor("position kept", () -> server.store().find("runner_locations", l -> Json.eq(l, "userid", "2")) != null);
        assertEquals("39.915", Json.str(server.store().find("runner_locations", l -> Json.eq(l, "userid", "2")), "latitude"));
    }

    /** The courier's workbench as the mine tab opens it, on the given tab. */
    private DeliveryActivity workbench(int tab) {
        DeliveryActivity runner = Robolectric.buildActivity(DeliveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class)).setup().get();
        ((TabLayout) runner.findViewById(R.id.tl_stage)).getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        return runner;
    }

    /** A paid takeaway order of user 1 in the given delivery state, accepted by this courier unless waiting. */
    private JsonObject takeaway(String address, int senderStatus) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JsonObject order = server.store().insert("orders", Json.object("order_type", "takeaway", "order_no", "T900001",
                "user_id", "1", "company_id", "1", "shop_name", "老街面馆", "order_name", "牛肉面", "goodscount", "1",
                "address", address, "consignee", "小城居民", "mobile", "13800000001", "latitude", 39.91, "longitude", 116.40,
                "total_fee", 18, "shipping_fee", 3, "pay_way", "balance", "order_status", 2, "paystatus", 1,
                "sender_status", senderStatus, "runner_id", senderStatus == 0 ? "" : "2",
                "accept_time", senderStatus == 0 ? "" : now, "add_time", now, "planned_time", now));
        assertNotNull(order);
        return order;
    }
}
