/*
 * Hands ButterKnife a UsedPublishActivity_ViewBinding, which does all binding in its constructor
 * and itself serves as the returned Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsedPublishActivity_ViewBinder implements ViewBinder<UsedPublishActivity> {
  @Override
  public Unbinder bind(Finder finder, UsedPublishActivity target, Object source) {
    return new UsedPublishActivity_ViewBinding<>(target, finder, source);
  }
}
