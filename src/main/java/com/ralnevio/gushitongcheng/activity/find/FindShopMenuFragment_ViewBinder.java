/*
 * Wraps a FindShopMenuFragment and its view source in a new FindShopMenuFragment_ViewBinding,
 * returned as the Unbinder that later clears it.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindShopMenuFragment_ViewBinder implements ViewBinder<FindShopMenuFragment> {
  @Override
  public Unbinder bind(Finder finder, FindShopMenuFragment target, Object source) {
    return new FindShopMenuFragment_ViewBinding<>(target, finder, source);
  }
}
