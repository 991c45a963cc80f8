/*
 * Shows the user's saved takeaway addresses, lets them add, edit, delete and pick one, and returns
 * the pick to the launching screen. initWidget reads the previous choice and shop info from the
 * extras, builds the adapter over awaybeanList and loads the list. Replies arrive in
 * dispatchNetResponse by request id. Add and edit open TakeAwayAddAddressActivity, and a positive
 * result triggers a fresh load. The adapter's selected position must stay aligned with
 * awaybeanList, which is why a delete also shifts the selection. Leaving by back or by the title
 * bar returns the selected in-range address, if there is one.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayAddressManagerAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：外卖地址管理界面
 */
public class TakeAwayAddressManagerActivity extends BaseTitleBarActivity{

    //管理列表
    @BindView(id = R.id.address_lv, click = false)
    private ListView addressLv;

    @BindView(id = R.id.add_address_tv, click = true)
    private TextView addAddressTv;

    //适配器
    private TakeAwayAddressManagerAdapter mAddressManagerAdapter;
    //外卖地址数据源
    private List<TakeAwayAddressBean> awaybeanList;

    /**
     * Result codes of a pick: 502 when the "isAcceptPerson" extra is "1", otherwise 501.
     */
    public static final int ORDER_COME_IN = 501;//从填写订单界面过来的回调
    public static final int ORDER_ACCEPT_IN = 502;//从接单界面过来跳转回调
    private String isAcceptPerson;
    //接单进来的店铺信息
    private TakeAwayOutShopBean shopInfoBean;
    /**
     * Row index of the pending delete, read back when the 5638 reply arrives; a second delete
     * before the first reply overwrites it.
     */
    private int mDetelePosition;
    /**
     * Previously chosen address from the "entity" extra; after each load the row with the same
     * address_id is preselected.
     */
    private TakeAwayAddressBean addressBean;

