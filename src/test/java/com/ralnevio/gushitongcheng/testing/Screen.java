package com.ralnevio.gushitongcheng.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What a user sees and taps on a screen: waiting for replies to show, finding a text, tapping it.
 */
public final class Screen {
    private Screen() {
    }

    /** Runs the main looper (its clock moving on) until the check holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 10 s: " + what);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Waits until the activity shows a text containing part, and returns its view. */
    public static TextView waitForText(Activity activity, String part) {
        try {
            waitFor("\"" + part + "\" on " + activity.getClass().getSimpleName(), () -> text(activity, part) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown(activity.getWindow().getDecorView(), new StringBuilder()));
        }
        return text(activity, part);
    }

    /**
     * Waits for the text like waitForText, scrolling the activity's lists through their rows the way
     * a user looks for a row further down.
     */
    public static TextView scrollToText(Activity activity, String part) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            TextView found = text(activity, part);
            if (found != null) {
                return found;
            }
            List<View> lists = new ArrayList<>();
            Listed.lists(activity.getWindow().getDecorView(), lists);
            for (View list : lists) {
                int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                        : ((AdapterView<?>) list).getCount();
                for (int i = 0; i < count; i++) {
                    if (list instanceof RecyclerView) {
                        ((RecyclerView) list).scrollToPosition(i);
                    } else {
                        ((AdapterView<?>) list).setSelection(i);
                    }
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    found = text(activity, part);
                    if (found != null) {
                        return found;
                    }
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within 10 s: \"" + part + "\" on " + activity.getClass().getSimpleName()
                        + "; shown: " + shown(activity.getWindow().getDecorView(), new StringBuilder()));
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static StringBuilder shown(View view, StringBuilder out) {
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                out.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                out.append("{list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append(", ")
                        .append(view.getHeight()).append("px high}");
            } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                out.append("{list of ").append(((AdapterView<?>) view).getCount()).append(", ")
                        .append(view.getHeight()).append("px high}");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shown(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** The first shown TextView of the activity whose text contains part, or null. */
    public static TextView text(Activity activity, String part) {
        return text(activity.getWindow().getDecorView(), part);
    }

    public static TextView text(View view, String part) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what a user taps to reach the shown text: the view itself, its nearest clickable parent or its list row. */
    public static void tap(View view) {
        View current = view;
        while (current != null) {
            if (current.hasOnClickListeners()) {
                current.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
            if (current.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) current.getParent();
                int position = list.getPositionForView(current);
                list.performItemClick(current, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        throw new AssertionError("nothing to tap around " + view);
    }

    public static void tapText(Activity activity, String part) {
        tap(waitForText(activity, part));
    }

    /** The view with this id in the row (or other nearest enclosing group) of the given view. */
    public static View inRowOf(View view, int id) {
        View current = view;
        while (current != null) {
            View found = current.findViewById(id);
            if (found != null) {
                return found;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        throw new AssertionError("no view " + id + " around " + view);
    }

    /** Taps the button of the dialog shown last whose text is exactly label. */
    public static void tapInDialog(String label) {
        waitFor("a dialog with \"" + label + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && exact(dialog.getWindow().getDecorView(), label) != null;
        });
        tap(exact(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    private static TextView exact(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(label)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = exact(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Waits, at most five seconds, until no worker thread is running the app's code (a request or an
     * image load still on its way), so that what it posts to the main looper lands in this test and
     * not in the next one's start. Called before a test stops its backend.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        while (appWorkerRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean appWorkerRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.ralnevio.gushitongcheng.")
                        && !frame.getClassName().startsWith("com.ralnevio.gushitongcheng.core.im.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The right-hand control of the activity's title bar (a confirm mark or a "…" menu). */
    public static View titleBarRight(Activity activity) {
        return right(activity.findViewById(R.id.public_title_bar));
    }

    private static View right(View view) {
        if (view.hasOnClickListeners() && view.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = right(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the home tab and taps its shortcut tile titled title; returns the intent the tile started. */
    public static Intent homeTile(String title) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View grid = inRowOf(scrollToText(main, title), R.id.x5_no_use_home_fragment_gridview);
        tap(text(grid, title));
        return nextStarted();
    }

    /** The page a WebViewActivity started with this intent loads, as the server sends it. */
    public static String page(Intent open) throws IOException {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.web_view_wv)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The first TextView under view (shown or not) whose text is exactly text, or null. */
    public static TextView exactly(View view, String text) {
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

    /** The user allows the location and storage the map screens ask for, and the device has a GPS fix here. */
    public static void deviceAt(double latitude, double longitude) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).simulateLocation(here);
    }
}
