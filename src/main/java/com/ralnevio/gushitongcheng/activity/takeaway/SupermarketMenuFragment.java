/*
 * Shows one shop's products as a category list beside a child list fragment for the chosen
 * category, and keeps a bottom cart bar in step with a local cart database keyed by shop id. The
 * first load sends the stored cart lines with the product-list request. The response first
 * rewrites or deletes those stored lines, then builds the category list. Adding a product writes
 * it to the database, flies a small dot to the cart icon and then recounts totals. The cart popup,
 * the order button and an order-success broadcast all change the cart, then redraw through
 * refreshShopCar or clearMainShopcart. While the shop is closed, most actions are refused with a
 * toast.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayShopProdCategoryListAdater;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayShopcartPopListAdater;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TakeawayShopcartDB;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.MarketProdListBean;
import com.ralnevio.gushitongcheng.data.takeaway.MarketTypeEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdShopcarItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdListBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupermarketMenuFragment extends BaseFragment {
	/**
	 * Argument key under which the serialized TakeAwayOutShopBean must be passed. Many methods
	 * read shopBean without a null check.
	 */
	public static final String KEY_SHOP_OBJ = "KEY_SHOP_OBJ";
	@BindView(id = R.id.loadview)
	private LoadDataView loadview;
	private LoginBean mLoginBean;
	private Map<String, Integer> pTopCMap = new HashMap<String, Integer>();
	@BindView(id=R.id.mainLy)
	private RelativeLayout mainLy;
	@BindView(id=R.id.bottomMainLy)
	private FrameLayout mBottomLy;
	@BindView(id=R.id.iv_shopCart)
	private ImageView mShopcartView;
	@BindView(id = R.id.totalShopcartCountView)
	private TextView totalShopcartCountView;
	@BindView(id = R.id.totalPriceView)
	private TextView totalPriceView;
	@BindView(click=true,id=R.id.okView)
	private TextView okView;
	@BindView(click=true,id = R.id.tipLyView)
	private LinearLayout tipLyView;
	@BindView(id = R.id.tipView)
	private TextView tipView;
	@BindView(id=R.id.start_money)
	private TextView startView;
	@BindView(click=true,id=R.id.btn_shopCart)
	private View mShopCartBtn;
	@BindView(click=true,id=R.id.rl_shopCart)
	private RelativeLayout mShopCartLy;
	@BindView(id=R.id.layout_bottom_bar)
	private RelativeLayout bottomBarLy;
	@BindView(id = R.id.contaierMainLayout)
	private LinearLayout contaierMainLayout;
	@BindView(id = R.id.shopOvertipView)
	private LinearLayout shopOvertipView;
	@BindView(id = R.id.bottomMainLy)
	private FrameLayout bottomMainLy;
	@BindView(id = R.id.mProdCategoryListView)
	private ListView mCategroyListView;

	private BitmapManager bpmanager = new BitmapManager();

	private PopupWindow popupWindow;
	private PopupWindow noticePopupWindow;

	private TakeAwayOutShopBean shopBean;

	private TakeAwayShopProdCategoryListAdater categoryListAdater;

	/**
	 * Child list fragments cached by String.valueOf(category id), so each category's fragment is
	 * added once and afterwards only hidden or shown.
	 */
	Map<String, SupermarketMenuContentListFragment> fragmentsMap = new HashMap<String, SupermarketMenuContentListFragment>();
	
	/**
	 * Reacts only to the order-success action. Any non-empty shop id extra zeroes the category
	 * badges and the bottom bar in memory; the cart database is not touched here.
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast".equals(action)){
				Bundle bundle = intent.getExtras();
				String shopId = bundle.getString("com.ralnevio.gushitongcheng.takeaway.ordersuccess.data.shopid");
				if(!StringUtils.isEmpty(shopId)){
					clearMainShopcart();
				}
			}
		}
	};
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_supermarket_menu, container, false);
		// Read once here; the widget setup, the request and every cart calculation depend on this
		// bean.
		shopBean = (TakeAwayOutShopBean) getArguments().getSerializable(
				KEY_SHOP_OBJ);

		return view;

	}

	@Override
	protected void initData() {
		// Allocates the reusable position array that the path animation's update listener fills on
		// every frame, so this must run before startPathAnim.
		initpath();
		initFilter();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void registerBroadcast() {
		super.registerBroadcast();
		// Uses the filter built in initFilter, so initData must already have run when broadcasts
		// are registered.
		mContext.registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void unRegisterBroadcast() {
		super.unRegisterBroadcast();
		mContext.unregisterReceiver(msgReceiver);
	}
	
	private IntentFilter intentFilter;
	private void initFilter(){
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Draws an empty bar, or the closed-shop notice, before any product data has arrived.
		setShopcartView(0, 0);
		StringBuffer sb = new StringBuffer();
		sb.append("下单必读: ");
		if (!StringUtils.isEmpty(shopBean.notice))
			sb.append(shopBean.notice);
		tipView.setText(sb.toString());

		// Type id "0" and page 0 are passed for the first full load of the shop's products.
		getProdListData(String.valueOf(shopBean.id), "0", 0);
	}
	
	@Override
	public void refreshData(Bundle bundle) {
		super.refreshData(bundle);
		refreshShopCar();
	}

	/**
	 * The stored cart lines go into the request as JSON, which is null when the cart is empty. A
	 * non-null array raises shopCarPramflag so the response is used to reconcile the local cart.
	 */
	private void getProdListData(String shopId, String typeId,int pageIndex) {
		JSONArray jsonArray = getShopCarJsonArray(TakeawayShopcartDB
				.getInstance(mContext).queryAll(shopId));
		if (jsonArray != null ) {
			shopCarPramflag = true;
		}
		loadview.showLoading();
		TakeAwayRequestHelper.outProdListFragment(SupermarketMenuFragment.this, shopId,
				typeId, jsonArray, 1, null,pageIndex);
	}

	private boolean shopCarPramflag;//请求参数是购物车为true 表示回调时更新购物车

	@Override
	protected void dispatchNetResponse(String apiCode, int id, String tmcode,
			Object model) {
		// Only the response with request id 5652 is handled; whatever the id, the progress dialog
		// is cancelled at the end.
		switch (id) {
		case 5652:
			loadview.hideLoading();
			// An apiCode of "500" is the branch that carries the product list. "-1" shows the
			// failure view, and any other code shows the model's text if present.
			if ("500".equals(apiCode)) {
				if (model == null) {
					loadview.showMessage("该商家暂无提供商品!");
					break;
				}
				MarketProdListBean outProdListBean = (MarketProdListBean) model;
				if (outProdListBean != null) {
					
					// Reconciliation runs before the categories are built, so the badge counts
					// computed in setData already read the corrected database.
					updateLocalShopcarData(String.valueOf(shopBean.id), outProdListBean.getC());

					if (outProdListBean.getT() != null
							&& !outProdListBean.getT().isEmpty()) {
						
						// Only the id and name of each type are copied into the category beans;
						// the selection flag and badge counts are filled in afterwards.
						List<TakeawayShopProdListBean> prodCategoryList = new ArrayList<TakeawayShopProdListBean>();
						for(MarketTypeEntity typeEntity:outProdListBean.getT()){
							TakeawayShopProdListBean prodListBean = new TakeawayShopProdListBean();
							prodListBean.setI(typeEntity.getI());
							prodListBean.setN(typeEntity.getN());
							prodCategoryList.add(prodListBean);
						}
						
						setData(prodCategoryList);
					} else {
						loadview.showMessage("该商家暂无提供商品!");
					}
				} else {
					loadview.showMessage("该商家暂无提供商品!");
				}

			} else if ("-1".equals(apiCode)) {
				loadview.showFailure();
			} else {
				if(model != null){
				loadview.showMessage(model.toString());
				}else{
					loadview.showMessage("该商家暂无提供商品!");
				}
			}
			break;

		default:
			break;
		}
		cancelProgressDialog();
	}

	/**
	 * Marks the first category selected and shows its fragment, fills the badges, installs the
	 * adapter and click handler, then draws totals. An empty list hides the content and shows the
	 * no-products message.
	 */
	private void setData(final List<TakeawayShopProdListBean> prodCategoryList) {
		if (prodCategoryList != null && !prodCategoryList.isEmpty()) {
			contaierMainLayout.setVisibility(View.VISIBLE);
			bottomMainLy.setVisibility(View.VISIBLE);

			List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
					.getInstance(mContext).queryAll(String.valueOf(shopBean.id));
			List<SupermarketMenuContentListFragment> list = new ArrayList<SupermarketMenuContentListFragment>();
			int i = 0;
			// The counter only singles out the first element; the loop does no other work.
			for (TakeawayShopProdListBean shopProdListBean : prodCategoryList) {
				if (i == 0) {
					shopProdListBean.setIsselect(true);
					showFragment(shopProdListBean);
				}

				i++;
			}

			// On the first load categoryListAdater is still null here, so only the beans are
			// updated; the adapter created next renders them.
			refreshTypeListShopcarNumber(prodCategoryList, shopCartEntities);
			categoryListAdater = new TakeAwayShopProdCategoryListAdater(
					mCategroyListView, prodCategoryList);

			mCategroyListView.setAdapter(categoryListAdater);

			mCategroyListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long itemId) {

							// Clearing every flag before setting one keeps exactly one category
							// selected. refreshProdListShopcarNumber relies on this to find the
							// visible fragment.
							for (TakeawayShopProdListBean temp : categoryListAdater
									.getDataList()) {
								temp.setIsselect(false);
							}
							categoryListAdater.getItem(position).setIsselect(true);
							categoryListAdater.notifyDataSetChanged();
							mCategroyListView.smoothScrollToPosition(position);

							showFragment(categoryListAdater.getItem(position));

						}
					});
			// Now that the adapter exists, this call passes its guard and fills the bottom bar
			// from the database.
			refreshShopCar();

		} else {
			contaierMainLayout.setVisibility(View.GONE);
			bottomMainLy.setVisibility(View.GONE);
			loadview.showMessage("该商家暂无提供商品!");
		}

	}

	/**
	 * 显示商品列表
	 * 
	 * @param shopProdListBean
	 */
	private void showFragment(TakeawayShopProdListBean shopProdListBean) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		SupermarketMenuContentListFragment contentListFragment = null;
		for (String name : fragmentsMap.keySet()) {
			ft.hide(fragmentsMap.get(name));
		}
		if (fragmentsMap.containsKey(String.valueOf(shopProdListBean.getI()))) {
			contentListFragment = fragmentsMap.get(String
					.valueOf(shopProdListBean.getI()));
			ft.show(contentListFragment);
		} else {
			contentListFragment = SupermarketMenuContentListFragment
					.newInstance(shopBean, shopProdListBean.getI());
			fragmentsMap.put(String.valueOf(shopProdListBean.getI()),
					contentListFragment);
			ft.add(R.id.frameprodContainer, contentListFragment);
		}

		List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
				.getInstance(mContext).queryAll(String.valueOf(shopBean.id));
		contentListFragment.refreshProdListShopcarNumber(
				contentListFragment.getmDataList(), shopCartEntities);

		ft.commitAllowingStateLoss();
	}

	/**
	 * Queries the database once and shares the result for the category badges, the visible product
	 * list and the bar totals.
	 */
	private void refreshShopCar() {

		if (categoryListAdater == null || categoryListAdater == null) {
			return;
		}
		List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
				.getInstance(mContext).queryAll(String.valueOf(shopBean.id));
		refreshTypeListShopcarNumber(categoryListAdater
				.getDataList(), shopCartEntities);
		refreshProdListShopcarNumber(shopCartEntities);

		caluteShopcartCount(shopCartEntities);

	}

	/**
	 * Sums cart counts per category id string and writes them onto the category beans; a category
	 * with no lines gets 0. Example: lines (cat "3", 2), (cat "3", 1), (cat "5", 4) give badges 3
	 * and 4, and 0 elsewhere. The stored prodCategoryId must have the same text form as
	 * String.valueOf(getI()).
	 */
	private void refreshTypeListShopcarNumber(
			List<TakeawayShopProdListBean> prodListBeans,
			List<TakeawayShopCartEntity> shopCartEntities) {
		
		
		if (prodListBeans != null ) {
			if (shopCartEntities != null) {
				Map<String, Integer> map = new HashMap<String, Integer>();
				for (TakeawayShopCartEntity shopCartEntity : shopCartEntities) {
					String pCid = shopCartEntity.getProdCategoryId();
					int count = shopCartEntity.getShopCarCount();
					if (map.containsKey(pCid)) {
						map.put(pCid, map.get(pCid) + count);
					} else {
						map.put(pCid, count);
					}
				}

				for (TakeawayShopProdListBean prodListBean : prodListBeans) {
					String pCid = String.valueOf(prodListBean.getI());
					if (map.containsKey(pCid)) {
						prodListBean.setShopCartNum(map.get(pCid));
					} else {
						prodListBean.setShopCartNum(0);
					}
				}
			}else{
				for (TakeawayShopProdListBean prodListBean : prodListBeans) {
					prodListBean.setShopCartNum(0);
				}
			}
			
			if (categoryListAdater != null) {
				categoryListAdater.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新显示商品列表获取单品选择个数
	 * 
	 * @param shopCartEntities
	 */
	private void refreshProdListShopcarNumber(
			List<TakeawayShopCartEntity> shopCartEntities) {
		// Only the selected category's fragment is updated, and the loop stops there. Other
		// fragments get fresh counts when showFragment shows them again.
		for (TakeawayShopProdListBean prodCategoryListBean : categoryListAdater
				.getDataList()) {
			if (prodCategoryListBean.isselect()
					&& fragmentsMap.containsKey(String.valueOf(prodCategoryListBean
							.getI()))) {
				SupermarketMenuContentListFragment contentListFragment = fragmentsMap
						.get(String.valueOf(prodCategoryListBean.getI()));
				contentListFragment.refreshProdListShopcarNumber(
						contentListFragment.getmDataList(), shopCartEntities);
				break;
			}
		}

	}

	/**
	 * Shared between startPathAnim and its update listener. mCurrentPosition is allocated once in
	 * initpath and overwritten on every frame.
	 */
	private Path mPath;
	private PathMeasure mPathMeasure;
	private float mCurrentPosition[];

	/**
	 * 
	 * 开始执行移动和缩放动画
	 */

	public void startPathAnim(View scaleView, long duration, final View childView) {

		int screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels;
		/* 纵向偏移（px） */
		int topOffset = DensityUtils.getStatusBarHeight(mContext)
				+ DensityUtils.dip2px(mContext, 100);
		int height = DensityUtils.dip2px(mContext, 50);

		int wid = DensityUtils.dip2px(mContext, 150);

		// 0. 初始化Path对象
		mPath = new Path();
		// 1. 初始化起点坐标：使用开始view在窗口中的坐标位置作为起点
		// 定义起点坐标点数组
		int[] startLoc = new int[2];
		// 获取开始view在窗口中的坐标位置
		scaleView.getLocationInWindow(startLoc);
		// 获取开始data X Y的坐标
		float startX = startLoc[0];
		float startY = startLoc[1];
		// 移动path的起点
		mPath.moveTo(startX, startY - topOffset);
		// 2. 初始化终点坐标：使用结束view在窗口中的坐标位置作为终点
		// 定义终点坐标点数组
		int[] endLoc = new int[2];
		// 获取结束view在窗口中的坐标位置
		mShopcartView.getLocationInWindow(endLoc);
		// 获取结束data X Y的坐标
		float toX = endLoc[0];
		float toY = endLoc[1];

		// 3. 初始化控制点坐标：控制点位于起点的左上方
		mPath.quadTo(startX - (screenWidth / 3),
				startY - wid - height, toX, toY - topOffset);

		// 4. 初始化PathMeasure对象准备测量path
		mPathMeasure = new PathMeasure(mPath, false);

		// 6. 初始化path动画
		final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,
				mPathMeasure.getLength());
		// 7. 定义path动画加速插值器
		valueAnimator.setInterpolator(new AccelerateInterpolator());
		// 8. 定义path动画时间
		valueAnimator.setDuration(duration);

		// 10. 定义path移动监听
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						mPathMeasure.getPosTan(value, mCurrentPosition, null);
						childView.setX(mCurrentPosition[0]);
						childView.setY(mCurrentPosition[1]);
					}

				});
		// 11. 定义path动画结束监听
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			// Totals are recounted from the database only when the dot lands. The dot is then
			// removed from mainLy and the cart icon pulses.
			@Override
			public void onAnimationEnd(Animator animator) {
				caluteShopcartCount(null);
				childView.setVisibility(View.GONE);
				mainLy.removeView(childView);
				shopcartanim();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}
		});

		// 12. 开始执行path动画
		valueAnimator.start();
	}

	private void initpath() {
		mCurrentPosition = new float[2];
	}

	/**
	 * Builds a 20dp square red dot with RelativeLayout params, because it is added to mainLy,
	 * which is a RelativeLayout.
	 */
	private View createMoveView() {
		TextView textView = new TextView(BaseApplication.getInstance());
		int width = DensityUtils.dip2px(mContext, 20);
		int height = DensityUtils.dip2px(mContext, 20);
		android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
				width, height);
		textView.setLayoutParams(param);
		textView.setBackgroundResource(R.drawable.shape_bg_red);
		textView.setTextColor(getResources().getColor(R.color.white));
		return textView;
	}

	/**
	 * Sums item count and price over all cart lines, loading them from the database when null is
	 * passed. It also rebuilds the per-category badges and then updates the bar. Example: 2 ×
	 * "3.5" and 1 × "10" give count 3 and price 17. A line whose price arithmetic throws still
	 * adds to the count but not to the price. It dereferences categoryListAdater, so it is valid
	 * only after setData.
	 */
	private void caluteShopcartCount(
			List<TakeawayShopCartEntity> shopCartEntities) {
		if (shopCartEntities == null) {
			shopCartEntities = TakeawayShopcartDB.getInstance(mContext)
					.queryAll(String.valueOf(shopBean.id));
		}

		int count = 0;
		double price = 0;
		Map<String, Integer> map = new HashMap<String, Integer>();
		if (shopCartEntities != null) {
			for (TakeawayShopCartEntity shopCartEntity : shopCartEntities) {
				count = count + shopCartEntity.getShopCarCount();
				try {
					price = MathExtendUtil.add(price,
							MathExtendUtil.multiply(shopCartEntity.getShopCarCount(),
									shopCartEntity.getProdPrice()));
				} catch (Exception e) {
				}

				String pCid = String.valueOf(shopCartEntity.getProdCategoryId());

				int shopcartNum = 0;
				if (map.containsKey(pCid)) {
					shopcartNum = map.get(pCid) + shopcartNum;
				}

				// Accumulates per category: the previous total for pCid, if any, plus this line's
				// count.
				map.put(pCid, shopcartNum + shopCartEntity.getShopCarCount());
			}
		}

		List<TakeawayShopProdListBean> typeListBeans = categoryListAdater
				.getDataList();
		if (typeListBeans != null) {
			for (TakeawayShopProdListBean prodCategoryListBean : typeListBeans) {
				String key = String.valueOf(prodCategoryListBean.getI());
				if (map.containsKey(key)) {
					prodCategoryListBean.setShopCartNum(map.get(key));
				} else {
					prodCategoryListBean.setShopCartNum(0);
				}
			}
		}
		categoryListAdater.notifyDataSetChanged();

		setShopcartView(count, price);
	}

	/**
	 * Shows the closed-shop notice instead of the bar when isoverwithshop is true. Otherwise the
	 * badge and cart click are enabled only for count > 0, and okView takes one of three states.
	 * Example: least_money 20 and price 17 give a disabled "¥3 short" label. Price 25 with count 2
	 * gives an enabled confirm. Because the minimum is checked first, count 0 with least_money 0
	 * falls to the second, disabled branch.
	 */
	private void setShopcartView(int count, double price) {
		boolean isoverwith = isoverwithshop();
		if (isoverwith) {
			shopOvertipView.setVisibility(View.VISIBLE);
			bottomBarLy.setVisibility(View.GONE);
		} else {
			shopOvertipView.setVisibility(View.GONE);

			bottomBarLy.setVisibility(View.VISIBLE);
			if (count > 0) {
				mShopCartLy.setOnClickListener(this);
				totalShopcartCountView.setVisibility(View.VISIBLE);
				totalShopcartCountView.setText(Util.formatCount(count));
			} else {
				mShopCartLy.setOnClickListener(null);
				totalShopcartCountView.setVisibility(View.GONE);
			}
			String sprice = String.format(mContext.getResources().getString(
					R.string.rmb_price), MathExtendUtil.formatPrice(String
					.valueOf(price)));
			totalPriceView.setVisibility(View.VISIBLE);
			totalPriceView.setText(sprice);

			okView.setVisibility(View.VISIBLE);
			double money = MathExtendUtil.subtract(shopBean.least_money, price);
			if (money > 0) {
				okView.setText("  还差¥" + MathExtendUtil.formatPrice(money + "") + "起送  ");
				okView.setBackgroundResource(R.drawable.bg_takeaway_login_enable);
				okView.setOnClickListener(null);
			} else if (count <= 0) {
				okView.setText("选好了");
				okView.setBackgroundResource(R.drawable.bg_takeaway_login_enable);
				okView.setOnClickListener(null);
			} else {
				okView.setText("选好了");
				okView.setBackgroundResource(R.drawable.bg_takeaway_login_confirm);
				okView.setOnClickListener(this);
			}

			startView.setVisibility(View.VISIBLE);

			// Refreshes the delivery-fee hint each time the bar is redrawn.
			calculateMoneyShowFee();
		}

	}

	@Override
	protected void widgetClick(View v) {

		switch (v.getId()) {
		case R.id.okView:
			// Because of the && order, a closed shop only toasts, and the login check (which may
			// open the login screen) runs only when the shop is open.
			if (!isoverwithshop() && isLogined()) {
				TakeAwayCommitOrderEntity orderEntity = new TakeAwayCommitOrderEntity();
				orderEntity.shopInfoBean = shopBean;
				List<TakeAwaySubEntity> buySubList = new ArrayList<TakeAwaySubEntity>();
				List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
						.getInstance(mContext)
						.queryAll(String.valueOf(shopBean.id));
				// Only lines with a positive count become order items. The product id must parse
				// as an integer or Integer.valueOf throws.
				if (shopCartEntities != null) {
					for (TakeawayShopCartEntity shopCartEntity : shopCartEntities) {
						if (shopCartEntity.getShopCarCount() > 0) {

							TakeAwaySubEntity buySubEntity = new TakeAwaySubEntity();
							buySubEntity.goods_name = shopCartEntity
									.getProdName();
							buySubEntity.goods_number = shopCartEntity
									.getShopCarCount() + "";
							buySubEntity.goods_price = shopCartEntity
									.getProdPrice();
							buySubEntity.goods_id = Integer
									.valueOf(shopCartEntity.getProdId());

							List<TakeawayCheckAttrNodeEntity> goodsAttr = null;
							TakeawayCheckAttrParamsEntity checkAttr = null;

							// Attribute data is attached only when the first attribute id is set,
							// and the second pair only within that case. goodsAttr carries
							// name/value pairs for display. checkAttr carries the ids and names:
							// first pair in id/type/value/key, second in label/unit/group/extra.
							if (!StringUtils.isEmpty(shopCartEntity.getPoneId())) {
								checkAttr = new TakeawayCheckAttrParamsEntity();
								goodsAttr = new ArrayList<TakeawayCheckAttrNodeEntity>();
								TakeawayCheckAttrNodeEntity nodeEntity = new TakeawayCheckAttrNodeEntity();
								nodeEntity.setName(shopCartEntity.getPoneName());
								nodeEntity.setValue(shopCartEntity.getAoneName());
								goodsAttr.add(nodeEntity);
								checkAttr.setAttrId(shopCartEntity.getPoneId());
								checkAttr.setAttrType(shopCartEntity.getPoneName());
								checkAttr.setAttrValue(shopCartEntity.getAoneId());
								checkAttr.setAttrKey(shopCartEntity.getAoneName());

								if (!StringUtils.isEmpty(shopCartEntity.getPtwoId())) {
									nodeEntity = new TakeawayCheckAttrNodeEntity();
									nodeEntity.setName(shopCartEntity.getPtwoName());
									nodeEntity.setValue(shopCartEntity.getAtwoName());
									goodsAttr.add(nodeEntity);

									checkAttr.setAttrLabel(shopCartEntity.getPtwoId());
									checkAttr.setAttrUnit(shopCartEntity.getPtwoName());
									checkAttr.setAttrGroup(shopCartEntity.getAtwoId());
									checkAttr.setAttrExtra(shopCartEntity.getAtwoName());
								}

							}

							buySubEntity.goods_attr = goodsAttr;
							buySubEntity.checkAttr = checkAttr;
							buySubList.add(buySubEntity);
						}
					}
				}
				// Stops with a toast when every stored line has count 0 or none exist.
				if (buySubList.isEmpty()) {
					ViewInject.toast("请至少选择一件商品");
					return;
				}

				orderEntity.buySubList = buySubList;

				TakeAwayCommitOrderActivity.launcher(mContext, orderEntity);
			}
			break;
		case R.id.tipLyView:
			showMenuNoticePopWindow();
			break;
		case R.id.btn_shopCart:
		case R.id.rl_shopCart:
			showShopCartListPopWindow();
			break;
		case R.id.iv_prodImg:
			// The clicked image's tag must hold the product bean. Its non-empty price text must be
			// numeric or Double.valueOf throws.
			TakeawayShopProdBean prodBean = (TakeawayShopProdBean) v.getTag();
			if (!isoverwithshop()) {
				TakeAwayProdDetailBean prodDetailBean = new TakeAwayProdDetailBean();
				TakeAwayProdDetailItem prodDetailItem = new TakeAwayProdDetailItem();
				prodDetailItem.setId(prodBean.getI());
				prodDetailItem.setType(String.valueOf(prodBean.getCategoryId()));
				prodDetailItem.setName(prodBean.getN());
				prodDetailItem.setPic(prodBean.getP());
				prodDetailItem.setSalecount(prodBean.getS());
				prodDetailItem.setDesc(prodBean.getD());
				prodDetailItem.setF(prodBean.getF());
				if (!StringUtils.isEmpty(prodBean.getC()))
					prodDetailItem
							.setPrice(Double.valueOf(prodBean.getC()));
				prodDetailBean.setProdDetail(prodDetailItem);
				prodDetailBean.setOutShop(shopBean);
				TakeawayProdDetailsActivity.launcher(mActivity,
						String.valueOf(shopBean.id), prodBean.getI(), false,
						prodDetailBean);
			}

			break;
			default:
					break;
		}

	}

	/**
	 * Increments the bean's count, persists it and bumps its category badge by one in memory. With
	 * a source view, totals are recounted when the fly animation ends; with null, they are
	 * recounted at once. Closed shops are ignored, apart from the toast.
	 */
	public void addProToShopCar(TakeawayShopProdBean prodBean, View view) {
		if (!isoverwithshop()) {

			prodBean.setShopcartCount(prodBean.getShopcartCount() + 1);
			saveOrUpdateToLocal(prodBean);
			List<TakeawayShopProdListBean> prodListBeans = categoryListAdater
					.getDataList();
			for (TakeawayShopProdListBean prodListBean : prodListBeans) {
				if (prodListBean.getI() == prodBean.getCategoryId()) {
					prodListBean.setShopCartNum(prodListBean.getShopCartNum() + 1);
				}
			}

			if (view != null) {
				View moveView = createMoveView();
				mainLy.addView(moveView);
				startPathAnim(view, 500, moveView);
			} else {
				caluteShopcartCount(null);
			}

		}
	}

	private void shopcartanim() {
		AnimatorSet animSet = new AnimatorSet();

		// "zhy" is only a label and is not a real View property. The scaling comes from the update
		// listener, growing 1.0 to 1.2 over 100ms, then back to 1.0 over 100ms in sequence.
		ObjectAnimator ofFloatY_0 = ObjectAnimator.ofFloat(mShopCartLy, "zhy",
				1.0f, 1.2f);
		ofFloatY_0.setDuration(100);
		ofFloatY_0
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						mShopCartLy.setScaleX(cVal);
						mShopCartLy.setScaleY(cVal);
					}
				});

		ObjectAnimator ofFloatY_1 = ObjectAnimator.ofFloat(mShopCartLy, "zhy",
				1.2f, 1.0f);
		ofFloatY_1.setDuration(100);
		ofFloatY_1
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						mShopCartLy.setScaleX(cVal);
						mShopCartLy.setScaleY(cVal);
					}
				});
		animSet.play(ofFloatY_0).before(ofFloatY_1);
		animSet.start();
	}

	/**
	 * The popup spans the screen width and its height minus 110dp and the status bar; it is shown
	 * 50dp plus the status bar below the top. Example: 1920px height, density 3 and a 72px status
	 * bar give 1920 - 330 - 72 = 1518px.
	 */
	private void showShopCartListPopWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View popupWindowView = layoutInflater.inflate(
				R.layout.supermarket_shopcar_list_layout, null);

		int height = DensityUtils.getDisplayMetrics(mContext).heightPixels
				- DensityUtils.dip2px(mContext, 110)
				- DensityUtils.getStatusBarHeight(mContext);

		popupWindow = new PopupWindow(popupWindowView, DensityUtils.getDisplayMetrics(
				mContext).widthPixels, height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Tapping the area above the list closes the popup.
		View topView = popupWindowView.findViewById(R.id.viewTop);
		topView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		ListView listView = (ListView) popupWindowView
				.findViewById(R.id.proListView);
		// This list is the adapter's own data. The minus and clear handlers edit it in place so
		// the adapter sees their changes.
		final List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB
				.getInstance(mContext).queryAll("" + shopBean.id);
		final TakeAwayShopcartPopListAdater shopcartPopListAdater = new TakeAwayShopcartPopListAdater(
				listView, shopCartEntities);
		shopcartPopListAdater.setOnViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				boolean isoverwith = isoverwithshop();
				if (isoverwith) {
					return;
				}

				// Minus deletes the line once its count reaches 0 and removes it from the list;
				// plus has no upper bound. Both then call refreshShopCar so badges, totals and the
				// visible product list follow the database.
				if (view.getId() == R.id.shopcart_pop_item_minus) {
					TakeawayShopCartEntity cartEntity = (TakeawayShopCartEntity) view
							.getTag();
					cartEntity.setShopCarCount(cartEntity.getShopCarCount() - 1);
					if (cartEntity.getShopCarCount() > 0) {
						TakeawayShopcartDB.getInstance(mContext)
								.saveOrUpdate(cartEntity);
					} else {
						TakeawayShopcartDB.getInstance(mContext).delete(
								cartEntity);
						shopCartEntities.remove(cartEntity);
					}
					shopcartPopListAdater.notifyDataSetChanged();
					refreshShopCar();
				} else if (view.getId() == R.id.shopcart_pop_item_plus) {

					TakeawayShopCartEntity cartEntity = (TakeawayShopCartEntity) view
							.getTag();
					cartEntity.setShopCarCount(cartEntity.getShopCarCount() + 1);
					TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(
							cartEntity);
					shopcartPopListAdater.notifyDataSetChanged();
					refreshShopCar();
				}

			}
		});
		listView.setAdapter(shopcartPopListAdater);

		View clearAllView = popupWindowView.findViewById(R.id.tvClearAll);

		// Visibility is decided once when the popup opens and is not re-evaluated as lines are
		// removed.
		if (shopCartEntities == null || shopCartEntities.isEmpty()) {
			clearAllView.setVisibility(View.GONE);
		} else {
			clearAllView.setVisibility(View.VISIBLE);
		}

		clearAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Clears the database and the list, zeroes the in-memory badges and bar, then
				// closes the popup. refreshShopCar then recomputes from the now-empty database so
				// the visible product counts also reset.
				deleteAll(String.valueOf(shopBean.id));
				shopCartEntities.clear();
				shopcartPopListAdater.notifyDataSetChanged();
				clearMainShopcart();
				popupWindow.dismiss();

				refreshShopCar();
			}
		});

		final LinearLayout mContainer = (LinearLayout) popupWindowView
				.findViewById(R.id.shopcartLy);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer
				.getLayoutParams();
		// A top margin of a third of the popup height keeps the list in the lower two-thirds, e.g.
		// 506px of 1518px.
		params.setMargins(0, height / 3, 0, 0);
		Animation shopcarListAnim = AnimationUtils.loadAnimation(popupWindowView.getContext(),R.anim.shopcar_anim);
		mContainer.setAnimation(shopcarListAnim);
		popupWindow.showAtLocation(mBottomLy, Gravity.NO_GRAVITY, 0, DensityUtils.dip2px(mContext, 50)
				+ DensityUtils.getStatusBarHeight(mContext));

	}

	private void deleteAll(String shopId) {
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
	}

	/**
	 * Resets only in-memory badges and the bar; the database is left as it is. It dereferences
	 * categoryListAdater.
	 */
	private void clearMainShopcart() {
		List<TakeawayShopProdListBean> prodListBeans = categoryListAdater
				.getDataList();
		if (prodListBeans != null) {
			for (TakeawayShopProdListBean prodListBean : prodListBeans) {
				prodListBean.setShopCartNum(0);
			}
		}
		categoryListAdater.notifyDataSetChanged();

		setShopcartView(0, 0);

	}

	/**
	 * A count of zero or less deletes the matching line; otherwise it is saved or updated. Lines
	 * built here carry no attribute ids.
	 */
	public void saveOrUpdateToLocal(TakeawayShopProdBean shopProd) {
		if (shopProd != null) {
			TakeawayShopCartEntity shopCartEntity = dataToTakeawayShopCartEntity(shopProd);
			if (shopCartEntity.getShopCarCount() <= 0) {
				TakeawayShopcartDB.getInstance(mContext).delete(shopCartEntity);
			} else {
				TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(
						shopCartEntity);
			}
		}
	}

	/**
	 * Maps the product bean onto a cart line for the current shop, storing the price text from
	 * getC as is.
	 */
	private TakeawayShopCartEntity dataToTakeawayShopCartEntity(
			TakeawayShopProdBean shopProd) {
		TakeawayShopCartEntity shopCartEntity = null;
		if (shopProd != null) {
			shopCartEntity = new TakeawayShopCartEntity();
			shopCartEntity.setProdCategoryId("" + shopProd.getCategoryId());
			shopCartEntity.setProdCategoryName(shopProd.getCategoryName());
			shopCartEntity.setProdId(shopProd.getI());
			shopCartEntity.setProdName(shopProd.getN());
			shopCartEntity.setProdPic(shopProd.getP());
			shopCartEntity.setShopId("" + shopBean.id);
			shopCartEntity.setShopCarCount(shopProd.getShopcartCount());
			shopCartEntity.setProdPrice(shopProd.getC());
		}
		return shopCartEntity;
	}

	/**
	 * 判断当前商家是否休息中
	 */
	private boolean isoverwithshop() {
		boolean isoverwith = false;
		if (shopBean.isClose == 1) {
			ViewInject.toast("抱歉,商家休息中");
			isoverwith = true;
		} else {
			if (!DateUtils.isInTimeRange(shopBean.from_time,
					shopBean.to_time)) {
				isoverwith = true;
				ViewInject.toast("抱歉,商家休息中");
			}
		}
		return isoverwith;

	}

	/**
	 * With fee tiers, shows the lowest tier fee as a "from" price (fees 5, 3, 4 show 3). Without
	 * tiers, it shows the flat shipping_fee.
	 */
	private void calculateMoneyShowFee() {

		if (shopBean != null ) {
			if(shopBean.send_fee!= null && shopBean.send_fee.size()>0){
				double fee =  shopBean.send_fee.get(0).fee;
				for(int i = 1; i < shopBean.send_fee.size(); i++){
					if(fee > shopBean.send_fee.get(i).fee)
						fee = shopBean.send_fee.get(i).fee;
				}
				startView.setText("(配送费" + getString(R.string.rmb)
						+ MathExtendUtil.formatPrice(fee +"") + "元起)");
			}else {
				startView.setText("(配送费" + getString(R.string.rmb)
						+ MathExtendUtil.formatPrice(shopBean.shipping_fee + "") + ")");
			}
		}
	}

	/**
	 * 显示备注
	 */
	private void showMenuNoticePopWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View popupWindowView = layoutInflater.inflate(
				R.layout.supermarket_menu_notice_layout, null);

		noticePopupWindow = new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		noticePopupWindow.setFocusable(true);
		noticePopupWindow.setOutsideTouchable(true);
		noticePopupWindow.update();
		noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());

		ImageView closeView = (ImageView) popupWindowView.findViewById(R.id.ivNoticePopClose);
		final TextView reduceView = (TextView) popupWindowView.findViewById(R.id.reduceView);
		final TextView returnView = (TextView) popupWindowView.findViewById(R.id.returnView);
		final TextView giveView = (TextView) popupWindowView.findViewById(R.id.giveView);
		final TextView noticeView = (TextView) popupWindowView.findViewById(R.id.noticeView);

		final View reduceLayout = popupWindowView.findViewById(R.id.reduceLayout);
		final View returnLayout = popupWindowView.findViewById(R.id.returnLayout);
		final View giveLayout = popupWindowView.findViewById(R.id.giveLayout);

		if (shopBean.deduct == null || shopBean.deduct.isEmpty()) {
			reduceLayout.setVisibility(View.GONE);
		} else {
			reduceLayout.setVisibility(View.VISIBLE);
			reduceView.setText(getReduceTip());
		}

		if (shopBean.giveEntity == null || shopBean.giveEntity.isEmpty()) {
			giveLayout.setVisibility(View.GONE);
		} else {
			giveLayout.setVisibility(View.VISIBLE);
			giveView.setText(getGiveTip());
		}

		if (shopBean.returnEntity == null || shopBean.returnEntity.isEmpty()) {
			returnLayout.setVisibility(View.GONE);
		} else {
			returnLayout.setVisibility(View.VISIBLE);
			returnView.setText(getRetunTip());
		}

		if (StringUtils.isEmpty(shopBean.notice)) {
			noticeView.setVisibility(View.GONE);
		} else {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setText(shopBean.notice);
		}

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				noticePopupWindow.dismiss();
			}
		});


		noticePopupWindow.showAtLocation(mainLy, Gravity.CENTER, 0, 0);

	}

	/** 满减说明 */
	private String getReduceTip() {
		// Joins each tier's threshold and discount with commas between entries and none after the
		// last. Example: tiers (30, 5) and (50, 10) give two comma-separated entries, each
		// formatted by formatPrice.
		StringBuffer sb = new StringBuffer();

		List<TakeAwayOutShopBean.DeductEntity> deductEntities = shopBean.deduct;
		int i = 0;
		for (TakeAwayOutShopBean.DeductEntity entity : deductEntities) {
			sb.append("满" + MathExtendUtil.formatPrice(String.valueOf(entity.cost))
					+ "减" + MathExtendUtil.formatPrice(String.valueOf(entity.money)));

			if (i != deductEntities.size() - 1)
				sb.append(",");
			i++;
		}
		return sb.toString();
	}

	/**
	 * 返现说明
	 * 
	 * @return
	 */
	private String getRetunTip() {
		// Each entry shows threshold, refund and cap, separated the same way as the other tips.
		StringBuffer sb = new StringBuffer();

		List<TakeAwayOutShopBean.ReturnEntity> returnEntities = shopBean.returnEntity;
		int i = 0;
		for (TakeAwayOutShopBean.ReturnEntity entity : returnEntities) {
			sb.append("每满¥" + MathExtendUtil.formatPrice(String.valueOf(entity.cost))
							+ "返¥" + MathExtendUtil.formatPrice(String.valueOf(entity.money)) + ",¥"
							+ MathExtendUtil.formatPrice(String.valueOf(entity.max_money))+ "封顶");

			if (i != returnEntities.size() - 1)
				sb.append(",");
			i++;
		}
		return sb.toString();
	}

	/** 赠送说明 */
	private String getGiveTip() {
		// Each entry shows threshold, gift name and count, joined with commas between entries.
		StringBuffer sb = new StringBuffer();

		List<TakeAwayOutShopBean.GiveEntity> giveEntities = shopBean.giveEntity;
		int i = 0;
		for (TakeAwayOutShopBean.GiveEntity entity : giveEntities) {
			sb.append("满" + MathExtendUtil.formatPrice(String.valueOf(entity.cost))
					+ "赠送" + entity.name + entity.count + "份");

			if (i != giveEntities.size() - 1)
				sb.append(",");
			i++;
		}
		return sb.toString();
	}

	private boolean isLogined() {
		// Reads the stored login object. When it is absent, the login screen is opened and false
		// is returned so the order is not built.
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		} else {

			return true;
		}
	}

	/**
	 * Returns null for a null or empty cart so the request carries no cart and shopCarPramflag
	 * stays false. Each entry holds the product id and the four attribute ids; keys whose value is
	 * null are left out, since org.json's put with null removes the key.
	 */
	private JSONArray getShopCarJsonArray(
			List<TakeawayShopCartEntity> shopCartEntities) {
		JSONArray jsonArray = null;
		if (shopCartEntities != null && !shopCartEntities.isEmpty()) {
			jsonArray = new JSONArray();
			try {
				for (int i = 0; i < shopCartEntities.size(); i++) {
					JSONObject jsonObject = new JSONObject();

					TakeawayShopCartEntity shopCartEntity = shopCartEntities.get(i);
					jsonObject.put("id", shopCartEntity.getProdId());
					jsonObject.put("pai1", shopCartEntity.getPoneId());
					jsonObject.put("ai1", shopCartEntity.getAoneId());
					jsonObject.put("pai2", shopCartEntity.getPtwoId());
					jsonObject.put("ai2", shopCartEntity.getAtwoId());

					jsonArray.put(jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return jsonArray;
	}
	
	private void updateLocalShopcarData(String shopId, List<TakeAwayProdShopcarItem> shopcarItems){
		// Runs only after a request that carried the cart, and clears the flag so later responses
		// skip it. An empty server list deletes every local line of the shop.
		if(shopCarPramflag){
			
			shopCarPramflag = false;
		if(shopcarItems == null || shopcarItems.isEmpty()){
			TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
		}else{
			List<TakeawayShopCartEntity> shopCartEntities = TakeawayShopcartDB.getInstance(mContext).queryAll(shopId);
			Map<String,TakeAwayProdShopcarItem> shopcarItemMap = new HashMap<String, TakeAwayProdShopcarItem>();
			for(TakeAwayProdShopcarItem prodShopcarItem:shopcarItems){
				// Key form: productId_p1_a1_p2_a2, with "&&" for any missing part. For example,
				// product 12 with first attribute 3/7 and no second gives "12_3_7_&&_&&". The
				// local key below must be built identically for lines to match.
				StringBuffer key = new StringBuffer();
				if(!StringUtils.isEmpty(prodShopcarItem.getId())){
					key.append(prodShopcarItem.getId());
				}else{
					key.append("&&");
				}
				key.append("_");
				if(prodShopcarItem.getP1()!=null && !StringUtils.isEmpty(prodShopcarItem.getP1().getId())){
					key.append(prodShopcarItem.getP1().getId());
				}else{
					key.append("&&");
				}
				key.append("_");
				if(prodShopcarItem.getA1()!=null && !StringUtils.isEmpty(prodShopcarItem.getA1().getId())){
					key.append(prodShopcarItem.getA1().getId());
				}else{
					key.append("&&");
				}
				key.append("_");
				if(prodShopcarItem.getP2()!=null && !StringUtils.isEmpty(prodShopcarItem.getP2().getId())){
					key.append(prodShopcarItem.getP2().getId());
				}else{
					key.append("&&");
				}
				key.append("_");
				if(prodShopcarItem.getA2()!=null && !StringUtils.isEmpty(prodShopcarItem.getA2().getId())){
					key.append(prodShopcarItem.getA2().getId());
				}else{
					key.append("&&");
				}
				shopcarItemMap.put(key.toString(), prodShopcarItem);
			}
			
			if(shopCartEntities!=null && !shopCartEntities.isEmpty()){
				for(TakeawayShopCartEntity shopCartEntity:shopCartEntities){
					StringBuffer key = new StringBuffer();
					if(!StringUtils.isEmpty(shopCartEntity.getProdId())){
						key.append(shopCartEntity.getProdId());
					}else{
						key.append("&&");
					}
					key.append("_");
					if(!StringUtils.isEmpty(shopCartEntity.getPoneId())){
						key.append(shopCartEntity.getPoneId());
					}else{
						key.append("&&");
					}
					key.append("_");
					if(!StringUtils.isEmpty(shopCartEntity.getAoneId())){
						key.append(shopCartEntity.getAoneId());
					}else{
						key.append("&&");
					}
					key.append("_");
					if(!StringUtils.isEmpty(shopCartEntity.getPtwoId())){
						key.append(shopCartEntity.getPtwoId());
					}else{
						key.append("&&");
					}
					key.append("_");
					if(!StringUtils.isEmpty(shopCartEntity.getAtwoId())){
						key.append(shopCartEntity.getAtwoId());
					}else{
						key.append("&&");
					}
					// Matched lines take the server's name, category, price and attribute names,
					// and are updated in place. Local lines the server did not return are deleted.
					if(shopcarItemMap.containsKey(key.toString())){
						TakeAwayProdShopcarItem prodShopcarItem = shopcarItemMap.get(key.toString());
						shopCartEntity.setProdName(prodShopcarItem.getName());
						shopCartEntity.setProdCategoryId(prodShopcarItem.getType());
						shopCartEntity.setProdPrice(String.valueOf(prodShopcarItem.getPrice()));
						
						if(prodShopcarItem.getP1()!=null)
						shopCartEntity.setPoneName(prodShopcarItem.getP1().getName());
						
						if(prodShopcarItem.getA1()!=null)
						shopCartEntity.setAoneName(prodShopcarItem.getA1().getName());
						
						if(prodShopcarItem.getP2()!=null)
						shopCartEntity.setPtwoName(prodShopcarItem.getP2().getName());
						
						if(prodShopcarItem.getA2()!=null)
						shopCartEntity.setAtwoName(prodShopcarItem.getA2().getName());
						
						TakeawayShopcartDB.getInstance(mContext).update(shopCartEntity);
					}else{
						TakeawayShopcartDB.getInstance(mContext).delete(shopCartEntity);
					}
				}
			}
			
		}
		
		}
	}
	
}
