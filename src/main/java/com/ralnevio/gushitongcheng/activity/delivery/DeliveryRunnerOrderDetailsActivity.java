/*
 * Shows one delivery order to a runner and moves it through accept, pick-up, delivery and
 * cancellation. The order entity comes from the launching intent, is replaced by the server's copy
 * when the detail request returns, and is drawn by displayData's four render methods. Taps in
 * onClick and the popups start DeliveryHelper requests. Every response comes back through
 * dispatchNetResponse, which branches on the request tag, updates mRunnerOrderBean's statuses
 * locally, redraws and sets doStatus. On back, setResultReturn passes the changed entity to the
 * caller only if doStatus was set.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapPointActivity;
import com.ralnevio.gushitongcheng.activity.MapPointActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.RunErrandsWeightAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.MapPoint;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryDetailsBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.delivery.RunerParams;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配送员接单详情
 */
public class DeliveryRunnerOrderDetailsActivity extends BaseTitleBarActivity {
	
	/**
	 * Pulling from the top reloads the order details; see initScrollView and the detail branch of
	 * dispatchNetResponse.
	 */
	@BindView(R.id.pull_refresh_scrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;

	@BindView(R.id.errands_order_state_tv)
	TextView mOrderStateTv;
	
	@BindView(R.id.order_no_tv)
	TextView mOrderNoTv;
	@BindView(R.id.order_basefee_tv)
	TextView mOrderBasefeeTv;
	@BindView(R.id.order_wfee_tv)
	TextView mOrderWfeeTv;
	@BindView(R.id.order_wfeetip_tv)
	TextView mOrderWfeetipTv;
	@BindView(R.id.order_wfeelabel_tv)
	TextView mOrderWfeelabelTv;
	@BindView(R.id.order_dfee_tv)
	TextView mOrderOverDistancefeeTv;
	@BindView(R.id.order_tfee_tv)
	TextView mOrderQuickfeeTv;
	@BindView(R.id.order_tfee_tip_tv)
	TextView mOrderQuickfeeTipTv;
	@BindView(R.id.order_tfee_label_tv)
	TextView mOrderQuickfeeLabelTv;
	@BindView(R.id.order_total_tv)
	TextView mOrderTotalTv;
	@BindView(R.id.order_commit_ly)
	View mOrderCommitLy;
	@BindView(R.id.order_commit_tv)
	TextView mOrderCommitTv;
	
	@BindView(R.id.order_blance_pay_ly)
	View mOrderBlancePayLy;
	@BindView(R.id.order_blance_pay_tv)
	TextView mOrderBlancePayTv;
	@BindView(R.id.order_other_pay_ly)
	View mOrderOtherPayLy;
	@BindView(R.id.order_other_pay_type_tv)
	TextView mOrderOtherPayTipTv;
	@BindView(R.id.order_other_pay_tv)
	TextView mOrderOtherPayTv;
	
	@BindView(R.id.deli_prod_name_tv)
	TextView mProdNameTv;
	@BindView(R.id.deli_prod_addr_tv)
	TextView mProdStartAddressTv;
	@BindView(R.id.deli_prod_s_name_tv)
	TextView mProdStartNameTv;
	@BindView(R.id.deli_prod_s_phone_tv)
	TextView mProdStartPhoneTv;
	@BindView(R.id.deli_prod_start_dis)
	TextView mProdStartDistanceTv;
	@BindView(R.id.deli_prod_e_addr_tv)
	TextView mProdEndAddressTv;
	@BindView(R.id.deli_prod_e_name_tv)
	TextView mProdEndNameTv;
	@BindView(R.id.deli_prod_e_phone_tv)
	TextView mProdEndPhoneTv;
	@BindView(R.id.deli_prod_e_dis)
	TextView mProdSEndDistanceTv;
	@BindView(R.id.order_send_time_tv)
	TextView mRSendTimeTv;
	@BindView(R.id.order_time_tv)
	TextView mAddTimeTv;
	@BindView(R.id.deli_prod_dtime_tv)
	TextView mLeftTimeTv;
	@BindView(R.id.deli_prod_dtime_tip)
	TextView mLeftTimeLabelTv;
	@BindView(R.id.order_total_fee_tv)
	TextView mSendTotalFeeTv;
	
	@BindView(R.id.order_remark_tv)
	TextView mRemarkTv;
	
	@BindView(R.id.delivery_main_view)
	View mainView;
	@BindView(R.id.deli_quick_tip)
	View mDeliveryQuickTip;
	@BindView(R.id.deli_quick_fee)
	TextView mDeliveryQuickTipFee;
	@BindView(R.id.deli_prod_start_phone)
	View mStartPhoneCall;
	@BindView(R.id.deli_prod_end_phone)
	View mEndPhoneCall;
	@BindView(R.id.deli_prod_cancel)
	ImageView mCancelIv;
	
	/**
	 * Kept in a field so the confirm callback created in callPhone can dismiss the same dialog it
	 * belongs to.
	 */
	private Dialog mCallDialog;
	
	public static final int RESULT_CANCELORDER = 0X65;
	
	/**
	 * Option lists for the weight picker and the urgent-time picker. Each stays null until its
	 * first successful fetch; after that, later taps open the picker from the cached list without
	 * another request.
	 */
	private List<RunerParams> weightParamses;
	private List<RunerParams> timeParamses;
	
	/**
	 * The order on screen. It starts as the intent's copy and is replaced by the detail response.
	 * The picker and successful actions change it locally, and it is the object handed back to the
	 * caller in setResultReturn.
	 */
	private DeliveryOrderItemEntity mRunnerOrderBean;
	
	/**
	 * Read from user preferences in initData; its id is the user id sent with every request from
	 * this screen.
	 */
	private LoginBean mLoginBean;
	/**
	 * True only while a pull-to-refresh request is in flight, so a failed refresh keeps the
	 * current content instead of switching to the loading-failure or no-data view; cleared after
	 * each detail response.
	 */
	private boolean ispull;
	/**
	 * Set after any accept, pick-up, delivery or cancel succeeds; it decides whether
	 * setResultReturn sends a result back.
	 */
	private boolean doStatus;
	private Unbinder unbinder;
	/**
	 * Runs the delayed dismissal of the success popup shown by showGetSuccedWindow.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void setRootView() {
		// ButterKnife.bind must come after setContentView because it looks the annotated views up
		// in the inflated layout; the returned Unbinder is released in onDestroy.
		setContentView(R.layout.activity_delivery_order_details);
		unbinder = ButterKnife.bind(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Both launchers store the entity under "entity". initWidget and the click handlers read
		// this bean and mLoginBean, so both must be set before them.
		mRunnerOrderBean = (DeliveryOrderItemEntity) getIntent()
				.getSerializableExtra("entity");
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		intTitleBar();
		initScrollView();
		// Shows the loading state first; the detail response later calls loadSuccess, loadFailure
		// or loadNoData in dispatchNetResponse.
		loading();
		getDetailInfo(mLoginBean.id,mRunnerOrderBean.orderid);
	}

	private void intTitleBar() {
		setTitle("接单详情");
		setmOnLeftClickListener(new OnTitleBarLeftClickListener() {
			@Override
			public void onLeftClick() {
				// Goes through onBackPressed so the title-bar back button also returns the changed
				// order to the caller.
				onBackPressed();
			}
		});
	}
	@Override
	public void LoadingFarlureClickCallBack() {
		// Retry from the failure view sends the same detail request that initWidget sends.
		getDetailInfo(mLoginBean.id,mRunnerOrderBean.orderid);
	}
	
	@OnClick({R.id.order_commit_tv,R.id.deli_prod_start_phone,R.id.deli_prod_end_phone,
		R.id.deli_prod_cancel,R.id.order_wfee_value_ly,R.id.order_tfee_value_ly,
		R.id.deli_prod_start_addr,R.id.deli_prod_end_addr})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_commit_tv:
			// What the bottom button does depends on the current statuses; comitOrder repeats the
			// status branches that displayCommitOrder used to label it.
			comitOrder(mRunnerOrderBean.order_status,mRunnerOrderBean.sender_status);
			break;
		case R.id.deli_prod_start_phone:
			callPhone(mRunnerOrderBean.comtel);
			break;
		case R.id.deli_prod_start_addr:
			if (mRunnerOrderBean == null) {
				ViewInject.toast("位置信息不正确");
				return;
			}
			ArrayList<MapPoint> points = new ArrayList<MapPoint>();
			// Coordinates of exactly (0,0) count as missing, so no map is opened.
			if (mRunnerOrderBean.clatitude==0&&mRunnerOrderBean.clongitude==0) {
				ViewInject.toast("位置信息不正确");
				return;
			}
			MapPoint p1 = new MapPoint();
			p1.lat = mRunnerOrderBean.clatitude;
			p1.lng = mRunnerOrderBean.clongitude;
			// The pickup point and the runner's own point go into one list, told apart by type 1
			// and type 0.
			p1.title = "取货地址";
			p1.address = mRunnerOrderBean.shop_addr;
			p1.type = 1;
			points.add(p1);

			MapPoint pMe = new MapPoint();
			pMe.lat = Constant.Location.lat;
			pMe.lng = Constant.Location.lng;
			pMe.title = "我的位置";
			pMe.type = 0;
			points.add(pMe);

			// For these two channel ids the map screen gets the coordinates as string extras
			// instead of the MapPoint list. This branch sends the same extras for both address
			// buttons.
			if (Constant.channelId == 61 ||Constant.channelId == 157) {
				Intent intent = new Intent(this, BBGMapPointActivity.class);
				intent.putExtra("KEY_LAT_1", String.valueOf(Constant.Location.lat));
				intent.putExtra("KEY_LNG_1", String.valueOf(Constant.Location.lng));
				intent.putExtra("KEY_LAT_1", String.valueOf(mRunnerOrderBean.clatitude));
				intent.putExtra("KEY_LNG_1", String.valueOf(mRunnerOrderBean.clongitude));
				intent.putExtra("KEY_LAT_2", String.valueOf(mRunnerOrderBean.ulatitude));
				intent.putExtra("KEY_LNG_2", String.valueOf(mRunnerOrderBean.ulongitude));
				startActivity(intent);
			}else {
				Intent it = new Intent(this, MapPointActivity.class);
				it.putParcelableArrayListExtra("csl.map.lbs.point.arr", points);
				startActivity(it);
			}
			break;
		case R.id.deli_prod_end_phone:
			callPhone(mRunnerOrderBean.mobile);
			break;
		case R.id.deli_prod_end_addr:
			if (mRunnerOrderBean == null) {
				ViewInject.toast("位置信息不正确");
				return;
			}
			ArrayList<MapPoint> pointss = new ArrayList<MapPoint>();
			// Same flow as the pickup button, but built from the drop-off coordinates and address.
			if (mRunnerOrderBean.ulatitude==0&&mRunnerOrderBean.ulongitude==0) {
				ViewInject.toast("位置信息不正确");
				return;
			}
			MapPoint p2 = new MapPoint();
			p2.lat = mRunnerOrderBean.ulatitude;
			p2.lng = mRunnerOrderBean.ulongitude;
			p2.title = "送货地址";
			p2.address = mRunnerOrderBean.address;
			p2.type = 1;
			pointss.add(p2);

			MapPoint pMes = new MapPoint();
			pMes.lat = Constant.Location.lat;
			pMes.lng = Constant.Location.lng;
			pMes.title = "我的位置";
			pMes.type = 0;
			pointss.add(pMes);
			if (Constant.channelId == 61 ||Constant.channelId == 157) {
				Intent intent = new Intent(this, BBGMapPointActivity.class);
				intent.putExtra("KEY_LAT_1", String.valueOf(Constant.Location.lat));
				intent.putExtra("KEY_LNG_1", String.valueOf(Constant.Location.lng));
				intent.putExtra("KEY_LAT_1", String.valueOf(mRunnerOrderBean.clatitude));
				intent.putExtra("KEY_LNG_1", String.valueOf(mRunnerOrderBean.clongitude));
				intent.putExtra("KEY_LAT_2", String.valueOf(mRunnerOrderBean.ulatitude));
				intent.putExtra("KEY_LNG_2", String.valueOf(mRunnerOrderBean.ulongitude));
				startActivity(intent);
			}else {
				Intent it = new Intent(this, MapPointActivity.class);
				it.putParcelableArrayListExtra("csl.map.lbs.point.arr", pointss);
				startActivity(it);
			}
			break;
		case R.id.order_wfee_value_ly:
			// The weight fee can be changed only at sender_status 1, the same state in which
			// displayOrderPayDetailInfo shows the edit hint. A cached list opens the picker at
			// once; otherwise the fetch's response opens it.
			if (mRunnerOrderBean.sender_status == 1) {
				if (weightParamses != null) {
					showSelectWeightWindow(0,weightParamses);
				} else {
					getRunWeightParams();
				}
			}
			break;
		case R.id.order_tfee_value_ly:
			// Same rule for the urgent-time fee, using the time option list and picker type 1.
			if (mRunnerOrderBean.sender_status == 1) {
				if (timeParamses != null) {
					showSelectWeightWindow(1,timeParamses);
				} else {
					getRuntimeParams();
				}
			}
			break;
		case R.id.deli_prod_cancel:
			// The cancel icon is shown only at sender_status 1 (see displayCommitOrder), so
			// cancelling is offered only after accepting and before pick-up.
			cancelOrderThread(mLoginBean.id,mRunnerOrderBean.orderid);
			break;
		}
	}
	
	private void cancelOrderThread(String userId, String orderId) {
		// No request is sent here; the dialog's buttons send it.
		showCancelOrderDialog(mainView, userId, orderId);
	}
	
	/**
	 * 提交订单 通过订单状态判断
	 */
	private void comitOrder(int order_status,int sender_status) {
		// 状态 0: 待确认(待接单)
		if (sender_status == 0) {
			// sender_status 0: after confirmation the accept request is sent, and its success
			// branch in dispatchNetResponse moves the order to status 1.
			ODialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true,
					true, "提示", "是否要接单!", "立即接单", "暂不接单", -1, -1,
					new DialogCallBack() {
						@Override
						public void onConfirm() {
							getSendOrderAcceptThread(mLoginBean.id,
									mRunnerOrderBean.orderid);
						}
					}, null);
			// 状态 1: 正在送货(已接单)
		} else if (sender_status == 1) {
			// sender_status 1: a confirm popup submits the pick-up together with the currently
			// chosen weight and time option ids.
			showPriceCurrentPopWindow(mainView, mRunnerOrderBean);
			// 状态 2: 已取件
		} else if (sender_status == 2 && order_status == 1) {
			// sender_status 2 with order_status 1 warns that the user has not paid before marking
			// the order delivered.
			String content = "用户还未支付，是否真的设置为已送达？";
			// When pay_way equals the code of PayWayType.fromCode(1), the prompt also states the
			// total_fee formatted by MathExtendUtil as cash to collect. The same check is repeated
			// in the next branch.
			String payStr = PayWayType.fromCode(1)
					.getCode();
			if (payStr.equals(mRunnerOrderBean.pay_way)) {
				content += "\n货到付款订单需收取"
						+ MathExtendUtil.format(""+mRunnerOrderBean.total_fee) + "元现金";
			}
			ODialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true,
					true, "提示", content, "已送达", "未送达", -1, -1,
					new DialogCallBack() {
						@Override
						public void onConfirm() {
							getSendOrderRendThread(mLoginBean.id,
									mRunnerOrderBean.orderid);
						}
					}, null);

		} else if (sender_status == 2
				&& (order_status == 2
						|| order_status == 3 || order_status == 5)) {
			// Paid orders (order_status 2, 3 or 5) get the plain delivery prompt. Any status pair
			// not covered here, such as sender_status 3, does nothing on tap.
			String content = "是否已送达!";
			String payStr = PayWayType.fromCode(1)
					.getCode();
			if (payStr.equals(mRunnerOrderBean.pay_way)) {
				content += "\n货到付款订单需收取"
						+ MathExtendUtil.format(""+mRunnerOrderBean.total_fee) + "元现金";
			}
			ODialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true,true, "提示", content, "已送达","未送达", -1, -1,new DialogCallBack() {
				@Override
				public void onConfirm() {
					getSendOrderRendThread(mLoginBean.id,mRunnerOrderBean.orderid);
				}
			}, null);
		}
	}
	
	/**
	 * 取货操作提交
	 */
	private void getSendOrderGetThread(String userId, String orderId,
			int status, String sortid,String timeid) {
		// Sends nothing without a login bean. The progress dialog opened here is closed at the
		// start of dispatchNetResponse, whatever the outcome.
		if (mLoginBean != null) {
			showProgressDialog("正在为您努力提交数据中...");
			DeliveryHelper.getSendOrderGet(this, userId, orderId, status,
					sortid,timeid);
		}

	}
	
	/**
	 * 送达操作提交
	 * 
	 * @param userId
	 * @param orderId
	 */
	private void getSendOrderRendThread(String userId, String orderId) {
		if (mLoginBean != null) {
			showProgressDialog("正在为您努力提交数据中...");
			// The success branch in dispatchNetResponse sets sender_status 3 and shows the
			// delivered popup.
			DeliveryHelper.getSendOrderRend(this, userId, orderId);
		}

	}

	/**
	 * 获取订单详情信息
	 * 
	 * @param userId
	 * @param orderId
	 */
	private void getDetailInfo(String userId, String orderId) {
		// The result arrives in the detail branch of dispatchNetResponse, which both the first
		// load and pull-to-refresh use.
		DeliveryHelper.getSendOrderDetail(this, userId, orderId, 1);
	}

	/**
	 * 接单操作提交
	 * 
	 * @param userId
	 * @param orderId
	 */
	private void getSendOrderAcceptThread(String userId, String orderId) {
		// No login-bean check here, unlike the pick-up and delivery senders.
		showProgressDialog("正在为您努力接单中...");
		DeliveryHelper.getSendOrderAccept(this, userId, orderId);
	}

	/**
	 * 设置取货订单
	 * 
	 * @param errandsOrderItemEntity
	 */
	private void displayData(
			DeliveryOrderItemEntity errandsOrderItemEntity) {
		// Renders address and contact info, then fees and payment, then times, then the status
		// label and button. displayOrderPayDetailInfo also reads pay_way and actual_fee straight
		// from mRunnerOrderBean, so callers set that field to the same entity before calling.
		displayOrderProInfo(errandsOrderItemEntity);
		displayOrderPayDetailInfo(errandsOrderItemEntity);
		displayOrderTime(errandsOrderItemEntity);
		displayCommitOrder(errandsOrderItemEntity.order_status,errandsOrderItemEntity.sender_status);
	}
	
	private void initScrollView() {
		// 为PullToRefreshScrollView添加下拉刷新监听器
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Must be set before the request so the detail response knows this load
						// came from a pull.
						ispull = true;
						getDetailInfo(mLoginBean.id,mRunnerOrderBean.orderid);
					}
				});
	}
	
	/**
	 * Full-screen popup confirming a step. Status 1 and 2 set the pick-up or delivery text and
	 * hide the address line; any other value, as the accept branch passes 0, leaves the layout's
	 * own text.
	 */
	private void showGetSuccedWindow(int status) {
		View getSuccedWindow = LayoutInflater.from(mContext).inflate(
				R.layout.layout_get_order_succeed_addr, null);
		TextView tv_get_or_rend = (TextView) getSuccedWindow
				.findViewById(R.id.get_or_rend_tv);
		TextView tv_addr_succed = (TextView) getSuccedWindow
				.findViewById(R.id.addr_succed_tv);

		final PopupWindow getDistcntPH = new PopupWindow(getSuccedWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getDistcntPH.setFocusable(true); // 设置PopupWindow可获得焦点
		getDistcntPH.setOutsideTouchable(true); // 设置PopupWindow可触摸补充
		getDistcntPH.update();
		getDistcntPH.setBackgroundDrawable(new BitmapDrawable());// 点击外部消失

		if (status == 1) {
			tv_get_or_rend.setText("已成功取件!");
			tv_addr_succed.setVisibility(View.GONE);
		} else if (status == 2) {
			tv_get_or_rend.setText("已成功送达!");
			tv_addr_succed.setVisibility(View.GONE);
		}
		LinearLayout ll_pop_cancel = (LinearLayout) getSuccedWindow
				.findViewById(R.id.layout);
		// The card is 4/5 of the screen width and its height is 4/5 of that width. For example, a
		// 1080 px wide screen gives 864 px by 691 px (864 × 0.8 = 691.2, truncated).
		int x = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4 / 5f);
		ll_pop_cancel.getLayoutParams().width = x;
		ll_pop_cancel.getLayoutParams().height = (int) (x * 4 / 5.0f);

		getDistcntPH.showAtLocation(ll_pop_cancel, Gravity.CENTER, 0, 0);

		// Closes the popup by itself after 1500 ms, so no button is needed.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getDistcntPH != null) {
					getDistcntPH.dismiss();
				}
			}
		}, 1500);
	}

	/**
	 * 根据订单状态设置提交按钮和状态文字
	 */
	private void displayCommitOrder(int order_status, int sender_status) {
		
		// Hides the button and cancel icon first, and each branch shows only what it needs. This
		// matters because the method runs again after every status change.
		mOrderCommitLy.setVisibility(View.GONE);
		mCancelIv.setVisibility(View.GONE);
		
		StringBuffer sb = new StringBuffer();
		sb.append("订单状态: ");
		// Example: sender_status 2 with order_status 1 gives the label "订单状态: 已取件" and the
		// unpaid-delivery button text. A pair that matches no branch, such as sender_status 2 with
		// order_status 4, leaves just the prefix.
		if (sender_status == 0) {
			mOrderCommitTv.setText("接单");
			mOrderCommitLy.setVisibility(View.VISIBLE);
			sb.append("待接单");
		} else if (sender_status == 1) {
			mCancelIv.setVisibility(View.VISIBLE);
			mOrderCommitTv.setText("取件");
			mOrderCommitLy.setVisibility(View.VISIBLE);
			sb.append("待取件");
		} else if (sender_status == 2
				&& order_status == 1) {
			mOrderCommitLy.setVisibility(View.VISIBLE);
			mOrderCommitTv.setText("已送达(用户未支付)");
			sb.append("已取件");
		} else if (sender_status == 2
				&& (order_status == 2
						|| order_status == 3 || order_status == 5)) {
			mOrderCommitLy.setVisibility(View.VISIBLE);
			mOrderCommitTv.setText("已送达");
			sb.append("已取件");
		} else if (sender_status == 3 && order_status != 6) {
			// At sender_status 3 the text is set but the button stays hidden from the reset above.
			mOrderCommitTv.setText("已完成");
			sb.append("已送达");
		} else if (order_status == 6) {
			mOrderCommitTv.setText("已完成");
			sb.append("已完成");
		}
		mOrderStateTv.setText(sb.toString());
	}

	private void displayOrderPayDetailInfo(
			DeliveryOrderItemEntity errandsOrderItemEntity) {
		
		if (errandsOrderItemEntity != null) {
			mOrderNoTv.setText("(订单号: "+errandsOrderItemEntity.order_no+")");
			String currencySymbol = getString(R.string.currency_symbol);
			// Amounts are the currency symbol followed by the raw numeric field, with no
			// formatting.
			mOrderBasefeeTv.setText(currencySymbol + errandsOrderItemEntity.run_bfee);
			mOrderWfeeTv.setText(currencySymbol + errandsOrderItemEntity.run_wfee);
			
			// The edit hints for weight and urgency appear only at sender_status 1, the one state
			// in which onClick opens the pickers.
			if (errandsOrderItemEntity.sender_status == 1) {
				mOrderWfeetipTv.setVisibility(View.VISIBLE);
				mOrderQuickfeeTipTv.setVisibility(View.VISIBLE);
			} else {
				mOrderWfeetipTv.setVisibility(View.GONE);
				mOrderQuickfeeTipTv.setVisibility(View.GONE);
			}
			
			// The picker's chosen option name replaces the default label; an empty name falls back
			// to the default text.
			if (!StringUtils.isEmpty(errandsOrderItemEntity.run_wname)) {
				mOrderWfeelabelTv.setText(errandsOrderItemEntity.run_wname);
			} else {
				mOrderWfeelabelTv.setText("重量");
			}

			if (!StringUtils.isEmpty(errandsOrderItemEntity.remarks)) {
				mRemarkTv.setVisibility(View.VISIBLE);
				mRemarkTv.setText(Html.fromHtml(Util.buildColoredText("备　注: ",
						errandsOrderItemEntity.remarks, getResources()
								.getColor(R.color.red))));
			} else {
				mRemarkTv.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(errandsOrderItemEntity.run_tname)) {
				mOrderQuickfeeLabelTv.setText(errandsOrderItemEntity.run_tname);
			} else {
				mOrderQuickfeeLabelTv.setText("加急");
			}
			mOrderOverDistancefeeTv.setText(currencySymbol + errandsOrderItemEntity.run_dfee);
			mOrderQuickfeeTv.setText(currencySymbol + errandsOrderItemEntity.run_tfee);
			
			// The urgent-fee banner is shown only for a positive run_tfee, so choosing a zero-fee
			// time option in the picker hides it again.
			if (errandsOrderItemEntity.run_tfee > 0) {
				mDeliveryQuickTip.setVisibility(View.VISIBLE);
				mDeliveryQuickTipFee.setText(currencySymbol + errandsOrderItemEntity.run_tfee);
			} else {
				mDeliveryQuickTip.setVisibility(View.GONE);
			}
			mOrderTotalTv.setText(currencySymbol + errandsOrderItemEntity.total_fee);
			
			//隐藏其他支付方式
			mOrderOtherPayLy.setVisibility(View.GONE);
			// Resets the payment rows each time. Redrawing after a picker change must not keep an
			// earlier branch's state, for example the amount view hidden by the no-payment-method
			// case.
			mOrderOtherPayTv.setVisibility(View.VISIBLE);
			mOrderBlancePayLy.setVisibility(View.GONE);
			// 已接单之后
			if (errandsOrderItemEntity.sender_status > 0) {
				// 只在已接单的情况下展示余额支付
				if (errandsOrderItemEntity.balance > 0f) {
					// Balance is shown as a deduction only after acceptance and only when
					// positive; at sender_status 0 no payment rows appear at all.
					mOrderBlancePayLy.setVisibility(View.VISIBLE);
					mOrderBlancePayTv.setText("-"+currencySymbol + errandsOrderItemEntity.balance);
				}else {
					mOrderBlancePayLy.setVisibility(View.GONE);
				}
				//要区分是否支付
				// 状态 2:已支付
				if (errandsOrderItemEntity.order_status>=2) {
					// Paid orders list their method only when actual_fee is positive. A pay_way
					// that matches none of the four codes leaves the tip text empty.
					if (mRunnerOrderBean.actual_fee > 0f) {
						mOrderOtherPayLy.setVisibility(View.VISIBLE);
						String content = null;
						String cashPay = PayWayType.CASH_TYPE.getCode();
						String alipay = PayWayType.ALIPAY_TYPE.getCode();
						String weixinPay = PayWayType.WEIXIN_TYPE.getCode();
						String stripePay = PayWayType.STRIPE_TYPE.getCode();
						if (cashPay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用现金支付";
						} else if (alipay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用支付宝支付(已支付)";
						} else if (weixinPay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用微信支付(已支付)";
						} else if (stripePay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用stripe支付(已支付)";
						}
						mOrderOtherPayTipTv.setText(content);
						mOrderOtherPayTv.setText("-"+currencySymbol + errandsOrderItemEntity.actual_fee);
					}
					// 未支付
				} else {
					// An unpaid order with no payment method shows the note without an amount; the
					// reset above makes the amount visible again on the next render.
					if (StringUtils.isEmpty(mRunnerOrderBean.pay_way)) {
						mOrderOtherPayLy.setVisibility(View.VISIBLE);
						mOrderOtherPayTipTv.setText("用户未选择支付方式");
						mOrderOtherPayTv.setVisibility(View.GONE);
					} else if (mRunnerOrderBean.actual_fee > 0f) {
						mOrderOtherPayLy.setVisibility(View.VISIBLE);
						String content = null;
						String alipay = PayWayType.ALIPAY_TYPE
								.getCode();
						String weixinPay = PayWayType.WEIXIN_TYPE
								.getCode();
						String stripePay = PayWayType.STRIPE_TYPE
								.getCode();
						if (alipay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用支付宝支付(未支付)";
						} else if (weixinPay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用微信支付(未支付)";
						} else if (stripePay.equals(mRunnerOrderBean.pay_way)) {
							content = "使用stripe支付(未支付)";
						}
						mOrderOtherPayTipTv.setText(content);
						mOrderOtherPayTv.setText("-"+currencySymbol + errandsOrderItemEntity.actual_fee);
					}
				}
			}
		}
	}

	private void displayOrderProInfo(
			DeliveryOrderItemEntity errandsOrderItemEntity) {
		if (errandsOrderItemEntity != null) {
			// Addresses are always shown, but contact names and phones stay masked, with call
			// buttons hidden, until the order is accepted (sender_status above 0).
			mProdNameTv.setText(errandsOrderItemEntity.run_title);
			mProdStartAddressTv.setText(errandsOrderItemEntity.shop_addr);
			if (errandsOrderItemEntity.sender_status == 0) {
				mProdStartNameTv.setText("xxxxx");
				mProdStartPhoneTv.setText("xxxxxxxxx");
				mStartPhoneCall.setVisibility(View.GONE);
			}else {
				mProdStartNameTv.setText(errandsOrderItemEntity.shop_name);
				mProdStartPhoneTv.setText(errandsOrderItemEntity.comtel);
				mStartPhoneCall.setVisibility(View.VISIBLE);
			}
			// A runner location of (0,0) counts as unknown and hides the distance. Otherwise
			// Util.getDistanceText takes longitude before latitude for both points.
			if (Constant.Location.lat==0&&Constant.Location.lng==0) {
				mProdStartDistanceTv.setVisibility(View.GONE);
			}else {
				mProdStartDistanceTv.setVisibility(View.VISIBLE);
				String dis = Util.getDistanceText(Constant.Location.lng,Constant.Location.lat,errandsOrderItemEntity.clongitude,errandsOrderItemEntity.clatitude);
				mProdStartDistanceTv.setText("去这里"+dis);
			}
		    
			
			mProdEndAddressTv.setText(errandsOrderItemEntity.address);
			if (errandsOrderItemEntity.sender_status == 0) {
				mProdEndNameTv.setText("xxxxx");
				mProdEndPhoneTv.setText("xxxxxxxxx");
				mEndPhoneCall.setVisibility(View.GONE);
			}else {
				mProdEndNameTv.setText(errandsOrderItemEntity.consignee);
				mProdEndPhoneTv.setText(errandsOrderItemEntity.mobile);
				mEndPhoneCall.setVisibility(View.VISIBLE);
			}
			if (Constant.Location.lat==0&&Constant.Location.lng==0) {
				mProdSEndDistanceTv.setVisibility(View.GONE);
			}else {
				mProdSEndDistanceTv.setVisibility(View.VISIBLE);
				// Same distance rule for the drop-off point.
				String dis = Util.getDistanceText(Constant.Location.lng,Constant.Location.lat,errandsOrderItemEntity.ulongitude,errandsOrderItemEntity.ulatitude);
				mProdSEndDistanceTv.setText("去这里"+dis);
			}
		}
	}

	/**
	 * 送达时间
	 * 
	 * @param orderItem
	 */
	private void displayOrderTime(
			DeliveryOrderItemEntity orderItem) {
		if (orderItem != null) {
			// The total here is formatted through MathExtendUtil, unlike the raw concatenation in
			// the fee breakdown.
			mSendTotalFeeTv.setText(MathExtendUtil.format(String.valueOf(orderItem.total_fee)));
			mRSendTimeTv.setText(orderItem.planned_time);
			mAddTimeTv.setText(orderItem.add_time);
				mLeftTimeLabelTv.setText("剩余时间");
				// The check against "超时" uses the raw string from DateUtils.getLeftTime, before
				// Util.formatTime changes it. That exact value turns the text red; anything else
				// uses the main color.
				String leftTime = DateUtils.getLeftTime(orderItem.planned_time, orderItem.run_time);
				mLeftTimeTv.setText(Util.formatTime(leftTime));
				if (leftTime.equals("超时")) {
					mLeftTimeTv.setTextColor(mContext.getResources().getColor(R.color.red));
				} else {
					mLeftTimeTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
				}
		}
	}
	
	/**
	 * NEW_TASK lets this be started from a non-activity context. Nothing is returned to the caller
	 * on this path, even if the order changes.
	 */
	public static void launcher(Context context,DeliveryOrderItemEntity errandsOrderItem){
		Intent intent = new Intent(context, DeliveryRunnerOrderDetailsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("entity", errandsOrderItem);
		context.startActivity(intent);
	}
	
	/**
	 * The caller's fragment receives result code 1302 with the changed entity under "data" only if
	 * an action succeeded here.
	 */
	public static void launcherForResult(BaseFragment fragment, DeliveryOrderItemEntity errandsOrderItem, int requesCode){
		Intent intent = new Intent(fragment.getContext(), DeliveryRunnerOrderDetailsActivity.class);
		intent.putExtra("entity", errandsOrderItem);
		fragment.startActivityForResult(intent,requesCode);
	}
	/**
	 * 
	 * @param type 0:重量 1时间 
	 */
	private void showSelectWeightWindow(int type,final List<RunerParams> params) {
		View priceCurrentWindow = LayoutInflater.from(mContext).inflate(
				R.layout.layout_run_weight_price_list, null);

		final PopupWindow priceCurrentPopWindow = new PopupWindow(
				priceCurrentWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		priceCurrentPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		priceCurrentPopWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充
		priceCurrentPopWindow.update();
		priceCurrentPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部消失

		RelativeLayout layout = (RelativeLayout) priceCurrentWindow
				.findViewById(R.id.layout);
		RelativeLayout ll_layout_bg = (RelativeLayout) priceCurrentWindow
				.findViewById(R.id.ll_layout_bg);
		ListView weightLv = (ListView) priceCurrentWindow
				.findViewById(R.id.weightlist);
		TextView tv_head_info = (TextView) priceCurrentWindow.findViewById(R.id.head_info_tv);

		int itemh = DensityUtils.dp2px(mContext, 50);
		int lineh = DensityUtils.dp2px(mContext, 1);
		int x = DensityUtils.getDisplayMetrics(mContext).widthPixels;
		int y=DensityUtils.getDisplayMetrics(mContext).heightPixels;
		
		int l_w = (int) (x * 3 / 4f);
		
		// The list is exactly as tall as its rows plus the dividers between them. For example, 3
		// items at 150 px each with a 3 px line give 3 × 150 + 2 × 3 = 456 px.
		weightLv.getLayoutParams().height = itemh * params.size() + (params.size()-1)*lineh;
		
		if (type == 0) {
			tv_head_info.setText("请选择物品重量");
		} else if (type == 1) {
			tv_head_info.setText("请选择加急时间");
		}
		
		layout.getLayoutParams().width = l_w;
		// The card adds one row height for the header and one line: 150 + 456 + 3 = 609 px for the
		// example above.
		int layoutH = itemh + weightLv.getLayoutParams().height + lineh;
		layout.getLayoutParams().height = layoutH;
		
		priceCurrentPopWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
		RunErrandsWeightAdapter adapter = new RunErrandsWeightAdapter(mContext, itemh, params, null, type);
		weightLv.setAdapter(adapter);
		
		ll_layout_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceCurrentPopWindow.dismiss();
			}
		});
		
		weightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RunerParams ypwp = params.get(position);
				if (type == 0) {
					mRunnerOrderBean.run_wfee = ypwp.getFee();
					mRunnerOrderBean.run_wfee_id = ypwp.getId();
					mRunnerOrderBean.run_wname = ypwp.getName();
				} else if (type == 1) {
					mRunnerOrderBean.run_tfee = ypwp.getFee();
					mRunnerOrderBean.run_tfee_id = ypwp.getId();
					mRunnerOrderBean.run_tname = ypwp.getName();
				}
				// Total is the base, weight, urgent and over-distance fees added with
				// MathExtendUtil.add. For example, 5 + 2 + 3 + 1 = 11. This value is local and is
				// not sent by this method.
				mRunnerOrderBean.total_fee = MathExtendUtil.add(MathExtendUtil.add(mRunnerOrderBean.run_bfee, mRunnerOrderBean.run_wfee), MathExtendUtil.add(mRunnerOrderBean.run_tfee, mRunnerOrderBean.run_dfee));
				displayOrderPayDetailInfo(mRunnerOrderBean);
				displayOrderTime(mRunnerOrderBean);
				priceCurrentPopWindow.dismiss();
			}
		});
	}
	
	/**
	 * 获取重量
	 */
	private void getRunWeightParams() {
		showProgressDialog();
		// The response goes to the weight-params branch of dispatchNetResponse, which caches the
		// list and opens the picker.
		DeliveryHelper.getRunWeightParamsInfo(this);
	}
	/**
	 * 获取时间
	 */
	private void getRuntimeParams() {
		showProgressDialog();
		// The response goes to the time-params branch, which caches the list and opens picker type
		// 1.
		DeliveryHelper.getRuntimeParamsInfo(this);
	}
	
	/**
	 * Confirmation popup for picking up. orderBean is mRunnerOrderBean as passed by comitOrder, so
	 * the ids it sends are the ones last chosen in the pickers.
	 */
	private void showPriceCurrentPopWindow(final View view,
			final DeliveryOrderItemEntity orderBean) {

		View priceCurrentWindow = LayoutInflater.from(mContext).inflate(
				R.layout.layout_errand_date, null);

		final PopupWindow priceCurrentPopWindow = new PopupWindow(
				priceCurrentWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		priceCurrentPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		priceCurrentPopWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充
		priceCurrentPopWindow.update();
		priceCurrentPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部消失

		View ll_layout_bg = priceCurrentWindow
				.findViewById(R.id.pop_bg_layout);
		TextView commit_bt = (TextView) priceCurrentWindow
				.findViewById(R.id.recovery_tv);

		TextView cancel_bt = (TextView) priceCurrentWindow
				.findViewById(R.id.termination_tv);

		priceCurrentPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		commit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceCurrentPopWindow.dismiss();
				// Dismisses first, then sends the pick-up with order_type as the status argument
				// and the chosen weight and time option ids.
				getSendOrderGetThread(mLoginBean.id, orderBean.orderid,
						orderBean.order_type, orderBean.run_wfee_id,
						orderBean.run_tfee_id);
			}
		});

		cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceCurrentPopWindow.dismiss();
			}
		});

		ll_layout_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceCurrentPopWindow.dismiss();
			}
		});
	}
	
	/**
	 * Reuses the pick-up popup layout with new texts. Recovery sends flag 0 and termination sends
	 * flag 1 to sendOrderCancel; the success branch of dispatchNetResponse then returns to the
	 * caller.
	 */
	private void showCancelOrderDialog(final View view, final String userId,
			final String orderId) {

		View allTimePopupWindowView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_errand_date, null);

		final PopupWindow allTimePopupWindow = new PopupWindow(
				allTimePopupWindowView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		allTimePopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		allTimePopupWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充
		allTimePopupWindow.update();
		allTimePopupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击外部消失

		View bgView = allTimePopupWindowView
				.findViewById(R.id.pop_bg_layout);
		TextView cancel = (TextView) allTimePopupWindowView
				.findViewById(R.id.cancel_tv);
		TextView recovery_tv = (TextView) allTimePopupWindowView
				.findViewById(R.id.recovery_tv);
		TextView termination_tv = (TextView) allTimePopupWindowView
				.findViewById(R.id.termination_tv);
		TextView tv_head_info = (TextView) allTimePopupWindowView.findViewById(R.id.tv_head_info);
		String headInfo = "提醒：抢单后因某些原因无法取件配送可取消恢复至待配送订单；亦可终止配送！";
		tv_head_info.setText(headInfo);

		cancel.setText("取消订单");

		recovery_tv.setText("恢复至待接单");
		termination_tv.setText("终止配送");

		allTimePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		recovery_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allTimePopupWindow.dismiss();
				showProgressDialog("正在为您取消订单中...");
				DeliveryHelper.sendOrderCancel(DeliveryRunnerOrderDetailsActivity.this,
						userId, orderId, 0);
			}
		});
		
		termination_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				allTimePopupWindow.dismiss();
				showProgressDialog("正在为您取消订单中...");
				DeliveryHelper.sendOrderCancel(DeliveryRunnerOrderDetailsActivity.this,
						userId, orderId, 1);
			}
		});
		
		bgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allTimePopupWindow.dismiss();
			}
		});
		boolean withinLimit = mRunnerOrderBean != null
				&& DateUtils.isWithinLimit(mRunnerOrderBean.accept_time);
		if (withinLimit) {
			recovery_tv.setVisibility(View.VISIBLE);
		} else {
			recovery_tv.setVisibility(View.GONE);
		}
	}
	
	private void errorMsgHint(String result){
		try {
			// Reads the "msg" field of the raw response body. A body that is not JSON or has no
			// "msg" is only printed, and no toast is shown.
			JSONObject jb = new JSONObject(result);
			String msg = jb.getString("msg");
			ToastUtils.show(mContext, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 确认后拨打电话
	 * 
	 * @param phone
	 *            电话号码
	 */
	private void callPhone(String phone) {
		// The number is called only after the user confirms, and requestPhonePerssion is called
		// after the dialog is dismissed.
		mCallDialog = DialogUtils.ComfirmDialog.show(mContext, phone,
				new DialogCallBack() {

					@Override
					public void onConfirm() {
						mCallDialog.dismiss();
						requestPhonePerssion(phone);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// setResultReturn sets the result and calls finish itself, so the result is already in
		// place when super.onBackPressed runs.
		setResultReturn();
		super.onBackPressed();
	}
	
	/**
	 * 返回界面时判断是否有操作决定跳转事件
	 */
	private void setResultReturn(){
		// Without a successful action no result is set, so the caller receives the activity's
		// default result instead of code 1302.
		if (doStatus) {
			Intent intent = new Intent();
			intent.putExtra("data", mRunnerOrderBean);
			setResult(1302, intent);
		}
		finish();
	}
	
	@Override
	protected void dispatchNetResponse(String hintCode,int requestTag, String result, Object data) {
		// Closes any progress dialog from the actions above before any branch runs, whatever the
		// tag or outcome.
		cancelProgressDialog();
		switch (requestTag) {
		case 20485: // 接单
			if ("500".equals(hintCode)) {
				// Status 1 is set before displayData so the redraw shows the pick-up button, the
				// cancel icon and unmasked contacts.
				mRunnerOrderBean.sender_status = 1;
				displayData(mRunnerOrderBean);
				// Passing 0 matches neither text branch in showGetSuccedWindow, so the layout's
				// default text is shown.
				showGetSuccedWindow(0);
				
				doStatus = true;
				mRunnerOrderBean.cancelOrder = 2;
				// This local accept time is what showCancelOrderDialog checks to decide whether
				// restoring the order is still offered.
				mRunnerOrderBean.accept_time = DateUtils.now();
				mRunnerOrderBean.sender_status = 1;
			} else {
				errorMsgHint(result);
			}
			break;
		case 20486: // 送达
			if ("500".equals(hintCode)) {
				// Status 3 makes displayCommitOrder label the order as delivered and keep the
				// button hidden.
				mRunnerOrderBean.sender_status = 3;
				displayData(mRunnerOrderBean);
				showGetSuccedWindow(2);
				
				mRunnerOrderBean.cancelOrder = 2;
				mRunnerOrderBean.end_time = DateUtils.now();
				doStatus = true;
			} else {
				errorMsgHint(result);
			}
			break;
		case 20487: // 取件
			if ("500".equals(hintCode)) {
				// Status 2 moves the button to the delivery step, labeled by order_status as paid
				// or unpaid.
				mRunnerOrderBean.sender_status = 2;
				displayData(mRunnerOrderBean);
				showGetSuccedWindow(1);

				mRunnerOrderBean.cancelOrder = 2;
				doStatus = true;
			} else {
				errorMsgHint(result);
			}
			break;
		case 20489: // 取消订单
			if ("500".equals(hintCode)) {
				mRunnerOrderBean.cancelOrder = 1;
				doStatus = true;
				ToastUtils.show(mContext, "取消订单成功！");
				// Goes back at once, so the caller receives the cancelled entity through
				// setResultReturn.
				onBackPressed();
			} else {
				errorMsgHint(result);
			}
			break;
		case 20488: // 订单详情
			// The loading view and refresh indicator are cleared for every outcome before the hint
			// code is checked.
			loadSuccess();
			mPullToRefreshScrollView.onRefreshComplete();
			if ("500".equals(hintCode)) {
				if (data != null) {
					DeliveryDetailsBean bean = (DeliveryDetailsBean) data;
					if (bean.header != null) {
						// The server's header replaces the local bean before rendering, which
						// displayOrderPayDetailInfo relies on; a response with a null header
						// changes nothing.
						mRunnerOrderBean = bean.header;
						displayData(bean.header);
					}
				} else {
					if (!ispull)
						loadNoData();
				}
			} else if ("-1".equals(hintCode)) {
				// "-1" shows the failure view, whose retry goes through
				// LoadingFarlureClickCallBack. Any other non-success code shows data's text as the
				// no-data message when present.
				if (!ispull)
					loadFailure();
			} else {
				if (!ispull) {
					if (data != null) {
						loadNoData(data.toString());
					} else
						loadNoData();
				}
			}
			// Cleared for every detail response, so the next failure of a normal load changes the
			// view again.
			ispull = false;
			break;
		case 20501: // 加急时间参数
			if ("500".equals(hintCode)) {
				// Only a List result is cached and shown; any other data leaves timeParamses null,
				// so the next tap fetches again.
				if (data != null && data instanceof List) {
					timeParamses = (List<RunerParams>) data;
					showSelectWeightWindow(1, timeParamses);
				}
			} else {
				if (data != null) {
					ViewInject.toast(data.toString());
				}
			}
			break;
		case 20502: // 重量参数
			if ("500".equals(hintCode)) {
				// Unlike the time branch, data is cast without a type check before being cached
				// and shown.
				weightParamses = (List<RunerParams>) data;
				showSelectWeightWindow(0, weightParamses);
			} else {
				if (data != null) {
					ViewInject.toast(data.toString());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases ButterKnife's view references before the activity is torn down.
		unbinder.unbind();
		super.onDestroy();
	}
}
