package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.EvaluateOrderActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatusType;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 订单详情中的商品列表（订单的 sub 行）：图片、名称、属性、单价（积分订单有积分时显示积分）和数量；已完成订单的商品可去评价。
 */
public class OrderListItemAdapter extends BaseAdapter {
    private OrderBean orderBean;
    private BitmapManager bitmapManager = new BitmapManager();

    public OrderListItemAdapter(OrderBean orderBean) {
        this.orderBean = orderBean;
    }

    @Override
    public int getCount() {
        return orderBean == null || orderBean.sub == null ? 0 : orderBean.sub.size();
    }

    @Override
    public Object getItem(int position) {
        return orderBean.sub.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_order_goods, parent, false);
        }
        ImageView picture = ViewHolder.get(convertView, R.id.mine_order_item_picture);
        TextView goodsName = ViewHolder.get(convertView, R.id.mine_order_item_goods_name);
        TextView attrsText = ViewHolder.get(convertView, R.id.mine_order_item_attrs);
        TextView priceText = ViewHolder.get(convertView, R.id.mine_order_item_price);
        TextView countText = ViewHolder.get(convertView, R.id.order_detail_item_count);
        TextView commentStateText = ViewHolder.get(convertView, R.id.comment_state_text);
        final OrderBean.Sub sub = orderBean.sub.get(position);

        goodsName.setText(sub.goods_name);
        StringBuilder attrBuilder = new StringBuilder();
        List<FindProdShopCarAttrNodeEntity> attributes = sub.goods_attr;
        if (attributes != null) {
            for (FindProdShopCarAttrNodeEntity attr : attributes) {
                attrBuilder.append(attr.getName()).append(":").append(attr.getValue()).append("\t");
            }
        }
        attrsText.setText(attrBuilder.toString());
        if (orderBean.buy_type != 0 && sub.jfcount != null && !"0".equals(sub.jfcount)) {
            priceText.setText(ResourceFormat.formatPoints(context, sub.jfcount));
        } else {
            priceText.setText(ResourceFormat.formatPrice(context, new Object[]{sub.goods_price}));
        }
        countText.setText(ResourceFormat.formatQuantity(context, sub.goods_number));
        // a finished order's goods are reviewed from here (EvaluateOrderActivity takes the order and its line)
        if (orderBean.order_status == ProductOrderStatusType.Finish.getValue()) {
            commentStateText.setVisibility(View.VISIBLE);
            commentStateText.setText(sub.is_cmt == 0 ? "待评价" : "已评价");
            commentStateText.setOnClickListener(sub.is_cmt == 0 ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvaluateOrderActivity.launchActivity(v.getContext(), orderBean, sub);
                }
            } : null);
        } else {
            commentStateText.setVisibility(View.GONE);
        }
        bitmapManager.displayImage(picture, sub.picture1);
        return convertView;
    }
}
