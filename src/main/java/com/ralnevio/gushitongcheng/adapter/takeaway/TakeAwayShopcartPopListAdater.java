package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 购物车弹窗列表：商品名、所选属性、小计和数量加减。减号（shopcart_pop_item_minus）和加号
 * （shopcart_pop_item_plus）的 tag 是该行的 TakeawayShopCartEntity，点击交给调用方。
 */
public class TakeAwayShopcartPopListAdater extends OAdapter<TakeawayShopCartEntity> {

    private List<TakeawayShopCartEntity> items;
    private View.OnClickListener itemClickListener;

    public TakeAwayShopcartPopListAdater(AbsListView listView, List<TakeawayShopCartEntity> items) {
        super(listView, items, R.layout.item_takeaway_shopcart_pop);
        this.items = items;
    }

    public List<TakeawayShopCartEntity> getItems() {
        return items;
    }

    /**
     * Sets the listener of the minus and plus buttons.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        setItemClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        setItemClickListener(listener);
    }

    @Override
    public void bindItem(AdapterHolder holder, TakeawayShopCartEntity item, boolean isScrolling) {
        TextView name = holder.getView(R.id.shopcart_pop_item_name);
        TextView attrs = holder.getView(R.id.shopcart_pop_item_attrs);
        TextView price = holder.getView(R.id.shopcart_pop_item_price);
        TextView count = holder.getView(R.id.shopcart_pop_item_count);
        View minus = holder.getView(R.id.shopcart_pop_item_minus);
        View plus = holder.getView(R.id.shopcart_pop_item_plus);

        name.setText(item.getProdName());
        StringBuilder attrBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(item.getAoneName())) {
            attrBuilder.append(item.getAoneName());
        }
        if (!StringUtils.isEmpty(item.getAtwoName())) {
            if (attrBuilder.length() > 0) {
                attrBuilder.append(",");
            }
            attrBuilder.append(item.getAtwoName());
        }
        if (attrBuilder.length() > 0) {
            attrs.setVisibility(View.VISIBLE);
            attrs.setText(attrBuilder.toString());
        } else {
            attrs.setVisibility(View.GONE);
        }
        String subtotal;
        try {
            subtotal = MathExtendUtil.formatNumber("" + MathExtendUtil.multiply(item.getShopCarCount(), item.getProdPrice()));
        } catch (Exception e) {
            subtotal = MathExtendUtil.formatNumber(item.getProdPrice());
        }
        price.setText(context.getResources().getString(R.string.ship_fee) + subtotal);
        count.setText(String.valueOf(item.getShopCarCount()));
        minus.setTag(item);
        plus.setTag(item);
        minus.setOnClickListener(itemClickListener);
        plus.setOnClickListener(itemClickListener);
    }
}
