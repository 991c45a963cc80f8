/*
 * Shows a list of FindProdListBean products as a RecyclerView of group-buying cards, each with
 * image, name, discounted price, struck-through original price and a participation line.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which inflate
 * recycler_group_buying and fill a GroupHolder. The whole card and its buy button both carry the
 * row position as a tag and use this adapter as their click listener. onClick reads that tag and
 * passes the position to the TypeItemCickListener given to setItemClickListener.
 */
package com.ralnevio.gushitongcheng.adapter.groupbuying;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.listener.TypeItemCickListener;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.List;

public class GroupBuyingAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Kept by reference, not copied. A null list makes getItemCount report zero rows, while
     * bindHolder indexes it directly by position.
     */
    private List<FindProdListBean> beans;
    /**
     * Stays null until setItemClickListener is called, and until then onClick drops taps.
     */
    private TypeItemCickListener itemClickListener;
    private Context context;
    private BitmapManager bitmapManager = new BitmapManager();

    public GroupBuyingAdapter(Context context, List<FindProdListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return null == beans ? 0 : beans.size();
    }

    public GroupHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_group_buying, parent, false);
        return new GroupHolder(view);
    }

    public void bindHolder(GroupHolder holder, int position) {
        FindProdListBean bean = beans.get(position);
        bitmapManager.loadImage(holder.image, bean.image);
        holder.name.setText(bean.name);
        // The discounted price goes through PriceUtil.formatPriceText, while the original price is
        // formatted by PriceUtil.formatPrice and then passed through ResourceFormat with the
        // context.
        holder.discountPrice.setText(PriceUtil.formatPriceText(context, bean.discount_price));
        String price = PriceUtil.formatPrice(bean.price);
        String sprice = ResourceFormat.format(context, price);
        holder.price.setText(sprice);
        // setFlags replaces every paint flag with strike-through alone, which also clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price.getPaint().setAntiAlias(true);
        // With a positive gbuy_count, for example sale_count 12 and gbuy_count 2, the joined-count
        // text plus the per-person limit prefix is handed to Util.buildColorHtml with "2" and a
        // unit suffix in common_red, and the result is parsed as HTML. With zero or less, only the
        // joined count is shown.
        if (bean.gbuy_count > 0) {
            String sale = bean.sale_count + "人已参与团购;每人最多购买";
            sale = Util.buildColorHtml(sale, "" + bean.gbuy_count, "人次", context.getResources().getColor(R.color.common_red));
            holder.saleCount.setText(Html.fromHtml(sale));
        } else {
            holder.saleCount.setText(bean.sale_count + "人已参与团购");
        }
        // Tags and listeners are set again on every bind because holders are recycled, so each tag
        // holds the position from the latest bind.
        holder.buyButton.setTag(position);
        holder.buyButton.setOnClickListener(this);
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    public void setItemClickListener(TypeItemCickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GroupHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged in bindHolder use this listener, so the tag unboxes to the position
        // stored there.
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onTypeItemClick(pos);
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView saleCount;
        TextView discountPrice;
        TextView price;
        TextView buyButton;
        View container;

        public GroupHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout_group_buying);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            saleCount = (TextView) itemView.findViewById(R.id.sale_count);
            discountPrice = (TextView) itemView.findViewById(R.id.discount_price);
            price = (TextView) itemView.findViewById(R.id.price);
            buyButton = (TextView) itemView.findViewById(R.id.buy_button);
        }
    }
}
