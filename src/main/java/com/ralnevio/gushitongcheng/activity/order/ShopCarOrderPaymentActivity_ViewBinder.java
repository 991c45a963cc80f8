package com.ralnevio.gushitongcheng.activity.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopCarOrderPaymentActivity_ViewBinder implements ViewBinder<ShopCarOrderPaymentActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopCarOrderPaymentActivity target, Object source) {
    return new ShopCarOrderPaymentActivity_ViewBinding<>(target, finder, source);
  }
}
