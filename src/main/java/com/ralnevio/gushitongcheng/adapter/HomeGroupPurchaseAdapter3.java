package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

/**
 * 首页团购模块（模板 3）：每页一件团购商品，点击打开商品详情。
 */
public class HomeGroupPurchaseAdapter3 extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	private BitmapManager bitmapManager = new BitmapManager();

	public HomeGroupPurchaseAdapter3(Context context, List<FindProdListBean> products) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_home_group_buy_list, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.home_product_image);
		TextView name = (TextView) view.findViewById(R.id.home_product_name);
		TextView price = (TextView) view.findViewById(R.id.home_product_price);
		TextView oldPrice = (TextView) view.findViewById(R.id.home_product_old_price);
		TextView extra = (TextView) view.findViewById(R.id.home_product_extra);
		int side = DensityUtils.dip2px(context, 90);
		image.getLayoutParams().width = side;
		image.getLayoutParams().height = side;
		final FindProdListBean product = products.get(position);
		bitmapManager.displayImage(image, product.middle_image != null ? product.middle_image : product.image);
		name.setText(product.name);
		price.setText(PriceUtil.formatPriceText(context, product.discount_price));
		oldPrice.setText(ResourceFormat.format(context, new Object[]{PriceUtil.formatPrice(product.price)}));
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.getPaint().setAntiAlias(true);
		extra.setText(product.sale_count + "人已参与团购");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductDetailsActivity.laucnher(context, product.id);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
