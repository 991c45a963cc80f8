/*
 * Feeds a RecyclerView list of mixed rows. Each ProductIndexEntity's index_type is returned as the
 * view type. onCreateViewHolder maps it through ProductModeType to pick a layout and a ViewHolder,
 * and onBindViewHolder maps it again to cast the recycled holder and call its bind with the
 * entity. Each bind expects a particular data object for its row kind (a FindMerchantBean, a
 * PublicTplsEntity or a List) and returns early when it finds anything else. The holders draw on
 * shared adapter state: the BitmapManager for images, the screen width and the imageSize derived
 * from it, the scratch text builder and icon spans for merchant titles, and two kinds of click
 * listener that turn tags or captured links into navigation. The last bound ad holder is kept so
 * the host can pause and resume its image carousel through pauseAdScroll and resumeAdScroll.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.FindMerchantBean;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.mode.MerchantTypeItemMode;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class FindMerchantMainAdapter extends RecyclerView.Adapter{

	private FragmentManager fragmentManager;
	private Context context;
	/**
	 * Width behind every size computed here: imageSize, the three-in-line cell, the half-width
	 * container rows and the ShortCut pager all derive from it.
	 */
	private int screenWidth;
	/**
	 * User coordinates fixed at construction. Each merchant row's distance is computed from them,
	 * and this class has no setter, so a new location means a new adapter.
	 */
	private double userLongitude;
	private double userLatitude;
	/**
	 * Backing list held by reference, not copied. getItemCount treats null as empty, but
	 * getItemViewType and onBindViewHolder index it directly.
	 */
	private List<ProductIndexEntity> products;
	private LayoutInflater inflater;
	/**
	 * Set on each Ad bind to the holder just bound. Among the holder fields below, only this one
	 * is read back, by resumeAdScroll and pauseAdScroll; the others are assigned in
	 * onBindViewHolder and not read in this class.
	 */
	private AdViewHolder adViewHolder;
	private ShortCutViewHolder shortCutHolder;
	/**
	 * Edge of the square images in the text forms of the big/small rows, and the size handed to
	 * the two-line-eight-picture grids: a quarter of screenWidth plus 10 dip. For a 1080-wide
	 * screen where dip2px(10) gives 30, that is 270 + 30 = 300.
	 */
	private int imageSize;
	private OneBigTwoSmallHolder oneBigTwoSmallHolder;
	private OneBigTwoSmallHolderNoTxt oneBigTwoSmallNoTxtHolder;
	private TwoSmallOneBigHolder twoSmallOneBigHolder;
	private TwoSmallOneBigHolderNoTxt twoSmallOneBigNoTxtHolder;
	private TwoLineEightPicHolder twoLineEightPicHolder;
	private TwoLineEightPicHolderNoTxt twoLineEightPicNoTxtHolder;
	private TxtLeftPicRightHolder txtLeftPicRightHolder;
	private TxtRightPicLeftHolder txtRightPicLeftHolder;
	private ThreePicInLineHolder threePicInLineHolder;
	private MerchantListViewHolder merchantListHolder;
	/**
	 * One listener instance serves every text block layout. It reads the clicked view's tag, so
	 * bind must set the tag before a click can open the right link.
	 */
	private MenuItemClickListener menuItemClickListener;
	private BitmapManager bitmapManager;
	/**
	 * Placeholders searched for in merchant titles; each one found is covered by the matching
	 * image span. Only recommendTag is inserted by this code, so the other three take effect only
	 * when the title text already contains them.
	 */
	private  final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	/**
	 * Built once in initSpans and reused for every title, so all rows draw the same Drawable
	 * instances at 13 dip square.
	 */
	private VerticalImageSpan groupBuySpan = null;
	private VerticalImageSpan recommendSpan = null;
	private VerticalImageSpan fastBuySpan = null;
	private VerticalImageSpan limitBuySpan = null;
	/**
	 * Scratch buffer and result shared by all merchant rows. setShopTitle clears and refills them
	 * on each call, which relies on RecyclerView binding rows one at a time on the UI thread.
	 */
	private StringBuilder textBuilder = null;
	private SpannableString spannableText = null;

	/**
	 * Stores the arguments as given and derives imageSize, the shared click listener and the title
	 * icon spans before any holder exists, because holder constructors and binds read them.
	 */
	public FindMerchantMainAdapter(Context context,
								   List<ProductIndexEntity> products,
								   int screenWidth,
								   FragmentManager fragmentManager,
								   double userLongitude,
								   double userLatitude) {
		this.context = context;
		this.products = products;
		this.screenWidth = screenWidth;
		this.fragmentManager = fragmentManager;
		this.userLongitude = userLongitude;
		this.userLatitude = userLatitude;
		bitmapManager = new BitmapManager();
		inflater = LayoutInflater.from(this.context);
		imageSize = (int) (screenWidth / 4f) + DensityUtils.dip2px(context, 10f);
		menuItemClickListener = new MenuItemClickListener();
		initSpans(context);
	}

	/**
	 * Loads four drawables, gives each the same square bounds of 13 dip and wraps it in a
	 * VerticalImageSpan. The bounds are set before wrapping because an image span draws its
	 * drawable at its bounds, and the default bounds are empty.
	 */
	private void initSpans(Context context) {
		textBuilder = new StringBuilder();
		Drawable drawableGroupBuy = context.getResources().getDrawable(R.drawable.groupbuy);
		int iconSize = DensityUtils.dip2px(context, 13f);
		drawableGroupBuy.setBounds(0,0,iconSize, iconSize);
		groupBuySpan = new VerticalImageSpan(drawableGroupBuy);
		Drawable drawableRecommend = context.getResources().getDrawable(R.drawable.recommend);
		drawableRecommend.setBounds(0,0,iconSize, iconSize);
		recommendSpan = new VerticalImageSpan(drawableRecommend);
		Drawable drawableFastBuy = context.getResources().getDrawable(R.drawable.fastbuy);
		drawableFastBuy.setBounds(0,0,iconSize, iconSize);
		fastBuySpan = new VerticalImageSpan(drawableFastBuy);
		Drawable drawableLimitBuy = context.getResources().getDrawable(R.drawable.limitbuy);
		drawableLimitBuy.setBounds(0,0,iconSize, iconSize);
		limitBuySpan = new VerticalImageSpan(drawableLimitBuy);
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows, so RecyclerView does not call the position-based methods
		// below while products is null.
		return products==null?0:products.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The view type came from this same entity's index_type, so the holder was created for
		// this enum value and the cast matches. If the list changes without a notify call, type
		// and holder can disagree and the cast throws ClassCastException.
		ProductIndexEntity productIndexEntity = products.get(position);
		ProductModeType productModeType = ProductModeType.fromValue(productIndexEntity.getIndex_type());
		// TakeAwayMerchantHead, and any value without a case here, binds nothing, so such rows
		// show their inflated layout as is.
		switch (productModeType) {
			case Ad:
				adViewHolder = (AdViewHolder)holder;
				adViewHolder.bind(productIndexEntity);
				break;
			case ShortCut:
				shortCutHolder = (ShortCutViewHolder)holder;
				shortCutHolder.bind(productIndexEntity);
				break;
			case OneBigTwoSmall:
				oneBigTwoSmallHolder = (OneBigTwoSmallHolder)holder;
				oneBigTwoSmallHolder.bind(productIndexEntity);
				break;
			case OneBigTwoSmallNoTxt:
				oneBigTwoSmallNoTxtHolder = (OneBigTwoSmallHolderNoTxt)holder;
				oneBigTwoSmallNoTxtHolder.bind(productIndexEntity);
				break;
			case TwoSmallOneBig:
				twoSmallOneBigHolder = (TwoSmallOneBigHolder)holder;
				twoSmallOneBigHolder.bind(productIndexEntity);
				break;
			case TwoSmallOneBigNoTxt:
				twoSmallOneBigNoTxtHolder =(TwoSmallOneBigHolderNoTxt)holder;
				twoSmallOneBigNoTxtHolder.bind(productIndexEntity);
				break;
			case TwoLineEightPic:
				twoLineEightPicHolder = (TwoLineEightPicHolder)holder;
				twoLineEightPicHolder.bind(productIndexEntity);
				break;
			case TwoLineEightPicNoTxt:
				twoLineEightPicNoTxtHolder = (TwoLineEightPicHolderNoTxt)holder;
				twoLineEightPicNoTxtHolder.bind(productIndexEntity);
				break;
			case TxtLeftPicRight:
				txtLeftPicRightHolder = (TxtLeftPicRightHolder)holder;
				txtLeftPicRightHolder.bind(productIndexEntity);
				break;
			case TxtRightPicLeft:
				txtRightPicLeftHolder = (TxtRightPicLeftHolder)holder;
				txtRightPicLeftHolder.bind(productIndexEntity);
				break;
			case ThreePicInLine:
				threePicInLineHolder = (ThreePicInLineHolder)holder;
				threePicInLineHolder.bind(productIndexEntity);
				break;
			case ProductList:
				merchantListHolder = (MerchantListViewHolder)holder;
				merchantListHolder.bind(productIndexEntity);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The raw index_type doubles as the view type, so rows with the same index_type share one
		// recycling pool. onCreateViewHolder converts it back through ProductModeType.fromValue.
		return products.get(position).getIndex_type();
	}

	/**
	 * Inflates the layout for viewType's enum value and wraps it in the matching holder. Holder
	 * constructors size their views here once, so that sizing is not repeated on each bind.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null when the type matches no case below.
		RecyclerView.ViewHolder holder = null;
		View view;
		ProductModeType productModeType = ProductModeType.fromValue(viewType);
		switch (productModeType) {
			case Ad:
				// Layouts are inflated with no parent, so layout attributes on the XML root that
				// need a parent, such as layout_width and layout_height, are not applied.
				view = inflater.inflate(R.layout.header_merchant_category_img_scroll, null);
				holder = new AdViewHolder(view);
				break;
			case ShortCut:
				view = inflater.inflate(R.layout.item_card_incard, null);
				holder = new ShortCutViewHolder(view);
				break;
			case OneBigTwoSmall:
				view = inflater.inflate(R.layout.item_find_product_one_big_two_small, null);
				holder = new OneBigTwoSmallHolder(view);
				break;
			case OneBigTwoSmallNoTxt:
				view = inflater.inflate(R.layout.item_find_product_one_big_two_small_no_txt, null);
				holder = new OneBigTwoSmallHolderNoTxt(view);
				break;
			case TwoSmallOneBig:
				view = inflater.inflate(R.layout.item_find_product_two_small_one_big, null);
				holder = new TwoSmallOneBigHolder(view);
				break;
			case TwoSmallOneBigNoTxt:
				view = inflater.inflate(R.layout.item_find_product_two_small_one_big_no_txt, null);
				holder = new TwoSmallOneBigHolderNoTxt(view);
				break;
			case TwoLineEightPic:
				// Both TwoLineEightPic variants share one layout, as do both Txt/Pic variants.
				// Their holders differ only in the mode number they pass to their grid adapter.
				view = inflater.inflate(R.layout.item_find_product_two_eight, null);
				holder = new TwoLineEightPicHolder(view);
				break;
			case TwoLineEightPicNoTxt:
				view = inflater.inflate(R.layout.item_find_product_two_eight, null);
				holder = new TwoLineEightPicHolderNoTxt(view);
				break;
			case TxtLeftPicRight:
				view = inflater.inflate(R.layout.item_find_product_txt_left_img_right, null);
				holder = new TxtLeftPicRightHolder(view);
				break;
			case TxtRightPicLeft:
				view = inflater.inflate(R.layout.item_find_product_txt_left_img_right, null);
				holder = new TxtRightPicLeftHolder(view);
				break;
			case ThreePicInLine:
				view = inflater.inflate(R.layout.item_find_product_three_in_line, null);
				holder = new ThreePicInLineHolder(view);
				break;
			case TakeAwayMerchantHead:
				view = inflater.inflate(R.layout.item_take_away_merchant_head, null);
				holder = new TakeAwayHeadHolder(view);
				break;
			case ProductList:
				view = inflater.inflate(R.layout.item_card_merchant_list, null);
				holder = new MerchantListViewHolder(view);
				break;
		}
		return holder;
	}

	/**
	 * Opens FindMerchantMainActivity for the merchant stored as the clicked view's tag, passing
	 * its shopid under the merchant_id key. A view whose tag is not a FindMerchantBean, such as a
	 * row that never bound, does nothing.
	 */
	private View.OnClickListener merchantClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getTag() instanceof FindMerchantBean) {
				FindMerchantBean bean = (FindMerchantBean) view.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("merchant_id", bean.shopid);
				IntentUtils.startActivity(context, FindMerchantMainActivity.class, bundle);
			}
		}
	};

	
	/**
	 * Shows one merchant card: logo, optional level badge, title with icon spans, address,
	 * distance, per-person cost, discount, closed marker, star rating and up to three promotion
	 * lines. Each part whose data is missing is hidden.
	 */
	class MerchantListViewHolder extends RecyclerView.ViewHolder{

		private LinearLayout rootLayout;
		private ImageView logoView;
		private ImageView levelView;
		private TextView nameView;
		private TextView discountView;
		private TextView perCostView;
		private RatingBar ratingView;
		private TextView addressView;
		private TextView distanceView;
		private ImageView closedView;
		private LinearLayout promotionLayout;
		private LinearLayout deductLayout;
		private LinearLayout giveLayout;
		private LinearLayout returnLayout;
		private TextView deductView;
		private TextView giveView;
		private TextView returnView;
		private View dividerView;

		public MerchantListViewHolder(View itemView) {
			super(itemView);
			logoView = (ImageView) itemView.findViewById(R.id.item_merchant_logo);
			levelView = (ImageView) itemView.findViewById(R.id.item_merchant_level_logo);
			nameView = (TextView) itemView.findViewById(R.id.item_merchant_name);
			discountView = (TextView) itemView.findViewById(R.id.item_merchant_discount);
			perCostView = (TextView) itemView.findViewById(R.id.item_merchant_per);
			ratingView = (RatingBar) itemView.findViewById(R.id.ratingBar_rating);
			addressView = (TextView) itemView.findViewById(R.id.merchant_site);
			distanceView = (TextView) itemView.findViewById(R.id.merchant_distance);
			closedView = (ImageView) itemView.findViewById(R.id.item_closed);
			promotionLayout = (LinearLayout) itemView.findViewById(R.id.layout_promotion);
			deductLayout = (LinearLayout) itemView.findViewById(R.id.item_merchant_deduct);
			giveLayout = (LinearLayout) itemView.findViewById(R.id.item_merchant_give);
			returnLayout = (LinearLayout) itemView.findViewById(R.id.item_merchant_return);
			deductView = (TextView) itemView.findViewById(R.id.item_merchant_deduct_content);
			giveView = (TextView) itemView.findViewById(R.id.item_merchant_give_content);
			returnView = (TextView) itemView.findViewById(R.id.item_merchant_return_content);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.layout_root);
			dividerView = itemView.findViewById(R.id.divider_middle);
			// The root gets the shared listener once here. bind later stores the bean as the
			// root's tag, which is what the listener reads.
			rootLayout.setOnClickListener(merchantClickListener);
		}

		/**
		 * Rebuilds the title in the shared textBuilder, appends a space and recommendTag when
		 * recommended equals 1, then covers the first occurrence of each of the four tags with its
		 * icon span. For title Tea with recommended 1, the text is Tea [recommed]; the tag starts
		 * at 4 and the span covers 4 to 14, the tag's 10 characters.
		 */
		private void setShopTitle(FindMerchantBean item, String title, TextView nameTxt) {
			// Clearing the shared builder first keeps the previous row's title out of this one.
			textBuilder.setLength(0);
			textBuilder.append(title);
			if (item.recommended == 1) {
				textBuilder.append(" ").append(recommendTag);
			}
			spannableText = new SpannableString(textBuilder);
			// indexOf returns -1 when the tag is absent. The end is computed anyway, but the span
			// is set only for an index of 0 or more, and only the first occurrence of a tag gets
			// an icon.
			int groupBuyTagIndex = textBuilder.indexOf(groupBuyTag);
			int gbTagEnd = groupBuyTagIndex + groupBuyTag.length();
			if (groupBuyTagIndex >= 0) {
				spannableText.setSpan(groupBuySpan, groupBuyTagIndex, gbTagEnd, 1);
			}
			int recommendTagIndex = textBuilder.indexOf(recommendTag);
			int rmTagEnd = recommendTagIndex + recommendTag.length();
			if (recommendTagIndex >= 0) {
				spannableText.setSpan(recommendSpan, recommendTagIndex, rmTagEnd, 1);
			}
			int fastBuyTagIndex = textBuilder.indexOf(fastBuyTag);
			int fbTagEnd = fastBuyTagIndex + fastBuyTag.length();
			if (fastBuyTagIndex >= 0) {
				spannableText.setSpan(fastBuySpan, fastBuyTagIndex, fbTagEnd, 1);
			}
			int limitBuyTagIndex = textBuilder.indexOf(limitBuyTag);
			int lbTagEnd = limitBuyTagIndex + limitBuyTag.length();
			if (limitBuyTagIndex >= 0) {
				spannableText.setSpan(limitBuySpan, limitBuyTagIndex, lbTagEnd, 1);
			}
			nameTxt.setText(spannableText);
		}

		public void bind(ProductIndexEntity productIndexEntity) {
			// Rows whose data object is not a FindMerchantBean return before any view is touched,
			// so a recycled holder keeps the previous merchant's content.
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof FindMerchantBean)) return;
			FindMerchantBean item = (FindMerchantBean) productIndexEntity.getDataObject();
			// This tag is the hand-off to merchantClickListener.
			rootLayout.setTag(item);
			bitmapManager.display(logoView, item.logoImage);
			// An empty or null level picture hides the badge, so a recycled row does not keep the
			// previous merchant's badge.
			if (!StringUtils.isNullOrEmpty(item.levelpic)) {
				levelView.setVisibility(View.VISIBLE);
				bitmapManager.display(levelView, item.levelpic);
			} else {
				levelView.setVisibility(View.GONE);
			}
			setShopTitle(item, item.shopname, nameView);
			addressView.setText(item.address);
			// Distance shows only when both coordinates are non-empty strings. They are parsed
			// with Double.valueOf, which throws NumberFormatException for text that is not a
			// number. Util.getDistance's result goes straight into the text view.
			if (!StringUtils.isNullOrEmpty(item.longitude)&&!StringUtils.isNullOrEmpty(item.latitude)) {
				distanceView.setText(Util.getDistance(userLongitude,userLatitude,Double.valueOf(item.longitude),Double.valueOf(item.latitude)));
			} else {
				distanceView.setText("");
			}
			// Cost and discount are shown only when greater than zero; zero or a negative value
			// hides the view. The number goes through MathExtendUtil.formatNumber as a string,
			// between a leading label and a trailing string resource.
			if (item.percost>0) {
				perCostView.setVisibility(View.VISIBLE);
				perCostView.setText("人均"+MathExtendUtil.formatNumber(item.percost+"")+context.getResources().getString(R.string.car_car_venue));
			}else {
				perCostView.setVisibility(View.GONE);
			}
			if (item.discount>0) {
				discountView.setVisibility(View.VISIBLE);
				discountView.setText(MathExtendUtil.formatNumber(item.discount+"")+context.getResources().getString(R.string.merchant_discount));	
			}else {
				discountView.setVisibility(View.GONE);
			}
			// Only the value 1 marks the shop closed; any other value hides the marker.
			if (item.isClose == 1) {
				closedView.setVisibility(View.VISIBLE);
			}else {
				closedView.setVisibility(View.GONE);
			}

			// Every deduct rule is listed as 满, its cost, 减, its money. Rules whose formatted
			// values are 100/20 and 200/50 give 满100减20, then a comma and a tab, then 满200减50.
			if (item.deduct!=null&&item.deduct.size()>0){
				deductLayout.setVisibility(View.VISIBLE);
				StringBuilder builder=new StringBuilder();
				for (int i = 0; i < item.deduct.size(); i++) {
					builder.append("满"+MathExtendUtil.formatNumber(item.deduct.get(i).getCost()+"")+"减"+MathExtendUtil.formatNumber(item.deduct.get(i).getMoney()+""));
					// The separator is skipped after the last rule, so a single rule has none.
					if (i<item.deduct.size()-1) {
						builder.append(",\t");
					}
				}
				deductView.setText(builder.toString());
			}else {
				deductLayout.setVisibility(View.GONE);
			}
			// Only the first give entry is shown, even when the list holds more.
			if (item.give!=null&&item.give.size()>0){
				giveLayout.setVisibility(View.VISIBLE);
				GiveEntity giveEntity=item.give.get(0);
				StringBuilder builder=new StringBuilder();
				builder.append("满"+MathExtendUtil.formatNumber(giveEntity.getCost()+""))
				.append("赠送"+giveEntity.getName())
				.append(giveEntity.getCount()+"份");
				giveView.setText(builder.toString());
			}else {
				giveLayout.setVisibility(View.GONE);
			}
			// retrunArr is the field name as declared on the bean. Only its first entry is shown,
			// with cost, money and max_money each passed through formatNumber.
			if (item.retrunArr!=null&&item.retrunArr.size()>0) {
				returnLayout.setVisibility(View.VISIBLE);
				ReturnEntity returnEntity=item.retrunArr.get(0);
				StringBuilder builder=new StringBuilder();
				builder.append("每满"+MathExtendUtil.formatNumber(returnEntity.getCost()+""))
				.append("元返"+MathExtendUtil.formatNumber(returnEntity.getMoney()+""))
				.append("元优惠券, "+MathExtendUtil.formatNumber(returnEntity.getMax_money()+"")+"元封顶");
				returnView.setText(builder.toString());
			}else {
				returnLayout.setVisibility(View.GONE);
			}
			// The score is halved and rounded to a whole number before it reaches the bar, so the
			// rating set is always whole: 7 gives 3.5, which rounds to 4, and 9 gives 4.5, which
			// rounds to 5.
			ratingView.setRating(Math.round(item.score/2.0));
			// Reads back the visibilities set just above, so this check must stay after the three
			// promotion blocks. The divider and the promotion container show when at least one
			// block is visible.
			if ((deductLayout.getVisibility() == View.GONE)
					&& (giveLayout.getVisibility() == View.GONE)
					&& (returnLayout.getVisibility() == View.GONE)) {
				dividerView.setVisibility(View.GONE);
				promotionLayout.setVisibility(View.GONE);
			} else {
				dividerView.setVisibility(View.VISIBLE);
				promotionLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Title icon and name above a grid of links, filled by a ProductModeShopCartItemAdapter
	 * created with mode 1. It shares its layout with TxtLeftPicRightHolder, which uses mode 0.
	 */
	class TxtRightPicLeftHolder extends RecyclerView.ViewHolder {

		private ColorStateList defaultTitleColors;

		public TxtRightPicLeftHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			gridView = (IGridView) itemView.findViewById(R.id.item_find_product_txt_left_grid);
			gridAdapter = new ProductModeShopCartItemAdapter(context, 1);
			// The layout's original title colors are kept so bind can restore them when an entity
			// has no color.
			defaultTitleColors = titleView.getTextColors();
		}

		private ImageView iconView;
		private TextView titleView;
		private IGridView gridView;
		private ProductModeShopCartItemAdapter gridAdapter;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			// Colors arrive without the leading hash, so one is prefixed before parsing;
			// Color.parseColor throws IllegalArgumentException for text it cannot parse. An empty
			// color restores the saved default instead of keeping the color from an earlier bind
			// of this holder.
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			else
				titleView.setTextColor(defaultTitleColors);
			// The adapter is refilled and then set on the grid on every bind, so the grid rebuilds
			// from the new links.
			gridAdapter.setItems(item.getLink());
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * Same row as TxtRightPicLeftHolder, but with grid mode 0 and no saved default color, so an
	 * entity with no color leaves the title in whatever color it last had.
	 */
	class TxtLeftPicRightHolder extends RecyclerView.ViewHolder {

		public TxtLeftPicRightHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			gridView = (IGridView) itemView.findViewById(R.id.item_find_product_txt_left_grid);
			gridAdapter = new ProductModeShopCartItemAdapter(context, 0);
		}

		private ImageView iconView;
		private TextView titleView;
		private IGridView gridView;
		private ProductModeShopCartItemAdapter gridAdapter;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			gridAdapter.setItems(item.getLink());
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * Title icon and name above a single-row grid of three square cells filled by
	 * FindProductThreePicAdapter.
	 */
	class ThreePicInLineHolder extends RecyclerView.ViewHolder {

		private ImageView iconView;
		private TextView titleView;
		private IGridView gridView;
		private FindProductThreePicAdapter gridAdapter;
		private int itemSize;

		public ThreePicInLineHolder(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			gridView = (IGridView) itemView.findViewById(R.id.grid_three_in_line);
			// Three equal cells across the width, after taking off three 10 dip gaps. On a
			// 1080-wide screen where the gap is 30, that is (1080 - 90) / 3 = 330, which also
			// becomes the grid's fixed height so one row of three fits.
			itemSize = (screenWidth - DensityUtils.dip2px(context, 10f) * 3) / 3;
			gridView.getLayoutParams().height = itemSize;
			gridAdapter = new FindProductThreePicAdapter(context, itemSize);
		}

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			// Here the adapter is attached before setItems, the reverse of the other grid rows.
			gridView.setAdapter(gridAdapter);
			gridAdapter.setItems(item.getLink());
		}
	}

	/**
	 * Shares the two-line-eight layout with TwoLineEightPicHolder; only the adapter mode differs,
	 * 0 here and 1 there. Both pass imageSize as the cell size.
	 */
	class TwoLineEightPicHolderNoTxt extends RecyclerView.ViewHolder{

		public TwoLineEightPicHolderNoTxt(View view) {
			super(view);

			iconView = (ImageView) view.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) view.findViewById(R.id.item_find_product_title);
			gridView = (IGridView) view.findViewById(R.id.grid_two_eight);
			/**imageSize is the width(or height) of image, the same below.*/
			gridAdapter = new FindProductTwoEightAdapter(context, 0, imageSize);
		}

		private ImageView iconView;
		private TextView titleView;
		private IGridView gridView;
		private FindProductTwoEightAdapter gridAdapter;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			gridAdapter.setItems(item.getLink());
			gridView.setAdapter(gridAdapter);
		}
	}

	class TwoLineEightPicHolder extends RecyclerView.ViewHolder{

		public TwoLineEightPicHolder(View view) {
			super(view);

			iconView = (ImageView) view.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) view.findViewById(R.id.item_find_product_title);
			gridView = (IGridView) view.findViewById(R.id.grid_two_eight);
			/**imageSize is the width(or height) of image, the same below.*/
			gridAdapter = new FindProductTwoEightAdapter(context, 1, imageSize);
		}

		private ImageView iconView;
		private TextView titleView;
		private IGridView gridView;
		private FindProductTwoEightAdapter gridAdapter;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			gridAdapter.setItems(item.getLink());
			gridView.setAdapter(gridAdapter);
		}
	}

	/**
	 * Shows up to three link blocks, each with a square image and three text lines, inside a
	 * container half the screen width tall; for 1080 that is 540. The arrangement of the blocks
	 * comes from the XML, and this holder only sizes and fills them.
	 */
	class TwoSmallOneBigHolder extends RecyclerView.ViewHolder {

		public TwoSmallOneBigHolder(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			image1View = (ImageView) itemView.findViewById(R.id.item_find_product_image1);
			image2View = (ImageView) itemView.findViewById(R.id.item_find_product_image2);
			image3View = (ImageView) itemView.findViewById(R.id.item_find_product_image3);
			text1TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_1);
			text1SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_2);
			text1DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_3);
			text2TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_1);
			text2SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_2);
			text2DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_3);
			text3TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_1);
			text3SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_2);
			text3DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_3);
			item1Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block1);
			item2Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block2);
			item3Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block3);

			int height = (int)(screenWidth/2f);
			containerLayout = (LinearLayout) itemView.findViewById(R.id.item_find_product_container);
			containerLayout.getLayoutParams().height = height;

			/**image scale is 1:1*/
			image1View.getLayoutParams().width = imageSize;
			image1View.getLayoutParams().height = imageSize;
			image2View.getLayoutParams().width = imageSize;
			image2View.getLayoutParams().height = imageSize;
			image3View.getLayoutParams().width = imageSize;
			image3View.getLayoutParams().height = imageSize;

			// All three blocks share menuItemClickListener, which reads the link that bind stores
			// as each block's tag.
			item1Layout.setOnClickListener(menuItemClickListener);
			item2Layout.setOnClickListener(menuItemClickListener);
			item3Layout.setOnClickListener(menuItemClickListener);
		}
		private ImageView iconView;
		private TextView titleView;
		private ImageView image1View;
		private ImageView image2View;
		private ImageView image3View;
		private TextView text1TitleView;
		private TextView text1SubtitleView;
		private TextView text1DescView;
		private TextView text2TitleView;
		private TextView text2SubtitleView;
		private TextView text2DescView;
		private TextView text3TitleView;
		private TextView text3SubtitleView;
		private TextView text3DescView;
		private RelativeLayout item1Layout;
		private RelativeLayout item2Layout;
		private RelativeLayout item3Layout;
		private LinearLayout containerLayout;

		/**
		 * Fills the blocks from the template's links in order: link 0 to block 1, link 1 to block
		 * 2, link 2 to block 3.
		 */
		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			// All blocks start invisible and only those with a link are shown. INVISIBLE keeps
			// each block's space, so a list of two links leaves the third slot blank instead of
			// widening the others.
			item1Layout.setVisibility(View.INVISIBLE);
			item2Layout.setVisibility(View.INVISIBLE);
			item3Layout.setVisibility(View.INVISIBLE);

			List<PublicLinkEntity> ls = item.getLink();
			if (ls != null && ls.size() > 0) {
				// Links beyond the third match no case and are ignored.
				for (int i = 0; i < ls.size(); i++) {
					PublicLinkEntity link = ls.get(i);
					switch (i) {
						case 0:
							bitmapManager.display(image1View, ls.get(i).getPic());
							text1TitleView.setText(link.getTitle());
							text1SubtitleView.setText(link.getSubtitle());
							text1DescView.setText(link.getDescp());
							// Each text line takes its own color when one is given. An empty color
							// keeps whatever color that line already had, which after recycling
							// may be the previous row's.
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text1TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text1SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text1DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							// The tag feeds the shared click listener. A block hidden on this bind
							// keeps its old tag, but an invisible view receives no touch events.
							item1Layout.setTag(link);
							item1Layout.setVisibility(View.VISIBLE);
							break;
						case 1:
							bitmapManager.display(image2View, ls.get(i).getPic());
							text2TitleView.setText(link.getTitle());
							text2SubtitleView.setText(link.getSubtitle());
							text2DescView.setText(link.getDescp());
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text2TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text2SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text2DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							item2Layout.setTag(link);
							item2Layout.setVisibility(View.VISIBLE);
							break;
						case 2:
							bitmapManager.display(image3View, ls.get(i).getPic());
							text3TitleView.setText(link.getTitle());
							text3SubtitleView.setText(link.getSubtitle());
							text3DescView.setText(link.getDescp());
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text3TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text3SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text3DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							item3Layout.setTag(link);
							item3Layout.setVisibility(View.VISIBLE);
							break;
					}
				}
			}
		}
	}

	/**
	 * Image-only form of the two-small-one-big row: up to three images, each given a click
	 * listener built for its own link on every bind. Unlike the text form, it leaves image sizes
	 * to the layout and only sets the container height to half the screen width.
	 */
	class TwoSmallOneBigHolderNoTxt extends RecyclerView.ViewHolder {

		public TwoSmallOneBigHolderNoTxt(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			image1View = (ImageView) itemView.findViewById(R.id.item_find_product_image1);
			image2View = (ImageView) itemView.findViewById(R.id.item_find_product_image2);
			image3View = (ImageView) itemView.findViewById(R.id.item_find_product_image3);
			containerLayout = (LinearLayout) itemView.findViewById(R.id.item_find_product_container);
			containerLayout.getLayoutParams().height = screenWidth / 2;
		}

		private ImageView iconView;
		private TextView titleView;
		private ImageView image1View;
		private ImageView image2View;
		private ImageView image3View;
		private LinearLayout containerLayout;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));

			// Images start invisible, so slots without a link in a short list stay blank.
			image1View.setVisibility(View.INVISIBLE);
			image2View.setVisibility(View.INVISIBLE);
			image3View.setVisibility(View.INVISIBLE);

			List<PublicLinkEntity> ls = item.getLink();
			if (ls != null && ls.size() > 0) {
				for (int i = 0; i < ls.size(); i++) {
					switch (i) {
						case 0:
							image1View.setVisibility(View.VISIBLE);
							bitmapManager.display(image1View, ls.get(i).getPic());
							// A new listener holding the link replaces the previous bind's
							// listener, so no tag is needed here.
							image1View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
						case 1:
							image2View.setVisibility(View.VISIBLE);
							bitmapManager.display(image2View, ls.get(i).getPic());
							image2View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
						case 2:
							image3View.setVisibility(View.VISIBLE);
							bitmapManager.display(image3View, ls.get(i).getPic());
							image3View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
					}
				}
			}
		}
	}

	/**
	 * Same fields, sizing, click handling and binding as TwoSmallOneBigHolder; the two differ only
	 * in the layout file that arranges the three blocks.
	 */
	class OneBigTwoSmallHolder extends RecyclerView.ViewHolder {

		public OneBigTwoSmallHolder(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			image1View = (ImageView) itemView.findViewById(R.id.item_find_product_image1);
			image2View = (ImageView) itemView.findViewById(R.id.item_find_product_image2);
			image3View = (ImageView) itemView.findViewById(R.id.item_find_product_image3);
			text1TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_1);
			text1SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_2);
			text1DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block1_3);
			text2TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_1);
			text2SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_2);
			text2DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block2_3);
			text3TitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_1);
			text3SubtitleView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_2);
			text3DescView = (TextView) itemView.findViewById(R.id.item_find_product_txt_block3_3);
			item1Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block1);
			item2Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block2);
			item3Layout = (RelativeLayout) itemView.findViewById(R.id.item_find_product_layout_block3);

			int height = (int)(screenWidth/2f);
			containerLayout = (LinearLayout) itemView.findViewById(R.id.item_find_product_container);
			containerLayout.getLayoutParams().height = height;

			/**image scale is 1:1*/
			image1View.getLayoutParams().width = imageSize;
			image1View.getLayoutParams().height = imageSize;
			image2View.getLayoutParams().width = imageSize;
			image2View.getLayoutParams().height = imageSize;
			image3View.getLayoutParams().width = imageSize;
			image3View.getLayoutParams().height = imageSize;

			item1Layout.setOnClickListener(menuItemClickListener);
			item2Layout.setOnClickListener(menuItemClickListener);
			item3Layout.setOnClickListener(menuItemClickListener);
		}
		private ImageView iconView;
		private TextView titleView;
		private ImageView image1View;
		private ImageView image2View;
		private ImageView image3View;
		private TextView text1TitleView;
		private TextView text1SubtitleView;
		private TextView text1DescView;
		private TextView text2TitleView;
		private TextView text2SubtitleView;
		private TextView text2DescView;
		private TextView text3TitleView;
		private TextView text3SubtitleView;
		private TextView text3DescView;
		private RelativeLayout item1Layout;
		private RelativeLayout item2Layout;
		private RelativeLayout item3Layout;
		private LinearLayout containerLayout;

		/**
		 * Identical in steps to TwoSmallOneBigHolder.bind: reset all blocks to invisible, then
		 * fill and show one block per link, up to three.
		 */
		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));
			item1Layout.setVisibility(View.INVISIBLE);
			item2Layout.setVisibility(View.INVISIBLE);
			item3Layout.setVisibility(View.INVISIBLE);

			List<PublicLinkEntity> ls = item.getLink();
			if (ls != null && ls.size() > 0) {
				for (int i = 0; i < ls.size(); i++) {
					PublicLinkEntity link = ls.get(i);
					switch (i) {
						case 0:
							bitmapManager.display(image1View, link.getPic());
							text1TitleView.setText(link.getTitle());
							text1SubtitleView.setText(link.getSubtitle());
							text1DescView.setText(link.getDescp());
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text1TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text1SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text1DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							item1Layout.setTag(link);
							item1Layout.setVisibility(View.VISIBLE);
							break;
						case 1:
							bitmapManager.display(image2View, ls.get(i).getPic());
							text2TitleView.setText(link.getTitle());
							text2SubtitleView.setText(link.getSubtitle());
							text2DescView.setText(link.getDescp());
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text2TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text2SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text2DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							item2Layout.setTag(link);
							item2Layout.setVisibility(View.VISIBLE);
							break;
						case 2:
							bitmapManager.display(image3View, ls.get(i).getPic());
							text3TitleView.setText(link.getTitle());
							text3SubtitleView.setText(link.getSubtitle());
							text3DescView.setText(link.getDescp());
							if (!StringUtils.isNullOrEmpty(link.gettColor()))//title
								text3TitleView.setTextColor(Color.parseColor("#" + link.gettColor()));
							if (!StringUtils.isNullOrEmpty(link.getScolor()))
								text3SubtitleView.setTextColor(Color.parseColor("#" + link.getScolor()));
							if (!StringUtils.isNullOrEmpty(link.getDcolor()))
								text3DescView.setTextColor(Color.parseColor("#" + link.getDcolor()));
							item3Layout.setTag(link);
							item3Layout.setVisibility(View.VISIBLE);
							break;
					}
				}
			}
		}
	}

	/**
	 * Shared by all text block layouts. A view without a PublicLinkEntity tag is ignored;
	 * otherwise the link's mapping goes to MappingUtils.openMapping.
	 */
	private class MenuItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view.getTag() instanceof PublicLinkEntity) {
				PublicLinkEntity item = (PublicLinkEntity) view.getTag();
				MappingUtils.openMapping(context, item.getMapping());
			}
		}
	}

	/**
	 * Captures one link at construction and opens its mapping on click, so the clicked view's tag
	 * is not consulted.
	 */
	private class MenuItemPositionClickListener implements View.OnClickListener {

		private PublicLinkEntity link;

		public MenuItemPositionClickListener(PublicLinkEntity link) {
			this.link = link;
		}

		@Override
		public void onClick(View view) {
			MappingUtils.openMapping(context, link.getMapping());
		}
	}

	/**
	 * Image-only twin of OneBigTwoSmallHolder, bound the same way as TwoSmallOneBigHolderNoTxt.
	 */
	class OneBigTwoSmallHolderNoTxt extends RecyclerView.ViewHolder {

		public OneBigTwoSmallHolderNoTxt(View itemView) {
			super(itemView);

			iconView = (ImageView) itemView.findViewById(R.id.item_find_product_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_find_product_title);
			image1View = (ImageView) itemView.findViewById(R.id.item_find_product_image1);
			image2View = (ImageView) itemView.findViewById(R.id.item_find_product_image2);
			image3View = (ImageView) itemView.findViewById(R.id.item_find_product_image3);
			containerLayout = (LinearLayout) itemView.findViewById(R.id.item_find_product_container);
			// screenWidth / 2 uses integer division, which for a positive width gives the same
			// value as the (int)(screenWidth / 2f) used by the text forms.
			containerLayout.getLayoutParams().height = screenWidth/2;
		}
		private ImageView iconView;
		private TextView titleView;
		private ImageView image1View;
		private ImageView image2View;
		private ImageView image3View;
		private LinearLayout containerLayout;

		private void bind(ProductIndexEntity productIndexEntity) {
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof PublicTplsEntity)) return;
			PublicTplsEntity item = (PublicTplsEntity) productIndexEntity.getDataObject();
			bitmapManager.display(iconView, item.getPic());
			titleView.setText(item.getName());
			if (!StringUtils.isNullOrEmpty(item.getColor()))
				titleView.setTextColor(Color.parseColor("#" + item.getColor()));

			image1View.setVisibility(View.INVISIBLE);
			image2View.setVisibility(View.INVISIBLE);
			image3View.setVisibility(View.INVISIBLE);

			List<PublicLinkEntity> ls = item.getLink();
			if (ls != null && ls.size() > 0) {
				for (int i = 0; i < ls.size(); i++) {
					switch (i) {
						case 0:
							image1View.setVisibility(View.VISIBLE);
							bitmapManager.display(image1View, ls.get(i).getPic());
							image1View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
						case 1:
							image2View.setVisibility(View.VISIBLE);
							bitmapManager.display(image2View, ls.get(i).getPic());
							image2View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
						case 2:
							image3View.setVisibility(View.VISIBLE);
							bitmapManager.display(image3View, ls.get(i).getPic());
							image3View.setOnClickListener(new MenuItemPositionClickListener(ls.get(i)));
							break;
					}
				}
			}
		}
	}

	/**
	 * Hosts a ViewPager of menu pages with its indicator; the paging itself is handed to
	 * MerchantTypeItemMode.
	 */
	class ShortCutViewHolder extends RecyclerView.ViewHolder{

		private ViewPager pager;
		private LinearLayout indicatorLayout;
		private View indicatorView;
		/**
		 * Created on the first bind that finds a usable list and kept for the life of the holder.
		 * While it is null, bind builds it; afterwards, bind only refreshes the pager.
		 */
		private MerchantTypeItemMode typeMode;
		
		
		public ShortCutViewHolder(View itemView) {
			super(itemView);
			pager = (ViewPager) itemView.findViewById(R.id.shopping_cart);
			indicatorLayout = (LinearLayout) itemView.findViewById(R.id.layout_c);
			indicatorView = itemView.findViewById(R.id.layout_b);
		}
		public void bind(ProductIndexEntity productIndexEntity) {
			if (typeMode == null){
				if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof List)) return;
				// Copying into an ArrayList makes the remove(0) below possible even when the
				// entity's list does not support removal. The cast accepts any List, so its
				// elements are passed on unchecked.
				List menus = new ArrayList((List) productIndexEntity.getDataObject());
				// A list with one element passes this check and reaches MerchantTypeItemMode empty
				// after the removal.
				if (menus == null || menus.size() <= 0) return;
				// Drops the first menu from a copy of the entity's list, leaving the entity's own
				// list intact, before the rest goes to MerchantTypeItemMode. This runs only when
				// this holder has no typeMode yet.
				menus.remove(0);
				typeMode = new MerchantTypeItemMode(context, pager, indicatorLayout, indicatorView, screenWidth, fragmentManager, menus);
			}else {
				// Later binds ignore the new entity's data: the mode built on the first bind
				// stays, and the pager's adapter, when present, is only told to refresh.
				if (pager.getAdapter()!=null) {
					pager.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Holds no views and has no bind; onBindViewHolder has no case for its type, so the inflated
	 * head layout is shown as is.
	 */
	class TakeAwayHeadHolder extends RecyclerView.ViewHolder{

		public TakeAwayHeadHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Wraps the MyImgScroll carousel and its dot indicator, and exposes the timer controls the
	 * adapter's resume and pause methods call.
	 */
	class AdViewHolder extends RecyclerView.ViewHolder{
		
		private LinearLayout indicatorLayout;
		public MyImgScroll imageScroll;
		
		public AdViewHolder(View itemView) {
			super(itemView);
			imageScroll = (MyImgScroll) itemView.findViewById(R.id.img_scroll_merchant_main);
			// Height keeps a 240:640 ratio to the display width: a 1080-wide display gives 1080 *
			// 240 / 640 = 405. This reads the display directly rather than screenWidth, and
			// requires the context to be an Activity for the cast.
			int height = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 240 / 640;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageScroll.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
			lp.height = height;
			imageScroll.setLayoutParams(lp);
			indicatorLayout = (LinearLayout) itemView.findViewById(R.id.layout_indicator);
		}
		public void bind(ProductIndexEntity productIndexEntity) {
			// Stops any running timer first, so a holder rebound with other data does not keep
			// cycling the old ads. An invalid or empty list returns with the timer left stopped.
			pauseScroll();
			if (productIndexEntity == null || !(productIndexEntity.getDataObject() instanceof List)) return;
			List ads = (List) productIndexEntity.getDataObject();
			if (ads == null || ads.size() <= 0) return;

			// Starts the carousel with the new list, passing 5000 as the interval along with the
			// dot layout, the item id, and the focused and normal dot drawables for the indicator.
			imageScroll.start(context, ads, 5000, indicatorLayout, R.layout.item_img_scroll_dot,
					R.id.img_scroll_item, R.drawable.img_scroll_dot_focus, R.drawable.img_scroll_dot_normal);
		}

		/**
		 * Calls stopTimer before startTimer, so resuming a carousel that is already running goes
		 * through a stop first.
		 */
		public void resumeScroll() {
			if (imageScroll != null) {
				imageScroll.stopTimer();
				imageScroll.startTimer();
			}
		}

		/**
		 * Only stops the timer; the current images stay in place.
		 */
		public void pauseScroll() {
			if (imageScroll != null) {
				imageScroll.stopTimer();
			}
		}
	}
	

	/**
	 * Acts only on the most recently bound ad holder; before any Ad row is bound, it does nothing.
	 */
	public void resumeAdScroll() {
		if (adViewHolder != null) {
			adViewHolder.resumeScroll();
		}
	}

	/**
	 * Stops the carousel of the most recently bound ad holder, and does nothing before the first
	 * Ad bind.
	 */
	public void pauseAdScroll() {
		if (adViewHolder != null) {
			adViewHolder.pauseScroll();
		}
	}
}
