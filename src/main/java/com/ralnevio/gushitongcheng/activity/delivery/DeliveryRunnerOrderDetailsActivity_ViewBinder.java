/*
 * Hands the activity, finder and source to a new DeliveryRunnerOrderDetailsActivity_ViewBinding,
 * which is returned as the Unbinder that later clears the bindings.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryRunnerOrderDetailsActivity_ViewBinder implements ViewBinder<DeliveryRunnerOrderDetailsActivity> {
  @Override public Unbinder bind(Finder finder, DeliveryRunnerOrderDetailsActivity target,
      Object source) {
    return new DeliveryRunnerOrderDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
