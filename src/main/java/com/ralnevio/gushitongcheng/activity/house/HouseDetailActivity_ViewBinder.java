/*
 * Casts the bind target to HouseDetailActivity and passes it, with finder and source, to
 * HouseDetailActivity_ViewBinding, whose Unbinder later releases the views.
 */
package com.ralnevio.gushitongcheng.activity.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseDetailActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (HouseDetailActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, HouseDetailActivity activity,
      Object source) {
    return new HouseDetailActivity_ViewBinding<>(activity, finder, source);
  }
}
