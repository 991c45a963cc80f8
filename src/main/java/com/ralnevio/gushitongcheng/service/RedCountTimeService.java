package com.ralnevio.gushitongcheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.MemoryCache;

import java.util.HashMap;
import java.util.Iterator;

public class RedCountTimeService extends Service {

    private Intent countTimeIntent;
    private RedCountTask countTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        countTimeIntent = new Intent("chance.app.count.time.broadcast");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryCache.remove("CAHCE_RED_COUNT");
        if(countTask != null){
            countTask.setRunning(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (countTask == null || !countTask.running) {
            countTask = new RedCountTask();
            countTask.start();
        }
        return START_REDELIVER_INTENT;
    }

    class RedCountTask extends Thread {

        private volatile boolean running;

        public RedCountTask() {
            running = true;
        }

        public void setRunning(boolean b) {
            this.running = b;
        }

        @Override
        public void run() {
            while (running) {
                HashMap<String ,Integer> map = BaseApplication.getInstance().integerCache;
                Iterator iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Integer value = map.get(key);
                    final Integer newValue = value.intValue() - 1;
                    synchronized (map) {
                        if (newValue == 0) {
                            iterator.remove();
                        }else {
                            map.put(key, newValue);
                        }
                    }
                }
                try {
                     sendBroadcast(countTimeIntent);
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
