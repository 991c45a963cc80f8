/*
 * Backs a ListView of expected-rent options, showing each entry's title, and marks one of them as
 * the current choice. The choice is fixed by the constructor's selectedPosition. The selected row
 * shows the select icon with bgColor text, and every other row hides the icon and uses black text.
 * setRentList swaps the data and redraws.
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
import com.ralnevio.gushitongcheng.data.house.HouseRentEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 期望租金列表适配器
 */
public class HouseRentListAdapter extends BaseAdapter {
    private Context context;
    private List<HouseRentEntity> rentList;
    /**
     * A position of -1 matches no row, so nothing is highlighted; the constructor always
     * overwrites it.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public HouseRentListAdapter(Context context, List<HouseRentEntity> rentList, int selectedPosition) {
        this.context = context;
        this.rentList = rentList;
        this.selectedPosition = selectedPosition;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list and asks the ListView to redraw; the selected position is kept even if the
     * new list is shorter.
     */
    public void setRentList(List<HouseRentEntity> rentList) {
        this.rentList = rentList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rentList == null ? 0 : rentList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives a null item instead of throwing.
        return rentList == null ? null : rentList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, so the text and highlight below must be set on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_layout,
                    parent, false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.text);
        ImageView selectIcon = ViewHolder.get(convertView, R.id.select_icon);

        textView.setText(rentList.get(position).getTitle());
        // Both branches set the icon and the colour, because a recycled row may still carry the
        // previous row's highlight.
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
