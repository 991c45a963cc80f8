/*
 * Gives ButterKnife the binding for MyForumActivity: bind returns a new
 * MyForumActivity_ViewBinding, which sets the view field and serves as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyForumActivity_ViewBinder implements ViewBinder<MyForumActivity> {
    @Override
    public Unbinder bind(Finder finder, MyForumActivity target, Object source) {
        return new MyForumActivity_ViewBinding<>(target, finder, source);
    }
}
