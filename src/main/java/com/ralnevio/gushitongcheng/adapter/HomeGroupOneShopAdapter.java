package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOpenBean;

import java.util.List;

/**
 * 首页一元购模块：商品图片、名称和参与进度（已参与/总需人次）。模板 2 两列，其余三列。
 */
public class HomeGroupOneShopAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OneShoppingOpenBean> items;
	private int template;
	private int imageSide;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeGroupOneShopAdapter(Context context, List<OneShoppingOpenBean> items, int template) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.template = template;
		int cols = template == 2 ? 2 : 3;
		imageSide = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 10 + 5 * cols)) / cols;
	}

	/**
	 * Replaces the shown items; call notifyDataSetChanged afterwards.
	 */
	public void setItems(List<OneShoppingOpenBean> items) {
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
			convertView = inflater.inflate(R.layout.item_home_one_shopping, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.home_one_shopping_image);
			holder.name = (TextView) convertView.findViewById(R.id.home_one_shopping_name);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.home_one_shopping_progress);
			holder.count = (TextView) convertView.findViewById(R.id.home_one_shopping_count);
			holder.image.getLayoutParams().width = imageSide;
			holder.image.getLayoutParams().height = imageSide;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OneShoppingOpenBean item = items.get(position);
		bitmapManager.displayImage(holder.image, item.getMiddle_image());
		holder.name.setText(item.getName());
		holder.progress.setMax(item.getTotal_count() > 0 ? item.getTotal_count() : 1);
		holder.progress.setProgress(item.getActual_count());
		holder.count.setText(item.getActual_count() + "/" + item.getTotal_count());
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		ProgressBar progress;
		TextView count;
	}
}
