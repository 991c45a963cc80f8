/*
 * Supplies ButterKnife's binder for ProductIntegralFragment; each bind call builds a new
 * ProductIntegralFragment_ViewBinding and returns it as that binding's Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductIntegralFragment_ViewBinder implements ViewBinder<ProductIntegralFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductIntegralFragment target, Object source) {
    return new ProductIntegralFragment_ViewBinding<ProductIntegralFragment>(target, finder, source);
  }
}
