/*
 * Lists a shop's dynamic entries page by page in an AutoRefreshLayout, for the shop passed under
 * the DYNAMIC_TYPE extra. Tapping an entry opens WebViewActivity on that entry's detail address.
 * initWidget wires the adapter and refresh listeners, shows the loading state and calls pullDown.
 * Replies for request 4147 go through setData, which uses mPage to choose between replacing and
 * appending. An empty, non-list or failed reply changes the page-level state only when it was the
 * first page.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SupermarketDynamicActivity extends BaseTitleBarActivity {

    private TakeAwayOutShopBean shopBean;

    private List<FindShopNewsDynamicBean> newsDynamicList;

    private FindMerchantDynamicAdapter mDynamicAdapter;

    /**
     * Intent key under which callers must put the TakeAwayOutShopBean for this screen.
     */
    public static final String DYNAMIC_TYPE="dynamic";

    /**
     * Next page to request. Set to 0 by pullDown and incremented in setData after a reply of 10 or
     * more items.
     */
    private int mPage=0;

    private AutoRefreshLayout autorefreshLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_supermarket_dynamic);
    }

    /**
     * Retrying after a failed load starts again from the first page.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    /**
     * Sends no request when no shop was passed in.
     */
    private void getDynamicThread() {
        if(shopBean!=null)
            FindRequestHelper.getShopNewsDynamicList(this,shopBean.id+"",mPage);
    }


    @Override
    protected void dispatchNetResponse(String loadingTag, int requestId, String erroMsg, Object netJsonObj) {
        // The base class handles the reply first, and then this class reacts to its own request
        // id.
        super.dispatchNetResponse(loadingTag, requestId, erroMsg, netJsonObj);
        switch (requestId){
            case 4147:
                autorefreshLayout.onRefreshComplete();
                if("500".equals(loadingTag)){
                    // The instanceof test also rejects null. A reply that is not a list is treated
                    // like an empty one: the layout shows a failed load, and the no-data view
                    // appears only on page 0.
                    if(netJsonObj!=null&&netJsonObj instanceof List){
                        loadSuccess();
                        setData((List<FindShopNewsDynamicBean>) netJsonObj);
                    }else{
                        autorefreshLayout.setLoadFailed();
                        loadNodata(mPage);
                    }
                }else{
                    // On a failed request, loadFailure also gets mPage, so it can treat the first
                    // page differently from later ones.
                    autorefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                }
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitleBar();
        autorefreshLayout=(AutoRefreshLayout) findViewById(R.id.autorefreshlayout);
        shopBean=(TakeAwayOutShopBean)getIntent().getSerializableExtra(DYNAMIC_TYPE);
        newsDynamicList=new ArrayList<FindShopNewsDynamicBean>();
        mDynamicAdapter=new FindMerchantDynamicAdapter(mContext,newsDynamicList,mAppcation.screenWidth);
        autorefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        autorefreshLayout.setItemSpacing(1);
        autorefreshLayout.setAdapter(mDynamicAdapter);
        mDynamicAdapter.setOnItemClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Each item view carries its position as an Integer tag. Views without one are
                // ignored.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int position = (int) view.getTag();
                    Bundle bundle = new Bundle();
                    // The tag is one greater than the list index, so tag 1 opens newsDynamicList
                    // entry 0. The entry's id is put into the SHOP_NEWS_DETAIL format.
                    bundle.putString("uri_key", String.format(AppConfig.SHOP_NEWS_DETAIL, newsDynamicList.get(position-1).getId()));
                    bundle.putString("name", "商家详情");
                    IntentUtils.startActivity(mContext, WebViewActivity.class, bundle);
                }
            }
        });

        autorefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Loading more keeps mPage, which already points past the last full page.
                getDynamicThread();
            }
        });
        // The loading state is shown before the first request, and a reply for request 4147
        // replaces it.
        loading();
        pullDown();
    }

    private void pullDown() {
        mPage=0;
        getDynamicThread();
    }

    /**
     * Page 0 replaces the list, and later pages append to it. For example, a first reply of 10
     * items sets mPage to 1 and allows more. A next reply of 4 items is appended, mPage stays 1
     * and the layout reports no more data.
     */
    private void setData(List<FindShopNewsDynamicBean> mList){
        if(mPage==0){
            newsDynamicList.clear();
        }
        if(mList!=null&&mList.size()>0){
            newsDynamicList.addAll(mList);
        }else{
            loadNodata(mPage);
        }
        if(mList!=null&&mList.size()>=10){
            mPage++;
            autorefreshLayout.resetLoadState();
        }else{
            autorefreshLayout.setNoMoreData();
        }
        autorefreshLayout.notifyDataChanged();
    }

    /**
     * Only an empty first page shows the no-data view. An empty later page keeps the items already
     * shown.
     */
    private void loadNodata(int page) {
        if(page == 0){
            loadNoData();
        }
    }

    private void setTitleBar() {
        this.setTitle("动态");
    }
}
