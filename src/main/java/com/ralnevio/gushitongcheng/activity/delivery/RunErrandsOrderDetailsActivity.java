/*
 * Shows one errand delivery order and lets the customer act on it. The order comes either
 * ready-made as an intent extra or from a detail request. displayData then fills the status
 * progress, pickup and drop-off addresses, courier card and fee breakdown. The single commit
 * button changes meaning with the courier status (senderStatus) and the order status: it cancels
 * the order, opens RunErrandsPayActivity for payment, or confirms receipt. Replies to these
 * requests arrive in dispatchNetResponse, sorted by request type. Each reply stores the order in
 * mRunnerOrderBean and redraws everything from it, while a countdown timer and the ispull flag
 * carry state between redraws.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapPointActivity;
import com.ralnevio.gushitongcheng.activity.MapPointActivity;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.MapPoint;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderBean;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.data.helper.OrderRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeOrderStatusBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawaySenderEntity;
import com.ralnevio.gushitongcheng.enums.PayWayType;
import com.ralnevio.gushitongcheng.enums.RunnerOrderStatusType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 配送订单 详情 activity
 *
 */
public class RunErrandsOrderDetailsActivity extends BaseTitleBarActivity
{

	/**
	 * Kept as a field so the dialog's own confirm callback can dismiss it before asking for the
	 * phone permission.
	 */
	private Dialog mCallDialog;

	/**
	 * Request code passed to RunErrandsPayActivity; onActivityResult only reads results that carry
	 * this code.
	 */
	private static final int REQUESTCODE_PAY = 1001;

	/**
	 * The order currently shown. It is set from the intent, from a detail response, or from the
	 * pay screen's result. Every display method and the commit button read it.
	 */
	private RunnerOrderBean mRunnerOrderBean;

	/**
	 * Used together with userId for every detail request, including the pull-to-refresh and retry
	 * paths. If an order object came in the intent, its own id replaces this one.
	 */
	private String orderId;

	private String userId;

    /**
     * 支付计数器
     */
    private MyCountTimer time;

    /**
     * 是否为下拉刷新请求
     */
    private boolean ispull;

	/**
	 * Only pulling from the top is enabled, and each pull re-requests the order detail; see
	 * initScrollView.
	 */
	@BindView(R.id.mScrollView)
	PullToRefreshScrollView mScrollView;

	// 订单状态 flag
	@BindView(R.id.mLeftTimeLabelTv)

	TextView mLeftTimeLabelTv;

	/**
	 * Shows the formatted remaining time. Its colour is switched between red and dark gray on
	 * every redraw, so an old colour never stays behind.
	 */
	@BindView(R.id.mLeftTimeTv)

	TextView mLeftTimeTv;
	/**
	 * 订单信息
	 */
	@BindView(R.id.mSendTotalFeeTv)

	TextView mSendTotalFeeTv;
	@BindView(R.id.mRSendTimeTv)

	TextView mRSendTimeTv;

	@BindView(R.id.mAddTimeTv)
	TextView mAddTimeTv;

	// 商品信息
	@BindView(R.id.mProdNameTv)

	TextView mProdNameTv;

	@BindView(R.id.mProdStartAddressTv)
	TextView mProdStartAddressTv;

	@BindView(R.id.mProdStartNameTv)
	TextView mProdStartNameTv;

	@BindView(R.id.mProdStartPhoneTv)
	TextView mProdStartPhoneTv;

	@BindView(R.id.mProdStartDistanceTv)
	TextView mProdStartDistanceTv;

	@BindView(R.id.startAddressLayout)
	LinearLayout startAddressLayout;

	@BindView(R.id.mProdEndAddressTv)
	TextView mProdEndAddressTv;

	@BindView(R.id.mProdEndNameTv)
	TextView mProdEndNameTv;

	@BindView(R.id.mProdEndPhoneTv)
	TextView mProdEndPhoneTv;

	@BindView(R.id.mProdSEndDistanceTv)
	TextView mProdSEndDistanceTv;

	@BindView(R.id.endAddressLayout)
	LinearLayout endAddressLayout;

	// 配送员信息
	@BindView(R.id.mSenderInfoMainView)
	View mSenderInfoMainView;

	@BindView(R.id.mSenderInfoHeadIcon)
	CircleImageView mSenderInfoHeadIcon;

	@BindView(R.id.mSenderInfoNameTv)
	TextView mSenderInfoNameTv;

	@BindView(R.id.mSenderInfoPhoneTv)
	TextView mSenderInfoPhoneTv;

	@BindView(R.id.mSenderInfoCallphoneIv)
	ImageView mSenderInfoCallphoneIv;

	// 支付明细
	@BindView(R.id.mOrderNoTv)

	TextView mOrderNoTv;

	@BindView(R.id.mOrderWfeeLabelTv)
	TextView mOrderWfeeLabelTv;

	@BindView(R.id.mOrderQuickfeeLabelTv)
	TextView mOrderQuickfeeLabelTv;

	@BindView(R.id.mOrderBasefeeTv)
	TextView mOrderBasefeeTv;

	@BindView(R.id.mOrderWfeeTv)
	TextView mOrderWfeeTv;

