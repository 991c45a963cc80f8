package com.ralnevio.gushitongcheng.activity.order;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.BalancCheckBox;
import com.ralnevio.gushitongcheng.view.IListView;

public class OrderPaymentActivity_ViewBinding<T extends OrderPaymentActivity> implements Unbinder {
  protected T target;

  private View viewAddOrderBtn;

  private View viewBalanceRl;

  public OrderPaymentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mParentScrollView = finder.findRequiredViewAsType(source, R.id.parent_scrollview, "field 'mParentScrollView'", ScrollView.class);
    target.flagInfoLv = finder.findRequiredViewAsType(source, R.id.info_flag, "field 'flagInfoLv'", IListView.class);
    target.mStoreNameTv = finder.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'mStoreNameTv'", TextView.class);
    target.mBuyGoodLv = finder.findRequiredViewAsType(source, R.id.goods_lv, "field 'mBuyGoodLv'", IListView.class);
    target.mCountMoneyTv = finder.findRequiredViewAsType(source, R.id.count_money_tv, "field 'mCountMoneyTv'", TextView.class);
    target.mFreightMoneyTv = finder.findRequiredViewAsType(source, R.id.freight_store, "field 'mFreightMoneyTv'", TextView.class);
    target.mActualMoneyTv = finder.findRequiredViewAsType(source, R.id.goods_actual_payment_tv, "field 'mActualMoneyTv'", TextView.class);
    target.mPayWayLv = finder.findRequiredViewAsType(source, R.id.pay_way_lv, "field 'mPayWayLv'", IListView.class);
    target.mBillEt = finder.findRequiredViewAsType(source, R.id.bill_et, "field 'mBillEt'", EditText.class);
    target.mBillLayout = finder.findRequiredViewAsType(source, R.id.bill_ll, "field 'mBillLayout'", LinearLayout.class);
    target.mRemarkEt = finder.findRequiredViewAsType(source, R.id.remark_et, "field 'mRemarkEt'", EditText.class);
    target.mCouponMoneyTv = finder.findRequiredViewAsType(source, R.id.coupon_tv, "field 'mCouponMoneyTv'", TextView.class);
    target.mCouponLayout = finder.findRequiredViewAsType(source, R.id.coupon_rl, "field 'mCouponLayout'", RelativeLayout.class);
    target.mNeedInvoiceLayout = finder.findRequiredViewAsType(source, R.id.need_invoice_layout, "field 'mNeedInvoiceLayout'", RelativeLayout.class);
    target.mNeedInvoiceTbtn = finder.findRequiredViewAsType(source, R.id.need_invoice_tbtn, "field 'mNeedInvoiceTbtn'", ToggleButton.class);
    target.mInvoiceSetLayout = finder.findRequiredViewAsType(source, R.id.invoice_set_layout, "field 'mInvoiceSetLayout'", RelativeLayout.class);
    target.mInvoiceTypeRg = finder.findRequiredViewAsType(source, R.id.invoice_type_group, "field 'mInvoiceTypeRg'", RadioGroup.class);
    target.mInvoiceCompanyRb = finder.findRequiredViewAsType(source, R.id.invoice_company_btn, "field 'mInvoiceCompanyRb'", RadioButton.class);
    target.mInvoicePersonRb = finder.findRequiredViewAsType(source, R.id.invoice_person_btn, "field 'mInvoicePersonRb'", RadioButton.class);
    view = finder.findRequiredView(source, R.id.balance_rl, "field 'mBalanceLayout' and method 'selBalance'");
    target.mBalanceLayout = finder.castView(view, R.id.balance_rl, "field 'mBalanceLayout'", RelativeLayout.class);
    viewBalanceRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selBalance();
      }
    });
    target.mBalanceTv = finder.findRequiredViewAsType(source, R.id.balance_tv, "field 'mBalanceTv'", TextView.class);
    target.payMoneyTv = finder.findRequiredViewAsType(source, R.id.pay_money_tv, "field 'payMoneyTv'", TextView.class);
    target.mBalancePayCb = finder.findRequiredViewAsType(source, R.id.balanc_check_box, "field 'mBalancePayCb'", BalancCheckBox.class);
    target.mInBuyVs = finder.findRequiredViewAsType(source, R.id.intobuy_ls, "field 'mInBuyVs'", ViewStub.class);
    target.mToStoreVs = finder.findRequiredViewAsType(source, R.id.to_store_ls, "field 'mToStoreVs'", ViewStub.class);
    target.mReachMoneyTv = finder.findRequiredViewAsType(source, R.id.reach_money_tv, "field 'mReachMoneyTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_order_btn, "method 'submitOrder'");
    viewAddOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mParentScrollView = null;
    target.flagInfoLv = null;
    target.mStoreNameTv = null;
    target.mBuyGoodLv = null;
    target.mCountMoneyTv = null;
    target.mFreightMoneyTv = null;
    target.mActualMoneyTv = null;
    target.mPayWayLv = null;
    target.mBillEt = null;
    target.mBillLayout = null;
    target.mRemarkEt = null;
    target.mCouponMoneyTv = null;
    target.mCouponLayout = null;
    target.mNeedInvoiceLayout = null;
    target.mNeedInvoiceTbtn = null;
    target.mInvoiceSetLayout = null;
    target.mInvoiceTypeRg = null;
    target.mInvoiceCompanyRb = null;
    target.mInvoicePersonRb = null;
    target.mBalanceLayout = null;
    target.mBalanceTv = null;
    target.payMoneyTv = null;
    target.mBalancePayCb = null;
    target.mInBuyVs = null;
    target.mToStoreVs = null;
    target.mReachMoneyTv = null;

    viewAddOrderBtn.setOnClickListener(null);
    viewAddOrderBtn = null;
    viewBalanceRl.setOnClickListener(null);
    viewBalanceRl = null;

    this.target = null;
  }
}
