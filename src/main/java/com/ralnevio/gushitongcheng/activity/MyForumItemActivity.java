package com.ralnevio.gushitongcheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumMyPostActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMySportActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumMyVoteActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.OffLineResp;
import com.ralnevio.gushitongcheng.core.im.OnLineResp;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.forum.ForumApplyAdminBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

/**
 * 我的行为（我的发帖，我的收藏）
 */
public class MyForumItemActivity extends BaseActivity {

    @BindView(id = R.id.rlayout_info_message,
            click = true)
    private RelativeLayout rlayout_info_message;
    @BindView(id = R.id.rlayout_my_posts,
            click = true)
    private RelativeLayout rlayout_my_posts;
    @BindView(id = R.id.rlayout_my_vote,
            click = true)
    private RelativeLayout rlayout_my_vote;
    @BindView(id = R.id.rlayout_my_sport,
            click = true)
    private RelativeLayout rlayout_my_sport;
    @BindView(id = R.id.rlayout_my_collect,
            click = true)
    private RelativeLayout rlayout_my_collect;
    @BindView(id = R.id.rlayout_my_admin,
            click = true)
    private RelativeLayout rlayout_my_admin;
    @BindView(id = R.id.tv_other_msg_number)
    private TextView messageNumberTv;

    @BindView(id = R.id.tv_my_admin_info)
    private TextView adminInfoTv;
    @BindView(id = R.id.tv_admin_state_info)
    private TextView adminStateTv;

    private static final int HANDLER_MSG_WHAT_ONLINE = 3;
    private static final int HANDLER_MSG_WHAT_OFFLINE = 4;

    private IntentFilter intentFilter;

