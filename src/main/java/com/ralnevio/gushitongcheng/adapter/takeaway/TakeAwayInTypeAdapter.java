package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

/**
 * 外卖店铺列表（分类、搜索结果），与外卖首页的店铺行同一布局：店铺图、名称、评分、销量、起送价和配送费、送达时间、
 * 距离，以及满减、满赠、满返优惠。点击行以位置回调 OnItemClickListener。
 */
public class TakeAwayInTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TakeAwayOutShopBean> shops;
    private double userLongitude;
    private double userLatitude;
    private BitmapManager bitmapManager = new BitmapManager();
    private OnItemClickListener onItemClickListener;

    public TakeAwayInTypeAdapter(Context context, List<TakeAwayOutShopBean> shops, double userLongitude, double userLatitude) {
        this.context = context;
        this.shops = shops;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_take_away_merchant_select, parent, false);
        return new ShopHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShopHolder holder = (ShopHolder) viewHolder;
        TakeAwayOutShopBean shop = shops.get(position);
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.closedBadge.setVisibility(shop.isClose == 1 || !DateUtils.isInTimeRange(shop.from_time, shop.to_time) ? View.VISIBLE : View.GONE);
        holder.deliveryBadge.setVisibility(shop.send_flag == 0 ? View.VISIBLE : View.GONE);
        holder.shopName.setText(shop.name);
        holder.ratingBar.setRating(Math.round(shop.score / 2.0F));
        holder.salesView.setText("销量 " + shop.sale_count);

        StringBuilder builder = new StringBuilder();
        builder.append("起送价" + context.getResources().getString(R.string.ship_fee)
                + MathExtendUtil.formatNumber("" + shop.least_money) + " | ");
        if (shop.send_fee != null && shop.send_fee.size() > 0) {
            double price = shop.send_fee.get(0).fee;
            for (int m = 1; m < shop.send_fee.size(); m++) {
                if (price > shop.send_fee.get(m).fee) {
                    price = shop.send_fee.get(m).fee;
                }
            }
            builder.append("配送费" + context.getResources().getString(R.string.ship_fee)
                    + MathExtendUtil.formatNumber("" + price) + "起");
        } else if (shop.shipping_fee == 0) {
            builder.append("配送免费");
        } else {
            builder.append(MathExtendUtil.formatNumber("" + shop.shipping_fee)
                    + context.getResources().getString(R.string.ship_fee) + "配送费");
        }
        holder.feeView.setText(builder.toString());
        holder.transitTimeView.setText(TextUtils.isEmpty(shop.transit_time) ? "" : shop.transit_time + "分钟");

        if ((userLongitude == 0 && userLatitude == 0) || TextUtils.isEmpty(shop.longitude) || TextUtils.isEmpty(shop.latitude)) {
            holder.distanceView.setVisibility(View.INVISIBLE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(Util.getDistance(userLongitude, userLatitude,
                    Double.parseDouble(shop.longitude), Double.parseDouble(shop.latitude)));
        }

        holder.promoContainer.removeAllViews();
        holder.promoDivider.setVisibility(View.GONE);
        if (shop.deduct != null && shop.deduct.size() > 0) {
            StringBuilder deductBuilder = new StringBuilder();
            for (int i = 0; i < shop.deduct.size(); i++) {
                deductBuilder.append("满" + MathExtendUtil.formatNumber("" + shop.deduct.get(i).cost)
                        + "减" + MathExtendUtil.formatNumber("" + shop.deduct.get(i).money));
                if (i < shop.deduct.size() - 1) {
                    deductBuilder.append(",\t");
                }
            }
            addPromotion(holder, deductBuilder.toString(), R.drawable.icon_food_info_jian);
        }
        if (shop.giveEntity != null && shop.giveEntity.size() > 0) {
            TakeAwayOutShopBean.GiveEntity entity = shop.giveEntity.get(0);
            addPromotion(holder, "满" + MathExtendUtil.formatNumber("" + entity.cost) + "赠送" + entity.name
                    + entity.count + "份", R.drawable.icon_food_info_zeng);
        }
        if (shop.returnEntity != null && shop.returnEntity.size() > 0) {
            TakeAwayOutShopBean.ReturnEntity returnEntity = shop.returnEntity.get(0);
            addPromotion(holder, "每满" + MathExtendUtil.formatNumber("" + returnEntity.cost)
                    + "元返" + MathExtendUtil.formatNumber("" + returnEntity.money)
                    + "元优惠券, " + MathExtendUtil.formatNumber("" + returnEntity.max_money) + "元封顶",
                    R.drawable.icon_yan_qi);
        }
        bitmapManager.display(holder.shopImage, shop.picture);
    }

    private void addPromotion(ShopHolder holder, String text, int iconRes) {
        TextView promoView = new TextView(context);
        promoView.setText(text);
        Drawable icon = context.getResources().getDrawable(iconRes);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        promoView.setCompoundDrawables(icon, null, null, null);
        promoView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 5.0F));
        promoView.setTextSize(DensityUtils.px2sp(context, DensityUtils.dp2px(context, 13.0F)));
        promoView.setTextColor(context.getResources().getColor(R.color.c3));
        holder.promoContainer.addView(promoView);
        holder.promoDivider.setVisibility(View.VISIBLE);
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        RatingBar ratingBar;
        TextView transitTimeView;
        TextView salesView;
        TextView distanceView;
        TextView feeView;
        ImageView shopImage;
        View promoDivider;
        LinearLayout promoContainer;
        ImageView closedBadge;
        ImageView deliveryBadge;
        RelativeLayout itemContainer;

        public ShopHolder(View itemView) {
            super(itemView);
            shopImage = (ImageView) itemView.findViewById(R.id.item_shop_image);
            shopName = (TextView) itemView.findViewById(R.id.item_shop_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.item_ratingbar);
            salesView = (TextView) itemView.findViewById(R.id.item_sales);
            distanceView = (TextView) itemView.findViewById(R.id.item_distance);
            feeView = (TextView) itemView.findViewById(R.id.item_shipfee);
            promoDivider = itemView.findViewById(R.id.item_promo_divider);
            promoContainer = (LinearLayout) itemView.findViewById(R.id.item_promotion_container);
            closedBadge = (ImageView) itemView.findViewById(R.id.item_closed);
            deliveryBadge = (ImageView) itemView.findViewById(R.id.item_out);
            transitTimeView = (TextView) itemView.findViewById(R.id.item_transit_time);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_content);
        }
    }
}
