/*
 * Renders forum posts in a list using two row layouts: posts with bbs_type 1 or 3 use an image
 * layout, and every other bbs_type uses a vote layout. getView picks the layout through
 * getItemViewType and reuses each row's cached views from a holder stored as the view's tag. It
 * then binds the author, counts, images or vote choices, deadline text, admin buttons and a title
 * decorated with inline icon spans. Clicks on a row are forwarded by list position to optional
 * listeners, which are checked only when the click happens. Taps on images open ShowImageActivity
 * with the post's full and thumbnail URLs. setShowTypeName takes effect on the next bind.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostThemeAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostVoteAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostVoteBarAdapter;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.OnTouchInvalidPositionListener;
import com.ralnevio.gushitongcheng.listener.PostAdminItemClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

/**
 * Reads posts straight from the list it was given, so getCount, getItem and every bind see the
 * caller's current contents.
 */
public class HomeForumPostAdapter extends BaseAdapter {

	/**
	 * Also passed to PostThemeGridClickListener, where 0 means "open the post's own images" and 1
	 * means "open the vote choice images".
	 */
	private final int viewTypeNormal = 0;
	private final int viewTypeVote = 1;
	
	private Context context;
	private List<ForumBBsListBean> beans;
	/**
	 * A single loader serves every row's avatar, medal, level badge and single thumbnail.
	 */
	private BitmapManager bitmapManager = new BitmapManager();
	
	/**
	 * Grid cell size for both sub-adapters and the fixed height of the single-image view, in
	 * pixels as supplied by the caller.
	 */
	private int imageWidth;
	/**
	 * Read only in the two init methods, so it fixes the admin bar's visibility once, when a row
	 * view is first inflated, not on each bind.
	 */
	private boolean showSelectBar = false;
	private boolean useDefaultThumb = false;
	private boolean showTypeName = false;
	/**
	 * Applied on every bind, showing or hiding the footer with the top, recommend, forbid and
	 * repost buttons.
	 */
	private boolean showAdminPanel = false;
	
	private PostItemClickListener postItemClickListener;
	private ForumHeadClickListener headClickListener;
	private PostAdminItemClickListener adminItemClickListener;
	
	/**
	 * Height in pixels that every title tag icon is scaled to, with the width following the
	 * drawable's aspect ratio.
	 */
	private int iconSize;
	private Drawable tagDrawable;
	/**
	 * The title fields are scratch state overwritten by each setTitleSpans call, so they hold
	 * nothing per row between binds.
	 */
	private SpannableString titleSpannable;
	private VerticalImageSpan imageSpan = null;

	private StringBuilder titleBuilder = new StringBuilder();

	
	public HomeForumPostAdapter(Context context, List<ForumBBsListBean> beans, int imageWidth, boolean showAdminPanel) {
		this.context = context;
		this.beans = beans;
		this.imageWidth = imageWidth;
		this.showAdminPanel = showAdminPanel;
		// Computed once from 15dp, so a density change after construction is not reflected.
		iconSize = DensityUtils.dip2px(this.context, 15f);
	}
	
	public void setPostItemClickListener(PostItemClickListener postItemClickListener) {
		this.postItemClickListener = postItemClickListener;
	}

	public void setHeadClickListener(ForumHeadClickListener headClickListener) {
		this.headClickListener = headClickListener;
	}

	public void setAdminItemClickListener(PostAdminItemClickListener adminItemClickListener) {
		this.adminItemClickListener = adminItemClickListener;
	}
	
	public void setShowTypeName(boolean showTypeName) {
		this.showTypeName = showTypeName;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids are plain positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		ForumBBsListBean fbblb = beans.get(position);
		// Only bbs_type 1 and 3 map to the normal layout; 2 and any unknown type fall to the vote
		// layout.
		int type = (fbblb.bbs_type == 1 || fbblb.bbs_type == 3) ? viewTypeNormal : viewTypeVote;
		return type;
	}
	

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		
		int viewType = getItemViewType(position);
	
