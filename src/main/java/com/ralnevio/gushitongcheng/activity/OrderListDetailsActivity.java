/*
 * Shows the details of one product order and lets the user pay for it or cancel it. The order
 * arrives either as a serialized OrderBean, which is displayed at once, or as an order id and user
 * id, which are fetched from the server; the fetch reply in dispatchNetResponse stores the bean
 * and calls updateOrderStatus. From then on, updateOrderStatus does each redraw: it writes the
 * status into mOrderBean, rebuilds the title bar for that status and calls displayData, which
 * fills the product list, status header, logistics, pay bar and pickup code. Payment goes to
 * Alipay, WeChat Pay or Stripe by the order's pay_way, and each success path ends in ugradeOrders,
 * whose reply in updateHandler moves the order to ToBeSend. The WeChat result receiver, pending
 * handler messages and the countdown timer are all released in onDestroy.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.OrderListItemAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.alipay.AliPayHelper;
import com.ralnevio.gushitongcheng.alipay.AliPayParam;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CancelEntity;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.OrderBean;
import com.ralnevio.gushitongcheng.data.find.AddOrderEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.OrderRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppPaymentEntity;
import com.ralnevio.gushitongcheng.data.stripe.StripePayParam;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatusType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.wxapi.WXPay;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 功能：订单详情 <br>
 */
public class OrderListDetailsActivity extends BaseActivity {

	@BindView(R.id.activity_order_details_submit)
	TextView mSubmitTv; // 支付按钮

	/**
	 * Shown only while the order is ToBePay and the pay window has not run out; displayBottomInfo
	 * and setWaitPayInfo both set it.
	 */
	@BindView(R.id.vliew_take_away_order_details_bottom)
	LinearLayout mBottomLayout; // 底部布局

	// -----------支付状态的头部fragment------------
	@BindView(R.id.verify_code_text_view)
	TextView verifyCodeTv;	//验证码
	
	/**
	 * Shown only for pickup orders (shipping_way above 0) in ToBeSend or Cash; a click opens
	 * OrderQRCodeActivity with the order id.
	 */
	@BindView (R.id.qr_text_view)
	TextView mQrOrderTv; // 二维码

	/**
	 * Shown in place of the countdown once DateUtils reports that the pay window is over.
	 */
	@BindView(R.id.over_time_tv)
	TextView overtimeTv; // 超时提示

	/**
	 * Countdown header, visible only while the order waits for payment and time remains.
	 */
	@BindView(R.id.fg_activity_order_details_head_time_vs)
	View mCountTimeVs;

	/**
	 * Header background, made visible by setPaySuccedInfo for every status other than ToBePay.
	 */
	@BindView (R.id.view_account_get_verify_code_hint_bg)
	View mHeadBgVs;

	@BindView(R.id.text_message_title_tv)
	TextView mMessageTitleTv; // 订单状态标题

	/**
	 * Status icon; setPaySuccedInfo swaps its image and its layout params per status.
	 */
	@BindView(R.id.hint_msg_iv)
	ImageView mMessageFlagIv;

	/**
	 * Text is driven by MyCountTimer; its tag holds the remaining-time string taken from
	 * DateUtils.
	 */
	@BindView(R.id.count_down_time_list_item_follow_take_out_time_tv)
	TextView countDownTimeTv; // 倒计时

	/**
	 * Pull-to-refresh re-fetches the order; the reply ends the refresh in dispatchNetResponse.
	 */
	@BindView(R.id.pull_refresh_sv_take_away_order_list_item_fg)
	PullToRefreshScrollView mSwipeRefreshLayout;

	/**
	 * Lists the discounts (full reduction, balance, coupon) built in displayOrderProductInfo.
	 */
	@BindView(R.id.fg_activity_buy_submit_count_bonus_listview)
	IListView mFlagLv; // 优惠信息

	@BindView(R.id.order_detials_shop_filter_name_tv)
	TextView mStoreName; // 店铺名称

	/**
	 * Shows "共N件" and the total, where N is the number of sub entries, not the sum of quantities:
	 * two sub entries give 共2件.
	 */
	@BindView(R.id.tv_product_count_money)//商品件数和总额
			TextView mCountMoney;

	// 物流信息
	@BindView(R.id.fg_activity_order_details_info_st)
	LinearLayout mLogisticsLayout;

	@BindView(R.id.tv_product_number_waybill_slogan_txtcolor) // 物流名称
	TextView mLogisticsName;

	@BindView(R.id.tv_product_inquire_waybill)
	// 物流编号
	TextView mLogisticsNumber;

	/**
	 * Row clicks index mOrderBean.sub by position, so the adapter rows must keep the same order as
	 * sub.
	 */
	@BindView(R.id.lv_product_buy)
	// 订单中的商品列表
	IListView mBuyShopLv;

	@BindView(R.id.tv_order_details_order_number)
	// 订单编号
	TextView mOrderNumber;

	@BindView(R.id.tv_order_details_pay_type)
	// 付款方式
	TextView mPayWayTv;

	@BindView(R.id.tv_order_details_pay_space)
	TextView mConsigneeName; // 收货人纯名字

	@BindView(R.id.tv_order_details_num)
	// 联系电话
	TextView mPhoneTv;

	@BindView(R.id.tv_order_details_address)
	TextView mAddressTv; // 联系地址

	/**
	 * Shared by the pickup time and the group-buy validity time; the group-buy check runs second,
	 * so its text wins when both apply.
	 */
	@BindView(R.id.on_get_tv)
	TextView mEnterTimeTv; // 到店时间

