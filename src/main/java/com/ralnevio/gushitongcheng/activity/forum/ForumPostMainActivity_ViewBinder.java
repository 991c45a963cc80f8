/*
 * Butter Knife entry point that binds a ForumPostMainActivity by building a
 * ForumPostMainActivity_ViewBinding, whose constructor does all view lookups at once.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumPostMainActivity_ViewBinder implements ViewBinder<ForumPostMainActivity> {
    public Unbinder bindActivity(Finder finder, final ForumPostMainActivity target, Object source) {
        return new ForumPostMainActivity_ViewBinding<>(target, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, ForumPostMainActivity target, Object source) {
        // Both entry points end in the same constructor call.
        return bindActivity(finder, target, source);
    }
}
