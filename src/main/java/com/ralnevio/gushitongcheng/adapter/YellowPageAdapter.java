package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

/**
 * 收藏的黄页。编辑状态下每行显示删除按钮；删除和拨号按钮的 tag 是该行的 YellowPageBean，行的 tag 是位置。
 */
public class YellowPageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<YellowPageBean> items;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onCallClickListener;
    private View.OnClickListener onDeleteClickListener;
    private View.OnClickListener onItemClickListener;
    private boolean open;
    private double userLatitude;
    private double userLongitude;

    public YellowPageAdapter(Context context, List<YellowPageBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setLocation(double latitude, double longitude) {
        this.userLatitude = latitude;
        this.userLongitude = longitude;
    }

    /**
     * Shows or hides the delete button of every row.
     */
    public void setOpen(boolean open) {
        this.open = open;
        notifyDataSetChanged();
    }

    public void setOnCallClickListener(View.OnClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_yellow_page_list, parent, false);
        return new YellowPageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        YellowPageHolder holder = (YellowPageHolder) viewHolder;
        YellowPageBean bean = items.get(position);
        bitmapManager.displayImage(holder.logoImage, bean.getLogo_pic());
        holder.nameText.setText(bean.getShop_name());
        holder.descText.setText(bean.getDescription());
        if (!StringUtils.isEmpty(bean.getLatitude()) && !StringUtils.isEmpty(bean.getLongitude())
                && (userLatitude != 0 || userLongitude != 0)) {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(Util.getDistance(userLongitude, userLatitude,
                    Double.valueOf(bean.getLongitude()), Double.valueOf(bean.getLatitude())));
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        if (open) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.callView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.callView.setVisibility(StringUtils.isBlank(bean.getTelephone()) ? View.GONE : View.VISIBLE);
        }
        holder.callView.setTag(bean);
        holder.callView.setOnClickListener(onCallClickListener);
        holder.deleteView.setTag(bean);
        holder.deleteView.setOnClickListener(onDeleteClickListener);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    class YellowPageHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView descText;
        TextView distanceText;
        View callView;
        View deleteView;

        public YellowPageHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.yellow_page_logo);
            nameText = (TextView) itemView.findViewById(R.id.yellow_page_name);
            descText = (TextView) itemView.findViewById(R.id.yellow_page_desc);
            distanceText = (TextView) itemView.findViewById(R.id.yellow_page_distance);
            callView = itemView.findViewById(R.id.yellow_page_call);
            deleteView = itemView.findViewById(R.id.yellow_page_delete);
        }
    }
}
