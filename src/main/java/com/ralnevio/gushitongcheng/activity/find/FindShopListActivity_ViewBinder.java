/*
 * Hands Butter Knife's binding of FindShopListActivity to FindShopListActivity_ViewBinding: bind
 * delegates to bindActivity, which builds that binding from the target, finder and source and
 * returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindShopListActivity_ViewBinder implements ViewBinder<FindShopListActivity> {
  public Unbinder bindActivity(Finder finder, FindShopListActivity target, Object source) {
    return new FindShopListActivity_ViewBinding<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, FindShopListActivity target, Object source) {
    return bindActivity(finder, target, source);
  }
}
