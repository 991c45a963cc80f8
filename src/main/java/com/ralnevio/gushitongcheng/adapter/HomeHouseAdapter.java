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
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;

import java.util.List;

/**
 * 首页房产模块（模板 1）：两列，图片、标题和租金，图片边长由 BitmapParam 给出。
 */
public class HomeHouseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HouseListItemBean> houses;
	private BitmapParam bitmapParam;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeHouseAdapter(Context context, List<HouseListItemBean> houses, BitmapParam bitmapParam) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.houses = houses;
		this.bitmapParam = bitmapParam;
	}

	@Override
	public int getCount() {
		return houses == null ? 0 : houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_image_title_price, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.home_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.home_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.home_item_price);
			if (bitmapParam != null) {
				holder.image.getLayoutParams().width = bitmapParam.getWidth();
				holder.image.getLayoutParams().height = bitmapParam.getHeight();
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HouseListItemBean house = houses.get(position);
		bitmapManager.displayImage(holder.image, house.getImage());
		holder.title.setText(house.getTitle());
		holder.price.setText(context.getResources().getString(R.string.house_rent_no) + house.getRent());
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
	}
}
