/*
 * Backs a ListView of AMap points of interest. Each row shows the PoiItem's title and snippet in
 * the poi_location_item layout. The row view is inflated only when none is recycled, and both
 * texts are rewritten on every call. getCount treats a null list as empty, but getItem and getView
 * read the list directly.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * POI列表适配器
 */
public class LocationPOIAdapter extends BaseAdapter {
    private Context context;
    private List<PoiItem> poiItems;
    private LayoutInflater inflater;

    public LocationPOIAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int i) {
        // No null check here; it relies on callers staying within getCount.
        return poiItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before inflation, so a bad position throws before any view work is
        // done.
        PoiItem item = poiItems.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.poi_location_item,
                    parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView snippet = ViewHolder.get(convertView, R.id.snippet);
        // The title and the snippet are both rewritten, so recycled rows show only the current
        // POI.
        title.setText(item.getTitle());
        snippet.setText(item.getSnippet());

        return convertView;
    }
}
