package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 帖子筛选弹窗中的条件列表（帖子类型、活动时间），选中行显示勾选图标。
 */
public class ForumPostTypeScreenAdapter extends BaseAdapter {
    private List<String> items;
    /**
     * -1 matches no row.
     */
    private int selectedPosition = -1;

    public ForumPostTypeScreenAdapter(List<String> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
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
        textView.setText(items.get(position));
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
