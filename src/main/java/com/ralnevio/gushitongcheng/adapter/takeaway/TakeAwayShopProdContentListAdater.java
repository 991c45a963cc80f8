package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.widget.recyleview.StickyHeaderAdapter;

import java.util.List;

/**
 * 店铺菜单右侧的商品列表，按分类分组，分类名作为吸顶标题（StickyHeaderAdapter，标题 id 为分类 id）。
 * 每行：商品图、名称、描述、月售、价格和数量加减。整行（restform_detail_cv_img_item）、减号（ll_cart_minus_id）
 * 和加号（ll_cart_plus_id）的 tag 都是该行的 TakeawayShopProdBean，点击交给 setClickListener 设置的监听。
 */
public class TakeAwayShopProdContentListAdater extends RecyclerView.Adapter
        implements StickyHeaderAdapter<TakeAwayShopProdContentListAdater.HeaderHolder> {

    private Context context;
    private List<TakeawayShopProdBean> prods;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener clickListener;

    public TakeAwayShopProdContentListAdater(Context context, List<TakeawayShopProdBean> prods) {
        this.context = context;
        this.prods = prods;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<TakeawayShopProdBean> getDataList() {
        return prods;
    }

    public TakeawayShopProdBean getItem(int position) {
        return prods.get(position);
    }

    @Override
    public int getItemCount() {
        return prods == null ? 0 : prods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_prod_content, parent, false);
        return new ProdHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProdHolder holder = (ProdHolder) viewHolder;
        TakeawayShopProdBean prod = prods.get(position);
        bitmapManager.displayImage(holder.image, prod.getP());
        holder.name.setText(prod.getN());
        if (StringUtils.isEmpty(prod.getD())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(prod.getD());
        }
        holder.sales.setText("月售" + (StringUtils.isEmpty(prod.getS()) ? "0" : prod.getS()));
        holder.price.setText(context.getResources().getString(R.string.ship_fee) + MathExtendUtil.formatNumber(prod.getC()));
        if (prod.getShopcartCount() > 0) {
            holder.minus.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(String.valueOf(prod.getShopcartCount()));
        } else {
            holder.minus.setVisibility(View.GONE);
            holder.count.setVisibility(View.GONE);
        }
        holder.container.setTag(prod);
        holder.minus.setTag(prod);
        holder.plus.setTag(prod);
        holder.container.setOnClickListener(clickListener);
        holder.minus.setOnClickListener(clickListener);
        holder.plus.setOnClickListener(clickListener);
    }

    @Override
    public long getHeaderId(int position) {
        return prods.get(position).getCategoryId();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_prod_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        holder.name.setText(prods.get(position).getCategoryName());
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView name;

        public HeaderHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.takeaway_prod_header_name);
        }
    }

    class ProdHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView image;
        TextView name;
        TextView desc;
        TextView sales;
        TextView price;
        View minus;
        TextView count;
        View plus;

        public ProdHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.restform_detail_cv_img_item);
            image = (ImageView) itemView.findViewById(R.id.takeaway_prod_image);
            name = (TextView) itemView.findViewById(R.id.takeaway_prod_name);
            desc = (TextView) itemView.findViewById(R.id.takeaway_prod_desc);
            sales = (TextView) itemView.findViewById(R.id.takeaway_prod_sales);
            price = (TextView) itemView.findViewById(R.id.takeaway_prod_price);
            minus = itemView.findViewById(R.id.ll_cart_minus_id);
            count = (TextView) itemView.findViewById(R.id.takeaway_prod_count);
            plus = itemView.findViewById(R.id.ll_cart_plus_id);
        }
    }
}
