/*
 * Binds the list screen's views into a target activity and wires its click handling. The
 * constructor looks up each required view by id in the given source, stores it in a field of the
 * target, and gives three of them (back icon, rule text, right menu icon) a click listener that
 * forwards every click to the target's widgetClick. Those three views are also kept in this object
 * so that unbind can later remove their listeners. unbind nulls every bound field on the target
 * and then drops its own reference. Calling it a second time throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

/**
 * The type bound T lets the constructor assign the activity's fields directly and call its
 * widgetClick without a cast.
 */
public class PanicbuyingProListActivity_ViewBinding<T extends PanicbuyingProListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener. The target's own iv_back field is
   * nulled separately.
   */
  private View ivBackView;

  private View qiangGouRuleView;

  private View rightExpandView;

  public PanicbuyingProListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source. The description string appears
    // only in that error message.
    view = finder.findRequiredView(source, R.id.iv_base_back, "field 'iv_back' and method 'widgetClick'");
    target.iv_back = finder.castView(view, R.id.iv_base_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener suppresses rapid repeated clicks and then hands the view to
    // widgetClick, which tells the three clickable views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_qianggou_rule, "field 'qiangGouRule' and method 'widgetClick'");
    target.qiangGouRule = finder.castView(view, R.id.tv_home_qianggou_rule, "field 'qiangGouRule'", TextView.class);
    qiangGouRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. No listener is attached, so
    // no extra reference is kept for unbind.
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.activity_public_autorefreshlayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.loadDataView = finder.findRequiredViewAsType(source, R.id.taildLayout_common, "field 'loadDataView'", LoadDataView.class);
    target.titleBarLayout = finder.findRequiredViewAsType(source, R.id.rl_base_title_bar_layout, "field 'titleBarLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.iv_base_right_expanded_menu, "field 'mRightExpanedIv' and method 'widgetClick'");
    target.mRightExpanedIv = finder.castView(view, R.id.iv_base_right_expanded_menu, "field 'mRightExpanedIv'", ImageView.class);
    rightExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    target.topBarCopyContainer = finder.findRequiredViewAsType(source, R.id.topBar_copy_container, "field 'topBarCopyContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of dereferencing
    // the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.qiangGouRule = null;
    target.mAutoRefreshLayout = null;
    target.loadDataView = null;
    target.titleBarLayout = null;
    target.mRightExpanedIv = null;
    target.topBarCopyContainer = null;

    // Removing the listener drops the anonymous instance that captured the target, so the view no
    // longer keeps the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    qiangGouRuleView.setOnClickListener(null);
    qiangGouRuleView = null;
    rightExpandView.setOnClickListener(null);
    rightExpandView = null;

    this.target = null;
  }
}
