/*
 * Shows shop categories in an expandable list. Each group row has an icon and a title, and its
 * single child row holds a grid of the group's subcategories supplied by
 * FindMerchantAllTypeChildAdapter. Taps in that grid come back through dispatchChildClick, which
 * passes the parent category and the chosen subcategory to the listener if one is set. The context
 * used by child rows is captured when a group row is first built.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.MearchShopType;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class FindMerchantAllTypeAdapter extends BaseExpandableListAdapter {

    private List<MearchShopType> shopTypes;

    private Context context;

    private BitmapManager bitmapManager = new BitmapManager();

    /**
     * Optional; when it is null, subcategory taps are ignored.
     */
    private OnTypeChildItemListener listener;

    public FindMerchantAllTypeAdapter(List<MearchShopType> shopTypes) {
        this.shopTypes = shopTypes;
    }

    public void setOnTypeChildItemListener(OnTypeChildItemListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the child grid's adapter when a subcategory cell is tapped.
     */
    public void dispatchChildClick(MearchShopType parent, MearchShopType.MearchShopChildType child) {
        if (listener != null) {
            listener.onChildItemSelected(parent, child);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shopTypes.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Relies on the context stored by getGroupView, so a group row must have been built
            // before any child row.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_find_merchant_type_child, parent, false);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.gd_childs);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A new child adapter is made on each bind. Whether the grid shows all items is read from
        // the data's isMore flag, so an expanded grid stays expanded after rebinding.
        FindMerchantAllTypeChildAdapter childAdapter = new FindMerchantAllTypeChildAdapter(this, shopTypes.get(groupPosition));
        holder.gridView.setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row holds the whole grid. A group with a non-null sub list, even an empty one,
        // has exactly one child, and a null list gives none.
        return shopTypes.get(groupPosition).getSub() == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopTypes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return shopTypes == null ? 0 : shopTypes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent's context is kept for later inflations, including child rows.
            context = parent.getContext();
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_find_merchant_type_group, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MearchShopType type = shopTypes.get(groupPosition);
        holder.title.setText(type.getTitle());
        bitmapManager.display(holder.icon, type.getPic());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private static class ChildViewHolder {
        MyGridView gridView;
    }

    public interface OnTypeChildItemListener {
        /**
         * Receives the category and the subcategory picked within it.
         */
        void onChildItemSelected(MearchShopType parent, MearchShopType.MearchShopChildType selectedItem);
    }
}
