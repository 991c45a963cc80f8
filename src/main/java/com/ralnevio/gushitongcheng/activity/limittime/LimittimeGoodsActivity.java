/*
 * Shows a paged list of limited-time products in an AutoRefreshLayout whose header holds an ad
 * pager and a horizontal tag strip. initWidget builds the header and adapters, reads any cached
 * tags from the application's HomeResultBean, then requests page 0 through FindRequestHelper with
 * page, tagId and tagFetch. Pull-to-refresh resets page to 0, load-more asks for the current page,
 * and picking a tag sets tagId and reloads from page 0. dispatchNetResponse passes request 4128
 * results to setData. On page 0 it replaces the products, the tags, the share data and, when no
 * tag is chosen, the ads; it then appends the products and advances page. While the list scrolls,
 * the tag strip moves between the header and a top container.
 */
package com.ralnevio.gushitongcheng.activity.limittime;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.limittime.LimittimeGoodsTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.limittime.LimmittimeGoodsAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.LimittimeProductBean;
import com.ralnevio.gushitongcheng.data.find.TagBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.listener.TypeItemCickListener;
import com.ralnevio.gushitongcheng.mode.IntegralScrollPagerMode;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class LimittimeGoodsActivity extends BaseTitleBarActivity
{
	@BindView(R.id.refresh_layout)
	AutoRefreshLayout mAutoRefreshLayout;

	private LimmittimeGoodsAdapter mGroupBuyAdapter;

	private IntegralScrollPagerMode scrollPageView;
	private List<AppAdvEntity> advEntityList;
	private WindowStateViewPager scrollViewPager;
	private LinearLayout scrollPointVp;
	private RelativeLayout scrollVpLayout;
	private List<TagBean> tagList;

	private FrameLayout topBarTypeLayout;
	private LinearLayout typeLayout;

	private List<FindProdListBean> groupProdList;
	/**
	 * Next page index to request; pullDown resets it to 0, and setData advances it only after a
	 * full page.
	 */
	private int page = 0;
	/**
	 * Sent with every product request; it is 0 once a tag list is cached in HomeResultBean and 1
	 * while none is.
	 */
	private int tagFetch = 1;
	/**
	 * Adapter position of the highlighted tag; it is compared with a new pick to find the scroll
	 * direction.
	 */
	private int selectedId = 0;
	private RecyclerView mRecyclerView;
	private LimittimeGoodsTypeAdapter goodsTypeAdapter;
	/**
	 * Sum of dy since the last moveToTop, used as the list's vertical offset when deciding where
	 * the tag strip sits.
	 */
	private int scrollHeight = 0;
	private View headView;
	private String shareUrl;
	private String shareTxt;
	private int msgNumber = 0;
	/**
	 * Id of the chosen tag, 0 until one is picked; while it is 0, a page-0 reply also refreshes
	 * the ads.
	 */
	private int tagId;
	private Unbinder unbinder;

	@Override
	public void LoadingFarlureClickCallBack() {
		loadData();
	}

	public void desroryResourse(boolean isForceDestroy) {

	}

	private void getGroupBuyingThread() {
		FindRequestHelper.getLimittimeProductNew(this, page, tagId, tagFetch);
	}

	private ShareObj getShareObj() {
		ShareObj shareObj = null;
		// Share data is offered only when both the url and the text have arrived; otherwise the
		// menu receives null.
		if (!StringUtils.isEmpty(shareUrl)
				&& !StringUtils.isEmpty(shareTxt))
		{
			shareObj = new ShareObj();
			shareObj.setTitle(getResources().getString(R.string.app_name));
			shareObj.setContent(shareTxt);
			shareObj.setShareType(16);
			shareObj.setShareUrl(shareUrl);
		}
		return shareObj;
	}

	private void hasLimittimeGoodsType() {
		HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
		if (homeResultBean != null) {
			List<TagBean> goodsTypeList = homeResultBean.getLimittimeGoodsType();
			// Tags cached from an earlier reply are shown at once and tagFetch drops to 0; with no
			// cache it stays 1.
			if (goodsTypeList != null && goodsTypeList.size() > 0) {
				tagFetch = 0;
				tagList.clear();
				tagList.addAll(goodsTypeList);
			} else {
				tagFetch = 1;
			}
		} else {
			tagFetch = 1;
		}
	}

	private void initTitleBar() {
		setTitleIcon(R.drawable.back_icon);
		setRightIcon(R.drawable.title_bar_more_selector);
		setmOnRightClickListener(new OnTitleBarRightClickListener() {
			@Override
			public void onRightClick(View v) {
				showMoreItem(v);
			}
		});
	}

	private void loadData() {
		getGroupBuyingThread();
	}

	private void moveToTop() {
		// The offset resets together with the scroll to the top, so onScrolled starts counting
		// again from 0.
		scrollHeight = 0;
		// Both containers are emptied before mRecyclerView is re-added, because a view that is
		// already attached to a parent cannot be added to another.
		typeLayout.removeAllViews();
		topBarTypeLayout.removeAllViews();
		topBarTypeLayout.setVisibility(View.GONE);
		typeLayout.addView(mRecyclerView);
		mAutoRefreshLayout.scrollToPosition(0);
	}

	private void pullDown() {
		page = 0;
		getGroupBuyingThread();
	}

	private void saveTagList(List<TagBean> tagList) {

		if (tagList != null) {
			HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
			if (homeResultBean != null) {
				homeResultBean.setLimittimeGoodsTypeList(tagList);
				tagFetch = 0;
			}
		}
	}

	private void setData(LimittimeProductBean limittimeProduct) {

		if (limittimeProduct != null)
		{
			if (page == 0)
			{
				// The share url and text are only overwritten by non-empty values, so an empty
				// field keeps the last ones.
				if (!StringUtils.isEmpty(limittimeProduct.getShare_url()))
					shareUrl = limittimeProduct.getShare_url();

				if (!StringUtils.isEmpty(limittimeProduct.getShare_txt()))
					shareTxt = limittimeProduct.getShare_txt();
				// A first page replaces the product list; later pages only append below it.
				groupProdList.clear();
				if (limittimeProduct.getTag() != null && limittimeProduct.getTag().size() > 0)
				{
					tagList.clear();
					tagList.addAll(limittimeProduct.getTag());
					saveTagList(limittimeProduct.getTag());
				}
				// Ads are refreshed only for the untagged view; a tagged reload keeps the current
				// ads.
				if (page == 0 && tagId == 0) {
					advEntityList.clear();
					if (limittimeProduct.getAd() != null) {
						advEntityList.addAll(limittimeProduct.getAd());
					}
					scrollPageView.setData(advEntityList);
				}
				moveToTop();
			}

			List<FindProdListBean> contents = limittimeProduct.getProdlist();
			if (contents != null && contents.size() > 0)
			{
				groupProdList.addAll(contents);
			}
			// A page of 10 or more items means more may follow. With 10 items, page goes from 0 to
			// 1 and load-more stays on; with 7 items, loading stops.
			if (contents != null && contents.size() >= 10)
			{
				page++;
				mAutoRefreshLayout.resetLoadState();
			}
			else
			{
				mAutoRefreshLayout.setNoMoreData();
			}
			goodsTypeAdapter.notifyDataSetChanged();
			mAutoRefreshLayout.notifyDataChanged();
		} else {
			// A null bean stops loading and passes the current page to loadNoData.
			mAutoRefreshLayout.setNoMoreData();
			loadNoData(page);
		}
	}

	private void setFloatedTypeLayout() {
		mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrollHeight = scrollHeight + dy;
				if (scrollVpLayout.getVisibility() == View.VISIBLE) {
					// While the ad pager is shown, the strip floats once the header has scrolled
					// past all but the strip's height; a 600 header with a 100 strip floats it at
					// 500.
					if (scrollHeight >= headView.getHeight() - mRecyclerView.getHeight()) {

						typeLayout.removeAllViews();
						topBarTypeLayout.removeAllViews();
						topBarTypeLayout.addView(mRecyclerView);
						topBarTypeLayout.setVisibility(View.VISIBLE);
					} else {
						topBarTypeLayout.removeAllViews();
						typeLayout.removeAllViews();
						typeLayout.addView(mRecyclerView);
						topBarTypeLayout.setVisibility(View.GONE);
					}
				} else {
					// Without the ad pager, the strip floats as soon as the scroll passes the
					// strip's own height.
					if (scrollHeight > mRecyclerView.getHeight()) {

						typeLayout.removeAllViews();
						topBarTypeLayout.removeAllViews();
						topBarTypeLayout.addView(mRecyclerView);
						topBarTypeLayout.setVisibility(View.VISIBLE);
					} else {
						topBarTypeLayout.removeAllViews();
						typeLayout.removeAllViews();
						typeLayout.addView(mRecyclerView);
						topBarTypeLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void setScrollItem(int position)
	{
		// Moving right scrolls to two tags past the pick when that index exists, which brings the
		// following tags into view; moving left scrolls to position - 1 only when the pick is
		// above index 2.
		if(selectedId < position)
		{
			if((position+2) < tagList.size()){
				mRecyclerView.smoothScrollToPosition(position+2);
			}
		}
		else{
			if((position-2) > 0){
				mRecyclerView.smoothScrollToPosition(position - 1);
			}
		}

	}

	/**
	 * 显示更多popwindow
	 */
	private void showMoreItem(View v)
	{
		List<OMenuItem> mItems = new ArrayList<OMenuItem>();

		mItems.add(MenuUtils.createMenuItem(1002));

		OMenuItem menuItem = MenuUtils.createMenuItem(1003);
		// Only the second menu item is given msgNumber.
		menuItem.setMsgNumber(msgNumber);
		mItems.add(menuItem);

		TopNavMenuWindow menuWindow = new TopNavMenuWindow(LimittimeGoodsActivity.this, mItems, new MenuItemClickCallBack() {

			@Override
			public boolean onMenuItemClick(OMenuItem menuItem, int flag)
			{
				return false;
			}
		});
		// getShareObj returns null until both share fields have arrived.
		menuWindow.setShareObj(getShareObj());
		menuWindow.togglePopup(v);
	}

	@Override
	protected void dispatchNetResponse(String flag, int requestCode, String tips, Object result)
	{
		// Every response, whatever its code, clears the progress dialog and ends the refresh
		// animation.
		super.dispatchNetResponse(flag, requestCode, tips, result);
		cancelProgressDialog();
		mAutoRefreshLayout.onRefreshComplete();
		switch (requestCode)
		{
			case 4128:
				loadSuccess();
				if ("500".equals(flag))
				{
					if (result != null && result instanceof LimittimeProductBean)
					{
						LimittimeProductBean limittimeProductBean = (LimittimeProductBean) result;
						setData(limittimeProductBean);
					}
					else
					{
						// A "500" reply without a product bean also stops loading; toasts appear
						// only for page 0, so a failed later page shows no message.
						mAutoRefreshLayout.setNoMoreData();
						if (page == 0)
							ViewInject.toast("暂无数据");
					}
				}
				else if ("-1".equals(flag))
				{
					// Flag "-1" and any other flag mark the load as failed so it can be retried;
					// other flags toast the result text when there is one.
					mAutoRefreshLayout.setLoadFailed();
					if (page == 0)
						ViewInject.toast("加载失败");

				}
				else
				{
					mAutoRefreshLayout.setLoadFailed();
					if (page == 0)
					{
						if (result != null)
						{
							ViewInject.toast(result.toString());
						}
						else
						{
							ViewInject.toast("加载失败");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initWidget()
	{
		super.initWidget();

		initTitleBar();

		tagList = new ArrayList<>();
		groupProdList = new ArrayList<>();

		topBarTypeLayout = (FrameLayout) findViewById(R.id.id_top_type_layout);
		topBarTypeLayout.setVisibility(View.GONE);

		headView = LayoutInflater.from(mContext).inflate(R.layout.activity_groupbuy_header, null);
		mAutoRefreshLayout.setHeaderView(headView);
		setGoodsTypeView(headView);

		scrollViewPager = (WindowStateViewPager) headView.findViewById(R.id.scroll_view_pager);
		scrollPointVp = (LinearLayout) headView.findViewById(R.id.layout_viewpager_count);
		scrollVpLayout = (RelativeLayout) headView.findViewById(R.id.id_scroll_vp_layout);

		advEntityList = new ArrayList<>();
		scrollPageView = new IntegralScrollPagerMode(scrollViewPager, scrollPointVp, scrollVpLayout);

		mGroupBuyAdapter = new LimmittimeGoodsAdapter(mContext, groupProdList);

		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(mGroupBuyAdapter);
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			@Override
			public void onLoadMore() {
				loadData();
			}

			@Override
			public void onRefresh() {
				pullDown();
			}
		});

		// Cached tags are read before the first loadData so that its tagFetch reflects them.
		hasLimittimeGoodsType();

		setFloatedTypeLayout();

		loading();
		loadData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		desroryResourse(true);
		unbinder.unbind();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (isLevelRelease(level)) {
			desroryResourse(false);
		}
	}

	public void setGoodsTypeView(View headView) {

		typeLayout = (LinearLayout) headView.findViewById(R.id.id_type_layout);
		mRecyclerView = (RecyclerView) headView.findViewById(R.id.id_home_recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setLayoutManager(linearLayoutManager);

		LinearLayoutManager l = new LinearLayoutManager(this);
		l.setOrientation(LinearLayoutManager.HORIZONTAL);

		// The adapter receives a fifth of the screen width, for example 216 on a 1080-wide
		// display.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// An existing adapter is kept, so its tagList reference survives a second call.
		if(goodsTypeAdapter == null){
			goodsTypeAdapter = new LimittimeGoodsTypeAdapter(tagList, width/5);
		}

		mRecyclerView.setAdapter(goodsTypeAdapter);
		goodsTypeAdapter.setOnItemClickListener(new TypeItemCickListener() {
			@Override
			public void onTypeItemClick(int pos) {
				if (pos != selectedId) {
					setScrollItem(pos);
					selectedId = pos;
					goodsTypeAdapter.setSelectedPosition(pos);

					// Tag ids must be numeric strings; otherwise parseInt throws
					// NumberFormatException.
					tagId = Integer.parseInt(tagList.get(pos).getId());
					showProgressDialog();
					// Changing the tag restarts from page 0 and shows a progress dialog, which
					// dispatchNetResponse dismisses.
					pullDown();

				}
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.fragment_tab_new_goods);
		// Binding must come after setContentView so the refresh layout can be found among the
		// inflated views.
		unbinder = ButterKnife.bind(this);
	}

}
