/*
 * Binds the fragment's AutoRefreshLayout field to the pullToComment_view id, failing if the id is
 * missing, and clears that field when unbind is called.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class ProductOrdinaryDetailCommentListFragment_ViewBinding<T extends ProductOrdinaryDetailCommentListFragment> implements Unbinder {
  protected T target;

  public ProductOrdinaryDetailCommentListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pullToComment_view = finder.findRequiredViewAsType(source, R.id.pullToComment_view, "field 'pullToComment_view'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToComment_view = null;

    this.target = null;
  }
}
