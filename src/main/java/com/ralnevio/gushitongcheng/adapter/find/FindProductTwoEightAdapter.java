/*
 * Renders recommended product links in one of two layouts, chosen once by viewType in the
 * constructor. Type 0 is an image-only cell sized to imageHeight. Any other type uses the colorful
 * layout: a title and a description over the image, in a container sized to containerHeight. Each
 * built view carries its link as a tag. The shared onClick turns that tag into a MappingUtils
 * call.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;

import java.util.List;

public class FindProductTwoEightAdapter extends BaseAdapter implements View.OnClickListener{

	private List<PublicLinkEntity> items;
	private Context context;
	/**
	 * Zero selects the default image-only layout, and every other value selects the colorful one.
	 */
	private int viewType;
	private LayoutInflater inflater;
	private BitmapManager imageManager = new BitmapManager();
	private int imageHeight;
	private int containerHeight;
	
	public FindProductTwoEightAdapter(Context context,int viewType,int imageHeight) {
		this.context = context;
		this.viewType = viewType;
		this.imageHeight = imageHeight;
		// Adds 25dp of room for the title and description. For example, an imageHeight of 300 at a
		// density of 2.0 gives 300 + 50 = 350 px.
		this.containerHeight = imageHeight + DensityUtils.dip2px(context, 25.0F);
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(List<PublicLinkEntity> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so convertView is never reused and no state from
		// an earlier row carries over.
		View itemView = null;
		if(viewType == 0) {
			itemView = inflater.inflate(R.layout.adapter_find_rec_product_default_item, null);
		}else{
			itemView = inflater.inflate(R.layout.adapter_find_rec_product_colorful_item, null);
		}
		ImageView imageView = (ImageView) itemView.findViewById(R.id.find_rec_product_item_image);
		if(viewType == 0) {
			// In the default layout the image itself gets the full width and the fixed height.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
		}else{
			// In the colorful layout the height goes on the container instead, so the texts fit
			// below or over the image within containerHeight.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,containerHeight);
			RelativeLayout contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_product);
			contentLayout.setLayoutParams(layoutParams);
		}
		PublicLinkEntity link = items.get(position);
		imageManager.displayImage(imageView, link.getPic());
		
		if(viewType != 0) {
			TextView textView =(TextView)itemView.findViewById(R.id.tv_find_product_item_title);
			TextView descView =(TextView)itemView.findViewById(R.id.tv_find_product_item_desc);
			textView.setText(link.getTitle());
			descView.setText(link.getDescp());
			
			// The color fields hold hex digits without the leading '#', so "FF6600" becomes
			// "#FF6600" before parsing. When a field is empty, the layout's own text color is
			// kept.
			if(!StringUtils.isEmpty(link.gettColor()))
				textView.setTextColor(Color.parseColor("#" + link.gettColor()));
			if(!StringUtils.isEmpty(link.getDcolor()))
				descView.setTextColor(Color.parseColor("#" + link.getDcolor()));
		}
		
		// onClick reads this tag back to find the link to open.
		itemView.setTag(link);
		itemView.setOnClickListener(this);
		return itemView;
	}

	@Override
	public void onClick(View v) {
		
		if(v.getTag() instanceof PublicLinkEntity) {
			PublicLinkEntity link = (PublicLinkEntity) v.getTag();
			MappingUtils.openMapping(context, link.getMapping());
		}
	}

}
