/*
 * Shows up to six used-goods categories from the front of the list as icon-and-title cells. Each
 * cell is inflated from item_home_use_catagory and filled from the AppUsedSortEntity at its
 * position. The list is kept as it was passed in, and getCount caps how many positions the host
 * view asks for.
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
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class UseHeadTypeAdapter extends BaseAdapter {

    private BitmapManager bitmapManager;
    private List<AppUsedSortEntity> entities;

    private Context context;

    public UseHeadTypeAdapter(List<AppUsedSortEntity> entities) {
        bitmapManager = new BitmapManager();
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // Caps the cell count at six. A list of ten categories shows positions 0 to 5 only, while
        // a list of four shows all four.
        if (entities.size() <= 6)
            return entities.size();
        else
            return 6;
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context is taken from the parent only on first inflation; a recycled view is reused
        // as it is and only rebound below.
        if (convertView == null) {
            context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_use_catagory, parent, false);
        }
        // Both child views are looked up through ViewHolder.get on every bind, whether the row is
        // new or recycled.
        ImageView icon = (ImageView) ViewHolder.get(convertView, R.id.ic_catagory_used);
        TextView title = (TextView) ViewHolder.get(convertView, R.id.catagory_used_name);
        AppUsedSortEntity entity = entities.get(position);
        bitmapManager.displayImage(icon, entity.getPic());
        title.setText(entity.getTitle());

        return convertView;
    }
}
