/*
 * Holds the SearchResultActivity whose list view it assigns on construction, and clears both
 * references on unbind.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
    protected T target;

    public SearchResultActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Looks up the view by id in source and casts it to AutoRefreshLayout; a missing view is
        // treated as an error.
        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.act_search_shop_auto, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled below, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAutoRefreshLayout = null;

        this.target = null;
    }
}
