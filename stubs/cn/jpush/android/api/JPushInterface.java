/*
 * A stand-in for JPushInterface of the JPush SDK (cn.jpush.android.api): push without a push
 * service (the SDK needs its native core and servers). No message ever arrives; the broadcast
 * actions and extras a push receiver matches are the app's own strings. setAliasAndTags answers
 * done (0) on the main looper; the other calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "com.ralnevio.gushitongcheng.push.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "com.ralnevio.gushitongcheng.push.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.ralnevio.gushitongcheng.push.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.ralnevio.gushitongcheng.push.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "com.ralnevio.gushitongcheng.push.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "com.ralnevio.gushitongcheng.push.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "com.ralnevio.gushitongcheng.push.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "com.ralnevio.gushitongcheng.push.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "com.ralnevio.gushitongcheng.push.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "com.ralnevio.gushitongcheng.push.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "com.ralnevio.gushitongcheng.push.CONNECTION_CHANGE";

    /** The SDK's "done" answer to setAliasAndTags. */
    private static final int RESULT_OK = 0;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(RESULT_OK, alias, tags);
                }
            });
        }
    }
}
