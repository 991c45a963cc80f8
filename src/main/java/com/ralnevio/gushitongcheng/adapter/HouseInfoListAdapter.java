/*
 * Binds house listing beans to the rows of a RecyclerView and opens a detail screen when a row is
 * tapped. Every holder shares one click listener on its row layout. bindHolder stores the row's
 * position as that layout's tag, so the listener can find the bean in houseList and pass its id
 * on. The room text is built one of two ways, chosen by Constant.APP_ID: a rooms-and-area string,
 * or a label from the roomtypes string array. A long-click listener reaches only holders created
 * after setOnItemLongClickListener has been called.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;

import java.util.List;

public class HouseInfoListAdapter extends RecyclerView.Adapter {
    private BitmapManager bitmapManager = new BitmapManager();// 下载图片

    private boolean selectable;

    private Context context;
    private List<HouseListItemBean> houseList;
    /**
     * Room labels read once from R.array.roomtypes in the constructor; room number n maps to entry
     * n-1.
     */
    private String[] roomTypes;

    public HouseInfoListAdapter(Context context, List<HouseListItemBean> houseList) {
        this.context = context;
        this.houseList = houseList;
        roomTypes = this.context.getResources().getStringArray(R.array.roomtypes);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so the RecyclerView asks for no rows.
        return houseList == null ? 0 : houseList.size();
    }

    public HouseHolder createHolder(ViewGroup viewGroup, int i) {
        // The view is inflated against the parent without attaching it, so the parent's layout
        // params apply and RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.house_item_layout, viewGroup, false);
        HouseHolder vh = new HouseHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((HouseHolder) viewHolder, i);
    }


    public class HouseHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView image;
        TextView title;
        TextView address;
        TextView roomInfo;
        TextView rent;
        TextView checkBox;

        public HouseHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.house_image);
            title = (TextView) itemView.findViewById(R.id.house_title);
            address = (TextView) itemView.findViewById(R.id.address);
            roomInfo = (TextView) itemView.findViewById(R.id.room_info);
            rent = (TextView) itemView.findViewById(R.id.house_rent);
            checkBox = (TextView) itemView.findViewById(R.id.house_item_check_tv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            // The same listener serves every row and tells rows apart only by the position tag
            // that bindHolder sets.
            itemLayout.setOnClickListener(detailClickListener);
            // This check runs once, when the holder is built, so a long-click listener set later
            // only reaches views created after that.
            if (onItemLongClickListener != null) {
                itemLayout.setOnLongClickListener(onItemLongClickListener);
            }
        }
    }

    private View.OnLongClickListener onItemLongClickListener;

    private View.OnClickListener detailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the Integer written in bindHolder, so it is the position from the last
            // bind of this row.
            int position = (Integer) v.getTag();
            Intent intent = new Intent(
                    context, HouseDetailActivity.class);
            // The detail screen gets the bean id under the key "intent.detailId", not the whole
            // bean.
            intent.putExtra("intent.detailId", houseList.get(position).getId());
            context.startActivity(intent);
        }
    };

    public void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private View.OnClickListener onItemClickListener;

    /**
     * Fills one holder from houseList.get(position). It also sets the tags that the checkbox and
     * row click listeners read later.
     */
    public void bindHolder(HouseHolder holder, int position) {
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
            // When APP_ID is not 61, room "3" with area "90" shows "3室-90平米"; null fields print as
            // "null".
            holder.roomInfo.setText(item.getRoom() + "室-"
                    + item.getHousing_area() + "平米");
        } else {
            String room = item.getRoom();
            if (!StringUtils.isBlank(room)) {
                // A room string that is not a plain integer makes parseInt throw
                // NumberFormatException, which aborts the bind.
                int index = Integer.parseInt(room);
                // With four labels, room "2" gives index 2 and shows roomTypes[1], while "0" or
                // "5" set room to null and clear the text.
                if (roomTypes != null && index > 0
                        && roomTypes.length > index - 1) {
                    room = roomTypes[index - 1];
                } else {
                    room = null;
                }
            }
            holder.roomInfo.setText(room);
        }
        // The rent is prefixed with the house_rent_no string resource and then the raw rent value.
        holder.rent.setText(context.getResources().getString(R.string.house_rent_no) + item.getRent());
        bitmapManager
                .display(holder.image, item.getImage());
        // The checkbox carries its bean as a tag, so a shared click listener can tell which house
        // was tapped.
        holder.checkBox.setTag(item);
        holder.checkBox.setOnClickListener(onItemClickListener);
        holder.itemLayout.setTag(position);
    }
}
