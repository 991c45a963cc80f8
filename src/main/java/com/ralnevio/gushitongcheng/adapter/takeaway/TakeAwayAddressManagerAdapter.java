/*
 * Lists takeaway delivery addresses for a given shop, with a check mark on the selected row, a
 * range badge, and select and edit buttons. getView recycles rows and looks up subviews through
 * ViewHolder.get, then sets the badge. The badge shows when the address has neither coordinate.
 * When the shop and the address both have both coordinates, it shows exactly when Util.isInRange
 * accepts them within the shop's shipping scope, and that result is also written to the bean's
 * isRange field. Clicks on select and edit report the row position to the listeners set through
 * the two setters.
 */
package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class TakeAwayAddressManagerAdapter extends BaseAdapter {
	
	private AddressItemListener addressListener;
	
	private EditAddressItemListener editListener;
	
	/**
	 * -1 matches no row, so no check mark is shown. setSelectedPosition does not redraw, so the
	 * change only appears once the list refreshes its rows.
	 */
	private int selectedPosition = -1;
	
	private Context context;
	
	/**
	 * Copied from the shop at construction. It is parsed with Integer.valueOf only when a range
	 * check runs, so at that point it must hold an integer string.
	 */
	private String shippingScope;

	private List<TakeAwayAddressBean> addresses;
	
	private TakeAwayOutShopBean shop;
	
	public TakeAwayAddressManagerAdapter(Context context,List<TakeAwayAddressBean> addresses,TakeAwayOutShopBean shop){
		this.context = context;
		this.addresses = addresses;
		this.shop = shop;
		if(shop != null){
			shippingScope = shop.shipping_scope;
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setAddressListener(AddressItemListener listener){
		this.addressListener = listener;
	}
	
	public void setEditListener(EditAddressItemListener listener){
		this.editListener = listener;
	}

	@Override
	public int getCount() {
		// The list is used without a null check, so it must be non-null whenever the list asks for
		// the count.
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_manager_address_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.contact_name);
		TextView mobile = ViewHolder.get(convertView, R.id.contact_mobile);
		TextView address = ViewHolder.get(convertView, R.id.contact_address);
		ImageView selectButton = ViewHolder.get(convertView, R.id.address_select);
		ImageView editButton = ViewHolder.get(convertView, R.id.edit);
		TextView badge = ViewHolder.get(convertView,R.id.range_indicator);
		ImageView appChoice = ViewHolder.get(convertView, R.id.shopcart_app);
		// Both branches are needed because a recycled row may still show the check mark of a row
		// it displayed earlier.
		if(selectedPosition == position){
			appChoice.setVisibility(View.VISIBLE);
		}else{
			appChoice.setVisibility(View.GONE);
		}
		TakeAwayAddressBean bean = addresses.get(position);
		// The badge is shown when both coordinates are missing. Otherwise it is hidden unless the
		// range check below shows it.
		if(StringUtils.isEmpty(bean.longitude) && StringUtils.isEmpty(bean.latitude)){
			badge.setVisibility(View.VISIBLE);
		}else{
			badge.setVisibility(View.GONE);
		}
		// with coordinates on both sides, check the address against the shop's shipping scope
		if(shop != null && 
			!StringUtils.isEmpty(shop.longitude) && !StringUtils.isEmpty(shop.latitude) && 
			!StringUtils.isEmpty(bean.longitude) && !StringUtils.isEmpty(bean.latitude)){
			// All four coordinate strings are parsed with Double.valueOf, so non-numeric text
			// throws NumberFormatException. When this block is skipped, isRange keeps whatever
			// value the bean already had.
			if(Util.isInRange(Double.valueOf(bean.longitude).doubleValue(), Double.valueOf(bean.latitude).doubleValue(),
					Double.valueOf(shop.longitude).doubleValue(), Double.valueOf(shop.latitude).doubleValue(), Integer.valueOf(shippingScope))){
				badge.setVisibility(View.VISIBLE);
				bean.isRange = true;
			}else{
				badge.setVisibility(View.GONE);
				bean.isRange = false;
			}
		}
		name.setText(bean.contact);
		mobile.setText(bean.mobile);
		String text = bean.address;
		// The detail text is appended directly with no separator, for example "A" and "B" give
		// "AB".
		address.setText(StringUtils.isEmpty(bean.detailaddr) ? text: ((text + bean.detailaddr)));
		// New listeners are created on every call and capture the final position. addressListener
		// and editListener are called without a null check, so both must be set before any row is
		// clicked.
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressListener.onAddressClick(position);
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editListener.onEdit(position);
			}
		});
		return convertView;
	}
	
	/**
	 * Receives the position of the row whose edit button was tapped.
	 */
	public interface EditAddressItemListener{
		public void onEdit(int position);
	}
	
	/**
	 * Receives the position of the row whose select button was tapped.
	 */
	public interface AddressItemListener{
		public void onAddressClick(int position);
	}
}
