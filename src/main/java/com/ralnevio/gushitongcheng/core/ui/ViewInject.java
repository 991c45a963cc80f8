package com.ralnevio.gushitongcheng.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.ralnevio.gushitongcheng.core.widget.App;

import java.lang.reflect.Field;

/**
 * View helpers: binds the fields marked with BindView and shows toasts. A toast asked for off the
 * main thread is posted to it.
 */
public class ViewInject {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Finds every BindView field declared by the object's class in root and assigns it. Views whose
     * annotation has click set get listener as their click listener.
     */
    public static void initBindView(Object target, View root, View.OnClickListener listener) {
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            View view = root.findViewById(bindView.id());
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot bind " + field.getName() + " to "
                        + view, e);
            }
            if (bindView.click() && view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void toast(String msg) {
        toast(App.getContext(), msg);
    }

    public static void toast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(String msg) {
        show(App.getContext(), msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
