/*
 * Lets the user enter or edit a takeaway delivery address and sends it to the server through
 * TakeAwayRequestHelper. initWidget chooses between the map-picker layout and a typed-address
 * layout by Constant.APP_ID. In edit mode it fills the fields from the passed bean; in add mode it
 * fills them from the stored login user. It also installs the title-bar submit handler. Submitting
 * validates the form and stores the values in fields, and the later reply in dispatchNetResponse
 * turns them into the result handed back to the caller. Coordinates come from the map picker
 * through onActivityResult or, for two app ids, from fixed values.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.GLocationBBGMapActivity;
import com.ralnevio.gushitongcheng.activity.GLocationMapActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖 添加地址
 */
public class TakeAwayAddAddressActivity extends BaseActivity {

    /**
     * Used both as the "code" extra that selects the mode and as the result code this screen
     * finishes with; the address manager switches on the same two values.
     */
    public static final int ADD_ADDRESS_CODE = 205; // 地址添加
    public static final int UPDATE_ADDRESS_CODE = 206; // 地址更新

    //收货地址
    @BindView(id = R.id.address
            , click = false)
    private TextView addressEt;

    //详细地址
    @BindView(id = R.id.detailaddress
            , click = false)
    private EditText detailaddressEt;
    @BindView(id = R.id.sd_detailaddress
            , click = false)
    private EditText sdDetailaddressEt;

    //联系人
    @BindView(id = R.id.linkman
            , click = false)
    private EditText linkmanEt;
    //联系人电话
    @BindView(id = R.id.linkmanPhone, click = false)
    private EditText linkmanPhoneEt;

    @BindView(id = R.id.location_iv, click = false)
    private ImageView locationIconIv;
    @BindView(id = R.id.layout_map
            , click = true)
    private RelativeLayout loacitonLayout;
    @BindView(id = R.id.layout_sd_map
            , click = false)
    private LinearLayout sdLoacitonLayout;
    /**
     * In edit mode this is the bean received from the caller, whose address_id the update request
     * needs; after a successful add it is rebuilt from the submitted values.
     */
    private TakeAwayAddressBean mAwayAddressBean;

    /**
     * Set from the "code" extra in initWidget, defaulting to 205 (add) when the extra is absent.
     */
    private int addressCode = ADD_ADDRESS_CODE;

    /**
     * True only when the code is 206 and an entity bean arrived; a 206 launch without a bean
     * therefore submits a new address instead.
     */
    private boolean isChange = false; // 是否是修改

    /**
     * Snapshots of the form taken on submit; the add reply reads them back to build the returned
     * bean, so they must not change between the request and its response.
     */
    private String address;
    private String detailAddress;
    private String linkman;
    private String linkmanPhone;
    /**
     * Kept as strings and checked on submit; set by the picker result, the edited bean, or the
     * fixed values for app ids 140 and 184.
     */
    private String latitude;
    private String longitude;


