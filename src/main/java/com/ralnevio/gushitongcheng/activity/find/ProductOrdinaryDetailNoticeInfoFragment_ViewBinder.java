/*
 * Creates the view binding for a ProductOrdinaryDetailNoticeInfoFragment. Calling unbind on the
 * returned Unbinder clears the fragment's bound views.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryDetailNoticeInfoFragment_ViewBinder implements ViewBinder<ProductOrdinaryDetailNoticeInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductOrdinaryDetailNoticeInfoFragment target, Object source) {
    return new ProductOrdinaryDetailNoticeInfoFragment_ViewBinding<>(target, finder, source);
  }
}
