/*
 * Binds saved addresses to rows that show contact, phone and formatted address, and turns taps
 * into callbacks. getView recycles rows through ViewHolder and marks the default address from its
 * flag. Fresh click listeners are attached on each bind so they capture that row's address and
 * position. The three listener fields must be set through their setters before the user taps a
 * row, because the click handlers call them without checking for null.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<AddressBean> addressList;

	public CheckDefault checkDefaultListener;
	public DeleteAddressListener deleteListener;
	public UpdateAddressListener updateListener;

	/**
	 * The caller's list is kept by reference, so it must be non-null, and later changes to it
	 * appear after notifyDataSetChanged.
	 */
	public AddressListAdapter(Context context, List<AddressBean> addressList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.addressList = addressList;
	}

	public void setCheckDefaultListener(CheckDefault checkDefaultListener) {
		this.checkDefaultListener = checkDefaultListener;
	}

	public void setDeleteListener(DeleteAddressListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setUpdateListener(UpdateAddressListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * Swaps in a new backing list and redraws at once.
	 */
	public void setAddressList(List<AddressBean> addressList) {
		this.addressList = addressList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressBean address = addressList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_address_item, null);

			holder.contactView = (TextView) convertView
					.findViewById(R.id.tv_contact_name);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.tv_contact_mobile);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.tv_contact_address);
			holder.defaultIcon = (ImageView) convertView
					.findViewById(R.id.iv_address_default);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.iv_address_delete);
			holder.editButton = (ImageView) convertView
					.findViewById(R.id.iv_address_edit);
			holder.defaultButton = (ImageView) convertView
					.findViewById(R.id.iv_address_default_detail);
			holder.defaultText = (TextView) convertView
					.findViewById(R.id.tv_default);
			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contactView.setText(address.getContact());
		holder.mobileView.setText(address.getMobile());
		// The row text comes from the address_value string resource, filled with province, city,
		// district and street in that order.
		String addressStr = ResourceFormat
				.format(context,
						R.string.address_value,
						new Object[] { address.getProvince(),
								address.getCity(), address.getDistrict(),
								address.getAddress() });
		holder.addressView.setText(addressStr);
		// Flag "1" shows the default marker and the checked background; any other value shows the
		// unchecked state. Both branches set the icon and the background, so a recycled row never
		// keeps the previous row's state.
		if (address.getDefault_flag().equals("1")) {
			holder.defaultIcon.setVisibility(View.VISIBLE);
			holder.defaultButton
					.setBackgroundResource(R.drawable.address_check_default);
		} else {
			holder.defaultButton
					.setBackgroundResource(R.drawable.address_uncheck_default);
			holder.defaultIcon.setVisibility(View.GONE);
		}
		holder.defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an address flagged "0" can be made the default, so tapping the current
				// default does nothing. The id must be a decimal integer string for parseInt.
				if (address.getDefault_flag().equals("0")) {
					checkDefaultListener.checkDefault(Integer.parseInt(address
							.getAddress_id()));
				}
			}
		});
		// The default label reacts exactly like the button beside it.
		holder.defaultText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (address.getDefault_flag().equals("0")) {
					checkDefaultListener.checkDefault(Integer.parseInt(address
							.getAddress_id()));
				}
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both the parsed id and this row's position in the list.
				deleteListener.deleteAddress(
						Integer.parseInt(address.getAddress_id()), position);
			}
		});
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands over the bound AddressBean itself.
				updateListener.updateAddress(address);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView contactView;
		TextView mobileView;
		TextView addressView;
		ImageView defaultIcon;
		ImageView deleteButton;
		ImageView editButton;
		ImageView defaultButton;
		TextView defaultText;
	}

	/**
	 * Receives the parsed id of the address chosen as the new default.
	 */
	public interface CheckDefault {
		public void checkDefault(int address_id);
	}

	public interface DeleteAddressListener {
		public void deleteAddress(int addressId, int position);
	}

	public interface UpdateAddressListener {
		public void updateAddress(AddressBean address);
	}

}
