/*
 * Connects Butter Knife to DeliveryWaitFragment by building a new DeliveryWaitFragment_ViewBinding
 * for each bind call.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryWaitFragment_ViewBinder implements ViewBinder<DeliveryWaitFragment> {
  @Override
  public Unbinder bind(Finder finder, DeliveryWaitFragment target, Object source) {
    return new DeliveryWaitFragment_ViewBinding<>(target, finder, source);
  }
}
