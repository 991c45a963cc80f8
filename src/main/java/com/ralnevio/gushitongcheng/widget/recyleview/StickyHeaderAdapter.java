package com.ralnevio.gushitongcheng.widget.recyleview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * What a RecyclerView adapter gives StickyHeaderDecoration: items with the same header id form a
 * group under one header; StickyHeaderDecoration.NO_HEADER_ID means no header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
