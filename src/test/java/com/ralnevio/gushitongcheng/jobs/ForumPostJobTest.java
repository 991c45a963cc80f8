package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.ReportActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs on one forum post: what a signed-in user does on the post screen. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The post screen as ForumDetailActivity.launcher opens it, once its post is shown. */
    private ForumDetailActivity post(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class)
                .putExtra(ForumDetailActivity.KEY_ID, id);
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, open).setup().get();
        Screen.scrollToText(detail, Json.str(server.store().get("forum_posts", id), "title"));
        return detail;
    }

    /** Taps an entry of the post screen's "…" menu. */
    private static void menu(ForumDetailActivity detail, String entry) {
        Screen.tap(detail.findViewById(R.id.fl_head_right));
        Screen.tap(exactly(Screen.popup(), entry));
    }

    private static TextView exactly(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = exactly(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** J-FORUM-LIKE: a tap on the thumb likes the post. */
    @Test
    public void likeAPost() {
        ForumDetailActivity detail = post("4");
        Screen.tap(detail.findViewById(R.id.zan_view));
        Screen.waitFor("like stored", () -> server.store().find("bbs_goods",
                g -> Json.eq(g, "post_id", "4") && Json.eq(g, "userid", "1")) != null);
    }

    /** J-FORUM-COLLECT: 收藏 in the menu keeps the post among the user's favourites. */
    @Test
    public void collectAPost() {
        ForumDetailActivity detail = post("4");
        menu(detail, "收藏");
        Screen.waitFor("favourite stored", () -> server.store().find("collections", c -> Json.eq(c, "userid", "1")
                && Json.integer(c, "type", 0) == 5 && Json.eq(c, "target_id", "4")) != null);
    }

    /** J-FORUM-DELETE-OWN: the author deletes the post from its menu. */
    @Test
    public void deleteOwnPost() {
        ForumDetailActivity detail = post("13");
        menu(detail, "删除");
        Screen.tapInDialog("确定");
        Screen.waitFor("post deleted", () -> server.store().get("forum_posts", "13") == null);
        Screen.waitFor("post screen closes", detail::isFinishing);
    }

    /** J-FORUM-REPORT: 举报 opens the report form; a ticked reason is sent and stored. */
    @Test
    public void reportAPost() {
        ForumDetailActivity detail = post("4");
        menu(detail, "举报");
        Intent open = Screen.nextStarted();
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        String reason = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.report_list)[0].split(",")[1];
        Screen.tapText(report, reason);
        Screen.tapText(report, "提交");
        Screen.waitFor("report stored", () -> !server.store().list("reports").isEmpty());
        JsonObject stored = server.store().list("reports").get(0);
        assertEquals("4", Json.str(stored, "report_id"));
    }

    /** J-FORUM-USER: the author's row opens the author's forum page with the author's posts. */
    @Test
    public void authorPageShowsTheirPosts() {
        ForumDetailActivity detail = post("4");
        Screen.tap(detail.findViewById(R.id.forum_detail_user_ll));
        Intent open = Screen.nextStarted();
        assertEquals(ForumSelfActivity.class.getName(), open.getComponent().getClassName());
        ForumSelfActivity self = Robolectric.buildActivity(ForumSelfActivity.class, open).setup().get();
        Screen.scrollToText(self, "社区版主");
    }
}
