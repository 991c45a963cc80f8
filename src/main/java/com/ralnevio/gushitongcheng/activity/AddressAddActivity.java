/*
 * Lets the user enter a new address or edit an existing one, then sends it to the server. An
 * address passed in the "address" extra prefills the form; otherwise the name and phone come from
 * the stored login user. The "isUpdate" extra chooses between insert and update on submit.
 * Province, city and district are picked in ProvinceActivity, whose result fills the label and the
 * three id fields. The province list is fetched only when the application does not already hold a
 * flagged, non-empty copy. Replies arrive in dispatchNetResponse by response code, and a
 * successful save closes the screen with result 260.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.data.AddressResultBean;
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.data.DistrictBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/修改地址
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.public_title_bar)
    private RelativeLayout public_title_bar;
    @BindView(id = R.id.et_name)
    private EditText et_name;
    @BindView(id = R.id.et_phone)
    private EditText et_phone;
    @BindView(id = R.id.et_address)
    private EditText et_address;
    @BindView(id = R.id.et_pcd_ly, click = true)
    private LinearLayout et_pcd_ly;
    @BindView(id = R.id.et_pcd)
    private TextView et_pcd;
    @BindView(id = R.id.et_postcode)
    private EditText et_postcode;
    private List<AddressBean> mAddressList;
    private LoginBean mLoginBean;
    private PreferenceUtils sp;
    /**
     * Read from the "isUpdate" extra. When true, submit sends type 2 (update), otherwise type 1
     * (insert). It is set independently of mAddress, which only controls prefilling.
     */
    private boolean isUpdate;
    /**
     * The address being edited, or null for a new one. In update mode its address id and default
     * flag are sent back unchanged with the new field values.
     */
    private AddressBean mAddress;
    /**
     * Region ids kept as strings. They are filled from the edited address or from the picker
     * result, and are sent with the save request. districtId is set to empty when the region type
     * is picked only down to city level.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;

            }

            super.handleMessage(msg);
        }
    };

    /**
     * 获取省市县
     */
    private void getPcd() {
        // The province tree comes back as response code 4358 in dispatchNetResponse. No progress
        // dialog is shown for this request.
        MineRemoteRequestHelper.getPcd(this);
    }

    private void initTitleBar() {
        // The right title-bar button saves, but only when isNetwork reports a connection;
        // otherwise the tap is dropped without validation.
        TitleBarUtils.addressAddTitleBar(mActivity).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onClick(View v, Object... obj) {
                if (isNetwork()) {
                    submit();
                }
            }
        });
    }

    private void initViews() {
        if (mAddress != null) {
            et_name.setText(mAddress.getContact());
            et_phone.setText(mAddress.getMobile());
            et_address.setText(mAddress.getAddress());
            // Concatenating with "" turns the zipcode into text whatever its type; the three ids
            // below are converted the same way.
            et_postcode.setText(mAddress.getZipcode() + "");
            // The region label joins only the non-empty parts with single spaces. For example,
            // province "A", an empty city and district "C" give "A C".
            StringBuffer pcd = new StringBuffer();
            if (!StringUtils.isEmpty(mAddress.getProvince()))
                pcd.append(mAddress.getProvince());
            if (!StringUtils.isEmpty(mAddress.getCity()))
                pcd.append(" " + mAddress.getCity());
            if (!StringUtils.isEmpty(mAddress.getDistrict()))
                pcd.append(" " + mAddress.getDistrict());
            et_pcd.setText(pcd.toString());
            provinceId = mAddress.getProvince_id() + "";
            cityId = mAddress.getCity_id() + "";
            districtId = mAddress.getDistrict_id() + "";
        } else {
            // For a new address the form starts from the stored login user: the nickname is used
            // only when non-empty, and the mobile number is always copied.
            LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
            if (!Utils.isEmpty(loginBean.nickname)) {
                et_name.setText(loginBean.nickname);
            }
            et_phone.setText(loginBean.mobile);
        }

    }

    /**
     * 新增/修改地址
     *
     * @param type 1表示新建，非1表示修改
     */
    private void insertOrUpdateAddress(int type) {
        // Type 1 sends empty strings for the address id and default flag. Any other type sends
        // mAddress's id and default flag, so mAddress must be non-null on that path. Both paths
        // send the current text of the four fields as typed, without trimming.
        if (type == 1)
            MineRemoteRequestHelper.insertOrUpdateAddress(this, type, "", "",
                    mLoginBean.id, provinceId, cityId, districtId,
                    et_name.getText().toString(), et_phone.getText()
                            .toString(), et_address.getText().toString(),
                    et_postcode.getText().toString());
        else
            MineRemoteRequestHelper.insertOrUpdateAddress(this, type,
                    mAddress.getAddress_id(), mAddress.getDefault_flag(),
                    mLoginBean.id, provinceId, cityId, districtId,
                    et_name.getText().toString(), et_phone.getText()
                            .toString(), et_address.getText().toString(),
                    et_postcode.getText().toString());
    }

    /**
     * The checks run in order and stop at the first failure with a toast: name present, phone
     * present, phone format, region label, street address, then zipcode. Only when all pass does
     * it show the progress dialog, send the insert or update, and hide the keyboard. The dialog is
     * closed in dispatchNetResponse.
     */
    private void submit() {
        if (et_name.getText().toString().trim().isEmpty()) {
            ViewInject.toast(getString(R.string.name_empty_hint));
        } else if (et_phone.getText().toString().trim().isEmpty()) {
            ViewInject.toast(getString(R.string.phone_empty_hint));
        } else if (!PhoneUtils.isMobile(et_phone.getText().toString())) {
            ViewInject.toast(getString(R.string.phone_wrong_hint));
        } else if (et_pcd.getText().toString().trim().isEmpty()) {
            ViewInject.toast(getString(R.string.pcd_empty_hint));
        } else if (et_address.getText().toString().trim().isEmpty()) {
            ViewInject.toast(getString(R.string.address_empty_hint));
        } else if (StringUtils.isEmpty(et_postcode.getText().toString()) == false
                && !PhoneUtils.isZipcode(et_postcode.getText().toString())) {
            ViewInject.toast(getString(R.string.post_wrong_hint));
        } else {
            showProgressDialog(getString(R.string.submit_dialog_text));
            if (isUpdate) {
                insertOrUpdateAddress(2);
            } else {
                insertOrUpdateAddress(1);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The window token comes from the
            // currently focused view, so some view must hold focus at this point.
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 2);

        }
    }

    @Override
    protected void dispatchNetResponse(String flag, int code, String err_msg, Object data) {
        // Every reply closes the progress dialog first, including the province reply, which was
        // started without one.
        cancelProgressDialog();
        switch (code) {
            case 4354:
                // A flag of "500" is handled as success. Result 260 is what AddressManagerActivity
                // answers by reloading its list.
                if (flag.equals("500")) {
                    AddressBean a = new AddressBean();
                    a.setAddress(et_address.getText().toString());
                    a.setDefault_flag("0");
                    a.setMobile(et_phone.getText().toString());
                    a.setZipcode(et_postcode.getText().toString());
                    setResult(260);
                    finish();
                } else {
                    ViewInject.toast(getString(R.string.settings_error));
                }
                break;
            case 4355:
                if (flag.equals("500")) {
                    // The stored default is read from the same preference file that
                    // AddressManagerActivity writes in saveShare. If its id equals the edited
                    // address's id, mAddress is pointed at that stored copy before the screen
                    // closes.
                    boolean hadSetDefault = sp.getBoolean("has_default_address", false);
                    AddressBean def = (AddressBean) sp.getObject("default_address");
                    if (hadSetDefault && def != null && mAddress != null) {
                        if (def.getAddress_id().equals(mAddress.getAddress_id())) {//更新成默认地址
                            mAddress = new AddressBean();
                            mAddress = def;
                        }
                    }
                    setResult(260);
                    finish();
                } else {
                    ViewInject.toast(getString(R.string.settings_error));
                }
                break;
            case 4358:
                if (flag.equals("500")) {
                    // On success the application flag is set, so later visits reuse the cache.
                    // Each returned AddressBean becomes a ProviceBean carrying its province name,
                    // id and city list. A reply without an address list stores an empty list, and
                    // a null result stores nothing.
                    BaseApplication.getInstance().setFlag(true);
                    AddressResultBean resultBean = (AddressResultBean) data;
                    if (null != resultBean) {
                        List<AddressBean> addressList = resultBean.getAddressList();
                        List<ProviceBean> provinces = new ArrayList<ProviceBean>();
                        if (null != addressList) {
                            for (AddressBean addressBean : addressList) {
                                ProviceBean provice = new ProviceBean();
                                provice.setFullname(addressBean.getProvince());
                                provice.setName(addressBean.getProvince());
                                provice.setId(addressBean.getProvince_id());
                                provice.setCity(addressBean.getCityList());
                                provinces.add(provice);
                            }
                        }
                        BaseApplication.getInstance().setProvinces(provinces);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // isUpdate and the "address" extra are read separately, so an edit needs the caller to
        // pass both, as AddressManagerActivity.updateAddress does.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // Same preference file name as in AddressManagerActivity, where the default address is
        // saved.
        sp = new PreferenceUtils(mContext, "APP_ADDRESS_MANAGER_SHARE_KEY");
        mAddress = (AddressBean) getIntent().getSerializableExtra("address");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_address_add);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();

        initViews();

        List<ProviceBean> pvs = BaseApplication.getInstance().getProvinces();
        // The province list is requested when the application flag is unset or the cached list is
        // null or empty; otherwise the cached list is reused as is.
        if (!BaseApplication.getInstance().isFlag() || pvs == null || pvs.isEmpty()) {
            getPcd();
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {

            case R.id.et_pcd_ly:

                Intent intent = new Intent(AddressAddActivity.this, ProvinceActivity.class);
                // Both the request code and the "comein" extra are 214. What onActivityResult
                // actually handles is the picker's result code 214.
                intent.putExtra("comein", 214);
                startActivityForResult(intent, 214);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code, not the request code. For code 214, data must carry
        // the selected province and city objects, plus the district for other region types.
        switch (resultCode) {

            case 214:
                // 这两种区域类型只选到市一级
                if (Constant.regionType == 61 || Constant.regionType == 157) {
                    // Only the province and city extras are read on this path, so no district
                    // object is needed.
                    Bundle extras = data.getExtras();
                    ProviceBean provice = (ProviceBean) extras.getSerializable("PROVICE_SEL_OBJ");
                    CityBean city = (CityBean) extras.getSerializable("CITY_SEL_OBJ");
                    StringBuffer pcd = new StringBuffer();
                    if (!StringUtils.isEmpty(provice.getFullname()))
                        pcd.append(provice.getFullname());
                    if (!StringUtils.isEmpty(city.getFullName()))
                        pcd.append(" " + city.getFullName());
                    et_pcd.setText(pcd.toString());
                    // districtId is cleared here, since only a province and city are picked.
                    districtId = "";
                    provinceId = provice.getId() + "";
                    cityId = city.getId() + "";
                } else {
                    Bundle extras = data.getExtras();
                    ProviceBean provice = (ProviceBean) extras
                            .getSerializable("PROVICE_SEL_OBJ");
                    CityBean city = (CityBean) extras.getSerializable("CITY_SEL_OBJ");
                    DistrictBean district = (DistrictBean) extras
                            .getSerializable("DISTRICT_SEL_OBJ");
                    StringBuffer pcd = new StringBuffer();
                    if (!StringUtils.isEmpty(provice.getFullname()))
                        pcd.append(provice.getFullname());
                    if (!StringUtils.isEmpty(city.getFullName()))
                        pcd.append(" " + city.getFullName());
                    // The district label uses getName, while province and city use their full
                    // names.
                    if (!StringUtils.isEmpty(district.getName()))
                        pcd.append(" " + district.getName());
                    et_pcd.setText(pcd.toString());
                    // The ids are turned into text the same way as in initViews, so a re-picked
                    // region replaces all three ids together.
                    provinceId = provice.getId() + "";
                    cityId = city.getId() + "";
                    districtId = district.getId() + "";
                }
                break;
            default:
                break;
        }
    }


}
