/*
 * Netty 3 handler at the end of the pipeline that logs channel lifecycle events, decodes Cocoon
 * frames into protobuf messages by command, and fans the results out as local broadcasts.
 * Acknowledgements for JOIN, HEARTBEAT, UPDATA_Actor_LBS and CHAT become a CommonResp on
 * MSG_ACTION_RESP, and CHAT also marks the sent row successful by msgKey. Pushed messages, one at
 * a time (PUSH_CHAT_CONTENT) or in a batch (PUSH_MESSAGE), become ChatMsgEntity objects that may
 * raise a winning dialog or a notification, are stored in both chat tables and are broadcast as
 * OnLineResp or OffLineResp. A caught exception marks pending sends as failed, closes the channel
 * and schedules a reconnect, and UI work is moved off Netty's I/O threads.
 */
package com.ralnevio.gushitongcheng.core.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.manager.OActivity;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgContentType;
import com.ralnevio.gushitongcheng.enums.IMMsgFlag;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;
import com.ralnevio.gushitongcheng.utils.NotifyUtils;
import com.ralnevio.gushitongcheng.utils.PlaySoundPool;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ChildChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.WriteCompletionEvent;

/**
 * 通信处理器
 */

public class ClientHandler extends SimpleChannelHandler {
    /**
     * Bound to the main looper, so work posted here from a Netty thread, such as sound playback,
     * runs on the UI thread.
     */
    Looper mainLooper=Looper.getMainLooper();
    Handler mainHandler=new Handler(mainLooper);

