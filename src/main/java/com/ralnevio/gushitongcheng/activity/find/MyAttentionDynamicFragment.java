/*
 * Lists news posts from merchants the logged-in user follows, with pull-to-refresh and load-more.
 * Requests are sent only while a user is loaded from preferences under "APP_USER_KEY", and that
 * user's id is passed as a request filter. onResume loads the user and makes one request the first
 * time a user is found. When the page becomes visible with no user, the login screen is opened.
 * Replies go through the same paging logic as the all-merchants list: page zero replaces, a page
 * of ten or more items advances, and a shorter one ends loading.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionDynamicFragment extends BaseTitleBarFragment {
    private AutoRefreshLayout    autorefreshLayout;//自动刷新layout
    /**
     * Page requested next. It is reset to zero by pullDown and raised by setData after a full
     * page.
     */
    private int                  mPage = 0;//页码
    private List<FindShopNewsDynamicBean> newsDynamicList;
    private FindMerchantDynamicAdapter        mDynamicAdapter;
    /**
     * Becomes true after the first request that onResume makes once a user is present. No shown
     * code resets it.
     */
    private boolean              isFirst;
    /**
     * Cached logged-in user. Null means no request is sent and the list stays empty.
     */
    private LoginBean            mLoginBean;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.fragment_all_dynamic_merchants);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        autorefreshLayout = (AutoRefreshLayout) root.findViewById(R.id.auto_refresh_layout);
        //获取数据
        newsDynamicList = new ArrayList<>();
        mDynamicAdapter = new FindMerchantDynamicAdapter(mContext,newsDynamicList, BaseApplication.screenWidth);
        autorefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        autorefreshLayout.setItemSpacing(1);
        autorefreshLayout.setAdapter(mDynamicAdapter);

        //条目点击跳转
        mDynamicAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if(tag!=null && tag instanceof Integer) {
                    // The tag here is one past the list index, so a tag of 3 selects
                    // newsDynamicList entry 2.
                    int position = (int)tag-1;
                    FindShopNewsDynamicBean dynamicBean = newsDynamicList.get(position);
                    Bundle b = new Bundle();
                    String url = String.format(AppConfig.DYNAMIC_DETAIL_URL, dynamicBean.getId()) + "&show_shop=1";
                    b.putString("uri_key", url);
                    b.putString("name", "商家详情");
                    IntentUtils.startActivity(mContext, WebViewActivity.class, b);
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
                getDynamicThread();
            }
        });
        // If no user is loaded yet, pullDown only ends the refresh indicator, and the request is
        // left to onResume.
        loading();
        pullDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read from the user preferences under "APP_USER_KEY" only while none is held.
        if (mLoginBean == null) {
            mLoginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        }
        // Only the first resume with a user present sends a request. Later resumes keep the loaded
        // list.
        if (mLoginBean != null && !isFirst) {
            isFirst = true;
            getDynamicThread();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Prompts login only when the page becomes visible and no user is cached.
        if (isVisibleToUser) {
            if (mLoginBean == null) {//没有登录
                isLogined();
            }
        }
    }

    /**
     * Re-reads the stored user into mLoginBean. If there is still none, it opens LoginActivity and
     * returns false, otherwise true.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent prefIntent = new Intent(mContext, LoginActivity.class);
            startActivity(prefIntent);
            return false;
        }
        return true;
    }
    private void pullDown() {
        mPage =0;
        getDynamicThread();
    }

    private void getDynamicThread() {
        // Without a user, no request is made and the indicator is stopped, so a pull does not spin
        // forever.
        if(mLoginBean != null)
        FindRequestHelper.getShopNewsDynamicList(this,"",mLoginBean.id,mPage);//我关注的
        else
            autorefreshLayout.onRefreshComplete();
    }
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String netName, int what, String succeedTips, Object obj) {
        super.dispatchNetResponse(netName, what, succeedTips, obj);
        switch (what){
            //我的商家的动态list
            case 4147:
                // Stops the indicator before checking the result, so it ends on success, empty and
                // failure alike.
                autorefreshLayout.onRefreshComplete();
                // Data is accepted only when netName is "500" and obj is a List. The inner break
                // leaves the switch before the failure handling.
                if("500".equals(netName)){
                    if(obj!=null && obj instanceof List){
                        List<FindShopNewsDynamicBean> list = (List<FindShopNewsDynamicBean>)obj;
                        loadSuccess();
                        //有数据
                        setData(list);
                        break;
                    }
                    // A "500" reply that is not a List is shown as no data for the current page.
                    autorefreshLayout.setLoadFailed();
                    loadNodata(mPage);
                }else {
                    autorefreshLayout.setLoadFailed();
                    // Any other netName is shown as a load failure for the current page, and
                    // load-more is marked failed.
                    loadFailure(mPage);
                }
                break;
        }
    }

    private void setData(List<FindShopNewsDynamicBean> list) {
        // Page zero replaces the list. For example, 10 items at page 0 raise mPage to 1, then 4
        // items at page 1 are appended and loading more is switched off.
        if (mPage == 0) {
            newsDynamicList.clear();
        }
        if(list!=null && list.size()>0){
            newsDynamicList.addAll(list);
        }else{
            // An empty or null reply shows the no-data state even if earlier pages are still
            // listed.
            loadNodata(mPage);
        }
        // A page shorter than ten items is treated as the last one.
        if (list != null && list.size() >= 10) {
            mPage++;
            autorefreshLayout.resetLoadState();
        } else {
            autorefreshLayout.setNoMoreData();
        }
        autorefreshLayout.notifyDataChanged();
    }
}
