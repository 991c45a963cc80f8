/*
 * Connects a product fragment to the views of its layout and sends taps on eight of those views to
 * the fragment's handler methods. The constructor looks up each view by id in `source` through the
 * Butter Knife `Finder`, casts it to the expected widget type and stores it in a field of
 * `target`. Each clickable view is also kept in a private field of this binding. `unbind` then
 * clears every assigned field and detaches every listener, so it must run only once and only after
 * the constructor has finished.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;

/**
 * The type parameter lets this binding fill in any subclass of `ProductIntegralFragment`, because
 * it only assigns fields and calls methods declared on that class.
 */
public class ProductIntegralFragment_ViewBinding<T extends ProductIntegralFragment> implements Unbinder {
  /**
   * Holds the fragment until `unbind` sets it to null; `unbind` treats a null value as proof that
   * the bindings were already cleared.
   */
  protected T target;

  /**
   * These eight views are the ones given click listeners. They are kept here because `unbind`
   * nulls the fragment's own fields before it detaches the listeners, and one of the views has no
   * fragment field at all.
   */
  private View topBackView;
  private View topMoreView;
  private View goBuyView;
  private View buyAddView;
  private View buyReduceView;
  private View merchantView;
  private View buyTvView;
  private View goDetailImgTxtView;

  /**
   * Every lookup is required: if an id is missing from `source`, or a view has the wrong type,
   * construction stops with an exception whose message includes the quoted description, and the
   * fragment is left only partly bound.
   */
  public ProductIntegralFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the handler so the error message shows what
    // depended on this id.
    view = finder.findRequiredView(source, R.id.product_top_back, "field 'mTopback' and method 'topBack'");
    target.mTopback = finder.castView(view, R.id.product_top_back, "field 'mTopback'", ImageView.class);
    // The same view object is stored both on the fragment and here; only this copy is still set
    // when `unbind` removes the listener.
    topBackView = view;
    // `DebouncingOnClickListener` drops repeated clicks that arrive in quick succession before
    // calling `doClick`. The anonymous class captures the final `target`, so the view keeps the
    // fragment reachable until `unbind` removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topBack();
      }
    });
    view = finder.findRequiredView(source, R.id.product_top_more, "field 'mTopMore' and method 'topMore'");
    target.mTopMore = finder.castView(view, R.id.product_top_more, "field 'mTopMore'", FrameLayout.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    // Stored as a plain `View` with no cast, so any widget type with this id is accepted.
    target.mTopMsgView = finder.findRequiredView(source, R.id.top_msg_v ,"field 'mTopMsgView'");

    // `findRequiredViewAsType` does the lookup and the cast in one call; it is used for views that
    // need a field but have no click handler.
    target.mProductPhotoLayout = finder.findRequiredViewAsType(source, R.id.cover_find_activity_search_top_img_layout, "field 'mProductPhotoLayout'", RelativeLayout.class);
    target.mPhotoViewPager = finder.findRequiredViewAsType(source, R.id.cbv_product_pictures, "field 'mPhotoViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mIndicator'", PageIndicatorView.class);
    target.infoTitleTv = finder.findRequiredViewAsType(source, R.id.book_info_title_tv, "field 'infoTitleTv'", TextView.class);
    target.moneySymbolTv = finder.findRequiredViewAsType(source, R.id.money_symbol_tv, "field 'moneySymbolTv'", TextView.class);
    target.jfPriceTv = finder.findRequiredViewAsType(source, R.id.tv_jf_price, "field 'jfPriceTv'", TextView.class);
    target.mShowPriceTv = finder.findRequiredViewAsType(source, R.id.tv_product_show_price, "field 'mShowPriceTv'", TextView.class);
    target.freeShippingTv = finder.findRequiredViewAsType(source, R.id.tv_free_shipping, "field 'freeShippingTv'", TextView.class);
    target.soldShopTv = finder.findRequiredViewAsType(source, R.id.ad_shop_service_tv, "field 'soldShopTv'", TextView.class);
    target.leftCountTv = finder.findRequiredViewAsType(source, R.id.tv_left_count, "field 'leftCountTv'", TextView.class);
    target.recommendIv = finder.findRequiredViewAsType(source, R.id.iv_recommend, "field 'recommendIv'", ImageView.class);
    // Tapping this layout calls `goProductDetailToBuy` on the fragment.
    view = finder.findRequiredView(source, R.id.rl_go_buy, "field 'mGoBuyRL' and method 'goProductDetailToBuy'");
    target.mGoBuyRL = finder.castView(view, R.id.rl_go_buy, "field 'mGoBuyRL'", RelativeLayout.class);
    goBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProductDetailToBuy();
      }
    });
    target.mProductAttribeTitleTv = finder.findRequiredViewAsType(source, R.id.tv_product_attribe_title, "field 'mProductAttribeTitleTv'", TextView.class);
    target.mProductAttribeFL = finder.findRequiredViewAsType(source, R.id.fl_product_attribes, "field 'mProductAttribeFL'", FlowLayout.class);
    // The add and reduce buttons only call the fragment's handlers. The count shown in
    // `mBuyCountEView` is never touched by this class.
    view = finder.findRequiredView(source, R.id.sc_buy_add, "field 'mBuyAddView' and method 'buyCountAdd'");
    target.mBuyAddView = finder.castView(view, R.id.sc_buy_add, "field 'mBuyAddView'", LinearLayout.class);
    buyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCountAdd();
      }
    });
    view = finder.findRequiredView(source, R.id.sc_buy_reduce, "field 'mBuyReduceView' and method 'buyCountReduce'");
    target.mBuyReduceView = finder.castView(view, R.id.sc_buy_reduce, "field 'mBuyReduceView'", LinearLayout.class);
    buyReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCountReduce();
      }
    });
    // Bound as an `EditText`, so the count can also be typed in; reading and checking it is left
    // to the fragment.
    target.mBuyCountEView = finder.findRequiredViewAsType(source, R.id.et_buy_count, "field 'mBuyCountEView'", EditText.class);
    // The handler name is used exactly as the fragment declares it.
    view = finder.findRequiredView(source, R.id.rl_merchant, "field 'mMerchantView' and method 'laucnherMerchantInfo'");
    target.mMerchantView = finder.castView(view, R.id.rl_merchant, "field 'mMerchantView'", RelativeLayout.class);
    merchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.laucnherMerchantInfo();
      }
    });
    target.mMerchantIcon = finder.findRequiredViewAsType(source, R.id.iv_merchant_icon, "field 'mMerchantIcon'", ImageView.class);
    target.mMerchantNameTv = finder.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mMerchantNameTv'", TextView.class);
    target.mMerchantAdTv = finder.findRequiredViewAsType(source, R.id.tv_merchant_ad, "field 'mMerchantAdTv'", TextView.class);
    target.mMerchantFansTv = finder.findRequiredViewAsType(source, R.id.tv_merchant_fans, "field 'mMerchantFansTv'", TextView.class);
    target.discussHeadImg = finder.findRequiredViewAsType(source, R.id.iv_fl_cover_icon, "field 'discussHeadImg'", CircleImageView.class);
    target.discussLayout = finder.findRequiredViewAsType(source, R.id.ll_product_discuss, "field 'discussLayout'", LinearLayout.class);
    target.noCommentTv = finder.findRequiredViewAsType(source, R.id.tv_product_discuss_nothing, "field 'noCommentTv'", TextView.class);
    target.discussNickeName = finder.findRequiredViewAsType(source, R.id.tv_fl_cover_product_discuck_user, "field 'discussNickeName'", TextView.class);
    target.discussTimeTv = finder.findRequiredViewAsType(source, R.id.tv_fl_cover_product_discuck_time, "field 'discussTimeTv'", TextView.class);
    target.discussCountGrade = finder.findRequiredViewAsType(source, R.id.tv_fl_cover_product_discuck_count_grade, "field 'discussCountGrade'", TextView.class);
    target.iv_level = finder.findRequiredViewAsType(source, R.id.iv_fl_cover_level, "field 'iv_level'", ImageView.class);
    target.iv_modetrod = finder.findRequiredViewAsType(source, R.id.iv_fl_cover_modetrod, "field 'iv_modetrod'", ImageView.class);
    target.discussRatingBar = finder.findRequiredViewAsType(source, R.id.fl_cover_product_discuck_rating_bar, "field 'discussRatingBar'", RatingBar.class);
    target.discussInfoTv = finder.findRequiredViewAsType(source, R.id.tv_fl_cover_product_discuck_info, "field 'discussInfoTv'", TextView.class);
    target.discussShowPicture = finder.findRequiredViewAsType(source, R.id.gv_fl_cover_product_discuck_show_picture, "field 'discussShowPicture'", IGridView.class);
    target.moreCommentTv = finder.findRequiredViewAsType(source, R.id.tv_product_discuck_more, "field 'moreCommentTv'", TextView.class);
    target.moreAllCountCommentTv = finder.findRequiredViewAsType(source, R.id.tv_product_discuss_count, "field 'moreAllCountCommentTv'", TextView.class);
    target.mBottomPriceJfTv = finder.findRequiredViewAsType(source, R.id.tv_product_bottom_price_jf, "field 'mBottomPriceJfTv'", TextView.class);
    target.mLeftJfTv = finder.findRequiredViewAsType(source, R.id.tv_product_left_jf, "field 'mLeftJfTv'", TextView.class);
    target.mSendCB = finder.findRequiredViewAsType(source, R.id.cb_product_send, "field 'mSendCB'", CheckBox.class);
    // This button is both stored as `mBuyTv` and wired to `goJFExchange`, so the fragment can
    // change its text or state while taps still reach the handler.
    view = finder.findRequiredView(source, R.id.tv_product_buy_btn, "field 'mBuyTv' and method 'goJFExchange'");
    target.mBuyTv = finder.castView(view, R.id.tv_product_buy_btn, "field 'mBuyTv'", TextView.class);
    buyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goJFExchange();
      }
    });
    target.mBottomSymobelTv = finder.findRequiredViewAsType(source, R.id.tv_bottom_symabel, "field 'mBottomSymobelTv'", TextView.class);
    // This id is bound only for its click; there is no fragment field, so `goDetailImgTxtView` is
    // the only reference available for removing the listener later.
    view = finder.findRequiredView(source, R.id.cover_find_activity_search_top_img, "method 'goProDetailImgTxtInfo'");
    goDetailImgTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProDetailImgTxtInfo();
      }
    });
  }

  /**
   * Reverses the constructor: first it nulls the fragment's view fields, then it detaches each
   * listener, then it drops the fragment.
   */
  @Override
  public void unbind() {
    // A local copy is checked and used, so the null test and the field clearing both see the same
    // reference.
    T target = this.target;
    // A second call finds `target` already null and fails here instead of hitting a null view
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the views be collected while the fragment object lives on; after
    // this, fragment code that reads them sees null.
    target.mTopback = null;
    target.mTopMore = null;
    target.mTopMsgView = null;
    target.mProductPhotoLayout = null;
    target.mPhotoViewPager = null;
    target.mIndicator = null;
    target.infoTitleTv = null;
    target.moneySymbolTv = null;
    target.jfPriceTv = null;
    target.mShowPriceTv = null;
    target.freeShippingTv = null;
    target.soldShopTv = null;
    target.leftCountTv = null;
    target.recommendIv = null;
    target.mGoBuyRL = null;
    target.mProductAttribeTitleTv = null;
    target.mProductAttribeFL = null;
    target.mBuyAddView = null;
    target.mBuyReduceView = null;
    target.mBuyCountEView = null;
    target.mMerchantView = null;
    target.mMerchantIcon = null;
    target.mMerchantNameTv = null;
    target.mMerchantAdTv = null;
    target.mMerchantFansTv = null;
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
    target.mBottomPriceJfTv = null;
    target.mLeftJfTv = null;
    target.mSendCB = null;
    target.mBuyTv = null;
    target.mBottomSymobelTv = null;

    // Each listener holds the fragment through its captured `target`. Setting it to null breaks
    // that link, so the views stop calling into a fragment that has been unbound.
    topBackView.setOnClickListener(null);
    topBackView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    goBuyView.setOnClickListener(null);
    goBuyView = null;
    buyAddView.setOnClickListener(null);
    buyAddView = null;
    buyReduceView.setOnClickListener(null);
    buyReduceView = null;
    merchantView.setOnClickListener(null);
    merchantView = null;
    buyTvView.setOnClickListener(null);
    buyTvView = null;
    goDetailImgTxtView.setOnClickListener(null);
    goDetailImgTxtView = null;

    // Set last, so a failure partway through leaves `target` non-null and a retry does not report
    // the bindings as cleared.
    this.target = null;
  }
}