    @Override
    protected void dispatchNetResponse(String url, int requestId, String jsonString, Object dataBean) {
        super.dispatchNetResponse(url,requestId,jsonString,dataBean);
        switch (requestId){
            case 5637:
            {
                //外卖添加地址
                cancelProgressDialog();
                // Only a url of "500" counts as success here; "502" shows the duplicate-address
                // toast, and any other value leaves the form open with the dialog closed.
                if(url.equals("500")){
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // The msg field holds JSON text that is parsed a second time, so a reply
                        // like {"msg":"{\"address_id\":12}"} yields id 12.
                        String msg = jsonObject.getString("msg");
                        int id = new JSONObject(msg).getInt("address_id");
                        // Only the new id comes from the server; every other field is copied from
                        // the values captured when the user submitted.
                        mAwayAddressBean = new TakeAwayAddressBean();
                        mAwayAddressBean.address = address;
                        mAwayAddressBean.address_id = id;
                        mAwayAddressBean.contact = linkman;
                        mAwayAddressBean.mobile = linkmanPhone;

                        mAwayAddressBean.latitude = latitude;
                        mAwayAddressBean.longitude = longitude;
                        mAwayAddressBean.detailaddr = detailAddress;
                        Intent intent = new Intent();
                        intent.putExtra("entity", mAwayAddressBean);
                        // The caller reads the bean back under "entity" with result code 205; the
                        // manager reloads its list when that bean is non-null.
                        setResult(ADD_ADDRESS_CODE, intent);
                        finish();
                    } catch (JSONException e) {
                        // On a malformed reply the exception is only printed: the dialog is
                        // already gone, no toast appears and the screen stays open.
                        e.printStackTrace();
                    }

                }else  if (url.equals("502")) {
                    ViewInject.toast("配送地址与联系电话不能与先前的一致!");
                }
            }
            break;
            case 5651:
            {
                //外卖 修改 地址
                cancelProgressDialog();
                if(url.equals("500")){
                    Intent intent = new Intent();
                    // The update reply returns only a boolean true under "entity" with result code
                    // 206, not the edited bean, so the caller must reload to see the change.
                    intent.putExtra("entity", true);
                    setResult(UPDATE_ADDRESS_CODE, intent);
                    finish();
                }else  if (url.equals("502")) {
                    ViewInject.toast("配送地址与联系电话不能与先前的一致!");
                }
            }
            break;
        }
    }

    @Override
    public void initWidget() {
        PublicTitleBarBuilder builder = TitleBarUtils.initTakeAwayAddAddressTitleBar(this);
        // App ids 140 and 184 use the typed-address layout and hide the map row; every other id
        // shows the map row, whose click opens the picker.
        if(Constant.APP_ID == 140 || Constant.APP_ID == 184){
            loacitonLayout.setVisibility(View.GONE);
            sdLoacitonLayout.setVisibility(View.VISIBLE);
        }else{
            loacitonLayout.setVisibility(View.VISIBLE);
            sdLoacitonLayout.setVisibility(View.GONE);
        }

        addressCode = getIntent().getIntExtra("code", 205);
        if (addressCode == UPDATE_ADDRESS_CODE) {
            mAwayAddressBean = (TakeAwayAddressBean) getIntent().getSerializableExtra("entity");
            if (mAwayAddressBean != null) {
                isChange = true;
                addressEt.setText(mAwayAddressBean.address);
                // Both address widgets get the saved address so whichever layout is visible shows
                // it.
                sdDetailaddressEt.setText(mAwayAddressBean.address);
                linkmanEt.setText(mAwayAddressBean.contact);
                linkmanPhoneEt.setText(mAwayAddressBean.mobile);
                detailaddressEt.setText(mAwayAddressBean.detailaddr);
                // Keeping the saved coordinates lets an edit pass the coordinate check without
                // opening the picker again.
                latitude = mAwayAddressBean.latitude;
                longitude = mAwayAddressBean.longitude;
            }
        } else {
            // In add mode, contact and phone are prefilled from the stored login user, the
            // nickname only when it is non-empty.
            LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
            if (bean != null) {
                if (!Utils.isEmpty(bean.nickname)) {
                    linkmanEt.setText(bean.nickname);
                }
                linkmanPhoneEt.setText(bean.mobile);
            }
            // These app ids show no map row, so fixed coordinates are preset to pass the
            // coordinate check on submit.
            if (Constant.APP_ID == 140 || Constant.APP_ID == 184) {
                latitude = "21.670868";
                longitude = "99.999146";
            }
        }

        builder.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... args) {
                // The delivery address is read from whichever widget the app id made visible.
                if(Constant.APP_ID == 140 || Constant.APP_ID == 184){
                    address = sdDetailaddressEt.getText().toString().trim();
                }else{
                    address = addressEt.getText().toString().trim();
                }

                // Checks run in order and stop at the first failure with its own toast: address,
                // detail, contact, phone presence, phone format, then coordinates.
                if (TextUtils.isEmpty(address)) {
                    ViewInject.toast("请填写配送地址!");
                    return;
                }
                detailAddress = detailaddressEt.getText().toString().trim();
                if (TextUtils.isEmpty(detailAddress)) {
                    ViewInject.toast("请填写详细地址!");
                    return;
                }
                linkman = linkmanEt.getText().toString().trim();
                if (TextUtils.isEmpty(linkman)){
                    ViewInject.toast("请填写联系人!");
                    return;
                }

                linkmanPhone = linkmanPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(linkmanPhone)){
                    ViewInject.toast("请填写联系电话!");
                    return;
                }else if (!PhoneUtils.isValidPhone(linkmanPhone)){
                    ViewInject.toast(getString(R.string.phone_tip));
                    return;
                }

                // Rejects missing or zero coordinates; for example longitude "0" parses to 0.0 and
                // the user is asked to locate again.
                if(TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
                        || Double.valueOf(longitude) == 0 || Double.valueOf(latitude) == 0){
                    ViewInject.toast("请重新定位!");
                    return;
                }

                // Without a logged-in user with a non-empty id nothing is sent and the login
                // screen opens instead.
                LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (bean != null && !TextUtils.isEmpty(bean.id)) {
                    showProgressDialog("正在提交配送地址数据...");
                    // Edit sends the existing address_id as a string, while add uses the other
                    // request; the replies arrive in dispatchNetResponse as 5651 and 5637.
                    if (isChange) {
                        TakeAwayRequestHelper.getOutChangeAddrees(TakeAwayAddAddressActivity.this, bean.id
                                , linkman, linkmanPhone, mAwayAddressBean.address_id + ""
                                , address, latitude, longitude, detailAddress);
                    } else {
                        TakeAwayRequestHelper.getOutAddressList(TakeAwayAddAddressActivity.this, bean.id, linkman, linkmanPhone, address
                                , latitude, longitude, detailAddress);
                    }
                } else {
                    showActivity(TakeAwayAddAddressActivity.this, LoginActivity.class);
                }

            }
        });


    }

    @Override
    public void setRootView() {
        setContentView(R.layout.take_away_address_info_activity);
    }



    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_map:
            case R.id.location_iv:
                // App ids 61 and 157 open a different picker centered on the current location.
                // Others pass the saved coordinates, or the current location when either is blank:
                // latitude "30.1" with an empty longitude falls back to Constant.Location.
                if(Constant.APP_ID == 61 || Constant.APP_ID == 157){
                    GLocationBBGMapActivity.launcher(this, String.valueOf(Constant.Location.LATITUDE),
                            String.valueOf(Constant.Location.LONGITUDE), 3010);
                }else{
                    Intent map = new Intent(this, GLocationMapActivity.class);
                    map.putExtra("DATA_ARGS", StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude) ? new LatLng(Constant.Location.LATITUDE, Constant.Location.LONGITUDE) : new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    this.startActivityForResult(map, 3010);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode, so the picker must finish with 3010 and the
        // DATA_SEL_LAT, DATA_SEL_LNG and DATA_SEL_ADDRESS extras.
        switch (resultCode) {
            case 3010:
                latitude = data.getStringExtra("DATA_SEL_LAT");
                longitude = data.getStringExtra("DATA_SEL_LNG");
                String address = data.getStringExtra("DATA_SEL_ADDRESS");
                // Only the map-layout address field is updated; the typed-address field is left as
                // it was.
                addressEt.setText(address);
                break;
        }
    }

}
