/*
 * Fills each row of a list of users who joined with an avatar, nickname, gender, level and medal
 * icons, join time and count, contact name and phone. OAdapter calls convert for each row with its
 * bean and with whether the list is scrolling, and that flag decides how the avatar is loaded.
 * Clicks go to one outside listener set through setClickListener: the row is clickable only when
 * the user has a phone number, and the avatar is always clickable. The listener is attached during
 * convert, so rows bound before setClickListener is called keep a null listener until they are
 * bound again.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.forum.ForumJoinUserListBean;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.Collection;

public class ForumJoinUserRecordListAdater extends
		OAdapter<ForumJoinUserListBean> {

	private BitmapManager imageManager = new BitmapManager();
	private BitmapParam imageParam;
	private View.OnClickListener clickListener;

	public ForumJoinUserRecordListAdater(AbsListView view,
			Collection<ForumJoinUserListBean> mData) {
		super(view, mData, R.layout.forum_join_user_record_list_item);
		// Runs after super because it uses context, which is inherited from OAdapter rather than
		// declared here.
		initImageParam();
	}

	private void initImageParam() {
		// 计算图片尺寸
		int width = DensityUtils.getScreenWidth(context) / 3;
		imageParam = new BitmapParam(width, width);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void convert(AdapterHolder holder, ForumJoinUserListBean userBean,
			boolean isScrolling) {
		CircleImageView icon = holder.getView(R.id.forum_join_user_record_list_item_icon);
		TextView nickname = holder.getView(R.id.forum_join_user_record_list_item_nickname);
		ImageView gendericon = holder.getView(R.id.forum_join_user_record_list_item_gendericon);
		ImageView vipicon = holder.getView(R.id.forum_join_user_record_list_item_vipicon);
		ImageView authicon = holder.getView(R.id.forum_join_user_record_list_item_authicon);
		TextView time = holder.getView(R.id.forum_join_user_record_list_item_time);
		TextView nums = holder.getView(R.id.forum_join_user_record_list_item_nums);
		TextView username = holder.getView(R.id.forum_join_user_record_list_item_username);
		TextView phone = holder.getView(R.id.forum_join_user_record_list_item_phone);
		View contentView = holder
				.getView(R.id.forum_join_user_record_list_item_cotent);
		View callIcon = holder.getView(R.id.forum_join_user_record_list_item_call_click);
		
		// Sex 1 shows the male icon and 2 the female icon; any other value, 0 included, hides the
		// gender icon.
		if (userBean.getSex() == 1) {
			gendericon.setVisibility(View.VISIBLE);
			gendericon
					.setImageResource(R.drawable.common_commit_gender_male_click_icon);
		} else if (userBean.getSex() == 2) {
			gendericon.setVisibility(View.VISIBLE);
			gendericon.setImageResource(R.drawable.common_commit_gender_female_click_icon);
		} else {
			gendericon.setVisibility(View.GONE);
		}

		// The level icon is always loaded, while the medal icon below is hidden when its URL is
		// null or empty.
		imageManager.display(vipicon, userBean.getLevel_pic());
		
		if(!StringUtils.isNullOrEmpty(userBean.getMedal_pic())){
			authicon.setVisibility(View.VISIBLE);
			imageManager.display(authicon, userBean.getMedal_pic());
		}else{
			authicon.setVisibility(View.GONE);
		}
	
		// 图片处理
		icon.setImageResource(R.drawable.common_portrait_default_small_icon);
		// The placeholder is set first so that a reused row view does not keep the previous user's
		// avatar. The scrolling flag then chooses displayWithDefault with that same placeholder;
		// otherwise the plain display call is used.
		if (isScrolling) {
			imageManager.displayWithDefault(icon, userBean.getHeadimage(),
					R.drawable.common_portrait_default_small_icon);
		} else {
			imageManager.display(icon, userBean.getHeadimage());
		}

		// 设置文本内容
		nickname.setText(Utils.formatName(userBean.getNickname()));
		time.setText(userBean.getJoin_time());// 时间
		nums.setText(String.valueOf(userBean.getJoin_count()));
		username.setText(userBean.getContact());
		phone.setText(userBean.getMobile());

		// The bean is tagged on the row even when no listener is attached, so the tag always
		// matches this row.
		contentView.setTag(userBean);
		if (StringUtils.isNullOrEmpty(userBean.getMobile())) {
			// 手机号码隐藏，点击效果隐藏不可点击
			callIcon.setVisibility(View.GONE);
			// Clearing the listener matters on reused rows, which may still hold the listener set
			// for a user who had a phone number.
			contentView.setOnClickListener(null);
		} else {
			// 手机号码显示，显示点击效果且可以点击
			callIcon.setVisibility(View.VISIBLE);
			contentView.setOnClickListener(clickListener);
		}
		// The avatar carries the bean under R.id.key_category, while the row uses the plain tag, so
		// the listener must read the tag that matches the clicked view.
		icon.setTag(R.id.key_category, userBean);
		icon.setOnClickListener(clickListener);
	}

}
