/*
 * Assigns the activity's mAutoRefreshLayout from the view with id searchresult_list_lv when the
 * binding is built, and clears the field again on unbind.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class TakeAwaySearchResultActivity_ViewBinding<T extends TakeAwaySearchResultActivity> implements Unbinder {
  protected T target;

  public TakeAwaySearchResultActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This lookup is required: a missing view or a wrong type fails here instead of leaving the
    // field null.
    target.mAutoRefreshLayout = finder.findRequiredViewAsType(source, R.id.searchresult_list_lv, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoRefreshLayout = null;

    this.target = null;
  }
}
