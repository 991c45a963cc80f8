/*
 * Gives ButterKnife the binder for ProductOrdinaryCommentInfoFragment: bind builds a
 * ProductOrdinaryCommentInfoFragment_ViewBinding from the finder, target and source, and returns
 * it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryCommentInfoFragment_ViewBinder implements ViewBinder<ProductOrdinaryCommentInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductOrdinaryCommentInfoFragment target, Object source) {
    return new ProductOrdinaryCommentInfoFragment_ViewBinding<>(target, finder, source);
  }
}
