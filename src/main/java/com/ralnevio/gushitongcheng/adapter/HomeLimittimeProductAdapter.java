package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

/**
 * 首页限时购模块：商品图片、名称、限时价、原价和限时日期。
 */
public class HomeLimittimeProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	private int template;
	private int imageSide;
	private BitmapManager bitmapManager = new BitmapManager();

	/**
	 * Template 2 lays the cells out in two columns; every other template in three.
	 */
	public HomeLimittimeProductAdapter(Context context, List<FindProdListBean> products, int template) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.products = products;
		this.template = template;
		int cols = template == 2 ? 2 : 3;
		imageSide = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 10 + 5 * cols)) / cols;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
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
			convertView = inflater.inflate(R.layout.item_home_product_grid, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.home_product_image);
			holder.name = (TextView) convertView.findViewById(R.id.home_product_name);
			holder.price = (TextView) convertView.findViewById(R.id.home_product_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.home_product_old_price);
			holder.extra = (TextView) convertView.findViewById(R.id.home_product_extra);
			holder.image.getLayoutParams().width = imageSide;
			holder.image.getLayoutParams().height = imageSide;
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPrice.getPaint().setAntiAlias(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FindProdListBean product = products.get(position);
		bitmapManager.displayImage(holder.image, product.middle_image != null ? product.middle_image : product.image);
		holder.name.setText(product.name);
		holder.price.setText(PriceUtil.getPriceText(context, product.time_price));
		holder.oldPrice.setText(ResourceFormat.format(context, new Object[]{PriceUtil.formatPrice(product.price)}));
		holder.extra.setText(product.time_date);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView oldPrice;
		TextView extra;
	}
}
