/*
 * Connects the annotated fields and click handler of RecruitListActivity to the views in its
 * layout, and undoes that on unbind. The constructor looks up each required view, casting it where
 * a specific type is needed. Clicks on the two sort layouts go to target.onClick through
 * butterknife's debouncing listener. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.ralnevio.gushitongcheng.activity.recruit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class RecruitListActivity_ViewBinding<T extends RecruitListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields are cleared.
   */
  private View sortCatoryLyView;

  private View sortTimeLyView;

  public RecruitListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.sortCatory_ly, "field 'sortCatoryLy' and method 'onClick'");
    target.sortCatoryLy = finder.castView(view, R.id.sortCatory_ly, "field 'sortCatoryLy'", RelativeLayout.class);
    sortCatoryLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sortCatoryTv = finder.findRequiredViewAsType(source, R.id.sortCatory_tv, "field 'sortCatoryTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.sortTime_ly, "field 'sortTimeLy' and method 'onClick'");
    target.sortTimeLy = finder.castView(view, R.id.sortTime_ly, "field 'sortTimeLy'", RelativeLayout.class);
    sortTimeLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sortTimetTv = finder.findRequiredViewAsType(source, R.id.sortTime_tv, "field 'sortTimetTv'", TextView.class);
    target.house_divider = finder.findRequiredView(source, R.id.view_house_divider, "field 'house_divider'");
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.popularize_list_lv, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.load_data_view, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sortCatoryLy = null;
    target.sortCatoryTv = null;
    target.sortTimeLy = null;
    target.sortTimetTv = null;
    target.house_divider = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous click listeners.
    sortCatoryLyView.setOnClickListener(null);
    sortCatoryLyView = null;
    sortTimeLyView.setOnClickListener(null);
    sortTimeLyView = null;

    this.target = null;
  }
}
