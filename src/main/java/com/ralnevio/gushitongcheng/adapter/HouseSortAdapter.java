/*
 * Backs a ListView of house sort options, showing each option's name, and marks the one at the
 * given selected position. It follows the same recycle-and-reset pattern as the rent list. Only
 * the row at selectedPosition gets the select icon and bgColor text, and all other rows are reset
 * to no icon and black text. setSortList replaces the options and redraws.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.house.HouseSortEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 排序方式
 */
public class HouseSortAdapter extends BaseAdapter {
    private Context context;
    private List<HouseSortEntity> sortList;
    /**
     * -1 highlights no row; the value is fixed by the constructor, since there is no setter.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public HouseSortAdapter(Context context, List<HouseSortEntity> sortList, int selectedPosition) {
        this.context = context;
        this.sortList = sortList;
        this.selectedPosition = selectedPosition;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps in new options and triggers a redraw; the highlight stays on the same index.
     */
    public void setSortList(List<HouseSortEntity> sortList) {
        this.sortList = sortList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortList == null ? 0 : sortList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives null here, while getCount reports zero.
        return sortList == null ? null : sortList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when there is none to recycle, so every field of the row is set
        // below on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_layout,
                    parent, false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.text);
        ImageView selectIcon = ViewHolder.get(convertView, R.id.select_icon);

        textView.setText(sortList.get(position).getName());
        // The icon and the colour are reset in both branches so that reused rows drop any earlier
        // highlight.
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
