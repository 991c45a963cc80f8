/*
 * Shows one takeaway product from a shop and lets the user put it in a local cart kept per shop.
 * initData reads the shop id, product id, a merchant-info flag and an optional preloaded detail
 * bean from the intent. initWidget either shows that bean at once or requests details, sending the
 * local cart along when merchant info is shown, and dispatchNetResponse hands the reply to
 * displayData. The attribute choices held in attrNodes1 and attrNodes2 decide the price and which
 * TakeawayShopcartDB row the add and reduce buttons change. Cart changes are followed by
 * caluteShopcartCount, which recomputes the bar totals and enables checkout once the shop minimum
 * is met.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayShopcartPopListAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.TakeawayShopcartDB;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdShopcarItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖商品详情
 */
public class TakeawayProdDetailsActivity extends BaseActivity {

	@BindView(R.id.c_load_view)
	LoadDataView loadView;
	@BindView(R.id.c_topbar_layout)
	RelativeLayout barLayout;

	/**
	 * Badge that is visible only while onMessageNumberLisener reports a count above zero.
	 */
	@BindView(R.id.c_prod_topbar_right_tv)
	Button rightMsgNum;

	/**
	 * Parent into which startPathAnim adds the flying red dot and from which it later removes it.
	 */
	@BindView(R.id.c_content_main_view)
	RelativeLayout mContentMainVIew;
	// 底部购物
	@BindView(R.id.c_bottom_main_view)
	FrameLayout mBottomMainView;
	// 商品图片
	@BindView(R.id.c_prod_photo_iv)
	ImageView mProdPhotoIv;
	// 产品的名称
	@BindView(R.id.c_prod_name_tv)
	TextView mProdNameTv;
	// 产品的价格
	@BindView(R.id.c_prod_price_tv)
	TextView mProdPriceTv;
	// 商品的销量，好评
	@BindView(R.id.c_prod_salecount_tv)
	TextView mProdSaleCountTv;
	// 加入购物车的商品的标志
	@BindView(R.id.c_prod_number_main_view)
	View mProdNumberMainView;
	// 数值变更
	@BindView(R.id.c_prod_number_reduce_view)
	LinearLayout mProdNumberReduceView;
	/**
	 * Holds the cart count for the current attribute combination. showProdNumberView only writes
	 * to it and nothing here reads it back.
	 */
	@BindView(R.id.c_prod_number_et)
	EditText mProdNumberEt;
	@BindView(R.id.c_prod_number_add_view)
	LinearLayout mProdNumberAddView;
	/**
	 * Shown instead of the stepper while the count is zero. It shares the addToshopCar handler
	 * with the stepper's plus view.
	 */
	@BindView(R.id.c_add_prod_number_reduce_btn)
	TextView mProdNumberAddBtn;
	// 商品属性
	@BindView(R.id.c_prod_attrs_main)
	LinearLayout mProdAttrsMain;
	@BindView(R.id.c_prod_attrs_1_main)
	LinearLayout mProdAttrs1Main;
	@BindView(R.id.c_prod_attrs_1_name_tv)
	TextView mProdAttrs1NameTv;
	/**
	 * Holds one CheckBox chip per attrNodes1 entry and is rebuilt by showOneAttr1ListView.
	 */
	@BindView(R.id.c_prod_attrs_1_value_fl)
	FlowLayout mProdAttrs1ValueFL;
	@BindView(R.id.c_prod_attrs_2_main)
	LinearLayout mProdAttrs2Main;
	@BindView(R.id.c_prod_attrs_2_name_tv)
	TextView mProdAttrs2NameTv;
	@BindView(R.id.c_prod_attrs_2_value_fl)
	FlowLayout mProdAttrs2ValueFL;
	// 商品信息
	@BindView(R.id.c_prod_info_main_view)
	View mProdInfoMainView;
	@BindView(R.id.c_prod_info_tv)
	TextView mProdInfoTv;

	// 外卖商家信息
	@BindView(R.id.c_merchant_main_view)
	View mMerchantMainView;
	@BindView(R.id.c_merchant_photo_iv)
	ImageView mMerchantPhotoIv;
	@BindView(R.id.c_merchant_name_tv)
	TextView mMerchantNameTv;
	@BindView(R.id.c_merchant_distance_tv)
	TextView mMerchantDistanceTv;
	/**
	 * Visible only when the shop's send_flag is 0.
	 */
	@BindView(R.id.c_paltform_send_tv)
	ImageView mMerchantPaltSendTv;
	@BindView(R.id.c_discuss_ratingBar)
	RatingBar mMerchantDiscussRatingBar;
	@BindView(R.id.c_merchant_salecount_tv)
	TextView mMerchantSaleCountTv;
	@BindView(R.id.c_merchant_sendtime_tv)
	TextView mMerchantSendTimeTv;
	@BindView(R.id.c_merchant_send_fee_tv)
	TextView mMerchantFeeTv;
	// 优惠信息
	@BindView(R.id.c_merchat_favorable_main_view)
	LinearLayout mMerchantFavorableMain;
	@BindView(R.id.c_merchat_favorable_reduce_view)
	LinearLayout mMerchantFavorableReduceMain;
	@BindView(R.id.c_merchant_favorable_reduce_tv)
	TextView mMerchantFavorableReduceDescTv;
	@BindView(R.id.c_merchant_favorable_give_view)
	LinearLayout mMerchantFavorableGiveMain;
	@BindView(R.id.c_merchant_favorable_give_tv)
	TextView mMerchantFavorableGiveDescTv;
	@BindView(R.id.c_merchant_favorable_return_view)
	LinearLayout mMerchantFavorableReturnMain;
	@BindView(R.id.c_merchant_favorable_return_tv)
	TextView mMerchantFavorableReturnDescTv;

	// 购物车视图
	@BindView(R.id.c_shopcar_ly)
	RelativeLayout mShopCartLy;
	@BindView(R.id.c_shopcar_number_tv)
	TextView mShopcarNumberTv;
	@BindView(R.id.c_shopcar_total_price_tv)
	TextView mTotalPriceTv;
	@BindView(R.id.c_shopcar_start_price_tv)
	TextView mStartPriceTv;
	/**
	 * Checkout button. caluteShopcartCount switches its text, background and listener depending on
	 * whether the minimum order has been reached.
	 */
	@BindView(R.id.c_ok_tv)
	TextView mOkTv;

	/**
	 * Key for every cart query and delete on this screen, and also sent with the detail request.
	 */
	private String shopId;

	private String prodId;


	/**
	 * Comes from the intent. When true, the merchant block is shown and the local cart is sent
	 * with the detail request to be checked.
	 */
	private boolean mShowMerchatnInfo;

	private BitmapManager mImageLoader = new BitmapManager();

	/**
	 * Set from the intent or from the network reply. caluteShopcartCount, saveOrUpdateToLocal and
	 * selOk read its outShop without a null check, so they rely on details having loaded.
	 */
	private TakeAwayProdDetailBean mTakeAwayProdDetailBean;// 商品详情

	/**
	 * Holds one node per distinct first-level attribute value, built by initProdAttrNodeList. The
	 * ischeck flag on each node records the user's selection.
	 */
	private List<FindProdAttrNodeEntity> attrNodes1 = new ArrayList<FindProdAttrNodeEntity>();
	/**
	 * Holds second-level attribute values taken from the map built in initProdAttrNodeList. It is
	 * empty when the product has only one attribute level.
	 */
	private List<FindProdAttrNodeEntity> attrNodes2 = new ArrayList<FindProdAttrNodeEntity>();

	/**
	 * True only when the pending detail request carried the local cart. updateLocalShopcarData
	 * reads it and resets it, so the server's list is applied once.
	 */
	private boolean shopCarPramflag;

	/**
	 * Latest snapshot of this shop's cart rows, reloaded by caluteShopcartCount and selOk.
	 */
	private List<TakeawayShopCartEntity> mShopCartList;



	/**
	 * Unit price for the current attribute choice. It starts as the product price, is replaced
	 * when a selection matches an attribute entry, and is stored with each cart row.
	 */
	private double prodPrice;

