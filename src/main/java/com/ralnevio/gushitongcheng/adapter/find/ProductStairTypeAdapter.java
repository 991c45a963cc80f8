/*
 * Feeds a RecyclerView with a mixed list of ProductIndexEntity rows, drawing each as a product
 * card, an ad banner or a paged shortcut grid according to its index_type. getItemViewType hands
 * that raw int to RecyclerView, and both onCreateViewHolder and onBindViewHolder map it back
 * through ProductModeType.fromValue to choose the layout and the holder class to cast to. Product
 * cards share one StringBuilder, four tag image spans and one click listener, all built in the
 * constructor, and the listener finds its product through the tag that bind stores on the card.
 * The host drives the banner through resumeAdTimer and pauseAdTimer, which reach only the ad
 * holder bound most recently.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.mode.ShopStairTypeMode;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class ProductStairTypeAdapter extends RecyclerView.Adapter {
    private List<ProductIndexEntity> items;
    private Context context;
    private ProductItemClickListener itemClickListener;
    /**
     * Each of these three fields is overwritten in onBindViewHolder, so it holds the holder of its
     * kind bound most recently; only adViewHolder is read again, by resumeAdTimer and
     * pauseAdTimer.
     */
    private ProductListViewHolder productListViewHolder;
    private AdViewHolder adViewHolder;
    private ShortCutViewHolder shortCutViewHolder;
    private LayoutInflater inflater;
    private BaseApplication baseApplication;
    private FragmentManager fragmentManager;
    /**
     * The adapter's own drawing does not use this value; it is handed unchanged to every
     * ShopStairTypeMode that a shortcut row creates.
     */
    private int modeType;
    /**
     * Created in loadSpanIcons and reused by every title bind; bindTitleWithTags empties it first,
     * so it only ever holds the title being built.
     */
    private StringBuilder builder = null;

    /**
     * Placeholder texts appended to a title; each is later covered by its icon span, so only the
     * position and length of the text matter, not how it reads.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";
    /**
     * Built once in loadSpanIcons and shared by all rows, so every card draws the same span
     * instances.
     */
    private VerticalImageSpan groupBuySpan = null;
    private VerticalImageSpan recommendSpan = null;
    private VerticalImageSpan fastBuySpan = null;
    private VerticalImageSpan limitBuySpan = null;

    private BitmapManager bitmapManager = null;
    /**
     * Copied from Constant.Location once in the constructor; distances use this snapshot for the
     * adapter's lifetime, so later changes to Constant.Location are not seen.
     */
    private double userLongitude;
    private double userLatitude;


    /**
     * Once an ad row is created the context must be an Activity, because AdViewHolder casts it to
     * read the screen width.
     */
    public ProductStairTypeAdapter(Context context, List<ProductIndexEntity> items, BaseApplication baseApplication, FragmentManager fragmentManager, int modeType) {
        this.items = items;
        this.context = context;
        userLongitude = Constant.Location.b;
        userLatitude = Constant.Location.a;
        this.baseApplication = baseApplication;
        this.fragmentManager = fragmentManager;
        this.modeType = modeType;
        bitmapManager = new BitmapManager();
        inflater = LayoutInflater.from(this.context);
        // Both must run before RecyclerView creates holders: ProductListViewHolder's constructor
        // attaches itemClickListener, and titles need the spans.
        loadSpanIcons(context);
        initClickListener();
    }

    private void loadSpanIcons(Context context) {
        builder = new StringBuilder();

        Drawable groupBuyDrawable = context.getResources().getDrawable(R.drawable.ic_product_group_buy);
        // 13dp is converted to pixels once and used as both width and height, so all four icons
        // get the same square bounds; a drawable drawn inside text takes its size from its bounds,
        // which is why each one is set.
        int targetWidth = DensityUtils.dip2px(context, 13.0F);
        int targetHeight = targetWidth;
        groupBuyDrawable.setBounds(0, 0, targetWidth, targetHeight);
        groupBuySpan = new VerticalImageSpan(groupBuyDrawable);

        Drawable recommendDrawable = context.getResources().getDrawable(R.drawable.ic_product_recommend);
        recommendDrawable.setBounds(0, 0, targetWidth, targetHeight);
        recommendSpan = new VerticalImageSpan(recommendDrawable);

        Drawable fastBuyDrawable = context.getResources().getDrawable(R.drawable.ic_product_fast_buy);
        fastBuyDrawable.setBounds(0, 0, targetWidth, targetHeight);
        fastBuySpan = new VerticalImageSpan(fastBuyDrawable);

        Drawable limitBuyDrawable = context.getResources().getDrawable(R.drawable.ic_product_limit_buy);
        limitBuyDrawable.setBounds(0, 0, targetWidth, targetHeight);
        limitBuySpan = new VerticalImageSpan(limitBuyDrawable);
    }

    private void initClickListener() {
        itemClickListener = new ProductItemClickListener();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductIndexEntity entity = items.get(position);
        ProductModeType type = ProductModeType.fromValue(entity.getIndex_type());
        // Each holder was created in onCreateViewHolder for this same position's type, so the cast
        // in each case matches the holder made there.
        switch (type) {
            case ProductList:
                productListViewHolder = (ProductListViewHolder) holder;
                productListViewHolder.bind(entity);
                break;
            case Ad:
                adViewHolder = (AdViewHolder) holder;
                adViewHolder.bind(entity);
                break;
            case ShortCut:
                shortCutViewHolder = (ShortCutViewHolder) holder;
                shortCutViewHolder.bind(entity);
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returns index_type untouched; RecyclerView passes this same int to onCreateViewHolder,
        // which decodes it with ProductModeType.fromValue.
        return items.get(position).getIndex_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        ProductModeType type = ProductModeType.fromValue(viewType);
        View view;
        switch (type) {
            case ProductList:
                view = inflater.inflate(R.layout.ui_product_index_list_item, null);
                holder = new ProductListViewHolder(view);
                break;
            case Ad:
                view = inflater.inflate(R.layout.ui_ad_item, null);
                holder = new AdViewHolder(view);
                break;
            case ShortCut:
                view = inflater.inflate(R.layout.ui_find_shortcut_item, null);
                holder = new ShortCutViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Card for one FindProdListBean; the constructor looks up views and sets fixed styling once,
     * and bind refills the fields each time the holder is reused.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        ImageView productImage;
        TextView priceView;
        TextView titleView;
        TextView originalPriceView;
        TextView shopNameView;
        TextView salesView;
        TextView distanceView;
        LinearLayout tagsLayout;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_product_container);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            salesView = (TextView) itemView.findViewById(R.id.tv_sales);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tags);
            // The strike-through stays on this view's paint for the holder's life, so every value
            // later set on originalPriceView is drawn crossed out.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.getPaint().setAntiAlias(true);
            // All cards share one listener; which product it opens depends on the tag bind sets on
            // container.
            container.setOnClickListener(itemClickListener);
        }

        /**
         * Appends a space and a placeholder for each flag equal to 1, in the fixed order group
         * buy, recommended, fast buy, limit buy, then covers each placeholder with its icon span.
         * Example: title "Tea" with group_buy and time_buy set gives "Tea [groupbuy] [limitbuy]",
         * so groupIndex is 4 with end 14, and limitBuyIndex is 15 with end 25.
         */
        private void bindTitleWithTags(FindProdListBean bean, String title, TextView titleView) {
            builder.setLength(0);
            builder.append(title);
            if (bean.group_buy == 1) {
                builder.append(" ");
                builder.append(groupBuyTag);
            }
            if (bean.recommended == 1) {
                builder.append(" ");
                builder.append(recommendTag);
            }
            if (bean.panic_buy == 1) {
                builder.append(" ");
                builder.append(fastBuyTag);
            }
            if (bean.time_buy == 1) {
                builder.append(" ");
                builder.append(limitBuyTag);
            }

            // SpannableString copies the builder's text, so clearing the builder on the next bind
            // does not change this title.
            SpannableString spannableString = new SpannableString(builder);
            // indexOf gives -1 for a tag that was not appended, and the check below uses that to
            // skip the span; the end index is computed first but used only when the tag is
            // present.
            int groupIndex = builder.indexOf(groupBuyTag);
            int groupEndIndex = groupIndex + groupBuyTag.length();
            if (groupIndex >= 0) {
                spannableString.setSpan(groupBuySpan, groupIndex, groupEndIndex, 1);
            }

            int recommendIndex = builder.indexOf(recommendTag);
            int recommendEndIndex = recommendIndex + recommendTag.length();
            if (recommendIndex >= 0) {
                spannableString.setSpan(recommendSpan, recommendIndex, recommendEndIndex, 1);
            }

            int fastBuyIndex = builder.indexOf(fastBuyTag);
            int fastBuyEndIndex = fastBuyIndex + fastBuyTag.length();
            if (fastBuyIndex >= 0) {
                spannableString.setSpan(fastBuySpan, fastBuyIndex, fastBuyEndIndex, 1);
            }

            int limitBuyIndex = builder.indexOf(limitBuyTag);
            int limitBuyEndIndex = limitBuyIndex + limitBuyTag.length();
            if (limitBuyIndex >= 0) {
                spannableString.setSpan(limitBuySpan, limitBuyIndex, limitBuyEndIndex, 1);
            }

            titleView.setText(spannableString);
        }

        public void bind(ProductIndexEntity entity) {
            // A null entity or a data object that is not a FindProdListBean leaves every view as
            // it was.
            if (entity != null && entity.getDataObject() instanceof FindProdListBean) {
                FindProdListBean findProdListBean = (FindProdListBean) entity.getDataObject();
                // ProductItemClickListener reads this tag to find the product id, so it is set on
                // each bind for a reused card to open the right product.
                container.setTag(findProdListBean);
                bitmapManager.display(productImage, findProdListBean.image);
                bindTitleWithTags(findProdListBean, findProdListBean.name, titleView);
                shopNameView.setText(findProdListBean.shopname);
                // sale_count is turned into a string before formatting, so the resource's
                // placeholder receives text.
                salesView.setText(String.format(context.getResources().getString(R.string.product_sales_count), findProdListBean.sale_count + ""));
                // The regular price, formatted, goes into the struck-through view.
                String price = PriceUtil.formatPrice(findProdListBean.price);
                String format = ResourceFormat.format(context, new Object[]{price});
                originalPriceView.setText(format);
                // The shown price is chosen in steps: points when jfbuy_type is 1, else the
                // discount price; a time-limited or panic-buy price then replaces it only when
                // exactly one of time_buy and panic_buy is 1. Example: time_buy 1 and panic_buy 0
                // shows time_price, while both 1 keeps the points or discount price.
                if (findProdListBean.jfbuy_type == 1) {
                    priceView.setText(PriceUtil.formatPoints(context, findProdListBean.jfcount + ""));
                } else {
                    priceView.setText(PriceUtil.formatPrice(context, findProdListBean.discount_price));
                }
                if (findProdListBean.time_buy == 1 && findProdListBean.panic_buy != 1) {
                    priceView.setText(PriceUtil.formatPrice(context, findProdListBean.time_price));
                }
                if (findProdListBean.panic_buy == 1 && findProdListBean.time_buy != 1) {
                    priceView.setText(PriceUtil.formatPrice(context, findProdListBean.panic_buy_price));
                }
                // When either coordinate is missing, the distance text is cleared.
                if (!StringUtils.isBlank(findProdListBean.longitude) && !StringUtils.isBlank(findProdListBean.latitude)) {
                    // Double.valueOf throws NumberFormatException if a non-blank coordinate is not
                    // a number.
                    distanceView.setText(Util.getDistanceText(userLongitude, userLatitude, Double.valueOf(findProdListBean.longitude), Double.valueOf(findProdListBean.latitude)));
                } else {
                    distanceView.setText("");
                }
                if (findProdListBean.tag != null) {
                    // Holders are recycled, so old tag views are removed first; otherwise a reused
                    // card would keep the previous product's tags.
                    tagsLayout.removeAllViews();
                    tagsLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < findProdListBean.tag.size(); i++) {
                        TextView textView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 5 pixel right margin separates tags and the last tag gets none, so
                        // three tags add two gaps of 5 pixels.
                        if (i != findProdListBean.tag.size() - 1) {
                            layoutParams.rightMargin = 5;
                        }
                        textView.setText(findProdListBean.tag.get(i).getN());
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.tag_bg);
                        if (!StringUtils.isBlank(findProdListBean.tag.get(i).getB())) {
                            // mutate gives this view its own drawable state, so recoloring one tag
                            // does not change the tag_bg drawable used by other views.
                            GradientDrawable bgDrawable = (GradientDrawable) textView.getBackground().mutate();
                            // B and C are used as color digits after a "#"; Color.parseColor
                            // throws IllegalArgumentException if the result is not a valid color.
                            bgDrawable.setColor(Color.parseColor("#" + findProdListBean.tag.get(i).getB()));
                        }
                        // White is the default text color and is replaced only when C is given.
                        textView.setTextColor(context.getResources().getColor(android.R.color.white));
                        if (!StringUtils.isBlank(findProdListBean.tag.get(i).getC())) {
                            textView.setTextColor(Color.parseColor("#" + findProdListBean.tag.get(i).getC()));
                        }
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                        textView.setLayoutParams(layoutParams);
                        tagsLayout.addView(textView);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space the tag row takes, and any
                    // earlier tag views stay in the layout, only hidden.
                    tagsLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Banner row whose height is fixed at creation to 240/640 of the screen width; bind restarts
     * the banner with the row's ad list.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        private MyImgScroll banner;
        private LinearLayout dotsLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            banner = (MyImgScroll) itemView.findViewById(R.id.banner);
            // Requires an Activity context. Example: a 1080 pixel wide display gives 1080 * 240 /
            // 640 = 405 pixels; multiplying before dividing keeps integer division from reducing
            // the ratio to zero.
            int bannerWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            int bannerHeight = bannerWidth * 240 / 640;
            // The cast requires the banner's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = bannerHeight;
            banner.setLayoutParams(layoutParams);
            dotsLayout = (LinearLayout) itemView.findViewById(R.id.dots_layout);
        }

        public void bind(ProductIndexEntity entity) {
            // Stopping first means a recycled holder does not keep running an earlier list's
            // timer; if the new data is not a List or is empty, the banner stays stopped.
            pauseTimer();
            if (entity != null && entity.getDataObject() instanceof List) {
                List adCycleEntities = (List) entity.getDataObject();
                if (adCycleEntities != null && adCycleEntities.size() > 0) {
                    banner.start(context, adCycleEntities, 5000, dotsLayout, R.layout.abc_item, R.id.img, R.drawable.dot_bg_f2f2f2, R.drawable.dot_bg_454545);
                }
            }
        }

        /**
         * stopTimer is called before startTimer, so each resume starts from a stopped banner.
         */
        public void resumeTimer() {
            if (banner != null) {
                banner.stopTimer();
                banner.startTimer();
            }
        }

        public void pauseTimer() {
            if (banner != null) {
                banner.stopTimer();
            }
        }
    }

    /**
     * Each bind with a non-empty list builds a new ShopStairTypeMode over the same pager, dots and
     * empty view; a missing or empty list leaves the pager showing what it had.
     */
    class ShortCutViewHolder extends RecyclerView.ViewHolder {
        private ViewPager pager;
        private ShopStairTypeMode shopMode;
        private LinearLayout dotsLayout;
        private View emptyView;

        public ShortCutViewHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.pager);
            dotsLayout = (LinearLayout) itemView.findViewById(R.id.dots);
            emptyView = itemView.findViewById(R.id.empty_view);
        }

        public void bind(ProductIndexEntity entity) {
            if (entity != null && entity.getDataObject() instanceof List) {
                List findShopTypeEntities = (List) entity.getDataObject();
                if (findShopTypeEntities != null && findShopTypeEntities.size() > 0) {
                    shopMode = new ShopStairTypeMode(context, pager, dotsLayout, emptyView, baseApplication, fragmentManager, findShopTypeEntities, modeType);
                }
            }
        }
    }

    /**
     * Acts only on the last ad holder bound; before any ad row has been bound it does nothing.
     */
    public void resumeAdTimer() {
        if (adViewHolder != null) {
            adViewHolder.resumeTimer();
        }
    }

    public void pauseAdTimer() {
        if (adViewHolder != null) {
            adViewHolder.pauseTimer();
        }
    }

    /**
     * Opens ProductDetailsActivity with the id of the bean stored in the clicked view's tag; a
     * view with no tag yet does nothing.
     */
    private class ProductItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            FindProdListBean findProdListBean = (FindProdListBean) view.getTag();
            if (findProdListBean != null) {
                ProductDetailsActivity.laucnher(context, findProdListBean.id);
            }
        }

    }
}
