/*
 * Lists one shop category's products in a two-column grid with pull-to-refresh and load-more.
 * newInstance stores the shop and category id as arguments, and initData reads them back.
 * initWidget sets up the grid and requests page 0. dispatchNetResponse handles status 5652 and
 * hands product lists to displayData. displayData appends each page, advances page only after a
 * full page of 100, and fills each product's cart count from the local cart database. Cart
 * additions are delegated to a parent SupermarketMenuFragment.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.SuperMarketProListRecyclerAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.database.TakeawayShopcartDB;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.MarketProdListBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayProdDetailItem;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市商品分类
 */
public class SupermarketMenuContentListFragment extends BaseFragment {

	@BindView(id = R.id.loadview)
	private LoadDataView loadDataView;

	@BindView(id = R.id.auto_refresh_layout)
	private AutoRefreshLayout mAutoRefreshLayout;

	/**
	 * Index of the next page to request; onRefresh resets it to 0, and displayData increments it
	 * only when a page comes back full.
	 */
	private int page;

	private TakeAwayOutShopBean shopBean;

	private int typeId;

	/**
	 * Created in intAutoRefreshLayout and handed to the adapter, so changes made here are drawn
	 * after notifyDataChanged.
	 */
	private List<TakeawayShopProdBean> mDataList;

	private SuperMarketProListRecyclerAdapter mSuperMarketProListRecyclerAdapter;

	public static SupermarketMenuContentListFragment newInstance(TakeAwayOutShopBean bean, int typeId) {

		SupermarketMenuContentListFragment fragment = new SupermarketMenuContentListFragment();
		Bundle args = new Bundle();
		args.putSerializable("shop", bean);
		args.putInt("typeid",typeId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout_auto_refresh_loaded, container,false);
		return view;
	}

	@Override
	protected void initData() {
		// shopBean must be non-null by the time initWidget and the refresh listeners build
		// requests from shopBean.id.
		shopBean = (TakeAwayOutShopBean) getArguments().getSerializable("shop");
		typeId = getArguments().getInt("typeid");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		intAutoRefreshLayout();
		loadDataView.showLoading();
		getProdListData(shopBean.id + "", typeId + "",page);
	}

	@Override
	protected void widgetClick(View v) {

	}

	@Override
	protected void dispatchNetResponse(String type, int statusCode, String responseString, Object responseObj) {

		switch (statusCode) {

			case 5652:
				// Both the refresh and load-more indicators are stopped whatever the outcome.
				mAutoRefreshLayout.onRefreshComplete();
				mAutoRefreshLayout.resetLoadState();
				loadDataView.hideLoading();
				if ("500".equals(type)) {
					if(responseObj!=null){
						MarketProdListBean shopBean = (MarketProdListBean) responseObj;
						List<TakeawayShopProdBean> tempList = shopBean.getP();
						displayData(tempList);
					}else{
						// A null result on the first page shows the empty message; on later pages
						// it just ends further loading.
						if (page == 0)
							loadDataView.showMessage("暂无商品");
						else
							mAutoRefreshLayout.setNoMoreData();
					}

				} else if ("-1".equals(type)) {
					// On a network error the first page gets the full-screen error view, while
					// later pages only mark the footer failed and keep the items already loaded.
					if (page == 0)
						loadDataView.showNetError();
					else
						mAutoRefreshLayout.setLoadFailed();
				} else {
					if (page == 0){
						if (responseObj != null) {
							loadDataView.showMessage(responseObj.toString());
						}
						else{
							loadDataView.showMessage("暂无商品");
						}
					}
					else
						mAutoRefreshLayout.setLoadFailed();
				}
				break;
			default:
				break;
		}

	}