	@BindView(R.id.take_away_order_invoice_title_tv)
	TextView mInvoiceTitle; // 发票抬头

	@BindView(R.id.take_away_order_message_tv)
	TextView mMessageTv; // 留言

	@BindView(R.id.tv_product_pro_money)
	TextView mfreightMoney;//运费

	@BindView (R.id.take_away_order_details_reach_money_tv)
	TextView mReachMoneyTv;	//满返优惠

	@BindView(R.id.activity_take_away_order_discount_money_tv)
	TextView mActualMoney; // 实付款

	@BindView(R.id.img_order_details_message_)
	ImageView mDiscussIv;

	/**
	 * Recreated on each displayData call from the current bean.
	 */
	private OrderListItemAdapter mOrderAdapter;
	/**
	 * Rebuilt by initTitleBar on every status change; the cancel reply re-enables its right
	 * button.
	 */
	private PublicTitleBarBuilder titleBar;
	/**
	 * Set to true when the pay window is over and never set back to false, so later redraws keep
	 * the pay bar hidden.
	 */
	private boolean isCountTimeEnd = false;

	/**
	 * Keys of the result bundle that back() returns to the caller.
	 */
	public static final String DATA_ORDERSTATUS = "orderstatus";
	public static final String DATA_ORDERID = "orderid";
	/**
	 * 详情的订单
	 */
	private OrderBean mOrderBean;
	/**
	 * 当前登录用户的信息
	 */
	private LoginBean mLoginBean;
	/**
	 * Ids from launcher(); used to fetch the order when no bean was passed and as the refresh
	 * fallback.
	 */
	private String porderId;
	private String puserId;

	/**
	 * 倒计时
	 */
	private MyCountTimer time;

	/** 是否自动进入支付 **/
	private boolean isAutoPay;
	/** stripe支付页的requestCode **/
	public static final int REQUESTCODE_STRIPE_PAY = 1001;

	/**
	 * Request code for CancelOrderResultActivity; an OK result for this order marks it Applying
	 * locally.
	 */
	public static final int REQUESTCODE_CANCELORDER = 1002;	//取消订单

	/**
	 * 内部向微信支付成功的通知
	 */
	private WXPaySuccedReceiver wxPaySuccedReceiver;

	/**
	 * Kept so onDestroy can unregister the receiver from the same manager.
	 */
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * 支付跳转
	 * 
	 * @param context
	 * @param orderBean
	 *            订单
	 * @param autoPay
	 *            是否自动进入支付
	 */
	public static void launchActivity(Context context, OrderBean orderBean,
			boolean autoPay) {
		// The keys "order_bean" and "autopay" must match what initData reads.
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_bean", orderBean);
		bundle.putSerializable("autopay", autoPay);
		IntentUtils.startActivity(context, OrderListDetailsActivity.class, bundle);
	}

