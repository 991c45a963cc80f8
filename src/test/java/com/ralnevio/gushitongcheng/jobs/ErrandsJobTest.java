package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsMainMapActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsPutInfoActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A user publishes an errand (left unpaid) and a runner finds it among the waiting orders. */
@RunWith(RobolectricTestRunner.class)
public class ErrandsJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        // no lead time, so the day's last delivery slot is still ahead whenever the test runs
        server.store().doc("errand_settings").addProperty("btime", 0);
        Session.signIn("13800000001", "123456");
        BoundClicks.reset();
        // the user has allowed the location and storage the map screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void publishedErrandWaitsForARunner() {
        RunErrandsMainMapActivity errands = Robolectric.buildActivity(RunErrandsMainMapActivity.class).setup().get();
        Screen.waitFor("errand settings", () -> BaseApplication.getInstance().getRunErrandsMainBean() != null);
        Screen.tap(errands.findViewById(R.id.call_send_people_tv));
        Intent formIntent = Screen.nextStarted();
        assertEquals(RunErrandsPutInfoActivity.class.getName(), formIntent.getComponent().getClassName());

        RunErrandsPutInfoActivity form = Robolectric.buildActivity(RunErrandsPutInfoActivity.class, formIntent).setup().get();
        ((EditText) form.findViewById(R.id.goods_name_tv)).setText("一份文件");
        pickAddress(form, R.id.send_person_head_layout, "中山路88号阳光花园");
        pickAddress(form, R.id.send_end_head_layout, "学府路6号");
        Screen.tap(form.findViewById(R.id.put_order));
        Screen.waitFor("published", () -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject errand = server.store().find("orders", o -> Json.eq(o, "order_type", "runner")
                && Json.eq(o, "goods_name", "一份文件"));
        assertNotNull(errand);
        assertEquals("示例市开发区学府路6号启航大厦12楼", Json.str(errand, "taddress"));
        assertEquals(0, Json.integer(errand, "paystatus", -1));

        Session.signIn("13800000002", "654321");
        DeliveryActivity runner = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
        Screen.waitForText(runner, "示例市开发区学府路6号启航大厦12楼");
    }

    /** Opens the address list the form opens, picks the address there and hands the pick back. */
    private void pickAddress(Activity form, int row, String address) {
        Screen.tap(form.findViewById(row));
        ShadowActivity.IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
        TakeAwayAddressManagerActivity list = Robolectric.buildActivity(TakeAwayAddressManagerActivity.class, opened.intent).setup().get();
        Screen.tapText(list, address);
        assertEquals(true, list.isFinishing());
        shadowOf(form).receiveResult(opened.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screen.waitForText(form, address);
    }
}
