package com.ralnevio.gushitongcheng.service;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.utils.LBSUtils;
import com.ralnevio.gushitongcheng.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPostService extends Service{

    private final long postIntervalMs = 60 * 1000;
    private String usedId;
    private boolean stopService;

    private LocalBroadcastManager broadcastManager;

    public LocationPostService() {
        postHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                NetStatus ns = (NetStatus) msg.obj;
                switch (ns.reponseTag) {
                case 17:
                    if("500".equals(ns.info)) {
                        String msgInfo = null;
                        try {
                            JSONObject json = new JSONObject(ns.json);
                            msgInfo = json.getString("msg");
                            OLog.d("TAG", "msgInfo: "+msgInfo);
                        } catch (JSONException e) {
                            OLog.error("TAG","address post location is error!!!");
                        }
                    }

                break;
                }
            }
        };
    }

    private Handler postHandler;
    private Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            if (Util.isNetworkAvailable(getApplicationContext())) {
                postLocation();
            postHandler.postDelayed(this, postIntervalMs);
            }
        }
    };

    private BroadcastReceiver locationActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("csl.delivery.post.location.action")) {
                stopService = intent.getBooleanExtra("stop_service", false);
                usedId = intent.getStringExtra("used_id");
                if (stopService) {
                    stopSelf();
                }
            }
        }
    };

    private void postLocation() {
        if (!StringUtils.isEmpty(usedId)) {
            boolean hasPermission = true;
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }

            if (hasPermission) {
                LBSUtils.requestLocation(this, new LBSUtils.LocationCallback() {
                    @Override
                    public void onLocationReceived(AMapLocation aMapLocation) {
                        CommonRequestHelper.locationPost(getApplicationContext(), usedId,
                            aMapLocation.getLatitude() + "",
                            aMapLocation.getLongitude() + "", postHandler);
                    }

                    @Override
                    public void onLocationFailed() {

                    }
                });
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("csl.delivery.post.location.action");
        broadcastManager.registerReceiver(locationActionReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        postHandler.removeCallbacksAndMessages(null);
        broadcastManager.unregisterReceiver(locationActionReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            usedId = intent.getStringExtra("used_id");
            stopService = intent.getBooleanExtra("stop_service", false);
            // schedule the periodic location post
            postHandler.postDelayed(postRunnable, postIntervalMs);
        }
    return super.onStartCommand(intent, flags, startId);
    }

}
