/*
 * Fills StripePayActivity's view fields with views found by id in source, and hooks the submit
 * view's click to target.submit(). unbind reverses this by nulling every field, removing the click
 * listener and dropping the target. Because target is null after the first unbind, a second call
 * throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class StripePayActivity_ViewBinding<T extends StripePayActivity> implements Unbinder {
  protected T target;

  private View submitView;

  public StripePayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mCardNumET = finder.findRequiredViewAsType(source, R.id.card_num_et, "field 'mCardNumET'", EditText.class);
    target.mMonthET = finder.findRequiredViewAsType(source, R.id.month_et, "field 'mMonthET'", EditText.class);
    target.mYearET = finder.findRequiredViewAsType(source, R.id.year_et, "field 'mYearET'", EditText.class);
    target.mCVCET = finder.findRequiredViewAsType(source, R.id.cvc_et, "field 'mCVCET'", EditText.class);
    target.moneyTv = finder.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    // The submit view is looked up once and serves as both the TextView field and the click
    // source. Keeping it in submitView lets unbind detach the listener later.
    View view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The debouncing listener ignores a click that arrives too soon after another, so quick
    // repeated taps do not call submit() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.topTitleLayout = finder.findRequiredViewAsType(source, R.id.top_title_layout, "field 'topTitleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already cleared, so a repeated call fails at once
    // instead of touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCardNumET = null;
    target.mMonthET = null;
    target.mYearET = null;
    target.mCVCET = null;
    target.moneyTv = null;
    target.submit = null;
    target.topTitleLayout = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
