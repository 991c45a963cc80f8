/*
 * Shows shop-owner service descriptions in a list, one title and body per entry, through the
 * OAdapter base class, which supplies the row layout and calls convert for each item. The
 * constructor also prepares a bitmap manager and a square image size of one third of the screen
 * width, though convert only sets text.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;

import java.util.Collection;

public class FindProductDetailServiceDescrptionListAdater extends OAdapter<FindProdShopDetailsNotifyEntity>{
	
	private BitmapManager bitmapManager;
	private BitmapParam bitmapParam;

	/**
	 * 构造方法
	 * @param listview
	 * @param coll
	 */
	public FindProductDetailServiceDescrptionListAdater(AbsListView listview,
			Collection<FindProdShopDetailsNotifyEntity> coll) {
		super(listview, coll, R.layout.item_find_product_detail_byshopownner_adapter);
		bitmapManager = new BitmapManager();
		initBitmapParam();
	}
	
	private void initBitmapParam() {
		// Integer division, so a 1080-pixel-wide screen gives a 360 by 360 size.
		int width=DensityUtils.getScreenWidth(context)/3;
		bitmapParam=new BitmapParam(width, width);
	}
	

	@Override
	public void convert(AdapterHolder holder,
			FindProdShopDetailsNotifyEntity t, boolean state) {
		// The entity's name fills the title and its descripe field fills the body.
		TextView tv_title = (TextView) holder.getView(R.id.tv_find_product_detail_byshopownner_gw_title);
		TextView tv_body = (TextView) holder.getView(R.id.tv_find_product_detail_byshopownner_gw_body);
		tv_title.setText(t.getName());
		tv_body.setText(t.getDescripe());
	}

}
