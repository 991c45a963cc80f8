package com.ralnevio.gushitongcheng.activity.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DeliveryRunnerOrderDetailsActivity_ViewBinding<T extends DeliveryRunnerOrderDetailsActivity> implements Unbinder {
  protected T target;

  private View viewOrderCommitTv;

  private View viewDeliProdStartPhone;

  private View viewDeliProdEndPhone;

  private View viewDeliProdCancel;

  private View viewOrderWfeeValueLy;

  private View viewOrderTfeeValueLy;

  private View viewDeliProdStartAddr;

  private View viewDeliProdEndAddr;

  public DeliveryRunnerOrderDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPullToRefreshScrollView = finder.findRequiredViewAsType(source, R.id.pull_refresh_scrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mOrderStateTv = finder.findRequiredViewAsType(source, R.id.errands_order_state_tv, "field 'mOrderStateTv'", TextView.class);
    target.mOrderNoTv = finder.findRequiredViewAsType(source, R.id.order_no_tv, "field 'mOrderNoTv'", TextView.class);
    target.mOrderBasefeeTv = finder.findRequiredViewAsType(source, R.id.order_basefee_tv, "field 'mOrderBasefeeTv'", TextView.class);
    target.mOrderWfeeTv = finder.findRequiredViewAsType(source, R.id.order_wfee_tv, "field 'mOrderWfeeTv'", TextView.class);
    target.mOrderWfeetipTv = finder.findRequiredViewAsType(source, R.id.order_wfeetip_tv, "field 'mOrderWfeetipTv'", TextView.class);
    target.mOrderWfeelabelTv = finder.findRequiredViewAsType(source, R.id.order_wfeelabel_tv, "field 'mOrderWfeelabelTv'", TextView.class);
    target.mOrderOverDistancefeeTv = finder.findRequiredViewAsType(source, R.id.order_dfee_tv, "field 'mOrderOverDistancefeeTv'", TextView.class);
    target.mOrderQuickfeeTv = finder.findRequiredViewAsType(source, R.id.order_tfee_tv, "field 'mOrderQuickfeeTv'", TextView.class);
    target.mOrderQuickfeeTipTv = finder.findRequiredViewAsType(source, R.id.order_tfee_tip_tv, "field 'mOrderQuickfeeTipTv'", TextView.class);
    target.mOrderQuickfeeLabelTv = finder.findRequiredViewAsType(source, R.id.order_tfee_label_tv, "field 'mOrderQuickfeeLabelTv'", TextView.class);
    target.mOrderTotalTv = finder.findRequiredViewAsType(source, R.id.order_total_tv, "field 'mOrderTotalTv'", TextView.class);
    target.mOrderCommitLy = finder.findRequiredView(source, R.id.order_commit_ly, "field 'mOrderCommitLy'");
    view = finder.findRequiredView(source, R.id.order_commit_tv, "field 'mOrderCommitTv' and method 'onClick'");
    target.mOrderCommitTv = finder.castView(view, R.id.order_commit_tv, "field 'mOrderCommitTv'", TextView.class);
    viewOrderCommitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOrderBlancePayLy = finder.findRequiredView(source, R.id.order_blance_pay_ly, "field 'mOrderBlancePayLy'");
    target.mOrderBlancePayTv = finder.findRequiredViewAsType(source, R.id.order_blance_pay_tv, "field 'mOrderBlancePayTv'", TextView.class);
    target.mOrderOtherPayLy = finder.findRequiredView(source, R.id.order_other_pay_ly, "field 'mOrderOtherPayLy'");
    target.mOrderOtherPayTipTv = finder.findRequiredViewAsType(source, R.id.order_other_pay_type_tv, "field 'mOrderOtherPayTipTv'", TextView.class);
    target.mOrderOtherPayTv = finder.findRequiredViewAsType(source, R.id.order_other_pay_tv, "field 'mOrderOtherPayTv'", TextView.class);
    target.mProdNameTv = finder.findRequiredViewAsType(source, R.id.deli_prod_name_tv, "field 'mProdNameTv'", TextView.class);
    target.mProdStartAddressTv = finder.findRequiredViewAsType(source, R.id.deli_prod_addr_tv, "field 'mProdStartAddressTv'", TextView.class);
    target.mProdStartNameTv = finder.findRequiredViewAsType(source, R.id.deli_prod_s_name_tv, "field 'mProdStartNameTv'", TextView.class);
    target.mProdStartPhoneTv = finder.findRequiredViewAsType(source, R.id.deli_prod_s_phone_tv, "field 'mProdStartPhoneTv'", TextView.class);
    target.mProdStartDistanceTv = finder.findRequiredViewAsType(source, R.id.deli_prod_start_dis, "field 'mProdStartDistanceTv'", TextView.class);
    target.mProdEndAddressTv = finder.findRequiredViewAsType(source, R.id.deli_prod_e_addr_tv, "field 'mProdEndAddressTv'", TextView.class);
    target.mProdEndNameTv = finder.findRequiredViewAsType(source, R.id.deli_prod_e_name_tv, "field 'mProdEndNameTv'", TextView.class);
    target.mProdEndPhoneTv = finder.findRequiredViewAsType(source, R.id.deli_prod_e_phone_tv, "field 'mProdEndPhoneTv'", TextView.class);
    target.mProdSEndDistanceTv = finder.findRequiredViewAsType(source, R.id.deli_prod_e_dis, "field 'mProdSEndDistanceTv'", TextView.class);
    target.mRSendTimeTv = finder.findRequiredViewAsType(source, R.id.order_send_time_tv, "field 'mRSendTimeTv'", TextView.class);
    target.mAddTimeTv = finder.findRequiredViewAsType(source, R.id.order_time_tv, "field 'mAddTimeTv'", TextView.class);
    target.mLeftTimeTv = finder.findRequiredViewAsType(source, R.id.deli_prod_dtime_tv, "field 'mLeftTimeTv'", TextView.class);
    target.mLeftTimeLabelTv = finder.findRequiredViewAsType(source, R.id.deli_prod_dtime_tip, "field 'mLeftTimeLabelTv'", TextView.class);
    target.mSendTotalFeeTv = finder.findRequiredViewAsType(source, R.id.order_total_fee_tv, "field 'mSendTotalFeeTv'", TextView.class);
    target.mRemarkTv = finder.findRequiredViewAsType(source, R.id.order_remark_tv, "field 'mRemarkTv'", TextView.class);
    target.mainView = finder.findRequiredView(source, R.id.delivery_main_view, "field 'mainView'");
    target.mDeliveryQuickTip = finder.findRequiredView(source, R.id.deli_quick_tip, "field 'mDeliveryQuickTip'");
    target.mDeliveryQuickTipFee = finder.findRequiredViewAsType(source, R.id.deli_quick_fee, "field 'mDeliveryQuickTipFee'", TextView.class);
    view = finder.findRequiredView(source, R.id.deli_prod_start_phone, "field 'mStartPhoneCall' and method 'onClick'");
    target.mStartPhoneCall = view;
    viewDeliProdStartPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deli_prod_end_phone, "field 'mEndPhoneCall' and method 'onClick'");
    target.mEndPhoneCall = view;
    viewDeliProdEndPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deli_prod_cancel, "field 'mCancelIv' and method 'onClick'");
    target.mCancelIv = finder.castView(view, R.id.deli_prod_cancel, "field 'mCancelIv'", ImageView.class);
    viewDeliProdCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_wfee_value_ly, "method 'onClick'");
    viewOrderWfeeValueLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_tfee_value_ly, "method 'onClick'");
    viewOrderTfeeValueLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deli_prod_start_addr, "method 'onClick'");
    viewDeliProdStartAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.deli_prod_end_addr, "method 'onClick'");
    viewDeliProdEndAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshScrollView = null;
    target.mOrderStateTv = null;
    target.mOrderNoTv = null;
    target.mOrderBasefeeTv = null;
    target.mOrderWfeeTv = null;
    target.mOrderWfeetipTv = null;
    target.mOrderWfeelabelTv = null;
    target.mOrderOverDistancefeeTv = null;
    target.mOrderQuickfeeTv = null;
    target.mOrderQuickfeeTipTv = null;
    target.mOrderQuickfeeLabelTv = null;
    target.mOrderTotalTv = null;
    target.mOrderCommitLy = null;
    target.mOrderCommitTv = null;
    target.mOrderBlancePayLy = null;
    target.mOrderBlancePayTv = null;
    target.mOrderOtherPayLy = null;
    target.mOrderOtherPayTipTv = null;
    target.mOrderOtherPayTv = null;
    target.mProdNameTv = null;
    target.mProdStartAddressTv = null;
    target.mProdStartNameTv = null;
    target.mProdStartPhoneTv = null;
    target.mProdStartDistanceTv = null;
    target.mProdEndAddressTv = null;
    target.mProdEndNameTv = null;
    target.mProdEndPhoneTv = null;
    target.mProdSEndDistanceTv = null;
    target.mRSendTimeTv = null;
    target.mAddTimeTv = null;
    target.mLeftTimeTv = null;
    target.mLeftTimeLabelTv = null;
    target.mSendTotalFeeTv = null;
    target.mRemarkTv = null;
    target.mainView = null;
    target.mDeliveryQuickTip = null;
    target.mDeliveryQuickTipFee = null;
    target.mStartPhoneCall = null;
    target.mEndPhoneCall = null;
    target.mCancelIv = null;

    viewOrderCommitTv.setOnClickListener(null);
    viewOrderCommitTv = null;
    viewDeliProdStartPhone.setOnClickListener(null);
    viewDeliProdStartPhone = null;
    viewDeliProdEndPhone.setOnClickListener(null);
    viewDeliProdEndPhone = null;
    viewDeliProdCancel.setOnClickListener(null);
    viewDeliProdCancel = null;
    viewOrderWfeeValueLy.setOnClickListener(null);
    viewOrderWfeeValueLy = null;
    viewOrderTfeeValueLy.setOnClickListener(null);
    viewOrderTfeeValueLy = null;
    viewDeliProdStartAddr.setOnClickListener(null);
    viewDeliProdStartAddr = null;
    viewDeliProdEndAddr.setOnClickListener(null);
    viewDeliProdEndAddr = null;

    this.target = null;
  }
}
