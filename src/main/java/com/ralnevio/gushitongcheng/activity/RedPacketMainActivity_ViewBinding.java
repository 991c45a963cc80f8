/*
 * Wires RedPacketMainActivity's view fields and click handlers to its content: the back and shop
 * icons get debouncing listeners that call onClick, while the refresh list, loading view and title
 * bar are only assigned. unbind sets those fields to null, removes the two listeners, and can run
 * only once.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class RedPacketMainActivity_ViewBinding<T extends RedPacketMainActivity> implements Unbinder {
  protected T target;

  private View backIvView;
  private View redShopIvView;

  public RedPacketMainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so every bound view
    // must exist.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = finder.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    // Kept so unbind can remove its click listener.
    backIvView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.red_shop_iv, "field 'redShopIv' and method 'onClick'");
    target.redShopIv = finder.castView(view, R.id.red_shop_iv, "field 'redShopIv'", ImageView.class);
    redShopIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three get no listener and are only looked up and cast to their types.
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.ald, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.load_data_view, "field 'mLoadDataView'", LoadDataView.class);
    target.redpacketBaseTitle = finder.findRequiredViewAsType(source, R.id.redpacket_base_title, "field 'redpacketBaseTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackIv = null;
    target.redShopIv = null;
    target.mAutoRefreshLayout = null;
    target.mLoadDataView = null;
    target.redpacketBaseTitle = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    redShopIvView.setOnClickListener(null);
    redShopIvView = null;

    this.target = null;
  }
}
