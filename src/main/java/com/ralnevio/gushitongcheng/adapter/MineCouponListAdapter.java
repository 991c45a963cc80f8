/*
 * Fills each coupon row of a user's coupon list: the value with a discount or money tag, the
 * spending condition, source label, validity, shop name and logo, a tiled background and an action
 * button. The list-wide status passed to the constructor picks the background, the colors and what
 * the button shows, and useNow changes the button text for status 3. The three background bitmaps
 * are decoded once in the constructor and tiled to the screen width on every bind. One click
 * listener, set through setClickListener, serves every row's button and finds the coupon through
 * the button's tag.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

/**
 * 功能描述：个人中心优惠券列表适配器
 */
public class MineCouponListAdapter extends OAdapter<CouponBean> {

    /**
     * List-wide coupon state read by bindItem: 1 and 2 get the disabled background, and 0 to 3
     * each get their own button handling.
     */
    private int status = 0;
    private int screenWidth = 0;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener clickListener;
    /**
     * Only consulted when status is 3, where it selects the use-now button over the shop-visit
     * one.
     */
    private boolean useNow;

    //图片缓存
    private Bitmap platformBitmap;
    private Bitmap shopBitmap;
    private Bitmap usedBitmap;

    /**
     * context here comes from OAdapter; screenWidth is captured once and used for every tiled
     * background.
     */
    public MineCouponListAdapter(AbsListView listView, List<CouponBean> datas, int status, boolean useNow) {
        super(listView, datas, R.layout.mine_coupon_list_item);
        this.status = status;
        this.useNow = useNow;
        platformBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coupons_platform_bg);
        shopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coupons_shop_bg);
        usedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coupons_unenable_coupon_bg);
        screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
    }

    /**
     * 拼背景图片
     */
    public Bitmap tileBitmap(int width, Bitmap bitmap) {
        // Ceiling division: width 1080 with a 100 px tile gives (1080+99)/100 = 11 columns and a
        // 1100 px result with tiles at x = 0, 100 ... 1000, so the result can exceed width by less
        // than one tile. The tile width must be positive or this divides by zero.
        int columns = (width + bitmap.getWidth() - 1) / bitmap.getWidth();
        // Only the width is tiled; the height stays that of the source tile.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() * columns, bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        for (int i = 0; i < columns; i++) {
            canvas.drawBitmap(bitmap, i * bitmap.getWidth(), 0, null);
        }
        return result;
    }


    /**
     * The listener is attached to each action button during bindItem, so rows bound before this
     * call keep whatever listener was set then.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(AdapterHolder holder, final CouponBean bean, boolean isLastItem) {
        // A fresh ViewHolder is built on every bind by looking each view up from the
        // AdapterHolder.
        ViewHolder viewHolder = new ViewHolder(holder);

        // Both tags are hidden first so only the one matching the coupon type ends up visible.
        viewHolder.discountTag.setVisibility(View.GONE);
        viewHolder.moneyTag.setVisibility(View.GONE);
        //优惠券金额
        if (bean.getType() == 1) {   //打折
            viewHolder.valueText.setText(String.valueOf(bean.getDiscount()));
            viewHolder.discountTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.valueText.setText(bean.getMoney());
            viewHolder.moneyTag.setVisibility(View.VISIBLE);
        }
        viewHolder.createTime.setText(bean.getCreation_time());
        viewHolder.description.setText(bean.getDescription());
        viewHolder.couponName.setText(bean.getCoupon_name());
        String consumeMoney = bean.getRequired_money();
        int value = 0;
        if (!StringUtils.isEmpty(consumeMoney)) {
            // A value like "58.9" becomes 58; an empty or unparseable string leaves 0, and 0 or
            // less shows the no-condition text.
            try {
                value = (int) Float.parseFloat(consumeMoney);
            } catch (Exception e) {
            }
        }
        if (value <= 0) {
            viewHolder.conditionText.setText(R.string.coupon_detail_consume_no_condition);
        } else {
            String template = context.getString(R.string.coupon_consume_condition);
            template = ResourceFormat.format(template, "" + value);
            viewHolder.conditionText.setText(template);
        }

        //优惠券背景
        if (bean.getShopid() > 0) {
            viewHolder.sourceLabel.setText("(商家发放)");
            if (status == 1 || status == 2) { //已失效  已使用
                // Each bind creates a new tiled bitmap from the cached source tile.
                viewHolder.background.setImageBitmap(tileBitmap(screenWidth, usedBitmap));
            } else {
                viewHolder.background.setImageBitmap(tileBitmap(screenWidth, shopBitmap));
            }
        } else {
            viewHolder.sourceLabel.setText("(平台发放)");
            if (status == 1 || status == 2) { //已失效  已使用
                viewHolder.background.setImageBitmap(tileBitmap(screenWidth, usedBitmap));
            } else {
                viewHolder.background.setImageBitmap(tileBitmap(screenWidth, platformBitmap));
            }
        }

        viewHolder.validity.setText("有效期: " + bean.getFrom_time() + "至" + bean.getTo_time());
        viewHolder.shopName.setText(bean.getShopname());
        viewHolder.actionButton.setVisibility(View.VISIBLE);
        // The bean goes in the tag so the shared listener can tell which coupon's button was
        // tapped.
        viewHolder.actionButton.setOnClickListener(clickListener);
        viewHolder.actionButton.setTag(bean);
        // The stamp, button visibility and main text colors are reset to defaults here because the
        // switch below only changes them for some statuses.
        viewHolder.stamp.setVisibility(View.GONE);
        viewHolder.valueText.setTextColor(context.getResources().getColor(R.color.hc_color_estorer));
        viewHolder.sourceLabel.setTextColor(context.getResources().getColor(R.color.hc_color_estorer));
        viewHolder.conditionText.setTextColor(context.getResources().getColor(R.color.hc_color_estorer));
        //按钮
        switch (status) {
            // Status 0 keeps the button visible with the claim-now text.
            case 0:
                viewHolder.actionButton.setText("立即领取");
                break;
            // Status 1 hides the button and switches the value, source, condition and both tags to
            // the highlight color.
            case 1:
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.moneyTag.setTextColor(context.getResources().getColor(R.color.hc_color_highlight));
                viewHolder.valueText.setTextColor(context.getResources().getColor(R.color.hc_color_highlight));
                viewHolder.sourceLabel.setTextColor(context.getResources().getColor(R.color.hc_color_highlight));
                viewHolder.conditionText.setTextColor(context.getResources().getColor(R.color.hc_color_highlight));
                viewHolder.discountTag.setTextColor(context.getResources().getColor(R.color.hc_color_highlight));
                break;
            // Status 2 hides the button and shows the stamp image.
            case 2:
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.stamp.setVisibility(View.VISIBLE);
                break;
            // With useNow the button reads use now; otherwise only shop coupons whose shop type is
            // 0 or 1 get the visit-shop button, and every other coupon has it hidden.
            case 3:
                if (useNow) {
                    viewHolder.actionButton.setText("立即使用");
                } else {
                    if (bean.getShopid() > 0) {
                        if (bean.getShoptype() == 0 || bean.getShoptype() == 1) {
                            viewHolder.actionButton.setText("进店逛逛");
                        } else {
                            viewHolder.actionButton.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.actionButton.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

        //店铺logo
        viewHolder.shopImage.setImageResource(R.drawable.user_store_default);
        // An empty picture URL shows coupon_shop_default; otherwise BitmapManager loads the URL
        // into the view.
        if (StringUtils.isEmpty(bean.getShoppic())) {
            viewHolder.shopImage.setImageResource(R.drawable.coupon_shop_default);
        } else {
            bitmapManager.loadImage(viewHolder.shopImage, bean.getShoppic());
        }

    }

    /**
     * Maps the row layout's view ids to typed fields; the casts assume the layout uses those
     * widget types.
     */
    public static class ViewHolder {
        public TextView sourceLabel;
        public TextView valueText;
        public TextView description;
        public TextView createTime;
        public ImageView background;
        public TextView conditionText;
        public TextView validity;
        public ImageView shopImage;
        public TextView shopName;
        public TextView actionButton;
        public TextView couponName;
        public ImageView stamp;
        public TextView discountTag;
        public TextView moneyTag;

        public ViewHolder(AdapterHolder holder) {
            this.sourceLabel = (TextView) holder.getView(R.id.coupon_source_label_tv);
            this.valueText = (TextView) holder.getView(R.id.coupon_value_text);
            this.description = (TextView) holder.getView(R.id.coupon_description_label_tv);
            this.createTime = (TextView) holder.getView(R.id.coupon_create_time_tv);
            this.background = (ImageView) holder.getView(R.id.coupon_card_background);
            this.conditionText = (TextView) holder.getView(R.id.coupon_consume_condition_tv);
            this.validity = (TextView) holder.getView(R.id.coupon_validity_time_tv);
            this.shopImage = (ImageView) holder.getView(R.id.coupon_shop_iv);
            this.shopName = (TextView) holder.getView(R.id.coupon_shop_name_tv);
            this.actionButton = (TextView) holder.getView(R.id.coupon_action_tv);
            this.couponName = (TextView) holder.getView(R.id.coupon_name_tv);
            this.stamp = (ImageView) holder.getView(R.id.coupon_stamp_iv);

            this.discountTag = (TextView) holder.getView(R.id.tv_discount_tag);
            this.moneyTag = (TextView) holder.getView(R.id.coupon_money_tv);
        }
    }
}
