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
 * 首页积分商城模块：商品图片、名称、所需积分和原价。
 */
public class HomeGroupJfProductAdapter extends BaseAdapter {

	protected Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	private int template;
	private int imageSide;
	private BitmapManager bitmapManager = new BitmapManager();

	/**
	 * Template 2 lays the cells out in two columns; every other template in three.
	 */
	public HomeGroupJfProductAdapter(Context context, List<FindProdListBean> products, int template) {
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
		holder.oldPrice.setText(ResourceFormat.format(context, new Object[]{PriceUtil.formatPrice(product.price)}));
		holder.price.setText(priceText(product));
		holder.extra.setText(extraText(product));
		return convertView;
	}

	/** The points the product costs. */
	protected CharSequence priceText(FindProdListBean product) {
		return PriceUtil.getPointsText(context, product.jfcount + "");
	}

	/** How many have been sold. */
	protected CharSequence extraText(FindProdListBean product) {
		return ResourceFormat.formatSaleCount(context, product.sale_count);
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView oldPrice;
		TextView extra;
	}
}
