/*
 * Drives the checkout screen for a single product, ordered either for delivery to an address or
 * for pickup in a store. initData reads the entity passed by launcher, and initWidget builds every
 * section from it: the delivery or in-store stub, product and gift rows, invoice, coupon, balance
 * and pay-way controls. Deductions (tiered reductions, a chosen coupon, account balance) are kept
 * in mTypeFlagList, and the payable amount shown is the order total minus each entry's
 * subtractMoney. Address, balance and order-submission replies arrive in dispatchNetResponse; a
 * created order triggers a broadcast, opens the order detail and closes this screen.
 */
package com.ralnevio.gushitongcheng.activity.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.AddressManagerActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.OrderListDetailsActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponMyUseActivity;
import com.ralnevio.gushitongcheng.activity.find.AddToStoreInfoActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindSubmitOrderAdapter;
import com.ralnevio.gushitongcheng.adapter.find.OrderPayTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.data.find.PutOrderListEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderToStoreEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.BalancCheckBox;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initWidget reads mPutOrderEntity without a null check, so it depends on initData having already
 * filled that field from the launching intent.
 */
public class OrderPaymentActivity extends BaseActivity {

	@BindView(R.id.parent_scrollview)
	ScrollView mParentScrollView;
	/**
	 * These views live inside one of the two ViewStubs and stay null until initOrderSendTypeView
	 * inflates that stub; the address views are set only for orders whose send type is not 1, and
	 * the to-store views only for send type 1.
	 */
	LinearLayout addAddressLayout;
	RelativeLayout showAddressLayout;
	TextView linkNameTv;
	TextView linkPhoneTv;
	TextView toStoreTimeTv;
	View toStoreInfoLy;//门店信息布局
	View addToStoreInfoLy;
	/**
	 * Lists the deduction entries of mTypeFlagList through mTypeFalgAdapter, which
	 * initOrderProductInfoView creates.
	 */
	@BindView(R.id.info_flag)
	IListView flagInfoLv;
	
	@BindView(R.id.shop_name_tv)
	TextView mStoreNameTv;

	@BindView(R.id.goods_lv)
	IListView mBuyGoodLv;
	@BindView(R.id.count_money_tv)
	TextView mCountMoneyTv;// 共count件,合计:round0 ,

	@BindView(R.id.freight_store)
	TextView mFreightMoneyTv;

	@BindView(R.id.goods_actual_payment_tv)
	TextView mActualMoneyTv;// 实付款round0
	@BindView(R.id.pay_way_lv)
	IListView mPayWayLv;
	@BindView(R.id.bill_et)
	EditText mBillEt;
	@BindView(R.id.bill_ll)
	LinearLayout mBillLayout;
	@BindView(R.id.remark_et)
	EditText mRemarkEt;

	@BindView(R.id.coupon_tv)
	TextView mCouponMoneyTv;

	@BindView(R.id.coupon_rl)
	RelativeLayout mCouponLayout;
	
	@BindView(R.id.need_invoice_layout)
	RelativeLayout mNeedInvoiceLayout;
	@BindView(R.id.need_invoice_tbtn)
	ToggleButton mNeedInvoiceTbtn;
	@BindView(R.id.invoice_set_layout)
	RelativeLayout mInvoiceSetLayout;
	@BindView(R.id.invoice_type_group)
	RadioGroup mInvoiceTypeRg;
	@BindView(R.id.invoice_company_btn)
	RadioButton mInvoiceCompanyRb;
	@BindView(R.id.invoice_person_btn)
	RadioButton mInvoicePersonRb;
	
	@BindView(R.id.balance_rl)
	RelativeLayout mBalanceLayout;
	@BindView(R.id.balance_tv)
	TextView mBalanceTv;
	
	@BindView(R.id.pay_money_tv)
	TextView payMoneyTv;//应付款

	@BindView(R.id.balanc_check_box)
	BalancCheckBox mBalancePayCb;
	
	/**
	 * initOrderSendTypeView inflates one of these two stubs: mToStoreVs when getSendType() is 1,
	 * mInBuyVs for any other value. A ViewStub can be inflated only once, so that method must not
	 * run twice.
	 */
	@BindView(R.id.intobuy_ls)
	ViewStub mInBuyVs;
	
	@BindView(R.id.to_store_ls)
	ViewStub mToStoreVs;
	StringBuilder shopAttrInfoStr = new StringBuilder();

	private LoginBean mLoginBean;
	private Dialog dialog;

	/**
	 * Deduction entries that getOrderPayPrice subtracts from the order total. Coupon entries carry
	 * type 2 and the balance entry type 3; entries from addReducet keep the default type. Each
	 * entry's subtractMoney is parsed with Double.valueOf, so it must always hold a numeric
	 * string.
	 */
	private List<TakeAwayTypeFlagEntity> mTypeFlagList = new ArrayList<TakeAwayTypeFlagEntity>();
	/**
	 * Coupon returned by the coupon picker; its id is sent with the order, or "" when this is
	 * null. Choosing the cash pay way resets it to null.
	 */
	private CouponBean mCoupon = null;
	
	OrderPayTypeAdapter mOrderPayTypeAdapter;
	private TakeAwayTypeFalgAdapter mTypeFalgAdapter;
	
	/**
	 * Pay type of the current selection, written by changePayWay; showBalance hides the balance
	 * row while it equals the cash type.
	 */
	private String mPayWayType = "";
	
	/**
	 * Order being checked out, shared by every section of the screen; the address and in-store
	 * details picked later are written back into it before submission.
	 */
	private OrderPaymentEntity mPutOrderEntity;
	@Override
	public void setRootView() {
		setContentView(R.layout.a_payment);
		// Binding has to follow setContentView, since the @BindView ids are looked up in the
		// layout just set.
		ButterKnife.bind(this);
	}

	@Override
	public void initData() {
		super.initData();
		// The key "orderpayment" matches the one launcher puts into the bundle.
		mPutOrderEntity = (OrderPaymentEntity) getIntent().getSerializableExtra("orderpayment");
	}

