/*
 * A small replacement for PullToRefreshListView of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library): a ListView with pull-to-refresh and pull-up load.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // the library's header loading frame: rows count from position 1 in item clicks
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }
}
