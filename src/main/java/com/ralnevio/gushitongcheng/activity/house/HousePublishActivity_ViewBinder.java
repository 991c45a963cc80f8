/*
 * Hands a HousePublishActivity to a new HousePublishActivity_ViewBinding and returns it as the
 * Unbinder that later clears those bindings.
 */
package com.ralnevio.gushitongcheng.activity.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HousePublishActivity_ViewBinder implements ViewBinder<HousePublishActivity> {
  @Override public Unbinder bind(Finder finder, HousePublishActivity target, Object source) {
    return new HousePublishActivity_ViewBinding<>(target, finder, source);
  }
}
