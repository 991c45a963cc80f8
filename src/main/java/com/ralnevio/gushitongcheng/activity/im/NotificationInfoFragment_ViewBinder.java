/*
 * Hands binding to a NotificationInfoFragment_ViewBinding for target; it fills the view fields
 * from source and is returned as the Unbinder that clears them.
 */
package com.ralnevio.gushitongcheng.activity.im;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotificationInfoFragment_ViewBinder implements ViewBinder<NotificationInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, NotificationInfoFragment target, Object source) {
    return new NotificationInfoFragment_ViewBinding<>(target, finder, source);
  }
}
