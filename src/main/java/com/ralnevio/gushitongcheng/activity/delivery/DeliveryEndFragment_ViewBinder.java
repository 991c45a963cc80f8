/*
 * Adapts ButterKnife's generic ViewBinder to DeliveryEndFragment: bind casts the target, and
 * createUnbinder builds a DeliveryEndFragment_ViewBinding that finds the fragment's views in
 * source.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryEndFragment_ViewBinder
    implements ViewBinder {
  public Unbinder createUnbinder(Finder finder,
      DeliveryEndFragment target, Object source) {
    return new DeliveryEndFragment_ViewBinding<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target,
      Object source) {
    return createUnbinder(finder, (DeliveryEndFragment) target, source);
  }
}
