/*
 * Screen for confirming and submitting a multi-item cart order. It reads a
 * ShopCarOrderPaymentEntity from the launching intent and inflates either a self-pickup section or
 * a delivery-address section, chosen by sendType. It then fills the product, freight, invoice,
 * coupon, balance and payment-method views. Every reduction is held as a tag in mTypeFlagList, and
 * the payable amount is rebuilt by subtracting each tag's subtractMoney from the order total, so
 * prices change by editing that list and calling showPriceView. Picker results return through
 * onActivityResult, while the address, balance and submit replies return through
 * dispatchNetResponse.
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
import com.ralnevio.gushitongcheng.data.CartOrderDetailBean;
import com.ralnevio.gushitongcheng.data.CouponBean;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.PayWayEntity;
import com.ralnevio.gushitongcheng.data.find.PutOrderListEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderToStoreEntity;
import com.ralnevio.gushitongcheng.data.order.ShopCarOrderPaymentEntity;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述: 多件商品下单方式的下单界面
 */
public class ShopCarOrderPaymentActivity extends BaseActivity {

	@BindView(R.id.mParentScrollView)
	ScrollView mParentScrollView;
	//下单方式
	@BindView(R.id.mInBuyVs)
	ViewStub mInBuyVs;
	@BindView(R.id.mToStoreVs)
	ViewStub mToStoreVs;
	/**
	 * Bound by findViewById only after the delivery stub is inflated in initOrderSendTypeView, so
	 * they stay null on pickup orders; setAddressInfo writes to them.
	 */
	LinearLayout addAddressLayout;
	RelativeLayout showAddressLayout;
	@BindView(R.id.mStoreNameTv)
	TextView mStoreNameTv;
	/**
	 * Pickup views, looked up after mToStoreVs is inflated; displayTostoreInfo switches between
	 * the filled info row and the add-info row.
	 */
	TextView linkNameTv;
	TextView linkPhoneTv;
	TextView toStoreTimeTv;
	View toStoreInfoLy;
	View addToStoreInfoLy;
	@BindView(R.id.mBuyGoodLv)
	IListView mBuyGoodLv;
	/**
	 * Consignee text views from the delivery layout, filled by setAddressInfo with the labelled
	 * contact, phone and joined province, city, district and street.
	 */
	TextView mConsigneeName;
	TextView mConsigneePhone;
	TextView mConsigneeAddress;
	@BindView(R.id.mRemarkEt)
	EditText mRemarkEt;
	@BindView(R.id.mFreightMoneyTv)
	TextView mFreightMoneyTv;
	//优惠设置
	@BindView(R.id.mCountMoneyTv)
	TextView mCountMoneyTv;

	@BindView(R.id.mReachMoneyTv)
	TextView mReachMoneyTv;

	@BindView(R.id.flagInfoLv)
	IListView flagInfoLv;

	@BindView(R.id.mActualMoneyTv)
	TextView mActualMoneyTv;

	/**
	 * 优惠券布局
	 */
	@BindView(R.id.mCouponLayout)
	RelativeLayout mCouponLayout;
	@BindView(R.id.mCouponMoneyTv)
	TextView mCouponMoneyTv;

	/**
	 * 余额支付布局
	 */
	@BindView(R.id.mBalanceLayout)
	RelativeLayout mBalanceLayout;

	@BindView(R.id.mBalancePayCb)
	BalancCheckBox mBalancePayCb;

	@BindView(R.id.mBalanceTv)
	TextView mBalanceTv;

	//发票设置
	@BindView(R.id.mNeedInvoiceLayout)
	RelativeLayout mNeedInvoiceLayout;
	@BindView(R.id.mNeedInvoiceTbtn)
	ToggleButton mNeedInvoiceTbtn;
	@BindView(R.id.mInvoiceSetLayout)
	RelativeLayout mInvoiceSetLayout;
	@BindView(R.id.mInvoiceTypeRg)
	RadioGroup mInvoiceTypeRg;
	@BindView(R.id.mInvoicePersonRb)
	RadioButton mInvoicePersonRb;
	@BindView(R.id.mInvoiceCompanyRb)
	RadioButton mInvoiceCompanyRb;
	@BindView(R.id.mBillLayout)
	LinearLayout mBillLayout;
	@BindView(R.id.mBillEt)
	EditText mBillEt;
	//支付方式设置
	@BindView(R.id.mPayWayLv)
	IListView mPayWayLv;
	/**
	 * Give-up confirmation, kept so showDelDialog can close an earlier one and so its own
	 * callbacks can dismiss it.
	 */
	private Dialog dialog;

	@BindView(R.id.payMoneyTv)
	TextView payMoneyTv;
	StringBuilder shopAttrInfoStr = new StringBuilder();
	/**
	 * Account balance parsed from the balance reply; it stays 0 until then, which keeps
	 * changePayWay from re-showing the balance row.
	 */
	double myBalance;
	/**
	 * Coupon chosen in the coupon screen; its id is sent on submit, and it is cleared when cash
	 * payment is selected.
	 */
	private CouponBean mCoupon = null;
	/**
	 * 下单提交的订单实体
	 */
	private ShopCarOrderPaymentEntity mPutOrderEntity;
	/**
	 * 优惠标签列表
	 */
	private List<TakeAwayTypeFlagEntity> mTypeFlagList = new ArrayList<>();
	/**
	 * 添加优惠标签的适配器
	 */
	private TakeAwayTypeFalgAdapter mTypeFalgAdapter;
	/**
	 * 支付方式的适配器
	 */
	OrderPayTypeAdapter mOrderPayTypeAdapter;
	/**
	 * 下单提交的购物车id列表
	 */
	JSONArray carIdArray;

	/**
	 * Logged-in user, loaded lazily from mUserPreference under APP_USER_KEY; commitOrder reloads
	 * it on every submit.
	 */
	private LoginBean mLoginBean;
	/**
	 * 选择的的支付方式
	 */
	private String mPayWayType = "";

	/**
	 * Stores the entity under the "orderpayment" key that initData reads back, so the two keys
	 * must match.
	 */
	public static void launcher(Context context, ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderpayment", shopCarOrderPaymentEntity);
		IntentUtils.startActivity(context, ShopCarOrderPaymentActivity.class, bundle);
	}

	@Override
	public void initData() {
		super.initData();
		// The helpers below read this field as the order being placed, and several of them ignore
		// their own argument in favour of it.
		mPutOrderEntity = (ShopCarOrderPaymentEntity) getIntent().getSerializableExtra("orderpayment");
	}

