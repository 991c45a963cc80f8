/*
 * Runs a one-to-one chat screen with the counterpart described by the ChatGroupMsgEntity passed
 * under KEY_CHATGROUPMSGENTITY. setRootView starts the chat service. initData then reads the
 * entity and login, rejects invalid counterparts, sets flag for platform and system senders and
 * registers msgReceiver. After that, initWidget builds the title, loads stored history and shows
 * or hides the input bar. Typed text is shown, saved to ChatGroupMsgDB and ChatMsgDB, then sent
 * through IMManager. Incoming online, offline and send-response broadcasts become Handler messages
 * that append rows or mark a sent row successful.
 */
package com.ralnevio.gushitongcheng.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.im.ChatMsgWindowAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.CommonResp;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.im.OffLineResp;
import com.ralnevio.gushitongcheng.core.im.OnLineResp;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis;
import com.ralnevio.gushitongcheng.core.im.SendMsgReq;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFlag;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 私信消息定义
 */
public class ChatMsgWindowActivity extends BaseActivity {
	private static final String TAG = "ChatMsgWindowActivity";

	@BindView(id = R.id.chatLv)
	private ListView mListView;
	@BindView(id = R.id.mChatwindowBottom)
	private View mChatwindowBottom;// 底部布局

	@BindView(id = R.id.mSendBtn, click = true)
	private Button mSendBtn;// 发送按钮

	@BindView(id = R.id.contentEditTxt)
	private EditText mContentEditTxt;// 发送的内容

	public static final String KEY_CHATGROUPMSGENTITY = "KEY_CHATGROUPMSGENTITY";

	/**
	 * The what codes that msgReceiver puts on Handler messages so handleMessage can tell which
	 * payload type msg.obj holds.
	 */
	private static final int MSG_WHAT_ONLINE = 1; // 其他人发消息了
	private static final int MSG_WHAT_OFFLINE = 2; // 离线消息
	private static final int MSG_WHAT_NET = 3;
	private static final int MSG_ACTION_RESP = 4; //响应消息

	private ChatGroupMsgEntity mChatGroupMsgEntity;

	private List<ChatMsgEntity> mChatList;

	private ChatMsgWindowAdapter mAdapter;

	private LoginBean login;

