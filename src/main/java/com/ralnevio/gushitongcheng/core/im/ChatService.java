/*
 * Android service that owns the long-lived TCP client and turns broadcasts into server commands.
 * onCreate registers one receiver for system connectivity changes and, through
 * LocalBroadcastManager, for send, join and logout actions, and each onStartCommand asks the
 * shared NettyClient to connect. The receiver only translates intents into Handler messages keyed
 * by a what code, and the Handler does the network work on the main looper, since it is built
 * while the service object is constructed. Code 4 sends a chat, 5 reconnects when a user is
 * stored, 6 joins and 7 logs out.
 */
package com.ralnevio.gushitongcheng.core.im;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.NetUtil;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;

import java.lang.reflect.Method;

/**
 * 长连接后台服务
 */

public class ChatService extends Service {

    private static final String logTag=ChatService.class.getSimpleName();
    //反射查找前台服务方法所用的参数类型
    private static final Class[] startForegroundSignature=new Class[]{
            int.class,Notification.class};
    private static final Class[] stopForegroundSignature=new Class[]{
            boolean.class};
    private PreferenceUtils preferenceUtils=null;
    /**
     * Argument holders sized to match the two signatures: two slots for startForeground and one
     * for stopForeground.
     */
    private Object[] startForegroundArgs=new Object[2];
    private Object[] stopForegroundArgs=new Object[1];
    /**
     * Filled by initForegroundMethods, and null when the running platform does not expose the
     * method.
     */
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    //长连接TCP 的核心，与服务器进行交互
    private NettyClient nettyClient;
    /**
     * Binder with no methods, so binding only hands back this handle and exposes no calls to the
     * client.
     */
    private MyBinder binder=new MyBinder();

