/*
 * Butter Knife's entry point for TakeAwayOrderDetailsActivity: bind only builds a
 * TakeAwayOrderDetailsActivity_ViewBinding, which does all lookups and returns as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeAwayOrderDetailsActivity_ViewBinder implements ViewBinder<TakeAwayOrderDetailsActivity> {
  @Override
  public Unbinder bind(final Finder finder, final TakeAwayOrderDetailsActivity target, Object source) {
    return new TakeAwayOrderDetailsActivity_ViewBinding<>(target, finder, source);
  }

}
