/*
 * Shows one supermarket shop's product grid, a category strip and a bottom cart bar, and keeps a
 * per-shop cart in TakeawayShopcartDB in step with the counts on screen. The shop bean comes from
 * the intent. A bean with no name and no to_time first triggers a shop detail request, answered as
 * task 5641; a full bean builds the views at once. Both routes reach oneComeGetData, which sends
 * the stored cart as JSON with the product list request, answered as task 5652.
 * dispatchNetResponse merges the server cart into the database, fills the categories on the first
 * load and pages products in blocks of 100. Plus and minus actions from the grid, the cart popup
 * and the detail popup change the item's count, write it to the database, and then recompute
 * totals from the database through caluteShopcartCount, which also sets the checkout button state.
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
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.takeaway.SuperMarketProListRecyclerAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.SuperMarketShopeTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayShopcartPopListAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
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
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.MarketInfoGridWindow;
import com.ralnevio.gushitongcheng.view.popwindow.MarketNoticeWindow;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市首页
 */
public class SupermarketMainActivity extends BaseActivity {

	// 标题栏
	@BindView(R.id.market_title_bar_layout)
	RelativeLayout mTitleBarLayout;

	/**
	 * Loading, empty and error state used for category switches, that is once isFirst is 0;
	 * loadView below covers the shop detail request and the first product load.
	 */
	@BindView(R.id.item_loadview)
	LoadDataView item_loadview;

	@BindView(R.id.load_view)
	LoadDataView loadView;
	// 商品详情弹窗
	private PopupWindow mMenuWindow;

	@BindView(R.id.bottom_total_price_tv)
	TextView bottomTotalPriceTv;
	@BindView(R.id.bottom_shopcart_num_tv)
	TextView bottomShopCartNumTv;
	@BindView(R.id.bottom_shopcart_iv)
	ImageView bottomShopCartIv;
	@BindView(R.id.bottom_shop_cart_layout)
	RelativeLayout bottomShopCartLayout;
	// 加购物车效果
	@BindView(R.id.parent_layout)
	RelativeLayout parentLayout;
	
	//选择类型
	@BindView(R.id.select_type_iv)
	ImageView selectTypeIv;
	@BindView(R.id.select_type_tv)
	TextView selectTypeTv;
	@BindView(R.id.select_type_layout)
	RelativeLayout shopeTypeLayout;

	// 直达超市传值
	public final static String SUPERMARKET_INFO_DATA = "marekt_data";
	private TakeawayShopProdBean bean;
	/**
	 * Starts as the intent's bean and is replaced by the detail response. Its id keys every cart
	 * query, and its isClose, from_time and to_time decide whether cart actions are allowed.
	 */
	private TakeAwayOutShopBean shopBean;// 超市数据
	/**
	 * Products backing the grid, created in initMarketShop. Page 0 clears it, each response
	 * appends to it, and each entry's cart count is copied from the database by queryDBList.
	 */
	private List<TakeawayShopProdBean> shopProdBeanList;
	/**
	 * Created only when the cart popup opens, so each use elsewhere checks it for null first.
	 */
	private TakeAwayShopcartPopListAdater cartAdapter;// 购物车的adapter
	private PopupWindow shopCartWindow;// 购物车弹出得窗口
	private SuperMarketShopeTypeAdapter marketShopeTypeAdapter;// 超市菜单分类
	private MarketInfoGridWindow mMarketTypeGridWindow;// 分类选择弹窗
	private SuperMarketProListRecyclerAdapter marketShopAdapter;// 超市商品的adapter
	private PublicTitleBarBuilder mTitleBar;

	private LoginBean loginBean;

	// 超市分类列表
	private List<MarketTypeEntity> marketTypeEntityList;

	@BindView(R.id.shop_bottom_tip_layout)
	LinearLayout shopBottomTipLayout;// 商家休息时显示的底部提示布局
	@BindView(R.id.shopmenu_tip_tv)
	TextView shopmenuTipTv;// 下单提示

	/**
	 * Category id sent with every product request. It is 0 before any choice and for the synthetic
	 * 全部分类 entry at position 0.
	 */
	private int typeId;

	private IntentFilter intentFilter;
	/**
	 * Last count from onMessageNumberLisener, copied onto the message item each time the more menu
	 * is built.
	 */
	private int msgNumber;

	private Unbinder binder;

	/**
	 * Initial highlighted position handed to the category adapter; nothing in this class changes
	 * it afterwards.
	 */
	private int mSelectTypePosition = 0;

	private BitmapManager mImageLoader = new BitmapManager();

	@BindView(R.id.shopetype_rv)
	RecyclerView mShopTypeRv;
	// 产品全部的recyclerview
	@BindView(R.id.shop_list_refresh_layout)
	AutoRefreshLayout pullToRefreshGridView;

	@BindView(R.id.bottommenu_show_layout)
	RelativeLayout bottommenuShowLayout;

	@BindView(R.id.bottommenu_okTv)
	TextView bottommenu_okTv;// 去结算按钮
	@BindView(R.id.bottom_start_price_tv)
	TextView bottomStartPriceTv;// 显示配送费起步价Tv
	@BindView(R.id.market_shopmenu_tip_ly)
	LinearLayout market_shopmenu_tip_ly;

	/**
	 * Set in oneComeGetData only when a cart JSON was sent, and cleared on the first
	 * updateLocalShopcarData call, so the server cart is merged once per such request.
	 */
	private boolean shopCarPramflag;// 是否需要用返回的数据更新本地购物车记录

	/**
	 * Zero-based product page. It is reset to 0 on refresh or category change, and advanced only
	 * after a page with 100 or more items arrives.
	 */
	private int mPage = 0;

	/**
	 * Stays 1 until the first successful product response. While it is 1, categories are built
	 * from the response and empty or error states go to loadView; setOtherTypeGetInfo also sets it
	 * to 0.
	 */
	private int isFirst = 1;

	private float[] mCurrentPosition;// 动画路径上的当前坐标
	/**
	 * Measures mPath so a distance along the curve can be turned into a point. Both objects are
	 * rebuilt on each startPathAnim call.
	 */
	private PathMeasure mPathMeasure;
	private Path mPath;

