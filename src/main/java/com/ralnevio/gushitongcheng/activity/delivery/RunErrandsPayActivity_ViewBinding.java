package com.ralnevio.gushitongcheng.activity.delivery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.BalancCheckBox;
import com.ralnevio.gushitongcheng.view.IListView;

public class RunErrandsPayActivity_ViewBinding<T extends RunErrandsPayActivity> implements Unbinder {
  protected T target;

  private View viewSurePayTv;

  private View viewBalancepayLayout;

  public RunErrandsPayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ScrollView.class);
    target.mProdNameTv = finder.findRequiredViewAsType(source, R.id.prod_name_tv, "field 'mProdNameTv'", TextView.class);
    target.mProdStartAddressTv = finder.findRequiredViewAsType(source, R.id.prod_start_address_tv, "field 'mProdStartAddressTv'", TextView.class);
    target.mProdStartNameTv = finder.findRequiredViewAsType(source, R.id.prod_start_name_tv, "field 'mProdStartNameTv'", TextView.class);
    target.mProdStartPhoneTv = finder.findRequiredViewAsType(source, R.id.prod_start_phone_tv, "field 'mProdStartPhoneTv'", TextView.class);
    target.mProdEndAddressTv = finder.findRequiredViewAsType(source, R.id.prod_end_address_tv, "field 'mProdEndAddressTv'", TextView.class);
    target.mProdEndNameTv = finder.findRequiredViewAsType(source, R.id.prod_end_name_tv, "field 'mProdEndNameTv'", TextView.class);
    target.mProdEndPhoneTv = finder.findRequiredViewAsType(source, R.id.prod_end_phone_tv, "field 'mProdEndPhoneTv'", TextView.class);
    target.mOrderWfeeTv = finder.findRequiredViewAsType(source, R.id.order_wfee_tv, "field 'mOrderWfeeTv'", TextView.class);
    target.mOrderBasefeeTv = finder.findRequiredViewAsType(source, R.id.order_basefee_tv, "field 'mOrderBasefeeTv'", TextView.class);
    target.mOrderOverDistancefeeTv = finder.findRequiredViewAsType(source, R.id.order_over_distancefee_tv, "field 'mOrderOverDistancefeeTv'", TextView.class);
    target.mOrderQuickfeeTv = finder.findRequiredViewAsType(source, R.id.order_quickfee_tv, "field 'mOrderQuickfeeTv'", TextView.class);
    target.mOrderTotalTv = finder.findRequiredViewAsType(source, R.id.order_total_tv, "field 'mOrderTotalTv'", TextView.class);
    target.mBalancePayCb = finder.findRequiredViewAsType(source, R.id.balance_checkbox, "field 'mBalancePayCb'", BalancCheckBox.class);
    view = finder.findRequiredView(source, R.id.balancepay_layout, "field 'mBalanceLayout' and method 'checkBlance'");
    target.mBalanceLayout = finder.castView(view, R.id.balancepay_layout, "field 'mBalanceLayout'", RelativeLayout.class);
    viewBalancepayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkBlance();
      }
    });
    target.mBalanceTv = finder.findRequiredViewAsType(source, R.id.balancepay_price, "field 'mBalanceTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.surePayTv, "field 'surePayTv' and method 'onClick'");
    target.surePayTv = finder.castView(view, R.id.surePayTv, "field 'surePayTv'", TextView.class);
    viewSurePayTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.payWayLv = finder.findRequiredViewAsType(source, R.id.paywayTv, "field 'payWayLv'", IListView.class);
    target.balanceViewstub = finder.findRequiredViewAsType(source, R.id.balance_view_stub, "field 'balanceViewstub'", LinearLayout.class);
    target.payWayTitleView = finder.findRequiredView(source, R.id.paywayTitle, "field 'payWayTitleView'");
    target.payway_show_ly = finder.findRequiredView(source, R.id.payway_show_ly, "field 'payway_show_ly'");
    target.payway_show_tv = finder.findRequiredViewAsType(source, R.id.payway_show_tv, "field 'payway_show_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mProdNameTv = null;
    target.mProdStartAddressTv = null;
    target.mProdStartNameTv = null;
    target.mProdStartPhoneTv = null;
    target.mProdEndAddressTv = null;
    target.mProdEndNameTv = null;
    target.mProdEndPhoneTv = null;
    target.mOrderWfeeTv = null;
    target.mOrderBasefeeTv = null;
    target.mOrderOverDistancefeeTv = null;
    target.mOrderQuickfeeTv = null;
    target.mOrderTotalTv = null;
    target.mBalancePayCb = null;
    target.mBalanceLayout = null;
    target.mBalanceTv = null;
    target.surePayTv = null;
    target.payWayLv = null;
    target.balanceViewstub = null;
    target.payWayTitleView = null;
    target.payway_show_ly = null;
    target.payway_show_tv = null;

    viewSurePayTv.setOnClickListener(null);
    viewSurePayTv = null;
    viewBalancepayLayout.setOnClickListener(null);
    viewBalancepayLayout = null;

    this.target = null;
  }
}
