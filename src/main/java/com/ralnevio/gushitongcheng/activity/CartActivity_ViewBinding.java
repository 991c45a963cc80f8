/*
 * Wires a CartActivity to its layout by looking up each annotated field's view by id in source.
 * Four views, the select-all row, the select-all checkbox, the ok button and the delete button,
 * forward clicks to the activity's single click method, which tells them apart by view id. Those
 * four views are kept in their own fields so unbind can detach their listeners after nulling the
 * activity's fields. unbind then clears target, so it works only once.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class CartActivity_ViewBinding<T extends CartActivity> implements Unbinder {
  protected T target;

  private View viewSelectAllLayout;

  private View viewSelectAllCB;

  private View viewOk;

  private View viewBottomDeleteBtn;

  public CartActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.totalPriceTv = finder.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    // Each clickable view is first found untyped, so the same instance can be cast into the field
    // and also kept for unbinding.
    view = finder.findRequiredView(source, R.id.select_all_layout, "field 'selectAllLayout' and method 'click'");
    target.selectAllLayout = finder.castView(view, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
    viewSelectAllLayout = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself, so a fast double
    // tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.select_all_chb, "field 'selectAllCB' and method 'click'");
    target.selectAllCB = finder.castView(view, R.id.select_all_chb, "field 'selectAllCB'", CheckBox.class);
    viewSelectAllCB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // bottomPriceLy is declared as a plain View, so no cast is needed.
    target.bottomPriceLy = finder.findRequiredView(source, R.id.bottom_price_ly, "field 'bottomPriceLy'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'", Button.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_delete_btn, "field 'bottomDeleteBtn' and method 'click'");
    target.bottomDeleteBtn = finder.castView(view, R.id.bottom_delete_btn, "field 'bottomDeleteBtn'", TextView.class);
    viewBottomDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.pullToExpandLv = finder.findRequiredViewAsType(source, R.id.pull_to_expand_lv, "field 'pullToExpandLv'", PullToRefreshExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a previous unbind, target is already null and the call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalPriceTv = null;
    target.selectAllLayout = null;
    target.selectAllCB = null;
    target.bottomPriceLy = null;
    target.ok = null;
    target.bottomDeleteBtn = null;
    target.pullToExpandLv = null;

    // Listeners are removed through the kept view fields, because the activity's fields were
    // nulled just above.
    viewSelectAllLayout.setOnClickListener(null);
    viewSelectAllLayout = null;
    viewSelectAllCB.setOnClickListener(null);
    viewSelectAllCB = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewBottomDeleteBtn.setOnClickListener(null);
    viewBottomDeleteBtn = null;

    this.target = null;
  }
}
