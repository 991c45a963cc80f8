/*
 * Renders a home screen as a RecyclerView whose rows come from template entities that each carry
 * an index type and a template number. getItemViewType hands the index type to onCreateViewHolder,
 * which maps it to a TemplateType, looks up that type's entity in templateMap and picks a layout
 * and holder class by template number. Most holder constructors read their data straight from the
 * shared HomeResultBean and wire taps to activities. onBindViewHolder re-casts each holder and
 * either refreshes its inner adapter or binds per-row data such as product pairs and forum posts.
 * Spans, string builders, the image loader and the product click listener are shared across
 * holders, so the constructor prepares them first.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.IntegralShoppingMallActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.NewsLocalActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.activity.OsServiceItemMoreActivity;
import com.ralnevio.gushitongcheng.activity.PanicbuyingProListActivity;
import com.ralnevio.gushitongcheng.activity.RecommendShopListActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.activity.limittime.LimittimeGoodsActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitListActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitdetailActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostThemeAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostVoteAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostVoteBarAdapter;
import com.ralnevio.gushitongcheng.adapter.recruit.HomeRecruitGridAdapter;
import com.ralnevio.gushitongcheng.adapter.recruit.HomeRecruitHListAdapter;
import com.ralnevio.gushitongcheng.adapter.recruit.RecruitListAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DateUtil;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.AppHomeTemplatesEntity;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.NewsBean;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.home.AppRecommendProductEntity;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.enums.TemplateType;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.service.CountDownService;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.NumberDisplyFormat;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.PriceUtil;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.ServicesUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.ForumPostGridView;
import com.ralnevio.gushitongcheng.view.HorizontalListView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.MyRecyclerView;
import com.ralnevio.gushitongcheng.view.imageviewpager.indicator.CirclePageIndicator;
import com.ralnevio.gushitongcheng.view.imageviewpager.indicator.HackyViewPager;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;
import com.ralnevio.gushitongcheng.widget.recyleview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends the raw RecyclerView.Adapter type, so every holder arrives as RecyclerView.ViewHolder
 * and is cast to the concrete class that onCreateViewHolder built for the same view type.
 */
public class IndexNewHomeAdapter extends RecyclerView.Adapter {
	/**
	 * Used to inflate views, load resources and start activities. Inner holders reach it as
	 * IndexNewHomeAdapter.this.context in places where a constructor parameter named context would
	 * otherwise shadow it.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Source of every module's lists and single items. Most holders copy what they need in their
	 * constructors, so a row built earlier keeps the data read at that time unless
	 * onBindViewHolder pushes new data to it.
	 */
	private HomeResultBean homeResult;
	/**
	 * Sets the row order and row count. The list reference is kept as given, and a null list makes
	 * getItemCount report zero rows.
	 */
	private List<AppHomeTemplatesEntity> templates;
	/**
	 * Maps each index type to its entity. Because the view type is the index type,
	 * onCreateViewHolder sees only one entity per type: the one buildTemplateMap stored last.
	 */
	private Map<Integer, AppHomeTemplatesEntity> templateMap;
	/**
	 * Square target size for product images, built in initConfig. ProductsViewHolder2 uses its
	 * height for both of its image views.
	 */
	private BitmapParam productImageParam;
	/**
	 * One listener instance serves every product row. It finds the product through the clicked
	 * view's plain tag, which the bind methods set.
	 */
	private ProductItemClickListen productItemClickListener;
	
	/**
	 * Each cached holder field points at the holder of that kind that was bound most recently. A
	 * later bind of the same kind replaces the reference.
	 */
	private ProductsViewHolder1 productsHolder1;
	private ProductsViewHolder2 productsHolder2;
	private CityNewsViewHolder1 cityNewsHolder1;
	private AdViewHolder adHolder;
	private ShortCutViewHolder shortCutHolder;
	private OsViewHolder osHolder;
	private OsServiceViewHolder1 osServiceHolder1;
	private OsServiceViewHolder3 osServiceHolder3;
	private OsViewHolder4 osHolder4;
	private ShopRecommendViewHolder1 shopRecommendHolder1;
	private ShopRecommendViewHolder2 shopRecommendHolder2;
	private OneShoppingViewHolder oneShoppingHolder;
	private HouseViewHolder1 houseHolder1;
	private HouseViewHolder2 houseHolder2;
	private JFByViewHolder jfBuyHolder;
	private RedPacketViewHolder redPacketHolder;
	private CouponViewHolder couponHolder;
	private PanicBuyViewHolder1 panicBuyHolder1;
	private PanicBuyViewHolder2 panicBuyHolder2;
	private PanicBuyViewHolder3 panicBuyHolder3;
	/**
	 * A single BitmapManager loads every remote image for all holders.
	 */
	private BitmapManager bitmapManager=new BitmapManager();
	/**
	 * Icon spans for the product title tags. They are built once in initTagSpans and set on each
	 * new title SpannableString.
	 */
	private VerticalImageSpan groupBuySpan = null;
	private VerticalImageSpan recommendSpan = null;
	private VerticalImageSpan fastBuySpan = null;
	private VerticalImageSpan limitBuySpan = null;
	private VerticalImageSpan newBuySpan = null;
	/**
	 * Scratch buffer for product titles. Each setProductTitle call clears it first and copies its
	 * text into a new SpannableString, so every title starts empty.
	 */
	private StringBuilder tagBuilder = null;
	/**
	 * Placeholder texts that setProductTitle appends after the name and then covers with the
	 * matching icon span. indexOf finds the first occurrence, so a product name that already
	 * contains a placeholder text gets the icon there instead.
	 */
	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	private final String newBuyTag = "[newbuy]";
	
	/**
	 * Buffer for forum titles. Two-character markers for top and recommended posts, and
	 * three-character markers for post kinds 3 and 2, are put before the title and then drawn as
	 * icon spans at fixed offsets.
	 */
	private StringBuilder titleBuilder = new StringBuilder();
	private SpannableString titleSpannable;
	private VerticalImageSpan titleSpan = null;
	private Drawable titleDrawable;
	/**
	 * Height in pixels of the forum title icons, converted from 15dip in initConfig. Each icon's
	 * width is scaled so the icon keeps its own aspect ratio.
	 */
	private int iconSize;
	
	private int selectedPosition;
	
	/**
	 * Builds the type lookup, the tag spans and the sizes the holders read. None of the three
	 * steps depends on the others, but all must be done before the first onCreateViewHolder call.
	 */
	public IndexNewHomeAdapter(Context context, HomeResultBean homeResult, List<AppHomeTemplatesEntity> templates) {
		this.context = context;
		this.templates = templates;
		inflater = LayoutInflater.from(context);
		this.homeResult = homeResult;
		buildTemplateMap(templates);
		initTagSpans(context);
		initConfig();
	}
	
	/**
	 * Opens the full-screen image viewer for a post. The two arrays are parallel, holding the big
	 * picture and the thumbnail URL at the same index, and position picks the first image shown.
	 * images must not be null, because its size is read at once.
	 */
	private void showImagePreview(int position, List<ForumBBsImagsEntity> images){
		Intent intent=new Intent(context,ShowImageActivity.class);
		String[] bigUrls=new String[images.size()];
		String[] smallUrls=new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			bigUrls[i]=images.get(i).pic;
			smallUrls[i]=images.get(i).thbpic;
		}
		intent.putExtra("imageUrls", bigUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", smallUrls);
		context.startActivity(intent);
	}
	/**
	 * All five tag icons share one square size, DensityUtils.dip2px(context, 13) on each side. Each
	 * span is created once here and reused by every product title; one span object may be set on
	 * many different Spannables.
	 */
	private void initTagSpans(Context context) {
		// The buffer is created here rather than at its declaration, so setProductTitle relies on
		// this method having run.
		this.tagBuilder = new StringBuilder();
		
		Drawable groupBuyIcon = context.getResources().getDrawable(R.drawable.tag_group_buy);
		final int length = DensityUtils.dip2px(context, 13);
		groupBuyIcon.setBounds(0, 0, length, length);
		groupBuySpan = new VerticalImageSpan(groupBuyIcon);
		
		Drawable recommendIcon = context.getResources().getDrawable(R.drawable.tag_recommend);
		recommendIcon.setBounds(0, 0, length, length);
		recommendSpan = new VerticalImageSpan(recommendIcon);
		
		Drawable fastBuyIcon = context.getResources().getDrawable(R.drawable.tag_fast_buy);
		fastBuyIcon.setBounds(0, 0, length, length);
		fastBuySpan = new VerticalImageSpan(fastBuyIcon);
		
		Drawable limitBuyIcon = context.getResources().getDrawable(R.drawable.tag_limit_buy);
		limitBuyIcon.setBounds(0, 0, length, length);
		limitBuySpan = new VerticalImageSpan(limitBuyIcon);
		
		Drawable newBuyIcon = context.getResources().getDrawable(R.drawable.tag_new_buy);
		newBuyIcon.setBounds(0, 0, length, length);
		newBuySpan = new VerticalImageSpan(newBuyIcon);
	}

