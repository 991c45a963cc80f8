/*
 * Connects ButterKnife to RunErrandsPutInfoActivity: bind passes the target, finder and source to
 * RunErrandsPutInfoActivity_ViewBinding and returns that object as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunErrandsPutInfoActivity_ViewBinder implements ViewBinder<RunErrandsPutInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, RunErrandsPutInfoActivity target, Object source) {
    return new RunErrandsPutInfoActivity_ViewBinding<>(target, finder, source);
  }
}
