/*
 * Connects TakeAwayInTypeActivity to its layout. The constructor looks up each view by id, casts
 * it into the matching activity field, and gives the seven clickable views a listener that
 * forwards the tap to the activity's onClick. unbind reverses this: it nulls every field and
 * clickable-view reference and removes the listeners, after which the binding cannot be used
 * again.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class TakeAwayInTypeActivity_ViewBinding<T extends TakeAwayInTypeActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept separately so unbind can still remove their listeners after the
   * target's fields have been set to null.
   */
  private View ivLeftView;

  private View locationTvView;

  private View saleBestLayoutView;

  private View recommendLayoutView;

  private View discussBestLayoutView;

  private View sendFastestLayoutView;

  private View meanUpIvView;

  public TakeAwayInTypeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once, cast into its field and then given
    // a listener.
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // ButterKnife's debouncing wrapper calls doClick, which passes the clicked view on so onClick
    // can switch on its id; each clickable view below repeats this pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.tvCenterTitle = finder.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv' and method 'onClick'");
    target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'", TextView.class);
    locationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.barLayout = finder.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // Plain View fields need no cast, so the untyped lookup is enough.
    target.saleBestView = finder.findRequiredView(source, R.id.sale_best_view, "field 'saleBestView'");
    target.saleBestTv = finder.findRequiredViewAsType(source, R.id.sale_best_tv, "field 'saleBestTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.sale_best_layout, "field 'saleBestLayout' and method 'onClick'");
    target.saleBestLayout = finder.castView(view, R.id.sale_best_layout, "field 'saleBestLayout'", RelativeLayout.class);
    saleBestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recommendView = finder.findRequiredView(source, R.id.recommend_view, "field 'recommendView'");
    target.recommendTv = finder.findRequiredViewAsType(source, R.id.recommend_tv, "field 'recommendTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'recommendLayout' and method 'onClick'");
    target.recommendLayout = finder.castView(view, R.id.recommend_layout, "field 'recommendLayout'", RelativeLayout.class);
    recommendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.discussBestView = finder.findRequiredView(source, R.id.discuss_best_view, "field 'discussBestView'");
    target.discussBestTv = finder.findRequiredViewAsType(source, R.id.discuss_best_tv, "field 'discussBestTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.discuss_best_layout, "field 'discussBestLayout' and method 'onClick'");
    target.discussBestLayout = finder.castView(view, R.id.discuss_best_layout, "field 'discussBestLayout'", RelativeLayout.class);
    discussBestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sendFastestView = finder.findRequiredView(source, R.id.send_fastest_view, "field 'sendFastestView'");
    target.sendFastestTv = finder.findRequiredViewAsType(source, R.id.send_fastest_tv, "field 'sendFastestTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.send_fastest_layout, "field 'sendFastestLayout' and method 'onClick'");
    target.sendFastestLayout = finder.castView(view, R.id.send_fastest_layout, "field 'sendFastestLayout'", RelativeLayout.class);
    sendFastestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.headLayout = finder.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.mAutoRefreshLayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    // mean_up_iv is bound like the other clickable views, so its taps also reach onClick.
    view = finder.findRequiredView(source, R.id.mean_up_iv, "field 'meanUpIv' and method 'onClick'");
    target.meanUpIv = finder.castView(view, R.id.mean_up_iv, "field 'meanUpIv'", ImageView.class);
    meanUpIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.mLoadDataView, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of working on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null leaves the activity holding no view references after unbind.
    target.ivLeft = null;
    target.tvCenterTitle = null;
    target.locationTv = null;
    target.barLayout = null;
    target.saleBestView = null;
    target.saleBestTv = null;
    target.saleBestLayout = null;
    target.recommendView = null;
    target.recommendTv = null;
    target.recommendLayout = null;
    target.discussBestView = null;
    target.discussBestTv = null;
    target.discussBestLayout = null;
    target.sendFastestView = null;
    target.sendFastestTv = null;
    target.sendFastestLayout = null;
    target.headLayout = null;
    target.mAutoRefreshLayout = null;
    target.meanUpIv = null;
    target.mLoadDataView = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    locationTvView.setOnClickListener(null);
    locationTvView = null;
    saleBestLayoutView.setOnClickListener(null);
    saleBestLayoutView = null;
    recommendLayoutView.setOnClickListener(null);
    recommendLayoutView = null;
    discussBestLayoutView.setOnClickListener(null);
    discussBestLayoutView = null;
    sendFastestLayoutView.setOnClickListener(null);
    sendFastestLayoutView = null;
    meanUpIvView.setOnClickListener(null);
    meanUpIvView = null;

    // Cleared last, because it is the flag checked at the top of any later call.
    this.target = null;
  }
}
