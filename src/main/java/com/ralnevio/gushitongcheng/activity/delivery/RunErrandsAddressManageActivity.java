/*
 * Address list screen: it sets its layout and binds the list and the add-address button, the
 * button with click handling turned on.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;

public class RunErrandsAddressManageActivity extends BaseActivity{

	/**
	 * 地址列表
	 */
	@BindView(id = R.id.rea_lv)
	private ListView addressLv;

	/**
	 * 添加地址
	 */
	@BindView(id = R.id.rea_add_address_tv , click = true)
	private TextView addAddressTv;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_run_errands_address_manage_layout);
	}
}
