package com.ralnevio.gushitongcheng.activity.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderPaymentActivity_ViewBinder implements ViewBinder<OrderPaymentActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderPaymentActivity target, Object source) {
    return new OrderPaymentActivity_ViewBinding<>(target, finder, source);
  }
}
