/*
 * Supplies a plain ListView-style adapter for cart entries, each row showing the product name and
 * a count with a unit suffix. Rows reuse convertView when one is given, and child views are
 * fetched through ViewHolder.get.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class OneShoppingOrderPayInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OneShopMyCartListBean> carts;
	private Context context;

	public OneShoppingOrderPayInfoAdapter(Context context, List<OneShopMyCartListBean> carts) {

		this.context = context;
		this.carts=carts;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// carts is used without a null check, so the list passed to the constructor must not be
		// null.
		return carts.size();
	}

	@Override
	public Object getItem(int position) {
		return carts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when the list has no recycled view to hand back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_info_content_item_layout, parent, false);
		}
		TextView count = (TextView) ViewHolder.get(convertView, R.id.pay_info_content_item_count);
		TextView title = (TextView) ViewHolder.get(convertView, R.id.pay_info_content_item_title);
		OneShopMyCartListBean shopMyCart=carts.get(position);
		
		title.setText(shopMyCart.prod_name);
		// The count is concatenated with the suffix, so setText gets a string rather than an int.
		count.setText(shopMyCart.myCount + "人次");
		return convertView;
	}

}
