package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 二手二级分类列表，与一级分类列表同一行布局。
 */
public class UsedSecondSortListAdapter extends BaseAdapter {

	private Context context;
	private List<UsedSecondSortEntity> sorts;
	private LayoutInflater inflater;

	public UsedSecondSortListAdapter(Context context, List<UsedSecondSortEntity> entities) {
		this.context = context;
		this.sorts = entities;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.home_used_city_list_item, parent, false);
		}
		TextView sortName = (TextView) ViewHolder.get(convertView, R.id.city_name_text);
		sortName.setText(sorts.get(position).getTitle());
		return convertView;
	}

}
