/*
 * Binds FindMerchantMainActivity's view fields to their layout views and routes taps to its
 * onClick. The constructor looks up each required view by id and casts it to the field's type. For
 * leftIv, rlRight, rlayoutBuyCart and searchIv it also keeps the view and sets a debouncing click
 * listener. unbind reverses this: it nulls the target's fields, removes those four listeners and
 * drops the target, so a second unbind throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public class FindMerchantMainActivity_ViewBinding<T extends FindMerchantMainActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept so unbind can still remove the listeners after the
   * target's fields are cleared.
   */
  private View leftIvView;
  private View rlRightView;
  private View rlayoutBuyCartView;
  private View searchIvView;

  public FindMerchantMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id; the same view
    // object is then cast for the field and kept for its listener.
    view = finder.findRequiredView(source, R.id.leftIv, "field 'leftIv' and method 'onClick'");
    target.leftIv = finder.castView(view, R.id.leftIv, "field 'leftIv'", ImageView.class);
    leftIvView = view;
    // DebouncingOnClickListener drops rapid repeat taps; each listener here forwards the tapped
    // view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.rightMoreIv = finder.findRequiredViewAsType(source, R.id.rightMoreIv, "field 'rightMoreIv'", ImageView.class);
    target.rightMsgNum = finder.findRequiredViewAsType(source, R.id.rightMsgNum, "field 'rightMsgNum'", Button.class);
    view = finder.findRequiredView(source, R.id.rlRight, "field 'rlRight' and method 'onClick'");
    target.rlRight = finder.castView(view, R.id.rlRight, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyCartIv = finder.findRequiredViewAsType(source, R.id.buyCartIv, "field 'buyCartIv'", ImageView.class);
    target.cartNumberTv = finder.findRequiredViewAsType(source, R.id.cartNumberTv, "field 'cartNumberTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.rlayoutBuyCart, "field 'rlayoutBuyCart' and method 'onClick'");
    target.rlayoutBuyCart = finder.castView(view, R.id.rlayoutBuyCart, "field 'rlayoutBuyCart'", RelativeLayout.class);
    rlayoutBuyCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.merchantRb1 = finder.findRequiredViewAsType(source, R.id.merchantRb1, "field 'merchantRb1'", RadioButton.class);
    target.merchantRb2 = finder.findRequiredViewAsType(source, R.id.merchantRb2, "field 'merchantRb2'", RadioButton.class);
    target.findRadioRg = finder.findRequiredViewAsType(source, R.id.findRadioRg, "field 'findRadioRg'", RadioGroup.class);
    target.rlTitleBar = finder.findRequiredViewAsType(source, R.id.rlTitleBar, "field 'rlTitleBar'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.searchIv, "field 'searchIv' and method 'onClick'");
    target.searchIv = finder.castView(view, R.id.searchIv, "field 'searchIv'", ImageView.class);
    searchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.mLoadDataView, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftIv = null;
    target.rightMoreIv = null;
    target.rightMsgNum = null;
    target.rlRight = null;
    target.buyCartIv = null;
    target.cartNumberTv = null;
    target.rlayoutBuyCart = null;
    target.merchantRb1 = null;
    target.merchantRb2 = null;
    target.findRadioRg = null;
    target.rlTitleBar = null;
    target.searchIv = null;
    target.mLoadDataView = null;

    // Removing the listeners breaks their link through target back to the activity.
    leftIvView.setOnClickListener(null);
    leftIvView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlayoutBuyCartView.setOnClickListener(null);
    rlayoutBuyCartView = null;
    searchIvView.setOnClickListener(null);
    searchIvView = null;

    this.target = null;
  }
}
