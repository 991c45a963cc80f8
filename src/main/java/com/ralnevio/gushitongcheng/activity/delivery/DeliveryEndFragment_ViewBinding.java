/*
 * Binds the fragment's AutoRefreshLayout field in the constructor and clears it in unbind.
 * findRequiredViewAsType throws if main_delivery_recycler_view is missing from source or has
 * another type.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class DeliveryEndFragment_ViewBinding<T extends DeliveryEndFragment> implements Unbinder {
  protected T target;

  @Override public void unbind() {
    // unbind nulls target, so a second call throws here instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;

    target = null;
  }

  public DeliveryEndFragment_ViewBinding(T target,
      Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.main_delivery_recycler_view, "field 'pullToRefreshRecyclerView'", AutoRefreshLayout.class);
  }
}
