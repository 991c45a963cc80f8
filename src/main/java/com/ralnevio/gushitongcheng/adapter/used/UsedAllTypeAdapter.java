/*
 * Lists first-level used-goods categories as expandable groups, each with one child row that holds
 * a grid of the category's second-level entries. getGroupView binds the icon and title and
 * captures the Context, which getChildView then uses to inflate, so a group view must be built
 * before any child row. Every child bind creates a new UsedAllChildAdapter for the grid. That
 * adapter calls back through dispatchSubClick, which forwards the category and the tapped entry to
 * the listener set with setListener.
 */
package com.ralnevio.gushitongcheng.adapter.used;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class UsedAllTypeAdapter extends BaseExpandableListAdapter {
    /**
     * Receives taps on second-level grid cells, together with the category they belong to.
     */
    public interface OnTypeChildItemListener {
        void onSubItemClick(AppUsedSortEntity sortEntity, UsedSecondSortEntity secondSortEntity);
    }

    /**
     * Holds the grid that shows a whole category's sub list.
     */
    private static class ChildViewHolder {
        MyGridView grid;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private List<AppUsedSortEntity> entities;

    private BitmapManager bitmapManager;

    private Context context;

    /**
     * May stay null; dispatchSubClick then drops the tap.
     */
    private OnTypeChildItemListener listener;

    public UsedAllTypeAdapter(List<AppUsedSortEntity> entities) {
        bitmapManager = new BitmapManager();
        this.entities = entities;
    }

    public void setListener(OnTypeChildItemListener listener) {
        this.listener = listener;
    }

    public void dispatchSubClick(AppUsedSortEntity sortEntity, UsedSecondSortEntity secondSortEntity) {
        if (listener != null) {
            listener.onSubItemClick(sortEntity, secondSortEntity);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the sub-list entry at childPosition. Each group has a single child row, so
        // childPosition is 0 here and this is the first entry.
        return entities.get(groupPosition).getSub().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflates with the context captured in getGroupView, not one taken from this parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_used_all_second_class, parent, false);
            holder.grid = (MyGridView) convertView.findViewById(R.id.all_type_grid);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A fresh adapter on each bind means the folded or unfolded state comes only from the
        // entries' more flags, not from a reused adapter.
        UsedAllChildAdapter childAdapter = new UsedAllChildAdapter(this, entities.get(groupPosition));
        holder.grid.setAdapter(childAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row stands for the whole sub list shown as a grid. A null sub list gives 0, so
        // the group has nothing to expand.
        return entities.get(groupPosition).getSub() == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entities.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            context = parent.getContext();
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_used_all_type_first_class, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.ic_all_used_category);
            holder.title = (TextView) convertView.findViewById(R.id.ic_all_used_category_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppUsedSortEntity entity = entities.get(groupPosition);
        holder.title.setText(entity.getTitle());
        bitmapManager.displayImage(holder.icon, entity.getPic());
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
}