	@Override
	public void setRootView() {
		// Binds the annotated fields only; views inside the two ViewStubs do not exist yet and are
		// looked up after inflation.
		setContentView(R.layout.activity_takeaway_ordering);
		ButterKnife.bind(this);
	}

	@Override
	public void initWidget() {
		initTitleBarView();
		//初始化送货方式
		initOrderSendTypeView(mPutOrderEntity);
		//初始化商品的视图
		initOrderProductInfoView(mPutOrderEntity);
		//发票视图
		initInvoiceView(mPutOrderEntity);
		//优惠券视图
		initCouponView(mPutOrderEntity);
		//余额视图
		initBalanceView(mPutOrderEntity);
		// Runs after the product and coupon setup because changePayWay calls mTypeFalgAdapter,
		// which initOrderProductInfoView creates, and may hide mCouponLayout; if initCouponView
		// ran later it would show the coupon row again.
		initPayWayView(mPutOrderEntity);
		// Delivery orders load the default address first, and that reply then requests the
		// balance. Pickup orders have no address to load, so the balance is requested directly
		// under a progress dialog that the balance reply closes.
		if (mPutOrderEntity.getSendType() != 1) {
			//获取默认地址信息
			getDefaultAddress();
		} else {
			if (isProvideBalance(mPutOrderEntity, mAppcation.getHomeResultBean())) {
				showProgressDialog();
				getMyBalance();
			}
		}

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBarView() {
		// The back arrow uses the same give-up confirmation as onBackPressed.
		TitleBarUtils.createPayOrderTitleBar(this, "支付订单").setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {
			@Override
			public void onLeftClick(View v, Object[] extras) {
				showDelDialog();
			}
		});
	}

