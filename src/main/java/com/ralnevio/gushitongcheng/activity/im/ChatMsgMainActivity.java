/*
 * Hosts a two-tab message screen whose content area, postFrameLayout, swaps between a private-chat
 * list fragment and a notification fragment. Both fragments are created once in initWidget and
 * reused. init picks the starting tab from the intent's "type" extra; for a signed-out user it
 * shows only notifications and hides the tab bar. A separate upload indicator is shown and
 * animated while the signed-in user has unfinished tasks in TaskInfoDB. It is refreshed on every
 * resume and whenever an upload broadcast reports status 2, and tapping it opens TaskListActivity.
 */
package com.ralnevio.gushitongcheng.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.List;

public class ChatMsgMainActivity extends BaseActivity {

	@BindView(id = R.id.sendPostTv)
	private TextView sendPostTv;
	@BindView(id = R.id.view_1)
	private View view_1;
	@BindView(id = R.id.replyTv)
	private TextView replyTv;
	@BindView(id = R.id.view_2)
	private View view_2;
	@BindView(id = R.id.postFrameLayout)
	private FrameLayout postFrameLayout;
	@BindView(id = R.id.uploadImageView)
	private ImageView uploadImageView;
	@BindView(id = R.id.tablyLy)
	private LinearLayout tabLy;

	@BindView(id = R.id.mySendPostLayout, click = true)
	private RelativeLayout mySendPostLayout;// 私聊

	@BindView(id = R.id.myReplyLayout, click = true)
	private RelativeLayout myReplyLayout;// 通知

	@BindView(id = R.id.uploadLy, click = true)
	private RelativeLayout uploadLy;

	private ChatMsgListFragment mChatMsgListFragment;

	private NotificationInfoFragment mNotifyFragment;

	private BaseFragment mCurrentFragment;

	public static final String POST_WAY = "post_way";
	/** 我的发帖 **/
	public static final int POST_WAY_MINEPUBLISH = 1;
	/** 我的回帖 **/
	public static final int POST_WAY_MINEREPLY = 2;

	/**
	 * Opens the screen on the private-chat tab, because init treats type 0 as that tab.
	 */
	public static void launcher(Context context) {
		launcher(context, 0);
	}

	/**
	 * NEW_TASK is added so that a context which is not an Activity can also start this screen.
	 */
	public static void launcher(Context context, int type) {
		Intent intent = new Intent(context, ChatMsgMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_im_chatmsgmain);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.create(mActivity, "消息");
		mChatMsgListFragment = new ChatMsgListFragment();

		mNotifyFragment = new NotificationInfoFragment();

		// 根据不同的type切换fragment
		init(getIntent());

		// Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
		// process reach msgReceiver; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver,
				getIntentFilter());

	}

	public void exchangeFragment(BaseFragment fragment) {
		mCurrentFragment = fragment;
		super.changeFragment(R.id.postFrameLayout, fragment);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.mySendPostLayout:
		case R.id.myReplyLayout:
		case R.id.uploadLy:
			changeView(v.getId());
			break;

		default:
			break;
		}
	}

	/**
	 * For the two tabs this keeps the highlight and the fragment in step: the chosen tab text
	 * turns blue_3 and the other gray_3, and only the chosen tab's underline view stays visible.
	 * The upload id only starts TaskListActivity and leaves the tabs unchanged.
	 */
	private void changeView(int viewId) {
		switch (viewId) {
		// uploadLy
		case R.id.uploadLy:
			Intent intent = new Intent(ChatMsgMainActivity.this,
					TaskListActivity.class);
			startActivity(intent);
			break;
		case R.id.mySendPostLayout:// 私信
			sendPostTv.setTextColor(getResources().getColor(R.color.blue_3));
			replyTv.setTextColor(getResources().getColor(R.color.gray_3));

			view_1.setVisibility(View.VISIBLE);
			view_2.setVisibility(View.INVISIBLE);

			exchangeFragment(mChatMsgListFragment);

			break;
		case R.id.myReplyLayout://通知
			replyTv.setTextColor(getResources().getColor(R.color.blue_3));
			sendPostTv.setTextColor(getResources().getColor(R.color.gray_3));

			view_1.setVisibility(View.INVISIBLE);
			view_2.setVisibility(View.VISIBLE);

			exchangeFragment(mNotifyFragment);

			break;

		default:
			break;
		}
	}

	/**
	 * 初始化界面，是否切换item
	 */
	private void init(Intent intent) {
		LoginBean mLoginBean = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.get("APP_USER_KEY");
		if (mLoginBean != null) {
			// Only 0, which is also the default when the extra is missing, selects private chat;
			// any other value, e.g. 1 or 2, selects the notification tab.
			int type = intent.getIntExtra("type", 0);
			if (type == 0) {
				changeView(R.id.mySendPostLayout);
			} else {
				changeView(R.id.myReplyLayout);
			}
		} else {
			// Without a stored login the notification fragment is shown directly and the tab bar
			// is removed, so private chat cannot be reached.
			exchangeFragment(mNotifyFragment);
			tabLy.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 广播过滤
	 */
	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
		return intentFilter;
	}

	/**
	 * 广播接收消息
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK"
					.equals(action)) {
				// 查询处理是否有未完成的
				UploadItem item = (UploadItem) intent
						.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
				// Only an item with status 2 triggers a fresh query of that item's user's
				// unfinished tasks; other statuses leave the indicator as it is.
				if(item.getStatus()==2){
					initUploadTaskView(item.getUserId());
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
	}

	@Override
	protected void dispatchNetResponse(String url, int errorNo,
			String errorMessage, Object onjectData) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Re-runs init with the new intent, so a later launch with a different type switches the
		// visible tab.
		super.onNewIntent(intent);

		// 根据不同的type切换fragment
		init(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the upload indicator whenever the screen returns to the foreground, since
		// tasks may have finished while it was hidden.
		LoginBean mLoginBean = (LoginBean) mUserPreference
				.get("APP_USER_KEY");
		if (mLoginBean != null) {

			initUploadTaskView(mLoginBean.id);
		}
	}
	
	/**
	 * 初始化所有任务
	 */
	private void initUploadTaskView(String userid){
		// An empty user id leaves the indicator untouched. The image's drawable must be an
		// AnimationDrawable: it runs while unfinished tasks exist, and otherwise is stopped before
		// the layout is hidden.
		if(!StringUtils.isEmpty(userid)){
			List<TaskInfoEntity> mTaskList = TaskInfoDB
					.getInstance(mContext).queryUnTaskWithTaskByUser(
							userid);
			
			if (mTaskList != null && !mTaskList.isEmpty()) {
				uploadLy.setVisibility(RelativeLayout.VISIBLE);
				AnimationDrawable anim = (AnimationDrawable) uploadImageView
						.getDrawable();
				anim.start();
			} else {
				AnimationDrawable anim = (AnimationDrawable) uploadImageView
						.getDrawable();
				anim.stop();
				uploadLy.setVisibility(RelativeLayout.GONE);
			}
		}
	}
}
