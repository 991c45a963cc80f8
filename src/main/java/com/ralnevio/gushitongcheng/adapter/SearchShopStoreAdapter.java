/*
 * Binds a list of shop records into RecyclerView rows. Each row shows a logo, an optional level
 * badge, the name with inline icon tags, the address, the distance from the user, a closed flag,
 * promotion lines, average spend, discount and a star rating. The constructor loads the tag icons
 * once. onCreateViewHolder inflates a StoreHolder, and onBindViewHolder passes it to bindStore,
 * which fills every view from the entity at that position. setShopLabels rebuilds the title in one
 * StringBuilder field shared by all rows, so label building for two rows must not overlap.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.List;

public class SearchShopStoreAdapter extends RecyclerView.Adapter {

	private Context context;
	private List<AppRecommendedShopEntity> shops;
	private View.OnClickListener clickListener;
	private BitmapManager bitmapManager;
	/**
	 * User coordinates, fixed at construction; bindStore measures each shop's distance from them.
	 */
	private double userLatitude;
	private double userLongitude;

	/** 店铺标签 */
	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	private final String takeAwayTag = "[takeaway]";

	// 店铺标签所要显示的 图片
	private VerticalImageSpan groupBuySpan = null;  // 团购
	private VerticalImageSpan recommendSpan = null;  // 推荐
	private VerticalImageSpan fastBuySpan = null;
	private VerticalImageSpan limitBuySpan = null; // 限量秒杀
	private VerticalImageSpan takeAwaySpan = null; // 外卖、打包

	private StringBuilder labelBuilder = null; // 包含 标签前面所要显示的名称

	private SpannableString labelText = null; // 带图片标签的 集合


	/**
	 * The icons are built here, once per adapter, so binding a row only wraps existing spans and
	 * never loads drawables.
	 */
	public SearchShopStoreAdapter(Context context, List<AppRecommendedShopEntity> shops, double userLatitude, double userLongitude) {
		this.context = context;
		this.shops = shops;
		this.userLatitude = userLatitude;
		this.userLongitude = userLongitude;
		bitmapManager = new BitmapManager();
		initIcons(this.context); // 初始化 图标
	}


	/**
	 * 初始化 标签中所要设置的  各个图标以及 对应额 TextView 赋值对象
	 * @param context
	 */
	private void initIcons(Context context){
		labelBuilder = new StringBuilder();
		Drawable groupBuyDrawable = context.getResources().getDrawable(R.drawable.str_group_buy_icon);
		// All five icons share one square size: 13 dp converted to pixels. Each drawable gets
		// these bounds before it is wrapped, so every tag icon is drawn at the same size.
		int size = DensityUtils.dip2px(context, 13.0F);
		groupBuyDrawable.setBounds(0, 0, size, size);
		groupBuySpan = new VerticalImageSpan(groupBuyDrawable);

		Drawable resomdDrawable = context.getResources().getDrawable(R.drawable.str_recomment_icon);
		resomdDrawable.setBounds(0, 0, size, size);
		recommendSpan = new VerticalImageSpan(resomdDrawable);

		Drawable fastBuyDrawable = context.getResources().getDrawable(R.drawable.str_fastbuy_icon);
		fastBuyDrawable.setBounds(0, 0, size, size);
		fastBuySpan = new VerticalImageSpan(fastBuyDrawable);

		Drawable limitBuyDrawable = context.getResources().getDrawable(R.drawable.str_limit_buy_icon);
		limitBuyDrawable.setBounds(0, 0, size, size);
		limitBuySpan = new VerticalImageSpan(limitBuyDrawable);

		Drawable takeAwayDrawable = context.getResources().getDrawable(R.drawable.str_take_away_icon);
		takeAwayDrawable.setBounds(0, 0, size, size);
		takeAwaySpan = new VerticalImageSpan(takeAwayDrawable);
	}


	/**
	 * 为 店铺名title 增加对应带图片的标签
	 * @param shopEntity
	 * @param shopTitle
	 * @param shopTitleView
	 */
	private void setShopLabels(AppRecommendedShopEntity shopEntity, String shopTitle, TextView shopTitleView){
		// Clears the shared builder so text from the previously bound row is not carried over. The
		// result is the title, followed by a space and a tag for each flag that applies.
		labelBuilder.setLength(0);
		labelBuilder.append(shopTitle);
		// 推荐商铺
		if (shopEntity.getRecommended() == 1) {
			labelBuilder.append(" ").append(recommendTag);
		}
		// 外卖
		if (shopEntity.getType_id() == 1) {
			labelBuilder.append(" ").append(takeAwayTag);
		}

		// Worked example: title "Tea" with getRecommended()==1 and getType_id()==1 builds "Tea " +
		// recommendTag + " " + takeAwayTag. The recommend tag is found at index 4 and spans 4..14,
		// and the take-away tag spans 15..25. On screen, each range is replaced by its icon.
		labelText = new SpannableString(labelBuilder);
		// indexOf returns the first occurrence anywhere in the built text, including the title,
		// and -1 when the tag is absent. The end index is computed either way but is only used
		// when the start is 0 or more.
		int groupBuyIndex = labelBuilder.indexOf(groupBuyTag);
		int groupBuyLastIndex = groupBuyIndex + groupBuyTag.length();
		if (groupBuyIndex >= 0) {
			labelText.setSpan(groupBuySpan,
					groupBuyIndex, groupBuyLastIndex,
					1);
		}
		int recommendIndex = labelBuilder.indexOf(recommendTag);
		int recommendLastIndex = recommendIndex + recommendTag.length();
		if (recommendIndex >= 0) {
			labelText.setSpan(recommendSpan,
					recommendIndex, recommendLastIndex,
					1);
		}
		int fastBuyIndex = labelBuilder.indexOf(fastBuyTag);
		int fastBuyLastIndex = fastBuyIndex + fastBuyTag.length();
		if (fastBuyIndex >= 0) {
			labelText.setSpan(fastBuySpan,
					fastBuyIndex, fastBuyLastIndex,
					1);
		}
		int limitBuyIndex = labelBuilder.indexOf(limitBuyTag);
		int limitBuyLastIndex = limitBuyIndex + limitBuyTag.length();
		if (limitBuyIndex >= 0) {
			labelText.setSpan(limitBuySpan,
					limitBuyIndex, limitBuyLastIndex,
					1);
		}
		int takeAwayIndex = labelBuilder.indexOf(takeAwayTag);
		int takeAwayLastIndex = takeAwayIndex + takeAwayTag.length();
		if (takeAwayIndex >= 0) {
			labelText.setSpan(takeAwaySpan,
					takeAwayIndex, takeAwayLastIndex,
					1);
		}

		// A new SpannableString is created on each call. Each row's TextView therefore keeps its
		// own text, even though the builder field is reused.
		shopTitleView.setText(labelText);
	}

	@Override
	public int getItemCount() {
		// A null list gives an empty RecyclerView rather than an exception.
		return shops == null ? 0 : shops.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createStoreHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always returns a StoreHolder, whatever the
		// view type.
		bindStore((StoreHolder) holder, position);
	}

	/**
	 * Only holders created after this call receive the listener.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public StoreHolder createStoreHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
		// lets the root's layout params be applied.
		View view = LayoutInflater.from(context).inflate(R.layout.dmall_ads_store_item_with_rating, parent, false);
		return new StoreHolder(view);
	}

	/**
	 * Every optional view is set in both branches, either visible with content or GONE. Holders
	 * are recycled, so a skipped branch would leave the previous shop's data on screen.
	 */
	public void bindStore(StoreHolder holder, int position) {
		AppRecommendedShopEntity entity = shops.get(position);
		bitmapManager.display(holder.logoView, entity.getLogoImage());
		if(!StringUtils.isEmpty(entity.levelpic)){
			holder.levelView.setVisibility(View.VISIBLE);
			bitmapManager.display(holder.levelView, entity.levelpic);
		} else {
			holder.levelView.setVisibility(View.GONE);
		}

		/** 设置店铺的标签 */
		setShopLabels(entity, entity.getShopname(), holder.nameView);

		holder.addressView.setText(entity.getAddress());

		// Distance is shown only when both coordinates are present. They are stored as strings and
		// parsed with Double.valueOf, which throws NumberFormatException on non-numeric text.
		// getDistanceText takes longitude before latitude for both points.
		if (!StringUtils.isEmpty(entity.getLongitude()) && !StringUtils.isEmpty(entity.getLatitude())) {
			holder.distanceView.setText(Util.getDistanceText(userLongitude, userLatitude, Double.valueOf(entity.getLongitude()), Double.valueOf(entity.getLatitude())));
		} else {
			holder.distanceView.setText("");
		}

		if (entity.isClose == 1) {
			holder.closeView.setVisibility(View.VISIBLE);
		} else {
			holder.closeView.setVisibility(View.GONE);
		}

		// Every deduction rule is listed in order, each as 满cost减money. Rules are separated by a
		// comma and a tab, with no separator after the last; two rules give rule one, ",\t", rule
		// two.
		if (entity.deduct != null && entity.deduct.size() > 0) {
			holder.deductLayout.setVisibility(View.VISIBLE);
			StringBuilder builderDeduct = new StringBuilder();
			for (int i = 0; i < entity.deduct.size(); i++) {
				builderDeduct.append("满"
							+ MathExtendUtil.formatNumber(entity.deduct.get(i).getCost() + "")
							+ "减"
							+ MathExtendUtil.formatNumber((entity.deduct.get(i).getMoney() + "")));
				if(i < entity.deduct.size() - 1){
					builderDeduct.append(",\t");
				}
			}
			holder.deductView.setText(builderDeduct.toString());
		}else {
			holder.deductLayout.setVisibility(View.GONE);
		}

		// Only the first gift entry is shown: the threshold cost, the gift name and the count.
		if (entity.give != null && entity.give.size()>0 ) {
			holder.giveLayout.setVisibility(View.VISIBLE);
			GiveEntity giveEntity = entity.give.get(0);
			StringBuilder builderGive = new StringBuilder();
			builderGive.append("满"
							+ MathExtendUtil.formatNumber((giveEntity.getCost()+"")))
						.append("赠送" + giveEntity.getName())
						.append(giveEntity.getCount()+ "份");
			holder.giveView.setText(builderGive.toString());
		}else {
			holder.giveLayout.setVisibility(View.GONE);
		}

        // Only the first return entry is shown: the per-threshold cost, the coupon amount and the
        // cap.
        if (entity.retrunArr != null && entity.retrunArr.size()>0 ){
            holder.returnLayout.setVisibility(View.VISIBLE);
            ReturnEntity returnEntity = entity.retrunArr.get(0);
            StringBuilder builderReturn = new StringBuilder();
			builderReturn.append("每满"
					+ MathExtendUtil.formatNumber((returnEntity.getCost()+"")))
			.append("元返"
					+ MathExtendUtil.formatNumber(returnEntity.getMoney()+""))
			.append("元优惠券, "+ MathExtendUtil.formatNumber(returnEntity.getMax_money()+"")+"元封顶");
			holder.returnView.setText(builderReturn.toString());
        }else {
            holder.returnLayout.setVisibility(View.GONE);
        }

		// A zero or negative average cost hides the view. A positive one is formatted and followed
		// by the unit string resource.
		if (entity.getPercost() > 0) {
			holder.perCostView.setVisibility(View.VISIBLE);
			holder.perCostView.setText("人均" + MathExtendUtil.formatNumber(entity.getPercost() + "") + context.getResources().getString(R.string.shop_consume_unit));
		} else {
			holder.perCostView.setVisibility(View.GONE);
		}

		// Discount follows the same rule: it is shown only when above zero, followed by its unit
		// string.
		if (entity.getDiscount() > 0) {
			holder.discountView.setVisibility(View.VISIBLE);
			holder.discountView.setText(MathExtendUtil.formatNumber(entity.getDiscount() + "") + context.getResources().getString(R.string.head_search_shop_discount_unit_text));
		} else {
			holder.discountView.setVisibility(View.GONE);
		}

		// The score is halved and rounded to whole stars. A score of 7 gives 3.5, which Math.round
		// turns into 4 stars; a score of 10 gives 5.
		holder.ratingView.setRating((float)(Math.round(entity.score / 2.0f)));
		// Stores the adapter position on the clickable layout, so the listener attached to it can
		// tell rows apart.
		holder.itemLayout.setTag(position);
	}

	/**
	 * This is an inner class so its constructor can read the adapter's clickListener. Every row
	 * view is looked up once here, so binding does no findViewById.
	 */
	public class StoreHolder extends RecyclerView.ViewHolder {

		ImageView logoView;
		ImageView levelView;
		TextView nameView;
		TextView addressView;
		TextView distanceView;
		TextView perCostView;
		TextView discountView;
		RatingBar ratingView;
		ImageView closeView;
		TextView deductView;
		TextView giveView;
		TextView returnView;
		LinearLayout itemLayout;
		LinearLayout rowUnused;
		LinearLayout deductLayout;
		LinearLayout giveLayout;
		LinearLayout returnLayout;

		public StoreHolder(View itemView) {
			super(itemView);
			logoView = (ImageView) itemView.findViewById(R.id.head_ad_store_icon);
			levelView = (ImageView) itemView.findViewById(R.id.head_ad_store_level_icon);
			nameView = (TextView) itemView.findViewById(R.id.head_ad_store_name_text);
			discountView = (TextView) itemView.findViewById(R.id.head_ad_store_discount_text);
			perCostView = (TextView) itemView.findViewById(R.id.head_per_consume_text);
			ratingView = (RatingBar) itemView.findViewById(R.id.head_rating_bar);
			addressView = (TextView) itemView.findViewById(R.id.head_ad_store_address_text);
			distanceView = (TextView) itemView.findViewById(R.id.head_ad_store_distance_text);
			closeView = (ImageView) itemView.findViewById(R.id.head_ad_store_close_flag);
			rowUnused = (LinearLayout) itemView.findViewById(R.id.row_unused);
			deductLayout = (LinearLayout) itemView.findViewById(R.id.store_deduct_layout);
			giveLayout = (LinearLayout) itemView.findViewById(R.id.store_give_layout);
			returnLayout = (LinearLayout) itemView.findViewById(R.id.store_return_layout);
			deductView = (TextView) itemView.findViewById(R.id.store_deduct_content);
			giveView = (TextView) itemView.findViewById(R.id.store_give_content);
			returnView = (TextView) itemView.findViewById(R.id.store_return_content);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.ad_store_item_layout);
			// The listener is attached only if it was set when this holder was created; holders
			// built earlier never get it.
			if (clickListener != null) {
				itemLayout.setOnClickListener(clickListener);
			}
		}

	}

}