	@Override
	protected void dispatchNetResponse(String errType, int errCode,
			String errorMessage, Object responseData) {
		// Dispatches on the request code of the reply; codes not listed here are ignored.
		switch (errCode) {
		case 4131:
			cancelProgressDialog();
			// Only an errType of "500" makes this branch read responseData as an OrderBean; any
			// other errType shows responseData's text, or a generic failure message when it is
			// null.
			if (errType.equals("500")) {
				if (responseData != null
						&& responseData instanceof OrderBean) {
					toPay((OrderBean) responseData);
				} else {
					ODialog.showDialog(mContext, "下单提示", "确定", "订单提交失败", null);
				}
			} else {
				ODialog.showDialog(mContext, "下单提示", "确定",
						responseData != null ? responseData.toString()
								: "订单提交失败", null);
			}
			break;
		case 5395:
			cancelProgressDialog();
			// The balance arrives doubly encoded: errorMessage is JSON whose "msg" field is itself
			// a JSON string. For example, {"msg":"{\"money\":12.5}"} sets myBalance to 12.5 and
			// shows it. A parse failure at either level leaves myBalance unchanged.
			if (errType.equals("500")) {
				String dataStr = null;
				try {
					dataStr = new JSONObject(errorMessage).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (dataStr != null) {
					try {
						JSONObject jsObj = new JSONObject(dataStr);
						myBalance = jsObj.getDouble("money");
						showBalance(myBalance);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 4353:
			// The first address of the returned list becomes the order's delivery address; an
			// empty list leaves the add-address prompt showing.
			if(errType.equals("500")){
				if(responseData != null && responseData instanceof List){
					List<AddressBean> addressList = (List<AddressBean>) responseData;
					if(addressList.size() > 0){
						mPutOrderEntity.setAddressbean(addressList.get(0));
						setAddressInfo(addressList.get(0));
					}
				}
			}
			// The progress dialog stays up when a balance request follows, and that reply's branch
			// dismisses it; otherwise it is dismissed here.
			if(isProvideBalance(mPutOrderEntity,mAppcation.getHomeResultBean()))getMyBalance();
			else cancelProgressDialog();
			break;
		default:
			break;
		}
	}
	
	private void initOrderProductInfoView(OrderPaymentEntity paymentEntity){
		if(paymentEntity != null){
			mStoreNameTv.setText(paymentEntity.getShopName());
			// In-store orders (send type 1) hide the freight line, because getOrderTotalPrice adds
			// no shipping for them.
			if(paymentEntity.getSendType() == 1){
				mFreightMoneyTv.setVisibility(View.GONE);
			}else{
				if(paymentEntity.getShippingFee() == 0){
            		mFreightMoneyTv.setText("免运费");
            	}else{
            		// A points purchase (getJfBuyType() == 1) labels the freight with the points
            		// name instead of the currency symbol.
            		if(paymentEntity.getOrderProductEntity().getJfBuyType() == 1){
            			mFreightMoneyTv.setText("运费" + MathExtendUtil.formatMoney("" + paymentEntity.getShippingFee())+Constant.TypeLable.jifenName);
            		}else{
              			mFreightMoneyTv.setText("运费" +getString(R.string.rmb_symbol) + MathExtendUtil.formatMoney("" + paymentEntity.getShippingFee()));
            		}
            	}
				mFreightMoneyTv.setVisibility(View.VISIBLE);
			}
			List<ReturnEntity> returnEntityList = paymentEntity.getReturnEntityList(); 
			// Only the first return rule is shown, built from its cost, returned amount and
			// maximum.
			if(returnEntityList != null && returnEntityList.size() > 0){
				mReachMoneyTv.setText("满"+MathExtendUtil.formatMoney(""+returnEntityList.get(0).getCost())
						+"返"+MathExtendUtil.formatMoney(""+returnEntityList.get(0).getMoney())+"元优惠券,"
						+"最高返"+MathExtendUtil.formatMoney(""+returnEntityList.get(0).getMax_money())+"元"+",下次购买即可使用!");
				mReachMoneyTv.setVisibility(View.VISIBLE);
			}else mReachMoneyTv.setVisibility(View.GONE);
			double totalProductMoney = getProductTotalPrice(paymentEntity);
			// The total line includes shipping for delivery orders, e.g. a product total of 100
			// with a fee of 10 shows 110.
			if(paymentEntity.getSendType() != 1)totalProductMoney = MathExtendUtil.add(totalProductMoney, paymentEntity.getShippingFee());
			String productPriceStr = "";
			if(paymentEntity.getOrderProductEntity().getJfBuyType() == 1){
				productPriceStr = MathExtendUtil.formatMoney("" + totalProductMoney)+Constant.TypeLable.jifenName;
			}else productPriceStr = getResources().getString(R.string.rmb_product_price)+ MathExtendUtil.formatDouble(totalProductMoney);
			// totalCount is the number of list rows (the product plus any gift rows), not the sum
			// of their buy counts.
			int totalCount =setBuyShopList(paymentEntity);
			
			mCountMoneyTv.setText(Html.fromHtml(Util.getColorText("共"+totalCount + "件,"+"合计", productPriceStr, getResources().getColor(R.color.red)))); 
			// The adapter must exist before addReducet, which calls notifyDataSetChanged on it;
			// the pay-way, coupon and balance handlers use it afterwards too.
			mTypeFalgAdapter = new TakeAwayTypeFalgAdapter(mContext, mTypeFlagList);
			flagInfoLv.setAdapter(mTypeFalgAdapter);
			addReducet(paymentEntity);
		}
	}
	
	private void initOrderSendTypeView(OrderPaymentEntity paymentEntity){
		if(paymentEntity != null){
			if(paymentEntity.getSendType() == 1){
				// The to-store section starts in its "add" state; displayTostoreInfo swaps it for
				// the filled-in layout once the form returns.
				mToStoreVs.inflate();
				linkNameTv = (TextView) findViewById(R.id.link_name_tv);
				linkPhoneTv = (TextView) findViewById(R.id.link_phone_tv);
				toStoreTimeTv = (TextView) findViewById(R.id.tostore_time_tv);
				toStoreInfoLy = findViewById(R.id.tostore_info_ls);
				addToStoreInfoLy = findViewById(R.id.add_tostore_info_ly);
				toStoreInfoLy.setVisibility(View.GONE);
				addToStoreInfoLy.setVisibility(View.VISIBLE);
				// Both layouts open the same form with request code 261, passing the current
				// in-store details and the store's opening and rest times; the result is handled
				// in onActivityResult.
				toStoreInfoLy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AddToStoreInfoActivity.launcherForResult(OrderPaymentActivity.this, mPutOrderEntity.getOrderToStoreEntity(),mPutOrderEntity.getFromTime(),mPutOrderEntity.getToTime(),mPutOrderEntity.getRestFromTime(),mPutOrderEntity.getRestToTime(),261);
					}
				});
				addToStoreInfoLy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AddToStoreInfoActivity.launcherForResult(OrderPaymentActivity.this, mPutOrderEntity.getOrderToStoreEntity(),mPutOrderEntity.getFromTime(),mPutOrderEntity.getToTime(),mPutOrderEntity.getRestFromTime(),mPutOrderEntity.getRestToTime(),261);
					}
				});
			}else{
				mInBuyVs.inflate();
				addAddressLayout = (LinearLayout) findViewById(R.id.add_address_ly);
				showAddressLayout = (RelativeLayout) findViewById(R.id.show_address_ly);
				mConsigneeName = (TextView) findViewById(R.id.consignee_info_name);
				mConsigneePhone = (TextView) findViewById(R.id.consignee_info_phone);
				mConsigneeAddress = (TextView) findViewById(R.id.consignee_address_tv);
				// Both the empty prompt and the filled address open the address picker through
				// selConsigneeUserInfo.
				addAddressLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selConsigneeUserInfo();
					}
				});
				showAddressLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selConsigneeUserInfo();					
					}
				});
			}
		}
	}
	
	private void initInvoiceView(OrderPaymentEntity paymentEntity){
		showInvoiceLayout(paymentEntity);
		// The toggle starts unchecked before its listener is attached, so the invoice details stay
		// in whatever state the layout defines until the user flips it.
		mNeedInvoiceTbtn.setChecked(false);
		mNeedInvoiceTbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int status = isChecked ? View.VISIBLE : View.GONE;
				mInvoiceSetLayout.setVisibility(status);
				mBillLayout.setVisibility(status);
				// The invoice title field is shown only when an invoice is wanted and the company
				// type is chosen, overriding the visibility set just above.
				if(!isChecked || mInvoicePersonRb.isChecked()) mBillLayout.setVisibility(View.GONE);
				else mBillLayout.setVisibility(View.VISIBLE);
			}
		});
		mInvoiceTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.invoice_company_btn:
					mBillLayout.setVisibility(View.VISIBLE);
					break;
				case R.id.invoice_person_btn:
					mBillLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		// Called after the group listener is attached, so selecting the personal type here also
		// hides the title field through that listener.
		mInvoicePersonRb.setChecked(true);
	}
	
	@Override
	public void initWidget() {
		// The order of these calls matters: the send-type stub must be inflated before address or
		// in-store views are used, the flag adapter is created in initOrderProductInfoView before
		// the coupon, balance and pay-way steps use it, and initPayWayView runs last because
		// changePayWay adjusts the coupon and balance layouts and computes the first price.
		initTitleBarView();
		initOrderSendTypeView(mPutOrderEntity);
		initOrderProductInfoView(mPutOrderEntity);
		initInvoiceView(mPutOrderEntity);
		initCouponView(mPutOrderEntity);
		initBalanceView(mPutOrderEntity);
		initPayWayView(mPutOrderEntity);
		// Delivery orders fetch the default address first, and that reply then requests the
		// balance; in-store orders request the balance directly when balance payment is offered.
		if(mPutOrderEntity.getSendType() != 1){
			getDefaultAddress();
		}else{
			if(isProvideBalance(mPutOrderEntity,mAppcation.getHomeResultBean())){
				showProgressDialog();
				getMyBalance();
			}
		}
	}
	
	@BindView(R.id.reach_money_tv)
	TextView mReachMoneyTv;
	/**
	 * A null address switches back to the add-address prompt; otherwise the full address is shown
	 * as province, city, district and street in that order.
	 */
	private void setAddressInfo(AddressBean addressBean) {
		if (addressBean != null) {
			addAddressLayout.setVisibility(View.GONE);
			showAddressLayout.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("收货地址: ").append(addressBean.getProvince())
					.append(addressBean.getCity())
					.append(addressBean.getDistrict())
					.append(addressBean.getAddress());
			mConsigneeAddress.setText(sb.toString());
			mConsigneeName.setText("联系人: " + addressBean.getContact());
			mConsigneePhone.setText("联系方式: " + addressBean.getMobile());
		} else {
			addAddressLayout.setVisibility(View.VISIBLE);
			showAddressLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the rows for the goods list: one row for the ordered product, followed by gift rows,
	 * and returns the row count.
	 */
	private int setBuyShopList(OrderPaymentEntity orderEntity) {
		List<PutOrderListEntity> shopList = new ArrayList<PutOrderListEntity>();
		if(orderEntity != null){
			PutOrderListEntity shopEntity = new PutOrderListEntity();
			StringBuffer buffer = new StringBuffer();
			List<FindProdAttrNodeEntity> attrNodeList = orderEntity.getOrderProductEntity().getCheckAttrList();
			if(attrNodeList != null){
				for (FindProdAttrNodeEntity findProdAttrNodeEntity : attrNodeList) {
					// Each chosen attribute adds "parent:node" followed by a tab, e.g. nodes
					// Color/Red and Size/L give "Color:Red\tSize:L\t".
					buffer.append(findProdAttrNodeEntity.getNodeParentName()+":").append(findProdAttrNodeEntity.getNodeName()).append("\t");
				}
			}
			shopEntity.setAttrStr(buffer.toString());
			shopEntity.setBuyCount(orderEntity.getOrderProductEntity().getBuyCount());
			shopEntity.setIsJifen(orderEntity.getOrderProductEntity().getJfBuyType());
			shopEntity.setPrice(orderEntity.getOrderProductEntity().getPrice());
			shopEntity.setIsGive(0);
			shopEntity.setShopName(orderEntity.getOrderProductEntity().getProductName());
			shopEntity.setPicture(orderEntity.getOrderProductEntity().getSmallImage());			
			shopList.add(shopEntity);
			
			double payMoney = getProductTotalPrice(orderEntity);
			List<GiveEntity> giveEntityList = orderEntity.getGive();
			// Gifts apply only to non-points purchases.
			if(giveEntityList != null && giveEntityList.size() > 0 && orderEntity.getOrderProductEntity().getJfBuyType() != 1){
				for(int i = 0; i < giveEntityList.size();i++){
					// Gifts are read in list order and the loop stops at the first whose cost
					// exceeds the product total. With costs 50, 200, 100 and a total of 120, only
					// the first gift is added.
					if(payMoney < giveEntityList.get(i).getCost())break;
					PutOrderListEntity giveShopEntity = new PutOrderListEntity();
					giveShopEntity.setPicture(giveEntityList.get(i).getPic());
					giveShopEntity.setShopName(giveEntityList.get(i).getName());
					giveShopEntity.setIsGive(1);
					giveShopEntity.setBuyCount(giveEntityList.get(i).getCount());
					giveShopEntity.setPrice(giveEntityList.get(i).getPrc());
					shopList.add(giveShopEntity);
				}
			}
		}
		FindSubmitOrderAdapter putOrderAdapter = new FindSubmitOrderAdapter(shopList);
		mBuyGoodLv.setAdapter(putOrderAdapter);
		return shopList.size();
	}

	TextView mConsigneeName;
	TextView mConsigneePhone;
	TextView mConsigneeAddress;

	@OnClick(R.id.add_order_btn)
	public void submitOrder() {
		// Submit button handler; every check and the request itself happen in commitOrder.
		commitOrder(mPutOrderEntity);
	}

	/**
	 * 提交下单信息
	 */
	private void commitOrder(OrderPaymentEntity paymentEntity) {
		// The checks run in order and each one that fails shows a toast or page and returns: a pay
		// way must be selected, a user must be logged in (otherwise the login screen opens), and
		// WeChat pay requires the WeChat app to be installed.
		PayWayEntity payWayEntity = null;
		if(mOrderPayTypeAdapter != null){
			payWayEntity = mOrderPayTypeAdapter.getSelectedPayWay();
		}
		if(payWayEntity == null || StringUtils.isNullWithTrim(payWayEntity.payType)){ViewInject.toast("请选择支付方式");return;}
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {showActivity(mActivity, LoginActivity.class);return;}
		if(PayWayType.WEIXIN_TYPE.getType().equals(payWayEntity.payType) && !WXAPIFactory.createWXAPI(this, null).isWXAppInstalled()){
			ViewInject.toast(getResources().getString(R.string.wxpay_no_app));
			return;
		}
		
		String beiZhu = mRemarkEt.getText().toString().trim();
		// Send type 1 submits an in-store order with the contact, phone and time from the in-store
		// form; any other type submits a delivery order with the chosen address and the invoice
		// title.
		if(paymentEntity.getSendType() == 1){
			String couponNo = "";
			if(mCoupon != null){
				couponNo = mCoupon.getId()+"";
			}
			// The in-store form must have been filled in with contact, phone and arrival time
			// before anything is sent.
			if(paymentEntity.getOrderToStoreEntity() == null){ViewInject.toast("请填写预约信息!");return;}
			if(StringUtils.isNullWithTrim(paymentEntity.getOrderToStoreEntity().getContacts())){ViewInject.toast("请填写联系人");return;}
			if(StringUtils.isNullWithTrim(paymentEntity.getOrderToStoreEntity().getPhone())){ViewInject.toast("请填写联系电话");return;}
			if(StringUtils.isNullWithTrim(paymentEntity.getOrderToStoreEntity().getToStoreTime())){ViewInject.toast("请填写到店时间");return;}
			/*拼接购买多属性数据<BR/>*/
			JSONObject checkAttrObj = null;
			// Each chosen attribute maps its parent id to a one-element array holding its node id,
			// e.g. (parent 3, node 7) and (parent 5, node 9) give {"3":[7],"5":[9]}. The object
			// stays null when no attributes were chosen.
			if(paymentEntity.getOrderProductEntity().getCheckAttrList() != null && !paymentEntity.getOrderProductEntity().getCheckAttrList().isEmpty()){
				checkAttrObj = new JSONObject();
				for (FindProdAttrNodeEntity findProdAttrNodeEntity : paymentEntity.getOrderProductEntity().getCheckAttrList()) {
					JSONArray checkAttrNodeArray = new JSONArray();
					checkAttrNodeArray.put(findProdAttrNodeEntity.getNodeId());
					try {
						checkAttrObj.put(findProdAttrNodeEntity.getNodeParentId(), checkAttrNodeArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			showProgressDialog("正在为您提交订单中...");
			// The arrival time is split on single spaces and parts 0 and 2 are sent, so it needs
			// at least three parts; "P - Q" sends P and Q.
			String timeArray[] = paymentEntity.getOrderToStoreEntity().getToStoreTime().split(" ");
			// The balance flag is sent as 1 when the balance box is checked and 0 otherwise.
			FindRequestHelper.addOrder(this,
					mLoginBean.id,
					paymentEntity.getOrderToStoreEntity().getContacts(),
					paymentEntity.getOrderToStoreEntity().getPhone(),
					paymentEntity.getOrderProductEntity().getProductId()+"",
					paymentEntity.getOrderProductEntity().getBuyCount(),
					payWayEntity.payType,
					couponNo,
					timeArray[0],
					timeArray[2],
					beiZhu,
					paymentEntity.getOrderProductEntity().getPanicBuy()+"",
					mBalancePayCb.isChecked() ? 1 : 0,
					checkAttrObj);
		}else{
			// A delivery order cannot be sent without an address, whether it came from the
			// default-address reply or from the picker.
			if(mPutOrderEntity.getAddressbean() == null){ViewInject.toast("请选择收货地址!");return;}
			String bill = mBillEt.getText().toString().trim();
			// The invoice title is empty when the toggle is off or the order allows no invoice,
			// the fixed personal label for the personal type, and the typed company name for the
			// company type, which must not be empty.
			if(!mNeedInvoiceTbtn.isChecked() || paymentEntity.getInvoice() == 0)bill = "";
			else{
				if(mInvoicePersonRb.isChecked())bill = "个人";
				else if(mInvoiceCompanyRb.isChecked()){
					bill = mBillEt.getText().toString().trim();
					if(TextUtils.isEmpty(bill)){
						ViewInject.toast("请填写发票抬头的公司名称!");
						return;
					}
				}
			}
			// The chosen title is also kept on the order entity as well as being sent.
			mPutOrderEntity.setInvoiceLabel(bill);
			/*拼接购买多属性数据<BR/>*/
			JSONObject checkAttrObj = null;
			if(paymentEntity.getOrderProductEntity().getCheckAttrList() != null && !paymentEntity.getOrderProductEntity().getCheckAttrList().isEmpty()){
				checkAttrObj = new JSONObject();
				for (FindProdAttrNodeEntity findProdAttrNodeEntity : paymentEntity.getOrderProductEntity().getCheckAttrList()) {
					JSONArray checkAttrNodeArray = new JSONArray();
					checkAttrNodeArray.put(findProdAttrNodeEntity.getNodeId());
					try {
						checkAttrObj.put(findProdAttrNodeEntity.getNodeParentId(), checkAttrNodeArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			String couponNo = "";
			if(mCoupon != null){
				couponNo = mCoupon.getId()+"";
			}
			
			showProgressDialog("正在为您提交订单中...");
			FindRequestHelper.addOrder(this,
					mLoginBean.id,
					mPutOrderEntity.getAddressbean().getContact(),
					mPutOrderEntity.getAddressbean().getMobile(),
					mPutOrderEntity.getAddressbean().getProvince_id(),
					mPutOrderEntity.getAddressbean().getCity_id(),
					mPutOrderEntity.getAddressbean().getDistrict_id(),
					mPutOrderEntity.getAddressbean().getAddress(),
					mPutOrderEntity.getAddressbean().getZipcode(),
					payWayEntity.payType,
					paymentEntity.getOrderProductEntity().getPanicBuy(),
					paymentEntity.getOrderProductEntity().getProductId()+"",
					paymentEntity.getOrderProductEntity().getBuyCount(),
					checkAttrObj, 
					couponNo, 
					beiZhu, 
					mBalancePayCb.isChecked() ? 1 : 0, 
					bill);
		}
	}

	/**
	 * Loads the saved user when none is cached yet; with no logged-in user, no request is made and
	 * the add-address prompt stays.
	 */
	private void getDefaultAddress() {
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if (mLoginBean != null) {
			MineRemoteRequestHelper.getAddressList(this, mLoginBean.id);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result codes matched here are the same numbers used as request codes when starting
		// the address picker (259), the coupon picker (257) and the in-store form (261).
		if (resultCode == 259) {
			AddressBean addressBean = (AddressBean)intent.getExtras().get("address");
			if(addressBean != null && addressBean.getAddress() != null){
				mPutOrderEntity.setAddressbean(addressBean);
				setAddressInfo(addressBean);
			}
		} else if (resultCode == 257) {
			mCoupon = (CouponBean)intent.getExtras().get("coupon");
			// A coupon without a coupon number is stored in mCoupon but does not change the
			// deductions or the price.
			if(mCoupon != null && !StringUtils.isNull(mCoupon.getCoupon_no())){
				useCoupon(mCoupon, mPutOrderEntity);
				showPriceView(mPutOrderEntity, getOrderPayPrice(mPutOrderEntity));
			}
		} else if(resultCode == 261){
			// The returned in-store details replace the old ones on the order, and the section is
			// redrawn from them.
			OrderToStoreEntity orderToStoreEntity = (OrderToStoreEntity) intent.getSerializableExtra("entity");
			mPutOrderEntity.setOrderToStoreEntity(orderToStoreEntity);
			displayTostoreInfo(mPutOrderEntity);
		}
	}
	
	private void toPay(OrderBean entity) {
		if(entity != null){
			// Announces the new order through a local broadcast before showing the detail screen.
			Intent intent = new Intent("com.ralnevio.gushitongcheng.product.order.success.action");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			
			ViewInject.toast("下单成功!");
			goOrderDetail(entity);
		}else ODialog.showDialog(mContext, "提示", "确定", "下单失败,请稍后再试!", null);
	}
	
	private void goOrderDetail(OrderBean entity){
		OrderListDetailsActivity.launchActivity(this, entity, true);
		// Closing this screen after opening the detail screen means Back from the detail does not
		// return to the filled-in form.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving at once, just like the title bar's left
		// button.
		showDelDialog();
	}

	private void initTitleBarView() {
		TitleBarUtils.createPublicTitleBar(this, "填写订单")
				.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
					@Override
					public void onLeftClick(View view, Object... params) {
						showDelDialog();
					}
				});
	}
	

	private void showDelDialog() {
		// Any dialog still showing is dismissed first, so at most one confirmation is open;
		// confirming also closes this screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.ComfirmDialog.showQuitOrderDialog(mContext, new DialogCallBack() {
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
	 * The account balance, set only by the balance reply; it stays 0 until then, which keeps the
	 * balance row hidden and limits any balance deduction to 0.
	 */
	double myBalance;
	/**
	 * Loads the saved user when needed; without a logged-in user no request is sent and myBalance
	 * stays 0.
	 */
	public void getMyBalance() {
		if(mLoginBean == null){
			mLoginBean= (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if(mLoginBean != null)OneShoppingRequestHelper.getMyBalance(this,mLoginBean.id, 1);
	}

	@OnClick(R.id.balance_rl)
	public void selBalance() {
		// When the box's getClick() is true, only a toast is shown and the checked state is left
		// as it is; otherwise the check is toggled, which runs the listener set in
		// initBalanceView.
		if (mBalancePayCb.getClick()) {
			ViewInject.toast(this, "不需要使用余额支付了");
		} else {
			mBalancePayCb.setChecked(!mBalancePayCb.isChecked());
		}
	}
	
	private void initBalanceView(final OrderPaymentEntity paymentEntity) {
		// The checked listener is registered only when balance payment is offered; otherwise the
		// row is hidden and toggling the box does not change the deductions.
		if(!isProvideBalance(mPutOrderEntity,mAppcation.getHomeResultBean()))mBalanceLayout.setVisibility(View.GONE);
		else
		mBalancePayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				useBalance(isChecked, paymentEntity);
				showPriceView(paymentEntity, getOrderPayPrice(paymentEntity));
			}
		});
	}
	
	private void initCouponView(final OrderPaymentEntity paymentEntity) {
		// Points purchases hide the coupon row. Otherwise a tap opens the coupon picker with the
		// product total and shop id, so the picker can filter coupons, and its reply returns with
		// code 257.
		if(isPrivodeCoupon(paymentEntity)){
			mCouponLayout.setVisibility(View.VISIBLE);
			mCouponLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					double goodsAmount =getProductTotalPrice(paymentEntity);
					Intent toSelCoupon = new Intent(mContext, CouponMyUseActivity.class);
					toSelCoupon.putExtra("used_coupon", true);
					toSelCoupon.putExtra("goodsAmount", String.valueOf(goodsAmount));
					toSelCoupon.putExtra("shop_id_coupons", paymentEntity.getShopId());
					startActivityForResult(toSelCoupon, 257);
				}
			});
		}else mCouponLayout.setVisibility(View.GONE);
	}
	private boolean isPrivodeCoupon(OrderPaymentEntity paymentEntity){
		// Coupons are offered for every order except points purchases.
		return paymentEntity.getOrderProductEntity().getJfBuyType() != 1;
	}
	/**
	 * 是否支持发票（积分兑换商品不支持）
	 */
	private boolean isPrivodeInvoice(OrderPaymentEntity paymentEntity){
		// Invoices need the order's invoice flag to be nonzero and a non-points purchase.
		return paymentEntity.getInvoice() != 0 && paymentEntity.getOrderProductEntity().getJfBuyType() != 1;
	}
	
	private boolean isProvideBalance(OrderPaymentEntity paymentEntity,HomeResultBean appConfigBean){
		// Balance payment needs the app configuration to carry about.balance_flag == 1 and the
		// order not to be a points purchase.
		return appConfigBean != null && appConfigBean.getAbout() != null && appConfigBean.getAbout().balance_flag == 1 
				&& paymentEntity.getOrderProductEntity().getJfBuyType() != 1;
	}

	private void showBalance(double balance) {
		// The row is hidden when the balance is zero or negative, or while cash is the selected
		// pay way.
		if (balance > 0 && !PayWayType.CASH_TYPE.getType().equals(mPayWayType)) {
			mBalanceLayout.setVisibility(View.VISIBLE);
			mBalanceTv.setText("余额支付(账户余额:"
					+ MathExtendUtil.formatMoney("" + balance)+Constant.TypeLable.moneyName+")");
		} else {
			mBalanceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据满减条件生成相应的优惠信息
	 */
	private void addReducet(OrderPaymentEntity paymentEntity) {
		// With exactly two reduction tiers, the higher one (index 1) is tried first. For tiers (50
		// off 5) and (100 off 15), a total of 120 adds the 15 reduction, 80 adds the 5 reduction,
		// and 40 adds nothing. With any other non-empty list, only index 0 is checked.
		double totalProductPrice = getProductTotalPrice(paymentEntity);
		
		// 满减活动
		List<DeductEntity> dEntityList = paymentEntity.getDeduct();
		if (dEntityList != null && dEntityList.size() == 2) {
			if (totalProductPrice >= dEntityList.get(1).getCost()) {
				TakeAwayTypeFlagEntity reducetEntity = new TakeAwayTypeFlagEntity();
				reducetEntity.enoughMoney = "" + dEntityList.get(1).getCost();
				reducetEntity.subtractMoney = "" + dEntityList.get(1).getMoney();
				mTypeFlagList.add(reducetEntity);
			} else if (totalProductPrice >= dEntityList.get(0).getCost()) {
				TakeAwayTypeFlagEntity reducetEntity = new TakeAwayTypeFlagEntity();
				reducetEntity.enoughMoney = "" + dEntityList.get(0).getCost();
				reducetEntity.subtractMoney = "" + dEntityList.get(0).getMoney();
				mTypeFlagList.add(reducetEntity);
			}
		} else if (dEntityList != null && dEntityList.size() > 0
				&& totalProductPrice >= dEntityList.get(0).getCost()) {
			TakeAwayTypeFlagEntity reducetEntity = new TakeAwayTypeFlagEntity();
			reducetEntity.enoughMoney = "" + dEntityList.get(0).getCost();
			reducetEntity.subtractMoney = "" + dEntityList.get(0).getMoney();
			mTypeFlagList.add(reducetEntity);
		}
		mTypeFalgAdapter.notifyDataSetChanged();
	}

	private void initPayWayView(OrderPaymentEntity paymentEntity) {
		List<PayWayEntity> payWayList = getPayWayList(paymentEntity);
		// The adapter is given initial position 0; the selection it reports is applied through
		// changePayWay at the end, so the first price and layout states are set before any tap.
		mOrderPayTypeAdapter = new OrderPayTypeAdapter(mContext, payWayList, 0);
		mPayWayLv.setAdapter(mOrderPayTypeAdapter);
		mPayWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				PayWayEntity payWayEntity = mOrderPayTypeAdapter.getPayWay(position);
				mOrderPayTypeAdapter.setSelectedPosition(position);
				changePayWay(payWayEntity);
			}
		});
		changePayWay(mOrderPayTypeAdapter.getSelectedPayWay());
	}

	private void changePayWay(PayWayEntity selectedPayWay) {
		if(selectedPayWay != null){
			mPayWayType = selectedPayWay.payType;
			// Choosing cash removes coupon and balance use entirely: both rows are hidden, their
			// type 2 and type 3 entries are removed from the deductions, the coupon is cleared and
			// the balance box unchecked.
			if (selectedPayWay.payType.equals(PayWayType.CASH_TYPE.getType()) && !selectedPayWay.payType.equals(PayWayType.JIFEN_TYPE.getType())) {
				mCouponLayout.setVisibility(View.GONE);
				mBalanceLayout.setVisibility(View.GONE);
				if(mTypeFlagList != null){
					List<TakeAwayTypeFlagEntity> tempEntity = new ArrayList<TakeAwayTypeFlagEntity>();
					for(int i = 0; i < mTypeFlagList.size(); i++){
						// Matches are collected first and removed afterwards, because removing
						// from mTypeFlagList while indexing through it would skip entries.
						if(mTypeFlagList.get(i).type == 2 || mTypeFlagList.get(i).type == 3)tempEntity.add(mTypeFlagList.get(i));
					}
					for(int i = 0; i < tempEntity.size(); i++)mTypeFlagList.remove(tempEntity.get(i));
					mTypeFalgAdapter.notifyDataSetChanged();
				}
				mCoupon = null;
				mCouponMoneyTv.setText("");
				mBalancePayCb.setChecked(false);
			} else if (!selectedPayWay.payType.equals(PayWayType.JIFEN_TYPE.getType())) {
				mCouponLayout.setVisibility(View.VISIBLE);
				if (isProvideBalance(mPutOrderEntity,mAppcation.getHomeResultBean()) && myBalance > 0)
					mBalanceLayout.setVisibility(View.VISIBLE);
			}
		}
		// The price is recomputed for every selection, including a null one.
		double calculatePrice = getOrderPayPrice(mPutOrderEntity);
		showPriceView(mPutOrderEntity,calculatePrice);
	}
	/**
	 * 使用优惠券
	 */
	private void useCoupon(CouponBean coupon, OrderPaymentEntity paymentEntity) {
		// Replaces any earlier coupon and balance entries. The coupon is valued against what is
		// left after the other deductions, and the balance entry is rebuilt so it covers the new
		// remainder.
		if (coupon != null) {
			if (mTypeFlagList != null) {
				TakeAwayTypeFlagEntity couponTypeFlagEntity = null;
				for(TakeAwayTypeFlagEntity entity:mTypeFlagList){
					if(entity.type == 3){couponTypeFlagEntity = entity;break;}
				}
				// Removes the balance entry first and then the previous coupon entry; when none is
				// found, remove is given null or the already-removed entry and changes nothing.
				mTypeFlagList.remove(couponTypeFlagEntity);
				for(TakeAwayTypeFlagEntity entity : mTypeFlagList){
					if(entity.type == 2){couponTypeFlagEntity = entity;break;}
				}
				mTypeFlagList.remove(couponTypeFlagEntity);
			}
			// goodsMoney is the product total minus the remaining deductions (the tier
			// reductions), excluding shipping.
			double goodsMoney = getCurOrderPayPrice(paymentEntity);
			String couponAmountStr = "";
			if (coupon.getType() == 1) {
				// A type 1 coupon is a discount: with discount 8.5 and goodsMoney 100, the amount
				// is 100 × (10 − 8.5) × 0.1 = 15. Other types use the coupon's fixed money value.
				couponAmountStr = String.valueOf(MathExtendUtil.multiply(goodsMoney,
						MathExtendUtil.multiply(
								MathExtendUtil.subtract(10,Double.valueOf(coupon.getDiscount()+"")),0.1)));
			} else {
				couponAmountStr = coupon.getMoney();
			}

			mCouponMoneyTv.setText(coupon.getCoupon_name() + "抵扣"
					+ MathExtendUtil.formatMoney(couponAmountStr) + "元");

			TakeAwayTypeFlagEntity couponTypeFlagEntity = new TakeAwayTypeFlagEntity();
			if (coupon.getType() == 1) {
				couponTypeFlagEntity.type = 2;
				couponTypeFlagEntity.couponType = 1;
				Double couponMoney = Double.valueOf(couponAmountStr);// 优惠券金额
				couponTypeFlagEntity.enoughMoney = coupon.getDiscount()+"";
				// The deduction is capped at goodsMoney, so the coupon never takes the product
				// amount below 0; e.g. a 30 coupon on goodsMoney 20 subtracts 20.
				if(couponMoney >= goodsMoney)
					couponTypeFlagEntity.subtractMoney = goodsMoney+"";
				else couponTypeFlagEntity.subtractMoney = couponMoney+"";
			} else {
				couponTypeFlagEntity.type = 2;
				Double couponMoney = Double.valueOf(couponAmountStr);// 优惠券金额
				couponTypeFlagEntity.enoughMoney = coupon.getMoney();
				if(couponMoney >= goodsMoney)
					couponTypeFlagEntity.subtractMoney = goodsMoney+"";
				else couponTypeFlagEntity.subtractMoney = couponMoney+"";
			}
			mTypeFlagList.add(couponTypeFlagEntity);
			// The remainder after the coupon includes shipping for delivery orders; when it is 0
			// or less the balance box is unchecked, and nothing is taken from the balance.
			double payGoodsMoney = getCurOrderPayPrice(paymentEntity) + (paymentEntity.getSendType() != 1 ? paymentEntity.getShippingFee() : 0);
			if(payGoodsMoney <= 0){
				mBalancePayCb.setChecked(false);
				mBalancePayCb.setIsCheck(true);
			}else{
				mBalancePayCb.setIsCheck(false);
				if(mBalancePayCb.isChecked()){
					// The balance covers at most the remainder, e.g. a balance of 200 against 95
					// uses 95, and a balance of 40 uses 40.
					double useBalance = myBalance >= payGoodsMoney ? payGoodsMoney : myBalance;
					TakeAwayTypeFlagEntity balanceTypeFlagEntity = new TakeAwayTypeFlagEntity();
					balanceTypeFlagEntity.type = 3;
					balanceTypeFlagEntity.subtractMoney = useBalance +"";
					mTypeFlagList.add(balanceTypeFlagEntity);
				}
			}
			mTypeFalgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 是否需要使用余额
	 */
	private void useBalance(boolean isChecked, OrderPaymentEntity paymentEntity) {
		// Drops any existing balance entry first so there is at most one, then adds a new one only
		// when the box is checked.
		if (mTypeFlagList != null) {
			TakeAwayTypeFlagEntity balanceTypeFlagEntity = null;
			for(TakeAwayTypeFlagEntity entity:mTypeFlagList){
				if(entity.type == 3){
					balanceTypeFlagEntity = entity;
					break;
				}
			}
			mTypeFlagList.remove(balanceTypeFlagEntity);
		}
		if (isChecked) {
			// The remainder is the product total minus the other deductions, plus shipping for
			// delivery orders; e.g. 100 − 15 + 10 = 95, and with a balance of 200 the entry
			// subtracts 95, making the payable amount 0.
			double goodsMoney = MathExtendUtil.add(getCurOrderPayPrice(paymentEntity), paymentEntity.getSendType() != 1 ? paymentEntity.getShippingFee() : 0);
			// When nothing is left to pay, setIsCheck(true) is called on the box and no balance
			// entry is added.
			if(goodsMoney == 0){
				mBalancePayCb.setIsCheck(true);
			}else{
				double useBalance = myBalance >= goodsMoney ? goodsMoney : myBalance;

				TakeAwayTypeFlagEntity balanceTypeFlagEntity = new TakeAwayTypeFlagEntity();
				balanceTypeFlagEntity.type = 3;
				balanceTypeFlagEntity.subtractMoney = useBalance +"";
				mTypeFlagList.add(balanceTypeFlagEntity);
			}
		}

		mTypeFalgAdapter.notifyDataSetChanged();
	}

	/**
	 * 控制发票
	 */
	private void showInvoiceLayout(OrderPaymentEntity paymentEntity) {
		// Applied once during initInvoiceView; the row depends on isPrivodeInvoice.
		int state = isPrivodeInvoice(paymentEntity) ? View.VISIBLE : View.GONE;
		mNeedInvoiceLayout.setVisibility(state);
	}

	private void showPriceView(OrderPaymentEntity paymentEntity, double totalPriceDou) {
		// Points purchases show the amount with the points name; other orders show it with the
		// currency prefix and formatDouble.
		if(paymentEntity.getOrderProductEntity().getJfBuyType() == 1){
			mActualMoneyTv.setText(Html.fromHtml(Util.getColorText("实付款",
					MathExtendUtil.formatMoney(totalPriceDou + "") + Constant.TypeLable.jifenName,
					getResources().getColor(R.color.red))));
			payMoneyTv.setText(Html.fromHtml(Util.getColorText("应付款",
					MathExtendUtil.formatMoney(totalPriceDou + "") + Constant.TypeLable.jifenName,
					getResources().getColor(R.color.red))));
		}else{
			mActualMoneyTv.setText(Html.fromHtml(Util.getColorText("实付款",
					getResources().getString(R.string.rmb_product_price)
							+ MathExtendUtil.formatDouble(totalPriceDou),
					getResources().getColor(R.color.red))));
			payMoneyTv.setText(Html.fromHtml(Util.getColorText("应付款",
					getResources().getString(R.string.rmb_product_price)
							+ MathExtendUtil.formatDouble(totalPriceDou),
					getResources().getColor(R.color.red))));
		}
	}

	private double getProductTotalPrice(OrderPaymentEntity paymentEntity){
		// Reads mPutOrderEntity's order pay money rather than its argument; every call in this
		// class passes that same entity.
		return mPutOrderEntity.getOrderPayMoney();
	}
	/**
	 * 获取要支付的金额
	 * 订单商品金额+运费-各项优惠金额
	 */
	private double getOrderPayPrice(OrderPaymentEntity paymentEntity){
		// For example, a product total of 100 with shipping 10, a 15 coupon and a 20 balance entry
		// gives 110 − 15 − 20 = 75. In-store orders add no shipping.
		double goodPrice = getOrderTotalPrice(paymentEntity);
		if(mTypeFlagList != null){
			for(TakeAwayTypeFlagEntity flagEntity : mTypeFlagList){
				goodPrice = MathExtendUtil.subtract(goodPrice, Double.valueOf(flagEntity.subtractMoney));
			}
		}
		return goodPrice;
	}
	
	/**
	 * 获取要支付的金额（不含运费）
	 * 订单商品金额-各项优惠金额
	 */
	private double getCurOrderPayPrice(OrderPaymentEntity paymentEntity){
		// Same subtraction as getOrderPayPrice but without shipping; the coupon and balance steps
		// use it to find what is left of the product amount.
		double goodPrice = getProductTotalPrice(paymentEntity);
		if(mTypeFlagList != null){
			for(TakeAwayTypeFlagEntity flagEntity : mTypeFlagList){
				goodPrice = MathExtendUtil.subtract(goodPrice, Double.valueOf(flagEntity.subtractMoney));
			}
		}
		return goodPrice;
	}
	
	private double getOrderTotalPrice(OrderPaymentEntity paymentEntity){
		double totalProductPrice = mPutOrderEntity.getOrderPayMoney();
		// Shipping is added only when the send type is not 1, the same rule used for the freight
		// line.
		if(paymentEntity.getSendType() != 1) totalProductPrice += paymentEntity.getShippingFee();
		return totalProductPrice;
	}
	
	/**
	 * 初始化支付方式
	 */
	private List<PayWayEntity> getPayWayList(OrderPaymentEntity paymentEntity) {
		List<PayWayEntity> payList = new ArrayList<PayWayEntity>();
		// Points purchases offer only the points pay way.
		if(paymentEntity.getOrderProductEntity().getJfBuyType() == 1){
			PayWayEntity stripePayWayEntity = new PayWayEntity();
			stripePayWayEntity.payType = PayWayType.JIFEN_TYPE.getType();
			stripePayWayEntity.payName = Constant.TypeLable.jifenName+"支付";
			stripePayWayEntity.url = PayWayType.JIFEN_TYPE.getUrl();
			payList.add(stripePayWayEntity);
			
		}else{
			// Pay ways follow the order of the configured payment list; names other than Alipay,
			// cash, WeChat and Stripe are dropped.
			List<AppPaymentEntity> paymentList = mAppcation.getHomeResultBean().getmPaymentList();
			if (paymentList != null) {
				for (int i = 0; i < paymentList.size(); i++) {
					PayWayEntity payWayEntity = new PayWayEntity();
					AppPaymentEntity appPayEntity = paymentList.get(i);
					payWayEntity.payType = appPayEntity.name;
					payWayEntity.payName = appPayEntity.title;
					if (appPayEntity.name
							.equals(PayWayType.ALIPAY_TYPE.getType())) {
						payWayEntity.url = PayWayType.ALIPAY_TYPE.getUrl();
						payList.add(payWayEntity);
					} else if (appPayEntity.name
							.equals(PayWayType.CASH_TYPE.getType())) {
						// Cash is offered only when the order's cash flag is 1, labelled as
						// pay-at-store for send type 1 and cash-on-delivery otherwise.
						if(paymentEntity != null && paymentEntity.getCashFlag() == 1){
							if(paymentEntity.getSendType() == 1){
								payWayEntity.payName = "到店付款";
							}else payWayEntity.payName = "货到付款";
							payWayEntity.url = PayWayType.CASH_TYPE.getUrl();
							payList.add(payWayEntity);
						}
					} else if (appPayEntity.name
							.equals(PayWayType.WEIXIN_TYPE.getType())) {
						payWayEntity.url = PayWayType.WEIXIN_TYPE.getUrl();
						payList.add(payWayEntity);
					}else if(appPayEntity.name.equals(PayWayType.STRIPE_TYPE.getType())){
						payWayEntity.url = PayWayType.STRIPE_TYPE.getUrl();
						payList.add(payWayEntity);
					}
				}
			}
		}
		return payList;
	}
	
	/** 
	 * 选择商品收货人信息
	 */
	private void selConsigneeUserInfo() {
		Bundle bundle = new Bundle();
		// The flag tells the address manager it was opened for picking, and its result comes back
		// with code 259.
		bundle.putInt("come_inf_flag", 1);
		IntentUtils.startActivityForResult(this, AddressManagerActivity.class,bundle, 259);
	}
	
	/**
	 * 到店信息显示
	 */
	private void displayTostoreInfo(OrderPaymentEntity paymentEntity) {
		// Without in-store details, the "add" layout is shown instead. This runs only after the
		// in-store stub has been inflated, since it uses those views directly.
		if(paymentEntity == null || paymentEntity.getOrderToStoreEntity() == null){
			toStoreInfoLy.setVisibility(View.GONE);
			addToStoreInfoLy.setVisibility(View.VISIBLE);
		}else{
			toStoreInfoLy.setVisibility(View.VISIBLE);
			addToStoreInfoLy.setVisibility(View.GONE);
			linkNameTv.setText("联 系 人: "+paymentEntity.getOrderToStoreEntity().getContacts());
			linkPhoneTv.setText("联系电话: "+paymentEntity.getOrderToStoreEntity().getPhone());
			// Group-buy products show their usage period from the product (or "no limit" when
			// empty) instead of the arrival time from the form.
			if(paymentEntity.getOrderProductEntity().getGroupBuy() > 0){
				if(StringUtils.isNullWithTrim(paymentEntity.getOrderProductEntity().getGbuy_use_time())){
					toStoreTimeTv.setText("有效时间: 无期限");
				}else{
					toStoreTimeTv.setText("有效时间: "+paymentEntity.getOrderProductEntity().getGbuy_use_time());
				}
			}else if(StringUtils.isNullWithTrim(paymentEntity.getOrderToStoreEntity().getToStoreTime())){
				toStoreTimeTv.setText("到店时间: 无期限");
			}else{
				toStoreTimeTv.setText("到店时间: "+paymentEntity.getOrderToStoreEntity().getToStoreTime());
			}
		}
	}

	

	/**
	 * Puts the entity under the key "orderpayment" that initData reads, so both must stay the
	 * same.
	 */
	public static void launcher(Context context,OrderPaymentEntity entity) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderpayment", entity);
		IntentUtils.startActivity(context, OrderPaymentActivity.class,bundle);
	}
}
