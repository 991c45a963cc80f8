/*
 * Fills the activity's loadview and makes the iv_base_back view call topLeft, which finishes the
 * activity. Both lookups fail when the view is missing. unbind clears the field, the listener and
 * the target, and a second call throws.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity>
  implements Unbinder
{
  protected T target;
  private View topLeftView;
  
  public ProductDetailsActivity_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    target.loadview = ((LoadDataView)finder.findRequiredViewAsType(source, R.id.load_view, "field 'loadview'", LoadDataView.class));
    View view = finder.findRequiredView(source, R.id.iv_base_back, "method 'topLeft'");
    this.topLeftView = view;
    // DebouncingOnClickListener passes on only one click from a quick burst, so a double tap does
    // not call topLeft twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.topLeft();
      }
    });
  }
  
  public void unbind()
  {
    ProductDetailsActivity activity = (ProductDetailsActivity)this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity.loadview = null;
    // The view reference is kept so the listener can be removed here.
    this.topLeftView.setOnClickListener(null);
    this.topLeftView = null;
    this.target = null;
  }
}
