/*
 * Hosts three forum tabs for the current user, covering sent posts, votes taken part in and
 * replies, as fragments swapped into frag_content. launcher puts the wanted tab in the POST_WAY
 * extra. initWidget creates all three fragments once, gives the reply fragment its post type, and
 * opens the tab the extra selects. Tab clicks and exchangeFragment both recolour the three labels
 * and show one of three underline views, keyed by which fragment instance is current.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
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

public class ForumMySportActivity extends BaseActivity{
	/**
	 * Values of the POST_WAY extra: 1 opens the sent-post tab and 2 the reply tab, while 3 or any
	 * other value opens the take-part tab.
	 */
	public static final int POST_WAY_MINEPUBLISH = 1;
	public static final int POST_WAY_MINEREPLY = 2;
	public static final int POST_WAY_MINEACCT = 3;
	/**
	 * 进入的来源
	 */
	public static final String POST_WAY = "post_way";

	@BindView(id = R.id.id_my_send_post, click = true)
	private RelativeLayout mySendPostLayout;
	@BindView(id = R.id.id_my_vote, click = true)
	private RelativeLayout myVoteLayout;
	@BindView(id = R.id.id_my_reply, click = true)
	private RelativeLayout myReplyLayout;

	@BindView(id = R.id.id_view_1)
	private View view_1;
	@BindView(id = R.id.id_view_2)
	private View view_2;
	@BindView(id = R.id.id_view_3)
	private View view_3;

	@BindView(id = R.id.id_send_post_tv)
	private TextView sendPostTv;

	@BindView(id = R.id.id_reply_tv)
	private TextView replyTv;

	@BindView(id = R.id.id_take_part_in_vote_tv)
	private TextView myVoteTv;

	@BindView(id = R.id.frag_content)
	private FrameLayout postFrameLayout;

	private ForumMySportSendFragment sportSendFragment;
	private ForumMySportTakePatyFragment sportTakePatyFragment;
	private ForumMySportReplyFragment sportReplyFragment;

	private BaseFragment mCurrentFragment;



	/**
	 * Always sets CLEAR_TOP and NEW_TASK, so it can start the activity from a non-activity
	 * context. A loadType of 0 or less adds no extra, and the activity then falls back to
	 * POST_WAY_MINEPUBLISH.
	 */
	public static void launcher(Context mContext,int loadType) {
		Intent intent = new Intent(mContext, ForumMySportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (loadType > 0) {
			intent.putExtra(POST_WAY, loadType);
		}
		mContext.startActivity(intent);
	}
	public static void launcher(Context mContext,int loadType,int newTask) {
		Intent intent = new Intent(mContext, ForumMySportActivity.class);
		// A newTask of 1 leaves only NEW_TASK set; any other value sets CLEAR_TOP, and the
		// addFlags below still adds NEW_TASK, so both are set.
		if (newTask == 1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (loadType > 0) {
			intent.putExtra(POST_WAY, loadType);
		}
		mContext.startActivity(intent);
	}
	/**
	 * Swaps targetFragment into frag_content and highlights its tab. The checks compare instances,
	 * so only the three fragments made in initWidget match, and any other fragment is shown with
	 * the tab styling left unchanged.
	 */
	public void exchangeFragment(BaseFragment targetFragment) {
		mCurrentFragment = targetFragment;
		super.changeFragment(R.id.frag_content, targetFragment);
		// Underlines pair with tabs: view_1 for sent posts, view_2 for votes and view_3 for
		// replies.
		if (mCurrentFragment == sportSendFragment) {
			sendPostTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
			replyTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			myVoteTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			view_1.setVisibility(View.VISIBLE);
			view_2.setVisibility(View.INVISIBLE);
			view_3.setVisibility(View.INVISIBLE);
		}else if (mCurrentFragment == sportReplyFragment) {
			replyTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
			myVoteTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			sendPostTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			view_3.setVisibility(View.VISIBLE);
			view_1.setVisibility(View.INVISIBLE);
			view_2.setVisibility(View.INVISIBLE);
		}else if (mCurrentFragment == sportTakePatyFragment) {
			myVoteTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
			replyTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			sendPostTv.setTextColor(getResources().getColor(R.color.sub_title_color));
			view_2.setVisibility(View.VISIBLE);
			view_1.setVisibility(View.INVISIBLE);
			view_3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each tab sets its highlight here and then calls exchangeFragment, which sets the same
	 * highlight again from the fragment instance.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.id_my_send_post:
				sendPostTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
				replyTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				myVoteTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				view_1.setVisibility(View.VISIBLE);
				view_2.setVisibility(View.INVISIBLE);
				view_3.setVisibility(View.INVISIBLE);
				exchangeFragment(sportSendFragment);
				break;
			case R.id.id_my_vote:
				myVoteTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
				replyTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				sendPostTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				view_2.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.INVISIBLE);
				view_3.setVisibility(View.INVISIBLE);
				exchangeFragment(sportTakePatyFragment);
				break;
			case R.id.id_my_reply:
				replyTv.setTextColor(getResources().getColor(R.color.text_hile_blue));
				myVoteTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				sendPostTv.setTextColor(getResources().getColor(R.color.sub_title_color));
				view_3.setVisibility(View.VISIBLE);
				view_1.setVisibility(View.INVISIBLE);
				view_2.setVisibility(View.INVISIBLE);
				exchangeFragment(sportReplyFragment);
				break;
		}

	}

	@Override
	public void initWidget() {

		TitleBarUtils.setForumMySportTitle(this);
		// Created once here; exchangeFragment relies on these exact instances to pick the
		// highlighted tab.
		sportSendFragment = new ForumMySportSendFragment();
		sportTakePatyFragment = new ForumMySportTakePatyFragment();
		sportReplyFragment = new ForumMySportReplyFragment();
		Bundle bundle = new Bundle();
		// The reply fragment reads this type as its bbsType; without it, that fragment falls back
		// to ALLPOST.
		bundle.putInt(ForumMySportReplyFragment.KEY_TYPE, ForumScreenType.SPORTPOST.getType());
		sportReplyFragment.setArguments(bundle);

		// A missing extra defaults to the sent-post tab; for example, launcher(ctx, 0) opens that
		// tab and launcher(ctx, 3) opens take-part.
		int loadType = getIntent().getIntExtra(POST_WAY, POST_WAY_MINEPUBLISH);
		if (loadType == POST_WAY_MINEPUBLISH) {
			exchangeFragment(sportSendFragment);
		}else if (loadType == POST_WAY_MINEREPLY) {
			exchangeFragment(sportReplyFragment);
		}else {
			exchangeFragment(sportTakePatyFragment);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_forum_my_sport);
	}
}
