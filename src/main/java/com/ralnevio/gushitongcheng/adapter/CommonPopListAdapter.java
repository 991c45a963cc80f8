/*
 * Backs a popup list whose rows show a title and, optionally, a check box that carries an
 * item-specific background image and checked state. getView reuses row views and finds their
 * children through ViewHolder.get, so each bind resets every property it touches.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.CommonPopItem;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 通用pop列表adapter
 * */
public class CommonPopListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CommonPopItem> items;

	public CommonPopListAdapter(Context context, List<CommonPopItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null item list counts as zero rows.
		return items == null ? 0: items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonPopItem item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_common_pop_item,
					parent,false);
		}
		TextView text = (TextView) ViewHolder.get(convertView, R.id.tv_common_item_title);
		CheckBox image = (CheckBox) ViewHolder.get(convertView, R.id.iv_common_item_photo);
		// A resource id above 0 means the item has an image; an id of 0 hides the check box.
		if(item.getImgResourId() > 0){
			image.setVisibility(View.VISIBLE);
			image.setBackgroundResource(item.getImgResourId());
			image.setChecked(item.ischeck());
		}else{
			image.setVisibility(View.GONE);
			// The background is cleared because a recycled row may still hold the previous item's
			// image.
			image.setBackgroundDrawable(null);
		}
		text.setText(item.getTitle());
		return convertView;
	}

}
