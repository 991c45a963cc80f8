/*
 * Creates the CartActivity_ViewBinding that wires a CartActivity's fields and clicks to views in
 * source, and returns it as the Unbinder that later undoes that wiring.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartActivity_ViewBinder implements ViewBinder<CartActivity> {
  @Override
  public Unbinder bind(Finder finder, CartActivity target, Object source) {
    return new CartActivity_ViewBinding<>(target, finder, source);
  }
}
