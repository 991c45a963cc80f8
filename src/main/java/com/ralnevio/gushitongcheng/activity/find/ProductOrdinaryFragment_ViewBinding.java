/*
 * Wires the product page views of a ProductOrdinaryFragment. The constructor assigns the
 * fragment's view fields and attaches debounced click listeners that call the fragment's handler
 * methods. unbind reverses both: it nulls the fields, detaches every listener and drops the held
 * views. unbind may run once only, because the second call finds target null and throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryFragment_ViewBinding<T extends ProductOrdinaryFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including the cart and
   * chat icons that have no field on the fragment.
   */
  private View topBackView;
  private View topMoreView;
  private View shopCartAddView;
  private View buyView;
  private View goToShopCartView;
  private View goChatView;

  public ProductOrdinaryFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // mTopMsgView keeps the plain View type, so no cast is needed.
    target.mTopMsgView = finder.findRequiredView(source, R.id.base_top_msg, "field 'mTopMsgView'");
    View view;
    // Looked up once as a plain View because it serves both the field and the click handler;
    // castView then checks the ImageView type.
    view = finder.findRequiredView(source, R.id.iv_top_back, "field 'mTopback' and method 'topBack'");
    target.mTopback = finder.castView(view, R.id.iv_top_back, "field 'mTopback'", ImageView.class);
    topBackView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a double tap calls topBack only once.
    topBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topBack();
      }
    });
    // Same pattern as the back button, with the view cast to FrameLayout.
    view = finder.findRequiredView(source, R.id.fr_top_more, "field 'mTopMore' and method 'topMore'");
    target.mTopMore = finder.castView(view, R.id.fr_top_more, "field 'mTopMore'", FrameLayout.class);
    topMoreView = view;
    topMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topMore();
      }
    });
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mImgTxtTitleBar = finder.findRequiredViewAsType(source, R.id.tv_imgtxt_titlebar, "field 'mImgTxtTitleBar'", TextView.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_product_info, "field 'mViewPager'", ViewPager.class);
    target.mShopCartNumberTv = finder.findRequiredViewAsType(source, R.id.tv_top_msg, "field 'mShopCartNumberTv'", TextView.class);
    // The add-to-cart and buy texts are both fields and click targets, like the top buttons.
    view = finder.findRequiredView(source, R.id.tv_sc_add, "field 'mShopCartAddTv' and method 'addToShopCart'");
    target.mShopCartAddTv = finder.castView(view, R.id.tv_sc_add, "field 'mShopCartAddTv'", TextView.class);
    shopCartAddView = view;
    shopCartAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToShopCart();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'mBuyTv' and method 'goBuy'");
    target.mBuyTv = finder.castView(view, R.id.tv_buy, "field 'mBuyTv'", TextView.class);
    buyView = view;
    buyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBuy();
      }
    });
    // These icons have no field on the fragment; they are bound only so their handler methods run
    // on click.
    view = finder.findRequiredView(source, R.id.iv_shop_cart, "method 'goToShopCart'");
    goToShopCartView = view;
    goToShopCartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToShopCart();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chat, "method 'goChat'");
    goChatView = view;
    goChatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goChat();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check runs before any field is touched, so a repeated call changes nothing and only
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopMsgView = null;
    target.mTopback = null;
    target.mTopMore = null;
    target.mTabLayout = null;
    target.mImgTxtTitleBar = null;
    target.mViewPager = null;
    target.mShopCartNumberTv = null;
    target.mShopCartAddTv = null;
    target.mBuyTv = null;

    // Listeners are cleared before the references are dropped so the views no longer call into the
    // fragment.
    topBackView.setOnClickListener(null);
    topBackView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    shopCartAddView.setOnClickListener(null);
    shopCartAddView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    goToShopCartView.setOnClickListener(null);
    goToShopCartView = null;
    goChatView.setOnClickListener(null);
    goChatView = null;

    this.target = null;
  }
}
