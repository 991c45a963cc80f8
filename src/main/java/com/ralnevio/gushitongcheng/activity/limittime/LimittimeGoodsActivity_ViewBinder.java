/*
 * Hands binding to a LimittimeGoodsActivity_ViewBinding; it sets the activity's refresh layout
 * field from source and is returned as the Unbinder that clears it.
 */
package com.ralnevio.gushitongcheng.activity.limittime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LimittimeGoodsActivity_ViewBinder implements ViewBinder<LimittimeGoodsActivity> {
  @Override
  public Unbinder bind(Finder finder, LimittimeGoodsActivity target, Object source) {
    return new LimittimeGoodsActivity_ViewBinding<>(target, finder, source);
  }
}
