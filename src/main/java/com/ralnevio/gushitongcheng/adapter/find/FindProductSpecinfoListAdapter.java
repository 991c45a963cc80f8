/*
 * Binds each notify entity to one row of the adapter_find_specinfo_list_item layout. Each row
 * shows the entity's name and its description text.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;

import java.util.List;

public class FindProductSpecinfoListAdapter extends OAdapter<FindProdShopDetailsNotifyEntity> {

	public FindProductSpecinfoListAdapter(AbsListView view, List<FindProdShopDetailsNotifyEntity> items) {
		// The OAdapter base takes the list view, the items and the row layout, and passes each
		// holder and item to convert.
		super(view, items, R.layout.adapter_find_specinfo_list_item);
	}

	@Override
	public void convert(AdapterHolder holder, FindProdShopDetailsNotifyEntity item, boolean isSelected) {
		
		// Views are looked up from the holder on each bind. Both texts are set every time, so a
		// reused row never keeps another entity's values.
		TextView nameText = (TextView) holder.getView(R.id.find_specinfo_name_text);
		TextView dscText = (TextView) holder.getView(R.id.find_specinfo_dsc_text);
		
		nameText.setText(item.getName());
		dscText.setText(item.getDescripe());
		
	}

}
