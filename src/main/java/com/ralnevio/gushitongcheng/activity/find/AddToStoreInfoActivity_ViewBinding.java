/*
 * Binds the contact phone, contact name and store-time views of an AddToStoreInfoActivity by id
 * and routes clicks on the time row to selectTime. unbind clears those fields and the listener,
 * and it throws if called a second time.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;

public class AddToStoreInfoActivity_ViewBinding<T extends AddToStoreInfoActivity> implements Unbinder {
    protected T target;
    private View view2131625402;

    public AddToStoreInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        View view;
        target.contactPhoneEt = finder.findRequiredViewAsType(source, R.id.contact_phone_et, "field 'contactPhoneEt'", EditText.class);
        target.contactNameTv = finder.findRequiredViewAsType(source, R.id.contact_name_tv, "field 'contactNameTv'", EditText.class);
        target.toStoreTimeTv = finder.findRequiredViewAsType(source, R.id.store_time_tv, "field 'toStoreTimeTv'", TextView.class);
        // The time row has no field on the activity; it is kept here only so unbind can remove its
        // debounced listener.
        view = finder.findRequiredView(source, R.id.time_ll, "method 'selectTime'");
        view2131625402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectTime();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contactPhoneEt = null;
        target.contactNameTv = null;
        target.toStoreTimeTv = null;

        view2131625402.setOnClickListener(null);
        view2131625402 = null;

        this.target = null;
    }
}
