package com.ralnevio.gushitongcheng.jobs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.SplashActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.activity.UserGuideActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.SystemTool;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.receiver.MyReceiver;
import com.ralnevio.gushitongcheng.service.UpdateService;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.utils.NotifyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.module.ModuleDescriptor.Version;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the start and the main shell: launch, guide, tabs, push taps and the update. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        // FileProvider keeps the folders it read in a static cache that outlives a test's own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** Without a network and without cached platform data the start says so and ends. */
    @Test
    public void launchWithoutNetworkOrCacheSaysSoAndEnds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screen.waitFor("closed", splash::isFinishing);
        assertEquals(app.getString(R.string.loaddata_faild_check_net), ShadowToast.getTextOfLatestToast());
    }

    /** A first start shows the guide; its last page's button opens the main shell for good. */
    @Test
    public void guideShowsOnFirstStartThenTheMainShell() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Screen.waitFor("the start goes on", () -> (next[0] = Screen.nextStarted()) != null);
        assertEquals(UserGuideActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, next[0]).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
        }
        guide.findViewById(R.id.go_rbtn).performClick();
        assertEquals(MainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        BaseApplication app = BaseApplication.getInstance();
        assertFalse(app.getSplashPreference(app).getBoolean(app.getDeviceIdString() + "_first_open", true));
    }

    /** The shell switches tabs, and leaving takes a second back press. */
    @Test
    public void mainShellSwitchesTabsAndAsksForASecondBack() {
        Session.signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A platform config without a bottom menu list keeps the default tabs. */
    @Test
    public void mainShellWithoutBottomMenusShowsItsTabs() {
        server.store().doc("platform").remove("bottom");
        Session.signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");
    }

    /** Tapping the notification of a chat message that names a news article opens that article. */
    @Test
    public void pushTapOpensTheScreenItNames() {
        Session.platform();
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatMsgEntity message = new ChatMsgEntity();
        message.setMapping("{\"type\":\"25\",\"id\":\"1\"}");
        message.setSenderId("2");
        message.setContent("新文章");
        // the message arrives while the chat screens are not in front: the app shows its notification
        Application app = RuntimeEnvironment.getApplication();
        NotifyUtils.getInstance(app).showNotification(app, message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        new MyReceiver().onReceive(app, tap);

        Intent open = Screen.nextStarted();
        assertEquals(NewsdetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("intent.detailId"));
    }

    /** The start offers a version newer than the installed one; its dialog downloads the package and asks to install it. */
    @Test
    public void updateDownloadsThePackageAndAsksToInstall() {
        String offered = Session.platform().getmVersion().getVersion();
        String installed = SystemTool.getAppVersionName(RuntimeEnvironment.getApplication());
        assertTrue(offered + " after " + installed, Version.parse(offered).compareTo(Version.parse(installed)) > 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        Screen.tapInDialog("更新");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/download/app.apk", service.getStringExtra("Key_Down_Url"));

        while (Screen.nextStarted() != null) {
            // what the shell asked for before (permissions)
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        Screen.waitFor("install asked", () -> (install[0] = Screen.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(UpdateService.apkFile.length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The downloaded update is kept in the app's own files, where no other app can change it, and the installer reads it from there. */
    @Test
    public void updatePackageIsKeptInTheAppsOwnFiles() {
        Session.platform();
        Robolectric.buildActivity(MainActivity.class).setup();
        Screen.tapInDialog("更新");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        Screen.waitFor("install asked", () -> (install[0] = Screen.nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertTrue(UpdateService.apkFile.getPath(), UpdateService.apkFile.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        assertEquals("content", install[0].getData().getScheme());
    }
}
