/*
 * Shows red packet entries in a RecyclerView, filling each row from a RedReadEntity. What a row
 * shows depends on Constant.appType. Value 145 shows money amounts and any other value shows
 * counts. Value 176 also hides the count and changes the status once none remain, and hides the
 * divider. Row taps go to a listener set from outside, which can read the row position from the
 * click area's tag.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.red.RedReadEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

public class RedPacketMainItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RedReadEntity>items;
    /**
     * Handed to each holder only when that holder is built.
     */
    private  View.OnClickListener clickListener;

    public RedPacketMainItemAdapter(Context context,List<RedReadEntity> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public  class RedPacketHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView moneyView;
        TextView countView;
        TextView statusView;
        TextView descView;
        TextView badgeView;
        RelativeLayout itemLayout;
        View dividerView;

        public RedPacketHolder(View itemView){
            super(itemView);
            titleView=(TextView)itemView.findViewById(R.id.tv_title);
            moneyView=(TextView)itemView.findViewById(R.id.tv_money);
            countView=(TextView)itemView.findViewById(R.id.tv_count);
            statusView=(TextView)itemView.findViewById(R.id.tv_status);
            descView=(TextView)itemView.findViewById(R.id.tv_desc);
            badgeView=(TextView)itemView.findViewById(R.id.tv_badge);
            dividerView=itemView.findViewById(R.id.view_divider);
            itemLayout=(RelativeLayout)itemView.findViewById(R.id.clickLayout);
            // A listener set after holders exist is not attached to them, so setClickListener must
            // come before the list creates its rows. A null listener leaves the rows without a
            // click handler.
            if(clickListener!=null) {
                itemLayout.setOnClickListener(clickListener);
            }
        }
    }
    /**
     * The second parameter receives the view type from onCreateViewHolder and is not used; every
     * row uses item_red_main.
     */
    public RedPacketHolder createRedPacketHolder(ViewGroup parent, int position){
        View view= LayoutInflater.from(context).inflate(R.layout.item_red_main,parent,false);
        return new RedPacketHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRedPacketHolder((RedPacketHolder)holder,position);
    }

    public  void setClickListener(View.OnClickListener listener){
        clickListener=listener;
    }

    /**
     * Fills one row; the tag set near the end carries the position for the click listener.
     */
    public void bindRedPacketHolder(RedPacketHolder holder,int position){
        RedReadEntity item=items.get(position);
        holder.titleView.setText(item.title);

        if(Constant.appType==145) {
            holder.moneyView.setText(MathExtendUtil.formatNumber("" + item.actual_money) + context.getResources().getString(R.string.rmb));
            // The second money figure is total_money minus actual_money, computed with
            // MathExtendUtil.subtract and then formatted.
            holder.countView.setText(MathExtendUtil.formatNumber("" + MathExtendUtil.subtract(item.total_money,item.actual_money)) + context.getResources().getString(R.string.rmb));
        }else{
            holder.moneyView.setText(String.valueOf(item.actual_count));
            // Remaining count: a total_count of 10 and an actual_count of 4 give 6.
            int remainCount = item.total_count - item.actual_count;
            if(Constant.appType==176){
                // Zero or a negative remainder shows the "已领完" status and hides the count.
                if(remainCount>0){
                    holder.statusView.setText("未领取");
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText(String.valueOf(remainCount));
                }else{
                    holder.statusView.setText("已领完");
                    holder.countView.setVisibility(View.GONE);
                }
            }else{
                holder.statusView.setText("未领取");
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(remainCount));
            }
        }

        holder.descView.setText(item.description);

        // The badge is first reset to empty text on the search_etto_bottom_line colour, so a
        // recycled row keeps no old badge.
        holder.badgeView.setText("");
        holder.badgeView.setBackgroundColor(context.getResources().getColor(R.color.search_etto_bottom_line));
        // A get_flag of 0 picks the badge by app type, but a packet whose actual_count equals
        // total_count is reset to the blank badge. Any other get_flag shows the draw-all badge.
        if(item.get_flag == 0)
        {
            if(Constant.appType==145) {
                holder.badgeView.setBackgroundResource(R.drawable.bg_red_packet_badge);
                holder.badgeView.setText(context.getResources().getString(R.string.red_packet_end_signup));
            }else {
                holder.badgeView.setBackgroundResource(R.drawable.bg_red_packet_nodraw_badge);
                holder.badgeView.setText(context.getResources().getString(R.string.red_packet_no_draw));
            }
            //已领完
            if(item.total_count==item.actual_count)
            {
                holder.badgeView.setText("");
                holder.badgeView.setBackgroundColor(context.getResources().getColor(R.color.search_etto_bottom_line));
            }
        }else{
            holder.badgeView.setBackgroundResource(R.drawable.bg_red_packet_draw_all_badge);
            holder.badgeView.setText(context.getResources().getString(R.string.red_packet_draw_all));
        }
        // Stored so the click listener can tell which entry was tapped.
        holder.itemLayout.setTag(position);
        if(Constant.appType==176){
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRedPacketHolder(parent,viewType);
    }

}
