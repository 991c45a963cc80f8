/*
 * Butter Knife binding for OneShoppingEndActivity. The constructor finds the required
 * AutoRefreshLayout in source and stores it in the activity's mAutoRefreshLayout, failing if the
 * view is missing or of another type. unbind clears that field and drops the target.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class OneShoppingEndActivity_ViewBinding<T extends OneShoppingEndActivity>
  implements Unbinder
{
  protected T target;

  public OneShoppingEndActivity_ViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mAutoRefreshLayout = ((AutoRefreshLayout)finder.findRequiredViewAsType(source, R.id.activity_public_autorefreshlayout, "field 'mAutoRefreshLayout'", AutoRefreshLayout.class));
  }

  @Override
  public void unbind()
  {
    OneShoppingEndActivity activity = (OneShoppingEndActivity)this.target;
    // A second unbind finds the target already null and throws.
    if (activity == null)
      throw new IllegalStateException("Bindings already cleared.");
    activity.mAutoRefreshLayout = null;
    this.target = null;
  }
}
