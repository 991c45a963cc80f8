/*
 * Lets ButterKnife bind RunErrandsPayActivity: bind casts the target and passes it to
 * bindActivity, which returns a new RunErrandsPayActivity_ViewBinding as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunErrandsPayActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(final Finder finder, final Object target, Object source) {
    return (Unbinder) bindActivity(finder, (RunErrandsPayActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, RunErrandsPayActivity target, Object source) {
    return new RunErrandsPayActivity_ViewBinding<>(target, finder, source);
  }
}
