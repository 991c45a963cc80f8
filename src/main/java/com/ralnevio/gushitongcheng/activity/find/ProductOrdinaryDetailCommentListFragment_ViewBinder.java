/*
 * Creates the view binding for a ProductOrdinaryDetailCommentListFragment. The returned Unbinder
 * clears that binding again when its unbind method is called.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductOrdinaryDetailCommentListFragment_ViewBinder implements ViewBinder<ProductOrdinaryDetailCommentListFragment> {
  @Override
  public Unbinder bind(Finder finder, ProductOrdinaryDetailCommentListFragment target, Object source) {
    return new ProductOrdinaryDetailCommentListFragment_ViewBinding<>(target, finder, source);
  }
}
