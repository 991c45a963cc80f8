package com.ralnevio.gushitongcheng.activity.takeaway;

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
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖店铺的“动态”标签页：该店铺发布的动态，分页加载，点击打开动态详情。店铺由参数 item_key（TakeAwayOutShopBean）给出。
 */
public class TakeAwayDynamicFragment extends BaseTitleBarFragment {

    private AutoRefreshLayout autorefreshLayout;
    private int mPage;
    private List<FindShopNewsDynamicBean> newsDynamicList;
    private FindMerchantDynamicAdapter mDynamicAdapter;
    private TakeAwayOutShopBean shopBean;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, container, R.layout.fragment_all_dynamic_merchants);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            shopBean = (TakeAwayOutShopBean) getArguments().getSerializable(TakeAwayShopMainActivity.SHOP_ITEM_KEY);
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        autorefreshLayout = (AutoRefreshLayout) root.findViewById(R.id.auto_refresh_layout);
        newsDynamicList = new ArrayList<>();
        mDynamicAdapter = new FindMerchantDynamicAdapter(mContext, newsDynamicList, BaseApplication.screenWidth);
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
        mDynamicAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    FindShopNewsDynamicBean bean = newsDynamicList.get((Integer) tag);
                    Bundle b = new Bundle();
                    b.putString("uri_key", String.format(AppConfig.DYNAMIC_DETAIL_URL, bean.getId()));
                    b.putString("name", "动态详情");
                    IntentUtils.startActivity(mContext, WebViewActivity.class, b);
                }
            }
        });
        loading();
        pullDown();
    }

    private void pullDown() {
        mPage = 0;
        getDynamicThread();
    }

    private void getDynamicThread() {
        if (shopBean == null) {
            loadNodata(mPage);
            return;
        }
        FindRequestHelper.getShopNewsDynamicList(this, String.valueOf(shopBean.id), "", mPage);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String netName, int what, String succeedTips, Object obj) {
        super.dispatchNetResponse(netName, what, succeedTips, obj);
        switch (what) {
            case 4147:
                autorefreshLayout.onRefreshComplete();
                if ("500".equals(netName)) {
                    if (obj instanceof List) {
                        loadSuccess();
                        setData((List<FindShopNewsDynamicBean>) obj);
                        break;
                    }
                    autorefreshLayout.setLoadFailed();
                    loadNodata(mPage);
                } else {
                    autorefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                }
                break;
        }
    }

    private void setData(List<FindShopNewsDynamicBean> list) {
        if (mPage == 0) {
            newsDynamicList.clear();
        }
        if (list != null && list.size() > 0) {
            newsDynamicList.addAll(list);
        } else {
            loadNodata(mPage);
        }
        if (list != null && list.size() >= 10) {
            mPage++;
            autorefreshLayout.resetLoadState();
        } else {
            autorefreshLayout.setNoMoreData();
        }
        autorefreshLayout.notifyDataChanged();
    }
}
