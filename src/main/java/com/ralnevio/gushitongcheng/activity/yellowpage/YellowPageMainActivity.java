/*
 * Shows the yellow-page home screen: a header with a search entry and a category grid above a
 * paged, pull-to-refresh list of entries. Every list request goes through getYellowListThread with
 * the current page number and the typeFetch flag, and the answer comes back through
 * dispatchNetResponse into setData. typeFetch is 1 when the application-wide HomeResultBean holds
 * no non-empty category list. The first page of the next response then supplies the categories,
 * which setData caches there, shows in the grid and clears the flag. A refresh or retry resets
 * mPage to 0, and setData advances it after each full page.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.YellowPageCategoryItemAdapter;
import com.ralnevio.gushitongcheng.adapter.yellowpage.YellowPageListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageMainBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.MyGridView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页首页
 */
public class YellowPageMainActivity extends BaseTitleBarActivity {
    private PublicTitleBarBuilder mTitleBar;

    private RelativeLayout mSearchLayout;//头部搜素布局
    private TextView searchHintTv;//搜索提示文本
    private YellowPageCategoryItemAdapter typeAdapter;
    private List<AppYellowPageCategoryEntity> categoryTypeList;
    private AutoRefreshLayout mAutoRefreshLayout;
    private YellowPageListAdapter yellowPageListAdapter;//黄页列表适配器
    private List<YellowPageBean> mYellowPageDataList;//黄页列表数据

