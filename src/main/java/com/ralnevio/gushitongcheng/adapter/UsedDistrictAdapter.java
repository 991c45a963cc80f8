/*
 * Lists districts by name and marks the row at selectedIndex with a check icon and a highlight
 * color. The selection is fixed when the adapter is created; -1, or any index outside the list,
 * marks no row.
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
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class UsedDistrictAdapter extends BaseAdapter{

	private Context context;
	private List<AppUsedDistrictEntity> districts;
	/**
	 * -1 means no row is marked; the constructor always replaces it with the value passed in.
	 */
	private int selectedIndex = -1;
	private LayoutInflater inflater;
	
	public UsedDistrictAdapter(Context context,List<AppUsedDistrictEntity> districts,int selectedIndex) {
		this.context = context;
		this.districts = districts;
		this.selectedIndex = selectedIndex;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called and its list access needs no
		// null check.
		return districts == null ? 0 : districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts == null ? null : districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_item_layout, parent, false);
		}
		
		TextView cityName = (TextView) ViewHolder.get(convertView, R.id.district_name_text);
		ImageView yesIcon = (ImageView) ViewHolder.get(convertView, R.id.yesIcon);
		
		
		cityName.setText(districts.get(position).getName());
		// Both branches set the icon and the color, because a recycled view keeps whatever the
		// last row left on it.
		if (selectedIndex == position) {
			yesIcon.setVisibility(View.VISIBLE);
			cityName.setTextColor(context.getResources().getColor(R.color.color_ff3f41));
		}else {
			yesIcon.setVisibility(View.GONE);
			cityName.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		return convertView;
	}

}
