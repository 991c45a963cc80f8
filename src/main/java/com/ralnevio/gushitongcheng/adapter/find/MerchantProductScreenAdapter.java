/*
 * Feeds a RecyclerView with product rows drawn either as grid cells or as list rows. The layout
 * comes from one adapter-wide viewType value (0 means grid), not from each position.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder sends each product to the
 * grid or list binder. Both binders share a title helper that appends a placeholder word for each
 * active badge flag and covers it with an icon span built once in the constructor. Both binders
 * also choose a price from the points, time-limited and panic-buy flags and rebuild a row of
 * colored tag labels. List rows also show the shop name, a struck-through original price and the
 * distance from the user's coordinates.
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
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class MerchantProductScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * 0 selects the grid layout and grid binder; any other value selects the list ones, for every
     * row at once.
     */
    private int viewType;
    private List<FindProdListBean> products;
    private BitmapManager bitmapManager = null;

    /**
     * Placeholder words appended to the title. Each is later covered by its icon span, which draws
     * the icon in place of those characters, and each word's length fixes where its span ends.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    private final String newBuyTag = "[newbuy]";

    /**
     * One builder and one span per badge are reused for every bound row. Binding runs on the UI
     * thread one row at a time, so the builder only has to be cleared at the start of each title.
     */
    private StringBuilder titleBuilder = null;
    private VerticalImageSpan groupBuySpan = null;
    private VerticalImageSpan recommendSpan = null;
    private VerticalImageSpan fastBuySpan = null;
    private VerticalImageSpan limitBuySpan = null;
    private VerticalImageSpan newBuySpan = null;

    private OnItemClickListener listener;
    /**
     * User position given at construction; only list rows use it, to compute the distance shown.
     */
    private double userLongitude;
    private double userLatitude;

    public MerchantProductScreenAdapter(Context context, int viewType, List<FindProdListBean> products,
                                        double userLongitude, double userLatitude){
        this.context = context;
        this.viewType = viewType;
        this.products = products;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        bitmapManager = new BitmapManager();
        // The spans must exist before the first bind, because applyTitleSpans uses them without
        // null checks.
        initSpans(this.context);
    }

    /**
     * Loads the five badge icons and gives each the same square bounds. A Drawable's bounds stay
     * empty until setBounds is called, so without this step the icons would have no size to draw
     * at.
     */
    private void initSpans(Context context){
        titleBuilder = new StringBuilder();
        Drawable groupBuyIcon = context.getResources().getDrawable(R.drawable.sy_spelling_icon);
        // 13 dp is converted to pixels once and shared by all five icons, so every badge is the
        // same square.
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

    private void bindListItem(RecyclerView.ViewHolder holder, FindProdListBean data) {
        LvHolder lvHolder = (LvHolder) holder;
        // List rows load the full image field, while grid rows load middle_image.
        bitmapManager.loadImage(lvHolder.imageView, data.image);

        applyTitleSpans(data, data.name, lvHolder.titleView);

        lvHolder.shopNameView.setText(data.shopname);
        // sale_count is turned into a string and then formatted into the sold_number resource
        // text.
        lvHolder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), data.sale_count + ""));
        String originalPriceStr = PriceUtil.formatPrice(data.price);
        // The formatted original price goes through ResourceFormat before display; LvHolder draws
        // this view struck through.
        String originalPrice = ResourceFormat.format(context, new Object[] {originalPriceStr});
        lvHolder.originalPriceView.setText(originalPrice);

        // The price is chosen in three steps, and later steps overwrite earlier ones. First comes
        // points text when jfbuy_type is 1, otherwise discount_price. Next comes time_price if
        // only time_buy is 1, then panic_buy_price if only panic_buy is 1. Example: jfbuy_type 1,
        // time_buy 1 and panic_buy 0 ends on time_price. With both time_buy and panic_buy at 1,
        // neither override runs and the first choice stays.
        if (data.jfbuy_type == 1) {
            lvHolder.priceView.setText(PriceUtil.formatPointsText(context, data.jfcount+""));
        } else {
            lvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.discount_price));
        }

        if (data.time_buy == 1 && data.panic_buy != 1) {
            lvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.time_price));
        }

        if (data.panic_buy == 1 && data.time_buy != 1) {
            lvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.panic_buy_price));
        }

        //计算距离
        if (!StringUtils.isEmpty(data.longitude) && !StringUtils.isEmpty(data.latitude)) {
            // Coordinates arrive as strings, and both must be non-empty before Double.valueOf,
            // which throws NumberFormatException on non-numeric text. The else branch clears the
            // text so a recycled row does not keep the previous product's distance.
            lvHolder.distanceView.setText(Util.formatDistance(userLongitude, userLatitude, Double.valueOf(data.longitude), Double.valueOf(data.latitude)));
        } else {
            lvHolder.distanceView.setText("");
        }

        // Old tag views are removed first because the holder is recycled. A null tag list makes
        // the layout INVISIBLE, which keeps its space in the row while hiding any children a
        // previous product left. An empty list gives a visible but empty layout.
        if (data.tag != null) {
            lvHolder.tagLayout.removeAllViews();
            lvHolder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.tag.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != data.tag.size() - 1) {
                    // The margin of 5 is in pixels, since LayoutParams margins are pixel values.
                    // The last tag gets none, so the row has no trailing gap.
                    layoutParams.rightMargin = 5;
                }
                textView.setText(data.tag.get(i).getN());
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.product_tag);

                if (!StringUtils.isEmpty(data.tag.get(i).getB())) {
                    // mutate gives this view its own copy of the product_tag background, so
                    // recoloring one tag does not recolor the other tags. The cast requires
                    // product_tag to inflate as a GradientDrawable.
                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                    // The color arrives without '#'. Color.parseColor accepts #RRGGBB or #AARRGGBB
                    // and throws IllegalArgumentException for anything else.
                    myGrad.setColor(Color.parseColor("#" + data.tag.get(i).getB()));
                }

                // White is the default text color; it is replaced below when the tag supplies its
                // own color.
                textView.setTextColor(context.getResources().getColor(android.R.color.white));

                if (!StringUtils.isEmpty(data.tag.get(i).getC())) {
                    textView.setTextColor(Color.parseColor("#" + data.tag.get(i).getC()));
                }

                // 10 dp is converted to pixels and then to an sp value, because setTextSize(float)
                // takes scaled pixels.
                int textTextSize = DensityUtils.dipToPx(context, 10);
                textView.setTextSize(DensityUtils.pxToSp(context, textTextSize));
                textView.setLayoutParams(layoutParams);
                lvHolder.tagLayout.addView(textView);
            }
        } else {
            lvHolder.tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the title as the name followed by a space and a placeholder for each badge flag equal
     * to 1, in a fixed order, then covers each placeholder it finds with its icon span. Example:
     * name "Tea" with group_buy and time_buy at 1 gives "Tea [groupbuy] [limitbuy]". Here
     * [groupbuy] spans 4 to 14 and [limitbuy] spans 15 to 25.
     */
    private void applyTitleSpans(FindProdListBean data, String text, TextView textView){
        // Reset before each use, since the same builder serves every row.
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
        SpannableString spannableTitle = new SpannableString(titleBuilder);
        int groupBuyIndex = titleBuilder.indexOf(groupBuyTag);
        int groupBuyEndIndex = groupBuyIndex + groupBuyTag.length();
        // indexOf returns -1 when the flag was off, so the end index is then meaningless and this
        // check skips the span.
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

        // The SpannableString took a copy of the builder's characters, so clearing titleBuilder on
        // the next bind leaves this title intact.
        textView.setText(spannableTitle);
    }

    /**
     * Grid cells load middle_image, have no shop name or distance, and do not touch the
     * original-price view. Price and tags follow the same rules as list rows, but the tag text is
     * smaller.
     */
    private void bindGridItem(RecyclerView.ViewHolder holder, FindProdListBean data) {
        GvHolder gvHolder = (GvHolder) holder;
        bitmapManager.loadImage(gvHolder.imageView, data.middle_image);
        applyTitleSpans(data, data.name, gvHolder.titleView);
        gvHolder.salesView.setText(String.format(context.getResources().getString(R.string.sold_number), data.sale_count + ""));

        if (data.jfbuy_type == 1) {
            gvHolder.priceView.setText(PriceUtil.formatPointsText(context, data.jfcount+""));
        } else {
            gvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.discount_price));
        }

        if (data.time_buy == 1 && data.panic_buy != 1) {
            gvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.time_price));
        }

        if (data.panic_buy == 1 && data.time_buy != 1) {
            gvHolder.priceView.setText(PriceUtil.formatPriceText(context, data.panic_buy_price));
        }

        // Each bind sets the tag row to 14 dp, replacing the 15 dp set when the holder was
        // created.
        gvHolder.tagLayout.getLayoutParams().height = DensityUtils.dipToPx(context, 14);
        if (data.tag != null) {
            gvHolder.tagLayout.removeAllViews();
            gvHolder.tagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.tag.size(); i++) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != data.tag.size() - 1) {
                    layoutParams.rightMargin = 5;
                }
                textView.setText(data.tag.get(i).getN());
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.product_tag);

                if (!StringUtils.isEmpty(data.tag.get(i).getB())) {
                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                    myGrad.setColor(Color.parseColor("#" + data.tag.get(i).getB()));
                }

                textView.setTextColor(context.getResources().getColor(android.R.color.white));

                if (!StringUtils.isEmpty(data.tag.get(i).getC())) {
                    textView.setTextColor(Color.parseColor("#" + data.tag.get(i).getC()));
                }

                // Grid tags use a fixed 9 dip size, one unit below the 10 dp used by list rows.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                textView.setLayoutParams(layoutParams);
                gvHolder.tagLayout.addView(textView);
            }
        } else {
            gvHolder.tagLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty, so no rows are shown.
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Routing follows the adapter-wide viewType, not the holder's class. Each binder casts the
        // holder, so the holder must have been created under the same viewType value, or the cast
        // throws ClassCastException.
        FindProdListBean data = products.get(position);
        if (viewType == 0) {
            bindGridItem(holder, data);
        } else {
            bindListItem(holder, data);
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after holders exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder viewHolder;
        // The viewType parameter supplied by RecyclerView is ignored and the field decides.
        // Because getItemViewType is not overridden, RecyclerView gives every row type 0 and keeps
        // all holders in one pool.
        if (this.viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_screen_gv, parent, false);
            viewHolder = new GvHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_screen_lv, parent, false);
            viewHolder = new LvHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Only stores the value and triggers no refresh. A caller switching layouts has to make
     * RecyclerView recreate and rebind its holders itself.
     */
    public void setViewType (int viewType) {
        this.viewType = viewType;
    }

    /**
     * Caches the list row's child views and reports clicks on the whole row to the adapter's
     * listener.
     */
    private class LvHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        TextView titleView;
        TextView shopNameView;
        TextView priceView;
        TextView originalPriceView;
        TextView salesView;
        TextView distanceView;
        LinearLayout tagLayout;

        public LvHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product_picture);
            titleView = (TextView) itemView.findViewById(R.id.tv_product_name);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_find_world_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_discount_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            salesView = (TextView) itemView.findViewById(R.id.tv_sold_num);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tv_product_tag);

            // setFlags replaces the whole paint flag set, so anti-aliasing is switched back on
            // right after strike-through is added.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.getPaint().setAntiAlias(true);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // being updated; the listener receives that value unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Caches the grid cell's child views. The tag row starts at 15 dp until the first bind sets it
     * to 14 dp.
     */
    private class GvHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView originalPriceView;
        TextView salesView;
        LinearLayout tagLayout;

        public GvHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.product_item_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_discount_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            salesView = (TextView) itemView.findViewById(R.id.product_item_sales_tv);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tv_product_tag);
            tagLayout.getLayoutParams().height = DensityUtils.dipToPx(context, 15);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