	@BindView(R.id.mOrderOverDistancefeeTv)
	TextView mOrderOverDistancefeeTv;

	@BindView(R.id.mOrderQuickfeeTv)
	TextView mOrderQuickfeeTv;

	@BindView(R.id.mOrderTotalTv)
	TextView mOrderTotalTv;

	@BindView(R.id.mOrderBlancePayLy)
	View mOrderBlancePayLy;

	@BindView(R.id.mOrderBlancePayTv)
	TextView mOrderBlancePayTv;

	@BindView(R.id.mOrderOtherPayLy)
	View mOrderOtherPayLy;

	@BindView(R.id.mOrderOtherPayTipTv)
	TextView mOrderOtherPayTipTv;

	@BindView(R.id.mOrderOtherPayTv)
	TextView mOrderOtherPayTv;

	@BindView(R.id.mRemarkTv)
	TextView mRemarkTv;

	// 提交订单
	@BindView(R.id.mOrderTipTv)

	TextView mOrderTipTv;

	@BindView(R.id.mOrderCommitTv)

	TextView mOrderCommitTv;

    /**
     * Countdown text for payment; MyCountTimer writes into it once setScheduleStatus hands it
     * over.
     */
    @BindView(R.id.mOrderTimeTipTv)
    TextView mOrderTimeTipTv;

    // 配送进度view

    @BindView(R.id.statusGetOrderTv)

    TextView statusGetOrderTv;

    /**
     * These three progress labels and the three connector views below are recoloured by thresholds
     * on senderStatus, and on the finish status for the last step.
     */
    @BindView(R.id.statusPickUpTv)

    TextView statusPickUpTv;

    @BindView(R.id.statusDeliveryEndTv)

    TextView statusDeliveryEndTv;

    @BindView(R.id.statusCompletedTv)

    TextView statusCompletedTv;

    @BindView(R.id.statusView1)

    View statusView1;

    @BindView(R.id.statusView2)

    View statusView2;

    @BindView(R.id.statusView3)

    View statusView3;

    @BindView(R.id.mOrderStateTv)

    TextView mOrderStateTv;

    /**
     * Shown only while senderStatus is 0, that is, while the order has not yet been taken.
     */
    @BindView(R.id.mWaitOrderTipTv)
    TextView mWaitOrderTipTv;

	/**
	 * Returned by ButterKnife.bind in setRootView and released in onDestroy; the bound views are
	 * unset before that bind.
	 */
	private Unbinder unbinder;

	private BitmapManager bp = new BitmapManager();

