/*
 * Creates the ButterKnife binding that attaches the list view to a UsedpublishChooseActivity and
 * returns it as the Unbinder for later release.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UsedpublishChooseActivity_ViewBinder implements ViewBinder<UsedpublishChooseActivity> {
  @Override public Unbinder bind(Finder finder, UsedpublishChooseActivity target, Object source) {
    return new UsedpublishChooseActivity_ViewBinding<>(target, finder, source);
  }
}
