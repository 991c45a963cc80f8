/*
 * Looks up the list view in the source and assigns it to the activity's mListView. It keeps the
 * activity so unbind can clear that field exactly once.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class UsedpublishChooseActivity_ViewBinding<T extends UsedpublishChooseActivity> implements Unbinder {
  protected T target;

  public UsedpublishChooseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mListView = finder.findRequiredViewAsType(source, R.id.used_second_sort_list_lv, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
