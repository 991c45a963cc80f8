package com.ralnevio.gushitongcheng.activity.takeaway;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.IListView;

public class TakeAwayCommitOrderActivity_ViewBinding<T extends TakeAwayCommitOrderActivity> implements Unbinder {
  protected T target;

  private View viewAddAddressLayout;

  private View viewShowAddressLayout;

  private View viewTransportTimeLayout;

  private View viewUseCouponLayout;

  private View viewCommitOrderBtn;

  public TakeAwayCommitOrderActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.add_address_layout, "field 'addAddressLayout' and method 'addAddress'");
    target.addAddressLayout = finder.castView(view, R.id.add_address_layout, "field 'addAddressLayout'", LinearLayout.class);
    viewAddAddressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.show_address_layout, "field 'showAddressLayout' and method 'addAddress'");
    target.showAddressLayout = finder.castView(view, R.id.show_address_layout, "field 'showAddressLayout'", RelativeLayout.class);
    viewShowAddressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    target.consigneeNameTv = finder.findRequiredViewAsType(source, R.id.consignee_name_tv, "field 'consigneeNameTv'", TextView.class);
    target.consigneePhoneTv = finder.findRequiredViewAsType(source, R.id.consignee_phone_tv, "field 'consigneePhoneTv'", TextView.class);
    target.addressTv = finder.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.transport_time_layout, "field 'transportTimeLayout' and method 'showTimeDialog'");
    target.transportTimeLayout = finder.castView(view, R.id.transport_time_layout, "field 'transportTimeLayout'", RelativeLayout.class);
    viewTransportTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeDialog();
      }
    });
    target.transportTimeTv = finder.findRequiredViewAsType(source, R.id.transport_time_tv, "field 'transportTimeTv'", TextView.class);
    target.needInvoiceLayout = finder.findRequiredViewAsType(source, R.id.need_invoice_layout, "field 'needInvoiceLayout'", RelativeLayout.class);
    target.toggleBtnNeed = finder.findRequiredViewAsType(source, R.id.toggle_btn_need, "field 'toggleBtnNeed'", ToggleButton.class);
    target.view1 = finder.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.billLineView = finder.findRequiredView(source, R.id.bill_line_view, "field 'billLineView'");
    target.invoiceLayout = finder.findRequiredViewAsType(source, R.id.invoice_layout, "field 'invoiceLayout'", RelativeLayout.class);
    target.invoiceTypeRg = finder.findRequiredViewAsType(source, R.id.invoice_type_rg, "field 'invoiceTypeRg'", RadioGroup.class);
    target.typeCompanyRb = finder.findRequiredViewAsType(source, R.id.type_company_rb, "field 'typeCompanyRb'", RadioButton.class);
    target.typePersonageRb = finder.findRequiredViewAsType(source, R.id.type_personage_rb, "field 'typePersonageRb'", RadioButton.class);
    target.billLayout = finder.findRequiredViewAsType(source, R.id.bill_layout, "field 'billLayout'", LinearLayout.class);
    target.billEdit = finder.findRequiredViewAsType(source, R.id.bill_edit, "field 'billEdit'", EditText.class);
    target.orderDetailsTitleTv = finder.findRequiredViewAsType(source, R.id.order_details_title_tv, "field 'orderDetailsTitleTv'", TextView.class);
    target.orderDetailsLv = finder.findRequiredViewAsType(source, R.id.order_details_lv, "field 'orderDetailsLv'", IListView.class);
    target.remarkEdit = finder.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
    target.postageMoneyTv = finder.findRequiredViewAsType(source, R.id.postage_money_tv, "field 'postageMoneyTv'", TextView.class);
    target.reachMoneyTv = finder.findRequiredViewAsType(source, R.id.reach_money_tv, "field 'reachMoneyTv'", TextView.class);
    target.flagInfoLv = finder.findRequiredViewAsType(source, R.id.flag_info_lv, "field 'flagInfoLv'", IListView.class);
    target.orderTotalTv = finder.findRequiredViewAsType(source, R.id.order_total_tv, "field 'orderTotalTv'", TextView.class);
    target.mPayWayListView = finder.findRequiredViewAsType(source, R.id.pay_way_lv, "field 'mPayWayListView'", IListView.class);
    target.actualPaymentTv = finder.findRequiredViewAsType(source, R.id.actual_payment_tv, "field 'actualPaymentTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.use_coupon_layout, "field 'couponLayout' and method 'useCoupon'");
    target.couponLayout = finder.castView(view, R.id.use_coupon_layout, "field 'couponLayout'", RelativeLayout.class);
    viewUseCouponLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCoupon();
      }
    });
    target.couponMoneyTv = finder.findRequiredViewAsType(source, R.id.use_coupon_tv, "field 'couponMoneyTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.commit_order_btn, "field 'commitOrderBtn' and method 'commitOrder'");
    target.commitOrderBtn = finder.castView(view, R.id.commit_order_btn, "field 'commitOrderBtn'", TextView.class);
    viewCommitOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitOrder();
      }
    });
    target.balanceViewStub = finder.findRequiredViewAsType(source, R.id.type_flag_info_view, "field 'balanceViewStub'", ViewStub.class);
    target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.copeMoneyTv = finder.findRequiredViewAsType(source, R.id.cope_money_tv, "field 'copeMoneyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addAddressLayout = null;
    target.showAddressLayout = null;
    target.consigneeNameTv = null;
    target.consigneePhoneTv = null;
    target.addressTv = null;
    target.transportTimeLayout = null;
    target.transportTimeTv = null;
    target.needInvoiceLayout = null;
    target.toggleBtnNeed = null;
    target.view1 = null;
    target.billLineView = null;
    target.invoiceLayout = null;
    target.invoiceTypeRg = null;
    target.typeCompanyRb = null;
    target.typePersonageRb = null;
    target.billLayout = null;
    target.billEdit = null;
    target.orderDetailsTitleTv = null;
    target.orderDetailsLv = null;
    target.remarkEdit = null;
    target.postageMoneyTv = null;
    target.reachMoneyTv = null;
    target.flagInfoLv = null;
    target.orderTotalTv = null;
    target.mPayWayListView = null;
    target.actualPaymentTv = null;
    target.couponLayout = null;
    target.couponMoneyTv = null;
    target.commitOrderBtn = null;
    target.balanceViewStub = null;
    target.bottomLayout = null;
    target.copeMoneyTv = null;

    viewAddAddressLayout.setOnClickListener(null);
    viewAddAddressLayout = null;
    viewShowAddressLayout.setOnClickListener(null);
    viewShowAddressLayout = null;
    viewTransportTimeLayout.setOnClickListener(null);
    viewTransportTimeLayout = null;
    viewUseCouponLayout.setOnClickListener(null);
    viewUseCouponLayout = null;
    viewCommitOrderBtn.setOnClickListener(null);
    viewCommitOrderBtn = null;

    this.target = null;
  }
}
