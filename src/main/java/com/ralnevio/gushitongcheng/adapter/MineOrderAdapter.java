/*
 * Renders a RecyclerView list of orders, one card per order, each showing status, shop name, goods
 * count, paid price, pay-way icons and promotion tags, with a nested goods list filled by
 * MineOrderItemAdapter. The orderType passed to the constructor applies to every row. It picks the
 * status label, adds a confirm-receipt button for type 2, and leaves out long-press wiring for
 * type 4. Tags and pay-way icons are first built as plain strings. Each marker's range is then
 * found with indexOf and styled with a background-colour or image span. Taps and long presses go
 * through small listener classes that capture the order's position and id and forward them to
 * callbacks set through the three setters.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class MineOrderAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Same value for every row. Unless it is 4, it indexes statusNames directly, so it must be a
     * valid index into the order_status_names array.
     */
    private int orderType = 0;
    /**
     * Payment methods known to the app. A pay-way icon is only added when an entry's name equals
     * the order's pay_way. A null list leaves the pay-way text as a single space.
     */
    private List<AppPaymentEntity> paymentList;
    private List<OrderBean> orders;
    private String[] statusNames;
    /**
     * One span object per tag kind, created once in the constructor and set on the spannable of
     * every row that is bound.
     */
    private BackgroundColorSpan groupBuySpan;
    private BackgroundColorSpan couponSpan;
    private BackgroundColorSpan panicBuySpan;
    private BackgroundColorSpan deductSpan;
    /**
     * Each tag has a space on both sides so the background colour reaches past the character.
     * bindHolder appends these same literals, so they must stay identical for indexOf to find
     * them.
     */
    private final String groupBuyTag = " 团 ";
    private final String couponTag = " 券 ";
    private final String deductTag = " 减 ";
    private final String panicBuyTag = " 抢 ";
    /**
     * Markers written into the pay-way string and then covered by an icon span. The marker text
     * stays in the string but is drawn as the image.
     */
    private final String alipayTag = "[alipay]";
    private final String weixinTag = "[weixin]";
    private final String jifenTag = "[jifen]";
    private final String comeflagTag = "[comeflag]";
    private final String stripeTag = "[stripe]";
    private final String lastMoneyTag = "[lastmoney]";
    /**
     * Working fields that each icon branch in setPayWayIcons overwrites. Only the last drawable
     * and span built stay here.
     */
    private Drawable spanDrawable = null;
    private VerticalImageSpan imageSpan = null;
    /**
     * Reads the status names and the four tag background colours once, so binding does no resource
     * lookups for them. context must be non-null.
     */
    public MineOrderAdapter(Context context, List<OrderBean> orders,
                            int type, List<AppPaymentEntity> paymentEntityList)
    {
        this.context = context;
        this.orderType = type;
        this.paymentList = paymentEntityList;
        statusNames = this.context.getResources().getStringArray(R.array.order_status_names);
        this.orders = orders;
        groupBuySpan = new BackgroundColorSpan(this.context.getResources().getColor(R.color.span_bg_group_buy));
        couponSpan = new BackgroundColorSpan(this.context.getResources().getColor(R.color.span_bg_coupon));
        deductSpan = new BackgroundColorSpan(this.context.getResources().getColor(R.color.span_bg_deduct));
        panicBuySpan = new BackgroundColorSpan(this.context.getResources().getColor(R.color.span_bg_panic_buy));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindHolder((MineOrderHolder)viewHolder, i);
    }

    @Override
    public int getItemCount()
    {
        // A null order list shows as an empty list rather than throwing.
        return null == orders ? 0 : orders.size();
    }

    /**
     * viewType is ignored, so every row uses item_mine_order. The view is inflated with
     * attachToRoot false because RecyclerView adds the view itself.
     */
    public MineOrderHolder createHolder(ViewGroup parent, int viewType)
    {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_mine_order, parent, false);
        MineOrderHolder holder = new MineOrderHolder(rootView);
        return holder;
    }

    /**
     * position must be valid for orders. A new goods adapter and new listeners are created on each
     * bind.
     */
    public void bindHolder(MineOrderHolder holder, int position)
    {
        final OrderBean order = orders.get(position);
        // shipping_way is only passed here. setOrderInfo below sets the sub list, type and pay way
        // a second time.
        MineOrderItemAdapter adapter = new MineOrderItemAdapter(context,holder.goodsList,order.sub,orderType,order.pay_way,order.shipping_way);
        final String orderId = order.orderid;
        if(orderType != 4)
        {
            // For example, orderType 2 shows the third entry of order_status_names.
            holder.statusText.setText(statusNames[orderType]);
        }
        else
        {
            // For type 4 the label comes from the order's own status: 7 or 8. Any other value
            // leaves the status text as it was before this bind.
            if(order.order_status == 7)
            {
                holder.statusText.setText("申请中");
            }
            else if(order.order_status == 8)
            {
                holder.statusText.setText("已取消");
            }
        }
        //待收货
        if(orderType == 2)
        {
            // The confirm button takes the place of the status text. Tapping it reports this row's
            // position and order id.
            holder.sureView.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.sureView.setOnClickListener(new SureItemClickListener(position,orderId));
        }
        holder.shopNameText.setText(order.shop_name);
        String goodsCountText = ResourceFormat.formatString(context, R.string.order_goods_count_format,new Object[] {order.goodscount});
        holder.goodsCountText.setText(goodsCountText);
        //订单实付逻辑
        if (order.pay_way.equals("jifen"))
        {
            holder.priceText.setText(ResourceFormat.formatPoints(context, order.jfcount));
        }
        else
        {
            // shipping_fee must be a numeric string, or parseDouble throws. For example, "5.00"
            // gives the combined format holding both the formatted actual_fee and the formatted
            // freight. "0" shows only actual_fee.
            if (Double.parseDouble(order.shipping_fee) > 0)
            {//包含运费
                String orderPrice = ResourceFormat.formatPrice(context, new Object[] {order.actual_fee});
                String shippingFee = ResourceFormat.formatPrice(context, new Object[] {order.shipping_fee});
                holder.priceText.setText(ResourceFormat.formatString(context, R.string.order_price_with_freight_format, new Object[] {orderPrice, shippingFee}));
            }
            else
            {//不包含运费
                holder.priceText.setText(ResourceFormat.formatPrice(context, new Object[] {order.actual_fee}));
            }
        }
        setPayWayIcons(order.pay_way, order, holder.payWayText);
        // Tags are appended in this order: coupon, deduct, group buy, panic buy, each followed by
        // a separator space. With only coupon and group buy, the text is " 券 " then " " then " 团 "
        // then " ", 8 characters, and the group tag starts at index 4.
        StringBuilder tagsBuilder = new StringBuilder();
        // An empty, zero or negative coupon_fee adds no coupon tag. A non-empty value that isn't
        // numeric makes Double.valueOf throw.
        if(!StringUtils.isEmpty(order.coupon_fee) && Double.valueOf(order.coupon_fee) > 0)
        {
            tagsBuilder.append(" 券 ").append(" ");
        }
        if(order.deduct_money > 0)
        {
            tagsBuilder.append(" 减 ").append(" ");
        }
        if(order.group_buy != 0)
        {
            tagsBuilder.append(" 团 ").append(" ");
        }
        if(order.panic_buy == 1)
        {
            tagsBuilder.append(" 抢 ").append(" ");
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tagsBuilder);
        // The lookup order here doesn't need to match the append order, because each range is
        // found by indexOf. In the example above, start 4 and end 7 cover " 团 ". When a tag is
        // absent, indexOf returns -1 and the computed end goes unused.
        int start = tagsBuilder.indexOf(groupBuyTag);//查找字节点的位置
        int end = start + groupBuyTag.length();
        if (start >= 0)
        {
            spannableBuilder.setSpan(groupBuySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = tagsBuilder.indexOf(couponTag);//查找字节点的位置
        end = start + couponTag.length();
        if (start >= 0)
        {
            spannableBuilder.setSpan(couponSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = tagsBuilder.indexOf(panicBuyTag);//查找字节点的位置
        end = start + panicBuyTag.length();
        if (start >= 0)
        {
            spannableBuilder.setSpan(panicBuySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = tagsBuilder.indexOf(deductTag);//查找字节点的位置
        end = start + deductTag.length();
        if (start >= 0)
        {
            spannableBuilder.setSpan(deductSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tagsText.setText(" ");
        holder.tagsText.setText(spannableBuilder);
        // Hides the tag line when no tag applied, so the card leaves no blank row.
        if(spannableBuilder.length() > 0)
        {
            holder.tagsText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tagsText.setVisibility(View.GONE);
        }

        adapter.setOrderInfo(order.sub,orderType,order.pay_way);
        holder.goodsList.setAdapter(adapter);
        // The listener keeps this order's index, so the callback gets both the order index and the
        // tapped goods index.
        holder.goodsList.setOnItemClickListener(new ListItemClickListener(position));
        // Type 4 rows get no long-press handlers, on either the card or its goods list.
        if(orderType != 4)
        {
            holder.layout.setOnLongClickListener(new OrderItemLongClickListener(position, orderId));
            holder.goodsList.setOnItemLongClickListener(new MyListViewItemLongClickListener(position,orderId));
        }
    }

    /**
     * Works out which icons to show. Points purchases (buy_type 1) get only the points icon. A
     * zero actual_fee gets only the balance icon. Otherwise the pay way is looked up in
     * paymentList, and a balance greater than 0 adds the balance icon after it. Each marker found
     * is then replaced by an image span.
     */
    private void setPayWayIcons(String payWayStr, OrderBean order,TextView textView){
        // Clears any previous icon first. This matters because the early return below leaves the
        // text as just this space.
        textView.setText(" ");
        StringBuilder result = new StringBuilder();
        if(order.buy_type == 1)//积分
        {
            result.append(jifenTag);//设置积分图片
        }
        else
        {
            // actual_fee must be a numeric string. "0" or "0.00" both go to the balance-only
            // branch.
            if (Double.valueOf(order.actual_fee) != 0)//实付款不等于零
            {
                if (this.paymentList == null)
                {
                    return;
                }
                // Only the first entry whose name equals payWayStr is used, and the loop breaks
                // there. PayWayType indices 0, 1, 2 and 4 map to markers. A matched name equal to
                // none of them, and a name not in the list, add no pay-way marker.
                for (int i = 0; i < paymentList.size(); i++)
                {
                    if (!paymentList.get(i).name.equals(payWayStr))
                    {
                        continue;
                    }
                    if (payWayStr.equals(PayWayType.fromIndex(0).getName()))
                    {
                        result.append(alipayTag);//设置支付宝的图片
                    }
                    else if (payWayStr.equals(PayWayType.fromIndex(1).getName()))
                    {
                        result.append(comeflagTag);//设置招发的图片
                    }
                    else if (payWayStr.equals(PayWayType.fromIndex(2).getName()))
                    {
                        result.append(weixinTag);//设置微信的图片
                    }
                    else if (payWayStr.equals(PayWayType.fromIndex(4).getName()))
                    {
                        result.append(stripeTag);//设置stripe支付的图片
                    }
                    break;
                }
                // For example, Alipay plus a positive balance gives "[alipay] [lastmoney]". The
                // alipay marker spans 0 to 8, the space is at 8, and the balance marker spans 9 to
                // 20.
                if (order.balance > 0)
                {
                    result.append(" ").append(lastMoneyTag);//设置余额图片
                }
            }
            else
            {
                result.append(lastMoneyTag);//设置余额图片
            }
        }
        SpannableString spannableString = new SpannableString(result);
        int start;
        int end;
        int radius;

        //使用支付宝的
        start = result.indexOf(alipayTag);
        end = start + alipayTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_alipay);
            // radius is the side of the square bounds in pixels, converted from dp. The alipay
            // icon is 16dp and every other pay icon is 14dp.
            radius = DensityUtils.dpToPx(context, 16f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }

        //使用招发支付的
        start = result.indexOf(comeflagTag);
        end = start + comeflagTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_comeflag);
            radius = DensityUtils.dpToPx(context, 14f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }
        //使用微信的
        start = result.indexOf(weixinTag);
        end = start + weixinTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_weixin);
            radius = DensityUtils.dpToPx(context, 14f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }
        //使用stripe支付的
        start = result.indexOf(stripeTag);
        end = start + stripeTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_stripe);
            radius = DensityUtils.dpToPx(context, 14f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }
        //使用积分的
        start = result.indexOf(jifenTag);
        end = start + jifenTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_points);
            radius = DensityUtils.dpToPx(context, 14f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }
        //使用余额的
        start = result.indexOf(lastMoneyTag);
        end = start + lastMoneyTag.length();
        if (start >= 0)
        {
            spanDrawable = context.getResources().getDrawable(R.drawable.icon_pay_balance);
            radius = DensityUtils.dpToPx(context, 14f);
            spanDrawable.setBounds(0, 0, radius, radius);
            imageSpan = new VerticalImageSpan(spanDrawable,true);
            spannableString.setSpan(imageSpan, start, end, 1);
        }
        textView.setText(spannableString);
    }

    /**
     * Keeps the view lookups from item_mine_order so bindHolder doesn't repeat findViewById calls.
     */
    public class MineOrderHolder extends RecyclerView.ViewHolder
    {
        LinearLayout layout;
        TextView statusText;
        TextView shopNameText;
        TextView goodsCountText;
        TextView priceText;
        IListView goodsList;
        ImageView sureView;
        TextView payWayText;
        TextView tagsText;

        public MineOrderHolder(View v)
        {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.mine_order_layout);
            statusText = (TextView) v.findViewById(R.id.mine_order_status_text);
            shopNameText = (TextView) v.findViewById(R.id.mine_order_shop_name);
            goodsCountText = (TextView) v.findViewById(R.id.order_item_goods_count);
            priceText = (TextView) v.findViewById(R.id.order_item_price);
            goodsList = (IListView) v.findViewById(R.id.mine_order_list);
            sureView = (ImageView) v.findViewById(R.id.sure_delivery_text);
            payWayText = (TextView) v.findViewById(R.id.mine_order_pay_way_text);
            tagsText = (TextView) v.findViewById(R.id.mine_order_tag_text);
        }
    }

    /**
     * Each callback stays null until its setter is called. The listener classes below read these
     * fields when an event fires, not when the row is bound.
     */
    public OrderItemClickListener orderItemClickListener;
    public OrderItemListener orderItemListener;
    public SureOrderOnClickListener sureOrderClickListener;

    /**
     * 类描述: 确认收货监听
     */
    public interface SureOrderOnClickListener
    {
        public void onSureOrderClick(int position,String orderId);
    }

    public void setOrderItemClickListener(OrderItemClickListener orderItemClickListener)
    {
        this.orderItemClickListener = orderItemClickListener;
    }

    public void setOrderItemListener(OrderItemListener orderItemListener)
    {
        this.orderItemListener = orderItemListener;
    }

    public void setSureOrderOnClickListener(SureOrderOnClickListener sureOrderClickListener)
    {
        this.sureOrderClickListener = sureOrderClickListener;
    }

    /**
     * 类描述: item的子项目的点击事件
     */
    public interface OrderItemClickListener
    {
        void onOrderItemClick(int orderIndex, int goodsIndex);
    }

    /**
     * 类描述: item的长按事件
     */
    public interface OrderItemListener
    {
        void onOrderItemLongClick(int orderIndex, String orderId);
    }

    /**
     * Forwards a tap on the confirm-receipt button with the position and order id captured at bind
     * time. It does nothing if no callback is set.
     */
    public class SureItemClickListener implements View.OnClickListener
    {
        private int position;
        private String orderId;
        public SureItemClickListener(int position,String orderId)
        {
            this.position = position;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v)
        {
            if(sureOrderClickListener != null)
            {
                sureOrderClickListener.onSureOrderClick(position,orderId);
            }
        }
    }

    public class ListItemClickListener implements AdapterView.OnItemClickListener
    {
        private int position;
        public ListItemClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if(orderItemClickListener != null)
            {
                orderItemClickListener.onOrderItemClick(this.position,position);
            }
        }
    }

    public class MyListViewItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        private int position;
        private String orderId;
        public MyListViewItemLongClickListener(int position,String orderId)
        {
            this.position = position;
            this.orderId = orderId;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            if(orderItemListener != null)
            {
                orderItemListener.onOrderItemLongClick(this.position,orderId);
            }
            return true;
        }
    }

    public class OrderItemLongClickListener implements View.OnLongClickListener
    {
        private int position;
        private String orderId;
        public OrderItemLongClickListener(int position, String orderId)
        {
            this.position = position;
            this.orderId = orderId;
        }

        @Override
        public boolean onLongClick(View v)
        {
            orderItemListener.onOrderItemLongClick(position, orderId);
            return false;
        }
    }

}
