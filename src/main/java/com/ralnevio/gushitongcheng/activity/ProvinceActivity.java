/*
 * Lists provinces for the user to pick from. Tapping one opens CityActivity with that province's
 * cities, using the entry code from the "comein" extra as both the request code and "come_flag".
 * The list comes from the application's cached provinces when the entry code is RECEIVER_ADDRESS.
 * Otherwise a worker thread loads it and saves it to preferences. In both cases the main-thread
 * handler refreshes the adapter. When CityActivity returns, the chosen province is added to its
 * result, which is passed back with the same code, and this screen finishes.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.ProviceListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * The value under this key picks both the data source in saxProviceThread and the request code
	 * in onItemClick.
	 */
	public static final String COMEIN_FLAG = "comein";//进入图标
	public static final String HOME_FLAG = "home_list";
	public static final String PROVICE_LIST = "provice_list";
	public static final String PROVICE_SEL_OBJ = "PROVICE_SEL_OBJ";
	public static final int HOME_CODE = 212;//首页
	/**
	 * This value is both a handler message code and an entry and result code, so the same number
	 * carries two meanings.
	 */
	public static final int UPDATE_ADAPTER = 213;
	public static final int RECEIVER_ADDRESS = 214; //收货地址选择省市区
	
	
	private int comeInCode = 0;
	@BindView(id = R.id.province_activity_list_lv)
	private ListView mProviceListView;
	
	private List<ProviceBean> mProviceList;
	private ProviceListAdapter proviceAdapter;
	private BaseApplication mApplication;
	private ProviceBean mSelProviceBean;
	
	
	/**
	 * The handler is created during activity construction on the main thread, so both
	 * handleMessage and the posted runnables run where the adapter may be touched.
	 */
	private Handler mHandler = new Handler(){
		

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			
			switch (msg.what) {
			case UPDATE_ADAPTER:
				proviceAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	public void initData() {
		super.initData();
		mApplication = new BaseApplication();
		// getExtras must be non-null. A missing value gives 0, which takes the worker-thread path,
		// and in onItemClick it matches no case.
		comeInCode = getIntent().getExtras().getInt(COMEIN_FLAG);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		if(Constant.APP_TYPE==61){
			TitleBarUtils.setTitleBarText(mActivity, getString(R.string.mall_receiver_address_hint_province));//标题名称
		}else{
			TitleBarUtils.setTitleBarText(mActivity, getString(R.string.mall_receiver_address_hint_area));//标题名称
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The adapter keeps this list instance, so later loads must fill this same list rather
		// than replace it.
		if(mProviceList == null){
			mProviceList = new ArrayList<ProviceBean>();
		}
		proviceAdapter = new ProviceListAdapter(ProvinceActivity.this, mProviceList);
		mProviceListView.setAdapter(proviceAdapter);
		mProviceListView.setOnItemClickListener(this);
		
		saxProviceThread();
			
	}
	
	/**
	 * 获取省区域数据
	 */
	private void saxProviceThread(){
		
		if(mProviceList == null){
			mProviceList	= new ArrayList<ProviceBean>();
		}else{
			// Clearing keeps the instance shared with the adapter. Assigning a new list would
			// leave the adapter showing the old one.
			mProviceList.clear();
		}
		
		if(comeInCode == RECEIVER_ADDRESS) { //收货地址省市区获取本地缓存文件
			List<ProviceBean> list = BaseApplication.getInstance().getProvinces();
			// A null or empty cache leaves the list empty and sends no refresh.
			if(list !=null && !list.isEmpty()){
				mProviceList.addAll(list);
				mHandler.sendEmptyMessage(UPDATE_ADAPTER);
			} 
		} else {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The load runs off the main thread. Only the list update below is moved back
					// onto the main thread.
					final List<ProviceBean> provinces = mApplication.loadProvinceList();
					// The list is changed on the main thread because the adapter reads it there.
					// The UPDATE_ADAPTER message is queued after this runnable, so the refresh
					// sees the added items.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProviceList.addAll(provinces);
						}
					});
					// This save runs on the worker thread and stores the loaded list under a fixed
					// preference key.
					mPlateformPreference.saveList(provinces, "APP_PLATEFORM_CITY_LOCAL_KEY");
					mHandler.sendEmptyMessage(UPDATE_ADAPTER);
				}
			}).start();
		}
		
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_provice_view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CityActivity.class);
		// The list has no header, so the click position indexes mProviceList directly.
		mSelProviceBean = mProviceList.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_values", (Serializable)mSelProviceBean.getCity());
		// Only the three known entry codes start CityActivity. For any other code the tap does
		// nothing.
		switch (comeInCode) {
		case HOME_CODE:
			bundle.putInt("come_flag", HOME_CODE);
			intent.putExtras(bundle); 
			startActivityForResult(intent, HOME_CODE);
			break;
		case UPDATE_ADAPTER:
			bundle.putInt("come_flag", UPDATE_ADAPTER);
			intent.putExtras(bundle); 
			startActivityForResult(intent, UPDATE_ADAPTER);
			break;
		case RECEIVER_ADDRESS:
			bundle.putInt("come_flag", RECEIVER_ADDRESS);
			intent.putExtras(bundle); 
			startActivityForResult(intent, RECEIVER_ADDRESS);
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 100 leaves this screen open for another choice. Any other code copies
		// the selection into the returned extras. data and its extras are assumed non-null.
		if(resultCode != 100){
			Bundle ext = data.getExtras();
			// If no province was chosen, the name falls back to an empty string.
			ext.putString("name", mSelProviceBean!=null ? mSelProviceBean.getFullname() : "");
			
			ext.putSerializable(PROVICE_SEL_OBJ,  mSelProviceBean);
			ext.putSerializable("CITY_SEL_OBJ",  ext.getSerializable("CITY_SEL_OBJ"));
			ext.putSerializable("DISTRICT_SEL_OBJ",  ext.getSerializable("DISTRICT_SEL_OBJ"));
			data.putExtras(ext);		
			// Only the three known codes are passed up. With any other code the screen finishes
			// without setting a result here.
			if(resultCode == UPDATE_ADAPTER){
				setResult(UPDATE_ADAPTER, data);
			}else if(resultCode == HOME_CODE){
				setResult(HOME_CODE, data);
			} else if(resultCode == RECEIVER_ADDRESS){
				setResult(RECEIVER_ADDRESS, data);
			}
			finish();
		}
	}

	
}
