/*
 * Lists cities by full name, reusing the company-item row layout. Rows are recycled through
 * convertView, and views are found with ViewHolder.get. A null city list counts as empty.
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
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表adapter
 * */
public class CityAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CityBean> cities;

	public CityAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView, which index the list directly, are
		// not reached for it.
		return cities == null ? 0: cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_company_item,
					parent,false);
		}
		TextView text = (TextView) ViewHolder.get(convertView, R.id.tv_company_name);
		ImageView image = (ImageView) ViewHolder.get(convertView, R.id.iv_company_image);
		// The layout's image view is hidden on every bind, since only the name text is used.
		image.setVisibility(View.GONE);
		CityBean city = cities.get(position);
		text.setText(city.getFullName());
		return convertView;
	}

}
