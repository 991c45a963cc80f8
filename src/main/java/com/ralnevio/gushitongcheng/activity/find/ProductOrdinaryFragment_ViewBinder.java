/*
 * Gives ButterKnife a typed entry point for ProductOrdinaryFragment. bind casts the generic
 * target, and bindFragment returns a new ProductOrdinaryFragment_ViewBinding as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (ProductOrdinaryFragment) target, source);
  }

  public Unbinder bindFragment(Finder finder, ProductOrdinaryFragment target, Object source) {
    return new ProductOrdinaryFragment_ViewBinding<>(target, finder, source);
  }
}
