/*
 * Shows one RecyclerView row per delivery area, with the area's name and all of its time ranges on
 * one line. onCreateViewHolder inflates mine_user_info_recycler_item, and UserHolder binds its two
 * text views through ButterKnife. onBindViewHolder takes the area from getArea and writes its name
 * and the output of formatTimes.
 */
package com.ralnevio.gushitongcheng.adapter.delivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryUserAreaEntity;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryUserAreaTimeEntity;

import java.util.List;

public class DeliveryUserInfoRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DeliveryUserAreaEntity> areas;

    public DeliveryUserInfoRecyclerAdapter(Context context,List<DeliveryUserAreaEntity> areas){
        this.context = context;
        this.areas = areas;
    }

    /**
     * Writes from, a dash, then to, followed by a tab, for each entry, keeping the trailing tab.
     * For example, ranges 8:00 to 12:00 and 14:00 to 18:00 give 8:00-12:00 and 14:00-18:00, each
     * followed by a tab. A null or empty list yields an empty string.
     */
    private String formatTimes(List<DeliveryUserAreaTimeEntity> times){
        StringBuffer s = new StringBuffer();
        if(times != null && !times.isEmpty()){
            for (DeliveryUserAreaTimeEntity time : times){
                s.append(time.getFrom()+"-"+time.getTo()+"\t");
            }
        }
        return s.toString();
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    public DeliveryUserInfoRecyclerAdapter.UserHolder createHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the parent's context, which is the
        // one used for inflation.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mine_user_info_recycler_item, parent, false);

        return new DeliveryUserInfoRecyclerAdapter.UserHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DeliveryUserInfoRecyclerAdapter.UserHolder) holder, position);
    }

    public void bindHolder(DeliveryUserInfoRecyclerAdapter.UserHolder holder, int position) {

        DeliveryUserAreaEntity userAreaEntity = this.getArea(position);
        holder.areaname.setText(userAreaEntity.getName());
        holder.time.setText(formatTimes(userAreaEntity.getTime()));
    }

    public class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.areaname)
        TextView areaname;
        @BindView(R.id.time)
        TextView time;

        public UserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reads straight from the list, so the index must be below getItemCount().
     */
    public DeliveryUserAreaEntity getArea(int index){

        return areas.get(index);
    }
}
