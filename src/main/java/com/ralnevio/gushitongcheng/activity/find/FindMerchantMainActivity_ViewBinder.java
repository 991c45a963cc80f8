/*
 * Factory that passes the activity, finder and source to a new
 * FindMerchantMainActivity_ViewBinding and returns it as the unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindMerchantMainActivity_ViewBinder implements ViewBinder<FindMerchantMainActivity> {
  @Override public Unbinder bind(Finder finder, FindMerchantMainActivity target, Object source) {
    return new FindMerchantMainActivity_ViewBinding<>(target, finder, source);
  }
}
