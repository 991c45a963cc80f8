/*
 * Butter Knife binding for RunErrandsMainMapActivity. The constructor looks up each annotated view
 * in source, casts it into the activity's field and routes clicks on the three clickable views to
 * the activity's onClick. It keeps those three views so unbind can detach their listeners, and
 * unbind then clears every bound field.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps.MapView;
import com.ralnevio.gushitongcheng.R;

public class RunErrandsMainMapActivity_ViewBinding<T extends RunErrandsMainMapActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View callSendPeopleTvView;
    private View locationInfoLayoutView;
    private View mMapLocationIvView;

    public RunErrandsMainMapActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Required lookups throw, naming the quoted field, if the layout lacks the id, so the
        // layout must contain every view bound here.
        view = finder.findRequiredView(source, R.id.call_send_people_tv, "field 'callSendPeopleTv' and method 'onClick'");
        target.callSendPeopleTv = finder.castView(view, R.id.call_send_people_tv, "field 'callSendPeopleTv'", TextView.class);
        callSendPeopleTvView = view;
        // The debouncing listener ignores a click that follows too closely on one already handled,
        // so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.numSendHintTv = finder.findRequiredViewAsType(source, R.id.num_send_hint_tv, "field 'numSendHintTv'", TextView.class);
        target.locationTv = finder.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        view = finder.findRequiredView(source, R.id.location_info_layout, "field 'locationInfoLayout' and method 'onClick'");
        target.locationInfoLayout = finder.castView(view, R.id.location_info_layout, "field 'locationInfoLayout'", RelativeLayout.class);
        locationInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textSwitcher = finder.findRequiredViewAsType(source, R.id.text_switcher, "field 'textSwitcher'", TextSwitcher.class);
        target.endUserMainView = finder.findRequiredViewAsType(source, R.id.end_user_main_view, "field 'endUserMainView'", LinearLayout.class);
        target.mMapView = finder.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
        view = finder.findRequiredView(source, R.id.mMapLocationIv, "field 'mMapLocationIv' and method 'onClick'");
        target.mMapLocationIv = finder.castView(view, R.id.mMapLocationIv, "field 'mMapLocationIv'", ImageView.class);
        mMapLocationIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields and listeners lets the activity and its views be released after
        // onDestroy.
        target.callSendPeopleTv = null;
        target.numSendHintTv = null;
        target.locationTv = null;
        target.locationInfoLayout = null;
        target.textSwitcher = null;
        target.endUserMainView = null;
        target.mMapView = null;
        target.mMapLocationIv = null;

        callSendPeopleTvView.setOnClickListener(null);
        callSendPeopleTvView = null;
        locationInfoLayoutView.setOnClickListener(null);
        locationInfoLayoutView = null;
        mMapLocationIvView.setOnClickListener(null);
        mMapLocationIvView = null;

        this.target = null;
    }
}
