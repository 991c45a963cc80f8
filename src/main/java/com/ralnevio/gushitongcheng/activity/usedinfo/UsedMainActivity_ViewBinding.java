/*
 * Fills UsedMainActivity's two bound fields from the given source and routes taps on the
 * back-to-top arrow to its onClick(); unbind undoes all of this. The arrow is also kept in
 * meanUpView, so its listener can still be detached after the target field has been cleared.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class UsedMainActivity_ViewBinding<T extends UsedMainActivity> implements Unbinder {
  protected T target;

  private View meanUpView;

  public UsedMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the layout lacks this id or the
    // view is not an AutoRefreshLayout.
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.auto_refresh_layout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.used_top_iv, "field 'meanUpIv' and method 'onClick'");
    target.meanUpIv = finder.castView(view, R.id.used_top_iv, "field 'meanUpIv'", ImageView.class);
    meanUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoRefreshLayout = null;
    target.meanUpIv = null;


    meanUpView.setOnClickListener(null);
    meanUpView = null;


    this.target = null;
  }
}
