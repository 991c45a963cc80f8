/*
 * Creates an InviteAwardsActivity_ViewBinding for the target, which looks up its views from source
 * through finder, and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviteAwardsActivity_ViewBinder implements ViewBinder<InviteAwardsActivity> {
  @Override
  public Unbinder bind(Finder finder, InviteAwardsActivity target, Object source) {
    return new InviteAwardsActivity_ViewBinding<>(target, finder, source);
  }
}
