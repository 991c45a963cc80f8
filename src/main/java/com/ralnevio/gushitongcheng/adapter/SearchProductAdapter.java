/*
 * Binds product search results into RecyclerView rows: image, name followed by inline icon labels,
 * monthly sales, price, shop name and a row of coloured text tags. Icon labels are made by
 * appending placeholder tokens to the name in a shared StringBuilder, then covering each token
 * with a matching VerticalImageSpan in a SpannableString. The six spans are built once by
 * initSpans in the constructor. setOnItemClickListener must be called before any holder is
 * created, because only the holder constructor attaches the listener. Each bind stores the row
 * position as the row layout's tag.
 */
package com.ralnevio.gushitongcheng.adapter;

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
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.NumberDisplyFormat;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class SearchProductAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FindProdListBean> products;
    private int spacingSmall,spacingLarge;
    /**
     * applyTags puts a span over the first occurrence of each token in the built text. A product
     * name that already contains a token's text would therefore get the icon placed over its own
     * characters.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    private final String takeAwayTag = "[takeaway]";
    private final String newBuyTag = "[newbuy]";
    /**
     * Each span object is created once and attached to a new SpannableString on every bind, so all
     * rows share the same six spans.
     */
    private VerticalImageSpan groupBuySpan = null;
    private VerticalImageSpan recommendSpan = null;
    private VerticalImageSpan fastBuySpan = null;
    private VerticalImageSpan limitBuySpan = null;
    private VerticalImageSpan takeAwaySpan = null;
    private VerticalImageSpan newBuySpan = null;
    /**
     * Scratch state shared across binds. applyTags empties the builder and replaces the spannable
     * each time, so nothing carries over between rows.
     */
    private StringBuilder tagBuilder = null;
    private SpannableString spannableText = null;
    private View.OnClickListener itemClickListener;
    private BitmapManager bitmapManager = new BitmapManager();

    public SearchProductAdapter(Context context,List<FindProdListBean> products){
        this.context = context;
        this.products = products;
        initSpans(this.context);
        // 11 dp is converted to pixels and then to sp, and the same is done for 18 dp below.
        spacingSmall = DensityUtils.px2sp(this.context, DensityUtils.dip2px(this.context, 11));
        spacingLarge = DensityUtils.px2sp(this.context, DensityUtils.dip2px(this.context, 18));
    }

    private void initSpans(Context context){
        // 定义 spanable 文本
        tagBuilder = new StringBuilder();
        // 团购
        Drawable groupBuyLabel = context.getResources().getDrawable(R.drawable.icon_groupbuy);
        // A single square size of 13 dp, in pixels, is used for all six icons.
        int width = DensityUtils.dip2px(context,13);
        groupBuyLabel.setBounds(0, 0, width, width);
        groupBuySpan = new VerticalImageSpan(groupBuyLabel);
        // 推荐
        Drawable recommendLabel = context.getResources().getDrawable(R.drawable.icon_recommend);
        recommendLabel.setBounds(0, 0, width, width);
        recommendSpan = new VerticalImageSpan(recommendLabel);
        // 抢购
        Drawable fastBuyLabel = context.getResources().getDrawable(R.drawable.icon_fastbuy);
        fastBuyLabel.setBounds(0, 0, width, width);
        fastBuySpan = new VerticalImageSpan(fastBuyLabel);
        // 限时购
        Drawable limitBuyLabel = context.getResources().getDrawable(R.drawable.icon_limitbuy);
        limitBuyLabel.setBounds(0, 0, width, width);
        limitBuySpan = new VerticalImageSpan(limitBuyLabel);
        // 外卖
        Drawable takeAwayLabel = context.getResources().getDrawable(R.drawable.icon_takeaway);
        takeAwayLabel.setBounds(0, 0, width, width);
        takeAwaySpan = new VerticalImageSpan(takeAwayLabel);
        //新品
        Drawable newBuyLabel = context.getResources().getDrawable(R.drawable.icon_newbuy);
        newBuyLabel.setBounds(0,0,width, width);
        newBuySpan = new VerticalImageSpan(newBuyLabel);
    }

    /**
     * Appends a space and a token for each flag equal to 1, in a fixed order: group buy,
     * recommend, fast buy, limit buy, takeaway, new. For example, "Tea" with group_buy=1 and
     * new_buy=1 becomes "Tea [groupbuy] [newbuy]", with spans over 4..14 and 15..23.
     */
    private void applyTags(FindProdListBean product, String title, TextView textView) {
        // Clears the previous row's text from the shared builder.
        tagBuilder.setLength(0);
        tagBuilder.append(title);
        if (product.group_buy == 1) {
            tagBuilder.append(" ");
            tagBuilder.append(groupBuyTag);
        }
        if (product.recommended == 1) {
            tagBuilder.append(" ");
            tagBuilder.append(recommendTag);
        }
        if (product.panic_buy == 1) {
            tagBuilder.append(" ");
            tagBuilder.append(fastBuyTag);
        }
        if (product.time_buy == 1){
            tagBuilder.append(" ");
            tagBuilder.append(limitBuyTag);
        }
        // The takeaway label is driven by type_id equal to 1, not by a flag of its own.
        if (product.type_id == 1){
            tagBuilder.append(" ");
            tagBuilder.append(takeAwayTag);
        }
        if (product.new_buy == 1){
            tagBuilder.append(" ");
            tagBuilder.append(newBuyTag);
        }
        spannableText = new SpannableString(tagBuilder);
        // set group buy label
        int indexBegin = tagBuilder.indexOf(groupBuyTag);
        int indexEnd = indexBegin + groupBuyTag.length();
        // indexOf returns -1 when the token was not appended. indexEnd is then meaningless, but it
        // is only used once a match is found.
        if (indexBegin >= 0) {
            spannableText.setSpan(groupBuySpan, indexBegin, indexEnd, 1);
        }
        // set recommend buy label
        indexBegin = tagBuilder.indexOf(recommendTag);
        indexEnd = indexBegin + recommendTag.length();
        if (indexBegin >= 0) {
            spannableText.setSpan(recommendSpan, indexBegin, indexEnd, 1);
        }
        // set fast buy label
        indexBegin = tagBuilder.indexOf(fastBuyTag);
        indexEnd = indexBegin + fastBuyTag.length();
        if (indexBegin >= 0) {
            spannableText.setSpan(fastBuySpan, indexBegin, indexEnd, 1);
        }
        // limit buy label
        indexBegin = tagBuilder.indexOf(limitBuyTag);
        indexEnd = indexBegin + limitBuyTag.length();
        if (indexBegin >= 0){
            spannableText.setSpan(limitBuySpan, indexBegin, indexEnd, 1);
        }
        // take away label
        indexBegin = tagBuilder.indexOf(takeAwayTag);
        indexEnd = indexBegin + takeAwayTag.length();
        if (indexBegin >= 0){
            spannableText.setSpan(takeAwaySpan, indexBegin, indexEnd, 1);
        }
        // new Buy
        indexBegin = tagBuilder.indexOf(newBuyTag);
        indexEnd = indexBegin + newBuyTag.length();
        if (indexBegin >= 0){
            spannableText.setSpan(newBuySpan, indexBegin, indexEnd, 1);
        }
        textView.setText(spannableText);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public SearchProductHolder createHolder(final ViewGroup parent, final int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_product_bg, parent, false);
        SearchProductHolder holder = new SearchProductHolder(view);

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchProductHolder)holder,position);
    }


    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void bindHolder(SearchProductHolder holder, int position){
        // Expects position to be within products. A null list never reaches here because
        // getItemCount then returns 0.
        FindProdListBean product = products.get(position);
        bitmapManager.displayImage(holder.image,product.image);
        applyTags(product,product.getName(), holder.name);
        // sale_count is turned into a string and inserted into the localized monthly-sales format.
        holder.saleCount.setText(String.format(context.getResources().getString(R.string.home_page_product_month_sale), "" + product.sale_count));
        String originalPrice = ResourceFormat.format(context, MathExtendUtil.formatValue(NumberDisplyFormat.format(product.price)));
        holder.originalPrice.setText(originalPrice);
        // The struck-through original price is formatted and set on every bind, then hidden.
        holder.originalPrice.setVisibility(View.GONE);
        // Price precedence: a points product shows jfcount as points, and any other product shows
        // discount_price. The time_buy check below runs afterwards and overrides both, so a
        // product with jfbuy_type=1 and time_buy=1 shows time_price.
        if (product.jfbuy_type == 1) {  // 积分商品
            holder.price.setText(PriceUtil.formatPoints(context,"" + product.jfcount));
        } else {
            holder.price.setText(PriceUtil.formatPrice(context,product.discount_price));
        }
        if (product.time_buy == 1){
            holder.price.setText(PriceUtil.formatPrice(context,""+product.time_price));
        }
        holder.shopName.setText(product.shopname);

        // The container is emptied first because holders are recycled and would otherwise pile up
        // tags from earlier rows. A non-null empty list leaves a visible but empty container.
        if (product.tag != null) {
            holder.tagContainer.removeAllViews();
            holder.tagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < product.tag.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds a 5-pixel right margin, since LayoutParams margins are in pixels, between
                // tags but none after the last one.
                if (i != product.tag.size() - 1) {
                    params.rightMargin = 5;
                }
                textView.setText(product.tag.get(i).getN());
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.tag_border_bg_shape);
                if (!StringUtils.isEmpty(product.tag.get(i).getB())) {
                    // mutate() gives this view its own drawable state, so recolouring it does not
                    // change other views built from the same background resource. getB holds hex
                    // digits without '#', for example "FF5500" becomes "#FF5500", and
                    // Color.parseColor throws IllegalArgumentException on a malformed value.
                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                    myGrad.setColor(Color.parseColor("#" + product.tag.get(i).getB()));
                }

                // White is the default text colour, replaced below when the tag supplies its own
                // colour in getC.
                textView.setTextColor(context.getResources().getColor(android.R.color.white));
                if (!StringUtils.isEmpty(product.tag.get(i).getC())) {
                    textView.setTextColor(Color.parseColor("#" + product.tag.get(i).getC()));
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                textView.setLayoutParams(params);
                holder.tagContainer.addView(textView);
            }
        } else {
            // INVISIBLE rather than GONE, so rows without tags keep the same height as rows that
            // have them.
            holder.tagContainer.setVisibility(View.INVISIBLE);
        }

        // Position is boxed into an Integer tag on the row layout, which carries the shared click
        // listener.
        holder.itemLayout.setTag(Integer.valueOf(position));
    }

    public class SearchProductHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView name,shopName,price, originalPrice, saleCount;
        TextView extraText;
        LinearLayout tagContainer;
        LinearLayout itemLayout;

        public SearchProductHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.item_search_product_layout_bg);
            image = (ImageView)itemView.findViewById(R.id.item_search_product_image_iv);
            name = (TextView)itemView.findViewById(R.id.item_search_product_name_tv);
            shopName = (TextView)itemView.findViewById(R.id.item_search_product_shopname_tv);
            price = (TextView)itemView.findViewById(R.id.item_search_product_price_tv);
            originalPrice = (TextView) itemView.findViewById(R.id.item_search_product_orignal_price_tv);
            saleCount = (TextView)itemView.findViewById(R.id.item_search_product_sale_count_tv);
            extraText = (TextView)itemView.findViewById(R.id.item_search_product_extra_text_tv);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.item_search_product_activity_ll);
            // setFlags replaces every paint flag, which clears anti-aliasing, so anti-aliasing is
            // switched back on in the next line.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPrice.getPaint().setAntiAlias(true);

            // The listener is only attached here, so holders created before setOnItemClickListener
            // is called never receive it.
            if (itemClickListener != null) {
                itemLayout.setOnClickListener(itemClickListener);
            }
        }
    }

}
