package com.ralnevio.gushitongcheng.adapter.yellowpage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

/**
 * 黄页列表：商家图标、名称、简介、距离和拨号按钮。点击行打开黄页详情，拨号按钮的 tag 是该行的 YellowPageBean。
 */
public class YellowPageListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<YellowPageBean> items;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onCallClickListener;
    private double userLongitude;
    private double userLatitude;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Intent intent = new Intent(context, YellowPageDetailActivity.class);
            intent.putExtra(YellowPageDetailActivity.YP_SHOP_ID, String.valueOf(items.get(position).getShopid()));
            context.startActivity(intent);
        }
    };

    public YellowPageListAdapter(Context context, List<YellowPageBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setLocation(double longitude, double latitude) {
        this.userLongitude = longitude;
        this.userLatitude = latitude;
    }

    public void setOnCallClickListener(View.OnClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public void refreshList() {
        notifyDataSetChanged();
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
        holder.deleteView.setVisibility(View.GONE);
        if (StringUtils.isBlank(bean.getTelephone())) {
            holder.callView.setVisibility(View.GONE);
        } else {
            holder.callView.setVisibility(View.VISIBLE);
        }
        holder.callView.setTag(bean);
        holder.callView.setOnClickListener(onCallClickListener);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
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
