package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.DateTimeSettingActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPublishVoteActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user starts a vote from the forum tab or in a board. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ForumPublishVoteJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        LocalBroadcasts.reset();
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /**
     * The publish button of the forum tab as it opens (全部) and of a board, 投票帖,
     * two text choices and an end date; each vote is stored in a board.
     */
    @Test
    public void publishATextVote() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.waitForText(main, "美食分享");
        Screen.tap(main.findViewById(R.id.index_forum_publish_iv));
        JsonObject fromTab = vote("周末去哪儿玩");
        assertEquals(Json.str(server.store().list("bbs_types").get(0), "id"), Json.str(fromTab, "type_id"));

        Screen.tapText(main, "美食分享");
        ForumPostMainActivity posts = Robolectric.buildActivity(ForumPostMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(posts.findViewById(R.id.fl_head_right));
        JsonObject vote = vote("周末早餐吃什么");
        assertEquals(2, Json.integer(vote, "bbs_type", 0));
        assertEquals("2", Json.str(vote, "type_id"));
        assertEquals(2, vote.getAsJsonArray("vote_choices").size());
    }

    /** 投票帖 in the shown type dialog, then the vote form filled and sent; the vote the server stored. */
    private JsonObject vote(String title) {
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "投票帖"));
        Intent open = Screen.nextStarted();
        assertEquals(ForumPublishVoteActivity.class.getName(), open.getComponent().getClassName());
        ForumPublishVoteActivity form = Robolectric.buildActivity(ForumPublishVoteActivity.class, open).setup().get();

        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText("选一个");
        form.findViewById(R.id.radio_type_desc).performClick();
        ListView choices = form.findViewById(R.id.choic_listview);
        ((EditText) choices.getChildAt(0).findViewById(R.id.choice_desc_et)).setText("包子");
        ((EditText) choices.getChildAt(1).findViewById(R.id.choice_desc_et)).setText("煎饼");
        Screen.tap(form.findViewById(R.id.rl_vote_set_end_time));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        DateTimeSettingActivity picker = Robolectric.buildActivity(DateTimeSettingActivity.class, asked.intent).setup().get();
        Screen.tap(Screen.exactly(picker.getWindow().getDecorView(), "确定"));
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((CheckBox) form.findViewById(R.id.service_info_check)).setChecked(true);
        Screen.tap(Screen.exactly(form.getWindow().getDecorView(), "发布"));

        Screen.waitFor("vote stored", () -> server.store().find("forum_posts", p -> Json.eq(p, "title", title)) != null);
        return server.store().find("forum_posts", p -> Json.eq(p, "title", title));
    }
}
