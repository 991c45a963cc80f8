/*
 * Looks up each view that HouseListActivity declares with BindView, checks its type and stores it
 * in the activity's field. It then routes clicks on the three filter tabs and the upload indicator
 * to the activity's onClick. The four clickable views are kept here so unbind can detach their
 * listeners after nulling every field. A lookup fails when the layout lacks a view or its type
 * does not match, and the description string names the field in that error.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class HouseListActivity_ViewBinding<T extends HouseListActivity> implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View houseSortMoneyView;

  private View houseSortRoomTypeView;

  private View houseSortFromView;

  private View uploadView;

  public HouseListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.house_sort_rent_tv = finder.findRequiredViewAsType(source, R.id.house_sort_rent_tv, "field 'house_sort_rent_tv'", TextView.class);
    target.house_sort_room_tv = finder.findRequiredViewAsType(source, R.id.house_sort_room_tv, "field 'house_sort_room_tv'", TextView.class);
    target.house_sort_from_tv = finder.findRequiredViewAsType(source, R.id.house_sort_from_tv, "field 'house_sort_from_tv'", TextView.class);
    view = finder.findRequiredView(source, R.id.house_sort_money_rl, "field 'house_sort_money_rl' and method 'onClick'");
    target.house_sort_money_rl = finder.castView(view, R.id.house_sort_money_rl, "field 'house_sort_money_rl'", RelativeLayout.class);
    houseSortMoneyView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so one tap
    // opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.house_sort_room_type_rl, "field 'house_sort_room_type_rl' and method 'onClick'");
    target.house_sort_room_type_rl = finder.castView(view, R.id.house_sort_room_type_rl, "field 'house_sort_room_type_rl'", RelativeLayout.class);
    houseSortRoomTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.house_sort_from_rl, "field 'house_sort_from_rl' and method 'onClick'");
    target.house_sort_from_rl = finder.castView(view, R.id.house_sort_from_rl, "field 'house_sort_from_rl'", RelativeLayout.class);
    houseSortFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // house_divider stays a plain View, so it is found without a type check.
    target.house_divider = finder.findRequiredView(source, R.id.house_divider, "field 'house_divider'");
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.mAutoRefreshLayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.mLoadDataView, "field 'mLoadDataView'", LoadDataView.class);
    target.uploadImageView = finder.findRequiredViewAsType(source, R.id.uploadImageView, "field 'uploadImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.uploadLy, "field 'uploadLy' and method 'onClick'");
    target.uploadLy = finder.castView(view, R.id.uploadLy, "field 'uploadLy'", RelativeLayout.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor: every field is nulled and then the listeners are detached; the
   * activity calls this in onDestroy.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.house_sort_rent_tv = null;
    target.house_sort_room_tv = null;
    target.house_sort_from_tv = null;
    target.house_sort_money_rl = null;
    target.house_sort_room_type_rl = null;
    target.house_sort_from_rl = null;
    target.house_divider = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;
    target.uploadImageView = null;
    target.uploadLy = null;

    houseSortMoneyView.setOnClickListener(null);
    houseSortMoneyView = null;
    houseSortRoomTypeView.setOnClickListener(null);
    houseSortRoomTypeView = null;
    houseSortFromView.setOnClickListener(null);
    houseSortFromView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
