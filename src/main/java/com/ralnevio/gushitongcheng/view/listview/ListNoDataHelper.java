package com.ralnevio.gushitongcheng.view.listview;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.gushitongcheng.view.EmptyLayout;

/**
 * Shows an EmptyLayout in place of a pull-to-refresh list that has nothing to show. The layout
 * becomes the list's empty view, so it goes away by itself once the adapter has rows again.
 */
public class ListNoDataHelper {

    public enum EmptyDataState {
        NODATA, NETWORK_ERROR
    }

    /** A null message keeps the state's own text. The no-data state shows the retry button. */
    public static void showEmptyState(PullToRefreshBase<? extends AbsListView> refreshView,
                                      EmptyLayout emptyLayout, EmptyDataState state, String message) {
        if (state == EmptyDataState.NETWORK_ERROR) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, message);
        } else {
            emptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, message);
        }
        refreshView.getRefreshableView().setEmptyView(emptyLayout);
    }
}
