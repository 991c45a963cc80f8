/*
 * Lists news posts from all merchants in a pull-to-refresh list that also loads more at the
 * bottom. A refresh resets the page to zero. Loading more requests the current page, which setData
 * moves forward only after a full page of at least ten items. Results come back through
 * dispatchNetResponse, which drives the layout's loading state and the base class's loading, empty
 * and failure views. Tapping a post opens its detail page in a web view.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MerchantsAllDynamicFragment extends BaseTitleBarFragment {

    private AutoRefreshLayout    autorefreshLayout;//自动刷新layout
    /**
     * Page requested next. It is zero after a refresh and is raised by setData when a full page
     * arrives.
     */
    private int                  mPage;//页码
    /**
     * Backing list shared with mDynamicAdapter. It is changed in place so the adapter sees updates
     * after notifyDataChanged.
     */
    private List<FindShopNewsDynamicBean> newsDynamicList;
    private FindMerchantDynamicAdapter        mDynamicAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.fragment_all_dynamic_merchants);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        autorefreshLayout = (AutoRefreshLayout) root.findViewById(R.id.auto_refresh_layout);
        newsDynamicList = new ArrayList<>();
        mDynamicAdapter = new FindMerchantDynamicAdapter(mContext,newsDynamicList, BaseApplication.screenWidth);
        // BOTH enables pull-down refresh and load-more, which map to pullDown and getDynamicThread
        // below.
        autorefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        autorefreshLayout.setItemSpacing(1);
        autorefreshLayout.setAdapter(mDynamicAdapter);
        autorefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();

            }

            @Override
            public void onLoadMore() {
                getDynamicThread();
            }
        });
        //条目点击跳转
        mDynamicAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's tag on the clicked view is used directly as the index into
                // newsDynamicList.
                Object tag = v.getTag();
                if(tag!=null && tag instanceof Integer){
                    int position = (Integer)tag;
                    FindShopNewsDynamicBean bean = newsDynamicList.get(position);
                    Bundle b = new Bundle();
                    // Fills the post id into the detail URL pattern and appends "&show_shop=1".
                    String url = String.format(AppConfig.DYNAMIC_DETAIL_URL, bean.getId()) + "&show_shop=1";
                    b.putString("uri_key", url);
                    b.putString("name", "商家详情");
                    IntentUtils.startActivity(mContext, WebViewActivity.class, b);

                }
            }
        });
        // Shows the loading state, then starts the first request at page zero.
        loading();
        pullDown();

    }

    private void pullDown() {
        mPage =0;
        getDynamicThread();
    }

    /**
     * Requests page mPage with two empty string filters. The reply arrives in dispatchNetResponse.
     */
    private void getDynamicThread() {
        FindRequestHelper.getShopNewsDynamicList(this,"","",mPage);
    }

    /**
     * Retrying after a load failure starts again from page zero.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String netName, int what, String succeedTips, Object obj) {
        super.dispatchNetResponse(netName, what, succeedTips, obj);
        switch (what){
            //商家的动态list
            case 4147:
                // Ends the refresh or load-more indicator before the result is checked, so it
                // stops on every outcome.
                autorefreshLayout.onRefreshComplete();
                // Only a netName of "500" carrying a List counts as data. The break inside skips
                // the failure calls below.
                if("500".equals(netName)){
                    if(obj!=null && obj instanceof List){
                        List<FindShopNewsDynamicBean> list = (List<FindShopNewsDynamicBean>)obj;
                        loadSuccess();
                        //有数据
                        setData(list);
                        break;
                    }
                    // A "500" reply without a List is shown as no data for the current page.
                    autorefreshLayout.setLoadFailed();
                    loadNodata(mPage);
                }else {
                    autorefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                }
                break;
        }
    }

    /**
     * On page zero the list is replaced; on later pages items are appended. For example, 10 items
     * at page 0 raise mPage to 1, and a later reply of 7 items is appended and marks the end.
     */
    private void setData(List<FindShopNewsDynamicBean> list) {
        if (mPage == 0) {
            newsDynamicList.clear();
        }
        if(list!=null && list.size()>0){
            newsDynamicList.addAll(list);
        }else{
            // An empty or null reply shows the no-data state for the current page, even after
            // earlier pages have loaded.
            loadNodata(mPage);
        }
        // Fewer than ten items is taken as the last page, so load-more is switched off.
        if (list != null && list.size() >= 10) {
            mPage++;
            autorefreshLayout.resetLoadState();
        } else {
            autorefreshLayout.setNoMoreData();
        }
        autorefreshLayout.notifyDataChanged();
    }
}
