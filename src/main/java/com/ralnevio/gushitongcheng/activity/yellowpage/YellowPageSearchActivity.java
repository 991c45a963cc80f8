/*
 * Runs a keyword search over yellow-page entries and shows paged results with a result count.
 * ButterKnife wires the views and the back and search clicks in initWidget, and onDestroy releases
 * them. The search button resets mPage to 0 and calls searchYellowList, while load-more calls
 * loadData with the current mPage. Both send YellowPageRequestHelper.searchYellowList, and the
 * answer comes back through dispatchNetResponse into setData, which replaces or appends results
 * and advances mPage after a full page of 10.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.yellowpage.YellowPageListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页搜索
 */
public class YellowPageSearchActivity extends BaseActivity {
    @BindView(R.id.titlebar_layout)
    RelativeLayout titleBarLayout;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.searchNameTv)
    TextView searchNameTv;//搜索
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.searchResultNumberTv)
    TextView searchResultNumberTv;//搜索结果
    @BindView(R.id.mAutoRefreshLayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.mLoadDataView)
    LoadDataView mLoadDataView;

    private YellowPageListAdapter pageListAdapter;//黄页列表适配器
    private List<YellowPageBean> mYellowPageDataList;//黄页列表数据
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Read from Constant.Location in initData and sent unchanged with every search request.
     */
    private double lbsLatitude, lbsLongitude;//纬度  经度
    /**
     * Zero-based page of the next request; 0 means the response replaces the list.
     */
    private int mPage = 0;//页码


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_search);
    }

    @Override
    public void initData() {
        super.initData();
        lbsLatitude = Constant.Location.latitude;
        lbsLongitude = Constant.Location.longitude;
    }

    @Override
    public void initWidget() {
        // Binding must happen first because initSearchList uses the bound views.
        unbinder = ButterKnife.bind(this);
        initTitleBar();
        initSearchList();
    }

    private void initTitleBar() {

    }

    /**
     * The binding class routes both ids here; the search button always restarts from page 0.
     */
    @OnClick({R.id.backIv, R.id.searchNameTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.searchNameTv:
                mPage = 0;
                searchYellowList();
                break;
        }
    }

    /**
     * Shared by the search button and pull-to-refresh. The keyword is trimmed, so a blank one
     * stops the refresh indicator and shows a toast without a request. Otherwise the full-screen
     * loading view is shown before mPage is requested.
     */
    private void searchYellowList() {
        String keyword = searchEt.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            mAutoRefreshLayout.onRefreshComplete();
            ToastUtils.showToast(mContext, "请输入搜索的关键字");
        } else {
            mLoadDataView.showLoading();
            YellowPageRequestHelper.searchYellowList(this, keyword, mPage, lbsLatitude, lbsLongitude);
        }
    }

    private void initSearchList() {
        mYellowPageDataList = new ArrayList<>();
        pageListAdapter = new YellowPageListAdapter(mContext, mYellowPageDataList);
        // setLocation takes longitude before latitude.
        pageListAdapter.setLocation(lbsLongitude, lbsLatitude);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(pageListAdapter);
        // onRefresh re-runs searchYellowList with the current mPage; onLoadMore calls loadData.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                searchYellowList();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        pageListAdapter.setOnCallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YellowPageBean yellowPageBean = (YellowPageBean) v.getTag();
                if (!StringUtils.isEmpty(yellowPageBean.getTelephone())) {
                    new YellowPageCallPhoneDialog(YellowPageSearchActivity.this, yellowPageBean).show();
                }
            }
        });
    }

    /**
     * Load-more variant of searchYellowList. It makes the same keyword check but shows no loading
     * view, so the current results stay on screen while the next page is fetched.
     */
    private void loadData() {
        String keyword = searchEt.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            mAutoRefreshLayout.onRefreshComplete();
            ToastUtils.showToast(mContext, "请输入搜索的关键字");
        } else {
            YellowPageRequestHelper.searchYellowList(this, keyword, mPage, lbsLatitude, lbsLongitude);
        }
    }

    @Override
    protected void dispatchNetResponse(String tag, int taskType, String result, Object obj) {
        // Task type 4354 is the search. Tag "500" with a non-null result is cast to a list of
        // YellowPageBean, "-1" is a failure and any other tag counts as no data; every non-success
        // case also sets the footer state.
        switch (taskType) {
            case 4354:// 黄页搜索
                mAutoRefreshLayout.onRefreshComplete();
                if ("500".equals(tag)) {
                    if (obj != null) {
                        mLoadDataView.showContent();
                        setData((List<YellowPageBean>) obj);
                    } else {
                        loadNodata();
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(tag)) {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNodata();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * The full-screen no-data and failure views are shown only for page 0, here and in
     * loadFailure; on later pages only the footer state changes and loaded results stay visible.
     */
    private void loadNodata() {
        if (mPage == 0) {
            mLoadDataView.showNoData();
        }
    }

    private void loadFailure() {
        if (mPage == 0) {
            mLoadDataView.showLoadFailed();
        }
    }

    /**
     * For non-empty results, page 0 clears the list first, then the items are appended. On page 0
     * the count comes from getScount of the first listed item, or is 0 when that is not positive.
     * For example, page 0 with 10 items whose first scount is 23 shows 23 and moves mPage to 1. A
     * following page of 4 items is then appended, and paging stops with mPage still 1.
     */
    private void setData(List<YellowPageBean> yellowPageList) {
        if (yellowPageList != null && yellowPageList.size() > 0) {
            if (mPage == 0) {
                mYellowPageDataList.clear();
            }

            if (yellowPageList.size() > 0) {
                mYellowPageDataList.addAll(yellowPageList);
            } else {
                if (mPage == 0) {
                    mLoadDataView.showEmptyText(getResources().getString(R.string.no_more_data));
                }
            }

            if (mPage == 0 && mYellowPageDataList.size() > 0
                    && mYellowPageDataList.get(0).getScount() > 0) {
                setSearchNum(mYellowPageDataList.get(0).getScount());//搜索结果数
            } else if (mPage == 0) {
                setSearchNum(0);//搜索结果数
            }

            if (yellowPageList != null) {
                if (yellowPageList.size() >= 10) {
                    mPage++;
                    mAutoRefreshLayout.resetLoadState();
                } else {
                    mAutoRefreshLayout.setNoMoreData();
                }
            }

            mAutoRefreshLayout.notifyDataChanged();
        } else {
            // For null or empty results, page 0 resets the count to 0, removes earlier results and
            // shows the empty text; on any page load-more stops.
            if (mPage == 0) {
                setSearchNum(0);//搜索结果数
                mYellowPageDataList.clear();
                mAutoRefreshLayout.notifyDataChanged();
                mLoadDataView.showEmptyText(getResources().getString(R.string.no_more_data));
            }
            mAutoRefreshLayout.setNoMoreData();
        }
    }

    /**
     * Makes the count line visible and renders the HTML that Util.buildColorHtml builds from the
     * label, the count as text and a colour resource.
     */
    private void setSearchNum(int count) {
        searchResultNumberTv.setVisibility(View.VISIBLE);
        searchResultNumberTv.setText(Html.fromHtml(Util.buildColorHtml("搜索结果", count + "", getResources().getColor(R.color.color_ff666666))));
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the bound view fields and click listeners before the base class tears
        // down.
        unbinder.unbind();
        super.onDestroy();
    }
}
