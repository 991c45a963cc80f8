package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

/**
 * 积分商城商品列表。layoutMode 0 为两列格子，1 为列表行（另显示店铺名和距离），两种都与商家商品筛选页同一布局。
 * 价格显示所需积分，原价划线显示。行的 tag 是位置，点击交给 setOnItemClickListener 设置的监听。
 */
public class IntegralShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int layoutMode;
    private List<FindProdListBean> products;
    private double userLongitude;
    private double userLatitude;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener clickListener;

    public IntegralShoppingAdapter(Context context, int layoutMode, List<FindProdListBean> products,
                                   double userLongitude, double userLatitude) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.products = products;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
    }

    /**
     * The caller sets the adapter on the list again after this, so every row is rebuilt in the new
     * mode.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        return layoutMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_merchant_screen_gv, parent, false);
            return new GvHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_merchant_screen_lv, parent, false);
        return new LvHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FindProdListBean product = products.get(position);
        if (holder instanceof GvHolder) {
            GvHolder gvHolder = (GvHolder) holder;
            bitmapManager.loadImage(gvHolder.imageView, product.middle_image);
            gvHolder.titleView.setText(product.name);
            bindPrice(gvHolder.priceView, gvHolder.originalPriceView, product);
            gvHolder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), product.sale_count + ""));
            gvHolder.tagLayout.setVisibility(View.INVISIBLE);
            gvHolder.itemLayout.setTag(position);
            gvHolder.itemLayout.setOnClickListener(clickListener);
        } else {
            LvHolder lvHolder = (LvHolder) holder;
            bitmapManager.loadImage(lvHolder.imageView, product.image);
            lvHolder.titleView.setText(product.name);
            lvHolder.shopNameView.setText(product.shopname);
            bindPrice(lvHolder.priceView, lvHolder.originalPriceView, product);
            lvHolder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), product.sale_count + ""));
            if (!StringUtils.isEmpty(product.longitude) && !StringUtils.isEmpty(product.latitude)) {
                lvHolder.distanceView.setText(Util.formatDistance(userLongitude, userLatitude,
                        Double.valueOf(product.longitude), Double.valueOf(product.latitude)));
            } else {
                lvHolder.distanceView.setText("");
            }
            lvHolder.tagLayout.setVisibility(View.INVISIBLE);
            lvHolder.itemLayout.setTag(position);
            lvHolder.itemLayout.setOnClickListener(clickListener);
        }
    }

    private void bindPrice(TextView priceView, TextView originalPriceView, FindProdListBean product) {
        priceView.setText(PriceUtil.getPointsText(context, product.jfcount + ""));
        originalPriceView.setVisibility(View.VISIBLE);
        originalPriceView.setText(PriceUtil.formatPriceText(context, product.price));
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceView.getPaint().setAntiAlias(true);
    }

    private class LvHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView shopNameView;
        TextView priceView;
        TextView originalPriceView;
        TextView salesView;
        TextView distanceView;
        LinearLayout tagLayout;
        LinearLayout itemLayout;

        public LvHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv_product_picture);
            titleView = (TextView) v.findViewById(R.id.tv_product_name);
            shopNameView = (TextView) v.findViewById(R.id.tv_find_world_name);
            priceView = (TextView) v.findViewById(R.id.tv_discount_price);
            originalPriceView = (TextView) v.findViewById(R.id.tv_original_price);
            salesView = (TextView) v.findViewById(R.id.tv_sold_num);
            distanceView = (TextView) v.findViewById(R.id.tv_distance);
            tagLayout = (LinearLayout) v.findViewById(R.id.tv_product_tag);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_ll_product);
        }
    }

    private class GvHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView originalPriceView;
        TextView salesView;
        LinearLayout tagLayout;
        LinearLayout itemLayout;

        public GvHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.product_item_image);
            titleView = (TextView) v.findViewById(R.id.tv_product_name);
            priceView = (TextView) v.findViewById(R.id.tv_discount_price);
            originalPriceView = (TextView) v.findViewById(R.id.tv_original_price);
            salesView = (TextView) v.findViewById(R.id.product_item_sales_tv);
            tagLayout = (LinearLayout) v.findViewById(R.id.tv_product_tag);
            itemLayout = (LinearLayout) v.findViewById(R.id.item_ll_product_GV);
        }
    }
}
