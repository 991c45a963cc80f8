package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.ReportActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumBannedListActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumCommentDetailActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumReplyMainPostActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
        Screen.settle();
        server.stop();
    }

    /** The post screen as ForumDetailActivity.launcher opens it, once its post is shown. */
    private ForumDetailActivity post(String id) {
        ForumDetailActivity.launcher(RuntimeEnvironment.getApplication(), id,
                Json.integer(server.store().get("forum_posts", id), "type_id", 0));
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(detail, Json.str(server.store().get("forum_posts", id), "title"));
        return detail;
    }

    /** Taps an entry of the post screen's "…" menu. */
    private static void menu(ForumDetailActivity detail, String entry) {
        Screen.tap(detail.findViewById(R.id.fl_head_right));
        Screen.tap(Screen.exactly(Screen.popup(), entry));
    }

    /** A post shows its text and its comments, the author's own first floor among them. */
    @Test
    public void readAPostWithComments() {
        ForumDetailActivity detail = post("2");
        Screen.scrollToText(detail, Json.str(server.store().get("forum_posts", "2"), "content").substring(0, 6));
        Screen.scrollToText(detail, "这家书店我也去过");
        Screen.scrollToText(detail, "补充一张店内照片");
    }

    /** A tap on the thumb likes the post. */
    @Test
    public void likeAPost() {
        ForumDetailActivity detail = post("4");
        Screen.tap(detail.findViewById(R.id.zan_view));
        Screen.waitFor("like stored", () -> server.store().find("bbs_goods",
                g -> Json.eq(g, "post_id", "4") && Json.eq(g, "userid", "1")) != null);
    }

    /** 收藏 in the menu keeps the post among the user's favourites. */
    @Test
    public void collectAPost() {
        ForumDetailActivity detail = post("4");
        menu(detail, "收藏");
        Screen.waitFor("favourite stored", () -> server.store().find("collections", c -> Json.eq(c, "userid", "1")
                && Json.integer(c, "type", 0) == 5 && Json.eq(c, "target_id", "4")) != null);
    }

    /** The author deletes the post from its menu. */
    @Test
    public void deleteOwnPost() {
        ForumDetailActivity detail = post("13");
        menu(detail, "删除");
        Screen.tapInDialog("确定");
        Screen.waitFor("post deleted", () -> server.store().get("forum_posts", "13") == null);
        Screen.waitFor("post screen closes", detail::isFinishing);
    }

    /** The author backs out of deleting the post, then deletes a floor; the post stays open. */
    @Test
    public void deleteOwnFloorAfterCancellingThePostsDelete() {
        ForumDetailActivity detail = post("2");
        menu(detail, "删除");
        Screen.tapInDialog("取消");
        Screen.tap(Screen.inRowOf(Screen.scrollToText(detail, "补充一张店内照片"), R.id.comments_head_delete));
        Screen.tapInDialog("删除");
        Screen.waitFor("floor deleted", () -> server.store().get("bbs_replies", "2") == null);
        Screen.waitFor("floor gone", () -> Screen.text(detail, "补充一张店内照片") == null);
        assertFalse(detail.isFinishing());
    }

    /** 举报 opens the report form; a ticked reason is sent and stored. */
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

    /** The author's row opens the author's forum page with the author's posts. */
    @Test
    public void authorPageShowsTheirPosts() {
        ForumDetailActivity detail = post("4");
        Screen.tap(detail.findViewById(R.id.forum_detail_user_ll));
        Intent open = Screen.nextStarted();
        assertEquals(ForumSelfActivity.class.getName(), open.getComponent().getClassName());
        ForumSelfActivity self = Robolectric.buildActivity(ForumSelfActivity.class, open).setup().get();
        Screen.scrollToText(self, "社区版主");
    }

    /** 回复 opens the reply form; the reply is stored under the post. */
    @Test
    public void replyToAPost() {
        ForumDetailActivity detail = post("4");
        Screen.tap(detail.findViewById(R.id.reply_btn));
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ForumReplyMainPostActivity.class.getName(), open.intent.getComponent().getClassName());
        ForumReplyMainPostActivity reply = Robolectric.buildActivity(ForumReplyMainPostActivity.class, open.intent).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("我也想知道");
        ((CheckBox) reply.findViewById(R.id.cb_select_service)).setChecked(true);
        Screen.tap(Screen.exactly(reply.getWindow().getDecorView(), "发布"));
        Screen.waitFor("reply stored", () -> server.store().find("bbs_replies",
                r -> Json.eq(r, "post_id", "4") && Json.eq(r, "content", "我也想知道")) != null);
    }

    /** A floor opens with its sub-comments, and an answer to it is stored under it. */
    @Test
    public void answerOneFloor() {
        ForumDetailActivity detail = post("2");
        Screen.tap(Screen.scrollToText(detail, "这家书店我也去过"));
        Intent open = Screen.nextStarted();
        assertEquals(ForumCommentDetailActivity.class.getName(), open.getComponent().getClassName());
        ForumCommentDetailActivity floor = Robolectric.buildActivity(ForumCommentDetailActivity.class, open).setup().get();
        Screen.scrollToText(floor, "拿铁很好喝");
        ((EditText) floor.findViewById(R.id.btntalk_edit)).setText("下次一起去");
        Screen.tap(floor.findViewById(R.id.submit_tv));
        Screen.waitFor("answer stored", () -> server.store().find("bbs_replies",
                r -> Json.eq(r, "parent_id", "1") && Json.eq(r, "content", "下次一起去")) != null);
        Screen.waitForText(floor, "下次一起去");
    }

    /** The board's moderator deletes another user's answer on a floor. */
    @Test
    public void moderatorDeletesAnAnswer() {
        Session.signIn("13800000002", "654321");
        ForumDetailActivity detail = post("2");
        Screen.tap(Screen.scrollToText(detail, "这家书店我也去过"));
        ForumCommentDetailActivity floor = Robolectric.buildActivity(ForumCommentDetailActivity.class, Screen.nextStarted()).setup().get();
        TextView answer = Screen.scrollToText(floor, "拿铁很好喝");
        // the answer's 删除 link
        Spanned text = (Spanned) answer.getText();
        int at = text.toString().lastIndexOf("删除");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(answer);
        Screen.tapInDialog("删除");
        Screen.waitFor("answer deleted", () -> server.store().get("bbs_replies", "3") == null);
    }

    /** The moderator bans a poster on the board, then lifts the ban from its banned bar. */
    @Test
    public void moderatorBansAndLiftsABan() {
        Session.signIn("13800000002", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.tapText(main, "本地生活");
        ForumPostMainActivity board = Robolectric.buildActivity(ForumPostMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(board, "中山路新开了一家书店"), R.id.post_item_forbid));
        Screen.tapInDialog("确定");
        Screen.waitFor("banned bar", () -> board.findViewById(R.id.banned_layout).isShown());
        Screen.tap(board.findViewById(R.id.banned_layout));
        Intent open = Screen.nextStarted();
        assertEquals(ForumBannedListActivity.class.getName(), open.getComponent().getClassName());
        ForumBannedListActivity banned = Robolectric.buildActivity(ForumBannedListActivity.class, open).setup().get();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(banned, "小城居民"), R.id.k_tv));
        Screen.waitFor("ban lifted", () -> server.store().list("bbs_forbids").isEmpty());
        Screen.waitFor("row gone", () -> Screen.text(banned, "小城居民") == null);
    }

    /** A user ticks a choice of a vote and votes; the vote is counted. */
    @Test
    public void voteInAVote() {
        Session.signIn("13800000002", "654321");
        ForumDetailActivity detail = post("7");
        JsonObject choice = server.store().get("forum_posts", "7").getAsJsonArray("vote_choices").get(0).getAsJsonObject();
        Screen.tap(Screen.scrollToText(detail, Json.str(choice, "title")));
        Screen.tap(detail.findViewById(R.id.vote_btn));
        Screen.waitFor("vote stored", () -> server.store().find("bbs_votes",
                v -> Json.eq(v, "post_id", "7") && Json.eq(v, "userid", "2")) != null);
        Screen.waitFor("投票成功", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A choice's picture opens the viewer at that picture, also when an earlier choice has none. */
    @Test
    public void votePictureOpensItsOwnImage() {
        JsonObject first = server.store().get("forum_posts", "7").getAsJsonArray("vote_choices").get(0).getAsJsonObject();
        first.addProperty("pic", "");
        first.addProperty("thbpic", "");
        ForumDetailActivity detail = post("7");
        Screen.tap(Screen.inRowOf(Screen.scrollToText(detail, "小笼包"), R.id.forum_detail_img_txt_choice_list_item_pic));
        Intent open = Screen.nextStarted();
        assertEquals(ShowImagesActivity.class.getName(), open.getComponent().getClassName());
        ShowImagesActivity viewer = Robolectric.buildActivity(ShowImagesActivity.class, open).setup().get();
        Screen.waitForText(viewer, "2/2");
    }
}
