/*
 * Runs a city-wide POI keyword search with no type filter or distance bound. Results are shown in
 * a list that loads further pages of 50 when scrolled to the end. The search button resets `page`
 * to 0 and searches. The callback clears the list for page 0, appends each page, and advances
 * `page` only after a full page. Tapping a result returns its title and coordinates with result
 * code `LOACTION_CODE` and closes the screen.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.LocationPOIRecyclerAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GLocationSearchActivity extends BaseActivity {
    @BindView(click = true, id = R.id.titleBar_back_iv)
    private ImageView backIv;
    @BindView(id = R.id.titleBar_search_et)
    private EditText searchEt;
    @BindView(click = true, id = R.id.titleBar_search_iv)
    private TextView searchIv;
    public static final String DATA_SEL_LAT = "DATA_SEL_LAT";
    public static final String DATA_SEL_LNG = "DATA_SEL_LNG";
    public static final String DATA_SEL_ADDRESS = "DATA_SEL_ADDRESS";
    public static final int LOACTION_CODE = 3010;
    @BindView(id = R.id.activity_loadView)
    private LoadDataView loadView;
    private List<PoiItem> itemList;
    private LocationPOIRecyclerAdapter adapter;
    @BindView(id = R.id.search_list)
    private AutoRefreshLayout searchListView;
    private String keyword;
    public static void launcherForResult(Activity v, int resultCode) {
        // The second argument is passed as the request code. The caller matches the reply by its
        // result code, `LOACTION_CODE`.
        v.startActivityForResult(new Intent(v, GLocationSearchActivity.class), resultCode);
    }

    private void search(String keyword) {
        getAddress(keyword,page);
    }

    /**
     * Next page to request. It is reset to 0 by the search button and incremented by the callback
     * only when a page comes back full.
     */
    private int page =0;
    /**
     * 发起POI关键字检索
     */
    private void getAddress(String keyword,int page) {
        // The empty type and the absence of a search bound mean matches are limited only by
        // keyword and the configured city.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", Constant.Location.city);
        query.setPageSize(50);
        query.setPageNum(page);//设置查询页码
        final PoiSearch poiSearch = new PoiSearch(this, query);
        //设置搜索监听事件
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                loadView.hideLoading();
                searchListView.onRefreshComplete();
                if (rcode == 1000) {
                    List<PoiItem> items =  result.getPois();
                    // Captured before `page` is incremented below, so the scroll-to-top after a
                    // first page is still recognised.
                    boolean firstPage = GLocationSearchActivity.this.page == 0;
                    if (GLocationSearchActivity.this.page == 0) {
                        itemList.clear();
                    }
                    if (items != null && !items.isEmpty()) {
                        // A full page of 50 suggests more may follow. For example, 50 results on
                        // page 0 move `page` to 1, and a later load-more request fetching 23
                        // results ends paging while `page` stays 1.
                        if(items.size()>=50){
                            GLocationSearchActivity.this.page++;
                        }else{
                            searchListView.setNoMoreData();
                        }
                        itemList.addAll(items);
                    } else {
                        // Empty results on the first page show the no-data view. On later pages
                        // they only stop further loading.
                        if(GLocationSearchActivity.this.page==0)
                            loadView.showNoData();
                        else
                            searchListView.setNoMoreData();
                    }
                    adapter.notifyDataSetChanged();
                    if (firstPage) {
                        searchListView.scrollToPosition(0);
                    }
                }else{
                    // A failure code is handled like an empty page and never clears the list
                    // already shown.
                    if(GLocationSearchActivity.this.page==0)
                        loadView.showNoData();
                    else
                        searchListView.setNoMoreData();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * 返回选中的地址及经纬度
     */
    private void getAddressSuccess(String address, double lat, double lng) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_SEL_LAT, String.valueOf(lat));
        bundle.putString(DATA_SEL_LNG, String.valueOf(lng));
        bundle.putString(DATA_SEL_ADDRESS, address);
        intent.putExtras(bundle);
        setResult(LOACTION_CODE, intent);
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        // Created before the adapter, which is given this list and shows its later contents
        // through `notifyDataSetChanged`.
        itemList = new ArrayList<PoiItem>();
        adapter = new LocationPOIRecyclerAdapter(this, itemList);
        searchListView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                goSearch();
            }
        });
        searchListView.setAdapter(adapter);
        // Only pulling from the end is enabled, so `onRefresh` stays empty and `onLoadMore`
        // fetches the next page with the last keyword.
        searchListView.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        int dividerWidth = 1;
        searchListView.setItemSpacing(DensityUtils.dpToPx(mContext, dividerWidth));
        adapter.setItemClickListener(new LocationPOIRecyclerAdapter.ItemClickListen() {
            @Override
            public void onItemClick(PoiItem item) {
                String  name = item!=null?item.getTitle():null;
                getAddressSuccess(name, item.getLatLonPoint().getLatitude(),
                        item.getLatLonPoint().getLongitude());
            }
        });
    }

    private void goSearch(){
        search(keyword);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitlebBar();
    }

    private void initTitlebBar() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_back_iv:
                finish();
                break;
            case R.id.titleBar_search_iv:
                keyword = searchEt.getText().toString();
                if (StringUtils.isEmpty(keyword)) {
                    ViewInject.toast("请输入搜索关键字");
                    return;
                }
                softHideDimmiss();
                // Resetting `page` makes the callback clear old results and start paging afresh
                // for the new keyword.
                page = 0;
                loadView.showLoading();
                search(keyword);
                break;
        }
    }
}
