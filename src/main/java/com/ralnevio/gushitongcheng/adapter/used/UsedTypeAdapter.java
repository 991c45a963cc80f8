/*
 * Lists first-level used-goods categories with icon and title. The row whose id matches selectedId
 * gets main_background_color and the rest get white. setSelectedId changes the match and refreshes
 * all rows, so moving the selection recolors both the old row and the new one. Rows reuse holders
 * stored in the view tag.
 */
package com.ralnevio.gushitongcheng.adapter.used;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;

import java.util.List;

public class UsedTypeAdapter extends BaseAdapter {
    private static class ViewHolder {
        RelativeLayout root;
        ImageView icon;
        TextView label;
        ImageView check;
    }

    private Context context;
    private List<AppUsedSortEntity> entities;
    private LayoutInflater inflater;
    /**
     * Compared with each entity's id in getView; the constructor overwrites this starting value.
     */
    private String selectedId = "-1";

    private BitmapManager bitmapManager;

    public UsedTypeAdapter(Context context, List<AppUsedSortEntity> entities, String selectedId) {
        bitmapManager = new BitmapManager();
        this.context = context;
        this.entities = entities;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity.
        return position;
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
            holder.root = (RelativeLayout) convertView.findViewById(R.id.first_type_root);
            holder.icon = (ImageView) convertView.findViewById(R.id.first_type_icon);
            holder.label = (TextView) convertView.findViewById(R.id.first_type_label);
            holder.check = (ImageView) convertView.findViewById(R.id.first_type_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppUsedSortEntity entity = entities.get(position);
        holder.label.setText(entity.getTitle());
        // selectedId is the receiver of equals, so a null entity id simply fails to match. Both
        // branches set a background, so a recycled row never keeps a stale highlight.
        if (selectedId.equals(entity.getId())) {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.main_background_color));
        } else {
            holder.root.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        bitmapManager.displayImage(holder.icon, entity.getPic());
        return convertView;
    }
}
