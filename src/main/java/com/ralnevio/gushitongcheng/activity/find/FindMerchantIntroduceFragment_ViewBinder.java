/*
 * ButterKnife binder whose bind method creates a FindMerchantIntroduceFragment_ViewBinding from
 * the target, finder and source and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindMerchantIntroduceFragment_ViewBinder implements ViewBinder<FindMerchantIntroduceFragment> {
  @Override
  public Unbinder bind(Finder finder, FindMerchantIntroduceFragment target, Object source) {
    return new FindMerchantIntroduceFragment_ViewBinding<>(target, finder, source);
  }
}
