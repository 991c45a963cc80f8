/*
 * A RecyclerView adapter that shows forum comments with author details, floor, relative time,
 * linkified text, replies and an image grid. bindComment fills each holder and sets view tags; one
 * AdapterClickListen then sends clicks by view id to a user page, the delete listener or the item
 * listener. Call setForumDetail before the first bind, because bindComment reads the post author's
 * id from it. setCanDelete, setDeleteListener and setItemClickListener take effect for rows bound
 * afterwards. Each row with replies builds its own ForumSubCommentListAdapter, and each row with
 * images its own ForumImgGridViewAdapter.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSubCommentListAdapter;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailImagsEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示评论列表的
 */
public class ForumCommentListAdapter extends RecyclerView.Adapter {
	
	/**
	 * One loader for avatars, level icons and medals on every row.
	 */
	private BitmapManager bitmapManager = new BitmapManager();
	private BitmapParam bitmapParam;
	private Context context;
	
	private List<CommentEntity> comments;
	
	/**
	 * Square cell size for grids of several images, and the fallback size for a single image with
	 * bad dimensions.
	 */
	private BitmapParam imageParam;
	private ItemCLickListen itemClickListener;
	private ForumSubCommentListAdapter.DeleteItemListner deleteListener;
	private ForumDetailEntity forumDetail;
	private boolean canDelete;
	/**
	 * Widest a single image may be drawn: screen width minus 72 dp.
	 */
	private int maxImageWidth;
	
	/**
	 * Created in initSizes during construction, so it is never null by the time CommentHolder
	 * objects read it.
	 */
	private AdapterClickListen adapterClickListener;
	public interface ItemCLickListen{
		void onItemClick(CommentEntity comment);
	}
	
	public ForumCommentListAdapter(Context context,List<CommentEntity> comments,BitmapParam bitmapParam) {
		this.context = context;
		this.comments = comments;
		this.bitmapParam = bitmapParam;
		initSizes();
	}
	
	private void initSizes() {
		// With a 1080 px screen at density 3, 72 dp is 216 px, so maxImageWidth = 864 and each
		// grid cell is 864 / 3 = 288 px square.
		int screen = DensityUtils.getScreenWidth(context);
		maxImageWidth = screen - DensityUtils.dip2px(context, 72.0F);
		int w = (screen - DensityUtils.dip2px(context, 72.0F)) / 3;
		imageParam = new BitmapParam(w, w);
		adapterClickListener = new AdapterClickListen();
	}
	
	
	@Override
	public int getItemCount() {
		
		return comments == null ? 0 : comments.size();
	}
	
