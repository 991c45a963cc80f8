/*
 * Shows a group-buy or limited-time product detail page built from a FindProdShopDetailsEntity
 * that newInstance places in the arguments bundle under "proddetail". initData keeps that entity
 * in a field, and initWidget binds the views, reads the same key again and hands it to
 * displayData, which fills each section in turn. The buy buttons open a quantity popup; its
 * AttrPopWindowListener shares mProductBuyCount, selOnhand and selProPrice with the fragment and
 * finally builds an OrderPaymentEntity. The more menu can add or remove a collection, and
 * dispatchNetResponse updates the entity's collect_flag when the reply arrives. A second, floating
 * buy bar is shown once the scroll offset passes a threshold measured after layout.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.ProdDetailsCommentActivity;
import com.ralnevio.gushitongcheng.activity.ProdGraphicDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.activity.order.OrderPaymentActivity;
import com.ralnevio.gushitongcheng.adapter.find.CommentPictureAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindProductDetailServiceDescrptionListAdater;
import com.ralnevio.gushitongcheng.adapter.find.FindProductNoticeListAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindProductPackageListAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsPackageAttrEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsPackageEntity;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.order.OrderPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderProductEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.MyCountTimerHHMMSS;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.MyScrollView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

public class ProductGrouppurchaseFragment extends BaseFragment {
    /**
     * Back arrow that finishes the host activity; it also serves as the anchor view for the buy
     * popup opened in toBuy.
     */
    @BindView(R.id.product_popwindow_back)
    ImageView mTopback;

    /**
     * More button that opens the top menu; showServiceDescriptionPopWindow also uses it as its
     * anchor.
     */
    @BindView(R.id.product_popwindow_more)
    FrameLayout mTopMore;

    /**
     * Image carousel; its adapter is set only when the entity has at least one image.
     */
    @BindView(R.id.prod_main_viewpager)
    ViewPager mPhotoViewPager;

    @BindView(R.id.prod_main_info_title)
    TextView infoTitleTv;

    @BindView(R.id.prod_main_info_left_count)
    TextView leftCountTv;

    @BindView(R.id.prod_main_info_free_shipping)
    TextView freeShippingTv;

    /**
     * Unread badge on the top bar; onResume shows it only when msgNumber is above zero.
     */
    @BindView(R.id.prod_main_topmsg)
    View mTopMsgView;

    /**
     * Page dots; they get a page count only when there are two or more images, and the pager
     * listener keeps the selected dot in step with the page.
     */
    @BindView(R.id.prod_grove_main_pageindicator)
    PageIndicatorView mIndicator;

    /**
     * Scroll view whose offset decides whether the floating buy bar mBuyLy1 is visible.
     */
    @BindView(R.id.frag_prod_main_scrollview)
    MyScrollView mainScrollView;

    /**
     * Buy bar inside the scrolling content; its on-screen top sets popviewTopHeight.
     */
    @BindView(R.id.grove_prod_needbuy_ly)
    View mBuyLy;

    /**
     * Floating copy of the buy bar. Its price, text and enabled state are always set together with
     * the in-content bar so the two never disagree.
     */
    @BindView(R.id.grove_prod_needbuy_ly_1)
    View mBuyLy1;

    @BindView(R.id.grove_prod_needbuy_moneysymbol_show_tv)
    TextView moneySymbolTv;

    /**
     * Sale price shown in both bars: time_price when time_buy is 1, otherwise the discount price
     * string.
     */
    @BindView(R.id.grove_prod_needbuy_price_show_tv)
    TextView mShowPriceTv;

    @BindView(R.id.grove_prod_needbuy_price_show_tv_1)
    TextView mShowPriceTv1;


    @BindView(R.id.grove_prod_needbuy_primecost_show_tv)
    TextView primeCostTv;

    @BindView(R.id.grove_prod_needbuy_primecost_show_tv_1)
    TextView primeCostTv1;
    /**
     * Both buy buttons route to toBuy; displayLimitTimeInfo enables or greys them as a pair.
     */
    @BindView(R.id.grove_prod_needbuy_buynow_tv)
    TextView mBuyBtnTv;

    @BindView(R.id.grove_prod_needbuy_buynow_tv_1)
    TextView mBuyBtnTv1;

    @BindView(R.id.grove_prod_needbuy_sold_shop_tv)
    TextView soldShopTv;

    @BindView(R.id.prod_main_recommend_iv)

    ImageView recommendIv;

    /**
     * Block for the offer label, the per-person limit and either a days-left text or a live
     * countdown.
     */
    @BindView(R.id.frag_prod_main_limittime_buy_ly)
    View mLimittimeLy;

    @BindView(R.id.frag_prod_main_limittime_buylabel_tv)
    TextView mLimittimeBuyLabelTv;

    @BindView(R.id.frag_prod_main_limittime_buycount_tv)
    TextView mLimittimeBuycountTv;

    @BindView(R.id.frag_prod_main_limittime_label_tv)
    TextView mLimittimeLabelTv;

    /**
     * Countdown text. Its tag holds the remaining-milliseconds string, and MyCountTimerHHMMSS
     * writes into it.
     */
    @BindView(R.id.frag_prod_main_limittime_tv)
    TextView mLimittimeTv;

    @BindView(R.id.prod_main_detailinfo)
    View mDeailInfoView;

    @BindView(R.id.prod_main_productphoto_layout)
    RelativeLayout mProductPhotoLayout;

    @BindView(R.id.prod_main_merchant_icon)
    ImageView mMerchantIcon;

    @BindView(R.id.prod_main_merchant_name_tv)
    TextView mMerchantNameTv;

    @BindView(R.id.prod_main_businesshour_tv)
    TextView mMerchantBusinesshourTv;

    @BindView(R.id.prod_main_merchant_gzcount_tv)
    TextView mMerchantGzcountTv;

    @BindView(R.id.prod_main_merchant_description_tv)
    TextView mMerchantDescriptionTv;

    @BindView(R.id.prod_main_merchant_logistics_tv)
    TextView mMerchantLogisticsTv;

    @BindView(R.id.prod_main_merchant_service_tv)
    TextView mMerchantserviceTv;

    /**
     * Address row; displayMerchantinfo shows it only when send_type is 1.
     */
    @BindView(R.id.prod_main_merchant_address_tv)
    View mMerchantAddressLy;

    @BindView(R.id.prod_main_merchant_address_txt_tv)
    TextView mMerchantAddressTv;

    /**
     * Service strip; tapping it opens the full service-description popup.
     */
    @BindView(R.id.prod_main_merchant_service_ly)
    LinearLayout mServiceDescriptionLy;

    @BindView(R.id.prod_main_merchant_service_description_1_tv)
    TextView serviceDes1Tv;

    @BindView(R.id.prod_main_merchant_service_description_2_tv)
    TextView serviceDes2Tv;

    @BindView(R.id.prod_main_merchant_service_description_3_tv)
    TextView serviceDes3Tv;

    /**
     * Container for up to three service names; it is hidden at init and shown only when the entity
     * has services.
     */
    @BindView(R.id.prod_main_merchant_service_main_ly)
    RelativeLayout serviceMainLy;

    /**
     * 评论相关
     */
    @BindView(R.id.grove_prod_comment_gridlayout)
	IGridView discussShowPicture;

	/**
	 * Comment card. Its tag holds the whole product entity so a tap can open the full comment
	 * list; it is hidden when there are no comments.
	 */
	@BindView(R.id.grove_prod_comment_ly)
	LinearLayout discussLayout;

	@BindView(R.id.grove_prod_comment_more_all_count_tv)
	TextView moreAllCountCommentTv;

	@BindView(R.id.grove_prod_comment_more_tv)
	TextView moreCommentTv;

	/**
	 * Star rating, fed half of the comment score.
	 */
	@BindView(R.id.product_info_ratingBar)
	RatingBar discussRatingBar;

	@BindView(R.id.product_info_username)
	TextView discussNickeName;

	@BindView(R.id.product_info_count_grade)
	TextView discussCountGrade;

	@BindView(R.id.product_info_context)
	TextView discussInfoTv;

	@BindView(R.id.product_info_date)
	TextView discussTimeTv;
    @BindView(R.id.prod_main_no_comment_tv)
    TextView noCommentTv;

	/**
	 * Commenter avatar. Its tag holds the shown ProdDetailsCommentEntity, which the click handler
	 * reads to open that user's page.
	 */
	@BindView(R.id.product_info_head_img) CircleImageView discussHeadImg;
	@BindView(R.id.dis_level_img)
    ImageView iv_level;

	@BindView(R.id.dis_medal_img)
    ImageView iv_modetrod;

	/**
	 * Notice section, hidden when the entity has no tips.
	 */
	@BindView(R.id.prod_main_notice_ly)
	LinearLayout mProductNoticeMainLy;

	@BindView(R.id.prod_main_notice_list)
	IListView mProductNoticeLv;

	/**
	 * Package section, hidden when the entity has no group packages.
	 */
	@BindView(R.id.prod_main_package_ly)
	LinearLayout mProductPackageMainLy;

	@BindView(R.id.prod_main_package_list)
	IListView mProductPackageLv;

	/**
	 * Reloaded from preferences on every isLogined call; collection and the popup's checkout read
	 * its id and order_first_used right after that call.
	 */
	LoginBean mLoginBean;

	/**
	 * 图片加载相关
	 */
    private BitmapManager mImageLoader;

    /**
     * Entity taken from the arguments in initData. Click handlers, the buy popup and the share and
     * collect menu all read it, and dispatchNetResponse writes its collect_flag.
     */
    private FindProdShopDetailsEntity mFindProdShopDetailsEntity;

    /**
     * Placeholder texts added to the title; setShowContent finds them with indexOf and covers each
     * one with an icon span, so the span range equals the placeholder's length.
     */
    private final String GROUP_BUY_TAG = "[groupbuy]";
    private final String RECOMMEND_TAG = "[recommed]";
    private final String FAST_BUY_TAG = "[fastbuy]";
    private final String LIMIT_BUY_TAG = "[limitbuy]";

    /**
     * Scroll offset at which the floating buy bar appears. It stays 0 until the posted measurement
     * runs, so before then any offset of 0 or more shows the floating bar.
     */
    private int popviewTopHeight = 0;

	/**
	 * Unread count computed in onResume; showMoreItem passes it to the message menu item.
	 */
	private int msgNumber;

	/**
	 * A null entity leaves the "proddetail" key out, so getSerializable later returns null and
	 * displayData draws nothing. A bundle is always set, so getArguments is non-null for fragments
	 * made here.
	 */
	public static ProductGrouppurchaseFragment newInstance(FindProdShopDetailsEntity entity){
		ProductGrouppurchaseFragment fragment = new ProductGrouppurchaseFragment();

		Bundle bundle = new Bundle();
		if(entity != null){
			bundle.putSerializable("proddetail", entity);
		}
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * The image loader is created in the no-argument constructor, which the platform uses when it
	 * recreates the fragment, so the loader is ready before any display call.
	 */
	public ProductGrouppurchaseFragment(){
		mImageLoader = new BitmapManager();

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the base class receives the returned root.
		View rootview = inflater.inflate(R.layout.fragment_product_groupbuy, null);

		return rootview;
	}


	@Override
	protected void initData() {
		super.initData();
		// Caches the entity for the handlers. With a fragment from newInstance the bundle exists,
		// but the value is null if no entity was passed.
		mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
        // Must come before the init* calls and displayData, which all use bound views.
        ButterKnife.bind(this, parentView);
		initImagesViewPager();
		initProductCommentInfoView();
		initProductPackageView();
		initProductNoticeView();
		initServiceDescriptionView();

        // Displays from the arguments bundle; a missing bundle leaves every section at its layout
        // defaults.
        Bundle bundle = getArguments();
        if(bundle != null){
            FindProdShopDetailsEntity prodShopDetailsEntity = (FindProdShopDetailsEntity) bundle.getSerializable("proddetail");
            displayData(prodShopDetailsEntity);
        }

		//计算购买布局距离滚动距离
		mBuyLy.post(new Runnable() {
			@Override
			public void run() {
				// Runs from a posted Runnable, after layout, so getGlobalVisibleRect returns real
				// screen coordinates instead of zeros.
				Rect rect = new Rect();
				 mBuyLy.getGlobalVisibleRect(rect);

				// Threshold is the bar's screen top minus the status bar height and 50dp. For
				// example, a top of 900px, a 60px status bar and 50dp at density 3 (150px) give
				// 690.
				popviewTopHeight = rect.top - DensityUtils.getStatusBarHeight(mContext) - DensityUtils.dip2px(mContext,50);
			}
		});

		mainScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int y) {
				// Shows the floating bar once the content has scrolled at least as far as the
				// in-content bar's measured position, and hides it when scrolling back above that
				// point.
				if(y >= popviewTopHeight) {
					mBuyLy1.setVisibility(View.VISIBLE);
				} else {
					mBuyLy1.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Recomputed on every resume so the badge and the menu count reflect messages read on
		// other screens.
		msgNumber=getMsgNumber();

		if (msgNumber > 0) {
			mTopMsgView.setVisibility(View.VISIBLE);
		} else {
			mTopMsgView.setVisibility(View.GONE);
		}
	}


	/**
	 * A null entity leaves every section at its layout defaults. Otherwise each section is drawn
	 * independently from the same entity.
	 */
	private void displayData(FindProdShopDetailsEntity entity){
		if(entity != null){
			displayProductImagesData(entity.getImages());
			displayProductBaseInfo(entity);
			displayServiceDescData(entity.getServices());
			displayCommentInfo(entity);
			displayLimitTimeInfo(entity);
			displayMerchantinfo(entity);
			displayPackageInfo(entity.getGroupPackages());
			displayNoticeInfo(entity.getTips());
		}
	}

	/**
	 * 显示商品图片
	 * @param images
	 */
	private void displayProductImagesData(String[] images){
		// With null or empty images the pager gets no adapter and stays blank.
		if(images != null && images.length > 0){
			FindShopsDetailsAdapter adapter = new FindShopsDetailsAdapter(getChildFragmentManager(), images);
			mPhotoViewPager.setAdapter(adapter);
			// A single image leaves the indicator unconfigured, since one dot carries no
			// information.
			if(images.length > 1){
				mIndicator.setTotalPage(images.length);
				mIndicator.setSelPosition(0);
			}
		}
	}

	/**
	 * 显示限时抢购时间等信息
	 * @param entity
	 */
	private void displayLimitTimeInfo(FindProdShopDetailsEntity entity){

		// Any positive time_buy takes the limited-time branch here; every other value falls to the
		// group-buy branch.
		if(entity.getTime_buy() > 0){ // 限时抢购
			mLimittimeLy.setVisibility(View.VISIBLE);
			mLimittimeBuyLabelTv.setText("限时优惠");

			// A time_count of 0 means no per-person limit. INVISIBLE still keeps the label's space
			// in the row.
			if(entity.getTime_count() > 0){
				mLimittimeBuycountTv.setVisibility(View.VISIBLE);
				mLimittimeBuycountTv.setText("每人最多购"+entity.getTime_count()+"次");
			}else {
				mLimittimeBuycountTv.setVisibility(View.INVISIBLE);
			}

			// When whole days remain, the buttons are enabled and only a days-left text shows,
			// with no ticking countdown.
			int deldays = DateUtils.getDaysLeft(entity.getTime_date());//距离结束有多少天
			if(deldays > 0){
				mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_login);
				mBuyBtnTv1.setEnabled(true);
				mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_login);
				mBuyBtnTv.setEnabled(true);

				mLimittimeLabelTv.setText("距离限时优惠结束还剩" + deldays + "天");
				mLimittimeTv.setVisibility(View.GONE);
			} else {
				// getMillisLeft returns the literal "false" once the end has passed; otherwise the
				// string is parsed as a long number of milliseconds for the timer.
				String time = DateUtils.getMillisLeft(entity.getTime_date());
				if(time.equals("false")){ //表示已经结束了
					mLimittimeLabelTv.setText("已结束");
					mLimittimeTv.setVisibility(View.GONE);

					mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_gray_2);
					mBuyBtnTv.setEnabled(false);
					mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_gray_2);
					mBuyBtnTv1.setEnabled(false);
				} else {
					mLimittimeTv.setTag(time);
					// Ticks every 1000ms into mLimittimeTv. When it finishes, the callback greys
					// and disables both buttons exactly as the already-ended branch does.
					MyCountTimerHHMMSS timerHHMMSS = new MyCountTimerHHMMSS(Long.parseLong(time), 1000, time,2);
					timerHHMMSS.setTimeTextView(mLimittimeTv);
					timerHHMMSS.setCallBack(new MyCountTimerHHMMSS.CountTimerCallBack() {
						@Override
						public void onTimerFinish(String s) {
							mLimittimeLabelTv.setText("已结束");
							mLimittimeTv.setVisibility(View.GONE);

							mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_gray_2);
							mBuyBtnTv.setEnabled(false);
							mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_gray_2);
							mBuyBtnTv1.setEnabled(false);
						}
					});
					timerHHMMSS.startTimer();
				}
			}

			// In the limited-time case both button labels carry the time price; they are set after
			// the timing checks, so they are set whether or not the offer has ended.
			mBuyBtnTv.setText(getString(R.string.moneysymbol)+entity.getTime_price() + "立即秒杀");
			mBuyBtnTv1.setText(getString(R.string.moneysymbol)+entity.getTime_price() + "立即秒杀");
		} else {
			// Group-buy branch. gbuy_count of 0 means no per-person limit, as with time_count
			// above.
			mLimittimeBuyLabelTv.setText("团购优惠");
			mLimittimeLy.setVisibility(View.VISIBLE);
			if(entity.getGbuy_count() > 0){
				mLimittimeBuycountTv.setVisibility(View.VISIBLE);
				mLimittimeBuycountTv.setText("每人最多购"+entity.getGbuy_count()+"次");
			}else {
				mLimittimeBuycountTv.setVisibility(View.INVISIBLE);
			}

			// getLeftCount turns negative stock into 9999, so only an onhand of exactly 0 reaches
			// the sold-out state.
			if(getLeftCount(entity.getOnhand()) <= 0){
				mLimittimeLabelTv.setText("已抢完");

				mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_gray_2);
				mBuyBtnTv.setEnabled(false);
				mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_gray_2);
				mBuyBtnTv1.setEnabled(false);
			} else {
				mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_login);
				mBuyBtnTv.setEnabled(true);
				mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_login);
				mBuyBtnTv1.setEnabled(true);

				// An empty or "0" end time means the group buy has no deadline, so the label and
				// countdown are hidden instead.
				if(!StringUtils.isEmpty(entity.getGbuy_end_time()) && !"0".equals(entity.getGbuy_end_time())){
					int deldays = DateUtils.getDaysLeft(entity.getGbuy_end_time());//距离结束有多少天

					// Same day, countdown and ended logic as the limited-time branch, applied to
					// gbuy_end_time.
					if(deldays > 0){
						mLimittimeLabelTv.setText("距离团购优惠结束还剩"+deldays+"天");
						mLimittimeTv.setVisibility(View.GONE);
					} else {
						String time = DateUtils.getMillisLeft(entity.getGbuy_end_time());
						if(time.equals("false")){ //表示已经结束了
							mLimittimeLabelTv.setText("已结束");
							mLimittimeTv.setVisibility(View.GONE);

							mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_gray_2);
							mBuyBtnTv.setEnabled(false);
							mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_gray_2);
							mBuyBtnTv1.setEnabled(false);
						} else {
							mLimittimeTv.setTag(time);
							MyCountTimerHHMMSS timerHHMMSS = new MyCountTimerHHMMSS(Long.parseLong(time), 1000, time, 2);
							timerHHMMSS.setTimeTextView(mLimittimeTv);
							timerHHMMSS.setCallBack(new MyCountTimerHHMMSS.CountTimerCallBack() {
								@Override
								public void onTimerFinish(String s) {
									mLimittimeLabelTv.setText("已结束");
									mLimittimeTv.setVisibility(View.GONE);

									mBuyBtnTv.setBackgroundResource(R.drawable.corners_bg_gray_2);
									mBuyBtnTv.setEnabled(false);
									mBuyBtnTv1.setBackgroundResource(R.drawable.corners_bg_gray_2);
									mBuyBtnTv1.setEnabled(false);
								}
							});
							timerHHMMSS.startTimer();
						}
					}
				} else {
					mLimittimeLabelTv.setVisibility(View.GONE);
					mLimittimeTv.setVisibility(View.GONE);
				}
			}

			// The group-buy label is set even when the item is sold out; only the buttons' enabled
			// state and background differ.
			mBuyBtnTv.setText("立即团购");
			mBuyBtnTv1.setText("立即团购");
		}
	}

	/**
	 * 显示商品基本信息
	 * @param entity
	 */
	private void displayProductBaseInfo(FindProdShopDetailsEntity entity){
		// Only recommended == 1 counts; any other value hides the badge.
		if(entity.getRecommended() == 1){
			recommendIv.setVisibility(View.VISIBLE);
		} else {
			recommendIv.setVisibility(View.GONE);
		}

		// The title's icon tags are chosen from the field entity's flags, while the text comes
		// from the parameter's name.
		setShowContent(mFindProdShopDetailsEntity, entity.getName(), infoTitleTv);
		// send_type 0 shows a shipping fee, with a fee of 0 shown as free shipping. Any other
		// value shows the distance from the stored device location to the shop coordinates
		// instead.
		if(entity.getSend_type() == 0){
			if(entity.getShipping_fee() == 0){
				freeShippingTv.setText("免运费");
			} else {
				freeShippingTv.setText("运费" +getString(R.string.moneysymbol)+entity.getShipping_fee());
			}
		} else {
            // Double.valueOf throws NumberFormatException if any of the four coordinate strings is
            // not numeric.
            freeShippingTv.setText(Util.getDistance(Double.valueOf(Constant.Location.longitude).doubleValue(),
                    Double.valueOf(Constant.Location.latitude).doubleValue(), Double.valueOf(entity.getLongitude()).doubleValue(),
                    Double.valueOf(entity.getLatitude()).doubleValue()) + "之内");
        }

		// Uses the same time_buy == 1 test as getLowPrice, so the price shown here matches the
		// price later charged in the popup.
		if(entity.getTime_buy() == 1){
			mShowPriceTv.setText(""+entity.getTime_price());
			mShowPriceTv1.setText(""+entity.getTime_price());
		} else {
			mShowPriceTv.setText(entity.getDiscount_price());
			mShowPriceTv1.setText(entity.getDiscount_price());
		}

		// The list price appears on both bars with the currency symbol from resources.
		primeCostTv.setText("门市价:"+getString(R.string.moneysymbol)+entity.getPrice());
		primeCostTv1.setText("门市价:"+getString(R.string.moneysymbol)+entity.getPrice());
		soldShopTv.setText(entity.getSale_count()+"人已付款");
		// For example, onhand -1 shows 9999 left, and onhand 0 shows 0 left.
		leftCountTv.setText("还剩"+getLeftCount(entity.getOnhand())+"件");

	}

	/**
	 * 在标题后追加团购、推荐、抢购、限时图标
	 */
	private void setShowContent(FindProdShopDetailsEntity entity, String name, TextView textView){
		// Builds the name followed by one space-prefixed placeholder per active flag, in the order
		// group, recommend, fast, limit.
		StringBuffer buffer = new StringBuffer();
		buffer.setLength(0);
		buffer.append(name);
		if(entity.getGroup_buy() > 0){
			buffer.append(" ");
			buffer.append(GROUP_BUY_TAG);
		}
		if(entity.getRecommended() == 1){
			buffer.append(" ");
			buffer.append(RECOMMEND_TAG);
		}
		if(entity.getPanic_buy() == 1){
			buffer.append(" ");
			buffer.append(FAST_BUY_TAG);
		}
		if(entity.getTime_buy() == 1){
			buffer.append(" ");
			buffer.append(LIMIT_BUY_TAG);
		}

		// The spans are laid over the placeholder characters, so the plain text keeps them and the
		// TextView draws the icons in their place.
		SpannableString spannable = new SpannableString(buffer);
		// Works on first occurrences. For example, name "Tea" with group_buy and recommended set
		// gives "Tea [groupbuy] [recommed]": group runs from 4 to 14 and recommend from 15 to 25.
		// A name that itself contains a placeholder would be matched there first.
		int groupBuyStart = buffer.indexOf(GROUP_BUY_TAG);
		int groupBuyEnd = GROUP_BUY_TAG.length() + groupBuyStart;
		// Each icon is a square the size of the text in pixels, so it lines up with the glyphs.
		int iconSize = (int) textView.getTextSize();

		Drawable groupBuyDrawable = mContext.getResources().getDrawable(R.drawable.icon_tag_group_buy);
		groupBuyDrawable.setBounds(0, 0, iconSize, iconSize);
		VerticalImageSpan groupBuySpan = new VerticalImageSpan(groupBuyDrawable);

		Drawable recommendDrawable = mContext.getResources().getDrawable(R.drawable.icon_tag_recommend);
		recommendDrawable.setBounds(0, 0, iconSize, iconSize);
		VerticalImageSpan recommendSpan = new VerticalImageSpan(recommendDrawable);

		Drawable fastBuyDrawable = mContext.getResources().getDrawable(R.drawable.icon_tag_fast_buy);
		fastBuyDrawable.setBounds(0, 0, iconSize, iconSize);
		VerticalImageSpan fastBuySpan = new VerticalImageSpan(fastBuyDrawable);

		Drawable limitBuyDrawable = mContext.getResources().getDrawable(R.drawable.icon_tag_limit_buy);
		limitBuyDrawable.setBounds(0, 0, iconSize, iconSize);
		VerticalImageSpan limitBuySpan = new VerticalImageSpan(limitBuyDrawable);

		// indexOf returns -1 for an absent tag, so only flags that were actually appended get a
		// span.
		if(groupBuyStart >= 0){
			spannable.setSpan(groupBuySpan, groupBuyStart, groupBuyEnd, 1);
		}

		int recommendStart = buffer.indexOf(RECOMMEND_TAG);
		int recommendEnd = RECOMMEND_TAG.length() + recommendStart;
		if(recommendStart >= 0){
			spannable.setSpan(recommendSpan, recommendStart, recommendEnd, 1);
		}

		int fastBuyStart = buffer.indexOf(FAST_BUY_TAG);
		int fastBuyEnd = FAST_BUY_TAG.length() + fastBuyStart;
		if(fastBuyStart >= 0){
			spannable.setSpan(fastBuySpan, fastBuyStart, fastBuyEnd, 1);
		}

		int limitBuyStart = buffer.indexOf(LIMIT_BUY_TAG);
		int limitBuyEnd = LIMIT_BUY_TAG.length() + limitBuyStart;
		if(limitBuyStart >= 0){
			spannable.setSpan(limitBuySpan, limitBuyStart, limitBuyEnd, 1);
		}

		textView.setText(spannable);
	}

	/**
	 * Negative stock counts as 9999. For example, -1 gives 9999, 0 gives 0 and 5 gives 5.
	 */
	private int getLeftCount(int onhand){
		int leftCount = onhand;
		if(leftCount < 0){
			leftCount = 9999;
		}

		if(leftCount < 0){
			leftCount = 0;
		}

		return leftCount;
	}


	/**
	 * 服务描述
	 * @param entities
	 */
	private void displayServiceDescData(List<FindProdShopDetailsNotifyEntity> entities){
		// Shows at most the first three service names; any further items appear only in the full
		// popup list.
		if(entities != null && !entities.isEmpty()){
			serviceMainLy.setVisibility(View.VISIBLE);
			// All three slots are hidden first so fewer than three services leave no stale text.
			serviceDes1Tv.setVisibility(View.GONE);
			serviceDes2Tv.setVisibility(View.GONE);
			serviceDes3Tv.setVisibility(View.GONE);

			FindProdShopDetailsNotifyEntity entity = null;
			for(int i = 0; i < entities.size(); i++){
				entity = entities.get(i);
				if(i == 0){
					serviceDes1Tv.setVisibility(View.VISIBLE);
					serviceDes1Tv.setText(entity.getName());
				} else if(i == 1){
					serviceDes2Tv.setVisibility(View.VISIBLE);
					serviceDes2Tv.setText(entity.getName());
				} else if(i == 2){
					serviceDes3Tv.setVisibility(View.VISIBLE);
					serviceDes3Tv.setText(entity.getName());
				}
			}
		} else {
			serviceMainLy.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示组合包信息
	 * @param entities
	 */
	private void displayPackageInfo(List<FindProdShopDetailsPackageEntity> entities){
		// Flattens packages into one list: a title-only row per package followed by its
		// attributes. For example, package A with two attributes and package B with null
		// attributes give A, a1, a2, B.
		if(entities != null && !entities.isEmpty()){
			List<FindProdShopDetailsPackageAttrEntity> packageList = new ArrayList<FindProdShopDetailsPackageAttrEntity>();

			FindProdShopDetailsPackageEntity entity = null;
			FindProdShopDetailsPackageAttrEntity temp = null;
			for(int i = 0; i < entities.size(); i++){
				entity = entities.get(i);

				temp = new FindProdShopDetailsPackageAttrEntity();
				temp.setTitle(entity.getTitle());
				packageList.add(temp);

				if(entity.getPackageAttrList() != null){
					packageList.addAll(entity.getPackageAttrList());
				}
			}

			mProductPackageMainLy.setVisibility(View.VISIBLE);

			FindProductPackageListAdapter adapter=new FindProductPackageListAdapter(mProductPackageLv, packageList);
			mProductPackageLv.setAdapter(adapter);
		} else {
			mProductPackageMainLy.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示注意事项
	 * @param entities
	 */
	private void displayNoticeInfo(List<FindProdShopDetailsNotifyEntity> entities){
		// The adapter receives the list itself, and the section is hidden when the list is null or
		// empty.
		if(entities != null && !entities.isEmpty()){
			mProductNoticeMainLy.setVisibility(View.VISIBLE);

			FindProductNoticeListAdapter adapter=new FindProductNoticeListAdapter(mProductNoticeLv, entities);
			mProductNoticeLv.setAdapter(adapter);
		} else {
			mProductNoticeMainLy.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示店铺信息
	 * @param entity
	 */
	private void displayMerchantinfo(FindProdShopDetailsEntity entity){
		// Header image, shop name, opening hours, follower count and three scores are copied
		// straight from the entity.
		mImageLoader.display(mMerchantIcon,entity.getHeadimage());
		mMerchantNameTv.setText(entity.getShopname());

		// 营业时间
		final String time = entity.getFrom_time() + "-" + entity.getTo_time();
		// Opening hours are shown as from_time, a hyphen, then to_time.
		mMerchantBusinesshourTv.setText(time);

		// 关注
		mMerchantGzcountTv.setText(String.valueOf(entity.getCom_collect()));
		// The three score getters are passed to setText directly.
		mMerchantDescriptionTv.setText(entity.getCom_quality_score());
		mMerchantLogisticsTv.setText(entity.getCom_logistics_score());
		mMerchantserviceTv.setText(entity.getCom_service_score());

		// 商家位置
		mMerchantAddressTv.setText(entity.getAddress());
		// Shows the address only for send_type 1, the delivery mode whose row is tappable to open
		// the map.
		if(entity.getSend_type() == 1){
			mMerchantAddressLy.setVisibility(View.VISIBLE);
		} else {
			mMerchantAddressLy.setVisibility(View.GONE);
		}

	}

	/**
	 * 在地图上显示商家位置
	 */
	@OnClick(R.id.prod_main_merchant_address_txt_tv)
	public void showAddressOnMap(){
		// Passes latitude first, then longitude, matching goLBSMap's parameter order.
		goLBSMap(mFindProdShopDetailsEntity.getLatitude(), mFindProdShopDetailsEntity.getLongitude());
	}

	/**
	 * 点击进入商家主页
	 */
	@OnClick(R.id.prod_main_merchant_contact_main)
	public void goMerchantDetail(){
		// Opens the shop's main page by shop id.
		FindMerchantMainActivity.launcher(mContext,mFindProdShopDetailsEntity.getShopid());
	}

	@OnClick({R.id.prod_main_photo,R.id.prod_main_detailinfo})
    public void goProDetailImgTxtInfo(){
        // Both the photo area and the detail row open the graphic-and-text description page.
        ProdGraphicDetailsActivity.launcher(mContext, mFindProdShopDetailsEntity.getImage_desc(),mFindProdShopDetailsEntity.getDescription());
    }
	/**
	 * 联系商家
	 */
	@OnClick(R.id.frag_prod_main_contact_tomerchant)
	public void conactToMerchant(){
		// Delegates to callPhone, which does nothing for an empty number.
		callPhone(mFindProdShopDetailsEntity.getPhone());
	}

	/**
	 * Only a non-empty number shows the confirm dialog. Confirming calls the inherited
	 * requestPhonePerssion, which handles the permission and dialing.
	 */
	private void callPhone(final String phone) {
		if (!StringUtils.isEmpty(phone)) {
			DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, phone, new DialogCallBack() {
				@Override
				public void onConfirm() {

					requestPhonePerssion(phone);
				}

			});
		}
	}

	/**
	 * Both coordinates must be non-empty, or a location-failure toast is shown. Sites 61 and 157
	 * use BBGMapActivity and every other site uses MapActivity, with identical extras.
	 */
	private void goLBSMap(String latStr,String lngStr){
		if(!StringUtils.isEmpty(latStr)&&!StringUtils.isEmpty(lngStr)){
			if(Constant.SITE_ID == 61 ||Constant.SITE_ID == 157){
				Intent intent = new Intent(mContext, BBGMapActivity.class);
				if(!StringUtils.isEmpty(latStr)){
					// Double.valueOf throws NumberFormatException on a non-numeric coordinate
					// string.
					double lat=Double.valueOf(latStr);
					double lng=Double.valueOf(lngStr);
					intent.putExtra("csl.map.lat", lat);
					intent.putExtra("csl.map.lng", lng);
				}
				// The lbs extra is false because the map is given a fixed point to show.
				intent.putExtra("csl.map.lbs", false);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, MapActivity.class);
				if(!StringUtils.isEmpty(latStr)){
					double lat=Double.valueOf(latStr);
					double lng=Double.valueOf(lngStr);
					intent.putExtra("csl.map.lat", lat);
					intent.putExtra("csl.map.lng", lng);
				}
				intent.putExtra("csl.map.lbs", false);
				startActivity(intent);
			}
		}else{
			ViewInject.toast(getString(R.string.location_fail));
		}

	}

	private void initBaseInfoView(){

	}


	/**
	 * 商品图片轮播初始化
	 */
	private void initImagesViewPager(){

		// Makes the photo area a square as wide as the screen, e.g. 1080 by 1080 pixels.
		int width = DensityUtils.getScreenWidth(mContext);
		mProductPhotoLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Keeps the highlighted dot in step with the visible page.
				mIndicator.setSelPosition(pos);
			}

		});

	}

	/**
	 * 服务描述
	 */
	private void initServiceDescriptionView(){
		// Hidden until displayServiceDescData finds services.
		serviceMainLy.setVisibility(View.GONE);
	}

	private void initProductNoticeView(){

	}

	private void initProductPackageView(){

	}

	/**
	 * 商品评论相关数据
	 */
	private void initProductCommentInfoView() {
		// The tag is set by displayCommentInfo, which stores the first comment on both the avatar
		// and the nickname.
		discussHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProdDetailsCommentEntity temp =(ProdDetailsCommentEntity) view.getTag(R.id.tag_first);
				ForumSelfActivity.launcher(mContext,temp.getUserid(),temp.getNickname());
			}
		});
		discussNickeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ProdDetailsCommentEntity temp =(ProdDetailsCommentEntity) view.getTag(R.id.tag_first);
				ForumSelfActivity.launcher(mContext,temp.getUserid(),temp.getNickname());
			}
		});

		// The tag is set only when comments exist, so the null check skips taps made before data
		// is shown.
		moreCommentTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FindProdShopDetailsEntity temp =(FindProdShopDetailsEntity) view.getTag(R.id.tag_first);

				if(temp != null){
					ProdDetailsCommentActivity.launcher(mContext, String.valueOf(temp.getId()));
				}
			}
		});

		// Same target as the "more" link: the full comment list for this product id.
		discussLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FindProdShopDetailsEntity temp =(FindProdShopDetailsEntity) view.getTag(R.id.tag_first);

				if(temp != null){
					ProdDetailsCommentActivity.launcher(mContext, String.valueOf(temp.getId()));
				}
			}
		});
	}

	private void displayCommentInfo(FindProdShopDetailsEntity entity){
		// Only the first comment is shown on this page; the rest are reached through the full
		// comment list.
		List<ProdDetailsCommentEntity> commentList = entity.getComments();
		if(commentList != null && commentList.size() > 0){
            noCommentTv.setVisibility(View.GONE);
			ProdDetailsCommentEntity temp  = commentList.get(0);
			discussHeadImg.setTag(R.id.tag_first, temp);

			mImageLoader.display(discussHeadImg, temp.getHeadimage());

			// The nickname passes through PhoneUtils.hidePhone before display.
			discussNickeName.setText(PhoneUtils.hidePhone(temp.getNickname()));
			discussNickeName.setTag(R.id.tag_first, temp);

			discussTimeTv.setText(temp.getTime());
			discussCountGrade.setText(temp.getScore() + "分");
			mImageLoader.display(iv_level,temp.getLevel_pic());
			if(!StringUtils.isEmpty(temp.getMedal_pic())){
				iv_modetrod.setVisibility(View.VISIBLE);
				mImageLoader.display(iv_modetrod, temp.getMedal_pic());
			}else {
				iv_modetrod.setVisibility(View.GONE);
			}
			// Halves the score for the star bar; for example, a score of 9 gives 4.5 stars.
			discussRatingBar.setRating(Float.valueOf(temp.getScore())/2);
			// Linkify.ALL then turns web, email, phone and map addresses in the comment into
			// links.
			discussInfoTv.setText(temp.getContent());

			//自动将文本中的链接加上超链接
			Linkify.addLinks(discussInfoTv,Linkify.ALL);

			//评论图片
			CommentPictureAdapter adapter = new CommentPictureAdapter(mContext,
					entity.getComments().get(0).getThb_pictures(), entity.getComments().get(0).getPictures(),
					(BaseApplication.screenWidth - DensityUtils.dip2px(mContext,60))/4);
			// Picture cell width is a quarter of the screen width after 60dp of margins; for
			// example, 1080px at density 3 gives (1080 - 180) / 4 = 225px.
			discussShowPicture.setAdapter(adapter);

			// The full count comes from the entity, not from the size of the embedded list.
			moreAllCountCommentTv.setText("全部评论("+entity.getComment_count()+")");

			// Both click targets get the product entity, whose id opens the comment list.
			moreCommentTv.setTag(R.id.tag_first, entity);
			discussLayout.setTag(R.id.tag_first, entity);
		} else {
			// Without comments the whole card is hidden; noCommentTv is not touched here.
			discussLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.product_popwindow_back)
	public void topBack(){
		// Finishes the host activity, not just this fragment.
		mActivity.finish();
	}

	@OnClick(R.id.product_popwindow_more)
	public void topMore(){
		showMoreItem(mTopMore);
	}

	@OnClick({R.id.grove_prod_needbuy_buynow_tv, R.id.grove_prod_needbuy_buynow_tv_1})
	public void toBuy(){
		// Resets the quantity on every tap, even if the popup then fails to open.
		mProductBuyCount = 1;
		// A closed shop (isClose == 1) shows the business-hours toast. Otherwise isLogined either
		// allows the popup or opens the login screen.
		if (mFindProdShopDetailsEntity.getIsClose() == 1) {
			ToastUtils.showToast(mContext, R.string.grove_business_hours);
		} else if (isLogined()) {
			// Anchored to the back arrow, and source 0 is passed on as the listener mode.
			setBuyPopWindow(mTopback, mFindProdShopDetailsEntity, 0);
		}
	}

	/**
	 * 查看服务描述详细信息
	 */
	@OnClick(R.id.prod_main_merchant_service_ly)
	public void showServiceDescripWindow(){
		showServiceDescriptionPopWindow(mTopMore);
	}

	/**
	 * 显示服务描述
	 */
	private void showServiceDescriptionPopWindow(View view){
		// Fullscreen popup whose visible panel starts one third down the usable height. For
		// example, 2340 - 330 - 90 = 1920 pixels gives a top margin of 640.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.service_description, null);
		int pop_h = DensityUtils.getDisplayMetrics(mContext).heightPixels - DensityUtils.dip2px(mContext, 110) - DensityUtils.getStatusBarHeight(mContext);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The empty BitmapDrawable background is what lets outside touches and the back key
		// dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Two separate views in the layout each dismiss the popup.
		contentView.findViewById(R.id.pop_close_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView serviceDescriptionLv = (ListView) contentView.findViewById(R.id.merchant_main_service_list);

		// Lists every service, unlike the page strip, which shows at most three.
		FindProductDetailServiceDescrptionListAdater adapter = new FindProductDetailServiceDescrptionListAdater(serviceDescriptionLv, mFindProdShopDetailsEntity.getServices());
		serviceDescriptionLv.setAdapter(adapter);

		contentView.findViewById(R.id.orders_prod_attr_close_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// Shifts the panel down by the margin computed above and slides it in from the bottom.
		LinearLayout contentLy = (LinearLayout) contentView.findViewById(R.id.pop_content_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLy.getLayoutParams();
		params.setMargins(0, pop_h / 3, 0, 0);
		Animation animation = AnimationUtils.loadAnimation(
				contentView.getContext(), R.anim.push_bottom_in);
		contentLy.setAnimation(animation);

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// setSoftInputMode replaces the earlier value, so only ADJUST_RESIZE is in effect.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * Has side effects: it refreshes mLoginBean and, when no user is stored, opens the login
	 * screen and returns false.
	 */
	private boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			LoginActivity.launcher(mContext);
			return false;
		}
		return true;
	}

	/**
	 * Returns null when there is no entity. Otherwise it shares the name, the description, the
	 * first image if any, type 1 and the product id.
	 */
	private ShareObj getShareObj(){
		ShareObj shareObj = null;
		if(mFindProdShopDetailsEntity != null){
			shareObj = new ShareObj();
			String imgUrl = null;
			if(mFindProdShopDetailsEntity.getImages() != null && mFindProdShopDetailsEntity.getImages().length > 0){
				imgUrl = mFindProdShopDetailsEntity.getImages()[0];
			}
			shareObj.setTitle(mFindProdShopDetailsEntity.getName());
			shareObj.setContent(mFindProdShopDetailsEntity.getDescription());
			shareObj.setImgUrl(imgUrl);
			shareObj.setShareType(1);
			shareObj.setShareId(String.valueOf(mFindProdShopDetailsEntity.getId()));
		}

		return shareObj;
	}

	/**
	 * A collect_flag of "1" removes the collection and any other value adds it. Nothing happens
	 * unless the user is logged in and the entity is non-null. The reply arrives in
	 * dispatchNetResponse.
	 */
	private void collection(FindProdShopDetailsEntity entity) {

		if(isLogined()){
			if(entity != null){
				if ("1".equals(entity.getCollect_flag())) {
					//取消收藏
					showProgressDialog("取消收藏中...");
					// The progress dialog shown above stays up until dispatchNetResponse handles
					// the reply.
					MineRemoteRequestHelper.deteteCollectData(this,
							1,
							entity.getId()+"", mLoginBean.id);
				} else {
					//添加到收藏
					showProgressDialog("收藏中...");
					CommonRequestHelper.collection(this, entity.getId(), 1, mLoginBean.id);
				}
			}
		}
	}

	@Override
	protected void dispatchNetResponse(String actionUrl,
									   int requestCode, String content, Object obj) {
		// Codes 1795 and 4130 share the add handling and 1794 is the removal. "500" in actionUrl
		// is treated as success.
		switch (requestCode) {
			case 1795:
			case 4130:
				cancelProgressDialog();
				if("500".equals(actionUrl)){
					//添加到收藏成功
					ViewInject.toast(getString(R.string.collect_success));

					// Updating the flag makes the next menu open show the collected state and the
					// next tap remove it.
					if(mFindProdShopDetailsEntity != null){
						mFindProdShopDetailsEntity.setCollect_flag("1");
					}
				} else {
					//添加到收藏失败
					if(obj != null) {
						// On failure the message comes from obj; with a null obj the add path
						// shows nothing, while the removal path below shows a generic failure
						// toast.
						ViewInject.toast(obj.toString());
					}
				}
				break;
			case 1794: {
				cancelProgressDialog();
				if ("500".equals(actionUrl)) {
					//取消收藏成功
					ViewInject.toast("取消收藏成功");
					// Resets the flag to "0" so the next tap adds the collection again.
					if (mFindProdShopDetailsEntity != null) {
						mFindProdShopDetailsEntity.setCollect_flag("0");
					}
				} else {
					//取消收藏失败
					if (obj != null) {
						ViewInject.toast(obj.toString());
					} else {
						ViewInject.toast("取消收藏失败");
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Quantity shared by the fragment and every AttrPopWindowListener; toBuy and setBuyPopWindow
	 * reset it to 1, and the +/- buttons keep it between 1 and getMaxBuyCount.
	 */
	private int mProductBuyCount=1;

	/**
	 * Builds and shows the quantity popup for the entity, storing the unit price and stock in
	 * fields that the listener reads afterwards.
	 */
	private void setBuyPopWindow(View view, FindProdShopDetailsEntity entity,int source) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.orders_popwindow_buy_view, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		View bodyLy = contentView.findViewById(R.id.orders_prod_attr_title_close_tv);
		ImageView prodImg = (ImageView) contentView.findViewById(R.id.orders_prod_attr_prod_img);
		ImageView closeImg = (ImageView) contentView.findViewById(R.id.orders_prod_attr_close_iv);

		TextView priceTv = (TextView) contentView.findViewById(R.id.orders_prod_attr_price_tv);
		TextView leftCount = (TextView) contentView.findViewById(R.id.orders_prod_attr_left_count_tv);
		TextView toBugCart = (TextView) contentView.findViewById(R.id.orders_prod_buy_cart_btn);
		ImageView countSubTv = (ImageView) contentView.findViewById(R.id.orders_prod_attr_count_subs);
		ImageView countAddTv = (ImageView) contentView.findViewById(R.id.orders_prod_attr_count_add);
		TextView countSelTv = (TextView) contentView.findViewById(R.id.orders_prod_attr_count_tv);

		mProductBuyCount = 1;
		countSelTv.setText(String.valueOf(mProductBuyCount));
		// Each clickable view gets its own listener instance, so nulling popupWindow inside one
		// listener does not affect the others.
		bodyLy.setOnClickListener(new AttrPopWindowListener(popupWindow, entity,source));
		closeImg.setOnClickListener(new AttrPopWindowListener(popupWindow, entity,source));
		countAddTv.setOnClickListener(new AttrPopWindowListener(popupWindow, entity,source));
		countSubTv.setOnClickListener(new AttrPopWindowListener(popupWindow, entity,source));
		toBugCart.setOnClickListener(new AttrPopWindowListener(popupWindow, entity,source));

		// 内容部分以动画形式弹出
		RelativeLayout contentLy = (RelativeLayout) contentView.findViewById(R.id.orders_prod_attr_layout);
		// Slides the attribute panel in from the bottom.
		Animation animation = AnimationUtils.loadAnimation(
				contentView.getContext(), R.anim.push_bottom_in);
		contentLy.setAnimation(animation);

		mImageLoader.display(prodImg, entity.getSmall_image());

		View attrLy = contentView.findViewById(R.id.orders_prod_attr_main_attr_ly);
		TextView attrSelTitleTv = (TextView) contentView.findViewById(R.id.orders_prod_attr_selected_title_tv);
		FlowLayout attrFlowLayout = (FlowLayout) contentView.findViewById(R.id.orders_prod_attr_main_flowlayout);
		FlowLayout ruleFlowLayout = (FlowLayout) contentView.findViewById(R.id.orders_prod_attr_buy_rule_flowlayout);
		TextView attrRuleTitleTv = (TextView) contentView.findViewById(R.id.orders_prod_attr_buy_rule_title_tv);

		// Attribute choices are hidden, and the price is the same one getLowPrice later charges.
		String lowPrice = getLowPrice(entity);
		attrLy.setVisibility(View.GONE);
		// d2int drops a zero fraction, so "19.0" shows as ¥19 and "19.5" as ¥19.5.
		String price = "¥"+d2int(Double.parseDouble(lowPrice));
		priceTv.setText(price);
		selProPrice = lowPrice;

		// Negative stock is stored as 9999; getMaxBuyCount caps quantities at this value.
		selOnhand = entity.getOnhand();
		if (selOnhand < 0) {
			selOnhand = 9999;
		}
		leftCount.setText("库存" + selOnhand + "件");

		// Zero stock disables the checkout button and gives it the disabled background.
		if (selOnhand == 0) {
			toBugCart.setEnabled(false);
			toBugCart.setBackgroundResource(R.drawable.bg_buy_cart_disabled);
		} else {
			toBugCart.setEnabled(true);
			toBugCart.setBackgroundResource(R.drawable.bg_buy_cart_enabled);
		}

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown at the bottom of the anchor's window.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Returns an integer string when the value has no fraction, e.g. 20.0 gives "20"; otherwise it
	 * returns the double's own text.
	 */
	private String d2int(double price){
		int i = (int)price;
		if(i == price){
			return String.valueOf(i);
		} else {
			return String.valueOf(price);
		}
	}

	private String selProPrice;
	private int selOnhand;
	/**
	 * time_buy == 1 charges time_price; otherwise it returns the discount price string as stored.
	 */
	private String getLowPrice(FindProdShopDetailsEntity entity){
		String price=null;
		if(entity.getTime_buy() == 1){
			price = entity.getTime_price()+"";
		} else {
			price = entity.getDiscount_price();
		}

		return price;
	}

	/**
	 * The limit comes from the first active mode in the order limited-time, panic, group, then
	 * plain stock, with 0 meaning no limit. It is then capped at selOnhand, and new-buyer items at
	 * 1. For example, group_buy with gbuy_count 3 and selOnhand 2 gives 2.
	 */
	private int getMaxBuyCount(FindProdShopDetailsEntity entity){
		int max = 9999;
		if(entity.getTime_buy() == 1){
			if(entity.getTime_count() != 0){
				max = entity.getTime_count();
			}
		} else if(entity.getPanic_buy() == 1){
			if(entity.getPanic_buy_max() != 0){
				max = entity.getPanic_buy_max();
			}
		} else if(entity.getGroup_buy() > 0){
			if(entity.getGbuy_count() != 0){
				max = entity.getGbuy_count();
			}
		} else {
			if(entity.getOnhand() != -1){
				max = entity.getOnhand();
			}
		}

		if(max > selOnhand){
			max = selOnhand;
		}



		// New-buyer items allow a single unit however large the other limits are.
		if((entity.getNewBuyFlag() == 1 &&  max > 1)){
			max = 1;
		}
		return max;
	}
	/**
	 * Click handler for the buy popup; the switch on view id separates close, checkout and
	 * quantity steps.
	 */
	private class AttrPopWindowListener implements View.OnClickListener {

		private PopupWindow popupWindow;
		private FindProdShopDetailsEntity entity;
		private int mode;

		public AttrPopWindowListener(PopupWindow popupWindow,
									 FindProdShopDetailsEntity entity,int mode) {
			this.popupWindow = popupWindow;
			this.entity = entity;
			this.mode=mode;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.orders_prod_attr_close_iv:
				case R.id.orders_prod_attr_title_close_tv:
					// Dismisses once and clears this listener's reference so later taps on the
					// same view do nothing.
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
					break;

				case R.id.orders_prod_buy_cart_btn:
					// Zero stock shows the sold-out toast instead of checking out.
					if(selOnhand != 0){
						if(isLogined()){
							// Blocks new-buyer items for users whose order_first_used is 1; the
							// popup stays open.
							if(entity.getNewBuyFlag() == 1 && mLoginBean.order_first_used == 1){
								ViewInject.toast("该商品为新人专享!");
								return;
							}

							OrderPaymentEntity paymentEntity = new OrderPaymentEntity();
							paymentEntity.setCashFlag(mFindProdShopDetailsEntity.getCash_flag());
							paymentEntity.setDeduct(mFindProdShopDetailsEntity.getDeduct());
							paymentEntity.setGive(mFindProdShopDetailsEntity.getGive());
							paymentEntity.setInvoice(mFindProdShopDetailsEntity.getInvoice());
							paymentEntity.setSendType(mFindProdShopDetailsEntity.getSend_type());
							paymentEntity.setShopId(mFindProdShopDetailsEntity.getShopid());
							paymentEntity.setShopName(mFindProdShopDetailsEntity.getShopname());
							// send_type 1 orders carry no shipping fee; other types carry the
							// entity's fee.
							if(mFindProdShopDetailsEntity.getSend_type() == 1){
								paymentEntity.setShippingFee(0);
							} else {
								paymentEntity.setShippingFee(mFindProdShopDetailsEntity.getShipping_fee());
							}

							OrderProductEntity prodEntity = new OrderProductEntity();
							prodEntity.setProductId(String.valueOf(mFindProdShopDetailsEntity.getId()));
							prodEntity.setProductName(mFindProdShopDetailsEntity.getName());
							prodEntity.setBuyCount(mProductBuyCount);
							prodEntity.setJfBuyType(mFindProdShopDetailsEntity.getJfbuy_type());
							prodEntity.setPanicBuy(mFindProdShopDetailsEntity.getPanic_buy());
							prodEntity.setSmallImage(mFindProdShopDetailsEntity.getSmall_image());
							// The unit price comes from getLowPrice, so it matches the price shown
							// in the popup.
							prodEntity.setPrice(Double.valueOf(getLowPrice(mFindProdShopDetailsEntity)));
							paymentEntity.setOrderProductEntity(prodEntity);
							paymentEntity.setOrderPayMoney(Double.valueOf(getLowPrice(mFindProdShopDetailsEntity)));
							paymentEntity.setReturnEntityList(mFindProdShopDetailsEntity.getReturnEntityList());
							paymentEntity.setFromTime(mFindProdShopDetailsEntity.getFrom_time());
							paymentEntity.setToTime(mFindProdShopDetailsEntity.getTo_time());
							paymentEntity.setRestToTime(mFindProdShopDetailsEntity.getRest_to());
							paymentEntity.setRestFromTime(mFindProdShopDetailsEntity.getRest_from());

							// Replaces the pay money set earlier with quantity times unit price;
							// for example, 3 at 19.9 gives about 59.7.
							paymentEntity.setOrderPayMoney(mProductBuyCount * Double.valueOf(getLowPrice(mFindProdShopDetailsEntity)));
							OrderPaymentActivity.launcher(mContext, paymentEntity);
						}

						// Runs after the login check whatever its result, so the popup also closes
						// when the login screen was opened instead.
						if (popupWindow != null) {
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					}else{
						ViewInject.toast("该商品已售完!");
					}
					break;

				case R.id.orders_prod_attr_count_subs:
					// Never goes below 1.
					if (mProductBuyCount > 1) {
						mProductBuyCount--;
					}

					TextView count = (TextView) popupWindow.getContentView().findViewById(R.id.orders_prod_attr_count_tv);
					count.setText(String.valueOf(mProductBuyCount));
					break;

				case R.id.orders_prod_attr_count_add:

					// The maximum is recomputed on each tap, so it reflects selOnhand as set by
					// the latest setBuyPopWindow call.
					if(mProductBuyCount < getMaxBuyCount(entity)){
						mProductBuyCount++;
					}

					count = (TextView) popupWindow.getContentView().findViewById(R.id.orders_prod_attr_count_tv);
					count.setText(String.valueOf(mProductBuyCount));

					break;

				default:
					break;
			}
		}

	}

	/**
	 * 显示更多,并设置功能
	 */
	private void showMoreItem(View view) {
		// Menu types 1002 and 1003 are always added, with 1003 carrying the unread count. Type
		// 1009 is added only when an entity exists.
		List<OMenuItem> menuItems = new ArrayList<OMenuItem>();

		menuItems.add(MenuUtils.createMenuItem(1002));
		OMenuItem menuItem = MenuUtils.createMenuItem(1003);
		menuItem.setMsgNumber(msgNumber);
		menuItems.add(menuItem);
		if (mFindProdShopDetailsEntity != null) {
			menuItems.add(MenuUtils.createMenuItem(1009));
		}
		TopNavMenuWindow topNavMenuWindow=new TopNavMenuWindow((BaseActivity) mActivity, menuItems, new MenuItemClickCallBack() {
			@Override
			public boolean onMenuItemClick(OMenuItem oMenuItem, int location) {
				// Only type 1009, the collect toggle, is handled here and returns true; every
				// other type returns false.
				boolean isConsume = false;
				switch (oMenuItem.getType()) {
					case 1009:
						collection(mFindProdShopDetailsEntity);
						isConsume = true;
						break;
					default:
						break;
				}
				return isConsume;
			}
		});
		if (mFindProdShopDetailsEntity != null) {
			if (!StringUtils.isEmpty(mFindProdShopDetailsEntity.getCollect_flag())) {
				// collect_flag is parsed as an integer; a non-numeric value would throw
				// NumberFormatException.
				topNavMenuWindow.updateCollect(Integer.valueOf(mFindProdShopDetailsEntity.getCollect_flag()));
			}
		}
		topNavMenuWindow.setShareObj(getShareObj());
		topNavMenuWindow.togglePopup(view);
	}


	/**
	 * Adds the stored push-message count to the unread chat count, ignoring a push count of 0 or
	 * less. For example, 3 and 2 give 5, and -1 and 2 give 2.
	 */
	private int getMsgNumber() {
		int groupBuyRemindCount = BaseApplication.getInstance().getSplashPreference(
				mContext)
				.getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
		int unreadNumber = getUnreadNumber();
		return groupBuyRemindCount > 0 ? unreadNumber + groupBuyRemindCount
				: unreadNumber;
	}
	/**
	 * Returns 0 when no user is stored; otherwise it returns the chat database's unread total for
	 * that user's id.
	 */
	private int getUnreadNumber() {
		LoginBean loginBean = (LoginBean) BaseApplication.getInstance()
				.getUserPreference(BaseApplication.getInstance())
				.getObject("APP_USER_KEY");
		int unreadNumber = 0;
		if (loginBean != null) {
			unreadNumber = ChatGroupMsgDB.getInstance(mContext)
					.queryAllUnreadCount(loginBean.id);
		}

		return unreadNumber;
	}


}
