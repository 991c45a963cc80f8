/*
 * Lists sort options as text chips. The chip at selectedPosition gets the highlighted background
 * and white text, and the rest get the plain background and grey text. The host moves the
 * highlight with setSelectedPosition, which redraws the list, and can read it back with
 * getSelectedPosition.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.find.ProductConditionScreenEntity;

import java.util.List;

/**
 * 商城排序项adapter
 */

public class ProductConditinScreenItemAdapter extends BaseAdapter {

    private List<ProductConditionScreenEntity> items;
    /**
     * -1 matches no row, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public ProductConditinScreenItemAdapter(List<ProductConditionScreenEntity> items) {
        this.items = items;
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores convertView, so no styling can carry over
        // from a recycled row.
        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_condition_select_item, viewGroup, false);
        TextView titleView = (TextView) convertView.findViewById(R.id.product_menu_item_title);
        titleView.setText(items.get(position).getFullName());
        if (position == selectedPosition) {
            titleView.setBackgroundResource(R.drawable.product_condition_bg2);
            titleView.setTextColor(viewGroup.getContext().getResources().getColor(android.R.color.white));
        } else {
            titleView.setBackgroundResource(R.drawable.product_condition_bg);
            titleView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.find_v2_huahui_gary));
        }
        return convertView;
    }

}
