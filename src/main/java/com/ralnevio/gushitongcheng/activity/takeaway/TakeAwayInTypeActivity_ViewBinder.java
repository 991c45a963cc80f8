/*
 * Gives ButterKnife a factory that builds a TakeAwayInTypeActivity_ViewBinding for the given
 * activity, finder and source and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public  final   class TakeAwayInTypeActivity_ViewBinder implements ViewBinder<TakeAwayInTypeActivity> {
  @Override
  public Unbinder bind(Finder finder, TakeAwayInTypeActivity target,
      Object source) {
    return new TakeAwayInTypeActivity_ViewBinding<>(target, finder, source);
  }
}
