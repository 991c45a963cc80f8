/*
 * Looks up each view of the order details screen inside the given source through the Finder and
 * stores it in the matching field of the target activity. Four of those views (logistics row, QR
 * code text, submit button, discuss icon) are wired to target methods through debouncing click
 * listeners. The constructor does all binding at once, and unbind later clears every field and
 * listener. The stored target also records whether the binding is still live, so unbind can run
 * only once.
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
import com.ralnevio.gushitongcheng.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 订单详情
 */
 public class OrderListDetailsActivity_ViewBinding<T extends OrderListDetailsActivity> implements Unbinder {
	 /**
	  * Activity whose fields receive the views; unbind sets it to null, and a second unbind call
	  * then throws.
	  */
	 protected T target;

	 /**
	  * Each of these four fields keeps a view that was given a click listener, so unbind can
	  * detach it later; this one is the logistics row.
	  */
	 private View logisticsView;

	 private View qrOrderView;

	 private View submitView;

	 private View discussView;

	 /**
	  * source is whatever the Finder searches in. Every lookup is required, so a layout lacking
	  * any of these ids fails here, with the quoted field description in the message, instead of
	  * leaving a null field.
	  */
	 public OrderListDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
		 this.target = target;

		 // Reused for each clickable view: it is found once, cast into its typed field and then
		 // given a listener.
		 View view;
		 target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.pulltorefreshscrollview_sv, "field 'mSwipeRefreshLayout'", PullToRefreshScrollView.class);
		 // mCountTimeVs and mHeadBgVs are bound as plain View, so no type check is made for them.
		 target.mCountTimeVs = finder.findRequiredView(source, R.id.ll_time_bg, "field 'mCountTimeVs'");
		 target.countDownTimeTv = finder.findRequiredViewAsType(source, R.id.less_time_tv, "field 'countDownTimeTv'", TextView.class);
		 target.overtimeTv = finder.findRequiredViewAsType(source, R.id.overtime_tv, "field 'overtimeTv'", TextView.class);
		 target.mHeadBgVs = finder.findRequiredView(source, R.id.rlyt_order_state_bg, "field 'mHeadBgVs'");
		 target.mMessageTitleTv = finder.findRequiredViewAsType(source, R.id.order_message_title, "field 'mMessageTitleTv'", TextView.class);
		 target.mMessageFlagIv = finder.findRequiredViewAsType(source, R.id.order_message_flag_iv, "field 'mMessageFlagIv'", ImageView.class);
		 target.mStoreName = finder.findRequiredViewAsType(source, R.id.store_name, "field 'mStoreName'", TextView.class);
		 target.mfreightMoney = finder.findRequiredViewAsType(source, R.id.order_freight_money, "field 'mfreightMoney'", TextView.class);
		 target.mCountMoney = finder.findRequiredViewAsType(source, R.id.order_count_money, "field 'mCountMoney'", TextView.class);
		 target.mActualMoney = finder.findRequiredViewAsType(source, R.id.order_actual_money, "field 'mActualMoney'", TextView.class);
		 target.mReachMoneyTv = finder.findRequiredViewAsType(source, R.id.tvw_reach_money, "field 'mReachMoneyTv'", TextView.class);
		 target.mBuyShopLv = finder.findRequiredViewAsType(source, R.id.lstv_buy_shop, "field 'mBuyShopLv'", IListView.class);
		 target.mFlagLv = finder.findRequiredViewAsType(source, R.id.flglv_menu_list, "field 'mFlagLv'", IListView.class);
		 // The description names both the field and the click method, so a failed lookup reports
		 // both.
		 view = finder.findRequiredView(source, R.id.ll_my_order_logistics, "field 'mLogisticsLayout' and method 'toLogisticsInfo'");
		 // castView checks that the found view is a LinearLayout; the untyped reference is also
		 // kept in logisticsView for listener removal.
		 target.mLogisticsLayout = finder.castView(view, R.id.ll_my_order_logistics, "field 'mLogisticsLayout'", LinearLayout.class);
		 logisticsView = view;
		 // The debouncing listener ignores further clicks until the previous one has finished
		 // dispatching, so a fast double tap does not call toLogisticsInfo twice.
		 view.setOnClickListener(new DebouncingOnClickListener() {
			 @Override
			 public void doClick(View v) {
				 // Calls through the captured constructor parameter, not this.target, so it does
				 // not depend on that field.
				 target.toLogisticsInfo();
			 }
		 });
		 target.mLogisticsName = finder.findRequiredViewAsType(source, R.id.order_logistics_name, "field 'mLogisticsName'", TextView.class);
		 target.mLogisticsNumber = finder.findRequiredViewAsType(source, R.id.order_logistics_number, "field 'mLogisticsNumber'", TextView.class);
		 target.mConsigneeName = finder.findRequiredViewAsType(source, R.id.tvw_consignee_name, "field 'mConsigneeName'", TextView.class);
		 target.mPhoneTv = finder.findRequiredViewAsType(source, R.id.tvw_phone, "field 'mPhoneTv'", TextView.class);
		 target.mAddressTv = finder.findRequiredViewAsType(source, R.id.tvw_address, "field 'mAddressTv'", TextView.class);
		 target.mPayWayTv = finder.findRequiredViewAsType(source, R.id.tvw_pay_way, "field 'mPayWayTv'", TextView.class);
		 target.mOrderNumber = finder.findRequiredViewAsType(source, R.id.tvw_order_number, "field 'mOrderNumber'", TextView.class);
		 target.mInvoiceTitle = finder.findRequiredViewAsType(source, R.id.tvw_invocie_title, "field 'mInvoiceTitle'", TextView.class);
		 target.mMessageTv = finder.findRequiredViewAsType(source, R.id.tvw_message, "field 'mMessageTv'", TextView.class);
		 target.mEnterTimeTv = finder.findRequiredViewAsType(source, R.id.tvw_enter_time, "field 'mEnterTimeTv'", TextView.class);
		 // The QR code text gets the same pattern: found, cast to TextView, kept in qrOrderView
		 // and tied to toOrderQRCode.
		 view = finder.findRequiredView(source, R.id.tvw_order_qr_code, "field 'mQrOrderTv' and method 'toOrderQRCode'");
		 target.mQrOrderTv = finder.castView(view, R.id.tvw_order_qr_code, "field 'mQrOrderTv'", TextView.class);
		 qrOrderView = view;
		 view.setOnClickListener(new DebouncingOnClickListener() {
			 @Override
			 public void doClick(View v) {
				 target.toOrderQRCode();
			 }
		 });
		 target.verifyCodeTv = finder.findRequiredViewAsType(source, R.id.tvw_verify_code, "field 'verifyCodeTv'", TextView.class);
		 target.mBottomLayout = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLayout'", LinearLayout.class);
		 // The submit text view follows the same pattern and triggers toPay.
		 view = finder.findRequiredView(source, R.id.cancel_order_submit_tv, "field 'mSubmitTv' and method 'toPay'");
		 target.mSubmitTv = finder.castView(view, R.id.cancel_order_submit_tv, "field 'mSubmitTv'", TextView.class);
		 submitView = view;
		 view.setOnClickListener(new DebouncingOnClickListener() {
			 @Override
			 public void doClick(View v) {
				 target.toPay();
			 }
		 });
		 // The discuss icon is cast to ImageView and triggers toMyOrderDiscuss.
		 view = finder.findRequiredView(source, R.id.iv_my_order_discuss, "field 'mDiscussIv' and method 'toMyOrderDiscuss'");
		 target.mDiscussIv = finder.castView(view, R.id.iv_my_order_discuss, "field 'mDiscussIv'", ImageView.class);
		 discussView = view;
		 view.setOnClickListener(new DebouncingOnClickListener() {
			 @Override
			 public void doClick(View v) {
				 target.toMyOrderDiscuss();
			 }
		 });
	 }

	 @Override
	 public void unbind() {
		 // Reads the field into a local so the null check and all the clears use one reference.
		 T target = this.target;
		 if (target == null) throw new IllegalStateException("Bindings already cleared.");

		 // After these clears, any target code that reads a bound field sees null.
		 target.mSwipeRefreshLayout = null;
		 target.mCountTimeVs = null;
		 target.countDownTimeTv = null;
		 target.overtimeTv = null;
		 target.mHeadBgVs = null;
		 target.mMessageTitleTv = null;
		 target.mMessageFlagIv = null;
		 target.mStoreName = null;
		 target.mfreightMoney = null;
		 target.mCountMoney = null;
		 target.mActualMoney = null;
		 target.mReachMoneyTv = null;
		 target.mBuyShopLv = null;
		 target.mFlagLv = null;
		 target.mLogisticsLayout = null;
		 target.mLogisticsName = null;
		 target.mLogisticsNumber = null;
		 target.mConsigneeName = null;
		 target.mPhoneTv = null;
		 target.mAddressTv = null;
		 target.mPayWayTv = null;
		 target.mOrderNumber = null;
		 target.mInvoiceTitle = null;
		 target.mMessageTv = null;
		 target.mEnterTimeTv = null;
		 target.mQrOrderTv = null;
		 target.verifyCodeTv = null;
		 target.mBottomLayout = null;
		 target.mSubmitTv = null;
		 target.mDiscussIv = null;

		 // Removing the listeners means the views no longer hold the anonymous listeners, which
		 // capture the target activity.
		 logisticsView.setOnClickListener(null);
		 logisticsView = null;
		 qrOrderView.setOnClickListener(null);
		 qrOrderView = null;
		 submitView.setOnClickListener(null);
		 submitView = null;
		 discussView.setOnClickListener(null);
		 discussView = null;

		 // Cleared last; this is what makes a repeated unbind hit the exception above.
		 this.target = null;
	 }
 }
