/*
 * Adapts ButterKnife's untyped ViewBinder call to the spec-info fragment. bind casts the target,
 * and bindFragment builds the typed ViewBinding that looks up the views and doubles as the
 * returned Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryDetailSpecInfoFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (ProductOrdinaryDetailSpecInfoFragment) target, source);
  }

  public Unbinder bindFragment(Finder finder,
      ProductOrdinaryDetailSpecInfoFragment target, Object source) {
    return new ProductOrdinaryDetailSpecInfoFragment_ViewBinding<>(target, finder, source);
  }
}
