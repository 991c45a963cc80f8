/*
 * Lists second-level used-goods entries as plain text rows, reusing the first-level row layout
 * with its icon and check image hidden. Each row shows the entry title in common_text_value color,
 * and holders are cached in the view tag.
 */
package com.ralnevio.gushitongcheng.adapter.used;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;

import java.util.List;

public class UsedTypeItemAdapter extends BaseAdapter {
    private static class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView arrow;
    }

    private Context context;
    private List<UsedSecondSortEntity> items;
    private LayoutInflater inflater;

    public UsedTypeItemAdapter(Context context, List<UsedSecondSortEntity> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Reads the size directly, so the list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_first_type, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.first_type_icon);
            holder.label = (TextView) convertView.findViewById(R.id.first_type_label);
            holder.arrow = (ImageView) convertView.findViewById(R.id.first_type_check);
            // Hidden once at inflation; nothing else changes these views, so recycled rows stay
            // hidden.
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UsedSecondSortEntity entity = items.get(position);
        // The text color is set again on every bind, whether the row is new or recycled.
        holder.label.setTextColor(context.getResources().getColor(R.color.common_text_value));
        holder.label.setText(entity.getTitle());
        return convertView;
    }
}