	/**
	 * Sets a forum post title with leading icons for top, recommended and post kinds 3 and 2, then
	 * appends trailing status icons. The marker text is built first and icon spans are laid over
	 * fixed character ranges. Because of that, the markers' lengths and order must stay in step
	 * with the offsets used below.
	 */
	private void bindTitleTags(ForumBBsListBean bean, TextView textView) {
		// Reuses the shared builder. Clearing it first keeps the previous post's markers out of
		// this title.
		this.titleBuilder.setLength(0);
		if(bean.isTop == 1) {
			titleBuilder.append("#D");
		}
		if(bean.recommend == 1) {
			titleBuilder.append("#R");
		}
		if(bean.bbs_type == 3) {
			titleBuilder.append("#SS");
		} else if(bean.bbs_type == 2) {
			titleBuilder.append("#VV");
		}
		// Example: a top, recommended, kind 3 post titled "Hi" gives "#D#R#SSHi". The top icon
		// covers 0-2, the recommended icon 2-4 and the kind icon 4-7, and the title itself stays
		// plain.
		titleBuilder.append(bean.title);
		if(bean.isTop == 1 && bean.recommend == 1) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			titleDrawable = context.getResources().getDrawable(R.drawable.forum_identi_top);
			// The width is scaled by the drawable's aspect ratio, multiplying first to keep
			// integer precision. With iconSize 45 and a 60 by 30 drawable, the bounds are 90 by
			// 45. A drawable whose minimum height is 0 makes this integer division throw.
			titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
			titleSpan = new VerticalImageSpan(titleDrawable);
			titleSpannable.setSpan(titleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleDrawable = context.getResources().getDrawable(R.drawable.forum_identi_recom);
			titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
			titleSpan = new VerticalImageSpan(titleDrawable);
			titleSpannable.setSpan(titleSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(bean.bbs_type == 3) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_ss);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(bean.bbs_type == 2) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_vv);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(titleSpannable);
		} else if(bean.isTop == 1 && bean.recommend == 0) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			titleDrawable = context.getResources().getDrawable(R.drawable.forum_identi_top);
			titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
			titleSpan = new VerticalImageSpan(titleDrawable);
			titleSpannable.setSpan(titleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(bean.bbs_type == 3) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_ss);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(bean.bbs_type == 2) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_vv);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(titleSpannable);
		} else if(bean.isTop == 0 && bean.recommend == 1) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			titleDrawable = context.getResources().getDrawable(R.drawable.forum_identi_recom);
			titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
			titleSpan = new VerticalImageSpan(titleDrawable);
			titleSpannable.setSpan(titleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(bean.bbs_type == 3) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_ss);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(bean.bbs_type == 2) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_vv);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(titleSpannable);
		} else if(bean.isTop == 0 && bean.recommend == 0) {
			titleSpannable = new SpannableString(titleBuilder.toString());
			if(bean.bbs_type == 3) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_ss);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if(bean.bbs_type == 2) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_vv);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable.setSpan(titleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(titleSpannable);
		} else {
			textView.setText(bean.title);
		}
		
		// Trailing icons are appended after setText, each in its own small SpannableString, so
		// they follow the title text. A kind 3 post gets one icon, picked by whether end_time has
		// passed.
		if(bean.bbs_type == 3) {
			// The enroll icon shown is decided by DateUtils.isExpired(end_time).
			if(DateUtils.isExpired(bean.end_time)) {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_no_enroll);
			} else {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_has_enroll);
			}
			titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
			titleSpan = new VerticalImageSpan(titleDrawable);
			titleSpannable = new SpannableString("#SPT");
			titleSpannable.setSpan(titleSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.append(titleSpannable);
		} else if(bean.bbs_type == 2) {
			// 投票
			if(bean.vote_type == 0) {
				// A kind 2 post gets two icons. The first depends on vote_type: 0 gives the
				// identi_voted icon and any other value gives identi_t. The second is the same
				// end-time icon that kind 3 uses.
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_voted);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable = new SpannableString("#O");
				titleSpannable.setSpan(titleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(titleSpannable);
				
				if(DateUtils.isExpired(bean.end_time)) {
					titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_no_enroll);
				} else {
					titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_has_enroll);
				}
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(titleSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(titleSpannable);
			} else {
				titleDrawable = context.getResources().getDrawable(R.drawable.identi_t);
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable = new SpannableString("#T");
				titleSpannable.setSpan(titleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(titleSpannable);
				
				if(DateUtils.isExpired(bean.end_time)) {
					titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_no_enroll);
				} else {
					titleDrawable = context.getResources().getDrawable(R.drawable.identi_spt_has_enroll);
				}
				titleDrawable.setBounds(0, 0, iconSize *titleDrawable.getMinimumWidth()/ titleDrawable.getMinimumHeight(), iconSize);
				titleSpan = new VerticalImageSpan(titleDrawable);
				titleSpannable = new SpannableString("#SPT");
				titleSpannable.setSpan(titleSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(titleSpannable);
			}
		}
	}
	
	/**
	 * 建立模块id和数据的映射表
	 * */
	private void buildTemplateMap(List<AppHomeTemplatesEntity> templates) {
		// Builds a fresh map on each call. A null list leaves the map empty, so getTemplate
		// returns null for every type. When two entities share an index type, the later one is
		// kept.
		templateMap = new HashMap<Integer, AppHomeTemplatesEntity>();
		if(templates != null) {
			for(AppHomeTemplatesEntity entity: templates) {
				templateMap.put(entity.getIndexType(), entity);
			}
		}
	}
	
	/**
	 * Pads the list in place with empty AppServiceEntity objects until its size is a multiple of
	 * cols, so the grid's last row is full. Five items with cols 4 give 5 % 4 = 1, so three blanks
	 * are added for eight in all. Null or empty lists are left alone, and cols must not be zero.
	 */
	private void padServiceList(List<AppServiceEntity> serviceList, int cols) {
		if(serviceList != null && !serviceList.isEmpty()) {
			
			int padCount = serviceList.size() % cols;
			if(padCount > 0) {
				for(int i = 0; i < (cols - padCount); i++) {
					serviceList.add(new AppServiceEntity());
				}
			}
		}
	}
	
	/**
	 * Login gate for actions that need a user. It reads back the stored user object under
	 * "APP_USER_KEY". When there is none, it opens the login screen and returns false so the
	 * caller skips its own action.
	 */
	private boolean checkLogin(Context context) {
		LoginBean user = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
		if(null == user) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return false;
		}
		return true;
	}
	
	private void initConfig() {
		// 15dip in pixels, used as the height of every forum title icon that bindTitleTags draws.
		iconSize = DensityUtils.dip2px(context, 15);
		// Created here, before any ProductsViewHolder1 or ProductsViewHolder2 is constructed,
		// because their constructors attach this listener.
		productItemClickListener = new ProductItemClickListen();
		// Product images are square, half of widthPixels minus DensityUtils.dip2px(context, 11). If
		// that call returns 33 on a 1080-pixel screen, each side is (1080-33)/2 = 523.
		int width = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 11)) / 2;
		productImageParam = new BitmapParam(width, width);
	}

	@Override
	public int getItemCount() {
		// RecyclerView calls getItemViewType and onBindViewHolder only for positions below this
		// count, so a null list never reaches the code that indexes it.
		return templates == null ? 0 : templates.size();
	}
	
	/**
	 * Receives a holder that onCreateViewHolder built for this row's index type. The casts assume
	 * the holder class matches this row's template number. Since onCreateViewHolder chose the
	 * class from templateMap's entity, all rows that share an index type need the same template
	 * number.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		TemplateType type = TemplateType.fromValue(this.templates.get(position).getIndexType());
		// The row's own entity. Its template number selects the cast, and for product and forum
		// rows its templete data is the row's payload.
		AppHomeTemplatesEntity entity =  templates.get(position);
		switch (type) {
		// The banner was started in the holder's constructor, so binding only records the holder.
		case Ad:
			adHolder = (AdViewHolder)viewHolder;
			break;
		// The shortcut list was fixed in the constructor, so binding only redraws it.
		case ShortCut:
			shortCutHolder = (ShortCutViewHolder)viewHolder;
			shortCutHolder.adapter.notifyDataSetChanged();
			break;
		// Template 1 and any unknown number use OsServiceViewHolder1, which matches
		// onCreateViewHolder's fallback.
		case OS:
			switch (entity.getTemplate()) {
			case 1:
				osServiceHolder1 = (OsServiceViewHolder1) viewHolder;
				osServiceHolder1.adapter.notifyDataSetChanged();
				break;
			case 2:
				osHolder = (OsViewHolder) viewHolder;
				osHolder.adapter.notifyDataSetChanged();
				break;
			case 3:
				osServiceHolder3 = (OsServiceViewHolder3) viewHolder;
				osServiceHolder3.adapter.notifyDataSetChanged();
				break;
			case 4:
				osHolder4 = (OsViewHolder4) viewHolder;
				osHolder4.adapter.notifyDataSetChanged();
				break;
			default:
				osServiceHolder1 = (OsServiceViewHolder1) viewHolder;
				osServiceHolder1.adapter.notifyDataSetChanged();
				break;
			}
			break;
		// Panic-buy rows bind the same list on each call. Template 3 fills five images, while
		// templates 1, 2 and the fallback fill up to three product cells.
		case PanicBuy:
			switch (entity.getTemplate()) {
			case 1:
				panicBuyHolder1 = (PanicBuyViewHolder1) viewHolder;
				panicBuyHolder1.bindProducts(homeResult.getmPanicProductList());
				break;
			case 2:
				panicBuyHolder2 = (PanicBuyViewHolder2) viewHolder;
				panicBuyHolder2.bindProducts(homeResult.getmPanicProductList());
				break;
			case 3:
				panicBuyHolder3 = (PanicBuyViewHolder3) viewHolder;
				panicBuyHolder3.bindImages(homeResult.getmPanicProductList());
				break;

			default:
				panicBuyHolder1 = (PanicBuyViewHolder1) viewHolder;
				panicBuyHolder1.bindProducts(homeResult.getmPanicProductList());
				break;
			}
			break;
		// Template 2 fills five shop images; template 1 and the fallback fill three.
		case ShopRecommend:
			switch (entity.getTemplate()) {
			case 1:
				shopRecommendHolder1 = (ShopRecommendViewHolder1)viewHolder;
				shopRecommendHolder1.bindShops(homeResult.getmRecommendedShopLists());
				break;
			case 2:
				shopRecommendHolder2 = (ShopRecommendViewHolder2)viewHolder;
				shopRecommendHolder2.bindShops(homeResult.getmRecommendedShopLists());
			break;

			default:
				shopRecommendHolder1 = (ShopRecommendViewHolder1)viewHolder;
				shopRecommendHolder1.bindShops(homeResult.getmRecommendedShopLists());
				break;
			}
			break;
		// Only template 2 receives data here. The one-line variants used by templates 1, 3 and the
		// fallback read their news in the constructor and start flipping there.
		case CityNews:
			switch (entity.getTemplate()) {
			case 1:
				cityNewsHolder1 = (CityNewsViewHolder1)viewHolder;
				break;
			case 2:
				CityNewsViewHolder2 cityNewsHolder2 = (CityNewsViewHolder2)viewHolder;
				cityNewsHolder2.setNews(homeResult.getmNewsList());
				break;
				
			case 3:
				cityNewsHolder1 =(CityNewsViewHolder1)viewHolder;
				break;

			default:
				cityNewsHolder1 = (CityNewsViewHolder1)viewHolder;
				break;
			}
			break;
		// The holder starts with an empty list, so each bind hands the current list to the grid
		// adapter and redraws.
		case OneShopping:
			oneShoppingHolder = (OneShoppingViewHolder)viewHolder;
			oneShoppingHolder.adapter.setItems(homeResult.getmOneshoppingList());
			oneShoppingHolder.adapter.notifyDataSetChanged();
			break;
		// Same pattern as one-shopping: the used-goods grid gets its items only here.
		case Used:
			UsedViewHolder holder = (UsedViewHolder)viewHolder;
			holder.adapter.setItems(homeResult.getmUsedList());
			holder.adapter.notifyDataSetChanged();
			break;
		// House grids and lists got their list in the constructor, so binding only redraws.
		case House:
			switch (entity.getTemplate()) {
			case 1:
				houseHolder1 = (HouseViewHolder1)viewHolder;
				houseHolder1.adapter.notifyDataSetChanged();
				break;
			case 2:
				houseHolder2 = (HouseViewHolder2)viewHolder;
				houseHolder2.adapter.notifyDataSetChanged();
				break;

			default:
				houseHolder1 = (HouseViewHolder1)viewHolder;
				houseHolder1.adapter.notifyDataSetChanged();
				break;
			}
			break;
		// Both forum row kinds cast the entity's templete data to a single ForumBBsListBean.
		// BBS_HD uses the vote-layout holder and BBS_POST the topic-layout holder.
		case BBS_HD:
			((BBSViewHolder2)viewHolder).bind((ForumBBsListBean)entity.getTempleteData());
			break;
		case BBS_POST:	
			((BBSViewHolder1)viewHolder).bind((ForumBBsListBean)entity.getTempleteData());
			break;
		case BBS:	
			final BBSViewHolder bbsHolder = (BBSViewHolder)viewHolder;
			// only one of the two adapters exists, depending on the template
			if(bbsHolder.topPostAdapter != null) {
				bbsHolder.topPostAdapter.notifyDataSetChanged();
			} else if(bbsHolder.postAdapter != null) {
				bbsHolder.postAdapter.notifyDataSetChanged();
			}
			break;
		// Header rows have nothing to bind; all of their behaviour is set in the constructor.
		case BBS_HEADER:
			final BBSTitleViewHolder bbsTitleHolder = (BBSTitleViewHolder)viewHolder;
			break;
		// Template 3 is the paged variant. Every other number, including the fallback, uses
		// GroupByViewHolder.
		case GroupBuy:
			if(entity.getTemplate()==3){
				((GroupByViewHolder3)viewHolder).adapter.notifyDataSetChanged();
				
			}else
			if(entity.getTemplate()==2){
				((GroupByViewHolder)viewHolder).adapter.notifyDataSetChanged();				
			}else 
			if(entity.getTemplate()==1){
				((GroupByViewHolder)viewHolder).adapter.notifyDataSetChanged();
				
			}
			else {
				((GroupByViewHolder)viewHolder).adapter.notifyDataSetChanged();
				
			}
			
			break;
		case JFBuy:
			jfBuyHolder = (JFByViewHolder)viewHolder;
			jfBuyHolder.adapter.notifyDataSetChanged();
			break;
		case ProductListHeader:
			final ProductsViewHolder3 productsHolder3 = (ProductsViewHolder3)viewHolder;
			break;
		// Template 1 and the fallback carry a list of up to two products for a two-column row;
		// template 2 carries one product. The unchecked casts rely on the entity's templete data
		// having that shape.
		case ProductList:
			switch (entity.getTemplate()) {
			case 1:
				productsHolder2 = (ProductsViewHolder2) viewHolder;
				List<AppRecommendProductEntity> products = (List<AppRecommendProductEntity>)entity.getTempleteData();
				productsHolder2.bindProducts(products);
				break;
			case 2:
				productsHolder1 = (ProductsViewHolder1) viewHolder;
				AppRecommendProductEntity product = (AppRecommendProductEntity)entity.getTempleteData();
				productsHolder1.bindProduct(product);
				break;
			default:
				productsHolder2 = (ProductsViewHolder2) viewHolder;
				List<AppRecommendProductEntity> products2 = (List<AppRecommendProductEntity>)entity.getTempleteData();
				productsHolder2.bindProducts(products2);
				break;
			}
			break;
		// Reloads the banner image from the red-packet entity's URL on every bind.
		case RedPacket:
			redPacketHolder = (RedPacketViewHolder)viewHolder;
			bitmapManager.display(redPacketHolder.redPacketImage, homeResult.getRedpacketEntity().getImageUrl());
			break;
		// Redraws the limited-time grid when its adapter exists.
		case Limittime:
			LimittimeViewHolder limittimeHolder = (LimittimeViewHolder)viewHolder;
			if(limittimeHolder.limitAdapter != null) {
				limittimeHolder.limitAdapter.notifyDataSetChanged();
			}
			break;
		case Coupon:
			couponHolder = (CouponViewHolder)viewHolder;
			bitmapManager.display(couponHolder.couponImage, homeResult.getCouponEntity().getImageUrl());
			break;
		// Template 3 is a horizontal strip, template 2 a vertical list, and template 1 and the
		// fallback a grid. Each one redraws its job adapter.
		case Recruit:
			switch (entity.getTemplate()) {
			case 1:
				RecuritViewHolder1 recruitHolder1 = (RecuritViewHolder1)viewHolder;
				recruitHolder1.jobAdapter.notifyDataSetChanged();
				break;
			case 2:
				RecuritViewHolder2 recruitHolder2 = (RecuritViewHolder2)viewHolder;
				recruitHolder2.jobAdapter.notifyDataSetChanged();
				break;
			case 3:
				RecuritViewHolder3 recruitHolder3 = (RecuritViewHolder3)viewHolder;
				recruitHolder3.jobAdapter.notifyDataSetChanged();
				break;
			default:
				RecuritViewHolder1 defaultHolder = (RecuritViewHolder1)viewHolder;
				defaultHolder.jobAdapter.notifyDataSetChanged();
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		// The raw index type is the view type, so RecyclerView reuses holders only between rows
		// with the same index type.
		return this.templates.get(position).getIndexType();
	}

	/**
	 * The int received here is the view type from getItemViewType, which is an index type, not an
	 * adapter position.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int position) {
		RecyclerView.ViewHolder holder = null;
		// Types that TemplateType does not recognise get the empty layout.
		TemplateType type = TemplateType.fromValue(position);
		// The entity stored for this type in templateMap, or null when there is none.
		AppHomeTemplatesEntity entity =  getTemplate(position);
		View view = null;
		if(type == null) {
			// Inflating with a null parent drops the layout root's own width and height
			// parameters. That is why several holders below set RecyclerView.LayoutParams on their
			// item view themselves.
			view = inflater.inflate(R.layout.item_home_template_empty, null);
			holder = new EmptyViewHolder(context, view);
			return holder;
		}
		switch (type) {
		case Ad:
			view = inflater.inflate(R.layout.item_home_template_ad, null);
			holder = new AdViewHolder(context, view);
			break;
		case ShortCut:
			view = inflater.inflate(R.layout.item_home_template_shortcut, null);
			holder = new ShortCutViewHolder(context, entity, view);
			break;
		// All four OS variants inflate the same layout. They differ only in holder class, and
		// therefore in item count, columns and image sizes.
		case OS:
			if(entity != null){
				if(entity.getTemplate()==1){
					view = inflater.inflate(R.layout.item_home_template_os, null);
					holder = new OsServiceViewHolder1(context, entity, view);
				}else if(entity.getTemplate()==2){
					view = inflater.inflate(R.layout.item_home_template_os, null);
					holder = new OsViewHolder(context, entity, view);
				}else if(entity.getTemplate()==3){
					view = inflater.inflate(R.layout.item_home_template_os, null);
					holder = new OsServiceViewHolder3(context, entity, view);
				}
				else if(entity.getTemplate()==4){
					view = inflater.inflate(R.layout.item_home_template_os, null);
					holder = new OsViewHolder4(context, entity, view);
				}else{
					view = inflater.inflate(R.layout.item_home_template_os, null);
					holder = new OsServiceViewHolder1(context, entity, view);
				}
			}
			break;
		// Templates 2 and 3 have their own layouts; template 1 and any other number use the base
		// panic-buy layout.
		case PanicBuy:
			if(entity != null){
				if(entity.getTemplate()==3){
					view = inflater.inflate(R.layout.item_home_template_panic_buy_3, null);
					holder = new PanicBuyViewHolder3(context,entity, view);
				}else if(entity.getTemplate()==2){
					view = inflater.inflate(R.layout.item_home_template_panic_buy_2, null);
					holder = new PanicBuyViewHolder2(context,entity, view);
				}else if(entity.getTemplate()==1){
					view = inflater.inflate(R.layout.item_home_template_panic_buy, null);
					holder = new PanicBuyViewHolder1(context,entity, view);
				}else{
					view = inflater.inflate(R.layout.item_home_template_panic_buy, null);
					holder = new PanicBuyViewHolder1(context,entity, view);
				}
			}
			break;
		case ShopRecommend:
			if(entity != null){
			if(entity.getTemplate()==2){
				view = inflater.inflate(R.layout.item_home_template_shop_recommend_2, null);
				holder = new ShopRecommendViewHolder2(context, view);
			}
			else if(entity.getTemplate()==1){
				view = inflater.inflate(R.layout.item_home_template_shop_recommend, null);
				holder = new ShopRecommendViewHolder1(context, view);
			}else{
				view = inflater.inflate(R.layout.item_home_template_shop_recommend, null);
				holder =new ShopRecommendViewHolder1(context,view);
			}
			}
			break;
		// Templates 1 and 3 use different layouts but share the CityNewsViewHolder1 class.
		case CityNews:
			if(entity != null){
				
				if(entity.getTemplate()==2){
					view = inflater.inflate(R.layout.item_home_template_news_2, null);
					holder = new CityNewsViewHolder2(context, view);
				}else
				if(entity.getTemplate()==1){
					view = inflater.inflate(R.layout.item_home_template_city_news_1, null);
					holder = new CityNewsViewHolder1(context, view);
				}else
					if(entity.getTemplate()==3){
						view = inflater.inflate(R.layout.item_home_template_city_news_3, null);
						holder = new CityNewsViewHolder1(context, view);
					}
					else{
					view = inflater.inflate(R.layout.item_home_template_city_news_1, null);
					holder = new CityNewsViewHolder1(context, view);
				}
			}
			break;
		// One-shopping and used-goods rows have one layout each. The template number is passed to
		// the holder, which uses it to set the column count.
		case OneShopping:
			view = inflater.inflate(R.layout.item_home_template_one_shopping, null);
			holder = new OneShoppingViewHolder(context, entity, view);
			break;
		case Used:
			view = inflater.inflate(R.layout.item_home_template_used, null);
			holder = new UsedViewHolder(context, entity, view);
			break;
		case House:
			if(entity != null){
				if(entity.getTemplate()==2){
					view = inflater.inflate(R.layout.item_home_template_house2, null);
					holder = new HouseViewHolder2(context, view);
				}
				else if(entity.getTemplate()==1){
					view = inflater.inflate(R.layout.item_home_template_house1, null);
					holder = new HouseViewHolder1(context, view);
				}else{
					view = inflater.inflate(R.layout.item_home_template_house1, null);
					holder = new HouseViewHolder1(context, view);
				}
			}
			break;
		// The two forum row kinds get holders that are bound per row in onBindViewHolder, unlike
		// the module holders that load their lists in the constructor.
		case BBS_HD:
			view = inflater.inflate(R.layout.item_forum_type_vote, null);
			holder = new BBSViewHolder2(view);
			break;
		case BBS_POST:	
			view = inflater.inflate(R.layout.item_forum_type_topic, null);
			holder = new BBSViewHolder1(view);
			break;
		case BBS:	
			view = inflater.inflate(R.layout.item_home_template_bbs, null);
			holder = new BBSViewHolder(context, entity, view);
			break;
		case BBS_HEADER:
			view = inflater.inflate(R.layout.item_home_template_bbs_header, null);
			holder = new BBSTitleViewHolder(view);
			break;
		case GroupBuy:
			
			if(entity.getTemplate()==3){
				view = inflater.inflate(R.layout.item_home_template_group_buy_3, null);
				holder =new GroupByViewHolder3(context, entity, view);
				
			}else if(entity.getTemplate()==2){
				view = inflater.inflate(R.layout.item_home_template_group_buy, null);
				holder =new GroupByViewHolder(context, entity, view);
				
			}else 
				if(entity.getTemplate()==1){
				view = inflater.inflate(R.layout.item_home_template_group_buy, null);
				holder =new GroupByViewHolder(context, entity, view);
				}
			else {
				view = inflater.inflate(R.layout.item_home_template_group_buy, null);
				holder =new GroupByViewHolder(context, entity, view);
			}
			break;
		case JFBuy:
			view = inflater.inflate(R.layout.item_home_template_jifen_group, null);
			holder = new JFByViewHolder(context, entity, view);
			break;
		case ProductListHeader:
			view = inflater.inflate(R.layout.item_home_template_product_header, null);
			holder = new ProductsViewHolder3(view);
			break;
		// Template 2 is the single-product row; template 1 and the fallback are the two-column
		// row.
		case ProductList:
			if(entity != null){
				if(entity.getTemplate() == 2) {
					view = inflater.inflate(R.layout.item_home_template_product_list1, null);
					holder = new ProductsViewHolder1(view);
				} else if(entity.getTemplate() == 1) {
					view = inflater.inflate(R.layout.item_home_template_product_list, null);
					holder = new ProductsViewHolder2(view);
				} else {
					view = inflater.inflate(R.layout.item_home_template_product_list, null);
					holder = new ProductsViewHolder2(view);
				}
			}
			break;
		case RedPacket:
			view = inflater.inflate(R.layout.item_home_template_red_packet, null);
			holder = new RedPacketViewHolder(context, view);
			break;
		case Limittime:
			view = inflater.inflate(R.layout.item_home_template_limit_time, null);
			holder = new LimittimeViewHolder(context, entity, view);
			break;
		case Coupon:
			view = inflater.inflate(R.layout.item_home_template_coupon, null);
			holder = new CouponViewHolder(context, view);
			break;
		case Recruit:
			if(entity != null){
				if(entity.getTemplate() == 2) {
					view = inflater.inflate(R.layout.item_home_template_recruit2, null);
					holder = new RecuritViewHolder2(context, view);
				} else if(entity.getTemplate() == 1){
					view = inflater.inflate(R.layout.item_home_template_recruit1, null);
					holder = new RecuritViewHolder1(context, view);
				}else if(entity.getTemplate() == 3){
					view = inflater.inflate(R.layout.item_home_template_recruit3, null);
					holder = new RecuritViewHolder3(context, view);
				}else{
					view = inflater.inflate(R.layout.item_home_template_recruit1, null);
					holder = new RecuritViewHolder1(context, view);
				}
			}
			break;
		// Recognised types without a case here also fall back to the empty layout.
		default:
			view = inflater.inflate(R.layout.item_home_template_empty, null);
			holder = new EmptyViewHolder(context, view);
			break;
		}
		return holder;
	}
	
	public void stopTimers() {
		if(cityNewsHolder1 != null) {
			cityNewsHolder1.startTimer();
		}
		if(adHolder != null)
			adHolder.restartBanner();
	}
	public void resumeTimers() {
		if(cityNewsHolder1 != null) {
			cityNewsHolder1.cancelTimer();
		}
		if(adHolder != null)
			adHolder.stopBanner();
	}

	/**
	 * Banner row. The constructor sizes the banner and starts it; onBindViewHolder only caches the
	 * holder.
	 */
	class AdViewHolder extends RecyclerView.ViewHolder {
		
		public MyImgScroll banner;
		private LinearLayout indicatorContainer;
		
		public AdViewHolder(Context context, View itemView) {
			super(itemView);
			
			banner = (MyImgScroll) itemView.findViewById(R.id.x5_no_use_banner_my_imgscroll);
			// Height follows a 640:340 ratio of DensityUtils.getScreenWidth(context). With 720, the result is
			// (int)(720*340.0) / 640 = 244800 / 640 = 382 after integer division.
			int height = (int) (DensityUtils.getScreenWidth(context)*340.0) /640;
			RelativeLayout.LayoutParams bannerLp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
			bannerLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			bannerLp.height = height;
			banner.setLayoutParams(bannerLp);
			indicatorContainer = (LinearLayout) itemView.findViewById(R.id.x5_no_use_banner_indictor_linearlayout);
			// Because the banner starts here, an ad list that is null or empty when the holder is
			// built leaves it unstarted. restartBanner does not call startBanner.
			startBanner();
		}
		
		public void stopBanner() {
			if(banner != null)
				banner.stopTimer();
		}
		
		public void startBanner() {
			// Starts only when there is at least one ad. 5000 is passed together with the item
			// layout, its image view id and the normal and selected indicator drawables.
			if(homeResult.getmAdvList()!=null && homeResult.getmAdvList().size() > 0){
				banner.start(context, homeResult.getmAdvList(), 5000, indicatorContainer,
						R.layout.item_ad_vp, R.id.advp_image_view, R.drawable.default_cyc_res, 
						R.drawable.default_cyc_res_selected);
			}
		}
		
		/**
		 * Does nothing when banner is null. Otherwise it stops the timer before starting it again.
		 */
		public void restartBanner() {
			if(banner != null){
				banner.stopTimer();
				banner.startTimer();
			}
		}
	}
	
	/**
	 * Shortcut grid capped at two full rows. Template 2 uses five columns and any other value
	 * four. When there are more shortcuts than fit, the last cell can become a "more" entry.
	 */
	class ShortCutViewHolder extends RecyclerView.ViewHolder {
		
		private IGridView gridView;
		private MenuItemAdapter adapter;
		
		public ShortCutViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			gridView = (IGridView) itemView.findViewById(R.id.x5_no_use_home_fragment_gridview);
			int cols = 4;
			List<AppShortcutEntity> shortCuts = null;
			if(entity.getTemplate() == 2) {
				cols = 5;
				gridView.setNumColumns(cols);
				if(homeResult.getmShortcuts() != null && !homeResult.getmShortcuts().isEmpty()) {
					shortCuts = new ArrayList<>();
					// With more than ten shortcuts, the first nine are kept. The tenth cell is
					// either a newly built more entry or the original tenth shortcut. Twelve
					// shortcuts with a more image set give nine shortcuts plus the more entry.
					if(homeResult.getmShortcuts().size() > 10) {
						for(int i = 0; i < cols*2 - 1; i++) {
							shortCuts.add(homeResult.getmShortcuts().get(i));
						}
						// The more entry is built only when index_set_more is non-empty. It copies
						// the more image, name, show flag and color from homeResult and is marked
						// with setMore(true).
						if(homeResult.getIndex_set_more() != null && homeResult.getIndex_set_more().length() > 0) {
							AppShortcutEntity more = new AppShortcutEntity();
							more.setImageUrl(homeResult.getIndex_set_more());
							more.setIndex_set_more_name(homeResult.getIndex_set_more_name());
							more.setIndex_set_more_show(homeResult.getIndex_set_more_show());
							more.setColor(homeResult.getIndex_set_more_color());
							more.setMore(true);
							shortCuts.add(more);
						} else {
							shortCuts.add(homeResult.getmShortcuts().get(cols*2 - 1));
						}
					} else {
						// Ten or fewer shortcuts are shown as they are.
						shortCuts.addAll(homeResult.getmShortcuts());
					}
				}
			} else {
				gridView.setNumColumns(cols);
				if(homeResult.getmShortcuts() != null && !homeResult.getmShortcuts().isEmpty()) {
					shortCuts = new ArrayList<>();
					// Four-column version of the same rule with cols * 2 = 8. More than eight
					// shortcuts keep seven, plus either the more cell or the eighth shortcut.
					if(homeResult.getmShortcuts().size() > cols * 2) {
						for(int i = 0; i < cols * 2 - 1; i++) {
							shortCuts.add(homeResult.getmShortcuts().get(i));
						}
						if(homeResult.getIndex_set_more() != null && homeResult.getIndex_set_more().length() > 0) {
							AppShortcutEntity more = new AppShortcutEntity();
							more.setImageUrl(homeResult.getIndex_set_more());
							more.setIndex_set_more_name(homeResult.getIndex_set_more_name());
							more.setIndex_set_more_show(homeResult.getIndex_set_more_show());
							more.setColor(homeResult.getIndex_set_more_color());
							more.setMore(true);
							shortCuts.add(more);
						} else {
							shortCuts.add(homeResult.getmShortcuts().get(cols * 2 - 1));
						}
					} else {
						shortCuts.addAll(homeResult.getmShortcuts());
					}
				}
			}
			// shortCuts stays null when homeResult has no shortcuts, and that null is what
			// MenuItemAdapter receives. The list is fixed here, so later binds only redraw it.
			adapter = new MenuItemAdapter(context, shortCuts, cols);
			gridView.setAdapter(adapter);
		}

	}
	
	/**
	 * Two-column service grid for template 2. At most maxItems services are shown, and the more
	 * link appears only when the list is longer than that.
	 */
	class OsViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private View moreView;
		private GridView gridView;
		private List<AppServiceEntity> services;
		private HomeOSServiceAdapter2 adapter;
		private int maxItems = 4;
		
		public OsViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.module_item_name);
			// The header text depends on Constant.APP_ID: 145 and 85 each pick their own string,
			// and any other id picks the third.
			if(Constant.APP_ID == 145) {
				titleView.setText(context.getString(R.string.home_fragment_os));
			} else if(Constant.APP_ID == 85) {
				titleView.setText(context.getString(R.string.home_fragment_lifeservice));
			} else {
				titleView.setText(context.getString(R.string.home_fragment_customservice));
			}
			// Hidden by default and made visible below only when services are cut off. Tapping it
			// opens OsServiceItemMoreActivity.
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setVisibility(View.GONE);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(context, OsServiceItemMoreActivity.class);
					context.startActivity(intent);
				}
			});
			gridView = (GridView) itemView.findViewById(R.id.x5_home_fragment_service_gridview);
			gridView.setNumColumns(2);
			services = new ArrayList<AppServiceEntity>();
			if(homeResult.getmServiceList()!=null){
				// A list longer than four has its first four copied and the more link shown. A
				// shorter list is copied whole and padded to an even count, so the two-column grid
				// has no gap. A null list leaves the grid empty.
				if(homeResult.getmServiceList().size()>maxItems){
					moreView.setVisibility(View.VISIBLE);
					for (int i = 0; i < maxItems; i++) {
						services.add(homeResult.getmServiceList().get(i));
					}
				}else{
					services.addAll(homeResult.getmServiceList());
					padServiceList(services, 2);
				}
			}
			// Each image is half the screen width minus 0.7dip, and its height is 132/320 of that
			// width. A 1080-pixel screen with dip2px returning 2 gives 539 wide and 539 * 132 /
			// 320 = 222 high after truncation.
			int imageWidth = (int)(((float)DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 0.7f))/2) ;
			int imageHeight = (int)(imageWidth * 132.0f / 320.0f);
			BitmapParam bitmapParam = new BitmapParam(imageWidth, imageHeight);
			adapter = new HomeOSServiceAdapter2(context, services, bitmapParam);
			gridView.setAdapter(adapter);
			
			// Looks up the tapped service by position in the padded copy. A service with a
			// non-blank URL opens that URL with its title; any other goes through its mapping.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long l) {
					AppServiceEntity service = services.get(pos);
					if (service != null) {
						if (!StringUtils.isBlank(service.getUrl())) {
							MappingUtils.openUrl(context, service.getUrl(), service.getTitle());
						} else {
							MappingUtils.openMapping(context, service.getMapping());
						}
					}
				}
			});
		}
		
	}
	/**
	 * Same rules and sizes as OsViewHolder, used for template 4, with HomeOSServiceAdapter4
	 * drawing the cells.
	 */
	class OsViewHolder4 extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private View moreView;
		private GridView gridView;
		private List<AppServiceEntity> services;
		private HomeOSServiceAdapter4 adapter;
		private int maxItems = 4;
		
		public OsViewHolder4(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.module_item_name);
			if(Constant.APP_ID == 145) {
				titleView.setText(context.getString(R.string.home_fragment_os));
			} else if(Constant.APP_ID == 85) {
				titleView.setText(context.getString(R.string.home_fragment_lifeservice));
			} else {
				titleView.setText(context.getString(R.string.home_fragment_customservice));
			}
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setVisibility(View.GONE);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(context, OsServiceItemMoreActivity.class);
					context.startActivity(intent);
				}
			});
			gridView = (GridView) itemView.findViewById(R.id.x5_home_fragment_service_gridview);
			gridView.setNumColumns(2);
			services = new ArrayList<AppServiceEntity>();
			if(homeResult.getmServiceList()!=null){
				if(homeResult.getmServiceList().size()>maxItems){
					moreView.setVisibility(View.VISIBLE);
					for (int i = 0; i < maxItems; i++) {
						services.add(homeResult.getmServiceList().get(i));
					}
				}else{
					services.addAll(homeResult.getmServiceList());
					padServiceList(services, 2);
				}
			}
			int imageWidth = (int)(((float)DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 0.7f))/2);
			int imageHeight = (int)(imageWidth * 132.0f / 320.0f);
			BitmapParam bitmapParam = new BitmapParam(imageWidth, imageHeight);
			adapter = new HomeOSServiceAdapter4(context, services, bitmapParam);
			gridView.setAdapter(adapter);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long l) {
					AppServiceEntity service = services.get(pos);
					if (service != null) {
						if (!StringUtils.isBlank(service.getUrl())) {
							MappingUtils.openUrl(context, service.getUrl(), service.getTitle());
						} else {
							MappingUtils.openMapping(context, service.getMapping());
						}
					}
				}
			});
		}
		
	}
	
	/**
	 * Service grid for template 1 and unknown templates. It shows up to four services in square
	 * cells, padded to a multiple of four. setNumColumns is not called here.
	 */
	class OsServiceViewHolder1 extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private View moreView;
		private GridView gridView;
		private List<AppServiceEntity> services;
		private HomeOSServiceAdapter1 adapter;
		private int maxItems = 4;
		
		public OsServiceViewHolder1(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.module_item_name);
			if(Constant.APP_ID == 145) {
				titleView.setText(context.getString(R.string.home_fragment_os));
			} else if(Constant.APP_ID == 85) {
				titleView.setText(context.getString(R.string.home_fragment_lifeservice));
			} else {
				titleView.setText(context.getString(R.string.home_fragment_customservice));
			}
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setVisibility(View.GONE);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(context, OsServiceItemMoreActivity.class);
					context.startActivity(intent);
				}
			});
			gridView = (GridView) itemView.findViewById(R.id.x5_home_fragment_service_gridview);
			services = new ArrayList<AppServiceEntity>();
			if(homeResult.getmServiceList()!=null){
				if(homeResult.getmServiceList().size()>maxItems){
					moreView.setVisibility(View.VISIBLE);
					for (int i = 0; i < maxItems; i++) {
						services.add(homeResult.getmServiceList().get(i));
					}
				}else{
					services.addAll(homeResult.getmServiceList());
					// With up to four services, all are copied and blanks are added to fill the
					// row of four.
					padServiceList(services, 4);
				}
			}
			// Square cells, four per row. The side is the value of DensityUtils.getScreenWidth(context) minus
			// DensityUtils.dip2px(context, 2.1f), divided by 4.
			int wid=(int) (((float)DensityUtils.getScreenWidth(context)-DensityUtils.dip2px(context,2.1f))/4);
			BitmapParam bitmapParam = new BitmapParam(wid, wid);
			adapter = new HomeOSServiceAdapter1(context, services, bitmapParam);
			gridView.setAdapter(adapter);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long l) {
					AppServiceEntity service = services.get(pos);
					if (service != null) {
						if (!StringUtils.isBlank(service.getUrl())) {
							MappingUtils.openUrl(context, service.getUrl(), service.getTitle());
						} else {
							MappingUtils.openMapping(context, service.getMapping());
							padServiceList(services, 4);
						}
					}
				}
			});
		}
		
	}
	/**
	 * Like OsServiceViewHolder1, but shows up to twelve services before the more link appears,
	 * again padded to a multiple of four.
	 */
	class OsServiceViewHolder3 extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private View moreView;
		private GridView gridView;
		private List<AppServiceEntity> services;
		private HomeOSServiceAdapter1 adapter;
		private int maxItems = 12;
		
		public OsServiceViewHolder3(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.module_item_name);
			if(Constant.APP_ID == 145) {
				titleView.setText(context.getString(R.string.home_fragment_os));
			} else if(Constant.APP_ID == 85) {
				titleView.setText(context.getString(R.string.home_fragment_lifeservice));
			} else {
				titleView.setText(context.getString(R.string.home_fragment_customservice));
			}
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setVisibility(View.GONE);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(context, OsServiceItemMoreActivity.class);
					context.startActivity(intent);
				}
			});
			gridView = (GridView) itemView.findViewById(R.id.x5_home_fragment_service_gridview);
			services = new ArrayList<AppServiceEntity>();
			if(homeResult.getmServiceList()!=null){
				if(homeResult.getmServiceList().size()>maxItems){
					moreView.setVisibility(View.VISIBLE);
					for (int i = 0; i < maxItems; i++) {
						services.add(homeResult.getmServiceList().get(i));
					}
				}else{
					services.addAll(homeResult.getmServiceList());
					padServiceList(services, 4);
				}
			}
			int wid=(int) (((float)DensityUtils.getScreenWidth(context)-DensityUtils.dip2px(context,2.1f))/4);
			BitmapParam bitmapParam = new BitmapParam(wid, wid);
			adapter = new HomeOSServiceAdapter1(context, services, bitmapParam);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int pos, long l) {
					AppServiceEntity service = services.get(pos);
					if (service != null) {
						if (!StringUtils.isBlank(service.getUrl())) {
							MappingUtils.openUrl(context, service.getUrl(), service.getTitle());
						} else {
							MappingUtils.openMapping(context, service.getMapping());
						}
					}
				}
			});
		}
		
	}

	/**
	 * Horizontal strip of job cards for template 3; the more header opens the job list.
	 */
	class RecuritViewHolder3 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private List<RecruitBean> jobs;
		private HorizontalListView jobList;
		private HomeRecruitHListAdapter jobAdapter;
		
		public RecuritViewHolder3(Context context, View itemView) {
			super(itemView);
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RecruitListActivity.launcher(IndexNewHomeAdapter.this.context);
				}
			});
			// Takes homeResult's job list reference as it is when the holder is built.
			jobs = homeResult.getmJobList();
			jobList = (HorizontalListView) itemView.findViewById(R.id.home_item_recruit_hlist);
			// The card image is 150/390 of widthPixels at a 150:90 ratio, so 1080 pixels give 415
			// by 249. The list height adds DensityUtils.dip2px(context, 90.0f) to the image height.
			int imageWidth = (int) (DensityUtils.getDisplayMetrics(IndexNewHomeAdapter.this.context).widthPixels * 150.0f / 390.0f);
			int imageHeight = (int) (imageWidth * 90.0f / 150.0f);
			jobList.getLayoutParams().height = DensityUtils.dip2px(IndexNewHomeAdapter.this.context, 90.0f) + imageHeight;
			BitmapParam bitmapParam = new BitmapParam(imageWidth, imageHeight);
			jobAdapter = new HomeRecruitHListAdapter(IndexNewHomeAdapter.this.context, jobs, bitmapParam);
			jobList.setAdapter(jobAdapter);
			jobList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					// Gets the tapped item from the adapter and opens the job detail screen with
					// its id.
					RecruitBean item = (RecruitBean) jobAdapter.getItem(itemPostion);
					RecruitdetailActivity.launcher(IndexNewHomeAdapter.this.context, item.getId());
				}
			});
		}
	}
	
	/**
	 * Vertical job list for template 2, drawn by a nested RecyclerView with a linear layout
	 * manager. No item click handling is set here.
	 */
	class RecuritViewHolder2 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private List<RecruitBean> jobs;
		private MyRecyclerView jobList;
		private RecruitListAdapter jobAdapter;
		
		public RecuritViewHolder2(Context context, View itemView) {
			super(itemView);
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RecruitListActivity.launcher(context);
				}
			});
			jobs = homeResult.getmJobList();
			jobList = (MyRecyclerView) itemView.findViewById(R.id.home_item_recruit_recycler_view);
			jobAdapter = new RecruitListAdapter(IndexNewHomeAdapter.this.context, jobs);
			// setHasFixedSize tells RecyclerView that its own size does not depend on the
			// adapter's contents, so content changes do not relayout the list itself.
			jobList.setHasFixedSize(true);
			jobList.setLayoutManager(new LinearLayoutManager(IndexNewHomeAdapter.this.context));
			// Adds a 1dip divider in the home_recruit_divider color between items.
			jobList.addItemDecoration(new RecycleViewDivider(IndexNewHomeAdapter.this.context, 0,
					DensityUtils.dip2px(IndexNewHomeAdapter.this.context, 1.0f),
					IndexNewHomeAdapter.this.context.getResources().getColor(R.color.home_recruit_divider)));
			jobList.setAdapter(jobAdapter);
		}
	}
	
	/**
	 * Job grid for template 1 and unknown templates; taps open the job detail screen with the
	 * item's id.
	 */
	class RecuritViewHolder1 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private List<RecruitBean> jobs;
		private GridView jobGrid;
		private HomeRecruitGridAdapter jobAdapter;
		
		public RecuritViewHolder1(Context context, View itemView) {
			super(itemView);
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RecruitListActivity.launcher(IndexNewHomeAdapter.this.context);
				}
			});
			jobs = homeResult.getmJobList();
			jobGrid = (GridView) itemView.findViewById(R.id.home_item_recruit_gridview);
			// Square images of half the screen width minus 25dip. A 1080-pixel screen with dip2px
			// returning 75 gives (1080 - 75) / 2 = 502.
			int width = (DensityUtils.getDisplayMetrics(IndexNewHomeAdapter.this.context).widthPixels
					- DensityUtils.dip2px(IndexNewHomeAdapter.this.context, 25.0f)) / 2;
			BitmapParam bitmapParam = new BitmapParam(width, width);
			jobAdapter = new HomeRecruitGridAdapter(IndexNewHomeAdapter.this.context, jobs, bitmapParam);
			jobGrid.setAdapter(jobAdapter);
			jobGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					RecruitBean item = (RecruitBean) jobAdapter.getItem(itemPostion);
					RecruitdetailActivity.launcher(IndexNewHomeAdapter.this.context, item.getId());
				}
			});
		}
	}

	/**
	 * Full-width coupon banner; onBindViewHolder loads its image.
	 */
	class CouponViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView couponImage;
	
		public CouponViewHolder(Context context, View itemView) {
			super(itemView);
			couponImage = (ImageView)itemView.findViewById(R.id.coupon_image_view);
			couponImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, CouponGetActivity.class);
					// setFlags replaces any existing flags with CLEAR_TOP, then addFlags adds
					// NEW_TASK, so both flags end up set.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			int screenWidth = DensityUtils.getDisplayMetrics(context).widthPixels;
			
			couponImage.getLayoutParams().width = screenWidth;
			// Height is 180/640 of the width: 1080 gives 303.75, truncated to 303.
			couponImage.getLayoutParams().height = (int)(screenWidth * 180.0f / 640.0f);
		}
		
	}
	
	/**
	 * Red-packet banner with the same 640:180 proportions as the coupon row.
	 */
	class RedPacketViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView redPacketImage;
		
		public RedPacketViewHolder(Context context, View itemView) {
			super(itemView);
			redPacketImage = (ImageView)itemView.findViewById(R.id.red_packet_image_view);
			redPacketImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Taps need a logged-in user. Without one, checkLogin opens the login screen
					// instead and the red-packet screen is not started.
					if(checkLogin(IndexNewHomeAdapter.this.context)){
						Intent intent=new Intent();
						intent.setClass(IndexNewHomeAdapter.this.context, RedPacketMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						IndexNewHomeAdapter.this.context.startActivity(intent);
					}
				}
			});
			int screenWidth=DensityUtils.getDisplayMetrics(context).widthPixels;
			
			redPacketImage.getLayoutParams().width = screenWidth;
			redPacketImage.getLayoutParams().height = (int)(screenWidth * 180.0f / 640.0f);
		}
		
	}
	
	/**
	 * Points-product grid. Template 2 has two columns and any other number three, and the template
	 * number is passed on to the adapter.
	 */
	class JFByViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private View moreView;
		private GridView gridView;
		private List<FindProdListBean> products;
		private HomeGroupJfProductAdapter adapter;
		
		public JFByViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.module_item_name);
			// Fills the title string resource with Constant.TypeLable.jifenName.
			titleView.setText(ResourceFormat.format(context, R.string.jifen_shop, new Object[]{Constant.TypeLable.jifenName}));
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, IntegralShoppingMallActivity.class);
					// Passes an int array holding 0 under "intent.parentId".
					int[] ints={0};
					intent.putExtra("intent.parentId", ints);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			gridView = (GridView) itemView.findViewById(R.id.home_item_gridview);
			products = homeResult.getmScoreProductList();
			if(entity.getTemplate() == 2) {
				gridView.setNumColumns(2);
			} else {
				gridView.setNumColumns(3);
			}
			adapter = new HomeGroupJfProductAdapter(context, products, entity.getTemplate());
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					// Opens ProductDetailsActivity with the tapped product's id.
					FindProdListBean prod = (FindProdListBean) adapter.getItem(itemPostion);
					ProductDetailsActivity.laucnher(context, prod.id);
				}
			});
		}
	}
	
	/**
	 * Paged group-buy variant: a HackyViewPager with a CirclePageIndicator showing the group-buy
	 * products.
	 */
	class GroupByViewHolder3 extends RecyclerView.ViewHolder {
		private CirclePageIndicator pageIndicator;
		private HackyViewPager pager;
		private View moreView;
		private List<FindProdListBean> products;
		private HomeGroupPurchaseAdapter3 adapter;
		public GroupByViewHolder3(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);

			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IntentUtils.startActivityWithFlags(context,
							GroupBuyingActivity.class, 0);
				}
			});
			
			pageIndicator=(CirclePageIndicator)itemView.findViewById(R.id.indicator);
			pager=(HackyViewPager)itemView.findViewById(R.id.img_viewpage);
			
			// Copies the list into a new ArrayList when there is one. With no list, products stays
			// null and that null is passed to the pager adapter.
			if(homeResult.getmGroupProductList()!=null){
				products=new ArrayList<FindProdListBean>(homeResult.getmGroupProductList());
			}
			adapter = new HomeGroupPurchaseAdapter3(context, products);
			pager.setAdapter(adapter);
			pager.setCurrentItem(0);
			// Binds the indicator to the pager once the pager has an adapter and page 0 selected.
			// The page listener given to the indicator does nothing.
			pageIndicator.setViewPager(pager);
			pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int pos) {
				}
				
				@Override
				public void onPageScrolled(int index, float flo, int len) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}
	/**
	 * Group-buy module for templates 1, 2 and unknown ones. Template 2 shows a list view and the
	 * others a grid, with the unused view hidden.
	 */
	class GroupByViewHolder extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ListView listView;
		private GridView gridView;
		private List<FindProdListBean> products;
		private HomeGroupPurchaseAdapter adapter;
		
		public GroupByViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IntentUtils.startActivityWithFlags(context,
							GroupBuyingActivity.class, 0);
				}
			});
			
			gridView = (GridView) itemView.findViewById(R.id.home_item_gridview_1);
			listView = (ListView) itemView.findViewById(R.id.home_item_list_view);
			
			// Uses homeResult's list reference directly.
			products = homeResult.getmGroupProductList();
			adapter = new HomeGroupPurchaseAdapter(context, products, entity.getTemplate());
			if(entity.getTemplate() == 2) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int itemPostion, long l) {
						FindProdListBean item = (FindProdListBean)adapter.getItem(itemPostion);
						ProductDetailsActivity.laucnher(IndexNewHomeAdapter.this.context, item.id);
					}
				});
			} else {
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int itemPostion, long l) {
						FindProdListBean item = (FindProdListBean)adapter.getItem(itemPostion);
						ProductDetailsActivity.laucnher(IndexNewHomeAdapter.this.context, item.id);
					}
				});
			}
			
			adapter = new HomeGroupPurchaseAdapter(context, products, 1);
			gridView.setAdapter(adapter);
		}
	}
	
	/**
	 * Three recommended-shop logos; the more header opens RecommendShopListActivity.
	 */
	class ShopRecommendViewHolder1 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ImageView shop1;
		private ImageView shop2;
		private ImageView shop3;
		
		/**
		 * One listener per holder serves all the logos; it reads the shop from each view's keyed
		 * tag.
		 */
		private ShopRecommendItemClickListen clickListener = new ShopRecommendItemClickListen();
		
		public ShopRecommendViewHolder1(Context context, View itemView) {
			super(itemView);
			initViews(itemView);
		}
		
		private void initViews(View itemView) {
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(IndexNewHomeAdapter.this.context, RecommendShopListActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			shop1 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view1);
			shop2 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view2);
			shop3 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view3);
			
			shop1.setOnClickListener(clickListener);
			shop2.setOnClickListener(clickListener);
			shop3.setOnClickListener(clickListener);
		}
		
		/**
		 * Fills logos in order for at most three shops. With fewer shops, the remaining views keep
		 * any earlier tag and image. A null list changes nothing.
		 */
		public void bindShops(List<AppRecommendedShopEntity> shops) {
			if(shops != null) {
				
				for(int i = 0; i < shops.size() && i < 3; i++) {
					AppRecommendedShopEntity shop = shops.get(i);
					switch (i) {
					case 0:
						// ShopRecommendItemClickListen reads the shop back from this tag key,
						// home_fragment_image_tag.
						shop1.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop1, shop.getLogoImage());
						break;
					case 1:
						shop2.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop2, shop.getLogoImage());
						break;
					case 2:
						shop3.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop3, shop.getLogoImage());
						break;
	
					default:
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Five-logo layout: one image at half height and four at quarter height of a base width.
	 */
	class ShopRecommendViewHolder2 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ImageView shop1;
		private ImageView shop2;
		private ImageView shop3;
		private ImageView shop4;
		private ImageView shop5;
		
		private ShopRecommendItemClickListen clickListener = new ShopRecommendItemClickListen();
		
		private int shopSize;
		private int halfHeight;
		private int quarterHeight;
		
		public ShopRecommendViewHolder2(Context context, View itemView) {
			super(itemView);
			// The base is the screen width minus 28dip: 1080 with dip2px returning 84 gives 996,
			// so the heights are 498 and 249. The sizes are computed before initViews because it
			// applies them.
			shopSize = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 28);
			halfHeight = (int) (shopSize/2.0);
			quarterHeight = (int) (shopSize/4.0);
			initViews(itemView);
		}
		
		private void initViews(View itemView) {
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(IndexNewHomeAdapter.this.context, RecommendShopListActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			shop1 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view1);
			shop1.getLayoutParams().height = halfHeight;
			shop2 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view2);
			shop2.getLayoutParams().height = quarterHeight;
			shop3 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view3);
			shop3.getLayoutParams().height = quarterHeight;
			shop4 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view4);
			shop4.getLayoutParams().height = quarterHeight;
			shop5 = (ImageView) itemView.findViewById(R.id.x5_no_use_shop_recommend_image_view5);
			shop5.getLayoutParams().height = quarterHeight;
			
			shop1.setOnClickListener(clickListener);
			shop2.setOnClickListener(clickListener);
			shop3.setOnClickListener(clickListener);
			shop4.setOnClickListener(clickListener);
			shop5.setOnClickListener(clickListener);
		}
		
		public void bindShops(List<AppRecommendedShopEntity> shops) {
			if(shops != null) {
				
				// Same order and tag rules as the three-logo version, for up to five shops.
				for(int i = 0; i < shops.size() && i < 5; i++) {
					AppRecommendedShopEntity shop = shops.get(i);
					switch (i) {
					case 0:
						shop1.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop1, shop.getLogoImage());
						break;
					case 1:
						shop2.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop2, shop.getLogoImage());
						break;
					case 2:
						shop3.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop3, shop.getLogoImage());
						break;
					case 3:
						shop4.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop4, shop.getLogoImage());
						break;
					case 4:
						shop5.setTag(R.id.home_fragment_image_tag, shop);
						bitmapManager.display(shop5, shop.getLogoImage());
						break;
	
					default:
						break;
					}
				}
			}
		}
		
	}
	
	/**
	 * Shared tap handler for shop logos. Untagged logos do nothing. type_id 0 opens the merchant
	 * screen with the shop id as text; any other type opens the takeaway shop.
	 */
	class ShopRecommendItemClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AppRecommendedShopEntity shop = (AppRecommendedShopEntity) v.getTag(R.id.home_fragment_image_tag);
			if (shop != null) {
				if (shop.getType_id() == 0) {
					// 商超
					FindMerchantMainActivity.launcher(context, shop.getShopid() + "");
				} else {
					// 外卖
					TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
					bean.id = shop.getShopid();
					// Integer.parseInt throws NumberFormatException when the product count is null
					// or not a plain integer.
					bean.prod_count = Integer.parseInt(shop.getProduct_count());
					IntentUtils.startTakeAwayShop(IndexNewHomeAdapter.this.context, bean, bean.prod_count, 0);
				}
			}
		}
	}
	
	/**
	 * News list for template 2. The more header opens NewsLocalActivity with CLEAR_TOP and
	 * NEW_TASK set.
	 */
	class CityNewsViewHolder2 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ListView newsList;
		private HomeCityNewsAdapter adapter;
		public CityNewsViewHolder2(Context context, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(IndexNewHomeAdapter.this.context, NewsLocalActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			newsList = (ListView) itemView.findViewById(R.id.home_item_news_list_view);
			// Item taps read from this list, which is captured when the holder is built.
			final List<NewsBean> newsBeans = homeResult.getmNewsList();
			adapter = new HomeCityNewsAdapter(context, newsBeans);
			newsList.setAdapter(adapter);
			newsList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					NewsBean item = newsBeans.get(itemPostion);
					Intent intent=new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, NewsdetailsActivity.class);
					intent.putExtra("intent.detailId", String.valueOf(item.getId()));
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
		}

		/**
		 * Replaces the adapter's data and redraws. onBindViewHolder calls it with homeResult's
		 * current news list.
		 */
		public void setNews(List<NewsBean> newsBeans) {
			adapter.setNews(newsBeans);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * One-line headline that alternates every five seconds between the latest item and the hot
	 * item. The old title slides up and the new one slides in from below. Tapping opens whichever
	 * item is showing.
	 */
	class CityNewsViewHolder1 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private View newsItemView;
		private TextView titleView;
		
		/**
		 * startTimer replaces the timer and task together; cancelTimer stops both.
		 */
		private Timer timer;
		private TimerTask timerTask;
		
		private Animation slideOut;
		private Animation slideIn;
		
		/**
		 * True while the latest item is displayed. The tap handler and the flip both read it to
		 * decide which item opens or comes next.
		 */
		private boolean showingNew = true;
		
		private Drawable newsIcon;
		private Drawable hotIcon;
		
		public CityNewsViewHolder1(Context context, View itemView) {
			super(itemView);
			
			initViews(itemView);
		}
		
		/**
		 * Calls startTimer first because it sets the initial title, so the height measured below
		 * is that of real text.
		 */
		private void startFlipAnimation() {
			startTimer();
			// Measuring with UNSPECIFIED specs gives the title's natural height before layout has
			// run.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			titleView.measure(widthSpec, heightSpec);
			// The slide distance is 1.6 times the title height, so a 50-pixel title moves 80
			// pixels. Both animations are given 500 as their last argument.
			int dis = (int) (titleView.getMeasuredHeight() * 1.6);
			slideOut = AnimationsUtils.createMoveAnimation(0, 0, 0, -dis, 500);
			slideIn = AnimationsUtils.createMoveAnimation(0, 0, dis, 0, 500);
			
			slideOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Once the old title has slid out, swaps to the other item and slides the new
					// one in. The timer that starts slideOut is scheduled only when both items
					// exist, so both getters are non-null here unless homeResult changes
					// afterwards.
					if (showingNew) {
						setNewsTitle(homeResult.getmHotNew().getTitle(), hotIcon);
						showingNew = false;
					} else {
						setNewsTitle(homeResult.getmNewsNew().getTitle(), newsIcon);
						showingNew = true;
					}
					titleView.startAnimation(slideIn);
				}
			});
		}
		
		private void initViews(View itemView) {
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(IndexNewHomeAdapter.this.context, NewsLocalActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			
			// Loads the icons once per holder. The bounds set below let setCompoundDrawables draw
			// them, since that method uses the drawables' own bounds.
			newsIcon = IndexNewHomeAdapter.this.context.getResources().getDrawable(R.drawable.module_item_title_news);
			hotIcon = IndexNewHomeAdapter.this.context.getResources().getDrawable(R.drawable.module_item_title_hot);
			
			// Both icons get the news icon's minimum size, so they take up the same space beside
			// the title.
			newsIcon.setBounds(0, 0, newsIcon.getMinimumWidth(), newsIcon.getMinimumHeight());
			hotIcon.setBounds(0, 0, newsIcon.getMinimumWidth(), newsIcon.getMinimumHeight());
			
			newsItemView = itemView.findViewById(R.id.city_news_item_view);
			titleView = (TextView) itemView.findViewById(R.id.item_news_title_text);
			
			// Opens the detail of the item currently shown, passing its id as a string under
			// "intent.detailId". If that item is missing, the tap does nothing.
			newsItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, NewsdetailsActivity.class);
					if (showingNew) {
						if(homeResult.getmNewsNew() != null) {
							
							intent.putExtra("intent.detailId", String.valueOf(homeResult.getmNewsNew().getId()));
							IndexNewHomeAdapter.this.context.startActivity(intent);
						}
					} else {
						if(homeResult.getmHotNew() != null) {
							intent.putExtra("intent.detailId", String.valueOf(homeResult.getmHotNew().getId()));
							IndexNewHomeAdapter.this.context.startActivity(intent);
						}
					}
				}
			});
			
			// With neither item, the news view is hidden and no timer starts.
			if(homeResult.getmNewsNew() == null && homeResult.getmHotNew() == null) {
				
				newsItemView.setVisibility(View.GONE);
			} else {
				
				newsItemView.setVisibility(View.VISIBLE);
				startFlipAnimation();
			}
		}
		
		/**
		 * setCompoundDrawables needs the bounds initViews already set. The padding of 10 is in
		 * pixels.
		 */
		private void setNewsTitle(String title, Drawable icon) {
			titleView.setText(title);
			titleView.setCompoundDrawables(icon, null, null, null);
			titleView.setCompoundDrawablePadding(10);
		}
		
		/**
		 * Both null checks let this run even if startTimer has never been called.
		 */
		public void cancelTimer() {
			if(timerTask != null) {
				
				timerTask.cancel();
			}
			if(timer != null) {
				
				timer.cancel();
			}
		}
		
		public void startTimer() {
			// A cancelled java.util.Timer cannot schedule again, so each call cancels the old pair
			// and builds a new Timer and TimerTask.
			cancelTimer();
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so starting the animation is posted
					// to the view's UI thread.
					titleView.post(new Runnable() {
						@Override
						public void run() {
							titleView.startAnimation(slideOut);
						}
					});
				}
			};
			
			// When the latest item exists, it is shown first, and the five-second repeating flip
			// is scheduled only if a hot item also exists. With only a hot item, that item is
			// shown and nothing flips.
			if(homeResult.getmNewsNew() != null) {
				showingNew = true;
				setNewsTitle(homeResult.getmNewsNew().getTitle(), newsIcon);
				if(homeResult.getmHotNew() != null) {
					timer.schedule(timerTask, 5000, 5000);
				}
			} else {
				if(homeResult.getmHotNew() != null) {
					
					showingNew = false;
					setNewsTitle(homeResult.getmHotNew().getTitle(), hotIcon);
				} 
			}
		}
		
	}
	/**
	 * Limited-time product grid. Template 2 has two columns; template 1 and any other number have
	 * three.
	 */
	class LimittimeViewHolder extends RecyclerView.ViewHolder {
		
		private View headerView;
		private GridView limitGrid;
		private List<FindProdListBean> productList;
		private HomeLimittimeProductAdapter limitAdapter;
		
		public LimittimeViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			headerView = itemView.findViewById(R.id.module_item_more_layout);
			headerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, LimittimeGoodsActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			limitGrid = (GridView) itemView.findViewById(R.id.home_item_gridview_limit);
			productList = homeResult.getmLimittimeProductList();
			if(entity.getTemplate() == 1) {
				limitGrid.setNumColumns(3);
			} else if(entity.getTemplate() == 2) {
				limitGrid.setNumColumns(2);
			} else {
				limitGrid.setNumColumns(3);
			}
			limitAdapter = new HomeLimittimeProductAdapter(context, productList, entity.getTemplate());
			limitGrid.setAdapter(limitAdapter);
			
			limitGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					// Opens product detail with the tapped item's id.
					FindProdListBean item = (FindProdListBean)limitAdapter.getItem(itemPostion);
					ProductDetailsActivity.laucnher(IndexNewHomeAdapter.this.context, item.id);
				}
			});
		}
	}
	
	/**
	 * One-shopping grid that starts empty; onBindViewHolder supplies the list. Template 2 has two
	 * columns and the others three.
	 */
	class OneShoppingViewHolder extends RecyclerView.ViewHolder {
		
		private View moreView;
		private GridView grid;
		private List<OneShoppingOpenBean> items;
		private HomeGroupOneShopAdapter adapter;
		
		public OneShoppingViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, OneShoppingMainActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			grid = (GridView) itemView.findViewById(R.id.home_item_gridview_group_shopping);
			if(entity.getTemplate() == 1) {
				grid.setNumColumns(3);
			} else if(entity.getTemplate() == 2) {
				grid.setNumColumns(2);
			} else {
				grid.setNumColumns(3);
			}
			items = new ArrayList<OneShoppingOpenBean>();
			adapter = new HomeGroupOneShopAdapter(context, items, entity.getTemplate());
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					
					// Passes the tapped item's id as a string under "id".
					OneShoppingOpenBean item = (OneShoppingOpenBean)adapter.getItem(itemPostion);
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, OneShoppingDetailActivity.class);
					intent.putExtra("id",
							String.valueOf(item.getId()));
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Used-goods grid, empty until onBindViewHolder sets its items. Taps open UsedDetailActivity
	 * with the item id under "intent.detailId".
	 */
	class UsedViewHolder extends RecyclerView.ViewHolder {
		
		private View moreView;
		private GridView usedGrid;
		private List<UsedListItemBean> usedItems;
		private HomeUsedAdapter adapter;
		public UsedViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, UsedMainActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			usedGrid = (GridView) itemView.findViewById(R.id.home_item_gridview_used);
			BitmapParam b = null;
			// Template 2 uses two columns of square images sized (widthPixels -
			// DensityUtils.dip2px(context, 25)) / 2. Template 1 and any other value use three columns
			// sized (widthPixels - DensityUtils.dip2px(context, 30)) / 3.
			if(entity.getTemplate() == 1) {
				usedGrid.setNumColumns(3);
				int width = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 30)) / 3;
				b = new BitmapParam(width, width);
			} else if(entity.getTemplate() == 2) {
				usedGrid.setNumColumns(2);
				int width = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 25)) / 2;
				b = new BitmapParam(width, width);
			} else {
				usedGrid.setNumColumns(3);
				int width = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 30)) / 3;
				b = new BitmapParam(width, width);
			}
			usedItems = new ArrayList<UsedListItemBean>();
			adapter = new HomeUsedAdapter(context, usedItems, entity.getTemplate(), b);
			usedGrid.setAdapter(adapter);
			
			usedGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					UsedListItemBean item = (UsedListItemBean)adapter.getItem(itemPostion);
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, UsedDetailActivity.class);
					intent.putExtra("intent.detailId", String.valueOf(item.getId()));
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * House grid for template 1 and unknown templates; taps open HouseDetailActivity with the id
	 * as text.
	 */
	class HouseViewHolder1 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private GridView houseGrid;
		private List<HouseListItemBean> houses;
		private HomeHouseAdapter adapter;
		
		public HouseViewHolder1(Context context, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, HouseListActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			houseGrid = (GridView) itemView.findViewById(R.id.home_item_gridview_house1);
			houses = homeResult.getmHouseList();
			// Square images of half the screen width minus 25dip: 502 pixels on a 1080-pixel
			// screen when dip2px returns 75.
			int width = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dip2px(context, 25)) / 2;
			BitmapParam b = new BitmapParam(width, width);
			adapter = new HomeHouseAdapter(context, houses, b);
			houseGrid.setAdapter(adapter);
			
			houseGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					
					HouseListItemBean item = (HouseListItemBean)adapter.getItem(itemPostion);
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, HouseDetailActivity.class);
					intent.putExtra("intent.detailId", String.valueOf(item.getId()));
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * House list for template 2; taps open the same detail screen as the grid.
	 */
	class HouseViewHolder2 extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ListView houseList;
		private List<HouseListItemBean> houses;
		private HouseIndexItemAdapter adapter;
		public HouseViewHolder2(Context context, View itemView) {
			super(itemView);
			
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, HouseListActivity.class);
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
			houseList = (ListView) itemView.findViewById(R.id.home_item_list_house2);
			houses = homeResult.getmHouseList();
			// HouseIndexItemAdapter is given the ListView itself along with the houses. Its
			// getItem returns HouseListItemBean directly, so the tap handler needs no cast.
			adapter = new HouseIndexItemAdapter(houseList, houses);
			houseList.setAdapter(adapter);
			houseList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int itemPostion, long l) {
					
					HouseListItemBean item = adapter.getItem(itemPostion);
					Intent intent = new Intent();
					intent.setClass(IndexNewHomeAdapter.this.context, HouseDetailActivity.class);
					intent.putExtra("intent.detailId", String.valueOf(item.getId()));
					IndexNewHomeAdapter.this.context.startActivity(intent);
				}
			});
		}
	}
	

	
	/**
	 * Forum preview module. Template 2 uses the top-post adapter; template 1 and any other number
	 * use the regular post adapter. Only one of the two adapter fields is ever set, and
	 * onBindViewHolder checks which.
	 */
	class BBSViewHolder extends RecyclerView.ViewHolder {
		
		private View moreView;
		private ListView listView;
		private HomeForumPostAdapter postAdapter;
		private HomeForumTopPostAdapter topPostAdapter;
		
		public BBSViewHolder(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			// Sets RecyclerView.LayoutParams so the row fills the width, since inflating with a
			// null parent dropped the layout's own parameters.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			moreView = itemView.findViewById(R.id.module_item_more_layout);
			moreView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					// The more header sends a broadcast with this action instead of starting an
					// activity; whatever receives it handles the jump.
					intent.setAction("csl.shortcuts.forum.jump.broadcast");
					context.sendBroadcast(intent);
				}
			});
			
			// Read once here; the chosen adapter is given this list.
			final List<ForumBBsListBean> forumBeans = homeResult.getmForumList();
			listView = (ListView) itemView.findViewById(R.id.home_item_bbs_list_view);
			// Regular post rows also show each post's type name. Taps on a post open its detail,
			// and taps on an avatar open the poster's page.
			if(entity.getTemplate() == 1) {
				int rightPadding = DensityUtils.dip2px(context, 30);
				// Thumbnail width is a third of screenWidth minus DensityUtils.dip2px(context, 30).
				int width = (BaseApplication.getInstance().screenWidth - rightPadding)/3;
				postAdapter = new HomeForumPostAdapter(context, forumBeans, width, false);
				postAdapter.setShowTypeName(true);
				listView.setAdapter(postAdapter);
				postAdapter.setPostItemClickListener(new HomeForumPostAdapter.PostItemClickListener() {
					@Override
					public void onPostClick(int itemPostion) {
						ForumBBsListBean item = (ForumBBsListBean)postAdapter.getItem(itemPostion);
						ForumDetailActivity.launcher(context, item.id + "", item.type_id);
					}
				});
				postAdapter.setHeadClickListener(new ForumHeadClickListener() {
					@Override
					public void onHeadClick(int position) {
						final ForumBBsListBean item = (ForumBBsListBean)postAdapter.getItem(position);
						Intent intent = new Intent(context, ForumSelfActivity.class);
						intent .putExtra("use_id",item.userid);
						intent.putExtra("use_name",item.nickname);
						context.startActivity(intent);
					}
				});
			} else if(entity.getTemplate() == 2) {
				topPostAdapter = new HomeForumTopPostAdapter(context, forumBeans);
				topPostAdapter.setOnItemListener(new HomeForumTopPostAdapter.OnItemListener() {
					
					@Override
					public void onItemClick(int position) {
						ForumBBsListBean item = (ForumBBsListBean)topPostAdapter.getItem(position);
						ForumDetailActivity.launcher(context, item.id + "", item.type_id);
					}
				});
				listView.setAdapter(topPostAdapter);
			} else {
				int rightPadding = DensityUtils.dip2px(context, 30);
				int width = (BaseApplication.getInstance().screenWidth - rightPadding)/3;
				postAdapter = new HomeForumPostAdapter(context, forumBeans, width, false);
				postAdapter.setShowTypeName(true);
				listView.setAdapter(postAdapter);
				postAdapter.setPostItemClickListener(new HomeForumPostAdapter.PostItemClickListener() {
					@Override
					public void onPostClick(int itemPostion) {
						ForumBBsListBean item = (ForumBBsListBean)postAdapter.getItem(itemPostion);
						ForumDetailActivity.launcher(context, item.id + "", item.type_id);
					}
				});
				postAdapter.setHeadClickListener(new ForumHeadClickListener() {
					@Override
					public void onHeadClick(int position) {
						final ForumBBsListBean item = (ForumBBsListBean)postAdapter.getItem(position);
						Intent intent = new Intent(context, ForumSelfActivity.class);
						intent .putExtra("use_id",item.userid);
						intent.putExtra("use_name",item.nickname);
						context.startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Shared tap handler for product cells, which carry their product in the plain view tag.
	 */
	class ProductItemClickListen implements View.OnClickListener {
		
		/**
		 * A null tag does nothing; otherwise product detail opens with the id as a string.
		 */
		private void openProduct(AppRecommendProductEntity product) {
			if(product != null) {
				ProductDetailsActivity.laucnher(context, String.valueOf(product.getId()));
			}
		}
		@Override
		public void onClick(View view) {
			openProduct((AppRecommendProductEntity) view.getTag());
		}
		
	}
	
	/**
	 * Static header shown above the product list rows.
	 */
	class ProductsViewHolder3 extends RecyclerView.ViewHolder {
		
		private View headerView;
		
		public ProductsViewHolder3(View itemView) {
			super(itemView);
			headerView = itemView.findViewById(R.id.home_product_header_layout);
			// Sets layout params on the header view found inside the item, not on the item view
			// itself.
			headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		}
		
	}
	/**
	 * Forum section header. Its more header sends the same forum jump broadcast as BBSViewHolder.
	 */
	class BBSTitleViewHolder extends RecyclerView.ViewHolder {
		
		private View headerView;
		
		public BBSTitleViewHolder(View itemView) {
			super(itemView);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			headerView = itemView.findViewById(R.id.module_item_more_layout);
			headerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction("csl.shortcuts.forum.jump.broadcast");
					context.sendBroadcast(intent);
				}
			});
		}
		
	}
	
	/**
	 * Two-column product row. bindProducts resets both cells, then fills the left and right cells
	 * from a list of one or two products.
	 */
	class ProductsViewHolder2 extends RecyclerView.ViewHolder {
		
		/**
		 * Holds the last title built; each setProductTitle call replaces it.
		 */
		private SpannableString titleText = null;
		private View leftItem;
		private View rightItem;
		private ImageView leftImage;
		private ImageView rightImage;
		private TextView leftName;
		private TextView rightName;
		private TextView leftSales;
		private TextView rightSales;
		private TextView leftPrice;
		private TextView rightPrice;
		private TextView leftDiscount;
		private TextView rightDiscount;
		private LinearLayout leftTags;
		private LinearLayout rightTags;
		
		public ProductsViewHolder2(View itemView) {
			super(itemView);
			
			leftItem = itemView.findViewById(R.id.home_fragment_products_item_view_id1);
			leftItem.setOnClickListener(productItemClickListener);
			leftImage = (ImageView) itemView.findViewById(R.id.module_product_list_image_1);
			leftTags = (LinearLayout) itemView.findViewById(R.id.module_product_tags_1);
			// Takes the image height from productImageParam, which initConfig builds before any
			// holder exists.
			if(productImageParam != null) {
				leftImage.getLayoutParams().height = productImageParam.getHeight();
			}
			leftName = (TextView) itemView.findViewById(R.id.module_product_name_2);
			leftSales = (TextView) itemView.findViewById(R.id.module_product_sales_1);
			leftPrice = (TextView) itemView.findViewById(R.id.module_product_list_price_1);
			leftDiscount = (TextView) itemView.findViewById(R.id.module_product_discount_1);
			
			rightItem = itemView.findViewById(R.id.home_fragment_products_item_view_id2);
			rightItem.setOnClickListener(productItemClickListener);
			rightImage = (ImageView) itemView.findViewById(R.id.module_product_list_image_2);
			rightTags = (LinearLayout) itemView.findViewById(R.id.module_product_tags_2);
			if(productImageParam != null) {
				rightImage.getLayoutParams().height = productImageParam.getHeight();
			}
			rightName = (TextView) itemView.findViewById(R.id.module_product_name_1);
			rightSales = (TextView) itemView.findViewById(R.id.module_product_sales_2);
			rightPrice = (TextView) itemView.findViewById(R.id.module_product_list_price_2);
			rightDiscount = (TextView) itemView.findViewById(R.id.module_product_discount_2);
		}
		
		/**
		 * Fills the left cell. A null product leaves it hidden, as bindProducts set it.
		 */
		private void bindLeft(AppRecommendProductEntity product) {
			if(product != null) {
				leftItem.setTag(product);
				leftItem.setVisibility(View.VISIBLE);
				bitmapManager.display(leftImage, product.getMiddle_image());
				setProductTitle(product, product.getName(), leftName);
				// The sales text fills the store_details_products_tips9 format with the sale count
				// as a string.
				String saleStr = String.format(context.getResources().getString(R.string.store_details_products_tips9), "" + product.getSale_count());
				leftSales.setText(saleStr);
				leftDiscount.setVisibility(View.GONE);
				// Points products show formatted points and others show the discount price. A
				// time-limited product then overwrites either one with its time price, so a points
				// product with time_buy 1 ends up showing the time price.
				if (product.getJfbuy_type()==1) {//积分购买
					leftPrice.setText(PriceUtil.formatPoints(context, product.getJfcount()+""));
				} else {
					leftPrice.setText(PriceUtil.formatPrice(context, product.getDiscount_price()));
				}
				
				if(product.getTime_buy()==1){
					leftPrice.setText(PriceUtil.formatPrice(context, product.getTime_price()+""));
				}
				// A null tag list hides the tag row with INVISIBLE, which keeps its space.
				// Otherwise old chips are removed before new ones are added, because holders are
				// reused.
				if(product.getTag() != null) {
					// 标签列表
					leftTags.removeAllViews();
					leftTags.setVisibility(View.VISIBLE);
					for(int i = 0; i < product.getTag().size(); i++) {
						TextView view = new TextView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
						// Every chip except the last gets a right margin of 5 pixels.
						if(i != product.getTag().size() - 1) {
							lp.rightMargin = 5;
						}
						view.setText(product.getTag().get(i).getN());
						view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						view.setBackgroundResource(R.drawable.shape_gradient_tag);
						if(!StringUtils.isBlank(product.getTag().get(i).getB())) {
							// mutate() gives this chip its own copy of the background's state, so
							// changing its color leaves other views using the same drawable
							// resource untouched.
							GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
							// Colors arrive as hex without the leading hash. Color.parseColor
							// throws IllegalArgumentException when the result is not a valid
							// color.
							gradientDrawable.setColor(Color.parseColor("#" + product.getTag().get(i).getB()));
						}
						// Text is white unless the tag gives its own color, and chip text is 9dip.
						view.setTextColor(context.getResources().getColor(android.R.color.white));
						if(!StringUtils.isBlank(product.getTag().get(i).getC())) {
							view.setTextColor(Color.parseColor("#" + product.getTag().get(i).getC()));
						}
						view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						view.setLayoutParams(lp);
						leftTags.addView(view);
					}
				} else {
					leftTags.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		/**
		 * Builds the title as the name followed, for each active flag, by a space and a
		 * placeholder, in the fixed order group, recommend, fast, limit, new. It then lays the
		 * shared icon spans over the placeholders. Example: "Tea" with group_buy and time_buy set
		 * gives "Tea [groupbuy] [limitbuy]", with icons over 4-14 and 15-25.
		 */
		private void setProductTitle(AppRecommendProductEntity item, String rempleteTitle, TextView titleView) {
			tagBuilder.setLength(0);
			tagBuilder.append(rempleteTitle);
			if(item.getGroup_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(groupBuyTag);
			}
			if(item.getRecommended() == 1) {
				// 推荐
				tagBuilder.append(" ");
				tagBuilder.append(recommendTag);
			}
			if(item.getPanic_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(fastBuyTag);
			}
			if(item.getTime_buy() == 1) {
				// 限时抢购
				tagBuilder.append(" ");
				tagBuilder.append(limitBuyTag);
			}
			if(item.getNew_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(newBuyTag);
			}
			
			titleText = new SpannableString(tagBuilder);
			// Each flag adds its placeholder at most once, so one indexOf per tag finds it. A
			// negative result means that flag was off.
			int pos = tagBuilder.indexOf(groupBuyTag);
			int len = groupBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(groupBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(recommendTag);
			len = recommendTag.length();
			if(pos >= 0) {
				titleText.setSpan(recommendSpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(fastBuyTag);
			len = fastBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(fastBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(limitBuyTag);
			len = limitBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(limitBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(newBuyTag);
			len = newBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(newBuySpan, pos, pos + len, 1);
			}
			// The title view shows the spanned text, with the placeholders' characters drawn as
			// icons.
			titleView.setText(titleText);
		}
		
		/**
		 * Right-cell twin of bindLeft, with the same price precedence and tag-chip rules.
		 */
		private void bindRight(AppRecommendProductEntity product) {
			if(product != null) {
				rightItem.setTag(product);
				rightItem.setVisibility(View.VISIBLE);
				bitmapManager.display(rightImage, product.getMiddle_image());
				setProductTitle(product, product.getName(), rightName);
				String saleStr = String.format(context.getResources().getString(R.string.store_details_products_tips9), "" + product.getSale_count());
				rightSales.setText(saleStr);
				rightDiscount.setVisibility(View.GONE);
				
				if (product.getJfbuy_type()==1) {//积分购买
					rightPrice.setText(PriceUtil.formatPoints(context, product.getJfcount()+""));
				} else {
					rightPrice.setText(PriceUtil.formatPrice(context, product.getDiscount_price()));
				}
				if(product.getTime_buy()==1){
					rightPrice.setText(PriceUtil.formatPrice(context, product.getTime_price()+""));
				}	
				if(product.getTag() != null) {
					// 标签列表
					rightTags.removeAllViews();
					rightTags.setVisibility(View.VISIBLE);
					for(int i = 0; i < product.getTag().size(); i++) {
						TextView view = new TextView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
						if(i != product.getTag().size() - 1) {
							lp.rightMargin = 5;
						}
						view.setText(product.getTag().get(i).getN());
						view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						view.setBackgroundResource(R.drawable.shape_gradient_tag);
						if(!StringUtils.isBlank(product.getTag().get(i).getB())) {
							GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
							gradientDrawable.setColor(Color.parseColor("#" + product.getTag().get(i).getB()));
						}
						view.setTextColor(context.getResources().getColor(android.R.color.white));
						if(!StringUtils.isBlank(product.getTag().get(i).getC())) {
							view.setTextColor(Color.parseColor("#" + product.getTag().get(i).getC()));
						}
						view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						view.setLayoutParams(lp);
						rightTags.addView(view);
					}
				} else {
					rightTags.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		/**
		 * Shows the default image and hides both cells before binding, so a row with one product
		 * leaves the right cell hidden. Lists of exactly one or two products fill cells; null,
		 * empty or longer lists leave both cells hidden.
		 */
		public void bindProducts(List<AppRecommendProductEntity> products) {
			
			leftImage.setImageResource(R.drawable.default_image_bg);
			rightImage.setImageResource(R.drawable.default_image_bg);
			leftItem.setVisibility(View.INVISIBLE);
			rightItem.setVisibility(View.INVISIBLE);
			
			if(products != null) {
				if(products.size() == 2) {
					bindLeft(products.get(0));
					bindRight(products.get(1));
				} else if(products.size() == 1) {
					bindLeft(products.get(0));
				}
			}
		}

	}
	
	/**
	 * Single-product row for template 2, with image, name, shop name, price, sales and tag chips.
	 */
	class ProductsViewHolder1 extends RecyclerView.ViewHolder {
		
		private SpannableString titleText = null;
		LinearLayout itemLayout;
		ImageView image;
		TextView name;
		TextView price;
		TextView oldPrice;
		TextView sales;
		TextView discount;
		TextView shopName;
		LinearLayout tags;
		
		public ProductsViewHolder1(View itemView) {
			super(itemView);
			
			itemLayout = (LinearLayout) itemView.findViewById(R.id.home_fragment_products_item_view_id);
			image = (ImageView) itemView.findViewById(R.id.module_product_image);
			name = (TextView) itemView.findViewById(R.id.module_product_name);
			shopName = (TextView) itemView.findViewById(R.id.module_product_shop_name);
			price = (TextView) itemView.findViewById(R.id.module_product_price);
			oldPrice = (TextView) itemView.findViewById(R.id.module_product_old_price);
			sales = (TextView) itemView.findViewById(R.id.module_product_sales);
			discount = (TextView) itemView.findViewById(R.id.module_product_discount);
			tags = (LinearLayout) itemView.findViewById(R.id.module_product_tags);
			// setFlags replaces the paint's whole flag set with strike-through only, which is why
			// anti-aliasing is switched back on right after.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oldPrice.getPaint().setAntiAlias(true);
			// The whole row is the tapped view and carries the tag that the shared product
			// listener reads.
			itemLayout.setOnClickListener(productItemClickListener);
		}
		
		/**
		 * Same placeholder and span steps as in the two-column row, writing to the shared
		 * tagBuilder and reusing the shared span fields.
		 */
		private void setProductTitle(AppRecommendProductEntity item, String rempleteTitle, TextView titleView) {
			tagBuilder.setLength(0);
			tagBuilder.append(rempleteTitle);
			if(item.getGroup_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(groupBuyTag);
			}
			if(item.getRecommended() == 1) {
				// 推荐
				tagBuilder.append(" ");
				tagBuilder.append(recommendTag);
			}
			if(item.getPanic_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(fastBuyTag);
			}
			if(item.getTime_buy() == 1) {
				// 限时抢购
				tagBuilder.append(" ");
				tagBuilder.append(limitBuyTag);
			}
			if(item.getNew_buy() == 1) {
				tagBuilder.append(" ");
				tagBuilder.append(newBuyTag);
			}
			
			titleText = new SpannableString(tagBuilder);
			int pos = tagBuilder.indexOf(groupBuyTag);
			int len = groupBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(groupBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(recommendTag);
			len = recommendTag.length();
			if(pos >= 0) {
				titleText.setSpan(recommendSpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(fastBuyTag);
			len = fastBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(fastBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(limitBuyTag);
			len = limitBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(limitBuySpan, pos, pos + len, 1);
			}
			pos = tagBuilder.indexOf(newBuyTag);
			len = newBuyTag.length();
			if(pos >= 0) {
				titleText.setSpan(newBuySpan, pos, pos + len, 1);
			}
			
			titleView.setText(titleText);
		}

		
		/**
		 * Unlike the two-column row, this uses the product's full image and also shows the shop
		 * name. A null product only resets the image to the default.
		 */
		public void bindProduct(AppRecommendProductEntity product) {
			image.setImageResource(R.drawable.default_image_bg);
			
			if(product != null) {
				itemLayout.setTag(product);
				bitmapManager.display(image, product.getImage());
				setProductTitle(product, product.getName(), name);
				String saleStr = String.format(context.getResources().getString(R.string.store_details_products_tips9), "" + product.getSale_count());
				sales.setText(saleStr);
				String oldPriceStr = ResourceFormat.format(context, new Object[]{MathExtendUtil.formatNumber(NumberDisplyFormat.formatPrice(product.getPrice()))});
				oldPrice.setText(oldPriceStr);
				oldPrice.setVisibility(View.GONE);
				// Same precedence as the two-column row: the time price wins over the points or
				// discount price.
				if (product.getJfbuy_type() == 1) {
					price.setText(PriceUtil.formatPoints(context, product.getJfcount()+""));
				} else {
					price.setText(PriceUtil.formatPrice(context, product.getDiscount_price()));
				}
				if(product.getTime_buy() == 1){
					price.setText(PriceUtil.formatPrice(context, product.getTime_price()+""));
				}
				shopName.setText(product.getShopname());
				
				if(product.getTag() != null) {
					// 标签列表
					tags.removeAllViews();
					tags.setVisibility(View.VISIBLE);
					for(int i = 0; i < product.getTag().size(); i++) {
						TextView view = new TextView(context);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
						if(i != product.getTag().size() - 1) {
							lp.rightMargin = 5;
						}
						view.setText(product.getTag().get(i).getN());
						view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						view.setBackgroundResource(R.drawable.shape_gradient_tag);
						if(!StringUtils.isBlank(product.getTag().get(i).getB())) {
							GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
							gradientDrawable.setColor(Color.parseColor("#" + product.getTag().get(i).getB()));
						}
						view.setTextColor(context.getResources().getColor(android.R.color.white));
						if(!StringUtils.isBlank(product.getTag().get(i).getC())) {
							view.setTextColor(Color.parseColor("#" + product.getTag().get(i).getC()));
						}
						view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						view.setLayoutParams(lp);
						tags.addView(view);
					}
				} else {
					tags.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
	
	/**
	 * Panic-buy template 3: a countdown clock above one large and four small product images, all
	 * of which open the panic-buy list.
	 */
	class PanicBuyViewHolder3 extends RecyclerView.ViewHolder {
		
		private View container;
		private TextView hourText;
		private TextView minuteText;
		private TextView secondText;
		
		/**
		 * Seconds left. It is decremented on the Timer thread and read when posting the display
		 * text.
		 */
		private int remainingSeconds;
		private Timer countdownTimer;
		private TimerTask timerTask;
		private int hours;
		private int minutes;
		private int seconds;
		
		private int imageWidth;
		private int halfHeight;
		private int quarterHeight;
		
		private ImageView image1;
		private ImageView image2;
		private ImageView image3;
		private ImageView image4;
		private ImageView image5;
		
		private PanicBuyItemClickListen clickListener = new PanicBuyItemClickListen();
		
		public PanicBuyViewHolder3(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			// One half-height image and four quarter-height ones. The base is
			// DensityUtils.getScreenWidth(context) minus DensityUtils.dip2px(context, 26); a base of 700 gives 350
			// and 175.
			imageWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 26);
			halfHeight = (int) (imageWidth /2.0);
			quarterHeight = (int) (imageWidth/4.0);
			initViews(entity, itemView);
		}
		
		/**
		 * Uses the same elapsed-time rule as PanicBuyViewHolder1.updateCountdown: the server's
		 * remaining seconds minus the whole seconds since Constant.lastConfigTime.
		 */
		private void updateCountdown() {
			long startTimestamp = 0;
			if(Constant.lastConfigTime > 0) {
				long deviation = System.currentTimeMillis() - Constant.lastConfigTime;
				if(deviation > 0) {
					startTimestamp = deviation/1000;
				}
			}
			remainingSeconds = homeResult.getmPanicprodTime() - (int)startTimestamp;
			if(homeResult.getmPanicProductList() != null && homeResult.getmPanicProductList().size() > 0) {
				if(remainingSeconds > 0) {
					container.setVisibility(View.VISIBLE);
					startCountdown();
				} else {
					container.setVisibility(View.GONE);
					stopCountdown();
				}
			}
	
		}
		/**
		 * The posted runnable passes the same fields it compares, so each part under 10 gets a
		 * leading zero; 7 seconds shows as 07.
		 */
		private void setCountdownText(int hour, int minute, int second) {
			if(seconds > 9) {
				secondText.setText(second + "");
			} else {
				secondText.setText("0" + second);
			}
			if(minutes > 9) {
				minuteText.setText(minute + "");
			} else {
				minuteText.setText("0" + minute);
			}
			if(hours > 9) {
				hourText.setText(hour + "");
			} else {
				hourText.setText("0" + hour);
			}
		}
		/**
		 * The image heights are computed before this runs, as the constructor ensures.
		 * updateCountdown at the end starts the clock right away.
		 */
		private void initViews(AppHomeTemplatesEntity entity, View itemView) {
			hourText = (TextView) itemView.findViewById(R.id.home_fragment_clock_hour_item_id);
			minuteText = (TextView) itemView.findViewById(R.id.home_fragment_clock_minute_item_id);
			secondText = (TextView) itemView.findViewById(R.id.home_fragment_clock_second_item_id);
			
			container = itemView.findViewById(R.id.home_item_clock_area);
			
			image1 = (ImageView) itemView.findViewById(R.id.panic_buy_image_view_1);
			image1.getLayoutParams().height = halfHeight;
			image2 = (ImageView) itemView.findViewById(R.id.panic_buy_image_view_2);
			image2.getLayoutParams().height = quarterHeight;
			image3 = (ImageView) itemView.findViewById(R.id.panic_buy_image_view_3);
			image3.getLayoutParams().height = quarterHeight;
			image4 = (ImageView) itemView.findViewById(R.id.panic_buy_image_view_4);
			image4.getLayoutParams().height = quarterHeight;
			image5 = (ImageView) itemView.findViewById(R.id.panic_buy_image_view_5);
			image5.getLayoutParams().height = quarterHeight;
			
			image1.setOnClickListener(clickListener);
			image2.setOnClickListener(clickListener);
			image3.setOnClickListener(clickListener);
			image4.setOnClickListener(clickListener);
			image5.setOnClickListener(clickListener);
			
			updateCountdown();
		}
		
		/**
		 * Fills images in order for at most five products and tags each with its product under the
		 * key. The click listener ignores the tag.
		 */
		public void bindImages(List<AppRecommendProductEntity> products) {
			if(products != null) {
				
				for(int i = 0; i < products.size() && i < 5; i++) {
					AppRecommendProductEntity product = products.get(i);
					switch (i) {
					case 0:
						image1.setTag(R.id.home_fragment_image_tag, product);
						bitmapManager.display(image1, product.getMiddle_image());
						break;
					case 1:
						image2.setTag(R.id.home_fragment_image_tag, product);
						bitmapManager.display(image2, product.getMiddle_image());
						break;
					case 2:
						image3.setTag(R.id.home_fragment_image_tag, product);
						bitmapManager.display(image3, product.getMiddle_image());
						break;
					case 3:
						image4.setTag(R.id.home_fragment_image_tag, product);
						bitmapManager.display(image4, product.getMiddle_image());
						break;
					case 4:
						image5.setTag(R.id.home_fragment_image_tag, product);
						bitmapManager.display(image5, product.getMiddle_image());
						break;
	
					default:
						break;
					}
				}
			}
		}
		
		/**
		 * Before building a new timer, cancels any old one and restarts CountDownService, going
		 * through stopService when ServicesUtil reports it running.
		 */
		public void startCountdown() {
			stopCountdown();
			Intent countDownService = new Intent(context,
					CountDownService.class);
			if(ServicesUtil.isServiceRunning(context,
					"com.ralnevio.gushitongcheng.service.CountDownService")) {
				context.stopService(countDownService);
				context.startService(countDownService);
			} else {
				context.startService(countDownService);
			}
			countdownTimer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Each tick decrements the count, splits it with DateUtil into hours, minutes
					// and seconds, and posts the text update to the clock's UI thread. Once
					// nothing is left, the timer cancels itself.
					if(remainingSeconds > 0) {
						remainingSeconds = remainingSeconds - 1;
						
						hours = DateUtil.getHour(remainingSeconds);
						minutes = DateUtil.getMinute(remainingSeconds);
						seconds = DateUtil.getSecond(remainingSeconds);
						
						container.post(new Runnable() {
							@Override
							public void run() {
								setCountdownText(hours, minutes, seconds);
							}
						});
					} else {
						countdownTimer.cancel();
					}
				}
			};
			// The first run is immediate, then the task repeats every 1000 ms.
			countdownTimer.schedule(timerTask, 0, 1000);
		}
		
		/**
		 * Does nothing when no timer has been created yet.
		 */
		public void stopCountdown() {
			if(countdownTimer != null) {
				countdownTimer.cancel();
			}
		}
	}
	
	/**
	 * Panic-buy template 2: a countdown clock and three product cells showing title, shop,
	 * crossed-out price, and panic or points price.
	 */
	class PanicBuyViewHolder2 extends RecyclerView.ViewHolder {
		
		private View container;
		private TextView hourText;
		private TextView minuteText;
		private TextView secondText;
		
		private int remainingSeconds;
		private Timer countdownTimer;
		private TimerTask timerTask;
		private int hours;
		private int minutes;
		private int seconds;
		
		private View item1;
		private TextView title1;
		private ImageView image1;
		private TextView oldPrice1;
		
		private View item2;
		private TextView title2;
		private TextView shopName2;
		private ImageView image2;
		private TextView oldPrice2;
		private TextView priceLabel2;
		
		private View item3;
		private TextView title3;
		private TextView shopName3;
		private ImageView image3;
		private TextView oldPrice3;
		private TextView priceLabel3;
		
		private PanicBuyItemClickListen clickListener = new PanicBuyItemClickListen();
		private TextView priceLabel1;
		private TextView shopName1;
		
		/**
		 * The clock starts as soon as the views exist.
		 */
		public PanicBuyViewHolder2(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			initViews(entity, itemView);
			
			updateCountdown();
		}
		
		/**
		 * When there are products, hides the clock once time has run out. A null or empty list
		 * leaves the clock as the layout set it.
		 */
		private void updateCountdown() {
			long startTimestamp = 0;
			if(Constant.lastConfigTime > 0) {
				long deviation = System.currentTimeMillis() - Constant.lastConfigTime;
				if(deviation > 0) {
					startTimestamp = deviation/1000;
				}
			}
			remainingSeconds = homeResult.getmPanicprodTime() - (int)startTimestamp;
			if(homeResult.getmPanicProductList() != null && homeResult.getmPanicProductList().size() > 0) {
				if(remainingSeconds > 0) {
					container.setVisibility(View.VISIBLE);
					startCountdown();
				} else {
					container.setVisibility(View.GONE);
					stopCountdown();
				}
			}
	
		}
		private void setCountdownText(int hour, int minute, int second) {
			if(seconds > 9) {
				secondText.setText(second + "");
			} else {
				secondText.setText("0" + second);
			}
			if(minutes > 9) {
				minuteText.setText(minute + "");
			} else {
				minuteText.setText("0" + minute);
			}
			if(hours > 9) {
				hourText.setText(hour + "");
			} else {
				hourText.setText("0" + hour);
			}
		}
		
		private void initViews(AppHomeTemplatesEntity entity, View itemView) {
			hourText = (TextView) itemView.findViewById(R.id.home_fragment_clock_hour_item_id);
			minuteText = (TextView) itemView.findViewById(R.id.home_fragment_clock_minute_item_id);
			secondText = (TextView) itemView.findViewById(R.id.home_fragment_clock_second_item_id);
			
			container = itemView.findViewById(R.id.home_item_clock_area);
			item1 = itemView.findViewById(R.id.module_product_item_view_1);
			item2 = itemView.findViewById(R.id.module_product_item_view_2);
			item3 = itemView.findViewById(R.id.module_product_item_view_3);
			
			item1.setOnClickListener(clickListener);
			item2.setOnClickListener(clickListener);
			item3.setOnClickListener(clickListener);
			
			image1 = (ImageView) itemView.findViewById(R.id.module_product_image_1);
			image2 = (ImageView) itemView.findViewById(R.id.module_product_image_2);
			image3 = (ImageView) itemView.findViewById(R.id.module_product_image_3);
			
			oldPrice1 = (TextView) itemView.findViewById(R.id.module_product_old_price_1);
			oldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oldPrice2 = (TextView) itemView.findViewById(R.id.module_product_old_price_2);
			oldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oldPrice3 = (TextView) itemView.findViewById(R.id.module_product_old_price_3);
			oldPrice3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			priceLabel1 = (TextView) itemView.findViewById(R.id.module_product_new_price_1);
			priceLabel2 = (TextView) itemView.findViewById(R.id.module_product_new_price_2);
			priceLabel3 = (TextView) itemView.findViewById(R.id.module_product_new_price_3);
			
			shopName1 = (TextView) itemView.findViewById(R.id.module_product_shop_name_1);
			shopName2 = (TextView) itemView.findViewById(R.id.module_product_shop_name_2);
			shopName3 = (TextView) itemView.findViewById(R.id.module_product_shop_name_3);
			
			title1 = (TextView) itemView.findViewById(R.id.module_product_title_1);
			title2 = (TextView) itemView.findViewById(R.id.module_product_title_2);
			title3 = (TextView) itemView.findViewById(R.id.module_product_title_3);
		}
		
		/**
		 * Fills up to three products. The crossed-out label shows the regular price; the new-price
		 * label shows the points count for points products and the panic-buy price otherwise.
		 */
		private void bindProducts(List<AppRecommendProductEntity> products) {
			if(products != null) {
				
				for(int i = 0; i < products.size() && i < 3; i++) {
					AppRecommendProductEntity product = products.get(i);
					switch (i) {
					case 0:
						item1.setTag(product);
						bitmapManager.display(image1, product.getMiddle_image());
						oldPrice1.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分购买
							priceLabel1.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							priceLabel1.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						shopName1.setText(product.getShopname());
						title1.setText(product.getName());
						break;
					case 1:
						item2.setTag(product);
						bitmapManager.display(image2, product.getMiddle_image());
						oldPrice2.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分
							priceLabel2.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							priceLabel2.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						shopName2.setText(product.getShopname());
						title2.setText(product.getName());
						break;
					case 2:
						item3.setTag(product);
						bitmapManager.display(image3, product.getMiddle_image());
						oldPrice3.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分
							priceLabel3.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							priceLabel3.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						shopName3.setText(product.getShopname());
						title3.setText(product.getName());
						break;
	
					default:
						break;
					}
				}
			}
		}
		
		/**
		 * Same restart order as in the other panic-buy holders: old timer, then service, then a
		 * fresh per-second timer.
		 */
		public void startCountdown() {
			stopCountdown();
			Intent countDownService = new Intent(context,
					CountDownService.class);
			if(ServicesUtil.isServiceRunning(context,
					"com.ralnevio.gushitongcheng.service.CountDownService")) {
				context.stopService(countDownService);
				context.startService(countDownService);
			} else {
				context.startService(countDownService);
			}
			countdownTimer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if(remainingSeconds > 0) {
						remainingSeconds = remainingSeconds - 1;
						
						hours = DateUtil.getHour(remainingSeconds);
						minutes = DateUtil.getMinute(remainingSeconds);
						seconds = DateUtil.getSecond(remainingSeconds);
						
						container.post(new Runnable() {
							@Override
							public void run() {
								setCountdownText(hours, minutes, seconds);
							}
						});
					} else {
						countdownTimer.cancel();
					}
				}
			};
			countdownTimer.schedule(timerTask, 0, 1000);
		}
		
		public void stopCountdown() {
			if(countdownTimer != null) {
				countdownTimer.cancel();
			}
		}
	}
	
	/**
	 * Panic-buy template 1 and unknown templates: a countdown clock and three product cells that
	 * show prices only.
	 */
	class PanicBuyViewHolder1 extends RecyclerView.ViewHolder {
		
		private View container;
		private TextView hourText;
		private TextView minuteText;
		private TextView secondText;
		
		private int remainingSeconds;
		private Timer countdownTimer;
		private TimerTask timerTask;
		private int hours;
		private int minutes;
		private int seconds;
		
		private View item1;
		private TextView price1;
		private ImageView image1;
		private TextView jfPrice1;
		private TextView price2;
		private TextView priceLabel2;
		
		private View item2;
		private ImageView image2;
		private TextView price3;
		private TextView priceLabel3;
		
		private View item3;
		private ImageView image3;
		
		private PanicBuyItemClickListen clickListener = new PanicBuyItemClickListen();
		
		public PanicBuyViewHolder1(Context context, AppHomeTemplatesEntity entity, View itemView) {
			super(itemView);
			
			initViews(entity, itemView);
			
			updateCountdown();
		}
		
		/**
		 * Seconds left equals getmPanicprodTime() minus the whole seconds elapsed since
		 * Constant.lastConfigTime. The elapsed time is counted only when Constant.lastConfigTime is positive and lies in the
		 * past. Example: 3600 with a difference of 90500 ms gives 3600 - 90 = 3510. A null or
		 * empty product list changes nothing. Otherwise the clock is shown and ticks while time
		 * remains, and is hidden when none does.
		 */
		private void updateCountdown() {
			long startTimestamp = 0;
			if(Constant.lastConfigTime > 0) {
				long deviation = System.currentTimeMillis() - Constant.lastConfigTime;
				if(deviation > 0) {
					startTimestamp = deviation/1000;
				}
			}
			remainingSeconds = homeResult.getmPanicprodTime() - (int)startTimestamp;
			if(homeResult.getmPanicProductList() != null && homeResult.getmPanicProductList().size() > 0) {
				if(remainingSeconds > 0) {
					container.setVisibility(View.VISIBLE);
					startCountdown();
				} else {
					container.setVisibility(View.GONE);
					stopCountdown();
				}
			}
	
		}
		/**
		 * Pads the clock parts to two digits, reading the fields the timer task just wrote.
		 */
		private void setCountdownText(int hour, int minute, int second) {
			if(seconds > 9) {
				secondText.setText(second + "");
			} else {
				secondText.setText("0" + second);
			}
			if(minutes > 9) {
				minuteText.setText(minute + "");
			} else {
				minuteText.setText("0" + minute);
			}
			if(hours > 9) {
				hourText.setText(hour + "");
			} else {
				hourText.setText("0" + hour);
			}
		}
		
		/**
		 * price1 to price3 are the crossed-out regular prices. jfPrice1, priceLabel2 and
		 * priceLabel3 are the new-price labels.
		 */
		private void initViews(AppHomeTemplatesEntity entity, View itemView) {
			hourText = (TextView) itemView.findViewById(R.id.home_fragment_clock_hour_item_id);
			minuteText = (TextView) itemView.findViewById(R.id.home_fragment_clock_minute_item_id);
			secondText = (TextView) itemView.findViewById(R.id.home_fragment_clock_second_item_id);
			
			container = itemView.findViewById(R.id.home_item_clock_area);
			item1 = itemView.findViewById(R.id.module_product_item_view_1);
			item2 = itemView.findViewById(R.id.module_product_item_view_2);
			item3 = itemView.findViewById(R.id.module_product_item_view_3);
			
			item1.setOnClickListener(clickListener);
			item2.setOnClickListener(clickListener);
			item3.setOnClickListener(clickListener);
			
			image1 = (ImageView) itemView.findViewById(R.id.module_product_image_1);
			image2 = (ImageView) itemView.findViewById(R.id.module_product_image_2);
			image3 = (ImageView) itemView.findViewById(R.id.module_product_image_3);
			
			price1 = (TextView) itemView.findViewById(R.id.module_product_old_price_1);
			price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price2 = (TextView) itemView.findViewById(R.id.module_product_old_price_2);
			price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price3 = (TextView) itemView.findViewById(R.id.module_product_old_price_3);
			price3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			jfPrice1 = (TextView) itemView.findViewById(R.id.module_product_new_price_1);
			priceLabel2 = (TextView) itemView.findViewById(R.id.module_product_new_price_2);
			priceLabel3 = (TextView) itemView.findViewById(R.id.module_product_new_price_3);
		}
		
		/**
		 * Binds at most the first three products. Points products show ResourceFormat.formatPoints of the
		 * points count in the new-price label, and others show the panic-buy price. The
		 * crossed-out label always shows the regular price.
		 */
		private void bindProducts(List<AppRecommendProductEntity> products) {
			if(products != null) {
				
				for(int i = 0; i < products.size() && i < 3; i++) {
					AppRecommendProductEntity product = products.get(i);
					switch (i) {
					case 0:
						item1.setTag(product);
						bitmapManager.display(image1, product.getMiddle_image());
						price1.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分购买
							jfPrice1.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							jfPrice1.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						break;
					case 1:
						item2.setTag(product);
						bitmapManager.display(image2, product.getMiddle_image());
						price2.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分购买
							priceLabel2.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							priceLabel2.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						break;
					case 2:
						item3.setTag(product);
						bitmapManager.display(image3, product.getMiddle_image());
						price3.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPrice())}));
						if (product.getJfbuy_type()==1) {//积分购买
							priceLabel3.setText(ResourceFormat.formatPoints(context, product.getJfcount()));
						} else {
							priceLabel3.setText(ResourceFormat.format(context, new Object[]{NumberDisplyFormat.formatPrice(product.getPanic_buy_price())}));
						}
						break;
					default:
						break;
					}
				}
			}
		}
		
		/**
		 * Cancels any earlier timer first, so two timers never decrement the same counter. The
		 * service is stopped and restarted when ServicesUtil.isServiceRunning returns true for this class name;
		 * otherwise it is just started. The task ticks once per second starting at once and
		 * decrements before each display, so the first value shown is one second below the
		 * computed total. At zero the timer cancels itself and the last value shown stays.
		 */
		public void startCountdown() {
			stopCountdown();
			Intent countDownService = new Intent(context,
					CountDownService.class);
			if(ServicesUtil.isServiceRunning(context,
					"com.ralnevio.gushitongcheng.service.CountDownService")) {
				context.stopService(countDownService);
				context.startService(countDownService);
			} else {
				context.startService(countDownService);
			}
			countdownTimer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					if(remainingSeconds > 0) {
						remainingSeconds = remainingSeconds - 1;
						
						hours = DateUtil.getHour(remainingSeconds);
						minutes = DateUtil.getMinute(remainingSeconds);
						seconds = DateUtil.getSecond(remainingSeconds);
						
						container.post(new Runnable() {
							@Override
							public void run() {
								setCountdownText(hours, minutes, seconds);
							}
						});
					} else {
						countdownTimer.cancel();
					}
				}
			};
			countdownTimer.schedule(timerTask, 0, 1000);
		}
		
		public void stopCountdown() {
			if(countdownTimer != null) {
				countdownTimer.cancel();
			}
		}
	}
	
	/**
	 * Every panic-buy cell uses this listener. It ignores which view was tapped and opens the full
	 * panic-buy list.
	 */
	class PanicBuyItemClickListen implements View.OnClickListener {

		private void openPanicBuyList() {
			Intent intent = new Intent(context, PanicbuyingProListActivity.class);
			context.startActivity(intent);
		}
		@Override
		public void onClick(View v) {
			openPanicBuyList();
		}
		
	}
	
	/**
	 * Placeholder row that holds no views of its own.
	 */
	class EmptyViewHolder extends RecyclerView.ViewHolder {
		
		public EmptyViewHolder(Context context, View itemView) {
			super(itemView);
		}
		
	}
	
	/**
	 * Opens the poster's page using the ForumBBsListBean stored under home_fragment_image_tag.
	 * Views without that tag do nothing.
	 */
	public class HeadOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			ForumBBsListBean item=(ForumBBsListBean) view.getTag(R.id.home_fragment_image_tag);
			if (item!=null) {
				Intent intent=new Intent(context, ForumSelfActivity.class);
				intent .putExtra("use_id",item.userid);
				intent.putExtra("use_name",item.nickname);
				context.startActivity(intent);
			}
		}
	}
	/**
	 * Captures one post and the index of the tapped image, so the preview opens at that picture.
	 */
	public class PostThremePictureClickListener implements
	View.OnClickListener {
private ForumBBsListBean bean;
private int position;

public PostThremePictureClickListener(ForumBBsListBean bean, int position) {
this.bean = bean;
this.position = position;
}

@Override
public void onClick(View v) {
//查看图片
showImagePreview(position, bean.images);
}
}
	/**
	 * Forum topic row: avatar, nickname, counts, a title with icons, content, images shown as a
	 * grid or a single picture, and a participant line for vote and activity posts.
	 */
	class BBSViewHolder1 extends RecyclerView.ViewHolder {
        //头像
        public RoundedImageView avatar;
        //昵称
        public TextView nickname;
        //评论数量
        public TextView commentCount;
        //浏览量
        public TextView clickCount;
        //时间
        public TextView time;
        //标题
        public TextView titleText;
        //内容
        public TextView contentText;
        //图片GridView
        public ForumPostGridView imageGrid;
        //投票或者活动开始结束时间
        public TextView typeLine;
        //单张图片
        public ImageView singleImage;
        //GridView适配器
        public ForumPostThemeAdapter themeAdapter;
        //全站等级图标
        public ImageView levelIcon;
        //底部列表分割线
        public View bottomDivider;
        public ImageView medalIcon;
        public TextView sourceText;
        //item顶部分割线
        private View headerDivider;
        public LinearLayout container;
        
        /**
         * Thumbnail side for the image grid: a third of the grid width minus 10dip.
         */
        private int imageWidth;
		public BBSViewHolder1(View itemView) {
			super(itemView);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			// Example with screenWidth 1080, DensityUtils.getScreenWidth(context) returning 1080, dip2px(context,
			// 60) returning 180 and dip2px(context, 10) returning 30. Then a = 185, r = 1080 - 180 -
			// 185 = 715, and imageWidth = (715 - 30) / 3 = 228.
			int wid=BaseApplication.getInstance().screenWidth;
			int a=(int) (DensityUtils.getScreenWidth(context)*110.0f/640.0f);
			int r=wid-DensityUtils.dip2px(context,60.0f)-a;
			imageWidth=(r-DensityUtils.dip2px(context, 10))/3;
			avatar = (RoundedImageView) itemView.findViewById(R.id.item_forum_head);
			nickname = (TextView) itemView.findViewById(R.id.item_forum_nick);
			commentCount = (TextView) itemView.findViewById(R.id.item_forum_total_comment);
			clickCount = (TextView) itemView.findViewById(R.id.item_forum_total_click);
			time = (TextView) itemView.findViewById(R.id.item_forum_time);
			titleText = (TextView) itemView.findViewById(R.id.item_title);
			contentText = (TextView) itemView.findViewById(R.id.item_forum_content);
			//图片GridView
			imageGrid = (ForumPostGridView) itemView.findViewById(R.id.item_forum_post_grid_view);
			// The grid width is r, the row width left after the 60dip margin and the proportional
			// amount a.
			imageGrid.getLayoutParams().width=r;
			
			typeLine = (TextView) itemView.findViewById(R.id.item_forum_type_line);
			singleImage = (ImageView) itemView.findViewById(R.id.item_forum_post_single_image);
			// The single picture is as tall as one grid thumbnail.
			singleImage.getLayoutParams().height=imageWidth;
			
			themeAdapter=new ForumPostThemeAdapter(context,imageWidth);
			imageGrid.setAdapter(themeAdapter);
			// The grid is not clickable and is disabled, so it does not react to taps itself.
			imageGrid.setClickable(false);
			imageGrid.setPressed(false);
			imageGrid.setEnabled(false);
			//全站等级图标
			levelIcon = (ImageView) itemView
                    .findViewById(R.id.item_forum_level_icon);

			bottomDivider = itemView
                    .findViewById(R.id.item_fragment_base_list_bottom_divider);
			medalIcon = (ImageView) itemView
                    .findViewById(R.id.item_forum_comment_medal);
			sourceText = (TextView) itemView
                    .findViewById(R.id.item_forum_source_text_view);
			// Both list dividers are hidden in the home feed.
			bottomDivider.setVisibility(View.GONE);
			headerDivider = itemView
                    .findViewById(R.id.item_fragment_base_list_header_divider);
			headerDivider.setVisibility(View.GONE);
			container = (LinearLayout) itemView
                    .findViewById(R.id.item_forum_container);
		}
		
		/**
		 * Null beans are ignored, leaving the row as it was last bound.
		 */
		public void bind(final ForumBBsListBean bean) {
			if (bean != null) {
				//设置圆角头像
				bitmapManager.display(avatar,
                        bean.headimage);
				bitmapManager.display(medalIcon, bean.medal_pic);
				// The nickname passes through PhoneUtils.maskPhone before display.
				nickname.setText(PhoneUtils.maskPhone(bean.nickname));
				time.setText(DateUtils.formatTime(bean.creation_time));
				commentCount.setText(bean.comment_count + "");
				clickCount.setText(bean.click_count + "");
				if(!TextUtils.isEmpty(bean.content)) {
					contentText.setVisibility(View.VISIBLE);
					contentText.setText(bean.content);
				} else {
					contentText.setVisibility(View.GONE);
				}
				//全站等级图标
				bitmapManager.display(levelIcon,
                        bean.level_pic);
				//多张图片
                if(bean.img_count > 1){
                	// With two or more images, the grid adapter gets the images and count and is
                	// set on the grid again, and the single picture is hidden.
                	themeAdapter.setImages(bean.images, bean.img_count);
        			imageGrid.setAdapter(themeAdapter);
                	singleImage.setVisibility(View.GONE);
                	imageGrid.setVisibility(View.VISIBLE);
                	
                }else if(bean.img_count == 1){
                	// If exactly one image is counted but the list is null or empty, both views
                	// keep whatever visibility the previous bind gave them.
                	if (bean.images!=null && !bean.images.isEmpty()) {
                		ForumBBsImagsEntity imageEntity=bean.images.get(0);
                		imageGrid.setVisibility(View.GONE);
                    	singleImage.setVisibility(View.VISIBLE);
                    	// The width keeps the picture's tw:th ratio at height imageWidth: tw 800,
                    	// th 600 and imageWidth 228 give 304.
                    	singleImage.getLayoutParams().width=(int) (imageEntity.tw*imageWidth/imageEntity.th);
                    	// A new listener on each bind opens the preview at image 0.
                    	singleImage.setOnClickListener(new PostThremePictureClickListener(bean, 0));
                        bitmapManager.display(singleImage, imageEntity.thbpic);
					}
                    
                }else{
                	singleImage.setVisibility(View.GONE);
                	imageGrid.setVisibility(View.GONE);
                }
				// Only vote (2) and activity (3) posts show the participant line. Its wording
				// depends on whether DateUtils.getTimeRemaining(end_time) is at most 0.
				if(bean.bbs_type == 2 || bean.bbs_type == 3) {
					if(DateUtils.getTimeRemaining(bean.end_time) <= 0) {
						typeLine.setText(bean.actual_count + "人参与,报名已截止");
					} else {
						typeLine.setText(bean.actual_count + "人参与,报名截止日期: " + bean.end_time);
					}
					typeLine.setVisibility(View.VISIBLE);
				} else {
					typeLine.setVisibility(View.GONE);
				}
				// The container, avatar and nickname carry the bean in a keyed tag, so each
				// listener reads the most recently bound post.
				container.setTag(R.id.home_fragment_image_tag,bean);
                container.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ForumBBsListBean item =(ForumBBsListBean) v.getTag(R.id.home_fragment_image_tag);
                        if (item != null) {
                        	ForumDetailActivity.launcher(context, item.id + "", item.type_id);
                        }
					}
				});
                
                avatar.setTag(R.id.home_fragment_image_tag, bean);
                nickname.setTag(R.id.home_fragment_image_tag, bean);
                avatar.setOnClickListener(new HeadOnClickListener());
                nickname.setOnClickListener(new HeadOnClickListener());
                // Builds the source line with Util.buildColorHtml from a fixed prefix and the type
                // name in colorRed, then parses it with Html.fromHtml.
                sourceText.setText(Html.fromHtml(Util.buildColorHtml("来自",bean.type_name, context.getResources().getColor(R.color.colorRed))));
                // Runs last because it sets the title, with its icons, from the current bean.
                bindTitleTags(bean, titleText);
			}
		}
	}
	
	/**
	 * Forum vote row. Like the topic row, but it shows vote choices either as image cards in a
	 * grid or as bars in a list, plus a choice count and end-time text.
	 */
	class BBSViewHolder2 extends RecyclerView.ViewHolder {
        //头像
        public RoundedImageView avatar;
        //昵称
        public TextView nickname;
        //评论图标
        public TextView commentCount;
        //浏览量图标文字
        public TextView clickCount;
        //时间
        public TextView time;
        //标题
        public TextView titleText;
        //内容
        public TextView contentText;
        //图片底部水平罗列图片GridView
        public ForumPostVoteAdapter voteAdapter;
        //进度条ListView
        public ForumPostVoteBarAdapter voteBarAdapter;
        public GridView voteGrid;
        public ListView voteList;
        //可以多少个选项
        public TextView choiceCount;
        //结束时间
        public TextView endTime;
        //全站等级图标
        public ImageView levelIcon;
        public LinearLayout container;
        //底部列表分割线
        public View bottomDivider;
        public ImageView medalIcon;
        public TextView sourceText;
        private View headerDivider;
        
        private int imageWidth;
		public BBSViewHolder2(View itemView) {
			super(itemView);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			int wid=BaseApplication.getInstance().screenWidth;
			int a=(int) (DensityUtils.getScreenWidth(context)*110.0f/640.0f);
			// Same width calculation as the topic row, but with a 65dip margin instead of 60.
			int r=wid-DensityUtils.dip2px(context,65.0f)-a;
			imageWidth=(r-DensityUtils.dip2px(context, 10))/3;
			avatar = (RoundedImageView) itemView.findViewById(R.id.item_forum_head);
			nickname = (TextView) itemView.findViewById(R.id.item_forum_nick);
			commentCount = (TextView) itemView.findViewById(R.id.item_forum_total_comment);
			clickCount = (TextView) itemView.findViewById(R.id.item_forum_total_click);
			time = (TextView) itemView.findViewById(R.id.item_forum_time);
			titleText = (TextView) itemView.findViewById(R.id.item_title);
			contentText = (TextView) itemView.findViewById(R.id.item_forum_content);
			
			voteGrid = (GridView) itemView.findViewById(R.id.item_forum_post_grid_view);
			voteGrid.getLayoutParams().width=r;
			
			voteList = (ListView) itemView.findViewById(R.id.item_forum_post_list_view);
			choiceCount = (TextView) itemView.findViewById(R.id.item_forum_type_line);
			endTime = (TextView) itemView.findViewById(R.id.item_forum_type_end_text_view);
			container = (LinearLayout) itemView.findViewById(R.id.item_forum_vote_container);
			
			// Both adapters are created once per holder and refilled on every bind.
			voteAdapter=new ForumPostVoteAdapter(context,imageWidth);
			voteGrid.setAdapter(voteAdapter);
			voteBarAdapter=new ForumPostVoteBarAdapter(context);
			voteList.setAdapter(voteBarAdapter);
			// Both the bar list and the grid are set non-clickable and disabled.
			voteList.setClickable(false);
			voteList.setPressed(false);
			voteList.setEnabled(false);
			voteGrid.setClickable(false);
			voteGrid.setPressed(false);
			voteGrid.setEnabled(false);
			levelIcon = (ImageView) itemView.findViewById(R.id.item_forum_level_icon);
			bottomDivider = itemView.findViewById(R.id.item_forum_vote_bottom_divider);
			sourceText = (TextView) itemView.findViewById(R.id.item_forum_source_text_view);
			bottomDivider.setVisibility(View.GONE);
			medalIcon = (ImageView) itemView.findViewById(R.id.item_forum_comment_medal);
			
			headerDivider = itemView.findViewById(R.id.item_fragment_base_list_header_divider);
			headerDivider.setVisibility(View.GONE);
		}
		
		public void bind(final ForumBBsListBean bean) {
			if (bean != null) {
				//设置圆角头像
				bitmapManager.display(avatar,
                        bean.headimage);
				bitmapManager.display(medalIcon, bean.medal_pic);
				nickname.setText(PhoneUtils.maskPhone(bean.nickname));
				commentCount.setText(bean.comment_count + "");
				clickCount.setText(bean.click_count + "");
				// Sets the plain title first; bindTitleTags at the end replaces it with the
				// version that has icons.
				titleText.setText(bean.title);
				time.setText(DateUtils.formatTime(bean.creation_time));
				if(!TextUtils.isEmpty(bean.content)) {
					contentText.setVisibility(View.VISIBLE);
					contentText.setText(bean.content);
				} else {
					contentText.setVisibility(View.GONE);
				}
				//全站等级图标
				bitmapManager.display(levelIcon,
                        bean.level_pic);
                // Posts with images show the choices as a grid of image cards. Others show bars,
                // fed the choices and the total vote count.
                if(bean.img_count > 0){
                	voteList.setVisibility(View.GONE);
                	voteGrid.setVisibility(View.VISIBLE);
                	
                	voteAdapter.setVoteChoices(bean.vote_choices);
                	voteGrid.setAdapter(voteAdapter);
                }
                else{
                	voteList.setVisibility(View.VISIBLE);
                	voteGrid.setVisibility(View.GONE);

					voteBarAdapter.setVoteData(bean.vote_choices, bean.vote_count);
					voteList.setAdapter(voteBarAdapter);
                }
                choiceCount.setText("共" + bean.choice_count + "个选项");
                // The end text switches when DateUtils.getTimeRemaining(end_time) is 0 or less.
                if(DateUtils.getTimeRemaining(bean.end_time) <= 0) {
					endTime.setText("投票已截止");
				} else {
					endTime.setText("投票截止日期: " + bean.end_time);
				}
				container.setTag(R.id.home_fragment_image_tag, bean);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	ForumBBsListBean item = (ForumBBsListBean)v.getTag(R.id.home_fragment_image_tag);
                        if (item != null) {
                        	ForumDetailActivity.launcher(context, item.id + "", item.type_id);
                        }
                    }
                });
                
                avatar.setTag(R.id.home_fragment_image_tag, bean);
                avatar.setOnClickListener(new HeadOnClickListener());
                nickname.setTag(R.id.home_fragment_image_tag, bean);
                nickname.setOnClickListener(new HeadOnClickListener());
                sourceText.setText(Html.fromHtml(Util.buildColorHtml("来自",bean.type_name, context.getResources().getColor(R.color.colorRed))));
                bindTitleTags(bean, titleText);
			}
		}
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	/**
	 * Returns the entity stored for a view type, or null when templateMap has none.
	 * onCreateViewHolder passes the view type here.
	 */
	public AppHomeTemplatesEntity getTemplate(int viewType) {
		if(templateMap.containsKey(Integer.valueOf(viewType))) {
			return templateMap.get(Integer.valueOf(viewType));
		}
		return null;
	}
	
}
