/*
 * Binds UsedPublishActivity's form views from the given source and wires seven of them to the
 * activity's single onClick(View), passing along the tapped view. The constructor looks up each
 * view by id, casts it to the field's type, and keeps every clickable view in its own private
 * field. unbind clears all target fields, detaches the listeners through those kept views, and
 * finally drops the target, so a binding can be released only once.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.IGridView;

public class UsedPublishActivity_ViewBinding<T extends UsedPublishActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  protected T target;

  /**
   * Each private View field holds one clickable view, so unbind can remove its listener even after
   * the matching target field has been nulled.
   */
  private View upload_imgView;

  private View used_publish_address_llView;

  private View used_publish_new_or_old_llView;

  private View used_publish_type_llView;

  private View used_publish_title_llView;

  private View used_publish_description_llView;

  private View mServeInfoTvView;

  public UsedPublishActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing; castView then
    // checks that the view is an ImageView before assigning it.
    view = finder.findRequiredView(source, R.id.upload_img, "field 'upload_img' and method 'onClick'");
    target.upload_img = finder.castView(view, R.id.upload_img, "field 'upload_img'", ImageView.class);
    upload_imgView = view;
    // The debouncing listener drops extra taps that arrive before a pending one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view p0 is forwarded so the shared onClick can branch on its id.
        target.onClick(p0);
      }
    });
    // The image grid gets no listener; findRequiredViewAsType combines the lookup and the type
    // check in one call.
    target.imgGridView = finder.findRequiredViewAsType(source, R.id.img_gridview, "field 'imgGridView'", IGridView.class);
    // Each clickable row below repeats the same lookup, cast, store and listener steps, reusing
    // the local view variable.
    view = finder.findRequiredView(source, R.id.used_publish_address_ll, "field 'used_publish_address_ll' and method 'onClick'");
    target.used_publish_address_ll = finder.castView(view, R.id.used_publish_address_ll, "field 'used_publish_address_ll'", LinearLayout.class);
    used_publish_address_llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.used_publish_new_or_old_ll, "field 'used_publish_new_or_old_ll' and method 'onClick'");
    target.used_publish_new_or_old_ll = finder.castView(view, R.id.used_publish_new_or_old_ll, "field 'used_publish_new_or_old_ll'", LinearLayout.class);
    used_publish_new_or_old_llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.used_publish_type_ll, "field 'used_publish_type_ll' and method 'onClick'");
    target.used_publish_type_ll = finder.castView(view, R.id.used_publish_type_ll, "field 'used_publish_type_ll'", LinearLayout.class);
    used_publish_type_llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.used_publish_title_ll, "field 'used_publish_title_ll' and method 'onClick'");
    target.used_publish_title_ll = finder.castView(view, R.id.used_publish_title_ll, "field 'used_publish_title_ll'", LinearLayout.class);
    used_publish_title_llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.used_publish_description_ll, "field 'used_publish_description_ll' and method 'onClick'");
    target.used_publish_description_ll = finder.castView(view, R.id.used_publish_description_ll, "field 'used_publish_description_ll'", LinearLayout.class);
    used_publish_description_llView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display and input fields from here on get no listeners, so unbind only nulls them.
    target.address_tv = finder.findRequiredViewAsType(source, R.id.used_publish_address_des_tv, "field 'address_tv'", TextView.class);
    target.new_or_old_tv = finder.findRequiredViewAsType(source, R.id.used_publish_new_or_old_des_tv, "field 'new_or_old_tv'", TextView.class);
    target.type_tv = finder.findRequiredViewAsType(source, R.id.used_publish_type_des_tv, "field 'type_tv'", TextView.class);
    target.title_tv = finder.findRequiredViewAsType(source, R.id.used_publish_title_des_tv, "field 'title_tv'", TextView.class);
    target.description_tv = finder.findRequiredViewAsType(source, R.id.used_publish_description_des_tv, "field 'description_tv'", TextView.class);
    target.price_et = finder.findRequiredViewAsType(source, R.id.used_publish_price_et, "field 'price_et'", EditText.class);
    target.pre_price_et = finder.findRequiredViewAsType(source, R.id.used_publish_pre_price_et, "field 'pre_price_et'", EditText.class);
    target.link_man_et = finder.findRequiredViewAsType(source, R.id.used_publish_link_man_et, "field 'link_man_et'", EditText.class);
    target.mobile_et = finder.findRequiredViewAsType(source, R.id.used_publish_mobile_et, "field 'mobile_et'", EditText.class);
    target.from_rg = finder.findRequiredViewAsType(source, R.id.used_publish_from_rg, "field 'from_rg'", RadioGroup.class);
    target.mServiceCheckBox = finder.findRequiredViewAsType(source, R.id.cb_zaixiandingdansifuwu, "field 'mServiceCheckBox'", CheckBox.class);
    // The service-details text is the last clickable view. Like every view given a listener here,
    // it needs a matching cleanup step in unbind.
    view = finder.findRequiredView(source, R.id.tv_kanjianxiangqing, "field 'mServeInfoTv' and method 'onClick'");
    target.mServeInfoTv = finder.castView(view, R.id.tv_kanjianxiangqing, "field 'mServeInfoTv'", TextView.class);
    mServeInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first, so the activity holds no view references once unbinding
    // finishes.
    target.upload_img = null;
    target.imgGridView = null;
    target.used_publish_address_ll = null;
    target.used_publish_new_or_old_ll = null;
    target.used_publish_type_ll = null;
    target.used_publish_title_ll = null;
    target.used_publish_description_ll = null;
    target.address_tv = null;
    target.new_or_old_tv = null;
    target.type_tv = null;
    target.title_tv = null;
    target.description_tv = null;
    target.price_et = null;
    target.pre_price_et = null;
    target.link_man_et = null;
    target.mobile_et = null;
    target.from_rg = null;
    target.mServiceCheckBox = null;
    target.mServeInfoTv = null;


    // Listeners are removed through the kept views, so no view still refers to the target through
    // an anonymous listener.
    upload_imgView.setOnClickListener(null);
    upload_imgView = null;


    used_publish_address_llView.setOnClickListener(null);
    used_publish_address_llView = null;


    used_publish_new_or_old_llView.setOnClickListener(null);
    used_publish_new_or_old_llView = null;


    used_publish_type_llView.setOnClickListener(null);
    used_publish_type_llView = null;


    used_publish_title_llView.setOnClickListener(null);
    used_publish_title_llView = null;


    used_publish_description_llView.setOnClickListener(null);
    used_publish_description_llView = null;


    mServeInfoTvView.setOnClickListener(null);
    mServeInfoTvView = null;


    // Clearing the target last makes any later unbind call fail at the check above.
    this.target = null;
  }
}
