package com.ralnevio.gushitongcheng.utils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The texts of a list that refreshes when pulled down and loads more when pulled up.
 */
public class PullToRefreshTip {
    private final PullToRefreshBase<?> refreshView;

    public PullToRefreshTip(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    public void initTips() {
        ILoadingLayout header = refreshView.getLoadingLayoutProxy(true, false);
        header.setPullLabel("下拉刷新");
        header.setReleaseLabel("松开立即刷新");
        header.setRefreshingLabel("正在刷新...");
        ILoadingLayout footer = refreshView.getLoadingLayoutProxy(false, true);
        footer.setPullLabel("上拉加载更多");
        footer.setReleaseLabel("松开加载更多");
        footer.setRefreshingLabel("正在加载...");
    }
}
