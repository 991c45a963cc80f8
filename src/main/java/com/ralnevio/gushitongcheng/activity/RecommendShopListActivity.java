/*
 * Shows a paged list of recommended shops in a pull-to-refresh list. initWidget builds the adapter
 * over a shared list and starts the first fetch. pullDown resets page to 0 before each refresh,
 * while load-more reuses the current page. Each reply arrives in dispatchNetResponse under request
 * code 4117, where setData either replaces the list (page 0) or appends to it, and advances page
 * only after a full page of 10 or more items. Failures on page 0 switch the whole screen state; on
 * later pages only the list footer shows failure.
 */
package com.ralnevio.gushitongcheng.activity;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.RecommendShopAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.helper.RemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商家列表
 */

public class RecommendShopListActivity extends BaseTitleBarActivity {

    private AutoRefreshLayout mAutoRefreshLayout;
    private RecommendShopAdapter shopAdapter;
    private int page;

    private List<AppRecommendedShopEntity> recommendedShopEntityList;

    /**
     * Requests the current page; the 1 and false arguments go to the helper unchanged, and its
     * reply comes back through dispatchNetResponse.
     */
    private void getRCShopList() {
        RemoteRequestHelper.getRCShopList(this, 1, page, false);
    }


    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String isSuccess, int requstCode, String resultCode, Object result) {
        super.dispatchNetResponse(isSuccess, requstCode, resultCode, result);
        // Ends the refresh indicator for every reply, before the request code is checked.
        mAutoRefreshLayout.onRefreshComplete();
        switch (requstCode) {
            case 4117://获取推荐商家列表
                loadSuccess();
                if ("500".equals(isSuccess)) {
                    List<AppRecommendedShopEntity> list = (List<AppRecommendedShopEntity>) result;
                    if (list != null && !list.isEmpty()) {
                        setData(list);
                    } else {
                        // An empty reply on the first page means there is nothing to show; on
                        // later pages only the load-more footer is marked failed.
                        if (page == 0) {
                            loadNoData();
                        } else
                            mAutoRefreshLayout.setLoadFailed();
                    }
                } else if ("-1".equals(isSuccess)) {
                    if (page == 0)
                        loadFailure();
                    else
                        mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (page == 0) {
                        if (result != null)
                            loadNoData(result.toString());
                        else
                            loadNoData();
                    } else
                        mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getString(R.string.shangjia));
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.shop_listView);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);

        recommendedShopEntityList = new ArrayList<AppRecommendedShopEntity>();
        shopAdapter = new RecommendShopAdapter(mContext, recommendedShopEntityList, Constant.Location.latitude, Constant.Location.longitude);
        mAutoRefreshLayout.setAdapter(shopAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getRCShopList();
            }
        });
        loading();
        pullDown();
    }

    /**
     * 下拉刷新
     */
    private void pullDown() {
        page = 0;
        getRCShopList();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.recommend_shop_list_activity);


    }

    /**
     * Page 0 clears the list so a refresh replaces the old rows. A reply of 10 or more items
     * counts as a full page: on page 0 with 10 items, page becomes 1 and load-more stays enabled,
     * while 7 items mark no more data and page stays where it is.
     */
    private void setData(List<AppRecommendedShopEntity> list) {
        if (page == 0) {
            recommendedShopEntityList.clear();
        }
        if (list != null) {
            if (list.size() > 0) {
                recommendedShopEntityList.addAll(list);
            }
            if (list.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else
                mAutoRefreshLayout.setNoMoreData();
        } else {
            mAutoRefreshLayout.setLoadFailed();
            loadNoDataOrFailure(page);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

}
