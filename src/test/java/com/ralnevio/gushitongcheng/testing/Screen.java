package com.ralnevio.gushitongcheng.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
        waitFor("\"" + part + "\" on " + activity.getClass().getSimpleName(), () -> text(activity, part) != null);
        return text(activity, part);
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

    /** Taps the text (a button) in the dialog shown last. */
    public static void tapInDialog(String part) {
        waitFor("a dialog with \"" + part + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && text(dialog.getWindow().getDecorView(), part) != null;
        });
        tap(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), part));
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
