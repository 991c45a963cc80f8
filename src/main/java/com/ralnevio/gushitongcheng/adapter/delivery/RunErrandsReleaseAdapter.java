package com.ralnevio.gushitongcheng.adapter.delivery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderBean;
import com.ralnevio.gushitongcheng.enums.RunnerOrderStatusType;
import com.ralnevio.gushitongcheng.listener.PublicItemClickListener;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 我发布的跑腿订单：物品名、订单状态、取件和收件地址、下单时间和总费用。点击行以位置回调 PublicItemClickListener。
 */
public class RunErrandsReleaseAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RunnerOrderBean> orders;
    private PublicItemClickListener itemClickListener;

    public RunErrandsReleaseAdapter(Context context, List<RunnerOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setItemClickListener(PublicItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RunnerOrderBean getItem(int position) {
        return orders.get(position);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_run_errands_release, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        OrderHolder holder = (OrderHolder) viewHolder;
        RunnerOrderBean order = orders.get(position);
        holder.goodsName.setText(order.getGoodsName());
        holder.status.setText(getStatusText(order.getOrderStatus()));
        holder.fromAddress.setText(order.getFaddress());
        holder.toAddress.setText(order.getTaddress());
        holder.time.setText(order.getAddTime());
        holder.fee.setText(context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber(order.getTotalFee()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPublicItemClick(position);
                }
            }
        });
    }

    private String getStatusText(int status) {
        if (status == RunnerOrderStatusType.ToBePay.getStatus()) {
            return "待付款";
        } else if (status == RunnerOrderStatusType.ToBeSend.getStatus() || status == RunnerOrderStatusType.Cash.getStatus()) {
            return "待接单";
        } else if (status == RunnerOrderStatusType.Sended.getStatus()) {
            return "配送中";
        } else if (status == RunnerOrderStatusType.Finish.getStatus()) {
            return "已完成";
        } else if (status == RunnerOrderStatusType.Applying.getStatus()) {
            return "退款中";
        } else if (status == RunnerOrderStatusType.Cancel.getStatus()) {
            return "已取消";
        }
        return "";
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        TextView status;
        TextView fromAddress;
        TextView toAddress;
        TextView time;
        TextView fee;

        public OrderHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.run_release_goods_name);
            status = (TextView) itemView.findViewById(R.id.run_release_status);
            fromAddress = (TextView) itemView.findViewById(R.id.run_release_from_address);
            toAddress = (TextView) itemView.findViewById(R.id.run_release_to_address);
            time = (TextView) itemView.findViewById(R.id.run_release_time);
            fee = (TextView) itemView.findViewById(R.id.run_release_fee);
        }
    }
}
