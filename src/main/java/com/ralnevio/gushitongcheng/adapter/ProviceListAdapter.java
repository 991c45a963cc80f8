package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表adapter
 * */
public class ProviceListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ProviceBean> provices;

	public ProviceListAdapter(Context context, List<ProviceBean> provices) {
		this.context = context;
		this.provices = provices;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return provices == null ? 0: provices.size();
	}

	@Override
	public Object getItem(int position) {
		return provices.get(position);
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
		image.setVisibility(View.GONE);
		ProviceBean provice = provices.get(position);
		text.setText(provice.getFullname());
		return convertView;
	}

}
