/*
 * Shows one takeaway shop's menu: a category ListView beside a RecyclerView of products with
 * sticky category headers, plus a bottom bar with the cart's item count, total price and
 * minimum-order state. TakeawayShopcartDB, keyed by the shop id, holds the cart: taps write rows
 * there, and refreshShopCar and caluteShopcartCount read them back to set per-product counts,
 * per-category badges and the bar. getData sends the stored rows with the menu request, and
 * dispatchNetResponse reconciles those rows with the reply in updateLocalShopcarData before
 * setData builds both adapters and the scroll-offset maps. Most cart methods dereference shopBean,
 * adapter and categoryListAdater, so they assume inflaterView has read the shop and setData has
 * run. Category taps scroll the products by precomputed pixel offsets, user scrolling of the
 * products moves the category highlight back, and an order-success broadcast carrying a shop id
 * zeroes the displayed cart.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayShopProdContentListAdater;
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
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdShopcarItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdListBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdNewBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.widget.recyleview.DividerDecoration;
import com.ralnevio.gushitongcheng.widget.recyleview.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeAwayShopMenuFragment extends BaseFragment {

	/**
	 * Argument key whose Serializable value inflaterView casts to TakeAwayOutShopBean; the rest of
	 * the fragment reads that shop's id, hours, fees, minimum order and promotions from it.
	 */
	public static final String KEY_SHOP_OBJ = "KEY_SHOP_OBJ";
	/**
	 * Views bound with click = true are the ones widgetClick switches on by id: the notice area,
	 * the cart area and icon, and the submit button.
	 */
	@BindView(id = R.id.main_ly)
	private RelativeLayout mainLy;
	/**
	 * Binds the same id as mBottomLy below; setData shows or hides the bar through this field,
	 * while the cart popup is anchored through the other.
	 */
	@BindView(id = R.id.restform_bottom_ly)
	private FrameLayout bottomMainLy;
	@BindView(id = R.id.restform_detail_main_ly, click = true)
	private LinearLayout tipLyView;
	@BindView(id = R.id.restform_detail_tip_id)
	private TextView tipView;

	@BindView(id = R.id.menu_lv_category)
	private ListView mCategroyListView;
	@BindView(id = R.id.menu_rv_content)
	private RecyclerView mContentListView;
	/**
	 * Both adapters stay null until setData builds them from a reply; refreshShopCar checks for
	 * that, but caluteShopcartCount, handlerPosition and clearMainShopcart use them directly and
	 * so must run only afterwards.
	 */
	private TakeAwayShopProdCategoryListAdater categoryListAdater;
	private TakeAwayShopProdContentListAdater adapter;
	@BindView(id = R.id.restform_bottom_ly)
	private FrameLayout mBottomLy;
	@BindView(id = R.id.sf_shopcart_ly, click = true)
	private RelativeLayout mShopCartLy;
	@BindView(id = R.id.sf_shopcart_iv)
	private ImageView mShopcartView;

	@BindView(id = R.id.shopcart_select_total_counts_id)
	private TextView totalShopcartCountView;

	@BindView(id = R.id.shopcart_select_total_price_id)
	private TextView totalPriceView;

	@BindView(id = R.id.shopcart_save_id, click = true)
	private TextView okView;
	@BindView(id = R.id.tv_left_action_id)
	private TextView startView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.bottom_ly)
	private RelativeLayout bottomBarLy;

	@BindView(id = R.id.container_id)
	private LinearLayout contaierMainLayout;
	@BindView(id = R.id.shopcart_img_id , click = true)
	private View mShopCartBtn;
	@BindView(id = R.id.shopover_time_Ly)
	private LinearLayout shopOvertipView;
	/**
	 * Each popup field is replaced by a new window whenever its show method runs; the field is
	 * kept so that window's own listeners can dismiss it.
	 */
	private PopupWindow popupWindow;
	private PopupWindow detailPopupWindow;
	private PopupWindow noticePopupWindow;
	private TakeAwayOutShopBean shopBean;
	private LoginBean mLoginBean;
	/**
	 * Scroll gesture state for the product list: -1 when idle, 1 once the user drags. SETTLING
	 * leaves it unchanged, so a fling that follows a drag keeps syncing the category list, while a
	 * smoothScrollBy started from idle (a category tap) stays at -1 and does not move the
	 * highlight.
	 */
	private int startStatu = -1;
	/**
	 * Running total of every dy reported to onScrolled, i.e. the list's vertical offset since its
	 * first layout; scrollToPositionWidthContent subtracts it from a header's precomputed top to
	 * get how far to scroll.
	 */
	private int scollDy;
	/**
	 * Filled by setData: the key is the flat content position, as a string, of each category's
	 * first product, and the value is that category's index in the category list. Example:
	 * categories A with 2 products, B with none and C with 1 give {"0"→0, "2"→2}.
	 */
	private Map<String, Integer> pTopCMap = new HashMap<String, Integer>();
	/**
	 * Flat item position, as a string, to the pixel top of that row; filled by
	 * setListViewHeightBasedOnChildren.
	 */
	private Map<String, Integer> pmap = new HashMap<String, Integer>();
	/**
	 * Category-list index, as a string, to the pixel top of that category's header; filled by
	 * setListViewHeightBasedOnChildren, and a category without products gets no entry.
	 */
	private Map<String, Integer> headerMmap = new HashMap<String, Integer>();
	private BitmapManager bpmanager = new BitmapManager();
	private Path mPath;
	private PathMeasure mPathMeasure;
	/**
	 * Two-element x,y buffer allocated once in initpath and overwritten by getPosTan on every
	 * animation frame.
	 */
	private float[] mCurrentPosition;
	/**
	 * Set by getData when the request carried stored cart rows; updateLocalShopcarData reconciles
	 * the database only while it is set and clears it first, so one reply triggers one
	 * reconciliation.
	 */
	private boolean shopCarPramflag;// 购物车列表参数
	private IntentFilter intentFilter;
	/**
	 * When the order-success action arrives with a non-empty shop id extra, the on-screen cart is
	 * zeroed; clearMainShopcart only resets counts and the bar and does not delete database rows.
	 */
	private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast".equals(action)) {
				Bundle extras = intent.getExtras();
				String shopid = extras.getString("com.ralnevio.gushitongcheng.takeaway.ordersuccess.data.shopid");
				if (!StringUtils.isEmpty(shopid)) {
					clearMainShopcart();
				}
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(
				R.layout.fragment_takeaway_shop_menu, paramViewGroup, false);
		// shopBean is read here; initWidget and nearly every other method dereference it, so it
		// must be set before they run.
		shopBean = (TakeAwayOutShopBean) getArguments().getSerializable(
				KEY_SHOP_OBJ);
		return view;
	}

	@Override
	protected void initData() {
		// Both helpers only allocate; intentFilter has to exist before registerBroadcast passes it
		// to registerReceiver.
		initpath();
		initFilter();
	}

	private void initFilter() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralnevio.gushitongcheng.takeaway.ordersuccess.broadcast");

	}

	private void initpath() {
		mCurrentPosition = new float[2];
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Draws the bar as an empty cart before any data arrives; this also applies the
		// closed-shop check, which can raise its toast.
		setShopcartView(0, 0);
		// The notice label is a fixed prefix followed by the shop's notice when one is set.
		StringBuffer tipBuffer = new StringBuffer();
		tipBuffer.append("下单必读: ");
		if (!StringUtils.isEmpty(shopBean.notice)) {
			tipBuffer.append(shopBean.notice);
		}
		tipView.setText(tipBuffer.toString());
		// Starts the menu request for this shop; the product and category lists stay unbuilt until
		// setData runs.
		getData(String.valueOf(shopBean.id));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the error state when no shop object came with the arguments.
		if (null == shopBean) {
			mEmptyLayout
					.setErrorType(3, "抱歉,暂无数据!");
		}
	}

	@Override
	public void refreshData(Bundle data) {
		super.refreshData(data);
		// Rebuilds every product count, category badge and the bar from the rows stored for this
		// shop.
		refreshShopCar();
	}

	/**
	 * Increments the product's count, persists it and redraws the rows. With an anchor view a dot
	 * is added to mainLy and flown to the cart, and the totals are recalculated only when that
	 * flight ends; without one (the detail popup passes null) the totals update at once.
	 */
	private void addToShopcart(TakeawayShopProdBean prodObj, View animView) {
		if (null != prodObj) {
			// nowCount += 1 passes the incremented value, so a count of 2 becomes 3.
			int nowCount = prodObj.getShopcartCount();
			prodObj.setShopcartCount(nowCount += 1);
			saveOrUpdateToLocal(prodObj);
			adapter.notifyDataSetChanged();
			if (null != animView) {
				View targetView = createMoveView();
				mainLy.addView(targetView);
				startPathAnim(animView, 500, targetView);
			} else {
				caluteShopcartCount(null);
			}
		}
	}

	/**
	 * Decrements with a floor of 0, then persists; saveOrUpdateToLocal deletes the row once the
	 * count reaches 0. Example: 1 goes to 0 and removes the row, and a further tap keeps 0.
	 */
	private void deleteFromShopcart(TakeawayShopProdBean prodObj) {
		int nowCount = prodObj.getShopcartCount();
		prodObj.setShopcartCount(nowCount -= 1);
		if (prodObj.getShopcartCount() < 0) {
			prodObj.setShopcartCount(0);
		}
		adapter.notifyDataSetChanged();
		saveOrUpdateToLocal(prodObj);
		caluteShopcartCount(null);
	}

	/**
	 * Does nothing until setData has created both adapters. A product stored as several rows (one
	 * per attribute choice) is summed into a single count per product id. Products with no stored
	 * rows are reset to 0.
	 */
	private void refreshShopCar() {
		if (null != adapter && null != categoryListAdater) {
			List<TakeawayShopCartEntity> dbShopCartLists = TakeawayShopcartDB
					.getInstance(mContext).queryAll(
							String.valueOf(shopBean.id));
			List<TakeawayShopProdBean> prodLists = adapter.getDataList();
			// Every product is reset first so ones whose rows were deleted drop back to 0 instead
			// of keeping an old count.
			for (TakeawayShopProdBean prodBean : prodLists) {
				prodBean.setShopcartCount(0);
			}
			adapter.notifyDataSetChanged();
			if (null != dbShopCartLists) {
				// Sums rows that share a product id: rows (p, 2) and (p, 1) give p → 3.
				Map<String, Integer> prodmap = new HashMap<String, Integer>();
				for (TakeawayShopCartEntity shopcartEntity : dbShopCartLists) {

					String prodid = shopcartEntity.getProdId();
					int prodnum = shopcartEntity.getShopCarCount();

					if (prodmap.containsKey(prodid)) {
						int sum = prodmap.get(prodid);
						sum += prodnum;
						prodmap.put(prodid, sum);
					} else {
						prodmap.put(prodid, prodnum);
					}
				}
				Set<String> sets = prodmap.keySet();
				// Each summed id is matched against getI of every product; ids with no product on
				// the menu are skipped.
				for (String string : sets) {
					for (TakeawayShopProdBean prodBean : prodLists) {
						if (string.equals(prodBean.getI())) {
							prodBean.setShopcartCount(prodmap.get(string));
						}
					}
				}
			}
			// The list already read is passed on, so the totals come from the same snapshot
			// without a second query.
			caluteShopcartCount(dbShopCartLists);
		}
	}

	/**
	 * Derives the bar and the category badges from stored rows, querying the database when given
	 * null. Count is the sum of row counts; price sums count × price through MathExtendUtil, and a
	 * row whose price arithmetic throws is left out of the price but still counted. Example:
	 * category 3 rows of 2 × 5.5 and 1 × 4 give count 3, price 15 and a badge of 3.
	 */
	private void caluteShopcartCount(
			List<TakeawayShopCartEntity> listCartEntities) {
		List<TakeawayShopCartEntity> shopcartLists = null;
		if (null == listCartEntities) {
			shopcartLists = TakeawayShopcartDB.getInstance(mContext).queryAll(
					String.valueOf(shopBean.id));
		} else {
			shopcartLists = listCartEntities;
		}
		Map<String, Integer> categoryCountMap = new HashMap<String, Integer>();
		int countCount = 0;
		double countPrice = 0;
		if (null != shopcartLists) {
			for (TakeawayShopCartEntity shopcartEntity : shopcartLists) {
				countCount += shopcartEntity.getShopCarCount();
				try {
					countPrice = MathExtendUtil.add(countPrice,
							MathExtendUtil.multiply(shopcartEntity.getShopCarCount(),
									shopcartEntity.getProdPrice()));
				} catch (Exception e) {
				}
				// Rows are grouped by their stored category id string, which is compared below
				// with String.valueOf of each category's getI; categories with no rows get 0.
				String categoryKey = String.valueOf(shopcartEntity
						.getProdCategoryId());
				int headerCount = 0;
				if (categoryCountMap.containsKey(categoryKey)) {
					headerCount = categoryCountMap.get(categoryKey);
				}
				headerCount = headerCount + shopcartEntity.getShopCarCount();
				categoryCountMap.put(categoryKey, headerCount);
			}
		}

		List<TakeawayShopProdListBean> lsitCategry = (List) categoryListAdater
				.getDataList();
		if (null != lsitCategry) {
			for (TakeawayShopProdListBean categryEntity : lsitCategry) {
				String categoryId = String.valueOf(categryEntity.getI());
				if (categoryCountMap.containsKey(categoryId)) {
					categryEntity.setShopCartNum(categoryCountMap
							.get(categoryId));
				} else {
					categryEntity.setShopCartNum(0);
				}

			}
		}

		categoryListAdater.notifyDataSetChanged();
		setShopcartView(countCount, countPrice);

	}

	/**
	 * Receives the layout position of the top visible product. The highlight moves only when that
	 * position is the first product of a category, so scrolling inside a category leaves the
	 * current highlight in place.
	 */
	private void scrollToPositionWidthCategory(int scrollCategoryPosition) {
		String scCIPosition = String.valueOf(scrollCategoryPosition);
		if (pTopCMap.containsKey(scCIPosition)) {
			int promPos = pTopCMap.get(scCIPosition);
			handlerPosition(promPos);

		}

	}

	/**
	 * Handles a category tap: highlights it, then scrolls the products by the header's precomputed
	 * top minus the current offset. Example: header top 900 and scollDy 300 give smoothScrollBy(0,
	 * 600). A category with no products has no headerMmap entry, so only the highlight changes.
	 */
	private void scrollToPositionWidthContent(int categoryPosition) {
		handlerPosition(categoryPosition);
		Integer scPosition = headerMmap.get(String.valueOf(categoryPosition));
		if (null != scPosition) {
			mContentListView.smoothScrollBy(0, scPosition - scollDy);
		}
	}

	/**
	 * Keeps exactly one category selected: all flags are cleared before the given index is set,
	 * then the category list scrolls to show it.
	 */
	private void handlerPosition(int categoryPosition) {
		List<TakeawayShopProdListBean> lsitCategry = (List) categoryListAdater
				.getDataList();
		for (TakeawayShopProdListBean categryEntity : lsitCategry) {
			categryEntity.setIsselect(false);
		}
		categoryListAdater.getItem(categoryPosition).setIsselect(true);
		categoryListAdater.notifyDataSetChanged();
		mCategroyListView.smoothScrollToPosition(categoryPosition);
	}

	/**
	 * With no categories, hides the menu and bar and shows the empty state. Otherwise flattens
	 * every category's products into one list for the RecyclerView, tags each product with its
	 * category name, id and category size, marks the first of each category as a header row, then
	 * builds both adapters, the decorations and the offset maps and attaches the click and scroll
	 * listeners.
	 */
	private void setData(List<TakeawayShopProdListBean> listObjs) {
		if (null == listObjs || listObjs.isEmpty()) {
			contaierMainLayout.setVisibility(View.GONE);
			bottomMainLy.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout
					.setErrorType(5, "该商家暂无提供商品!");
		} else {
			contaierMainLayout.setVisibility(View.VISIBLE);
			bottomMainLy.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
			// Stored rows supply the initial counts: each row whose product id equals a product's
			// getI assigns its count in turn, so with several rows for one product the last row's
			// count is the one kept here.
			List<TakeawayShopCartEntity> lsitdb = TakeawayShopcartDB
					.getInstance(mContext).queryAll(
							String.valueOf(shopBean.id));
			List<TakeawayShopProdBean> prodLists = new ArrayList<TakeawayShopProdBean>();
			// contentPosition counts products across all categories; currentPos counts categories,
			// empty ones included, so it matches the category list index stored in pTopCMap.
			int contentPosition = 0;
			int startCategryIndex = 0;
			int currentPos = 0;
			for (TakeawayShopProdListBean categryEntity : listObjs) {
				// Only the first category starts selected.
				if (startCategryIndex == 0) {
					categryEntity.setIsselect(true);
				}
				startCategryIndex++;
				List<TakeawayShopProdBean> varList = categryEntity.getP();
				if (null != varList && !varList.isEmpty()) {
					int head = 0;
					for (TakeawayShopProdBean takeawayShopProdBean : varList) {
						if (null != lsitdb) {
							for (TakeawayShopCartEntity shopcartEntity : lsitdb) {
								if (shopcartEntity.getProdId().equals(
										takeawayShopProdBean.getI())) {
									takeawayShopProdBean
											.setShopcartCount(shopcartEntity
													.getShopCarCount());
								}
							}
						}
						takeawayShopProdBean.setCategoryName(categryEntity
								.getN());
						takeawayShopProdBean.setCategoryId(categryEntity
								.getI());
						takeawayShopProdBean.setCount(varList.size());
						// The first product of each category (head == 0) is its header row, and
						// its flat position is recorded against the category index.
						if (head == 0) {
							takeawayShopProdBean.setIsheader(true);
							pTopCMap.put(String.valueOf(contentPosition),
									currentPos);
						}
						head++;
						contentPosition++;
						prodLists.add(takeawayShopProdBean);
					}
				}
				currentPos++;
			}
			adapter = new TakeAwayShopProdContentListAdater(
					mContext, prodLists);
			// The fragment is the content adapter's click listener; widgetClick has cases for the
			// minus, plus and product-image ids and reads the product from the view tag.
			adapter.setClickListener(this);
			mContentListView.setAdapter(adapter);

			categoryListAdater = new TakeAwayShopProdCategoryListAdater(
					mCategroyListView, listObjs);
			mCategroyListView.setAdapter(categoryListAdater);
			mContentListView.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					mContext);
			mContentListView.setLayoutManager(linearLayoutManager);
			DividerDecoration divider = new DividerDecoration(mContext);
			divider.setColor(mContext.getResources().getColor(
					R.color.primary_grey_light));
			mContentListView.addItemDecoration(divider);
			StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
			// Sticky headers are inserted at index 1, after the divider.
			mContentListView.addItemDecoration(decor, 1);
			// Must follow setAdapter, since it reads the adapter back from the view, and the loop
			// above, since it looks header positions up in pTopCMap.
			setListViewHeightBasedOnChildren(mContentListView);
			mCategroyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					scrollToPositionWidthContent(position);
				}
			});
			// Needs categoryListAdater, created just above, and reuses the rows already read.
			caluteShopcartCount(lsitdb);
			mContentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE){
						startStatu = -1;
					}else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

					} else {
						startStatu = 1;
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Accumulates on every scroll, programmatic ones included, so it keeps
					// tracking the real offset.
					scollDy += dy;
					if (startStatu == 1) {
						// The first attached child is the topmost visible row; its layout position
						// is the flat product index.
						View itemView = mContentListView.getChildAt(0);
						int prom = mContentListView.getChildLayoutPosition(itemView);
						scrollToPositionWidthCategory(prom);
					}
				}
			});
		}

	}
	/**
	 * Precomputes pixel offsets for the content list by measuring a fresh holder for every row
	 * with an unspecified size. headerMmap maps the category-list index of each category that
	 * has products to its header's top. pmap maps each item position to its top. Example with 40
	 * px headers and 100 px items: header 0 is at 0, item 0 at 41, item 1 at 142.
	 */
	public void  setListViewHeightBasedOnChildren(RecyclerView mListView) {
		// 获取ListView对应的Adapter
		if (mListView != null) {
			TakeAwayShopProdContentListAdater listAdapter = (TakeAwayShopProdContentListAdater) mListView.getAdapter();
			if (listAdapter != null) {
				int totalHeight = 0;
				int headerIndex = 0;
				for (int i = 0; i < listAdapter.getItemCount(); i++) { // getItemCount()返回数据项的数目
					if (listAdapter.getItem(i).isheader()){
						RecyclerView.ViewHolder holder = listAdapter.onCreateHeaderViewHolder((ViewGroup) mListView);
						// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row
						// reports its natural height regardless of the list's width.
						holder.itemView.measure(0, 0);
						int mmeasureHeight = holder.itemView.getMeasuredHeight();
						// Every header position was put into pTopCMap by setData, so this lookup
						// finds the category index used as the key.
						headerMmap.put(String.valueOf(pTopCMap.get(String.valueOf(i))),totalHeight);
						totalHeight += mmeasureHeight;
						headerIndex++;
					}
					// Offsets therefore carry one extra pixel per item, so after n items the
					// running total is n above the sum of the measured heights.
					totalHeight++;
					RecyclerView.ViewHolder holder = listAdapter.onCreateViewHolder(mListView,i);
					holder.itemView.measure(0, 0);
					pmap.put(String.valueOf(i),totalHeight);
					totalHeight += holder.itemView.getMeasuredHeight();
				}
			}
		}

	}

	/**
	 * Flies target from child to the cart icon along a quadratic curve over duration ms. Both
	 * endpoints use window coordinates shifted up by delthHeight (status bar plus 100 dp); the
	 * control point sits a third of the screen width left of the start and 200 dp above the
	 * unshifted start y. Example: a 1080 px width and start x 900 put the control x at 540.
	 */
	public void startPathAnim(View child, long duration, final View target) {
		int screenWidth = DensityUtils.getDisplayMetrics(mContext).widthPixels;

		int delthHeight = DensityUtils.getStatusBarHeight(mContext) + DensityUtils.dip2px(mContext, 100);
		int delth = DensityUtils.dip2px(mContext, 50);
		int centerHeight = DensityUtils.dip2px(mContext, 150);
		mPath = new Path();
		int[] startLoc = new int[2];
		child.getLocationInWindow(startLoc);
		float startX = startLoc[0];
		float startY = startLoc[1];
		mPath.moveTo(startX, startY - delthHeight);
		int[] endLoc = new int[2];
		this.mShopcartView.getLocationInWindow(endLoc);
		float endX = endLoc[0];
		float endY = endLoc[1];
		float changeX = startX - screenWidth / 3;

		mPath.quadTo(changeX, startY - centerHeight - delth, endX,
				endY - delthHeight);
		// The curve is measured open, so the animator runs over its whole length.
		mPathMeasure = new PathMeasure(mPath, false);
		final PathMeasure pathMeasure = mPathMeasure;
		// The animated value is a distance along the curve from 0 to its full length;
		// AccelerateInterpolator makes the dot speed up toward the cart.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,
				mPathMeasure.getLength());
		valueAnimator.setInterpolator(new AccelerateInterpolator());
		valueAnimator.setDuration(duration);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {

						float value = (Float) animation.getAnimatedValue();
						// Converts the current distance to an x,y point and moves the dot there.
						pathMeasure.getPosTan(value, mCurrentPosition, null);
						target.setX(mCurrentPosition[0]);
						target.setY(mCurrentPosition[1]);
					}
				});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Totals are recalculated only here, so the bar changes when the dot lands; the
				// dot is then removed from mainLy and the cart pulses.
				caluteShopcartCount(null);
				target.setVisibility(View.GONE);
				mainLy.removeView(target);
				shopcartanim();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		valueAnimator.start();

	}

	/**
	 * Shows the closed tip instead of the bar when the shop is closed, and each call in that state
	 * also raises the closed toast from isoverwithshop. Otherwise the count badge and the cart tap
	 * exist only for a positive count, and the submit button is enabled only when the count is
	 * positive and the total reaches least_money.
	 */
	private void setShopcartView(int countCount, double countPrice) {
		if(isoverwithshop()){
			shopOvertipView.setVisibility(View.VISIBLE);
			bottomBarLy.setVisibility(View.GONE);

		}else{
			shopOvertipView.setVisibility(View.GONE);
			bottomBarLy.setVisibility(View.VISIBLE);
			if (countCount > 0) {
				mShopCartLy.setOnClickListener(this);
				totalShopcartCountView.setVisibility(View.VISIBLE);
				totalShopcartCountView.setText(Util.formatCount(countCount));
			} else {
				mShopCartLy.setOnClickListener(null);
				totalShopcartCountView.setVisibility(View.GONE);
			}
			String priceUnit = String.format(mContext.getResources().getString(
					R.string.shopcart_total_price_unit_ps), MathExtendUtil
					.formatAmount(String.valueOf(countPrice)));
			totalPriceView.setVisibility(View.VISIBLE);
			totalPriceView.setText(priceUnit);

			okView.setVisibility(View.VISIBLE);
			// countPrice is reused as the shortfall to least_money. Example: least_money 20 and a
			// total of 15 leave 5, shown as the amount still missing with the button disabled; a
			// total of 20 or more falls through to the count check.
			countPrice = MathExtendUtil.subtract(shopBean.least_money,
					countPrice);
			if (countPrice > 0) {
				okView.setText("  还差¥"
						+ MathExtendUtil.formatAmount(String
						.valueOf(countPrice)) + "起送  ");
				okView.setBackgroundResource(R.drawable.selector_main_rect_unselced_8);
				okView.setOnClickListener(null);
			} else {
				// Even with no shortfall, an empty cart keeps the button disabled.
				if (countCount <= 0) {
					okView.setText("选好了");
					okView.setBackgroundResource(R.drawable.selector_main_rect_unselced_8);
					okView.setOnClickListener(null);

				} else {
					okView.setText("选好了");
					okView.setBackgroundResource(R.drawable.selector_main_rect_selced_8);
					okView.setOnClickListener(this);
				}

			}
			startView.setVisibility(View.VISIBLE);
			calculateMoneyShowFee();
		}

	}

	/**
	 * Shows the lowest fee in send_fee as a starting price, or the flat shipping_fee when that
	 * list is null or empty. Example: fees 5, 3 and 8 display 3.
	 */
	private void calculateMoneyShowFee() {
		if (null != shopBean) {
			if (null != shopBean.send_fee && shopBean.send_fee.size()>0) {
				double startdouble = shopBean.send_fee.get(0).fee;
				for (int i = 1 ; i<shopBean.send_fee.size();i++) {
					if (startdouble > shopBean.send_fee.get(i).fee) {
						startdouble = shopBean.send_fee.get(i).fee;
					}
				}
				startView.setText("(配送费"+getString(R.string.money_)+MathExtendUtil.formatAmount(startdouble + "")+"元起)");
			}else{
				startView
						.setText("(配送费"+ getString(R.string.money_) + MathExtendUtil.formatAmount(shopBean.shipping_fee+"")+")");
			}

		}

	}

	@Override
	protected void widgetClick(View widgetView) {
		// Minus, plus and the product image act only while the shop is open; submission
		// additionally requires a logged-in user.
		switch (widgetView.getId()) {
		case R.id.restform_detail_main_ly:
			showMenuNoticePopWindow();
			break;
		case R.id.sf_shopcart_ly:
		case R.id.shopcart_img_id:
			showShopCartListPopWindow();
			break;
			// Row views carry their TakeawayShopProdBean in the tag; plus also passes the tapped
			// view so the dot starts from it.
			case R.id.ll_cart_minus_id:
				if(!isoverwithshop()) {
					TakeawayShopProdBean prodObj = (TakeawayShopProdBean) widgetView
							.getTag();
					deleteFromShopcart(prodObj);
				}
				break;
			case R.id.ll_cart_plus_id:
				if(!isoverwithshop()) {
					TakeawayShopProdBean addprodObj = (TakeawayShopProdBean) widgetView
							.getTag();
					addToShopcart(addprodObj, widgetView);
				}

				break;
		case R.id.restform_detail_cv_img_item:
			// Copies the product's fields into a detail item and launches the detail screen; getC
			// is parsed as the price only when it is non-empty.
			TakeawayShopProdBean detailprodObj = (TakeawayShopProdBean) widgetView
					.getTag();
			if(!isoverwithshop()) {
				TakeAwayProdDetailBean prodDetailBean = new TakeAwayProdDetailBean();
				TakeAwayProdDetailItem prodDetailItem = new TakeAwayProdDetailItem();
				prodDetailItem.setId(detailprodObj.getI());
				prodDetailItem.setType(String.valueOf(detailprodObj.getCategoryId()));
				prodDetailItem.setName(detailprodObj.getN());
				prodDetailItem.setPic(detailprodObj.getP());
				prodDetailItem.setSalecount(detailprodObj.getS());
				prodDetailItem.setDesc(detailprodObj.getD());
				prodDetailItem.setF(detailprodObj.getF());
				if (!StringUtils.isEmpty(detailprodObj.getC())) {
					prodDetailItem.setPrice(Double.valueOf(detailprodObj.getC()));
				}
				prodDetailBean.setProdDetail(prodDetailItem);
				prodDetailBean.setOutShop(shopBean);
				TakeawayProdDetailsActivity.launcher(mActivity,String.valueOf(shopBean.id),detailprodObj.getI(),false,prodDetailBean);
			}
			break;
		case R.id.shopcart_save_id:
			if (!isoverwithshop()) {
				// isLogined opens the login screen and returns false when no user is stored, so
				// the order is built only from a tap made after logging in.
				if(isLogined()) {
					TakeAwayCommitOrderEntity orderEntity = new TakeAwayCommitOrderEntity();
					orderEntity.shopInfoBean = shopBean;
					List<TakeAwaySubEntity> buySubList = new ArrayList<TakeAwaySubEntity>();
					// The order is built from the stored rows rather than the on-screen counts,
					// skipping rows whose count is not positive.
					List<TakeawayShopCartEntity> localLists = TakeawayShopcartDB
							.getInstance(mContext).queryAll(String.valueOf(shopBean.id));
					if (null != localLists)
						for (TakeawayShopCartEntity takeawayShopCartEntity : localLists) {
							if (takeawayShopCartEntity.getShopCarCount() > 0) {
								TakeAwaySubEntity orderPorderEntity = new TakeAwaySubEntity();
								orderPorderEntity.goods_name = takeawayShopCartEntity.getProdName();
								orderPorderEntity.goods_number = takeawayShopCartEntity.getShopCarCount() + "";
								orderPorderEntity.goods_price = takeawayShopCartEntity.getProdPrice();
								// Integer.valueOf needs the stored product id to be numeric.
								orderPorderEntity.goods_id = Integer.valueOf(takeawayShopCartEntity.getProdId());
								TakeawayCheckAttrParamsEntity checkAttrParamsEntity = null;
								List<TakeawayCheckAttrNodeEntity> goodsAttrNodeEntitys = null;
								// Attribute data is attached only when the first attribute id is
								// set: its ids and names fill id, type, value and key, and a
								// second attribute, only when also set, fills label, unit, group
								// and extra. Rows without a first attribute send null goods_attr
								// and checkAttr.
								if (!StringUtils.isEmpty(takeawayShopCartEntity.getPoneId())) {
									checkAttrParamsEntity = new TakeawayCheckAttrParamsEntity();
									goodsAttrNodeEntitys = new ArrayList<TakeawayCheckAttrNodeEntity>();
									TakeawayCheckAttrNodeEntity takeawayCheckAttrNodeEntity = new TakeawayCheckAttrNodeEntity();
									takeawayCheckAttrNodeEntity.setName(takeawayShopCartEntity.getPoneName());
									takeawayCheckAttrNodeEntity.setValue(takeawayShopCartEntity.getAoneName());
									goodsAttrNodeEntitys.add(takeawayCheckAttrNodeEntity);
									checkAttrParamsEntity.setAttrId(takeawayShopCartEntity.getPoneId());
									checkAttrParamsEntity.setAttrType(takeawayShopCartEntity.getPoneName());
									checkAttrParamsEntity.setAttrValue(takeawayShopCartEntity.getAoneId());
									checkAttrParamsEntity.setAttrKey(takeawayShopCartEntity.getAoneName());

									if (!StringUtils.isEmpty(takeawayShopCartEntity.getPtwoId())) {
										takeawayCheckAttrNodeEntity = new TakeawayCheckAttrNodeEntity();
										takeawayCheckAttrNodeEntity.setName(takeawayShopCartEntity.getPtwoName());
										takeawayCheckAttrNodeEntity.setValue(takeawayShopCartEntity.getAtwoName());
										goodsAttrNodeEntitys.add(takeawayCheckAttrNodeEntity);
										checkAttrParamsEntity.setAttrLabel(takeawayShopCartEntity.getPtwoId());
										checkAttrParamsEntity.setAttrUnit(takeawayShopCartEntity.getPtwoName());
										checkAttrParamsEntity.setAttrGroup(takeawayShopCartEntity.getAtwoId());
										checkAttrParamsEntity.setAttrExtra(takeawayShopCartEntity.getAtwoName());

									}
								}
								orderPorderEntity.goods_attr = goodsAttrNodeEntitys;
								orderPorderEntity.checkAttr = checkAttrParamsEntity;
								buySubList.add(orderPorderEntity);

							}
						}
					// A cart whose rows all have non-positive counts gets a toast instead of the
					// order screen.
					if (buySubList.isEmpty()) {
						ViewInject.toast("请至少选择一件商品");
					} else {
						orderEntity.buySubList = buySubList;
						TakeAwayCommitOrderActivity.launcher(mContext,orderEntity);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the stored user under APP_USER_KEY; when it is absent, starts LoginActivity and
	 * reports false without waiting for a result.
	 */
	private boolean isLogined() {
		boolean logined = true;
		mLoginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (null == mLoginBean) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			logined = false;
		}
		return logined;
	}

	/**
	 * Returns true, with a toast, when isClose is 1 or the current time is outside from_time to
	 * to_time per DateUtils.isNowBetween; the toast repeats on every call, including the calls
	 * made just to draw the bar.
	 */
	private boolean isoverwithshop() {
		boolean isover = false;
		if(shopBean.isClose == 1){
			ViewInject.toast("抱歉,商家休息中");
			isover = true;
		}else{
			if (DateUtils.isNowBetween(shopBean.from_time, shopBean.to_time)) {
				isover = false;
			}else{
				isover = true;
				ViewInject.toast("抱歉,商家休息中");
			}
		}

		return isover;
	}

	/**
	 * Lists this shop's stored rows, one per row including attribute variants, in a popup as wide
	 * as the screen and as tall as the screen minus 110 dp and the status bar. Example: a 1920 px
	 * screen, 330 px for 110 dp and a 75 px status bar give 1515 px. Edits write the database
	 * directly and then call refreshShopCar so the menu counts and bar follow.
	 */
	private void showShopCartListPopWindow() {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(
				R.layout.takeaway_prod_shopcart_popview, null);
		int hight = DensityUtils.getDisplayMetrics(mContext).heightPixels
				- DensityUtils.dip2px(mContext, 110)
				- DensityUtils.getStatusBarHeight(mContext);
		popupWindow = new PopupWindow(view, DensityUtils.getDisplayMetrics(
				mContext).widthPixels, hight);

		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// On older platform versions outside-touch dismissal needs a background drawable, hence
		// the empty one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		View closeLy = view.findViewById(R.id.shopcart_select_close_ly);
		closeLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ListView popListView = (ListView) view
				.findViewById(R.id.shopcart_select_content_list);
		final List<TakeawayShopCartEntity> contentListObjs = TakeawayShopcartDB.getInstance(mContext).queryAll(shopBean.id+"");
		final TakeAwayShopcartPopListAdater popListAdater = new TakeAwayShopcartPopListAdater(
				popListView, contentListObjs);
		popListAdater.setItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isoverwithshop()) {
					if (v.getId() == R.id.shopcart_pop_item_minus) {
						TakeawayShopCartEntity shopcartEntity = (TakeawayShopCartEntity) v
								.getTag();
						// At 0 the row is deleted and also removed from the popup's list so the
						// adapter stops showing it; above 0 it is saved.
						int nowCount = shopcartEntity.getShopCarCount();
						shopcartEntity.setShopCarCount(nowCount -= 1);
						if (shopcartEntity.getShopCarCount() > 0) {
							TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(shopcartEntity);
						} else {
							TakeawayShopcartDB.getInstance(mContext).delete(shopcartEntity);
							contentListObjs.remove(shopcartEntity);
						}
						popListAdater.notifyDataSetChanged();
						refreshShopCar();
					} else if (v.getId() == R.id.shopcart_pop_item_plus) {
						TakeawayShopCartEntity shopcartEntity = (TakeawayShopCartEntity) v
								.getTag();
						int nowCount = shopcartEntity.getShopCarCount();
						shopcartEntity.setShopCarCount(nowCount += 1);
						TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(shopcartEntity);
						popListAdater.notifyDataSetChanged();

						refreshShopCar();

					}
				}
			}
		});
		popListView.setAdapter(popListAdater);
		View shopcar_popshowiew_clearly =  view.findViewById(R.id.shopcar_popshowiew_clear_ly);
		// The clear-all control appears only when there are rows to clear.
		if (null!=contentListObjs&&!contentListObjs.isEmpty()) {
			shopcar_popshowiew_clearly.setVisibility(View.VISIBLE);
		}else {
			shopcar_popshowiew_clearly.setVisibility(View.GONE);
		}
		shopcar_popshowiew_clearly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes every stored row for the shop, empties the popup list, zeroes the menu
				// display and closes the popup.
				deleteAll(String.valueOf(shopBean.id));
				contentListObjs.clear();
				popListAdater.notifyDataSetChanged();
				clearMainShopcart();
				popupWindow.dismiss();
			}
		});

		LinearLayout bottomLy = (LinearLayout) view
				.findViewById(R.id.shopcart_pop_bottom_ly);
		RelativeLayout.LayoutParams contentlayoutParams = (RelativeLayout.LayoutParams) bottomLy
				.getLayoutParams();
		// The bottom block is pushed down by a third of the popup height; with 1515 px that is 505
		// px.
		contentlayoutParams.setMargins(0, hight / 3, 0, 0);
		bottomLy.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.my_alpha_action));
		// Placed at the left edge, 50 dp below the status bar; mBottomLy serves only to supply the
		// window.
		popupWindow.showAtLocation(mBottomLy, Gravity.NO_GRAVITY,
				0,DensityUtils.getStatusBarHeight(mContext)+DensityUtils.dip2px(mContext, 50));

	}

	/**
	 * Full-screen popup for one product: name, price, description and a square image whose side is
	 * the screen width from BaseApplication minus 90 dp. A thumbnail URL is requested first with a
	 * default image, then the original. Tapping the content adds one to the cart without the fly
	 * animation, and only while the shop is open.
	 */
	private void showMenuDetailPopWindow(final TakeawayShopProdBean prodBean) {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(
				R.layout.takeaway_prod_detail_popview, null);
		detailPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		detailPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		detailPopupWindow.setOutsideTouchable(true);
		detailPopupWindow.update();
		detailPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView closeImgView = (ImageView) view
				.findViewById(R.id.prod_detail_pop_close_view);
		LinearLayout popContentLy = (LinearLayout) view
				.findViewById(R.id.prod_detail_pop_ly);
		TextView prodnameTextView = (TextView) view
				.findViewById(R.id.prod_detail_name);
		TextView prodPriceTextView = (TextView) view
				.findViewById(R.id.prod_detail_price);
		ImageView prodImgView = (ImageView) view
				.findViewById(R.id.prod_detail_img);
		TextView prodDescTextView = (TextView) view
				.findViewById(R.id.prod_detail_descprition);
		int sheigh = BaseApplication.screenWidth;
		int pmarginLeft = DensityUtils.dip2px(mContext, 90);
		prodImgView.getLayoutParams().width = sheigh - pmarginLeft;
		prodImgView.getLayoutParams().height = sheigh - pmarginLeft;
		// The description keeps the layout's text when the product has none.
		if (!StringUtils.isEmpty(prodBean.getD()))
		prodDescTextView.setText(prodBean.getD());

		bpmanager.display(prodImgView,
				prodBean.getP() + ".thumb.jpg",
				R.drawable.default_head_img_takeaway);
		bpmanager.displayOriginal(prodImgView, prodBean.getP());
		prodnameTextView.setText(prodBean.getN());
		prodPriceTextView.setText(String.format(getString(R.string.shopcart_total_price_unit_ps),
				prodBean.getC()));
		closeImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				detailPopupWindow.dismiss();
			}
		});
		popContentLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isoverwithshop()) {
					addToShopcart(prodBean, null);
				}
			}
		});
		detailPopupWindow.showAtLocation(mainLy,
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Full-screen popup of the shop's promotions; each section (reduce, give, return) and the
	 * notice text show only when the shop has data for it.
	 */
	private void showMenuNoticePopWindow() {
		// 利用layoutInflater获得View
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.takeaway_prod_notice_popview,
				null);
		noticePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		noticePopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		noticePopupWindow.setOutsideTouchable(true);
		noticePopupWindow.update();
		noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		ImageView noticeCloseImgView = (ImageView) view
				.findViewById(R.id.prod_notice_pop_close_view);
		TextView reduceTextView = (TextView) view
				.findViewById(R.id.prod_notice_pop_deprice_value_content);
		TextView returnTextView = (TextView) view
				.findViewById(R.id.prod_notice_pop_fulireturn_value_content);
		TextView giveTextView = (TextView) view
				.findViewById(R.id.prod_notice_pop_zhsp_value_content);
		TextView noticeTextView = (TextView) view
				.findViewById(R.id.prod_notice_pop_suoming_content);
		View promodReduceSubLy = view
				.findViewById(R.id.prod_notice_pop_deprice_value_ly);
		View promodtReturnSubLy = view
				.findViewById(R.id.prod_notice_pop_fulireturn_value_ly);
		View promodGivetSubLy = view
				.findViewById(R.id.prod_notice_pop_zhsp_value_ly);
		if (null != shopBean.deduct && !shopBean.deduct.isEmpty()) {
			promodReduceSubLy.setVisibility(View.VISIBLE);
			reduceTextView.setText(getReduceTip());
		} else {
			promodReduceSubLy.setVisibility(View.GONE);
		}

		if (null != shopBean.giveEntity && !shopBean.giveEntity.isEmpty()) {
			promodGivetSubLy.setVisibility(View.VISIBLE);
			giveTextView.setText(getGiveTip());
		} else {
			promodGivetSubLy.setVisibility(View.GONE);
		}
		if (null != shopBean.returnEntity && !shopBean.returnEntity.isEmpty()) {
			promodtReturnSubLy.setVisibility(View.VISIBLE);
			returnTextView.setText(getRetunTip());
		} else {
			promodtReturnSubLy.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(shopBean.notice)) {
			noticeTextView.setVisibility(View.VISIBLE);
			noticeTextView.setText(shopBean.notice);
		}else{
			noticeTextView.setVisibility(View.GONE);
		}
		noticeCloseImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noticePopupWindow.dismiss();
			}
		});

		noticePopupWindow.showAtLocation(mainLy,
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Joins each gift rule as threshold, item name and quantity; it is called only when the list
	 * is non-empty.
	 */
	private String getGiveTip()
	{
		StringBuffer buffer = new StringBuffer();
		List<TakeAwayOutShopBean.GiveEntity> giveList = shopBean.giveEntity;
		int positon = 0;
		for (TakeAwayOutShopBean.GiveEntity backEntity : giveList) {
			buffer.append("满" + MathExtendUtil.formatAmount(String.valueOf(backEntity.cost)) + "赠送" + backEntity.name + backEntity.count + "份");
			// positon tracks the index so the last entry, at size − 1, gets no trailing comma.
			// Example: two rules give "rule1,rule2".
			if (positon != (giveList.size() - 1)) {
				buffer.append(",");
			}
			++positon;
		}
		return buffer.toString();
	}
	/**
	 * Same joining as getGiveTip, one entry per return rule with its threshold, the amount
	 * returned and the cap.
	 */
	private String getRetunTip()
	{
		StringBuffer buffer = new StringBuffer();
		List<TakeAwayOutShopBean.ReturnEntity> returnLists = shopBean.returnEntity;
		int positon = 0;
		for (TakeAwayOutShopBean.ReturnEntity returnEntity : returnLists) {
			buffer.append("每满¥" + MathExtendUtil.formatAmount(String.valueOf(returnEntity.cost)) + "返¥" + MathExtendUtil.formatAmount(String.valueOf(returnEntity.money)) + ",¥" + MathExtendUtil.formatAmount(String.valueOf(returnEntity.max_money)) + "封顶");
			if (positon != (returnLists.size() - 1)) {
				buffer.append(",");
			}
			++positon;
		}
		return buffer.toString();
	}

	/**
	 * Same joining, one entry per reduction rule with its threshold and the amount taken off.
	 */
	private String getReduceTip()
	{
		StringBuffer buffer = new StringBuffer();
		List<TakeAwayOutShopBean.DeductEntity> reduceLists = shopBean.deduct;
		int positon = 0;
		for (TakeAwayOutShopBean.DeductEntity reduceEntity : reduceLists) {
			buffer.append("满" + MathExtendUtil.formatAmount(String.valueOf(reduceEntity.cost)) + "减" + MathExtendUtil.formatAmount(String.valueOf(reduceEntity.money)));
			if (positon != (reduceLists.size() - 1)) {
				buffer.append(",");
			}
			++positon;
		}
		return buffer.toString();
	}

	/**
	 * Shows the progress dialog and requests the menu with the stored rows attached;
	 * dispatchNetResponse closes the dialog after handling a reply.
	 */
	private void getData(String shopid) {
		showProgressDialog();

		List<TakeawayShopCartEntity> dbShopCartLists = TakeawayShopcartDB
				.getInstance(mContext).queryAll(shopid);

		JSONArray jaArray = getShopCarJsonArray(dbShopCartLists);
		// Only a request that carries rows sets the flag that lets the reply reconcile the
		// database.
		if (null != jaArray) {
			shopCarPramflag = true;
		}
		TakeAwayRequestHelper.getTakeawayShopprodList(
				TakeAwayShopMenuFragment.this, shopid, jaArray);
	}

	private void deleteAll(String shopid) {
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shopid);

	}

	/**
	 * Stores a product-level row built from prodObj, deleting it instead when the count is 0 or
	 * less, so this path leaves no zero-count rows.
	 */
	private void saveOrUpdateToLocal(TakeawayShopProdBean prodObj) {
		if (null != prodObj) {
			TakeawayShopCartEntity shopcartEntity = dataToTakeawayShopCartEntity(prodObj);
			if (shopcartEntity.getShopCarCount() <= 0) {
				TakeawayShopcartDB.getInstance(mContext).delete(
						shopcartEntity);
			} else {
				TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(
						shopcartEntity);
			}
		}
	}

	/**
	 * Builds a row from the product's displayed fields, the shop id and its current count, with no
	 * attribute ids set; a null product gives null.
	 */
	private TakeawayShopCartEntity dataToTakeawayShopCartEntity(
			TakeawayShopProdBean prodObj) {
		TakeawayShopCartEntity shopcartEntity = null;
		if (null != prodObj) {
			shopcartEntity = new TakeawayShopCartEntity();
			shopcartEntity.setProdCategoryId(String.valueOf(prodObj
					.getCategoryId()));
			shopcartEntity.setProdCategoryName(prodObj.getCategoryName());
			shopcartEntity.setProdId(prodObj.getI());
			shopcartEntity.setProdName(prodObj.getN());
			shopcartEntity.setProdPic(prodObj.getP());
			shopcartEntity.setShopId(String.valueOf(shopBean.id));
			shopcartEntity.setShopCarCount(prodObj.getShopcartCount());
			// The price is copied as the getC string; caluteShopcartCount multiplies it by the
			// count.
			shopcartEntity.setProdPrice(prodObj.getC());
		}
		return shopcartEntity;
	}

	/**
	 * A 20 dp red oval used as the flying dot; addToShopcart adds it to mainLy and the end of
	 * startPathAnim removes it.
	 */
	private View createMoveView() {
		TextView textView = new TextView(BaseApplication.getInstance());
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dip2px(mContext, 20),
				DensityUtils.dip2px(mContext, 20));
		textView.setLayoutParams(params);
		textView.setBackgroundResource(R.drawable.shape_oval_red);
		textView.setTextColor(getResources().getColor(R.color.white));
		return textView;
	}

	/**
	 * Pulses the cart from 1.0 to 1.2, then back to 1.0, for 100 ms each. The scale is applied
	 * by the update listeners, not through the named property.
	 */
	private void shopcartanim() {
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(mShopCartLy, "zhy",
				1.0f, 1.2f);
		anim1.setDuration(100);
		anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (Float) animation.getAnimatedValue();
				mShopCartLy.setScaleX(value);
				mShopCartLy.setScaleY(value);

			}
		});
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(mShopCartLy, "zhy", 1.2f,
				1f);
		anim2.setDuration(100);
		anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float value = (Float) animation.getAnimatedValue();
				mShopCartLy.setScaleX(value);
				mShopCartLy.setScaleY(value);

			}
		});
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(anim1).before(anim2);
		animSet.start();
	}


	/**
	 * Zeroes product counts, category badges and the bar without touching the database; the
	 * popup's clear action deletes the rows itself before calling this. Uses both adapters
	 * directly, so setData must have run.
	 */
	private void clearMainShopcart() {
		List<TakeawayShopProdBean> prodLists = adapter.getDataList();
		for (TakeawayShopProdBean prodEntity : prodLists) {
			prodEntity.setShopcartCount(0);
		}
		List<TakeawayShopProdListBean> lsitCategry = (List) categoryListAdater
				.getDataList();
		if (null != lsitCategry) {
			for (TakeawayShopProdListBean categryEntity : lsitCategry) {
				categryEntity.setShopCartNum(0);

			}
		}
		categoryListAdater.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		setShopcartView(0, 0);
	}

	/**
	 * Builds one JSON object per stored row with keys id, pai1, ai1, pai2 and ai2, or returns null
	 * for a null or empty list. JSONObject.put with a null value removes the name, so a null
	 * attribute id leaves its key out. On a JSON error the stack trace is printed and the array
	 * built so far is returned.
	 */
	private JSONArray getShopCarJsonArray(List<TakeawayShopCartEntity> shopcartEntitys) {
		JSONArray jsonArray = null;
		if (shopcartEntitys != null && !shopcartEntitys.isEmpty()) {
			jsonArray = new JSONArray();
			try {
				for (int i = 0; i < shopcartEntitys.size(); i++) {
					JSONObject proobject = new JSONObject();
					TakeawayShopCartEntity takeawayShopCartEntity = shopcartEntitys
							.get(i);
					proobject.put("id", takeawayShopCartEntity.getProdId());
					proobject.put("pai1",
							takeawayShopCartEntity.getPoneId());
					proobject.put("ai1", takeawayShopCartEntity.getAoneId());
					proobject.put("pai2",
							takeawayShopCartEntity.getPtwoId());
					proobject.put("ai2", takeawayShopCartEntity.getAtwoId());

					jsonArray.put(proobject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	@Override
	protected void dispatchNetResponse(String status, int requestType,
			String hintString, Object responseObj) {
		// For request type 5633 with status "500", reconciles the stored rows with the reply's
		// cart items and then builds the menu from its category list; a null reply shows the empty
		// state. Any other status only toasts the reply text, and the progress dialog is closed
		// for every request type.
		switch (requestType) {
		case 5633:
			if ("500".equals(status)) {
				if(null != responseObj){
					TakeawayShopProdNewBean shopProdBean = (TakeawayShopProdNewBean) responseObj;
					if(null != shopProdBean) {
						// Reconciliation runs before setData so the initial counts read from the
						// database already reflect the server's data.
						updateLocalShopcarData(String.valueOf(shopBean.id),shopProdBean.getTakeAwayProdShopcarItems());
						setData(shopProdBean.getTypeListItems());
					}else {
						setData(null);
					}
				}else {
					setData(null);
				}
			} else {
				if (null != responseObj) {
					ViewInject.toast(responseObj.toString());
				}
			}
			break;
		default:
			break;
		}
		cancelProgressDialog();
	}
	/**
	 * Acts once per request that sent stored rows. An empty server list deletes all rows for the
	 * shop. Otherwise each server item and each local row is keyed by product id and both
	 * attribute pairs joined with "_", "&&" standing for a missing part; local rows with a
	 * matching key take the server's name, type, price and attribute names, and the others are
	 * deleted. Server items without a local row are not added.
	 */
	private void updateLocalShopcarData(String id, List<TakeAwayProdShopcarItem> shopcarItems) {
		if(shopCarPramflag) {
			shopCarPramflag = false;
			if (null == shopcarItems || shopcarItems.isEmpty()) {
				TakeawayShopcartDB.getInstance(mContext).deleteAll(id);
			} else {
				List<TakeawayShopCartEntity> localShopcarEntitys = TakeawayShopcartDB.getInstance(mContext).queryAll(id);
				Map<String, TakeAwayProdShopcarItem> newshopcarPramsMap = new HashMap<String, TakeAwayProdShopcarItem>();
				for (TakeAwayProdShopcarItem proditem : shopcarItems) {
					// Example: product 12 with first attribute 3/7 and no second gives
					// "12_3_7_&&_&&", and a local row with the same ids builds the same key below.
					StringBuffer buffer = new StringBuffer();
					if (!StringUtils.isEmpty(proditem.getId())) {
						buffer.append(proditem.getId());
					} else {
						buffer.append("&&");
					}
					buffer.append("_");
					if (null != proditem.getP1() && !StringUtils.isEmpty(proditem.getP1().getId())) {
						buffer.append(proditem.getP1().getId());
					} else {
						buffer.append("&&");
					}
					buffer.append("_");
					if (null != proditem.getA1() && !StringUtils.isEmpty(proditem.getA1().getId())) {
						buffer.append(proditem.getA1().getId());
					} else {
						buffer.append("&&");
					}
					buffer.append("_");
					if (null != proditem.getP2() && !StringUtils.isEmpty(proditem.getP2().getId())) {
						buffer.append(proditem.getP2().getId());
					} else {
						buffer.append("&&");
					}
					buffer.append("_");
					if (null != proditem.getA2() && !StringUtils.isEmpty(proditem.getA2().getId())) {
						buffer.append(proditem.getA2().getId());
					} else {
						buffer.append("&&");
					}

					// Items with identical keys overwrite each other, so the last one is kept.
					newshopcarPramsMap.put(buffer.toString(), proditem);

				}
				if (null != localShopcarEntitys && !localShopcarEntitys.isEmpty()) {
					for (TakeawayShopCartEntity shopcartEntity : localShopcarEntitys) {
						StringBuffer buffer = new StringBuffer();
						if (!StringUtils.isEmpty(shopcartEntity.getProdId())) {
							buffer.append(shopcartEntity.getProdId());
						} else {
							buffer.append("&&");
						}
						buffer.append("_");
						if (!StringUtils.isEmpty(shopcartEntity.getPoneId())) {
							buffer.append(shopcartEntity.getPoneId());
						} else {
							buffer.append("&&");
						}
						buffer.append("_");
						if (!StringUtils.isEmpty(shopcartEntity.getAoneId())) {
							buffer.append(shopcartEntity.getAoneId());
						} else {
							buffer.append("&&");
						}
						buffer.append("_");
						if (!StringUtils.isEmpty(shopcartEntity.getPtwoId())) {
							buffer.append(shopcartEntity.getPtwoId());
						} else {
							buffer.append("&&");
						}
						buffer.append("_");
						if (!StringUtils.isEmpty(shopcartEntity.getAtwoId())) {
							buffer.append(shopcartEntity.getAtwoId());
						} else {
							buffer.append("&&");
						}
						if (newshopcarPramsMap.containsKey(buffer.toString())) {
							TakeAwayProdShopcarItem serEntity = newshopcarPramsMap.get(buffer.toString());
							shopcartEntity.setProdName(serEntity.getName());
							shopcartEntity.setProdCategoryId(serEntity.getType());
							// The server price replaces the stored one, so later totals use it.
							shopcartEntity.setProdPrice(String.valueOf(serEntity.getPrice()));
							if (null != serEntity.getP1()) {
								shopcartEntity.setPoneName(serEntity.getP1().getName());
							}
							if (null != serEntity.getA1()) {
								shopcartEntity.setAoneName(serEntity.getA1().getName());
							}
							if (null != serEntity.getP2()) {
								shopcartEntity.setPtwoName(serEntity.getP2().getName());
							}
							if (null != serEntity.getA2()) {
								shopcartEntity.setAtwoName(serEntity.getA2().getName());
							}
							TakeawayShopcartDB.getInstance(mContext).update(shopcartEntity);
						} else {
							TakeawayShopcartDB.getInstance(mContext).delete(shopcartEntity);
						}
					}
				}
			}
		}

	}
	@Override
	protected void registerBroadcast() {
		// Registers on mContext with the filter from initFilter; unRegisterBroadcast removes the
		// same receiver, so the two calls must stay paired.
		super.registerBroadcast();
		mContext.registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	protected void unRegisterBroadcast() {
		super.unRegisterBroadcast();
		mContext.unregisterReceiver(msgReceiver);
	}

}
