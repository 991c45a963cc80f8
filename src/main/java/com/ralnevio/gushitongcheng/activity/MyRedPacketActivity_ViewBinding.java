/*
 * Binds the red-packet screen's views by resource id into the target's fields, and sends clicks on
 * the back button and the share icon to the target's widgetClick. unbind undoes this and can run
 * only once, because it clears the target and throws when called again.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

/**
 * 我的红包
 */
public class MyRedPacketActivity_ViewBinding<T extends MyRedPacketActivity> implements Unbinder {
    protected T target;

    /**
     * The back and share views are kept apart from the target's fields so that unbind can remove
     * their click listeners after those fields are nulled.
     */
    private View backView;
    private View shareView;

    public MyRedPacketActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.top_title_ll = finder.findRequiredViewAsType(source, R.id.top_title_ll, "field 'top_title_ll'", LinearLayout.class);
        // The view is looked up once as a plain View, then cast into the field and given the
        // listener. If the id is missing from the layout, the finder fails with the given
        // description.
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'widgetClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // Both listeners call the same method, which tells the two views apart by the View passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.myRedpacket_share_iv, "field 'myRedpacketShareIv' and method 'widgetClick'");
        target.myRedpacketShareIv = finder.castView(view, R.id.myRedpacket_share_iv, "field 'myRedpacketShareIv'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.widgetClick(v);
            }
        });
        target.nameTitleTv = finder.findRequiredViewAsType(source, R.id.name_title_tv, "field 'nameTitleTv'", TextView.class);
        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.auto_refresh_listview, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
        target.loadDataView = finder.findRequiredViewAsType(source, R.id.load_data_view, "field 'loadDataView'", LoadDataView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.top_title_ll = null;
        target.back = null;
        target.myRedpacketShareIv = null;
        target.nameTitleTv = null;
        target.mAutoRefreshLayout = null;
        target.loadDataView = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the activity
        // is not kept reachable through these views.
        backView.setOnClickListener(null);
        backView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        this.target = null;
    }
}
