package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.enums.TakeawayOrderStatusType;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

/**
 * 外卖订单列表：店铺名、订单状态、下单时间、商品件数和实付金额。整行的 tag 是位置，点击交给调用方。
 */
public class TakeAwayOrderListAdater extends RecyclerView.Adapter {

    private Context context;
    private List<TakeawayOrderBean> orders;
    private View.OnClickListener onClickListener;

    public TakeAwayOrderListAdater(Context context, List<TakeawayOrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_order_list, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderHolder holder = (OrderHolder) viewHolder;
        TakeawayOrderBean order = orders.get(position);
        holder.shopName.setText(order.shop_name);
        holder.status.setText(getStatusText(order.order_status));
        holder.time.setText(StringUtils.formatTime(order.add_time));
        holder.count.setText("共" + (StringUtils.isEmpty(order.goodscount) ? "0" : order.goodscount) + "件商品");
        holder.money.setText(context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber(order.actual_fee));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    private String getStatusText(int status) {
        if (status == TakeawayOrderStatusType.ToBePay.getValue()) {
            return "待付款";
        } else if (status == TakeawayOrderStatusType.ToBeSend.getValue() || status == TakeawayOrderStatusType.Cash.getValue()) {
            return "待配送";
        } else if (status == TakeawayOrderStatusType.Sended.getValue()) {
            return "配送中";
        } else if (status == TakeawayOrderStatusType.Finish.getValue()) {
            return "已完成";
        } else if (status == TakeawayOrderStatusType.Applying.getValue()) {
            return "退款中";
        } else if (status == TakeawayOrderStatusType.Cancel.getValue()) {
            return "已取消";
        }
        return "";
    }

    class OrderHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        TextView status;
        TextView time;
        TextView count;
        TextView money;

        public OrderHolder(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.takeaway_order_shop_name);
            status = (TextView) itemView.findViewById(R.id.takeaway_order_status);
            time = (TextView) itemView.findViewById(R.id.takeaway_order_time);
            count = (TextView) itemView.findViewById(R.id.takeaway_order_count);
            money = (TextView) itemView.findViewById(R.id.takeaway_order_money);
        }
    }
}