	/**
	 * True when the counterpart is a platform or system account: history is then loaded with the
	 * descending query and the list is kept at row 0. When false, the other query is used and the
	 * list scrolls to its last row.
	 */
	private boolean flag;

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_chatmsg_window);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		// 启动服务
		IMManager.getInstance().startChatService(this);
	}

	/**
	 * 初始化title
	 */
	private void initTitleBar() {
		// Falls back to the display name of the sender type from IMMsgFromType when the entity
		// carries no sender name; the chosen text passes through PhoneUtils.format before becoming
		// the title.
		String senderId = null;
		if (mChatGroupMsgEntity != null) {
			senderId = mChatGroupMsgEntity.getSenderName();
		}
		if (StringUtils.isEmpty(senderId))
			senderId = IMMsgFromType.forValue(
					mChatGroupMsgEntity.getSenderType()).getName();
		TitleBarUtils.create(mActivity, PhoneUtils.format(senderId))
				.setOnLeftClickListener(
						new PublicTitleBarBuilder.OnLeftClickListener() {
							@Override
							public void onClick(View view, Object... params) {
								returnBack();
							}
						});
	}

	private void returnBack() {
		onBackPressed();
	}

	/**
	 * 保存
	 */
	private void saveToLocal(ChatMsgEntity msg) {
		// Updates the conversation summary row with saveOrUpdate, then stores the message itself
		// in ChatMsgDB.
		ChatGroupMsgEntity entity = new ChatGroupMsgEntity(msg);
		ChatGroupMsgDB.getInstance(this).saveOrUpdate(entity);

		ChatMsgDB.getInstance(this).save(msg);
	}

	/**
	 * 发消息给别人
	 */
	private void sendToOther(ChatMsgEntity msg) {
		SendMsgReq msgReq = new SendMsgReq();
		msgReq.setMessage(msg);
		// Saved before sending, so the message is stored locally even when IMManager is not
		// connected.
		saveToLocal(msg);
		IMManager.getInstance().sendMessage(msgReq);
	}

	private void sendTxtmsg(String content) {
		// The input is cleared before the empty check, so a blank send also empties the box and
		// only shows a toast.
		mContentEditTxt.setText(null);
		if (!StringUtils.isEmpty(content)) {
			// 1. 显示到界面
			// 2. 保存到本地
			// 3. 发送给别人
			ChatMsgEntity msg = addMsgEntity(content);
			// Replaces the SENDING status set in addMsgEntity when there is no connection, so the
			// row shows as failed at once; the message is still saved and handed to IMManager.
			if (IMManager.getInstance().isConnected()) {
				msg.setMsgSendStatus(IMMsgSendStatus.SENDING.getValue());
			} else {
				msg.setMsgSendStatus(IMMsgSendStatus.SENDFAILUR.getValue());
			}
			mChatList.add(msg);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mListView.getCount() - 1);
			sendToOther(msg);
		} else {
			ViewInject.toast(getString(R.string.chat_content_null_notice));
		}
	}

	/**
	 * The logged-in user goes into the receiver fields and the counterpart into the sender fields;
	 * IMMsgFlag.MYSELF is what marks the message as outgoing.
	 */
	private ChatMsgEntity addMsgEntity(String content) {
		ChatMsgEntity msg = new ChatMsgEntity();
		msg.setContent(content);
		msg.setContentType(mChatGroupMsgEntity.getSenderType());
		msg.setMsgFlag(IMMsgFlag.MYSELF.getValue());
		// This key is what a later CHAT response's content is compared against in the
		// MSG_ACTION_RESP case.
		msg.setMsgKey(getMsgKey());
		msg.setTime(System.currentTimeMillis());

		msg.setRecverId(login.id);
		msg.setRecverName(login.nickname);
		msg.setRecverIcon(login.headimage);
		msg.setRecverType(IMMsgFromType.PERSON.getValue());

		LoginBean mUserObj = (LoginBean) BaseApplication
				.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.get("APP_USER_KEY");
		msg.setSenderId(mChatGroupMsgEntity.getSenderId());
		msg.setSenderName(mChatGroupMsgEntity.getSenderName());
		msg.setSenderType(mChatGroupMsgEntity.getSenderType());
		msg.setSenderIcon(mChatGroupMsgEntity.getSenderIcon());
		msg.setMsgSendStatus(IMMsgSendStatus.SENDING.getValue());
		msg.setUserId(mUserObj.id);
		return msg;
	}

	private String getMsgKey() {
		// The key is the current time in milliseconds as a decimal string, e.g. 12345 ms gives
		// "12345".
		return "" + System.currentTimeMillis();
	}

	private void initList() {
		// Always replaced with a fresh list; if login is null it stays empty and no adapter is
		// attached.
		mChatList = new ArrayList<ChatMsgEntity>();
		if (login != null) {
			if(flag==true){
				List<ChatMsgEntity> list = ChatMsgDB.getInstance(this)
						.queryAllWithSenderIdByDesc(
								mChatGroupMsgEntity.getSenderId(),
								login.id+"");
				if (list != null)
					mChatList.addAll(list);
			}else{
				List<ChatMsgEntity> list=ChatMsgDB.getInstance(this)
						.queryAllWithSenderId(
								mChatGroupMsgEntity.getSenderId(),
								login.id+"");
				if (list != null)
					mChatList.addAll(list);
			}
			
			mAdapter = new ChatMsgWindowAdapter(mListView, mChatList);
			mListView.setAdapter(mAdapter);
			// An empty history leaves the selection untouched. Otherwise flag picks the first row
			// or the last one.
			if (!mChatList.isEmpty()){
				if(flag==true){
					mListView.setSelection(0);
				}else{
					mListView.setSelection(mChatList.size() - 1);
				}
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		mChatGroupMsgEntity = (ChatGroupMsgEntity) getIntent()
				.getSerializableExtra(KEY_CHATGROUPMSGENTITY);
		// Covers the three actions msgReceiver handles; registering here pairs with the unregister
		// in onDestroy.
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
		intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE");
		intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");

		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,
				intentFilter);
		login = (LoginBean) BaseApplication
				.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.get("APP_USER_KEY");
		String loginId = null;
		if (login != null)
			loginId = login.id;

		if (mChatGroupMsgEntity != null) {
			// An empty or "0" sender id closes the screen silently, and a sender id equal to the
			// user's own id shows an error toast before closing. Otherwise only platform and
			// system sender types set flag.
			if (StringUtils.isEmpty(mChatGroupMsgEntity.getSenderId())
					|| mChatGroupMsgEntity.getSenderId().equals("0")) {// 数据错误
				finish();
			} else if (loginId != null
					&& mChatGroupMsgEntity.getSenderId().equals(loginId)) {// 数据错误
				ViewInject.toast(getString(R.string.error_data));
				finish();
			} else if (mChatGroupMsgEntity.getSenderType() == IMMsgFromType.Platform
					.getValue()
					|| mChatGroupMsgEntity.getSenderType() == IMMsgFromType.SYSTEM
							.getValue()) {//系统显示或者平台账号
				flag = true;
			} else {
				flag = false;
			}
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		// 初始化适配器
		initList();
		
		// senderid stays 0 for an empty or "0" id. A parsed id below zero, e.g. "-3", hides the
		// input bar, while 0 or a positive id such as "42" shows it.
		int senderid=0;
		if(StringUtils.isEmpty(mChatGroupMsgEntity.getSenderId())
				|| mChatGroupMsgEntity.getSenderId().equals("0")){
		}else{
			senderid=Integer.parseInt(mChatGroupMsgEntity.getSenderId());
		}
		if (senderid < 0) {
			mChatwindowBottom.setVisibility(View.GONE);
		} else {
			mChatwindowBottom.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.mSendBtn:// 发送text
			sendTxtmsg(mContentEditTxt.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(msgReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Leaving the screen resets the unread count for this sender and user; any exception
			// is only logged, so pausing is not interrupted.
			if (login != null)
				ChatGroupMsgDB.getInstance(this)
						.clearUnreadNumBySenderId(
								mChatGroupMsgEntity.getSenderId(), login.id);
		} catch (Exception e) {
			OLog.d("清除当前senderid的未读数异常！");
		}
	}

	private IntentFilter intentFilter;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_ONLINE:// 其他人发消息了
				ChatMsgEntity entity = (ChatMsgEntity) msg.obj;
				// Only messages whose sender id, as a string, equals this window's sender id are
				// shown; they are flagged OTHER so the adapter treats them as incoming.
				if (String.valueOf(entity.getSenderId()).equals(mChatGroupMsgEntity.getSenderId())) {
					entity.setMsgFlag(IMMsgFlag.OTHER.getValue());
					mChatList.add(entity);
					mAdapter.notifyDataSetChanged();
					if(flag==true){
						mListView.setSelection(0);
					}else{
						mListView.setSelection(mListView.getCount() - 1);
					}
				}
				break;
			case MSG_WHAT_OFFLINE:// 离线消息
				List<ChatMsgEntity> offlines = (List<ChatMsgEntity>) msg.obj;
				// A null batch is ignored. A non-empty batch is accepted or dropped as a whole
				// based on its first message's sender id, while an empty batch falls through and
				// only refreshes the adapter.
				if (offlines == null)
					break;
				if (offlines != null && !offlines.isEmpty()) {
					if (!String.valueOf(offlines.get(0).getSenderId()).equals(mChatGroupMsgEntity.getSenderId()))
						break;
				}

				for (ChatMsgEntity mChatMsgEntity : offlines) {
					mChatMsgEntity.setMsgFlag(IMMsgFlag.OTHER.getValue());
					mChatList.add(mChatMsgEntity);
				}
				mAdapter.notifyDataSetChanged();
				if(flag==true){
					mListView.setSelection(0);
				}else{
					mListView.setSelection(mListView.getCount() - 1);
				}
				break;
			case MSG_ACTION_RESP:
				CommonResp mCommonResp=(CommonResp) msg.obj;
				// Marks only the first row whose msgKey equals the response content, e.g. content
				// "12345" sets the row created with key "12345" to SENDSUCCESS.
				for (ChatMsgEntity mChatMsgEntity : mChatList) {
					if(mChatMsgEntity.getMsgKey()!=null && mChatMsgEntity.getMsgKey().equals(mCommonResp.getContent())){
						mChatMsgEntity.setMsgSendStatus(IMMsgSendStatus.SENDSUCCESS.getValue());
						break;
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 广播接收消息
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			} else if ("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE".equals(action)) {// 其他人发消息了
				OnLineResp data = (OnLineResp) intent.getExtras().getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
				Log.d(TAG, "广播消息来了:" + data.toString());
				// Each payload is wrapped in a Handler message so the list changes happen in
				// handleMessage rather than in the receiver.
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_ONLINE;
				msg.obj = data.getMessage();
				mHandler.sendMessage(msg);
			} else if ("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE".equals(action)) {// 离线消息
				OffLineResp data = (OffLineResp) intent.getExtras().getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_WHAT_OFFLINE;
				msg.obj = data.getMessages();
				mHandler.sendMessage(msg);
			} else if ("com.ralnevio.gushitongcheng.MSG_ACTION_RESP".equals(action)) {//发送消息成返回
				CommonResp mCommonResp = (CommonResp) intent.getExtras().getSerializable(
						"com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
				// Only responses for the CHAT command are forwarded; responses to other commands
				// stop here.
				if (mCommonResp.getCommand() == ProtoBasis.eCommand.CHAT) {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_ACTION_RESP;
					msg.obj = mCommonResp;
					mHandler.sendMessage(msg);
				}
			} 
		}
	};

}
