/*
 * Lists product search results, each with a thumbnail, name, sales count, price and cart controls.
 * getView recycles row views through a ViewHolder kept in the row's tag. On every call it hides
 * all four cart controls, then shows only those that the product's state calls for. The add and
 * reduce buttons carry the product bean as their plain tag and share one externally supplied click
 * listener. That listener must tell the two buttons apart by view and read the bean through
 * getTag().
 */
package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;

import java.util.List;

public class SuperMarketSearchAdapter extends BaseAdapter {

    private List<TakeawayShopProdBean> beans;
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * Shared by the add and reduce buttons. It stays null until setClickListener is called, and
     * rows bound before then get a null listener, so their buttons do nothing on click.
     */
    private View.OnClickListener clickListener;

    public SuperMarketSearchAdapter(List<TakeawayShopProdBean> beans) {
        this.beans = beans;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached for it.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent with attachToRoot false, so the row gets layout params
            // from the list without being added to it here.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.takeaway_shop_list_product_item, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.sales = (TextView) convertView.findViewById(R.id.sale_count);
            viewHolder.price = (TextView) convertView.findViewById(R.id.current_price);

            viewHolder.addButton = (ImageView) convertView.findViewById(R.id.add_button);
            viewHolder.countEdit = (EditText) convertView.findViewById(R.id.goods_count);
            viewHolder.reduceButton = (ImageView) convertView.findViewById(R.id.reduce_button);
            viewHolder.unavailable = (TextView) convertView.findViewById(R.id.unenabled);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TakeawayShopProdBean bean = beans.get(position);
        // Search rows load the ".thumb.jpg" variant of the product path P.
        bitmapManager.loadImage(viewHolder.image, bean.getP() + ".thumb.jpg");
        viewHolder.name.setText(bean.getN());
        viewHolder.sales.setText("销量 " + bean.getS());
        // The price is the money_icon string followed by the raw value of C, with no number
        // formatting.
        viewHolder.price.setText(parent.getContext().getString(R.string.money_icon) + bean.getC());

        // All four controls are hidden first, so a recycled row never keeps controls from the
        // product it showed before.
        viewHolder.unavailable.setVisibility(View.GONE);
        viewHolder.reduceButton.setVisibility(View.GONE);
        viewHolder.addButton.setVisibility(View.GONE);
        viewHolder.countEdit.setVisibility(View.GONE);
        // An F of 1 shows only the unavailable label. Otherwise the add button always shows. A
        // cart count above zero also shows the reduce button and the count, for example 2 becomes
        // "2". A count of zero or less leaves only add visible.
        if (bean.getF() == 1) {
            viewHolder.unavailable.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            if (bean.getShopcartCount() > 0) {
                viewHolder.reduceButton.setVisibility(View.VISIBLE);
                viewHolder.countEdit.setVisibility(View.VISIBLE);
                viewHolder.countEdit.setText(String.valueOf(bean.getShopcartCount()));
            }
        }
        // The bean goes into the buttons' own tags, separate from the row view's tag that holds
        // the ViewHolder. It is rewritten on every call so that clicks report the current product.
        viewHolder.addButton.setTag(bean);
        viewHolder.addButton.setOnClickListener(clickListener);
        viewHolder.reduceButton.setTag(bean);
        viewHolder.reduceButton.setOnClickListener(clickListener);
        return convertView;
    }

    private final class ViewHolder {

        ImageView image;
        TextView name;
        TextView sales;
        TextView price;
        TextView unavailable;
        ImageView addButton;
        EditText countEdit;
        ImageView reduceButton;
    }
}
