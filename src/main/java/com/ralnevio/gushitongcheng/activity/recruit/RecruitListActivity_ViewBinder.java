/*
 * Lets butterknife bind a RecruitListActivity by creating a RecruitListActivity_ViewBinding for
 * the given target and view source.
 */
package com.ralnevio.gushitongcheng.activity.recruit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecruitListActivity_ViewBinder implements ViewBinder<RecruitListActivity> {
  @Override
  public Unbinder bind(Finder finder, RecruitListActivity target, Object source) {
    return new RecruitListActivity_ViewBinding<>(target, finder, source);
  }
}
