/*
 * Lets ButterKnife bind a UserHolder: bind passes the holder, finder and source to a new
 * UserHolder_ViewBinding, which performs the view lookups and is returned as the Unbinder.
 */
package com.ralnevio.gushitongcheng.adapter.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeliveryUserInfoRecyclerAdapter$UserHolder_ViewBinder implements ViewBinder<DeliveryUserInfoRecyclerAdapter.UserHolder> {
  @Override public Unbinder bind(Finder finder, DeliveryUserInfoRecyclerAdapter.UserHolder target,
      Object source) {
    return new DeliveryUserInfoRecyclerAdapter$UserHolder_ViewBinding<>(target, finder, source);
  }
}
