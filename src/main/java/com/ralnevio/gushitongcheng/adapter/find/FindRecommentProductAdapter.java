/*
 * Lists recommended products with an image, name, sales count, struck-through original price and a
 * highlighted price. Rows use the view-holder pattern: the child views are looked up once per
 * inflated row and kept in its tag. The highlighted price is chosen in a fixed order: points,
 * time-limited price, panic-buy price, then the plain discount price.
 */
package com.ralnevio.gushitongcheng.adapter.find;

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
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

public class FindRecommentProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> items;
	private BitmapManager imageManager = new BitmapManager();

	public FindRecommentProductAdapter(Context context,List<FindProdListBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is kept by reference. getCount calls size() on it directly, so it must not be
		// null.
		this.items = items;
	}


	@Override
	public int getCount() {
		return items.size();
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
		final FindProdListBean bean = items.get(position);
		ViewHolder viewHolder = null;
		// A new row gets its child views looked up once and stored in a holder. A recycled row
		// takes the holder back from its tag.
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_find_rec_product_list_item, null);
			viewHolder.image = ((ImageView) convertView.findViewById(R.id.rec_product_image));
			viewHolder.name = ((TextView) convertView.findViewById(R.id.rec_product_name));
			viewHolder.saleCount = ((TextView) convertView.findViewById(R.id.rec_product_allsale));
			viewHolder.discountPrice = ((TextView) convertView.findViewById(R.id.rec_product_discount_price));
			viewHolder.price = ((TextView) convertView.findViewById(R.id.rec_product_price));
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageManager.displayImage(viewHolder.image, bean.middle_image);
		viewHolder.name.setText(bean.name);
		// The raw sale count is turned into display text by ResourceFormat, using the context's
		// resources.
		String saleStr = ResourceFormat.formatSaleCount(context, bean.sale_count);
		viewHolder.saleCount.setText(saleStr);
		// This draws the original price struck through. The strike-through flag is added to
		// the existing flag set.
		viewHolder.price.getPaint().setFlags(viewHolder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The original price is passed through MathExtendUtil.formatDecimal and then through
		// ResourceFormat.formatPrice.
		String priceStr =  ResourceFormat.formatPrice(context, MathExtendUtil.formatDecimal(bean.price));
		viewHolder.price.setText(priceStr);
		
		// Points purchase, then time-limited, then panic buy, else the normal discount price
		if(bean.jfbuy_type == 1){
			// In points mode the field shows a points count instead of a currency price.
			viewHolder.discountPrice.setText(ResourceFormat.formatPoints(context, bean.jfcount));  
		}else{
			// Any positive time_buy value counts as time-limited.
			if(bean.time_buy > 0) {
				viewHolder.discountPrice.setText( ResourceFormat.formatPrice(context, MathExtendUtil.formatDecimal(bean.time_price)));
			}else{
				// Only the exact value 1 turns on panic-buy pricing. Any other value falls through
				// to discount_price.
				if(bean.panic_buy == 1) {
					viewHolder.discountPrice.setText( ResourceFormat.formatPrice(context, MathExtendUtil.formatDecimal(bean.panic_buy_price)));
				}else {
					viewHolder.discountPrice.setText(ResourceFormat.formatPrice(context, MathExtendUtil.formatDecimal(bean.discount_price)));
				}
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the child views of one row so that a recycled view is rebound without further lookups.
	 */
	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView saleCount;
		TextView price;
		TextView discountPrice;
	}
}
