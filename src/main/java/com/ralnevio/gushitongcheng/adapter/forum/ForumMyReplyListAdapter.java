/*
 * RecyclerView adapter for the user's forum replies, one card per reply. Each card shows the
 * original post title, relative time, author nickname, avatar, level and medal images, post type,
 * like and comment counts, and a nested list of comments. There is a single view type:
 * onCreateViewHolder delegates to createReplyHolder and onBindViewHolder to bindReplyHolder. One
 * click listener serves the card, comment button and footer, each tagged with the reply entity,
 * and is also passed to every nested comment adapter, whose buttons carry the comment entity under
 * a keyed tag.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.forum.FourmMyReplyInfoBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;

import java.util.List;

/**
 *  我的回复适配器
 */
public class ForumMyReplyListAdapter extends RecyclerView.Adapter{
	
	//listener
	private View.OnClickListener itemClickListener;	
	
	private Context context;
	private BitmapManager bitmapManager = new BitmapManager();
	
	/**
	 * Base image size, forwarded to each nested comment adapter to size comment images.
	 */
	private BitmapParam imageParam;//图片信息

	private List<FourmMyReplyInfoBean> items;//数据
	
	//constructor
	public ForumMyReplyListAdapter(Context context, List<FourmMyReplyInfoBean> items,BitmapParam imgParam) {
		this.context = context;
		this.items = items;
		this.imageParam = imgParam;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * viewType is ignored; every item uses the same layout.
	 */
	public ReplyHolder createReplyHolder(ViewGroup parent, int viewType) {
		ReplyHolder holder = null;
		View view = null;
		
		view = LayoutInflater.from(context).inflate(R.layout.list_item_forum_main_reply_item, parent, false);
		holder = new ReplyHolder(view);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever returns ReplyHolder.
		bindReplyHolder((ReplyHolder)holder,position);
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void bindReplyHolder(ReplyHolder holder,final int position) {
		FourmMyReplyInfoBean entity = items.get(position);

		//0.设置item点击监听
		holder.cardView.setTag(entity);
		holder.cardView.setOnClickListener(itemClickListener);
		// item底部
		holder.commentButton.setTag(entity);
		holder.commentButton.setOnClickListener(itemClickListener);
		holder.footerLayout.setTag(entity);
		holder.footerLayout.setOnClickListener(itemClickListener);
		
		//1.设置/绑定原帖信息
		holder.titleView.setText("原帖 : " + entity.getTitle());
		
		//2.设置/绑定时间
		String time = RelativeDateFormat.format(DateUtils.parseDate(entity.getCreation_time(), "yyyy-MM-dd HH:mm:ss"));
		holder.timeView.setText(time);
		
		//3.设置/绑定昵称
		holder.nicknameView.setText(Utils.formatNickname(entity.getNickname()));
		
		//4.设置/绑定头像
		bitmapManager.displayImage(holder.avatarView, entity.getHeadimage());
		
		//5.设置/绑定等级
		bitmapManager.displayImage(holder.levelView, entity.getLevel_pic());
		
		//5-1.设置/绑定勋章
		if (!StringUtils.isEmpty(entity.getMedal_pic())) {
			// Visibility is set in both branches because recycled holders may keep a previous
			// row's medal state.
			holder.medalView.setVisibility(View.VISIBLE);
			bitmapManager.displayImage(holder.medalView, entity.getMedal_pic());
		} else {
			holder.medalView.setVisibility(View.GONE);
		}

		//6.评论列表
		holder.commentList.setAdapter(null);
		holder.commentContainer.setVisibility(View.VISIBLE);
		
		if (entity.getReplylist() != null && !entity.getReplylist().isEmpty()) {
			// A new comment adapter is built on every bind, with this reply passed as parent so
			// comments can mark the thread author and take the forum id.
			ForumMyReplyItemCommentListAdapter commentAdapter = new ForumMyReplyItemCommentListAdapter(context, entity.getReplylist(), entity, imageParam);
			commentAdapter.setItemClickListener(itemClickListener);
			holder.commentList.setAdapter(commentAdapter);
		} else {
			holder.commentContainer.setVisibility(View.GONE);
		}
		
		//7.设计/绑定帖子类型
		holder.typeView.setText(entity.getType_name());
		
		//8.设计/绑定点赞
		holder.goodCountView.setText(String.valueOf(entity.getGood_count()));
		
		//9.设计/绑定评论
		holder.commentCountView.setText(String.valueOf(entity.getComment_count()));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createReplyHolder(parent,viewType);
	}

	/**
	 * Child views are looked up once when the holder is created and reused on each bind.
	 */
	public class ReplyHolder extends RecyclerView.ViewHolder {
		View cardView;
		TextView nicknameView;
		TextView timeView;
		TextView titleView;
		ImageView avatarView;
		ImageView levelView;
		ListView commentList;
		View commentContainer;
		TextView commentButton;
		TextView typeView;
		TextView goodCountView;
		TextView commentCountView;
		ImageView medalView;
		RelativeLayout footerLayout;
		
		public ReplyHolder(View view) {
			super(view);

			cardView = view.findViewById(R.id.forum_main_reply_item_container);
			nicknameView = (TextView) view.findViewById(R.id.forum_main_reply_item_author);
			timeView = (TextView) view.findViewById(R.id.forum_main_reply_item_time);
			titleView = (TextView) view.findViewById(R.id.forum_main_reply_item_title);
			avatarView = (ImageView) view.findViewById(R.id.forum_main_reply_item_logo);
			levelView = (ImageView) view.findViewById(R.id.forum_main_reply_item_level);
			commentList = (ListView) view.findViewById(R.id.forum_main_reply_item_comment_list);
			commentContainer = view.findViewById(R.id.forum_main_reply_item_comment_container);
			commentButton = (TextView) view.findViewById(R.id.forum_main_reply_item_comment);
			typeView = (TextView) view.findViewById(R.id.forum_main_reply_item_type);
			goodCountView = (TextView) view.findViewById(R.id.forum_main_reply_item_good_count);
			commentCountView = (TextView) view.findViewById(R.id.forum_main_reply_item_comment_count);
			medalView = (ImageView) view.findViewById(R.id.forum_main_reply_item_medal);
			footerLayout = (RelativeLayout) view.findViewById(R.id.forum_main_reply_item_footer);
		}
	}	
}
