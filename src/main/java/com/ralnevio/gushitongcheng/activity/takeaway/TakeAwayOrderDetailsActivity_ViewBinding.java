/*
 * Binds TakeAwayOrderDetailsActivity's views and click handlers through Butter Knife. The
 * constructor finds each required view by resource id and assigns it to the activity's field, cast
 * to the field's type. It also attaches debouncing click listeners that call the activity's
 * handler methods. unbind reverses this: it nulls every bound field, detaches the listeners and
 * drops the target. A second unbind throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TakeAwayOrderDetailsActivity_ViewBinding<T extends TakeAwayOrderDetailsActivity> implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is what makes a repeat unbind fail.
   */
  protected T target;

  /**
   * Views with click listeners are kept here, so unbind can detach them even when the activity has
   * no field for them.
   */
  private View commitBtnView;

  private View toStoreView;

  private View callEsqView;

  private View callShopView;

  private View callSenderView;

  private View chatSenderView;

  private View senderLocationView;

  /**
   * Every lookup is required, so a view missing from the layout fails binding, and the quoted
   * description names the field or method involved.
   */
  public TakeAwayOrderDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that gets both a field and a click handler, or only a handler.
    View view;
    target.titleBar = finder.findRequiredViewAsType(source, R.id.titlebar_include, "field 'titleBar'", RelativeLayout.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.takeaway_bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    // The commit button gets a field and a click handler, so it is found once as a plain View and
    // then cast for the field.
    view = finder.findRequiredView(source, R.id.takeaway_commit_btn, "field 'commitBtnTv' and method 'commit'");
    target.commitBtnTv = finder.castView(view, R.id.takeaway_commit_btn, "field 'commitBtnTv'", TextView.class);
    commitBtnView = view;
    // Debounced, so rapid repeat taps on submit reach commit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    target.mPullToRefreshScrollView = finder.findRequiredViewAsType(source, R.id.refrashlayout_takeaway_order, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.orderHeaderMainView = finder.findRequiredViewAsType(source, R.id.takeaway_order_header_layout, "field 'orderHeaderMainView'", FrameLayout.class);
    target.orderSuccedInIv = finder.findRequiredViewAsType(source, R.id.iv_takeaway_order_succedin, "field 'orderSuccedInIv'", ImageView.class);
    target.orderCompleteIv = finder.findRequiredViewAsType(source, R.id.iv_takeaway_order_completed, "field 'orderCompleteIv'", ImageView.class);
    target.orderReceiverIv = finder.findRequiredViewAsType(source, R.id.iv_takeaway_order_already_receiver, "field 'orderReceiverIv'", ImageView.class);
    // The three line views are bound as plain View with no cast, matching their View-typed fields.
    target.lineView1 = finder.findRequiredView(source, R.id.view_line_error_nine, "field 'lineView1'");
    target.lineView2 = finder.findRequiredView(source, R.id.view_line_error_ten, "field 'lineView2'");
    target.lineView3 = finder.findRequiredView(source, R.id.view_line_error_eleven, "field 'lineView3'");
    target.orderReceiverTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_already_receiver, "field 'orderReceiverTv'", TextView.class);
    target.orderSuccedInTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_succedin, "field 'orderSuccedInTv'", TextView.class);
    target.orderCompleteTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_completed, "field 'orderCompleteTv'", TextView.class);
    target.orderSuccedTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_succed, "field 'orderSuccedTimeTv'", TextView.class);
    target.orderSuccedInTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_succedin_time, "field 'orderSuccedInTimeTv'", TextView.class);
    target.orderCompleteTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_completed_time, "field 'orderCompleteTimeTv'", TextView.class);
    target.orderReceiverTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_already_receiver_time, "field 'orderReceiverTimeTv'", TextView.class);
    target.senderMainView = finder.findRequiredViewAsType(source, R.id.ll_takeaway_order_sendermain, "field 'senderMainView'", LinearLayout.class);
    target.senderNickNameTv = finder.findRequiredViewAsType(source, R.id.ll_takeaway_order_sendername, "field 'senderNickNameTv'", TextView.class);
    target.senderPhoneTv = finder.findRequiredViewAsType(source, R.id.ll_takeaway_order_senderphone, "field 'senderPhoneTv'", TextView.class);
    // The store link opens the shop detail through goShopDetail and is also kept as a TextView
    // field.
    view = finder.findRequiredView(source, R.id.tv_takeaway_order_store, "field 'toStoreTv' and method 'goShopDetail'");
    target.toStoreTv = finder.castView(view, R.id.tv_takeaway_order_store, "field 'toStoreTv'", TextView.class);
    toStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShopDetail();
      }
    });
    // The customer-service row and the merchant row below both bind a LinearLayout field plus a
    // handler.
    view = finder.findRequiredView(source, R.id.ll_item_takeaway_order_esq, "field 'callEsqLayout' and method 'chatToCustomerService'");
    target.callEsqLayout = finder.castView(view, R.id.ll_item_takeaway_order_esq, "field 'callEsqLayout'", LinearLayout.class);
    callEsqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatToCustomerService();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_item_takeaway_order_shop, "field 'callShopLayout' and method 'callToMerchant'");
    target.callShopLayout = finder.castView(view, R.id.ll_item_takeaway_order_shop, "field 'callShopLayout'", LinearLayout.class);
    callShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callToMerchant();
      }
    });
    target.postageMoneyTv = finder.findRequiredViewAsType(source, R.id.postage_money_tv, "field 'postageMoneyTv'", TextView.class);
    target.consigneeTv = finder.findRequiredViewAsType(source, R.id.tv_shipping_man, "field 'consigneeTv'", TextView.class);
    target.phoneTv = finder.findRequiredViewAsType(source, R.id.tv_shipping_phonenum, "field 'phoneTv'", TextView.class);
    target.addressTv = finder.findRequiredViewAsType(source, R.id.tv_shipping_address, "field 'addressTv'", TextView.class);
    target.payTypeTv = finder.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'payTypeTv'", TextView.class);
    target.orderNumberTv = finder.findRequiredViewAsType(source, R.id.tv_take_away_order_number, "field 'orderNumberTv'", TextView.class);
    target.remarkTv = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarkTv'", TextView.class);
    target.actualPaymentTv = finder.findRequiredViewAsType(source, R.id.actual_payment_tv, "field 'actualPaymentTv'", TextView.class);
    target.orderTotalTv = finder.findRequiredViewAsType(source, R.id.order_total_tv, "field 'orderTotalTv'", TextView.class);
    // Both lists are the app's own IListView type, cast the same way as the stock widgets.
    target.orderNumberLv = finder.findRequiredViewAsType(source, R.id.lv_take_away_ordernumber_item, "field 'orderNumberLv'", IListView.class);
    target.flagInfoLv = finder.findRequiredViewAsType(source, R.id.listView_order_info_flags, "field 'flagInfoLv'", IListView.class);
    target.orderDetailsTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_details, "field 'orderDetailsTv'", TextView.class);
    target.alreadySendTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_already_send, "field 'alreadySendTv'", TextView.class);
    target.nocountTimeLayout = finder.findRequiredViewAsType(source, R.id.ll_takeaway_order_nocount_time, "field 'nocountTimeLayout'", LinearLayout.class);
    target.countTimeLayout = finder.findRequiredViewAsType(source, R.id.rl_takeaway_order_count_time, "field 'countTimeLayout'", RelativeLayout.class);
    target.countDownTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_count_down_time, "field 'countDownTimeTv'", TextView.class);
    target.reachMoneyTv = finder.findRequiredViewAsType(source, R.id.takeaway_reach_money_tv, "field 'reachMoneyTv'", TextView.class);
    target.sendTimeTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_send_time, "field 'sendTimeTv'", TextView.class);
    target.invoiceTv = finder.findRequiredViewAsType(source, R.id.tv_takeaway_order_invoice, "field 'invoiceTv'", TextView.class);
    // The sender call, chat and map-location views have no activity field; only their handlers are
    // wired, and the reference is kept in this binding for unbind.
    view = finder.findRequiredView(source, R.id.tv_takeaway_order_sendercall, "method 'callToSender'");
    callSenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callToSender();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_takeaway_order_senderchat, "method 'chatToSender'");
    chatSenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatToSender();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_takeaway_order_location, "method 'showSenderLocationOnMap'");
    senderLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSenderLocationOnMap();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.bottomBar = null;
    target.commitBtnTv = null;
    target.mPullToRefreshScrollView = null;
    target.orderHeaderMainView = null;
    target.orderSuccedInIv = null;
    target.orderCompleteIv = null;
    target.orderReceiverIv = null;
    target.lineView1 = null;
    target.lineView2 = null;
    target.lineView3 = null;
    target.orderReceiverTv = null;
    target.orderSuccedInTv = null;
    target.orderCompleteTv = null;
    target.orderSuccedTimeTv = null;
    target.orderSuccedInTimeTv = null;
    target.orderCompleteTimeTv = null;
    target.orderReceiverTimeTv = null;
    target.senderMainView = null;
    target.senderNickNameTv = null;
    target.senderPhoneTv = null;
    target.toStoreTv = null;
    target.callEsqLayout = null;
    target.callShopLayout = null;
    target.postageMoneyTv = null;
    target.consigneeTv = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.payTypeTv = null;
    target.orderNumberTv = null;
    target.remarkTv = null;
    target.actualPaymentTv = null;
    target.orderTotalTv = null;
    target.orderNumberLv = null;
    target.flagInfoLv = null;
    target.orderDetailsTv = null;
    target.alreadySendTv = null;
    target.nocountTimeLayout = null;
    target.countTimeLayout = null;
    target.countDownTimeTv = null;
    target.reachMoneyTv = null;
    target.sendTimeTv = null;
    target.invoiceTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    toStoreView.setOnClickListener(null);
    toStoreView = null;
    callEsqView.setOnClickListener(null);
    callEsqView = null;
    callShopView.setOnClickListener(null);
    callShopView = null;
    callSenderView.setOnClickListener(null);
    callSenderView = null;
    chatSenderView.setOnClickListener(null);
    chatSenderView = null;
    senderLocationView.setOnClickListener(null);
    senderLocationView = null;

    // Cleared last; this is the state the guard at the top checks.
    this.target = null;
  }
}
