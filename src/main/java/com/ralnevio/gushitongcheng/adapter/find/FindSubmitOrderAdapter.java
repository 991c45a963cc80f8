package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.PutOrderListEntity;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

/**
 * 提交订单页的商品列表，与订单商品行同一布局：图片、名称（赠品前加“[赠品]”）、所选属性、单价（积分商品显示积分）
 * 和数量。
 */
public class FindSubmitOrderAdapter extends BaseAdapter {

    private List<PutOrderListEntity> goods;
    private BitmapManager bitmapManager = new BitmapManager();

    public FindSubmitOrderAdapter(List<PutOrderListEntity> goods) {
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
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
        PutOrderListEntity entity = goods.get(position);
        if (entity.getIsGive() == 1) {
            goodsName.setText("[赠品]" + entity.getShopName());
        } else {
            goodsName.setText(entity.getShopName());
        }
        attrsText.setText(entity.getAttrStr() == null ? "" : entity.getAttrStr());
        if (entity.getIsJifen() == 1) {
            priceText.setText(ResourceFormat.formatPoints(context, (int) entity.getPrice()));
        } else {
            priceText.setText(ResourceFormat.formatPrice(context, new Object[]{entity.getPrice()}));
        }
        countText.setText(ResourceFormat.formatQuantity(context, entity.getBuyCount()));
        commentStateText.setVisibility(View.GONE);
        bitmapManager.displayImage(picture, entity.getPicture());
        return convertView;
    }
}
