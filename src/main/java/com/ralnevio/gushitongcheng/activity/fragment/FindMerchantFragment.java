/*
 * Shows the merchant side of the discovery screen as a list that can refresh from the top and page
 * from the bottom, following the same request and response cycle as the product fragment. initView
 * builds the adapter and checks the cached merchant types, then requests page 0. The data comes
 * back under code 4148 to dispatchNetResponse, and setModeData turns it into ad, shortcut,
 * template, header and shop rows. mPage, typeFetch and merchantTypeList are shared by all of these
 * steps.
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
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantMainAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.FindMerchantBean;
import com.ralnevio.gushitongcheng.data.find.MerchantMainBean;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.OnScrollListener;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.RefreshListen;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout.RefreshMode;

import java.util.ArrayList;
import java.util.List;

/***
 * 发现界面 商家Fragment
 * */
public class FindMerchantFragment extends BaseTitleBarFragment implements RefreshListen {

	private AutoRefreshLayout mAutoRefreshLayout;
	private View mView;
	private int mPage;
	private FindMerchantMainAdapter merchantListAdapter;
	private List<ProductIndexEntity> productIndexList;
	/**
	 * 0 when merchant types are already held locally, 1 when the shop index request should return
	 * them; set by the type checks before each page-0 load.
	 */
	private int typeFetch = 0;
	private ImageView mMoveToTop;
	private int scrollHeight = 0;
	private int mMaxHeight = 0;
	private ImageView searchIv;
	/**
	 * Holds the merchant types shown in the shortcut row; it is filled from the cached home result
	 * or from the first response that carries types.
	 */
	private List<AppShopCategoryEntity> merchantTypeList;

	/**
	 * Refresh-time check. It updates the flag and, when the cache holds types, copies them into merchantTypeList.
	 */
	private void hasGetMerchantType() {
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if (homeResultBean != null && homeResultBean.getMerchantTypeList() != null
				&& homeResultBean.getMerchantTypeList().size() > 0) {
			merchantTypeList = new ArrayList<AppShopCategoryEntity>(homeResultBean.getMerchantTypeList());
			typeFetch = 0;
		} else {
			typeFetch = 1;
		}
	}

	/**
	 *检查缓存获取类型信息
	 * */
	private void hasMerchantType(){
		// Always starts from a new empty list, so a missing cache leaves merchantTypeList empty
		// rather than null.
		merchantTypeList = new ArrayList<AppShopCategoryEntity>();
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if (homeResultBean != null) {
			List<AppShopCategoryEntity> merchantTypeLists = homeResultBean.getMerchantTypeList();
			if( merchantTypeLists != null && merchantTypeLists.size() !=0){
				merchantTypeList.clear();
				merchantTypeList.addAll(merchantTypeLists);
				typeFetch = 0;
			}else if(merchantTypeLists ==null || merchantTypeLists.size() ==0){
				typeFetch = 1;
			}

		}else if(homeResultBean == null){
			typeFetch = 1;
		}
	}

