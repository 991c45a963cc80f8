/*
 * Binds a list of merchants to RecyclerView rows, each showing logo, level badge, tagged shop
 * name, address, distance from the user, closed marker, promotions, average cost, discount and
 * star rating. onCreateViewHolder inflates a MerchantHolder, and onBindViewHolder casts it back
 * and fills it through bindMerchant, which calls applyTags for the shop name. The tag spans and
 * the text builder are built once in the constructor and shared by every row. Each row's click
 * area stores its position as a tag, and the shared click listener uses it to open the merchant's
 * main screen.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindMerchantBean;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class FindMerchantListAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to resolve drawables and strings, and passed to IntentUtils
     * when a row is clicked.
     */
    private Context context;
    /**
     * Read by position in bindMerchant and in the click listener, so the list must still hold the
     * same order as what was last bound; a null list shows no rows.
     */
    private List<FindMerchantBean> merchants;
    /**
     * The user's position, fixed at construction; every row's distance is measured from this
     * point.
     */
    private double userLongitude;
    private double userLatitude;
    private BitmapManager bitmapManager;
    /**
     * Placeholder tokens that applyTags looks for in the shop name and replaces visually with an
     * icon span; the text itself stays in the string.
     */
    private final String groupBuyTag = "[groupbuy]";
    private final String recommendTag = "[recommed]";
    private final String fastBuyTag = "[fastbuy]";
    private final String limitBuyTag = "[limitbuy]";

    /**
     * One span instance per tag, shared by every row that shows that tag.
     */
    private VerticalImageSpan groupBuyIcon = null;
    private VerticalImageSpan recommendIcon = null;
    private VerticalImageSpan fastBuyIcon = null;
    private VerticalImageSpan limitBuyIcon = null;
    /**
     * Reused on every bind to assemble the shop name, so binding must stay on one thread.
     */
    private StringBuilder textBuilder = null;
    private SpannableString spannableText = null;

    public FindMerchantListAdapter(Context context, List<FindMerchantBean> merchants, double userLongitude, double userLatitude) {
        this.merchants = merchants;
        this.userLongitude = userLongitude;
        this.userLatitude = userLatitude;
        this.context = context;
        bitmapManager = new BitmapManager();
        initIcons(context);
    }


    /**
     * Loads the four tag drawables and sizes each to a 13 dp square, so the icons match the name
     * text regardless of their intrinsic size. Must run before any bind, since applyTags uses
     * textBuilder and the spans without null checks.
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
     * Builds the shop name with tag icons. Only recommended == 1 appends a token here, but the
     * search also covers the group-buy, fast-buy and limit-buy tokens. Only the first occurrence of each
     * token gets an icon. Example: "Tea House" with recommended = 1 becomes "Tea House
     * [recommed]", with the span over indices 10 to 20.
     */
    private void applyTags(FindMerchantBean product, String origin, TextView target) {
        // Clearing the builder drops the previous row's name; the span string built below holds
        // its own copy, so earlier rows keep their text.
        textBuilder.setLength(0);
        textBuilder.append(origin);
        if (product.recommended == 1) {
            textBuilder.append(" ");
            textBuilder.append(recommendTag);
        }
        spannableText = new SpannableString(textBuilder);
        int start = textBuilder.indexOf(groupBuyTag);
        int end = start + groupBuyTag.length();
        if (start >= 0)
            spannableText.setSpan(groupBuyIcon, start, end, 1);
        start = textBuilder.indexOf(recommendTag);
        end = start + recommendTag.length();
        if (start >= 0)
            spannableText.setSpan(recommendIcon, start, end, 1);
        start = textBuilder.indexOf(fastBuyTag);
        end = start + fastBuyTag.length();
        if (start >= 0)
            spannableText.setSpan(fastBuyIcon, start, end, 1);
        start = textBuilder.indexOf(limitBuyTag);
        end = start + limitBuyTag.length();
        if (start >= 0)
            spannableText.setSpan(limitBuyIcon, start, end, 1);
        target.setText(spannableText);

    }


    @Override
    public int getItemCount() {
        return merchants == null ? 0 : merchants.size();
    }


    /**
     * Every view type gets the same layout and holder.
     */
    public MerchantHolder onCreateMerchantHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(context).inflate(R.layout.item_find_merchant_list,parent,false);
        return new MerchantHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MerchantHolder.
        bindMerchant((MerchantHolder) holder, position);
    }


    public void bindMerchant(MerchantHolder holder, int position) {
        // Each visible part below is set on both branches because holders are recycled and would
        // otherwise keep the previous merchant's state.
        FindMerchantBean merchant = merchants.get(position);
        bitmapManager.display(holder.logoImage, merchant.logoImage);
        if (!StringUtils.isEmpty(merchant.levelpic)) {
            holder.levelImage.setVisibility(View.VISIBLE);
            bitmapManager.display(holder.levelImage, merchant.levelpic);
        } else {
            holder.levelImage.setVisibility(View.GONE);
        }
        applyTags(merchant, merchant.shopname, holder.shopNameView);
        holder.addressView.setText(merchant.address);
        // Distance needs both coordinates as non-empty strings, which are parsed with
        // Double.valueOf; if either is empty the field is cleared rather than left with a recycled
        // value.
        if (!StringUtils.isEmpty(merchant.longitude) && !StringUtils.isEmpty(merchant.latitude))
            holder.distanceView.setText(Util.getDistance(userLongitude, userLatitude, Double.valueOf(merchant.longitude), Double.valueOf(merchant.latitude)));
        else
            holder.distanceView.setText("");
        if (merchant.isClose == 1) {
            holder.closeImage.setVisibility(View.VISIBLE);
        } else {
            holder.closeImage.setVisibility(View.GONE);
        }

        // Lists every deduct rule as "满cost减money", joined by a comma and a tab, with no separator
        // after the last. For two rules, the text reads rule one, ",\t", rule two.
        if (merchant.deduct != null && merchant.deduct.size() > 0) {
            holder.deductLayout.setVisibility(View.VISIBLE);
            StringBuilder deductBuilder = new StringBuilder();
            for (int i = 0; i < merchant.deduct.size(); i++) {
                deductBuilder
                        .append("满" + MathExtendUtil.formatNumber(merchant.deduct.get(i).getCost() + "") + "减" + MathExtendUtil.formatNumber(merchant.deduct.get(i).getMoney() + ""));
                if (i < merchant.deduct.size() - 1)
                    deductBuilder.append(",\t");
            }
            holder.deductText.setText(deductBuilder.toString());
        } else {
            holder.deductLayout.setVisibility(View.GONE);
        }

        // Only the first gift rule is shown, as the spend threshold, the gift name and its count
        // followed by "份".
        if (merchant.give != null && merchant.give.size() > 0) {
            holder.giveLayout.setVisibility(View.VISIBLE);
            GiveEntity give = merchant.give.get(0);
            StringBuilder giveBuilder = new StringBuilder();
            giveBuilder
                    .append("满" + MathExtendUtil.formatNumber(give.getCost() + ""))
                    .append("赠送" + give.getName())
                    .append(give.getCount() + "份");
            holder.giveText.setText(giveBuilder.toString());
        } else {
            holder.giveLayout.setVisibility(View.GONE);
        }

        // Only the first return rule is shown, giving the spend step, the coupon amount returned
        // and the cap.
        if (merchant.retrunArr != null && merchant.retrunArr.size() > 0) {
            holder.returnLayout.setVisibility(View.VISIBLE);
            ReturnEntity r = merchant.retrunArr.get(0);
            StringBuilder returnBuilder = new StringBuilder();
            returnBuilder
                    .append("每满" + MathExtendUtil.formatNumber(r.getCost() + ""))
                    .append("元返" + MathExtendUtil.formatNumber(r.getMoney() + ""))
                    .append("元优惠券, " + MathExtendUtil.formatNumber(r.getMax_money() + ""))
                    .append("元封顶");
            holder.returnText.setText(returnBuilder.toString());
        } else {
            holder.returnLayout.setVisibility(View.GONE);
        }

        // A zero or negative value hides the field instead of showing zero.
        if (merchant.percost > 0) {
            holder.perCostView.setVisibility(View.VISIBLE);
            holder.perCostView.setText("人均" + MathExtendUtil.formatNumber(merchant.percost + "") + context.getResources().getString(R.string.unit));
        } else {
            holder.perCostView.setVisibility(View.GONE);
        }
        if (merchant.discount > 0) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(MathExtendUtil.formatNumber(merchant.discount + "") + context.getResources().getString(R.string.discount));
        } else {
            holder.discountView.setVisibility(View.GONE);
        }
        // The score is halved and rounded to whole stars, so 7 becomes 3.5 and rounds to 4, and 9
        // becomes 4.5 and rounds to 5.
        holder.ratingBar.setRating(Math.round(merchant.score / 2.0));

        // Relies on the three promotion blocks above having already set their visibility for this
        // merchant, so it must stay after them; the divider and info area show when at least one
        // promotion is visible.
        if (holder.deductLayout.getVisibility() == View.GONE && holder.giveLayout.getVisibility() == View.GONE && holder.returnLayout.getVisibility() == View.GONE) {
            holder.divider.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        // The click listener reads this position back to find the merchant.
        holder.clickLayout.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMerchantHolder(parent,viewType);
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding only sets values.
     */
    public class MerchantHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;
        private ImageView levelImage;
        private TextView shopNameView;
        private TextView discountView;
        private TextView perCostView;
        private RatingBar ratingBar;
        private TextView addressView;
        private TextView distanceView;
        private ImageView closeImage;
        private LinearLayout infoLayout;
        private LinearLayout deductLayout;
        private TextView deductText;
        private LinearLayout giveLayout;
        private TextView giveText;
        private LinearLayout returnLayout;
        private TextView returnText;
        private LinearLayout clickLayout;
        private View divider;

        public MerchantHolder(View v) {
            super(v);
            logoImage = (ImageView) v.findViewById(R.id.img_business_logo);
            levelImage = (ImageView) v.findViewById(R.id.img_level);
            shopNameView = (TextView) v.findViewById(R.id.tv_business_name);
            discountView = (TextView) v.findViewById(R.id.tv_discount);
            perCostView = (TextView) v.findViewById(R.id.tv_percost);
            ratingBar = (RatingBar) v.findViewById(R.id.rb_business_level);
            addressView = (TextView) v.findViewById(R.id.tv_business_address);
            distanceView = (TextView) v.findViewById(R.id.tv_business_distance);
            closeImage = (ImageView) v.findViewById(R.id.img_business_close);
            infoLayout = (LinearLayout) v.findViewById(R.id.ll_merchant_info);
            deductLayout = (LinearLayout) v.findViewById(R.id.ll_deduct);
            deductText = (TextView) v.findViewById(R.id.tv_deduct);

            giveLayout = (LinearLayout) v.findViewById(R.id.ll_give);
            giveText = (TextView) v.findViewById(R.id.tv_give);

            returnLayout = (LinearLayout) v.findViewById(R.id.ll_return);
            returnText = (TextView) v.findViewById(R.id.tv_return);

            clickLayout=(LinearLayout)v.findViewById(R.id.ll_merchant_click);
            divider = v.findViewById(R.id.v_divider_2);
            // The outer listener field is already initialized here, because holders are only
            // created after the adapter is constructed.
            clickLayout.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Reads the position stored on the clicked view, looks up that merchant's shopid and starts
     * the merchant screen with it under "merchant_id".
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int p = (Integer) v.getTag();
            Bundle data=new Bundle();
            data.putString("merchant_id",merchants.get(p).shopid);
            IntentUtils.startActivity(context, FindMerchantMainActivity.class,data);

        }
    };

}
