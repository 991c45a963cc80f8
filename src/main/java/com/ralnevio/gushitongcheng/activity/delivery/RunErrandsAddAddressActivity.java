/*
 * Screen for entering a sender address. It sets its layout and binds the contact, address and
 * location views through the project's BindView annotation, with click handling turned on only for
 * the location bar.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;

public class RunErrandsAddAddressActivity extends BaseActivity{

	/**
	 * 寄货经纬度显示栏
	 */
	@BindView(id = R.id.rea_loaction_layout , click = true)
	private RelativeLayout loacitonLayout;

	/**
	 * Holds the sender location fields; unlike the location bar above it, it is bound without
	 * click handling.
	 */
	@BindView(id = R.id.rea_sd_loaction_layout)
	private LinearLayout sdLoacitonLayout;

	/**
	 * 寄货人号码
	 */
	@BindView(id = R.id.rea_sd_linkman_phone_ev)
	private EditText linkmanPhoneEt;

	/**
	 * 寄货人姓名
	 */
	@BindView(id = R.id.rea_sd_linkman_ev)
	private EditText linkmanEt;

	/**
	 * 寄货人地址
	 */
	@BindView(id = R.id.rea_sd_address_tv)
	private TextView addressEt;

	/**
	 * 寄货定位图标
	 */
	@BindView(id = R.id.rea_iv)
	private ImageView locationIconIv;

	/**
	 * 寄货人详细地址
	 */
	@BindView(id = R.id.rea_sd_detailaddress_ev)
	private EditText sdDetailaddressEt;

	/**
	 * 收货人详细地址
	 */
	@BindView(id = R.id.rea_detailaddress_ev)
	private EditText detailaddressEt;

	/**
	 * Gives the layout that holds every id bound above.
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_run_errands_add_address_layout);
	}
}
