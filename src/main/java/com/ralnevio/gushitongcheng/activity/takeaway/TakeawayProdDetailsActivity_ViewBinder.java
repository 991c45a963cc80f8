/*
 * Gives ButterKnife a way to bind a TakeawayProdDetailsActivity. Each bind call builds a new
 * binding, which is returned as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeawayProdDetailsActivity_ViewBinder implements ViewBinder<TakeawayProdDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, TakeawayProdDetailsActivity target, Object source) {
    return new TakeawayProdDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
