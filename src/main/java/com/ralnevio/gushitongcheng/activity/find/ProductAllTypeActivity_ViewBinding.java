/*
 * Fills typeMenuLv and shopmenuItemRecylv on the activity with findRequiredViewAsType, which fails
 * when a view is missing or of another type, and on unbind sets both fields and the target back to
 * null.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class ProductAllTypeActivity_ViewBinding<T extends ProductAllTypeActivity>
  implements Unbinder
{
  protected T target;
  
  public ProductAllTypeActivity_ViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.typeMenuLv = ((ListView)finder.findRequiredViewAsType(source, R.id.type_menu_lv, "field 'typeMenuLv'", ListView.class));
    target.shopmenuItemRecylv = ((RecyclerView)finder.findRequiredViewAsType(source, R.id.shopmenu_item_recylv, "field 'shopmenuItemRecylv'", RecyclerView.class));
  }
  
  public void unbind()
  {
    ProductAllTypeActivity activity = (ProductAllTypeActivity)this.target;
    // target is null after the first unbind, so a second call throws instead of passing silently.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity.typeMenuLv = null;
    activity.shopmenuItemRecylv = null;
    this.target = null;
  }
}
