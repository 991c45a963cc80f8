/*
 * Attaches a CancelOrderResultActivity's view fields to the views found in source by id, and
 * routes clicks on the cancel button to the activity's cancelOrder method. The constructor does
 * every lookup and assignment in one pass. unbind undoes this by nulling each field, detaching the
 * listener from the kept cancel-button view and dropping the target, so a binding can be unbound
 * only once.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class CancelOrderResultActivity_ViewBinding<T extends CancelOrderResultActivity> implements Unbinder {
  protected T target;

  private View viewCancelSubmit;

  public CancelOrderResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The cancel view is looked up once and serves both as the field value and as the click
    // source. If the id is absent from source, the lookup fails with the quoted description.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelSubmitTv' and method 'cancelOrder'");
    target.cancelSubmitTv = finder.castView(view, R.id.cancel_btn, "field 'cancelSubmitTv'", TextView.class);
    viewCancelSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOrder();
      }
    });
    target.cancelResultCb = finder.findRequiredViewAsType(source, R.id.cancel_result_cb, "field 'cancelResultCb'", CheckBox.class);
    target.oneTitleTv = finder.findRequiredViewAsType(source, R.id.item_one_tv, "field 'oneTitleTv'", TextView.class);
    target.twoTitleTv = finder.findRequiredViewAsType(source, R.id.item_two_tv, "field 'twoTitleTv'", TextView.class);
    target.threeTitleTv = finder.findRequiredViewAsType(source, R.id.item_three_tv, "field 'threeTitleTv'", TextView.class);
    target.fourTitleTv = finder.findRequiredViewAsType(source, R.id.item_Four_tv, "field 'fourTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelSubmitTv = null;
    target.cancelResultCb = null;
    target.oneTitleTv = null;
    target.twoTitleTv = null;
    target.threeTitleTv = null;
    target.fourTitleTv = null;

    viewCancelSubmit.setOnClickListener(null);
    viewCancelSubmit = null;

    this.target = null;
  }
}
