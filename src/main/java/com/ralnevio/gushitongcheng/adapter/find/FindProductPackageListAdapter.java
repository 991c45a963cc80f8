/*
 * Lists a product's package contents through the OAdapter base class, where each entry is either a
 * section title or an item line. convert hides both forms, then shows the title if the entry has
 * one, or else the item's name, count and price.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsPackageAttrEntity;

import java.util.List;

public class FindProductPackageListAdapter extends OAdapter<FindProdShopDetailsPackageAttrEntity> {

    /**
     * Field initializers run after the OAdapter constructor returns, so context is read only once
     * that constructor has run.
     */
    String unitText = context.getString(R.string.money_unit);

    public FindProductPackageListAdapter(AbsListView listview, List<FindProdShopDetailsPackageAttrEntity> coll) {
        super(listview, coll, R.layout.item_find_product_detail_package);
    }

    @Override
    public void convert(AdapterHolder holder, FindProdShopDetailsPackageAttrEntity t, boolean state) {
        TextView tv_canshu_title = (TextView) holder.getView(R.id.tv_find_product_detail_package_canshu_title);
        View rl_canshu_content = holder.getView(R.id.rl_find_product_detail_package_canshu_content);
        TextView tv_canshu_name = (TextView) holder.getView(R.id.tv_find_product_detail_package_canshu_name);
        TextView tv_canshu_count = (TextView) holder.getView(R.id.tv_find_product_detail_package_canshu_count);
        TextView tv_canshu_unit = (TextView) holder.getView(R.id.tv_find_product_detail_package_canshu_unit);

        // Both forms are hidden first so a recycled row never shows the form left over from a
        // previous entry.
        tv_canshu_title.setVisibility(View.GONE);
        rl_canshu_content.setVisibility(View.GONE);

        // A non-empty title marks a header entry; only entries without one show name, count and
        // price.
        if (!StringUtils.isEmpty(t.getTitle())) {
            tv_canshu_title.setVisibility(View.VISIBLE);
            tv_canshu_title.setText(t.getTitle());
        } else {
            rl_canshu_content.setVisibility(View.VISIBLE);
            tv_canshu_name.setText(t.getName());
            // Count 2 reads "2份", and the price is prefixed with the money unit string.
            tv_canshu_count.setText(String.valueOf(t.getCount()) + "份");
            tv_canshu_unit.setText(unitText + t.getPrice());
        }
    }

}
