/*
 * Fills the @BindView fields of a FindShopMenuFragment from a view source by resource id. It sends
 * clicks on the four sort-tab layouts and the layout toggle to the fragment's onClick through
 * debouncing listeners. The constructor binds everything and fails at once if a required id is
 * missing or has the wrong type. The five click-wired views are kept here so that unbind can
 * detach their listeners after clearing the fragment's fields. unbind then sets target to null, so
 * it can be called only once.
 */
package com.ralnevio.gushitongcheng.activity.find;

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

public class FindShopMenuFragment_ViewBinding<T extends FindShopMenuFragment> implements Unbinder {
  /**
   * The bound fragment; null after unbind, which the guard there relies on.
   */
  protected T target;

  /**
   * The five private View fields are the only references this object keeps to the click-wired
   * views, and unbind uses them to remove the listeners.
   */
  private View hotLayoutView;

  private View newProductLayoutView;

  private View saleNumLayoutView;

  private View priceLevelLayoutView;

  private View changeModeLayoutView;

  /**
   * For each tab, the indicator and the text are bound first, then the layout that receives the
   * click.
   */
  public FindShopMenuFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.hotView = finder.findRequiredView(source, R.id.hot_view, "field 'hotView'");
    target.hotTv = finder.findRequiredViewAsType(source, R.id.hot_tv, "field 'hotTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.hot_layout, "field 'hotLayout' and method 'onClick'");
    target.hotLayout = finder.castView(view, R.id.hot_layout, "field 'hotLayout'", RelativeLayout.class);
    hotLayoutView = view;
    // Debounced clicks are forwarded with the clicked view, and the fragment's onClick switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.newProductView = finder.findRequiredView(source, R.id.new_product_view, "field 'newProductView'");
    target.newProductTv = finder.findRequiredViewAsType(source, R.id.new_product_tv, "field 'newProductTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.new_product_layout, "field 'newProductLayout' and method 'onClick'");
    target.newProductLayout = finder.castView(view, R.id.new_product_layout, "field 'newProductLayout'", RelativeLayout.class);
    newProductLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.saleNumView = finder.findRequiredView(source, R.id.salenum_view, "field 'saleNumView'");
    target.saleNumTv = finder.findRequiredViewAsType(source, R.id.salenum_tv, "field 'saleNumTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.salenum_layout, "field 'saleNumLayout' and method 'onClick'");
    target.saleNumLayout = finder.castView(view, R.id.salenum_layout, "field 'saleNumLayout'", RelativeLayout.class);
    saleNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.priceLevelView = finder.findRequiredView(source, R.id.pricelevel_view, "field 'priceLevelView'");
    target.priceLevelTv = finder.findRequiredViewAsType(source, R.id.pricelevel_tv, "field 'priceLevelTv'", TextView.class);
    // The fragment field is named pricetevelLayout, while this object's reference is
    // priceLevelLayoutView; both point to the pricelevel_layout view.
    view = finder.findRequiredView(source, R.id.pricelevel_layout, "field 'pricetevelLayout' and method 'onClick'");
    target.pricetevelLayout = finder.castView(view, R.id.pricelevel_layout, "field 'pricetevelLayout'", RelativeLayout.class);
    priceLevelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.changeModeIv = finder.findRequiredViewAsType(source, R.id.change_mode_iv, "field 'changeModeIv'", ImageView.class);
    view = finder.findRequiredView(source, R.id.change_mode_layout, "field 'changeModeLayout' and method 'onClick'");
    target.changeModeLayout = finder.castView(view, R.id.change_mode_layout, "field 'changeModeLayout'", LinearLayout.class);
    changeModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.auto_refresh_layout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    // This id differs from the one used for the loading view in the shop-list activity binding, so
    // the two layouts are not interchangeable.
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.loadData_view, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of dereferencing listener fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotView = null;
    target.hotTv = null;
    target.hotLayout = null;
    target.newProductView = null;
    target.newProductTv = null;
    target.newProductLayout = null;
    target.saleNumView = null;
    target.saleNumTv = null;
    target.saleNumLayout = null;
    target.priceLevelView = null;
    target.priceLevelTv = null;
    target.pricetevelLayout = null;
    target.changeModeIv = null;
    target.changeModeLayout = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;

    // The listeners are removed through the private references because the fragment fields were
    // nulled above. This drops the anonymous listeners, which hold the fragment.
    hotLayoutView.setOnClickListener(null);
    hotLayoutView = null;
    newProductLayoutView.setOnClickListener(null);
    newProductLayoutView = null;
    saleNumLayoutView.setOnClickListener(null);
    saleNumLayoutView = null;
    priceLevelLayoutView.setOnClickListener(null);
    priceLevelLayoutView = null;
    changeModeLayoutView.setOnClickListener(null);
    changeModeLayoutView = null;

    // Cleared last; after this the binding holds no reference to the fragment.
    this.target = null;
  }
}
