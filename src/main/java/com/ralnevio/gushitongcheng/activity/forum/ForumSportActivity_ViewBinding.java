/*
 * Fills ForumSportActivity's view fields from the layout and routes taps on the three filter
 * labels to widgetClick, then undoes both in unbind. Each view is looked up as required, so a
 * layout missing one of these ids fails when binding. The three label views are kept so unbind can
 * remove their click listeners. unbind works once, and a second call throws.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class ForumSportActivity_ViewBinding<T extends ForumSportActivity> implements Unbinder {
  protected T target;

  private View sportTypeClickView;

  private View sportLableClickView;

  private View sportTimeClickView;

  public ForumSportActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.sport_type_tv, "field 'sprotTypeTv' and method 'widgetClick'");
    target.sprotTypeTv = finder.castView(view, R.id.sport_type_tv, "field 'sprotTypeTv'", TextView.class);
    sportTypeClickView = view;
    // Taps go through DebouncingOnClickListener before reaching widgetClick, which picks the popup
    // by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sport_lable_tv, "field 'sportLableTv' and method 'widgetClick'");
    target.sportLableTv = finder.castView(view, R.id.sport_lable_tv, "field 'sportLableTv'", TextView.class);
    sportLableClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sport_time_tv, "field 'sportTimeTv' and method 'widgetClick'");
    target.sportTimeTv = finder.castView(view, R.id.sport_time_tv, "field 'sportTimeTv'", TextView.class);
    sportTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.fourm_sportdetails_refreshlayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.forum_sport_details_loadview, "field 'mLoadDataView'", LoadDataView.class);
    target.typeViewLine = finder.findRequiredView(source, R.id.forum_sport_type_view_line, "field 'typeViewLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sprotTypeTv = null;
    target.sportLableTv = null;
    target.sportTimeTv = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;
    target.typeViewLine = null;

    // Removing the listeners stops the label views from calling back into the activity after the
    // bindings are cleared.
    sportTypeClickView.setOnClickListener(null);
    sportTypeClickView = null;
    sportLableClickView.setOnClickListener(null);
    sportLableClickView = null;
    sportTimeClickView.setOnClickListener(null);
    sportTimeClickView = null;

    this.target = null;
  }
}