    @Override
    protected void dispatchNetResponse(String url, int requestId, String jsonString, Object dataBean) {
        super.dispatchNetResponse(url,requestId,jsonString,dataBean);
        switch (requestId){
            case 5636:
                // A list reply that is null or empty leaves the current rows untouched instead of
                // clearing them.
                loadSuccess();
                //外卖地址管理列表
                if(url.equals("500")){
                    List<TakeAwayAddressBean> beanList = (List<TakeAwayAddressBean>)dataBean;
                    if(beanList!=null&&beanList.size()>0){
                        awaybeanList.clear();
                        awaybeanList.addAll(beanList);
                        if (addressBean != null) {
                            // Finds the first row whose address_id matches the earlier choice and
                            // selects it; with no match the selection is left as it was.
                            for (int i = 0; i < beanList.size(); i++) {
                                if (awaybeanList.get(i).address_id == addressBean.address_id) {
                                    mAddressManagerAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }

                        mAddressManagerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5638:
                if(url.equals("500")){
                    // Removing a row shifts later indices down, so the selection is adjusted. With
                    // selection 3, deleting row 1 makes it 2, deleting row 3 clears it to -1, and
                    // deleting row 5 keeps it at 3.
                    awaybeanList.remove(mDetelePosition);
                    int selected = mAddressManagerAdapter.getSelectedPosition();
                    if (selected == mDetelePosition) {
                        mAddressManagerAdapter.setSelectedPosition(-1);
                    } else if (selected > mDetelePosition) {
                        mAddressManagerAdapter.setSelectedPosition(selected - 1);
                    }
                    mAddressManagerAdapter.notifyDataSetChanged();
                }else {
                    ViewInject.toast("删除失败,接口异常!");
                }
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; each value inside it may be absent.
        addressBean = (TakeAwayAddressBean) getIntent().getExtras().getSerializable("entity");
        shopInfoBean = (TakeAwayOutShopBean) getIntent().getExtras().getSerializable("info");
        isAcceptPerson = getIntent().getExtras().getString("isAcceptPerson");
        initTitleBar();

        // The list is created before the adapter receives it and before the first load, so every
        // reply has a list to fill.
        awaybeanList = new ArrayList<TakeAwayAddressBean>();
        mAddressManagerAdapter = new TakeAwayAddressManagerAdapter(this, awaybeanList, shopInfoBean);
        addressLv.setAdapter(mAddressManagerAdapter);

        getOutAddressThread();

        mAddressManagerAdapter.setAddressListener(new TakeAwayAddressManagerAdapter.AddressItemListener() {
            @Override
            public void onAddressClick(int position) {
                // This adapter callback deletes: it records the row and sends the delete request
                // for its address_id, and the row leaves the list only on a successful reply.
                mDetelePosition = position;
                LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (bean != null && !TextUtils.isEmpty(bean.id)) {
                    TakeAwayRequestHelper.deleteOutAddress(TakeAwayAddressManagerActivity.this, bean.id, awaybeanList.get(mDetelePosition).address_id + "");
                } else {
                    showActivity(TakeAwayAddressManagerActivity.this, LoginActivity.class);
                }
            }
        });

        mAddressManagerAdapter.setEditListener(new TakeAwayAddressManagerAdapter.EditAddressItemListener() {
            @Override
            public void onEdit(int position) {
                // Edit passes mode 206 and the row's bean; the outcome is handled in
                // onActivityResult.
                Intent intent = new Intent(TakeAwayAddressManagerActivity.this, TakeAwayAddAddressActivity.class);
                intent.putExtra("code", TakeAwayAddAddressActivity.UPDATE_ADDRESS_CODE);
                intent.putExtra("entity", awaybeanList.get(position));
                startActivityForResult(intent, TakeAwayAddAddressActivity.UPDATE_ADDRESS_CODE);
            }
        });

        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                TakeAwayAddressBean address=awaybeanList.get(position);
                // A row with isRange true is refused with the out-of-range toast, and the screen
                // stays open.
                if(address.isRange){
                    ViewInject.toast("不在配送范围内,请选择配送范围内的地址!");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("entity", awaybeanList.get(position));
                    // Any other value, including a missing extra, gives ORDER_COME_IN.
                    if("1".equals(isAcceptPerson)){
                        setResult(ORDER_ACCEPT_IN, intent);
                    }else {
                        setResult(ORDER_COME_IN, intent);
                    }
                    finish();
                }

            }
        });

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.take_away_address_manager_activity);
    }

    /**
     *
     * 获取外卖地址管理列表信息
     */
    private void getOutAddressThread(){
        // Shared by the first load and every reload after an add or edit; the reply is handled as
        // 5636, which also calls loadSuccess.
        LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (bean != null && !TextUtils.isEmpty(bean.id)) {
            loading();
            TakeAwayRequestHelper.getOutAddressList(TakeAwayAddressManagerActivity.this, bean.id);
        } else {
            showActivity(TakeAwayAddressManagerActivity.this, LoginActivity.class);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_tv:
                //跳转添加地址界面
                LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (bean != null && !TextUtils.isEmpty(bean.id)) {
                    Intent intent = new Intent(TakeAwayAddressManagerActivity.this, TakeAwayAddAddressActivity.class);
                    intent.putExtra("code", TakeAwayAddAddressActivity.ADD_ADDRESS_CODE);
                    startActivityForResult(intent, TakeAwayAddAddressActivity.ADD_ADDRESS_CODE);
                } else {
                    showActivity(this, LoginActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code set by TakeAwayAddAddressActivity: an add needs a non-null
        // bean and an edit needs a true boolean, both under "entity". Any other result does
        // nothing.
        switch (resultCode) {
            case TakeAwayAddAddressActivity.ADD_ADDRESS_CODE:
                TakeAwayAddressBean entity = (TakeAwayAddressBean) data.getExtras().getSerializable("entity");
                if (entity != null){
                    getOutAddressThread();
                }
                break;
            case TakeAwayAddAddressActivity.UPDATE_ADDRESS_CODE:
                boolean isChange = data.getExtras().getBoolean("entity");
                if (isChange) {
                    getOutAddressThread();
                }
                break;
        }
    }

    private void initTitleBar() {

        setTitle(getString(R.string.take_away_view_15));
        setmOnLeftClickListener(new OnTitleBarLeftClickListener() {

            @Override
            public void onLeftClick() {
                onChageReturn();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onChageReturn();
    }

    private void onChageReturn(){
        // A selection of -1 or a row whose isRange is true sets no result, so the caller gets the
        // default. Otherwise the row is returned with ORDER_COME_IN regardless of isAcceptPerson,
        // and the screen always finishes.
        int position= mAddressManagerAdapter.getSelectedPosition();
        if(position>=0){
            TakeAwayAddressBean mAwayAddressBean = awaybeanList.get(position);
            if(!mAwayAddressBean.isRange){
                Intent intent = new Intent();
                intent.putExtra("entity",mAwayAddressBean);
                setResult(ORDER_COME_IN, intent);
            }
        }

        finish();
    }
}