    /**
     * Coordinates sent with list requests. They are re-read from Constant.Location only when a
     * request is for page 0, so all pages of one listing use the same position.
     */
    private double lbsLatitude, lbsLongitude;//纬度  经度
    /**
     * Zero-based page of the next request; setData advances it only after a page of 10 or more
     * items.
     */
    private int mPage = 0;//页码
    /**
     * 1 asks the index request to also return categories, 0 when the cached list is usable;
     * hasYellowPageCategory and hasGetYellowPageCategory set it, and setData clears it after
     * storing returned categories.
     */
    private int typeFetch = 0;//黄页分类拉取

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_main);
    }

    @Override
    public void initWidget() {
        // initListView must run before initYellowPageType, which attaches its header to
        // mAutoRefreshLayout; initYellowPageType in turn sets typeFetch before the first request
        // below is sent.
        initTtileBar();
        initListView();
        initYellowPageType();
        loading();
        getYellowListThread();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retries from the first page, so the list and search hint are rebuilt rather than
        // appended.
        loadData();
    }

    @Override
    protected void dispatchNetResponse(String tag, int taskType, String result, Object obj) {
        // Only task type 4353 is handled. The refresh indicator is stopped for every outcome
        // before the tag picks success, failure or no data, and the current page number is passed
        // to the base-class state helpers.
        switch (taskType) {
            case 4353:// 黄页首页数据
                mAutoRefreshLayout.onRefreshComplete();
                // Tag "500" with a YellowPageMainBean is the only path that fills the list; "500"
                // with any other object is treated as no data.
                if ("500".equals(tag)) {
                    if (obj != null && obj instanceof YellowPageMainBean) {
                        loadSuccess();
                        setData((YellowPageMainBean) obj);
                    } else {
                        loadNoData(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(tag)) {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNoData(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    private void initTtileBar() {
        // 标题按项目编号区分
        setTitle(Constant.APP_TYPE == 85 ? getResources().getString(R.string.yellow_page_name)
                : Constant.APP_TYPE == 134 ? getResources().getString(R.string.yunan_yellow_page_title_name)
                : getResources().getString(R.string.yellow_page_title_name));
        // The right title-bar text opens the recently-called list.
        setRightTxt(getString(R.string.yellow_page_recently_txt));
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                IntentUtils.startActivity(mContext, YellowPageRecentlyActivity.class);
            }
        });
    }

    private void initYellowPageType() {
        categoryTypeList = new ArrayList<>();

        LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_yellow_page_head, null);
        mSearchLayout = (RelativeLayout) headerLayout.findViewById(R.id.yellow_pages_main_search);
        searchHintTv = (TextView) headerLayout.findViewById(R.id.yellow_page_search_hint_tv);
        MyGridView myGridView = (MyGridView) headerLayout.findViewById(R.id.gv_yellow_select_category);
        // The adapter is built on categoryTypeList itself, so initTypeGridView refills that same
        // list and only has to notify the adapter.
        typeAdapter = new YellowPageCategoryItemAdapter(myGridView, categoryTypeList);
        myGridView.setAdapter(typeAdapter);

        mAutoRefreshLayout.setHeaderView(headerLayout);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into categoryTypeList. An entry with id 0 opens the
                // full category screen; any other id passes the entry under "yellow_item_data" to
                // the specific-category screen.
                AppYellowPageCategoryEntity typeInfo = categoryTypeList.get(position);
                if (typeInfo.getId() == 0) {
                    Bundle bundle = new Bundle();
                    IntentUtils.startActivity(mContext, YellowPageAllTypeActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("yellow_item_data", typeInfo);
                    IntentUtils.startActivity(mContext, YellowPageSpecificActivity.class, bundle);
                }
            }
        });
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(mContext, YellowPageSearchActivity.class);
            }
        });

        // Fills the grid from the cached categories right away when there are any, otherwise flags
        // the first request to fetch them.
        hasYellowPageCategory();
    }

    /**
     * Works like hasGetYellowPageCategory, but also builds the grid from the cached list when that
     * list is used.
     */
    private void hasYellowPageCategory() {
        HomeResultBean mHomeResultData = mAppcation.getHomeResultBean();
        if (mHomeResultData != null) {
            List<AppYellowPageCategoryEntity> mYellowPageCategoryList = mHomeResultData.getYellowPageCategoryList();
            // Only a non-empty list counts as cached here, as in hasGetYellowPageCategory.
            if (mYellowPageCategoryList != null && mYellowPageCategoryList.size() > 0) {
                typeFetch = 0;
                initTypeGridView(mYellowPageCategoryList);
            } else {
                typeFetch = 1;
            }
        } else {
            typeFetch = 1;
        }
    }

    private void initListView() {

        lbsLatitude = Constant.Location.latitude;
        lbsLongitude = Constant.Location.longitude;
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.mAutoRefreshLayout);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);
        mYellowPageDataList = new ArrayList<>();
        yellowPageListAdapter = new YellowPageListAdapter(mContext, mYellowPageDataList);
        // setLocation takes longitude before latitude, the reverse of the field order.
        yellowPageListAdapter.setLocation(lbsLongitude, lbsLatitude);
        mAutoRefreshLayout.setAdapter(yellowPageListAdapter);
        // Pull-to-refresh restarts at page 0 through loadData; load-more requests the current
        // mPage.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // Re-checks the category cache before the page-0 reload so typeFetch is right for
                // that request.
                hasGetYellowPageCategory();
                loadData();
            }

            @Override
            public void onLoadMore() {
                getYellowListThread();
            }
        });
        yellowPageListAdapter.setOnCallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the row's YellowPageBean; the call dialog
                // opens only for entries with a non-empty telephone number.
                YellowPageBean yellowPageBean = (YellowPageBean) v.getTag();
                if (!StringUtils.isEmpty(yellowPageBean.getTelephone())) {
                    new YellowPageCallPhoneDialog(YellowPageMainActivity.this, yellowPageBean).show();
                }
            }
        });
    }

    /**
     * Sets typeFetch to 1 when the cached HomeResultBean is missing or its category list is null
     * or empty, and to 0 otherwise, without touching the grid.
     */
    private void hasGetYellowPageCategory() {
        HomeResultBean mHomeResultData = mAppcation.getHomeResultBean();
        if (mHomeResultData == null || mHomeResultData.getYellowPageCategoryList() == null
                || mHomeResultData.getYellowPageCategoryList().size() <= 0) {
            typeFetch = 1;
        } else {
            typeFetch = 0;
        }
    }

    /**
     * Rebuilds the grid from a category list and always skips index 0. With more than 9 entries it
     * shows items 1 to 7 followed by item 0, eight cells in all; for example, 12 entries give
     * items 1..7 then 0. With 9 or fewer it shows items 1 to the end, so 5 entries give 4 cells. A
     * null list leaves the grid empty.
     */
    private void initTypeGridView(List<AppYellowPageCategoryEntity> yellowPageCategoryList) {
        categoryTypeList.clear();
        if (yellowPageCategoryList != null) {
            if (yellowPageCategoryList.size() > 9) {// 超过9个分类
                int realSize = 8;
                for (int i = 1; i < realSize; i++) {
                    categoryTypeList.add(yellowPageCategoryList.get(i));
                }
                categoryTypeList.add(yellowPageCategoryList.get(0));
            } else {
                for (int i = 1; i < yellowPageCategoryList.size(); i++) {
                    categoryTypeList.add(yellowPageCategoryList.get(i));
                }
            }
        }
        typeAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        mPage = 0;
        getYellowListThread();
    }

    private void getYellowListThread() {
        if (mPage == 0) {
            lbsLatitude = Constant.Location.latitude;
            lbsLongitude = Constant.Location.longitude;
        }
        // typeFetch is sent with every page, so the response to a page-0 request can carry the
        // categories.
        YellowPageRequestHelper.getYellowIndexThread(this, "0", lbsLatitude, lbsLongitude, mPage, typeFetch);
    }

    private void setData(YellowPageMainBean resultBean) {
        if (resultBean != null) {
            List<YellowPageBean> yellowPageList = resultBean.getYellowlist();
            // Page 0 replaces the list and updates the category grid and search hint; later pages
            // only append.
            if (mPage == 0) {
                if (typeFetch == 1) {
                    HomeResultBean mHomeResultData = mAppcation.getHomeResultBean();
                    if (mHomeResultData != null) {
                        mHomeResultData.setYellowPageCategoryList(resultBean.getType());
                    }
                    initTypeGridView(resultBean.getType());
                    // Inside this branch typeFetch is 1, so this sets it to 0. Later pages then do
                    // not refetch categories unless a refresh finds the cache empty again.
                    typeFetch = typeFetch == 1 ? 0 : 1;
                }
                mYellowPageDataList.clear();
                // A keyword from the server becomes the search hint; an empty one restores the
                // default hint text.
                if (!StringUtils.isEmpty(resultBean.getKeyword())) {
                    searchHintTv.setText(resultBean.getKeyword());
                } else {
                    searchHintTv.setText(getResources().getString(R.string.yellow_page_search_hint_txt));
                }
            }

            if (yellowPageList != null && yellowPageList.size() > 0) {
                mYellowPageDataList.addAll(yellowPageList);
            }

            // Ten items counts as a full page. For example, 10 items on page 0 move mPage to 1 and
            // re-enable load-more, while 7 items stop paging with mPage still 0.
            if (yellowPageList != null && yellowPageList.size() >= 10) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }

            mAutoRefreshLayout.notifyDataChanged();
        } else {
            loadFailure(mPage);
            mAutoRefreshLayout.setNoMoreData();
        }
    }
}
