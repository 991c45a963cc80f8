/*
 * Connects InviteAwardsActivity to its layout. The constructor looks up the code row, share strip
 * and share button, stores them in the activity's fields and wires the button's clicks to the
 * activity's onClick. unbind reverses this by nulling the fields and the listener, and it can be
 * called only once.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.HorizontalListView;

public class InviteAwardsActivity_ViewBinding<T extends InviteAwardsActivity> implements Unbinder {
  protected T target;

  private View clickTargetView;

  public InviteAwardsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.invitaionCodeLayout = finder.findRequiredViewAsType(source, R.id.ll_invitation_code, "field 'invitaionCodeLayout'", LinearLayout.class);
    target.shareLv = finder.findRequiredViewAsType(source, R.id.lv_share, "field 'shareLv'", HorizontalListView.class);
    View view;
    // The share button view is kept in clickTargetView so that unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'onClick'");
    target.shareTv = finder.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
    clickTargetView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops a click arriving while
    // the previous one is still pending, before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invitaionCodeLayout = null;
    target.shareLv = null;
    target.shareTv = null;

    clickTargetView.setOnClickListener(null);
    clickTargetView = null;

    this.target = null;
  }
}
