/*
 * Connects TakeawayProdDetailsActivity to its layout. The constructor looks up each view by id,
 * casts it, and stores it in a target field. For clickable views it also installs a
 * DebouncingOnClickListener that calls a method on the target. Views that only carry a listener
 * are also remembered in private fields. unbind reverses all of this: it nulls the target's
 * fields, detaches every listener, and drops the target. It may run only once.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.view.View;
import android.widget.Button;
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
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public class TakeawayProdDetailsActivity_ViewBinding<T extends TakeawayProdDetailsActivity> implements Unbinder {
  /**
   * Bound activity. It is non-null from construction until unbind, which clears it last so that a
   * second unbind fails at its guard.
   */
  protected T target;

  /**
   * Views that received a click listener, kept so that unbind can remove the listeners. This
   * includes top_back and prod_info_main_good_btn, which the target never stores.
   */
  private View merchantMainClick;

  private View shopCartClick;

  private View reduceClick;

  private View addClick;

  private View addBtnClick;

  private View topBackClick;

  private View expandBtnClick;

  /**
   * Binds every view in one pass. The description string passed with each id appears in the
   * exception ButterKnife's Finder throws when the view is missing or has the wrong type, so
   * layout and field mismatches fail here rather than later.
   */
  public TakeawayProdDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the view and casts it to the given class in one step.
    target.barLayout = finder.findRequiredViewAsType(source, R.id.rl_main_top, "field 'barLayout'", RelativeLayout.class);
    target.rightMsgNum = finder.findRequiredViewAsType(source, R.id.rightMsgNum, "field 'rightMsgNum'", Button.class);
    target.mContentMainVIew = finder.findRequiredViewAsType(source, R.id.content_main_layout, "field 'mContentMainVIew'", RelativeLayout.class);
    target.loadView = finder.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LoadDataView.class);
    target.mProdPhotoIv = finder.findRequiredViewAsType(source, R.id.prod_info_main_prodicon_iv, "field 'mProdPhotoIv'", ImageView.class);
    target.mProdNameTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_prodname_iv, "field 'mProdNameTv'", TextView.class);
    target.mProdPriceTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_price_iv, "field 'mProdPriceTv'", TextView.class);
    target.mProdSaleCountTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_prodsalecount_iv, "field 'mProdSaleCountTv'", TextView.class);
    // Stored as a plain View because the target field needs no specific subtype, so no cast is
    // made.
    target.mProdInfoMainView = finder.findRequiredView(source, R.id.prod_info_main_info_view, "field 'mProdInfoMainView'");
    target.mProdInfoTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_info_iv, "field 'mProdInfoTv'", TextView.class);
    target.mProdAttrsMain = finder.findRequiredViewAsType(source, R.id.prod_info_main_attr_view, "field 'mProdAttrsMain'", LinearLayout.class);
    target.mProdAttrs1Main = finder.findRequiredViewAsType(source, R.id.prod_info_main_attr1, "field 'mProdAttrs1Main'", LinearLayout.class);
    target.mProdAttrs1NameTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_attrname_iv, "field 'mProdAttrs1NameTv'", TextView.class);
    target.mProdAttrs1ValueFL = finder.findRequiredViewAsType(source, R.id.prod_info_main_checkok_iv, "field 'mProdAttrs1ValueFL'", FlowLayout.class);
    target.mProdAttrs2Main = finder.findRequiredViewAsType(source, R.id.prod_info_main_attr2, "field 'mProdAttrs2Main'", LinearLayout.class);
    target.mProdAttrs2NameTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_attrname2_iv, "field 'mProdAttrs2NameTv'", TextView.class);
    target.mProdAttrs2ValueFL = finder.findRequiredViewAsType(source, R.id.prod_info_main_checkok2_iv, "field 'mProdAttrs2ValueFL'", FlowLayout.class);
    // The merchant row is both stored on the target and made clickable, so one lookup serves the
    // field and the goMerchantDetail listener.
    view = finder.findRequiredView(source, R.id.ll_merchant_main, "field 'mMerchantMainView' and method 'goMerchantDetail'");
    target.mMerchantMainView = view;
    merchantMainClick = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself on the main thread, so a quick double tap runs goMerchantDetail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMerchantDetail();
      }
    });
    target.mMerchantPhotoIv = finder.findRequiredViewAsType(source, R.id.prod_info_main_merchanticon_iv, "field 'mMerchantPhotoIv'", ImageView.class);
    target.mMerchantNameTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_merchantname_iv, "field 'mMerchantNameTv'", TextView.class);
    target.mMerchantDistanceTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_merchantdistance_iv, "field 'mMerchantDistanceTv'", TextView.class);
    target.mMerchantDiscussRatingBar = finder.findRequiredViewAsType(source, R.id.prod_info_main_merchantdiscuss_iv, "field 'mMerchantDiscussRatingBar'", RatingBar.class);
    target.mMerchantSaleCountTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_saletotalcount_tv, "field 'mMerchantSaleCountTv'", TextView.class);
    target.mMerchantSendTimeTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_returntime_tv, "field 'mMerchantSendTimeTv'", TextView.class);
    target.mMerchantFeeTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_sendprice_tv, "field 'mMerchantFeeTv'", TextView.class);
    target.mMerchantPaltSendTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_sendpic_tv, "field 'mMerchantPaltSendTv'", ImageView.class);
    target.mMerchantFavorableMain = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable, "field 'mMerchantFavorableMain'", LinearLayout.class);
    target.mMerchantFavorableReduceMain = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_reduce_view, "field 'mMerchantFavorableReduceMain'", LinearLayout.class);
    target.mMerchantFavorableReduceDescTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_reduce_desc_tv, "field 'mMerchantFavorableReduceDescTv'", TextView.class);
    target.mMerchantFavorableGiveMain = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_give_view, "field 'mMerchantFavorableGiveMain'", LinearLayout.class);
    target.mMerchantFavorableGiveDescTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_give_desc_tv, "field 'mMerchantFavorableGiveDescTv'", TextView.class);
    target.mMerchantFavorableReturnMain = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_return_view, "field 'mMerchantFavorableReturnMain'", LinearLayout.class);
    target.mMerchantFavorableReturnDescTv = finder.findRequiredViewAsType(source, R.id.prod_info_main_favorable_return_desc_tv, "field 'mMerchantFavorableReturnDescTv'", TextView.class);
    target.mBottomMainView = finder.findRequiredViewAsType(source, R.id.prod_info_main_number_view, "field 'mBottomMainView'", FrameLayout.class);
    view = finder.findRequiredView(source, R.id.shopCar_bt, "field 'mShopCartLy' and method 'goShopcarList'");
    // The view is fetched once uncast for the listener, then castView checks and casts it to
    // RelativeLayout for the field.
    target.mShopCartLy = finder.castView(view, R.id.shopCar_bt, "field 'mShopCartLy'", RelativeLayout.class);
    shopCartClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShopcarList();
      }
    });
    target.mProdNumberMainView = finder.findRequiredView(source, R.id.prod_info_main_number_count_view, "field 'mProdNumberMainView'");
    // The minus control calls ReduceFromshopCar without arguments, unlike the two add controls
    // below.
    view = finder.findRequiredView(source, R.id.prod_info_main_number_reduce_view, "field 'mProdNumberReduceView' and method 'ReduceFromshopCar'");
    target.mProdNumberReduceView = finder.castView(view, R.id.prod_info_main_number_reduce_view, "field 'mProdNumberReduceView'", LinearLayout.class);
    reduceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ReduceFromshopCar();
      }
    });
    view = finder.findRequiredView(source, R.id.prod_info_main_number_add_view, "field 'mProdNumberAddView' and method 'addToshopCar'");
    target.mProdNumberAddView = finder.castView(view, R.id.prod_info_main_number_add_view, "field 'mProdNumberAddView'", LinearLayout.class);
    addClick = view;
    // Both the add row and the add button call addToshopCar. Each passes the clicked view p0,
    // which is the only way the target could tell the two apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToshopCar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prod_info_main_number_add_btn, "field 'mProdNumberAddBtn' and method 'addToshopCar'");
    target.mProdNumberAddBtn = finder.castView(view, R.id.prod_info_main_number_add_btn, "field 'mProdNumberAddBtn'", TextView.class);
    addBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToshopCar(p0);
      }
    });
    target.mProdNumberEt = finder.findRequiredViewAsType(source, R.id.prod_info_main_number_count_et, "field 'mProdNumberEt'", EditText.class);
    target.mShopcarNumberTv = finder.findRequiredViewAsType(source, R.id.shopCar_num, "field 'mShopcarNumberTv'", TextView.class);
    target.mOkTv = finder.findRequiredViewAsType(source, R.id.cacutlatePrice_bt, "field 'mOkTv'", TextView.class);
    target.mTotalPriceTv = finder.findRequiredViewAsType(source, R.id.shopCar_price, "field 'mTotalPriceTv'", TextView.class);
    target.mStartPriceTv = finder.findRequiredViewAsType(source, R.id.shopFee_price, "field 'mStartPriceTv'", TextView.class);
    // Listener-only bindings: top_back and prod_info_main_good_btn set no target field, so
    // topBackClick and expandBtnClick are the only references unbind has to them.
    view = finder.findRequiredView(source, R.id.top_back, "method 'topBack'");
    topBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topBack();
      }
    });
    view = finder.findRequiredView(source, R.id.prod_info_main_good_btn, "method 'expandBtn'");
    expandBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandBtn();
      }
    });
  }

  /**
   * Releases the activity's view references and listeners so that the binding no longer holds the
   * layout. The order is fields first, then listeners, then the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or a call after bindings are cleared, throws IllegalStateException instead of
    // running a NullPointerException path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor assigned, so the activity keeps no views after unbinding.
    target.barLayout = null;
    target.rightMsgNum = null;
    target.mContentMainVIew = null;
    target.loadView = null;
    target.mProdPhotoIv = null;
    target.mProdNameTv = null;
    target.mProdPriceTv = null;
    target.mProdSaleCountTv = null;
    target.mProdInfoMainView = null;
    target.mProdInfoTv = null;
    target.mProdAttrsMain = null;
    target.mProdAttrs1Main = null;
    target.mProdAttrs1NameTv = null;
    target.mProdAttrs1ValueFL = null;
    target.mProdAttrs2Main = null;
    target.mProdAttrs2NameTv = null;
    target.mProdAttrs2ValueFL = null;
    target.mMerchantMainView = null;
    target.mMerchantPhotoIv = null;
    target.mMerchantNameTv = null;
    target.mMerchantDistanceTv = null;
    target.mMerchantDiscussRatingBar = null;
    target.mMerchantSaleCountTv = null;
    target.mMerchantSendTimeTv = null;
    target.mMerchantFeeTv = null;
    target.mMerchantPaltSendTv = null;
    target.mMerchantFavorableMain = null;
    target.mMerchantFavorableReduceMain = null;
    target.mMerchantFavorableReduceDescTv = null;
    target.mMerchantFavorableGiveMain = null;
    target.mMerchantFavorableGiveDescTv = null;
    target.mMerchantFavorableReturnMain = null;
    target.mMerchantFavorableReturnDescTv = null;
    target.mBottomMainView = null;
    target.mShopCartLy = null;
    target.mProdNumberMainView = null;
    target.mProdNumberReduceView = null;
    target.mProdNumberAddView = null;
    target.mProdNumberAddBtn = null;
    target.mProdNumberEt = null;
    target.mShopcarNumberTv = null;
    target.mOkTv = null;
    target.mTotalPriceTv = null;
    target.mStartPriceTv = null;

    // Detaches each listener before dropping its reference. Otherwise the views would still call
    // into the activity through the DebouncingOnClickListener instances.
    merchantMainClick.setOnClickListener(null);
    merchantMainClick = null;
    shopCartClick.setOnClickListener(null);
    shopCartClick = null;
    reduceClick.setOnClickListener(null);
    reduceClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
    addBtnClick.setOnClickListener(null);
    addBtnClick = null;
    topBackClick.setOnClickListener(null);
    topBackClick = null;
    expandBtnClick.setOnClickListener(null);
    expandBtnClick = null;

    // Clearing the target last arms the guard at the top of unbind.
    this.target = null;
  }
}