    /**
     * The lifecycle overrides below only log and defer to SimpleChannelHandler, which passes each
     * event on along the pipeline; removing a super call would stop that event here.
     */
    @Override
    public void bindRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "bindRequested");
        super.bindRequested(ctx, e);
    }

    @Override
    public void channelBound(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "channelBound");
        super.channelBound(ctx, e);
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        OLog.info("ClientHandler", "channelClosed");

    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        OLog.info("ClientHandler", "channelConnected");
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        OLog.info("ClientHandler", "channelDisconnected");

    }

    @Override
    public void channelInterestChanged(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "channelInterestChanged");
        super.channelInterestChanged(ctx, e);
    }

    @Override
    public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelOpen(ctx, e);
        OLog.info("ClientHandler", "channelOpen");
    }

    @Override
    public void channelUnbound(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "channelUnbound");
        super.channelUnbound(ctx, e);
    }

    @Override
    public void childChannelClosed(ChannelHandlerContext ctx, ChildChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "childChannelClosed");
        super.childChannelClosed(ctx, e);
    }

    @Override
    public void childChannelOpen(ChannelHandlerContext ctx, ChildChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "childChannelOpen");
        super.childChannelOpen(ctx, e);
    }

    @Override
    public void closeRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "closeRequested");
        super.closeRequested(ctx, e);
    }

    @Override
    public void connectRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "connectRequested");
        super.connectRequested(ctx, e);
    }

    @Override
    public void disconnectRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "disconnectRequested");
        super.disconnectRequested(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        OLog.info("ClientHandler", "exceptionCaught=" + e.getCause());
        //通信出现异常，重连服务器
        ChatMsgDB.getInstance(BaseApplication.getInstance()).updateSendStatusToFailure();
        // The broken channel is closed before the reconnect is scheduled, so the next attempt does
        // not start while it is still open.
        ctx.getChannel().close();
        NettyClient nettyClient = NettyClient.getInstance(BaseApplication.getInstance());
        nettyClient.scheduleReconnect();
    }

    @Override
    public void handleDownstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
        // SimpleChannelHandler's handleDownstream and handleUpstream dispatch to the typed methods
        // in this class, so each event logs once by type and once here, after dispatch.
        super.handleDownstream(ctx, e);
        OLog.info("ClientHandler", "handleDownstream");
    }

    @Override
    public void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
        super.handleUpstream(ctx, e);
        OLog.info("ClientHandler", "handleUpstream");
    }

    @Override
    public void messageReceived(ChannelHandlerContext context, MessageEvent e) throws Exception {
        // super.messageReceived already sends the event on upstream before this handler inspects
        // it.
        super.messageReceived(context, e);
        OLog.info("ClientHandler", "messageReceived");
        System.out.println("some message received by thread[" + Thread.currentThread() + "].");
        if (!(e.getMessage() instanceof Cocoon)) {
            /**不是自己的,，让出通道*/
            Log.d("ClientHandler", "it isnt my type");
            context.sendUpstream(e);
        } else {
            final Cocoon request = (Cocoon) e.getMessage();

            // forNumber returns null for a code that has no enum constant, and such frames are
            // dropped without any broadcast.
            ProtoBasis.eCommand command = ProtoBasis.eCommand.forNumber(request.command);
            OLog.info("ClientHandler", "accept cmd: ["+command+"]");
            if (command == null) {
                return;
            }

            // Commands missing from this switch are ignored. A malformed payload makes parseFrom
            // throw InvalidProtocolBufferException, which Netty delivers to exceptionCaught, and
            // that leads to a reconnect.
            switch (command) {
                case JOIN://登陆后加入通道,接受返回结果

                    ProtoBasis.CommonAnswer answerJoin = ProtoBasis.CommonAnswer.parseFrom(request.payload);
                    OLog.info("ClientHandler", "内容=" + answerJoin.getErrCode());
                    broadcastCommonResp(command, answerJoin);
                    break;
                case LOGOUT://离线,接受返回结果

                    // LOGOUT is only logged; no broadcast is sent for it.
                    OLog.info("ClientHandler", "LOGOUT返回内容=" + ProtoBasis.CommonAnswer.parseFrom(request.payload).getErrCode());
                    break;
                case HEARTBEAT://心跳监听

                    ProtoBasis.CommonAnswer answerHeartbeat = ProtoBasis.CommonAnswer.parseFrom(request.payload);
                    OLog.info("ClientHandler", "HEARTBEAT返回内容=" + answerHeartbeat.getErrCode());
                    broadcastCommonResp(command, answerHeartbeat);
                    break;
                case UPDATA_Actor_LBS://SystemLog

                    ProtoBasis.CommonAnswer answerUpdata = ProtoBasis.CommonAnswer.parseFrom(request.payload);
                    OLog.info("ClientHandler", "UPDATA_Actor_LBS返回内容=" + answerUpdata.getErrCode());
                    broadcastCommonResp(command, answerUpdata);
                    break;
                case CHAT://SystemLog>>接收方

                    ProtoBasis.CommonAnswer answerChat = ProtoBasis.CommonAnswer.parseFrom(request.payload);
                    OLog.info("ClientHandler", "CHAT返回内容=" + answerChat.getErrCode());
                    //发送成功，修改记录
                    ChatMsgDB.getInstance(BaseApplication.getInstance()).updateSendStatusByMsgKey(answerChat.getArg3(), IMMsgSendStatus.SENDSUCCESS);
                    broadcastCommonResp(command, answerChat);
                    break;
                case PUSH_MESSAGE:
                    //离线消息返回
                    final ProtoPlayer.pushChatData data = ProtoPlayer.pushChatData.parseFrom(request.payload);
                    // listSize is used only in the log line.
                    int listSize = data.getChatDataList() == null ? 0 : data.getChatDataList().size();
                    OLog.info("ClientHandler", "离线消息内容=" + data.getCode() + "离线记录:" + listSize);
                    OffLineResp offlinResp = new OffLineResp();
                    offlinResp.setCommand(command);
                    offlinResp.setCode(data.getCode());
                    List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
                    List<ProtoPlayer.ChatData> dataList = data.getChatDataList();
                    // An empty batch plays no sound, stores nothing and sends no OFFLINE
                    // broadcast.
                    if (dataList != null && !dataList.isEmpty()) {
                        // The sound plays once per batch, not once per message.
                        playSound();
                        //若在前台，不需要生成通知
                        for (ProtoPlayer.ChatData chatData : dataList) {
                            ChatMsgEntity msg = toChatMsgEntity(chatData);
                            // The winning check runs before the notification, because a shown
                            // dialog suppresses that message's notification.
                            boolean isWinnig = showWinningIfNeeded(msg);
                            notifyIfBackground(msg, isWinnig);
                            messages.add(msg);
                        }
                        // Batch rows are saved with isSingleTone false, unlike a single push,
                        // which passes its own winning flag.
                        saveAll(messages);
                        offlinResp.setMessages(messages);
                        //发送广播
                        Intent broadcastIntent = new Intent("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA", offlinResp);
                        broadcastIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(broadcastIntent);
                    }
                    break;

                case PUSH_CHAT_CONTENT:
                    //收到消息通知
                    playSound();
                    final ProtoPlayer.ChatData chatData = ProtoPlayer.ChatData.parseFrom(request.payload);
                    final ChatMsgEntity chatMsgEntity = toChatMsgEntity(chatData);
                    final boolean isWinning = showWinningIfNeeded(chatMsgEntity);
                    notifyIfBackground(chatMsgEntity, isWinning);
                    // The message is saved after the notify step, with the winning flag passed on
                    // to ChatGroupMsgDB.saveOrUpdate.
                    saveMessage(chatMsgEntity, isWinning);
                    OLog.info("ClientHandler", "PUSH_CHAT_CONTENT返回消息内容=" + chatData.getContent());
                    OnLineResp onLineResp = new OnLineResp();
                    onLineResp.setCommand(command);
                    onLineResp.setMessage(chatMsgEntity);
                    //发送广播
                    Intent broadcastIntent = new Intent("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA", onLineResp);
                    broadcastIntent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(broadcastIntent);
                    break;
            }
        }
    }

    @Override
    public void setInterestOpsRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "setInterestOpsRequested");
        super.setInterestOpsRequested(ctx, e);
    }

    @Override
    public void unbindRequested(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        OLog.info("ClientHandler", "unbindRequested");
        super.unbindRequested(ctx, e);
    }

    @Override
    public void writeComplete(ChannelHandlerContext ctx, WriteCompletionEvent e) throws Exception {
        OLog.info("ClientHandler", "writeComplete");
        super.writeComplete(ctx, e);
    }

    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        OLog.info("ClientHandler", "writeRequested");
        super.writeRequested(ctx, e);
    }


    /**
     * Builds a received-message entity. The owner and recipient id come from the stored login when
     * one exists and otherwise from the packet's recverId. Every result is flagged OTHER, with a
     * PERSON recipient and status SENDSUCCESS.
     */
    private ChatMsgEntity toChatMsgEntity(ProtoPlayer.ChatData data) {
        String userId;
        LoginBean userBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        if (userBean != null) {
            userId = userBean.id;
        } else {
            userId = String.valueOf(data.getRecverId());
        }
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setContent(data.getContent());
        chatMsgEntity.setSenderId(String.valueOf(data.getSenderId()));
        chatMsgEntity.setSenderName(data.getSenderName());
        chatMsgEntity.setSenderType(data.getChatObject().getNumber());
        chatMsgEntity.setRecverId(userId);
        chatMsgEntity.setRecverName(String.valueOf(data.getRecverName()));
        chatMsgEntity.setRecverType(IMMsgFromType.PERSON.getValue());
        // The multiplication is done in long arithmetic, so it cannot overflow int; e.g. a time of
        // 1700 becomes 1700000.
        chatMsgEntity.setTime(data.getTime() * 1000L);
        chatMsgEntity.setMsgFlag(IMMsgFlag.OTHER.getValue());
        chatMsgEntity.setMsgKey(data.getMsgKey());
        chatMsgEntity.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.getValue());
        // The sign of senderId selects the case: a positive id takes the packet's recverIcon as
        // the sender avatar, a negative id marks the content TEXT_IMG, and zero does neither.
        if (data.getSenderId() > 0) {
            //目前发送的人员头像存储在这里
            chatMsgEntity.setSenderIcon(data.getRecverIcon());
        }
        chatMsgEntity.setUserId(userId);
        chatMsgEntity.setUrl(data.getUrl());
        chatMsgEntity.setMapping(data.getMapping());
        // recverIcon is also copied into picture in every case, whatever the senderId.
        chatMsgEntity.setPicture(data.getRecverIcon());
        if (data.getSenderId() < 0) {
            chatMsgEntity.setContentType(IMMsgContentType.TEXT_IMG.getValue());
        }
        return chatMsgEntity;

    }

    /**
     * 接收到消息通知的音效
     */
    private void playSound() {
        // Posted to the main looper so the sound pool is touched on the UI thread rather than the
        // Netty thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlaySoundPool.getInstance(BaseApplication.getInstance()).play(1);
            }
        });

    }


    /**
     * Converts any acknowledgement into a CommonResp, with errCode as the code and arg3 as the
     * content, and sends it on the in-app MSG_ACTION_RESP local broadcast.
     */
    private void broadcastCommonResp(ProtoBasis.eCommand command, ProtoBasis.CommonAnswer answer) {
        //通用返回已处理
        CommonResp commonResp = new CommonResp();
        commonResp.setCommand(command);
        commonResp.setCode(answer.getErrCode());
        commonResp.setContent(answer.getArg3());
        Intent broadcastIntent = new Intent("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA", commonResp);
        broadcastIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(broadcastIntent);
    }

    /**
     * 在于前台不需要立即显示通知
     *
     * @param msg 消息实体
     */
    private void notifyIfBackground(final ChatMsgEntity msg, final boolean isShowWinningDialog) {
        // Nothing is shown for a null message or one that just raised a winning dialog. With no
        // top activity the notification appears at once. Otherwise the choice runs on that
        // activity's UI thread: a stopped activity always gets a notification, and a visible one
        // gets it unless it is the chat list or the chat window.
        if (null != msg && !isShowWinningDialog) {
            final Activity activity = OActivityStack.create().topActivity();
            if (activity != null) {
                // The cast assumes the top activity extends BaseActivity; any other type throws
                // ClassCastException here.
                final BaseActivity current = (BaseActivity) activity;
                current.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (current.activityState == OActivity.ActivityState.STOP) {
                            NotifyUtils.getInstance(BaseApplication.getInstance()).showNotification(BaseApplication.getInstance(), msg);
                        } else {
                            if (current instanceof ChatMsgMainActivity || current instanceof ChatMsgWindowActivity) {
                                //不做任何处理
                            } else {
                                NotifyUtils.getInstance(BaseApplication.getInstance()).showNotification(BaseApplication.getInstance(), msg);
                            }
                        }
                    }
                });
            } else {
                NotifyUtils.getInstance(BaseApplication.getInstance()).showNotification(BaseApplication.getInstance(), msg);
            }
        }


    }

    private void saveAll(List<ChatMsgEntity> msgs) {
        for (ChatMsgEntity msg : msgs) {
            saveMessage(msg, false);
        }
    }

    /**
     * Returns true only when the message has no url, its mapping JSON is non-empty with type "11",
     * and a top activity exists to show the dialog, which is posted to that activity's UI thread.
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    private boolean showWinningIfNeeded(final ChatMsgEntity msg) {
        boolean isWinning = false;
        if (StringUtils.isEmpty(msg.getUrl())) {
            //没有url
            String mappingJson = msg.getMapping();
            if (!StringUtils.isEmpty(mappingJson)) {
                Gson gson = new Gson();
                AppShortcutEntity.Mapping mapping = gson.fromJson(mappingJson, AppShortcutEntity.Mapping.class);
                if ("11".equals(mapping.getType())) {
                    //中奖
                    final Activity activity = OActivityStack.create().topActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) activity).showWinningDialog();
                            }
                        });
                        // Set as soon as the dialog is posted, before it appears, so the caller
                        // can skip the notification straight away.
                        isWinning = true;
                    }


                }
            }
        }
        return isWinning;
    }

    private void saveMessage(ChatMsgEntity msg, boolean isSingleTone) {
        // Each message is written to two stores: a ChatGroupMsgEntity built from it and forced to
        // SENDSUCCESS goes to saveOrUpdate with the flag, and the message itself goes to
        // ChatMsgDB.
        ChatGroupMsgEntity groupMsgEntity = new ChatGroupMsgEntity(msg);
        groupMsgEntity.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.getValue());
        ChatGroupMsgDB.getInstance(BaseApplication.getInstance()).saveOrUpdate(groupMsgEntity, isSingleTone);
        ChatMsgDB.getInstance(BaseApplication.getInstance()).save(msg);
    }
}
