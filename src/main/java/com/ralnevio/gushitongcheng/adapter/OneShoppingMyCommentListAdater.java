/*
 * Binds OneShoppingMyCommentBean entries into rows showing a term title, a colored purchase count,
 * end time, comment text, time and a picture grid. The grid is backed by a new
 * ForumImgGridViewAdapter on each bind. The reply text and reply layout are tagged with the bean
 * and the action layout with the position, so click listeners supplied from outside can tell what
 * was tapped. Those listeners are attached only in the holder constructor, so setItemClickListener
 * and setFooterClickListener must be called before the RecyclerView creates rows; later calls do
 * not reach existing holders.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;

import java.util.List;

public class OneShoppingMyCommentListAdater extends RecyclerView.Adapter {

	private Context context;
	private List<OneShoppingMyCommentBean> comments;

	/**
	 * Picture cell size is the screen width minus 25dp, divided by four. At 1080px and density 3
	 * that is (1080 - 75) / 4 = 251px, because integer division drops the remainder.
	 */
	private BitmapParam imageParam;

	public OneShoppingMyCommentListAdater(Context context, List<OneShoppingMyCommentBean> comments) {
		this.context = context;
		this.comments = comments;
		initImageParam();
	}

	private void initImageParam() {
		int width = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25.0f)) / 4;
		imageParam = new BitmapParam(width, width);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((OneShoppingCommentHolder) holder, position);
	}

	public OneShoppingCommentHolder createHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.one_shopping_my_comment_list_item_layout, viewGroup,
				false);
		OneShoppingCommentHolder holder = new OneShoppingCommentHolder(view);
		return holder;
	}

	public void bindHolder(OneShoppingCommentHolder holder, int position) {
		OneShoppingMyCommentBean bean = comments.get(position);
		// These tags hand the reply click listener the whole comment bean rather than a position.
		holder.replyView.setTag(bean);
		holder.replyLayout.setTag(bean);
		
		// A fresh grid adapter is built on every bind, with thumbnails for display and full-size
		// URLs set separately, so the grid is filled from this row's bean alone.
		ForumImgGridViewAdapter imgAdapter = new ForumImgGridViewAdapter(context, bean.getThb_pictures(), true,
				imageParam);
		imgAdapter.setSmallUrls(bean.getThb_pictures());
		imgAdapter.setFullUrls(bean.getPictures());
		holder.pictures.setAdapter(imgAdapter);

		String s = "(第" + bean.getTerm_no() + "期)";
		holder.title.setText(s + bean.getProd_name());
		// The buy count is appended to "" to make a string, then rendered as HTML from
		// Util.buildColoredHtml in the app color.
		holder.buyCount.setText(Html.fromHtml(Util.buildColoredHtml("本期购买:", bean.getBuy_count() + "", "人次", context
				.getResources().getColor(R.color.app_color))));
		holder.endTime.setText("揭晓时间: " + bean.getEnd_time());
		holder.content.setText(bean.getContent());
		holder.time.setText(bean.getTime());
		
		// Position tag read by the footer listener on the action layout.
		holder.actionLayout.setTag(position);
	}

	public class OneShoppingCommentHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView buyCount;
		TextView endTime;
		TextView content;
		TextView replyView;
		TextView time;
		
		LinearLayout replyLayout;
		LinearLayout actionLayout;

		IGridView pictures;

		public OneShoppingCommentHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_title);
			buyCount = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_count);
			endTime = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_time);
			content = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_content);
			pictures = (IGridView) view.findViewById(R.id.one_shopping_my_comment_list_item_image_gv);
			replyLayout = (LinearLayout) view.findViewById(R.id.one_shopping_my_comment_list_item_reply_layout);
			replyView = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_reply_text);
			time = (TextView) view.findViewById(R.id.one_shopping_my_comment_list_item_reply_time);		
			actionLayout = (LinearLayout) view.findViewById(R.id.one_shopping_list_item_layout);
			
			// If a listener was still null when this holder was built, the view gets no click
			// handler for the holder's whole life.
			if(footerClickListener!=null){
				
				actionLayout.setOnClickListener(footerClickListener);
			}
			
			if(itemClickListener!=null){
				replyView.setOnClickListener(itemClickListener);
				replyLayout.setOnClickListener(itemClickListener);
			}
		}
	}

	private View.OnClickListener footerClickListener;

	public void setFooterClickListener(View.OnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}

	private View.OnClickListener itemClickListener;

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
