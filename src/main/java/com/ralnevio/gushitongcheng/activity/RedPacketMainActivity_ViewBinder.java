/*
 * Hands ButterKnife's finder and source to a new RedPacketMainActivity_ViewBinding, whose
 * constructor does all the binding and which serves as the returned Unbinder.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RedPacketMainActivity_ViewBinder implements ViewBinder<RedPacketMainActivity> {
	@Override
	public Unbinder bind(Finder finder, RedPacketMainActivity target, Object source) {
		return new RedPacketMainActivity_ViewBinding<>(target, finder, source);
	}
}
