/*
 * A ListView adapter that shows each DistrictBean's name in a district_item row, always with the
 * choose icon hidden.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.DistrictBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 这个是用来显示地区列表的
 */
public class DistrictAdapter extends BaseAdapter {

	private List<DistrictBean> districts;
	private Context context;
	private LayoutInflater inflater;
	
	
	public DistrictAdapter(Context context, List<DistrictBean> districts) {
		this.context = context;
		this.districts = districts;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as empty, so the list shows nothing.
		return districts == null ? 0 : districts.size();
	}

	@Override
	public Object getItem(int position) {
		
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a missing one is inflated.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.district_item, parent,false);
		}
		TextView textView = (TextView) ViewHolder.get(convertView, R.id.district_item_name);
		ImageView imageView = (ImageView) ViewHolder.get(convertView,  R.id.district_item_choose);
		// Hidden on every bind, so no recycled row keeps the choose mark visible.
		imageView.setVisibility(View.GONE);
		String s = districts.get(position).getName();
		textView.setText(s);
		return convertView;
	}

}
