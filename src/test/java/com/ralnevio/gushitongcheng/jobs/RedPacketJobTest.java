package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.RedPacketGetDetailActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;
import com.ralnevio.gushitongcheng.data.red.RedReadEntity;
import com.ralnevio.gushitongcheng.mode.RedPacketScrollAdMode;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.dialog.RedPacketDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user opens a red packet of the list and gets money out of it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void openedRedPacketGivesMoney() {
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        Screen.inRowOf(Screen.waitForText(main, "鲜果时光周末红包"), R.id.clickLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.red_packet_open_button).performClick();

        Intent[] opened = new Intent[1];
        Screen.waitFor("the grabbed packet's detail", () -> (opened[0] = Screen.nextStarted()) != null);
        assertEquals(RedPacketGetDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        JsonObject grab = server.store().find("red_packet_grabs", g -> Json.eq(g, "userid", "1") && Json.eq(g, "packet_id", 2));
        assertNotNull(grab);
        assertTrue(Json.number(grab, "money", 0) > 0);
    }

    /** A countdown packet dialog built on the list screen (no fragment) opens with the signed-in user. */
    @Test
    public void countdownDialogOfTheListOpensThePacket() {
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        RedReadEntity packet = new RedReadEntity();
        packet.id = "2";
        RedPacketDialog dialog = new RedPacketDialog(main, R.style.add_dialog, main, packet, true);
        dialog.setCallback(result -> { });
        dialog.show();
        Screen.tap(dialog.findViewById(R.id.red_packet_open_button));

        Screen.waitFor("the grabbed packet's detail", () -> !dialog.isShowing());
        assertNotNull(server.store().find("red_packet_grabs", g -> Json.eq(g, "userid", "1") && Json.eq(g, "packet_id", 2)));
    }

    /** The banner given a new list of planned packets pages that list. */
    @Test
    public void bannerPagesTheListItIsGiven() {
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        View head = LayoutInflater.from(main).inflate(R.layout.item_red_heard_view, null);
        RedPacketScrollAdMode banner = new RedPacketScrollAdMode(head, main, new ArrayList<RedPlannedEntity>());
        banner.setData(Collections.singletonList(new RedPlannedEntity()));
        assertEquals(1, ((ViewPager) head.findViewById(R.id.vp_ad)).getAdapter().getCount());
    }
}
