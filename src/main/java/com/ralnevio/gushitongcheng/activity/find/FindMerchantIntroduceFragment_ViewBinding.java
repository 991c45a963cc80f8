/*
 * Connects a merchant-introduction fragment to its layout. The constructor finds each view by
 * resource id in the given source and stores it in a field on the target fragment. Fourteen of
 * these views also get a click listener that forwards every click to the fragment's single onClick
 * method, and those views are also kept in this object's own fields. unbind reverses all of this:
 * it clears the fragment's view fields, removes each stored listener and drops the target. After
 * that, a second unbind call fails.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyRecyclerView;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

/**
 * The type bound lets one binder serve FindMerchantIntroduceFragment and its subclasses, because
 * every assignment goes through T's inherited fields.
 */
public class FindMerchantIntroduceFragment_ViewBinding<T extends FindMerchantIntroduceFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared only by unbind, so a null value here means the bindings
   * have already been released.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view, kept only so unbind can detach its listener;
   * non-clickable views are not kept here, since unbind needs nothing from them beyond nulling the
   * fragment's field.
   */
  private View loadingMoreShopView;

  private View merchantPhotosTvView;

  private View merchantPhotosIvView;

  private View focusTvView;

  private View locationTvView;

  private View callphoneIvView;

  private View locationIconIvView;

  private View takeawayLayoutView;

  private View couponLayoutView;

  private View redpacketLayoutView;

  private View callServiceLayoutView;

  private View wifiLayoutView;

  private View couponBarLayoutView;

  private View merchantDynamicTitleLayoutView;

  /**
   * The source is whatever the Finder searches, such as the fragment's inflated root view. Every
   * lookup is required, so a layout that lacks any of these ids stops binding with an exception
   * part-way through the constructor, leaving earlier fields set and later ones unset.
   */
  public FindMerchantIntroduceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused as scratch space for each clickable view between its lookup, cast and listener setup.
    View view;
    // Finds the view and checks its class in one step. The quoted text only names the field in the
    // error message raised when the id is absent or the view has the wrong type.
    target.storeImgsLayout = finder.findRequiredViewAsType(source, R.id.store_imgs_layout, "field 'storeImgsLayout'", FrameLayout.class);
    target.recommendShopLv = finder.findRequiredViewAsType(source, R.id.recommendShopLv, "field 'recommendShopLv'", IListView.class);
    target.loadingMoreLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingMoreLayout'", RelativeLayout.class);
    // Clickable views are looked up first as plain Views so the same reference can be cast for the
    // field, stored locally and given a listener; the message names both the field and onClick
    // because either depends on this id.
    view = finder.findRequiredView(source, R.id.loading_tv, "field 'loadingMoreShopTv' and method 'onClick'");
    // Casting separately keeps the uncast view in the local variable for the listener while the
    // fragment gets the TextView type its field needs.
    target.loadingMoreShopTv = finder.castView(view, R.id.loading_tv, "field 'loadingMoreShopTv'", TextView.class);
    // Saved so unbind can later call setOnClickListener(null) on this exact view even after the
    // fragment's field has been nulled.
    loadingMoreShopView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click from
    // any such listener is still pending re-enable, so a fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes here with itself as the argument, so the fragment must tell
        // them apart, for example by v.getId(); a new clickable id needs a branch there as well.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.merchantPhotosTv, "field 'merchantPhotosTv' and method 'onClick'");
    target.merchantPhotosTv = finder.castView(view, R.id.merchantPhotosTv, "field 'merchantPhotosTv'", TextView.class);
    merchantPhotosTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.merchantPhotosIv, "field 'merchantPhotosIv' and method 'onClick'");
    target.merchantPhotosIv = finder.castView(view, R.id.merchantPhotosIv, "field 'merchantPhotosIv'", ImageView.class);
    merchantPhotosIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field's declared type must be RoundedImageView or a supertype, otherwise the assignment
    // would not compile against the fragment.
    target.merchantIconIv = finder.findRequiredViewAsType(source, R.id.merchantIconIv, "field 'merchantIconIv'", RoundedImageView.class);
    target.merchantNameTv = finder.findRequiredViewAsType(source, R.id.merchantNameTv, "field 'merchantNameTv'", TextView.class);
    target.newUseFlagIv = finder.findRequiredViewAsType(source, R.id.newUseFlagIv, "field 'newUseFlagIv'", ImageView.class);
    target.collectFansNumTv = finder.findRequiredViewAsType(source, R.id.collectFansNumTv, "field 'collectFansNumTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.focus_tv, "field 'focusTv' and method 'onClick'");
    target.focusTv = finder.castView(view, R.id.focus_tv, "field 'focusTv'", TextView.class);
    focusTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.businessTimeTv = finder.findRequiredViewAsType(source, R.id.businessTimeTv, "field 'businessTimeTv'", TextView.class);
    target.merchantRecommendLayout = finder.findRequiredViewAsType(source, R.id.merchant_recommend_layout, "field 'merchantRecommendLayout'", LinearLayout.class);
    target.merchantRecommendNumTv = finder.findRequiredViewAsType(source, R.id.merchant_recommend_num_tv, "field 'merchantRecommendNumTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.locationTv, "field 'locationTv' and method 'onClick'");
    target.locationTv = finder.castView(view, R.id.locationTv, "field 'locationTv'", TextView.class);
    locationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.callphoneIv, "field 'callphoneIv' and method 'onClick'");
    target.callphoneIv = finder.castView(view, R.id.callphoneIv, "field 'callphoneIv'", ImageView.class);
    callphoneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.locationIconIv, "field 'locationIconIv' and method 'onClick'");
    target.locationIconIv = finder.castView(view, R.id.locationIconIv, "field 'locationIconIv'", ImageView.class);
    locationIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.takeawayLayout, "field 'takeawayLayout' and method 'onClick'");
    target.takeawayLayout = finder.castView(view, R.id.takeawayLayout, "field 'takeawayLayout'", LinearLayout.class);
    takeawayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.couponLayout, "field 'couponLayout' and method 'onClick'");
    target.couponLayout = finder.castView(view, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    couponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The description text views sit beside their clickable layouts but are not clickable
    // themselves, so only a field is bound.
    target.couponDescInfoTv = finder.findRequiredViewAsType(source, R.id.couponDescInfoTv, "field 'couponDescInfoTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.redpacketLayout, "field 'redpacketLayout' and method 'onClick'");
    target.redpacketLayout = finder.castView(view, R.id.redpacketLayout, "field 'redpacketLayout'", RelativeLayout.class);
    redpacketLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.redpacketDescInfoTv = finder.findRequiredViewAsType(source, R.id.redpacketDescInfoTv, "field 'redpacketDescInfoTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.callServiceLayout, "field 'callServiceLayout' and method 'onClick'");
    target.callServiceLayout = finder.castView(view, R.id.callServiceLayout, "field 'callServiceLayout'", LinearLayout.class);
    callServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wifiLayout, "field 'wifiLayout' and method 'onClick'");
    target.wifiLayout = finder.castView(view, R.id.wifiLayout, "field 'wifiLayout'", LinearLayout.class);
    wifiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.couponInfoLayout = finder.findRequiredViewAsType(source, R.id.coupon_info_layout, "field 'couponInfoLayout'", RelativeLayout.class);
    target.shopGiveLy = finder.findRequiredViewAsType(source, R.id.shopGiveLy, "field 'shopGiveLy'", LinearLayout.class);
    target.shopGiveTv = finder.findRequiredViewAsType(source, R.id.shopGiveTv, "field 'shopGiveTv'", TextView.class);
    target.shopReduceLy = finder.findRequiredViewAsType(source, R.id.shopReduceLy, "field 'shopReduceLy'", LinearLayout.class);
    target.shopReduceTv = finder.findRequiredViewAsType(source, R.id.shopReduceTv, "field 'shopReduceTv'", TextView.class);
    target.shopReturnLy = finder.findRequiredViewAsType(source, R.id.shopReturnLy, "field 'shopReturnLy'", LinearLayout.class);
    target.shopReturnTv = finder.findRequiredViewAsType(source, R.id.shopReturnTv, "field 'shopReturnTv'", TextView.class);
    target.wifiTextView = finder.findRequiredViewAsType(source, R.id.wifiTextView, "field 'wifiTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.couponBarLayout, "field 'couponBarLayout' and method 'onClick'");
    target.couponBarLayout = finder.castView(view, R.id.couponBarLayout, "field 'couponBarLayout'", RelativeLayout.class);
    couponBarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The scroll container and load-state view are plain bindings; the fragment decides when to
    // show or scroll them.
    target.scrollerParentView = finder.findRequiredViewAsType(source, R.id.scrollerParentView, "field 'scrollerParentView'", ScrollView.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.loadDataView, "field 'mLoadDataView'", LoadDataView.class);
    target.merchantDynamicLayout = finder.findRequiredViewAsType(source, R.id.merchantDynamicLayout, "field 'merchantDynamicLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.merchant_dynamic_title_layout, "field 'merchantDynamicTitleLayout' and method 'onClick'");
    target.merchantDynamicTitleLayout = finder.castView(view, R.id.merchant_dynamic_title_layout, "field 'merchantDynamicTitleLayout'", RelativeLayout.class);
    merchantDynamicTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup; if every earlier id was found, this completes the binding and the fragment may
    // use any bound field.
    target.merchantDynamicRv = finder.findRequiredViewAsType(source, R.id.merchant_dynamic_rv, "field 'merchantDynamicRv'", MyRecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reads the field once so the null check and the clearing below act on the same reference.
    T target = this.target;
    // Checking first makes a repeated unbind fail with a clear message instead of a
    // NullPointerException on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every fragment field lets the views be collected once the fragment's own view is
    // destroyed and makes stale use fail fast instead of touching detached views.
    target.storeImgsLayout = null;
    target.recommendShopLv = null;
    target.loadingMoreLayout = null;
    target.loadingMoreShopTv = null;
    target.merchantPhotosTv = null;
    target.merchantPhotosIv = null;
    target.merchantIconIv = null;
    target.merchantNameTv = null;
    target.newUseFlagIv = null;
    target.collectFansNumTv = null;
    target.focusTv = null;
    target.businessTimeTv = null;
    target.merchantRecommendLayout = null;
    target.merchantRecommendNumTv = null;
    target.locationTv = null;
    target.callphoneIv = null;
    target.locationIconIv = null;
    target.takeawayLayout = null;
    target.couponLayout = null;
    target.couponDescInfoTv = null;
    target.redpacketLayout = null;
    target.redpacketDescInfoTv = null;
    target.callServiceLayout = null;
    target.wifiLayout = null;
    target.couponInfoLayout = null;
    target.shopGiveLy = null;
    target.shopGiveTv = null;
    target.shopReduceLy = null;
    target.shopReduceTv = null;
    target.shopReturnLy = null;
    target.shopReturnTv = null;
    target.wifiTextView = null;
    target.couponBarLayout = null;
    target.scrollerParentView = null;
    target.mLoadDataView = null;
    target.merchantDynamicLayout = null;
    target.merchantDynamicTitleLayout = null;
    target.merchantDynamicRv = null;

    // Removing each listener drops the anonymous object that captured the target, so the views no
    // longer hold the fragment; each call relies on the constructor having finished, since a field
    // left null by a failed lookup would throw here.
    loadingMoreShopView.setOnClickListener(null);
    loadingMoreShopView = null;
    merchantPhotosTvView.setOnClickListener(null);
    merchantPhotosTvView = null;
    merchantPhotosIvView.setOnClickListener(null);
    merchantPhotosIvView = null;
    focusTvView.setOnClickListener(null);
    focusTvView = null;
    locationTvView.setOnClickListener(null);
    locationTvView = null;
    callphoneIvView.setOnClickListener(null);
    callphoneIvView = null;
    locationIconIvView.setOnClickListener(null);
    locationIconIvView = null;
    takeawayLayoutView.setOnClickListener(null);
    takeawayLayoutView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
    redpacketLayoutView.setOnClickListener(null);
    redpacketLayoutView = null;
    callServiceLayoutView.setOnClickListener(null);
    callServiceLayoutView = null;
    wifiLayoutView.setOnClickListener(null);
    wifiLayoutView = null;
    couponBarLayoutView.setOnClickListener(null);
    couponBarLayoutView = null;
    merchantDynamicTitleLayoutView.setOnClickListener(null);
    merchantDynamicTitleLayoutView = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
