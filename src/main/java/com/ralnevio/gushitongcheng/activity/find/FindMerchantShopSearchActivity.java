/*
 * Searches products inside one shop and shows them in a list that loads further pages from its
 * end. Tapping the search label trims the keyword, resets to page 0 and sends the request. Each
 * response either replaces the list (page 0) or extends it. A page of at least 10 items advances
 * mPage, so the next load-more asks for the following page. Tapping a product opens its detail
 * screen.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.FindProductListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.helper.SearchRequestHelper;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FindMerchantShopSearchActivity extends BaseActivity {
    private ImageView mBackIv;
    private TextView mSearchNameTv;
    private EditText mSearchEt;
    private LoadDataView mLoadDataView; // 数据加载提示
    private AutoRefreshLayout mAutoRefreshLayout; // 可加载更多的刷新控件
    private FindProductListAdapter mFindAdapter;
    private RelativeLayout mTitleBarLayout; // 标题栏

    /**
     * Page to request next. 0 means a fresh search: results replace the list, and errors go to the
     * full-page view instead of the list footer.
     */
    private int mPage = 0;
    private String shopId;//店铺Id
    /**
     * Intent extra key for the shop id; FindMerchantMainActivity writes the same "shop_id" key.
     */
    public final static String MERCHANT_SHOP_SEARCH = "shop_id";
    private List<FindProdListBean> mProdList;// 商品对象集合
    private String searchKey;//搜索关键字

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search_merchant_shop_find);
    }

    @Override
    protected void dispatchNetResponse(String url, int requestCode, String errorCode, Object responseObj) {
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        mLoadDataView.finishLoading();
        switch (requestCode) {
            case 4105:
                if ("500".equals(url)) {
                    if (responseObj != null && responseObj instanceof List) {
                        List<FindProdListBean> dataList = (List<FindProdListBean>) responseObj;
                        setDataView(dataList);
                    } else {
                        if (mPage == 0) {
                            mLoadDataView.showDataError();// 服务器数据错误
                        } else {
                            mAutoRefreshLayout.setNoMoreData();// 暂无更多数据可加载
                        }
                    }
                } else if ("-1".equals(url)) {
                    if (mPage == 0) {
                        mLoadDataView.showNetError();// 网络错误
                    }
                    mAutoRefreshLayout.setLoadFailed();// 加载数据失败
                } else {
                    if (mPage == 0) {
                        mLoadDataView.showDataError();// 服务器数据错误
                    }
                    mAutoRefreshLayout.setLoadFailed();// 加载数据失败
                }
                break;
        }
    }

    private void setProdSearch() {
        // Sends the current shopId, keyword, page and area id, all read at call time, so searchKey
        // and mPage must be set before calling.
        SearchRequestHelper.getSearchProList(this, shopId, searchKey, mPage, mAppcation.getAreaId());
    }

    /**
     * 设置数据
     *
     * @param dataList 搜索结果
     */
    private void setDataView(List<FindProdListBean> dataList) {
        // Example: a first search returning 10 items clears the list and fills it, moves mPage to
        // 1 and re-enables loading. A load-more returning 4 items appends them and ends paging,
        // leaving mPage at 1. An empty first page shows the not-found message.
        if (mPage == 0) {
            mProdList.clear();
        }
        if (dataList != null) {
            if (dataList.size() > 0) {
                mProdList.addAll(dataList);
            } else {
                if (mPage == 0) {
                    mLoadDataView.showError("抱歉,没有搜索到该商品!");
                }
            }
            // 加载更多
            if (dataList.size() >= 10) {
                // Only a page of at least 10 items advances mPage and resets the load state; a
                // shorter page ends paging.
                ++mPage;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData(); // 暂无更多数据可加载
            }
        } else {
            if (mPage == 0) {
                mLoadDataView.showDataError(); // 服务器数据错误
            }
        }
        // Refreshes the list after every change, including the page-0 clear.
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    public void initWidget() {
        // The shop id is read from the "shop_id" extra.
        shopId = getIntent().getStringExtra(MERCHANT_SHOP_SEARCH);
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.mAutoRefreshLayout);
        mLoadDataView = (LoadDataView) findViewById(R.id.mLoadDataView);
        mTitleBarLayout = (RelativeLayout) findViewById(R.id.rlTitleBar);
        mBackIv = (ImageView) findViewById(R.id.backIv);
        mSearchNameTv = (TextView) findViewById(R.id.searchNameTv);
        mSearchEt = (EditText) findViewById(R.id.searchEt);
        mBackIv.setOnClickListener(this);
        mSearchNameTv.setOnClickListener(this);
        // The adapter is given this same list, so the changes setDataView makes show after
        // notifyDataChanged.
        mProdList = new ArrayList<>();
        // 设置item间距
        mAutoRefreshLayout.setItemSpacing(1);
        // 设置刷新模式
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        // 商品
        mFindAdapter = new FindProductListAdapter(mContext, mProdList, Constant.Location.longitude, Constant.Location.latitude);
        mAutoRefreshLayout.setAdapter(mFindAdapter);
        // 设置刷新监听
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {

            // Left empty because only pull-from-end loading is enabled.
            @Override
            public void onRefresh() {

            }

            // Requests the page held in mPage with the keyword of the last search.
            @Override
            public void onLoadMore() {
                // 加载商品
                setProdSearch();
            }
        });
        // 商品点击
        mFindAdapter.setSubItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item views carry their list position as an Integer tag; views without one are
                // ignored.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int position = (int) v.getTag();
                    FindProdListBean mFindBusinessProduct = mProdList.get(position);
                    // 商品详情
                    ProductDetailsActivity.laucnher(mContext, mFindBusinessProduct.id);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        // Receives the back icon and the search label, both registered in initWidget.
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.searchNameTv:
                searchKey = mSearchEt.getText().toString().trim();
                // A blank or whitespace-only keyword only shows a toast and sends no request.
                if (TextUtils.isEmpty(searchKey)) {
                    ViewInject.toast("请输入要搜索的商品");
                } else {
                    mLoadDataView.showLoading("正在为您努力搜索中...");
                    // 新的搜索从第一页开始
                    mPage = 0;
                    setProdSearch();
                }
                break;
        }
    }
}
