package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumApplyHostActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyForumItemActivity;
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

    /** J-FORUM-APPLY-MOD: a user who never applied asks to moderate a board; the application is stored. */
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
}
