/*
 * Butter Knife entry point that binds a RunErrandsMainMapActivity by creating its
 * RunErrandsMainMapActivity_ViewBinding and returning it as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RunErrandsMainMapActivity_ViewBinder implements ViewBinder<RunErrandsMainMapActivity> {
    @Override
    public Unbinder bind(Finder finder, RunErrandsMainMapActivity target, Object source) {
        return new RunErrandsMainMapActivity_ViewBinding<>(target, finder, source);
    }

}
