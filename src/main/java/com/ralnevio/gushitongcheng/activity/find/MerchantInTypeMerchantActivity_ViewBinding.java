/*
 * Wires MerchantInTypeMerchantActivity to its layout. The constructor looks up each required view
 * by id and assigns it to the matching activity field. For the seven clickable views it also
 * registers a listener that forwards the click to target.onClick. Those seven views are kept in
 * private fields so unbind can detach their listeners, after which unbind nulls every activity
 * field and the target. A binding is unbound once; a second call throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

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

public class MerchantInTypeMerchantActivity_ViewBinding<T extends MerchantInTypeMerchantActivity> implements Unbinder {
  /**
   * Set to null by unbind; the null check there detects a repeated call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View leftTvView;
  private View moveToTopView;
  private View screenTvView;
  private View recentlyLayoutView;
  private View recommendLayoutView;
  private View discussBestLayoutView;
  private View levelLayoutView;

  public MerchantInTypeMerchantActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent from
    // the layout, and castView checks the view type before assignment.
    view = finder.findRequiredView(source, R.id.left_icon_tv, "field 'leftTv' and method 'onClick'");
    target.leftTv = finder.castView(view, R.id.left_icon_tv, "field 'leftTv'", ImageView.class);
    leftTvView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.centerTitleTv = finder.findRequiredViewAsType(source, R.id.center_title_tv, "field 'centerTitleTv'", TextView.class);
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.auto_refresh_layout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
    view = finder.findRequiredView(source, R.id.iv_move_to_top, "field 'mMoveToTop' and method 'onClick'");
    target.mMoveToTop = finder.castView(view, R.id.iv_move_to_top, "field 'mMoveToTop'", ImageView.class);
    moveToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.loadDataView = finder.findRequiredViewAsType(source, R.id.load_data_view, "field 'loadDataView'", LoadDataView.class);
    target.titleBarLayout = finder.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBarLayout'", RelativeLayout.class);
    target.headLayout = finder.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.screen_tv, "field 'screenTv' and method 'onClick'");
    target.screenTv = finder.castView(view, R.id.screen_tv, "field 'screenTv'", TextView.class);
    screenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The underline views are declared as plain View, so no cast is needed.
    target.recentlyView = finder.findRequiredView(source, R.id.recently_view, "field 'recentlyView'");
    view = finder.findRequiredView(source, R.id.recently_layout, "field 'recentlyLayout' and method 'onClick'");
    target.recentlyLayout = finder.castView(view, R.id.recently_layout, "field 'recentlyLayout'", RelativeLayout.class);
    recentlyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recommendView = finder.findRequiredView(source, R.id.recommend_view, "field 'recommendView'");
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
    view = finder.findRequiredView(source, R.id.discuss_best_layout, "field 'discussBestLayout' and method 'onClick'");
    target.discussBestLayout = finder.castView(view, R.id.discuss_best_layout, "field 'discussBestLayout'", RelativeLayout.class);
    discussBestLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.levelView = finder.findRequiredView(source, R.id.level_view, "field 'levelView'");
    view = finder.findRequiredView(source, R.id.level_layout, "field 'levelLayout' and method 'onClick'");
    target.levelLayout = finder.castView(view, R.id.level_layout, "field 'levelLayout'", RelativeLayout.class);
    levelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recentlyTv = finder.findRequiredViewAsType(source, R.id.recently_tv, "field 'recentlyTv'", TextView.class);
    target.recommendTv = finder.findRequiredViewAsType(source, R.id.recommend_tv, "field 'recommendTv'", TextView.class);
    target.discussBestTv = finder.findRequiredViewAsType(source, R.id.discuss_best_tv, "field 'discussBestTv'", TextView.class);
    target.levelTv = finder.findRequiredViewAsType(source, R.id.level_tv, "field 'levelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails at once on a second call, since the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the activity must not touch any of these fields.
    target.leftTv = null;
    target.centerTitleTv = null;
    target.mAutoRefreshLayout = null;
    target.mMoveToTop = null;
    target.loadDataView = null;
    target.titleBarLayout = null;
    target.headLayout = null;
    target.screenTv = null;
    target.recentlyView = null;
    target.recentlyLayout = null;
    target.recommendView = null;
    target.recommendLayout = null;
    target.discussBestView = null;
    target.discussBestLayout = null;
    target.levelView = null;
    target.levelLayout = null;
    target.recentlyTv = null;
    target.recommendTv = null;
    target.discussBestTv = null;
    target.levelTv = null;

    // Removing each listener drops its reference to target, before the held view is itself
    // cleared.
    leftTvView.setOnClickListener(null);
    leftTvView = null;
    moveToTopView.setOnClickListener(null);
    moveToTopView = null;
    screenTvView.setOnClickListener(null);
    screenTvView = null;
    recentlyLayoutView.setOnClickListener(null);
    recentlyLayoutView = null;
    recommendLayoutView.setOnClickListener(null);
    recommendLayoutView = null;
    discussBestLayoutView.setOnClickListener(null);
    discussBestLayoutView = null;
    levelLayoutView.setOnClickListener(null);
    levelLayoutView = null;

    this.target = null;
  }
}
