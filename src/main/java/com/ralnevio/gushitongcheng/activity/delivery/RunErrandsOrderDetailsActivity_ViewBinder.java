/*
 * Butter Knife entry point that binds a RunErrandsOrderDetailsActivity by creating its
 * RunErrandsOrderDetailsActivity_ViewBinding and returning it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunErrandsOrderDetailsActivity_ViewBinder implements ViewBinder<RunErrandsOrderDetailsActivity> {
    @Override
    public Unbinder bind(Finder finder, RunErrandsOrderDetailsActivity target, Object source) {
        return new RunErrandsOrderDetailsActivity_ViewBinding<>(target, finder, source);
    }

}
