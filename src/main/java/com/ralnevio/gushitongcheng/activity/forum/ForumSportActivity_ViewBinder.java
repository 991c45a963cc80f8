/*
 * Builds a ForumSportActivity_ViewBinding for the target activity and returns it as its Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumSportActivity_ViewBinder implements ViewBinder<ForumSportActivity> {
  @Override public Unbinder bind(Finder finder, ForumSportActivity target, Object source) {
    return new ForumSportActivity_ViewBinding<>(target, finder, source);
  }
}
