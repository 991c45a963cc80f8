/*
 * A stand-in for ShareSDK of ShareSDK (cn.sharesdk.framework): there is nothing to start or stop.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static void stopSDK(Context context) {
    }
}
