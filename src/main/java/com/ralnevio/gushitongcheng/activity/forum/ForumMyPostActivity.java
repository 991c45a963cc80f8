package com.ralnevio.gushitongcheng.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

/**
 * 我的发帖：两个标签页，我发的帖子和我回复的帖子。与“我的投票”同一布局，投票标签隐藏不用。
 */
public class ForumMyPostActivity extends BaseActivity {

    @BindView(id = R.id.frame_camera_2frame, click = true)
    private RelativeLayout mySendPostLayout;
    @BindView(id = R.id.tv_camera_second)
    private TextView sendPostTv;
    @BindView(id = R.id.view_1)
    private View view_1;
    @BindView(id = R.id.frame_camera_3frame, click = true)
    private RelativeLayout myReplyLayout;
    @BindView(id = R.id.tv_camera_third)
    private TextView replyTv;
    @BindView(id = R.id.frame_camera_vote)
    private RelativeLayout myVoteLayout;
    @BindView(id = R.id.view_2)
    private View view_2;
    @BindView(id = R.id.view_3)
    private View view_3;
    @BindView(id = R.id.frame_home_zhengwenFrame)
    private FrameLayout postFrameLayout;

    private ForumMySendPostFragment mySendFragment;
    private ForumMySportReplyFragment myReplyFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myvotes_layout);
    }

    @Override
    public void initWidget() {
        TitleBarUtils.initCommonTitleBar(this, "我的发帖");
        myVoteLayout.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        sendPostTv.setText("我的发帖");
        replyTv.setText("我的回复");
        mySendFragment = new ForumMySendPostFragment();
        myReplyFragment = new ForumMySportReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ForumMySportReplyFragment.KEY_TYPE, ForumScreenType.ALLPOST.getType());
        myReplyFragment.setArguments(bundle);
        exchangeFragment(mySendFragment);
    }

    /**
     * Shows the fragment and moves the tab highlight to it.
     */
    public void exchangeFragment(BaseFragment fragment) {
        super.changeFragment(R.id.frame_home_zhengwenFrame, fragment);
        if (fragment == mySendFragment) {
            sendPostTv.setTextColor(getResources().getColor(R.color.appBarColor));
            replyTv.setTextColor(getResources().getColor(R.color.damon));
            view_1.setVisibility(View.VISIBLE);
            view_3.setVisibility(View.INVISIBLE);
        } else {
            replyTv.setTextColor(getResources().getColor(R.color.appBarColor));
            sendPostTv.setTextColor(getResources().getColor(R.color.damon));
            view_3.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.frame_camera_2frame:
                exchangeFragment(mySendFragment);
                break;
            case R.id.frame_camera_3frame:
                exchangeFragment(myReplyFragment);
                break;
            default:
                break;
        }
    }
}