	// 注册点击事件
	@Override
	@OnClick({ R.id.startAddressLayout, R.id.endAddressLayout,
			R.id.mOrderCommitTv, R.id.mSenderInfoCallphoneIv })
	public void onClick(View v)
	{
		// The pickup and drop-off cases build the same kind of point list and differ only in which
		// coordinates, title, address and type they put in the first point.
		switch (v.getId())
		{

		// Builds a list for the map screen: the pickup point if it has coordinates, then a "my
		// position" point built from Constant.Location.a and b.
		case R.id.prod_startaddress_layout:
			if (mRunnerOrderBean != null)
			{
				ArrayList<MapPoint> list = new ArrayList<MapPoint>();
				// An order whose coordinates are both exactly 0 counts as having no location. The
				// user gets a toast, but the map still opens with only the "my position" point in
				// the list.
				if ((mRunnerOrderBean.getFlatitude() == 0 && mRunnerOrderBean
						.getFlongitude() == 0))
				{
					ViewInject.toast("位置信息不正确");
				}
				else
				{
					MapPoint mapPoint_send = new MapPoint();
					mapPoint_send.lat = mRunnerOrderBean.getFlatitude();
					mapPoint_send.lng = mRunnerOrderBean.getFlongitude();
					mapPoint_send.title = "取货地址";
					mapPoint_send.address = mRunnerOrderBean.getFaddress();
					mapPoint_send.type = 1;
					list.add(mapPoint_send);
				}

				// The "my position" point is added in every case, so the list handed to the map
				// always holds one or two points.
				MapPoint mapPoint_get = new MapPoint();
				mapPoint_get.lat = Constant.Location.a;
				mapPoint_get.lng = Constant.Location.b;
				mapPoint_get.title = "我的位置";
				mapPoint_get.type = 0;
				list.add(mapPoint_get);

				// For these two app ids a different map screen opens, fed with separate string
				// extras instead of the MapPoint list. That screen always receives both the pickup
				// and drop-off coordinates, whichever layout was tapped.
				if (Constant.APP_ID == 61 || Constant.APP_ID == 157)
				{
					Intent intent = new Intent(RunErrandsOrderDetailsActivity.this,BBGMapPointActivity.class);
					intent.putExtra("KEY_LAT_1",String.valueOf(Constant.Location.a));
					intent.putExtra("KEY_LNG_1",String.valueOf(Constant.Location.b));
					intent.putExtra("KEY_LAT_1",String.valueOf(mRunnerOrderBean.getFlatitude()));
					intent.putExtra("KEY_LNG_1",String.valueOf(mRunnerOrderBean.getFlongitude()));
					intent.putExtra("KEY_LAT_2",String.valueOf(mRunnerOrderBean.getTlatitude()));
					intent.putExtra("KEY_LNG_2",String.valueOf(mRunnerOrderBean.getTlongitude()));
					startActivity(intent);
				}
				else
				{
					// MapPoint goes through putParcelableArrayListExtra, so the list travels as
					// Parcelables under this key.
					Intent intent = new Intent(RunErrandsOrderDetailsActivity.this,MapPointActivity.class);
					intent.putParcelableArrayListExtra("csl.map.lbs.point.arr",list);
					startActivity(intent);
				}
			}
			break;
		// Same steps as the pickup case, but with the drop-off coordinates, the title "送货地址" and
		// point type 2.
		case R.id.prod_endaddress_layout:
			if (mRunnerOrderBean != null)
			{
				ArrayList<MapPoint> list = new ArrayList<MapPoint>();
				if ((mRunnerOrderBean.getTlatitude() == 0 && mRunnerOrderBean
						.getTlongitude() == 0))
				{
					ViewInject.toast("位置信息不正确");
				}
				else
				{
					MapPoint mapPoint_send = new MapPoint();
					mapPoint_send.lat = mRunnerOrderBean.getTlatitude();
					mapPoint_send.lng = mRunnerOrderBean.getTlongitude();
					mapPoint_send.title = "送货地址";
					mapPoint_send.address = mRunnerOrderBean.getTaddress();
					mapPoint_send.type = 2;
					list.add(mapPoint_send);
				}

				MapPoint mapPoint_get = new MapPoint();
				mapPoint_get.lat = Constant.Location.a;
				mapPoint_get.lng = Constant.Location.b;
				mapPoint_get.title = "我的位置";
				mapPoint_get.type = 0;
				list.add(mapPoint_get);

				if (Constant.APP_ID == 61 || Constant.APP_ID == 157)
				{
					Intent intent = new Intent(RunErrandsOrderDetailsActivity.this,BBGMapPointActivity.class);
					intent.putExtra("KEY_LAT_1",String.valueOf(Constant.Location.a));
					intent.putExtra("KEY_LNG_1",String.valueOf(Constant.Location.b));
					intent.putExtra("KEY_LAT_1",String.valueOf(mRunnerOrderBean.getFlatitude()));
					intent.putExtra("KEY_LNG_1",String.valueOf(mRunnerOrderBean.getFlongitude()));
					intent.putExtra("KEY_LAT_2",String.valueOf(mRunnerOrderBean.getTlatitude()));
					intent.putExtra("KEY_LNG_2",String.valueOf(mRunnerOrderBean.getTlongitude()));
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(RunErrandsOrderDetailsActivity.this,MapPointActivity.class);
					intent.putParcelableArrayListExtra("csl.map.lbs.point.arr",list);
					startActivity(intent);
				}
			}
			break;

		// The button's action is worked out from both statuses in comitOrder. setScheduleStatus
		// only sets the label and enabled state to match.
		case R.id.order_commit:
			comitOrder(mRunnerOrderBean.getOrderStatus(),
					mRunnerOrderBean.getSenderStatus());
			break;

		// Calls the courier whose phone number is shown on the courier card.
		case R.id.order_sender_callphone_iv:
			callPhone(mRunnerOrderBean.getSender().getPhone());
			break;

		}
	}

	/**
	 * Shows a confirm dialog for the number; the phone permission is requested only after the user
	 * confirms.
	 */
	private void callPhone(String phone)
	{
		mCallDialog = DialogUtils.ComfirmDialog.showCallDialog(mContext, phone,new DialogCallBack()
		{
			
			@Override
			public void onClick()
			{
				// Dismisses first, so the dialog is no longer showing when the permission flow
				// starts.
				mCallDialog.dismiss();
				requestPhonePerssion(phone);
			}
		});
	}

	/**
	 * 提交订单
	 * 
	 * @param orderStatus  订单状态
	 * @param senderStatus 配送端状态
	 */
	private void comitOrder(int orderStatus, int senderStatus)
	{
		// 跟配送端状态
		if (senderStatus == 0)
		{

			// senderStatus 0 means nobody has taken the order, so the button cancels it. The
			// progress dialog is closed when the cancel reply (4613) arrives. A senderStatus of 1
			// matches no branch here, so the greyed button does nothing.
			showProgressDialog("订单取消中...");
			// 订单未接单时 取消订单
			OrderRequestHelper.cancelOrder(RunErrandsOrderDetailsActivity.this, mRunnerOrderBean.getUserId(), mRunnerOrderBean.getOrderId());

		}
		else if (senderStatus == 2)
		{
			// 配送端已取件，订单未付款时去支付
			if (orderStatus == 1)
			{
				// Opens the pay screen only when the courier has picked up (2) and the order is
				// still unpaid (1). Any other orderStatus with senderStatus 2 does nothing.
				RunErrandsPayActivity.launcherForResult(RunErrandsOrderDetailsActivity.this, mRunnerOrderBean, REQUESTCODE_PAY);
			}

		}
		else if (senderStatus == 3)
		{
			// 配送端已送达
			if (orderStatus != 6)
			{
				// 完成订单
				showProgressDialog("确认收货中...");
				// Confirming receipt asks the server to set status 6. The reply comes back as
				// request type 4611, which closes this progress dialog.
				ugradeOrders(mRunnerOrderBean.getUserId(), mRunnerOrderBean.getOrderId());
			}
		}

	}

