/*
 * Lists product notices through the OAdapter base class, which inflates the notice row layout and
 * calls convert for each entry to fill its title and body text.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;

import java.util.List;

public class FindProductNoticeListAdapter extends OAdapter<FindProdShopDetailsNotifyEntity> {

    public FindProductNoticeListAdapter(AbsListView listview, List<FindProdShopDetailsNotifyEntity> coll) {
        super(listview, coll, R.layout.item_find_product_detail_notice);
    }

    @Override
    public void convert(AdapterHolder holder, FindProdShopDetailsNotifyEntity t, boolean state) {
        // The entity's name fills the title and its descripe field fills the body.
        TextView tv_title = (TextView) holder.getView(R.id.tv_find_product_detail_notice_title);
        TextView tv_body = (TextView) holder.getView(R.id.tv_find_product_detail_notice_body);
        tv_title.setText(t.getName());
        tv_body.setText(t.getDescripe());
    }

}
