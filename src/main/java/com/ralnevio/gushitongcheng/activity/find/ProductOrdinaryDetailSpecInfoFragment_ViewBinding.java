/*
 * Looks up lv_spec_info into the fragment's mSpecListView when constructed and nulls it in unbind.
 * Once the binding's own target is cleared, any further unbind call throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryDetailSpecInfoFragment_ViewBinding<T extends ProductOrdinaryDetailSpecInfoFragment> implements Unbinder {
  protected T target;

  public ProductOrdinaryDetailSpecInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string only shapes the error message when the view is missing or is the
    // wrong type.
    target.mSpecListView = finder.findRequiredViewAsType(source, R.id.lv_spec_info, "field 'mSpecListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpecListView = null;

    this.target = null;
  }
}
