/*
 * Renders the comment lines under one of the user's forum replies. Each row shows a rich text line
 * of the form name[LZ] 回复 target[LZ]: content with blue, clickable names, a relative time, a
 * comment button and a grid of the comment's images. Spans, the badge drawable and the logged-in
 * user are set up once in the constructor and reused for every row. Tapping a name reads the row's
 * entity from the title view's tag and opens that person's ForumSelfActivity page. The comment
 * button hands the same entity to the listener from setItemClickListener, stored under a keyed
 * tag.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.ForumImgGridViewAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.FourmMyReplyInfoBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;
import com.ralnevio.gushitongcheng.utils.ViewHolder;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的回复-评论列表适配器
 */
public class ForumMyReplyItemCommentListAdapter extends BaseAdapter {

	//span
	private ForegroundColorSpan replyNameSpan;
	private ForegroundColorSpan nameSpan;
	/**
	 * The two badge spans are separate objects: setting one span object twice on the same
	 * Spannable only moves it, so both the commenter's and the target's badge need their own span
	 * to appear together.
	 */
	private VerticalImageSpan nameLzSpan;
	private VerticalImageSpan replyLzSpan;
	
	//listener
	private View.OnClickListener itemClickListener;
	
	private Context context;
	private LoginBean loginUser;
	private BitmapManager bitmapManager = new BitmapManager();
	private ClickableSpan nameClickSpan = new ClickableSpan() {
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			// The widget is the title TextView, whose tag getView sets to the row's
			// ReplyItemEntity.
			FourmMyReplyInfoBean.ReplyItemEntity temp = (FourmMyReplyInfoBean.ReplyItemEntity) widget.getTag();
			ForumSelfActivity.launcher(context, temp.getUserid(), temp.getNickname());
		}
	};
	private ClickableSpan replyClickSpan = new ClickableSpan() {
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			
			ds.setUnderlineText(false);
		}
		
		@Override
		public void onClick(View widget) {
			FourmMyReplyInfoBean.ReplyItemEntity temp = (FourmMyReplyInfoBean.ReplyItemEntity) widget.getTag();
			
			// A blank reply-target user id makes the tap do nothing.
			if (!StringUtils.isEmpty(temp.getReuserid())) {
				ForumSelfActivity.launcher(context, temp.getReuserid(), temp.getRenickname());
			}
		}
	};
	private AbsoluteSizeSpan sizeSpan;
	private FourmMyReplyInfoBean forumInfo;

	private List<FourmMyReplyInfoBean.ReplyItemEntity> replies;
	private BitmapParam imageParam;
	
	//constructor
	public ForumMyReplyItemCommentListAdapter() {
		// context is always null at this point, so this constructor never builds the spans.
		if (context != null)
			this.initSpans();
	}
	
	public ForumMyReplyItemCommentListAdapter(Context context, List<FourmMyReplyInfoBean.ReplyItemEntity> replies,FourmMyReplyInfoBean forumEntity , BitmapParam imageParam) {
		this.context = context;
		this.replies = replies;
		this.imageParam = imageParam;
		this.forumInfo = forumEntity;
		
		this.initSpans();
		// getView reads loginUser.id, so a logged-in user must be stored under this key before any
		// row is drawn.
		this.loginUser = (LoginBean) BaseApplication.getInstance().getUserPreference(this.context).getObject("APP_USER_KEY");
	}

	private void initSpans() {
		replyNameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_blue));
		nameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_blue));
		
		
		Drawable drawable = context.getResources().getDrawable(R.drawable.forum_lz);
		int width = DensityUtils.dip2px(context, 20); 
		// The badge keeps a 57:36 aspect ratio: at density 2 the width is 40 px and the height is
		// (int)(40 × 36 / 57) = 25 px.
		int height = (int) (width * 36f / 57);
		drawable.setBounds(0, 0, width, height);
		nameLzSpan = new VerticalImageSpan(drawable);
		replyLzSpan = new VerticalImageSpan(drawable);
		
		sizeSpan = new AbsoluteSizeSpan(DensityUtils.dip2px(context, 10));
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies == null ? null : replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FourmMyReplyInfoBean.ReplyItemEntity info = replies.get(position);
		// The parent reply's forum id is copied onto each comment, so the entity handed to click
		// listeners carries it.
		info.setForumId(forumInfo.getForumid());
		
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_forum_my_reply_comment, null);
		}

		String time = RelativeDateFormat.format(DateUtils.parseDate(info.getTime(), "yyyy-MM-dd HH:mm:ss"));
		
		TextView titleView = (TextView) ViewHolder.get(convertView, R.id.forum_my_reply_comment_list_item_title);
		TextView timeView = (TextView) ViewHolder.get(convertView, R.id.forum_my_reply_comment_list_item_time);
		GridView gridView = (GridView) ViewHolder.get(convertView, R.id.forum_my_reply_comment_list_item_images);
		View commentButton = ViewHolder.get(convertView, R.id.forum_my_reply_comment_list_item_comment_container);
		
		StringBuffer content = new StringBuffer();
		String replyName = Utils.formatNickname(info.getNickname());
		// When the commenter is the logged-in user, "我" (me) is shown instead of the nickname.
		if(loginUser.id.equals(info.getUserid())){
			replyName = "我";
		}
		content.append(replyName);
		// The "[LZ]" marker, later drawn as the thread-author badge, follows the commenter's name
		// when the commenter's id matches the post author's id.
		if (String.valueOf(info.getUserid()).equals(forumInfo.getUserid())) {
			content.append("[LZ]");
		}
		// 判断是否有回复信息
		String renickname = info.getRenickname();
		// The reply segment appears only when a target nickname exists and the target is someone
		// other than the commenter.
		if (!StringUtils.isEmpty(renickname) &&
				!String.valueOf(info.getUserid()).equals(String.valueOf(info.getReuserid()))) {
			renickname = Utils.formatNickname(renickname);
			if(loginUser.id.equals(info.getReuserid())){
				renickname = "我";
			}
			content.append(" 回复 " + renickname);
			if (String.valueOf(info.getReuserid()).equals(forumInfo.getUserid())) {
				content.append("[LZ]");
			}
		}
		content.append(": ");
		content.append(info.getContent());
		
		SpannableString replySpan = new SpannableString(content);
		int nicknameLen = replyName.length();
		// The click and colour spans cover only the commenter's name: for "我[LZ] 回复 小王: hi" that
		// is range 0 to 1.
		replySpan.setSpan(nameClickSpan, 0, nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		replySpan.setSpan(nameSpan, 0, nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 是否是楼主
		int inx = content.indexOf("[LZ]");
		int end = inx + "[LZ]".length(); 
		if (inx >= 0) {
			replySpan.setSpan(nameLzSpan, inx, end, 1);
		}

		// 判断是否有回复信息
		if (!StringUtils.isEmpty(renickname) &&
				!String.valueOf(info.getUserid()).equals(String.valueOf(info.getReuserid()))) {
			// The search starts after the commenter's name so that a target with the same name is
			// not matched at index 0: in "小王 回复 小王: x" it finds index 6.
			inx = content.indexOf(renickname, nicknameLen);
			end = inx + renickname.length();
			replySpan.setSpan(replyClickSpan, inx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			replySpan.setSpan(replyNameSpan, inx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// 是否是楼主
			inx = content.indexOf("[LZ]", end);
			end = inx + "[LZ]".length();
			if (inx >= 0) {
				replySpan.setSpan(replyLzSpan, inx, end, 1);
			}
		}
		
		titleView.setTag(info);
		titleView.setText(replySpan);
		// LinkMovementMethod is needed for the ClickableSpans to receive taps.
		titleView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The comment entity is stored under a resource-id key, so the shared listener must read
		// it with the same key.
		commentButton.setTag(R.id.welcome_activity_id, info);
		commentButton.setOnClickListener(itemClickListener);
		timeView.setText(time);
		
		// Rows are reused, so the grid's adapter and size are reset before the images of this
		// comment are applied.
		gridView.setAdapter(null);
		gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		gridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// init GridView
		if(info.getImages() != null && info.getImages().size() > 0) {
			// Full-size and thumbnail URLs are kept as parallel lists with the same index order.
			List<String> bigUrls = new ArrayList<String>();
			List<String> smallUrls = new ArrayList<String>();
			for(int k = 0; k < info.getImages().size(); k++) {
				bigUrls.add(info.getImages().get(k).getPic());
				smallUrls.add(info.getImages().get(k).getThbpic());
			}
			// A single image is scaled to keep its aspect ratio, with its width clamped between
			// the base width and three times it. With base 100, a 500×250 image becomes 300×150
			// and a 50×80 image becomes 100×160.
			if(info.getImages().size() == 1) {
				ForumDetailImagsEntity imgInfo = info.getImages().get(0);
				
				int width = imgInfo.getTw();
				int height = imgInfo.getTh();
				
				if(width > imageParam.getWidth() * 3) {
					width = imageParam.getWidth() * 3;
					height = (int) ((float)imgInfo.getTh() * width / imgInfo.getTw());
				} else if(width > 0 && width < imageParam.getWidth()){
					width = imageParam.getWidth();
					height = (int) ((float)imgInfo.getTh() * width / imgInfo.getTw());
				}
				
				// An unknown or non-positive width or height falls back to a base-sized square.
				if (width <= 0 || height <= 0) {
					width = height = imageParam.getWidth();
				}
				
				// resize grid
				gridView.getLayoutParams().width = width;
				gridView.getLayoutParams().height = height;
				gridView.setNumColumns(1);
				BitmapParam singleImageParam = new BitmapParam(width, height);
				ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(context, smallUrls, true, singleImageParam);
				adapter.setFullUrls(bigUrls);
				gridView.setAdapter(adapter);
			} else {
				// Two or more images use the base image size in the grid's own column layout.
				ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(context, smallUrls, true, imageParam);
				adapter.setFullUrls(bigUrls);
				gridView.setAdapter(adapter);
			}
		}
		
		return convertView;
	}
}
