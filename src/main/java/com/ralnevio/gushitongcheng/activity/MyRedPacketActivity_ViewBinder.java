/*
 * ButterKnife view binder for MyRedPacketActivity: bind passes the target, finder and source to a
 * new MyRedPacketActivity_ViewBinding and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyRedPacketActivity_ViewBinder implements ViewBinder<MyRedPacketActivity> {
  @Override
  public Unbinder bind(Finder finder, MyRedPacketActivity target, Object source) {
    return new MyRedPacketActivity_ViewBinding<>(target, finder, source);
  }
}
