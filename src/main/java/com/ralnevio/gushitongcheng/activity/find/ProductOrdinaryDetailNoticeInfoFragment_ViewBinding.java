/*
 * Binds the notice ListView of a ProductOrdinaryDetailNoticeInfoFragment when constructed and
 * clears it again in unbind. The target reference is nulled at the end of unbind, so a second
 * unbind throws IllegalStateException.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductOrdinaryDetailNoticeInfoFragment_ViewBinding<T extends ProductOrdinaryDetailNoticeInfoFragment> implements Unbinder {
  protected T target;

  public ProductOrdinaryDetailNoticeInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks lv_product_notice or if that
    // view is not a ListView.
    target.mProductNoticeLv = finder.findRequiredViewAsType(source, R.id.lv_product_notice, "field 'mProductNoticeLv'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductNoticeLv = null;

    this.target = null;
  }
}
