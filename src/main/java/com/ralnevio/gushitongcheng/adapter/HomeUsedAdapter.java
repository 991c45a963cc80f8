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
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 首页二手模块：方形图片、标题和价格，图片边长由 BitmapParam 给出。
 */
public class HomeUsedAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UsedListItemBean> items;
	private int template;
	private BitmapParam bitmapParam;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeUsedAdapter(Context context, List<UsedListItemBean> items, int template, BitmapParam bitmapParam) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.template = template;
		this.bitmapParam = bitmapParam;
	}

	/**
	 * Replaces the shown items; call notifyDataSetChanged afterwards.
	 */
	public void setItems(List<UsedListItemBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		UsedListItemBean item = items.get(position);
		bitmapManager.displayImage(holder.image, item.getImage());
		holder.title.setText(item.getTitle());
		holder.price.setText("¥" + MathExtendUtil.formatNumber(item.getPrice()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
	}
}
