/*
 * Binds products to RecyclerView rows with image, tagged name, shop name, sale count,
 * struck-through original price, current price or points, distance from the user and coloured
 * label chips. applyTags appends a token for each active sale flag and covers it with an icon
 * span. Click handling is wired from outside: setSubItemClickListener must be called before
 * holders are created, since each holder attaches it once when built, while setItemClickListener
 * is read at click time. setEditMode decides whether each row's edit view shows, taking effect on
 * the next bind.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class FindProductListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FindProdListBean> products;
    private double userLongitude;
    private double userLatitude;
    private BitmapManager bitmapManager = new BitmapManager();
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";

    /**
     * Shared by every bind to build the product name, so binding must stay on one thread.
     */
    private StringBuilder textBuilder = null;
    private VerticalImageSpan groupBuyIcon = null;
    private VerticalImageSpan recommendIcon = null;
    private VerticalImageSpan fastBuyIcon = null;
    private VerticalImageSpan limitBuyIcon = null;

    private boolean editMode;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener subItemClickListener;

    public FindProductListAdapter(Context context, List<FindProdListBean> products, double userLongitude, double userLatitude) {
        this.context = context;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        this.products = products;
        initIcons(context);
    }


    /**
     * Loads the four tag drawables sized to 13 dp squares; must run before any bind, as applyTags
     * uses these fields without null checks.
     */
    private void initIcons(Context context) {
        textBuilder = new StringBuilder();
        Drawable drawableGroupBuy = context.getResources().getDrawable(R.drawable.tag_groupbuy);
        int t = DensityUtils.dp2px(context, 13.0F);
        drawableGroupBuy.setBounds(0, 0, t, t);
        groupBuyIcon = new VerticalImageSpan(drawableGroupBuy);
        Drawable drawableRecommed = context.getResources().getDrawable(R.drawable.tag_recommed);
        drawableRecommed.setBounds(0, 0, t, t);
        recommendIcon = new VerticalImageSpan(drawableRecommed);
        Drawable drawableFastBuy = context.getResources().getDrawable(R.drawable.tag_fastbuy);
        drawableFastBuy.setBounds(0, 0, t, t);
        fastBuyIcon = new VerticalImageSpan(drawableFastBuy);
        Drawable drawableLimitBuy = context.getResources().getDrawable(R.drawable.tag_limitbuy);
        drawableLimitBuy.setBounds(0, 0, t, t);
        limitBuyIcon = new VerticalImageSpan(drawableLimitBuy);

    }

    /**
     * Appends a space and a token for each flag equal to 1, in the order group, recommended,
     * panic, time, then spans the first occurrence of each token with its icon. Example: "Cake"
     * with group_buy and time_buy set becomes "Cake [groupbuy] [limitbuy]", with spans over 5 to
     * 15 and 16 to 26.
     */
    private void applyTags(FindProdListBean product, String origin, TextView target) {

        textBuilder.setLength(0);
        textBuilder.append(origin);
        if (product.group_buy == 1) {
            textBuilder.append(" ");
            textBuilder.append(groupBuyTag);
        }
        if (product.recommended == 1) {
            textBuilder.append(" ");
            textBuilder.append(recommendTag);
        }
        if (product.panic_buy == 1) {
            textBuilder.append(" ");
            textBuilder.append(fastBuyTag);
        }
        if (product.time_buy == 1) {
            textBuilder.append(" ");
            textBuilder.append(limitBuyTag);
        }
        SpannableString spannableString = new SpannableString(textBuilder);
        int start = textBuilder.indexOf(groupBuyTag);
        int end = start + groupBuyTag.length();
        if (start >= 0)
            spannableString.setSpan(groupBuyIcon, start, end, 1);
        start = textBuilder.indexOf(recommendTag);
        end = start + recommendTag.length();
        if (start >= 0)
            spannableString.setSpan(recommendIcon, start, end, 1);
        start = textBuilder.indexOf(fastBuyTag);
        end = start + fastBuyTag.length();
        if (start >= 0)
            spannableString.setSpan(fastBuyIcon, start, end, 1);
        start = textBuilder.indexOf(limitBuyTag);
        end = start + limitBuyTag.length();
        if (start >= 0)
            spannableString.setSpan(limitBuyIcon, start, end, 1);
        target.setText(spannableString);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }


    /**
     * Every view type uses the same layout and holder.
     */
    public ProductHolder onCreateProductHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_find_shop_porduct_list, parent, false);

        return new ProductHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductHolder) holder, position);
    }

    public void setSubItemClickListener(View.OnClickListener subItemClickListener) {
        this.subItemClickListener = subItemClickListener;
    }

    public void bindProduct(ProductHolder holder, int position) {
        FindProdListBean product = products.get(position);
        // Set on both branches because recycled holders keep the previous row's visibility.
        if (editMode) {
            holder.clickView.setVisibility(View.VISIBLE);
        } else {
            holder.clickView.setVisibility(View.GONE);
        }
        // setFlags replaces all paint flags with strike-through, which also clears anti-aliasing,
        // so the next line turns it back on.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPriceView.getPaint().setAntiAlias(true);
        bitmapManager.display(holder.productImage, product.image);
        applyTags(product, product.name, holder.nameView);
        holder.shopNameView.setText(product.shopname);
        holder.saleCountView.setText(String.format(context.getResources().getString(R.string.sale_count), product.sale_count + ""));

        String p = PriceUtil.formatPrice(product.price);
        String op = ResourceFormat.format(context, new Object[]{p});
        holder.originalPriceView.setText(op);

        // Picks points or the discount price first; a product with only time_buy set, or only
        // panic_buy set, then overrides it with that sale's price. With both set, neither override
        // applies and the first choice stays.
        if (product.jfbuy_type == 1) {
            holder.priceView.setText(PriceUtil.getPointsText(context, product.jfcount + ""));
        } else {
            holder.priceView.setText(com.ralnevio.gushitongcheng.utils.PriceUtil.getPriceText(context, product.discount_price));
        }
        if (product.time_buy == 1 && product.panic_buy != 1) {
            holder.priceView.setText(com.ralnevio.gushitongcheng.utils.PriceUtil.getPriceText(context, product.time_price));
        }
        if (product.panic_buy == 1 && product.time_buy != 1) {
            holder.priceView.setText(com.ralnevio.gushitongcheng.utils.PriceUtil.getPriceText(context, product.panic_buy_price));
        }

        // Both coordinates must be non-empty strings to be parsed with Double.valueOf; otherwise
        // the distance is cleared.
        if (!StringUtils.isEmpty(product.longitude) && !StringUtils.isEmpty(product.latitude))
            holder.distanceView.setText(Util.getDistance(userLongitude, userLatitude, Double.valueOf(product.longitude), Double.valueOf(product.latitude)));
        else
            holder.distanceView.setText("");
        // Removes old chips first since the holder may have been used for another product. A null
        // list hides the row of chips but keeps its space; an empty list leaves it visible with no
        // chips.
        if (product.tag != null) {
            holder.tagLayout.removeAllViews();
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < product.tag.size(); i++) {
                TextView tagView = new TextView(context);
                LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 5 is raw pixels, and the last chip gets no right margin.
                if (i != product.tag.size() - 1)
                    tagLp.rightMargin = 5;
                tagView.setText(product.tag.get(i).getN());
                tagView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                tagView.setBackgroundResource(R.drawable.tag_bg);
                // Colours come as hex digits without "#", so one is prefixed before parsing;
                // mutate gives this chip its own background copy so recolouring does not affect
                // other views that use the same drawable.
                if (!StringUtils.isEmpty(product.tag.get(i).getB())) {
                    ((GradientDrawable) tagView.getBackground().mutate()).setColor(Color.parseColor("#" + product.tag.get(i).getB()));
                }
                tagView.setTextColor(context.getResources().getColor(android.R.color.white));
                // White is the default text colour, replaced only when the tag supplies its own.
                if (!StringUtils.isEmpty(product.tag.get(i).getC())) {
                    tagView.setTextColor(Color.parseColor("#" + product.tag.get(i).getC()));
                }
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                tagView.setLayoutParams(tagLp);
                holder.tagLayout.addView(tagView);
            }
        } else {
            holder.tagLayout.setVisibility(View.INVISIBLE);
        }

        // The clicked product travels as the view's tag; a new listener is set on each bind and
        // looks up itemClickListener at click time, so setting it later still takes effect.
        holder.clickView.setTag(product);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        // Stores the position for whatever subItemClickListener was attached when the holder was
        // built.
        holder.clickLayout.setTag(position);

    }

    /**
     * Does not notify the adapter; rows change only when they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateProductHolder(parent, viewType);
    }


    public class ProductHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameView;
        TextView shopNameView;
        TextView priceView;
        TextView originalPriceView;
        TextView saleCountView;
        TextView distanceView;
        LinearLayout tagLayout;
        TextView clickView;
        LinearLayout clickLayout;

        public ProductHolder(View v) {
            super(v);
            productImage = (ImageView) v.findViewById(R.id.img_product);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            shopNameView = (TextView) v.findViewById(R.id.tv_business_name);
            priceView = (TextView) v.findViewById(R.id.tv_price);
            originalPriceView = (TextView) v.findViewById(R.id.tv_original_price);
            saleCountView = (TextView) v.findViewById(R.id.tv_sale_count);
            distanceView = (TextView) v.findViewById(R.id.tv_business_distance);
            tagLayout = (LinearLayout) v.findViewById(R.id.layout_label);
            clickView = (TextView) v.findViewById(R.id.h_view);
            clickLayout = (LinearLayout) v.findViewById(R.id.ll_find_product_item);
            // Checked once per holder, so a listener set after holders exist never reaches those
            // rows.
            if (subItemClickListener != null) {
                clickLayout.setOnClickListener(subItemClickListener);
            }

        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
