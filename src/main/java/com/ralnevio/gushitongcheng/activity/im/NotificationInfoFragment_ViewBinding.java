/*
 * Finds the notification ListView and the LoadDataView by id in source as required views of those
 * types and stores them in the fragment; unbind sets both fields back to null.
 */
package com.ralnevio.gushitongcheng.activity.im;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public class NotificationInfoFragment_ViewBinding<T extends NotificationInfoFragment> implements Unbinder {
  protected T target;

  public NotificationInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mNotificationList = finder.findRequiredViewAsType(source, R.id.lv_notification, "field 'mNotificationList'", ListView.class);
    target.mLoadDataView = finder.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadDataView'", LoadDataView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNotificationList = null;
    target.mLoadDataView = null;

    this.target = null;
  }
}
