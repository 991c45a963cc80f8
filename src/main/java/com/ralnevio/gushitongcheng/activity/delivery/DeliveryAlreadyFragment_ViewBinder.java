/*
 * Hands the fragment, finder and source to DeliveryAlreadyFragment_ViewBinding, which sets the
 * fragment's view field and is returned as its Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryAlreadyFragment_ViewBinder implements ViewBinder<DeliveryAlreadyFragment> {
  @Override
  public Unbinder bind(Finder finder, DeliveryAlreadyFragment target, Object source) {
    return new DeliveryAlreadyFragment_ViewBinding<>(target, finder, source);
  }
}
