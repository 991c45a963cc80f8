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
 * 首页团购模块。模板 2 为列表行（左图右文），其余模板为三列格子。显示团购价、原价和参团人数。
 */
public class HomeGroupPurchaseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	private int template;
	private int imageSide;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeGroupPurchaseAdapter(Context context, List<FindProdListBean> products, int template) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.products = products;
		this.template = template;
		if (template == 2) {
			imageSide = DensityUtils.dip2px(context, 90);
		} else {
			imageSide = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 25)) / 3;
		}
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
			convertView = inflater.inflate(template == 2 ? R.layout.item_home_group_buy_list : R.layout.item_home_product_grid, parent, false);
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
		holder.price.setText(PriceUtil.formatPriceText(context, product.discount_price));
		holder.oldPrice.setText(ResourceFormat.format(context, new Object[]{PriceUtil.formatPrice(product.price)}));
		holder.extra.setText(product.sale_count + "人已参与团购");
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
