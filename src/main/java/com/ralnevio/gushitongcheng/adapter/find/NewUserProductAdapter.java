/*
 * Shows products in a RecyclerView as grid cells or list rows, chosen by one adapter-wide viewType
 * (0 means grid) that setViewType changes and refreshes. Like the merchant screen adapter, it adds
 * badge icon spans, built once in the constructor, to titles and rebuilds colored tag labels for
 * each row. Unlike it, it always shows discount_price and hides the original price. Clicks are
 * reported through a View.OnClickListener attached to each item layout, which carries the bound
 * position as its tag.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class NewUserProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size() on it without a check.
     */
    private List<FindProdListBean> products;
    private Context context;
    private BitmapManager bitmapManager = null;

    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    private final String newBuyTag = "[newbuy]";

    private StringBuilder titleBuilder = null;
    /**
     * Replaced on every applyTitleSpans call, so it only refers to the title of the most recently
     * bound row.
     */
    private SpannableString spannableTitle = null;
    private VerticalImageSpan groupBuySpan = null;
    private VerticalImageSpan recommendSpan = null;
    private VerticalImageSpan fastBuySpan = null;
    private VerticalImageSpan limitBuySpan = null;
    private VerticalImageSpan newBuySpan = null;

    /**
     * 0 gives newly created holders the grid layout; any other value gives them the list layout.
     */
    private int viewType;

    /**
     * Attached to item layouts only inside the holder constructors, so setOnItemClickListener must
     * run before holders are created for clicks to reach it.
     */
    private View.OnClickListener clickListener;
    private double userLongitude;
    private double userLatitude;

    public NewUserProductAdapter(Context context, int viewType, List<FindProdListBean> datas,
                                 double userLongitude, double userLatitude) {
        bitmapManager = new BitmapManager();
        this.viewType = viewType;
        this.products = datas;
        this.context = context;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        // The spans must exist before the first bind, because applyTitleSpans uses them without
        // null checks.
        initSpans(this.context);
    }

    /**
     * A Drawable's bounds stay empty until setBounds is called, so each icon gets the same 13 dp
     * square before being wrapped in its span.
     */
    private void initSpans(Context context){

        titleBuilder = new StringBuilder();
        Drawable groupBuyIcon = context.getResources().getDrawable(R.drawable.sy_spelling_icon);
        int size = DensityUtils.dipToPx(context, 13);
        groupBuyIcon.setBounds(0, 0, size, size);
        groupBuySpan = new VerticalImageSpan(groupBuyIcon);

        Drawable recommendIcon = context.getResources().getDrawable(R.drawable.sy_recommend_icon);
        recommendIcon.setBounds(0, 0, size, size);
        recommendSpan = new VerticalImageSpan(recommendIcon);

        Drawable fastBuyIcon = context.getResources().getDrawable(R.drawable.qg_icon);
        fastBuyIcon.setBounds(0, 0, size, size);
        fastBuySpan = new VerticalImageSpan(fastBuyIcon);

        Drawable limitBuyIcon = context.getResources().getDrawable(R.drawable.sy_timelimit_icon);
        limitBuyIcon.setBounds(0, 0, size, size);
        limitBuySpan = new VerticalImageSpan(limitBuyIcon);

        Drawable newBuyIcon = context.getResources().getDrawable(R.drawable.new_prod_icon);
        newBuyIcon.setBounds(0, 0, size, size);
        newBuySpan = new VerticalImageSpan(newBuyIcon);
    }

    /**
     * Grid cells load middle_image and show only the discount price, with the original price
     * hidden.
     */
    private void bindGridItem(GvHolder holder, FindProdListBean product) {
        bitmapManager.loadImage(holder.imageView, product.middle_image);
        applyTitleSpans(product,product.name,holder.titleView);
        // discount_price is appended to an empty string so it is passed as text. The points,
        // time-limited and panic-buy prices are never consulted here.
        holder.priceView.setText(PriceUtil.formatPriceText(context,product.discount_price+""));
        // Hidden on every bind, so a recycled holder never shows a stale original price.
        holder.originalPriceView.setVisibility(View.GONE);
        holder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), product.sale_count + ""));
        // The tag row is set to 14 dp on each bind, before the tags are rebuilt.
        holder.tagLayout.getLayoutParams().height = DensityUtils.dipToPx(context, 14);
        if (product.tag != null) {
            // Old tag views are removed first because holders are recycled. A null list hides the
            // layout with INVISIBLE, which keeps its space in the cell.
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < product.tag.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != product.tag.size() - 1) {
                    // The margin of 5 is in pixels. Only the last tag goes without it, so the row
                    // has no trailing gap.
                    layoutParams.rightMargin = 5;
                }
                textView.setText(product.tag.get(i).getN());
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.product_tag);

                if (!StringUtils.isEmpty(product.tag.get(i).getB())) {
                    // mutate gives this view its own copy of the product_tag background so
                    // recoloring stays local. The cast requires product_tag to be a
                    // GradientDrawable.
                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                    // Color.parseColor needs the stored value to form #RRGGBB or #AARRGGBB once
                    // '#' is added, and throws IllegalArgumentException otherwise.
                    myGrad.setColor(Color.parseColor("#" + product.tag.get(i).getB()));
                }

                textView.setTextColor(context.getResources().getColor(android.R.color.white));

                if (!StringUtils.isEmpty(product.tag.get(i).getC())) {
                    textView.setTextColor(Color.parseColor("#" + product.tag.get(i).getC()));
                }

                // Grid tags use a fixed 9 dip size, smaller than the 10 dp used in list rows.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                textView.setLayoutParams(layoutParams);
                holder.tagLayout.addView(textView);
            }
        } else {
            holder.tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * List rows load the full image and add the shop name and distance. Price and tag handling
     * match the grid, except for the tag text size.
     */
    private void bindListItem(LvHolder holder, FindProdListBean product) {
        bitmapManager.loadImage(holder.imageView, product.image);
        applyTitleSpans(product,product.name,holder.titleView);
        holder.shopNameView.setText(product.shopname);
        holder.priceView.setText(PriceUtil.formatPriceText(context,product.discount_price+""));
        holder.originalPriceView.setVisibility(View.GONE);
        holder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), product.sale_count));

        //计算距离
        if (!StringUtils.isEmpty(product.longitude) && !StringUtils.isEmpty(product.latitude)) {
            // Both coordinate strings must be non-empty before parsing, and Double.valueOf throws
            // NumberFormatException on non-numeric text. Clearing the text otherwise keeps a
            // recycled row from showing an old distance.
            holder.distanceView.setText(Util.formatDistance(userLongitude, userLatitude, Double.valueOf(product.longitude), Double.valueOf(product.latitude)));
        } else {
            holder.distanceView.setText("");
        }

        if (product.tag != null) {
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < product.tag.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != product.tag.size() - 1) {
                    layoutParams.rightMargin = 5;
                }
                textView.setText(product.tag.get(i).getN());
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.product_tag);

                if (!StringUtils.isEmpty(product.tag.get(i).getB())) {
                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                    myGrad.setColor(Color.parseColor("#" + product.tag.get(i).getB()));
                }

                textView.setTextColor(context.getResources().getColor(android.R.color.white));

                if (!StringUtils.isEmpty(product.tag.get(i).getC())) {
                    textView.setTextColor(Color.parseColor("#" + product.tag.get(i).getC()));
                }

                // 10 dp is converted to pixels and then to sp, because setTextSize(float) expects
                // scaled pixels.
                int textTextSize = DensityUtils.dipToPx(context, 10);
                textView.setTextSize(DensityUtils.pxToSp(context, textTextSize));
                textView.setLayoutParams(layoutParams);
                holder.tagLayout.addView(textView);
            }
        } else {
            holder.tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends a space and a placeholder for each badge flag equal to 1, then covers each
     * placeholder found with its icon span. Example: name "Hat" with recommended and new_buy at 1
     * gives "Hat [recommed] [newbuy]". Here [recommed] spans 4 to 14 and [newbuy] spans 15 to 23.
     */
    private void applyTitleSpans(FindProdListBean data, String text, TextView textView){
        // Cleared first, because the same builder serves every row.
        titleBuilder.setLength(0);
        titleBuilder.append(text);
        if (data.group_buy == 1) {
            titleBuilder.append(" ");
            titleBuilder.append(groupBuyTag);
        }
        if (data.recommended == 1) {
            titleBuilder.append(" ");
            titleBuilder.append(recommendTag);
        }
        if (data.panic_buy == 1) {
            titleBuilder.append(" ");
            titleBuilder.append(fastBuyTag);
        }
        if (data.time_buy == 1) {
            titleBuilder.append(" ");
            titleBuilder.append(limitBuyTag);
        }
        if (data.new_buy == 1) {
            titleBuilder.append(" ");
            titleBuilder.append(newBuyTag);
        }

        //给商品标题添加拼团尖标
        spannableTitle = new SpannableString(titleBuilder);
        int groupBuyIndex = titleBuilder.indexOf(groupBuyTag);
        int groupBuyEndIndex = groupBuyIndex + groupBuyTag.length();
        // indexOf returns -1 when the flag was off, and this check then skips the span.
        if (groupBuyIndex >= 0) {
            spannableTitle.setSpan(groupBuySpan, groupBuyIndex, groupBuyEndIndex, 1);
        }

        //给商品标题添加推荐尖标
        int recommendIndex = titleBuilder.indexOf(recommendTag);
        int recommendEndIndex = recommendIndex + recommendTag.length();
        if (recommendIndex >= 0) {
            spannableTitle.setSpan(recommendSpan, recommendIndex, recommendEndIndex, 1);
        }

        //给商品标题添加快点尖标
        int fastBuyIndex = titleBuilder.indexOf(fastBuyTag);
        int fastBuyEndIndex = fastBuyIndex + fastBuyTag.length();
        if (fastBuyIndex >= 0) {
            spannableTitle.setSpan(fastBuySpan, fastBuyIndex, fastBuyEndIndex, 1);
        }

        //给商品标题添加限时尖标
        int limitBuyIndex = titleBuilder.indexOf(limitBuyTag);
        int limitBuyEndIndex = limitBuyIndex + limitBuyTag.length();
        if (limitBuyIndex >= 0) {
            spannableTitle.setSpan(limitBuySpan, limitBuyIndex, limitBuyEndIndex, 1);
        }

        //给商品标题添加普通新品尖标
        int newBuyIndex = titleBuilder.indexOf(newBuyTag);
        int newBuyEndIndex = newBuyIndex + newBuyTag.length();
        if (newBuyIndex >= 0) {
            spannableTitle.setSpan(newBuySpan, newBuyIndex, newBuyEndIndex, 1);
        }

        textView.setText(spannableTitle);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is not overridden, so it returns 0 for every position and the instanceof
        // checks decide. A GvHolder goes to the grid binder, and an LvHolder to the list binder.
        // Example: a GvHolder created before setViewType(1) is still bound as a grid cell.
        int positionViewType = getItemViewType(position);
        FindProdListBean product = products.get(position);
        if (positionViewType == 0 && holder instanceof GvHolder) {
            GvHolder gvHolder = (GvHolder) holder;
            bindGridItem(gvHolder, product);
            // The position is stored as the item layout's tag, so the shared click listener can
            // read which row was clicked from the View it receives.
            gvHolder.itemLayout.setTag(position);
        } else if(holder instanceof LvHolder) {
            LvHolder lvHolder = (LvHolder) holder;
            bindListItem(lvHolder, product);
            lvHolder.itemLayout.setTag(position);
        }
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The viewType parameter supplied by RecyclerView is ignored in favor of the field.
        if (this.viewType == 0) {
            // Inflating with a null parent means the root element's layout_ attributes from the
            // XML are not applied to the item view.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_merchant_screen_gv, null);
            viewHolder = new GvHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_merchant_screen_lv, null);
            viewHolder = new LvHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Caches the list row's child views. itemLayout is the click target, and its tag carries the
     * bound position.
     */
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
            if (clickListener != null) {
                itemLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Grid counterpart of LvHolder; its click target is the item_ll_product_GV layout.
     */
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
            if (clickListener != null) {
                itemLayout.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Rebinds every row after the change. Holders created from now on use the new layout, while
     * existing holders keep theirs and are routed by the instanceof checks in onBindViewHolder.
     */
    public void setViewType (int type) {
        viewType = type;
        notifyDataSetChanged();
    }
}