		// A new view gets a fresh holder that the init method also stores as the tag; inflating
		// with attach=false gives parent layout params without adding the view to the parent.
		if (view == null) {
			switch (viewType) {
			case viewTypeNormal:
				view = LayoutInflater.from(context).inflate(R.layout.item_forum_list_bbs, parent, false);
				holder1 = new ViewHolder1();
				initViewHolder1(holder1,view);
				break;
			case viewTypeVote:
				view = LayoutInflater.from(context).inflate(R.layout.item_forum_list_pk, parent, false);
				holder2 = new ViewHolder2();
				initViewHolder2(holder2,view);
				break;
			}
		}else{
			// ListView recycles views by the type from getItemViewType, so the tag on a reused
			// view is the holder class that matches this viewType.
			switch (viewType) {
			case viewTypeNormal:
				holder1 = (ViewHolder1) view.getTag();
				break;
			case viewTypeVote:
				holder2 = (ViewHolder2) view.getTag();
				break;
			}
		}
	
		// Binding runs on both fresh and recycled views, so each bind method must set every view
		// whose state depends on the post.
		ForumBBsListBean fbblb = beans.get(position);
		
		switch (viewType) {
		case viewTypeNormal:
			bindViewHolder1(holder1, fbblb,position);
			break;
		case viewTypeVote:
			bindViewHolder2(holder2, fbblb,position);
			break;
		}
		

