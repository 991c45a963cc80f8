package com.ralnevio.gushitongcheng.core.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter over one row layout. A subclass fills a row in convert (or bindItem), whose last
 * argument says whether the list is scrolling at that moment. When scrolling stops the rows are
 * bound again.
 */
public abstract class OAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Context context;
    protected Collection<T> datas;
    protected boolean isScrolling;
    private final int itemLayoutId;
    private int currentPosition;

    /**
     * Becomes the scroll listener of listView. A null datas list is taken as empty.
     */
    public OAdapter(AbsListView listView, Collection<T> datas, int itemLayoutId) {
        this.context = listView.getContext();
        this.datas = datas != null ? datas : new ArrayList<T>();
        this.itemLayoutId = itemLayoutId;
        listView.setOnScrollListener(this);
    }

    public Collection<T> getData() {
        return datas;
    }

    /**
     * Shows datas instead of the current rows (null is taken as empty).
     */
    public void setData(Collection<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        if (datas instanceof List) {
            return ((List<T>) datas).get(position);
        }
        Iterator<T> it = datas.iterator();
        for (int i = 0; i < position; i++) {
            it.next();
        }
        return it.next();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position of the row being bound.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, itemLayoutId, position);
        currentPosition = position;
        convert(holder, getItem(position), isScrolling);
        return holder.getConvertView();
    }

    /**
     * Fills one row. By default it hands over to bindItem.
     */
    public void convert(AdapterHolder holder, T item, boolean isScrolling) {
        bindItem(holder, item, isScrolling);
    }

    /**
     * Fills one row when convert is not overridden.
     */
    public void bindItem(AdapterHolder holder, T item, boolean isScrolling) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean wasScrolling = isScrolling;
        isScrolling = scrollState != SCROLL_STATE_IDLE;
        if (wasScrolling && !isScrolling) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
