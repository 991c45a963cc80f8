package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumApplyHostActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyForumActivity;
import com.ralnevio.gushitongcheng.activity.MyForumItemActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMyPostActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMySportActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMyVoteActivity;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs of "my forum", reached from the forum tab's 我的. */
@RunWith(RobolectricTestRunner.class)
public class ForumMineJobTest {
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
        Screen.settle();
        server.stop();
    }

    private MyForumItemActivity myForum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.tap(Screen.waitForText(main, "我的"));
        Intent open = Screen.nextStarted();
        assertEquals(MyForumItemActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyForumItemActivity.class, open).setup().get();
    }

    /** Opens the screen a row of my forum starts. */
    private static Intent tapRow(MyForumItemActivity mine, String label, Class<?> expected) {
        Screen.tap(Screen.waitForText(mine, label));
        Intent open = Screen.nextStarted();
        assertEquals(expected.getName(), open.getComponent().getClassName());
        return open;
    }

    /** A user who never applied asks to moderate a board; the application is stored. */
    @Test
    public void applyToModerateIsStored() {
        MyForumItemActivity mine = myForum();
        ForumApplyHostActivity apply = Robolectric.buildActivity(ForumApplyHostActivity.class,
                tapRow(mine, "申请版主", ForumApplyHostActivity.class)).setup().get();
        ((EditText) apply.findViewById(R.id.apply_for_name_layout_edt)).setText("李居民");
        ((EditText) apply.findViewById(R.id.apply_for_for_edt)).setText("常在本版发帖");
        Screen.tapText(apply, "申请版块");
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美食分享"));
        Screen.tapText(apply, "提交");
        Screen.waitFor("application stored", () -> server.store().find("bbs_admin_applies", a -> Json.eq(a, "userid", "1")) != null);
        JsonObject application = server.store().find("bbs_admin_applies", a -> Json.eq(a, "userid", "1"));
        assertEquals("2", Json.str(application, "type_id"));
        assertEquals("李居民", Json.str(application, "realname"));
        assertEquals("13800000001", Json.str(application, "telephone"));
        Screen.waitFor("apply screen closes", apply::isFinishing);
    }

    /** My forum shows the moderator state and its rows open my posts, votes, events and favourites. */
    @Test
    public void myForumOpensItsLists() {
        MyForumItemActivity mine = myForum();
        Screen.waitForText(mine, "申请版主");
        tapRow(mine, "我的发帖", ForumMyPostActivity.class);
        tapRow(mine, "我的投票", ForumMyVoteActivity.class);
        tapRow(mine, "我的活动", ForumMySportActivity.class);
        tapRow(mine, "我的收藏", MyForumActivity.class);
    }

    /** My posts lists what I wrote, and a post I delete leaves the forum. */
    @Test
    public void myPostsDeleteOne() {
        ForumMyPostActivity posts = Robolectric.buildActivity(ForumMyPostActivity.class,
                tapRow(myForum(), "我的发帖", ForumMyPostActivity.class)).setup().get();
        TextView title = Screen.scrollToText(posts, "中山路晚上堵车太严重了");
        assertNull("another user's post", Screen.text(posts, "捡到一串钥匙"));
        Screen.tap(Screen.inRowOf(title, R.id.tv_delete));
        Screen.tapInDialog("删除");
        Screen.waitFor("post deleted", () -> server.store().get("forum_posts", "13") == null);
        Screen.waitFor("row gone", () -> Screen.text(posts, "中山路晚上堵车太严重了") == null);
    }

    /** In my replies, the name I answered opens that user's forum page. */
    @Test
    public void myReplyOpensTheAnsweredUser() {
        ForumMyPostActivity posts = Robolectric.buildActivity(ForumMyPostActivity.class,
                tapRow(myForum(), "我的发帖", ForumMyPostActivity.class)).setup().get();
        Screen.tapText(posts, "我的回复");
        TextView reply = Screen.scrollToText(posts, "拿铁很好喝");
        Spanned text = (Spanned) reply.getText();
        int at = text.toString().indexOf("社区版主");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(reply);
        Intent open = Screen.nextStarted();
        assertEquals(ForumSelfActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra(ForumSelfActivity.KEY_USER_ID));
    }

    /** My votes lists the votes I started and, on its tab, those I voted in. */
    @Test
    public void myVotesStartedAndVoted() {
        ForumMyVoteActivity votes = Robolectric.buildActivity(ForumMyVoteActivity.class,
                tapRow(myForum(), "我的投票", ForumMyVoteActivity.class)).setup().get();
        Screen.tapText(votes, "我发起的");
        Screen.scrollToText(votes, "本地早餐大比拼");
        assertNull("a vote started by another user", Screen.text(votes, "上个月最受欢迎的便民服务"));
        Screen.tapText(votes, "我参与的");
        Screen.scrollToText(votes, "上个月最受欢迎的便民服务");
    }

    /** My events lists the events I started and, on its tab, those I signed up for. */
    @Test
    public void myEventsStartedAndJoined() {
        ForumMySportActivity events = Robolectric.buildActivity(ForumMySportActivity.class,
                tapRow(myForum(), "我的活动", ForumMySportActivity.class)).setup().get();
        Screen.scrollToText(events, "社区公益清洁日");
        assertNull("an event I only joined", Screen.text(events, "周六滨河公园亲子徒步"));
        Screen.tapText(events, "我参与的");
        Screen.scrollToText(events, "周六滨河公园亲子徒步");
    }

    /** My favourite posts are listed and one can be removed. */
    @Test
    public void myFavouritesListAndRemove() {
        server.store().insert("collections", Json.object("userid", "1", "type", 5, "target_id", "4", "time", "2024-06-03 09:00:00"));
        MyForumActivity favs = Robolectric.buildActivity(MyForumActivity.class,
                tapRow(myForum(), "我的收藏", MyForumActivity.class)).setup().get();
        TextView title = Screen.scrollToText(favs, "城南哪家火锅好吃");
        Screen.tap(Screen.inRowOf(title, R.id.tv_delete));
        Screen.tapInDialog("删除");
        Screen.waitFor("favourite removed", () -> server.store().find("collections",
                c -> Json.eq(c, "userid", "1") && Json.integer(c, "type", 0) == 5) == null);
    }
}