    private LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_forum_item_layout);
    }

    private ForumApplyAdminBean bean;

    @Override
    public void initWidget() {
        TitleBarUtils.initCommonTitleBar(this, getResources().getString(R.string.my_forum_item));

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE");
        intentFilter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(msgReceiver, intentFilter);

        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");

        if (mLoginBean != null) {
            setMsgNumber();
            if (mLoginBean.moderator_type == 1) {// 版主
                adminInfoTv.setText("版主管理");
                adminStateTv.setText("");
                queryApplyAdminThread();// 查询版主信息
            } else if (mLoginBean.moderator_status == 0) {// 管理员是否审核通过
                adminInfoTv.setText("申请版主");
                adminStateTv.setText("(审核中...)");
            } else if (mLoginBean.moderator_status == 1) {
                adminInfoTv.setText("版主管理");
                adminStateTv.setText("");
            } else if (mLoginBean.moderator_status == 2) {
                adminInfoTv.setText("申请版主");
                adminStateTv.setText("(申请失败...)");
            } else if (mLoginBean.moderator_status == -1) {
                adminInfoTv.setText("申请版主");
                adminStateTv.setText("");
            }
        }
        getBBsForumTypeThread();// 获取bbs所有版区
    }

    private void getBBsForumTypeThread() {
        HomeResultBean bean = this.mAppcation.getHomeResultBean();
        if (bean == null || bean.getmForumCategory() == null || bean.getmForumCategory().size() == 0)
            ForumRequestHelper.getBbsTypeList(this);
    }

    private void queryApplyAdminThread() {
        if (mLoginBean != null)
            ForumRequestHelper.applyForumAdminQuery(this, mLoginBean.id);
    }

    @Override
    protected void dispatchNetResponse(String method, int responseCode,
                                       String result, Object data) {
        switch (responseCode) {
            case 16674:
                if ("500".equals(method)) {
                    if (data != null && data instanceof List<?>) {
                        List<AppForumCategoryEntity> categoryList = (List<AppForumCategoryEntity>) data;
                        if (categoryList != null && categoryList.size() > 0)
                            this.mAppcation.getHomeResultBean().setmForumCategory(categoryList);
                    }
                }
                break;

            case 16393:
                if (method.equals("500")) {
                    bean = (ForumApplyAdminBean) data;
                    if (bean != null) {
                        switch (bean.status) {
                            case 0://审核中
                                adminStateTv.setText("(审核中...)");
                                break;
                            case 1://申请通过
                                adminInfoTv.setText("版主管理");
                                adminStateTv.setText("");
                                mLoginBean.moderator_status = 1;
                                mLoginBean.moderator_type = 1;
                                mLoginBean.bbs_type_id = bean.type_id;
                                mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                                mAppcation.setLoginBean(mLoginBean);
                                break;
                            case 2://申请未通过
                                adminInfoTv.setText("申请版主");
                                adminStateTv.setText("(申请失败...)");
                                mLoginBean.moderator_status = 2;
                                mLoginBean.moderator_type = 0;
                                mLoginBean.moderator_remark = bean.remark;
                                mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                                mAppcation.setLoginBean(mLoginBean);
                                break;
                        }
                    }
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_WHAT_ONLINE:
                    setMsgNumber();
                    break;

                case HANDLER_MSG_WHAT_OFFLINE:
                    setMsgNumber();
                    break;
            }
        }
    };

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE".equals(action)) {
                OnLineResp onLineResp = (OnLineResp) intent.getExtras()
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_MSG_WHAT_ONLINE;
                msg.obj = onLineResp.getMessage();
                mHandler.sendMessage(msg);
            } else if ("com.ralnevio.gushitongcheng.MSG_ACTION_OFFLINE".equals(action)) {// 离线消息
                OffLineResp offLineResp = (OffLineResp) intent.getExtras()
                        .getSerializable("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA");
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_MSG_WHAT_OFFLINE;
                msg.obj = offLineResp.getMessages();
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(msgReceiver);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_info_message:// 查看消息列表
                toChatMsgActivity();
                break;
            case R.id.rlayout_my_posts:// 我的发帖
                IntentUtils.startActivity(mContext, ForumMyPostActivity.class);
                break;
            case R.id.rlayout_my_vote:// 我的投票
                IntentUtils.startActivity(mContext, ForumMyVoteActivity.class);
                break;
            case R.id.rlayout_my_sport:// 我的运动
                IntentUtils.startActivity(mContext, ForumMySportActivity.class);
                break;
            case R.id.rlayout_my_collect:// 我的收藏
                IntentUtils.startActivity(mContext, MyForumActivity.class);
                break;
            case R.id.rlayout_my_admin:// 我的版主
                if (mLoginBean.moderator_type == 1) {// 版主发帖
                    Bundle bundle = new Bundle();
                    List<AppForumCategoryEntity> mForumCategory = mAppcation.getHomeResultBean().getmForumCategory();
                    AppForumCategoryEntity categoryEntity = null;
                    if (mForumCategory != null) {
                        for (int i = 0; i < mForumCategory.size(); i++) {
                            if (mForumCategory.get(i).id == mLoginBean.bbs_type_id) {
                                categoryEntity = mForumCategory.get(i);
                                break;
                            }
                        }
                    }
                    if (categoryEntity != null) {
                        bundle.putSerializable("post_introduce", categoryEntity);
                        IntentUtils.startActivityWithExtras(mContext, ForumPostMainActivity.class, bundle);
                    } else
                        ViewInject.toast("暂无数据");
                } else {
                    if (mLoginBean.moderator_status == 2 && bean != null) {// 申请失败，列表
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("faile_key", bean);
                        IntentUtils.startActivityWithExtras(mContext, ForumApplyHostActivity.class, bundle);
                    } else if (mLoginBean.moderator_status == -1)
                        IntentUtils.startActivity(mContext, ForumApplyHostActivity.class);
                }
                break;
        }
    }

    private void toChatMsgActivity() {
        int pushMsgCount = BaseApplication.getInstance().getSplashPreference(mContext).readValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
        LoginBean loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        if (ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(loginBean.id) == 0 && pushMsgCount > 0)
            ChatMsgMainActivity.launcher(mContext, 1);
        else
            ChatMsgMainActivity.launcher(mContext);
    }

    private int getUnreadNumber() {
        LoginBean loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        int unReadCount = 0;
        if (loginBean != null)
            unReadCount = ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(loginBean.id);
        return unReadCount;
    }

    public void setMsgNumber() {
        int unReadCount = getUnreadNumber();
        if (unReadCount > 0) {
            messageNumberTv.setVisibility(View.VISIBLE);
            messageNumberTv.setText(Util.formatCount(unReadCount));
        } else {
            messageNumberTv.setVisibility(View.GONE);
        }
    }


}
