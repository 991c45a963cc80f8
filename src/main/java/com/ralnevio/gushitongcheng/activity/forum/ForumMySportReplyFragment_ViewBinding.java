/*
 * Wires the reply fragment's views to its fields and sends taps on the post button to the
 * fragment's widgetClick, then undoes that wiring in unbind. The constructor looks up each
 * required view in the source through the Finder. It keeps the button view in its own field so
 * that unbind can detach the listener later. unbind clears the fragment's view fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class ForumMySportReplyFragment_ViewBinding<T extends ForumMySportReplyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.postBtn so unbind can still remove the click listener after it has
   * nulled the fragment's field.
   */
  private View postBtnView;

  public ForumMySportReplyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.postEt = finder.findRequiredViewAsType(source, R.id.post_et, "field 'postEt'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.post_btn, "field 'postBtn' and method 'widgetClick'");
    target.postBtn = finder.castView(view, R.id.post_btn, "field 'postBtn'", TextView.class);
    postBtnView = view;
    // The debouncing listener drops rapid repeat taps and passes the tapped view on to the
    // fragment's widgetClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    target.replayBtnLayout = finder.findRequiredViewAsType(source, R.id.replay_btn_layout, "field 'replayBtnLayout'", RelativeLayout.class);
    target.mAutoRefreshLaout = finder.findRequiredViewAsType(source, R.id.activity_public_autorefreshlayout, "field 'mAutoRefreshLaout'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, since the last step of unbind nulls it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.postEt = null;
    target.postBtn = null;
    target.replayBtnLayout = null;
    target.mAutoRefreshLaout = null;

    postBtnView.setOnClickListener(null);
    postBtnView = null;

    this.target = null;
  }
}
