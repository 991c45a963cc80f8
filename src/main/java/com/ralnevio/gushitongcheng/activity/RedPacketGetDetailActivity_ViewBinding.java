/*
 * Connects RedPacketGetDetailActivity's annotated fields to views found in the given source, and
 * routes clicks on back, link, share and collection to the activity's widgetClick. The constructor
 * looks up each required view by id, passing the field name that the finder reports when an id is
 * missing or of the wrong type. It keeps the four clickable views so unbind can detach their
 * listeners. unbind nulls every bound field, clears the listeners and then the target, so it can
 * run only once.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class RedPacketGetDetailActivity_ViewBinding<T extends RedPacketGetDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The clicked views are kept apart from the target's fields because unbind nulls those fields
   * before it removes the listeners.
   */
  private View backView;

  private View linkView;

  private View shareView;

  private View collectionView;

  public RedPacketGetDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. The click views use findRequiredView and then
    // castView, so the plain View can be kept for unbind.
    target.top_title_ll = finder.findRequiredViewAsType(source, R.id.top_title_ll, "field 'top_title_ll'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'widgetClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // doClick forwards the clicked view so widgetClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redpacket_detail_link, "field 'redpacket_detail_link' and method 'widgetClick'");
    target.redpacket_detail_link = finder.castView(view, R.id.redpacket_detail_link, "field 'redpacket_detail_link'", ImageView.class);
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redpacket_detail_share, "field 'redpacket_detail_share' and method 'widgetClick'");
    target.redpacket_detail_share = finder.castView(view, R.id.redpacket_detail_share, "field 'redpacket_detail_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.redpacket_detail_collection, "field 'redpacket_detail_collection' and method 'widgetClick'");
    target.redpacket_detail_collection = finder.castView(view, R.id.redpacket_detail_collection, "field 'redpacket_detail_collection'", ImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // These three views only get field assignments and no listener.
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.mAutoRefreshLayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.loadDataView = finder.findRequiredViewAsType(source, R.id.loadDataView, "field 'loadDataView'", LoadDataView.class);
    target.redpacketPointTitle = finder.findRequiredViewAsType(source, R.id.redpacket_point_title, "field 'redpacketPointTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.top_title_ll = null;
    target.back = null;
    target.redpacket_detail_link = null;
    target.redpacket_detail_share = null;
    target.redpacket_detail_collection = null;
    target.mAutoRefreshLayout = null;
    target.loadDataView = null;
    target.redpacketPointTitle = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the target.
    backView.setOnClickListener(null);
    backView = null;
    linkView.setOnClickListener(null);
    linkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;

    this.target = null;
  }
}
