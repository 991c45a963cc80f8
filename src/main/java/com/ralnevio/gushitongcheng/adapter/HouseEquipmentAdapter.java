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
 * 发布房源时选择配套设施的格子；flag 为 "1" 的设施显示为选中。
 */
public class HouseEquipmentAdapter extends BaseAdapter {
    private Context context;
    private List<AppHouseEquipmentEntity> equipment;
    private LayoutInflater inflater;

    public HouseEquipmentAdapter(Context context, List<AppHouseEquipmentEntity> equipment) {
        this.context = context;
        this.equipment = equipment;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return equipment == null ? 0 : equipment.size();
    }

    @Override
    public Object getItem(int position) {
        return equipment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_house_equipment, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.house_equipment_name);
        AppHouseEquipmentEntity entity = equipment.get(position);
        name.setText(entity.getName());
        boolean checked = "1".equals(entity.getFlag());
        name.setSelected(checked);
        if (checked) {
            name.setTextColor(context.getResources().getColor(R.color.bgColor));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.txt_color_black));
        }
        return convertView;
    }
}
