package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.AboutUsActivity;
import com.ralnevio.gushitongcheng.activity.FeedBackActivity;
import com.ralnevio.gushitongcheng.activity.InviteAwardsActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MoreActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.HorizontalListView;
import com.ralnevio.gushitongcheng.view.dialog.UpgradeVersionsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of "More": cache, terms and version check, about, feedback, and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Session.pagesServer();
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The cache is cleared, the terms page is the backend's, and the version check offers the newer version. */
    @Test
    public void moreClearsTheCacheShowsTheTermsAndChecksTheVersion() throws IOException {
        MoreActivity more = more();
        Screen.tapText(more, "清除缓存");
        Screen.tapInDialog("确定");
        Screen.waitFor("cleared", () -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));

        Screen.tapText(more, "服务协议");
        assertTrue(shownPage(Screen.nextStarted()).contains("本平台为本地用户提供"));

        Screen.tapText(more, "检查更新");
        Screen.waitFor("update offered", () -> ShadowDialog.getLatestDialog() instanceof UpgradeVersionsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** About shows the platform's company data; its website row opens the platform's home page. */
    @Test
    public void aboutShowsThePlatformAndItsWebsite() throws IOException {
        MoreActivity more = more();
        Screen.tapText(more, "关于");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(about, "0310-8888888");
        Screen.tapText(about, "官方网站");
        assertTrue(shownPage(Screen.nextStarted()).contains("本地生活服务平台"));
    }

    /** A feedback text is stored; an empty one is refused. */
    @Test
    public void feedbackIsStored() {
        MoreActivity more = more();
        Screen.tapText(more, "意见反馈");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, Screen.nextStarted()).setup().get();
        shadowOf(feedback).setCurrentFocus(feedback.findViewById(R.id.edit));
        Screen.tapText(feedback, "提交");
        assertEquals(feedback.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit)).setText("希望增加夜间模式");
        Screen.tapText(feedback, "提交");
        Screen.waitFor("sent", () -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store().find("feedback", f -> Json.eq(f, "content", "希望增加夜间模式") && Json.eq(f, "userid", "1")));
    }

    /** The home tab's 邀请有礼 service opens the invitation; it is shared to the chosen platform and runs to the share stand-in. */
    @Test
    public void invitationRunsToTheShareStandIn() {
        BoundClicks.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(Screen.scrollToText(main, "邀请有礼"));
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(InviteAwardsActivity.class.getName(), open.getComponent().getClassName());
        InviteAwardsActivity invite = Robolectric.buildActivity(InviteAwardsActivity.class, open).setup().get();
        HorizontalListView platforms = (HorizontalListView) invite.findViewById(R.id.lv_share);
        platforms.performItemClick(null, 0, 0);
        Screen.tapText(invite, "分享");
        Screen.waitFor("share answer", () -> invite.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "More", opened from the mine tab. */
    private static MoreActivity more() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.tapText(main, "更多");
        Intent next;
        do {
            next = Screen.nextStarted();
        } while (next.getComponent() == null);
        return Robolectric.buildActivity(MoreActivity.class, next).setup().get();
    }

    private static String shownPage(Intent open) throws IOException {
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        return Screen.page(open);
    }
}
