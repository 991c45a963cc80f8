/*
 * Binds the views of the one-shopping main screen to fields of the target activity and sends
 * clicks on four of those views to the activity's onClick method. The constructor looks up each
 * view by resource id in the source through the Finder. It casts each view to the field's type,
 * stores it in the target, and keeps its own reference to each clickable view so that view's
 * listener can be removed later. unbind reverses this work: it nulls every field the constructor
 * set, clears the four click listeners and drops the target. The binder is therefore single-use:
 * construct it once and call unbind at most once, because a second call fails.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

/**
 * Generic over T so that a subclass of OneShoppingMainActivity can reuse the same bindings. target
 * is non-null from construction until unbind clears it.
 */
public class OneShoppingMainActivity_ViewBinding<T extends OneShoppingMainActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener attached in the constructor. gzResultIvView,
   * oneShoppingCartLayoutView and moveToTopView play the same role for their views.
   */
  private View backIvView;

  private View gzResultIvView;

  private View oneShoppingCartLayoutView;

  private View moveToTopView;

  public OneShoppingMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // These are required lookups: ButterKnife's Finder throws, using the quoted description, if
    // the id is missing from source. A layout without any of these ids therefore fails here
    // instead of leaving a null field to fail later.
    target.titleBarLayout = finder.findRequiredViewAsType(source, R.id.titlebarlayout, "field 'titleBarLayout'", RelativeLayout.class);
    // A clickable view is first fetched as a plain View and then cast separately. This lets the
    // same object fill the typed field and also receive the listener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.iv_back, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once. All four listeners call the same method, and the target
    // tells the sources apart by the View it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleNameTv = finder.findRequiredViewAsType(source, R.id.tv_title_name, "field 'titleNameTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.titlebar_col_or_uncol_result_iv, "field 'gzResultIv' and method 'onClick'");
    target.gzResultIv = finder.castView(view, R.id.titlebar_col_or_uncol_result_iv, "field 'gzResultIv'", ImageView.class);
    gzResultIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.one_shopping_cart_layout, "field 'oneShoppingCartLayout' and method 'onClick'");
    target.oneShoppingCartLayout = finder.castView(view, R.id.one_shopping_cart_layout, "field 'oneShoppingCartLayout'", RelativeLayout.class);
    oneShoppingCartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cartIconIv = finder.findRequiredViewAsType(source, R.id.one_shopping_cart_icon, "field 'cartIconIv'", ImageView.class);
    target.cartNumTv = finder.findRequiredViewAsType(source, R.id.one_shopping_cart_num, "field 'cartNumTv'", TextView.class);
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.lv_refresh, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.lv_loaddata, "field 'mLoadDataView'", LoadDataView.class);
    target.floatedScreenTypeLayout = finder.findRequiredViewAsType(source, R.id.floated_screen_type_layout, "field 'floatedScreenTypeLayout'", LinearLayout.class);
    target.floateNewestLayout = finder.findRequiredViewAsType(source, R.id.floated_screen_type_one, "field 'floateNewestLayout'", RelativeLayout.class);
    target.floateNewestTv = finder.findRequiredViewAsType(source, R.id.floated_screen_type_one_tv, "field 'floateNewestTv'", TextView.class);
    // The three ...View fields for the floated screen types are declared as plain View, so they
    // are looked up without a type and no cast is applied.
    target.floateNewestView = finder.findRequiredView(source, R.id.floated_screen_type_one_view, "field 'floateNewestView'");
    target.floateReconmandLayout = finder.findRequiredViewAsType(source, R.id.floated_screen_type_two, "field 'floateReconmandLayout'", RelativeLayout.class);
    target.floateReconmandTv = finder.findRequiredViewAsType(source, R.id.floated_screen_type_two_tv, "field 'floateReconmandTv'", TextView.class);
    target.floateReconmandView = finder.findRequiredView(source, R.id.floated_screen_type_two_view, "field 'floateReconmandView'");
    target.floateFastLayout = finder.findRequiredViewAsType(source, R.id.floated_screen_type_three, "field 'floateFastLayout'", RelativeLayout.class);
    target.floateFastTv = finder.findRequiredViewAsType(source, R.id.floated_screen_type_three_tv, "field 'floateFastTv'", TextView.class);
    target.floateFastView = finder.findRequiredView(source, R.id.floated_screen_type_three_view, "field 'floateFastView'");
    target.floatePriceLayout = finder.findRequiredViewAsType(source, R.id.floated_screen_type_four, "field 'floatePriceLayout'", RelativeLayout.class);
    target.floatePriceTv = finder.findRequiredViewAsType(source, R.id.floated_screen_type_four_tv, "field 'floatePriceTv'", TextView.class);
    target.floatePriceUpdownIv = finder.findRequiredViewAsType(source, R.id.floated_screen_type_four_iv, "field 'floatePriceUpdownIv'", ImageView.class);
    target.floatePriceView = finder.findRequiredView(source, R.id.floated_screen_type_four_view, "field 'floatePriceView'");
    view = finder.findRequiredView(source, R.id.move_to_top, "field 'moveToTop' and method 'onClick'");
    target.moveToTop = finder.castView(view, R.id.move_to_top, "field 'moveToTop'", ImageView.class);
    moveToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views from the activity. Any activity code that touches
    // these fields after unbind will see null.
    target.titleBarLayout = null;
    target.backIv = null;
    target.titleNameTv = null;
    target.gzResultIv = null;
    target.oneShoppingCartLayout = null;
    target.cartIconIv = null;
    target.cartNumTv = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;
    target.floatedScreenTypeLayout = null;
    target.floateNewestLayout = null;
    target.floateNewestTv = null;
    target.floateNewestView = null;
    target.floateReconmandLayout = null;
    target.floateReconmandTv = null;
    target.floateReconmandView = null;
    target.floateFastLayout = null;
    target.floateFastTv = null;
    target.floateFastView = null;
    target.floatePriceLayout = null;
    target.floatePriceTv = null;
    target.floatePriceUpdownIv = null;
    target.floatePriceView = null;
    target.moveToTop = null;

    // Each listener is removed before its reference is dropped. Each anonymous listener captures
    // the final target, so a listener left on the view would keep the activity reachable through
    // it.
    backIvView.setOnClickListener(null);
    backIvView = null;
    gzResultIvView.setOnClickListener(null);
    gzResultIvView = null;
    oneShoppingCartLayoutView.setOnClickListener(null);
    oneShoppingCartLayoutView = null;
    moveToTopView.setOnClickListener(null);
    moveToTopView = null;

    // Clearing target last is what makes the guard at the top of unbind fail on a repeat call.
    this.target = null;
  }
}
