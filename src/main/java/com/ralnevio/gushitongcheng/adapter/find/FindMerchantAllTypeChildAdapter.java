/*
 * Fills one category's subcategory grid. Lists longer than nine are cut to their first nine cells,
 * and the ninth becomes a "更多" cell that reveals the rest. The cut state lives on the data:
 * showAll marks the ninth item with setIsMore(true), so any later adapter built from the same
 * category starts uncut. Other taps go to the parent adapter.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.find.MearchShopType;

import java.util.ArrayList;
import java.util.List;

public class FindMerchantAllTypeChildAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private MearchShopType shopType;

    /**
     * Holds the category's full sub list; visibleItems is either this same list or a nine-item
     * copy.
     */
    private List<MearchShopType.MearchShopChildType> allItems;

    private List<MearchShopType.MearchShopChildType> visibleItems;

    private FindMerchantAllTypeAdapter parentAdapter;

    public FindMerchantAllTypeChildAdapter(FindMerchantAllTypeAdapter parentAdapter, MearchShopType shopType) {
        this.parentAdapter = parentAdapter;
        this.shopType = shopType;
        allItems = shopType.getSub();
        // Example: twelve items with the ninth not yet flagged give nine visible cells. Nine or
        // fewer items, or an already flagged ninth, use the list as it is, and a null list leaves
        // both fields null so the grid is empty.
        if (allItems != null && allItems.size() > 9 && !allItems.get(8).isMore()) {
            visibleItems = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                visibleItems.add(shopType.getSub().get(i));
            }
        } else {
            visibleItems = shopType.getSub();
        }
    }

    /**
     * Only reached from the ninth cell of a cut list, so allItems holds more than nine entries
     * here.
     */
    public void showAll() {
        allItems.get(8).setIsMore(true);
        visibleItems = allItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // The context is taken on first inflation and reused for colours in later binds.
            context = viewGroup.getContext();
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_find_merchant_type_group_grid_view, viewGroup, false);
            holder.label = (TextView) view.findViewById(R.id.tv_tag);
            holder.label.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.leftDivider = view.findViewById(R.id.divider_left);
            holder.rightDivider = view.findViewById(R.id.divider_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the ninth cell of a cut list becomes the "更多" cell; after showAll it shows its own
        // title.
        if (visibleItems.size() == 9 && i == 8 && allItems.size() > 9 && !allItems.get(i).isMore()) {
            holder.label.setText("更多");
            holder.label.setTextColor(context.getResources().getColor(R.color.loading_circle_color2));
        } else {
            holder.label.setText(visibleItems.get(i).getTitle());
            holder.label.setTextColor(context.getResources().getColor(R.color.content_text_color));
        }
        // The item, not the index, is stored so onClick can compare it with the ninth item by
        // identity.
        holder.label.setTag(R.id.img_position_tag, visibleItems.get(i));
        holder.label.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        MearchShopType.MearchShopChildType child = (MearchShopType.MearchShopChildType) view.getTag(R.id.img_position_tag);
        // The ninth cell of a cut list expands it. Any other cell is reported as a
        // selection.
        if (visibleItems != allItems && child == allItems.get(8)) {
            showAll();
        } else {
            parentAdapter.dispatchChildClick(shopType, child);
        }
    }

    private static class ViewHolder {
        TextView label;
        View leftDivider;
        View rightDivider;
    }
}
