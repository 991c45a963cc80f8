/*
 * Builds the view binding for `ProductOrdinaryBasicInfoFragment` and returns it as the `Unbinder`
 * that later releases that fragment's views.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryBasicInfoFragment_ViewBinder implements ViewBinder<com.ralnevio.gushitongcheng.activity.find.ProductOrdinaryBasicInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, com.ralnevio.gushitongcheng.activity.find.ProductOrdinaryBasicInfoFragment target, Object source) {
    // Binding happens inside the constructor; the diamond infers the fragment type.
    return new com.ralnevio.gushitongcheng.activity.find.ProductOrdinaryBasicInfoFragment_ViewBinding<>(target, finder, source);
  }
}
