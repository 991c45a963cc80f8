package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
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

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Job: a user opens a forum board, sees its posts and opens one. */
@RunWith(RobolectricTestRunner.class)
public class ForumBrowseJobTest {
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

    @Test
    public void boardListsItsPostsAndOneOpens() {
        JsonObject board = server.store().find("bbs_types",
                b -> !server.store().filter("forum_posts", p -> Json.eq(p, "type_id", Json.str(b, "id"))).isEmpty());
        List<JsonObject> posts = server.store().filter("forum_posts", p -> Json.eq(p, "type_id", Json.str(board, "id"))
                && Json.integer(p, "published", 1) == 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumPostMainActivity.class)
                .putExtra(ForumPostMainActivity.FORUM_POST_INTRODUCE, new Gson().fromJson(board, AppForumCategoryEntity.class));
        ForumPostMainActivity list = Robolectric.buildActivity(ForumPostMainActivity.class, open).setup().get();

        JsonObject post = Listed.waitForOne(list, posts, "title");
        // a tap on the post row
        Screen.tap(Screen.inRowOf(Screen.waitForText(list, Json.str(post, "title")), R.id.post_item_content));
        Intent detailIntent = Screen.nextStarted();
        assertEquals(ForumDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(Json.str(post, "id"), detailIntent.getStringExtra(ForumDetailActivity.KEY_ID));

        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, detailIntent).setup().get();
        Screen.scrollToText(detail, Json.str(post, "title"));
    }
}
