/*
 * Builds a ProductDetailsActivity_ViewBinding for the target, which fills loadview, wires the back
 * button and serves as their Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductDetailsActivity_ViewBinder
  implements ViewBinder<ProductDetailsActivity>
{
  @Override
  public Unbinder bind(Finder finder, ProductDetailsActivity target, Object source)
  {
    return new ProductDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
