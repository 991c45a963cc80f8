/*
 * Shows past search keywords in a list widget, one TextView row per SearchHistoryEntity, and
 * reuses rows through a ViewHolder kept in each view's tag.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryEntity> entries;

    public SearchHistoryAdapter(Context context, List<SearchHistoryEntity> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // entries must not be null; the adapter keeps the caller's list reference and reads it on
        // each call.
        return entries.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entity, so a caller that wants the keyword must
        // index entries.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.ui_find_search_item, viewGroup, false);
            viewHolder.keywordView = (TextView) view.findViewById(R.id.tv_keyword);
            // Gravity and the 10dp padding are set only when a row is inflated, because recycled
            // rows keep them; binding changes only the text.
            viewHolder.keywordView.setGravity(Gravity.START);
            int padding = DensityUtils.dip2px(context, 10.0F);
            viewHolder.keywordView.setPadding(padding,padding,padding,padding);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SearchHistoryEntity searchHistoryEntity = entries.get(i);
        viewHolder.keywordView.setText(searchHistoryEntity.getKeyword());
        return view;
    }

    private static class ViewHolder {
        TextView keywordView;
    }
}
