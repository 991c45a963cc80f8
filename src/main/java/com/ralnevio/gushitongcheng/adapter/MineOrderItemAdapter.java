/*
 * Fills the goods rows nested inside one order card. Each row gets a name with an optional gift
 * icon, a quantity, attribute pairs, a price or points value depending on the order type, a review
 * state for type 3, and a picture loaded through BitmapManager. MineOrderAdapter creates one per
 * bind and then calls setOrderInfo to set the sub-item list, type and pay way before handing it to
 * the list view.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class MineOrderItemAdapter extends OAdapter<OrderBean.Sub>{

    private int orderType;
    private String payWay;
    /**
     * One loader per adapter instance, used for every row's picture.
     */
    private final BitmapManager imageLoader;
    private final String giveTag = "[give]";
    private int shippingWay = 0;
    private int position = 0;

    public MineOrderItemAdapter(Context context, AbsListView view, List<OrderBean.Sub> list, int type,String payType,int shippingWay){
        super(view,list,R.layout.item_mine_order_goods);
        imageLoader=new BitmapManager();
        orderType = type;
        this.payWay = payType;
        this.shippingWay = shippingWay;
    }

    @Override
    public void convert(AdapterHolder holder, OrderBean.Sub data,boolean isScrolling) {
        // A new ViewHolder is built on each call, and its views are fetched through the
        // AdapterHolder.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.picture = (ImageView) holder.getView(R.id.mine_order_item_picture);
        viewHolder.goodsName = (TextView) holder.getView(R.id.mine_order_item_goods_name);
        viewHolder.attrsText = (TextView) holder.getView(R.id.mine_order_item_attrs);
        viewHolder.priceText = (TextView) holder.getView(R.id.mine_order_item_price);
        viewHolder.countText = (TextView) holder.getView(R.id.order_detail_item_count);
        viewHolder.commentStateText = (TextView) holder.getView(R.id.comment_state_text);
        StringBuilder goodsNameBuilder = new StringBuilder();
        // Gift items (is_give non-zero) get a "[give]" marker and a space before the name. For
        // "[give] Tea" the marker covers 0 to 6 and is drawn as a 13dp gift icon.
        if(data.is_give != 0)
        {
            goodsNameBuilder.append(giveTag).append(" ");
        }
        goodsNameBuilder.append(data.goods_name);
        SpannableString spanString = new SpannableString(goodsNameBuilder);
        int start = goodsNameBuilder.indexOf(giveTag);//查找字节点的位置
        int end = start + giveTag.length();
        // The gift drawable is loaded and sized for every row. The span is only applied when the
        // marker is present.
        Drawable giveDrawable = context.getResources().getDrawable(R.drawable.icon_tag_give);
        int radius = DensityUtils.dpToPx(context, 13f);
        giveDrawable.setBounds(0, 0, radius,radius);
        VerticalImageSpan giveImageSpan = new VerticalImageSpan(giveDrawable);
        if (start >= 0)
        {
            spanString.setSpan(giveImageSpan, start, end, 1);
        }
        viewHolder.goodsName.setText(spanString);
        viewHolder.countText.setText(ResourceFormat.formatQuantity(context, data.goods_number));

        // Each attribute adds "name:value" and a tab, for example "color:red\tsize:L\t", with the
        // last tab kept. A null or empty list shows empty text.
        StringBuilder attrBuilder = new StringBuilder();
        List<FindProdShopCarAttrNodeEntity> attributes = data.goods_attr;
        if(attributes != null && !attributes.isEmpty())
        {
            for(FindProdShopCarAttrNodeEntity attr:attributes)
            {
                attrBuilder.append(attr.getName());
                attrBuilder.append(":");
                attrBuilder.append(attr.getValue());
                attrBuilder.append("\t");
            }
        }
        viewHolder.attrsText.setText(attrBuilder.toString());

        // Type 0 always shows the money price. Types 1 to 3 show points unless jfcount is null or
        // "0". Any other type leaves the price text untouched in this pass.
        switch (orderType) {
            case 0:{
                viewHolder.priceText.setText(ResourceFormat.formatPrice(context,new Object[]{data.goods_price}));
            }break;
            case 1:
            case 2:
            case 3:{
                if(data.jfcount == null || "0".equals(data.jfcount)){
                    viewHolder.priceText.setText(ResourceFormat.formatPrice(context,new Object[]{data.goods_price}));
                }else{
                    viewHolder.priceText.setText(ResourceFormat.formatPoints(context,data.jfcount));
                }
            }break;
        }

        // The review state appears only for type 3: 0 shows "待评价", any other value shows "已评价".
        // Every other type hides it.
        if(orderType == 3)
        {//评论状态只在该订单类型中显示
            viewHolder.commentStateText.setVisibility(View.VISIBLE);
            if(data.is_cmt == 0)
            {
                viewHolder.commentStateText.setText("待评价");
            }
            else
            {
                viewHolder.commentStateText.setText("已评价");
            }
        }
        else
        {
            viewHolder.commentStateText.setVisibility(View.GONE);
        }
        imageLoader.displayImage(viewHolder.picture, data.picture1);
    }

    public static class ViewHolder {
        ImageView picture;
        TextView goodsName;
        TextView priceText;
        TextView countText;
        TextView attrsText;
        TextView commentStateText;
    }

    /**
     * Replaces the row data, type and pay way. It does not request a redraw, so callers set or
     * refresh the adapter afterwards, as MineOrderAdapter does.
     */
    public void setOrderInfo(List<OrderBean.Sub> subs, int type,String payType){
        this.datas=subs;
        this.orderType = type;
        this.payWay = payType;
    }
}
