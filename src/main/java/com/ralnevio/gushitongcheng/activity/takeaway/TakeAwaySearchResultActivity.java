/*
 * Shows the shops found for a keyword and loads further pages as the user scrolls to the end. The
 * first page and the keyword arrive in the intent extras. Later pages are fetched with
 * TakeAwayRequestHelper.setOutShopList and come back through dispatchNetResponse into setData.
 * hotSearchBeanList is shared with the adapter and changed in place, and mPage is the next page to
 * request. ButterKnife.bind runs in initWidget before mAutoRefreshLayout is used, and the matching
 * unbind happens in onDestroy.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayInTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.List;

public class TakeAwaySearchResultActivity extends BaseTitleBarActivity {

    public static final String SEARCH_KEY_WORD = "key_word";
    public static final String SEARCH_DATA_KEY = "search_info";
    private List<TakeAwayOutShopBean> hotSearchBeanList;
    private TakeAwayInTypeAdapter takeAwayInTypeAdapter;
    private String searchKeyWord;

    /**
     * Index of the next page to request. It advances only when a full page of 10 or more shops
     * arrives.
     */
    private int mPage = 0;
    private Unbinder unbinder;

    @BindView(R.id.searchresult_list_lv)
    AutoRefreshLayout mAutoRefreshLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_takeaway_searchresult);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        unbinder = ButterKnife.bind(this);
        setTitle("搜索结果");
        loading();
        // The extras must be present; if getExtras() returns null, this line throws.
        hotSearchBeanList = (List<TakeAwayOutShopBean>) getIntent().getExtras().getSerializable(SEARCH_DATA_KEY);
        searchKeyWord = getIntent().getExtras().getString(SEARCH_KEY_WORD);
        // The caller's list was page 0, so a full page moves mPage to 1 for the first load-more.
        // For example, 10 shops mean page 1 is requested next, while 7 shops mark that there is no
        // more data.
        if (hotSearchBeanList != null && hotSearchBeanList.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }

        takeAwayInTypeAdapter = new TakeAwayInTypeAdapter(mContext, hotSearchBeanList, Constant.Location.LONGITUDE, Constant.Location.LATITUDE);
        // Only pulling at the end triggers loading. onRefresh below just ends any refresh state.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(takeAwayInTypeAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                mAutoRefreshLayout.onRefreshComplete();
            }

            @Override
            public void onLoadMore() {
                searchInfoThread();
            }
        });
        takeAwayInTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Indexes the same list the adapter shows, so positions still match after setData
                // appends.
                TakeAwayOutShopBean takeAwayOutShopBean = hotSearchBeanList.get(pos);
                if (takeAwayOutShopBean != null) {
                    IntentUtils.startShopActivity(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
                }
            }
        });
        loadSuccess();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // A retry after a failed load starts over: page 0 makes setData clear the list before it
        // adds the new results.
        mPage = 0;
        searchInfoThread();
    }

    @Override
    protected void dispatchNetResponse(String callBackType, int netTaskId, String requestUrl, Object o) {
        super.dispatchNetResponse(callBackType, netTaskId, requestUrl, o);
        switch (netTaskId) {
            case 5634:
                mAutoRefreshLayout.onRefreshComplete();
                if (callBackType.equals("500")) {
                    setData((List<TakeAwayOutShopBean>) o);
                } else if (callBackType.equals("-1")) {
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    private void searchInfoThread() {
        /**
         * search对应搜索内容
         */
        String latitude = String.valueOf(Constant.Location.LATITUDE);
        String longtitude = String.valueOf(Constant.Location.LONGITUDE);
        TakeAwayRequestHelper.setOutShopList(TakeAwaySearchResultActivity.this, longtitude, latitude, searchKeyWord, mPage);
    }

    private void setData(List<TakeAwayOutShopBean> lst) {
        // Page 0 replaces the list; later pages append to it.
        if (mPage == 0) {
            hotSearchBeanList.clear();
        }
        if (lst != null && lst.size() > 0) {
            hotSearchBeanList.addAll(lst);
        }
        // For example, on page 1 a reply of 12 shops moves mPage to 2 and keeps loading open,
        // while a reply of 4 shops adds them and shows that there is no more data.
        if (lst != null && lst.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view field before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }
}
