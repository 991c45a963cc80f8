/*
 * Backs a ListView of residential-compound names, drawn from HouseVillageBean, using the
 * search_word_item layout. It inflates a row only when none is recycled and then sets the name
 * text on every call. A null list gives an empty list.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.house.HouseVillageBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 小区名称列表适配器
 */
public class HouseVillageAdapter extends BaseAdapter {
    private Context context;
    private List<HouseVillageBean> villageList;
    private LayoutInflater inflater;

    public HouseVillageAdapter(Context context, List<HouseVillageBean> villageList) {
        this.context = context;
        this.villageList = villageList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return villageList == null ? 0 : villageList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives null instead of throwing; getCount reports zero in that case.
        return villageList == null ? null : villageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, and the name is rewritten each time, so no stale text stays
        // behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_word_item,
                    parent, false);
        }
        TextView textView = ViewHolder.get(convertView, R.id.village_name_tv);
        // Only the bean's name is shown; no other field of HouseVillageBean is read here.
        textView.setText(villageList.get(position).getName());
        return convertView;
    }
}
