/*
 * Binds OneShoppingMyWinnerRecordeBean entries into rows showing the product image, term title,
 * counts, winning number, end time, an optional verification code and whether the prize was
 * received. The editMode flag from setEditMode is applied on each bind, so rows already on screen
 * keep their old state until they are bound again. The comment button gets the bean as its tag and
 * commentClickListener on every bind. The item layout listener is attached only when a holder is
 * created, and the item layout carries the row position as its tag.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyWinnerRecordeBean;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

public class OneShoppingMyWinnerRecordListAdater extends RecyclerView.Adapter {

	private Context context;
	private List<OneShoppingMyWinnerRecordeBean> records;

	private BitmapManager bitmapManager = new BitmapManager();
	private BitmapParam imageParam;
	
	/**
	 * Read only in bindHolder; it decides whether the edit panel is visible.
	 */
	private boolean editMode;

	public OneShoppingMyWinnerRecordListAdater(Context context, List<OneShoppingMyWinnerRecordeBean> records) {
		this.context = context;
		this.records = records;
		initImageParam();
	}

	private void initImageParam() {
		// The image side is 110/465 of the display width in pixels, truncated; 1080px gives 118800
		// / 465 = 255.48, so 255.
		int width = (int) ((DensityUtils.getDisplayMetrics(context).widthPixels * 110.0f) / 465.0f);
		imageParam = new BitmapParam(width, width);
	}

	@Override
	public int getItemCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((OneShoppingWinnerHolder) holder, position);
	}

	public OneShoppingWinnerHolder createHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.one_shopping_my_winner_list_item_layout, viewGroup,
				false);
		OneShoppingWinnerHolder holder = new OneShoppingWinnerHolder(view);
		return holder;
	}

	public void bindHolder(OneShoppingWinnerHolder holder, int position) {
		OneShoppingMyWinnerRecordeBean bean = records.get(position);
		
		// Visibility is set in both directions because a recycled holder keeps whatever the
		// previous item left.
		if(!editMode){
			holder.editLayout.setVisibility(View.GONE);
		}else{
			holder.editLayout.setVisibility(View.VISIBLE);
		}

		holder.commentButton.setTag(bean);
		// The listener is reassigned on each bind, so a value passed to setCommentClickListener
		// reaches a row the next time it is bound.
		holder.commentButton.setOnClickListener(commentClickListener);

		// The size is written into the view's existing layout params, which keeps the params type
		// the inflated layout gave it.
		holder.image.getLayoutParams().width = imageParam.getWidth();
		holder.image.getLayoutParams().height = imageParam.getHeight();
		bitmapManager.displayImage(holder.image, bean.getProd_picture());

		holder.title.setText("(第" + bean.getTerm_no() + "期)" + bean.getProd_name());
		holder.totalCount.setText("总需: " + bean.getTotal_count());
		holder.buyCount.setText(Html.fromHtml(Util.buildColoredHtml("本期参与:", bean.getBuy_count() + "", "人次", context
				.getResources().getColor(R.color.app_color))));
		// The winning number and the verification code below use buildColoredTailHtml with the
		// highlight color.
		holder.winningNumber.setText(Html.fromHtml(Util.buildColoredTailHtml("中奖号码: ", bean.getSelected_no(), context.getResources()
				.getColor(R.color.app_txt_highlighted_color))));

		holder.endTime.setText("揭晓时间: " + bean.getEnd_time());
		// The verification code line is hidden when the code is null or empty.
		if(!StringUtils.isNullOrEmpty(bean.getVerify_code())){
			holder.verifyCode.setVisibility(View.VISIBLE);
			holder.verifyCode.setText(Html.fromHtml(Util.buildColoredTailHtml("领奖验证码: ", bean.getVerify_code(), context.getResources()
					.getColor(R.color.app_txt_highlighted_color))));
		}else{
			holder.verifyCode.setVisibility(View.GONE);
		}
		
		
		// Any is_received value other than 1 takes the not-received branch, which always hides the
		// comment button.
		if (bean.getIs_received() == 1) {// 已经领取
			holder.statusText.setText("已领奖");
			holder.statusIcon.setImageResource(R.drawable.winning_record_arrival_recipient_icon);
			// The comment button appears only when is_cmt is 0; any other value hides it.
			if (bean.getIs_cmt() == 0) {
				holder.commentButton.setVisibility(View.VISIBLE);
			} else {
				holder.commentButton.setVisibility(View.GONE);
			}
		} else {// 未领取
			holder.statusText.setText("未领奖");
			holder.commentButton.setVisibility(View.GONE);
			holder.statusIcon.setImageResource(R.drawable.winning_record_not_arrival_recipient_icon);
		}
		// Position tag for the itemClickListener attached in the holder constructor.
		holder.itemLayout.setTag(position);
	}

	public class OneShoppingWinnerHolder extends RecyclerView.ViewHolder {
		ImageView image;
		ImageView statusIcon;

		TextView title;
		TextView statusText;
		TextView totalCount;
		TextView buyCount;
		TextView winningNumber;
		TextView endTime;
		TextView verifyCode;
		TextView commentButton;

		RelativeLayout editLayout;
		LinearLayout itemLayout;

		public OneShoppingWinnerHolder(View view) {
			super(view);

			image = (ImageView) view.findViewById(R.id.one_shopping_my_winner_list_item_image);

			title = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_title);
			totalCount = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_total_count);
			buyCount = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_buy_count);
			winningNumber = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_winning_number);
			endTime = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_time);

			commentButton = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_comment_btn);
			statusText = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_status_text);
			statusIcon = (ImageView) view.findViewById(R.id.one_shopping_my_winner_list_item_state_icon);
			verifyCode = (TextView) view.findViewById(R.id.one_shopping_my_winner_list_item_verification_code);
			editLayout = (RelativeLayout) view.findViewById(R.id.one_shopping_my_winner_list_item_edit_layout);
			itemLayout = (LinearLayout) view.findViewById(R.id.one_shopping_list_item_layout);
			
			// Attached only at creation, so setItemClickListener must be called before rows are
			// created.
			if(itemClickListener!=null){
			
				itemLayout.setOnClickListener(itemClickListener);
			
			}
		}
	}

	public void setEditMode(boolean mode) {
		this.editMode = mode;
	}

	private View.OnClickListener commentClickListener;

	public void setCommentClickListener(View.OnClickListener commentClickListener) {
		this.commentClickListener = commentClickListener;
	}

	private View.OnClickListener itemClickListener;

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