	public CommentHolder createCommentHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.forum_comments_list_item, parent, false);
		return new CommentHolder(v);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CommentHolder commentHolder = (CommentHolder) holder;
		bindComment(commentHolder, position);
	}
	
	/**
	 * Binds comments[p] into a recycled holder. Each visibility, adapter and layout size is set on
	 * both branches so no state carries over from the row's previous use.
	 */
	public void bindComment(final CommentHolder holder, int p) {
		CommentEntity item = comments.get(p);
		// A comment with an empty id is shown without its header row.
		if (StringUtils.isEmpty(item.getId())) {
			holder.headerArea.setVisibility(View.GONE);
		} else {
			holder.headerArea.setVisibility(View.VISIBLE);
		}
		holder.root.setTag(R.id.find_comments_position, item);
		// canDelete shows or hides the comments_head_delete view, whose click goes to the delete
		// listener.
		if (canDelete){// 能否删除评论
			holder.replyButton.setVisibility(View.VISIBLE);
		}else{
			holder.replyButton.setVisibility(View.GONE);
		}
		holder.replyButton.setTag(item);
		holder.replyButton.setOnClickListener(adapterClickListener);
		// Shows the owner mark when the comment's author is the post's author, comparing the
		// post's user id as a string.
		if (String.valueOf(forumDetail.getUserid())
				.equals(item.getUserid())) {
			holder.ownerMark.setVisibility(View.VISIBLE);
		} else {
			holder.ownerMark.setVisibility(View.GONE);
		}
		// The time string is parsed with a fixed pattern and turned into relative text.
		String time = RelativeDateFormat.format(DateUtils.parse(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
		
		holder.timeText.setText(time);
		holder.nicknameText.setText(Utils.formatNickname(item.getNickname()));
		int floor = item.getFloor();
		String name = ResourceFormat.formatFloor(context, floor);
		
		holder.floorText.setText(name);
		if (StringUtils.isEmpty(item.getContent()))
			holder.contentText.setVisibility(View.GONE);
		else
			holder.contentText.setVisibility(View.VISIBLE);
		holder.contentText.setText(item.getContent());
		holder.contentText.setTag(item);
		Linkify.addLinks(holder.contentText, Linkify.ALL);
		holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		// Long press opens a confirm dialog. Confirming copies the comment text to the clipboard.
		// The movement method is cleared while the dialog is open, and both callbacks add the
		// links and LinkMovementMethod back.
		holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {
				DialogUtils.ComfirmDialog.show(context,
						new DialogCallBack() {
							@Override
							public void onCallBack() {
								// The comment is read from the tag set at bind time, not from the
								// closure.
								CommentEntity item = (CommentEntity) view.getTag();
								ClipboardManager clip = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								clip.setText(item.getContent());
								Linkify.addLinks(holder.contentText, Linkify.ALL);
								holder.contentText
										.setMovementMethod(LinkMovementMethod
												.getInstance());
							}
						}, new DialogCallBack() {

							@Override
							public void onCallBack() {
								Linkify.addLinks(holder.contentText, Linkify.ALL);
								holder.contentText.setMovementMethod(LinkMovementMethod
										.getInstance());
							}
						});
				holder.contentText.setMovementMethod(null);
				return true;
			}
		});
		
		bitmapManager.display(holder.avatar, item.getHeadimage());
		holder.avatar.setTag(R.id.find_comments_position, item);
		holder.avatar.setOnClickListener(adapterClickListener);
		
		holder.actionArea.setTag(item);
		holder.actionArea.setOnClickListener(adapterClickListener);
		
		bitmapManager.display(holder.levelIcon, item.getLevel_pic());
		holder.medalIcon.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(item.getMedal_pic()))
			bitmapManager.display(holder.medalIcon, item.getMedal_pic());
		else
			holder.medalIcon.setVisibility(View.GONE);
		
		holder.moreRepliesText.setVisibility(View.GONE);
		// The "more N replies" line appears only with more than 2 replies.
		if (item.getReply_count() > 2) {
			holder.moreRepliesText.setVisibility(View.VISIBLE);
			holder.moreRepliesText.setText("更多" + item.getReply_count() + "条回复");
		}
		
		holder.subCommentArea.setVisibility(View.VISIBLE);
		// The old sub-comment adapter is dropped before a new one may be set, so a recycled row
		// never shows another comment's replies.
		holder.subCommentList.setAdapter(null);
		if (item.getComments() != null && !item.getComments().isEmpty()) {
			ForumSubCommentListAdapter commentsListAdapter = new ForumSubCommentListAdapter(context, item.getComments(),forumDetail);
			commentsListAdapter.setDeleteItemListner(deleteListener);
			holder.subCommentList.setAdapter(commentsListAdapter);
		} else {
			holder.subCommentArea.setVisibility(View.GONE);
		}
		// The grid is reset to match-parent by wrap-content because the single-image branch sets
		// fixed pixel sizes that would otherwise stay on the recycled row.
		holder.imageGrid.setAdapter(null);
		holder.imageGrid.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.imageGrid.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (item.getImages() != null && item.getImages().size() > 0) {
			List<String> fullUrls = new ArrayList<String>();
			List<String> smallUrls = new ArrayList<String>();
			// Full-size and thumbnail URLs are kept at the same index, so a tapped thumbnail opens
			// the matching full image.
			for (int i = 0; i < item.getImages().size(); i++) {
				fullUrls.add(item.getImages().get(i).getPic());
				smallUrls.add(item.getImages().get(i).getThbpic());
			}
			// A single image keeps its aspect ratio. Width is capped at maxImageWidth or raised to
			// a third of it, and height scales by the same factor. With 864 px, a 1200×900 image
			// becomes 864×648 and a 200×100 image becomes 288×144. A width or height of zero or
			// less falls back to a square grid cell.
			if (item.getImages().size() == 1) { // 一张图片..的情况
				ForumDetailImagsEntity imgObj = item.getImages().get(0);
				int width = imgObj.getTw();
				int height = imgObj.getTh();
				if (width > maxImageWidth) {// 原图的尺寸过大..
					width = maxImageWidth;
					// getTw() is positive in both scaling branches, so the divisor is never zero.
					height = (int) ((float) height * width / imgObj.getTw());
				} else if (width > 0 && width < (maxImageWidth / 3)) {
					// 图太小?? 放大点..
					width = maxImageWidth / 3;
					height = (int) ((float) height * width / imgObj.getTw());
				}
				
				// 尺寸无效时使用默认尺寸
				if (width <= 0 || height <= 0) {
					width = imageParam.getWidth();
					height = imageParam.getWidth();
				}
				holder.imageGrid.getLayoutParams().width = width;
				holder.imageGrid.getLayoutParams().height = height;
				holder.imageGrid.setNumColumns(1);
				BitmapParam b = new BitmapParam(width, height);
				ForumImgGridViewAdapter imgAdapter = new ForumImgGridViewAdapter(
						context, smallUrls, true, b);
				imgAdapter.setFullUrls(fullUrls);
				holder.imageGrid.setAdapter(imgAdapter);
			} else {
				holder.imageGrid.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				holder.imageGrid.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Several images use a three-column grid of square cells from imageParam.
				holder.imageGrid.setNumColumns(3);
				ForumImgGridViewAdapter imgAdapter = new ForumImgGridViewAdapter(
						context, smallUrls, true, imageParam);
				imgAdapter.setFullUrls(fullUrls);
				holder.imageGrid.setAdapter(imgAdapter);
			}
		}
	}
	
	public void setItemClickListener(ItemCLickListen itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setDeleteListener(
			ForumSubCommentListAdapter.DeleteItemListner deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public void setForumDetail(ForumDetailEntity forumDetail) {
		this.forumDetail = forumDetail;
	}
	
	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		return createCommentHolder(parent, viewType);
	}
	
	/**
	 * Sends clicks by view id: the avatar and the reply area open the author's page, the delete
	 * view calls the delete listener if one is set, and any other view, in practice the row root,
	 * calls the item listener with the comment from the find_comments_position tag.
	 */
	class AdapterClickListen implements android.view.View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.comments_head_icon:
					// The avatar stores its comment under the find_comments_position key, while
					// the reply area uses the plain tag.
					CommentEntity c = (CommentEntity) view.getTag(R.id.find_comments_position);
					ForumSelfActivity.launcher(context, c.getUserid(), c.getNickname());
					break;
				case R.id.comments_head_reply:
					CommentEntity cc =(CommentEntity) view.getTag();
					ForumSelfActivity.launcher(context, cc.getUserid(), cc.getNickname());
					break;
				case R.id.comments_head_delete:
					if (null != deleteListener){
						deleteListener.onDelete((CommentEntity) view.getTag());
					}
					break;
				default:
					if (itemClickListener != null)
						itemClickListener.onItemClick((CommentEntity) view.getTag(R.id.find_comments_position));
					break;
			}
			
		}
	}
	
	/**
	 * Holds one comment row's views; the row root gets the shared click listener once, when the
	 * holder is created.
	 */
	public class CommentHolder extends RecyclerView.ViewHolder {
		
		TextView floorText;
		TextView timeText;
		
		TextView contentText;
		ImageView avatar;
		TextView nicknameText;
		ImageView levelIcon;
		ImageView medalIcon;
		ImageView ownerMark;
		LinearLayout root;
		ListView subCommentList;
		View subCommentArea;
		TextView replyButton;
		View actionArea;
		TextView moreRepliesText;
		GridView imageGrid;
		View headerArea;
		
		public CommentHolder(View itemView) {
			super(itemView);
			
			headerArea = itemView.findViewById(R.id.comments_head);
			nicknameText = (TextView) itemView.findViewById(R.id.comments_nickname);
			floorText = (TextView) itemView.findViewById(R.id.comments_floor);
			timeText = (TextView) itemView.findViewById(R.id.comments_time);
			contentText = (TextView) itemView.findViewById(R.id.comments_content);
			avatar = (ImageView) itemView.findViewById(R.id.comments_head_icon);
			levelIcon = (ImageView) itemView.findViewById(R.id.comments_level);
			medalIcon = (ImageView) itemView.findViewById(R.id.comments_medal);
			ownerMark = (ImageView) itemView.findViewById(R.id.comments_iszhu_icon);
			imageGrid = (GridView) itemView.findViewById(R.id.comments_images);
			subCommentList = (ListView) itemView.findViewById(R.id.comments_quote_list);
			subCommentArea = itemView.findViewById(R.id.comments_quote);
			replyButton = (TextView) itemView.findViewById(R.id.comments_head_delete);
			actionArea = itemView.findViewById(R.id.comments_head_reply);
			moreRepliesText = (TextView) itemView.findViewById(R.id.comments_more_reply_text);
			root = (LinearLayout) itemView.findViewById(R.id.comments_list_item);
			if (adapterClickListener != null) {
				root.setOnClickListener(adapterClickListener);
			}
			
		}
		
	}
}
