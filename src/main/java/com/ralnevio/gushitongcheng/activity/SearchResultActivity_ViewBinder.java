/*
 * Creates the binding object that attaches SearchResultActivity's list view and returns it as the
 * Unbinder the caller later releases.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchResultActivity_ViewBinder implements ViewBinder<SearchResultActivity> {
    @Override public Unbinder bind(Finder finder, SearchResultActivity target, Object source) {
        return new SearchResultActivity_ViewBinding<>(target, finder, source);
    }
}
