/*
 * Adapts the generic ViewBinder entry point to AddToStoreInfoActivity. bind casts the object,
 * throwing ClassCastException for any other type, and returns a new
 * AddToStoreInfoActivity_ViewBinding as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddToStoreInfoActivity_ViewBinder implements ViewBinder {
    public Unbinder bindActivity(Finder finder, AddToStoreInfoActivity activity, Object source) {
        return new AddToStoreInfoActivity_ViewBinding<>(activity, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, Object activity, Object source) {
        return bindActivity(finder, (AddToStoreInfoActivity) activity, source);
    }
}
