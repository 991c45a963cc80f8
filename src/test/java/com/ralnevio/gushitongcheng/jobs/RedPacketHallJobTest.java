package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyRedPacketActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketGetDetailActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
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

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Red packets: the hall, a packet's result with who grabbed it, and the own packets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RedPacketHallJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // on the port of the app's page addresses: the pages a test opens reach this server
        server = Session.pagesServer();
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The home tab's 红包 tile opens the hall, which lists the packets open now and the one scheduled for later. */
    @Test
    public void hallListsOpenAndScheduledPackets() {
        Session.signIn("13800000001", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tiles = Screen.inRowOf(Screen.scrollToText(home, "二手"), R.id.x5_no_use_home_fragment_gridview);
        Screen.tap(Screen.text(tiles, "红包"));
        Intent open = Screen.nextStarted();
        assertEquals(RedPacketMainActivity.class.getName(), open.getComponent().getClassName());
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class, open).setup().get();
        Screen.scrollToText(main, "鲜果时光周末红包");
        Screen.scrollToText(main, "平台晚间红包雨");
    }

    /** A grabbed packet's result, opened from the own packets, shows the packet and who grabbed it, and its link opens the packet's page. */
    @Test
    public void grabResultShowsWhoGrabbedIt() throws Exception {
        Session.signIn("13800000002", "654321");
        MyRedPacketActivity mine = Robolectric.buildActivity(MyRedPacketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRedPacketActivity.class)).setup().get();
        Screen.tap(Screen.scrollToText(mine, "老街面馆开业红包"));
        Intent open = Screen.nextStarted();
        RedPacketGetDetailActivity detail = Robolectric.buildActivity(RedPacketGetDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, "老街面馆开业红包");
        Screen.scrollToText(detail, "社区版主");
        Screen.tap(detail.findViewById(R.id.redpacket_detail_link));
        assertTrue(Screen.page(Screen.nextStarted()).contains("已领取"));
    }

    /** The own packets list the grabbed one and open its result. */
    @Test
    public void ownPacketsListTheGrabbedOne() {
        Session.signIn("13800000002", "654321");
        MyRedPacketActivity mine = Robolectric.buildActivity(MyRedPacketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRedPacketActivity.class)).setup().get();
        Screen.tap(Screen.scrollToText(mine, "老街面馆开业红包"));
        Intent open = Screen.nextStarted();
        assertEquals(RedPacketGetDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }
}
