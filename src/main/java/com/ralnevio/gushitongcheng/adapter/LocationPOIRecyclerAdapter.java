/*
 * Backs a RecyclerView of AMap points of interest that reports taps through the ItemClickListen
 * callback. Each PoiHolder installs one click listener when it is created. bind then stores the
 * current PoiItem as the row view's tag, and the listener reads that tag when a tap comes in. The
 * listener field is read only at click time, so setItemClickListener can be called at any point.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralnevio.gushitongcheng.R;

import java.util.List;

/**
 * POI列表适配器
 */
public class LocationPOIRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PoiItem> poiItems;
    private LayoutInflater inflater;

    public LocationPOIRecyclerAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    /**
     * 获取item id
     */
    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they change whenever rows are inserted or removed.
        return position;
    }

    public PoiHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated through the adapter's context and attached by RecyclerView, not by the
        // inflater.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.poi_location_item, viewGroup, false);
        PoiHolder vh = new PoiHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PoiHolder) viewHolder, i);
    }

    /**
     *  自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class PoiHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView snippet;
        View container;

        public PoiHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            snippet = (TextView) itemView.findViewById(R.id.snippet);
            container = itemView;
            // Created once per holder; it reads the tag at click time, so it reports whatever item
            // was bound last.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoiItem poiItem = (PoiItem) container.getTag();
                    // With no listener set, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(poiItem);
                    }
                }
            });
        }
        /**
         * Also tags the container, which is how the click listener finds the bound PoiItem.
         */
        public void bind(PoiItem item){
            title.setText(item.getTitle());
            snippet.setText(item.getSnippet());
            container.setTag(item);
        }
    }

    /**
     * 点击
     */
    private ItemClickListen itemClickListener;

    /**
     * Callback that receives the tapped PoiItem rather than a position.
     */
    public interface ItemClickListen {
        void onItemClick(PoiItem item);
    }

    public void setItemClickListener(ItemClickListen itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindHolder(PoiHolder holder, int position) {
        holder.bind(getPoiItem(position));
    }

    /**
     * Reads the list directly; a null list or an out-of-range position throws.
     */
    public PoiItem getPoiItem(int position) {
        return poiItems.get(position);
    }
}
