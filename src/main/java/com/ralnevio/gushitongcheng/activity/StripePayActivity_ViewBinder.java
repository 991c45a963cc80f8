/*
 * Creates the binding for StripePayActivity: bind forwards to createBinding, which builds a
 * StripePayActivity_ViewBinding over the given finder and source and returns it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StripePayActivity_ViewBinder implements ViewBinder<StripePayActivity> {
  @Override public Unbinder bind(Finder finder, StripePayActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, StripePayActivity target, Object source) {
    return new StripePayActivity_ViewBinding<>(target, finder, source);
  }
}
