/*
 * Connects the activity's layout views to its fields and sends clicks on the back, link, share and
 * shop buttons to widgetClick. The constructor looks up each required view by id, casts it and
 * keeps the four clickable views in its own fields. unbind later nulls the activity's fields,
 * removes those click listeners and clears the target, so a second unbind throws.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class RedPacketNotGetDetailActivity_ViewBinding<T extends RedPacketNotGetDetailActivity>
        implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Kept here so unbind can still remove the listener after the activity's own field has been
     * cleared.
     */
    private View backView;

    private View detailLinkView;

    private View detailShareView;

    private View detailShopView;

    public RedPacketNotGetDetailActivity_ViewBinding(final T target, Finder finder,
                                                     Object source) {
        this.target = target;

        // findRequiredView throws when an id is missing from the layout, and the description
        // string names the field and method in that error.
        View view;
        target.top_title_ll = finder.findRequiredViewAsType(source, R.id.top_title_ll, "field 'top_title_ll'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'widgetClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener filters rapid repeated taps before passing the click to
        // widgetClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.redpacket_detail_link,
                "field 'redpacket_detail_link' and method 'widgetClick'");
        target.redpacket_detail_link = finder.castView(view, R.id.redpacket_detail_link, "field 'redpacket_detail_link'", ImageView.class);
        detailLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.redpacket_detail_share,
                "field 'redpacket_detail_share' and method 'widgetClick'");
        target.redpacket_detail_share = finder.castView(view, R.id.redpacket_detail_share, "field 'redpacket_detail_share'", ImageView.class);
        detailShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.redpacket_detail_shop,
                "field 'redpacket_detail_shop' and method 'widgetClick'");
        target.redpacket_detail_shop = finder.castView(view, R.id.redpacket_detail_shop, "field 'redpacket_detail_shop'", ImageView.class);
        detailShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
        // These two views are only looked up and get no click listener.
        target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.mAutoRefreshLayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
        target.loadDataView = finder.findRequiredViewAsType(source, R.id.loadDataView, "field 'loadDataView'", LoadDataView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.top_title_ll = null;
        target.back = null;
        target.redpacket_detail_link = null;
        target.redpacket_detail_share = null;
        target.redpacket_detail_shop = null;
        target.mAutoRefreshLayout = null;
        target.loadDataView = null;

        // Listeners are removed through the views kept by this binding, because the activity
        // fields were nulled above.
        backView.setOnClickListener(null);
        backView = null;
        detailLinkView.setOnClickListener(null);
        detailLinkView = null;
        detailShareView.setOnClickListener(null);
        detailShareView = null;
        detailShopView.setOnClickListener(null);
        detailShopView = null;

        this.target = null;
    }
}
