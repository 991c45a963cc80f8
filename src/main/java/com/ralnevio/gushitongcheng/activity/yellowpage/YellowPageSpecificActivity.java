/*
 * Shows a paged, pull-to-refresh list of yellow-page entries for one category, and opens a call
 * dialog for entries that have a phone number. initWidget reads the category from the intent and
 * uses hasYellowPageCategory to decide whether the category list must also be fetched, then starts
 * at page 0. Pull-down, load-more and the retry callback all go through getYellowListThread.
 * Replies arrive in dispatchNetResponse, which hands page data to setData. setData fills the list
 * shared with the adapter and advances mPage only after a full page, so mPage names the next page
 * to request.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.yellowpage.YellowPageListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageMainBean;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页的具体页面
 */
public class YellowPageSpecificActivity extends BaseTitleBarActivity {
	
	/**
	 * Intent extra key for the AppYellowPageCategoryEntity that initWidget reads.
	 */
	public final static String SPECIFIC_TYPE="yellow_item_data";

	private AutoRefreshLayout mAutoRefreshLayout;
	
	private YellowPageListAdapter pageListAdapter;
	/** 数据列表 **/
	private List<YellowPageBean> mYellowPageDataList;// 数据列表

	/** 当前经纬度 **/
	private double lbsLatitude, lbsLongitude ;

	/** 当前页面 **/
	private int mPage = 0;

	/** 黄页类型 **/
	private String mType ;

	/**黄页类型**/
	private AppYellowPageCategoryEntity categoryEntity;
	/** 是否需要获取黄页分类 0：不需要  1：需要 **/
	private int typeFetch = 0;

	/** 发起黄页列表请求 **/
	private void getYellowListThread() {
		// Coordinates are taken only when starting from page 0, so every later page of the same
		// listing is requested with the same location even if the shared location changes
		// meanwhile.
		if (mPage == 0) {
			lbsLatitude = Constant.Location.latitude;
			lbsLongitude = Constant.Location.longitude;
		}
		// The reply comes back asynchronously through dispatchNetResponse. When typeFetch is 1,
		// setData takes the category list from the first-page reply.
		YellowPageRequestHelper.getYellowIndexThread(this, mType, lbsLatitude,
				lbsLongitude, mPage, typeFetch);
	}
	
	/**
	 * 判断本地的黄页分类列表
	 * */
	private void hasYellowPageCategory(){
		// If the app-wide home result already holds categories, the title is resolved locally;
		// otherwise typeFetch becomes 1 so the first reply supplies them.
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if(homeResultBean!=null){
			List<AppYellowPageCategoryEntity>  cateList = homeResultBean.getYellowPageCategoryList();
			if(cateList!=null && cateList.size()>0){
				setTitleName(cateList);
			}else{
				typeFetch = 1;
			}
		}else{
			typeFetch = 1;
		}
	}

	/** 请求数据 **/
	private void loadData() {
		getYellowListThread();
	}

	/**
	 * 下拉刷新
	 */
	private void onPullDown() {
		// Resetting to 0 makes setData clear the list before adding the fresh first page.
		mPage = 0;
		loadData();
	}

