package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 帖子列表中的多图格子：最多显示 3 张缩略图（边长 imageSide）。帖子图片总数多于显示的张数时，在最后一格上标出总张数。
 */
public class ForumPostThemeAdapter extends BaseAdapter {

	private static final int MAX_SHOWN = 3;

	private Context context;
	private LayoutInflater inflater;
	private int imageSide;
	private List<ForumBBsImagsEntity> images;
	private int imageCount;
	private BitmapManager bitmapManager = new BitmapManager();

	public ForumPostThemeAdapter(Context context, int imageSide) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageSide = imageSide;
	}

	/**
	 * @param imageCount the post's total number of images, which may exceed images.size()
	 */
	public void setImages(List<ForumBBsImagsEntity> images, int imageCount) {
		this.images = images;
		this.imageCount = imageCount;
	}

	public void setData(List<ForumBBsImagsEntity> images, int imageCount) {
		setImages(images, imageCount);
	}

	@Override
	public int getCount() {
		if (images == null) {
			return 0;
		}
		return Math.min(images.size(), MAX_SHOWN);
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_post_theme_image, parent, false);
		}
		ImageView image = ViewHolder.get(convertView, R.id.forum_post_theme_image);
		TextView countText = ViewHolder.get(convertView, R.id.forum_post_theme_count);
		image.getLayoutParams().width = imageSide;
		image.getLayoutParams().height = imageSide;
		bitmapManager.displayWithDefault(image, images.get(position).thbpic, R.drawable.default_image);
		if (position == getCount() - 1 && imageCount > getCount()) {
			countText.setVisibility(View.VISIBLE);
			countText.setText("共" + imageCount + "张");
		} else {
			countText.setVisibility(View.GONE);
		}
		return convertView;
	}
}
