/*
 * Butter Knife binder for OrderListDetailsActivity: bind creates an
 * OrderListDetailsActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderListDetailsActivity_ViewBinder implements ViewBinder<OrderListDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderListDetailsActivity target, Object source) {
    return new OrderListDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
