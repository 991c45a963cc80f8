package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource. A new toast replaces the one still showing, so
 * quick repeated taps don't queue up a row of toasts.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getText(resId));
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }
}
