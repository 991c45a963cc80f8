/*
 * Binds a list of OneShoppingEndBean items into RecyclerView rows. Each row shows a title, the
 * total needed and a square image, then one of three panels chosen by status: a live countdown for
 * "1", a fixed text for "3", or the finished panel with buyer details for anything else. Countdown
 * timers are built by startCountTimers and kept in countTimers under an "id_termId" key. Binding
 * looks up the timer by that key and points it at the row's countdown TextView, so
 * startCountTimers must run before status "1" rows are bound, or those rows show zeros.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.HashMap;
import java.util.List;

public class OneShoppingEndListAdater extends RecyclerView.Adapter {

	private List<OneShoppingEndBean> beans;
	private Context context;

	/**
	 * One loader shared by every image in every row: product image, avatar, level picture and
	 * medal.
	 */
	private BitmapManager bitmapManager = new BitmapManager();
	/**
	 * Square size for the product image, one third of the screen width; a 1080px-wide screen gives
	 * 360x360.
	 */
	private BitmapParam imageParam;
	/**
	 * Timers keyed by id + "_" + term id. A key is overwritten when startCountTimers runs again,
	 * or when a finished timer is replaced during binding.
	 */
	private HashMap<String, MyCountTimer> countTimers = new HashMap<String, MyCountTimer>();
	/**
	 * Font color stored by startCountTimers and reused when bindEndHolder replaces a finished
	 * timer; it stays 0 until startCountTimers is called.
	 */
	private int timerFontColor;

	public OneShoppingEndListAdater(Context context, List<OneShoppingEndBean> beans) {
		this.context = context;
		this.beans = beans;
		initImageParam();
	}

	private void initImageParam() {
		int width = DensityUtils.getScreenWidth(context) / 3;
		imageParam = new BitmapParam(width, width);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return beans == null ? 0 : beans.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createEndHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates EndHolder.
		bindEndHolder((EndHolder) holder, position);
	}

	public EndHolder createEndHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.one_shopping_list_item_layout, viewGroup, false);
		EndHolder holder = new EndHolder(view);
		return holder;
	}

	public void bindEndHolder(EndHolder endHolder, int position) {
		OneShoppingEndBean bean = beans.get(position);

		endHolder.title.setText(ResourceFormat.formatString(context, R.string.qi_format, bean.getTerm_no()) + bean.getName());
		endHolder.totalCount.setText(ResourceFormat.formatString(context, R.string.total_need_format, bean.getTotal_count()));

		// The container size is set again on every bind, so recycled rows keep the square from
		// imageParam.
		endHolder.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(imageParam.getWidth(), imageParam.getHeight()));
		bitmapManager.displayImage(endHolder.image, bean.getImage());

		// the key ties a running countdown timer to this item
		String countDownKey = bean.getId() + "_" + bean.getTerm_id();
		// The countdown view is tagged with the same key the timer was built with, so the row
		// records which item it currently shows.
		endHolder.countdown.setTag(countDownKey);
		// The position tag is cleared first, so recycled rows in the countdown or status "3" state
		// ignore clicks; only the finished branch sets it again.
		endHolder.itemLayout.setTag(null);

		if (bean.getStatus() != null && "1".equals(bean.getStatus())) {
			endHolder.countdownLayout.setVisibility(View.VISIBLE);
			endHolder.endedLayout.setVisibility(View.GONE);
			endHolder.statusIcon.setImageResource(R.drawable.winning_record_not_end_icon);
			final MyCountTimer countTimer = countTimers.get(countDownKey);
			if (countTimer != null) {
				// left_time is parsed as an int here, and a null or non-numeric value throws. At
				// zero or below the text is fixed at zeros and the timer is detached from every
				// view, so it stops writing into this recycled row.
				if (Integer.parseInt(bean.getLeft_time()) <= 0) {
					endHolder.countdown.setText("00:00:00");
					countTimer.setTextView((TextView) null);
				} else {
					if (countTimer.isFinished()) {// 定时器已经结束需要重新生成一个新的定时器
						// A finished timer is replaced by a new one with the same key and the
						// stored font color, started at once.
						MyCountTimer newCountTimer = new MyCountTimer(Long.parseLong(bean.getLeft_time()),
								10L, countDownKey, timerFontColor);
						newCountTimer.startCount();
						// Storing it under the same key means later binds of this item find the
						// new timer instead of the finished one.
						countTimers.put(countDownKey, newCountTimer);
						newCountTimer.setTextView(endHolder.countdown);
					} else {
						// Re-pointing the running timer at this holder's view lets the countdown
						// follow the item when RecyclerView moves it to a different holder.
						countTimer.setTextView(endHolder.countdown);
					}
				}
			} else {
				// No timer exists for this key, because startCountTimers has not run or did not
				// receive this bean, so zeros are shown.
				endHolder.countdown.setText("00:00:00");
			}
		} else if ("3".equals(bean.getStatus())){//正在揭晓
			endHolder.countdownLayout.setVisibility(View.VISIBLE);
			endHolder.endedLayout.setVisibility(View.GONE);
			endHolder.statusIcon.setImageResource(R.drawable.winning_record_not_end_icon);
			endHolder.countdown.setText("正在揭晓...");
		}else {
			endHolder.countdownLayout.setVisibility(View.GONE);
			endHolder.endedLayout.setVisibility(View.VISIBLE);
			endHolder.statusIcon.setImageResource(R.drawable.winning_record_ended_icon);
			endHolder.buyCount.setText(bean.getBuy_count());
			// The nickname goes through PhoneUtils.maskPhone before it is shown.
			endHolder.nickname.setText(PhoneUtils.maskPhone(bean.getNickname()));
			endHolder.endTime.setText(bean.getEnd_time());
			bitmapManager.displayImage(endHolder.avatar, bean.getHeadimage());
			bitmapManager.displayImage(endHolder.levelPic, bean.getLevel_pic());
			// The medal is hidden when its URL is null or empty, so a recycled row does not keep
			// another item's medal visible.
			if (!StringUtils.isNullOrEmpty(bean.getMedal_pic())) {
				endHolder.medalPic.setVisibility(View.VISIBLE);
				bitmapManager.displayImage(endHolder.medalPic, bean.getMedal_pic());
			} else {
				endHolder.medalPic.setVisibility(View.GONE);
			}
			// The position tag is set only here, so only finished rows open the detail screen.
			endHolder.itemLayout.setTag(position);
		}
	}

	/**
	 * Looks up each row's views once at creation; the item layout of every row shares the
	 * adapter's single itemClickListener.
	 */
	public class EndHolder extends RecyclerView.ViewHolder {
		LinearLayout countdownLayout;
		RelativeLayout endedLayout;

		ImageView statusIcon;
		ImageView image;

		TextView title;
		TextView totalCount;
		TextView countdown;
		TextView nickname;

		ImageView avatar;
		ImageView levelPic;
		ImageView medalPic;

		TextView buyCount;
		TextView endTime;
		
		RelativeLayout imageContainer;
		
		LinearLayout itemLayout;

		public EndHolder(View view) {
			super(view);

			countdownLayout = (LinearLayout) view.findViewById(R.id.one_shopping_list_item_countdown_layout);
			endedLayout = (RelativeLayout) view.findViewById(R.id.one_shopping_list_item_ended_layout);

			image = (ImageView) view.findViewById(R.id.one_shopping_list_item_image);
			statusIcon = (ImageView) view.findViewById(R.id.one_shopping_list_item_state_icon);
			title = (TextView) view.findViewById(R.id.one_shopping_list_item_title);
			totalCount = (TextView) view.findViewById(R.id.one_shopping_list_item_count);
			countdown = (TextView) view.findViewById(R.id.one_shopping_list_item_countdown);

			avatar = (ImageView) view.findViewById(R.id.one_shopping_list_item_avatar);
			nickname = (TextView) view.findViewById(R.id.one_shopping_list_item_nickname);
			levelPic = (ImageView) view.findViewById(R.id.one_shopping_list_item_level);
			medalPic = (ImageView) view.findViewById(R.id.one_shopping_list_item_medal);

			buyCount = (TextView) view.findViewById(R.id.one_shopping_list_item_total_count);
			endTime = (TextView) view.findViewById(R.id.one_shopping_list_item_time);

			imageContainer = (RelativeLayout) view.findViewById(R.id.one_shopping_list_item_image_container);

			itemLayout = (LinearLayout) view.findViewById(R.id.one_shopping_list_item_layout);
			// itemClickListener is a field initializer, so it is already set when the adapter is
			// constructed, before any holder exists.
			itemLayout.setOnClickListener(itemClickListener);
		}
	}

	/**
	 * Builds a timer for each bean with status "1" from left_time times 1000 ("90" gives 90000),
	 * with a 10 interval, and attaches callBack. It starts the timer and stores it under
	 * id_termId, replacing any timer already under that key. A null list only stores the font
	 * color, and a left_time that does not parse as a long throws.
	 */
	public void startCountTimers(final List<OneShoppingEndBean> beans, int fontColor,MyCountTimer.CountTimerCallBack callBack) {
		timerFontColor = fontColor;
		if (beans != null) {
			for (OneShoppingEndBean bean : beans) {
				if (bean.getStatus() != null && "1".equals(bean.getStatus())) {
					String key = bean.getId() + "_" + bean.getTerm_id();
					MyCountTimer countTimer = new MyCountTimer(Long.parseLong(bean.getLeft_time()) * 1000L,
							10L, key, fontColor);
					countTimer.setCallBack(callBack);
					countTimer.startCount();
					countTimers.put(key, countTimer);
				}
			}
		}
	}

	/**
	 * Acts only on views whose tag is an Integer position. It opens OneShoppingDetailActivity with
	 * that bean's id and term_id as extras.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getTag() != null && view.getTag() instanceof Integer) {
				int pos = (Integer) view.getTag();
				Intent intent = new Intent(context, OneShoppingDetailActivity.class);
				intent.putExtra("id", beans.get(pos).getId());
				intent.putExtra("term_id", beans.get(pos).getTerm_id());
				context.startActivity(intent);
			}
		}
	};
}
