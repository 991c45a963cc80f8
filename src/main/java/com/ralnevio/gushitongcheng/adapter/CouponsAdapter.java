/*
 * A RecyclerView adapter that shows coupon cards from a list of CouponBean. Each card gets an
 * amount sized by its length, a spending threshold, a source label and a background tiled to the
 * screen width. One adapter-wide mode sets how every card looks: claimable, already claimed
 * (grayed), used (stamped), or in use (with a use or visit-shop button). Tile bitmaps, colors and
 * text sizes are prepared once in the constructor and reused on every bind. Button clicks go to
 * the listener given to setClickListener, and each button carries its coupon as the view tag.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter {
	/**
	 * Loads shop icons from URLs in bindCoupon; one instance serves every row.
	 */
	private BitmapManager bitmapManager = new BitmapManager();
	private List<CouponBean> coupons;
	private Context context;
	/**
	 * The three tile bitmaps are decoded once here and tiled again by repeatBitmap on every bind;
	 * disabledBitmap replaces both the shop and platform tiles in modes 1 and 2.
	 */
	private Bitmap platformBitmap;
	
	private Bitmap shopBitmap;
	private Bitmap disabledBitmap;
	/**
	 * Pixel width that each card background is tiled to fill.
	 */
	private int screenWidth;
	/**
	 * Chosen for the whole list: 0 = can claim, 1 = claimed (grayed, no button), 2 = used (used
	 * mark, no button), 3 = in use (button depends on useMode). Any other value keeps the defaults
	 * that bindCoupon sets before its switch.
	 */
	private int mode = 0;
	private int normalColor;
	private int grayColor;
	/**
	 * Only read in mode 3, where true gives every card a use button and false shows a visit-shop
	 * button only on some shop coupons.
	 */
	private boolean useMode;
	
	/**
	 * Sizes in sp for the amount text, from extra large to small; adjustTextSize picks one by text
	 * length.
	 */
	private int textSizeXL;
	private int textSizeL;
	private int textSizeM;
	private int textSizeS;
	
	private View.OnClickListener clickListener;
	
	public CouponsAdapter(Context context, List<CouponBean> coupons, int mode, boolean  useMode) {
		this.context = context;
		this.coupons = coupons;
		this.mode = mode;
		this.useMode = useMode;
		platformBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.coupon_platform_repeat);
		shopBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.coupon_shop);
		disabledBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.coupon_expired);
		
		DisplayMetrics dm = DensityUtils.getDisplayMetrics(this.context);
		screenWidth = dm.widthPixels;
		
		normalColor = this.context.getResources().getColor(R.color.coupons_normal);
		grayColor = this.context.getResources().getColor(R.color.context_gray1);
		
		// Each size is converted dp to px to sp, because TextView.setTextSize(float) reads its
		// argument as sp.
		textSizeXL = DensityUtils.px2sp(this.context, DensityUtils.dip2px(context, 30.0F));
		textSizeL = DensityUtils.px2sp(this.context, DensityUtils.dip2px(context, 26.0F));
		textSizeM = DensityUtils.px2sp(this.context, DensityUtils.dip2px(context, 20.0F));
		textSizeS = DensityUtils.px2sp(this.context, DensityUtils.dip2px(context, 13.0F));
	}
	
	/**
	 * Shrinks the amount font as the text grows: 1–3 chars XL, 4 L, 5–6 M, 7 or more S. For
	 * example, "12.5" has 4 chars and gets textSizeL. Empty text leaves the current size
	 * unchanged.
	 */
	private void adjustTextSize(String text, TextView textView) {
		if (!StringUtils.isEmpty(text)) {
			if (text.length() <= 3) {
				textView.setTextSize(textSizeXL);
			} else if (text.length() > 3 && text.length() <= 4) {
				textView.setTextSize(textSizeL);
			} else if (text.length() > 4 && text.length() <= 6) {
				textView.setTextSize(textSizeM);
			} else {
				textView.setTextSize(textSizeS);
			}
		}
	}
	
	@Override
	public int getItemCount() {
		return coupons == null ? 0 : coupons.size();
	}
	
	/**
	 * Builds a strip as wide as a whole number of tiles covering width, using ceiling division.
	 * With width 1080 and a 100 px tile, repeat = (100 + 1079) / 100 = 11, so the result is 1100
	 * px wide with 11 tiles drawn left to right. A width of zero gives zero repeats, and
	 * Bitmap.createBitmap rejects a zero width.
	 */
	public Bitmap repeatBitmap(int width, Bitmap bitmap) {
		int screenWidth = width;
		int repeat = (bitmap.getWidth() + screenWidth - 1) / bitmap.getWidth();
		Bitmap bm = Bitmap.createBitmap(bitmap.getWidth() * repeat, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new Canvas(bm);
		for (int i = 0; i < repeat; i++) {
			canvas.drawBitmap(bitmap, i * bitmap.getWidth(), 0f, null);
		}
		return bm;
	}
	
	public CouponHolder createCouponHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.coupons_list_adapter, parent, false);
		return new CouponHolder(v);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CouponHolder couponHolder = (CouponHolder) holder;
		bindCoupon(couponHolder, position);
	}
	
	/**
	 * Rows bound after this call get the new listener; rows already on screen keep the old one
	 * until they are bound again.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Fills a recycled holder from coupons[p]. It first resets each piece of state a mode may have
	 * changed (symbols, button visibility, used mark, text colors), then applies type, threshold,
	 * source and mode in that order.
	 */
	public void bindCoupon(CouponHolder couponHolder, int p) {
		// Both symbols are hidden first so a recycled row keeps neither; only the symbol that
		// matches the coupon type is shown again below.
		couponHolder.discountSymbol.setVisibility(View.GONE);
		couponHolder.moneySymbol.setVisibility(View.GONE);
		CouponBean coupon = coupons.get(p);
		
		// Type 1 is a discount, shown with the discount symbol. Every other type shows the money
		// amount with the money symbol.
		if (coupon.getType() == 1) {
			couponHolder.amountText.setText(String.valueOf(coupon.getDiscount()));
			this.adjustTextSize("" + coupon.getDiscount(), couponHolder.amountText);
			couponHolder.discountSymbol.setVisibility(View.VISIBLE);
		} else {
			couponHolder.amountText.setText(coupon.getMoney());
			couponHolder.moneySymbol.setVisibility(View.VISIBLE);
			this.adjustTextSize(coupon.getMoney(), couponHolder.amountText);
		}
		
		couponHolder.creationTimeText.setText(coupon.getCreation_time());
		
		couponHolder.descriptionText.setText(coupon.getDescription());
		couponHolder.couponNameText.setText(coupon.getCoupon_name());
		String cmoney = coupon.getRequired_money();
		int m = 0;
		// The required amount is parsed as a float and truncated, so "99.9" becomes 99. Empty
		// text, text that fails to parse, and values at or below zero all leave m at 0 and show
		// the no-threshold text.
		if (!StringUtils.isEmpty(cmoney)) {
			try {
				m = (int) Float.parseFloat(cmoney);
			} catch (Exception e) {
			}// 解析失败时按无门槛处理
		}
		
		if (m <= 0) {
			couponHolder.conditionText.setText(R.string.coupons_no_limit);
		} else {
			String cou = context.getString(R.string.coupons_no_money);
			// Fills the threshold template with the whole-number amount.
			String ss = ResourceFormat.format(cou, String.valueOf(m));
			couponHolder.conditionText.setText(ss);
		}
		// A positive shop id marks a coupon issued by a merchant; otherwise it is labelled as
		// issued by the platform.
		if (coupon.getShopid() > 0) {// 商家
			couponHolder.sourceText.setText("(商家发放)");
			if (mode == 1 || mode == 2) {
				couponHolder.backgroundImage.setImageBitmap(repeatBitmap(screenWidth,disabledBitmap));
			} else {
				couponHolder.backgroundImage.setImageBitmap(repeatBitmap(screenWidth,shopBitmap));
			}
		} else {
			couponHolder.sourceText.setText("(平台发放)");
			if (mode == 1 || mode == 2) {
				couponHolder.backgroundImage.setImageBitmap(repeatBitmap(screenWidth,disabledBitmap));
			} else {
				couponHolder.backgroundImage.setImageBitmap(repeatBitmap(screenWidth, platformBitmap));
			}
		}
		
		// Validity text reads "valid: from to to", built from the coupon's start and end times.
		couponHolder.validityText.setText("有效期: " + coupon.getFrom_time() + "至" + coupon.getTo_time());
		couponHolder.shopNameText.setText(coupon.getShopname());
		// Default state restored before the mode switch, so a row recycled from another state does
		// not keep it.
		couponHolder.actionButton.setVisibility(View.VISIBLE);
		couponHolder.actionButton.setOnClickListener(this.clickListener);
		// The shared click listener reads the coupon back from this tag.
		couponHolder.actionButton.setTag(coupon);
		couponHolder.usedMark.setVisibility(View.GONE);
		couponHolder.amountText.setTextColor(normalColor);
		couponHolder.sourceText.setTextColor(normalColor);
		couponHolder.conditionText.setTextColor(normalColor);
		switch (mode) {
			case 0: // 可以领取
				couponHolder.actionButton.setText("立即领取");
				break;
			case 1: // 已经领取
				couponHolder.actionButton.setVisibility(View.GONE);
				couponHolder.moneySymbol.setTextColor(grayColor);
				couponHolder.amountText.setTextColor(grayColor);
				couponHolder.sourceText.setTextColor(grayColor);
				couponHolder.conditionText.setTextColor(grayColor);
				couponHolder.discountSymbol.setTextColor(grayColor);
				break;
			case 2:
				couponHolder.actionButton.setVisibility(View.GONE);
				couponHolder.usedMark.setVisibility(View.VISIBLE);
				break;
			case 3:// 使用中...
				// With useMode, every card shows "use now". Otherwise only shop coupons whose shop
				// type is 0 or 1 show "visit shop"; the rest hide the button.
				if (useMode) {
					couponHolder.actionButton.setText("立即使用");
				} else {
					if (coupon.getShopid() > 0) {
						if (coupon.getShoptype() == 0 || coupon.getShoptype() == 1) {
							couponHolder.actionButton.setText("进店逛逛");
						} else {
							couponHolder.actionButton.setVisibility(View.GONE);
						}
					} else {
						couponHolder.actionButton.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
		// An empty shop picture falls back to the default image; otherwise BitmapManager loads the
		// URL into the icon.
		couponHolder.shopIcon.setImageResource(R.drawable.shop_head);
		if (StringUtils.isEmpty(coupon.getShoppic())) {
			couponHolder.shopIcon.setImageResource(R.drawable.default_img);
		} else {
			bitmapManager.display(couponHolder.shopIcon, coupon.getShoppic());
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		return createCouponHolder(parent, viewType);
	}
	
	/**
	 * Holds the card's views, looked up once per inflated row from coupons_list_adapter.
	 */
	public static final class CouponHolder extends RecyclerView.ViewHolder {
		
		public TextView creationTimeText;
		public TextView amountText;
		public TextView descriptionText;
		public TextView couponNameText;
		public TextView conditionText;
		public TextView sourceText;
		public TextView validityText;
		public TextView shopNameText;
		public TextView actionButton;
		public ImageView usedMark;
		public TextView discountSymbol;
		public TextView moneySymbol;
		
		public LinearLayout container;
		public ImageView backgroundImage;
		public ImageView shopIcon;
		
		public CouponHolder(View itemView) {
			super(itemView);
			discountSymbol = (TextView) itemView.findViewById(R.id.coupons_name_symbol);
			amountText = (TextView) itemView.findViewById(R.id.coupons_name);
			descriptionText = (TextView) itemView.findViewById(R.id.coupons_scale);
			creationTimeText = (TextView) itemView.findViewById(R.id.coupons_time);
			backgroundImage = (ImageView) itemView.findViewById(R.id.coupons_bg_img);
			validityText = (TextView) itemView.findViewById(R.id.coupons_tv_time);
			shopIcon = (ImageView) itemView.findViewById(R.id.coupons_shop_icon);
			shopNameText = (TextView) itemView.findViewById(R.id.coupons_tv_shop);
			actionButton = (TextView) itemView.findViewById(R.id.coupons_get);
			couponNameText = (TextView) itemView.findViewById(R.id.coupons_fenlei_name);
			usedMark = (ImageView) itemView.findViewById(R.id.coupons_isuse);
			moneySymbol = (TextView) itemView.findViewById(R.id.coupons_name_y);
			container = (LinearLayout) itemView.findViewById(R.id.cc_container);
			conditionText = (TextView) itemView.findViewById(R.id.coupons_zhifu_riqi);
			sourceText = (TextView) itemView.findViewById(R.id.coupons_huoqu_riqi);
		}
	}
}
