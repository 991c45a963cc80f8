package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 发帖时选择版块的格子，当前选中的版块高亮。
 */
public class ForumPublishSortAdapter extends BaseAdapter {
    private Context context;
    private List<AppForumCategoryEntity> sorts;
    private LayoutInflater inflater;
    /**
     * -1 matches no cell.
     */
    private int selectedPosition = -1;

    public ForumPublishSortAdapter(Context context, List<AppForumCategoryEntity> sorts) {
        this.context = context;
        this.sorts = sorts;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts == null ? null : sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_forum_publish_sort, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.forum_publish_sort_name);
        name.setText(sorts.get(position).getTitle());
        name.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            name.setTextColor(context.getResources().getColor(R.color.bgColor));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.txt_color_black));
        }
        return convertView;
    }
}
