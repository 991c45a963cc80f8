/*
 * Builds a RedPacketNotGetDetailActivity_ViewBinding for the given activity and source and returns
 * it as the Unbinder that later clears those bindings.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RedPacketNotGetDetailActivity_ViewBinder
        implements ViewBinder<RedPacketNotGetDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, RedPacketNotGetDetailActivity activity, Object source) {
        return new RedPacketNotGetDetailActivity_ViewBinding<>(activity, finder, source);
    }
}
