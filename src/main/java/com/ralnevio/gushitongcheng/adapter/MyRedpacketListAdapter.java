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
import com.ralnevio.gushitongcheng.data.red.MyRedpacketListItem;

import java.util.List;

/**
 * 我的红包列表：每行是用户抢到的一个红包，点击行打开红包详情。
 */
public class MyRedpacketListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyRedpacketListItem> items;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onItemClickListener;

    public MyRedpacketListAdapter(Context context, List<MyRedpacketListItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The clicked row carries its position as tag.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_redpacket_list, parent, false);
        return new RedpacketHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RedpacketHolder holder = (RedpacketHolder) viewHolder;
        MyRedpacketListItem item = items.get(position);
        bitmapManager.displayImage(holder.logoImage, item.getLogo());
        holder.titleText.setText(item.getTitle());
        holder.timeText.setText(StringUtils.formatTime(item.getGet_time()));
        holder.moneyText.setText(item.getMoney() + context.getString(R.string.yuan));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    class RedpacketHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView titleText;
        TextView timeText;
        TextView moneyText;

        public RedpacketHolder(View itemView) {
            super(itemView);
            logoImage = (ImageView) itemView.findViewById(R.id.my_redpacket_logo);
            titleText = (TextView) itemView.findViewById(R.id.my_redpacket_title);
            timeText = (TextView) itemView.findViewById(R.id.my_redpacket_time);
            moneyText = (TextView) itemView.findViewById(R.id.my_redpacket_money);
        }
    }
}
