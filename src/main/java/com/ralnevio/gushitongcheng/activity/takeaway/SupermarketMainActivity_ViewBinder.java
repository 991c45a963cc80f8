/*
 * Entry point for ButterKnife binding of SupermarketMainActivity: bind casts the untyped target
 * and passes it to createBinding, which returns a SupermarketMainActivity_ViewBinding.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SupermarketMainActivity_ViewBinder implements ViewBinder {
  public Unbinder createBinding(Finder finder, SupermarketMainActivity target, Object source) {
    return new SupermarketMainActivity_ViewBinding<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (SupermarketMainActivity) target, source);
  }
}
