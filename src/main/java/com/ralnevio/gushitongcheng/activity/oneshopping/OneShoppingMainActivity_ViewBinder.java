/*
 * Butter Knife entry point for OneShoppingMainActivity: bind passes the target, finder and source
 * to OneShoppingMainActivity_ViewBinding and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OneShoppingMainActivity_ViewBinder
  implements ViewBinder<OneShoppingMainActivity>
{
  @Override
  public Unbinder bind(Finder finder, OneShoppingMainActivity target, Object source)
  {
    return new OneShoppingMainActivity_ViewBinding(target, finder, source);
  }
}