	/**
	 * Redraws every section from one order object. The status section runs first because
	 * setScheduleStatus also resets or restarts the pay countdown.
	 */
	private void displayData(RunnerOrderBean entity)
	{
		displayOrderStatuInfo(entity);
		displayOrderProInfo(entity);
		displayOrderPayDetailInfo(entity);
		displayOrderTime(entity);
	}

	// 显示订单 配送状态信息
	private void displayOrderStatuInfo(RunnerOrderBean entity)
	{
		// Status and courier card are driven by the same object, so both change together whenever
		// a new order arrives.
		setScheduleStatus(entity.getOrderStatus(),entity.getSenderStatus());
		displaySenderInfo(entity.getSender());
	}

	// 显示配送员信息
	private void displaySenderInfo(TakeawaySenderEntity tSenderEntity)
	{
		// The card is shown only when a courier object exists and has a non-blank id; otherwise
		// the whole section is hidden.
		if (tSenderEntity != null&& !StringUtils.isBlank(tSenderEntity.getId()))
		{
			mSenderInfoMainView.setVisibility(View.VISIBLE);

			bp.display(mSenderInfoHeadIcon, tSenderEntity.getPic());

			mSenderInfoNameTv.setText(tSenderEntity.getNickName());
			mSenderInfoPhoneTv.setText(tSenderEntity.getPhone());
		}
		else
		{
			mSenderInfoMainView.setVisibility(View.GONE);
		}

	}

	// 显示订单金额时间
	private void displayOrderTime(RunnerOrderBean entity)
	{
		// Shows the total fee, the planned delivery date and time joined by a space, the time the
		// order was added, and the time left.
		if (entity != null)
		{
			mSendTotalFeeTv.setText(String.valueOf(entity.getTotalFee()));
			mRSendTimeTv.setText(entity.getPlannedDate() + " "+ entity.getPlannedTime());
			mAddTimeTv.setText(entity.getAddTime());
			mLeftTimeLabelTv.setText("剩余时间");
			
			// The remaining time is worked out from the planned date and time joined by a space,
			// plus the order's own time value.
			String leftTime=DateUtils.getRemainingTime(entity.getPlannedDate()+ " " + entity.getPlannedTime(),entity.getTime());
			mLeftTimeTv.setText(Util.formatTime(leftTime));
			
			// The raw value is compared, not the Util.formatTime form shown. Only the exact "超时" result
			// turns the label red.
			if(leftTime.equals("超时")){
				mLeftTimeTv.setTextColor(mContext.getResources().getColor(R.color.red));
			}else{
				mLeftTimeTv.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
			}
			
		}
	}

