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

public class ShopCarOrderPaymentActivity_ViewBinding<T extends ShopCarOrderPaymentActivity> implements Unbinder {
  protected T target;

  private View viewMSubmitOrderTv;

  private View viewMBalanceLayout;

  public ShopCarOrderPaymentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mParentScrollView = finder.findRequiredViewAsType(source, R.id.mParentScrollView, "field 'mParentScrollView'", ScrollView.class);
    target.mInBuyVs = finder.findRequiredViewAsType(source, R.id.mInBuyVs, "field 'mInBuyVs'", ViewStub.class);
    target.mToStoreVs = finder.findRequiredViewAsType(source, R.id.mToStoreVs, "field 'mToStoreVs'", ViewStub.class);
    target.mStoreNameTv = finder.findRequiredViewAsType(source, R.id.mStoreNameTv, "field 'mStoreNameTv'", TextView.class);
    target.mBuyGoodLv = finder.findRequiredViewAsType(source, R.id.mBuyGoodLv, "field 'mBuyGoodLv'", IListView.class);
    target.mRemarkEt = finder.findRequiredViewAsType(source, R.id.mRemarkEt, "field 'mRemarkEt'", EditText.class);
    target.mFreightMoneyTv = finder.findRequiredViewAsType(source, R.id.mFreightMoneyTv, "field 'mFreightMoneyTv'", TextView.class);
    target.mCountMoneyTv = finder.findRequiredViewAsType(source, R.id.mCountMoneyTv, "field 'mCountMoneyTv'", TextView.class);
    target.mReachMoneyTv = finder.findRequiredViewAsType(source, R.id.mReachMoneyTv, "field 'mReachMoneyTv'", TextView.class);
    target.flagInfoLv = finder.findRequiredViewAsType(source, R.id.flagInfoLv, "field 'flagInfoLv'", IListView.class);
    target.mActualMoneyTv = finder.findRequiredViewAsType(source, R.id.mActualMoneyTv, "field 'mActualMoneyTv'", TextView.class);
    target.mCouponLayout = finder.findRequiredViewAsType(source, R.id.mCouponLayout, "field 'mCouponLayout'", RelativeLayout.class);
    target.mCouponMoneyTv = finder.findRequiredViewAsType(source, R.id.mCouponMoneyTv, "field 'mCouponMoneyTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.mBalanceLayout, "field 'mBalanceLayout' and method 'selBalance'");
    target.mBalanceLayout = finder.castView(view, R.id.mBalanceLayout, "field 'mBalanceLayout'", RelativeLayout.class);
    viewMBalanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selBalance();
      }
    });
    target.mBalancePayCb = finder.findRequiredViewAsType(source, R.id.mBalancePayCb, "field 'mBalancePayCb'", BalancCheckBox.class);
    target.mBalanceTv = finder.findRequiredViewAsType(source, R.id.mBalanceTv, "field 'mBalanceTv'", TextView.class);
    target.mNeedInvoiceLayout = finder.findRequiredViewAsType(source, R.id.mNeedInvoiceLayout, "field 'mNeedInvoiceLayout'", RelativeLayout.class);
    target.mNeedInvoiceTbtn = finder.findRequiredViewAsType(source, R.id.mNeedInvoiceTbtn, "field 'mNeedInvoiceTbtn'", ToggleButton.class);
    target.mInvoiceSetLayout = finder.findRequiredViewAsType(source, R.id.mInvoiceSetLayout, "field 'mInvoiceSetLayout'", RelativeLayout.class);
    target.mInvoiceTypeRg = finder.findRequiredViewAsType(source, R.id.mInvoiceTypeRg, "field 'mInvoiceTypeRg'", RadioGroup.class);
    target.mInvoicePersonRb = finder.findRequiredViewAsType(source, R.id.mInvoicePersonRb, "field 'mInvoicePersonRb'", RadioButton.class);
    target.mInvoiceCompanyRb = finder.findRequiredViewAsType(source, R.id.mInvoiceCompanyRb, "field 'mInvoiceCompanyRb'", RadioButton.class);
    target.mBillLayout = finder.findRequiredViewAsType(source, R.id.mBillLayout, "field 'mBillLayout'", LinearLayout.class);
    target.mBillEt = finder.findRequiredViewAsType(source, R.id.mBillEt, "field 'mBillEt'", EditText.class);
    target.mPayWayLv = finder.findRequiredViewAsType(source, R.id.mPayWayLv, "field 'mPayWayLv'", IListView.class);
    target.payMoneyTv = finder.findRequiredViewAsType(source, R.id.payMoneyTv, "field 'payMoneyTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.mSubmitOrderTv, "method 'submitOrder'");
    viewMSubmitOrderTv = view;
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
    target.mInBuyVs = null;
    target.mToStoreVs = null;
    target.mStoreNameTv = null;
    target.mBuyGoodLv = null;
    target.mRemarkEt = null;
    target.mFreightMoneyTv = null;
    target.mCountMoneyTv = null;
    target.mReachMoneyTv = null;
    target.flagInfoLv = null;
    target.mActualMoneyTv = null;
    target.mCouponLayout = null;
    target.mCouponMoneyTv = null;
    target.mBalanceLayout = null;
    target.mBalancePayCb = null;
    target.mBalanceTv = null;
    target.mNeedInvoiceLayout = null;
    target.mNeedInvoiceTbtn = null;
    target.mInvoiceSetLayout = null;
    target.mInvoiceTypeRg = null;
    target.mInvoicePersonRb = null;
    target.mInvoiceCompanyRb = null;
    target.mBillLayout = null;
    target.mBillEt = null;
    target.mPayWayLv = null;
    target.payMoneyTv = null;

    viewMSubmitOrderTv.setOnClickListener(null);
    viewMSubmitOrderTv = null;
    viewMBalanceLayout.setOnClickListener(null);
    viewMBalanceLayout = null;

    this.target = null;
  }
}
