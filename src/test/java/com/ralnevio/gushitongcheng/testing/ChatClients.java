package com.ralnevio.gushitongcheng.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.NettyClient;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * NettyClient keeps one instance a process: a chat test starts the app from a fresh one, and keeps
 * what the chat service reports (replies and online messages) in received.
 */
public final class ChatClients {
    private ChatClients() {
    }

    public static void freshClientReportingTo(final List<Serializable> received) throws ReflectiveOperationException {
        Field instance = NettyClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        IntentFilter filter = new IntentFilter("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        filter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getSerializableExtra("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA"));
            }
        }, filter);
    }
}
