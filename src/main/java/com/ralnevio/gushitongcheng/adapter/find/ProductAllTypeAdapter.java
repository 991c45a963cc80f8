/*
 * Shows the top-level product categories as a vertical list with one highlighted row. The selected
 * row gets a visible side indicator, a different background and red title text, while other rows
 * get a white background and grey text. The host calls setSelectedPosition when a category is
 * picked, which redraws the list. Row views are recycled through a ViewHolder stored in the row's
 * tag.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;

import java.util.List;

/**
 * 一级商品分类左侧类别列表
 */

public class ProductAllTypeAdapter extends BaseAdapter {

    private List<ProdTypeEntity> types;
    private Context context;
    /**
     * Starts at 0, so the first category shows as selected before any call.
     */
    private int selectedPosition;

    public ProductAllTypeAdapter(List<ProdTypeEntity> types) {
        this.types = types;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the category; callers that need the entity read it from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Taken from the parent when a row is first inflated; later calls with a recycled row
            // reuse it.
            context = viewGroup.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_menu_left_item, viewGroup, false);
            holder.selectedIndicator = convertView.findViewById(R.id.left_choose);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_left_title);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(types.get(position).getTitle());
        // Both branches set all three styles, so a recycled row drops the look of its earlier
        // position.
        if (selectedPosition == position) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.find_v2_total_bg_white));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.huacheng_red));
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.find_v2_huahui_gary));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        View selectedIndicator;
        LinearLayout itemLayout;
    }
}
