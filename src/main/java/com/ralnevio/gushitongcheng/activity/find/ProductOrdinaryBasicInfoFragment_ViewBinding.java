/*
 * Binds the views of a product detail fragment's layout into that fragment's fields, links seven
 * clickable views to its handler methods, and undoes all of it in unbind. The constructor resolves
 * every id through the given Finder against source, so the same code works for whatever root the
 * Finder searches. Every lookup is required, so a layout missing any of these ids fails while this
 * object is being built rather than later through a null field. unbind may run only once per
 * instance: it clears the fragment's fields, removes the listeners and drops the target, and a
 * second call throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ProductOrdinaryBasicInfoFragment_ViewBinding<T extends ProductOrdinaryBasicInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set in the constructor and nulled by unbind, and a
   * null value here is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clickable views held here only so unbind can remove their listeners. Only the call view is
   * also stored in a fragment field; the fragment reaches the other six only through their click
   * handlers.
   */
  private View shopPhoneView;

  private View getCouponView;

  private View merchantDetailView;

  private View serviceDescripView;

  private View discountInfoView;

  private View proDetailImgTxtView;

  private View mapView;

  /**
   * Runs every lookup and listener setup at once, so the fragment's fields are usable as soon as
   * this returns. The quoted strings only name the field or method in the error raised when an id
   * is absent or has the wrong type.
   */
  public ProductOrdinaryBasicInfoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and casts it. For example, the scroll view id
    // must resolve to a PullToRefreshScrollView, or construction fails.
    target.mPullToRefreshScrollView = finder.findRequiredViewAsType(source, R.id.activity_pro_detail_scrollview, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mProductPhotoLayout = finder.findRequiredViewAsType(source, R.id.activity_special_detail_pro_detail_photo_layout, "field 'mProductPhotoLayout'", RelativeLayout.class);
    target.mPhotoViewPager = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_photo_viewpager, "field 'mPhotoViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_photo_cursor, "field 'mIndicator'", PageIndicatorView.class);
    // No type is given here, so the found View is assigned without a cast.
    target.mProductLimittimeLayout = finder.findRequiredView(source, R.id.activity_special_detail_good_limittime_layout, "field 'mProductLimittimeLayout'");
    target.mProductLimittimeTagTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_name, "field 'mProductLimittimeTagTv'", TextView.class);
    target.mProductLimittimeBuycountTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_limittime_buy, "field 'mProductLimittimeBuycountTv'", TextView.class);
    target.mProductLimittimeBuytimeMainView = finder.findRequiredView(source, R.id.time_layout, "field 'mProductLimittimeBuytimeMainView'");
    target.mProductLimittimeBuytimeTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_time, "field 'mProductLimittimeBuytimeTv'", TextView.class);
    target.mProductLimittimeBuytimeLabelTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_label, "field 'mProductLimittimeBuytimeLabelTv'", TextView.class);
    target.infoTitleTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_info, "field 'infoTitleTv'", TextView.class);
    target.moneySymbolTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_sign, "field 'moneySymbolTv'", TextView.class);
    target.mShowPriceTv = finder.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mShowPriceTv'", TextView.class);
    target.primeCostTv = finder.findRequiredViewAsType(source, R.id.tv_product_prime_cost, "field 'primeCostTv'", TextView.class);
    target.freeShippingTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_product_Shipping, "field 'freeShippingTv'", TextView.class);
    target.soldShopTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_sale, "field 'soldShopTv'", TextView.class);
    target.leftCountTv = finder.findRequiredViewAsType(source, R.id.activity_special_detail_number, "field 'leftCountTv'", TextView.class);
    target.recommendIv = finder.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendIv'", ImageView.class);
    target.serviceMainLy = finder.findRequiredViewAsType(source, R.id.ly_service_main, "field 'serviceMainLy'", RelativeLayout.class);
    target.serviceDes1Tv = finder.findRequiredViewAsType(source, R.id.tv_service_des1, "field 'serviceDes1Tv'", TextView.class);
    target.serviceDes2Tv = finder.findRequiredViewAsType(source, R.id.tv_service_des2, "field 'serviceDes2Tv'", TextView.class);
    target.serviceDes3Tv = finder.findRequiredViewAsType(source, R.id.tv_service_des3, "field 'serviceDes3Tv'", TextView.class);
    target.mCouponMainLy = finder.findRequiredView(source, R.id.ly_coupon_main, "field 'mCouponMainLy'");
    target.mCouponActivityLy = finder.findRequiredViewAsType(source, R.id.ly_coupon_activity, "field 'mCouponActivityLy'", RelativeLayout.class);
    target.mCouponActivityDescTv = finder.findRequiredViewAsType(source, R.id.tv_coupon_activity, "field 'mCouponActivityDescTv'", TextView.class);
    target.mCouponLy = finder.findRequiredViewAsType(source, R.id.ly_coupon, "field 'mCouponLy'", RelativeLayout.class);
    target.mCouponDesc1Tv = finder.findRequiredViewAsType(source, R.id.product_detail_coupon_item_desc_1_tv, "field 'mCouponDesc1Tv'", TextView.class);
    target.mCouponDesc2Tv = finder.findRequiredViewAsType(source, R.id.product_detail_coupon_item_desc_2_tv, "field 'mCouponDesc2Tv'", TextView.class);
    target.mShopAddressLy = finder.findRequiredViewAsType(source, R.id.include_address_ly, "field 'mShopAddressLy'", RelativeLayout.class);
    target.mShopAddressTv = finder.findRequiredViewAsType(source, R.id.include_address_tv, "field 'mShopAddressTv'", TextView.class);
    // One view serves both a field and a click handler. It is found once into the shared local and
    // then cast, which keeps the field and the listener on the same object.
    view = finder.findRequiredView(source, R.id.tv_to_call, "field 'mShopPhoneIv' and method 'callMerchantPhone'");
    target.mShopPhoneIv = finder.castView(view, R.id.tv_to_call, "field 'mShopPhoneIv'", ImageView.class);
    // Stored so unbind can later detach the listener set just below.
    shopPhoneView = view;
    // The debouncing listener drops any click that arrives before the re-enable step posted by the
    // previous accepted click has run. That flag is shared by all such listeners, so two quick
    // taps on different bound views can also be collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callMerchantPhone();
      }
    });
    target.mMerchantIcon = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_icon, "field 'mMerchantIcon'", ImageView.class);
    target.mMerchantNameTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_title, "field 'mMerchantNameTv'", TextView.class);
    target.mMerchantBusinesshourTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_businesshour, "field 'mMerchantBusinesshourTv'", TextView.class);
    target.mMerchantGzcountTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_gzcount, "field 'mMerchantGzcountTv'", TextView.class);
    target.mMerchantDescriptionTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_description, "field 'mMerchantDescriptionTv'", TextView.class);
    target.mMerchantLogisticsTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_logistics, "field 'mMerchantLogisticsTv'", TextView.class);
    target.mMerchantserviceTv = finder.findRequiredViewAsType(source, R.id.product_detail_jianshen_service, "field 'mMerchantserviceTv'", TextView.class);
    // CircleImageView, IGridView and RatingBar are cast the same way, so the class in the layout
    // must be the requested class or a subclass of it.
    target.discussHeadImg = finder.findRequiredViewAsType(source, R.id.activity_discuss_detail_head_img, "field 'discussHeadImg'", CircleImageView.class);
    target.discussLayout = finder.findRequiredViewAsType(source, R.id.ll_detail_discuss_contant_layout, "field 'discussLayout'", LinearLayout.class);
    target.noCommentTv = finder.findRequiredViewAsType(source, R.id.none_comment, "field 'noCommentTv'", TextView.class);
    target.discussNickeName = finder.findRequiredViewAsType(source, R.id.activity_discuss_detail_nickname, "field 'discussNickeName'", TextView.class);
    target.discussTimeTv = finder.findRequiredViewAsType(source, R.id.tv_discuss_time, "field 'discussTimeTv'", TextView.class);
    target.discussCountGrade = finder.findRequiredViewAsType(source, R.id.activity_discuss_detail_count_grade, "field 'discussCountGrade'", TextView.class);
    target.iv_level = finder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_modetrod = finder.findRequiredViewAsType(source, R.id.iv_modetrod, "field 'iv_modetrod'", ImageView.class);
    target.discussRatingBar = finder.findRequiredViewAsType(source, R.id.activity_discuss_detail_contant_ratingbar, "field 'discussRatingBar'", RatingBar.class);
    target.discussInfoTv = finder.findRequiredViewAsType(source, R.id.tv_discuss_info, "field 'discussInfoTv'", TextView.class);
    target.discussShowPicture = finder.findRequiredViewAsType(source, R.id.activity_discuss_contant_images_id, "field 'discussShowPicture'", IGridView.class);
    target.moreCommentTv = finder.findRequiredViewAsType(source, R.id.tv_discuss_comment_more, "field 'moreCommentTv'", TextView.class);
    target.moreAllCountCommentTv = finder.findRequiredViewAsType(source, R.id.tv_discuss_all_comment_count, "field 'moreAllCountCommentTv'", TextView.class);
    // From here on, views are bound only for clicks. No fragment field receives them, and the
    // reference kept in this class is the only handle unbind has on them.
    view = finder.findRequiredView(source, R.id.ly_coupon_to_get, "method 'toGetCoupon'");
    getCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetCoupon();
      }
    });
    // Like the coupon handler above, each remaining handler ignores the clicked view and calls a
    // no-argument method on target.
    view = finder.findRequiredView(source, R.id.ly_merchant, "method 'goMerchantDetail'");
    merchantDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMerchantDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_service, "method 'showServiceDescripWindow'");
    serviceDescripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServiceDescripWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_coupon_activity_info, "method 'showDiscountInfoWindow'");
    discountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDiscountInfoWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_special_detail_product_photo, "method 'goProDetailImgTxtInfo'");
    proDetailImgTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProDetailImgTxtInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.map_text, "method 'goMap'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMap();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the null check and every field clear below act on the
    // same reference.
    T target = this.target;
    // A second unbind finds target already null and throws here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields means code that reads them after unbind gets null instead of
    // a view from the discarded layout.
    target.mPullToRefreshScrollView = null;
    target.mProductPhotoLayout = null;
    target.mPhotoViewPager = null;
    target.mIndicator = null;
    target.mProductLimittimeLayout = null;
    target.mProductLimittimeTagTv = null;
    target.mProductLimittimeBuycountTv = null;
    target.mProductLimittimeBuytimeMainView = null;
    target.mProductLimittimeBuytimeTv = null;
    target.mProductLimittimeBuytimeLabelTv = null;
    target.infoTitleTv = null;
    target.moneySymbolTv = null;
    target.mShowPriceTv = null;
    target.primeCostTv = null;
    target.freeShippingTv = null;
    target.soldShopTv = null;
    target.leftCountTv = null;
    target.recommendIv = null;
    target.serviceMainLy = null;
    target.serviceDes1Tv = null;
    target.serviceDes2Tv = null;
    target.serviceDes3Tv = null;
    target.mCouponMainLy = null;
    target.mCouponActivityLy = null;
    target.mCouponActivityDescTv = null;
    target.mCouponLy = null;
    target.mCouponDesc1Tv = null;
    target.mCouponDesc2Tv = null;
    target.mShopAddressLy = null;
    target.mShopAddressTv = null;
    target.mShopPhoneIv = null;
    target.mMerchantIcon = null;
    target.mMerchantNameTv = null;
    target.mMerchantBusinesshourTv = null;
    target.mMerchantGzcountTv = null;
    target.mMerchantDescriptionTv = null;
    target.mMerchantLogisticsTv = null;
    target.mMerchantserviceTv = null;
    target.discussHeadImg = null;
    target.discussLayout = null;
    target.noCommentTv = null;
    target.discussNickeName = null;
    target.discussTimeTv = null;
    target.discussCountGrade = null;
    target.iv_level = null;
    target.iv_modetrod = null;
    target.discussRatingBar = null;
    target.discussInfoTv = null;
    target.discussShowPicture = null;
    target.moreCommentTv = null;
    target.moreAllCountCommentTv = null;

    // Removing each listener breaks the link from the view to its anonymous handler, which
    // captures target. The private references are then dropped as well.
    shopPhoneView.setOnClickListener(null);
    shopPhoneView = null;
    getCouponView.setOnClickListener(null);
    getCouponView = null;
    merchantDetailView.setOnClickListener(null);
    merchantDetailView = null;
    serviceDescripView.setOnClickListener(null);
    serviceDescripView = null;
    discountInfoView.setOnClickListener(null);
    discountInfoView = null;
    proDetailImgTxtView.setOnClickListener(null);
    proDetailImgTxtView = null;
    mapView.setOnClickListener(null);
    mapView = null;

    // Nulling target last is what makes a later unbind call fail at the check above.
    this.target = null;
  }
}
