package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.home.AppHouseEquipmentEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 房源详情中的配套设施，每格一个设施名称。
 */
public class HouseFeatureAdapter extends BaseAdapter {
    private Context context;
    private List<AppHouseEquipmentEntity> features;
    private LayoutInflater inflater;

    public HouseFeatureAdapter(Context context, List<AppHouseEquipmentEntity> features) {
        this.context = context;
        this.features = features;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return features == null ? 0 : features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_house_feature, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.house_feature_name);
        name.setText(features.get(position).getName());
        return convertView;
    }
}