	// 订单支付附加信息
	private void displayOrderPayDetailInfo(RunnerOrderBean entity)
	{
		// Stays null when the pay way matches none of the known types; setText(null) then leaves
		// the tip empty.
		String payString = null;

		if (entity != null)
		{
			mOrderNoTv.setText("(订单号: " + entity.getOrderNo() + ")");

			String rmb = getString(R.string.rmb_symbol);
			
			String wname=null;		
			if(!StringUtils.isBlank(entity.getWname())){
				wname = "(" + entity.getWname() + ")";				
			}
			// A blank name passes null, which clears the label; otherwise the name is wrapped in
			// parentheses, for example "(Night)".
			mOrderWfeeLabelTv.setText(wname);

			String tname=null;
			if(!StringUtils.isBlank(entity.getTname())){
				tname = "(" + entity.getTname() + ")";
			}
			mOrderQuickfeeLabelTv.setText(tname);

			mOrderBasefeeTv.setText(rmb + entity.getBfee());

			mOrderWfeeTv.setText(rmb + entity.getWfee());

			mOrderOverDistancefeeTv.setText(rmb + entity.getDfee());

			mOrderQuickfeeTv.setText(rmb + entity.getTfee());

			mOrderTotalTv.setText(rmb + entity.getTotalFee());

			if (!StringUtils.isBlank(entity.getRemarks()))
			{
				mRemarkTv.setVisibility(View.VISIBLE);
				mRemarkTv.setText(Html.fromHtml(Util.buildColorHtml("备　注: ",entity.getRemarks(),getResources().getColor(R.color.red))));
			}
			else
			{
				mRemarkTv.setVisibility(View.GONE);
			}

			// Both pay rows are hidden and the amount view is made visible again before the checks
			// below. Without this reset, a row shown or hidden on an earlier redraw would stay
			// that way.
			mOrderOtherPayLy.setVisibility(View.GONE);
			mOrderBlancePayLy.setVisibility(View.GONE);
			mOrderOtherPayTv.setVisibility(View.VISIBLE);

			// 配送端已取件，订单支付信息显示
			if (entity.getSenderStatus() > 1)
			{

				// 显示余额抵扣额
				if (entity.getBalance() > 0)
				{
					mOrderBlancePayLy.setVisibility(View.VISIBLE);
					mOrderBlancePayTv.setText("-" + rmb + entity.getBalance());
				}
				else
				{
					mOrderBlancePayLy.setVisibility(View.GONE);
				}

				// 显示现金或支付宝或第三方支付额
				if (entity.getOrderStatus() >= 2)
				{
					// Paid orders (orderStatus 2 or more) show the third-party row only when
					// something was paid besides balance. For example, an actual fee of 12 with
					// the cash pay way shows "使用现金支付" and "-" followed by the rmb symbol and 12.
					if (entity.getActualFee() > 0)
					{
						mOrderOtherPayLy.setVisibility(View.VISIBLE);

						// The pay way is compared as a string against each PayWayType's code. Cash
						// has no "paid" suffix, unlike the online ways.
						if(PayWayType.CASH_TYPE.getPayType().equals(entity.getPayWay())){
							payString="使用现金支付";
						}else if(PayWayType.ALIPAY_TYPE.getPayType().equals(entity.getPayWay())){
							payString= "使用支付宝支付(已支付)";
						}else if(PayWayType.WEIXIN_TYPE.getPayType().equals(entity.getPayWay())){
							payString=	 "使用微信支付(已支付)";
						}else if(PayWayType.STRIPE_TYPE.getPayType().equals(entity.getPayWay())){
							payString=	"使用stripe支付(已支付)";
						}

                       // Set even when no type matched, so an unknown pay way shows an empty tip
                       // next to the amount.
                       mOrderOtherPayTipTv.setText(payString);
                        mOrderOtherPayTv.setText("-" + rmb + entity.getActualFee());
					
					}
				}
				else
				{   // 订单未付款时，另一种支付显示

					// 用户未选择支付方式
					if (StringUtils.isBlank(entity.getPayWay()))
					{
						// Unpaid and no pay way chosen: the row shows only the tip, and the amount
						// view is hidden. The reset above makes it visible again on the next
						// redraw.
						mOrderOtherPayLy.setVisibility(View.VISIBLE);
                        mOrderOtherPayTipTv.setText("用户未选择支付方式");
                        mOrderOtherPayTv.setVisibility(View.GONE);
					}
					else if (entity.getActualFee() > 0)
					{
                        mOrderOtherPayLy.setVisibility(View.VISIBLE);

                        if(PayWayType.ALIPAY_TYPE.getPayType().equals(entity.getPayWay())){
                            payString=     "使用支付宝支付(未支付)";
                        }else if(PayWayType.WEIXIN_TYPE.getPayType().equals(entity.getPayWay())){
                            payString= "使用微信支付(未支付)";
                        }else if(PayWayType.STRIPE_TYPE.getPayType().equals(entity.getPayWay())){
                            payString=	 "使用stripe支付(未支付)";

                        }

                        mOrderOtherPayTipTv.setText(payString);
                        mOrderOtherPayTv.setText("-" + rmb + entity.getActualFee());

					}

				}

			}

		}
	}

	// 订单相关产品信息
	private void displayOrderProInfo(RunnerOrderBean tEntity)
	{
		if (tEntity != null)
		{
			mProdNameTv.setText(tEntity.getGoodsName());

			mProdStartAddressTv.setText(tEntity.getFaddress());
			mProdStartNameTv.setText(tEntity.getFcontact());
            mProdStartPhoneTv.setText(tEntity.getFmobile());

			// When Constant.Location.a and b are both exactly 0, the distance labels are hidden
			// rather than showing a distance measured from that origin.
			if (Constant.Location.a == 0 && Constant.Location.b == 0)
			{
				mProdStartDistanceTv.setVisibility(View.GONE);
			}
			else
			{
				mProdStartDistanceTv.setVisibility(View.VISIBLE);
				// getDistanceText receives b before a, and the order's longitude before its
				// latitude, for both the pickup and drop-off distances.
				String distance = Util.getDistanceText(Constant.Location.b,Constant.Location.a, tEntity.getFlongitude(),tEntity.getFlatitude());
				mProdStartDistanceTv.setText("去这里" + distance);
			}

			mProdEndAddressTv.setText(tEntity.getTaddress());
			mProdEndNameTv.setText(tEntity.getTcontact());
			mProdEndPhoneTv.setText(tEntity.getTmobile());

			if (Constant.Location.a == 0 && Constant.Location.b == 0)
			{
				mProdSEndDistanceTv.setVisibility(View.GONE);
			}
			else
			{
				mProdSEndDistanceTv.setVisibility(View.VISIBLE);
				String distance = Util.getDistanceText(Constant.Location.b,Constant.Location.a, tEntity.getTlongitude(),tEntity.getTlatitude());
				mProdSEndDistanceTv.setText("去这里" + distance);
			}


		}
	}

