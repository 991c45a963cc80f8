/*
 * Lists a merchant's news items in an AutoRefreshLayout, one page at a time, and opens an item's
 * detail page in WebViewActivity. initWidget reads merchant_id, shows the loading state and
 * requests page mPage through FindRequestHelper. The reply comes back to dispatchNetResponse under
 * request code 4147 and passes through setData. setData clears the list on page 0, appends the new
 * items, and advances mPage only when a full page arrives. Pull-to-refresh and the loading-failure
 * retry both go through pullDown, which resets mPage to 0. Load-more requests the current mPage.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  商家动态
 */
public class FindMerchantDynamicActivity extends BaseTitleBarActivity{
    private String mShopId;//商家的ID
    /**
     * The page number of the next request. Only setData advances it, and only pullDown resets it
     * to 0.
     */
    private int mPage = 0;
    private AutoRefreshLayout autorefreshLayout;
    private FindMerchantDynamicAdapter dynamicAdapter;
    private List<FindShopNewsDynamicBean> newsDynamicList;

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int requestCode, String errorMsg, Object object) {
        super.dispatchNetResponse(responseCode, requestCode, errorMsg, object);
        switch (requestCode){
            case 4147:
                // The refresh indicator is stopped before the code branches, so it never keeps
                // spinning, whatever the outcome.
                autorefreshLayout.onRefreshComplete();
                if("500".equals(responseCode)){
                    // The "500" code with a List object is the only path that hands items to
                    // setData. A non-List object on that code counts as no data.
                    if(object!=null&&object instanceof List){
                        loadSuccess();
                        List<FindShopNewsDynamicBean> list=(List<FindShopNewsDynamicBean>) object;
                        setData(list);
                    }else {
                        autorefreshLayout.setLoadFailed();
                        loadNodata();
                    }
                }else if("-1".equals(responseCode)){
                    // The "-1" code shows the failure state for the current page; every other code
                    // is treated as no data.
                    loadFailure(mPage);
                }else{
                    autorefreshLayout.setLoadFailed();
                    loadNodata();
                }
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.find_merchant_dynamic_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getResources().getString(R.string.find_merchant_dynamic));
        mShopId=getIntent().getStringExtra("merchant_id");
        autorefreshLayout=(AutoRefreshLayout)findViewById(R.id.autorefresh_layout);

        newsDynamicList=new ArrayList<>();
        // setData changes this list in place and then calls notifyDataChanged; it never replaces
        // the list.
        dynamicAdapter=new FindMerchantDynamicAdapter(mContext, newsDynamicList,mAppcation.screenWidth);

        autorefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        autorefreshLayout.setItemSpacing(1);
        autorefreshLayout.setAdapter(dynamicAdapter);
        autorefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getDynamicThread();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });

        dynamicAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object=v.getTag();
                if(object!=null&&object instanceof Integer){
                    // The clicked view's tag holds the item's position, which indexes
                    // newsDynamicList.
                    int index = (int) object;

                    // The item's id is inserted into SHOP_DYNAMIC_DETAIL_URL_FORMAT to build the
                    // page that WebViewActivity loads.
                    String url=String.format(AppConfig.SHOP_DYNAMIC_DETAIL_URL_FORMAT,newsDynamicList.get(index).getId());
                    Bundle bundle=new Bundle();
                    bundle.putString("uri_key",url);
                    bundle.putString("name",getString(R.string.find_merchant_dynamic));
                    // The shareflag extra is set only when appType is 61; in all other cases it is
                    // left out.
                    if(Constant.appType== 61){
                        bundle.putBoolean("shareflag",true);
                    }
                    IntentUtils.startActivity(mContext, WebViewActivity.class,bundle);
                }
            }
        });
        loading();
        // The first request uses mPage 0, so its reply clears the empty list and fills it.
        getDynamicThread();
    }

    /**
     * 获取商家动态的网络数据
     */
    private void getDynamicThread(){
        FindRequestHelper.getShopNewsDynamicList(this,mShopId,mPage);
    }

    /**
     * 下拉刷新
     */
    private void pullDown(){
        // Resetting to 0 makes setData clear the old items once the fresh first page arrives.
        mPage=0;
        getDynamicThread();
    }


    /**
     *  将网络请求到的数据传递到适配器
     */
    private void setData(List<FindShopNewsDynamicBean> list){
        // Example: after a pull-down, a reply of 10 items clears the list, adds the 10, sets mPage
        // to 1 and resets the load state. A later load-more that returns 4 items appends them,
        // sets no-more-data and leaves mPage at 1.
        if(mPage==0){
            newsDynamicList.clear();
        }
        if(list!=null&&list.size()>0){
            newsDynamicList.addAll(list);
        }else{
            // An empty page after the first keeps the items already shown, because loadNodata acts
            // only on page 0.
            loadNodata();
        }
        if(list!=null&&list.size()>=10){
            mPage++;
            autorefreshLayout.resetLoadState();
        }else {
            autorefreshLayout.setNoMoreData();
        }
        autorefreshLayout.notifyDataChanged();
    }


    /**
     * Shows the no-data screen only for the first page, so an empty or failed later page never
     * hides items already loaded.
     */
    private void loadNodata(){
        if (mPage == 0) {
            loadNoData();
        }
    }


}
