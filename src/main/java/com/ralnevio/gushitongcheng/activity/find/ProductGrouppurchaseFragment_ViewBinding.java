/*
 * Binds the views of a group-purchase product screen onto fields of a ProductGrouppurchaseFragment
 * and routes clicks to its methods, using ButterKnife's Finder to search the given source. The
 * constructor looks up each view by resource id and casts it where the field has a specific widget
 * type. For each clickable view it saves the view in a private field and attaches a
 * DebouncingOnClickListener that calls a method on the target. unbind undoes all of this: it nulls
 * the fragment's bound fields, removes the listeners and drops the target, so it works once per
 * binding and a second call throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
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
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.MyScrollView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;

/**
 * Holds one fragment's bindings from construction until unbind; the fragment's fields stay valid
 * only in that window.
 */
public class ProductGrouppurchaseFragment_ViewBinding<T extends ProductGrouppurchaseFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind, so a null value marks a binding that
   * is already released.
   */
  protected T target;

  /**
   * Each clickable view is kept in its own field, separate from the target's fields, so unbind can
   * remove its listener. This also covers views bound only to a method, such as
   * merchantDetailView, which have no field on the target.
   */
  private View topBackView;

  private View topMoreView;

  private View serviceDescriptionView;

  private View buyBtnView;

  private View buyBtn1View;

  private View detailInfoView;

  private View merchantAddressView;

  private View merchantDetailView;

  private View conactMerchantView;

  private View imageInfoView;

  /**
   * findRequiredView throws if an id is absent from the source, so a layout missing any of these
   * ids fails here rather than leaving a null field. The description strings only label that
   * error.
   */
  public ProductGrouppurchaseFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // mTopMsgView is declared as a plain View, so it needs no cast step.
    target.mTopMsgView = finder.findRequiredView(source, R.id.top_ly, "field 'mTopMsgView'");
    // This lookup serves both a field and a click method, so the view is found once and then cast,
    // instead of using findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.top_back, "field 'mTopback' and method 'topBack'");
    // castView checks that the view already found is an ImageView and throws on a type mismatch,
    // giving the same fail-fast behaviour as the lookup.
    target.mTopback = finder.castView(view, R.id.top_back, "field 'mTopback'", ImageView.class);
    topBackView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // released, so a rapid double tap calls topBack once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, not this.target, so it keeps
        // calling the fragment until unbind removes the listener.
        target.topBack();
      }
    });
    view = finder.findRequiredView(source, R.id.top_more, "field 'mTopMore' and method 'topMore'");
    target.mTopMore = finder.castView(view, R.id.top_more, "field 'mTopMore'", FrameLayout.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    // Two purchase bars are bound, buy_ly and buy_ly1, each with its own price views. Their
    // buttons, buy_tv and buy_tv1 below, both lead to toBuy.
    target.mBuyLy = finder.findRequiredView(source, R.id.buy_ly, "field 'mBuyLy'");
    target.mBuyLy1 = finder.findRequiredView(source, R.id.buy_ly1, "field 'mBuyLy1'");
    // findRequiredViewAsType finds and casts in one call; it is used for views that have no click
    // handler.
    target.primeCostTv1 = finder.findRequiredViewAsType(source, R.id.prime_cost_tv1, "field 'primeCostTv1'", TextView.class);
    target.mShowPriceTv1 = finder.findRequiredViewAsType(source, R.id.show_price_tv1, "field 'mShowPriceTv1'", TextView.class);
    target.mainScrollView = finder.findRequiredViewAsType(source, R.id.main_sv, "field 'mainScrollView'", MyScrollView.class);
    target.mProductPhotoLayout = finder.findRequiredViewAsType(source, R.id.product_photo_layout, "field 'mProductPhotoLayout'", RelativeLayout.class);
    target.mPhotoViewPager = finder.findRequiredViewAsType(source, R.id.photo_vp, "field 'mPhotoViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicatorView.class);
    target.infoTitleTv = finder.findRequiredViewAsType(source, R.id.info_title_tv, "field 'infoTitleTv'", TextView.class);
    target.moneySymbolTv = finder.findRequiredViewAsType(source, R.id.money_symbol_tv, "field 'moneySymbolTv'", TextView.class);
    target.mShowPriceTv = finder.findRequiredViewAsType(source, R.id.show_price_tv, "field 'mShowPriceTv'", TextView.class);
    target.primeCostTv = finder.findRequiredViewAsType(source, R.id.prime_cost_tv, "field 'primeCostTv'", TextView.class);
    target.freeShippingTv = finder.findRequiredViewAsType(source, R.id.free_shipping_tv, "field 'freeShippingTv'", TextView.class);
    target.soldShopTv = finder.findRequiredViewAsType(source, R.id.sold_shop_tv, "field 'soldShopTv'", TextView.class);
    target.leftCountTv = finder.findRequiredViewAsType(source, R.id.left_count_tv, "field 'leftCountTv'", TextView.class);
    target.recommendIv = finder.findRequiredViewAsType(source, R.id.recommend_iv, "field 'recommendIv'", ImageView.class);
    // The service-description row is both a typed field and a click source, so it follows the same
    // find, cast, save and listen sequence as the top bar.
    view = finder.findRequiredView(source, R.id.service_description_ly, "field 'mServiceDescriptionLy' and method 'showServiceDescripWindow'");
    target.mServiceDescriptionLy = finder.castView(view, R.id.service_description_ly, "field 'mServiceDescriptionLy'", LinearLayout.class);
    serviceDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServiceDescripWindow();
      }
    });
    target.serviceMainLy = finder.findRequiredViewAsType(source, R.id.service_main_ly, "field 'serviceMainLy'", RelativeLayout.class);
    target.serviceDes1Tv = finder.findRequiredViewAsType(source, R.id.service_des_1_tv, "field 'serviceDes1Tv'", TextView.class);
    target.serviceDes2Tv = finder.findRequiredViewAsType(source, R.id.service_des_2_tv, "field 'serviceDes2Tv'", TextView.class);
    target.serviceDes3Tv = finder.findRequiredViewAsType(source, R.id.service_des_3_tv, "field 'serviceDes3Tv'", TextView.class);
    target.mLimittimeBuyLabelTv = finder.findRequiredViewAsType(source, R.id.limittime_buy_label_tv, "field 'mLimittimeBuyLabelTv'", TextView.class);
    target.mLimittimeLy = finder.findRequiredView(source, R.id.limittime_ly, "field 'mLimittimeLy'");
    target.mLimittimeBuycountTv = finder.findRequiredViewAsType(source, R.id.limittime_buycount_tv, "field 'mLimittimeBuycountTv'", TextView.class);
    target.mLimittimeLabelTv = finder.findRequiredViewAsType(source, R.id.limittime_label_tv, "field 'mLimittimeLabelTv'", TextView.class);
    target.mLimittimeTv = finder.findRequiredViewAsType(source, R.id.limittime_tv, "field 'mLimittimeTv'", TextView.class);
    // Both buy buttons call toBuy, so either bar starts the same purchase. Each button's view is
    // saved separately, so unbind clears both listeners.
    view = finder.findRequiredView(source, R.id.buy_tv, "field 'mBuyBtnTv' and method 'toBuy'");
    target.mBuyBtnTv = finder.castView(view, R.id.buy_tv, "field 'mBuyBtnTv'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_tv1, "field 'mBuyBtnTv1' and method 'toBuy'");
    target.mBuyBtnTv1 = finder.castView(view, R.id.buy_tv1, "field 'mBuyBtnTv1'", TextView.class);
    buyBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuy();
      }
    });
    // The field type here is View, so the found view is assigned without castView. This view and
    // view_image_info both call goProDetailImgTxtInfo.
    view = finder.findRequiredView(source, R.id.product_diaplsy_info, "field 'mDeailInfoView' and method 'goProDetailImgTxtInfo'");
    target.mDeailInfoView = view;
    detailInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProDetailImgTxtInfo();
      }
    });
    target.mMerchantIcon = finder.findRequiredViewAsType(source, R.id.merchant_icon, "field 'mMerchantIcon'", ImageView.class);
    target.mMerchantNameTv = finder.findRequiredViewAsType(source, R.id.merchant_name, "field 'mMerchantNameTv'", TextView.class);
    target.mMerchantBusinesshourTv = finder.findRequiredViewAsType(source, R.id.merchant_businesshour, "field 'mMerchantBusinesshourTv'", TextView.class);
    target.mMerchantGzcountTv = finder.findRequiredViewAsType(source, R.id.merchant_gdcount, "field 'mMerchantGzcountTv'", TextView.class);
    target.mMerchantDescriptionTv = finder.findRequiredViewAsType(source, R.id.merchant_description, "field 'mMerchantDescriptionTv'", TextView.class);
    target.mMerchantLogisticsTv = finder.findRequiredViewAsType(source, R.id.merchant_logistics, "field 'mMerchantLogisticsTv'", TextView.class);
    target.mMerchantserviceTv = finder.findRequiredViewAsType(source, R.id.merchant_service, "field 'mMerchantserviceTv'", TextView.class);
    // The merchant address TextView is itself clickable and opens showAddressOnMap. The
    // surrounding mMerchantAddressLy is bound next as a plain View with no handler.
    view = finder.findRequiredView(source, R.id.merchant_address, "field 'mMerchantAddressTv' and method 'showAddressOnMap'");
    target.mMerchantAddressTv = finder.castView(view, R.id.merchant_address, "field 'mMerchantAddressTv'", TextView.class);
    merchantAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddressOnMap();
      }
    });
    target.mMerchantAddressLy = finder.findRequiredView(source, R.id.merchant_address_ly, "field 'mMerchantAddressLy'");
    target.mProductPackageMainLy = finder.findRequiredViewAsType(source, R.id.product_package_main, "field 'mProductPackageMainLy'", LinearLayout.class);
    // IListView and IGridView are app widgets. The binding only checks their type; it does not
    // fill them with content.
    target.mProductPackageLv = finder.findRequiredViewAsType(source, R.id.product_package_lv, "field 'mProductPackageLv'", IListView.class);
    target.mProductNoticeMainLy = finder.findRequiredViewAsType(source, R.id.product_notice_main, "field 'mProductNoticeMainLy'", LinearLayout.class);
    target.mProductNoticeLv = finder.findRequiredViewAsType(source, R.id.product_notice_lv, "field 'mProductNoticeLv'", IListView.class);
    target.discussHeadImg = finder.findRequiredViewAsType(source, R.id.discuss_img, "field 'discussHeadImg'", CircleImageView.class);
    target.discussLayout = finder.findRequiredViewAsType(source, R.id.discuss_ly, "field 'discussLayout'", LinearLayout.class);
    target.noCommentTv = finder.findRequiredViewAsType(source, R.id.no_comment_tv, "field 'noCommentTv'", TextView.class);
    target.discussNickeName = finder.findRequiredViewAsType(source, R.id.discuss_nickname, "field 'discussNickeName'", TextView.class);
    target.discussTimeTv = finder.findRequiredViewAsType(source, R.id.discuss_time, "field 'discussTimeTv'", TextView.class);
    target.discussCountGrade = finder.findRequiredViewAsType(source, R.id.discuss_count_grade, "field 'discussCountGrade'", TextView.class);
    target.iv_level = finder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
    target.iv_modetrod = finder.findRequiredViewAsType(source, R.id.iv_moderator, "field 'iv_modetrod'", ImageView.class);
    target.discussRatingBar = finder.findRequiredViewAsType(source, R.id.discuss_rating_bar, "field 'discussRatingBar'", RatingBar.class);
    target.discussInfoTv = finder.findRequiredViewAsType(source, R.id.discuss_infomation, "field 'discussInfoTv'", TextView.class);
    target.discussShowPicture = finder.findRequiredViewAsType(source, R.id.discuss_show_picture, "field 'discussShowPicture'", IGridView.class);
    target.moreCommentTv = finder.findRequiredViewAsType(source, R.id.more_comment_tv, "field 'moreCommentTv'", TextView.class);
    target.moreAllCountCommentTv = finder.findRequiredViewAsType(source, R.id.more_all_count_comment_tv, "field 'moreAllCountCommentTv'", TextView.class);
    // merchant_detail has a method binding and no field, so the only reference to it is
    // merchantDetailView.
    view = finder.findRequiredView(source, R.id.merchant_detail, "method 'goMerchantDetail'");
    merchantDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMerchantDetail();
      }
    });
    // The contact icon is method-only like merchant_detail, and it calls conactToMerchant.
    view = finder.findRequiredView(source, R.id.merchant_conact_iv, "method 'conactToMerchant'");
    conactMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.conactToMerchant();
      }
    });
    // This is the second entry point to goProDetailImgTxtInfo, alongside product_diaplsy_info. The
    // two views have separate listeners and separate saved references.
    view = finder.findRequiredView(source, R.id.view_image_info, "method 'goProDetailImgTxtInfo'");
    imageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProDetailImgTxtInfo();
      }
    });
  }

  /**
   * Reads this.target into a local so the guard and the field clearing work on one snapshot,
   * before this.target is nulled at the end.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call finds the target already null and throws instead of dereferencing null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the fragment drop its references to the view hierarchy.
    target.mTopMsgView = null;
    target.mTopback = null;
    target.mTopMore = null;
    target.mBuyLy = null;
    target.mBuyLy1 = null;
    target.primeCostTv1 = null;
    target.mShowPriceTv1 = null;
    target.mainScrollView = null;
    target.mProductPhotoLayout = null;
    target.mPhotoViewPager = null;
    target.mIndicator = null;
    target.infoTitleTv = null;
    target.moneySymbolTv = null;
    target.mShowPriceTv = null;
    target.primeCostTv = null;
    target.freeShippingTv = null;
    target.soldShopTv = null;
    target.leftCountTv = null;
    target.recommendIv = null;
    target.mServiceDescriptionLy = null;
    target.serviceMainLy = null;
    target.serviceDes1Tv = null;
    target.serviceDes2Tv = null;
    target.serviceDes3Tv = null;
    target.mLimittimeBuyLabelTv = null;
    target.mLimittimeLy = null;
    target.mLimittimeBuycountTv = null;
    target.mLimittimeLabelTv = null;
    target.mLimittimeTv = null;
    target.mBuyBtnTv = null;
    target.mBuyBtnTv1 = null;
    target.mDeailInfoView = null;
    target.mMerchantIcon = null;
    target.mMerchantNameTv = null;
    target.mMerchantBusinesshourTv = null;
    target.mMerchantGzcountTv = null;
    target.mMerchantDescriptionTv = null;
    target.mMerchantLogisticsTv = null;
    target.mMerchantserviceTv = null;
    target.mMerchantAddressTv = null;
    target.mMerchantAddressLy = null;
    target.mProductPackageMainLy = null;
    target.mProductPackageLv = null;
    target.mProductNoticeMainLy = null;
    target.mProductNoticeLv = null;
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

    // Each saved view loses its listener, and with it the anonymous class that captured the
    // target. Without this step the views would keep the fragment reachable and could still call
    // into it after unbind.
    topBackView.setOnClickListener(null);
    topBackView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    serviceDescriptionView.setOnClickListener(null);
    serviceDescriptionView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    buyBtn1View.setOnClickListener(null);
    buyBtn1View = null;
    detailInfoView.setOnClickListener(null);
    detailInfoView = null;
    merchantAddressView.setOnClickListener(null);
    merchantAddressView = null;
    merchantDetailView.setOnClickListener(null);
    merchantDetailView = null;
    conactMerchantView.setOnClickListener(null);
    conactMerchantView = null;
    imageInfoView.setOnClickListener(null);
    imageInfoView = null;

    // Clearing the target last turns it into the marker that the guard above tests.
    this.target = null;
  }
}
