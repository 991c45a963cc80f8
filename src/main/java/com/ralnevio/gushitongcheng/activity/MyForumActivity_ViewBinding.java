/*
 * The constructor looks up the view with R.id.common_refresh_rv through the Finder and assigns it
 * to MyForumActivity's mAutoRefreshLayout; unbind sets that field back to null.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class MyForumActivity_ViewBinding<T extends MyForumActivity> implements Unbinder {
    protected T target;

    public MyForumActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.common_refresh_rv, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAutoRefreshLayout = null;

        this.target = null;
    }
}
