/*
 * Fills a UserHolder's areaname and time fields from the source view by id, and clears them later.
 * The constructor requires both views, and the quoted field name is used in failure messages.
 * unbind nulls the fields and its own target, so a second unbind throws.
 */
package com.ralnevio.gushitongcheng.adapter.delivery;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class DeliveryUserInfoRecyclerAdapter$UserHolder_ViewBinding<T extends DeliveryUserInfoRecyclerAdapter.UserHolder>
    implements Unbinder {
  protected T target;

  public DeliveryUserInfoRecyclerAdapter$UserHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    target.areaname = finder.findRequiredViewAsType(source, R.id.areaname, "field 'areaname'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);

  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.areaname = null;
    target.time = null;


    this.target = null;
  }
}
