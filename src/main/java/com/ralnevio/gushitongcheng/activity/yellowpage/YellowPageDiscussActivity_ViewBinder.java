/*
 * Adapts the activity to ButterKnife's ViewBinder interface: bind delegates to bindActivity, which
 * creates a YellowPageDiscussActivity_ViewBinding that wires the views and serves as the Unbinder.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class YellowPageDiscussActivity_ViewBinder implements ViewBinder<YellowPageDiscussActivity> {

    public Unbinder bindActivity(Finder finder, YellowPageDiscussActivity target, Object source) {
        return new YellowPageDiscussActivity_ViewBinding<>(target, finder, source);
    }

    @Override
    public Unbinder bind(Finder finder, YellowPageDiscussActivity target, Object source) {
        return bindActivity(finder, target, source);
    }

}
