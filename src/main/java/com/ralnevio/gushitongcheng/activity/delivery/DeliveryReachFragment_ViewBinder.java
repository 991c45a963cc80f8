/*
 * Creates the DeliveryReachFragment_ViewBinding that fills the fragment's bound view field from
 * the given source.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryReachFragment_ViewBinder implements ViewBinder<DeliveryReachFragment> {
  @Override public Unbinder bind(Finder finder, DeliveryReachFragment target, Object source) {
    return new DeliveryReachFragment_ViewBinding<>(target, finder, source);
  }
}
