/*
 * Hands a HouseListActivity to a new HouseListActivity_ViewBinding, whose returned Unbinder clears
 * those bindings again.
 */
package com.ralnevio.gushitongcheng.activity.house;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HouseListActivity_ViewBinder implements ViewBinder<HouseListActivity> {
  @Override public Unbinder bind(Finder finder, HouseListActivity target, Object source) {
    return new HouseListActivity_ViewBinding<>(target, finder, source);
  }
}
