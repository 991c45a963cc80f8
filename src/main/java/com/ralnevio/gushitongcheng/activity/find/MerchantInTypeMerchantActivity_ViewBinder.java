/*
 * Creates the view binding for MerchantInTypeMerchantActivity when ButterKnife binds that
 * activity.
 */
package com.ralnevio.gushitongcheng.activity.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerchantInTypeMerchantActivity_ViewBinder
        implements ViewBinder<MerchantInTypeMerchantActivity> {
    @Override public Unbinder bind(Finder finder, MerchantInTypeMerchantActivity target,
        Object source) {
        return new MerchantInTypeMerchantActivity_ViewBinding<>(target, finder, source);
    }
}