	@Override
	public void setRootView() {
		setContentView(R.layout.takeaway_prod_details_activity);
		// Binding must come after setContentView, because ButterKnife looks up the annotated views
		// in the inflated layout.
		ButterKnife.bind(this);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initProdInfoView();
		// 如果第一次请求数据，购物车无数据，外卖商品无下架状态就不用在请求数据了
		if (mTakeAwayProdDetailBean != null
				&& mTakeAwayProdDetailBean.getProdDetail() != null
				&& mTakeAwayProdDetailBean.getProdDetail().getF() == 0
				&& !mShowMerchatnInfo
				&& mTakeAwayProdDetailBean.getOutShop() != null) {
			// The preloaded bean is shown directly with no request, so on this path the local cart
			// is not checked against the server.
			displayData(mTakeAwayProdDetailBean);
		} else {
			// The spinner stays until dispatchNetResponse reports success or failure.
			loadView.loading();

			if (mShowMerchatnInfo) {
				// 需要把本地购物车的数据传递到服务器上验证是否下架

				JSONArray dataArray = getShopCarJsonArray(TakeawayShopcartDB
						.getInstance(mContext).queryAll(shopId));
				// A null array means this shop's cart is empty, so there is nothing for the server
				// to check and no sync is armed.
				if (dataArray != null) {
					shopCarPramflag = true;
				} else {
					shopCarPramflag = false;
				}
				getProdDetailInfo(this, shopId, prodId, dataArray);
			} else {
				shopCarPramflag = false;
				// Without merchant info the cart is not sent and the flag is cleared, so
				// updateLocalShopcarData leaves the local rows untouched.
				getProdDetailInfo(this, shopId, prodId, null);
			}
		}

	}

	/**
	 * Short form that always shows merchant info and passes no bean, so initWidget always requests
	 * details and checks the cart with the server.
	 */
	public static void launcher(Context mContext, String shopid, String prodid) {

		launcher(mContext, shopid, prodid, true, null);
	}

