/*
 * Hands ButterKnife a NewsLocalActivity_ViewBinding for a news activity. Calling unbind on that
 * binding releases it.
 */
package com.ralnevio.gushitongcheng.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 资讯页面
 */
public final class NewsLocalActivity_ViewBinder implements ViewBinder<NewsLocalActivity> {
    @Override
    public Unbinder bind(Finder finder, NewsLocalActivity target, Object source) {
        return new NewsLocalActivity_ViewBinding<>(target, finder, source);
    }
}
