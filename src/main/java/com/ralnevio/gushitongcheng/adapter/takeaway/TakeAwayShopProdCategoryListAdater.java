package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdListBean;

import java.util.List;

/**
 * 店铺菜单左侧的商品分类列表：分类名，选中的分类高亮，购物车里有该分类的商品时显示件数角标。
 */
public class TakeAwayShopProdCategoryListAdater extends OAdapter<TakeawayShopProdListBean> {

    private List<TakeawayShopProdListBean> categories;

    public TakeAwayShopProdCategoryListAdater(AbsListView listView, List<TakeawayShopProdListBean> categories) {
        super(listView, categories, R.layout.item_takeaway_prod_category);
        this.categories = categories;
    }

    public List<TakeawayShopProdListBean> getDataList() {
        return categories;
    }

    @Override
    public void bindItem(AdapterHolder holder, TakeawayShopProdListBean item, boolean isScrolling) {
        View container = holder.getConvertView();
        TextView name = holder.getView(R.id.takeaway_category_name);
        TextView count = holder.getView(R.id.takeaway_category_count);
        name.setText(item.getN());
        container.setSelected(item.isselect());
        if (item.isselect()) {
            container.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            name.setTextColor(context.getResources().getColor(R.color.app_color));
        } else {
            container.setBackgroundColor(context.getResources().getColor(R.color.primary_grey_light));
            name.setTextColor(context.getResources().getColor(R.color.c3));
        }
        if (item.getShopCartNum() > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(item.getShopCartNum()));
        } else {
            count.setVisibility(View.GONE);
        }
    }
}
