package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Who may post: a guest is sent to log in, a muted user is told so, a board's ban comes back from the server. */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishRulesTest {
    private static final String TITLE = "二手自行车出";
    private StubServer server;
    private JsonObject board;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        board = server.store().list("bbs_types").get(0);
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private ForumPublishPostActivity writeAndPublish() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumPublishPostActivity.class)
                .putExtra(ForumPublishPostActivity.KEY_OBJ, new Gson().fromJson(board, AppForumCategoryEntity.class));
        ForumPublishPostActivity publish = Robolectric.buildActivity(ForumPublishPostActivity.class, open).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText(TITLE);
        ((EditText) publish.findViewById(R.id.et_content)).setText("九成新");
        ((CheckBox) publish.findViewById(R.id.cbox_service_contract)).setChecked(true);
        Screen.tapText(publish, "发布");
        return publish;
    }

    private void expectNoPost(ForumPublishPostActivity publish) {
        assertFalse(publish.isFinishing());
        assertNull(server.store().find("forum_posts", p -> Json.eq(p, "title", TITLE)));
    }

    @Test
    public void guestIsSentToLogIn() {
        Session.platform();
        ForumPublishPostActivity publish = writeAndPublish();
        assertEquals(LoginActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        expectNoPost(publish);
    }

    @Test
    public void mutedUserIsToldAtOnce() {
        server.store().get("users", "1").addProperty("forbid", 1);
        Session.signIn("13800000001", "123456");
        ForumPublishPostActivity publish = writeAndPublish();
        assertEquals(publish.getString(R.string.forum_publish_forbidden), ShadowToast.getTextOfLatestToast());
        expectNoPost(publish);
    }

    @Test
    public void banInTheBoardComesBackAsTheServersTextAndPublishingStaysOpen() {
        server.store().insert("bbs_forbids", Json.object("type_id", Json.str(board, "id"), "userid", "1"));
        Session.signIn("13800000001", "123456");
        ForumPublishPostActivity publish = writeAndPublish();
        Screen.waitFor("refusal", () -> "您已被禁言,暂时不能发言".equals(ShadowToast.getTextOfLatestToast()));
        expectNoPost(publish);

        // once the ban is lifted the same form goes through
        server.store().list("bbs_forbids").clear();
        Screen.tapText(publish, "发布");
        Screen.waitFor("posted", () -> server.store().find("forum_posts", p -> Json.eq(p, "title", TITLE)) != null);
    }
}
