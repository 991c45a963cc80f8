package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMainAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSearchPostActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSportActivity;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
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
import static org.junit.Assert.assertNull;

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
        Screen.settle();
        server.stop();
    }

    private MainActivity forumTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        return main;
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The forum tab shows the boards, the latest posts, and a post opens. */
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

    /** The grid's 全部 tile lists every board, and a board opens its posts. */
    @Test
    public void allCategoriesListsEveryBoard() {
        MainActivity main = forumTab();
        Screen.tapText(main, "全部");
        Intent open = Screen.nextStarted();
        assertEquals(ForumMainAllTypeActivity.class.getName(), open.getComponent().getClassName());
        ForumMainAllTypeActivity all = Robolectric.buildActivity(ForumMainAllTypeActivity.class, open).setup().get();
        Screen.tap(Screen.scrollToText(all, "宠物天地"));
        Intent board = Screen.nextStarted();
        assertEquals(ForumPostMainActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(7, ((AppForumCategoryEntity) board.getSerializableExtra(ForumPostMainActivity.FORUM_POST_INTRODUCE)).getId());
    }

    /** A board's tile lists its posts; the 精华 tab keeps only the recommended ones. */
    @Test
    public void categoryListsItsPostsBySortTab() {
        MainActivity main = forumTab();
        Screen.tapText(main, "本地生活");
        Intent open = Screen.nextStarted();
        ForumPostMainActivity board = Robolectric.buildActivity(ForumPostMainActivity.class, open).setup().get();
        Screen.scrollToText(board, "中山路新开了一家书店");
        assertNull("a post of another board", Screen.text(board, "城南哪家火锅好吃"));
        Screen.tap(Screen.scrollToText(board, "精华"));
        int recommended = server.store().filter("forum_posts", p -> Json.eq(p, "type_id", "1") && Json.integer(p, "recommend", 0) == 1).size();
        // the list's rows: its header, the posts and its footer
        RecyclerView list = recycler(board.findViewById(R.id.id_auto_refshlayout));
        Screen.waitFor("only recommended posts", () -> list.getAdapter().getItemCount() == recommended + 2);
        Screen.scrollToText(board, "社区发帖规范");
    }

    /** 同城活动 lists the city's events, and a tag narrows them. */
    @Test
    public void eventsFilterByTag() {
        MainActivity main = forumTab();
        Screen.waitForText(main, "同城活动");
        Screen.tap(main.findViewById(R.id.forum_city_sport_flag_tv));
        Intent open = Screen.nextStarted();
        assertEquals(ForumSportActivity.class.getName(), open.getComponent().getClassName());
        ForumSportActivity events = Robolectric.buildActivity(ForumSportActivity.class, open).setup().get();
        Screen.scrollToText(events, "社区公益清洁日");
        assertNull("a plain post", Screen.text(events, "中山路新开了一家书店"));
        Screen.tap(events.findViewById(R.id.sport_lable_tv));
        Screen.tap(Screen.text(Screen.popup(), "亲子"));
        RecyclerView list = recycler(events.findViewById(R.id.fourm_sportdetails_refreshlayout));
        int tagged = server.store().filter("forum_posts", p -> Json.integer(p, "tag_id", 0) == 2).size();
        // the list's rows: the events and its footer
        Screen.waitFor("only 亲子 events", () -> list.getAdapter().getItemCount() == tagged + 1);
        Screen.scrollToText(events, "周六滨河公园亲子徒步");
    }

    /** The tab's 搜索 finds the posts whose title or text holds the keyword. */
    @Test
    public void searchFindsPosts() {
        MainActivity main = forumTab();
        Screen.tap(main.findViewById(R.id.index_forum_search_iv));
        Intent open = Screen.nextStarted();
        assertEquals(ForumSearchPostActivity.class.getName(), open.getComponent().getClassName());
        ForumSearchPostActivity search = Robolectric.buildActivity(ForumSearchPostActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edit_text_search)).setText("书店");
        Screen.tap(search.findViewById(R.id.tv_search));
        Screen.scrollToText(search, "中山路新开了一家书店");
        assertNull("a post without the keyword", Screen.text(search, "城南哪家火锅好吃"));
    }
}
