/*
 * Butter Knife entry point that binds a RunErrandsMyOrdersActivity by creating its
 * RunErrandsMyOrdersActivity_ViewBinding and returning it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunErrandsMyOrdersActivity_ViewBinder implements ViewBinder<RunErrandsMyOrdersActivity> {
    @Override
    public Unbinder bind(Finder finder, RunErrandsMyOrdersActivity target, Object source) {
        return new RunErrandsMyOrdersActivity_ViewBinding<>(target, finder, source);
    }

}
