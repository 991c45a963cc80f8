/*
 * Creates the binding that assigns TakeAwaySearchResultActivity's view field from source, and
 * returns it as the Unbinder that later releases it.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakeAwaySearchResultActivity_ViewBinder implements ViewBinder<TakeAwaySearchResultActivity> {
  @Override
  public Unbinder bind(Finder finder, TakeAwaySearchResultActivity target, Object source) {
    return new TakeAwaySearchResultActivity_ViewBinding<>(target, finder, source);
  }
}
