/*
 * Shows at most six forum category tiles, each filled with the category's title, description and
 * picture. Every call to getView builds a fresh row and tags its container with the row position.
 * One shared click listener reads that position back and opens either the all-categories screen,
 * for a category whose id is 0, or the post screen with the category attached as a serializable
 * extra. A positive itemWidth replaces each tile's container width.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumMainAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛区版块置顶适配器
 */
public class ForumMainStickAdapter extends BaseAdapter{
	
	private Context context;
	private BitmapManager bitmapManager = new BitmapManager();
	
	private List<AppForumCategoryEntity> categories;
	/**
	 * Width applied to each tile's container; zero or a negative value keeps the width set in the
	 * layout.
	 */
	private int itemWidth;
	
	
	// constructor
	public ForumMainStickAdapter(Context context,List<AppForumCategoryEntity> categories,int itemWidth) {
		super();
		this.context = context;
		this.categories = categories;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		// The row count is capped at six, so 10 categories give 6 rows, 4 give 4, and a null list
		// gives 0.
		int length=0;
		if(categories ==null){
			length = 0;
		}else{
			length = categories.size() > 6 ? 6 : categories.size();
		}
		return length;
	}

	@Override
	public Object getItem(int position) {
		// There is no null or bounds check, so this relies on the view asking only for positions
		// below getCount.
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused: every call inflates a new row, and the holder lives only
		// for this call because it is never stored as a tag.
		View view=null;
		final ViewHolder holder = new ViewHolder();
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_forum_main_stick, parent, false);
		holder.layout=(RelativeLayout) view.findViewById(R.id.forum_main_item_stick_container);
		holder.picture=(RoundedImageView) view.findViewById(R.id.forum_main_item_stick_picture);
		holder.descView = (TextView) view.findViewById(R.id.forum_main_item_stick_desc);
		holder.titleView = (TextView) view.findViewById(R.id.forum_main_item_stick_title);
		
		holder.badgeView = (ImageView) view.findViewById(R.id.forum_main_item_stick_badge);
		// The badge is always hidden and both dividers are always shown, whatever the category.
		holder.badgeView.setVisibility(View.GONE); 
		
		if (itemWidth > 0) {
			// The width is changed on the inflated layout params before the view is returned, so
			// the parent lays out the tile at this size.
			holder.layout.getLayoutParams().width = itemWidth;
		}
		
		holder.topDivider = view.findViewById(R.id.forum_main_item_stick_top_divider);
		holder.topDivider.setVisibility(View.VISIBLE);
		holder.bottomDivider = view.findViewById(R.id.forum_main_item_stick_bottom_divider);
		holder.bottomDivider.setVisibility(View.VISIBLE);
		
		//0.加载实体
		final AppForumCategoryEntity type = categories.get(position);
		
		//1.设置/同步标题
		holder.titleView.setText(type.title);
		holder.descView.setText(type.desc);
		
		//2.设置/同步图片
		bitmapManager.displayImage(holder.picture, type.picture);
		
		//3.设置点击事件
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(itemClickListener);
		
		return view;
	}
	
	private class ViewHolder {
		RelativeLayout layout;
		RoundedImageView picture;//图片
		TextView titleView;//名称
		TextView descView;//描述
		ImageView badgeView;
		View topDivider;//顶部分割线
		View bottomDivider;//底部分割线
	}

	/**
	 * A single listener instance serves every tile and tells them apart only by the position tag.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			if (categories.get(position).getId() == 0) {
				IntentUtils.startActivity(context, ForumMainAllTypeActivity.class);
			} else {
				Bundle data = new Bundle();
				// The cast to Serializable throws ClassCastException unless AppForumCategoryEntity
				// implements Serializable.
				data.putSerializable("post_introduce", (Serializable) categories.get(position));
				IntentUtils.startActivity(context, ForumPostMainActivity.class, data);
			}
		}
	};
}
