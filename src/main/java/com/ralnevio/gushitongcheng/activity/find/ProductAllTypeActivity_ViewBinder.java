/*
 * Builds a ProductAllTypeActivity_ViewBinding for the target, which fills its two view fields from
 * the source and serves as their Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductAllTypeActivity_ViewBinder
  implements ViewBinder<ProductAllTypeActivity>
{
  @Override
  public Unbinder bind(Finder finder, ProductAllTypeActivity target, Object source)
  {
    return new ProductAllTypeActivity_ViewBinding<>(target, finder, source);
  }
}
