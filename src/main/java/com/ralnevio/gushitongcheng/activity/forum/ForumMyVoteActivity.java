/*
 * Hosts three fragments in one frame and switches between them from three tabs, highlighting the
 * selected tab's label and underline. launcher starts the activity with an optional POST_WAY
 * extra. initWidget creates the three fragments once and shows the one that extra selects, and
 * widgetClick maps each tab tap to exchangeFragment. exchangeFragment compares the fragment fields
 * by reference, so the same instances must be reused for every switch.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class ForumMyVoteActivity extends BaseActivity{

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

    @BindView(id = R.id.frame_camera_vote, click = true)
    private RelativeLayout myVoteLayout;
    @BindView(id = R.id.tv_camera_vote)
    private TextView myVoteTv;
    @BindView(id = R.id.view_2)
    private View view_2;
    @BindView(id = R.id.view_3)
    private View view_3;
    @BindView(id = R.id.frame_home_zhengwenFrame)
    private FrameLayout postFrameLayout;
    /**
     * The last fragment passed to exchangeFragment; it is compared by reference with the three
     * fields below.
     */
    private BaseFragment mCurrentFragment;
    private ForumMyVoteSendFragment mySendFragment;
    private ForumMySportReplyFragment myReplayFragment;
    private ForumMyVoteVoteFragment myVoteFragment;

    /**
     * Extra key for the tab to open first; its values map 1 to the send fragment, 2 to the reply
     * fragment, and anything else to the vote fragment.
     */
    public static final String POST_WAY = "post_way";
    public static final int POST_WAY_MINEPUBLISH = 1;
    public static final int POST_WAY_MINEREPLY = 2;
    public static final int POST_WAY_MINEACCT = 3;

    /**
     * 启动本activity
     */
    public static void launcher(Context context, int pushType) {
        Intent intent = new Intent(context, ForumMyVoteActivity.class);
        // CLEAR_TOP is set first and NEW_TASK is added to it, so a context that is not an activity
        // can also start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A pushType of 0 or below adds no extra, so initWidget falls back to its default of 1.
        if(pushType>0){
            intent.putExtra(POST_WAY, pushType);
        }
        context.startActivity(intent);
    }
    public static void launcher(Context context, int pushType,int type) {
        Intent intent = new Intent(context, ForumMyVoteActivity.class);
        // Type 1 sets only NEW_TASK, while other types set CLEAR_TOP; NEW_TASK is then added in
        // both cases, so the two paths differ only in CLEAR_TOP.
        if (type == 1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(pushType>0){
            intent.putExtra(POST_WAY, pushType);
        }
        context.startActivity(intent);
    }

    @Override
    public void initWidget() {
        TitleBarUtils.initMyVoteTitleBar(this);
        mySendFragment = new ForumMyVoteSendFragment();
        myReplayFragment = new ForumMySportReplyFragment();
        // The reply fragment receives the vote post type under the bbstype key before it is first
        // shown.
        Bundle bundle = new Bundle();
        bundle.putInt("bbstype", ForumScreenType.VOTEPOST.getType());
        myReplayFragment.setArguments(bundle);
        myVoteFragment = new ForumMyVoteVoteFragment();
        // For example, an extra of 2 shows the reply fragment, 3 or any other value shows the vote
        // fragment, and a missing extra gives 1 and the send fragment.
        int postWay = getIntent().getIntExtra(POST_WAY, 1);
        if(postWay == POST_WAY_MINEPUBLISH){
            exchangeFragment(mySendFragment);
        }else if(postWay == POST_WAY_MINEREPLY){
            exchangeFragment(myReplayFragment);
        }else{
            exchangeFragment(myVoteFragment);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myvotes_layout);
    }

    /**
     * 切换
     *
     * @param fragment
     */
    public void exchangeFragment(BaseFragment fragment) {
        // mCurrentFragment is set before the checks below, so they style the tab of the fragment
        // just shown; a fragment other than the three leaves the tab styles unchanged.
        mCurrentFragment = fragment;
        super.changeFragment(R.id.frame_home_zhengwenFrame, fragment);
        if (mCurrentFragment == mySendFragment) {
            // The selected label gets appBarColor and the others get damon; view_1, view_3 and
            // view_2 are the underlines of the send, reply and vote tabs.
            sendPostTv.setTextColor(getResources().getColor(R.color.appBarColor));
            replyTv.setTextColor(getResources().getColor(R.color.damon));
            myVoteTv.setTextColor(getResources().getColor(R.color.damon));
            view_1.setVisibility(View.VISIBLE);
            view_2.setVisibility(View.INVISIBLE);
            view_3.setVisibility(View.INVISIBLE);
        } else if (mCurrentFragment == myReplayFragment) {
            replyTv.setTextColor(getResources().getColor(R.color.appBarColor));
            myVoteTv.setTextColor(getResources().getColor(R.color.damon));
            sendPostTv.setTextColor(getResources().getColor(R.color.damon));
            view_3.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.INVISIBLE);
            view_2.setVisibility(View.INVISIBLE);
        } else if (mCurrentFragment == myVoteFragment) {
            myVoteTv.setTextColor(getResources().getColor(R.color.appBarColor));
            replyTv.setTextColor(getResources().getColor(R.color.damon));
            sendPostTv.setTextColor(getResources().getColor(R.color.damon));
            view_2.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.INVISIBLE);
            view_3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Each case styles its tab and then calls exchangeFragment, which applies the same styling
        // for that fragment.
        switch (v.getId()) {
            case R.id.frame_camera_2frame:
                sendPostTv.setTextColor(getResources().getColor(R.color.appBarColor));
                replyTv.setTextColor(getResources().getColor(R.color.damon));
                myVoteTv.setTextColor(getResources().getColor(R.color.damon));
                view_1.setVisibility(View.VISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                exchangeFragment(mySendFragment);
                break;
            case R.id.frame_camera_3frame:
                replyTv.setTextColor(getResources().getColor(R.color.appBarColor));
                myVoteTv.setTextColor(getResources().getColor(R.color.damon));
                sendPostTv.setTextColor(getResources().getColor(R.color.damon));
                view_3.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_2.setVisibility(View.INVISIBLE);
                exchangeFragment(myReplayFragment);
                break;
            case R.id.frame_camera_vote:
                myVoteTv.setTextColor(getResources().getColor(R.color.appBarColor));
                replyTv.setTextColor(getResources().getColor(R.color.damon));
                sendPostTv.setTextColor(getResources().getColor(R.color.damon));
                view_2.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.INVISIBLE);
                view_3.setVisibility(View.INVISIBLE);
                exchangeFragment(myVoteFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the keyboard needs the window token of the focused view; getCurrentFocus returns null
     * when no view has focus, and the catch absorbs the resulting exception.
     */
    private void closeKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
