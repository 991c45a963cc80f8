/*
 * Creates the DeliveryPickUpFragment_ViewBinding that fills the fragment's bound view field from
 * the given source.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryPickUpFragment_ViewBinder implements ViewBinder<DeliveryPickUpFragment> {
  @Override public Unbinder bind(Finder finder, DeliveryPickUpFragment target, Object source) {
    return new DeliveryPickUpFragment_ViewBinding<>(target, finder, source);
  }
}
