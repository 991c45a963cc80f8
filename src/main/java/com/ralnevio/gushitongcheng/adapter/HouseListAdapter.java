/*
 * Binds house listing beans to RecyclerView rows that use the same layout and fields as the
 * detail-opening list. Here, though, the row click handler comes from the caller. bindHolder tags
 * each row with its position and each checkbox with its bean, so the caller's shared listeners can
 * tell the rows apart. setSelectable shows or hides the checkbox, and setOnItemClickListener
 * supplies the checkbox handler. Both take effect on the next bind. The room click listener only
 * reaches holders created after setOnRowClickListener has been called.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;

import java.util.List;

public class HouseListAdapter extends RecyclerView.Adapter {
    private BitmapManager bitmapManager = new BitmapManager();// 下载图片
    private Context context;

    private View.OnClickListener onItemClickListener;
    private List<HouseListItemBean> houseList;
    private String[] roomTypes;
    private boolean selectable;

    public HouseListAdapter(Context context, List<HouseListItemBean> houseList) {
        this.houseList = houseList;
        this.context = context;
        roomTypes = this.context.getResources().getStringArray(R.array.roomtypes);
    }

    @Override
    public int getItemCount() {
        return houseList == null ? 0 : houseList.size();
    }

    public HouserHolder createHolder(ViewGroup viewGroup, int i) {
        // This inflater comes from the adapter's own context rather than the parent's.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.house_item_layout, viewGroup, false);
        HouserHolder vh = new HouserHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((HouserHolder) viewHolder, i);
    }


    public class HouserHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView image;
        TextView title;
        TextView address;
        TextView roomInfo;
        TextView rent;
        TextView checkBox;

        public HouserHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.house_image);
            title = (TextView) itemView.findViewById(R.id.house_title);
            address = (TextView) itemView.findViewById(R.id.address);
            roomInfo = (TextView) itemView.findViewById(R.id.room_info);
            rent = (TextView) itemView.findViewById(R.id.house_rent);
            checkBox = (TextView) itemView.findViewById(R.id.house_item_check_tv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            // This check runs once, when the holder is built, so a listener set later only reaches
            // views created after that.
            if (rowClickListener != null) {
                itemLayout.setOnClickListener(rowClickListener);
            }
        }
    }

    private View.OnClickListener rowClickListener;

    public void setOnRowClickListener(View.OnClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * Fills one holder from houseList.get(position). Checkbox visibility, text, image and both
     * tags are all reset here, because recycled holders keep their old state.
     */
    public void bindHolder(HouserHolder holder, int position) {
        HouseListItemBean item = houseList.get(position);
        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.title
                .setText(item.getTitle());
        holder.address.setText(item.getAddress());
        // 户型-面积
        if (Constant.APP_ID != 61) {
            // When APP_ID is not 61, room "2" with area "60" shows "2室-60平米".
            holder.roomInfo.setText(item.getRoom() + "室-"
                    + item.getHousing_area() + "平米");
        } else {
            String room = item.getRoom();
            if (!StringUtils.isBlank(room)) {
                // A non-numeric room string throws NumberFormatException here and stops the bind.
                int index = Integer.parseInt(room);
                // With three labels, room "3" shows roomTypes[2], while "4" or "0" leave room null
                // and clear the text.
                if (roomTypes != null && index > 0
                        && roomTypes.length > index - 1) {
                    room = roomTypes[index - 1];
                } else {
                    room = null;
                }
            }
            holder.roomInfo.setText(room);
        }
        // The rent is shown after a hard-coded yuan sign, not a string resource.
        holder.rent.setText("¥" + item.getRent());
        bitmapManager
                .display(holder.image, item.getImage());
        holder.checkBox.setTag(item);
        holder.checkBox.setOnClickListener(onItemClickListener);
        // The position tag lets the caller's row click listener read which row was tapped.
        holder.itemLayout.setTag(position);
    }

    /**
     * Only the next bind reads this flag, and nothing here calls notifyDataSetChanged, so visible
     * rows keep their old checkbox state until they are rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 设置选择按钮的点击事件
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
