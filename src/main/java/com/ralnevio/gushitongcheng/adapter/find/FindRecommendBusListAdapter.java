/*
 * Lists recommended shops as circular logo cells, each sized by the width and height in the given
 * BitmapParam. Rows reuse convertView. Each bind resets the image to a fixed placeholder and then
 * asks the BitmapManager to load the shop's logo. No click handling is set up here.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class FindRecommendBusListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppRecommendedShopEntity> items;
	private BitmapManager imageManager = new BitmapManager();
	private ViewGroup.LayoutParams itemLayoutParams;
	/**
	 * The constructor reads only the width and height of this parameter, to build
	 * itemLayoutParams.
	 */
	private BitmapParam imageParams;
	public FindRecommendBusListAdapter(Context context,List<AppRecommendedShopEntity> items,BitmapParam imageParams) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageParams = imageParams;
		this.items = items;
		// A single LayoutParams instance is built once and applied to every row view, so all cells
		// share one size.
		this.itemLayoutParams = new ViewGroup.LayoutParams(imageParams.getWidth(), imageParams.getHeight());
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null here, just as getCount gives zero.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppRecommendedShopEntity showcaseEntity = items.get(position);
		// A view is inflated only when there is nothing to recycle. A recycled view is rebound in
		// place.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_find_rec_bus_list_item, null);
		}
		// Set on every bind because the inflated view has no parent to supply layout params.
		convertView.setLayoutParams(itemLayoutParams);
		CircleImageView imageView = (CircleImageView) ViewHolder.get(convertView, R.id.find_rec_bus_image);
		// The logo is reset to a fixed placeholder before the load is requested, so a recycled
		// cell does not start out showing the previous shop's logo.
		imageView.setImageResource(R.mipmap.logo_fudge);
		imageManager.displayImage(imageView, showcaseEntity.getLogoImage());
		return convertView;
	}

}
