package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;

import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.PriceUtil;

import java.util.List;

/**
 * 首页限时购模块：商品图片、名称、限时价、原价和限时日期。
 */
public class HomeLimittimeProductAdapter extends HomeGroupJfProductAdapter {

	public HomeLimittimeProductAdapter(Context context, List<FindProdListBean> products, int template) {
		super(context, products, template);
	}

	@Override
	protected CharSequence priceText(FindProdListBean product) {
		return PriceUtil.getPriceText(context, product.time_price);
	}

	@Override
	protected CharSequence extraText(FindProdListBean product) {
		return product.time_date;
	}
}
