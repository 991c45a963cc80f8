/*
 * Creates the binding for a RedPacketGetDetailActivity: bind passes the finder, target and source
 * to RedPacketGetDetailActivity_ViewBinding, whose constructor does the lookups, and returns that
 * binding as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RedPacketGetDetailActivity_ViewBinder implements ViewBinder<RedPacketGetDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final RedPacketGetDetailActivity target, Object source) {
    return new RedPacketGetDetailActivity_ViewBinding<>(target, finder, source);
  }
}
