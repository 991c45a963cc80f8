/*
 * Creates the view binding for a ProductOrdinaryDetailInfoFragment. Calling unbind on the returned
 * Unbinder clears its bound RadioGroup.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryDetailInfoFragment_ViewBinder implements ViewBinder<ProductOrdinaryDetailInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductOrdinaryDetailInfoFragment target, Object source) {
    return new ProductOrdinaryDetailInfoFragment_ViewBinding<>(target, finder, source);
  }
}
