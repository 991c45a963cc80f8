/*
 * Returns a new CancelOrderResultActivity_ViewBinding for the given target, finder and source,
 * which the caller keeps as its Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CancelOrderResultActivity_ViewBinder implements ViewBinder<CancelOrderResultActivity> {
  @Override
  public Unbinder bind(Finder finder, CancelOrderResultActivity target, Object source) {
    return new CancelOrderResultActivity_ViewBinding<>(target, finder, source);
  }
}
