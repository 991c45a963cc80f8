/*
 * Lists the user's addresses and lets them be set as default, deleted, edited or added, while
 * tracking one default address to hand back to the caller. The list is requested at start when the
 * network is available, and again whenever AddressAddActivity returns 260. Each reply goes through
 * dispatchNetResponse, which updates mAddressList, the adapter and the empty view. The adapter
 * calls back into checkDefault, deleteAddress and updateAddress. On back, the default address is
 * returned with result 259 when the screen was opened from the order flow and 258 otherwise. In
 * the order flow, tapping an item returns that item instead.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.AddressListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.PreferenceUtils;
import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.view.IconButton;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class AddressManagerActivity extends BaseActivity implements
        AddressListAdapter.CheckDefault, AddressListAdapter.DeleteAddressListener,
        AddressListAdapter.UpdateAddressListener {

    @BindView(id = R.id.body_lay)
    private ScrollView mBodyLay;
    @BindView(id = R.id.lv_address)
    private ListView address_list;
    /**
     * Also read on every response. It is created in initWidget, with or without network.
     */
    private List<AddressBean> mAddressList;

    private LoginBean mLoginBean;

    /**
     * Becomes true once a default address is known, and from then on back handling returns
     * mDefaultAddress. Once it is true, the flagged-item loop in a reloaded list no longer
     * replaces mDefaultAddress.
     */
    private boolean isSetDefault = false;

    private AddressListAdapter adapter;

    private AddressBean mDefaultAddress;
    private PreferenceUtils sp;

    /**
     * Starts at 258, then initData replaces it from the COME_IN_FLAG extra, with COME_INT_SELF as
     * the fallback. setResults only answers for COME_IN_ORDER (result 259) and COME_INT_SELF
     * (result 258).
     */
    private int mIntentComeIn = 258;
    public static final int COME_INT_SELF = 2;
    public static final int COME_IN_ORDER = 1;

    public static final String COME_IN_FLAG = "come_inf_flag";

    @BindView(id = R.id.emptyLayout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.btn_add, click = true)
    private IconButton addAddressView;
    private Dialog mDeleteDialog;

    /**
     * Id of the address whose set-default request was last sent; the 4357 reply compares list ids
     * against it as a string. It stays -1 until the first request.
     */
    private int mCurrentCheckDefault = -1;

    private void getAddressList() {
        MineRemoteRequestHelper.getAddressList(this, mLoginBean.id);
    }

    private void initTitleBar() {
        // The title-bar back button returns the default address first, but only when one is known,
        // and then goes back as usual.
        TitleBarUtils.addressManagerTitleBar(mActivity).setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

            @Override
            public void onClick(View v, Object... obj) {
                if (isSetDefault) {// 说明设置过默认地址,退出前都设置默认地址
                    setResults(mDefaultAddress);
                }
                AddressManagerActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public void checkDefault(int address_id) {
        MineRemoteRequestHelper.setDefaultAddress(this, mLoginBean.id, address_id);
        // The id is kept so the reply can mark the matching list item as the default and save it.
        mCurrentCheckDefault = address_id;
    }

    /**
     * Written here and read from the same preference file by AddressAddActivity after an update.
     */
    private void saveShare(AddressBean adr) {
        sp.putBoolean("has_default_address", true);
        sp.putObject(adr, "default_address");
    }

    /**
     * Position of the item picked for deletion, used to drop that item from mAddressList when the
     * delete reply succeeds; -1 means none yet.
     */
    private int mDeletePosition = -1;

    @Override
    protected void dispatchNetResponse(String flag, int code, String err_msg, Object data) {
        cancelProgressDialog();
        switch (code) {
            case 4353:
                if (flag.equals("500")) {
                    if (null != data) {
                        mAddressList = (List<AddressBean>) data;
                        if (mAddressList.size() > 0) {
                            boolean hasDefault = false;
                            // Only the first item flagged "1" is saved as the default, and the
                            // loop stops there. mDefaultAddress takes it only if no default was
                            // known yet.
                            for (AddressBean adr : mAddressList) {
                                if (adr.getDefault_flag().equals("1")) {
                                    hasDefault = true;
                                    saveShare(adr);
                                    if (mDefaultAddress == null
                                            && !isSetDefault) {
                                        mDefaultAddress = new AddressBean();
                                        mDefaultAddress = adr;
                                        Log.i("info", "defalut" + mDefaultAddress.getAddress());
                                        isSetDefault = true;
                                    }
                                    break;
                                }
                            }
                            // For example, a reply of three addresses with none flagged "1" makes
                            // the first one the default, locally and in preferences, without
                            // sending any set-default request.
                            if (!hasDefault) {
                                // 没有设置默认地址，把第一个设为默认
                                saveShare(mAddressList.get(0));
                                mAddressList.get(0).setDefault_flag("1");
                                mDefaultAddress = new AddressBean();
                                mDefaultAddress = mAddressList.get(0);
                                isSetDefault = true;
                            }
                            adapter.setAddressList(mAddressList);
                            mEmptyLayout.setErrorType(4);
                            mBodyLay.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyLayout.setErrorType(3);
                            mBodyLay.setVisibility(View.GONE);
                        }
                    }
                } else if (!"-2".equals(flag)) {
                    if (mAddressList.size() == 0) {
                        mEmptyLayout.setErrorType(3);
                        mBodyLay.setVisibility(View.GONE);
                    } else {
                        if (data != null)
                            ViewInject.toast(data.toString());
                    }
                }
                break;
            case 4357:
                if (flag.equals("500")) {
                    isSetDefault = true;
                    // The item whose id matches becomes "1" and is saved as the default; every
                    // other item is reset to "0", so only one item stays flagged.
                    for (AddressBean adr_ : mAddressList) {
                        if (adr_.getAddress_id().equals(
                                String.valueOf(mCurrentCheckDefault))) {// 设置默认地址的更新share
                            mDefaultAddress = new AddressBean();
                            mDefaultAddress = adr_;
                            adr_.setDefault_flag("1");
                            saveShare(adr_);
                        } else
                            adr_.setDefault_flag("0");
                    }
                    adapter.setAddressList(mAddressList);
                } else {
                    if (data != null)
                        ViewInject.toast(data.toString());
                }
                break;
            case 4356:
                if (flag.equals("500")) {
                    if (mDeletePosition != -1) {
                        mAddressList.remove(mDeletePosition);
                        adapter.setAddressList(mAddressList);
                    }
                } else {
                    if (data != null)
                        ViewInject.toast(data.toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // getExtras is called directly, so callers must start this screen with at least one extra.
        mIntentComeIn = getIntent().getExtras().getInt(COME_IN_FLAG, COME_INT_SELF);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        sp = new PreferenceUtils(mContext, "APP_ADDRESS_MANAGER_SHARE_KEY");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();

        mAddressList = new ArrayList<>();
        adapter = new AddressListAdapter(this, mAddressList);
        adapter.setCheckDefaultListener(this);
        adapter.setDeleteListener(this);
        adapter.setUpdateListener(this);
        address_list.setAdapter(adapter);
        address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only when the screen was opened from the order flow does a tap return the tapped
                // address and close the screen; otherwise item taps do nothing.
                if (mIntentComeIn == COME_IN_ORDER) {// 从确认生成订单页进入
                    AddressBean adr = mAddressList.get(position);
                    setResults(adr);
                    onBackPressed();
                }
            }
        });

        // Without network, no request is made.
        if (!enableNetwork()) {
            mEmptyLayout.setErrorType(1);
            mBodyLay.setVisibility(View.GONE);
        } else {
            getAddressList();
        }

    }

    /**
     * Nothing is set for a null address or an entry mode other than the two known ones.
     */
    private void setResults(AddressBean data) {
        if (null != data) {
            Intent intent = new Intent();
            OLog.d(OLog.TAG, "back_" + data.getAddress());
            intent.putExtra("address", data);
            switch (mIntentComeIn) {
                case COME_IN_ORDER:
                    setResult(259, intent);
                    break;
                case COME_INT_SELF:
                    setResult(258, intent);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the default address and finishes only on the first, non-repeated
        // press and once a default is known; otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && isSetDefault) {
            setResults(mDefaultAddress);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(mContext, AddressAddActivity.class);
                // Add and edit both use request 260, and a result code of 260 from either reloads
                // the whole list from the server.
                startActivityForResult(intent, 260);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case 260:
                getAddressList();
                break;

            default:
                break;
        }
    }

    @Override
    public void deleteAddress(final int address_id, int position) {// 删除地址

        // The position is stored now, while the request is sent only on confirm, with the id
        // wrapped in a one-element array.
        mDeletePosition = position;
        mDeleteDialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                int[] address = {address_id};
                MineRemoteRequestHelper.deleteAddressByRemote(AddressManagerActivity.this, mLoginBean.id, address);
            }
        });
    }

    @Override
    public void updateAddress(AddressBean address) {
        Intent intent = new Intent(mContext, AddressAddActivity.class);
        // Passing both "isUpdate" and the address puts AddressAddActivity into update mode with
        // the form prefilled.
        intent.putExtra("isUpdate", true);
        intent.putExtra("address", address);
        startActivityForResult(intent, 260);
    }

}
