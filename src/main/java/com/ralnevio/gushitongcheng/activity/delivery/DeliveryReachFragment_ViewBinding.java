/*
 * Binds the fragment's pullToRefreshRecyclerView field to the required view with that id, failing
 * if that view is absent. unbind clears the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class DeliveryReachFragment_ViewBinding<T extends DeliveryReachFragment> implements Unbinder {
  protected T target;

  public DeliveryReachFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.pullToRefreshRecyclerView, "field 'pullToRefreshRecyclerView'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshRecyclerView = null;

    this.target = null;
  }
}
