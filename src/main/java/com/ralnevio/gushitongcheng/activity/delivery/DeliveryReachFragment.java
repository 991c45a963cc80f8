/*
 * Shows a paged list of delivery orders requested with status argument 3; apart from paging, the
 * list only opens each order's detail screen. initWidget loads the first page if the fragment is
 * already visible. Otherwise setUserVisibleHint loads it on first show, and again from page 0
 * after isDataChange(). dispatchNetResponse handles only list replies: it fills or pages the list
 * and passes the four counts from a page-0 reply to the host through DeliveryNumCallBack.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.callback.DeliveryNumCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryListBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DeliveryReachFragment extends BaseTitleBarFragment {

    /**
     * Page index for the next request; pullDown and a flagged re-show reset it to 0, and a
     * response with 10 or more rows advances it by one.
     */
    private int mPage = 0;
    private DeliveryNumCallBack mNumLstener;
    /**
     * Counts from the last page-0 response, stored only when a host listener exists and forwarded
     * unchanged.
     */
    private int order0, order1, order2, order3;
    private LoginBean mLoginBean;
    /**
     * Set once a first load has started, so later shows reload only when isDataChange is set.
     */
    private boolean isFirst;
    /**
     * Set at the end of initWidget, telling setUserVisibleHint that the list and adapter exist.
     */
    private boolean isCach;
    /**
     * Set by isDataChange() and cleared by any list response; while set, the next show reloads
     * from page 0.
     */
    private boolean isDataChange = false;

    @BindView(R.id.pullToRefreshRecyclerView)
    AutoRefreshLayout pullToRefreshRecyclerView;
    private List<DeliveryOrderItemEntity> mDeliveryOrderList;
    private DeliveryInfoAdapter mDeliveryAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mainLayout, Bundle savedInstanceState) {
        View root = setContentView(inflater, mainLayout, R.layout.delivery_main_tab_view);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initWidget(View parentView) {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        initRecyclerView();

        // Loads now only when the view is built while visible; otherwise setUserVisibleHint starts
        // the first load.
        if(!isCach && !isFirst){
            if(getUserVisibleHint()){
                isFirst = true;
                loading();
                getSendOrderListThread();
            }
        }
        isCach = true;
    }

    private void initRecyclerView() {
        pullToRefreshRecyclerView.setItemSpacing(DensityUtils.dp2px(mContext, 0.0F));
        mDeliveryOrderList = new ArrayList<>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setMode(3);
        pullToRefreshRecyclerView.setAdapter(mDeliveryAdapter);

        // Detail screens are opened with plain launches, not for a result, so nothing here reacts
        // to changes made there.
        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity deliveryOrderItemEntity = mDeliveryOrderList.get(position);
                if (deliveryOrderItemEntity.order_type == 2) {
                    DeliveryRunnerOrderDetailsActivity.launcher(mContext, deliveryOrderItemEntity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("details_id", deliveryOrderItemEntity.orderid);
                    bundle.putSerializable("bean_item", deliveryOrderItemEntity);
                    IntentUtils.startActivity(mContext, DeliveryDetailsActivity.class, bundle);
                }
            }
        });

        pullToRefreshRecyclerView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                pullUp();
            }
        });
    }

    //已送达订单
    private void getSendOrderListThread() {
        if (!isLogin()) return;
        DeliveryHelper.getSendOrders(this, mLoginBean.id, 3, mPage);
    }


    private boolean isLogin() {
        // The saved user is re-read on each call; with none, the login screen opens and the
        // request is skipped.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void pullDown() {
        mPage = 0;
        getSendOrderListThread();
    }

    private void pullUp() {
        getSendOrderListThread();
    }

    @Override
    protected void dispatchNetResponse(String path, int Tag, String res, Object obj) {
        cancelProgressDialog();
        loadSuccess();
        switch (Tag) {
            case 20484:
                isDataChange = false;
                pullToRefreshRecyclerView.onRefreshComplete();
                pullToRefreshRecyclerView.resetLoadState();
                if ("500".equals(path)) {
                    if (obj != null) {
                        DeliveryListBean deliveryListBean = (DeliveryListBean) obj;
                        if (deliveryListBean != null) {
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                                if (null != mNumLstener) {
                                    order0 = deliveryListBean.order0;
                                    order1 = deliveryListBean.order1;
                                    order2 = deliveryListBean.order2;
                                    order3 = deliveryListBean.order3;
                                    mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                                }
                            }
                            // Example: 10 rows on page 0 advance mPage to 1; a next page of 3 rows
                            // is appended and load-more is ended.
                            if (deliveryListBean.list != null && deliveryListBean.list.size() >= 10) {
                                mPage++;
                            } else {
                                if (deliveryListBean.list != null && !deliveryListBean.list.isEmpty()) {
                                    pullToRefreshRecyclerView.setNoMoreData();
                                } else {
                                    // An empty list on page 0 shows the no-data screen; on a later
                                    // page it only ends load-more.
                                    if (mPage == 0) {
                                        loadNodata();
                                    } else {
                                        pullToRefreshRecyclerView.setNoMoreData();
                                    }
                                }
                            }
                            if (deliveryListBean.list != null) {
                                mDeliveryOrderList.addAll(deliveryListBean.list);
                            }
                            pullToRefreshRecyclerView.notifyDataChanged();
                        } else {
                            if (mPage == 0) {
                                loadNodata();
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }
                        }
                    } else {
                        if (mPage == 0) {
                            loadNodata();
                        } else {
                            pullToRefreshRecyclerView.setLoadFailed();
                        }
                    }
                } else if ("-1".equals(path)) {
                    // A failure on page 0 replaces the screen; on later pages the shown rows stay
                    // and only the footer is flagged.
                    if (mPage == 0) {
                        loadFailure();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                } else {
                    if (mPage == 0) {
                        if (obj != null) {
                            loadNodata(obj.toString());
                        } else loadNodata();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }
                }
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // A retry uses the current mPage, so a failed first page reloads page 0.
        pullUp();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeliveryNumCallBack, or this cast throws
        // ClassCastException.
        mNumLstener = (DeliveryNumCallBack) activity;
    }

    public void isDataChange(){
        isDataChange = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initWidget neither branch runs, because isFirst and isCach are false. The first
        // branch reloads from page 0 after isDataChange(); the second starts the first load when
        // the view was built while hidden.
        if(isVisibleToUser && isDataChange && isFirst){
            isFirst = true;
            mPage = 0;
            loading();
            getSendOrderListThread();
        }else if(isVisibleToUser && !isFirst && isCach){
            isFirst = true;
            loading();
            getSendOrderListThread();
        }
    }
}
