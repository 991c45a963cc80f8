package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 活动筛选弹窗中的版块列表，选中行显示勾选图标。
 */
public class ForumSportTypeAdapter extends BaseAdapter {
    private List<AppForumCategoryEntity> items;
    /**
     * -1 matches no row.
     */
    private int selectedPosition = -1;

    public ForumSportTypeAdapter(List<AppForumCategoryEntity> items) {
        this.items = items;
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
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_layout, parent, false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.text);
        ImageView selectIcon = ViewHolder.get(convertView, R.id.select_icon);
        textView.setText(items.get(position).title);
        if (selectedPosition == position) {
            selectIcon.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.bgColor));
        } else {
            selectIcon.setVisibility(View.GONE);
            textView.setTextColor(context.getResources().getColor(R.color.txt_color_black));
        }
        return convertView;
    }
}