	// 设置配送状态 提交按钮状态 流程
	private void setScheduleStatus(int orderStatus, int senderStatus)
	{
        // Builds the "订单状态: " line. A status pair that matches none of the branches below leaves
        // just that prefix.
        StringBuffer statusText= new StringBuffer();
        statusText.append("订单状态: ");

        // Any running pay countdown is stopped and dropped first, so redrawing never leaves two
        // timers writing into mOrderTimeTipTv.
        mOrderTimeTipTv.setVisibility(View.GONE);
         //清除定时器
        if (time != null)
        {
            time.stopTimer();
            time = null;
        }

        //默认样式
		mOrderCommitTv.setVisibility(View.VISIBLE);
		// The button starts red, visible and enabled, and each branch changes only what differs
		// from that. A status pair matching no branch, such as senderStatus 2 with orderStatus 4,
		// keeps these defaults and the label set by an earlier redraw.
		mOrderCommitTv.setBackgroundResource(R.color.red);
		mOrderCommitTv.setEnabled(true);

		// 配送端跟订单状态
		if (senderStatus == 0)
		{
			mOrderTipTv.setText("");
			mOrderCommitTv.setText("取消订单");
			statusText.append("待接单");
		}
		else if (senderStatus == 1)
		{
			mOrderTipTv.setText("派送中订单不可取消");
			mOrderCommitTv.setText("取消订单");
			mOrderCommitTv.setBackgroundResource(R.color.gray);
            statusText.append("待取件");
		}
		else if (senderStatus == 2 && orderStatus == 1)
		{
            //用户未选择支付方式时不显示支付倒计时
            if (mRunnerOrderBean != null && StringUtils.isBlank(mRunnerOrderBean.getPayWay()))
            {
                mOrderTipTv.setText("配送员已确认您的费用，请及时支付");
                mOrderTimeTipTv.setVisibility(View.GONE);
            }
            else
            {
                // A pay way has been chosen, so the remaining pay time is computed from the time
                // the order was sent. The result is either the literal "false" or a number string.
                String time_span = DateUtils.getPayRemainTime(mRunnerOrderBean.getSentTime());
                // "false" means the pay window has passed, so the button is disabled and greyed.
                if (time_span.equals("false"))
                {
                    //订单失效
                    mOrderTipTv.setText("订单已失效");
                    mOrderTimeTipTv.setVisibility(View.GONE);
                    mOrderCommitTv.setEnabled(false);
                    mOrderCommitTv.setBackgroundResource(R.color.gray);
                }
                else
                {
                    //支付倒计时
                    mOrderTipTv.setText("将订单失效,请及时支付");
                    mOrderTimeTipTv.setVisibility(View.VISIBLE);
                    mOrderTimeTipTv.setTag(time_span);
                    if (time != null)
                    {
                        time.stopTimer();
                    }
                    // time_span must parse as a long here; the "false" check above keeps that
                    // literal out of parseLong.
                    time = new MyCountTimer(Long.parseLong(time_span),
                            10L, time_span,
                            2);
                    time.startTimer();
                    time.setTextView(mOrderTimeTipTv);
                    // When the countdown runs out while the screen is open, it does the same as
                    // the "false" case: the button is disabled and greyed. The countdown view
                    // itself is left visible.
                    time.setCountTimerCallBack(new MyCountTimer.CountTimerCallBack()
                    {

                        @Override
                        public void onFinish(String flag)
                        {
                            mOrderTipTv.setText("订单已失效");
                            mOrderCommitTv.setEnabled(false);
                            mOrderCommitTv.setBackgroundResource(R.color.gray);
                        }
                    });
                }


            }

            mOrderCommitTv.setText("确认付款");
            statusText.append("已取件");

		}
		else if (senderStatus == 2
				&& (orderStatus == 2 || orderStatus == 3|| orderStatus == 5))
		{
			mOrderTipTv.setText("订单支付成功,派送中...");
			mOrderCommitTv.setVisibility(View.GONE);
            statusText.append("已取件");
		}
		else if (senderStatus == 3 && orderStatus != 6)
		{
			mOrderTipTv.setText("您的订单已经送达");
			mOrderCommitTv.setText("确定");
            statusText.append("已送达");
		}
		else if ( orderStatus == 6)
		{
			mOrderTipTv.setText("您的订单已配送完成");
			mOrderCommitTv.setVisibility(View.GONE);
            statusText.append("已完成");

		}
        // Written after the branch chain so the status text always matches the branch that was
        // taken.
        mOrderStateTv.setText(statusText.toString());

        // The waiting tip depends only on senderStatus, independent of orderStatus.
        if(senderStatus ==0){
            mWaitOrderTipTv.setVisibility(View.VISIBLE);
        }else{
            mWaitOrderTipTv.setVisibility(View.GONE);
        }

           /* ---------------显示配送进度--------------- */

		// 获取订单状态 默认显示为未成功
		if (senderStatus > 0)
		{
			// Each step turns done once senderStatus passes it. For example, senderStatus 2 marks
			// the taken and picked-up steps and the first connector; the delivered step and second
			// connector stay in the not-done style.
			statusGetOrderTv.setBackgroundResource(R.drawable.pk_btn_jindu_ycg);
		}
		else
		{
			statusGetOrderTv.setBackgroundResource(R.drawable.pk_btn_jindu_wan);
		}

		if (senderStatus > 1)
		{
			statusPickUpTv.setBackgroundResource(R.drawable.pk_btn_jindu_ycg);
			statusView1.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else
		{
			statusPickUpTv.setBackgroundResource(R.drawable.pk_btn_jindu_wan);
			statusView1.setBackgroundColor(getResources().getColor(
					R.color.gary_line));
		}

		if (senderStatus > 2)
		{
			statusDeliveryEndTv.setBackgroundResource(R.drawable.pk_btn_jindu_ycg);
			statusView2.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else
		{
			statusView2.setBackgroundColor(getResources().getColor(
					R.color.gary_line));
			statusDeliveryEndTv.setBackgroundResource(R.drawable.pk_btn_jindu_wan);
		}

		// The last step depends only on the order status equalling the enum's Finish value, not on
		// senderStatus.
		if (orderStatus == RunnerOrderStatusType.Finish.getStatus())
		{
			statusCompletedTv.setBackgroundResource(R.drawable.pk_btn_jindu_ycg);
			statusView3.setBackgroundColor(getResources().getColor(R.color.red));
		}
		else
		{
			statusCompletedTv.setBackgroundResource(R.drawable.pk_btn_jindu_wan);
			statusView3.setBackgroundColor(getResources().getColor(
					R.color.gary_line));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the pay screen are read. Result codes 102 and 101 are handled the same
		// way: the returned order replaces the current one and everything is redrawn.
		if (requestCode == REQUESTCODE_PAY)
		{
			// 支付页返回后刷新订单
			if (resultCode == 102)
			{
				// The pay screen's result intent is expected to carry the updated order under
				// "orderbean".
				mRunnerOrderBean = (RunnerOrderBean) data.getSerializableExtra("orderbean");
				displayData(mRunnerOrderBean);

			}
			else if (resultCode == 101)
			{
				mRunnerOrderBean = (RunnerOrderBean) data.getSerializableExtra("orderbean");
				displayData(mRunnerOrderBean);

			}
		}
	}

	/**
	 * Sends the status update with the fixed target status 6; the reply is handled under request
	 * type 4611 in dispatchNetResponse.
	 */
	private void ugradeOrders(String userId, String order_id)
	{
		DeliveryHelper.updateRunnerOrderStatus(RunErrandsOrderDetailsActivity.this, userId, order_id,6);

	}

	@Override
	protected void dispatchNetResponse(String code, int requestType,String responseText, Object returnObj)
	{
		// Request types are the detail fetch (20503), confirm receipt (4611) and cancel (4613).
		switch (requestType)
		{

		// 订单详情
		case 20503:
			
			// The pull-to-refresh header is closed on every detail reply, whatever the code, so it
			// never stays spinning.
			mScrollView.onRefreshComplete();

			loadSuccess();
			if ("500".equals(code))
			{
				mRunnerOrderBean = (RunnerOrderBean) returnObj;

				if (mRunnerOrderBean != null)
				{
					
					displayData(mRunnerOrderBean);
				}
				else
				{
				   // Full-page empty and failure states are shown only when the request did not
				   // come from a pull. ispull is set by the pull listener and is not cleared
				   // anywhere in this class.
				   if (!ispull)
	               {
	                   loadNoData();
	               }
				}
			}
			else if ("-1".equals(code))
			{
			   if (!ispull)
	            {
	                loadFailure();
	            }
			}
			else
			{
			    if (!ispull)
	            {
	                // When the reply object is present, its string form is used as the empty-state
	                // message.
	                if (returnObj != null)
	                {
	                    loadNoData(returnObj.toString());
	                }
	                else
	                {
	                    loadNoData();
	                }
	            }

			}
			break;
		// 确认收货
		case 4611:

			// Closes the "确认收货中" progress dialog on every reply, whatever the code.
			cancelProgressDialog();
			if (code.equals("500"))
			{
			    // Collects one line per reward that is present: coupons (count and amount both
			    // needed), points, experience and first-order money. Zero or missing values add
			    // nothing.
			    StringBuilder pintent=new StringBuilder();
			    
				TakeOrderStatusBean takeOrderStatusBean = (TakeOrderStatusBean) returnObj;
				if (takeOrderStatusBean!=null)
                {
				  if(takeOrderStatusBean.coupon_count!=0&&!TextUtils.isEmpty(takeOrderStatusBean.coupon_money)){
				      pintent.append("已赠送您"+MathExtendUtil.formatNumber(takeOrderStatusBean.coupon_money)+"元优惠劵"+takeOrderStatusBean.coupon_count+"张!\n");
				  }
				  
				  if(takeOrderStatusBean.add_jifen>0){
				      pintent.append("增加"+takeOrderStatusBean.add_jifen+Constant.TypeLable.jifenName+"\n");
				  }
				  
				  if(takeOrderStatusBean.add_empiric>0){
				      pintent.append("增加"+takeOrderStatusBean.add_empiric+"经验");
				  }
				  
				  if(takeOrderStatusBean.add_money>0){
				      pintent.append("首单奖励"+takeOrderStatusBean.add_money+Constant.TypeLable.moneyName);
                  }

				  
				  // The order is marked finished locally from the reply, instead of fetching it
				  // again, and then redrawn, so the button hides and the last progress step turns
				  // done.
				  mRunnerOrderBean.setOrderStatus(RunnerOrderStatusType.Finish.getStatus());
				  mRunnerOrderBean.setFinishTime(takeOrderStatusBean.finish_time);
				  displayData(mRunnerOrderBean);
				  
			     //订单完成 提示会员获得的奖励
                  DialogUtils.ComfirmDialog.showTipDialog(mContext, pintent.toString(), new DialogCallBack()
                  {

                      @Override
                      public void onClick()
                      {
                          
                      }

                  });
                }
               
				else
				{
					ViewInject.toast("操作失败");
				}
			}
			else
			{
				// The error message is read from the "msg" field of the raw reply. If the text is
				// not JSON or has no "msg", a generic failure toast is shown.
				try
				{
					JSONObject jsonObject = new JSONObject(responseText);
					ViewInject.toast(jsonObject.getString("msg"));
			
				} catch (Exception e)
				{
					ViewInject.toast("操作失败");
				}
			}

			break;
         // 取消订单
         case 4613:
			
			// Closes the "订单取消中" progress dialog on every reply, whatever the code.
			cancelProgressDialog();
			if ("500".equals(code))
			{
			    try
                {
                    JSONObject jsonObject = new JSONObject(responseText);
                    String unFinishedOrderJson=jsonObject.getString("msg");
                    // The "msg" field is itself a JSON string and is parsed again to get
                    // "order_desc".
                    JSONObject unFinishedOrder=new JSONObject(unFinishedOrderJson);
                    String msg=unFinishedOrder.getString("order_desc");
                    ViewInject.toast(msg);
                                         
                    // The screen closes only if both parses succeed; on any parse error the
                    // exception is printed and the screen stays open.
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
				
			}
			else 
			{
				try
				{
					JSONObject jsonObject = new JSONObject(responseText);
					ViewInject.toast(jsonObject.getString("msg"));
			
				} catch (Exception e)
				{
					ViewInject.toast("操作失败");
				}
			}
			break;
			
		default:
			break;
		}
	}

	// 加载失败时点击重新加载
	@Override
	public void LoadingFarlureClickCallBack()
	{
		// Retrying from the failure page repeats the same detail request for the stored ids.
		getOrderDetail(userId, orderId);
	}

	/**
	 * Every detail request reports its reply under request type 20503 in dispatchNetResponse.
	 */
	private void getOrderDetail(String userId, String order_id)
	{

		DeliveryHelper.getRunnerOrderDetail(RunErrandsOrderDetailsActivity.this, userId, order_id,1);

	}

	private void intTitleBar()
	{
		setTitle(getString(R.string.run_order_detail_text));
	}

	@Override
	public void initData()
	{
		super.initData();

		// The full order extra is read first, then the id extras, which come from the second
		// launcher.
		mRunnerOrderBean = (RunnerOrderBean) getIntent().getSerializableExtra("entity");
		userId = getIntent().getStringExtra("userid");
		orderId = getIntent().getStringExtra("orderid");

		// When a full order was passed in, its own user and order ids replace any id extras, so
		// later refreshes fetch that order.
		if (mRunnerOrderBean != null)
		{
			userId = mRunnerOrderBean.getUserId();
			orderId = mRunnerOrderBean.getOrderId();
		}
	}

	@Override
	public void initWidget()
	{
		super.initWidget();

		intTitleBar();
		initScrollView();
		// Relies on initData having run first. With no order object, the loading state is shown
		// and the detail is fetched; otherwise the passed order is drawn at once without a
		// request.
		if (mRunnerOrderBean == null)
		{
			loading(); 
			getOrderDetail(userId, orderId);
		}
		else
		{
			displayData(mRunnerOrderBean);
		}

	}

	private void initScrollView()
	{
		// 设置监听事件
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull re-fetches the order by the stored ids; the header is closed in
		// dispatchNetResponse.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// Marks the request as a pull, so a failed or empty reply does not replace the
				// page with a full-page state.
				ispull = true;
				getOrderDetail(userId, orderId);
			}

		});

	}

	/**
	 * Starts the screen with a complete order, which is drawn at once without fetching.
	 */
	public static void launcher(Context context, RunnerOrderBean runnerOrderBean)
	{
		Intent intent = new Intent(context,RunErrandsOrderDetailsActivity.class);
		intent.putExtra("entity", runnerOrderBean);
		context.startActivity(intent);
	}

	/**
	 * Starts the screen with ids only, so it opens in the loading state and fetches the detail.
	 */
	public static void launcher(Context context, String userid, String orderid)
	{
		Intent intent = new Intent(context,RunErrandsOrderDetailsActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed when the given context is not an Activity, such as a
		// service or receiver.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userid", userid);
		intent.putExtra("orderid", orderid);
		context.startActivity(intent);
	}

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_run_errands_order_details);
		// All @BindView fields and @OnClick bindings are set up here, right after the layout is
		// inflated.
		unbinder=ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy()
	{
		// Unbinds the views, then stops any running pay countdown so it does not keep writing into
		// a destroyed view.
		unbinder.unbind();
		if (time != null)
		{
			time.stopTimer();
		}
		super.onDestroy();
	}



}
