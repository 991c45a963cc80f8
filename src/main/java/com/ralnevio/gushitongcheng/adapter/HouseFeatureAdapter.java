package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.house.HouseEquipmentBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 房源详情中的配套设施，每格一个设施图标和名称。
 */
public class HouseFeatureAdapter extends BaseAdapter {
    private Context context;
    private List<HouseEquipmentBean> features;
    private LayoutInflater inflater;
    private BitmapManager bitmapManager = new BitmapManager();

    public HouseFeatureAdapter(Context context, List<HouseEquipmentBean> features) {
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
        ImageView icon = ViewHolder.get(convertView, R.id.house_feature_icon);
        TextView name = ViewHolder.get(convertView, R.id.house_feature_name);
        HouseEquipmentBean feature = features.get(position);
        bitmapManager.displayImage(icon, feature.getPicture());
        name.setText(feature.getName());
        return convertView;
    }
}
