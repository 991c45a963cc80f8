/*
 * Binds YellowPageSearchActivity's views and click handling, and undoes that on request. The
 * constructor looks up each required view by id in source, casts it and stores it on the target.
 * backIv and searchNameTv also get a debouncing click listener that forwards to target.onClick.
 * unbind then nulls the target's view fields, detaches those two listeners and drops the target,
 * so it can succeed only once.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class YellowPageSearchActivity_ViewBinding<T extends YellowPageSearchActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View backIvView;

  private View searchNameTvView;

  public YellowPageSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each description string names the field, and for clickable views the method, in the error
    // raised when a required view is missing.
    target.titleBarLayout = finder.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titleBarLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick forwards to
    // target.onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.searchNameTv, "field 'searchNameTv' and method 'onClick'");
    target.searchNameTv = finder.castView(view, R.id.searchNameTv, "field 'searchNameTv'", TextView.class);
    searchNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEt = finder.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.searchResultNumberTv = finder.findRequiredViewAsType(source, R.id.searchResultNumberTv, "field 'searchResultNumberTv'", TextView.class);
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.mAutoRefreshLayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.mLoadDataView, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarLayout = null;
    target.backIv = null;
    target.searchNameTv = null;
    target.searchEt = null;
    target.searchResultNumberTv = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    searchNameTvView.setOnClickListener(null);
    searchNameTvView = null;

    this.target = null;
  }
}