	/**
	 * 根据订单id跳转
	 * 
	 * @param from
	 * @param orderId
	 * @param userId
	 */
	public static void launcher(Context from, String orderId, String userId) {

		// Passes only ids, so initWidget shows the plain title bar and fetches the order. NEW_TASK
		// allows a start from a non-Activity context; CLEAR_TOP clears activities above an
		// existing instance in the task.
		Intent intent = new Intent(from, OrderListDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userid", userId);
		intent.putExtra("orderid", orderId);

		from.startActivity(intent);
	}

	/**
	 * Same extras as launchActivity, but the caller gets the order's status and id back through
	 * back().
	 */
	public static void launchActivityForResult(Activity activity,
			OrderBean orderBean, int requestCode, boolean autoPay) {
		Intent intent = new Intent(activity, OrderListDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_bean", orderBean);
		bundle.putSerializable("autopay", autoPay);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Stripe page returns a token under RESULT_DATA_TOKEN; passing it as content makes
		// ugradeOrders take the upgradeOrdersbbg call.
		if (requestCode == REQUESTCODE_STRIPE_PAY) {
			// stripe支付返回
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String payResult = bundle.getString("RESULT_DATA_TOKEN");
					showProgressDialog("已支付完成,正在进行订单支付结果确认...");
					ugradeOrders(mOrderBean.orderid, mLoginBean.id, 2, payResult);
				}
			}
		} else if (requestCode == REQUESTCODE_CANCELORDER) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String orderID = bundle.getString("orderid");
					if (mOrderBean.orderid.equals(orderID)) {
						updateOrderStatus(ProductOrderStatusType.Applying.getValue());
					}
				}
			}
		}
	}

	/**
	 * 订单支付
	 */
	private void ugradeOrders(String orderId, String userId, int type,
			String content) {
		// A non-empty content (the Stripe token) selects upgradeOrdersbbg; Alipay and WeChat pass
		// null and take upgradeOrders. Both replies go to updateHandler.
		if (!StringUtils.isEmpty(content)) {
			FindRequestHelper.upgradeOrdersbbg(mActivity, orderId, userId,
					type, content, updateHandler);
		} else {
			FindRequestHelper.upgradeOrders(mActivity, orderId, userId, type,
					updateHandler);
		}
	}

	/**
	 * Handles only reply tag 4133, and msg.obj must be a NetStatus.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			NetStatus netStatus = (NetStatus) msg.obj;
			switch (netStatus.reponseTag) {
			case 4133:// 订单支付
				cancelProgressDialog();
				// An info of "500" takes the success branch; the status becomes ToBeSend only
				// after the user confirms the dialog, which then redraws the page.
				if ("500".equals(netStatus.info)) {
					ODialog.showHintDialog(mContext, "提示", "确定", "订单支付成功!",
							new DialogCallBack() {

								@Override
								public void onConfirm() {
									updateOrderStatus(ProductOrderStatusType.ToBeSend
											.getValue());
								}

							});

				} else {
					hintDialog(netStatus);
				}
				break;
			}
		}
	};

	/**
	 * 显示错误信息
	 * 
	 * @param netStatus
	 */
	private void hintDialog(NetStatus netStatus) {
		// Shows the reply's "msg" field; an unparsable reply or a missing key falls back to the
		// fixed confirmation-failed text.
		try {
			JSONObject obj = new JSONObject(netStatus.json);
			String msg = obj.getString("msg");
			ODialog.showHintDialog(mActivity, "提示", "确认", msg, null);
		} catch (Exception e) {
			e.printStackTrace();
			ODialog.showHintDialog(mActivity, "提示", "确认", "订单支付结果确认失败", null);
		}
	}

	/**
	 * 刷新
	 */
	private void initSwipeRefreshLayout() {
		// Pull from the top only; there is no load-more.
		mSwipeRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mSwipeRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Prefers the ids of the loaded bean and falls back to the launch ids when no
				// order has loaded yet.
				if (mOrderBean != null) {
					getOrderDetail(mOrderBean.user_id, mOrderBean.orderid);
				} else {
					getOrderDetail(puserId, porderId);
				}
			}

		});
	}

	/**
	 * 初始化订单状态视图
	 */
	private void initOrderStatuView() {

	}

	/**
	 * 初始化列表数据视图
	 */
	private void initProductInfoView() {
		// Opens the product page for the tapped row's goods_id, read from mOrderBean.sub at the
		// same position.
		mBuyShopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProductDetailsActivity.laucnher(mContext,mOrderBean.sub.get(position).goods_id+"");
			}
		});
	}

	/**
	 * 初始化商家配送物流视图
	 */
	private void initLogisticsView() {

	}

	/**
	 * 初始化取消订单和提交订单菜单
	 */
	private void initBottomView() {

	}

	/**
	 * 初始化订单标题栏
	 */
	private void initTitleBar(final int orderStatus) {
		// Three cases: ToBePay cancels directly after a confirm dialog, ToBeSend, Cash and Sended
		// open the cancel-request page, and any other status gets no right button.
		if (orderStatus == ProductOrderStatusType.ToBePay.getValue()) {
			// 待支付
			titleBar = TitleBarUtils.orderDetailsCancelTitleBar(this);
			titleBar.hideRightView(false);
			titleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

				@Override
				public void onClick(View v, Object... args) {
					ODialog.showConfirmDialog(OrderListDetailsActivity.this,
							BaseApplication.screenWidth * 4 / 5, true, true,
							"提示", "您是否取消该订单!", "确定", "取消", -1, -1,
							new DialogCallBack() {

								@Override
								public void onConfirm() {
									// Disabling the right button blocks repeat cancels until
									// dispatchNetResponse handles reply 4613 and enables it again.
									titleBar
											.setRightEnabled(false);
									showProgressDialog("正在取消订单...");
									OrderRequestHelper
											.cancelOrder(
													OrderListDetailsActivity.this,
													mLoginBean.id,
													mOrderBean.orderid);

								}

							}, null);

				}
			});
		} else if (orderStatus == ProductOrderStatusType.ToBeSend.getValue()
				|| orderStatus == ProductOrderStatusType.Cash.getValue()
				|| orderStatus == ProductOrderStatusType.Sended.getValue()) {
			// 待发货
			// 待收货
			titleBar = TitleBarUtils.orderDetailsCancelTitleBar(this);
			titleBar.hideRightView(false);
			titleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

				@Override
				public void onClick(View v, Object... args) {
					CancelEntity cancelEntity = new CancelEntity();
					cancelEntity.setOrderId(mOrderBean.orderid);
					cancelEntity.setUserId(mLoginBean.id);
					CancelOrderResultActivity.launchActivityForResult(OrderListDetailsActivity.this,cancelEntity,REQUESTCODE_CANCELORDER);

				}
			});
		} else {
			// Also used for -1, passed before the order has loaded, so the page starts with the
			// plain title bar.
			titleBar = TitleBarUtils.orderDetailsTitleBar(this);
			titleBar.hideRightView(true);
		}
		// Left button runs back() so the caller still gets the status and id result.
		titleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... args) {
				back();

			}
		});
	}

	/**
	 * 初始化控件或对象
	 */
	@Override
	public void initWidget() {
		// Reads mOrderBean, mLoginBean and the ids set in initData, so initData must have run
		// first.
		initSwipeRefreshLayout();
		initOrderStatuView();
		initProductInfoView();
		initLogisticsView();
		initBottomView();
		// Registered before any payment can start, so a WeChat result broadcast is not missed.
		registerBroadReceiver();
		if (mOrderBean != null) {
			// Fills in the logged-in user's id so that a later pull-to-refresh has a user id to
			// send.
			if (StringUtils.isEmpty(mOrderBean.user_id)) {
				mOrderBean.user_id = mLoginBean.id;
			}
			// Auto-pay is tried only in this branch; an order fetched by id is only displayed.
			initTitleBar(mOrderBean.order_status);
			displayData(mOrderBean);
			autoToPay(mOrderBean);
		} else {
			initTitleBar(-1);
			showProgressDialog();
			// The reply comes back to dispatchNetResponse as tag 4614.
			getOrderDetail(puserId, porderId);
		}

	}

	/**
	 * 注册广播
	 */
	private void registerBroadReceiver() {
		// Only broadcasts sent through LocalBroadcastManager with this exact action reach the
		// receiver.
		IntentFilter intentFilter = new IntentFilter(
				"csl.find.shop.pay.succed.broadcast");

		localBroadcastManager = LocalBroadcastManager
				.getInstance(OrderListDetailsActivity.this);
		wxPaySuccedReceiver = new WXPaySuccedReceiver();
		localBroadcastManager.registerReceiver(wxPaySuccedReceiver,
				intentFilter);
	}

	/**
	 * 需要时自动进入支付
	 * 
	 * @param bean
	 */
	private void autoToPay(OrderBean bean) {
		// Starts payment only when the launch asked for auto-pay and the order is still ToBePay.
		if (bean == null) {
			return;
		}
		if (isAutoPay) {
			if (bean.order_status == ProductOrderStatusType.ToBePay.getValue()) {
				toPay();
			}
		}
	}

	/**
	 * 展示数据
	 * 
	 * @param orderBean
	 */
	private void displayData(OrderBean orderBean) {
		/** 显示列表数据 **/
		displayOrderProductInfo(orderBean);
		/** 显示订单状态 **/
		displayOrderStateInfo(orderBean.order_status);
		/** 物流信息 **/
		displayLogisticsInfo(orderBean.express_company, orderBean.express_no);
		// Must run after displayOrderStateInfo, which may just have set isCountTimeEnd for an
		// expired order; the pay bar then stays hidden.
		displayBottomInfo(orderBean.order_status, isCountTimeEnd);
		// Runs last, so its choice of visibility for the QR and verify-code views is the one that
		// stands.
		displayToStore(orderBean.shipping_way,orderBean.verify_code,orderBean.order_status);
	}

	/**
	 * 显示底部信息
	 * 
	 * @param orderStatus
	 */
	private void displayBottomInfo(int orderStatus, boolean isCountTimeEnd) {
		// Hidden first, so every status but an unexpired ToBePay ends hidden; for example, an
		// expired ToBePay order stays hidden.
		mBottomLayout.setVisibility(View.GONE);

		// 订单状态为待支付且倒计时未结束
		if (orderStatus == ProductOrderStatusType.ToBePay.getValue() && !isCountTimeEnd) {
			mBottomLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 展示到店自取信息
	 * @param shipping_way
	 * @param verify_code
	 */
	private void displayToStore(int shipping_way,String verify_code,int order_status) {
		// Both views are reset to hidden first; the code line is shown only when a code exists,
		// while the QR link shows for any matching pickup order.
		mQrOrderTv.setVisibility(View.GONE);
		verifyCodeTv.setVisibility(View.GONE);
		if((order_status == ProductOrderStatusType.ToBeSend.getValue() || order_status == ProductOrderStatusType.Cash.getValue()) &&  shipping_way > 0){
			if (!TextUtils.isEmpty(verify_code)) {
				//验证码
				verifyCodeTv.setVisibility(View.VISIBLE);
				verifyCodeTv.setText(Html.fromHtml(Util.toColorHtml("验证码: ",verify_code,getResources().getColor(R.color.order_list_txt_color))));
			}
			mQrOrderTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示物流信息
	 * 
	 * @param expressCompany
	 * @param expressNo
	 */
	private void displayLogisticsInfo(String expressCompany, String expressNo) {
		// The block is shown only when there is an express number; the company name alone is not
		// enough.
		if (!StringUtils.isEmpty(expressNo)) {
			mLogisticsLayout.setVisibility(View.VISIBLE);
			mLogisticsName.setText("物流名称: " + expressCompany);
			mLogisticsNumber.setText(Html.fromHtml(Util.toColorHtml("物流编号: ", expressNo,
					this.getResources().getColor(R.color.theme_highlight))));
		} else {
			mLogisticsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示状态
	 * 
	 * @param orderStatus
	 */
	private void displayOrderStateInfo(int orderStatus) {
		// Every status other than ToBePay, including unknown values, goes to setPaySuccedInfo.
		if (orderStatus == ProductOrderStatusType.ToBePay.getValue()) {
			setWaitPayInfo();
		} else {
			setPaySuccedInfo(orderStatus);
		}
	}

	/**
	 * 显示订单商品列表数据
	 * 
	 * @param orderBean
	 */
	private void displayOrderProductInfo(OrderBean orderBean) {
		// The whole method is skipped for a null bean, leaving the views as they were.
		if (orderBean != null) {
			mStoreName.setText(orderBean.shop_name);

			// 共xx件
			String countMoney = "";

			String actule_fee = "";
			// A buy_type of 1 is a points purchase: the total and the amount paid both show
			// jfcount with the points label. Other orders show the currency-symbol resource plus
			// total_fee and actual_fee.
			if (orderBean.buy_type == 1) {
				countMoney = orderBean.jfcount + Constant.TypeLable.jifenName;
				actule_fee = orderBean.jfcount + Constant.TypeLable.jifenName;
			} else {
				countMoney = getResources().getString(R.string.english_china_flag) + orderBean.total_fee;
				actule_fee = getResources().getString(R.string.english_china_flag) +  orderBean.actual_fee;
			}

			if (orderBean.sub != null) {
				mCountMoney.setText(Html.fromHtml(Util.toColorHtml("共"+orderBean.sub.size()+"件 ",countMoney,
						getResources().getColor(R.color.payment_order_hint_red))));
			}

			// 运费
			if (orderBean.shipping_way == 1) {
				mfreightMoney.setVisibility(View.GONE);
			}else{
				mfreightMoney.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(orderBean.shipping_fee)&&Double.valueOf(orderBean.shipping_fee)==0) {
					mfreightMoney.setText("免运费");
				}else{
					mfreightMoney.setText(Html.fromHtml(Util.toColorHtml("运费 ", getResources().getString(R.string.english_china_flag) +
									orderBean.shipping_fee,getResources().getColor(R.color.payment_order_hint_red))
					));
				}
			}
			// 实付款
			mActualMoney.setText(Html.fromHtml(Util.toColorHtml("实付款 ", actule_fee,
					getResources().getColor(R.color.payment_order_hint_red))));

			mConsigneeName.setText("收货人: " + orderBean.consignee);
			mPhoneTv.setText("电  话: " + orderBean.mobile);
			// An empty address hides the line instead of showing an empty label.
			if (!StringUtils.isEmpty(orderBean.address)) {
				mAddressTv.setText("地  址: " + orderBean.address.trim());
			}else{
				mAddressTv.setVisibility(View.GONE);
			}
			// 到店时间: XXX
			if (orderBean.shipping_way == 1) {
				if (!StringUtils.isEmpty(orderBean.planned_date) && !StringUtils.isEmpty(orderBean.planned_time)) {
					mEnterTimeTv.setVisibility(View.VISIBLE);
					mEnterTimeTv.setText("到店时间: " + orderBean.planned_date + " "+ orderBean.planned_time);
				} else {
					mEnterTimeTv.setVisibility(View.GONE);
				}
			}
			if (orderBean.group_buy == 1) {
				if (!StringUtils.isEmpty(orderBean.planned_date) && !StringUtils.isEmpty(orderBean.planned_time)) {
					mEnterTimeTv.setVisibility(View.VISIBLE);
					mEnterTimeTv.setText("有效时间: " + orderBean.planned_date + " "+ orderBean.planned_time);
				} else {
					mEnterTimeTv.setVisibility(View.GONE);
				}
			}
			// 优惠标签
			List<TakeAwayTypeFlagEntity> flagList = new ArrayList<TakeAwayTypeFlagEntity>();
			// 满减优惠平台
			if (orderBean.deduct_cost != 0 && orderBean.deduct_money != 0) {
				TakeAwayTypeFlagEntity manjianEntity = new TakeAwayTypeFlagEntity();
				manjianEntity.enoughMoney = orderBean.deduct_cost+"";
				manjianEntity.subtractMoney = orderBean.deduct_money+"";
				flagList.add(manjianEntity);
			}
			// 余额
			if (orderBean.balance != 0) {
				TakeAwayTypeFlagEntity yuE = new TakeAwayTypeFlagEntity();
				yuE.type = 3;
				yuE.subtractMoney = orderBean.balance+"";
				flagList.add(yuE);
			}
			// 优惠卷
			if (!TextUtils.isEmpty(orderBean.coupon_id)
					&& !orderBean.coupon_id.equals("0")) {
				TakeAwayTypeFlagEntity couponEntity = new TakeAwayTypeFlagEntity();
				couponEntity.type = 2;
				if (!TextUtils.isEmpty(orderBean.coupon_type))
					couponEntity.couponType = Integer
							.valueOf(orderBean.coupon_type);
				couponEntity.subtractMoney = orderBean.coupon_fee;
				flagList.add(couponEntity);
			}

			//满返活动
			if (orderBean.return_cost!=0 && orderBean.return_money!=0) {
				mReachMoneyTv.setText("满"+ MathExtendUtil.formatNumber(orderBean.return_cost+"")+
						"返"+ MathExtendUtil.formatNumber(orderBean.return_money+"")+"元优惠券,最高返"+MathExtendUtil.formatNumber(orderBean.return_money_max+"")+
						"元,下次购买即可使用!");
				mReachMoneyTv.setVisibility(View.VISIBLE);
			}

			TakeAwayTypeFalgAdapter mFlagAdapter = new TakeAwayTypeFalgAdapter(mContext,flagList);
			mFlagLv.setAdapter(mFlagAdapter);
			// 付款方式
			if (orderBean.pay_way
					.equals(PayWayType.getInStance(4).getValue())) {
				mPayWayTv.setText("付款方式: "+getPayWayName(orderBean.pay_way));
			} else {
				if (Double.valueOf(orderBean.actual_fee) == 0) {
					mPayWayTv.setText("付款方式: 余额支付");
				} else {
					mPayWayTv.setText("付款方式: "+getPayWayName(orderBean.pay_way));
				}
			}

			mOrderNumber.setText("订单编号: " + orderBean.order_no);
			if (!StringUtils.isEmpty(orderBean.invoice_title)) {
				mInvoiceTitle.setText("发票抬头: " + orderBean.invoice_title);
				mInvoiceTitle.setVisibility(View.VISIBLE);
			} else {
				mInvoiceTitle.setVisibility(View.GONE);
			}
			mMessageTv.setText("留  言: " + orderBean.remarks);

			// The adapter is built from the whole bean, and the row-click handler reads
			// mOrderBean.sub by position.
			mOrderAdapter = new OrderListItemAdapter(orderBean);
			mBuyShopLv.setAdapter(mOrderAdapter);
		}
	}

	/**
	 * 获取支付方式
	 * 
	 * @param payWay
	 * @return
	 */
	private String getPayWayName(String payWay) {
		// Reads buy_type from mOrderBean, not from the argument. For non-points orders it searches
		// the app's payment list for an entry whose name equals payWay and returns its title; with
		// no match it returns a single space.
		if (mOrderBean.buy_type != 1) {
			List<AppPaymentEntity> list = mAppcation.getHomeResultBean()
					.getmPaymentList();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).name.equals(payWay)) {
					return list.get(i).title;
				}
			}
			return " ";
		} else {
			// 积分兑换
			return Constant.TypeLable.jifenName + "支付";
		}
	}

	/**
	 * 待支付的状态
	 */
	private void setWaitPayInfo() {
		// 定制view,显示倒计时
		mCountTimeVs.setVisibility(View.VISIBLE);
		// The countdown header replaces the status header for unpaid orders.
		mHeadBgVs.setVisibility(View.GONE);
		// 待支付情况下显示倒计时, 剩余时间结束后不显示支付按钮
		String countTime = DateUtils.getPayRemainTime(mOrderBean.add_time);

		// DateUtils signals an expired pay window with the string "false"; any other value is
		// parsed as a long below.
		if (countTime.equals("false")) {
			isCountTimeEnd = true;
			mBottomLayout.setVisibility(View.GONE);
			overtimeTv.setVisibility(View.VISIBLE);
			mCountTimeVs.setVisibility(View.GONE);

		} else {
			mCountTimeVs.setVisibility(View.VISIBLE);
			overtimeTv.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.VISIBLE);
			// Tag keeps the remaining-time string on the view.
			countDownTimeTv.setTag(countTime);
			// Stops a timer from an earlier redraw so refreshes do not leave several timers
			// running.
			if (time != null) {
				time.stopTimer();
			}
			time = new MyCountTimer(Long.parseLong(countTime), 10, countTime, 2);
			time.startTimer();
			time.setTextView(countDownTimeTv);
			// When time runs out, the flag is set and the state, pay bar and pickup views are
			// redrawn, so the header switches to the overtime text and the pay bar hides.
			time.setCountTimerCallBack(new MyCountTimer.CountTimerCallBack() {

				@Override
				public void onTimeEnd(String time) {
					isCountTimeEnd = true;
					displayOrderStateInfo(mOrderBean.order_status);
					displayBottomInfo(mOrderBean.order_status,isCountTimeEnd);
					displayToStore(mOrderBean.shipping_way,mOrderBean.verify_code,mOrderBean.order_status);
				}
			});
		}

			}

	/**
	 * 设置其他状态
	 */
	private void setPaySuccedInfo(int orderStatus) {

		//积分商城需要扣除已经消耗的积分
		if(PayWayType.JIFEN_TYPE.getValue().equals(mOrderBean.pay_way)){
			// A points-paid order lowers the stored user score by jfcount, floored at 0: a score
			// of "120" with jfcount "30" saves 90, and "20" with "30" saves 0. Both must hold
			// integer strings.
			int jifen = Integer.parseInt(mAppcation.getLoginBean().score) - Integer.parseInt(mOrderBean.jfcount);
			jifen = jifen < 0 ? 0 : jifen;
			mAppcation.getLoginBean().score = jifen+"";
			mUserPreference.saveObject(mAppcation.getLoginBean(),"APP_USER_KEY");
		}

		// Hides both countdown views and shows the normal status header.
		overtimeTv.setVisibility(View.GONE);
		mCountTimeVs.setVisibility(View.GONE);
		mHeadBgVs.setVisibility(View.VISIBLE);

		if (orderStatus == ProductOrderStatusType.ToBeSend.getValue()
				|| orderStatus == ProductOrderStatusType.Cash.getValue()) {


			// A shipping_way of 0 is delivery; any other value is treated as pickup, with a code
			// and a QR link.
			if(mOrderBean.shipping_way==0){
				// 待发货
				mMessageTitleTv.setText("等待商家发货中...");
				mMessageFlagIv.setImageResource(R.drawable.order_flag_wait_send);
			}else{
				// 到店
				mMessageTitleTv.setText("您的订单已生效,请生成二维码让商家扫一扫");
				mMessageFlagIv.setImageResource(R.drawable.order_flag_wait_send);

				if (!TextUtils.isEmpty(mOrderBean.verify_code)) {
					//验证码
					verifyCodeTv.setVisibility(View.VISIBLE);
					verifyCodeTv.setText(Html.fromHtml(Util.toColorHtml("验证码: ",mOrderBean.verify_code,getResources().getColor(R.color.order_list_txt_color))));
				}
				mQrOrderTv.setVisibility(View.VISIBLE);

			}
			// Icon is 100dp tall and aligned right with a 20dp margin; the Cancel and Applying
			// branches use the same size without the margin.
			RelativeLayout.LayoutParams hint_msg_iv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 100f));
			hint_msg_iv_params.rightMargin = DensityUtils.dip2px(mContext, 20f);
			hint_msg_iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mMessageFlagIv.setLayoutParams(hint_msg_iv_params);

		} else if (orderStatus == ProductOrderStatusType.Sended.getValue()) {
			// 待收货
			mMessageTitleTv.setText("商家已发货,等待发货!");
			mMessageFlagIv.setImageResource(R.drawable.order_flag_sended);

			RelativeLayout.LayoutParams hint_msg_iv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 100f));
			hint_msg_iv_params.rightMargin = DensityUtils.dip2px(mContext, 20f);
			hint_msg_iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mMessageFlagIv.setLayoutParams(hint_msg_iv_params);

		} else if (orderStatus == ProductOrderStatusType.Finish.getValue()) {
			// 订单完成
			mMessageTitleTv.setText("交易成功!");
			mMessageFlagIv.setImageResource(R.drawable.order_flag_finish);
			RelativeLayout.LayoutParams hint_msg_iv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 100f));
			hint_msg_iv_params.rightMargin = DensityUtils.dip2px(mContext, 20f);
			hint_msg_iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mMessageFlagIv.setLayoutParams(hint_msg_iv_params);

		} else if (orderStatus == ProductOrderStatusType.Cancel.getValue()) {
			RelativeLayout.LayoutParams hint_msg_iv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 100f));
			hint_msg_iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mMessageFlagIv.setLayoutParams(hint_msg_iv_params);
			mMessageTitleTv.setText("取消订单已完成");
			mMessageFlagIv.setImageResource(R.drawable.order_flag_cancel);
		} else if (orderStatus == ProductOrderStatusType.Applying.getValue()) {
			RelativeLayout.LayoutParams hint_msg_iv_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 100f));
			hint_msg_iv_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mMessageFlagIv.setLayoutParams(hint_msg_iv_params);
			mMessageTitleTv.setText("取消订单申请中");
			mMessageFlagIv.setImageResource(R.drawable.order_flag_cancel);
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail(String user_id, String orderId) {
		// Reply arrives in dispatchNetResponse as tag 4614.
		OrderRequestHelper.getOrderDetail(this, user_id, orderId, 1);

	}

	@Override
	protected void dispatchNetResponse(String info, int tag, String json,
			Object objData) {
		// Progress is dismissed for every tag, including those not handled below.
		cancelProgressDialog();
		switch (tag) {
		case 4614:// 获取订单信息
			// Refresh ends whether or not the fetch succeeded; only "500" replaces the order, so a
			// failed refresh leaves the old data on screen.
			mSwipeRefreshLayout.onRefreshComplete();
			if ("500".equals(info)) {
				updateOrder((OrderBean) objData);
			}
			break;
		case 4613:// 取消订单
			titleBar.setRightEnabled(true);
			try {
				// On "500" the reply's "msg" is itself a JSON string whose order_desc is shown; if
				// either parse fails the generic failure toast shows and the status is not
				// changed.
				JSONObject jsonObject = new JSONObject(json);
				String msg = jsonObject.getString("msg");
				if ("500".equals(info)) {

					ViewInject.toast(new JSONObject(msg).getString("order_desc"));
					// Sets Cancel locally instead of re-fetching the order.
					updateOrderStatus(ProductOrderStatusType.Cancel.getValue());
				} else {
					ViewInject.toast(msg);
				}
			} catch (Exception e) {
				ViewInject.toast("提交失败");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 更新订单信息
	 * 
	 * @param orderBean
	 */
	private void updateOrder(OrderBean orderBean) {
		// A null bean is ignored, so the current display stays.
		if (orderBean != null) {
			mOrderBean = orderBean;
			updateOrderStatus(mOrderBean.order_status);
		}
	}

	/**
	 * 更新订单状态
	 * 
	 * @param orderStatus
	 */
	private void updateOrderStatus(int orderStatus) {
		// Requires a loaded mOrderBean; writes the status first so the title bar and displayData
		// both see it.
		mOrderBean.order_status = orderStatus;
		initTitleBar(mOrderBean.order_status);
		displayData(mOrderBean);

	}

	/**
	 * 返回的intent结果
	 */
	private void back() {
		// With no loaded order, the page finishes without a result.
		if (mOrderBean == null) {
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(DATA_ORDERSTATUS, mOrderBean.order_status);
		bundle.putString(DATA_ORDERID, mOrderBean.orderid);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void onBackPressed() {
		// 返回需要状态(order_status、order_id)
		back();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		// Both launch paths put extras, so getExtras is non-null; the bean is null when launched
		// by id.
		mOrderBean = (OrderBean) getIntent().getExtras().getSerializable(
				"order_bean");
		mLoginBean = mAppcation.getLoginBean();
		porderId = getIntent().getStringExtra("orderid");
		puserId = getIntent().getStringExtra("userid");
		// The flag is stored as a boxed Boolean and read back here, defaulting to false.
		isAutoPay = getIntent().getBooleanExtra("autopay", false);
	}

	/**
	 * 设置页面根view
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_order_details);
		// Binding must follow setContentView so the annotated views exist.
		ButterKnife.bind(this);
	}

	/**
	 * 支付
	 */
	@OnClick(R.id.activity_order_details_submit)
	public void toPay() {
		// 判断支付宝、微信、stripe支付
		if (PayWayType.ALIPAY_TYPE.getValue().equals(mOrderBean.pay_way)) {
			toAliPay();
		}  else if (PayWayType.WEIXIN_TYPE.getValue().equals(mOrderBean.pay_way)) {
			toWxPay();
		} else if (PayWayType.STRIPE_TYPE.getValue().equals(mOrderBean.pay_way)) {
			toStripePay();
		}
	}

	/**
	 * 物流信息
	 */
	@OnClick(R.id.fg_activity_order_details_info_st)
	public void toLogisticsInfo() {
		// Fills AppConfig.LOGISTICS_URL with express_type and express_no and opens it in
		// WebViewActivity with the logistics title.
		Bundle bundle = new Bundle();
		bundle.putString(
				"uri_key",
				String.format(AppConfig.LOGISTICS_URL,
						String.valueOf(mOrderBean.express_type),
						String.valueOf(mOrderBean.express_no)));
		bundle.putString("name", getString(R.string.view_logistics_info));
		showActivity(this, WebViewActivity.class,bundle);
	}

	/**
	 * 二维码跳转
     */
	@OnClick(R.id.qr_text_view)
	public void toOrderQRCode(){
		Bundle bundle = new Bundle();
		bundle.putString("order_id",mOrderBean.orderid);
		showActivity(this,OrderQRCodeActivity.class,bundle);
	}
	/**
	 * 订单评价
	 */
	@OnClick(R.id.img_order_details_message_)
	public void toMyOrderDiscuss() {
		// Opens the review page without passing any order data.
		IntentUtils.startActivity(mContext, MyOrderDiscussActivity.class);
	}

	/**
	 * 跳转支付宝支付
	 */
	private void toAliPay() {
		// Every payment parameter, including the keys, account and price (actual_fee), comes from
		// the order bean.
		AliPayParam aliPayParam = new AliPayParam();
		aliPayParam.setAccount(mOrderBean.al_account);
		aliPayParam.setPrivateKey(mOrderBean.al_private_key);
		aliPayParam.setAddTime(mOrderBean.add_time);
		aliPayParam.setOrderId(mOrderBean.orderid);
		aliPayParam.setOrderNo(mOrderBean.order_no);
		aliPayParam.setPartnerId(mOrderBean.al_partner_id);
		aliPayParam.setOrderUrl(mOrderBean.order_url);
		aliPayParam.setPrice(mOrderBean.actual_fee);
		aliPayParam.setPublicKey(mOrderBean.al_public_key);
		aliPayParam.setSubject(mOrderBean.order_name);
		aliPayParam.setBody(mOrderBean.order_name);

		AliPayHelper aliPayHelper = new AliPayHelper(this);
		aliPayHelper.pay(aliPayParam, new AliPayHelper.PayCallBack() {

			@Override
			public void onSuccess(AliPayParam aliPayParam) {
				showProgressDialog("已支付完成,正在进行订单支付结果确认...");
				// Confirms with the server using the order id that the callback returns; null
				// content selects upgradeOrders.
				ugradeOrders(aliPayParam.getOrderId(), mLoginBean.id, 2, null);

			}

			@Override
			public void onFail() {
				// 支付失败
				ODialog.showHintDialog(mContext, "提示", "确定", "支付失败", null);
			}

			// Only shows a toast; no server confirmation is made while the result is pending.
			@Override
			public void onWait() {
				// 等待处理
				ViewInject.toast("支付结果确认中,请稍等...");
			}
		});

	}

	/**
	 * 跳转微信支付
	 */
	private void toWxPay() {
		// Weixin is an inner class, so it is created through an AddOrderEntity instance.
		AddOrderEntity add_list = new AddOrderEntity();
		AddOrderEntity.Weixin addweixin = add_list.new Weixin();
		addweixin.setAppid(mOrderBean.wx_appid);
		addweixin.setApikey(mOrderBean.wx_apikey);
		addweixin.setNoncestr(mOrderBean.wx_noncestr);
		addweixin.setPartnerid(mOrderBean.wx_partnerid);
		addweixin.setPrepayid(mOrderBean.wx_prepayid);
		addweixin.setSign(mOrderBean.wx_sign);
		addweixin.setTimestamp(mOrderBean.wx_timestamp);
		// The WXPay object is not kept; the result is handled by WXPaySuccedReceiver.
		new WXPay(mContext,mOrderBean.shop_name,mOrderBean.orderid,addweixin);
	}

	/**
	 * 跳转到stripe支付
	 */
	private void toStripePay() {
		// Takes the publishable key from the payment list entry named as the Stripe type, and the
		// amount from actual_fee; with no such entry nothing opens.
		List<AppPaymentEntity> paymentEntities = mAppcation.getHomeResultBean()
				.getmPaymentList();
		for (AppPaymentEntity e : paymentEntities) {
			if (PayWayType.STRIPE_TYPE.getValue().equals(e.name)) {
				StripePayParam stripePayParam = new StripePayParam();
				stripePayParam.setAppKey(e.config.publishable_key);
				stripePayParam.setMonkey(mOrderBean.actual_fee);
				StripePayActivity.launcherForResult(this, stripePayParam,
						REQUESTCODE_STRIPE_PAY);
			}
		}
	}

	/**
	 * 微信支付广播
	 */
	private class WXPaySuccedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code defaults to -1 and is ignored, like any code other than 200, 201 or
			// 202.
			int errCode = intent.getIntExtra("code", -1);
			switch (errCode) {
			case 200:// 支付成功
				showProgressDialog("已支付完成,正在进行订单支付结果确认...");
				// Here the user id comes from the saved user in preferences, not from mLoginBean.
				LoginBean login = (LoginBean)mUserPreference.readObject("APP_USER_KEY");
				ugradeOrders(mOrderBean.orderid, login.id, 2, null);
				break;
			case 201:// 错误码
				weixinPayToOrder(201);
				break;
			case 202:
				weixinPayToOrder(202);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 微信支付失败情况调用
	 * 
	 * @param ex
	 */
	private void weixinPayToOrder(int ex) {
		// Closes any progress dialog before showing the failure or cancel message.
		cancelProgressDialog();
		switch (ex) {
		case 201:
			ODialog.showHintDialog(mContext, "提示", "确定", "支付失败!", null);
			break;
		case 202:
			ODialog.showHintDialog(mContext, "提示", "确定", "您取消了支付!", null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending replies so a payment confirmation that arrives after destroy does not show
		// a dialog on a finished page.
		updateHandler.removeCallbacksAndMessages(null);
		localBroadcastManager.unregisterReceiver(wxPaySuccedReceiver);
		if (time != null) {
			time.stopTimer();
		}
	}

}
