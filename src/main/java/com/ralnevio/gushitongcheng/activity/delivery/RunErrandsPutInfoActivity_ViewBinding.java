/*
 * Connects a RunErrandsPutInfoActivity instance to the views of its current layout and later
 * releases them. The constructor looks up every required view by resource id, casts it to the
 * field's widget type and stores it on the target. Eight of these views also get a click listener
 * that forwards to the target's single onClick. Those eight views are kept in private fields so
 * that unbind can detach their listeners before it clears every target field and drops the target.
 * unbind may run only once per binding.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

/**
 * The type parameter lets one binding serve subclasses of the activity, since every assignment
 * goes through fields that T inherits.
 */
public class RunErrandsPutInfoActivity_ViewBinding<T extends RunErrandsPutInfoActivity> implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind, which treats the null as its sign that
     * the bindings were already cleared.
     */
    protected T target;
    /**
     * Each of these eight fields holds one clickable view only so that unbind can remove its
     * listener; nothing else reads them.
     */
    private View view2131626938;
    private View view2131626942;
    private View view2131626946;
    private View view2131626949;
    private View view2131626953;
    private View view2131626940;
    private View view2131626956;
    private View view2131626959;

    /**
     * Runs all lookups in sequence. If a required view is absent from source, the Finder raises an
     * error built from the description string passed with it, and the target keeps only the fields
     * assigned before that point.
     */
    public RunErrandsPutInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mTotalFeeTv = finder.findRequiredViewAsType(source, R.id.total_fee_tv, "field 'mTotalFeeTv'", TextView.class);
        target.urgentLayout = finder.findRequiredViewAsType(source, R.id.urgent_layout, "field 'urgentLayout'", LinearLayout.class);
        // Clickable views are fetched once as a plain View and then cast for the field, so the
        // same object feeds both the field and the listener below.
        view = finder.findRequiredView(source, R.id.put_order, "field 'putOrdderTv' and method 'onClick'");
        target.putOrdderTv = finder.castView(view, R.id.put_order, "field 'putOrdderTv'", TextView.class);
        view2131626938 = view;
        // The debouncing listener ignores a click that arrives while an earlier click from any
        // such listener is still pending, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every listener in this constructor calls the same target.onClick with the tapped
                // view, so the activity can tell the eight sources apart only through that view.
                target.onClick(clicked);
            }
        });
        // The field name and the id differ here: bottomLayout receives the view whose id is
        // head_layout, so search by the id when editing the layout.
        target.bottomLayout = finder.findRequiredViewAsType(source, R.id.head_layout, "field 'bottomLayout'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.send_person_head_layout, "field 'sendPersonHeadLayout' and method 'onClick'");
        target.sendPersonHeadLayout = finder.castView(view, R.id.send_person_head_layout, "field 'sendPersonHeadLayout'", RelativeLayout.class);
        view2131626942 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.send_person_bottom_layout, "field 'sendPersonBottomLayout' and method 'onClick'");
        target.sendPersonBottomLayout = finder.castView(view, R.id.send_person_bottom_layout, "field 'sendPersonBottomLayout'", LinearLayout.class);
        view2131626946 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.runErrandsTv = finder.findRequiredViewAsType(source, R.id.run_errands_tv, "field 'runErrandsTv'", TextView.class);
        view = finder.findRequiredView(source, R.id.send_end_head_layout, "field 'sendEndHeadLayout' and method 'onClick'");
        target.sendEndHeadLayout = finder.castView(view, R.id.send_end_head_layout, "field 'sendEndHeadLayout'", RelativeLayout.class);
        view2131626949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.send_end_bottom_layout, "field 'sendEndBottomLayout' and method 'onClick'");
        target.sendEndBottomLayout = finder.castView(view, R.id.send_end_bottom_layout, "field 'sendEndBottomLayout'", LinearLayout.class);
        view2131626953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.shop_merge_layout, "field 'shopMergeLayout' and method 'onClick'");
        target.shopMergeLayout = finder.castView(view, R.id.shop_merge_layout, "field 'shopMergeLayout'", LinearLayout.class);
        view2131626940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // goodsNameTv and comment_tv are cast to EditText rather than TextView; the layout must
        // declare editable widgets under those ids, or the cast fails.
        target.goodsNameTv = finder.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", EditText.class);
        target.shopMergeTv = finder.findRequiredViewAsType(source, R.id.shop_merge_tv, "field 'shopMergeTv'", TextView.class);
        target.deliveyTimeTv = finder.findRequiredViewAsType(source, R.id.delivey_time_tv, "field 'deliveyTimeTv'", TextView.class);
        view = finder.findRequiredView(source, R.id.delivey_time_layout, "field 'deliveryTimeLayout' and method 'onClick'");
        target.deliveryTimeLayout = finder.castView(view, R.id.delivey_time_layout, "field 'deliveryTimeLayout'", RelativeLayout.class);
        view2131626956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.urgentTimeTv = finder.findRequiredViewAsType(source, R.id.urgent_time_tv, "field 'urgentTimeTv'", TextView.class);
        view = finder.findRequiredView(source, R.id.urgent_time_layout, "field 'urgentTimeLayout' and method 'onClick'");
        target.urgentTimeLayout = finder.castView(view, R.id.urgent_time_layout, "field 'urgentTimeLayout'", LinearLayout.class);
        view2131626959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.sendPerName = finder.findRequiredViewAsType(source, R.id.send_per_name, "field 'sendPerName'", TextView.class);
        target.sendPerPhone = finder.findRequiredViewAsType(source, R.id.send_per_phone, "field 'sendPerPhone'", TextView.class);
        target.acceptPerName = finder.findRequiredViewAsType(source, R.id.accept_per_name, "field 'acceptPerName'", TextView.class);
        target.acceptPerPhone = finder.findRequiredViewAsType(source, R.id.accept_per_phone, "field 'acceptPerPhone'", TextView.class);
        // As with bottomLayout, these fields take ids that do not match their names:
        // sendPerAddress gets send_addr_title and acceptPerAddress gets send_addr_detail_tv.
        target.sendPerAddress = finder.findRequiredViewAsType(source, R.id.send_addr_title, "field 'sendPerAddress'", TextView.class);
        target.acceptPerAddress = finder.findRequiredViewAsType(source, R.id.send_addr_detail_tv, "field 'acceptPerAddress'", TextView.class);
        // payTotalFeeTv is bound to the id fee, which is separate from the total_fee_tv view held
        // in mTotalFeeTv.
        target.payTotalFeeTv = finder.findRequiredViewAsType(source, R.id.fee, "field 'payTotalFeeTv'", TextView.class);
        target.baseFeeTv = finder.findRequiredViewAsType(source, R.id.base_fee_tv, "field 'baseFeeTv'", TextView.class);
        target.weightFeeTv = finder.findRequiredViewAsType(source, R.id.weight_fee_tv, "field 'weightFeeTv'", TextView.class);
        target.distanceFeeTv = finder.findRequiredViewAsType(source, R.id.distance_fee_tv, "field 'distanceFeeTv'", TextView.class);
        target.jiajiFeeTv = finder.findRequiredViewAsType(source, R.id.jiajia_fee_tv, "field 'jiajiFeeTv'", TextView.class);
        target.comment_tv = finder.findRequiredViewAsType(source, R.id.comment_tv, "field 'comment_tv'", EditText.class);
    }

    /**
     * Must run once per binding; a second call finds target already null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Copying target to a local lets the method use the reference throughout and still clear
        // this.target at the very end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the widget fields stops the activity from holding views after release; any
        // activity code that reads them afterwards sees null.
        target.mTotalFeeTv = null;
        target.urgentLayout = null;
        target.putOrdderTv = null;
        target.bottomLayout = null;
        target.sendPersonHeadLayout = null;
        target.sendPersonBottomLayout = null;
        target.runErrandsTv = null;
        target.sendEndHeadLayout = null;
        target.sendEndBottomLayout = null;
        target.shopMergeLayout = null;
        target.goodsNameTv = null;
        target.shopMergeTv = null;
        target.deliveyTimeTv = null;
        target.deliveryTimeLayout = null;
        target.urgentTimeTv = null;
        target.urgentTimeLayout = null;
        target.sendPerName = null;
        target.sendPerPhone = null;
        target.acceptPerName = null;
        target.acceptPerPhone = null;
        target.sendPerAddress = null;
        target.acceptPerAddress = null;
        target.payTotalFeeTv = null;
        target.baseFeeTv = null;
        target.weightFeeTv = null;
        target.distanceFeeTv = null;
        target.jiajiFeeTv = null;
        target.comment_tv = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the target and would otherwise keep it reachable through the view.
        view2131626938.setOnClickListener(null);
        view2131626938 = null;
        view2131626942.setOnClickListener(null);
        view2131626942 = null;
        view2131626946.setOnClickListener(null);
        view2131626946 = null;
        view2131626949.setOnClickListener(null);
        view2131626949 = null;
        view2131626953.setOnClickListener(null);
        view2131626953 = null;
        view2131626940.setOnClickListener(null);
        view2131626940 = null;
        view2131626956.setOnClickListener(null);
        view2131626956 = null;
        view2131626959.setOnClickListener(null);
        view2131626959 = null;

        // Cleared last, which is what makes a repeated unbind throw instead of running twice.
        this.target = null;
    }
}
