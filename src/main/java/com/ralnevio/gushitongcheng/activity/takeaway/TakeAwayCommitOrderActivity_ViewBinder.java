/*
 * Butter Knife binder that creates a TakeAwayCommitOrderActivity_ViewBinding for the target
 * activity, passing the finder and view source, and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeAwayCommitOrderActivity_ViewBinder implements ViewBinder<TakeAwayCommitOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, TakeAwayCommitOrderActivity target, Object source) {
    return new TakeAwayCommitOrderActivity_ViewBinding<>(target, finder, source);
  }
}
