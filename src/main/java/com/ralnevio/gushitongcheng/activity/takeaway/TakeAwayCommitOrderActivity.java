/*
 * Shows the takeaway checkout screen for one shop and submits the order from it. The cart and shop
 * data arrive as a serialized extra; the goods total is summed once in initData. The init methods
 * then build the widgets, the deduction list and the pay-way list in a fixed order. A background
 * task loads delivery slots and triggers the first price calculation. resetActOrderPrice
 * recomputes the payable amount from the shared money fields whenever the pay way, coupon, balance
 * choice or delivery slot changes. commitOrder validates the inputs and sends the order, and
 * dispatchNetResponse handles both the balance reply and the order reply.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponMyUseActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayODShopAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayPayWayAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TakeawayShopcartDB;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayOrderBean;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.TakeAwaySendTimeUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.BalancCheckBox;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.TakeAwaySendTimeDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeAwayCommitOrderActivity extends BaseActivity {

	/** 配送信息 */
	@BindView(R.id.add_address_layout)							LinearLayout 		addAddressLayout;
	@BindView(R.id.show_address_layout)							RelativeLayout		showAddressLayout;
	@BindView(R.id.consignee_name_tv)							TextView			consigneeNameTv;
	@BindView(R.id.consignee_phone_tv)							TextView			consigneePhoneTv;
	@BindView(R.id.address_tv)									TextView			addressTv;
	@BindView(R.id.transport_time_layout)						RelativeLayout 		transportTimeLayout;
	@BindView(R.id.transport_time_tv)							TextView 			transportTimeTv;
	/** 配送信息 */
	
	
	/** 发票信息 */
	@BindView(R.id.need_invoice_layout)							RelativeLayout 		needInvoiceLayout;
	@BindView(R.id.toggle_btn_need)								ToggleButton 		toggleBtnNeed;
	@BindView(R.id.view_1)									 	View 				view1; 
	@BindView(R.id.bill_line_view)									View 				billLineView;
	@BindView(R.id.invoice_layout)									RelativeLayout 		invoiceLayout; 
	@BindView(R.id.invoice_type_rg)									RadioGroup 			invoiceTypeRg; 
	@BindView(R.id.type_company_rb)									RadioButton 		typeCompanyRb; 
	@BindView(R.id.type_personage_rb)								RadioButton 		typePersonageRb; 
	@BindView(R.id.bill_layout)										LinearLayout 		billLayout; 
	@BindView(R.id.bill_edit)										EditText			billEdit;
	/** 发票信息 */
	
	
	/** 订单详情 */
	@BindView(R.id.order_details_title_tv)						TextView 			orderDetailsTitleTv;
	@BindView(R.id.order_details_lv)							IListView 			orderDetailsLv;
	@BindView(R.id.remark_edit)									EditText 			remarkEdit;
	@BindView(R.id.postage_money_tv)							TextView 			postageMoneyTv;
	@BindView(R.id.reach_money_tv)								TextView 			reachMoneyTv;
	@BindView(R.id.flag_info_lv)								IListView 			flagInfoLv;
	@BindView(R.id.order_total_tv)								TextView 			orderTotalTv;
	/** 订单详情 */
	
	/** 支付方式 */
	@BindView(R.id.pay_way_lv)									IListView 			mPayWayListView;
	@BindView(R.id.actual_payment_tv)							TextView 			actualPaymentTv;
	/** 支付方式 */
	
	/** 红包信息 */
	@BindView(R.id.use_coupon_layout)							RelativeLayout 		couponLayout;
	@BindView(R.id.use_coupon_tv)								TextView 			couponMoneyTv;
	/** 红包信息 */
	
	@BindView(R.id.commit_order_btn)							TextView 			commitOrderBtn;	
	/**
	 * Holds the balance-payment block; it is inflated only when balance payment is enabled
	 * app-wide.
	 */
	@BindView(R.id.type_flag_info_view)							ViewStub 			balanceViewStub;
	@BindView(R.id.bottom_layout)								LinearLayout 		bottomLayout;
	@BindView(R.id.cope_money_tv)								TextView 			copeMoneyTv;	

	
	/**
	 * Coupon returned by the coupon picker; it is cleared whenever cash payment is selected, so
	 * commitOrder then sends coupon id 0.
	 */
	private CouponBean						mCoupon;
	/**
	 * These four balance views stay null unless initBalanceView inflated the stub, so every use
	 * checks for null first.
	 */
	TextView  								balanceTv;
	TextView 								otherPayTv;
	View 									balancePayView;
	BalancCheckBox							balancePayCb;
	
	/**
	 * Balance read from the server reply; it stays 0 until that reply arrives or when the user is
	 * not logged in.
	 */
	private double 							myBalance;
	private double                          orderBuyMoney     		= 0;//商品花费金额总额
	private double 							orderReduceMoney		= 0;//商品优惠总额
	/**
	 * Starts as the shop's flat fee in initOrderInfoView and is replaced by the chosen delivery
	 * slot's fee once slots load.
	 */
	private double 							shippingFeeMoney		= 0;//配送费用
	
	/**
	 * Backs flagInfoLv: at most one shop deduction entry, plus a coupon entry (type 2) and a
	 * balance entry (type 3) that resetActOrderPrice rebuilds.
	 */
	private List<TakeAwayTypeFlagEntity>	mTypeFlagList;
	private TakeAwayTypeFalgAdapter			mTypeFlagAdapter;
	TakeAwayPayWayAdapter   				mPayWayAdapter;
	private TakeAwayAddressBean				addressBean;
	private TakeAwayOutShopBean				shopInfoBean;
	
	/**
	 * Currently chosen delivery slot; it is null until the slot task finishes with at least one
	 * slot, and commitOrder refuses to submit while it is null.
	 */
	private TakeAwaySendTimeEntity 			sendTimeEntity;
	private TakeAwayCommitOrderEntity		commitOrderEntity;
	List<TakeAwaySubEntity>                 orderProdList;
	
	private Dialog 							dialog;
	/**
	 * Stays null when no delivery slots exist, which makes showTimeDialog do nothing.
	 */
	private TakeAwaySendTimeDialog 			timeDialog;
	
	/**
	 * Runs slot-change updates on the main thread; onDestroy drops its pending posts.
	 */
	private Handler							mHandler = new Handler();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takaway_commit_order);
		ButterKnife.bind(this);
	}
	
	
	/**
	 * Sums price times quantity over the cart into orderBuyMoney; items with an empty price or
	 * quantity are skipped, and a non-numeric quantity throws from Integer.valueOf.
	 */
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		commitOrderEntity = (TakeAwayCommitOrderEntity) intent.getSerializableExtra("order_info_show");
		shopInfoBean = commitOrderEntity.shopInfoBean;

		/** 初始化购买列表的商品总价 */
		if (commitOrderEntity.buySubList != null) {
			for (int i = 0; i < commitOrderEntity.buySubList.size(); i++) {
				TakeAwaySubEntity subEntity = commitOrderEntity.buySubList.get(i);
				if (!TextUtils.isEmpty(subEntity.goods_price) && !TextUtils.isEmpty(subEntity.goods_number)) {
					// For example, quantity "2" at price "12.5" adds 25 to the running total.
					orderBuyMoney = MathExtendUtil.add(orderBuyMoney, MathExtendUtil.multiplyPrice(Integer.valueOf(subEntity.goods_number),subEntity.goods_price));
				}
			}
		}
	}
	
	/**
	 * The order matters: initPayWayView and initOrderInfoView create mPayWayAdapter, mTypeFlagList
	 * and mTypeFlagAdapter, which resetActOrderPrice needs before the slot task can call it.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initConsigneeInfoView();
		initBalanceView();
		initInvoiceView();
		initPayWayView();
		initOrderInfoView();
		// Started last so that its result, delivered on the main thread, overwrites the shop's
		// flat shipping fee set in initOrderInfoView.
		new TimeDialogTask().execute();
	}

	/**
	 * Builds the delivery-slot list off the main thread, then picks the first slot as the default
	 * and creates the picker dialog.
	 */
	private class TimeDialogTask extends AsyncTask<Void, Void, List<TakeAwaySendTimeEntity>> {

		@Override
		protected List<TakeAwaySendTimeEntity> doInBackground(Void... params) {
			List<TakeAwaySendTimeEntity> mList = TakeAwaySendTimeUtil.buildSendTimeList(shopInfoBean);
			return mList;
		}

		@Override
		protected void onPostExecute(List<TakeAwaySendTimeEntity> result) {
			super.onPostExecute(result);
			// With at least one slot, the first one becomes the default and its fee becomes the
			// shipping fee before any label is drawn.
			if(result != null && result.size() > 0){
				sendTimeEntity = result.get(0);
				shippingFeeMoney = sendTimeEntity.fee;
				// A nextday_flag of 0 means the default slot is shown as immediate delivery;
				// otherwise the label says tomorrow or the day after, depending on isNextDay.
				if (shopInfoBean.nextday_flag == 0) {
					transportTimeTv.setText("立即送达" +
							"(大约" + sendTimeEntity.time+"送到)" +
							"运费" + MathExtendUtil.formatMoney(""+shippingFeeMoney) +
							"元");
				} else {
					if (sendTimeEntity.isNextDay) {
						setSendTimeFee("大约后天", sendTimeEntity);
					} else {
						setSendTimeFee("大约明天", sendTimeEntity);
					}
				}

				// Refreshes the postage label and recomputes every payable amount with the new
				// fee.
				selectTimeCalculateMoney();
				// The dialog gets the full list, so later picks replace sendTimeEntity and
				// shippingFeeMoney.
				timeDialog = new TakeAwaySendTimeDialog(TakeAwayCommitOrderActivity.this, result,1,shopInfoBean);
				timeDialog.setCallback(new TakeAwaySendTimeDialog.SelectTimeCallBack() {
					@Override
					public void onTimeSelected(TakeAwaySendTimeEntity bean, final int position) {
						sendTimeEntity = bean;
						// The fee and label updates are posted, so they run on the main thread
						// after the callback returns.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								shippingFeeMoney = sendTimeEntity.fee;
								if (shopInfoBean.nextday_flag == 0) {
									if (position == 0) {
										transportTimeTv.setText("立即送达(大约"
												+ sendTimeEntity.time+"送到)\t运费"
												+ MathExtendUtil.formatMoney("" + shippingFeeMoney)
												+ "元");
									} else {
										if (sendTimeEntity.isNextDay) {
											setSendTimeFee("大约明天", sendTimeEntity);
										} else {
											setSendTimeFee("大约", sendTimeEntity);
										}
									}
								} else {
									if (sendTimeEntity.isNextDay) {
										setSendTimeFee("大约后天", sendTimeEntity);
									} else {
										setSendTimeFee("大约明天", sendTimeEntity);
									}
								}
								selectTimeCalculateMoney();
								// Closes the picker only once the new slot has been applied.
								if (timeDialog != null && timeDialog.isShowing()) {
									timeDialog.dismiss();
								}
							}
						});
					}
				});
			}else {
				// With no slots, the progress dialog is closed and the bottom layout is hidden;
				// sendTimeEntity and timeDialog stay null.
				cancelProgressDialog();
				transportTimeTv.setText("暂无配送时间!");
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 初始化余额相关
	 */
	private void initBalanceView() {
		// Only when balance_flag is 1 are the balance views inflated and the balance requested;
		// otherwise balancePayCb stays null.
		if (isOpenBalanceLayout()) {
			balanceViewStub.inflate();
			balanceTv = (TextView) findViewById(R.id.balance_tv);
			balancePayCb = (BalancCheckBox) findViewById(R.id.balanc_pay_cb);
			balancePayView = findViewById(R.id.balanc_pay_layout);
			balancePayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When getClick() reports true the checkbox is left as it is and a toast is
					// shown; otherwise a tap on the row flips the box.
					if (balancePayCb.getClick()) {
						ViewInject.toast(mContext, "不需要使用余额支付了");
					} else {
						balancePayCb.setChecked(!balancePayCb.isChecked());
					}
				}
			});
			otherPayTv = (TextView) findViewById(R.id.other_pay_tv);
			// Every check change, whether from the user or from resetActOrderPrice unchecking it,
			// triggers a full price recalculation.
			balancePayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					resetActOrderPrice();
				}
			});
			// The progress dialog is closed either by the 5395 reply or at once by getMyBalance
			// when no user is stored.
			showProgressDialog("正在努力为您加载数据...");
			getMyBalance();
		}
	}
	
	
	/**
	 * 初始化送货信息
	 */
	private void initConsigneeInfoView() {
		// The address summary is shown only after the address manager returns an address.
		addAddressLayout.setVisibility(View.VISIBLE);
		showAddressLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化发票信息
	 */
	private void initInvoiceView() {
		initNeedBillToggleBtn();
		/** 加载商店信息 */
		if (shopInfoBean.invoice == 0) {
			billVisibility(View.GONE);
			toggleBtnNeed.setChecked(false);
			isNeedShowInvoiceLayout(false);
		} else {
			// When the shop allows invoices, only the toggle row shows at first; the details
			// appear once the toggle is switched on.
			toggleBtnNeed.setChecked(false);
			isNeedShowInvoiceLayout(true);
			billLineView.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.GONE);
		}
		invoiceTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.type_company_rb:
					billLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.type_personage_rb:
					billLayout.setVisibility(View.GONE);
					break;
				}
			}
		});
		// Personal is the default invoice type, so the company-name field starts hidden.
		typePersonageRb.setChecked(true);
	}
	
	/**
	 * 设置默认显示发票
	 */
	private void initNeedBillToggleBtn() {
		toggleBtnNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching the toggle shows or hides the invoice details, and the company-name
				// field follows whichever type is selected.
				int visibility = isChecked ? View.VISIBLE : View.GONE;
				billVisibility(visibility);
				if (typePersonageRb.isChecked()) {
					billLayout.setVisibility(View.GONE);
				} else {
					billLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	/**
	 * 初始化订单信息
	 */
	private void initOrderInfoView() {
		// The list can include a leading gift row from getOrderProdListInfo, so its count also
		// goes into the item total.
		orderProdList = getOrderProdListInfo();
		TakeAwayODShopAdapter mShopAdapter = new TakeAwayODShopAdapter(TakeAwayCommitOrderActivity.this, orderProdList);
		orderDetailsLv.setAdapter(mShopAdapter);
		int foodNum = 0;
		if (orderProdList != null) {
			for (int i = 0; i < orderProdList.size(); i++) {
				// Sums quantities; a non-numeric goods_number throws here.
				foodNum += Integer.valueOf(orderProdList.get(i).goods_number);
			}
		}
		orderDetailsTitleTv.setText(Html.fromHtml(Util.buildColorText("订单详情", "(" + foodNum + "个商品)", getResources().getColor(R.color.colorF57342))));
		
		/** 初始化配送费用 */
		shippingFeeMoney = commitOrderEntity.shopInfoBean.shipping_fee;
		// The flat shop fee is shown first and replaced once the slot task applies a slot's fee.
		postageMoneyTv.setText(MathExtendUtil.formatMoney("" + shippingFeeMoney) +"元");
		reachMoneyTv.setVisibility(View.GONE);
		/** 初始化收款后返优惠券信息 */
		List<TakeAwayOutShopBean.ReturnEntity> returnEntity = shopInfoBean.returnEntity;
		// Only the first return rule is used, and only when the goods total is strictly above its
		// threshold.
		if (returnEntity != null&& returnEntity.size()>0) {
			TakeAwayOutShopBean.ReturnEntity entity = returnEntity.get(0);
			// Example: total 95, cost 30, money 5, max_money 10 gives floor 3; 3 times 5 is 15,
			// above 10, so floor becomes 2.
			if (orderBuyMoney > entity.cost) {
				/** 取商品实际花费的总价格是返优惠卷总价的多少倍 */
				int floor = (int)Math.floor(orderBuyMoney / entity.cost);
				/** 如果实际返回总额大于商店最大返回额,则按最大返回额返回 */
				if ((floor * entity.money) > entity.max_money) {
					// Caps the coupon count so that count times money does not exceed max_money.
					floor = (int) Math.floor(entity.max_money / entity.money);
				}
				// The threshold shown is cost times the count, so the example above reads as 60
				// with two coupons of 5.
				reachMoneyTv.setText("满" + MathExtendUtil.formatMoney(""+(entity.cost * floor)) + "返"
						+ MathExtendUtil.formatMoney(""+entity.money) + "元优惠券" + floor
						+ "张,下次购买即可使用!");
				reachMoneyTv.setVisibility(View.VISIBLE);
			}
		}
		
		initFavoriteView();
	}
	
	/**
	 * 在订单详情中初始化满减活动信息和合计金额
	 */
	private void initFavoriteView() {
		/** 初始化叠加优惠信息 */
		mTypeFlagList = new ArrayList<>();
		// Only the highest threshold the goods total reaches is kept; on equal thresholds the
		// earlier entry wins.
		if (shopInfoBean != null) {
			List<TakeAwayOutShopBean.DeductEntity> deduct = shopInfoBean.deduct;
			if (deduct != null) {
				TakeAwayOutShopBean.DeductEntity entity = null;
				// Example: tiers 20 off 3 and 50 off 8 with a total of 60; 20 is added first, then
				// 50 replaces it, so the list holds 50 off 8.
				for (TakeAwayOutShopBean.DeductEntity subEntity: deduct) {
					if (orderBuyMoney >= subEntity.cost) {
						if (entity == null) {
							entity = subEntity;
							TakeAwayTypeFlagEntity flagEntity = new TakeAwayTypeFlagEntity();
							flagEntity.enoughMoney = subEntity.cost + "";
							flagEntity.subtractMoney = subEntity.money + "";
							mTypeFlagList.add(flagEntity);
						} else {
							// A higher qualifying threshold clears the list, so it never holds
							// more than one deduction.
							if (entity.cost < subEntity.cost) {
								entity = subEntity;
								mTypeFlagList.clear();
								TakeAwayTypeFlagEntity flagEntity = new TakeAwayTypeFlagEntity();
								flagEntity.enoughMoney = subEntity.cost + "";
								flagEntity.subtractMoney = subEntity.money + "";
								mTypeFlagList.add(flagEntity);
							}
						}
					}
				}
			}
			mTypeFlagAdapter = new TakeAwayTypeFalgAdapter(TakeAwayCommitOrderActivity.this, mTypeFlagList);
			flagInfoLv.setAdapter(mTypeFlagAdapter);
			
			// Takes every listed reduction off the goods total; in the example above xi becomes
			// 52.
			double xi = orderBuyMoney;
			if (mTypeFlagList != null && mTypeFlagList.size() > 0) {
				for (TakeAwayTypeFlagEntity typeFlagEntity : mTypeFlagList) {
					xi = MathExtendUtil.subtract(xi,Double.valueOf(typeFlagEntity.subtractMoney));
				}
			}
			// Stores the deduction (8 in the example), which resetActOrderPrice reuses as the
			// fixed reduction.
			orderReduceMoney = orderBuyMoney - xi;
			// The first payable figure is goods minus deduction plus shipping, before any coupon
			// or balance is applied.
			displayActMoneyView(MathExtendUtil.add(xi, shippingFeeMoney));
			
			/** 初始化详情合计金额 */
			double totalFoodMoney = MathExtendUtil.add(orderBuyMoney, shippingFeeMoney);
			// The order total is goods plus shipping and never includes deductions.
			orderTotalTv.setText(Html.fromHtml(Util.buildColorText("订单总计 ",MathExtendUtil.formatMoney(""+totalFoodMoney)+ "元", getResources().getColor(R.color.colorF57342))));
		}
	}
	
	private void initPayWayView() {
		// Cash is offered only when the shop's cash_flag is 1.
		List<PayWayEntity> payWayList = getPayWayList(shopInfoBean.cash_flag == 1);
		mPayWayAdapter = new TakeAwayPayWayAdapter(TakeAwayCommitOrderActivity.this, payWayList, 0);
		mPayWayListView.setAdapter(mPayWayAdapter);
		/** 点击切换不同的支付方式 */
		mPayWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// A change of pay way can hide the coupon and balance options, so prices are
				// recomputed.
				mPayWayAdapter.setSelectedItem(position);
				resetActOrderPrice();
			}
		});
	}
	
	private void initTitleBar() {
		// The title bar's back action asks for confirmation, as the hardware back key does.
		TitleBarUtils.buildCommitOrderTitleBar(this).setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
			
			@Override
			public void onClick(View v, Object... obj) {
				showDelDialog();
			}
		});
	}
	
	
	/**
	 * 设置是否需要显示关于发票的信息
	 * @param b
	 */
	private void isNeedShowInvoiceLayout (boolean b) {
		// Hides or shows every invoice-related view at once, including the company-name field.
		int i = b ? View.VISIBLE : View.GONE;
		needInvoiceLayout.setVisibility(i);
		view1.setVisibility(i);
		billLineView.setVisibility(i);
		invoiceLayout.setVisibility(i);
		billLayout.setVisibility(i);
	}

	private void billVisibility(int i) {
		view1.setVisibility(i);
		billLineView.setVisibility(i);
		invoiceLayout.setVisibility(i);
	}

	/** 判断是否显示余额界面 */
	private boolean isOpenBalanceLayout() {
		// Reads the app-wide settings already held by the application object; a missing about
		// block counts as disabled.
		AppAboutEntity about = mAppcation.getHomeResultBean().getAbout();
		if (about != null && about.balance_flag == 1) {
			return true;
		}
		return false;
	}

	private void displayActMoneyView(double actMoneys) {
		String actMoneysStr = MathExtendUtil.formatMoney("" + actMoneys);
		actualPaymentTv.setText(Html.fromHtml(Util.buildColorText("实际付款 ",actMoneysStr + "元", getResources().getColor(R.color.colorF57342))));
		/** 设置最后计算所得付款金额 , 这里的红色金额会因为余额抵消而受影响*/
		copeMoneyTv.setText(getString(R.string.total_price) + actMoneysStr + "元");
		// The raw amount is kept in the tags so getOrderInfoEntity can read it without parsing the
		// formatted text.
		actualPaymentTv.setTag(actMoneys);
		copeMoneyTv.setTag(actMoneys);
	}

	/** 掉后台请求余额数据 */
	private void getMyBalance() {
		// Without a stored user no request is sent, so the balance stays 0.
		LoginBean loginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
		if (loginBean != null) {
			OneShoppingRequestHelper.getMyBalance(this, loginBean.id, 1);
		} else {
			cancelProgressDialog();
		}
	}

	/**
	 * Packs the current list, products and fees into a summary; actual_fee is empty until
	 * displayActMoneyView has stored a tag.
	 */
	private TakeAwayOrderInfoEntity getOrderInfoEntity() {
		TakeAwayOrderInfoEntity infoEntity = new TakeAwayOrderInfoEntity();
		infoEntity.typeFlagList = mTypeFlagList;
		infoEntity.subEntityList = orderProdList;
		infoEntity.total_fee = (orderBuyMoney + shippingFeeMoney) + "";
		// The tag holds the last figure shown by displayActMoneyView.
		infoEntity.actual_fee = actualPaymentTv.getTag() != null ? actualPaymentTv.getTag().toString() : "";
		infoEntity.shipping_fee = shippingFeeMoney + "";
		return infoEntity;
	}
	
	/** 请求余额及下单返回数据 */
	@Override
	protected void dispatchNetResponse(String act, int biz, String result, Object data) {
		super.dispatchNetResponse(act, biz, result, data);
		JSONObject jobj;
		// biz identifies the request: 5395 is the balance query and 5639 is order submission, and
		// act "500" marks success for both.
		switch (biz) {
		case 5395:/** 判断此用户的账户余额,给界面显示当前用户余额是多少元*/
			cancelProgressDialog();
			if (act.equals("500")) {
				try {
					jobj = new JSONObject(result);
					String msg = jobj.getString("msg");
					// The msg field is itself a JSON string, so it is parsed a second time to
					// reach money.
					jobj = new JSONObject(msg);
					myBalance = jobj.getDouble("money");
					// A zero balance hides the balance block, because there is nothing to deduct.
					if (myBalance == 0) {
						balanceViewStub.setVisibility(View.GONE);
					} else {
						if (balanceTv != null) {
							balanceTv.setText("余额支付(账户余额:"+ MathExtendUtil.formatMoney("" + myBalance) + Constant.TypeLable.moneyName + ")");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 5639:/** 外卖点餐 下单时回调 */
			cancelProgressDialog();
			if (act.equals("500")) {
				// On success the shop's cart is cleared and announced before the details screen
				// opens and this one finishes.
				sendOrderSuccessBroacast();
				ViewInject.toast("下单成功!");
				goOrderDetail((TakeawayOrderBean) data);
			} else {
				// The server's msg is shown when the reply can be parsed; otherwise the default
				// text stays.
				String failMsg = "订单提交失败";
				try {
					jobj = new JSONObject(result);
					failMsg = jobj.getString("msg");
				} catch (Exception e) {/*ignore*/}
				ViewInject.toast(failMsg);
			}
			break;
		}
	}
	
	
	

	/**
	 * Finishing here keeps the user from going back to a checkout that has already been submitted.
	 */
	private void goOrderDetail(TakeawayOrderBean data) {
		TakeAwayOrderDetailsActivity.launcher(this, data, true);
		this.finish();
	}
	
	/**
	 * 选择 浏览 地址
	 */
	@OnClick({R.id.add_address_layout,R.id.show_address_layout})
	public void addAddress() {
		Intent intent = new Intent(this, TakeAwayAddressManagerActivity.class);
		intent.putExtra("entity", addressBean);
		intent.putExtra("info", shopInfoBean);
		// The address is read back in onActivityResult under result code 501.
		startActivityForResult(intent, 501);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, so the coupon and address screens must return 257 and 501
		// as their result codes.
		switch (resultCode) {
		case 257:/** 优惠券选择回调 */
			mCoupon = (CouponBean)data.getExtras().get("coupon");
			resetActOrderPrice();
			break;
		case 501:/** 地址管理回调 */
			// A null address leaves the current display as it is.
			addressBean = (TakeAwayAddressBean) data.getExtras().getSerializable("entity");
			if (addressBean != null) {
				addAddressLayout.setVisibility(View.GONE);
				showAddressLayout.setVisibility(View.VISIBLE);
				consigneeNameTv.setText(addressBean.contact);
				consigneePhoneTv.setText(addressBean.mobile);
				String intro = addressBean.address;
				// The detail part is appended only when it is non-empty.
				if (!StringUtils.isEmpty(addressBean.detailaddr)) {
					intro += addressBean.detailaddr;
				}
				addressTv.setText(intro);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示配送时间选择框
	 */
	@OnClick(R.id.transport_time_layout)
	public void showTimeDialog() {
		// Does nothing until slots have loaded, and nothing at all when there are none.
		if (timeDialog != null) {
			timeDialog.show();
		}
	}
	
	/**
	 * 使用优惠券
	 */
	@OnClick(R.id.use_coupon_layout)
	public void useCoupon() {
		Intent intent = new Intent(this, CouponMyUseActivity.class);
		Bundle bundle = new Bundle();
		double goodsAmount = orderBuyMoney;// 使用红包的时候 金额去掉运费
		intent.putExtra("used_coupon", true);
		// The picker receives the goods total without shipping, passed as a string.
		intent.putExtra("goodsAmount", String.valueOf(goodsAmount));
		intent.putExtra("shop_id_coupons", shopInfoBean.id + "");
		intent.putExtras(bundle);
		startActivityForResult(intent, 257);
	}
	
	
	/**
	 * 根据 选择 支付方式改 显示的金额
	 */
	private void resetActOrderPrice() {
		// Balance entries from the previous run are removed first, so repeated calls never stack
		// them.
		Iterator<TakeAwayTypeFlagEntity> balanceIterator = mTypeFlagList.iterator();
		while (balanceIterator.hasNext()) {
			if (balanceIterator.next().type == 3) {
				balanceIterator.remove();
			}
		}
		Iterator<TakeAwayTypeFlagEntity> couponIterator = mTypeFlagList.iterator();
		while (couponIterator.hasNext()) {
			if (couponIterator.next().type == 2) {
				couponIterator.remove();
			}
		}

		// Coupon discounts are computed from the goods total before the shop deduction.
		double totalOrderMoney = orderBuyMoney;

		// Starts from goods minus the stored deduction; shipping is added later.
		double actOrderMoney = totalOrderMoney - orderReduceMoney;
		PayWayEntity bean = mPayWayAdapter.getSelectedItem();
		// Cash allows neither a coupon nor a balance, so both are cleared and the amount is simply
		// goods minus deduction plus shipping.
		if (bean != null && PayWayType.CASH_TYPE.getType().equals(bean.payType)) {
			actOrderMoney = MathExtendUtil.add(actOrderMoney, shippingFeeMoney);
			couponLayout.setVisibility(View.GONE);
			couponMoneyTv.setText(null);
			mCoupon = null;
			showBalanceView(false);
			if (balancePayCb != null) {
				// If the box was checked, this fires its listener and reruns this method once; the
				// nested run sees cash again, and unchecking an already-unchecked box fires
				// nothing, so the recursion stops.
				balancePayCb.setChecked(false);
			}
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			showBalanceView(true);
			/** 判断用户选择了什么红包 */
			if (mCoupon != null && mCoupon.getId() > 0) {
				// Type 2 marks the coupon row, so the next call can remove it.
				TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
				typeFlagEntity.type = 2;
				Double money;
				if (mCoupon.getType() == 1) {
					typeFlagEntity.couponType = 1;
					/** 按折扣率计算优惠金额 */
					double discount1 = MathExtendUtil.multiply(MathExtendUtil.subtract(10, Double.valueOf(mCoupon.getDiscount() + "")), 0.1);
					// For a discount coupon the rate is (10 minus discount) times 0.1; a discount
					// of 8 on goods of 60 gives 0.2 times 60, which is 12.
					money = MathExtendUtil.multiply(totalOrderMoney, discount1);
					typeFlagEntity.enoughMoney = mCoupon.getDiscount()+"";
				} else {
					money = Double.valueOf(mCoupon.getMoney());
					typeFlagEntity.enoughMoney = mCoupon.getMoney();
				}

				// The coupon is capped at the amount still due, so that amount never goes below 0;
				// the row records the amount actually taken off.
				if (money >= actOrderMoney) {
					typeFlagEntity.subtractMoney = actOrderMoney + "";
					actOrderMoney = 0;
				} else {
					actOrderMoney = MathExtendUtil.subtract(actOrderMoney, money);
					typeFlagEntity.subtractMoney = money + "";
				}

				/** 将用户使用的红包信息添加到集合中 */
				mTypeFlagList.add(typeFlagEntity);
				couponMoneyTv.setVisibility(View.VISIBLE);
				couponMoneyTv.setText(mCoupon.getCoupon_name()+"抵扣" + MathExtendUtil.formatMoney(""+money) + "元");
			} else {
				couponMoneyTv.setVisibility(View.GONE);
			}

			// Shipping is added after the coupon, so a coupon never covers delivery.
			actOrderMoney = MathExtendUtil.add(actOrderMoney, shippingFeeMoney);

			// Balance pays the smaller of the balance and the amount due; for example 45 due with
			// 30 of balance leaves 15 to pay.
			if (balancePayCb != null && balancePayCb.isChecked()) {
				double payMoney;
				if (myBalance >= actOrderMoney) {
					payMoney = actOrderMoney;
					actOrderMoney = 0;
				} else {
					payMoney = myBalance;
					actOrderMoney = MathExtendUtil.subtract(actOrderMoney, myBalance);
				}
				TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
				typeFlagEntity.type = 3;
				typeFlagEntity.subtractMoney = payMoney + "";
				mTypeFlagList.add(typeFlagEntity);
			}
		}

		// The list was changed in place, so the adapter has to be told to redraw it.
		mTypeFlagAdapter.notifyDataSetChanged();

		displayActMoneyView(actOrderMoney);

		// The order total is redrawn as goods plus shipping, unaffected by coupon or balance.
		double totalFoodMoney = MathExtendUtil.add(totalOrderMoney, shippingFeeMoney);
		orderTotalTv.setText(Html.fromHtml(Util.buildColorText("订单总计 ", MathExtendUtil.formatMoney("" + totalFoodMoney) + "元", getResources().getColor(R.color.colorF57342))));
	}
	
	
	
	/**
	 * 根据配送时间不一样改变 价格和配送金额
	 */
	private void selectTimeCalculateMoney() {
		// Called after every slot change, since shippingFeeMoney has already been updated by then.
		postageMoneyTv.setText(MathExtendUtil.formatMoney("" + shippingFeeMoney) + "元");
		resetActOrderPrice();
	}

	private void sendOrderSuccessBroacast() {
		String shop_id = String.valueOf(shopInfoBean.id);
		// Removes every saved cart row for this shop from the local database before the broadcast
		// goes out.
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shop_id);

		// Receivers get the shop id as a string under the data key.
		Intent mIntent = new Intent("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast");
		Bundle mBundle = new Bundle();
		mBundle.putString("com.ralnevio.gushitongcheng.takeaway.ordersuccess.data.shopid", shop_id);
		mIntent.putExtras(mBundle);
		sendBroadcast(mIntent);
	}
	
	/**
	 * Reads the fee from shippingFeeMoney, so callers set that field first.
	 */
	private void setSendTimeFee(String timeInto, TakeAwaySendTimeEntity timeEntity) {
        transportTimeTv.setText(timeInto + timeEntity.time + "送到\t运费" + MathExtendUtil.formatMoney("" + shippingFeeMoney) + "元");
	}
	
	
	
	
	/**
	 * Leaving asks for confirmation instead of closing at once.
	 */
	@Override
	public void onBackPressed() {
		showDelDialog();
	}
	
	
	/**
	 * Checks run in this order: login, address, pay way, invoice title, delivery slot; the first
	 * failure shows a message or opens login, and nothing is sent.
	 */
	@OnClick(R.id.commit_order_btn)
	public void commitOrder() {
		LoginBean userInfo = (LoginBean)mUserPreference.readObject("APP_USER_KEY");
		String userId;
		// A missing user or an empty id opens the login screen instead of submitting.
		if(userInfo == null || TextUtils.isEmpty(userInfo.id)){
			showActivity(TakeAwayCommitOrderActivity.this, LoginActivity.class);
			return;
		} else {
			userId = userInfo.id;
		}
		String consigneeName;
		String consigneePhone;
		String consigneeLocation;

		if (addressBean != null) {
			consigneeName = addressBean.contact ;
			consigneePhone = addressBean.mobile ;
			consigneeLocation = addressBean.address + addressBean.detailaddr;
		} else {
			ViewInject.toast("请选择配送地址!");
			return;
		}
		
		if (mPayWayAdapter.getSelectedItem() == null) {
			ViewInject.toast("请选择支付方式");
			return;
		}

		/** 发票抬头 */
		String invoice = "";
		// An invoice title is sent only when the toggle is on and the shop allows invoices;
		// otherwise it stays empty.
		if(toggleBtnNeed.isChecked() && shopInfoBean.invoice != 0){
			if (typePersonageRb.isChecked()) {
				invoice = "个人";
			} else if (typeCompanyRb.isChecked()){
				invoice = billEdit.getText().toString().trim();
				if (TextUtils.isEmpty(invoice)) {
					ViewInject.toast("请填写发票抬头的公司名称!");
					return;
				}
			}
		}

		// This is null when the slot list was empty or has not loaded yet.
		if (sendTimeEntity == null) {
			ViewInject.toast("请选择配送时间");
			return;
		}

		int couponId;
		// 0 means no coupon; selecting cash has already set mCoupon to null.
		if (mCoupon == null) {
			couponId = 0;
		} else {
			couponId = mCoupon.getId();
		}
		JSONArray goodInfo = new JSONArray();
		try {
			for (int i = 0; i < orderProdList.size(); i++) {
				// Gift rows added by getOrderProdListInfo are left out of the goods sent.
				if (orderProdList.get(i).is_give != 1) {
					JSONObject ofJsonObject = new JSONObject();
					TakeAwaySubEntity subEntity = orderProdList.get(i);
					ofJsonObject.put("id",subEntity.goods_id);// 商品ID
					ofJsonObject.put("count", subEntity.goods_number);// 商品数量
					// Attribute fields are added only for items that have a chosen attribute.
					if (subEntity.checkAttr != null) {
						ofJsonObject.put("pai1", subEntity.checkAttr.getAttrId());
						ofJsonObject.put("ai1", subEntity.checkAttr.getAttrValue());
						ofJsonObject.put("pai2", subEntity.checkAttr.getAttrLabel());
						ofJsonObject.put("ai2", subEntity.checkAttr.getAttrGroup());
					}
					goodInfo.put(ofJsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		/** 用户的备注 */
		String remark = remarkEdit.getText().toString().trim();

		String deliveryTime = sendTimeEntity.time;
		String deliveryDate = sendTimeEntity.date;

		// The earlier check guarantees a selection here, so pay_method is its payType.
		String pay_method = "";
		if (mPayWayAdapter.getSelectedItem() != null) {
			pay_method = mPayWayAdapter.getSelectedItem().payType;
		}

		showProgressDialog("正在努力下单中...");
		// The last argument is 1 when the balance box exists and is checked; the reply arrives in
		// dispatchNetResponse under 5639.
		TakeAwayRequestHelper.outAddOrder(this, userId, consigneeName,
				consigneePhone, addressBean.longitude, addressBean.latitude, consigneeLocation,
				pay_method, shopInfoBean.id, couponId, goodInfo, remark,
				deliveryTime, deliveryDate,invoice
				,(balancePayCb != null && balancePayCb.isChecked())?1:0);
	}

	private void showDelDialog() {
		// Any confirm dialog still showing is closed first, so only one is on screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		// The callbacks read the dialog field, which holds the new dialog by the time a button is
		// pressed.
		dialog = DialogUtils.ComfirmDialog.showQuitConfirm(mContext, new DialogCallBack() {

			@Override
			public void onCallBack() {
				dialog.dismiss();
				finish();
			}
		}, new DialogCallBack() {

			@Override
			public void onCallBack() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only the checkbox is toggled here, and nothing happens when balance payment was never
	 * inflated.
	 */
	private void showBalanceView(boolean b) {
		if (balancePayCb != null) {
			if (b) {
				balancePayCb.setVisibility(View.VISIBLE);
			} else {
				balancePayCb.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Builds a new list, so the gift row is never added to the incoming cart list.
	 */
	private List<TakeAwaySubEntity> getOrderProdListInfo() {
		List<TakeAwaySubEntity> prodList = new ArrayList<>();
		if (commitOrderEntity.buySubList != null) {
			prodList.addAll(commitOrderEntity.buySubList);
		}

		List<TakeAwayOutShopBean.GiveEntity> giveEntity = shopInfoBean.giveEntity;
		if (giveEntity != null && giveEntity.size() > 0) {
			double cost = Double.valueOf(giveEntity.get(0).cost);
			// Only the first gift rule applies, and only when the goods total is strictly above
			// its cost; the gift is priced 0.00 and put at the top.
			if (orderBuyMoney > cost) {
				TakeAwaySubEntity subEntity = new TakeAwaySubEntity();
				subEntity.goods_name = giveEntity.get(0).name;
				subEntity.goods_number = giveEntity.get(0).count + "";
				subEntity.goods_price = "0.00";
				subEntity.goods_id = giveEntity.get(0).id;
				subEntity.is_give = 1;
				prodList.add(0, subEntity);
			}
		}
		return prodList;
	}
	
	/**
	 * Returns null when the app has no payment list; otherwise it holds only the recognised pay
	 * types, in their original order.
	 */
	private List<PayWayEntity> getPayWayList(boolean cash) {
		List<PayWayEntity> list = null;
		List<AppPaymentEntity> payList = mAppcation.getHomeResultBean().getmPaymentList();
		if (payList != null) {
			list = new ArrayList<>();
			for (int i = 0; i < payList.size(); i++) {
				PayWayEntity entity = new PayWayEntity();
				AppPaymentEntity paymentEntity = payList.get(i);
				entity.payType = paymentEntity.name;
				entity.payName = paymentEntity.title;
				if (PayWayType.ALIPAY_TYPE.getType().equals(paymentEntity.name)) {
					entity.url = PayWayType.ALIPAY_TYPE.getUrl();
					list.add(entity);
				} else if (PayWayType.WEIXIN_TYPE.getType().equals(paymentEntity.name)) {
					entity.url = PayWayType.WEIXIN_TYPE.getUrl();
					list.add(entity);
				} else if (PayWayType.STRIPE_TYPE.getType().equals(paymentEntity.name)) {
					entity.url = PayWayType.STRIPE_TYPE.getUrl();
					list.add(entity);
				} else if (PayWayType.CASH_TYPE.getType().equals(paymentEntity.name) && cash) {
					entity.url = PayWayType.CASH_TYPE.getUrl();
					entity.payName = "当面付款";
					list.add(entity);
				}
			}
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops posted slot updates so they cannot touch views after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * The entity is passed under the same key that initData reads.
	 */
	public static void launcher(Context context, TakeAwayCommitOrderEntity commitOrderEntity) {
		Intent intent = new Intent(context, TakeAwayCommitOrderActivity.class);
		intent.putExtra("order_info_show", commitOrderEntity);
		context.startActivity(intent);
	}
}