	/**
	 * 设置数据
	 */
	private void setData(YellowPageMainBean data) {
		if (data != null) {
			List<YellowPageBean> tmpYellow = data.getYellowlist();
			//如果是请求第一页
			//获取黄页分类
			if(mPage ==0){
				// The list is cleared even when the new page turns out empty, so rows from an
				// earlier listing do not stay on screen.
				mYellowPageDataList.clear();
				if(typeFetch==1){
					if(data.getType()!=null){
						HomeResultBean hb = mAppcation.getHomeResultBean();
						if(hb!=null){
							// Stores the fetched categories on the shared home result so later
							// hasYellowPageCategory checks find them locally.
							hb.setYellowPageCategoryList(data.getType());
						}
						setTitleName(data.getType());
						// This is reached only when typeFetch is 1, so it always sets typeFetch
						// back to 0 and later first-page requests skip the category fetch.
						typeFetch = typeFetch==1?0:1;
					}
				}
			}
			if (tmpYellow != null && tmpYellow.size() > 0) {
				mYellowPageDataList.addAll(tmpYellow);
			}else if(mPage == 0){
				loadNoData();
			}
			// The page size is taken as 10. For example, 10 entries on page 0 move mPage to 1 and
			// re-enable load-more, while 7 entries mark the end. A null or empty list also ends
			// paging.
			if (tmpYellow != null && tmpYellow.size() >= 10) {
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
			//数据改变
			mAutoRefreshLayout.notifyDataChanged();
		} else {
			// A null page body shows the empty state for the current page and stops load-more.
			loadNoData(mPage);
			mAutoRefreshLayout.setNoMoreData();
		}
	}

	/**
	 * 设置标题名字
	 */
	private void setTitleName(List<AppYellowPageCategoryEntity> categoryList){
		if(categoryList!=null && categoryList.size()>0){
			for(int i=0,cl=categoryList.size();i<cl;i++){
				// The numeric id is turned into a string to compare with mType. The first match
				// supplies the title; if nothing matches, the current title stays.
				if(mType.equals(categoryList.get(i).getId()+"")){
					setTitle(categoryList.get(i).getTitle());
					return;
				}
			}
		}
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		// A retry after a failed load restarts from the first page.
		onPullDown();
	}

	
	@Override
	protected void dispatchNetResponse(String statusCode, int requsetFlag,
			String message, Object data) {
		super.dispatchNetResponse(statusCode, requsetFlag, message, data);
		// Ending the refresh indicator before branching means it stops on every outcome, success
		// or failure.
		mAutoRefreshLayout.onRefreshComplete();
		// Only status "500" with a body is handled as a page result, and the cast expects a
		// YellowPageMainBean from the helper.
		if ("500".equals(statusCode)) {
			if (data != null) {
				YellowPageMainBean pageData = (YellowPageMainBean) data;
				loadSuccess();
				setData(pageData);
			} else {
				loadNoData(mPage);
				mAutoRefreshLayout.setNoMoreData();
			}
		} else if ("-1".equals(statusCode)) {// 网络连接失败
			// "-1" marks a network failure. Both this branch and the fallback put the list in its
			// failed state rather than no-more-data.
			loadFailure(mPage);
			mAutoRefreshLayout.setLoadFailed();
		} else {
			loadNoData(mPage);
			mAutoRefreshLayout.setLoadFailed();
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		categoryEntity = (AppYellowPageCategoryEntity) getIntent()
				.getSerializableExtra(SPECIFIC_TYPE);
		String title="";
		if(categoryEntity!=null){
			title = categoryEntity.getTitle();
			//取出的类型数据
			mType = categoryEntity.getId()+"";
			//不需要获取
			typeFetch = 0;
		}
		// A non-empty "intent.parentId" extra overrides the type taken from the category entity,
		// but the title still comes from the entity, or stays empty if none was passed.
		String tmp = getIntent().getStringExtra("intent.parentId");
		if(!StringUtils.isEmpty(tmp)){
			mType = tmp;
		}
		setTitle(title);

		// This list object is shared with the adapter, so after notifyDataChanged the screen shows
		// exactly what setData's in-place clear and addAll leave in it.
		mYellowPageDataList = new ArrayList<YellowPageBean>();
		
		mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.yellow_page_specific_list);
		pageListAdapter = new YellowPageListAdapter(mContext, mYellowPageDataList);
		// The adapter gets its location once, from the value current at creation.
		pageListAdapter.setLocation(Constant.Location.longitude, Constant.Location.latitude);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(pageListAdapter);
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {

			@Override
			public void onRefresh() {
				onPullDown();
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		
		pageListAdapter.setOnCallClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				YellowPageBean yellowpageBean=(YellowPageBean) view.getTag();
				// The tapped view's tag carries the bound bean; a blank number opens no dialog.
				if (!StringUtils.isBlank(yellowpageBean.getTelephone())) {
					//打开电话拨号对话框
					YellowPageCallPhoneDialog yellowPageCallPhoneDialog=new YellowPageCallPhoneDialog(YellowPageSpecificActivity.this,yellowpageBean);
					yellowPageCallPhoneDialog.show();
				}
			}
		});
		
		//是否拥有了黄页分类
		hasYellowPageCategory();
		// hasYellowPageCategory runs just above these calls, so typeFetch is settled before
		// onPullDown sends the page-0 request.
		loading();
		onPullDown();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.layout_yellow_page_specific);
	}
}
