/*
 * Creates the view binding for YellowPageSearchActivity: bind just constructs a
 * YellowPageSearchActivity_ViewBinding, which does all lookups and click wiring.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YellowPageSearchActivity_ViewBinder implements ViewBinder<YellowPageSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, YellowPageSearchActivity target, Object source) {
    return new YellowPageSearchActivity_ViewBinding<>(target, finder, source);
  }
}
