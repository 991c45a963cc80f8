package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;

import java.util.List;

/**
 * 首页便民服务（模板 1、3）：四列方形图标加名称。补齐整行用的空白项不显示内容。
 */
public class HomeOSServiceAdapter1 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppServiceEntity> services;
	private BitmapParam bitmapParam;
	private BitmapManager bitmapManager = new BitmapManager();
	private final int layoutId;

	public HomeOSServiceAdapter1(Context context, List<AppServiceEntity> services, BitmapParam bitmapParam) {
		this(context, services, bitmapParam, R.layout.item_home_os_service1);
	}

	protected HomeOSServiceAdapter1(Context context, List<AppServiceEntity> services, BitmapParam bitmapParam, int layoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.services = services;
		this.bitmapParam = bitmapParam;
		this.layoutId = layoutId;
	}

	/**
	 * Sizes a new cell from bitmapParam: here the whole cell.
	 */
	protected void sizeCell(View cell, ImageView image, BitmapParam bitmapParam) {
		cell.setLayoutParams(new android.widget.AbsListView.LayoutParams(bitmapParam.getWidth(), bitmapParam.getHeight()));
	}

	@Override
	public int getCount() {
		return services == null ? 0 : services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(layoutId, parent, false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.home_os_service_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.home_os_service_title);
			if (bitmapParam != null) {
				sizeCell(convertView, viewHolder.image, bitmapParam);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppServiceEntity service = services.get(position);
		viewHolder.title.setText(service.getTitle());
		if (StringUtils.isEmpty(service.getImageUrl())) {
			viewHolder.image.setImageDrawable(null);
		} else {
			bitmapManager.displayImage(viewHolder.image, service.getImageUrl());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
	}
}
