/*
 * Shows the result of a paid order from the OneShoppingOrderBean passed under SUCCED_DATA. It
 * lists the bean's buy_list entries through an adapter, and when every entry has status 2 it
 * replaces the header text with a failure message. One button opens the records screen and the
 * other returns to OneShoppingMainActivity, and both close this screen.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShopBuySuccedAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class OneShoppingOrderSuccedActivity extends BaseActivity {
	@BindView(id=R.id.show_attend_ing_list)
	private ListView showAttendList;
	@BindView(click = true, id=R.id.oneshopping_order_to_see)
	private TextView mViewlogTv;
	@BindView(click = true, id=R.id.oneshopping_order_panti_go)
	private TextView panicInTv;
	@BindView(id=R.id.blocated_tv)
	private TextView pay_succed_item1;
	private OneShopBuySuccedAdapter mBuySuccedAdapter;
	
	public static final String SUCCED_DATA = "succed_data";
	
	private OneShoppingOrderBean orderSuccedBean;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_oneshopping_succed_attend_ing);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.initOrderSuccedTitleBar(this);
		orderSuccedBean = (OneShoppingOrderBean) getIntent().getExtras().getSerializable(SUCCED_DATA);
		mBuySuccedAdapter = new OneShopBuySuccedAdapter(OneShoppingOrderSuccedActivity.this, orderSuccedBean.buy_list);
		showAttendList.setAdapter(mBuySuccedAdapter);
		// Starts true, and the first entry whose status is not 2 sets it false and ends the loop;
		// statuses 2, 2, 1 give false, and an empty buy_list leaves it true.
		boolean isBlocatedAll = true;
		for (int i = 0; i < orderSuccedBean.buy_list.size(); i++) {
			if(orderSuccedBean.buy_list.get(i).status == 2){
				continue;
			}else{
				isBlocatedAll = false;
				break;
			}
		}
		if(isBlocatedAll){
			pay_succed_item1.setText("参与同城抽奖失败");
		}
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.oneshopping_order_to_see://查看
			showActivity(OneShoppingOrderSuccedActivity.this, OneShoppingORecordActivity.class);
			this.finish();
			break;
		case R.id.oneshopping_order_panti_go://回到主页
			Intent intent = new Intent(OneShoppingOrderSuccedActivity.this, OneShoppingMainActivity.class);
			// CLEAR_TOP reuses an existing OneShoppingMainActivity in the task and removes the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			break;
		}
	}
	
}