	private void initView() {
		mAutoRefreshLayout = (AutoRefreshLayout) mView
				.findViewById(R.id.arf_widget);
		mMoveToTop = (ImageView) mView.findViewById(R.id.move_to_top_iv);
		searchIv = (ImageView) mView.findViewById(R.id.search_iv);
		mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext) * 1.5);
		productIndexList = new ArrayList<ProductIndexEntity>();
		merchantListAdapter = new FindMerchantMainAdapter(mContext,
				productIndexList, BaseApplication.screenWidth,getChildFragmentManager(), Constant.Location.LONGITUDE,
				Constant.Location.LATITUDE);
		 mAutoRefreshLayout.setAdapter(merchantListAdapter);
		 mAutoRefreshLayout.setRefreshMode(RefreshMode.BOTH);
		 mAutoRefreshLayout.setOnRefreshListen(this);
		 // Must run before onPullDown so that the first request uses the correct typeFetch flag.
		 hasMerchantType();
		 setMoveToTop();
		 loading();
		 onPullDown();
	}
	private void loadData(){
		// The result arrives asynchronously in dispatchNetResponse under code 4148.
		FindRequestHelper.getShopIndexThread(FindMerchantFragment.this,mPage,typeFetch);
	}



	/**
	 *  下拉刷新
	 *
	 */
	private void onPullDown() {
		// Page 0 makes setModeData clear productIndexList before adding rows.
		mPage = 0;
		loadData();
	}
	/**
	 *
	 * 获取数据成功之后设置adapter
	 * @param merchantMainBean 发现首页返回的数据
	 */
	private void setModeData(MerchantMainBean merchantMainBean) {

		if(merchantMainBean != null){
			if (mPage == 0) {
				productIndexList.clear();
			}
			//Ad
			if (merchantMainBean.getAd() != null && merchantMainBean.getAd().size() > 0) {
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.Ad.getValue());
				ad.setDataObject(merchantMainBean.getAd());
				productIndexList.add(ad);
			}
			//Type
			if (merchantTypeList != null && merchantTypeList.size() > 0 && mPage == 0) {
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.ShortCut.getValue());
				ad.setDataObject(merchantTypeList);
				productIndexList.add(ad);
				typeFetch = 0;
			}else if( merchantMainBean.getType() != null && merchantMainBean.getType().size() > 0){
				ProductIndexEntity ad = new ProductIndexEntity();
				ad.setIndex_type(ProductModeType.ShortCut.getValue());
				ad.setDataObject(merchantMainBean.getType());
				productIndexList.add(ad);
				HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
				if (homeResultBean != null ) {
					merchantTypeList.addAll(merchantMainBean.getType());
					homeResultBean.setMerchantTypeList(merchantTypeList);
				}
				typeFetch = 0;
			}
			//Templet
			boolean canLoad = false;
			List<PublicTplsEntity> tpls = merchantMainBean.getTpls();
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
						productIndexList.add(mode);
					}
				}
			}

			List<FindMerchantBean> shoplist = merchantMainBean.getShoplist();
			if(shoplist != null && shoplist.size()>0){
				// The merchant header row is added only once, above the shops of the first page.
				if (mPage == 0) {
					ProductIndexEntity ad = new ProductIndexEntity();
					ad.setIndex_type(ProductModeType.TakeAwayMerchantHead.getValue());
					productIndexList.add(ad);
				}
				for(int i=0;i<shoplist.size();i++){
					ProductIndexEntity pro = new ProductIndexEntity();
					pro.setDataObject(merchantMainBean.getShoplist().get(i));
					pro.setIndex_type(ProductModeType.ProductList.getValue());
					productIndexList.add(pro);
				}
			}
			// 10 or more shops count as a full page and allow loading more; fewer ends paging with
			// setNoMoreData.
			if (shoplist != null && shoplist.size() >= 10) {
				canLoad = true;
			}
			if (canLoad) {
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
			mAutoRefreshLayout.notifyDataChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
        // merchantListAdapter exists only after inflaterView, so this relies on the view having
        // been created first.
        merchantListAdapter.resumeAdScroll();
	}


    @Override
    public void onPause() {
        super.onPause();
        merchantListAdapter.pauseAdScroll();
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
				// Running sum of dy, so scrolling back up lowers it below mMaxHeight and hides the
				// button.
				scrollHeight += dy;
				if (scrollHeight > mMaxHeight) {
					mMoveToTop.setVisibility(View.VISIBLE);
				} else {
					mMoveToTop.setVisibility(View.GONE);
				}
			}
		});

		mMoveToTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAutoRefreshLayout.scrollToPosition(0);
				// After jumping to the top, the running total is reset so it matches the new
				// position.
				scrollHeight = 0;
				mMoveToTop.setVisibility(View.GONE);
			}
		});
		searchIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.launchActivity(mContext,1);
			}
		});

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = setContentView(inflater, container, R.layout.yh_find_merchant);
		initView();
		return mView;
	}

	@Override
	protected void dispatchNetResponse(String errType, int errorCode, String errMsg,
			Object responseObj) {
		switch (errorCode) {
		case 4148:
			mAutoRefreshLayout.onRefreshComplete();
			// loadSuccess is called only when the response really is a MerchantMainBean; a "-1"
			// type is reported as a failure and any other type as no data.
			if (errType.equals("500")) {
				if(responseObj != null && responseObj instanceof MerchantMainBean) {
					loadSuccess();
					setModeData((MerchantMainBean)responseObj);
				}
				else {
					loadNodata(mPage);
					mAutoRefreshLayout.setNoMoreData();
				}

			} else if(errType.equals("-1")) {
				mAutoRefreshLayout.setLoadFailed();
				loadFailure(mPage);
			} else {
				mAutoRefreshLayout.setLoadFailed();
				loadNodata(mPage);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		onPullDown();
	}

	@Override
	public void onRefresh() {
		// Re-reads the cached types before reloading from page 0.
		hasGetMerchantType();
		onPullDown();
	}

	@Override
	public void onLoadMore() {
		// Requests the page that setModeData last advanced to.
		loadData();
	}

}
