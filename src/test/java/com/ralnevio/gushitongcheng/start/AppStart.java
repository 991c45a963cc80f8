package com.ralnevio.gushitongcheng.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.SplashActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.UserGuideActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;
import com.ralnevio.gushitongcheng.testing.Replies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.chat.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric the way a returning user starts it, against the
 * backend and chat replacements. SplashActivity loads the platform data and logs the stored user
 * back in, then its started intents are followed into MainActivity, whose four tabs are shown in
 * turn. Every screen reached (activity, and any dialog over it) is printed with its visible texts
 * and saved as target/screens/NN-name.png; the same report goes to target/screens/start.txt.
 *
 * <p>Run it with {@code mvn -B test -Dtest=AppStart}. AppStartTest drives the same start and
 * checks what the tabs show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = AppStart.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** A 720 x 1280 phone. */
    static final String QUALIFIERS = "w360dp-h640dp-xhdpi";
    /** The sample account (stubs/server/data/users.json) that logged in on an earlier run. */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "123456";
    /** How long one screen may take to get its data, at most. */
    private static final long SETTLE_MAX_MS = 10000;
    /** A screen is settled when the main looper has had no new work for this long. */
    private static final long QUIET_MS = 800;

    /** One screen reached: its name and the texts it shows. */
    public static class Screen {
        public final String name;
        public final List<String> texts;

        Screen(String name, List<String> texts) {
            this.name = name;
            this.texts = texts;
        }

        public boolean shows(String text) {
            for (String t : texts) {
                if (t.contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }

    public StubServer server;
    public ChatServer chat;
    public final List<Screen> screens = new ArrayList<Screen>();
    public Activity current;
    private ActivityController<? extends Activity> controller;
    private final List<Dialog> seenDialogs = new ArrayList<Dialog>();
    private final StringBuilder report = new StringBuilder();
    private File screenDir;
    private int toastsSeen;
    private int serviceIds;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        try {
            run(dir);
        } finally {
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "start.txt")), StandardCharsets.UTF_8);
            try {
                out.write(report.toString());
            } finally {
                out.close();
            }
        }
    }

    @After
    public void stopServers() {
        if (server != null) {
            server.stop();
        }
        if (chat != null) {
            chat.stop();
        }
    }

    /**
     * The whole start. screenDir null: no PNGs. Ends with MainActivity showing the mine tab.
     */
    public void run(File screenDir) throws Exception {
        this.screenDir = screenDir;
        if (screenDir != null) {
            File[] old = screenDir.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
            screenDir.mkdirs();
        }
        startServers();
        returningUser();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        launch(SplashActivity.class, launcher);
        show(name(current));
        while (!(current instanceof MainActivity)) {
            Intent next = awaitStartedActivity();
            if (next == null) {
                throw new AssertionError(name(current) + " started no activity; the start ends here");
            }
            launch(activityClass(next), next);
            show(current instanceof MainActivity ? name(current) + "-home" : name(current));
            if (current instanceof UserGuideActivity) {
                leaveGuide();
            }
        }
        closeDialogs();
        tab(R.id.tab_bottombar_find, "find");
        tab(R.id.tab_bottombar_forum, "forum");
        tab(R.id.tab_bottombar_mine, "mine");
    }

    /** The backend and chat replacements on free ports of 127.0.0.1; the app is pointed at them. */
    public void startServers() throws IOException {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        chat = ChatServer.start(0);
        System.setProperty("im.host", "127.0.0.1");
        System.setProperty("im.port", String.valueOf(chat.port()));
        log("backend replacement " + server.baseUrl() + ", chat replacement 127.0.0.1:" + chat.port());
    }

    /**
     * What an earlier run left behind: the guide seen, location and storage permissions granted,
     * and the account logged in through the login method and stored the way the app stores a
     * login (user, name and password).
     */
    private void returningUser() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Replies replies = new Replies();
        HttpHelper.send(null, app, "", HttpConfig.RequestMode.SOAP, false,
                new Param("login").add("username", USER).add("password", PASSWORD).getParams(),
                LoginBean.class, true, 1281, replies);
        NetStatus status = (NetStatus) replies.await().obj;
        if (!"500".equals(status.info) || status.object == null) {
            throw new AssertionError("login of " + USER + " failed: " + status.info + " " + status.json);
        }
        LoginBean user = (LoginBean) status.object;
        PreferenceUtils users = app.getUserPreference(app);
        users.saveObject(user, "APP_USER_KEY");
        users.put("APP_USER_NAME_KEY", USER);
        users.put("APP_USER_PASSWORD_KEY", PASSWORD);
        app.getSplashPreference(app).putBoolean(app.getDeviceIdString() + "_first_open", false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        log("stored login: " + USER + " (user " + user.id + ")");
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Finishes off the current activity if it called finish(), then starts the next one. */
    private void launch(Class<? extends Activity> cls, Intent intent) {
        if (controller != null && current.isFinishing()) {
            controller.pause().stop().destroy();
        } else if (controller != null) {
            controller.pause().stop();
        }
        controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
    }

    /** Runs the looper (and the services the app starts) until an activity start is asked for. */
    private Intent awaitStartedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + SETTLE_MAX_MS;
        while (System.currentTimeMillis() < end) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper in real time until it has been quiet for QUIET_MS. */
    public void settle() {
        long start = System.currentTimeMillis();
        long lastWork = start;
        while (System.currentTimeMillis() - lastWork < QUIET_MS
                && System.currentTimeMillis() - start < SETTLE_MAX_MS) {
            if (step()) {
                lastWork = System.currentTimeMillis();
            }
        }
    }

    /**
     * One slice: runs what is due on the main looper, moves its clock 50 ms on, starts the
     * services asked for, and waits 50 ms for the servers. True when there was work.
     */
    private boolean step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean work = !looper.isIdle();
        looper.idleFor(Duration.ofMillis(50));
        work |= startServices();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return work;
    }

    /**
     * Services started by the app are created and given their start command, as Android does: one
     * instance per service, created on its first start and again only after it was stopped.
     */
    @SuppressWarnings("unchecked")
    private boolean startServices() {
        Application app = RuntimeEnvironment.getApplication();
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null || shadowOf(running.get()).isStoppedBySelf()) {
                try {
                    running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, running);
                log("service started: " + name.substring(name.lastIndexOf('.') + 1));
            }
            running.withIntent(intent).startCommand(0, ++serviceIds);
        }
        return any;
    }

    /** The guide's last page, then its go button (a first run only). */
    private void leaveGuide() {
        ViewPager pager = (ViewPager) current.findViewById(R.id.pager);
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        }
        current.findViewById(R.id.go_rbtn).performClick();
    }

    /** A tap on a tab of the bottom bar, then its screen. */
    public void tab(int id, String name) throws IOException {
        current.findViewById(id).performClick();
        show(name(current) + "-" + name);
        closeDialogs();
    }

    /** Dialogs that came up over the activity: each is shown as a screen, then closed. */
    private void closeDialogs() throws IOException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !seenDialogs.contains(dialog)) {
                seenDialogs.add(dialog);
                show(name(current) + "-" + dialog.getClass().getSimpleName(), dialog);
                View close = closeButton(dialog.getWindow().getDecorView());
                if (close != null) {
                    close.performClick();
                } else {
                    dialog.dismiss();
                }
                settle();
            }
        }
    }

    /** The visible clickable view whose id names a close or cancel button. */
    private View closeButton(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isClickable() && view.getId() != View.NO_ID) {
            String id = view.getResources().getResourceEntryName(view.getId());
            if (id.contains("close") || id.contains("cancel")) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = closeButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private void show(String name) throws IOException {
        show(name, null);
    }

    /**
     * Prints the screen now shown, the activity or the dialog over it, with its texts, and saves
     * its PNG.
     */
    private void show(String name, Dialog dialog) throws IOException {
        settle();
        List<String> texts = new ArrayList<String>();
        View decor = current.getWindow().getDecorView();
        collectTexts(dialog != null ? dialog.getWindow().getDecorView() : decor, texts, true);
        Screen screen = new Screen(name, texts);
        screens.add(screen);
        String number = String.format("%02d", screens.size());
        log("");
        log("== " + number + " " + name + " ==");
        for (String text : texts) {
            log("  " + text);
        }
        while (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            log("  toast: " + (toast.getView() != null ? textsOf(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        if (screenDir != null) {
            File png = new File(screenDir, number + "-" + name + ".png");
            OutputStream out = new FileOutputStream(png);
            try {
                screenshot(decor, dialog).compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            log("  [" + png.getPath() + "]");
        }
    }

    /** The activity's window, and the dialog's over it (dimmed behind, centred) when there is one. */
    private static Bitmap screenshot(View decor, Dialog dialog) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * The texts of the visible TextViews in view-tree order; onScreen: only those shown in the
     * window (a toast's view is in none).
     */
    private static void collectTexts(View view, List<String> texts, boolean onScreen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (!onScreen || view.isShown() && view.getGlobalVisibleRect(new Rect()))) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts, onScreen);
            }
        }
    }

    private static String textsOf(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts, false);
        return String.join(" | ", texts);
    }

    private void log(String line) {
        System.out.println(line);
        report.append(line).append('\n');
    }
}
