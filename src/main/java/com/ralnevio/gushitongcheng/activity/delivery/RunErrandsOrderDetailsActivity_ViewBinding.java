/*
 * Wires the layout of an errand order details screen into the fields of a
 * RunErrandsOrderDetailsActivity, using Butter Knife's Finder and Unbinder types. The constructor
 * looks up each view by resource id and stores it on the target, casting it to the field's type.
 * Four of those views also get a click listener that forwards to the target's onClick. unbind
 * undoes all of it: it nulls every bound field, detaches the four listeners and drops the target,
 * so the binding cannot be used again. The target's fields are only valid between construction and
 * unbind.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The type parameter lets the same binding serve any subclass of the activity, because every
 * access goes through T's inherited fields and onClick.
 */
public class RunErrandsOrderDetailsActivity_ViewBinding<T extends RunErrandsOrderDetailsActivity> implements Unbinder {
  /**
   * Stays non-null from construction until unbind runs, and unbind uses that to tell a live
   * binding from a cleared one.
   */
  protected T target;

  /**
   * The four views that get listeners are also kept here as plain View references, separate from
   * the target's typed fields. unbind can then detach them without relying on what the activity
   * may have done to its own fields.
   */
  private View viewSenderCallphone;
  private View viewStartAddress;
  private View viewEndAddress;
  private View viewOrderCommit;

