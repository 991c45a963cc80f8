package com.ralnevio.gushitongcheng.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;

import java.util.List;

/**
 * 首页房产模块（模板 2）：与房源列表同一行布局，显示图片、标题、地址、户型面积和租金。
 */
public class HouseIndexItemAdapter extends OAdapter<HouseListItemBean> {

    private BitmapManager bitmapManager = new BitmapManager();

    public HouseIndexItemAdapter(AbsListView listView, List<HouseListItemBean> houses) {
        super(listView, houses, R.layout.house_item_layout);
    }

    @Override
    public void bindItem(AdapterHolder holder, HouseListItemBean item, boolean isScrolling) {
        ImageView image = holder.getView(R.id.house_image);
        TextView title = holder.getView(R.id.house_title);
        TextView address = holder.getView(R.id.address);
        TextView roomInfo = holder.getView(R.id.room_info);
        TextView rent = holder.getView(R.id.house_rent);
        View checkBox = holder.getView(R.id.house_item_check_tv);
        checkBox.setVisibility(View.GONE);
        title.setText(item.getTitle());
        address.setText(item.getAddress());
        roomInfo.setText(item.getRoom() + "室-" + item.getHousing_area() + "平米");
        rent.setText(context.getResources().getString(R.string.house_rent_no) + item.getRent());
        bitmapManager.display(image, item.getImage());
    }
}