	private void displayData(List<TakeawayShopProdBean> tempList) {
		// Clearing on page 0 makes a refresh replace the list instead of appending to it.
		if (page == 0) {
			mDataList.clear();
		}
		if (tempList == null || tempList.isEmpty()) {
			if (page == 0) {
				loadDataView.showMessage("暂无商品");
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
		} else {
			for(TakeawayShopProdBean shopProdBean : tempList){
				// The category id is stamped on each product so the detail screen launched from
				// onItemClick can pass it as the type.
				shopProdBean.setCategoryId(typeId);
			}

			// 100 is treated as the page size: 100 items on page 0 move page to 1 for the next
			// load-more, while 37 items mark the end and leave page unchanged.
			if(tempList.size()<100){
				mAutoRefreshLayout.setNoMoreData();
			}else{
				page++;
			}
			mDataList.addAll(tempList);

			// Cart entries for this shop are read from the local database to overlay counts on the
			// new items.
			List<TakeawayShopCartEntity> shopCartList =  TakeawayShopcartDB.getInstance(mContext).queryAll(shopBean.id+"");

			refreshProdListShopcarNumber(tempList,shopCartList);
		}
		mAutoRefreshLayout.notifyDataChanged();
	}

	private void intAutoRefreshLayout() {
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mDataList = new ArrayList<TakeawayShopProdBean>();

		// The grid takes 70% of the screen width minus 3dp, split into two square cells; for a
		// 1080-pixel screen and a 3-pixel dip2px result, 753 halves to 376.
		int itemWidth = (int)(BaseApplication.screenWidth*0.7 - DensityUtils.dip2px(mContext, 3f))/2;
		mSuperMarketProListRecyclerAdapter = new SuperMarketProListRecyclerAdapter(mContext, mDataList,itemWidth,itemWidth);
		mAutoRefreshLayout.setItemSpacing(DensityUtils.dip2px(mContext, 1f));
		mAutoRefreshLayout.setAdapterWithLayout(mSuperMarketProListRecyclerAdapter,AutoRefreshLayout.Layout.Grid,2);

		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen(){

			@Override
			public void onLoadMore() {
				// Load-more sends the current page, which displayData has already advanced after
				// the last full page.
				getProdListData(shopBean.id + "", typeId + "",page);
			}

			@Override
			public void onRefresh() {
				page = 0;
				getProdListData(shopBean.id + "", typeId + "",page);
			}
		});

		mSuperMarketProListRecyclerAdapter.setCallBack(new SuperMarketProListRecyclerAdapter.ItemCallBack(){

			@Override
			public void onItemClick(TakeawayShopProdBean shopProdBean) {
				// Copies the list item's fields into a detail bean; the price is parsed only when
				// C is non-empty and is otherwise left unset.
				TakeAwayProdDetailBean prodBean = new TakeAwayProdDetailBean();

				TakeAwayProdDetailItem prodDetailItem = new TakeAwayProdDetailItem();
				prodDetailItem.setId(shopProdBean.getI());
				prodDetailItem.setType(shopProdBean.getCategoryId()+ "");
				prodDetailItem.setName(shopProdBean.getN());
				prodDetailItem.setPic(shopProdBean.getP());
				prodDetailItem.setSalecount(shopProdBean.getS());
				prodDetailItem.setDesc(shopProdBean.getD());
				prodDetailItem.setF(shopProdBean.getF());
				if(!StringUtils.isEmpty(shopProdBean.getC())){
					prodDetailItem.setPrice(Double.valueOf(shopProdBean.getC()));
				}
				prodBean.setProdDetail(prodDetailItem);
				prodBean.setOutShop(shopBean);
				TakeawayProdDetailsActivity.launcher(mActivity, shopBean.id + "", shopProdBean.getI(), false,prodBean);
			}

			@Override
			public void onAddClick(TakeawayShopProdBean shopProdBean, View addView) {
				// Adding works only under SupermarketMenuFragment; in any other parent the click
				// does nothing, and the redraw afterwards shows the updated count.
				if(getParentFragment() instanceof SupermarketMenuFragment){
					((SupermarketMenuFragment)getParentFragment()).addProToShopCar(shopProdBean,addView);
					mAutoRefreshLayout.notifyDataChanged();
				}
			}

			@Override
			public void onReduceClick(TakeawayShopProdBean shopProdBean, View reduceBtn) {
			}
		});
	}

	private void getProdListData(final String shopID, String type, final int page) {
		// Only the shop id, category and page vary; the other request arguments are fixed at null
		// or 0.
		TakeAwayRequestHelper.outProdListFragment(this, shopID, type, null, 0, null, page);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private JSONArray getShopCarJsonArray(List<TakeawayShopCartEntity> shopCarEntities) {
		// Returns null for a null or empty list; otherwise one object per entry with keys id,
		// pai1, ai1, pai2 and ai2. An exception stops the loop and returns the entries built so
		// far.
		if (shopCarEntities == null || shopCarEntities.isEmpty())
			return null;
		JSONArray array = new JSONArray();
		try {
			for (int j = 0; j < shopCarEntities.size(); j++) {
				JSONObject jsonShopObj = new JSONObject();
				TakeawayShopCartEntity entity = shopCarEntities.get(j);
				jsonShopObj.put("id", entity.getProdId());
				jsonShopObj.put("pai1", entity.getPoneId());
				jsonShopObj.put("ai1", entity.getAoneId());
				jsonShopObj.put("pai2", entity.getPtwoId());
				jsonShopObj.put("ai2", entity.getAtwoId());
				array.put(jsonShopObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;

	}

	@Override
	public void refreshData(Bundle data) {
		super.refreshData(data);
	}

	public void refreshProdListShopcarNumber(List<TakeawayShopProdBean> pro,List<TakeawayShopCartEntity> shopcartEntiyList) {

		// A null product list returns without redrawing; a null cart list zeroes every product's
		// count.
		if(pro == null)
			return;
		String prodId;
		if(shopcartEntiyList!=null){
			Map<String,Integer> cartMap = new HashMap<String, Integer>();

			// Counts are summed per product id because several cart entries can share one; for
			// example, entries A:2, A:1 and B:4 give A=3 and B=4.
			for(TakeawayShopCartEntity shopcartData:shopcartEntiyList){
				prodId = shopcartData.getProdId();

				int shopCarCount = shopcartData.getShopCarCount();

				if(cartMap.containsKey(prodId)){
					cartMap.put(prodId,cartMap.get(prodId)+shopCarCount);
				}else{
					cartMap.put(prodId,shopCarCount);
				}
			}

			for(TakeawayShopProdBean prod:pro){
				// Product ids are compared as strings, so getI is converted before the lookup;
				// products absent from the cart get 0.
				prodId = String.valueOf(prod.getI());

				if(cartMap.containsKey(prodId)){
					prod.setShopcartCount(cartMap.get(prodId));
				}else{
					prod.setShopcartCount(0);
				}
			}
		}else{
			for(TakeawayShopProdBean prod:pro){
				prod.setShopcartCount(0);
			}
		}

		mAutoRefreshLayout.notifyDataChanged();
	}

	/**
	 * Returns the live list shared with the adapter, not a copy.
	 */
	public List<TakeawayShopProdBean> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<TakeawayShopProdBean> mDataList) {
		this.mDataList = mDataList;
	}
}
