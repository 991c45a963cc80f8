package com.ralnevio.gushitongcheng.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.receiver.MyReceiver;

/**
 * The status bar notification of a chat message that arrives while the chat screens are not in
 * front. It shows the sender and the text; a tap sends the message ("obj") to MyReceiver
 * (MSG_ACTION_CLICK), which opens its mapping or the message list on its chat tab.
 * Each sender has one notification, replaced by the sender's next message.
 */
public class NotifyUtils {
    private static final String CHANNEL_ID = "chat_message";
    private static NotifyUtils instance;

    private final NotificationManager manager;

    private NotifyUtils(Context context) {
        manager = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static synchronized NotifyUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyUtils(context);
        }
        return instance;
    }

    public void showNotification(Context context, ChatMsgEntity msg) {
        if (manager == null || msg == null) {
            return;
        }
        Intent intent = new Intent("com.ralnevio.gushitongcheng.MSG_ACTION_CLICK");
        intent.setClass(context, MyReceiver.class);
        intent.putExtra("obj", msg);
        String sender = msg.getSenderId();
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, sender == null ? 0 : sender.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = TextUtils.isEmpty(msg.getSenderName()) ? "新消息" : msg.getSenderName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_app)
                .setContentTitle(title)
                .setContentText(msg.getContent())
                .setWhen(msg.getTime() > 0 ? msg.getTime() : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(sender == null ? 0 : sender.hashCode(), builder.build());
    }
}
