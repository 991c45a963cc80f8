/*
 * Binds the views of the house publishing screen to fields on the activity and sends taps on ten
 * of them to the activity's single onClick method, then undoes both on unbind. The constructor
 * looks up each view by id through the Finder and casts it to the field's declared type. For each
 * clickable view it also keeps a private reference and attaches a debouncing listener. unbind
 * clears the activity's fields, detaches those listeners through the private references, and drops
 * the target, so it must follow construction and can succeed only once. The two methods must stay
 * in step: each field set in the constructor needs a matching null in unbind.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.IGridView;

/**
 * The type parameter lets the binding serve HousePublishActivity or a subclass, writing straight
 * into the target's fields, so those fields must be visible from this package.
 */
public class HousePublishActivity_ViewBinding<T extends HousePublishActivity> implements Unbinder {
    /**
     * Set to null by unbind, and that null is what makes a second unbind throw.
     */
    protected T target;
    /**
     * These ten references exist so unbind can detach click listeners after the target's own
     * fields have already been cleared; each is set in the constructor right after its view is
     * found.
     */
    private View viewUploadImg;
    private View viewVillage;
    private View viewAddress;
    private View viewRenovationType;
    private View viewOrientation;
    private View viewTitle;
    private View viewDescription;
    private View viewRentalTypeBbg;
    private View viewHousingTypeBbg;
    private View viewServeInfo;

