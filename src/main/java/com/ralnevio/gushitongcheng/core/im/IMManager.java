/*
 * Routes chat actions from the app toward the socket layer. startChatService marks stuck outgoing
 * messages as failed and then starts ChatService. The send methods only post local broadcasts with
 * distinct action strings, putting any request under one shared extra key. Connection state is
 * read straight from the NettyClient singleton.
 */
package com.ralnevio.gushitongcheng.core.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.widget.App;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;

/**
 * IM推送管理
 * 
 */
public class IMManager {
	private static IMManager instance = null;

	private IMManager() {

	}

	/**
	 * Creates the single shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static IMManager getInstance() {
		if (instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	/**
	 * 开启服务
	 */
	public void startChatService(Context context) {
		//把所有发送中 未成功的数据更改为 发送失败的状态
		ChatMsgDB.getInstance(context).updateSendStatusToFailure();
		// This runs after the database update, so every message still marked as sending has
		// already been set to failed when the service starts.
		context.startService(new Intent(context, ChatService.class));
	}

	/**
	 * 发送广播，发送入场协议
	 * 
	 * @param model
	 *            发送消息的数据模型
	 * 
	 */
	public void broadcastJoin(BaseMsgReq model) {
		Intent intent = new Intent("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_JOIN");
		LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
	}

	/**
	 * 发送聊天信息
	 */
	public void sendMessage(SendMsgReq model) {
		// A null model sends nothing.
		if (model != null) {
			Intent intent = new Intent("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG");
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_DATA",
					model);
			intent.putExtras(bundle);
			LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * 发送广播,发送退出协议
	 */
	public void broadcastLogout(BaseMsgReq model) {
		Intent intent = new Intent("com.ralnevio.gushitongcheng.merchant.SOCKET_SEND_MSG_LOGOUT");
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.ralnevio.gushitongcheng.SOCKET_SEND_MSG_DATA", model);
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
	}

	public boolean isConnected() {
		return NettyClient.getInstance(BaseApplication.getInstance())
				.isConnected();
	}
}
