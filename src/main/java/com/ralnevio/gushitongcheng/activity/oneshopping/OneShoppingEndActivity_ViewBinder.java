/*
 * Butter Knife entry point for OneShoppingEndActivity: bind returns a new
 * OneShoppingEndActivity_ViewBinding, which fills the activity's view and is later used to unbind
 * it.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OneShoppingEndActivity_ViewBinder
  implements ViewBinder<OneShoppingEndActivity>
{
  @Override
  public Unbinder bind(Finder finder, OneShoppingEndActivity target, Object source)
  {
    return new OneShoppingEndActivity_ViewBinding(target, finder, source);
  }
}
