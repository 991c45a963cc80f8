/*
 * Looks up the recruit-detail activity's views by id and stores them in its fields, and sends
 * clicks on five of them to its onClick; unbind later undoes both. The constructor does all
 * lookups through the Finder against the given source. Each required view fails with the quoted
 * field description if it is missing or has the wrong type. The five clickable views are also kept
 * in private fields so unbind can detach their listeners. The constructor runs once. unbind may
 * run only once, because a second call throws.
 */
package com.ralnevio.gushitongcheng.activity.recruit;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.numberprogressbar.NumberProgressBar;

public class RecruitdetailActivity_ViewBinding<T extends RecruitdetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. Set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view after the activity's field is
   * cleared.
   */
  private View viewBackWebIV;

  private View viewCloseIV;

  private View viewRefreshWebIV;

  private View viewShareIV;

  private View viewPhoneBtn;

  /**
   * Binds in layout order. Any required id that is absent from source stops binding with an
   * exception, so later fields stay unset.
   */
  public RecruitdetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.titleBarLayout = finder.findRequiredViewAsType(source, R.id.titleBar_Layout, "field 'titleBarLayout'", RelativeLayout.class);
    target.titleTV = finder.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    // The view is looked up untyped first because the same instance is both cast into the field
    // and given the click listener.
    view = finder.findRequiredView(source, R.id.backWebIV, "field 'backWebIV' and method 'onClick'");
    target.backWebIV = finder.castView(view, R.id.backWebIV, "field 'backWebIV'", ImageView.class);
    viewBackWebIV = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick. All
    // five clickable views share the activity's single onClick, which must tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.closeIV, "field 'closeIV' and method 'onClick'");
    target.closeIV = finder.castView(view, R.id.closeIV, "field 'closeIV'", ImageView.class);
    viewCloseIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refreshWebIV, "field 'refreshWebIV' and method 'onClick'");
    target.refreshWebIV = finder.castView(view, R.id.refreshWebIV, "field 'refreshWebIV'", ImageView.class);
    viewRefreshWebIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.shareIV, "field 'shareIV' and method 'onClick'");
    target.shareIV = finder.castView(view, R.id.shareIV, "field 'shareIV'", ImageView.class);
    viewShareIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound below without a listener only fill fields; they get nothing to clear in unbind
    // beyond the field itself.
    target.mOperatorLay = finder.findRequiredViewAsType(source, R.id.operator_lay, "field 'mOperatorLay'", LinearLayout.class);
    target.phoneTv = finder.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'phoneBtn' and method 'onClick'");
    target.phoneBtn = finder.castView(view, R.id.phone_btn, "field 'phoneBtn'", TextView.class);
    viewPhoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = finder.findRequiredViewAsType(source, R.id.webContainer, "field 'container'", RelativeLayout.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.msgNumBtn = finder.findRequiredViewAsType(source, R.id.msg_num_btn, "field 'msgNumBtn'", Button.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", NumberProgressBar.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and the clearing work on the same reference.
    T target = this.target;
    // A second unbind finds target already null and fails here instead of dereferencing the
    // cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set on the activity, so the activity no longer holds
    // views after unbinding.
    target.titleBarLayout = null;
    target.titleTV = null;
    target.backWebIV = null;
    target.closeIV = null;
    target.refreshWebIV = null;
    target.shareIV = null;
    target.mOperatorLay = null;
    target.phoneTv = null;
    target.phoneBtn = null;
    target.container = null;
    target.mWebView = null;
    target.msgNumBtn = null;
    target.mProgressBar = null;

    // Listeners are removed from the kept views because each anonymous listener holds the activity
    // through target.
    viewBackWebIV.setOnClickListener(null);
    viewBackWebIV = null;
    viewCloseIV.setOnClickListener(null);
    viewCloseIV = null;
    viewRefreshWebIV.setOnClickListener(null);
    viewRefreshWebIV = null;
    viewShareIV.setOnClickListener(null);
    viewShareIV = null;
    viewPhoneBtn.setOnClickListener(null);
    viewPhoneBtn = null;

    // Marks this binding as cleared, which the guard at the top checks.
    this.target = null;
  }
}
