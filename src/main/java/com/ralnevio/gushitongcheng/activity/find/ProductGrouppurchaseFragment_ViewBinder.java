/*
 * Builds a ProductGrouppurchaseFragment_ViewBinding for the fragment target from the given finder
 * and source, and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductGrouppurchaseFragment_ViewBinder
  implements ViewBinder<ProductGrouppurchaseFragment>
{
  @Override
  public Unbinder bind(Finder finder, ProductGrouppurchaseFragment target, Object source)
  {
    return new ProductGrouppurchaseFragment_ViewBinding<>(target, finder, source);
  }
}