		return view;
	}
	
	
	/**
	 * Looks up all row views once per inflated row and creates one theme adapter that later binds
	 * reuse with new images.
	 */
	private void initViewHolder1(ViewHolder1 holder1,View view){
		holder1.headImage = (RoundedImageView) view.findViewById(R.id.iv_forum_post_head);
		holder1.nameText = (TextView) view.findViewById(R.id.tv_forum_post_name);
		holder1.commentCountText = (TextView) view.findViewById(R.id.tv_forum_post_read);
		holder1.clickCountText = (TextView) view.findViewById(R.id.tv_forum_post_comment);
		holder1.dateText = (TextView) view.findViewById(R.id.tv_forum_post_date);
		holder1.titleText = (TextView) view.findViewById(R.id.tv_forum_post_title);
		holder1.contentText = (TextView) view.findViewById(R.id.tv_forum_post_theme);
		holder1.imageGrid = (ForumPostGridView) view.findViewById(R.id.gv_forum_post);
		
		holder1.signUpText = (TextView) view.findViewById(R.id.tv_forum_post_time);
		
		holder1.singleImage = (ImageView) view.findViewById(R.id.iv_forum_item_theme);
		// Only the height is fixed here; the width is set per bind from the image's aspect ratio.
		holder1.singleImage.getLayoutParams().height = imageWidth;
		holder1.themeAdapter = new ForumPostThemeAdapter(context, imageWidth);
		holder1.imageGrid.setAdapter(holder1.themeAdapter);
		holder1.levelImage = (ImageView) view.findViewById(R.id.iv_forum_post_lev);
		holder1.adminBar = view.findViewById(R.id.ll_forum_item_admin);
		
		holder1.medalImage = (ImageView) view.findViewById(R.id.iv_forum_post_medal);
		
		holder1.typeNameText = (TextView) view.findViewById(R.id.tv_forum_my_post_item_type_name);
		if (showSelectBar) {
			holder1.adminBar.setVisibility(View.VISIBLE);
		} else {
			holder1.adminBar.setVisibility(View.GONE);
		}
		
		holder1.postLayout = (LinearLayout) view.findViewById(R.id.ll_forum_post_btm);
		holder1.adminFootLayout = (LinearLayout) view.findViewById(R.id.ll_forum_item_admin_foot);
		holder1.topText = (TextView) view.findViewById(R.id.tv_forum_item_admin_toper);
		holder1.recommendText = (TextView) view.findViewById(R.id.tv_forum_item_admin_rec);
		holder1.forbidText = (TextView) view.findViewById(R.id.tv_forum_item_admin_delete);
		holder1.repostText = (TextView) view.findViewById(R.id.tv_forum_item_admin_addFailed);
		
		view.setTag(holder1);
	}
	
	/**
	 * Fills a normal-layout row; setTitleSpans runs last, after the counts, images, sign-up text
	 * and admin labels are set.
	 */
	private void bindViewHolder1(ViewHolder1 holder1, final ForumBBsListBean fbblb,final int position){
		bitmapManager.loadImage(holder1.headImage, fbblb.headimage);
		
		bitmapManager.loadImage(holder1.medalImage, fbblb.medal_pic);
		
		holder1.nameText.setText(PhoneUtils.formatDisplayName(fbblb.nickname));
		holder1.dateText.setText(DateUtils.formatTime(fbblb.creation_time));
		
		// Prefixing an empty string turns the count into text, so setText does not treat the
		// number as a resource id.
		holder1.commentCountText.setText("" + fbblb.comment_count);
		holder1.clickCountText.setText("" + fbblb.click_count);
		
		// Empty or null content hides the view, so a recycled row does not keep a previous post's
		// text.
		if(!TextUtils.isEmpty(fbblb.content)){
			holder1.contentText.setVisibility(View.VISIBLE);
			holder1.contentText.setText(fbblb.content);
		}else{
			holder1.contentText.setVisibility(View.GONE);
		}
		
		if(showAdminPanel){
			holder1.adminFootLayout.setVisibility(View.VISIBLE);
		}else{
			holder1.adminFootLayout.setVisibility(View.GONE);
		}
		
		bitmapManager.loadImage(holder1.levelImage, fbblb.level_pic);
		//帖子样式选择
		if(fbblb.img_count > 1){
			// More than one image shows the grid. The adapter receives both the image list and
			// img_count, then is set again so the grid picks up the new data.
			holder1.themeAdapter.setImages(fbblb.images, fbblb.img_count);
			holder1.imageGrid.setAdapter(holder1.themeAdapter);
			holder1.imageGrid.setOnItemClickListener(new PostThemeGridClickListener(fbblb, 0));
			// A no-op listener that always returns false is installed on each bind.
			holder1.imageGrid.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {
				
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
			holder1.singleImage.setVisibility(View.GONE);
			holder1.imageGrid.setVisibility(View.VISIBLE);
		}else if(fbblb.img_count == 1){
			// With exactly one image, the single view is sized to keep the thumbnail's shape. For
			// example, tw 400, th 300 and imageWidth 300 give 400 * 300 / 300 = 400 pixels wide by
			// 300 high.
			if(fbblb.images != null && !fbblb.images.isEmpty()) {
				ForumBBsImagsEntity entity = fbblb.images.get(0);
				holder1.imageGrid.setVisibility(View.GONE);
				holder1.singleImage.setVisibility(View.VISIBLE);
				holder1.singleImage.getLayoutParams().width = (int) (entity.tw * imageWidth / entity.th);
				holder1.singleImage.setOnClickListener(new PostThremePictureClickListener(fbblb, 0));
				// useDefaultThumb switches to the loader variant that takes a fallback drawable.
				if (useDefaultThumb) {
					bitmapManager.loadImageWithDefault(holder1.singleImage, entity.thbpic, R.drawable.head_img_default);
				} else {
					bitmapManager.loadImage(holder1.singleImage, entity.thbpic);
				}
			}
		}else{
			// With no images, both image views are hidden.
			holder1.singleImage.setVisibility(View.GONE);
			holder1.imageGrid.setVisibility(View.GONE);
		}

		// bbs_type 2 and 3 show the participant count plus either a closed notice or the raw
		// end_time string.
		if(fbblb.bbs_type == 2 || fbblb.bbs_type == 3){
			// Zero or less time remaining counts as closed, so a deadline equal to now already
			// shows the closed text.
			if (DateUtils.getTimeRemaining(fbblb.end_time) <= 0) {
				holder1.signUpText.setText(fbblb.actual_count+"人参与,"+"报名已截止");  
			}else{
			    holder1.signUpText.setText(fbblb.actual_count+"人参与,"+"报名截止日期: " + fbblb.end_time);  
			}
			holder1.signUpText.setVisibility(View.VISIBLE);
		}else {
			holder1.signUpText.setVisibility(View.GONE);
		}
		
		// 点击帖子
		holder1.postLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound, so the listener receives the
				// index into beans at bind time.
				if (postItemClickListener != null) {
					postItemClickListener.onPostClick(position);
				}
			}
		});
		
		// 管理按钮与头像点击
		holder1.topText.setOnClickListener(new AdminItemClickListener(position));
		// All four admin buttons, including the top button above, share AdminItemClickListener,
		// which works out which action was tapped from the clicked view's id.
		holder1.repostText.setOnClickListener(new AdminItemClickListener(position));
		holder1.recommendText.setOnClickListener(new AdminItemClickListener(position));
		holder1.forbidText.setOnClickListener(new AdminItemClickListener(position));
		// Both the avatar and the nickname report a head click for the same position.
		holder1.headImage.setOnClickListener(new HeadOnClickListener(position));
		holder1.nameText.setOnClickListener(new HeadOnClickListener(position));
		
		// Each admin label reflects its flag: 0 offers the action, and any other value offers to
		// undo it.
		if(fbblb.forbid_flag_owner == 0){
			holder1.forbidText.setText("禁言");
		}else{
			holder1.forbidText.setText("取消禁言");
		}	
		if(fbblb.isTop == 0){
			holder1.topText.setText("加精");
		}else{
			holder1.topText.setText("取消加精");
		}	
		if(fbblb.recommend == 0){
			holder1.recommendText.setText("推荐");
		}else{
			holder1.recommendText.setText("取消推荐");
		}	
		
		// Builds a themed-color HTML fragment that combines a fixed prefix with type_name. When
		// turned off, the view gets a single space.
		if (showTypeName) {
			holder1.typeNameText.setText(Html.fromHtml(Util.buildColoredHtml("来自", fbblb.type_name, this.context.getResources().getColor(R.color.color_theme))));
		} else {
			holder1.typeNameText.setText(" ");
		}
		
		
		setTitleSpans(fbblb, holder1.titleText);
	}
	
	
	
	/**
	 * Same lookups as the normal row, plus a grid and a list for vote choices; both choice
	 * adapters are created once, and each bind shows only one of them.
	 */
	private void initViewHolder2(ViewHolder2 holder2,View view){
		holder2.headImage = (RoundedImageView) view.findViewById(R.id.iv_forum_post_head);
		holder2.nameText = (TextView) view.findViewById(R.id.tv_forum_post_name);
		
		holder2.commentCountText = (TextView) view.findViewById(R.id.tv_forum_post_read);
		holder2.clickCountText = (TextView) view.findViewById(R.id.tv_forum_post_comment);
		holder2.dateText = (TextView) view.findViewById(R.id.tv_forum_post_date);
		holder2.titleText = (TextView) view.findViewById(R.id.tv_forum_post_title);
		holder2.contentText = (TextView) view.findViewById(R.id.tv_forum_post_theme);
		holder2.voteGrid = (GridView) view.findViewById(R.id.gv_forum_post);
		holder2.voteList = (ListView) view.findViewById(R.id.lv_forum_post);
		holder2.voteLayout = (LinearLayout)view.findViewById(R.id.ll_item_vote);

		holder2.choiceCountText = (TextView) view.findViewById(R.id.tv_forum_post_time);
		holder2.deadlineText = (TextView) view.findViewById(R.id.tv_forum_post_last);

		holder2.voteAdapter = new ForumPostVoteAdapter(context, imageWidth);
		holder2.voteGrid.setAdapter(holder2.voteAdapter);
		holder2.voteBarAdapter = new ForumPostVoteBarAdapter(context);
		holder2.voteList.setAdapter(holder2.voteBarAdapter);
		holder2.levelImage = (ImageView) view.findViewById(R.id.iv_forum_post_lev);
		holder2.adminBar = view.findViewById(R.id.ll_forum_item_admin_pk);
		holder2.typeNameText = (TextView) view.findViewById(R.id.tv_forum_my_pk_item_type_name);
		if (showSelectBar) {
			holder2.adminBar.setVisibility(View.VISIBLE);
		} else {
			holder2.adminBar.setVisibility(View.GONE);
		}
		
		holder2.adminFootLayout = (LinearLayout) view.findViewById(R.id.ll_forum_item_admin_foot);
		holder2.topText = (TextView) view.findViewById(R.id.tv_forum_item_admin_toper);
		holder2.recommendText = (TextView) view.findViewById(R.id.tv_forum_item_admin_rec);
		holder2.forbidText = (TextView) view.findViewById(R.id.tv_forum_item_admin_delete);
		holder2.repostText = (TextView) view.findViewById(R.id.tv_forum_item_admin_addFailed);

		holder2.medalImage = (ImageView) view.findViewById(R.id.iv_forum_post_medal);
		
		view.setTag(holder2);
	}
	
	/**
	 * Fills a vote-layout row. setTitleSpans at the end replaces the plain title set earlier in
	 * this method.
	 */
	private void bindViewHolder2(ViewHolder2 holder, final ForumBBsListBean fbblb,final int position){
		bitmapManager.loadImage(holder.headImage, fbblb.headimage);
		
		bitmapManager.loadImage(holder.medalImage, fbblb.medal_pic);
		
		holder.nameText.setText(PhoneUtils.formatDisplayName(fbblb.nickname));
		
		holder.commentCountText.setText("" + fbblb.comment_count);
		holder.clickCountText.setText("" + fbblb.click_count);
		
		holder.titleText.setText(fbblb.title);
		holder.dateText.setText(DateUtils.formatTime(fbblb.creation_time));
		
		if(!TextUtils.isEmpty(fbblb.content)){
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(fbblb.content);
		}else{
			holder.contentText.setVisibility(View.GONE);
		}
		
		if(showAdminPanel){
			holder.adminFootLayout.setVisibility(View.VISIBLE);
		}else{
			holder.adminFootLayout.setVisibility(View.GONE);
		}
		bitmapManager.loadImage(holder.levelImage, fbblb.level_pic);
		// A positive img_count shows choices as a picture grid, where a tap opens the choice
		// images. Otherwise choices show as bars, using vote_count as well.
		if (fbblb.img_count > 0) {
			holder.voteList.setVisibility(View.GONE);
			holder.voteGrid.setVisibility(View.VISIBLE);
			holder.voteAdapter.setVoteChoices(fbblb.vote_choices);
			holder.voteGrid.setAdapter(holder.voteAdapter);
			holder.voteGrid.setOnItemClickListener(new PostThemeGridClickListener(fbblb, 1));
		}else{
			holder.voteList.setVisibility(View.VISIBLE);
			holder.voteGrid.setVisibility(View.GONE);
			holder.voteBarAdapter.setVoteData(fbblb.vote_choices, fbblb.vote_count);
			holder.voteList.setAdapter(holder.voteBarAdapter);
			// Tapping a bar row opens the post, like tapping the row itself, and does not cast a
			// vote here.
			holder.voteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					if (postItemClickListener != null) {
						postItemClickListener.onPostClick(position);
					}
				}
			});
		}

		// Shows the option count from choice_count, not the size of vote_choices.
		holder.choiceCountText.setText("共" + fbblb.choice_count + "个选项");  
		
		// Uses the same zero-or-less rule as the sign-up text, with vote-specific wording.
		if (DateUtils.getTimeRemaining(fbblb.end_time) <= 0) {
			holder.deadlineText.setText("投票已截止");
		}else{
			holder.deadlineText.setText("投票截止日期: " + fbblb.end_time);
		}
		
		holder.voteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (postItemClickListener != null) {
					postItemClickListener.onPostClick(position);
				}
			}
		});
		
		// 管理按钮与头像点击
		holder.topText.setOnClickListener(new AdminItemClickListener(position));
		holder.repostText.setOnClickListener(new AdminItemClickListener(position));
		holder.recommendText.setOnClickListener(new AdminItemClickListener(position));
		holder.forbidText.setOnClickListener(new AdminItemClickListener(position));
		holder.headImage.setOnClickListener(new HeadOnClickListener(position));
		holder.nameText.setOnClickListener(new HeadOnClickListener(position));
		
		if(fbblb.forbid_flag_owner == 0){
			holder.forbidText.setText("禁言");
		}else{
			holder.forbidText.setText("取消禁言");
		}	
		if(fbblb.isTop == 0){
			holder.topText.setText("加精");
		}else{
			holder.topText.setText("取消加精");
		}	
		if(fbblb.recommend == 0){
			holder.recommendText.setText("推荐");
		}else{
			holder.recommendText.setText("取消推荐");
		}	
		
		if (showTypeName) {
			holder.typeNameText.setText(Html.fromHtml(Util.buildColoredHtml("来自", fbblb.type_name, this.context.getResources().getColor(R.color.color_theme))));
		} else {
			holder.typeNameText.setText(" ");
		}
		
		setTitleSpans(fbblb, holder.titleText);
	}

	/**
	 * Caches the normal row's views so binds skip findViewById; one instance lives in each
	 * inflated view's tag.
	 */
	private class ViewHolder1 {
		public LinearLayout postLayout;
		public RoundedImageView headImage;
		public TextView nameText;
		public TextView commentCountText;
		public TextView clickCountText;
		public TextView dateText;
		public TextView titleText;
		public TextView contentText;
		public ForumPostGridView imageGrid;
		public ImageView singleImage;
		public TextView signUpText;
		public View adminBar;
		public ImageView levelImage;
		public ImageView medalImage;
		public ForumPostThemeAdapter themeAdapter;
		public LinearLayout adminFootLayout;
		public TextView topText;
		public TextView recommendText;
		public TextView forbidText;
		public TextView repostText;
		public TextView typeNameText;
	}
	
	/**
	 * Vote-row counterpart of ViewHolder1; it holds both choice adapters because each bind picks
	 * one of them.
	 */
	private class ViewHolder2 {
		public RoundedImageView headImage;
		public TextView nameText;
		public TextView commentCountText;
		public TextView clickCountText;
		public TextView dateText;
		public TextView titleText;
		public TextView contentText;
		public GridView voteGrid;
		public ListView voteList;
		public ImageView medalImage;
		public TextView choiceCountText;
		public TextView deadlineText;
		public View adminBar;
		public ImageView levelImage;
		public LinearLayout voteLayout;
		public ForumPostVoteAdapter voteAdapter;
		public ForumPostVoteBarAdapter voteBarAdapter;
		public LinearLayout adminFootLayout;
		public TextView topText;
		public TextView recommendText;
		public TextView forbidText;
		public TextView repostText;
		public TextView typeNameText;
	}
	
	/**
	 * 显示帖子图片
	 */
	private void showImages(int position, List<ForumBBsImagsEntity> images) {
		// Builds parallel arrays in which index i holds the full URL and the thumbnail URL of
		// image i; position is the index the viewer starts on.
		Intent intent = new Intent(context, ShowImageActivity.class);
		
		String[] imageUrls = new String[images.size()];
		String[] thumbUrls = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			imageUrls[i] = images.get(i).pic;
			thumbUrls[i] = images.get(i).thbpic;
		}
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", thumbUrls);
		context.startActivity(intent);
	}
	
	/**
	 * 显示投票图片
	 */
	private void showVoteImages(int position, List<ForumVoteChoicesEntity> images) {
		// Same extras as showImages but read from vote choices, so a grid index maps straight to
		// the matching choice's picture.
		Intent intent = new Intent(context, ShowImageActivity.class);
		String[] imageUrls = new String[images.size()];
		String[] thumbUrls = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			imageUrls[i] = images.get(i).getPic();
			thumbUrls[i] = images.get(i).getThbpic();
		}
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", thumbUrls);
		context.startActivity(intent);
	}


	/**
	 * 帖子样式图片点击
	 */
	public class PostThremePictureClickListener implements View.OnClickListener {
		// 显示当前帖子所有图片，而非所有帖子
		private ForumBBsListBean bean;
		/**
		 * The caller always passes 0 because a single-image post has only index 0.
		 */
		private int position;

		public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
			this.bean = bean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			showImages(position, bean.images);
		}
	}

	/**
	 * 帖子样式Gridview点击
	 */
	public class PostThemeGridClickListener implements AdapterView.OnItemClickListener {
		// 显示当前帖子所有图片，而非所有帖子
		private ForumBBsListBean bean;
		/**
		 * Chooses which list of the same bean to open; the grid tap's own position becomes the
		 * start index.
		 */
		private int viewType;
		
		public PostThemeGridClickListener(ForumBBsListBean bean, int viewType) {
			this.bean = bean;
			this.viewType = viewType;
		}

		@Override
		public void onItemClick(final AdapterView<?> adapterView, View itemView, final int position, long id) {
			switch (viewType) {
			case viewTypeNormal:
				showImages(position, bean.images);
				break;
			case viewTypeVote:
				showVoteImages(position, bean.vote_choices);
				break;
			}
		}
	}
	
	public class HeadOnClickListener implements View.OnClickListener {

		/**
		 * A list position fixed at bind time, passed on to headClickListener if one is set.
		 */
		private int position;
		
		public HeadOnClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			if (headClickListener != null) {
				headClickListener.onHeadClick(position);
			}
		}
	}
	
	public class AdminItemClickListener implements View.OnClickListener {
		
		private int position;
		
		public AdminItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Dispatches by the clicked view's id, so one class serves all four buttons; a view
			// with any other id is ignored. The boolean passed is always true.
			switch (v.getId()) {
			case R.id.tv_forum_item_admin_toper: // 添加顶帖
				if (adminItemClickListener != null) {
					adminItemClickListener.onAdminFlagOne(position, true);
				}
				break;
			case R.id.tv_forum_item_admin_rec: // 添加推荐
				if (adminItemClickListener != null) {
					adminItemClickListener.onAdminFlagTwo(position, true);
				}
				break;
			case R.id.tv_forum_item_admin_delete:
				if (adminItemClickListener != null) {
					adminItemClickListener.onAdminFlagThree(position, true);
				}
				break;
			case R.id.tv_forum_item_admin_addFailed:
				if (adminItemClickListener != null) {
					adminItemClickListener.onAdminFlagFour(position, true);
				}
				break;
			}
		}
	}
	
	/**
	 * Called with the list position for taps on a row's main area or a vote bar.
	 */
	public interface PostItemClickListener {
		public void onPostClick(int position);
	}
	
	/**
	 * Builds the title text with leading tag icons (top, recommend, topic or vote) and then
	 * appends trailing icons for vote mode and status.
	 */
	private void setTitleSpans(ForumBBsListBean fbblb, TextView title) {
		// Clearing the shared builder stops an earlier row's prefix from leaking into this title.
		titleBuilder.setLength(0);
		// Each flag adds a placeholder of known length (2, 2, then 3 characters) in a fixed order.
		// The span offsets below depend on exactly these lengths and this order.
		if (fbblb.isTop == 1) {
			titleBuilder.append("#D");
		}
		
		if (fbblb.recommend == 1) {
			titleBuilder.append("#R");
		}
		
		if (fbblb.bbs_type == 3) {
			titleBuilder.append("#SS");
		} else if (fbblb.bbs_type == 2) {
			titleBuilder.append("#VV");
		}

		// The real title follows the placeholders, so it starts at index 0, 2, 3, 4, 5 or 7
		// depending on which flags are set.
		titleBuilder.append(fbblb.title);

		// Both flags set with bbs_type 3 gives "#D#R#SS" plus the title. Spans then cover [0,2)
		// with the quality icon, [2,4) with the recommend icon and [4,7) with the topic icon.
		if (fbblb.isTop == 1 && fbblb.recommend == 1) {
			
			titleSpannable = new SpannableString(titleBuilder.toString());
			tagDrawable = context.getResources().getDrawable(R.drawable.tag_quality);
			// Scales the icon to iconSize high with the same proportions. For example, a 60x30
			// drawable with iconSize 45 gets bounds 90x45 using integer math.
			tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
			imageSpan = new VerticalImageSpan(tagDrawable);
			titleSpannable.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tagDrawable = context.getResources().getDrawable(R.drawable.tag_recommend);
			tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
			imageSpan = new VerticalImageSpan(tagDrawable);
			titleSpannable.setSpan(imageSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (fbblb.bbs_type == 3) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_selected_topic);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (fbblb.bbs_type == 2) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_vote);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			title.setText(titleSpannable);
			
		} else if (fbblb.isTop == 1 && fbblb.recommend == 0) {
			// Top only, so the topic or vote placeholder moves to [2,5) right after the single
			// two-character placeholder.
			titleSpannable = new SpannableString(titleBuilder.toString());
			tagDrawable = context.getResources().getDrawable(R.drawable.tag_quality);
			tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
			imageSpan = new VerticalImageSpan(tagDrawable);
			titleSpannable.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if (fbblb.bbs_type == 3) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_selected_topic);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(),iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (fbblb.bbs_type == 2) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_vote);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			title.setText(titleSpannable);
			
		} else if (fbblb.isTop == 0 && fbblb.recommend == 1) {
			// Recommend only: same offsets as the top-only case, but the first icon is the
			// recommend tag.
			titleSpannable = new SpannableString(titleBuilder.toString());
			tagDrawable = context.getResources().getDrawable(R.drawable.tag_recommend);
			tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
			imageSpan = new VerticalImageSpan(tagDrawable);
			titleSpannable.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (fbblb.bbs_type == 3) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_selected_topic);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (fbblb.bbs_type == 2) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_vote);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			title.setText(titleSpannable);
			
		} else if (fbblb.isTop == 0 && fbblb.recommend == 0) {
			// With no leading flags, a topic or vote placeholder starts at 0 and spans three
			// characters.
			titleSpannable = new SpannableString(titleBuilder.toString());
			if (fbblb.bbs_type == 3) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_selected_topic);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (fbblb.bbs_type == 2) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_vote);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			title.setText(titleSpannable);
			
		} else {
			// Flags outside 0 and 1 get the bare title, with no placeholder text and no icons.
			title.setText(fbblb.title);
		}
		
		// Trailing icons are appended after the text set above. Reassigning titleSpannable here
		// does not affect text the TextView already holds.
		if (fbblb.bbs_type == 3) {
			if (DateUtils.isExpired(fbblb.end_time)) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_expired);
			} else {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_underway);
			}
			tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
			imageSpan = new VerticalImageSpan(tagDrawable);
			titleSpannable = new SpannableString("#SPT");
			titleSpannable.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			title.append(titleSpannable);
			
		} else if (fbblb.bbs_type == 2) {
			// For votes, vote_type 0 appends the single-choice icon and any other value appends
			// the multiple-choice icon; either is followed by the expired or underway status icon.
			if (fbblb.vote_type == 0) {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_single);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable = new SpannableString("#O");
				titleSpannable.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.append(titleSpannable);
				
				if (DateUtils.isExpired(fbblb.end_time)) {
					tagDrawable = context.getResources().getDrawable(R.drawable.tag_expired);
				} else {
					tagDrawable = context.getResources().getDrawable(R.drawable.tag_underway);
				}
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.append(titleSpannable);
				
			} else {
				tagDrawable = context.getResources().getDrawable(R.drawable.tag_multiple);
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable = new SpannableString("#T");
				titleSpannable.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.append(titleSpannable);
				
				if (DateUtils.isExpired(fbblb.end_time)) {
					tagDrawable = context.getResources().getDrawable(R.drawable.tag_expired);
				} else {
					tagDrawable = context.getResources().getDrawable(R.drawable.tag_underway);
				}
				tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth() * iconSize / tagDrawable.getMinimumHeight(), iconSize);
				imageSpan = new VerticalImageSpan(tagDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.append(titleSpannable);
			}
		}
	}
}
