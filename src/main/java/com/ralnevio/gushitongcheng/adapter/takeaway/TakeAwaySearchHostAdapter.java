package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 热门搜索关键字格子。
 */
public class TakeAwaySearchHostAdapter extends BaseAdapter {

    private Context context;
    private List<TakeAwayHotSerachBean> keywords;

    public TakeAwaySearchHostAdapter(Context context, List<TakeAwayHotSerachBean> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_takeaway_hot_search, parent, false);
        }
        TextView keyword = ViewHolder.get(convertView, R.id.takeaway_hot_search_keyword);
        keyword.setText(keywords.get(position).keyword);
        return convertView;
    }
}
