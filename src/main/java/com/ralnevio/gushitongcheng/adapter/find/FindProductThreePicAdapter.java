/*
 * Shows a list of link images at a fixed row height and opens a link's mapping when its image is
 * tapped. The caller sets the items with setItems. Each getView builds an image view that loads
 * the link's picture and carries the link as its tag. The shared onClick reads that tag back and
 * passes the link's mapping to MappingUtils.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;

import java.util.List;

public class FindProductThreePicAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	
	private BitmapManager imageManager = new BitmapManager();
	
	private int itemHeight;
	private List<PublicLinkEntity> items;
	
	public FindProductThreePicAdapter(Context context,int itemHeight) {
		this.context= context;
		this.itemHeight = itemHeight;
	}
	
	/**
	 * Only the reference is stored. The caller must notify the list itself after replacing the
	 * items.
	 */
	public void setItems(List<PublicLinkEntity> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entity. Callers wanting the link must read it from
		// the view's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new ImageView is built on every call and convertView is ignored. The height comes from
		// the constructor, and the width fills the parent.
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		PublicLinkEntity link = items.get(position);
		imageManager.displayImage(imageView, link.getPic());
		// The tag is the only link between a view and its entity. onClick depends on it being set
		// here.
		imageView.setTag(link);
		imageView.setOnClickListener(this);
		return imageView;
	}

	@Override
	public void onClick(View v) {
		
		// Views without a PublicLinkEntity tag are ignored, so the listener does nothing for them.
		if(v.getTag() instanceof PublicLinkEntity) {
			PublicLinkEntity link = (PublicLinkEntity) v.getTag();
			MappingUtils.openMapping(context, link.getMapping());
		}
	}

}
