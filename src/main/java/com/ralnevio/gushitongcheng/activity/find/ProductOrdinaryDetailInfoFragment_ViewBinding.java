/*
 * Binds the fragment's mRadioGroup field to the product_radio_group view, failing if the id is
 * missing or the view is not a RadioGroup. Clears the field in unbind.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryDetailInfoFragment_ViewBinding<T extends ProductOrdinaryDetailInfoFragment> implements Unbinder {
  protected T target;

  public ProductOrdinaryDetailInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRadioGroup = finder.findRequiredViewAsType(source, R.id.product_radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRadioGroup = null;

    this.target = null;
  }
}
