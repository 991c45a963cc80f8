/*
 * Hands ButterKnife a UsedMainActivity_ViewBinding, which does all binding in its constructor and
 * itself serves as the returned Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsedMainActivity_ViewBinder implements ViewBinder<UsedMainActivity> {
  @Override
  public Unbinder bind(Finder finder, UsedMainActivity target, Object source) {
    return new UsedMainActivity_ViewBinding<>(target, finder, source);
  }
}
