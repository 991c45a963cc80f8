/*
 * Shows merchant categories as a list of titles, with at most one position drawn as selected. The
 * selected row gets the checked background and white text, and every other row gets the default
 * background and blue text. Calling setSelectedPosition redraws the list so the highlight moves.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;

import java.util.List;

public class FindMerchantTypeAdapter extends BaseAdapter {
    private List<AppShopCategoryEntity> categories;
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public FindMerchantTypeAdapter(Context context, List<AppShopCategoryEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Forces getView to run again for visible rows so the old highlight is cleared and the new
        // one drawn.
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, as categories carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no styling
        // carries over from a previously shown row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_merchant_type, parent, false);
        TextView text = (TextView) v.findViewById(R.id.tv_find_merchant_item_type);
        text.setText(categories.get(position).getTitle());
        if (position == selectedPosition) {
            text.setBackgroundResource(R.drawable.find_merchant_type_checked);
            text.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            text.setBackgroundResource(R.drawable.find_merchant_type_bg);
            text.setTextColor(context.getResources().getColor(R.color.merchant_category_color_blue));
        }
        return v;
    }
}