	/**
	 * The bundle keys must match those read in initData. The bean is put only when given, so
	 * getSerializable returns null otherwise.
	 */
	public static void launcher(Context context, String shopId, String prodId,
			boolean showMerchantInfo, TakeAwayProdDetailBean detailobj) {
		Intent intent = new Intent(context, TakeawayProdDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("shopid", shopId);
		bundle.putString("prodid", prodId);
		bundle.putBoolean("showmerchant", showMerchantInfo);
		if (detailobj != null) {
			bundle.putSerializable("detailobj", detailobj);
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void initData() {
		super.initData();
		// getExtras is not null-checked, so this screen must be started through launcher or with
		// the same extras.
		shopId = getIntent().getExtras().getString("shopid");
		prodId = getIntent().getExtras().getString("prodid");
		mShowMerchatnInfo = getIntent().getExtras().getBoolean("showmerchant");
		// Null unless the caller passed a preloaded bean.
		mTakeAwayProdDetailBean = (TakeAwayProdDetailBean) getIntent()
				.getExtras().getSerializable("detailobj");

	}

	private void initTitleBar() {

	}

	/***
	 * 初始化产品详情信息
	 */
	private void initProdInfoView() {
		// Sets the photo's height to the screen width in pixels, whatever size the image itself
		// has.
		mProdPhotoIv.getLayoutParams().height = DensityUtils.getScreenWidth(mContext);
	}

	/**
	 * 展示商品详情信息
	 */
	private void displayData(TakeAwayProdDetailBean bean) {
		// The order of calls matters. The cart sync runs before anything reads the cart, and
		// attributes are parsed into node lists before displayProdBaseInfo draws them.
		if (bean != null) {
			loadView.loadSuccess();
			updateLocalShopcarData(shopId, bean.getTakeAwayProdShopcarItems());
			initProdAttrNodeList(bean.getProdDetail().getAttrList());
			displayProdBaseInfo(bean.getProdDetail());
			displayMerchantInfo(bean.getOutShop());
			displayShopCarInfo();
			// Recomputed here because displayShopCarInfo drew the stepper with the previous value.
			// The result depends on which attribute nodes are checked.
			shopCarNumber = getProdShopCarNumber();
			showProdNumberView(shopCarNumber);
		} else {
			loadView.noData();
		}
	}

	// 显示商品的基本信息
	private void displayProdBaseInfo(TakeAwayProdDetailItem detailItem) {
		// Hidden first; displayProdAttr then sets the final visibility from the attribute lists.
		mProdAttrsMain.setVisibility(View.GONE);
		if (detailItem != null) {
			mImageLoader.display(mProdPhotoIv, detailItem.getPic());
			mProdNameTv.setText(detailItem.getName());
			// This is the base price until an attribute selection replaces it.
			prodPrice = detailItem.getPrice();
			showProdPriceView(prodPrice);
			mProdSaleCountTv.setText("销量 " + detailItem.getSalecount());
			// The description block is hidden when the text is empty.
			if (!StringUtils.isEmpty(detailItem.getDesc())) {
				mProdInfoMainView.setVisibility(View.VISIBLE);
				mProdInfoTv.setText(detailItem.getDesc());
			} else {
				mProdInfoMainView.setVisibility(View.GONE);
			}

			displayProdAttr();
		}
	}

	/**
	 * 展示商家信息
	 */
	private void displayMerchantInfo(TakeAwayOutShopBean bean) {
		// The merchant block needs a bean with a non-empty name and the intent flag set. Otherwise
		// the whole block is hidden.
		if (bean != null && !StringUtils.isEmpty(bean.name) && mShowMerchatnInfo) {
			mMerchantMainView.setVisibility(View.VISIBLE);

			mImageLoader.display(mMerchantPhotoIv, bean.picture);
			mMerchantNameTv.setText(bean.name);
			// 有定位且商家有经纬度时才显示距离
			mMerchantDistanceTv.setText(null);
			// Either coordinate being non-zero counts as having a location.
			if (Constant.Location.longitude != 0 || Constant.Location.latitude != 0) {
				if (!StringUtils.isEmpty(bean.longitude)
						&& !StringUtils.isEmpty(bean.latitude)) {
					// The shop coordinates are strings and are parsed here. Double.parseDouble
					// throws NumberFormatException on non-numeric text.
					String distance = Util.getDistance(
							Constant.Location.longitude,
							Constant.Location.latitude,
							Double.parseDouble(bean.longitude),
							Double.parseDouble(bean.latitude));
					mMerchantDistanceTv.setText(distance);

				}

			}

			// The score is halved for the rating bar, so a score of 9 shows 4.5 stars.
			mMerchantDiscussRatingBar.setRating(bean.score / 2.0f);
			mMerchantSaleCountTv.setText("销量 " + String.valueOf(bean.sale_count));
			mMerchantSendTimeTv.setText(bean.transit_time + "分钟");
			// Builds the fee line: the minimum-order part if least_money is above 0, then a bar,
			// then either the shipping fee or 免费配送 when the fee is 0 or less.
			StringBuffer startPrice = new StringBuffer();
			if (bean.least_money > 0) {
				startPrice.append("起送价" + bean.least_money + "元");
			}
			if (bean.shipping_fee > 0) {
				if (startPrice.length() > 0) {
					startPrice.append("|");
				}
				startPrice.append("配送费" + bean.shipping_fee + "元");
			} else {
				if (startPrice.length() > 0) {
					startPrice.append("|");
				}
				startPrice.append("免费配送");
			}
			mMerchantFeeTv.setText(startPrice.toString());
			if (bean.send_flag == 0) {
				mMerchantPaltSendTv.setVisibility(View.VISIBLE);
			} else {
				mMerchantPaltSendTv.setVisibility(View.GONE);
			}
			// 优惠信息
			mMerchantFavorableMain.setVisibility(View.GONE);
			String reduceTip = getReduceTip(bean.deduct);
			if (!StringUtils.isEmpty(reduceTip)) {
				mMerchantFavorableMain.setVisibility(View.VISIBLE);
				mMerchantFavorableReduceMain.setVisibility(View.VISIBLE);
				mMerchantFavorableReduceDescTv.setText(reduceTip);
			} else {
				mMerchantFavorableReduceMain.setVisibility(View.GONE);
			}

			String giveTip = getGiveTip(bean.giveEntity);
			if (!StringUtils.isEmpty(giveTip)) {
				mMerchantFavorableMain.setVisibility(View.VISIBLE);
				mMerchantFavorableGiveMain.setVisibility(View.VISIBLE);
				mMerchantFavorableGiveDescTv.setText(giveTip);
			} else {
				mMerchantFavorableGiveMain.setVisibility(View.GONE);
			}

			String returnTip = getRetunTip(bean.returnEntity);
			if (!StringUtils.isEmpty(returnTip)) {
				mMerchantFavorableMain.setVisibility(View.VISIBLE);
				mMerchantFavorableReturnMain.setVisibility(View.VISIBLE);
				mMerchantFavorableReturnDescTv.setText(returnTip);
			} else {
				mMerchantFavorableReturnMain.setVisibility(View.GONE);
			}

		} else {
			mMerchantMainView.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes each deduct rule as 满<cost>减<money>, separated by commas. Returns null for a null or
	 * empty list, which the caller treats as no tip. For example, rules 30/5 and 50/10 give
	 * 满30减5,满50减10, with the numbers in formatMoney's format.
	 */
	private String getReduceTip(List<TakeAwayOutShopBean.DeductEntity> list) {
		String tip = null;
		if (list != null && !list.isEmpty()) {

			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (TakeAwayOutShopBean.DeductEntity entity : list) {
				sb.append("满" + MathExtendUtil.formatMoney(String.valueOf(entity.cost)) + "减"
						+ MathExtendUtil.formatMoney(String.valueOf(entity.money)));
				// The index counter keeps the comma off the last entry.
				if (i != list.size() - 1) {
					sb.append(",");
				}
				i++;
			}
			tip = sb.toString();
		}
		return tip;
	}

	/**
	 * Same pattern for gift rules: 满<cost>赠送<name><count>份 per entry, joined by commas. Returns
	 * null when there are none.
	 */
	private String getGiveTip(List<TakeAwayOutShopBean.GiveEntity> list) {
		String tip = null;
		if (list != null && !list.isEmpty()) {

			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (TakeAwayOutShopBean.GiveEntity entity : list) {
				sb.append("满" + MathExtendUtil.formatMoney(String.valueOf(entity.cost)) + "赠送"
						+ entity.name + entity.count + "份");
				if (i != list.size() - 1) {
					sb.append(",");
				}
				i++;
			}
			tip = sb.toString();
		}
		return tip;
	}

	/**
	 * Cash-back rules read 每满¥<cost>返¥<money>,¥<max_money>封顶, with each amount passed through
	 * formatMoney. Returns null for a null or empty list.
	 */
	private String getRetunTip(List<TakeAwayOutShopBean.ReturnEntity> list) {
		String tip = null;
		if (list != null && !list.isEmpty()) {

			StringBuffer sb = new StringBuffer();
			int i = 0;
			for (TakeAwayOutShopBean.ReturnEntity entity : list) {
				sb.append("每满\u00a5" + MathExtendUtil.formatMoney(String.valueOf(entity.cost))
						+ "返\u00a5" + MathExtendUtil.formatMoney(String.valueOf(entity.money))
						+ ",\u00a5"
						+ MathExtendUtil.formatMoney(String.valueOf(entity.max_money))
						+ "封顶");
				if (i != list.size() - 1) {
					sb.append(",");
				}
				i++;
			}
			tip = sb.toString();
		}
		return tip;
	}

	/***
	 * 显示商品属性
	 */
	private void displayProdAttr() {

		// The second attribute row is drawn only inside this branch, so it never appears without a
		// first attribute.
		if (attrNodes1 != null && !attrNodes1.isEmpty()) {
			mProdAttrsMain.setVisibility(View.VISIBLE);
			// 展示属性1的信息
			mProdAttrs1NameTv.setText(attrNodes1.get(0).getNodeParentName());
			showOneAttr1ListView(mProdAttrs1ValueFL);
			// 展示是属性2的信息
			if (attrNodes2 != null && !attrNodes2.isEmpty()) {
				mProdAttrs2NameTv.setText(attrNodes2.get(0).getNodeParentName());
				showOneAttr2ListView(mProdAttrs2ValueFL);
			}
		} else {
			mProdAttrsMain.setVisibility(View.GONE);
		}
	}

	// 数据源
	private void initProdAttrNodeList(List<FindProdAttrEntity> list) {

		// The LinkedHashMap keeps first-seen order of the first-level values, so chips appear in
		// the order the server listed the entries.
		LinkedHashMap<String, List<FindProdAttrNodeEntity>> linkedHashMap = new LinkedHashMap<String, List<FindProdAttrNodeEntity>>();
		if (list != null) {
			for (FindProdAttrEntity entity : list) {
				// 属性1的键：父id__父名称__id__名称，无属性2时再拼上价格
				String key = null;
				// Single-level entries, whose second parent id is empty or "0", carry the price in
				// the key, for example 1__Size__3__Large__12.5, so the split below gets a fifth
				// part. Two-level entries leave the price out, so all their rows share
				// 1__Size__3__Large.
				if (StringUtils.isEmpty(entity.getpTwoid())
						|| "0".equals(entity.getpTwoid())) {
					key = entity.getpOneId() + "__" + entity.getpOneName()
							+ "__" + entity.getOneId() + "__"
							+ entity.getOneName() + "__" + entity.getPrice();
				} else {
					key = entity.getpOneId() + "__" + entity.getpOneName()
							+ "__" + entity.getOneId() + "__"
							+ entity.getOneName();
				}

				List<FindProdAttrNodeEntity> nodeEntities = null;
				// When the same first value appears again, its existing list is reused, collecting
				// every second-level value under that key.
				if (linkedHashMap.containsKey(key)) {
					nodeEntities = linkedHashMap.get(key);
				} else {
					nodeEntities = new ArrayList<FindProdAttrNodeEntity>();
					linkedHashMap.put(key, nodeEntities);
				}
				// Only two-level entries add a child node, and each child carries its own entry's
				// price.
				if (!StringUtils.isEmpty(entity.getpTwoid())
						&& !"0".equals(entity.getpTwoid())) {

					FindProdAttrNodeEntity nodeEntity = new FindProdAttrNodeEntity();
					nodeEntity.setNodeId(entity.getTwoId());
					nodeEntity.setNodeName(entity.getTwoName());
					nodeEntity.setNodeParentId(entity.getpTwoid());
					nodeEntity.setNodeParentName(entity.getpTwoname());
					nodeEntity.setPrice(entity.getPrice());
					nodeEntities.add(nodeEntity);

				}
			}
		}

		// attrNodes1 is rebuilt from scratch on each load, so old nodes and their checked flags
		// are dropped.
		attrNodes1.clear();
		if (!linkedHashMap.isEmpty()) {
			Iterator<String> it = linkedHashMap.keySet().iterator();
			while (it.hasNext()) {
				FindProdAttrNodeEntity nodeEntity = new FindProdAttrNodeEntity();
				String key = it.next();
				// The split parts follow the key layout: parent id, parent name, id, name, and
				// then the price when present.
				String[] keys = key.split("__");

				nodeEntity.setNodeParentId(keys[0]);
				nodeEntity.setNodeParentName(keys[1]);
				nodeEntity.setNodeId(keys[2]);
				nodeEntity.setNodeName(keys[3]);
				// Only single-level keys have five parts. Double.valueOf turns the price text back
				// into a number.
				if (keys.length > 4) {
					nodeEntity.setPrice(Double.valueOf(keys[4]));
				}

				List<FindProdAttrNodeEntity> nodeEntities = linkedHashMap
						.get(key);
				if (nodeEntities != null) {
					attrNodes2.clear();
					attrNodes2.addAll(nodeEntities);
				}

				attrNodes1.add(nodeEntity);

			}
		}

	}

	// 显示属性view1布局
	private void showOneAttr1ListView(final FlowLayout flowLayout) {
		// Old chips are removed first so repeated displayData calls don't add duplicates.
		flowLayout.removeAllViews();
		if (attrNodes1 != null && !attrNodes1.isEmpty()) {
			for (FindProdAttrNodeEntity entity : attrNodes1) {
				View contentView = getAttrView(entity);
				final CheckBox cb_tv = (CheckBox) contentView
						.findViewById(R.id.c_prod_attr_tv);

				cb_tv.setText(entity.getNodeName());
				// 初始化默认都是未选中
				cb_tv.setChecked(false);
				// The node is stored as the tag so the click handler can find it and flip its
				// ischeck flag.
				cb_tv.setTag(entity);

				cb_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						FindProdAttrNodeEntity nodeEntity = (FindProdAttrNodeEntity) v
								.getTag();
						// 只能一对多产品属性
						for (int i = 0; i < flowLayout.getChildCount(); i++) {
							// Walks every chip in this row and leaves only the clicked one
							// checked. The state is mirrored into each node's ischeck, so later
							// code reads the choice from the list, not the views.
							View child = flowLayout.getChildAt(i);
							CheckBox public_checkbox = (CheckBox) child
									.findViewById(R.id.c_prod_attr_tv);
							FindProdAttrNodeEntity pEntity = (FindProdAttrNodeEntity) public_checkbox
									.getTag();
							// 选中状态使用
							if (nodeEntity.getNodeId() == pEntity.getNodeId()) {
								public_checkbox.setChecked(true);
								pEntity.setIscheck(true);
							} else {
								public_checkbox.setChecked(false);
								pEntity.setIscheck(false);
							}

						}
						// 获取属性2获取被选中的选项
						FindProdAttrNodeEntity checkedEntity = null;

						// Pairs the new first value with the currently checked second value, if
						// any, to look up the matching price entry.
						if (attrNodes2 != null && !attrNodes2.isEmpty()) {

							for (FindProdAttrNodeEntity entity1 : attrNodes2) {
								if (entity1.ischeck()) {
									checkedEntity = entity1;
									break;
								}
							}
						} else {
							checkedEntity = null;
						}

						String otherAttr2Id = null;
						if (checkedEntity != null) {
							otherAttr2Id = checkedEntity.getNodeId();
						}

						// 展示商品最新的价格信息
						FindProdAttrEntity attrEntity = getSelAttrEntity(
								nodeEntity.getNodeId(), otherAttr2Id);
						// With no matching entry, price and count stay as they were. Otherwise
						// both follow the new combination, since the cart keeps one row per
						// combination.
						if (attrEntity != null) {
							prodPrice = attrEntity.getPrice();
							showProdPriceView(prodPrice);

							shopCarNumber = getProdShopCarNumber();
							showProdNumberView(shopCarNumber);
						}
					}

				});
				flowLayout.addView(contentView);
			}
		}
	}

	// 根据选中属性获取属性对象
	private FindProdAttrEntity getSelAttrEntity(String one, String two) {
		// String.valueOf on both sides turns a null id into "null", so a null two matches only
		// entries whose second id is also null, as in single-level products. The first entry
		// matching both ids is returned.
		List<FindProdAttrEntity> data = mTakeAwayProdDetailBean
				.getProdDetail().getAttrList();
		if (data != null && !data.isEmpty()) {
			for (FindProdAttrEntity entity : data) {
				if (String.valueOf(entity.getOneId()).equals(
						String.valueOf(one))
						&& String.valueOf(entity.getTwoId()).equals(
								String.valueOf(two)))

				{
					return entity;
				}
			}
		}
		return null;
	}

	// 显示属性2
	private void showOneAttr2ListView(final FlowLayout flowLayout) {

		// Rebuilt the same way as the first row. A click here pairs the checked first value with
		// the clicked second value.
		flowLayout.removeAllViews();
		if (attrNodes2 != null && !attrNodes2.isEmpty()) {
			for (FindProdAttrNodeEntity nodeEntity : attrNodes2) {

				View contentView = getAttrView(nodeEntity);

				final CheckBox cb_tv = (CheckBox) contentView
						.findViewById(R.id.c_prod_attr_tv);

				cb_tv.setText(nodeEntity.getNodeName());
				// 初始化默认都是未选中
				cb_tv.setChecked(false);
				cb_tv.setTag(nodeEntity);
				cb_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FindProdAttrNodeEntity nodeEntity = (FindProdAttrNodeEntity) v
								.getTag();
						// 只能一对多产品属性

						for (int i = 0; i < flowLayout.getChildCount(); i++) {
							View child = flowLayout.getChildAt(i);
							CheckBox public_checkbox = (CheckBox) child
									.findViewById(R.id.c_prod_attr_tv);
							FindProdAttrNodeEntity pEntity = (FindProdAttrNodeEntity) public_checkbox
									.getTag();
							// 选中状态使用
							if (nodeEntity.getNodeId() == pEntity.getNodeId()) {
								public_checkbox.setChecked(true);
								pEntity.setIscheck(true);
							} else {
								public_checkbox.setChecked(false);
								pEntity.setIscheck(false);
							}
						}

						FindProdAttrNodeEntity checkedEntity = null;
						if (attrNodes1 != null && !attrNodes1.isEmpty()) {
							for (FindProdAttrNodeEntity entity : attrNodes1) {
								if (entity.ischeck()) {
									checkedEntity = entity;
									break;
								}
							}
						} else {
							checkedEntity = null;
						}

						// Holds the checked first-level id, which is passed as the first lookup
						// argument below.
						String otherAttr2Id = null;
						if (checkedEntity != null) {
							otherAttr2Id = checkedEntity.getNodeId();
						}

						// 展示商品的价格信息
						FindProdAttrEntity attrEntity = getSelAttrEntity(
								otherAttr2Id, nodeEntity.getNodeId());
						if (attrEntity != null) {
							if (attrEntity != null) {
								prodPrice = attrEntity.getPrice();
								showProdPriceView(prodPrice);
								shopCarNumber = getProdShopCarNumber();
								showProdNumberView(shopCarNumber);
							}
						}
					}
				});
				flowLayout.addView(contentView);
			}

		}
	}

	// 转换view
	private View getAttrView(FindProdAttrNodeEntity entity) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.public_prod_attr_item, null);
		return convertView;
	}

	// 显示产品价格信息
	private void showProdPriceView(double prodPrice) {
		mProdPriceTv.setText(MathExtendUtil.formatMoney(String.valueOf(prodPrice)));
	}

	// 商品 展示产品加入购物车的数量
	private int shopCarNumber;

	/**
	 * Shows either the add button or the minus/count/plus stepper. Both are reset first and only a
	 * positive count swaps them, so 0 or a negative value shows the add button.
	 */
	private void showProdNumberView(int shopCarNum) {
		mProdNumberMainView.setVisibility(View.GONE);
		mProdNumberAddBtn.setVisibility(View.VISIBLE);
		if (shopCarNum > 0) {
			mProdNumberAddBtn.setVisibility(View.GONE);
			mProdNumberMainView.setVisibility(View.VISIBLE);
			mProdNumberEt.setText(String.valueOf(shopCarNum));
		}
	}

	/**
	 * 请求商品详情信息
	 */
	private void getProdDetailInfo(BaseActivity activity, String shopId,
			String prodId, JSONArray jsonArray) {
		// The reply arrives later in dispatchNetResponse. A null array sends no cart.
		TakeAwayRequestHelper
				.outShopDetailAct(activity, shopId, prodId, jsonArray);
	}

	private TakeawayShopCartEntity getTakeawayShopCartEntityFromLocal(
			String shopId, String prodId) {
		return TakeawayShopcartDB.getInstance(mContext).queryObj(shopId,
				prodId);
	}

	// 展示购物车详情信息
	private void displayShopCarInfo() {
		// Draws the stepper with the current field value, then recomputes the totals from the
		// database.
		showProdNumberView(shopCarNumber);
		caluteShopcartCount();
	}

	@OnClick(R.id.c_topbar_back_iv)
	public void topBack(){
		finish();
	}
	@OnClick(R.id.c_topbar_prod_more_view)
	public void expandBtn(){
		showMoreItem(barLayout);
	}
	@OnClick(R.id.c_merchant_main_view)
	public void goMerchantDetail(){
		// 查看商家
		if (mTakeAwayProdDetailBean != null
				&& mTakeAwayProdDetailBean.getOutShop() != null) {
			// Opens the shop screen. Does nothing until the detail bean and its shop have loaded.
			IntentUtils.startTakeAwayShop(mContext, mTakeAwayProdDetailBean.getOutShop(),
					mTakeAwayProdDetailBean.getOutShop().prod_count, 0);
		}
	}
	@OnClick(R.id.c_shopcar_ly)
	public void goShopcarList(){
		showShopCartListPopWindow(mBottomMainView, shopId);
	}

	/**
	 * 手动统计购物车商品的数量和价格
	 */
	private void caluteShopcartCount() {

		// 购物车信息
		mShopCartList = TakeawayShopcartDB.getInstance(mContext).queryAll(
				shopId);
		// Count and price are summed over every row of this shop, not just this product. For
		// example, rows of 2×8.5 and 1×3 give 3 items and 20.0.
		int totalCount = 0;
		double totalPrice = 0.0;
		if (mShopCartList != null) {
			for (TakeawayShopCartEntity entity : mShopCartList) {
				totalCount += entity.getShopCarCount();
				double temp = 0.0;
				// If add or multiply throws, that row's amount is left out and the total keeps its
				// previous value.
				try {
					temp = MathExtendUtil.add(totalPrice,MathExtendUtil.multiply(entity.getShopCarCount(),entity.getProdPrice()));
					totalPrice = temp;
				} catch (Exception e) {
				}

			}
		}
		// 展示商品的数量与价格
		showShopCarNumberView(totalCount, totalPrice);
		mOkTv.setVisibility(View.VISIBLE);
		// Works out the shortfall against the shop minimum. With least_money 25 and a total of
		// 20.0 it is 5.0, so the button shows the amount still needed and has no listener.
		// Requires getOutShop to be non-null.
		double leastMoney = MathExtendUtil.subtract(
				mTakeAwayProdDetailBean.getOutShop().least_money, totalPrice);
		if (leastMoney > 0) {
			mOkTv.setText("  还差\u00a5" + MathExtendUtil.formatMoney(leastMoney + "") + "起送  ");
			mOkTv.setBackgroundResource(R.drawable.takeaway_shopcar_button_02);
			mOkTv.setOnClickListener(null);
		} else {
			mOkTv.setText("选好了");
			mOkTv.setBackgroundResource(R.drawable.takeaway_shopcar_button_01);
			// One listener instance is created lazily and reused across recalculations.
			if (okListen == null) {
				okListen = new SelOkListen();
			}
			mOkTv.setOnClickListener(okListen);
		}

		calculateMoneyShowFee(mTakeAwayProdDetailBean.getOutShop());
	}

	// 起送费 + 配送费
	private void calculateMoneyShowFee(TakeAwayOutShopBean infoBean) {
		if (infoBean != null) {
			mStartPriceTv.setVisibility(View.VISIBLE);
			// The lowest tier fee is shown as the starting fee, so tiers of 5, 3 and 4 show 3.
			// Without tiers, the flat shipping_fee is shown instead.
			if (infoBean.send_fee != null && infoBean.send_fee.size() > 0) {
				double fee = infoBean.send_fee.get(0).fee;
				for (int i = 1; i < infoBean.send_fee.size(); i++) {
					if (fee > infoBean.send_fee.get(i).fee) {
						fee = infoBean.send_fee.get(i).fee;
					}
				}
				mStartPriceTv.setText("(配送费" + getString(R.string.money) + MathExtendUtil.formatMoney(fee + "") + "元起)");
			} else {
				mStartPriceTv.setText("(配送费" + getString(R.string.money) + MathExtendUtil.formatMoney(infoBean.shipping_fee + "") + ")");
			}
		}
	}

	// 显示购物车信息
	private void showShopCarNumberView(int shopCartCount, double totalPrice) {
		// The badge is hidden at zero items, but its text is still set.
		if (shopCartCount > 0) {
			mShopcarNumberTv.setVisibility(View.VISIBLE);
		} else {
			mShopcarNumberTv.setVisibility(View.GONE);
		}

		mShopcarNumberTv.setText(String.valueOf(shopCartCount));// 购物车数量

		// 展示总价
		String dConpontPrice = String.format(getString(R.string.x_money),
				MathExtendUtil.formatMoney(totalPrice + ""));
		mTotalPriceTv.setText(dConpontPrice);

	}

	/**
	 * Writes each cart row as an object with id, pai1, ai1, pai2 and ai2 for the server to check.
	 * Returns null for a null or empty list, so initWidget knows there is nothing to sync. If a
	 * put throws, the loop stops and the partly filled array is still returned.
	 */
	private JSONArray getShopCarJsonArray(List<TakeawayShopCartEntity> data) {
		if (data != null && !data.isEmpty()) {
			JSONArray jsonArray = new JSONArray();
			try {
				for (int i = 0; i < data.size(); i++) {
					JSONObject object = new JSONObject();
					TakeawayShopCartEntity shopCartEntity = data.get(i);
					object.put("id", shopCartEntity.getProdId());
					object.put("pai1", shopCartEntity.getPoneId());
					object.put("ai1", shopCartEntity.getAoneId());
					object.put("pai2", shopCartEntity.getPtwoId());
					object.put("ai2", shopCartEntity.getAtwoId());
					jsonArray.put(object);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return jsonArray;
		} else {
			return null;
		}
	}

	@Override
	protected void dispatchNetResponse(String responseCode, int requestCode,
			String errmsg, Object object) {

		// Other request codes are ignored.
		switch (requestCode) {
		case 5653:// 外卖商品详细
			// The spinner is dismissed before the code is checked; on error, loadFailure then
			// replaces it.
			loadView.loadSuccess();
			// A responseCode of "500" takes the success path, and the object is cast to the detail
			// bean and displayed.
			if ("500".equals(responseCode)) {
				mTakeAwayProdDetailBean = (TakeAwayProdDetailBean) object;
				displayData(mTakeAwayProdDetailBean);

			} else {
				// Otherwise the object's text, when present, becomes the failure message.
				if (object != null) {
					loadView.loadFailure(object.toString());
				} else {
					loadView.loadFailure("加载失败");
				}

			}
			break;
		default:
			break;
		}
	}

	// 商品数量变量
	@OnClick({ R.id.c_prod_number_add_view,
			R.id.c_add_prod_number_reduce_btn })
	public void addToshopCar(View v) {

		// 获取属性1的信息
		String parentId1 = null;
		String parentName1 = null;
		String nodeId1 = null;
		String nodeName1 = null;

		String parentId2 = null;
		String parentName2 = null;
		String nodeId2 = null;
		String nodeName2 = null;

		// Each attribute level that has values must have one checked. If not, a toast asks for a
		// choice and nothing changes.
		if (attrNodes1 != null && !attrNodes1.isEmpty()) {
			for (FindProdAttrNodeEntity entity : attrNodes1) {
				if (entity.ischeck()) {
					parentId1 = entity.getNodeParentId();
					parentName1 = entity.getNodeParentName();
					nodeId1 = entity.getNodeId();
					nodeName1 = entity.getNodeName();
					break;
				}
			}
			if (StringUtils.isEmpty(nodeId1)) {
				ViewInject.toast("请选择属性");
				return;
			}
		}
		// 判断是否需要选择第二个属性
		if (attrNodes2 != null && !attrNodes2.isEmpty()) {
			for (FindProdAttrNodeEntity entity : attrNodes2) {
				if (entity.ischeck()) {
					parentId2 = entity.getNodeParentId();
					parentName2 = entity.getNodeParentName();
					nodeId2 = entity.getNodeId();
					nodeName2 = entity.getNodeName();
					break;
				}
			}
			if (StringUtils.isEmpty(nodeId2)) {
				ViewInject.toast("请选择属性");
				return;
			}
		}

		// 加入本地購物車
		shopCarNumber += 1;
		// The count is raised first and the whole new value is written, so this combination's row
		// holds the on-screen count. Totals refresh when the flying-dot animation ends, not here.
		showProdNumberView(shopCarNumber);
		saveOrUpdateToLocal(mTakeAwayProdDetailBean, shopCarNumber, parentId1,
				parentName1, nodeId1, nodeName1, parentId2, parentName2,
				nodeId2, nodeName2, prodPrice);

		// The dot flies from the tapped view to the cart over 500 ms.
		startPathAnim(v, mShopCartLy, mContentMainVIew, 500);
	}

	@OnClick(R.id.c_prod_number_reduce_view)
	public void ReduceFromshopCar() {

		// 获取属性1的信息
		String parentId1 = null;
		String parentName1 = null;
		String nodeId1 = null;
		String nodeName1 = null;

		String parentId2 = null;
		String parentName2 = null;
		String nodeId2 = null;
		String nodeName2 = null;

		// Decrements first. Going below zero just resets the count to 0 and writes nothing, so a
		// reduce at 0 has no effect.
		shopCarNumber -= 1;
		if (shopCarNumber < 0) {
			shopCarNumber = 0;
		} else {
			showProdNumberView(shopCarNumber);

			// Attributes are collected without the checks used when adding, and the second level
			// is read only when the first has values.
			if (attrNodes1 != null && !attrNodes1.isEmpty()) {
				for (FindProdAttrNodeEntity entity : attrNodes1) {
					if (entity.ischeck()) {
						parentId1 = entity.getNodeParentId();
						parentName1 = entity.getNodeParentName();
						nodeId1 = entity.getNodeId();
						nodeName1 = entity.getNodeName();
						break;
					}
				}

				// 判断是否需要选择第二个属性
				if (attrNodes2 != null && !attrNodes2.isEmpty()) {
					for (FindProdAttrNodeEntity entity : attrNodes2) {
						if (entity.ischeck()) {
							parentId2 = entity.getNodeParentId();
							parentName2 = entity.getNodeParentName();
							nodeId2 = entity.getNodeId();
							nodeName2 = entity.getNodeName();
							break;
						}
					}
				}
			}

			// At 0, saveOrUpdateToLocal deletes the row instead of saving it. Totals refresh right
			// away because there is no animation.
			saveOrUpdateToLocal(mTakeAwayProdDetailBean, shopCarNumber,
					parentId1, parentName1, nodeId1, nodeName1, parentId2,
					parentName2, nodeId2, nodeName2, prodPrice);
			caluteShopcartCount();

		}

	}

	/**
	 * Builds a new cart row from the loaded product, the given count and price, and the attribute
	 * ids and names. Null attribute arguments mean that level was not chosen. A count of 0 or less
	 * deletes the matching row; otherwise the row is saved or updated. Expects getProdDetail and
	 * getOutShop to be set.
	 */
	private void saveOrUpdateToLocal(TakeAwayProdDetailBean detailEntity,
			int count, String poneId, String poneName, String aoneId,
			String aoneName, String ptwoId, String ptwoName,
			String atwoId, String atwoName, double proPrice) {
		if (detailEntity != null) {
			TakeawayShopCartEntity entity = new TakeawayShopCartEntity();
			entity.setProdCategoryId(String.valueOf(detailEntity
					.getProdDetail().getType()));
			entity.setProdId(detailEntity.getProdDetail().getId());
			entity.setProdName(detailEntity.getProdDetail().getName());
			entity.setProdPic(detailEntity.getProdDetail().getPic());

			// The price is stored as text; caluteShopcartCount and selOk read it back from the
			// row.
			entity.setProdPrice(proPrice + "");
			entity.setShopId(String.valueOf(detailEntity.getOutShop().id));
			entity.setShopCarCount(count);

			entity.setPoneId(poneId);
			entity.setPoneName(poneName);
			entity.setAoneId(aoneId);
			entity.setAoneName(aoneName);
			entity.setPtwoId(ptwoId);
			entity.setPtwoName(ptwoName);
			entity.setAtwoId(atwoId);
			entity.setAtwoName(atwoName);

			if (entity.getShopCarCount() <= 0) {
				TakeawayShopcartDB.getInstance(mContext).delete(entity);
			} else {
				TakeawayShopcartDB.getInstance(mContext)
						.saveOrUpdate(entity);
			}
		}

	}

	/**
	 * Attached only while the minimum order is met, and starts checkout.
	 */
	class SelOkListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			selOk();

		}

	}

	private SelOkListen okListen;

	public void selOk() {
		// 去下单
		if (isoverwithshop(mTakeAwayProdDetailBean.getOutShop())) {
			ViewInject.toast("商家已打烊!");
			return;
		}
		// Null means the user is not logged in. isLogined has already opened the login screen, and
		// no order is started.
		LoginBean mUser = isLogined();
		if (mUser != null) {
			TakeAwayCommitOrderEntity commitOrderEntity = new TakeAwayCommitOrderEntity();
			commitOrderEntity.shopInfoBean = mTakeAwayProdDetailBean
					.getOutShop();
			List<TakeAwaySubEntity> buySubList = new ArrayList<TakeAwaySubEntity>();
			mShopCartList = TakeawayShopcartDB.getInstance(mContext).queryAll(
					shopId);
			if (mShopCartList != null) {
				for (TakeawayShopCartEntity entity : mShopCartList) {
					// Rows with a count of 0 or less are left out of the order.
					if (entity.getShopCarCount() > 0) {
						TakeAwaySubEntity subEntity = new TakeAwaySubEntity();
						subEntity.goods_name = entity.getProdName();
						subEntity.goods_number = entity.getShopCarCount() + "";
						subEntity.goods_price = entity.getProdPrice();
						// Integer.valueOf expects the stored product id to be numeric text.
						subEntity.goods_id = Integer.valueOf(entity
								.getProdId());

						List<TakeawayCheckAttrNodeEntity> list = null;
						TakeawayCheckAttrParamsEntity paramEntity = null;

						// Attribute data is copied twice: as name/value pairs and as id/name
						// parameters. The second level is read only when the first exists.
						// Products without attributes send null for both.
						if (!StringUtils.isEmpty(entity.getPoneId())) {
							paramEntity = new TakeawayCheckAttrParamsEntity();
							list = new ArrayList<TakeawayCheckAttrNodeEntity>();
							TakeawayCheckAttrNodeEntity attrNodeEntity = new TakeawayCheckAttrNodeEntity();
							attrNodeEntity
									.setName(entity.getPoneName());
							attrNodeEntity.setValue(entity.getAoneName());
							list.add(attrNodeEntity);

							paramEntity.setAttrId(entity.getPoneId());
							paramEntity.setAttrType(entity.getPoneName());
							paramEntity.setAttrValue(entity.getAoneId());
							paramEntity.setAttrKey(entity.getAoneName());

							if (!StringUtils.isEmpty(entity.getPtwoId())) {

								TakeawayCheckAttrNodeEntity attrNodeEntity2 = new TakeawayCheckAttrNodeEntity();
								attrNodeEntity2.setName(entity
										.getPtwoName());
								attrNodeEntity2.setValue(entity
										.getAtwoName());
								list.add(attrNodeEntity2);

								paramEntity.setAttrLabel(entity.getPtwoId());
								paramEntity.setAttrUnit(entity.getPtwoName());
								paramEntity.setAttrGroup(entity.getAtwoId());
								paramEntity.setAttrExtra(entity.getAtwoName());

							}

						}
						subEntity.goods_attr = list;
						subEntity.checkAttr = paramEntity;
						buySubList.add(subEntity);

					}
				}

			}

			// An order with no positive rows is refused with a toast.
			if (buySubList.isEmpty()) {
				ViewInject.toast("请至少选择一件商品");
			} else {
				commitOrderEntity.buySubList = buySubList;
				TakeAwayCommitOrderActivity.launcher(this, commitOrderEntity);// 去下单
			}
		}

	}

	// 判断是否已经打烊,YES,已经打烊
	private boolean isoverwithshop(TakeAwayOutShopBean bean) {
		// Returns true when the shop marks itself closed (isClose is 1) or when DateUtils finds
		// the current time outside from_time to to_time. Each case shows a toast before returning.
		boolean b = false;
		// 商家休息中
		if (bean.isClose == 1) {
			ViewInject.toast("抱歉,商家休息中");
			b = true;

		} else {
			// 已打烊
			if (!DateUtils.isInTimeRange(bean.from_time, bean.to_time)) {
				b = true;
				ViewInject.toast("抱歉,商家休息中");
			}

		}
		return b;
	}

	/**
	 * 判断用户是否已登录
	 */
	private LoginBean isLogined() {
		// Looks up the stored user under APP_USER_KEY. A miss starts LoginActivity and returns
		// null.
		LoginBean loginUser = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (loginUser == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return null;
		}
		return loginUser;
	}

	private int msgNumber;

	@Override
	public void onMessageNumberLisener(int info) {
		// Stored so the next menu built by showMoreItem carries this count.
		this.msgNumber = info;
		if (msgNumber > 0) {
			rightMsgNum.setVisibility(View.VISIBLE);
		} else {
			rightMsgNum.setVisibility(View.GONE);
		}
	}

	private void showMoreItem(View v) {
		List<OMenuItem> items = new ArrayList<OMenuItem>();
		// Menu items come from MenuUtils by id, and the second one carries the current unread
		// count.
		items.add(MenuUtils.getMenuItem(1002));
		OMenuItem qiyuMSgItem = MenuUtils
				.getMenuItem(1003);
		qiyuMSgItem.setMsgNumber(msgNumber);
		items.add(qiyuMSgItem);
		TopNavMenuWindow menu = new TopNavMenuWindow(this, items,
				new MenuItemClickCallBack() {

					@Override
					public boolean onItemClick(OMenuItem item, int index) {
						return false;
					}
				});
		// Share data is built from the shop, or is null before details load.
		menu.setShareObj(getShareObj());
		menu.togglePopup(v);
	}

	// 获取分享对象数据
	private ShareObj getShareObj() {

		if (mTakeAwayProdDetailBean != null
				&& mTakeAwayProdDetailBean.getOutShop() != null) {

			TakeAwayOutShopBean merchant_InfoBean = mTakeAwayProdDetailBean
					.getOutShop();
			String imgUrl = merchant_InfoBean.picture;
			ShareObj sharedObject = new ShareObj();
			sharedObject.setTitle(merchant_InfoBean.name);
			sharedObject.setContent(merchant_InfoBean.address);
			sharedObject.setImgUrl(imgUrl);
			sharedObject.setShareUrl(merchant_InfoBean.share_url);
			sharedObject.setShareType(403);
			sharedObject.setShareId(String.valueOf(merchant_InfoBean.id));
			return sharedObject;
		} else {
			return null;
		}
	}

	// 是否返回到本页面
	@Override
	protected void onRestart() {
		super.onRestart();
		// Skipped until details have loaded. Otherwise the count and the cart bar are reread from
		// the database to pick up any change made while this screen was hidden.
		if (mTakeAwayProdDetailBean == null
				|| mTakeAwayProdDetailBean.getOutShop() == null) {
			return;
		}
		shopCarNumber = getProdShopCarNumber();
		displayShopCarInfo();
	}

	/**
	 * Returns the stored count for the current combination. It is 0 whenever a level with values
	 * has nothing checked, or when no row matches. Otherwise it is the count of the row matching
	 * shop, product and both parent/value id pairs. Single-level products pass null for the second
	 * pair.
	 */
	private int getProdShopCarNumber() {
		String attrId1 = null;
		String twoAttrId1 = null;
		String attrId2 = null;
		String twoAttrId2 = null;

		if (attrNodes1 != null && !attrNodes1.isEmpty()) {
			for (FindProdAttrNodeEntity entity : attrNodes1) {
				if (entity.ischeck()) {
					attrId1 = entity.getNodeParentId();
					twoAttrId1 = entity.getNodeId();
					break;
				}
			}
			if (StringUtils.isEmpty(attrId1)) {
				return 0;
			}
		}
		// 判断是否需要选择第二个属性
		if (attrNodes2 != null && !attrNodes2.isEmpty()) {
			for (FindProdAttrNodeEntity entity : attrNodes2) {
				if (entity.ischeck()) {
					attrId2 = entity.getNodeParentId();
					twoAttrId2 = entity.getNodeId();
					break;
				}
			}
			if (StringUtils.isEmpty(attrId2)) {
				return 0;
			}
		}

		TakeawayShopCartEntity entity = TakeawayShopcartDB.getInstance(this)
				.queryObj(shopId, prodId, attrId1, twoAttrId1, attrId2,
						twoAttrId2);
		if (entity != null) {
			return entity.getShopCarCount();
		} else {
			return 0;
		}
	}

	/**
	 * Pulses the cart: scale 1 to 1.2 in 100 ms, then back to 1 in another 100 ms. The update
	 * listeners set scaleX and scaleY themselves from the animated value.
	 */
	private void shopcartanim(final View target) {
		// 目标扩大1.2倍
		ObjectAnimator oa = ObjectAnimator.ofFloat(target, "zhy", 1, 1.2f);
		oa.setDuration(100);
		oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				target.setScaleX(value);
				target.setScaleY(value);
			}
		});

		// 目标恢复
		ObjectAnimator oaback = ObjectAnimator
				.ofFloat(target, "zhy", 1.2f, 1);
		oaback.setDuration(100);
		oaback.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				target.setScaleX(value);
				target.setScaleY(value);
			}
		});

		AnimatorSet as = new AnimatorSet();
		// before makes the shrink start only after the grow ends.
		as.play(oa).before(oaback);
		as.start();
	}

	/**
	 * Adds a dot to rootview and moves it along a quadratic curve from the tapped view to the
	 * cart, accelerating, over duration ms. At the end the totals are recomputed, the dot is
	 * removed and the cart pulses.
	 */
	public void startPathAnim(final View v, final View shopcartView,
			final ViewGroup rootview, long duration) {
		final View moveView = createMoveView();
		rootview.addView(moveView);

		DisplayMetrics dm = DensityUtils.getDisplayMetrics(mContext);
		int WIDTH = dm.widthPixels;
		int statusBarHeight = DensityUtils.getStatusBarHeight(mContext);

		int diff_height = DensityUtils.dip2px(mContext, 50);
		int diff_h = DensityUtils.dip2px(mContext, 20);

		// 贝塞尔
		final Path path = new Path();
		int[] p_location = new int[2];
		v.getLocationInWindow(p_location);
		int start_x = p_location[0];
		int start_y = p_location[1];
		// The start point is shifted up by the status bar height; the end point below is not.
		path.moveTo(start_x, start_y - statusBarHeight);
		int[] p_shopcart_location = new int[2];
		shopcartView.getLocationInWindow(p_shopcart_location);
		int end_x = p_shopcart_location[0];
		int end_y = p_shopcart_location[1];

		// The control point sits a third of the screen width left of the start and 50 dp above it,
		// so the dot arcs left before dropping to a point 20 dp right of and above the cart's
		// corner. On a 1080 px wide screen the control x is start_x - 360.
		path.quadTo(start_x - WIDTH / 3, start_y - diff_height, end_x + diff_h,
				end_y - diff_h);

		// The contour is measured as open, and the animation runs over its whole length.
		final PathMeasure mPathMeasure = new PathMeasure(path, false);

		// Animates a distance along the curve from 0 to its full length, and getPosTan turns each
		// distance into x and y.
		ValueAnimator mAnimator = ValueAnimator.ofFloat(0,
				mPathMeasure.getLength());
		mAnimator.setInterpolator(new AccelerateInterpolator());
		mAnimator.setDuration(duration);

		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() { // 当插值计算进行时，获取中间的每个值，
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						float[] mCurrentPosition = new float[2];
						mPathMeasure.getPosTan(value, mCurrentPosition, null);// 得到当前的x和y坐标
						moveView.setX(mCurrentPosition[0]);
						moveView.setY(mCurrentPosition[1]);

					}
				});

		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Totals refresh here, after the dot lands, so the new count appears together with
				// the dot's arrival.
				caluteShopcartCount();
				moveView.setVisibility(View.GONE);
				rootview.removeView(moveView);

				shopcartanim(shopcartView);// 购物车的小动画
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		mAnimator.start();
	}

	/**
	 * 商品添加到购物车的红色区域
	 */
	private View createMoveView() {
		// Built with the application context as a 20 dp square with the red dot background.
		TextView moveView = new TextView(BaseApplication.getInstance());
		int point_s = 20;

		int width = DensityUtils.dip2px(mContext, point_s);
		int height = DensityUtils.dip2px(mContext, point_s);

		moveView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		moveView.setBackgroundResource(R.drawable.takeaway_red_point);
		moveView.setTextColor(getResources().getColor(R.color.c_white));
		return moveView;
	}

	// show shopping list of pop window
	private void showShopCartListPopWindow(final View v, final String shopid) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwin_takeaway_shopcarlist_dialog, null);
		// Popup height is the screen height minus 110 dp and the status bar. For example, 1920 px
		// at density 3 with a 75 px bar gives 1920 - 330 - 75 = 1515.
		int screemHeight = DensityUtils.getDisplayMetrics(mContext).heightPixels - DensityUtils.dip2px(mContext, 110)
				- DensityUtils.getStatusBarHeight(mContext);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				DensityUtils.getDisplayMetrics(mContext).widthPixels, screemHeight);
		// Focusable and outside-touchable with a background drawable, so a touch outside or the
		// back key dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Tapping the top area dismisses the popup.
		View topView = contentView.findViewById(R.id.c_popwin_show_parent_view);
		topView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView mShopcarListView = (ListView) contentView
				.findViewById(R.id.c_popwin_shopcar_listview);
		// This is the adapter's live list. The handlers below change entries in it and in the
		// database together, so the list and the cart stay in step.
		final List<TakeawayShopCartEntity> data = TakeawayShopcartDB
				.getInstance(mContext).queryAll(shopid);
		final TakeAwayShopcartPopListAdater adater = new TakeAwayShopcartPopListAdater(
				mShopcarListView, data);
		adater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Minus removes the row from both the list and the database at zero, and otherwise
				// saves the lowered count. The page's own count and the bar are then reread, since
				// the row may be the combination shown on the page.
				if (v.getId() == R.id.shopcart_pop_item_minus) {// 数量减少
					TakeawayShopCartEntity entity = (TakeawayShopCartEntity) v
							.getTag();
					entity.setShopCarCount(entity.getShopCarCount() - 1);
					if (entity.getShopCarCount() <= 0) {
						data.remove(entity);
						TakeawayShopcartDB.getInstance(mContext).delete(entity);
					} else {
						TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(
								entity);
					}
					adater.notifyDataSetChanged();
					shopCarNumber = getProdShopCarNumber();
					showProdNumberView(shopCarNumber);
					caluteShopcartCount();

				} else if (v.getId() == R.id.shopcart_pop_item_plus) {// 数量累加
					TakeawayShopCartEntity entity = (TakeawayShopCartEntity) v
							.getTag();
					// Plus only raises the count and saves it; the same refresh follows.
					entity.setShopCarCount(entity.getShopCarCount() + 1);
					TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(
							entity);
					adater.notifyDataSetChanged();
					shopCarNumber = getProdShopCarNumber();
					showProdNumberView(shopCarNumber);
					caluteShopcartCount();

				}
			}
		});
		mShopcarListView.setAdapter(adater);

		// The clear button is shown only when the cart has rows.
		View parentView = contentView.findViewById(R.id.c_clear_shopcar_btn);

		if (data == null || data.isEmpty()) {
			parentView.setVisibility(View.GONE);
		} else {
			parentView.setVisibility(View.VISIBLE);
		}
		parentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空购物车
				deleteAll(shopid);
				// After deleteAll, the list is cleared and the counts reset without rereading,
				// then the popup closes.
				data.clear();
				adater.notifyDataSetChanged();
				shopCarNumber = 0;
				showProdNumberView(0);
				caluteShopcartCount();
				popupWindow.dismiss();
			}
		});

		LinearLayout shopCarLy = (LinearLayout) contentView
				.findViewById(R.id.c_popwin_shopcar_ly);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopCarLy.getLayoutParams();
		// The list panel starts a third of the popup height down (505 px in the example above) and
		// slides in from the bottom.
		layoutParams.setMargins(0, screemHeight / 3, 0, 0);
		shopCarLy.setAnimation(AnimationUtils.loadAnimation(
				contentView.getContext(), R.anim.slide_in_from_bottom));
		// Placed 50 dp plus the status bar height below the top of the window.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0,
				DensityUtils.dip2px(mContext, 50) + DensityUtils.getStatusBarHeight(mContext));

	}

	/**
	 * 清空购物车
	 */
	private void deleteAll(String shopId) {
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
	}

	// check local data is up-to-date on server
	private void updateLocalShopcarData(String shopId,
			List<TakeAwayProdShopcarItem> dataList) {

		// Runs only once after a request that carried the cart; the flag is cleared first so later
		// displays skip the sync. A null or empty server list clears this shop's whole local cart.
		if (shopCarPramflag) {
			shopCarPramflag = false;
			// 需要服务器数据同步本地数据
			if (dataList != null && !dataList.isEmpty()) {
				// 更新本地数据

				List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
						.getInstance(mContext).queryAll(shopId);
				// Server rows are keyed as id_p1_a1_p2_a2, with && for any missing part. For
				// example, product 7 with first attribute 2/9 and no second gives 7_2_9_&&_&&.
				// Local rows below build the same key so they can be matched; rows without a match
				// are deleted.
				Map<String, TakeAwayProdShopcarItem> serverDataMap = new HashMap<String, TakeAwayProdShopcarItem>();
				for (TakeAwayProdShopcarItem proItem : dataList) {
					StringBuffer sb = new StringBuffer();
					if (!StringUtils.isEmpty(proItem.getId())) {
						sb.append(proItem.getId());
					} else {
						sb.append("&&");
					}
					sb.append("_");
					// 判断是否有第一个属性
					if (proItem.getP1() != null
							&& !StringUtils.isEmpty(proItem.getP1().getId())) {
						sb.append(proItem.getP1().getId());
					} else {
						sb.append("&&");
					}
					sb.append("_");
					if (proItem.getA1() != null
							&& !StringUtils.isEmpty(proItem.getA1().getId())) {
						sb.append(proItem.getA1().getId());
					} else {
						sb.append("&&");
					}
					sb.append("_");
					if (proItem.getP2() != null
							&& !StringUtils.isEmpty(proItem.getP2().getId())) {
						sb.append(proItem.getP2().getId());
					} else {
						sb.append("&&");
					}
					sb.append("_");
					// 判断是否有属性2的信息
					if (proItem.getA2() != null
							&& !StringUtils.isEmpty(proItem.getA2().getId())) {
						sb.append(proItem.getA2().getId());
					} else {
						sb.append("&&");
					}
					serverDataMap.put(sb.toString(), proItem);
				}
				if (shopCartEntities != null && !shopCartEntities.isEmpty()) {
					for (TakeawayShopCartEntity shopCartEntity : shopCartEntities) {
						StringBuffer sb = new StringBuffer();
						if (!StringUtils.isEmpty(shopCartEntity.getProdId())) {
							sb.append(shopCartEntity.getProdId());
						} else {
							sb.append("&&");
						}
						sb.append("_");
						// 判断是否有第一个属性
						if (!StringUtils.isEmpty(shopCartEntity.getPoneId())) {
							sb.append(shopCartEntity.getPoneId());
						} else {
							sb.append("&&");
						}
						sb.append("_");
						if (!StringUtils.isEmpty(shopCartEntity.getAoneId())) {
							sb.append(shopCartEntity.getAoneId());
						} else {
							sb.append("&&");
						}
						sb.append("_");
						if (!StringUtils.isEmpty(shopCartEntity.getPtwoId())) {
							sb.append(shopCartEntity.getPtwoId());
						} else {
							sb.append("&&");
						}
						sb.append("_");
						if (!StringUtils.isEmpty(shopCartEntity.getAtwoId())) {
							sb.append(shopCartEntity.getAtwoId());
						} else {
							sb.append("&&");
						}

						// 判断是否本地的对象在服务器的数据中的话，更新本地数据,否则说明该数据已经下架了，更新本地数据
						if (serverDataMap.containsKey(sb.toString())) {
							// 服务器已经存在该数据,验证数据是否匹配
							TakeAwayProdShopcarItem proItem = serverDataMap
									.get(sb.toString());
							// Matched rows take the server's name, type, price and attribute names
							// but keep their local count.
							shopCartEntity.setProdName(proItem.getName());
							shopCartEntity.setProdCategoryId(proItem.getType());

							shopCartEntity.setProdPrice(String.valueOf(proItem
									.getPrice()));

							if (proItem.getP1() != null) {
								shopCartEntity
										.setPoneName(proItem.getP1().getName());
							}

							if (proItem.getA1() != null) {
								shopCartEntity
										.setAoneName(proItem.getA1().getName());
							}
							if (proItem.getP2() != null) {
								shopCartEntity
										.setPtwoName(proItem.getP2().getName());
							}
							if (proItem.getA2() != null) {
								shopCartEntity
										.setAtwoName(proItem.getA2().getName());
							}

							TakeawayShopcartDB.getInstance(mContext).update(
									shopCartEntity);
						} else {
							// 该对象数据已经下架了，删除数据
							TakeawayShopcartDB.getInstance(mContext).delete(
									shopCartEntity);
						}
					}
				}

			} else {
				// 清空本地数据
				TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
			}

		}

	}
}
