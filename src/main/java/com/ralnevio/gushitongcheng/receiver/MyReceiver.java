package com.ralnevio.gushitongcheng.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralnevio.gushitongcheng.SplashActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.utils.PlaySoundPool;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "收到的Registration Id!!!!!!!!!" + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            try {
                PreferenceUtils preferenceUtils = new PreferenceUtils(context, "APP_SPLASH_INFO");
                int tempMsgCount = (int) preferenceUtils.getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
                if (tempMsgCount > 0) {
                    tempMsgCount++;
                    preferenceUtils.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", tempMsgCount);
                }else {
                    preferenceUtils.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", 1);
                }
            } catch (Exception e) {
            }

            Intent countIntent = new Intent("com.ralnevio.gushitongcheng.MSG_ACTION_JPUSH");
            LocalBroadcastManager.getInstance(context).sendBroadcast(countIntent);


            String temp = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String tempMapping = null;
            if(!StringUtils.isEmpty(temp) && temp.startsWith("{")) {
                try {
                    tempMapping = new JSONObject(temp).optString("mapping");
                } catch (JSONException e) {

                }
            }

            if(!StringUtils.isEmpty(tempMapping)) {
                AppShortcutEntity.Mapping mapping =  new Gson().fromJson(tempMapping, AppShortcutEntity.Mapping.class);
                if(mapping.getParent_id() != null && !mapping.getParent_id().isEmpty() && mapping.getParent_id().get(0) == 0) {
                    PlaySoundPool.getInstance(BaseApplication.getInstance()).playSound(2);
                }
            }

        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            try {
                PreferenceUtils preferenceUtils = new PreferenceUtils(context, "APP_SPLASH_INFO");
                int tempMsgCount = (int) preferenceUtils.getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
                if (tempMsgCount > 0) {
                    tempMsgCount--;
                    preferenceUtils.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", tempMsgCount);
                }else {
                    preferenceUtils.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", 0);
                }
            } catch (Exception e) {
            }
            String temp = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String tempMapping = null;
            if(!StringUtils.isEmpty(temp) && temp.startsWith("{")) {
                try {
                    tempMapping = new JSONObject(temp).optString("mapping");
                } catch (JSONException e) {

                }
            }

            Log.d("test", temp);
            Activity tempActivity = null;
            try {
                tempActivity = OActivityStack.create().topActivity();
            } catch (Exception e) {
            }
            if(tempActivity == null) {
                Intent i = new Intent(context, SplashActivity.class);
                if(!StringUtils.isEmpty(tempMapping)) {
                    i.putExtra("INTENT_JPUSH_EXTRA_KEY", tempMapping);
                    i.putExtra("from", 1);
                }else {
                    i.putExtra("type", 1);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return ;
            }


            if(!StringUtils.isEmpty(tempMapping)) {
                AppShortcutEntity.Mapping mapping =  new Gson().fromJson(tempMapping, AppShortcutEntity.Mapping.class);
                mapping.setFrom(1);
                MappingUtils.openMapping(context, mapping);
            }else {
                intent.setClass(context, ChatMsgMainActivity.class);
                intent.putExtra("type", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
        else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        }else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE,false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        }
        else if("com.ralnevio.gushitongcheng.MSG_ACTION_CLICK".equals(intent.getAction())) {
            Activity tempActivity = null;
            try {
                tempActivity = OActivityStack.create().topActivity();
            } catch (Exception e) {
            }
            ChatMsgEntity tempMsg = (ChatMsgEntity)intent.getExtras().getSerializable("obj");
            String mapping = tempMsg.getMapping();
            if(tempActivity == null) {
                Intent i = new Intent(context, SplashActivity.class);
                if(!StringUtils.isEmpty(mapping)) {
                    i.putExtra("INTENT_JPUSH_EXTRA_KEY",tempMsg.getMapping());
                }else {
                    i.putExtra("type", 0);
                }
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return ;
            }

            if(!StringUtils.isEmpty(mapping)) {
                AppShortcutEntity.Mapping mappingBean =  new Gson().fromJson(mapping, AppShortcutEntity.Mapping.class);
                mappingBean.setFrom(1);
                MappingUtils.openMapping(context, mappingBean);
            }else {
                intent.setClass(context, ChatMsgMainActivity.class);
                intent.putExtra("type",0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void handleCustomMessage(Context context,Bundle bundle) {
    }


}
