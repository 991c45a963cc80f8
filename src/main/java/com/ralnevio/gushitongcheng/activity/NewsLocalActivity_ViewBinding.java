/*
 * Binds the news screen's six view fields by resource id, and sends clicks on the title arrow and
 * the go-to-top icon to its onClick. unbind nulls those fields and detaches both listeners. It may
 * run only once, because it clears the target and throws when called again.
 */
package com.ralnevio.gushitongcheng.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

/**
 * 资讯页面
 */
public class NewsLocalActivity_ViewBinding<T extends NewsLocalActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the listeners from the two clickable views after the target's
     * fields are nulled.
     */
    private View titleArrowView;
    private View goToTopView;

    public NewsLocalActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each id must exist in the layout, or the finder fails with the given description. The
        // view is found once, cast into the field and given the listener.
        view = finder.findRequiredView(source, R.id.title_arrow_iv, "field 'titleArrowIv' and method 'onClick'");
        target.titleArrowIv = finder.castView(view, R.id.title_arrow_iv, "field 'titleArrowIv'", ImageView.class);
        titleArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both debouncing listeners forward to one onClick, which switches on the view id.
                target.onClick(v);
            }
        });
        target.titleRcyLv = finder.findRequiredViewAsType(source, R.id.title_rcy_lv, "field 'titleRcyLv'", RecyclerView.class);
        target.typeBarRl = finder.findRequiredViewAsType(source, R.id.type_bar_rl, "field 'typeBarRl'", RelativeLayout.class);
        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.auto_refresh_listview, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
        view = finder.findRequiredView(source, R.id.goto_top_iv, "field 'goToTopIv' and method 'onClick'");
        target.goToTopIv = finder.castView(view, R.id.goto_top_iv, "field 'goToTopIv'", ImageView.class);
        goToTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.loadDataView = finder.findRequiredViewAsType(source, R.id.load_data_view, "field 'loadDataView'", LoadDataView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleArrowIv = null;
        target.titleRcyLv = null;
        target.typeBarRl = null;
        target.mAutoRefreshLayout = null;
        target.goToTopIv = null;
        target.loadDataView = null;

        // Clearing the listeners drops the anonymous classes that hold the target, so the
        // destroyed activity is not kept reachable through these views.
        titleArrowView.setOnClickListener(null);
        titleArrowView = null;
        goToTopView.setOnClickListener(null);
        goToTopView = null;

        this.target = null;
    }
}
