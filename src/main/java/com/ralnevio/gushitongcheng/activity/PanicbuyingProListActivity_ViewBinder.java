/*
 * Lets ButterKnife bind PanicbuyingProListActivity by building a
 * PanicbuyingProListActivity_ViewBinding for the target from the given finder and source.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PanicbuyingProListActivity_ViewBinder
  implements ViewBinder<PanicbuyingProListActivity>
{
  @Override
  public Unbinder bind(Finder finder, PanicbuyingProListActivity target, Object source)
  {
    return new PanicbuyingProListActivity_ViewBinding<>(target, finder, source);
  }
}
