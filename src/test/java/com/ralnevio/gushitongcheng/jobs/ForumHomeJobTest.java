package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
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

/** Jobs of the forum tab: its home page and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        server.stop();
    }

    private MainActivity forumTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        return main;
    }

    /** J-FORUM-HOME: the forum tab shows the boards, the latest posts, and a post opens. */
    @Test
    public void forumHomeShowsBoardsAndPosts() {
        MainActivity main = forumTab();
        Screen.waitForText(main, "本地生活");
        Screen.waitForText(main, "同城活动");
        JsonObject post = Listed.waitForOne(main, server.store().filter("forum_posts",
                p -> Json.integer(p, "published", 1) == 1 && Json.integer(p, "isTop", 0) == 0), "title");
        Screen.tap(Screen.inRowOf(Screen.text(main, Json.str(post, "title")), R.id.post_item_content));
        Intent open = Screen.nextStarted();
        assertEquals(ForumDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Json.str(post, "id"), open.getStringExtra(ForumDetailActivity.KEY_ID));
    }
}
