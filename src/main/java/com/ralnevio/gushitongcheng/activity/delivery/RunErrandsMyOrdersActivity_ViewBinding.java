/*
 * Binds the required AutoRefreshLayout into RunErrandsMyOrdersActivity's mRecyclerView and clears
 * it again on unbind; no click listeners are set.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class RunErrandsMyOrdersActivity_ViewBinding<T extends RunErrandsMyOrdersActivity> implements Unbinder {
    protected T target;



    public RunErrandsMyOrdersActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.m_recycler_view, "field 'mRecyclerView'", AutoRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared once the bindings are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRecyclerView = null;



        this.target = null;
    }
}
