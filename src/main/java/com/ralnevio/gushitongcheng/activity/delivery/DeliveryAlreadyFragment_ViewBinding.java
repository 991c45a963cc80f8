/*
 * Finds the required AutoRefreshLayout with id rv_delivery_order in the source and stores it in
 * the fragment's field; unbind clears that field.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class DeliveryAlreadyFragment_ViewBinding<T extends DeliveryAlreadyFragment> implements Unbinder {
  protected T target;

  public DeliveryAlreadyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_delivery_order, "field 'pullToRefreshRecyclerView'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;

    this.target = null;
  }
}
