/*
 * Binds the fragment's graphicDetailsList field to its ListView, failing if the id is missing or
 * the view is not a ListView. Clears the field in unbind.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryDetailImgTxtInfoFragment_ViewBinding<T extends ProductOrdinaryDetailImgTxtInfoFragment> implements Unbinder {
  protected T target;

  public ProductOrdinaryDetailImgTxtInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.graphicDetailsList = finder.findRequiredViewAsType(source, R.id.graphicDetailsList, "field 'graphicDetailsList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.graphicDetailsList = null;

    this.target = null;
  }
}