	// 处理加购物车后的数量
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, the activity's main thread, after
		// queryDBList's worker has written the counts, so the totals and the grid refresh happen
		// on the UI thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			caluteShopcartCount();
			marketShopAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Registered with intentFilter in onStart. On the order-success action, a non-empty shop id in
	 * the extras zeroes the grid counts and the cart bar; the id is only checked for being
	 * non-empty, and the database is not touched here.
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast"
					.equals(intent.getAction())) {
				Bundle bn = intent.getExtras();
				String shopId = bn.getString("com.ralnevio.gushitongcheng.takeaway.ordersuccess.data.shopid");
				if (!StringUtils.isEmpty(shopId)) {
					clearMainShopcart();
				}
			}
		}
	};

	/**
	 * 将一个商品添加到购物车（界面上的操作)
	 * @param item
	 */
	private void addToShopcart(TakeawayShopProdBean item, View view,
			boolean meulistflag) {
		if (item != null) {
			// The count is raised on the bean passed in. With meulistflag set, the product in
			// shopProdBeanList with an equal getI also gets the new count, for callers holding a
			// different instance.
			int count = item.getShopcartCount();
			count++;
			item.setShopcartCount(count);
			if (meulistflag) {
				for (int i = 0; i < shopProdBeanList.size(); i++) {
					if (item.getI().equals(shopProdBeanList.get(i).getI())) {
						shopProdBeanList.get(i).setShopcartCount(count);
						break;
					}
				}
			}
			marketShopAdapter.notifyDataSetChanged();
			// The new count is stored before any totals are read back, because caluteShopcartCount
			// sums database rows rather than the in-memory list.
			saveOrUpdateToLocal(item);
			if (cartAdapter != null) {
				cartAdapter.notifyDataSetChanged();
			}
			// With a source view, a dot flies to the cart icon and the animation's end listener
			// recomputes the totals. Without one, as from the detail popup, the totals update at
			// once.
			if (view != null) {
				View pathView = createMoveView();
				parentLayout.addView(pathView);
				startPathAnim(view, 500, pathView);
			} else {
				caluteShopcartCount();
			}

		}
	}

	/**
	 * Builds the 20dp dot that startPathAnim moves. The caller adds it to parentLayout, and it is
	 * removed when the animation ends.
	 */
	private View createMoveView() {
		TextView textView = new TextView(BaseApplication.getInstance());
		int size = DensityUtils.dip2px(mContext, 20);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
		textView.setLayoutParams(layoutParams);
		textView.setBackgroundResource(R.drawable.bg_cart_move_dot);
		textView.setTextColor(getResources().getColor(R.color.cart_move_dot_text));
		return textView;
	}

	/***
	 * 购物车加
	 * 
	 * @param entity
	 */
	private void addToShopcart(TakeawayShopCartEntity entity) {
		if (entity != null) {
			// Used by the cart popup's plus button. The row is the stored entity, so its count is
			// raised and then mirrored onto the grid product whose getI equals the row's prod id.
			int count = entity.getShopCarCount();
			count++;
			entity.setShopCarCount(count);
			for (int i = 0; i < shopProdBeanList.size(); i++) {
				if (entity.getProdId().equals(shopProdBeanList.get(i).getI())) {
					shopProdBeanList.get(i).setShopcartCount(count);
					break;
				}
			}
			marketShopAdapter.notifyDataSetChanged();
			// Persisted straight from the entity, so attribute ids stored on the row are kept.
			saveOrUpdateToLocal(entity);
			if (cartAdapter != null) {
				cartAdapter.notifyDataSetChanged();
			}
			caluteShopcartCount();
		}
	}

	/***
	 * 购物车减
	 * 
	 * @param entity
	 */
	private void deleteFromShopcart(TakeawayShopCartEntity entity) {
		int count = entity.getShopCarCount();
		count--;
		entity.setShopCarCount(count);
		// A count still above zero is saved. At zero the row is deleted and dropped from the popup
		// list; for example 3 becomes 2 and is saved, while 1 becomes 0 and removes the row.
		if (count > 0) {
			saveOrUpdateToLocal(entity);
		} else {
			entity.setShopCarCount(0);
			TakeawayShopcartDB.getInstance(mContext).delete(entity);

			if (cartAdapter != null) {
				cartAdapter.getItems().remove(entity);
			}
		}
		if (cartAdapter != null) {
			cartAdapter.notifyDataSetChanged();
			// Closes the popup once its list is empty. shopCartWindow is assigned in the same
			// method that creates cartAdapter, so it is set whenever this branch runs.
			if (cartAdapter.getItems().isEmpty()
					&& shopCartWindow.isShowing()) {
				shopCartWindow.dismiss();
			}
		}

		// Copies the row's count onto the first grid product with the same id so the grid's
		// stepper matches the popup.
		for (int i = 0; i < shopProdBeanList.size(); i++) {
			if (entity.getProdId().equals(shopProdBeanList.get(i).getI())) {
				shopProdBeanList.get(i).setShopcartCount(entity.getShopCarCount());
				break;
			}
		}
		marketShopAdapter.notifyDataSetChanged();
		caluteShopcartCount();
	}

	/**
	 * 将一个商品从购物车删除（界面上的操作)
	 * @param item
	 */
	private void deleteFromShopcart(TakeawayShopProdBean item,
			boolean meulistflag) {
		int count = item.getShopcartCount();
		// Only a positive count is lowered. At 0 the popup list is cleared and the zero count is
		// written, which deletes this product's row through saveOrUpdateToLocal.
		if (count > 0) {
			count--;
			item.setShopcartCount(count);
			for (int i = 0; i < shopProdBeanList.size(); i++) {
				if (item.getI().equals(shopProdBeanList.get(i).getI())) {
					shopProdBeanList.get(i).setShopcartCount(count);
					break;
				}
			}
			marketShopAdapter.notifyDataSetChanged();
			saveOrUpdateToLocal(item);
			if (cartAdapter != null) {
				if (count <= 0) {
					cartAdapter.getItems().remove(item);
					cartAdapter.notifyDataSetChanged();
					if (cartAdapter.getItems().isEmpty()
							&& shopCartWindow.isShowing()) {
						shopCartWindow.dismiss();
					}
				}
				cartAdapter.notifyDataSetChanged();
			}
			caluteShopcartCount();
		} else {
			if (cartAdapter != null) {
				cartAdapter.getItems().clear();
				cartAdapter.notifyDataSetChanged();
			}
			saveOrUpdateToLocal(item);
		}

	}

	/**
	 * 保存商品菜单到本地database或更新数量
	 * @param item
	 */
	private void saveOrUpdateToLocal(TakeawayShopCartEntity item) {
		// A count of zero or below deletes the row and anything higher saves or updates it, so
		// this path never stores an empty line.
		if (item != null) {
			if (item.getShopCarCount() <= 0) {
				TakeawayShopcartDB.getInstance(mContext).delete(item);
			} else {
				TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(item);
			}
		}
	}

	private void saveOrUpdateToLocal(TakeawayShopProdBean prod) {
		if (prod != null) {
			// Builds a fresh entity from the grid product with the current shop's id and no
			// attribute ids, so products added from the grid are stored without options.
			TakeawayShopCartEntity item = new TakeawayShopCartEntity();
			item.setProdId(prod.getI());
			item.setProdName(prod.getN());
			item.setProdPic(prod.getP());
			item.setProdPrice(prod.getC());
			item.setShopId(String.valueOf(shopBean.id));
			item.setShopCarCount(prod.getShopcartCount());
			item.setProdCategoryId("" + prod.getCategoryId());
			if (item.getShopCarCount() <= 0) {
				TakeawayShopcartDB.getInstance(mContext).delete(item);
			} else {
				TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(item);
			}
		}
	}

	/**
	 * 将数据库的购物车清空
	 * @param shopId
	 */
	private void deleteAll(String shopId) {
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
	}

	/**
	 * 更新超市购物车总金额和总数量
	 * @param number
	 * @param amount
	 */
	private void setShopcartView(int number, double amount) {
		// When the shop is closed or out of hours, the whole bar is swapped for the rest tip.
		// isoverwithshop also shows a toast each time it returns true, including when it is called
		// from here.
		if (isoverwithshop()) {
			shopBottomTipLayout.setVisibility(View.VISIBLE);
			bottommenuShowLayout.setVisibility(View.GONE);
		} else {
			shopBottomTipLayout.setVisibility(View.GONE);
			bottommenuShowLayout.setVisibility(View.VISIBLE);
			if (number > 0) {
				bottomShopCartNumTv.setVisibility(View.VISIBLE);
				bottomShopCartNumTv.setText(Util.formatCount(number));
			} else {
				bottomShopCartNumTv.setVisibility(View.GONE);
			}
			String showAmount = String.format(getString(R.string.money_format),
					MathExtendUtil.formatMoney(String.valueOf(amount)));
			bottomTotalPriceTv.setVisibility(View.VISIBLE);
			bottomTotalPriceTv.setText(showAmount);

			bottommenu_okTv.setVisibility(View.VISIBLE);
			// price is what is still missing to reach least_money. For example, least_money 20 and
			// amount 12.5 give 7.5, so the button shows a 7.5 shortfall and stays disabled.
			double price = 0;
			if (shopBean != null) {
				price = MathExtendUtil.subtract(shopBean.least_money, amount);
			}

			// The shortfall is checked before the item count, so an empty cart under the minimum
			// shows the shortfall text. Only with no shortfall and at least one item does the
			// button get this activity as its click listener.
			if (price > 0) {
				bottommenu_okTv.setText("  还差¥"
						+ MathExtendUtil.formatMoney(price + "") + "起送  ");
				bottommenu_okTv
						.setBackgroundResource(R.drawable.bg_market_checkout_disabled);
				bottommenu_okTv.setOnClickListener(null);
			} else if (number <= 0) {
				bottommenu_okTv.setText("选好了");
				bottommenu_okTv
						.setBackgroundResource(R.drawable.bg_market_checkout_disabled);
				bottommenu_okTv.setOnClickListener(null);
			} else {
				bottommenu_okTv.setText("选好了");
				bottommenu_okTv
						.setBackgroundResource(R.drawable.bg_market_checkout_enabled);
				bottommenu_okTv.setOnClickListener(this);
			}

			// 配送费起步价显示
			bottomStartPriceTv.setVisibility(View.VISIBLE);
			calculateMoneyShowFee();
		}

	}

	/**
	 * 计算显示起步价
	 */
	private void calculateMoneyShowFee() {
		// With tiered send_fee entries, the lowest fee is shown as a starting price; for example
		// fees 5, 3 and 4 show 3. With no tiers, shipping_fee is shown alone.
		if (shopBean != null) {
			if (shopBean.send_fee != null && shopBean.send_fee.size() > 0) {
				double sendfee = shopBean.send_fee.get(0).fee;
				for (int i = 1; i < shopBean.send_fee.size(); i++) {
					if (sendfee > shopBean.send_fee.get(i).fee) {
						sendfee = shopBean.send_fee.get(i).fee;
					}
				}
				String pricestring = "(配送费" + getString(R.string.money_unit)
						+ MathExtendUtil.formatMoney("" + sendfee) + "元起)";
				bottomStartPriceTv.setText(pricestring);
			} else {
				String pricestring = "(配送费"
						+ getString(R.string.money_unit)
						+ MathExtendUtil.formatMoney("" + shopBean.shipping_fee) + ")";
				bottomStartPriceTv.setText(pricestring);
			}

		}
	}

	/**
	 * 计算购物车数量和价格
	 */
	private void caluteShopcartCount() {
		if (shopBean != null) {
			// Totals come from every stored row for the shop, not just the loaded page or
			// category. For example, 2 × 3.5 plus 1 × 10 gives number 3 and amount 17.
			List<TakeawayShopCartEntity> dbItems = TakeawayShopcartDB
					.getInstance(mContext).queryAll("" + shopBean.id);
			double amount = 0;
			int number = 0;
			for (int i = 0; i < dbItems.size(); i++) {
				final TakeawayShopCartEntity tmp = dbItems.get(i);
				number += tmp.getShopCarCount();
				// A row whose price makes multiply or add throw is left out of the amount, but its
				// quantity has already been counted.
				try {
					double precost = MathExtendUtil.multiply(
							tmp.getShopCarCount(),
							tmp.getProdPrice());
					amount = MathExtendUtil.add(amount, precost);
				} catch (Exception e) {

				}
			}
			setShopcartView(number, amount);
		}
	}

	// 分类展示
	private void setTypeGridWindow(MarketProdListBean entity) {

		// Rebuilds the category list from the response and inserts a synthetic 全部分类 entry with id
		// 0 at index 0, so choosing position 0 requests every product with typeId 0.
		marketTypeEntityList.clear();
		marketTypeEntityList.addAll(entity.getT());

		MarketTypeEntity market = new MarketTypeEntity();
		market.setI(0);
		market.setN("全部分类");

		marketTypeEntityList.add(0, market);

		// The grid window is created once, posted to the main looper so it is built after the
		// current response handling finishes. Later calls only hand it the refreshed list.
		if (mMarketTypeGridWindow == null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mMarketTypeGridWindow = new MarketInfoGridWindow(SupermarketMainActivity.this,
							selectTypeIv, selectTypeTv, marketTypeEntityList);
					mMarketTypeGridWindow
							.setItemClickListener(new MarketTypeItemClickListener() {
								@Override
								public void onMarketTypeItemClick(int position) {

									// A choice in the grid window reloads products, then scrolls
									// and highlights the same position in the horizontal strip so
									// the two selectors agree.
									setOtherTypeGetInfo(position);

									mShopTypeRv.scrollToPosition(position);
									marketShopeTypeAdapter
											.setSelectedPosition(position);
								}
							});
				}
			});
		} else {
			mMarketTypeGridWindow.setItems(marketTypeEntityList);
		}
		marketShopeTypeAdapter.notifyDataSetChanged();
	}

	// 右上角更多菜单
	private void showMoreItem(View parent) {
		// Items are made from numeric types by MenuUtils. The callback handles only 1014, 1015 and
		// 1016, each needing a loaded shop, and returns false for any other type.
		final List<OMenuItem> items = new ArrayList<OMenuItem>();
		items.add(MenuUtils.createMenuItem(1002));
		OMenuItem msgMenu = MenuUtils.createMenuItem(1003);
		msgMenu.setMsgNumber(msgNumber);
		items.add(msgMenu);

		// 超市信息，动态，评价
		items.add(MenuUtils.createMenuItem(1015));// 信息
		items.add(MenuUtils.createMenuItem(1014));// 动态
		items.add(MenuUtils.createMenuItem(1016));// 评论

		TopNavMenuWindow topNavMenuWindow = new TopNavMenuWindow(this, items,
				new MenuItemClickCallBack() {

					@Override
					public boolean onItemClick(OMenuItem item, int position) {
						switch (item.getType()) {
						case 1015:
							if (shopBean != null) {
								Bundle bd = new Bundle();
								bd.putSerializable(SUPERMARKET_INFO_DATA,
										shopBean);
								IntentUtils.startActivity(SupermarketMainActivity.this,
										SupermarketStoreActivity.class, bd);
							}
							break;
						case 1014:
							if (shopBean != null) {
								Bundle bd = new Bundle();
								bd.putSerializable("dynamic", shopBean);
								IntentUtils.startActivity(SupermarketMainActivity.this,
										SupermarketDynamicActivity.class, bd);
							}
							break;
						case 1016:
							if (shopBean != null) {
								Bundle bd = new Bundle();
								bd.putSerializable(SUPERMARKET_INFO_DATA,
										shopBean);
								IntentUtils.startActivity(SupermarketMainActivity.this,
										SupermarketDiscussActivity.class, bd);
							}
							break;
						default:
							return false;
						}
						return true;
					}
				});
		topNavMenuWindow.setShareObj(getShareObj());// 全部加上分享内容
		topNavMenuWindow.togglePopup(parent);
	}

	/***
	 * 弹出购物车列表
	 */
	private void showShopCartListPopWindow() {

		// A new window and adapter are built on every open from the rows stored for this shop, so
		// the popup always reflects the database rather than the grid.
		View shopcartListView = LayoutInflater.from(mContext).inflate(
				R.layout.supermarket_shopcart_popview, null);
		int startY = DensityUtils.getStatusBarHeight(mContext);
		DisplayMetrics display = DensityUtils.getDisplayMetrics(mContext);

		int imageHeight = DensityUtils.dip2px(mContext, 110);

		// The height is the screen height minus the status bar and 110dp; for example 1920 − 60 −
		// 330 = 1530px at 3x density. The content block is pushed down by a third of that.
		int shopcartListHeight = display.heightPixels - imageHeight - startY;

		shopCartWindow = new PopupWindow(shopcartListView,
				DensityUtils.getDisplayMetrics(mContext).widthPixels, shopcartListHeight);

		shopCartWindow.setFocusable(true);
		shopCartWindow.setOutsideTouchable(true);
		shopCartWindow.update();
		// A background drawable is set so that touches outside the window and the back key can
		// dismiss it.
		shopCartWindow.setBackgroundDrawable(new BitmapDrawable());

		View clickView = shopcartListView
				.findViewById(R.id.market_cart_pop_close_view);

		clickView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shopCartWindow.dismiss();
			}
		});

		ListView cartListView = (ListView) shopcartListView
				.findViewById(R.id.market_cart_pop_list);

		final List<TakeawayShopCartEntity> shopCarList = TakeawayShopcartDB
				.getInstance(mContext).queryAll("" + shopBean.id);

		cartAdapter = new TakeAwayShopcartPopListAdater(cartListView,
				shopCarList);
		cartAdapter.setItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.shopcart_pop_item_plus:
					if (!isoverwithshop()) {
						TakeawayShopCartEntity entity = (TakeawayShopCartEntity) v
								.getTag();
						addToShopcart(entity);
					}
					break;
				case R.id.shopcart_pop_item_minus:
					if (!isoverwithshop()) {
						TakeawayShopCartEntity entity = (TakeawayShopCartEntity) v
								.getTag();
						deleteFromShopcart(entity);
					}
					break;
				default:
					break;
				}

			}
		});
		cartListView.setAdapter(cartAdapter);

		View clearView = shopcartListView
				.findViewById(R.id.market_cart_pop_clear_view);
		// The clear action is hidden when no rows are stored, and shown otherwise.
		if (shopCarList == null || shopCarList.isEmpty()) {
			clearView.setVisibility(View.GONE);
		} else {
			clearView.setVisibility(View.VISIBLE);
		}
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing empties the popup list, zeroes the grid counts and the bar, deletes
				// every stored row for this shop, and then closes the window.
				shopCarList.clear();
				cartAdapter.notifyDataSetChanged();
				clearMainShopcart();
				deleteAll(String.valueOf(shopBean.id));
				shopCartWindow.dismiss();
			}
		});

		LinearLayout contentLayout = (LinearLayout) shopcartListView
				.findViewById(R.id.market_cart_pop_content_layout);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		params.setMargins(0, shopcartListHeight / 3, 0, 0);

		Animation animation = AnimationUtils.loadAnimation(shopcartListView
				.getContext(), R.anim.push_bottom_in);
		contentLayout.setAnimation(animation);

		// Shown at x 0, 50dp below the status bar, in the window that holds the product grid.
		shopCartWindow.showAtLocation(pullToRefreshGridView, Gravity.NO_GRAVITY,
				0, DensityUtils.dip2px(mContext, 50) + DensityUtils.getStatusBarHeight(mContext));
	}

	private void clearMainShopcart() {
		// Zeroes the counts on the adapter's items and resets the bar to 0 items and 0 amount.
		// Stored rows are left alone; the popup's clear action deletes them separately.
		List<TakeawayShopProdBean> mainList = marketShopAdapter.getItems();
		for (int i = 0; i < mainList.size(); i++) {
			mainList.get(i).setShopcartCount(0);
		}
		pullToRefreshGridView.notifyDataChanged();
		setShopcartView(0, 0);
	}

	private boolean isLogined() {
		// With no stored user, LoginActivity opens and false is returned, so checkout stops and
		// the user must tap again after logging in.
		loginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (loginBean == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		} else {
			return true;
		}
	}

	/** 下单必读 */
	private void initDownOrder() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("下单必读: ");
		if (shopBean != null) {
			if (!StringUtils.isEmpty(shopBean.notice)) {
				buffer.append(shopBean.notice);
			}
		}

		shopmenuTipTv.setText(buffer.toString());

		// 设置初始结算view
		setShopcartView(0, 0);
	}

	private void initFilter() {
		intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast");
	}

	private void initMarketShop() {
		shopProdBeanList = new ArrayList<TakeawayShopProdBean>();
		// Each cell is a third of the screen width, matching the 3-column grid set below.
		int miniwidth = mAppcation.screenWidth / 3;
		marketShopAdapter = new SuperMarketProListRecyclerAdapter(this,
				shopProdBeanList, miniwidth, miniwidth);
		pullToRefreshGridView.setItemSpacing(DensityUtils.dip2px(
				SupermarketMainActivity.this, 1));
		pullToRefreshGridView.setAdapterWithLayout(marketShopAdapter,
				AutoRefreshLayout.Layout.Grid, 3);
		marketShopAdapter.setCallBack(new SuperMarketProListRecyclerAdapter.ItemCallBack() {

			@Override
			public void onItemClick(TakeawayShopProdBean bean) {
				TakeAwayProdDetailBean detailBean = new TakeAwayProdDetailBean();
				TakeAwayProdDetailItem entity = new TakeAwayProdDetailItem();
				entity.setId(bean.getI());
				entity.setType(String.valueOf(bean.getCategoryId()));
				entity.setName(bean.getN());
				entity.setPic(bean.getP());
				entity.setSalecount(bean.getS());
				entity.setDesc(bean.getD());
				entity.setF(bean.getF());

				if (!StringUtils.isEmpty(bean.getC())) {
					entity.setPrice(Double.valueOf(bean.getC()));
				}

				detailBean.setProdDetail(entity);
				detailBean.setOutShop(shopBean);

				TakeawayProdDetailsActivity.launcher(mActivity, String.valueOf(shopBean.id),
						bean.getI(), false, detailBean);
			}

			@Override
			public void onAddClick(TakeawayShopProdBean bean, View view) {
				if (!isoverwithshop()) {
					addToShopcart(bean, view, false);
				}
			}

			@Override
			public void onReduceClick(TakeawayShopProdBean bean, View view) {
				// 商家休息中不能操作
				if (!isoverwithshop()) {
					deleteFromShopcart(bean, false);
				}
			}
		});

		// Pull-to-refresh restarts at page 0, and load-more reuses mPage as dispatchNetResponse
		// left it. Neither sends the cart JSON, so no merge follows them.
		pullToRefreshGridView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {

			@Override
			public void onRefresh() {
				mPage = 0;
				requestMarketData(null);
			}

			@Override
			public void onLoadMore() {
				requestMarketData(null);
			}
		});
	}

	private void requestMarketData(JSONArray array) {

		// Every product request goes out with the current typeId, isFirst and mPage; the reply is
		// handled as task 5652 in dispatchNetResponse.
		TakeAwayRequestHelper.outProdList(this, String.valueOf(shopBean.id),
				typeId, array, isFirst, null, mPage);
	}

	private void queryDBList() {
		/** 单开线程去拿取数据 ,不阻塞主线程 */
		new Thread(new Runnable() {
			public void run() {
				// 首先取出来数据库里面的存储数据,并与适配器的数据进行比较，如果匹配就说明已被选中
				if (shopBean != null) {
					List<TakeawayShopCartEntity> dbItems = TakeawayShopcartDB
							.getInstance(mContext).queryAll(
									"" + shopBean.id);

					if (dbItems != null && !dbItems.isEmpty()) {
						for (int i = 0; i < dbItems.size(); i++) {
							// When several rows share a prod id, for example with different
							// options, each match overwrites the count, so the last row's count is
							// the one kept.
							for (int j = 0; j < shopProdBeanList.size(); j++) {
								if (dbItems.get(i).getProdId()
										.equals(shopProdBeanList.get(j).getI())) {
									shopProdBeanList.get(j).setShopcartCount(
											dbItems.get(i).getShopCarCount());
								}
							}
						}
					} else {
						for (int i = 0; i < shopProdBeanList.size(); i++) {
							shopProdBeanList.get(i).setShopcartCount(0);
						}
					}

					// An empty message hands the grid refresh and the totals back to the main
					// thread through mHandler.
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private void initShopeMenuType() {
		LinearLayoutManager mRecyclerViewGridLayoutManager = new LinearLayoutManager(
				this);
		mRecyclerViewGridLayoutManager
				.setOrientation(LinearLayoutManager.HORIZONTAL);
		mShopTypeRv.setHasFixedSize(true);
		mShopTypeRv.setItemAnimator(new DefaultItemAnimator());
		mShopTypeRv.setLayoutManager(mRecyclerViewGridLayoutManager);

		marketTypeEntityList = new ArrayList<MarketTypeEntity>();
		// Each category cell is a third of the width left after 50dp; for example (1080 − 150) / 3
		// = 310px at 3x density.
		int maxwidth =  mAppcation.screenWidth -  DensityUtils.dip2px(SupermarketMainActivity.this, 50);

		marketShopeTypeAdapter = new SuperMarketShopeTypeAdapter(maxwidth / 3, mSelectTypePosition,
				marketTypeEntityList);
		mShopTypeRv.setAdapter(marketShopeTypeAdapter);

		// A tap in the strip highlights the item, reloads products and mirrors the choice into the
		// grid window if it has been built.
		marketShopeTypeAdapter.setListener(new MarketTypeItemClickListener() {
			@Override
			public void onMarketTypeItemClick(int position) {

				marketShopeTypeAdapter.setSelectedPosition(position);
				setOtherTypeGetInfo(position);
				if (mMarketTypeGridWindow != null) {
					mMarketTypeGridWindow.setSelectedIndex(position);
				}
			}
		});
	}

	private void setOtherTypeGetInfo(int position) {
		// A category change restarts paging and sets isFirst to 0, so categories are not rebuilt
		// and states show in item_loadview. position indexes marketTypeEntityList, including the
		// 全部分类 entry at 0.
		mPage = 0;
		isFirst = 0;
		typeId = marketTypeEntityList.get(position).getI();
		item_loadview.showLoading();
		requestMarketData(null);
	}

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createSupermarketTitleBar(mActivity, mTitleBarLayout);

		mTitleBar
				.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

					@Override
					public void onClick(View v, Object... args) {
						finish();
					}
				});

		mTitleBar
				.setOnCenterClickListener(new PublicTitleBarBuilder.OnCenterClickListener() {

					@Override
					public void onClick(View v, Object... args) {
						// 带超市信息过去，增加超市内搜索 详细seach界面在新的页面 只显示数据
						if (shopBean != null) {
							Bundle bd = new Bundle();
							bd.putSerializable("market_id", shopBean);
							IntentUtils.startActivity(SupermarketMainActivity.this,
									SupermarketSearchActivity.class, bd);
						}
					}
				});
		mTitleBar
				.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

					@Override
					public void onClick(View v, Object... args) {
						showMoreItem(mTitleBarLayout);
					}
				});
	}

	// 购物车图标缩放动画
	private void shopcartanim() {
		// "zhy" is kept as it stands; the scale itself is applied by the update listeners. It
		// grows to 1.2 over 100 ms, then returns to 1.0 over 100 ms.
		ObjectAnimator animr = ObjectAnimator.ofFloat(bottomShopCartLayout,
				"zhy", 1.0F, 1.2F);
		animr.setDuration(100);
		animr.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float cVal = (Float) valueAnimator.getAnimatedValue();
				bottomShopCartLayout.setScaleX(cVal);
				bottomShopCartLayout.setScaleY(cVal);
			}
		});

		ObjectAnimator animrtow = ObjectAnimator.ofFloat(bottomShopCartLayout,
				"zhy", 1.2F, 1.0F);
		animrtow.setDuration(100);
		animrtow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float cVal = (Float) valueAnimator.getAnimatedValue();
				bottomShopCartLayout.setScaleX(cVal);
				bottomShopCartLayout.setScaleY(cVal);
			}
		});

		AnimatorSet rotaSet = new AnimatorSet();
		rotaSet.play(animr).before(animrtow);
		rotaSet.start();
	}

	@Override
	public void onMessageNumberLisener(int number) {
		// Stores the count for the next more menu. The badge is shown on the title bar when the
		// count is positive and hidden otherwise.
		this.msgNumber = number;

		if (mTitleBar != null && number > 0) {
			mTitleBar.showMsgNumber(true, number);
		} else if (mTitleBar != null) {
			mTitleBar.hideMsgNumber();
		}
	}

	private boolean isoverwithshop() {
		// Returns true, with a toast, when isClose is 1 or the current time falls outside
		// from_time to to_time. With no shopBean it returns false.
		if (shopBean != null && shopBean.isClose == 1) {
			ViewInject.toast("抱歉,商家休息中");
			return true;
		} else if (shopBean != null
				&& !DateUtils.isInTimeRange(shopBean.from_time, shopBean.to_time)) {
			ViewInject.toast("抱歉,商家休息中");
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 拼成购物车的json对象
	 * @param shopCarItem
	 * @return
	 */
	private JSONArray getShopCarJsonArray(
			List<TakeawayShopCartEntity> shopCarItem) {
		// Returns null for a null or empty list, which oneComeGetData uses to decide whether a
		// merge is expected. Each row becomes an object with id, pai1, ai1, pai2 and ai2.
		JSONArray jsonArr = null;

		if (shopCarItem != null && !shopCarItem.isEmpty()) {
			jsonArr = new JSONArray();

			// A failing put ends the loop, and the rows built so far are returned.
			try {
				for (int i = 0; i < shopCarItem.size(); i++) {
					JSONObject job = new JSONObject();
					TakeawayShopCartEntity item = shopCarItem.get(i);
					job.put("id", item.getProdId());
					job.put("pai1", item.getPoneId());
					job.put("ai1", item.getAoneId());
					job.put("pai2", item.getPtwoId());
					job.put("ai2", item.getAtwoId());
					jsonArr.put(job);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return jsonArr;
	}

	/**
	 * 用服务器返回的购物车数据更新本地购物车
	 * @param bid
	 * @param shopcarItem
	 */
	private void updateLocalShopcarData(String bid,
			List<TakeAwayProdShopcarItem> shopcarItem) {
		// Runs at most once per request that sent a cart, because the flag is cleared first. A
		// null or empty server cart deletes every stored row for the shop.
		if (shopCarPramflag) {
			shopCarPramflag = false;

			if (shopcarItem != null && !shopcarItem.isEmpty()) {
				// 第一步先从数据库拿数据
				List<TakeawayShopCartEntity> dbItems = TakeawayShopcartDB
						.getInstance(mContext).queryAll(bid);
				// 第二步把返回的购物车数据按商品和属性拼成key
				Map<String, TakeAwayProdShopcarItem> netItems = new HashMap<String, TakeAwayProdShopcarItem>();
				for (TakeAwayProdShopcarItem tt : shopcarItem) {
					// The key joins the product id and four option ids with "_", using "&&" for a
					// missing part. For example 12_&&_&&_&&_&& is a plain product, and
					// 12_3_7_&&_&& has one property-value pair.
					StringBuffer key = new StringBuffer();
					if (StringUtils.isEmpty(tt.getId())) {
						key.append("&&");
					} else {
						key.append(tt.getId());
					}
					key.append("_");

					if (tt.getP1() == null
							|| StringUtils.isEmpty(tt.getP1().getId())) {
						key.append("&&");
					} else {
						key.append(tt.getP1().getId());
					}
					key.append("_");

					if (tt.getA1() == null
							|| StringUtils.isEmpty(tt.getA1().getId())) {
						key.append("&&");
					} else {
						key.append(tt.getA1().getId());
					}
					key.append("_");

					if (tt.getP2() == null
							|| StringUtils.isEmpty(tt.getP2().getId())) {
						key.append("&&");
					} else {
						key.append(tt.getP2().getId());
					}
					key.append("_");

					if (tt.getA2() == null
							|| StringUtils.isEmpty(tt.getA2().getId())) {
						key.append("&&");
					} else {
						key.append(tt.getA2().getId());
					}
					netItems.put(key.toString(), tt);
				}

				// 第三步 用服务器返回的最新数据更新本地数据库, 注意价钱变化
				// 如果本地购物车有，但是服务器购物车没有对应的属性和类型就删除
				if (dbItems != null && !dbItems.isEmpty()) {
					for (TakeawayShopCartEntity cc : dbItems) {
						// The key is built the same way from the stored row, so a row matches only
						// when the product and all four ids agree.
						StringBuffer key = new StringBuffer();
						if (StringUtils.isEmpty(cc.getProdId())) {
							key.append("&&");
						} else {
							key.append(cc.getProdId());
						}
						key.append("_");

						if (StringUtils.isEmpty(cc.getPoneId())) {
							key.append("&&");
						} else {
							key.append(cc.getPoneId());
						}
						key.append("_");

						if (StringUtils.isEmpty(cc.getAoneId())) {
							key.append("&&");
						} else {
							key.append(cc.getAoneId());
						}
						key.append("_");

						if (StringUtils.isEmpty(cc.getPtwoId())) {
							key.append("&&");
						} else {
							key.append(cc.getPtwoId());
						}
						key.append("_");

						if (StringUtils.isEmpty(cc.getAtwoId())) {
							key.append("&&");
						} else {
							key.append(cc.getAtwoId());
						}

						// A matched row takes the server's name, category, price and option names
						// and is updated; a row with no matching server item is deleted.
						if (netItems.containsKey(key.toString())) {
							TakeAwayProdShopcarItem vv = netItems.get(key
									.toString());
							cc.setProdName(vv.getName());
							cc.setProdCategoryId(vv.getType());
							cc.setProdPrice(String.valueOf(vv.getPrice()));

							// 对应选择
							if (vv.getP1() != null) {
								cc.setPoneName(vv.getP1().getName());
							}

							if (vv.getA1() != null) {
								cc.setAoneName(vv.getA1().getName());
							}

							if (vv.getP2() != null) {
								cc.setPtwoName(vv.getP2().getName());
							}

							if (vv.getA2() != null) {
								cc.setAtwoName(vv.getA2().getName());
							}

							// 更新数据库
							TakeawayShopcartDB.getInstance(mContext).update(cc);
						} else {
							// 删除本地数据库的数据
							TakeawayShopcartDB.getInstance(mContext).delete(cc);
						}
					}
				}
			} else {
				// 置空数据库
				TakeawayShopcartDB.getInstance(mContext).deleteAll(bid);
			}
		}

	}

	@Override
	protected void dispatchNetResponse(String callFlag, int taskId,
			String status, Object responseObj) {
		super.dispatchNetResponse(callFlag, taskId, status, responseObj);

		switch (taskId) {
		// Shop detail reply. On flag 500, shopBean is replaced and setup finishes through
		// typeShowView(false), because initWidget already built the views for this route. Flag -1
		// shows the error view, and any other flag shows the response text or the empty state.
		case 5641:// 超市数据
			item_loadview.hideLoading();
			loadView.hideLoading();
			if (callFlag.equals("500")) {
				if (shopBean != null) {
					shopBean = (TakeAwayOutShopBean) responseObj;
					typeShowView(false);

				} else {
					loadView.showEmpty();
				}
			} else if (callFlag.equals("-1")) {
				loadView.showError();
			} else if (responseObj != null) {
				loadView.showError(responseObj.toString());
			} else {
				loadView.showEmpty();
			}
			break;
		// Product list reply. The refresh footer and both load views are reset first, whatever the
		// outcome.
		case 5652:// 菜列表
			// 刷新结束
			pullToRefreshGridView.onRefreshComplete();
			pullToRefreshGridView.resetLoadState();
			item_loadview.hideLoading();
			loadView.hideLoading();

			if ("500".equals(callFlag)) {

				MarketProdListBean bean = (MarketProdListBean) responseObj;

				// Page 0 replaces the list and later pages append to it.
				if (mPage == 0) {
					shopProdBeanList.clear();
				}

				// The cart merge runs before queryDBList so the counts copied onto the grid come
				// from the updated rows.
				if (bean != null) {
					// 更新数据库的shopcar
					updateLocalShopcarData(String.valueOf(shopBean.id),
							bean.getC());

					// 先展示类型
					 if (bean.getT()!=null && isFirst == 1) {
						 setTypeGridWindow(bean);
					 }

					if (bean.getP() != null) {
						shopProdBeanList.addAll(bean.getP());
						queryDBList();
					}

					if (mPage == 0) {
						pullToRefreshGridView.scrollToPosition(0);
					}
					
					// A page of 100 or more items advances mPage, while fewer marks the end. For
					// example, 100 items make the next load-more ask for page 1, and 37 items set
					// no more data.
					if (bean.getP() != null && !bean.getP().isEmpty()) {
						if (bean.getP().size() >= 100) {
							mPage++;
						} else {
							pullToRefreshGridView.setNoMoreData();
						}
					} else {
						// An empty first page shows the empty state in loadView on the initial
						// load, or in item_loadview after a category change.
						if (mPage == 0) {
							if(isFirst == 1){
								loadView.showEmpty();
							}else{
								item_loadview.showEmpty();
							}
						} else {
							pullToRefreshGridView.setNoMoreData();
						}
					}
				} else {
					if (mPage == 0) {
						if(isFirst == 1){
							loadView.showEmpty();
						}else{
							item_loadview.showEmpty();
						}
					} else {
						pullToRefreshGridView.setNoMoreData();
					}
				}
				pullToRefreshGridView.notifyDataChanged();
				// Only a successful reply clears isFirst here.
				isFirst = 0;
			} else if ("-1".equals(callFlag)) {
				// An error on page 0 goes to the matching load view; on later pages the footer is
				// marked as failed instead.
				if (mPage == 0) {
					if(isFirst == 1){
						loadView.showError();
					}else{
						item_loadview.showError();
					}
				} else {
					pullToRefreshGridView.setLoadFailed();
				}

			} else {
				if (mPage == 0) {
					if(isFirst == 1){
						loadView.showEmpty();
					}else{
						item_loadview.showEmpty();
					}
				} else {
					pullToRefreshGridView.setLoadFailed();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Allocates the point buffer used by the fly animation and the filter that onStart
		// registers.
		initpath();
		initFilter();// 用于超市下单成功清空购物车
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// 数据内容展示
		shopBean = (TakeAwayOutShopBean) getIntent().getExtras()
				.getSerializable(SUPERMARKET_INFO_DATA);
		// The intent must carry extras holding the shop bean. A bean with neither name nor to_time
		// builds the views now and waits for task 5641 before loading products; otherwise
		// typeShowView(true) builds everything and loads at once.
		if (shopBean != null && TextUtils.isEmpty(shopBean.name)
				&& TextUtils.isEmpty(shopBean.to_time)) {
			scanTakeawayOrSuperMarketThread("" + shopBean.id);

			initTitleBar();
			initShopeMenuType();
			initMarketShop();
		} else {

			typeShowView(true);
		}
		getLocationData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers the order-success receiver built by initFilter.
		mContext.registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending worker messages so the handler does not refresh the grid after teardown.
		mHandler.removeCallbacksAndMessages(null);
		mContext.unregisterReceiver(msgReceiver);
		binder.unbind();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the stored counts whenever the activity returns after being stopped, so changes
		// made elsewhere show on the grid.
		queryDBList();
	}

	/** 获取超市的具体信息 */
	private void scanTakeawayOrSuperMarketThread(String bid) {
		// Shows loading and requests the shop detail, which is answered as task 5641 in
		// dispatchNetResponse.
		loadView.showLoading();
		TakeAwayRequestHelper.outShopDetail(this, bid);
	}

	private void typeShowView(boolean flag) {

		// With flag true, the title bar, the category strip and the grid are built first. The
		// notice text and the cart bar are reset on both paths, and the first product load starts.
		if (shopBean == null) {
			loadView.showEmpty();
		}
		if (flag) {
			initTitleBar();
			initShopeMenuType();
			initMarketShop();
		}
		initDownOrder();
		oneComeGetData();
	}

	/**
	 * Sends the stored rows with the first product request so the server can return current data
	 * for them; shopCarPramflag records that a merge is expected.
	 */
	private void oneComeGetData() {
		loadView.showLoading();
		if (shopBean != null){
			JSONArray array = getShopCarJsonArray(TakeawayShopcartDB.getInstance(mContext)
					.queryAll("" + shopBean.id));
			if (array != null) {
				shopCarPramflag = true;
			}
			requestMarketData(array);
		} else {
			loadView.hideLoading();
			loadView.showEmpty();
		}
	}

	// 获取地理位置信息
	private void getLocationData() {
		// Requests location permission; both outcomes are ignored here.
		requestLBS(new BaseActivity.PermissCallback() {

			@Override
			public void onGranted() {

			}

			@Override
			public void onDenied() {

			}
		});
	}

	/**
	 * 获取分享内容
	 * @return
	 */
	private ShareObj getShareObj() {
		// Builds share content from the shop's name, address, picture and share_url, or returns
		// null when no shop is loaded.
		if (shopBean != null) {
			String url = shopBean.picture;
			ShareObj obj = new ShareObj();
			obj.setTitle(shopBean.name);
			obj.setContent(shopBean.address);
			if (shopBean != null && !StringUtils.isEmpty(shopBean.share_url)) {
				obj.setShareUrl(shopBean.share_url);
			}
			obj.setImgUrl(url);
			obj.setShareType(402);
			obj.setShareId(String.valueOf(shopBean.id));
			return obj;
		}
		return null;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_supermarket_main);
		// Views are bound right after inflation, and binder is released in onDestroy.
		binder = ButterKnife.bind(this);
	}

	@Override
	@OnClick({R.id.select_type_iv, R.id.bottom_shop_cart_layout, R.id.bottommenu_okTv, R.id.market_shopmenu_tip_ly, R.id.shop_cart_tip})
	public void widgetClick(View v) {
		// Handles the ButterKnife-bound views and the checkout button. The plus and minus cases do
		// the same as the popup adapter's listener.
		switch (v.getId()) {
		case R.id.select_type_iv:// 选择菜品分类
			if (mMarketTypeGridWindow != null) {
				mMarketTypeGridWindow.toggle(shopeTypeLayout);
			}
			break;
		case R.id.shop_cart_tip:
		case R.id.bottom_shop_cart_layout:// 弹出购物车项目
			showShopCartListPopWindow();
			break;
		case R.id.market_shopmenu_tip_ly:// 下单必读
			new MarketNoticeWindow(SupermarketMainActivity.this, shopBean,
					parentLayout);
			break;
		case R.id.shopcart_pop_item_plus:
			if (!isoverwithshop()) {
				TakeawayShopCartEntity carEntity = (TakeawayShopCartEntity) v
						.getTag();
				addToShopcart(carEntity);
			}
			break;
		case R.id.shopcart_pop_item_minus:
			if (!isoverwithshop()) {
				TakeawayShopCartEntity carEntityDele = (TakeawayShopCartEntity) v
						.getTag();
				deleteFromShopcart(carEntityDele);
			}
			break;
		case R.id.bottommenu_okTv:
			// 商家营业中且已登录才能下单
			if(!isoverwithshop() && isLogined()){
				TakeAwayCommitOrderEntity orderobj = new TakeAwayCommitOrderEntity();
				orderobj.shopInfoBean= shopBean;
				List<TakeAwaySubEntity> listenity = new ArrayList<TakeAwaySubEntity>();
				
				// The order is built from stored rows with a positive count. goods_id goes through
				// Integer.valueOf, so the prod id must be numeric.
				List<TakeawayShopCartEntity> dbItems =  TakeawayShopcartDB
						.getInstance(mContext).queryAll(String.valueOf(shopBean.id));
				if(dbItems!=null){
					for (TakeawayShopCartEntity item : dbItems) {
						if(item.getShopCarCount() > 0){
							TakeAwaySubEntity ten = new TakeAwaySubEntity();
							ten.goods_name = item.getProdName();
							ten.goods_number = item.getShopCarCount()+"";
							ten.goods_price = item.getProdPrice();
							ten.goods_id = Integer.valueOf(item.getProdId());
							
							
							TakeawayCheckAttrParamsEntity entity = null;
							List<TakeawayCheckAttrNodeEntity> attr = null;

							// Options are attached only when a first property id is stored, and
							// the second level only inside that branch. A two-level row gives two
							// nodes in goods_attr and all eight fields in checkAttr.
							if (!StringUtils.isEmpty(item.getPoneId()) ) {
								//有属性
								entity = new TakeawayCheckAttrParamsEntity();
								attr = new ArrayList<TakeawayCheckAttrNodeEntity>();
								TakeawayCheckAttrNodeEntity attrOne = new TakeawayCheckAttrNodeEntity();
								attrOne.setName(item.getPoneName());
								attrOne.setValue(item.getAoneName());
								attr.add(attrOne);
								
								
								entity.setAttrId(item.getPoneId());
								entity.setAttrType(item.getPoneName());
								entity.setAttrValue(item.getAoneId());
								entity.setAttrKey(item.getAoneName());
								
								//有2级属性
								if(!StringUtils.isEmpty(item.getPtwoId())){
									TakeawayCheckAttrNodeEntity attrTwo = new TakeawayCheckAttrNodeEntity();
									attrTwo.setName(item.getPtwoName());
									attrTwo.setValue(item.getAtwoName());
									attr.add(attrTwo);
									
									entity.setAttrLabel(item.getPtwoId());
									entity.setAttrUnit(item.getPtwoName());
									
									entity.setAttrGroup(item.getAtwoId());
									entity.setAttrExtra(item.getAtwoName());
								}
							}
							
							ten.goods_attr = attr;
							ten.checkAttr = entity;
							
							listenity.add(ten);
						}
					}
				}
				
				// With no positive rows a toast is shown and checkout does not open.
				if(listenity.isEmpty()){
					ViewInject.toast("请至少选择一件商品");
				}else{
					orderobj.buySubList = listenity;
					TakeAwayCommitOrderActivity.launcher(this,orderobj);
				}
			}
			break;
		default:
			break;
		}
	}

	public void startPathAnim(View viewA, long duration, final View moving) {

		// Moves the dot along a quadratic curve from viewA to 50dp above the cart icon, with the
		// start y raised by the status bar height. The running time is computed from the distances
		// below.
		int width = DensityUtils.getDisplayMetrics(mContext).widthPixels;
		int high = DensityUtils.getDisplayMetrics(mContext).heightPixels;
		 // 顶部高度
		int startY = DensityUtils.getStatusBarHeight(mContext);
		int imageHeight = DensityUtils.dip2px(mContext, 100) + startY;

		DensityUtils.dip2px(mContext, 50);
		DensityUtils.dip2px(mContext, 150);
		mPath = new Path();
		int[] locationA = new int[2];
		viewA.getLocationInWindow(locationA);
		// 起点坐标，纵坐标去掉状态栏高度
		int[] p0 = new int[] { locationA[0], locationA[1] - startY};

		int[] locationB = new int[2];
		bottomShopCartIv.getLocationInWindow(locationB);
		int[] p2 = new int[] { locationB[0], locationB[1] };

		if(bottomShopCartIv.getLayoutParams().width <= 0){
			DensityUtils.dip2px(this, 45);
		}

		// 控制点坐标
		float[] p1 = new float[] { p0[0] - Math.abs(p0[0]-p2[0])/3 ,
				p0[1] - Math.abs(p2[1] - p0[1])/5  };

		// The control point sits left of the start by a third of the horizontal gap and above it
		// by a fifth of the vertical gap. For example, a start of (900, 800) and an end of (100,
		// 1800) give a control point of (634, 600).
		mPath.moveTo(p0[0], p0[1]);
		// 二次贝塞尔曲线，P1控制点坐标，终点在购物车图标上方
		mPath.quadTo(p1[0], p1[1], p2[0], p2[1]-DensityUtils.dip2px(mContext, 50));

		// PathMeasure on the finished curve gives its length, which becomes the animator's range.
		mPathMeasure = new PathMeasure(mPath, false);

		// 属性动画，取路径全长
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, mPathMeasure.getLength());

		// The larger gap sets the time: horizontally 500 ms times the share of screen width,
		// vertically 800 ms times the share of the height below 100dp plus the status bar, floored
		// at 200 ms. For example, dx 800 and dy 1000 on 1920px with a 60px bar give 800 × 1000 /
		// 1560 ≈ 512 ms.
		int absNum = Math.abs(p0[0] - p2[0]);
		int absCnum = Math.abs(p0[1] - p2[1]);
		int time = 0;
		// 动画时间
		if (absNum > absCnum) {
			time = (int)(500.0f * absNum / width);
		} else {
			time = (int)(800.0f * absCnum / (high-imageHeight));
		}
		
		if(time < 200){
			time = 200;
		}

		valueAnimator.setInterpolator(new AccelerateInterpolator());
		valueAnimator.setDuration(time);

		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// 按当前路径长度取坐标
						float cVal = (Float) animation.getAnimatedValue();
						// getPosTan writes the point at distance cVal into mCurrentPosition, which
						// becomes the dot's x and y.
						mPathMeasure.getPosTan(cVal, mCurrentPosition, null);
						moving.setX(mCurrentPosition[0]);
						moving.setY(mCurrentPosition[1]);
					}
				});

		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			// For adds from the grid the totals update only here, so the bar changes when the dot
			// lands and the cart icon then pulses.
			@Override
			public void onAnimationEnd(Animator animation) {
				// 显示数量
				caluteShopcartCount();
				// 移除view
				moving.setVisibility(View.GONE);
				parentLayout.removeView(moving);
				// 展示购物车信息
				shopcartanim();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		// 开始执行
		valueAnimator.start();
	}

	private void initpath() {
		// A two-slot x, y buffer reused by every fly animation update.
		mCurrentPosition = new float[2];
	}

	private void showMenuDetailWindow(final TakeawayShopProdBean prod) {
		View menuDetailView = LayoutInflater.from(mContext).inflate(
				R.layout.supermarket_menu_detail_popview, null);

		mMenuWindow = new PopupWindow(menuDetailView,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		mMenuWindow.setFocusable(true);
		mMenuWindow.setOutsideTouchable(true);
		mMenuWindow.update();
		mMenuWindow.setBackgroundDrawable(new BitmapDrawable());

		ImageView close_btn = (ImageView) menuDetailView
				.findViewById(R.id.market_menu_pop_close_iv);
		LinearLayout add_layout = (LinearLayout) menuDetailView
				.findViewById(R.id.market_menu_pop_add_layout);
		TextView goodName = (TextView) menuDetailView
				.findViewById(R.id.market_menu_pop_name_tv);
		TextView price = (TextView) menuDetailView
				.findViewById(R.id.market_menu_pop_price_tv);
		ImageView goodImg = (ImageView) menuDetailView
				.findViewById(R.id.market_menu_pop_img);
		TextView descTextView = (TextView) menuDetailView
				.findViewById(R.id.market_menu_pop_desc_tv);

		// The image is a square whose side is the screen width minus 90dp.
		int height = mAppcation.screenWidth - DensityUtils.dip2px(mContext, 90);
		goodImg.getLayoutParams().width = height;
		goodImg.getLayoutParams().height = height;

		if (!StringUtils.isEmpty(prod.getD())) {
			descTextView.setText(prod.getD());
		}

		// The ".middle.jpg" variant loads first with default_image as its placeholder, then
		// displayOriginal requests the unsuffixed picture into the same view.
		mImageLoader.display(goodImg, prod.getP()+".middle.jpg",
				R.drawable.default_image);
		
		mImageLoader.displayOriginal(goodImg, prod.getP());

		goodName.setText(prod.getN());
		price.setText(String.format(getString(R.string.money_format),
				prod.getC()));

		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMenuWindow.dismiss();
				System.gc();
			}
		});

		add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isoverwithshop()){
					// Passes a null view, so the item is added without the fly animation and the
					// totals update at once.
					addToShopcart(prod, null, false);
				}
			}
		});

		mMenuWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
	}
}
