/*
 * Lists sort entries by title. It reuses the home city list row layout and puts the title in its
 * city_name_text view.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class UsedFirstSortListAdapter extends BaseAdapter{

	private Context context;
	private List<AppUsedSortEntity> sorts;
	private LayoutInflater inflater;
	
	public UsedFirstSortListAdapter(Context context,List<AppUsedSortEntity> entities) {
		this.context = context;
		this.sorts = entities;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reads from it.
		return sorts == null ? 0 : sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts == null ? null : sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the recycled view
			// just gets the new title.
			convertView = inflater.inflate(R.layout.home_used_city_list_item, parent, false);
		}
		
		TextView cityName = (TextView) ViewHolder.get(convertView, R.id.city_name_text);
		cityName.setText(sorts.get(position).getTitle());
		return convertView;
	}

}