    public class MyBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        OLog.info(logTag, "onCreate");
        initForegroundMethods();
        // Must run before any onStartCommand, which dereferences the nettyClient created here, and
        // before any broadcast can reach msgReceiver.
        initComponents();
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same receiver was registered twice, once globally and once on the local manager, so
        // both registrations are removed.
        unregisterReceiver(msgReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        // Shutdown is announced with a global broadcast, not a local one, so receivers registered
        // with the system context also get it.
        sendDestroyBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OLog.info(logTag, "onStartCommand");

        // Runs on every start request, not only the first, because onCreate only prepares the
        // client and never connects it.
        nettyClient.connect();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 得到用于兼容当前android版本的方法
     */

    @SuppressWarnings("rawtypes")

    private void initForegroundMethods() {
        try {
            // getMethod searches public methods, including inherited ones, so these resolve
            // Service.startForeground(int, Notification) and Service.stopForeground(boolean).
            startForegroundMethod=ChatService.class.getMethod("startForeground",startForegroundSignature);
            stopForegroundMethod=ChatService.class.getMethod("stopForeground",stopForegroundSignature);

        } catch (NoSuchMethodException e) {
            // Both are cleared together, so they are never left half set when only the second
            // lookup fails.
            stopForegroundMethod=null;
            startForegroundMethod=null;
        }

        Notification notification=new Notification();

    }


    private void initComponents() {
        // Same preference file and key that the handler reads later to decide whether a user is
        // logged in.
        preferenceUtils=new PreferenceUtils(this, "APP_USER_INFO");
        nettyClient=NettyClient.getInstance(this);
        //广播器用于处理网络变化与消息发送
        IntentFilter filter=new IntentFilter();
        // Connectivity changes come from the system, so this filter goes to
        // Context.registerReceiver rather than the local manager.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(msgReceiver,filter);
        //发送消息的广播：只收本应用内的本地广播(IMManager)，其他应用发不进来
        filter=new IntentFilter();
        filter.addAction("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG");
        filter.addAction("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_JOIN");
        filter.addAction("com.ralnevio.gushitongcheng.merchant.SOCKET_SEND_MSG_LOGOUT");
        // The same receiver instance serves both filters; onReceive tells the sources apart only
        // by action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,filter);
    }

    private void sendDestroyBroadcast() {
        Intent intent=new Intent("com.ralnevio.gushitongcheng.service.destory");
        sendBroadcast(intent);
    }

    /*消息处理器*/
    private Handler messageHandler=new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // These what codes are private to this service: the receiver posts them and only this
            // Handler reads them.
            if (msg.what==2) {

            } else if (msg.what==3) {

            } else if (msg.what==4) {
                SendMsgReq req= (SendMsgReq) msg.obj;
                ChatMsgEntity entity=req.getMessage();
                // The message's userId serves as both the header user and the recipient id; a
                // non-numeric id makes Long.parseLong throw NumberFormatException.
                long targetId =Long.parseLong(entity.getUserId());
                // The header carries command CHAT and the request's client type; it is embedded in
                // the ChatData and also passed separately to sendChatMessage.
                ProtoBasis.Instruction.Builder header=ProtoBasis.Instruction.newBuilder().setCommand(ProtoBasis.eCommand.CHAT).setUserId(targetId).setClientType(req.getClientType());
                ProtoPlayer.ChatData.Builder requestBuilder=ProtoPlayer.ChatData.newBuilder();
                requestBuilder.setInstruction(header);
                requestBuilder.setChatObject(ProtoBasis.eChatObject.CHT_PLAYER);
                requestBuilder.setContent(entity.getContent());
                requestBuilder.setRecverId(targetId);
                requestBuilder.setRecverName(entity.getRecverName());
                requestBuilder.setSenderId(Long.parseLong(entity.getSenderId()));
                requestBuilder.setSenderName(entity.getSenderName());
                requestBuilder.setTime(entity.getTime());
                requestBuilder.setMsgKey(entity.getMsgKey());
                // The recipient icon is optional, and generated protobuf setters reject null, so
                // it is set only when non-empty.
                if(!StringUtils.isEmpty(entity.getRecverIcon())) {
                    requestBuilder.setRecverIcon(entity.getRecverIcon());
                }
                nettyClient.sendChatMessage(header.build(),requestBuilder.build());

            } else if (msg.what==5) {
                LoginBean user= (LoginBean) preferenceUtils.getObject("APP_USER_KEY");
                // Reconnects only when a login is stored; closing first drops any stale channel,
                // so connect starts from a fresh one after the network returns.
                if (user!=null) {
                    nettyClient.closeConnection();
                    nettyClient.connect();
                }

            } else if (msg.what==6) {
                LoginBean user= (LoginBean) preferenceUtils.getObject("APP_USER_KEY");
                if (user!=null) {
                    // The join broadcast carries no extras, so the user id comes from the stored
                    // login, parsed as a long.
                    nettyClient.sendJoin(Long.parseLong(user.id),Constant.CLIENT_TYPE, BaseApplication.getInstance().getSystemInfo());
                    OLog.info(logTag,"已登陆,加入系统");
                }

            } else if (msg.what==7) {
                BaseMsgReq req= (BaseMsgReq) msg.obj;
                // Parsed as an int, unlike the long used for chat, so an id outside int range,
                // e.g. 3000000000, throws NumberFormatException.
                int targetId=Integer.parseInt(req.getUserId());
                nettyClient.sendLogout(targetId,Constant.CLIENT_TYPE);
            }
        }
    };

    /*
    * 网络变化广播 与 消息发送广播
    * */


    private final BroadcastReceiver msgReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                OLog.info(logTag,"网络发生了变化");
                // Every connectivity change that leaves a usable network posts code 5, so
                // switching between networks also forces a reconnect.
                if (NetUtil.isNetworkAvailable(context)) {
                    OLog.info(logTag,"网络连接");
                    messageHandler.sendEmptyMessage(5);
                } else {
                    OLog.info(logTag,"网络断开");
                    messageHandler.sendEmptyMessage(3);
                }
            } else if ("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG".equals(action)) {
                Bundle extras=intent.getExtras();
                // The extra must hold a SendMsgReq; if the bundle or the extra is missing, the
                // toString call below throws NullPointerException.
                SendMsgReq req= (SendMsgReq)
                        extras.getSerializable("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_DATA");
                OLog.info(logTag,"广播消息"+req.toString());
                android.os.Message msg=messageHandler.obtainMessage();
                msg.what=4;
                msg.obj=req;
                messageHandler.sendMessage(msg);

            } else if ("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_JOIN".equals(action)) {

                android.os.Message msg=messageHandler.obtainMessage();
                msg.what=6;
                messageHandler.sendMessage(msg);//加入系统和连接在一起

            }  else if ("com.ralnevio.gushitongcheng.merchant.SOCKET_SEND_MSG_LOGOUT".equals(action)){
                Bundle extras=intent.getExtras();
                // Logout carries a BaseMsgReq whose constructor captured the user id on the
                // sending side before the broadcast.
                BaseMsgReq req= (BaseMsgReq)extras.getSerializable("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_DATA");
                android.os.Message msg=messageHandler.obtainMessage();
                msg.what=7;
                msg.obj=req;
                messageHandler.sendMessage(msg);
            }
        }
    };
}