	/**
	 * 初始化送货方式
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void initOrderSendTypeView(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		if (shopCarOrderPaymentEntity != null) {
			//如果是到店自提
			if (shopCarOrderPaymentEntity.getSendType() == 1) {
				// Only one of the two stubs is inflated for an order, so the pickup views found
				// below exist only when sendType is 1.
				mToStoreVs.inflate();
				linkNameTv = (TextView) findViewById(R.id.linkNameTv);
				linkPhoneTv = (TextView) findViewById(R.id.linkPhoneTv);
				toStoreTimeTv = (TextView) findViewById(R.id.toStoreTimeTv);
				toStoreInfoLy = findViewById(R.id.toStoreInfoLy);
				addToStoreInfoLy = findViewById(R.id.addToStoreInfo);
				// Starts with the add-info row; displayTostoreInfo swaps the two rows once pickup
				// info returns under result 261.
				toStoreInfoLy.setVisibility(View.GONE);
				addToStoreInfoLy.setVisibility(View.VISIBLE);
				//到店自提用户修改到店信息
				toStoreInfoLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both rows open the same editor with the current pickup info plus the
						// shop's opening and rest times, passing 261 so the reply lands in the
						// pickup branch of onActivityResult.
						AddToStoreInfoActivity.launcherForResult(ShopCarOrderPaymentActivity.this, mPutOrderEntity.getOrderToStoreEntity(), mPutOrderEntity.getFromTime(), mPutOrderEntity.getToTime(), mPutOrderEntity.getRestFromTime(), mPutOrderEntity.getRestToTime(), 261);
					}
				});
				//到店自提 用户填写到店信息
				addToStoreInfoLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AddToStoreInfoActivity.launcherForResult(ShopCarOrderPaymentActivity.this, mPutOrderEntity.getOrderToStoreEntity(), mPutOrderEntity.getFromTime(), mPutOrderEntity.getToTime(), mPutOrderEntity.getRestFromTime(), mPutOrderEntity.getRestToTime(), 261);
					}
				});
			} else {
				// Delivery layout: the empty row and the filled address row both open the address
				// picker.
				mInBuyVs.inflate();
				addAddressLayout = (LinearLayout) findViewById(R.id.addAddressLayout);
				showAddressLayout = (RelativeLayout) findViewById(R.id.showAddressLayout);
				mConsigneeName = (TextView) findViewById(R.id.mConsigneeName);
				mConsigneePhone = (TextView) findViewById(R.id.mConsigneePhone);
				mConsigneeAddress = (TextView) findViewById(R.id.mConsigneeAddress);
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

	/**
	 * Depends only on the app-wide home result and returns true when its about block has
	 * balance_flag 1; the entity is not read. A null home result or about block gives false.
	 */
	private boolean isProvideBalance(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity, HomeResultBean mAppResultBean) {
		if (mAppResultBean != null && mAppResultBean.getAbout() != null && mAppResultBean.getAbout().balance_flag == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化商品的信息和优惠设置
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void initOrderProductInfoView(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		if (shopCarOrderPaymentEntity != null) {
			mStoreNameTv.setText(shopCarOrderPaymentEntity.getShopName());
			// Pickup hides the freight label. Delivery shows the free-freight text at a zero fee,
			// otherwise the formatted fee.
			if (shopCarOrderPaymentEntity.getSendType()==1){
				mFreightMoneyTv.setVisibility(View.GONE);
			}else{
				mFreightMoneyTv.setVisibility(View.VISIBLE);
				if(shopCarOrderPaymentEntity.getShippingFee()==0){
					mFreightMoneyTv.setText("免运费");
				}else{
					mFreightMoneyTv.setText("运费" + MathExtendUtil.formatMoney(shopCarOrderPaymentEntity.getShippingFee() + "") + "元");
				}
			}
			List<ReturnEntity> returnEntityList = shopCarOrderPaymentEntity.getReturnEntityList();
			// Only the first return rule is shown, as a notice about a coupon credited for the
			// next purchase.
			if (returnEntityList != null && returnEntityList.size() > 0) {
				//满X返X元优惠券,最高返X元
				mReachMoneyTv.setText("满" + MathExtendUtil.formatMoney(returnEntityList.get(0).getCost() + "") + "返" + MathExtendUtil.formatMoney(returnEntityList.get(0).getMoney() + "") + "元优惠券,最高返" + MathExtendUtil.formatMoney(returnEntityList.get(0).getMax_money() + "") + "元,下次购买即可使用!");
				mReachMoneyTv.setVisibility(View.VISIBLE);
			} else {
				mReachMoneyTv.setVisibility(View.GONE);
			}
			//设置购买的商品列表
			int buyCount = setBuyShopList(shopCarOrderPaymentEntity);
			// buyCount is the number of list rows, gifts included, not the sum of quantities. For
			// example, two cart lines of 3 units each plus one gift gives 3.
			double totalMoney = getProductTotalPrice(shopCarOrderPaymentEntity);
			//添加邮费
			if (shopCarOrderPaymentEntity.getSendType() != 1) {
				// The headline total adds freight for delivery, so 100 of goods plus 8 of freight
				// shows 108.
				totalMoney = MathExtendUtil.add(totalMoney, shopCarOrderPaymentEntity.getShippingFee());
			}
			String sSpec = getResources().getString(R.string.monetary_name) + MathExtendUtil.formatDouble(totalMoney);
			mCountMoneyTv.setText(Html.fromHtml(Util.getColorHtmlText("共" + buyCount + "件,合计", sSpec, getResources().getColor(R.color.red_main_color))));
			// The tag adapter is created here, so addReducet and every later price change depend
			// on this method having run first.
			mTypeFalgAdapter = new TakeAwayTypeFalgAdapter(mContext, mTypeFlagList);
			flagInfoLv.setAdapter(mTypeFalgAdapter);
			addReducet(shopCarOrderPaymentEntity);
		}
	}

	/**
	 * 获取获取默认地址
	 */
	private void getDefaultAddress() {
		// Loads the user once. If no user is stored, no address request is sent.
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if (mLoginBean != null) {
			// The address-list reply is handled in dispatchNetResponse, which also chains the
			// balance request.
			MineRemoteRequestHelper.getAddressList(this, mLoginBean.id);
		}
	}

	/**
	 * 跳转到地址管理界面
	 */
	private void selConsigneeUserInfo() {
		Bundle b = new Bundle();
		// The picked address must come back with result code 259 under the "address" extra, which
		// onActivityResult reads.
		b.putInt("come_inf_flag", 1);
		IntentUtils.startActivityForResult(ShopCarOrderPaymentActivity.this, AddressManagerActivity.class, b, 259);
	}

	/**
	 * 添加满减的优惠标签
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void addReducet(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Adds at most one full-reduction tag, judged on goods money without freight.
		double totalMoney = getProductTotalPrice(shopCarOrderPaymentEntity);
		List<DeductEntity> deductList = shopCarOrderPaymentEntity.getDeduct();
		// With exactly two tiers, the higher one at index 1 is tested first. For tiers 50→5 and
		// 100→15, a total of 120 tags 100→15, 80 tags 50→5, and 30 adds nothing. With one tier, or
		// with more than two, only index 0 is checked.
		if (deductList != null && deductList.size() == 2) {
			if (totalMoney >= deductList.get(1).getCost()) {
				//表示达到了第二优惠门槛
				TakeAwayTypeFlagEntity mellEntity = new TakeAwayTypeFlagEntity();
				mellEntity.enoughMoney = deductList.get(1).getCost() + "";
				mellEntity.subtractMoney = deductList.get(1).getMoney() + "";
				mTypeFlagList.add(mellEntity);
			} else if (totalMoney >= deductList.get(0).getCost()) {
				//表示达到了第一优惠门槛
				TakeAwayTypeFlagEntity mellEntity = new TakeAwayTypeFlagEntity();
				mellEntity.enoughMoney = deductList.get(0).getCost() + "";
				mellEntity.subtractMoney = deductList.get(0).getMoney() + "";
				mTypeFlagList.add(mellEntity);
			}
		} else if (deductList != null && deductList.size() > 0) {
			if (totalMoney >= deductList.get(0).getCost()) {
				//表示达到了第一优惠门槛
				TakeAwayTypeFlagEntity mellEntity = new TakeAwayTypeFlagEntity();
				mellEntity.enoughMoney = deductList.get(0).getCost() + "";
				mellEntity.subtractMoney = deductList.get(0).getMoney() + "";
				mTypeFlagList.add(mellEntity);
			}
		}
		mTypeFalgAdapter.notifyDataSetChanged();
	}

	private void initCouponView(final ShopCarOrderPaymentEntity entity) {
		// isPrivodeCoupon returns true for every entity, so the row always starts visible;
		// changePayWay can still hide it for cash payment.
		if (isPrivodeCoupon(entity)) {
			mCouponLayout.setVisibility(View.VISIBLE);
			mCouponLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//获取到订单总金额
					double orderMoney = getProductTotalPrice(entity);
					Intent mIntent = new Intent(mContext, CouponMyUseActivity.class);
					mIntent.putExtra("used_coupon", true);
					mIntent.putExtra("goodsAmount", orderMoney + "");
					mIntent.putExtra("shop_id_coupons", entity.getShopId());
					// The coupon screen must reply with result code 257 and a "coupon" extra for
					// onActivityResult to apply it.
					startActivityForResult(mIntent, 257);
				}
			});
		} else {
			mCouponLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否提供优惠券
	 *
	 * @param shopCarOrderPaymentEntity
	 * @return
	 */
	private boolean isPrivodeCoupon(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		return true;
	}

	/**
	 * 初始化发票信息
	 *
	 * @param invoiceInfo
	 */
	private void initInvoiceView(ShopCarOrderPaymentEntity invoiceInfo) {
		showInvoiceLayout(invoiceInfo);
		// Set before the listener is attached, so this initial state does not run the visibility
		// logic.
		mNeedInvoiceTbtn.setChecked(false);
		//发票视图
		mNeedInvoiceTbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				int layoutVisOrGone = 0;
				if (isChecked) {
					layoutVisOrGone = View.VISIBLE;
				} else {
					layoutVisOrGone = View.GONE;
				}
				// Both rows follow the toggle first. The company-name row is then hidden again
				// while the personal heading is chosen, because only a company heading needs a
				// typed name.
				mInvoiceSetLayout.setVisibility(layoutVisOrGone);
				mBillLayout.setVisibility(layoutVisOrGone);
				if (mInvoicePersonRb.isChecked()) {
					mBillLayout.setVisibility(View.GONE);
				} else if (isChecked) {
					mBillLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		//发票抬头是个人还是公司
		mInvoiceTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching the heading type only toggles the company-name row and does not look
				// at the invoice toggle.
				switch (checkedId) {
					case R.id.mInvoiceCompanyRb:
						mBillLayout.setVisibility(View.VISIBLE);
						break;
					case R.id.mInvoicePersonRb:
						mBillLayout.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		});
		// Set after the group listener is attached, so the listener runs and hides the name row;
		// the personal heading is the default.
		mInvoicePersonRb.setChecked(true);
	}

	/**
	 * 是否提供发票
	 *
	 * @param invoiceInfo
	 * @return
	 */
	private boolean isPrivodeInvoice(ShopCarOrderPaymentEntity invoiceInfo) {
		// Any non-zero invoice value on the entity means the shop offers invoices.
		return invoiceInfo.getInvoice() != 0;
	}

	private void showInvoiceLayout(ShopCarOrderPaymentEntity invoiceInfo) {
		int isInvoice = View.GONE;
		if (isPrivodeInvoice(invoiceInfo)) {
			isInvoice = View.VISIBLE;
		}
		mNeedInvoiceLayout.setVisibility(isInvoice);
	}

	/**
	 * 初始化支付方式
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void initPayWayView(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		//封装支付方式
		List<PayWayEntity> payWayList = getPayWayList(shopCarOrderPaymentEntity);
		// The list holds only the payment types this screen knows, and the initial selection is
		// read back through getSelectedPayWay just below.
		mOrderPayTypeAdapter = new OrderPayTypeAdapter(mContext, payWayList, 0);
		mPayWayLv.setAdapter(mOrderPayTypeAdapter);
		mPayWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored in the adapter before changePayWay runs, because
				// commitOrder reads the chosen method from the adapter rather than from
				// mPayWayType.
				PayWayEntity payWay = mOrderPayTypeAdapter.getPayWay(position);
				//支付方式的适配器
				mOrderPayTypeAdapter.setSelectedPosition(position);
				changePayWay(payWay);

			}
		});
		// Applies the initial selection so the coupon row, balance row and price all match it
		// before any tap.
		changePayWay(mOrderPayTypeAdapter.getSelectedPayWay());
	}

	/**
	 * 点击支付方式改变余额和优惠券的选择
	 *
	 * @param selectedPayWay
	 */
	private void changePayWay(PayWayEntity selectedPayWay) {
		if (selectedPayWay != null) {
			// mPayWayType is the value sent with the order, and showBalance checks it.
			this.mPayWayType = selectedPayWay.payType;
			// Cash selected: the coupon and balance rows are hidden, their tags (type 2 coupon,
			// type 3 balance) are removed, the coupon is cleared and the balance box is unchecked.
			if (selectedPayWay.payType.equals(PayWayType.CASH_TYPE.getPayType()) && !selectedPayWay.payType.equals(PayWayType.JIFEN_TYPE.getPayType())) {
				mCouponLayout.setVisibility(View.GONE);
				mBalanceLayout.setVisibility(View.GONE);
				if (mTypeFlagList != null) {
					//切换到货到付款时，需要把优惠券和余额标签移除掉
					List<TakeAwayTypeFlagEntity> deleteWay = new ArrayList<>();
					for (int j = 0; j < mTypeFlagList.size(); j++) {
						if (mTypeFlagList.get(j).type == 2 || mTypeFlagList.get(j).type == 3) {
							deleteWay.add(mTypeFlagList.get(j));
						}
					}
					for (int j = 0; j < deleteWay.size(); j++) {
						mTypeFlagList.remove(deleteWay.get(j));
					}
					mTypeFalgAdapter.notifyDataSetChanged();
				}
				mCoupon = null;
				mCouponMoneyTv.setText("");
				// If the box was checked and its listener is set, unchecking runs useBalance with
				// false and redraws the price.
				mBalancePayCb.setChecked(false);
			} else if (!selectedPayWay.payType.equals(PayWayType.JIFEN_TYPE.getPayType())) {
				mCouponLayout.setVisibility(View.VISIBLE);
				if (isProvideBalance(mPutOrderEntity, mAppcation.getHomeResultBean()) && myBalance > 0) {
					mBalanceLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// The price is redrawn on every call, including when the selection is null.
		showPriceView(mPutOrderEntity, getOrderPayPrice(mPutOrderEntity));
	}

	/**
	 * 封装支付方式的列表
	 *
	 * @param shopCarOrderPaymentEntity
	 * @return
	 */
	private List<PayWayEntity> getPayWayList(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		List<PayWayEntity> payWayList = new ArrayList<>();
		// Built from the app-wide payment list; each kept entry takes its name as the type and its
		// title as the label.
		List<AppPaymentEntity> mPaymentList = mAppcation.getHomeResultBean().getmPaymentList();
		if (mPaymentList != null) {
			AppPaymentEntity mTmpPayment = null;
			PayWayEntity mPayWayEntity = null;
			for (int i = 0; i < mPaymentList.size(); i++) {
				mPayWayEntity = new PayWayEntity();
				mTmpPayment = mPaymentList.get(i);
				mPayWayEntity.payType = mTmpPayment.name;
				mPayWayEntity.payName = mTmpPayment.title;
				if (mTmpPayment.name.equals(PayWayType.ALIPAY_TYPE.getPayType())) {
					mPayWayEntity.url = PayWayType.ALIPAY_TYPE.getUrl();
					payWayList.add(mPayWayEntity);
				} else if (mTmpPayment.name.equals(PayWayType.CASH_TYPE.getPayType()) && shopCarOrderPaymentEntity != null && shopCarOrderPaymentEntity.getCashFlag() == 1) {
					if (shopCarOrderPaymentEntity.getSendType() == 1) {
						mPayWayEntity.payName = "到店付款";
					} else {
						mPayWayEntity.payName = "货到付款";
					}
					mPayWayEntity.url = PayWayType.CASH_TYPE.getUrl();
					payWayList.add(mPayWayEntity);
				} else if (mTmpPayment.name.equals(PayWayType.WEIXIN_TYPE.getPayType())) {
					mPayWayEntity.url = PayWayType.WEIXIN_TYPE.getUrl();
					payWayList.add(mPayWayEntity);
				} else if (mTmpPayment.name.equals(PayWayType.STRIPE_TYPE.getPayType())) {
					mPayWayEntity.url = PayWayType.STRIPE_TYPE.getUrl();
					payWayList.add(mPayWayEntity);
				}
			}
		}
		return payWayList;
	}

	/**
	 * 跳转到详情页
	 *
	 * @param orderBean
	 */
	private void goOrderDetail(OrderBean orderBean) {
		// Finishing closes the payment screen, so going back from the detail screen does not
		// return to an order that was already placed.
		OrderListDetailsActivity.launchActivity(this, orderBean, true);
		finish();
	}

	/**
	 * @param orderBean 订单详情
	 */
	private void toPay(OrderBean orderBean) {
		if (orderBean != null) {
			// A local broadcast tells in-app listeners that an order succeeded, sent before
			// leaving for the detail screen.
			Intent productIntent = new Intent("com.ralnevio.gushitongcheng.product.order.success.action");
			LocalBroadcastManager.getInstance(this).sendBroadcast(productIntent);
			ViewInject.toast("下单成功!");
			goOrderDetail(orderBean);
		} else {
			ODialog.showTipDialog(mContext, "提示", "确定", "下单失败,请稍后再试!", null);
		}
	}

	/**
	 * 设置购买的商品列表
	 *
	 * @param shopCarOrderPaymentEntity
	 * @return
	 */
	private int setBuyShopList(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		List<PutOrderListEntity> buyGoodList = new ArrayList<>();
		if (shopCarOrderPaymentEntity != null) {
			// Rebuilt on each call with one cart id per cart line; commitOrder submits this array.
			carIdArray = new JSONArray();
			//购买的商品列表
			if (shopCarOrderPaymentEntity.getCartOrderDetailBeanList() != null) {
				for (int i = 0; i < shopCarOrderPaymentEntity.getCartOrderDetailBeanList().size(); i++) {
					CartOrderDetailBean cartOrderDetailBean = shopCarOrderPaymentEntity.getCartOrderDetailBeanList().get(i);
					PutOrderListEntity putOrderListEntity = new PutOrderListEntity();
					carIdArray.put(cartOrderDetailBean.getCartid());
					// Attribute text is a run of name:value pairs, each followed by a tab.
					StringBuffer buffer = new StringBuffer();
					for (FindProdShopCarAttrNodeEntity goodsAttr : cartOrderDetailBean.getGoods_attr()) {
						buffer.append(goodsAttr.getName()).append(":");
						buffer.append(goodsAttr.getValue()).append("\t");
					}
					putOrderListEntity.setAttrStr(buffer.toString());
					putOrderListEntity.setIsGive(0);
					putOrderListEntity.setShopName(cartOrderDetailBean.getGoods_name());
					// A blank price string becomes 0.0; a non-numeric one makes Double.valueOf
					// throw.
					if (!StringUtils.isNullWithTrim(cartOrderDetailBean.getGoods_price())) {
						putOrderListEntity.setPrice(Double.valueOf(cartOrderDetailBean.getGoods_price()));
					} else {
						putOrderListEntity.setPrice(0.0);
					}
					putOrderListEntity.setPicture(cartOrderDetailBean.getPicture());
					putOrderListEntity.setBuyCount(cartOrderDetailBean.getGoods_number());
					buyGoodList.add(putOrderListEntity);
				}
			}
			//商品总价
			double totalMoney = getProductTotalPrice(shopCarOrderPaymentEntity);
			//商家的赠品信息
			List<GiveEntity> giveEntityList = shopCarOrderPaymentEntity.getGive();
			if (giveEntityList != null && giveEntityList.size() > 0) {
				for (int j = 0; j < giveEntityList.size(); j++) {
					// Gifts are added in list order until the first one whose threshold the goods
					// money does not reach, and later entries are not checked. With thresholds 50,
					// 100 and 80 and a total of 90, only the first gift is added.
					if (totalMoney < giveEntityList.get(j).getCost()) {
						break;
					}
					PutOrderListEntity giveBean = new PutOrderListEntity();
					giveBean.setPicture(giveEntityList.get(j).getPic());
					giveBean.setShopName(giveEntityList.get(j).getName());
					// isGive 1 marks the row as a gift for the adapter, while cart rows use 0.
					giveBean.setIsGive(1);
					giveBean.setBuyCount(giveEntityList.get(j).getCount());
					giveBean.setPrice(giveEntityList.get(j).getPrc());
					buyGoodList.add(giveBean);
				}
			}
		}
		FindSubmitOrderAdapter findSubmitOrderAdapter = new FindSubmitOrderAdapter(buyGoodList);
		mBuyGoodLv.setAdapter(findSubmitOrderAdapter);
		return buyGoodList.size();
	}

	/**
	 * 初始化余额视图
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void initBalanceView(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// When balance is not offered the box gets no listener, so toggling it never changes the
		// tag list.
		if (!isProvideBalance(mPutOrderEntity, mAppcation.getHomeResultBean())) {
			mBalanceLayout.setVisibility(View.GONE);
		} else {
			mBalancePayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// useBalance rebuilds the balance tag first, and then the price is shown from
					// the updated list.
					useBalance(isChecked, shopCarOrderPaymentEntity);
					showPriceView(shopCarOrderPaymentEntity, getOrderPayPrice(shopCarOrderPaymentEntity));
				}
			});
		}
	}

	/**
	 * 使用余额支付
	 *
	 * @param isChecked
	 */
	private void useBalance(boolean isChecked, ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Any existing balance tag (type 3) is removed first, so at most one remains; removing
		// null when there is none leaves the list unchanged.
		if (mTypeFlagList != null) {
			TakeAwayTypeFlagEntity balancFlag = null;
			for (int i = 0; i < mTypeFlagList.size(); i++) {
				if (mTypeFlagList.get(i).type == 3) {
					balancFlag = mTypeFlagList.get(i);
					break;
				}
			}
			mTypeFlagList.remove(balancFlag);
		}
		if (isChecked) {
			//先获取到当前的实付款
			double curMoney = getOrderPayPrice(shopCarOrderPaymentEntity);
			// With nothing left to pay, no balance tag is added and the box's setIsCheck flag is
			// set instead.
			if (curMoney == 0) {
				mBalancePayCb.setIsCheck(true);
			} else {
				//余额足够时只抵扣实付款，否则抵扣全部余额
				double useMoney = myBalance >= curMoney ? curMoney : myBalance;
				TakeAwayTypeFlagEntity takeAwayTypeFlagEntity = new TakeAwayTypeFlagEntity();
				takeAwayTypeFlagEntity.type = 3;
				takeAwayTypeFlagEntity.subtractMoney = "" + useMoney;
				mTypeFlagList.add(takeAwayTypeFlagEntity);
			}
		}
		mTypeFalgAdapter.notifyDataSetChanged();
	}

	private double getOrderPayPrice(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Starts from goods money plus freight for delivery and subtracts every tag, whatever its
		// type. For example, 100 of goods, 8 of freight, a 15 reduction and a 10 coupon give 83.
		double totalMoney = getOrderTotalPrice(shopCarOrderPaymentEntity);
		if (mTypeFlagList != null) {
			for (TakeAwayTypeFlagEntity flag : mTypeFlagList) {
				// Each tag's subtractMoney must parse as a number, because Double.valueOf is
				// applied to it.
				totalMoney = MathExtendUtil.subtract(totalMoney, Double.valueOf(flag.subtractMoney));
			}
		}
		return totalMoney;
	}

	/**
	 * 更新价格视图
	 *
	 * @param shopCarOrderPaymentEntity
	 * @param totalMoney
	 */
	private void showPriceView(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity, double totalMoney) {
		// Both labels show the same amount, prefixed with the currency name from resources and
		// coloured with the main red.
		mActualMoneyTv.setText(Html.fromHtml(Util.getColorHtmlText("实付款", getResources().getString(R.string.monetary_name) + MathExtendUtil.formatDouble(totalMoney), getResources().getColor(R.color.red_main_color))));
		payMoneyTv.setText(Html.fromHtml(Util.getColorHtmlText("应付款", getResources().getString(R.string.monetary_name) + MathExtendUtil.formatDouble(totalMoney), getResources().getColor(R.color.red_main_color))));
	}

	/**
	 * 显示账户余额
	 *
	 * @param balance
	 */
	private void showBalance(double balance) {
		// The row is hidden for a zero balance and while cash is the selected method, the same
		// rule changePayWay applies.
		if (balance > 0 && !PayWayType.CASH_TYPE.getPayType().equals(mPayWayType)) {
			mBalanceLayout.setVisibility(View.VISIBLE);
			mBalanceTv.setText("余额支付(账户余额:" + MathExtendUtil.formatMoney(balance + "") + Constant.TypeLable.moneyName + ")");
		} else {
			mBalanceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交订单
	 */
	@OnClick(R.id.mSubmitOrderTv)
	public void submitOrder() {
		commitOrder(mPutOrderEntity);
	}

	/**
	 * 提交下单
	 *
	 * @param shopCarOrderPaymentEntity
	 */
	private void commitOrder(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		PayWayEntity selectedPayWay = null;
		if (mOrderPayTypeAdapter != null) {
			selectedPayWay = mOrderPayTypeAdapter.getSelectedPayWay();
		}
		// The method comes from the adapter; a missing method or blank type stops the submit with
		// a toast.
		if (selectedPayWay == null || StringUtils.isNullWithTrim(selectedPayWay.payType)) {
			ViewInject.toast("请选择支付方式");
			return;
		}

		// The user is reloaded from preferences on each submit; with no stored user the login
		// screen opens and nothing is sent.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			showActivity(mActivity, LoginActivity.class);
			return;
		}
		//检测微信是否安装
		if (PayWayType.WEIXIN_TYPE.getPayType().equals(selectedPayWay.payType)) {
			IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
			if (!msgApi.isWXAppInstalled()) {
				ViewInject.toast(getResources().getString(R.string.network_weixin_no));
				return;
			}
		}

		String orderRemark = mRemarkEt.getText().toString().trim();

		// Pickup orders need contact, phone and visit time, and they send the address and invoice
		// fields empty.
		if (shopCarOrderPaymentEntity.getSendType() == 1) {
			String couponId = "";
			if (mCoupon != null) {
				couponId = "" + mCoupon.getId();
			}
			//判断预约信息必须要填写
			if (shopCarOrderPaymentEntity.getOrderToStoreEntity() == null) {
				ViewInject.toast("请填写预约信息!");
				return;
			}
			if (StringUtils.isNullWithTrim(shopCarOrderPaymentEntity.getOrderToStoreEntity().getContacts())) {
				ViewInject.toast("请填写联系人");
				return;
			}
			if (StringUtils.isNullWithTrim(shopCarOrderPaymentEntity.getOrderToStoreEntity().getPhone())) {
				ViewInject.toast("请填写联系电话");
				return;
			}
			if (StringUtils.isNullWithTrim(shopCarOrderPaymentEntity.getOrderToStoreEntity().getToStoreTime())) {
				ViewInject.toast("请填写到店时间");
				return;
			}
			// The visit time is split on single spaces, and the first and third pieces are sent as
			// the two time values, so "a - b" gives "a" and "b". The text needs at least three
			// pieces.
			String times[] = shopCarOrderPaymentEntity.getOrderToStoreEntity().getToStoreTime().split(" ");
			showProgressDialog("正在为您提交订单中...");
			// The balance flag is 1 when the box is checked; the reply comes back to the submit
			// case of dispatchNetResponse.
			FindRequestHelper.shopCarOrder(this, mLoginBean.id, carIdArray, mPutOrderEntity.getOrderToStoreEntity().getContacts(), mPutOrderEntity.getOrderToStoreEntity().getPhone(), "", "", "", "", "", mPayWayType, couponId, orderRemark, mBalancePayCb.isChecked() ? 1 : 0, "", shopCarOrderPaymentEntity.getSendType(), times[0], times[2]);
		} else {
			String invoiceLabel = mBillEt.getText().toString().trim();
			// The invoice label is empty when the toggle is off or the shop has no invoice. A
			// personal heading sends the fixed personal label, and a company heading sends the
			// typed name, which must not be blank.
			if (!mNeedInvoiceTbtn.isChecked() || shopCarOrderPaymentEntity.getInvoice() == 0) {
				invoiceLabel = "";
			} else if (mInvoicePersonRb.isChecked()) {
				invoiceLabel = "个人";
			} else if (mInvoiceCompanyRb.isChecked()) {
				invoiceLabel = mBillEt.getText().toString().trim();
				if (TextUtils.isEmpty(invoiceLabel)) {
					ViewInject.toast("请填写发票抬头的公司名称!");
					return;
				}
			}
			mPutOrderEntity.setInvoiceLabel(invoiceLabel);
			// Delivery needs an address, set either by the default-address reply or by the picker.
			if (mPutOrderEntity.getmAddressBean() == null) {
				ViewInject.toast("请选择收货地址!");
				return;
			}
			String couponId = "";
			if (mCoupon != null) {
				couponId = "" + mCoupon.getId();
			}
			showProgressDialog("正在为您提交订单中...");
			// The two time values are null for delivery orders.
			FindRequestHelper.shopCarOrder(this, mLoginBean.id, carIdArray, mPutOrderEntity.getmAddressBean().getContact(), mPutOrderEntity.getmAddressBean().getMobile(), mPutOrderEntity.getmAddressBean().getProvince_id(), mPutOrderEntity.getmAddressBean().getCity_id(), mPutOrderEntity.getmAddressBean().getDistrict_id(), mPutOrderEntity.getmAddressBean().getAddress(), mPutOrderEntity.getmAddressBean().getZipcode(), mPayWayType, couponId, orderRemark, mBalancePayCb.isChecked() ? 1 : 0, invoiceLabel, shopCarOrderPaymentEntity.getSendType(), null, null);
		}
	}

	/**
	 * 接收返回时的值
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//接收收货地址的回调
		if (resultCode == 259) {
			// The branches test resultCode (259 address, 257 coupon, 261 pickup info), so each
			// launched screen must return these values as its result code. An address whose street
			// text is null is ignored.
			AddressBean addressBean = (AddressBean) data.getExtras().get("address");
			if (addressBean != null && addressBean.getAddress() != null) {
				mPutOrderEntity.setmAddressBean(addressBean);
				setAddressInfo(addressBean);
			}
		} else if (resultCode == 257) {
			// A coupon with an empty coupon number is stored but not applied. Otherwise useCoupon
			// rebuilds the tags and the price is redrawn.
			mCoupon = (CouponBean) data.getExtras().get("coupon");
			if (mCoupon != null && !StringUtils.isEmpty(mCoupon.getCoupon_no())) {
				useCoupon(mCoupon, mPutOrderEntity);
				showPriceView(mPutOrderEntity, getOrderPayPrice(mPutOrderEntity));
			}
		} else if (resultCode == 261) {//接收到店的信息
			// The returned pickup info replaces the previous info, even when it is null, and the
			// pickup rows are redrawn.
			OrderToStoreEntity toStoreEntity = (OrderToStoreEntity) data.getSerializableExtra("entity");
			mPutOrderEntity.setOrderToStoreEntity(toStoreEntity);
			displayTostoreInfo(mPutOrderEntity);
		}
	}


	/**
	 * 使用优惠券
	 *
	 * @param mCoupon
	 */
	private void useCoupon(CouponBean mCoupon, ShopCarOrderPaymentEntity mPutOrderEntity) {
		if (mCoupon != null) {
			//将余额标签和优惠券标签移除
			if (mTypeFlagList != null) {
				// Removes the balance tag and then the coupon tag, so the new coupon is valued on
				// what the order costs before either.
				TakeAwayTypeFlagEntity couponFalg = null;
				for (TakeAwayTypeFlagEntity flag : mTypeFlagList) {
					if (flag.type == 3) {
						couponFalg = flag;
						break;
					}
				}
				mTypeFlagList.remove(couponFalg);

				couponFalg = null;
				for (TakeAwayTypeFlagEntity flag : mTypeFlagList) {
					if (flag.type == 2) {
						couponFalg = flag;
						break;
					}
				}
				mTypeFlagList.remove(couponFalg);

			}
			//计算优惠券能抵用的金额
			double curMoney = getCurOrderPayPrice(mPutOrderEntity);
			String reduceMoney;
			if (mCoupon.getType() == 1) {//折扣券
				// A discount coupon is worth curMoney × (10 − discount) × 0.1, so a discount of 8
				// on 85 gives 85 × 0.2 = 17. Other coupons use their fixed money string.
				reduceMoney = String.valueOf(MathExtendUtil.multiply(curMoney, MathExtendUtil.multiply(MathExtendUtil.subtract(10, Double.valueOf("" + mCoupon.getDiscount())), 0.1)));
			} else {
				reduceMoney = mCoupon.getMoney();
			}
			mCouponMoneyTv.setText(mCoupon.getCoupon_name() + "抵扣" + MathExtendUtil.formatMoney(reduceMoney) + "元");
			//重新设置优惠券
			TakeAwayTypeFlagEntity awayTypeFlagEntity = new TakeAwayTypeFlagEntity();
			//打折券
			if (mCoupon.getType() == 1) {
				awayTypeFlagEntity.type = 2;
				awayTypeFlagEntity.couponType = 1;

				Double couponMoney = Double.valueOf(reduceMoney);//优惠券可以抵的金额
				awayTypeFlagEntity.enoughMoney = mCoupon.getDiscount() + "";
				// The tag never subtracts more than curMoney.
				if (couponMoney >= curMoney) {
					awayTypeFlagEntity.subtractMoney = curMoney + "";
				} else {
					awayTypeFlagEntity.subtractMoney = couponMoney + "";
				}
			} else {
				awayTypeFlagEntity.type = 2;
				Double couponMoney = Double.valueOf(reduceMoney);//优惠券可以抵的金额
				awayTypeFlagEntity.enoughMoney = mCoupon.getMoney();
				// For example, a fixed 20 coupon on 15 owed subtracts only 15.
				if (couponMoney >= curMoney) {
					awayTypeFlagEntity.subtractMoney = curMoney + "";
				} else {
					awayTypeFlagEntity.subtractMoney = couponMoney + "";
				}
			}
			mTypeFlagList.add(awayTypeFlagEntity);
			//如果使用了余额，则重新设置余额的金额
			double balanceMoney = getOrderPayPrice(mPutOrderEntity);
			if (balanceMoney <= 0) {
				// Unchecking here can run the box's listener, which redraws the price before
				// setIsCheck(true) is applied.
				mBalancePayCb.setChecked(false);
				mBalancePayCb.setIsCheck(true);
			} else {
				mBalancePayCb.setIsCheck(false);
				if (mBalancePayCb.isChecked()) {
					//余额足够时只抵扣实付款，否则抵扣全部余额
					double useMoney = myBalance >= balanceMoney ? balanceMoney : myBalance;
					TakeAwayTypeFlagEntity takeAwayTypeFlagEntity = new TakeAwayTypeFlagEntity();
					takeAwayTypeFlagEntity.type = 3;
					takeAwayTypeFlagEntity.subtractMoney = "" + useMoney;
					mTypeFlagList.add(takeAwayTypeFlagEntity);
				}
			}
			mTypeFalgAdapter.notifyDataSetChanged();
		}
	}

	private double getCurOrderPayPrice(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Unlike getOrderPayPrice, this starts from goods money without freight, so coupons are
		// valued on goods only.
		double totalMoney = getProductTotalPrice(shopCarOrderPaymentEntity);
		if (mTypeFlagList != null) {
			for (TakeAwayTypeFlagEntity flag : mTypeFlagList) {
				totalMoney = MathExtendUtil.subtract(totalMoney, Double.valueOf(flag.subtractMoney));
			}
		}
		return totalMoney;
	}

	/**
	 * 获取商品的总价
	 *
	 * @param shopCarOrderPaymentEntity
	 * @return
	 */
	private double getProductTotalPrice(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Reads mPutOrderEntity's order money; the argument is not used, and freight is not
		// included.
		double totalPrice = mPutOrderEntity.getOrderPayMoney();
		return totalPrice;
	}

	/**
	 * 获取总的订单价格(包括邮费)
	 *
	 * @param shopCarOrderPaymentEntity
	 * @return
	 */
	private double getOrderTotalPrice(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Adds freight unless the order is pickup (sendType 1), so 100 plus 8 gives 108.
		double moneyBl = mPutOrderEntity.getOrderPayMoney();
		//非到店自提时需要计算邮费
		if (shopCarOrderPaymentEntity.getSendType() != 1) {
			moneyBl = moneyBl + shopCarOrderPaymentEntity.getShippingFee();
		}
		return moneyBl;
	}

	private void setAddressInfo(AddressBean addressBean) {
		// Relies on the delivery stub's views having been inflated by initOrderSendTypeView.
		addAddressLayout.setVisibility(View.GONE);
		showAddressLayout.setVisibility(View.VISIBLE);
		StringBuilder str = new StringBuilder();
		str.append("收货地址: ").append(addressBean.getProvince()).append(addressBean.getCity()).append(addressBean.getDistrict()).append(addressBean.getAddress());
		mConsigneeAddress.setText(str.toString());
		mConsigneeName.setText("联系人: " + addressBean.getContact());
		mConsigneePhone.setText("联系方式: " + addressBean.getMobile());
	}

	@Override
	protected void dispatchNetResponse(String url, int flag, String message, Object bean) {
		// flag selects the request. In each case url equal to "500" takes the success path, and
		// bean carries the parsed result.
		switch (flag) {
			//获取收货地址
			case 4353:
				if (url.equals("500")) {
					if (bean != null && bean instanceof List) {
						List<AddressBean> addressBeans = (List<AddressBean>) bean;
						if (addressBeans != null && addressBeans.size() > 0) {
							// The first address in the returned list is used as the default.
							mPutOrderEntity.setmAddressBean(addressBeans.get(0));
							setAddressInfo(addressBeans.get(0));
						}
					}
				}
				// The balance request follows the address reply whatever its outcome. When balance
				// is not offered, the progress dialog is closed here instead.
				if (isProvideBalance(mPutOrderEntity, mAppcation.getHomeResultBean())) {
					getMyBalance();
				} else {
					cancelProgressDialog();
				}
				break;
			//提交订单
			case 4134:
				cancelProgressDialog();
				// Success with at least one order goes on to toPay; success with an empty or
				// non-list bean falls through to a generic failure dialog.
				if (url.equals("500")) {
					if (bean != null && bean instanceof List) {
						List<OrderBean> orderBeans = (List<OrderBean>) bean;
						if (orderBeans != null && orderBeans.size() > 0) {
							toPay(orderBeans.get(0));
							return;
						}
					}
					ODialog.showTipDialog(mContext, "下单提示", "确定", "订单提交失败", null);

				} else {
					String msg = "订单提交失败";
					if (bean != null) {
						// On failure, the bean's text becomes the message when a bean is present.
						msg = bean.toString();
					}
					ODialog.showTipDialog(mContext, "下单提示", "确定", msg, null);
				}
				break;
			//获取余额
			case 5395:
				cancelProgressDialog();
				if (url.equals("500")) {
					try {
						// The message is JSON whose "msg" field holds another JSON string carrying
						// "money"; any parse error leaves myBalance unchanged.
						JSONObject object1 = new JSONObject(message);
						String msg = object1.getString("msg");
						JSONObject object = new JSONObject(msg);
						double money = object.getDouble("money");
						myBalance = money;
						// showBalance sets visibility from the new value and the currently
						// selected method.
						showBalance(money);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	/**
	 * 点击使用余额支付
	 */
	@OnClick(R.id.mBalanceLayout)
	public void selBalance() {
		// getClick on the custom box decides whether the tap is refused with a toast. Otherwise
		// the tap flips the box, and its listener, when set, recalculates the tags and price.
		if (mBalancePayCb.getClick()) {
			ViewInject.toast(this, "不需要使用余额支付了");
		} else {
			mBalancePayCb.setChecked(!mBalancePayCb.isChecked());
		}


	}

	/**
	 * 获取我的余额
	 */
	public void getMyBalance() {
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if (mLoginBean != null) {
			// The balance reply is parsed by the balance case of dispatchNetResponse; without a
			// user, nothing is requested.
			OneShoppingRequestHelper.getMyBalance(this, mLoginBean.id, 1);
		}
	}

	@Override
	public void onBackPressed() {
		//提示是否放弃当前的订单
		showDelDialog();
	}

	/**
	 * 展示是否取消订单
	 */
	private void showDelDialog() {
		// Any open confirmation is closed first, so only one is on screen at a time.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.ComfirmDialog.showGiveUpOrderDialog(mContext, new DialogCallBack() {
			@Override
			public void onCallBack() {
				//移除当前界面
				dialog.dismiss();
				// Confirming leaves without placing the order, while the other callback only
				// closes the dialog.
				finish();
			}
		}, new DialogCallBack() {
			@Override
			public void onCallBack() {
				//继续支付,隐藏dialog
				dialog.dismiss();
			}
		});
	}

	/**
	 * 到店显示预约信息
	 */
	private void displayTostoreInfo(ShopCarOrderPaymentEntity shopCarOrderPaymentEntity) {
		// Shows the filled pickup rows when pickup info exists, otherwise the add-info row; it
		// uses views that exist only after the pickup stub is inflated.
		if (shopCarOrderPaymentEntity != null && shopCarOrderPaymentEntity.getOrderToStoreEntity() != null) {
			toStoreInfoLy.setVisibility(View.VISIBLE);
			addToStoreInfoLy.setVisibility(View.GONE);
			linkNameTv.setText("联 系 人: " + shopCarOrderPaymentEntity.getOrderToStoreEntity().getContacts());
			linkPhoneTv.setText("联系电话: " + shopCarOrderPaymentEntity.getOrderToStoreEntity().getPhone());
			toStoreTimeTv.setText("到店时间: " + shopCarOrderPaymentEntity.getOrderToStoreEntity().getToStoreTime());
		} else {
			toStoreInfoLy.setVisibility(View.GONE);
			addToStoreInfoLy.setVisibility(View.VISIBLE);
		}
	}
}