  /**
   * source is whatever the Finder searches, typically the activity itself. Each findRequired call
   * throws if the id is absent or the view has the wrong class, and the quoted description names
   * the field or method in that error. The layout must therefore contain every id listed here, or
   * construction fails before the activity can use any field.
   */
  public RunErrandsOrderDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Scratch reference reused for each clickable view, which is needed both as a typed field and
    // as a listener host.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, which is enough for views
    // that only display data.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.deliverydetails_scrollview, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mSenderInfoMainView = finder.findRequiredView(source, R.id.order_sender_maininfo, "field 'mSenderInfoMainView'");
    target.mSenderInfoHeadIcon = finder.findRequiredViewAsType(source, R.id.order_sender_head_icon, "field 'mSenderInfoHeadIcon'", CircleImageView.class);
    // Clickable views are looked up as a raw View first and cast afterwards, because the uncast
    // reference is what gets stored for unbind and receives the listener.
    view = finder.findRequiredView(source, R.id.order_sender_callphone_iv, "field 'mSenderInfoCallphoneIv' and method 'onClick'");
    target.mSenderInfoCallphoneIv = finder.castView(view, R.id.order_sender_callphone_iv, "field 'mSenderInfoCallphoneIv'", ImageView.class);
    viewSenderCallphone = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, then calls doClick. doClick passes the actual clicked view, so the activity's
    // single onClick can tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSenderInfoNameTv = finder.findRequiredViewAsType(source, R.id.order_sender_name, "field 'mSenderInfoNameTv'", TextView.class);
    target.mSenderInfoPhoneTv = finder.findRequiredViewAsType(source, R.id.order_sender_phone, "field 'mSenderInfoPhoneTv'", TextView.class);
    target.mWaitOrderTipTv = finder.findRequiredViewAsType(source, R.id.wait_for_order_tip, "field 'mWaitOrderTipTv'", TextView.class);
    target.mProdNameTv = finder.findRequiredViewAsType(source, R.id.prod_name, "field 'mProdNameTv'", TextView.class);
    target.mProdStartAddressTv = finder.findRequiredViewAsType(source, R.id.prod_start_address, "field 'mProdStartAddressTv'", TextView.class);
    target.mProdStartNameTv = finder.findRequiredViewAsType(source, R.id.prod_start_name, "field 'mProdStartNameTv'", TextView.class);
    target.mProdStartPhoneTv = finder.findRequiredViewAsType(source, R.id.prod_start_phone, "field 'mProdStartPhoneTv'", TextView.class);
    target.mProdStartDistanceTv = finder.findRequiredViewAsType(source, R.id.prod_start_distance, "field 'mProdStartDistanceTv'", TextView.class);
    target.mProdEndAddressTv = finder.findRequiredViewAsType(source, R.id.prod_end_address, "field 'mProdEndAddressTv'", TextView.class);
    target.mProdEndNameTv = finder.findRequiredViewAsType(source, R.id.prod_end_name, "field 'mProdEndNameTv'", TextView.class);
    target.mProdEndPhoneTv = finder.findRequiredViewAsType(source, R.id.prod_end_phone, "field 'mProdEndPhoneTv'", TextView.class);
    target.mProdSEndDistanceTv = finder.findRequiredViewAsType(source, R.id.prod_send_distance, "field 'mProdSEndDistanceTv'", TextView.class);
    // The start address row follows the same pattern: it is bound as a LinearLayout field and also
    // kept as a raw view with a click listener.
    view = finder.findRequiredView(source, R.id.prod_startaddress_layout, "field 'startAddressLayout' and method 'onClick'");
    target.startAddressLayout = finder.castView(view, R.id.prod_startaddress_layout, "field 'startAddressLayout'", LinearLayout.class);
    viewStartAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The end address row is handled the same way. It shares the one onClick entry point with the
    // start row and the other two clickable views.
    view = finder.findRequiredView(source, R.id.prod_endaddress_layout, "field 'endAddressLayout' and method 'onClick'");
    target.endAddressLayout = finder.castView(view, R.id.prod_endaddress_layout, "field 'endAddressLayout'", LinearLayout.class);
    viewEndAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOrderStateTv = finder.findRequiredViewAsType(source, R.id.order_state, "field 'mOrderStateTv'", TextView.class);
    target.mSendTotalFeeTv = finder.findRequiredViewAsType(source, R.id.send_fee, "field 'mSendTotalFeeTv'", TextView.class);
    target.mRSendTimeTv = finder.findRequiredViewAsType(source, R.id.rsend_time, "field 'mRSendTimeTv'", TextView.class);
    target.mAddTimeTv = finder.findRequiredViewAsType(source, R.id.order_time, "field 'mAddTimeTv'", TextView.class);
    target.mLeftTimeLabelTv = finder.findRequiredViewAsType(source, R.id.order_lefttime_label, "field 'mLeftTimeLabelTv'", TextView.class);
    target.mLeftTimeTv = finder.findRequiredViewAsType(source, R.id.order_lefttime, "field 'mLeftTimeTv'", TextView.class);
    target.mOrderTipTv = finder.findRequiredViewAsType(source, R.id.order_bottom_tip, "field 'mOrderTipTv'", TextView.class);
    // The commit control is a TextView, but it is clickable like the other three. Its raw view
    // goes into viewOrderCommit so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.order_commit, "field 'mOrderCommitTv' and method 'onClick'");
    target.mOrderCommitTv = finder.castView(view, R.id.order_commit, "field 'mOrderCommitTv'", TextView.class);
    viewOrderCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mOrderTimeTipTv = finder.findRequiredViewAsType(source, R.id.order_time_tip, "field 'mOrderTimeTipTv'", TextView.class);
    target.mOrderNoTv = finder.findRequiredViewAsType(source, R.id.orderno, "field 'mOrderNoTv'", TextView.class);
    target.mOrderBasefeeTv = finder.findRequiredViewAsType(source, R.id.basefee, "field 'mOrderBasefeeTv'", TextView.class);
    target.mOrderWfeeTv = finder.findRequiredViewAsType(source, R.id.weightfee, "field 'mOrderWfeeTv'", TextView.class);
    target.mOrderWfeeLabelTv = finder.findRequiredViewAsType(source, R.id.weightfee_label, "field 'mOrderWfeeLabelTv'", TextView.class);
    target.mOrderOverDistancefeeTv = finder.findRequiredViewAsType(source, R.id.over_distancefee, "field 'mOrderOverDistancefeeTv'", TextView.class);
    target.mOrderQuickfeeTv = finder.findRequiredViewAsType(source, R.id.quick_fee, "field 'mOrderQuickfeeTv'", TextView.class);
    target.mOrderQuickfeeLabelTv = finder.findRequiredViewAsType(source, R.id.quick_fee_label, "field 'mOrderQuickfeeLabelTv'", TextView.class);
    target.mOrderTotalTv = finder.findRequiredViewAsType(source, R.id.total_fee, "field 'mOrderTotalTv'", TextView.class);
    // The two payment-line containers are bound as plain View with no cast, because only
    // View-level operations are expected on them.
    target.mOrderBlancePayLy = finder.findRequiredView(source, R.id.blance_pay_line_ly, "field 'mOrderBlancePayLy'");
    target.mOrderBlancePayTv = finder.findRequiredViewAsType(source, R.id.blance_fee, "field 'mOrderBlancePayTv'", TextView.class);
    target.mOrderOtherPayLy = finder.findRequiredView(source, R.id.order_other_pay_ly, "field 'mOrderOtherPayLy'");
    target.mOrderOtherPayTipTv = finder.findRequiredViewAsType(source, R.id.other_fee_label, "field 'mOrderOtherPayTipTv'", TextView.class);
    target.mOrderOtherPayTv = finder.findRequiredViewAsType(source, R.id.other_fee, "field 'mOrderOtherPayTv'", TextView.class);
    target.mRemarkTv = finder.findRequiredViewAsType(source, R.id.remark, "field 'mRemarkTv'", TextView.class);
    target.statusGetOrderTv = finder.findRequiredViewAsType(source, R.id.status_getorder_tv, "field 'statusGetOrderTv'", TextView.class);
    // statusView1, statusView2 and statusView3 are likewise untyped Views placed between the four
    // status labels.
    target.statusView1 = finder.findRequiredView(source, R.id.status_view_1, "field 'statusView1'");
    target.statusPickUpTv = finder.findRequiredViewAsType(source, R.id.status_pickup_tv, "field 'statusPickUpTv'", TextView.class);
    target.statusView2 = finder.findRequiredView(source, R.id.status_view_2, "field 'statusView2'");
    target.statusDeliveryEndTv = finder.findRequiredViewAsType(source, R.id.status_delivery_end_tv, "field 'statusDeliveryEndTv'", TextView.class);
    target.statusView3 = finder.findRequiredView(source, R.id.status_view_3, "field 'statusView3'");
    target.statusCompletedTv = finder.findRequiredViewAsType(source, R.id.status_completed_tv, "field 'statusCompletedTv'", TextView.class);
  }

  /**
   * Must be called at most once per binding, and it leaves the activity's bound fields null. Any
   * code that touches those fields afterwards has to handle null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of hitting a null pointer on the saved views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the view hierarchy be garbage-collected even if the activity
    // object itself outlives its layout.
    target.mScrollView = null;
    target.mSenderInfoMainView = null;
    target.mSenderInfoHeadIcon = null;
    target.mSenderInfoCallphoneIv = null;
    target.mSenderInfoNameTv = null;
    target.mSenderInfoPhoneTv = null;
    target.mWaitOrderTipTv = null;
    target.mProdNameTv = null;
    target.mProdStartAddressTv = null;
    target.mProdStartNameTv = null;
    target.mProdStartPhoneTv = null;
    target.mProdStartDistanceTv = null;
    target.mProdEndAddressTv = null;
    target.mProdEndNameTv = null;
    target.mProdEndPhoneTv = null;
    target.mProdSEndDistanceTv = null;
    target.startAddressLayout = null;
    target.endAddressLayout = null;
    target.mOrderStateTv = null;
    target.mSendTotalFeeTv = null;
    target.mRSendTimeTv = null;
    target.mAddTimeTv = null;
    target.mLeftTimeLabelTv = null;
    target.mLeftTimeTv = null;
    target.mOrderTipTv = null;
    target.mOrderCommitTv = null;
    target.mOrderTimeTipTv = null;
    target.mOrderNoTv = null;
    target.mOrderBasefeeTv = null;
    target.mOrderWfeeTv = null;
    target.mOrderWfeeLabelTv = null;
    target.mOrderOverDistancefeeTv = null;
    target.mOrderQuickfeeTv = null;
    target.mOrderQuickfeeLabelTv = null;
    target.mOrderTotalTv = null;
    target.mOrderBlancePayLy = null;
    target.mOrderBlancePayTv = null;
    target.mOrderOtherPayLy = null;
    target.mOrderOtherPayTipTv = null;
    target.mOrderOtherPayTv = null;
    target.mRemarkTv = null;
    target.statusGetOrderTv = null;
    target.statusView1 = null;
    target.statusPickUpTv = null;
    target.statusView2 = null;
    target.statusDeliveryEndTv = null;
    target.statusView3 = null;
    target.statusCompletedTv = null;

    // Each anonymous listener captures target, so detaching it before dropping the view reference
    // stops the view from keeping the activity reachable. The four pairs must match the four
    // listeners set in the constructor.
    viewSenderCallphone.setOnClickListener(null);
    viewSenderCallphone = null;
    viewStartAddress.setOnClickListener(null);
    viewStartAddress = null;
    viewEndAddress.setOnClickListener(null);
    viewEndAddress = null;
    viewOrderCommit.setOnClickListener(null);
    viewOrderCommit = null;

    // Cleared last, after the listeners are gone, so the guard above rejects any later call.
    this.target = null;
  }
}
