/*
 * Pays for the cart items handed in under PAY_INFO_KEY from the user's balance. initWidget adds
 * each item's myCount into payCountMoney, shows the items, registers a local receiver for the
 * recharge action and asks for the balance. dispatchNetResponse compares the returned balance,
 * countMoney, with payCountMoney and shows either the pay bar or the shortfall layout. Submitting
 * runs PayOrderThread, whose answer opens OneShoppingOrderSuccedActivity with the returned order
 * bean. removeAllDataCloseActivity unregisters the receiver, and on back it also reopens the cart.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MyMoneyRechargeActivity;
import com.ralnevio.gushitongcheng.adapter.OneShoppingOrderPayInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOrderBean;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneShoppingOrderPayActivity extends BaseActivity {

	/**
	 * Extra key for the item list; the caller must put a serializable List of
	 * OneShopMyCartListBean under it.
	 */
	public static final String PAY_INFO_KEY = "pay_data";
	
	@BindView(id = R.id.id_title_lay)
	private RelativeLayout mTitleLay;
	@BindView(id = R.id.oneshopping_order_buy_number)
	private TextView buyNumberTv;
	@BindView(id = R.id.id_expand_info_box)
	private CheckBox expandInfoBox;
	@BindView(id = R.id.id_buy_shop_info)
	private IListView buyShopInfo;
	@BindView(id = R.id.oneshopping_order_meal_balance_layout)
	private RelativeLayout balanceLayout;
	@BindView(id = R.id.oneshopping_order_me_balance)
	private TextView meBalanceTv;
	@BindView(click = true, id = R.id.oneshopping_order_prepaid_money)
	private TextView prepaidMoneyTv;
	@BindView(id = R.id.oneshopping_order_balance_select_box)
	private CheckBox meBalacneBox;
	@BindView(id = R.id.oneshopping_order_prompt_money)
	private TextView currencyTv;
	@BindView(click = true, id = R.id.oneshopping_order_submit_pay_offer)
	private TextView submitPayTv;
	@BindView(id = R.id.oneshopping_order_nomoeny_show_layout)
	private RelativeLayout nomoneyShowLayout;
	@BindView(id = R.id.oneshopping_order_bottom_bar_layout)
	private RelativeLayout bottomBarView;
	@BindView(id = R.id.oneshopping_order_count_money)
	private TextView countMoneyTv;
	
	/**购物车显示Adapter*/
	private OneShoppingOrderPayInfoAdapter mBuyInfoAdapter;
	
	private List<OneShopMyCartListBean> mShopMyCartList;
	/**余额更新广播*/
	private UpdateMoneyReceiver updateMoneyReceiver;
	/**本地广播注册管理*/
	private LocalBroadcastManager localBroadcastManager;
	/**用户余额*/
	private int countMoney = 0;
	/**
	 * Amount to pay, the sum of myCount over the items, compared with countMoney; e.g. items with
	 * myCount 2, 5 and 3 give 10.
	 */
	private int payCountMoney = 0;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_oneshopping_order_pay);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Kept so the receiver can be unregistered later; removeAllDataCloseActivity sets it to
		// null afterwards.
		localBroadcastManager = LocalBroadcastManager.getInstance(OneShoppingOrderPayActivity.this);
		TitleBarUtils.createPublicTitleBar(this, mTitleLay, getString(R.string.oneshop_pay_title))
			.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
				@Override
				public void onLeftClick(View v, Object... args) {
					// The title bar's left button returns to the cart screen and closes this one.
					showActivity(OneShoppingOrderPayActivity.this, OneShoppingShopCartActivity.class);
					finish();
				}
			});
		// If the list is null or empty, the count, total and item list are left unset.
		mShopMyCartList = (List<OneShopMyCartListBean>) getIntent().getExtras().getSerializable(PAY_INFO_KEY);
		expandInfoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)buyShopInfo.setVisibility(View.VISIBLE);
				else buyShopInfo.setVisibility(View.GONE);
			}
		});
		// The currency name from Constant.TypeLable fills the placeholder in the prompt string.
		String lable = String.format(getString(R.string.oneshop_money_tishi), Constant.TypeLable.moneyName );
		currencyTv.setText(lable);
		if(mShopMyCartList != null && mShopMyCartList.size() > 0){
			buyNumberTv.setText(mShopMyCartList.size() + "件");
			// payCountMoney starts at 0 and is summed only here, so it holds the total of this
			// list.
			for (int i = 0; i < mShopMyCartList.size(); i++) {
				OneShopMyCartListBean bean = mShopMyCartList.get(i);
				payCountMoney += bean.myCount;
			}
			countMoneyTv.setText("合计 : " + payCountMoney + Constant.TypeLable.moneyName);
			mBuyInfoAdapter = new OneShoppingOrderPayInfoAdapter(mContext, mShopMyCartList);
			buyShopInfo.setAdapter(mBuyInfoAdapter);
			// The change listener is set above, so checking the box here makes the list visible;
			// lists of five or fewer start expanded.
			if(mShopMyCartList.size() <= 5){
				expandInfoBox.setChecked(true);
			}
		}
		updateMoneyReceiver = new UpdateMoneyReceiver();
		IntentFilter action = new IntentFilter();
		// The receiver only reacts to this action, and each broadcast re-queries the balance.
		action.addAction("csl.recharge.money.broadcast");
		localBroadcastManager.registerReceiver(updateMoneyReceiver, action);
		//请求当前用户余额
		queryMyBalanceThread();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.oneshopping_order_submit_pay_offer://确认支付
			// Paying needs the balance box checked; otherwise a toast is shown and no request is
			// made.
			if(!meBalacneBox.isChecked()){
				ViewInject.toast("请选择要支付的余额!");
				return;
			}
			new PayOrderThread().execute();//确认支付
			break;
		case R.id.oneshopping_order_prepaid_money://跳转到充值余额界面
			Bundle bundle = new Bundle();
			bundle.putInt("wherecomein", 1);
			// The shortfall goes to the recharge screen as a string; e.g. payCountMoney 18 and
			// countMoney 12 send "18 - 12" = "6".
			bundle.putString("oneshop_recharge_moeny", "" + (payCountMoney - countMoney));
			showActivity(OneShoppingOrderPayActivity.this, MyMoneyRechargeActivity.class, bundle);
			break;
		default:
			break;
		}
	}
	
	private class PayOrderThread extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			// The dialog stays up until dispatchNetResponse handles tag 5396.
			showProgressDialog(getString(R.string.oneshop_paying_hint));
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Only the request is started here; its answer comes through dispatchNetResponse, so
			// no onPostExecute is needed.
			LoginBean user = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if(user != null && !TextUtils.isEmpty(user.id)){
				OneShoppingRequestHelper.getOneYuaOrder(OneShoppingOrderPayActivity.this, user.id, mShopMyCartList, "balance");
			}
			return null;
		}
	}
	
	/**
	 * 查询当前用户的余额
	 */
	private void queryMyBalanceThread(){
		LoginBean user = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if(user != null && !TextUtils.isEmpty(user.id)){
			OneShoppingRequestHelper.getMyBalance(OneShoppingOrderPayActivity.this, user.id, 0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, this unregisters the receiver and opens the cart
		// screen.
		removeAllDataCloseActivity(1);
	}
	
	private class UpdateMoneyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("csl.recharge.money.broadcast")){
				queryMyBalanceThread(); //更新用户当前账户余额
			}
		}
	}
	
	@Override
	protected void dispatchNetResponse(String result, int what,
			String oringinal, Object obj) {
		super.dispatchNetResponse(result, what, oringinal, obj);
		switch (what) {
		case 5395:
			if(result.equals("500")){
				try {
					// The "msg" field is itself a JSON string, parsed again to read "money" and
					// "flag".
					JSONObject jsonObj = new JSONObject(oringinal);
					String data = jsonObj.getString("msg");
					JSONObject obj2 = new JSONObject(data);
					String count = obj2.getString("money");
					int flag = obj2.getInt("flag");
					if(!TextUtils.isEmpty(count)){
						// The cast drops the fraction, so "12.8" becomes 12 and is then compared
						// as a whole number.
						countMoney = (int) Double.parseDouble(count);//余额是个Float类型的
						meBalanceTv.setText("(账户余额:" + countMoney + Constant.TypeLable.moneyName + ")");
						// Example: balance 12 against a total of 18 shows the shortfall layout and
						// hides the pay bar; flag 0 also hides the recharge link, and any other
						// flag shows it.
						if(countMoney < payCountMoney){
							nomoneyShowLayout.setVisibility(View.VISIBLE);
							bottomBarView.setVisibility(View.GONE);
							String lable = null;
							if(flag == 0){
								lable = String.format(getString(R.string.oneshop_no_money_lable), Constant.TypeLable.moneyName);
								prepaidMoneyTv.setVisibility(View.GONE);
							}else{
								lable = String.format(getString(R.string.oneshop_no_enough_money_lable), Constant.TypeLable.moneyName);
								prepaidMoneyTv.setVisibility(View.VISIBLE);
							}
							currencyTv.setText(lable);
						}else{
							nomoneyShowLayout.setVisibility(View.GONE);
							bottomBarView.setVisibility(View.VISIBLE);
						}
					}else{
						// An empty money value hides the pay bar.
						bottomBarView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// On a parse error the trace is only printed and the layouts stay as they
					// were.
					e.printStackTrace();
				}
			}else{
				// A result other than "500" hides the balance row.
				balanceLayout.setVisibility(View.GONE);
			}
			break;
		case 5396:
			// The progress dialog from PayOrderThread is closed for any result.
			cancelProgressDialog();
			if(result.equals("500")){
				//调用支付成功页面
				OneShoppingOrderBean bean = (OneShoppingOrderBean) obj;
				// A null bean leaves the user on this screen with no message.
				if(bean != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable(OneShoppingOrderSuccedActivity.SUCCED_DATA, bean);
					showActivity(OneShoppingOrderPayActivity.this, OneShoppingOrderSuccedActivity.class, bundle);
					finish();
				}
			}else{
				ViewInject.toast("抱歉,支付失败!");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Code 0 cleans up without navigating; because the fields are set to null, a call after
		// the back path skips unregistering a second time.
		removeAllDataCloseActivity(0);
		super.onDestroy();
	}
	
	private void removeAllDataCloseActivity(int code){
		if(updateMoneyReceiver != null && localBroadcastManager != null){
			localBroadcastManager.unregisterReceiver(updateMoneyReceiver);
		}
		updateMoneyReceiver = null;
		localBroadcastManager = null;
		/**
		 * 后退的时候就跳转到购物车
		 */
		if(code == 1){
			showActivity(OneShoppingOrderPayActivity.this, OneShoppingShopCartActivity.class);
			finish();
		}
		System.gc();
	}
	
}
