/*
 * Backs a share-target grid. Each cell shows a menu item's icon and name, and a check mark appears
 * on the selected cell. The constructor turns the given column width into a square icon size by
 * taking off 5 dp of padding on each side. getView applies that size and the column width to each
 * newly inflated cell. setSelectedPosition moves the check mark and redraws the grid.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;

import java.util.List;

/**
 * 邀请有奖分享
 */
public class InviteawardsShareAdapter extends BaseAdapter {

    private Context context;
    private int itemWidth = 0;
    /**
     * The full cell width from the caller; each new cell is given this width and MATCH_PARENT
     * height.
     */
    private int columnWidth;
    private List<OMenuItem> menuItems;

    private int selectedPosition = -1;

    public InviteawardsShareAdapter(Context context, List<OMenuItem> menuItems, int columnWidth) {
        this.context = context;
        this.menuItems = menuItems;
        int padding = DensityUtils.dip2px(context, 5.0F);
        this.columnWidth = columnWidth;
        // If dip2px returns 10 for 5 dp, a 200 px column gives 200 - 2 * 10 = 180 px icons.
        this.itemWidth = columnWidth - (2 * padding);
    }

    /**
     * Moves the check mark to the given index and redraws; -1 or any index outside the list clears
     * it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * No null check here, unlike getCount, so the list must be set before any item is read.
     */
    public OMenuItem getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public int getCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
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
            // Inflated with no parent, so the XML root's layout params are dropped; the
            // AbsListView params set below take their place.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_grid_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.share_item_title_tv);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.share_item_check_mark);
            // Size and params are set only on new cells; recycled cells keep the ones they already
            // have.
            viewHolder.icon.getLayoutParams().width = itemWidth;
            viewHolder.icon.getLayoutParams().height = itemWidth;
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, AbsListView.LayoutParams.MATCH_PARENT));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OMenuItem menuItem = menuItems.get(position);
        viewHolder.title.setText(menuItem.getName());
        // A resId of 0 or less skips setImageResource, so the icon keeps whatever image it already
        // shows.
        if (menuItem.getResId() > 0) {
            viewHolder.icon.setImageResource(menuItem.getResId());
        }
        // Both branches set the check mark's visibility, so a recycled cell never keeps a stale
        // mark.
        if (selectedPosition == position) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkMark.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView checkMark;
    }
}
