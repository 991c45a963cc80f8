package com.ralnevio.gushitongcheng.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ralnevio.gushitongcheng.core.widget.App;

/**
 * Facts about the device and the installed app.
 */
public class SystemTool {

    /**
     * The device's Android id, which stays the same for this app on this device; "" when the
     * system gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The id the chat server knows this phone by: the device id of getDeviceId.
     */
    public static String getSystemInfo() {
        return getDeviceId(App.getContext());
    }

    /**
     * The versionName of the installed app, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
