/*
 * Lists districts by name only, one text row each, in the home_used_city_list_item layout.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class UsedDistrictListAdapter extends BaseAdapter{

	private Context context;
	private List<AppUsedDistrictEntity> districts;
	private LayoutInflater inflater;
	
	public UsedDistrictListAdapter(Context context,List<AppUsedDistrictEntity> districts) {
		this.context = context;
		this.districts = districts;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never reached with it.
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
		// A row is inflated only when no recycled view is offered. The name TextView is then found
		// through ViewHolder.get on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_used_city_list_item, parent, false);
		}
		
		TextView cityName = (TextView) ViewHolder.get(convertView, R.id.city_name_text);
		cityName.setText(districts.get(position).getName());
		return convertView;
	}

}