    /**
     * Lookup failures surface here. findRequiredView and findRequiredViewAsType throw when the id
     * is missing from the layout, and castView throws when the view has the wrong type. The
     * description string names the field or method in that error, so a renamed or removed id fails
     * at bind time rather than as a later null.
     */
    public HousePublishActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // A plain lookup followed by castView is used instead of findRequiredViewAsType because
        // the untyped view is also needed for the listener and the saved reference.
        view = finder.findRequiredView(source, R.id.upload_img, "field 'upload_img' and method 'onClick'");
        target.upload_img = finder.castView(view, R.id.upload_img, "field 'upload_img'", ImageView.class);
        viewUploadImg = view;
        // Each clickable view gets its own debouncing listener that passes the tapped view to
        // target.onClick, so the activity tells the ten sources apart only by the view it
        // receives; the debouncing drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both grids are typed as the project's IGridView; if the layout declares a different
        // class at that id, the cast fails during binding.
        target.imgGridView = finder.findRequiredViewAsType(source, R.id.gridview, "field 'imgGridView'", IGridView.class);
        target.equiGridView = finder.findRequiredViewAsType(source, R.id.equipment_gridview, "field 'equiGridView'", IGridView.class);
        view = finder.findRequiredView(source, R.id.house_publish_village_ll, "field 'house_publish_village_ll' and method 'onClick'");
        target.house_publish_village_ll = finder.castView(view, R.id.house_publish_village_ll, "field 'house_publish_village_ll'", LinearLayout.class);
        viewVillage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.house_publish_address_ll, "field 'house_publish_address_ll' and method 'onClick'");
        target.house_publish_address_ll = finder.castView(view, R.id.house_publish_address_ll, "field 'house_publish_address_ll'", LinearLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.house_publish_renovation_type_ll, "field 'house_publish_renovation_type_ll' and method 'onClick'");
        target.house_publish_renovation_type_ll = finder.castView(view, R.id.house_publish_renovation_type_ll, "field 'house_publish_renovation_type_ll'", LinearLayout.class);
        viewRenovationType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.house_publish_orientation_ll, "field 'house_publish_orientation_ll' and method 'onClick'");
        target.house_publish_orientation_ll = finder.castView(view, R.id.house_publish_orientation_ll, "field 'house_publish_orientation_ll'", LinearLayout.class);
        viewOrientation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.house_publish_title_ll, "field 'house_publish_title_ll' and method 'onClick'");
        target.house_publish_title_ll = finder.castView(view, R.id.house_publish_title_ll, "field 'house_publish_title_ll'", LinearLayout.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.house_publish_description_ll, "field 'house_publish_description_ll' and method 'onClick'");
        target.house_publish_description_ll = finder.castView(view, R.id.house_publish_description_ll, "field 'house_publish_description_ll'", LinearLayout.class);
        viewDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These containers and labels get only a field and no listener.
        target.house_publish_rent_label = finder.findRequiredViewAsType(source, R.id.house_publish_rent_label, "field 'house_publish_rent_label'", TextView.class);
        target.house_publish_room_ly = finder.findRequiredViewAsType(source, R.id.house_publish_room_ly, "field 'house_publish_room_ly'", LinearLayout.class);
        target.house_publish_bet_ly = finder.findRequiredViewAsType(source, R.id.house_publish_bet_ly, "field 'house_publish_bet_ly'", LinearLayout.class);
        target.house_publish_area_ly = finder.findRequiredViewAsType(source, R.id.house_publish_area_ly, "field 'house_publish_area_ly'", LinearLayout.class);
        target.house_publish_rental_type_ly = finder.findRequiredViewAsType(source, R.id.house_publish_rental_type_ly, "field 'house_publish_rental_type_ly'", LinearLayout.class);
        target.house_publish_rental_type_tv = finder.findRequiredViewAsType(source, R.id.house_publish_rental_type_tv, "field 'house_publish_rental_type_tv'", TextView.class);
        // Only the _bbg wrapper takes the click, while the _ly container and _tv label next to it
        // are bound as plain fields.
        view = finder.findRequiredView(source, R.id.house_publish_rental_type_ly_bbg, "field 'house_publish_rental_type_ly_bbg' and method 'onClick'");
        target.house_publish_rental_type_ly_bbg = finder.castView(view, R.id.house_publish_rental_type_ly_bbg, "field 'house_publish_rental_type_ly_bbg'", LinearLayout.class);
        viewRentalTypeBbg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.house_publish_floor_ly = finder.findRequiredViewAsType(source, R.id.house_publish_floor_ly, "field 'house_publish_floor_ly'", LinearLayout.class);
        target.house_publish_orientation_ll_ly = finder.findRequiredViewAsType(source, R.id.house_publish_orientation_ll_ly, "field 'house_publish_orientation_ll_ly'", LinearLayout.class);
        target.house_publish_floor_sum_ly = finder.findRequiredViewAsType(source, R.id.house_publish_floor_sum_ly, "field 'house_publish_floor_sum_ly'", LinearLayout.class);
        target.house_publish_housing_type_label = finder.findRequiredViewAsType(source, R.id.house_publish_housing_type_label, "field 'house_publish_housing_type_label'", TextView.class);
        target.house_publish_housing_type_ly = finder.findRequiredViewAsType(source, R.id.house_publish_housing_type_ly, "field 'house_publish_housing_type_ly'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.house_publish_housing_type_ly_bbg, "field 'house_publish_housing_type_ly_bbg' and method 'onClick'");
        target.house_publish_housing_type_ly_bbg = finder.castView(view, R.id.house_publish_housing_type_ly_bbg, "field 'house_publish_housing_type_ly_bbg'", LinearLayout.class);
        viewHousingTypeBbg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.house_publish_housing_type_tv = finder.findRequiredViewAsType(source, R.id.house_publish_housing_type_tv, "field 'house_publish_housing_type_tv'", TextView.class);
        target.village_tv = finder.findRequiredViewAsType(source, R.id.village_tv, "field 'village_tv'", TextView.class);
        target.address_tv = finder.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
        target.renovation_type_tv = finder.findRequiredViewAsType(source, R.id.renovation_type_tv, "field 'renovation_type_tv'", TextView.class);
        target.orientation_tv = finder.findRequiredViewAsType(source, R.id.orientation_tv, "field 'orientation_tv'", TextView.class);
        target.title_tv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.description_tv = finder.findRequiredViewAsType(source, R.id.description_tv, "field 'description_tv'", TextView.class);
        // The text inputs are bound as EditText, and nothing here validates their content or
        // listens for changes to it.
        target.rent_et = finder.findRequiredViewAsType(source, R.id.rent_et, "field 'rent_et'", EditText.class);
        target.room_et = finder.findRequiredViewAsType(source, R.id.room_et, "field 'room_et'", EditText.class);
        target.hall_et = finder.findRequiredViewAsType(source, R.id.hall_et, "field 'hall_et'", EditText.class);
        target.bathroom_et = finder.findRequiredViewAsType(source, R.id.bathroom_et, "field 'bathroom_et'", EditText.class);
        target.bet_et = finder.findRequiredViewAsType(source, R.id.bet_et, "field 'bet_et'", EditText.class);
        target.pay_et = finder.findRequiredViewAsType(source, R.id.pay_et, "field 'pay_et'", EditText.class);
        target.area_et = finder.findRequiredViewAsType(source, R.id.area_et, "field 'area_et'", EditText.class);
        target.floor_et = finder.findRequiredViewAsType(source, R.id.floor_et, "field 'floor_et'", EditText.class);
        target.floor_sum_et = finder.findRequiredViewAsType(source, R.id.floor_sum_et, "field 'floor_sum_et'", EditText.class);
        target.link_man_et = finder.findRequiredViewAsType(source, R.id.link_man_et, "field 'link_man_et'", EditText.class);
        target.mobile_et = finder.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobile_et'", EditText.class);
        // No listener is attached to the three radio groups here.
        target.rental_type_rg = finder.findRequiredViewAsType(source, R.id.rental_type_rg, "field 'rental_type_rg'", RadioGroup.class);
        target.housing_type_rg = finder.findRequiredViewAsType(source, R.id.housing_type_rg, "field 'housing_type_rg'", RadioGroup.class);
        target.from_rg = finder.findRequiredViewAsType(source, R.id.from_rg, "field 'from_rg'", RadioGroup.class);
        // The field name differs from the id sv, so it is the id, not the field name, that ties
        // this field to the layout.
        target.parentScrollView = finder.findRequiredViewAsType(source, R.id.sv, "field 'parentScrollView'", ScrollView.class);
        target.mServiceCheckBox = finder.findRequiredViewAsType(source, R.id.service_checkbox, "field 'mServiceCheckBox'", CheckBox.class);
        // The last clickable view; unlike the others, its field name mServeInfoTv differs from its
        // id serve_info_tv.
        view = finder.findRequiredView(source, R.id.serve_info_tv, "field 'mServeInfoTv' and method 'onClick'");
        target.mServeInfoTv = finder.castView(view, R.id.serve_info_tv, "field 'mServeInfoTv'", TextView.class);
        viewServeInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local reads the field once. A null here means unbind already ran, and the
        // throw stops a second release.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these fields are cleared, any activity code that touches them gets a
        // NullPointerException, so nothing may use them once unbind has run.
        target.upload_img = null;
        target.imgGridView = null;
        target.equiGridView = null;
        target.house_publish_village_ll = null;
        target.house_publish_address_ll = null;
        target.house_publish_renovation_type_ll = null;
        target.house_publish_orientation_ll = null;
        target.house_publish_title_ll = null;
        target.house_publish_description_ll = null;
        target.house_publish_rent_label = null;
        target.house_publish_room_ly = null;
        target.house_publish_bet_ly = null;
        target.house_publish_area_ly = null;
        target.house_publish_rental_type_ly = null;
        target.house_publish_rental_type_tv = null;
        target.house_publish_rental_type_ly_bbg = null;
        target.house_publish_floor_ly = null;
        target.house_publish_orientation_ll_ly = null;
        target.house_publish_floor_sum_ly = null;
        target.house_publish_housing_type_label = null;
        target.house_publish_housing_type_ly = null;
        target.house_publish_housing_type_ly_bbg = null;
        target.house_publish_housing_type_tv = null;
        target.village_tv = null;
        target.address_tv = null;
        target.renovation_type_tv = null;
        target.orientation_tv = null;
        target.title_tv = null;
        target.description_tv = null;
        target.rent_et = null;
        target.room_et = null;
        target.hall_et = null;
        target.bathroom_et = null;
        target.bet_et = null;
        target.pay_et = null;
        target.area_et = null;
        target.floor_et = null;
        target.floor_sum_et = null;
        target.link_man_et = null;
        target.mobile_et = null;
        target.rental_type_rg = null;
        target.housing_type_rg = null;
        target.from_rg = null;
        target.parentScrollView = null;
        target.mServiceCheckBox = null;
        target.mServeInfoTv = null;

        // Each listener holds the target through its anonymous class, so removing it breaks the
        // link from view to activity. The saved references are used because the target's own
        // fields are already null at this point.
        viewUploadImg.setOnClickListener(null);
        viewUploadImg = null;
        viewVillage.setOnClickListener(null);
        viewVillage = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewRenovationType.setOnClickListener(null);
        viewRenovationType = null;
        viewOrientation.setOnClickListener(null);
        viewOrientation = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewDescription.setOnClickListener(null);
        viewDescription = null;
        viewRentalTypeBbg.setOnClickListener(null);
        viewRentalTypeBbg = null;
        viewHousingTypeBbg.setOnClickListener(null);
        viewHousingTypeBbg = null;
        viewServeInfo.setOnClickListener(null);
        viewServeInfo = null;

        // Cleared last, so a failure partway through leaves target set; once it is cleared,
        // another unbind throws.
        this.target = null;
    }
}
