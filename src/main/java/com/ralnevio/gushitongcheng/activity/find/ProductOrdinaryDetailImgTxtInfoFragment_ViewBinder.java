/*
 * Creates the view binding for a ProductOrdinaryDetailImgTxtInfoFragment. Calling unbind on the
 * returned Unbinder clears that fragment's bound list.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryDetailImgTxtInfoFragment_ViewBinder implements ViewBinder<ProductOrdinaryDetailImgTxtInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductOrdinaryDetailImgTxtInfoFragment target, Object source) {
    return new ProductOrdinaryDetailImgTxtInfoFragment_ViewBinding<>(target, finder, source);
  }
}
