/*
 * Looks up the AutoRefreshLayout by id in source as a required view and stores it in the activity;
 * unbind nulls that field and then its own target.
 */
package com.ralnevio.gushitongcheng.activity.limittime;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class LimittimeGoodsActivity_ViewBinding<T extends LimittimeGoodsActivity> implements Unbinder {
  protected T target;

  public LimittimeGoodsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be unbound only once; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoRefreshLayout = null;

    this.target = null;
  }
}
