package com.ralnevio.gushitongcheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class RegistJPushTagService extends Service {


    private Handler messageHandler;

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String tag, Set<String> alias) {
            switch (code) {
                case 0:
                    // 成功
                    stopSelf();
                    break;
                case 6002:
                    // 失败
                    // 延迟 30 秒来调用 Handler 设置别名
                    messageHandler.sendMessageDelayed(
                            messageHandler.obtainMessage(1002, alias),
                            1000 * 30);
                    break;
            }
        }

    };

    public RegistJPushTagService() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1002:
                        // 调用 JPush 接口来设置别名
                        JPushInterface.setAliasAndTags(getApplicationContext(), null,
                                (Set<String>) msg.obj,
                                aliasCallback);
                        break;
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Set<String> tags = new LinkedHashSet<String>();
        tags.add("chapp1");
        tags.add("chapp2");
        tags.add("chapp3");
        tags.add("chapp4");
        tags.add("chapp5");
        tags.add("chapp6");
        tags.add("chapp7");
        tags.add("chapp8");
        tags.add("chapp9");
        tags.add("chapp10");
        JPushInterface.setAliasAndTags(getApplicationContext(), null, tags,
                aliasCallback);

        return super.onStartCommand(intent, flags, startId);
    }
}
