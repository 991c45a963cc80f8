package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumApplyHostActivity;
import com.ralnevio.gushitongcheng.activity.MyForumItemActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Who gets a board's moderator tools: its moderator, not a user whose application is still pending. */
@RunWith(RobolectricTestRunner.class)
public class ForumModeratorRulesTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The moderator tools row of the first post row on a board's screen. */
    private int toolsOnBoard(String boardId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ForumPostMainActivity.class).putExtra(
                ForumPostMainActivity.FORUM_POST_INTRODUCE,
                new Gson().fromJson(server.store().get("bbs_types", boardId), AppForumCategoryEntity.class));
        ForumPostMainActivity board = Robolectric.buildActivity(ForumPostMainActivity.class, open).setup().get();
        String title = Json.str(server.store().find("forum_posts", p -> Json.eq(p, "type_id", boardId)), "title");
        return Screen.inRowOf(Screen.scrollToText(board, title), R.id.post_item_admin).getVisibility();
    }

    @Test
    public void moderatorSeesTheTools() {
        Session.signIn("13800000002", "654321");
        assertEquals(View.VISIBLE, toolsOnBoard("1"));
    }

    @Test
    public void pendingApplicantDoesNot() {
        Session.signIn("13800000001", "123456");
        // my forum loads the boards the apply screen offers
        Robolectric.buildActivity(MyForumItemActivity.class).setup();
        Screen.waitFor("boards loaded", () -> BaseApplication.getInstance().getHomeResultBean().getmForumCategory() != null);
        ForumApplyHostActivity apply = Robolectric.buildActivity(ForumApplyHostActivity.class).setup().get();
        ((EditText) apply.findViewById(R.id.apply_for_name_layout_edt)).setText("李居民");
        ((EditText) apply.findViewById(R.id.apply_for_for_edt)).setText("常在本版发帖");
        Screen.tapText(apply, "申请版块");
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美食分享"));
        Screen.tapText(apply, "提交");
        Screen.waitFor("application stored", () -> server.store().find("bbs_admin_applies", a -> Json.eq(a, "userid", "1")) != null);
        // the next start logs the user in again
        Session.signIn("13800000001", "123456");
        assertEquals(View.GONE, toolsOnBoard("2"));
    }
}
