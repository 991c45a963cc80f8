/*
 * Shows the product side of the discovery screen as a list that can refresh from the top and load
 * more pages from the bottom. On inflation, initView builds the adapter and decides whether
 * product types must be fetched, then starts the first page request. The response comes back
 * through dispatchNetResponse, and setModeData turns it into typed rows in productIndexEntityList.
 * The order of rows is ad, counts, shortcut row, template rows and then products. mPage and
 * typeFecth are shared between the request and the response handling, so refresh, load-more and
 * retry all pass through onPullDown or loadData.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.SearchActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindProductMainAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.ProdIndexBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexCountEnitity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.OnScrollListener;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.RefreshListen;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.RefreshMode;

import java.util.ArrayList;
import java.util.List;

public class FindCommodityFragment extends BaseTitleBarFragment implements
		RefreshListen {

	private AutoRefreshLayout mAutoRefreshLayout;
	private View mView;
	private int mPage;
	private List<ProductIndexEntity> productIndexEntityList;
	private List<ProdTypeEntity> prodTypeEntityList;
	private FindProductMainAdapter productMainAdapter;
	/**
	 * Sent as the last request argument: 0 when product types are already held locally, 1 when the
	 * server should send them; setModeData resets it to 0 once a shortcut row is built.
	 */
	private int typeFecth = 1;
	private ImageView meanUpIv, searchIv;
	/**
	 * Running total of vertical scroll distance, compared with mMaxHeight to show or hide the
	 * back-to-top button.
	 */
	private int scrollHeight = 0;
	private int mMaxHeight = 0;

	@Override
	public void onResume() {
		super.onResume();
        // productMainAdapter is created in initView during inflaterView, so this relies on the
        // view having been inflated before the fragment resumes.
        productMainAdapter.resumeAdScroll();
	}


	/**
	 *检函是否获取从分类页面获取的分类信息
	 * */
	private void hasCategoryType() {
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		// The list is replaced on each call, so stale types never survive an initial check; types
		// are copied only when the cached home result has a non-empty list.
		prodTypeEntityList = new ArrayList<ProdTypeEntity>();
		if (homeResultBean != null && homeResultBean.getProdTypeEntityList() != null
				&& homeResultBean.getProdTypeEntityList().size() > 0) {
			typeFecth = 0;
			prodTypeEntityList.addAll(homeResultBean.getProdTypeEntityList());
		} else {
			typeFecth = 1;
		}
	}

	/**
	 *检函是否获取从分类页面获取的分类信息
	 * */
	private void hasGetCategory() {
		// Unlike hasCategoryType, only the flag is updated, and prodTypeEntityList keeps whatever
		// it already holds.
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if (homeResultBean != null && homeResultBean.getProdTypeEntityList() != null
				&& homeResultBean.getProdTypeEntityList().size() > 0) {
			typeFecth = 0;
		} else {
			typeFecth = 1;
		}
	}

	private void initView() {
		// For example, a screen height of 1920 gives 2880, so the button appears after scrolling
		// down about one and a half screens.
		mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext) * 1.5);
		meanUpIv = (ImageView) mView.findViewById(R.id.move2top_iv);
		searchIv = (ImageView) mView.findViewById(R.id.search_iv);
		mAutoRefreshLayout = (AutoRefreshLayout) mView.findViewById(R.id.arf_widget);
		productIndexEntityList = new ArrayList<ProductIndexEntity>();

		// The product template of the cached home result, when present, is handed straight to
		// the adapter.
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		productMainAdapter = new FindProductMainAdapter(mContext,
				productIndexEntityList, BaseApplication.screenWidth,
				Constant.Location.LONGITUDE, Constant.Location.LATITUDE,
				homeResultBean != null ? homeResultBean.getPtype_template() : 0);

		mAutoRefreshLayout.setAdapter(productMainAdapter);
		mAutoRefreshLayout.setRefreshMode(RefreshMode.BOTH);
		mAutoRefreshLayout.setItemSpacing(DensityUtils.dip2px(mContext, 5));
	    mAutoRefreshLayout.setOnRefreshListen(this);
	    // Must run before onPullDown so that the first request carries the correct typeFecth
	    // value.
	    hasCategoryType();
		setMoveToTop();
		loading();
		onPullDown();

	}


    @Override
    public void onPause() {
        super.onPause();
        productMainAdapter.pauseAdScroll();
    }

	/**
	 *  加载数据
	 * */
	private void loadData() {
		// The result comes back asynchronously to dispatchNetResponse under code 4145; mPage
		// chooses the page.
		FindRequestHelper.getProdIndexThread(FindCommodityFragment.this,mPage,typeFecth);
	}

	/**
	 *   下拉刷新
	 * */
	private void onPullDown(){
		// Page 0 makes setModeData clear the old rows and add the first-page-only rows.
		mPage = 0;
		loadData();

	}

	/**
	 *    为发现模块提供adapter数据
	 * @param prodIndexBean
	 * */
	private void setModeData(ProdIndexBean prodIndexBean) {
		if (prodIndexBean != null) {
			if (mPage == 0) {
				productIndexEntityList.clear();
			}
			//Ad
			if (prodIndexBean.getAd() != null && prodIndexBean.getAd().size() > 0) {
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.Ad.getValue());
				ad.setDataObject(prodIndexBean.getAd());
				productIndexEntityList.add(ad);
			}

			// The counts entity is built only from the first page and passed to the adapter, not
			// added as a row.
			if (mPage == 0) {
				ProductIndexCountEnitity productIndexCountEnitity = new ProductIndexCountEnitity();
				productIndexCountEnitity.setGlobal_cnt(prodIndexBean.getGlobal_cnt());
				productIndexCountEnitity.setGroup_cnt(prodIndexBean.getGroup_cnt());
				productIndexCountEnitity.setNew_cnt(prodIndexBean.getNew_cnt());
				productIndexCountEnitity.setPanic_cnt(prodIndexBean.getPanic_cnt());
				productIndexCountEnitity.setScore_cnt(prodIndexBean.getScore_cnt());
				productIndexCountEnitity.setTime_cnt(prodIndexBean.getTime_cnt());
				productMainAdapter.setIndexCount(productIndexCountEnitity);
			}

			//Type
			if (prodTypeEntityList != null && prodTypeEntityList.size() > 0 && mPage == 0) {
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.ShortCut.getValue());
				ad.setDataObject(prodTypeEntityList);
				productIndexEntityList.add(ad);
				typeFecth = 0;
			}else if( prodIndexBean.getType() != null && prodIndexBean.getType().size() > 0){
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.ShortCut.getValue());
				ad.setDataObject(prodIndexBean.getType());
				productIndexEntityList.add(ad);
				//把获取到的分类信息,设进缓存的分类信息集合
				HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
				if (homeResultBean != null ) {
					homeResultBean.setProdTypeEntityList(prodIndexBean.getType());
					prodTypeEntityList.addAll(prodIndexBean.getType());
				}
				typeFecth = 0;
			}
			List<PublicTplsEntity> tpls = prodIndexBean.getTpls();
			if (tpls != null && tpls.size() > 0) {
				for (int i = 0; i < tpls.size(); i++) {
					if (tpls.get(i) != null) {
						ProductIndexEntity mode = new ProductIndexEntity();
						mode.setModeType(tpls.get(i).getType());
						//tpl==2 且 type==0 时 index_type==201
						if (tpls.get(i).getTpl() == 2) {
							if(tpls.get(i).getType()==0){
									mode.setIndex_type(201);
							}else{
									mode.setIndex_type(tpls.get(i).getTpl());
							}
							//tpl==3 且 type==0 时 index_type==301
						}else if(tpls.get(i).getTpl()==3){
							if(tpls.get(i).getType()==0){
								mode.setIndex_type(301);
							}else {
								mode.setIndex_type(tpls.get(i).getTpl());
							}
						}else if(tpls.get(i).getTpl()==4){
							//tpl==4 且 type==0 时 index_type==401
							if(tpls.get(i).getType()==0){
								mode.setIndex_type(401);
							}else {
								mode.setIndex_type(tpls.get(i).getTpl());
							}
						}else {
							mode.setIndex_type(tpls.get(i).getTpl());
						}
						mode.setDataObject(tpls.get(i));
						productIndexEntityList.add(mode);
					}
				}
			}
			//ProdList
			boolean canLoad = false;
			List prodlist = prodIndexBean.getProdlist();
			// A page of 10 or more products counts as full and allows another load; 9 products
			// ends paging.
			if (prodlist != null && prodlist.size() >= 10) {
				canLoad = true;
			}
			if (prodlist != null && prodlist.size() > 0) {
				//prodtpl=1  列表样式
				if (prodIndexBean.getProdtpl() == 1) {
					for (int i = 0; i < prodlist.size(); i++) {
						ProductIndexEntity mode = new ProductIndexEntity();
						mode.setIndex_type(ProductModeType.ProductList.getValue());
						mode.setDataObject(prodlist.get(i));
						productIndexEntityList.add(mode);
					}
				} else if (prodIndexBean.getProdtpl() == 2) {
					//prodtpl=2   每行两个商品的网格样式
					for (int i = 0; i < prodlist.size(); i++) {
						ProductIndexEntity mode = new ProductIndexEntity();
						mode.setIndex_type(ProductModeType.ProductGrid.getValue());
						// Products are grouped in pairs. The explicit ++i and the loop's i++
						// together move two items per row, so 5 products give rows (0,1), (2,3)
						// and (4), and the last row holds one item.
						List productList = new ArrayList(2);
						productList.add(prodlist.get(i));
						if (++i >= prodIndexBean.getProdlist().size()) {
							mode.setDataObject(productList);
							productIndexEntityList.add(mode);
							break;
						}
						productList.add(prodlist.get(i));
						mode.setDataObject(productList);
						productIndexEntityList.add(mode);
					}
				}
			}
			// mPage advances only after a full page, so the next onLoadMore asks for the following
			// page.
			if (canLoad) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
			mAutoRefreshLayout.notifyDataChanged();
		}

	}

	/**
	 * 
	 * 置顶按钮与搜索按钮
	 */
	private void setMoveToTop() {

		mAutoRefreshLayout.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// A negative dy while scrolling up lowers the total, which hides the button again.
				scrollHeight += dy;
				if (scrollHeight > mMaxHeight) {
					meanUpIv.setVisibility(View.VISIBLE);
				} else {
					meanUpIv.setVisibility(View.GONE);
				}
			}
		});

		meanUpIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAutoRefreshLayout.scrollToPosition(0);
				// The list is back at its first position, so the running total is reset to match.
				scrollHeight = 0;
				meanUpIv.setVisibility(View.GONE);
			}
		});
		searchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startActivity(mContext, SearchActivity.class);
			}
		});

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView needs mView, so it runs after the layout is set and before the view is
		// returned.
		mView = setContentView(inflater, container, R.layout.yh_find_center);
		initView();
		return mView;
	}

	@Override
	protected void dispatchNetResponse(String errType, int errorCode, String errMsg,
			Object responseObj) {
		switch (errorCode) {
		// Only responses for the product index request are handled; all other codes are ignored.
		case 4145:
			mAutoRefreshLayout.onRefreshComplete();
			loadSuccess();
			// A "500" type with a ProdIndexBean fills the list, "-1" is reported as a load
			// failure, and any other type is shown as no data.
			if (errType.equals("500")) {
				if(responseObj != null && responseObj instanceof ProdIndexBean)
					setModeData((ProdIndexBean)responseObj);
				else {
					loadNodata(mPage);
					mAutoRefreshLayout.setNoMoreData();
				}
			} else if(errType.equals("-1")){
				loadFailure(mPage);
				mAutoRefreshLayout.setLoadFailed();
			}
			else {
				loadNodata(mPage);
				mAutoRefreshLayout.setLoadFailed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		// A retry after failure always restarts from the first page.
		onPullDown();
	}

	@Override
	public void onRefresh() {
		// The type check is repeated before reloading page 0, but the existing type list is not
		// rebuilt here.
		hasGetCategory();
		onPullDown();
	}

	@Override
	public void onLoadMore() {
		// Uses the mPage that setModeData advanced after the last full page.
		loadData();
	}

}
