/*
 * A GridView adapter that shows thumbnail URLs at one fixed size. Tapping any cell opens
 * ShowImageActivity with all full-size URLs, all thumbnail URLs and the tapped position. Set the
 * full-size list through setFullUrls before any cell can be tapped, because the click handler
 * reads it.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ForumImgGridViewAdapter extends BaseAdapter {
	
	private List<String> smallUrls;
	private List<String> fullUrls;
	private Context context;
	private boolean expanded;// 为false时最多显示3张图片
	/**
	 * Width and height used both to load each thumbnail and to size its ImageView.
	 */
	private BitmapParam imageParam;
	private final BitmapManager bitmapManager = new BitmapManager();
	
	public ForumImgGridViewAdapter(Context context, List<String> smallUrls, boolean expanded, BitmapParam imageParam) {
		this.context = context;
		this.smallUrls = smallUrls;
		this.expanded = expanded;
		this.imageParam = imageParam;
		if (smallUrls == null) {
			new ArrayList<String>();
		}
	}
	
	public void setSmallUrls(List<String> smallUrls) {
		this.smallUrls = smallUrls;
	}
	
	public void setFullUrls(List<String> fullUrls) {
		this.fullUrls = fullUrls;
	}
	
	@Override
	public int getCount() {
		// Without expanded, at most the first 3 thumbnails are shown; a null list counts as empty.
		if (!expanded && smallUrls != null && smallUrls.size() > 3) {
			return 3;
		} else {
			return smallUrls == null ? 0 : smallUrls.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		return smallUrls == null ? null : smallUrls.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_gridview_item, null);
		}
		ImageView img = (ImageView) ViewHolder.get(convertView, R.id.gridview_item_img);
		// Each image is loaded at the imageParam size and its view is given that exact size, so
		// every cell matches the size the caller chose.
		bitmapManager.displayWithSize(img,
				smallUrls.get(position), imageParam.getWidth(), imageParam.getHeight());
		
		img.setLayoutParams(new LinearLayout.LayoutParams(imageParam.getWidth(), imageParam.getHeight()));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The tapped position indexes both arrays, which the caller builds in the same
				// order.
				Intent intent = new Intent(context, ShowImageActivity.class);
				intent.putExtra("imageUrls", fullUrls.toArray(new String[fullUrls.size()]));
				intent.putExtra("image_position", position);
				intent.putExtra("show_small_img", smallUrls.toArray(new String[smallUrls.size()]));
				ForumImgGridViewAdapter.this.context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
}
