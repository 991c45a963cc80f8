/*
 * Fragment version of the delivery order list, requesting list argument 4 and loading lazily on
 * first visibility. Loading starts only once both the views exist (initWidget) and the fragment is
 * visible (setUserVisibleHint), whichever happens last, and isFirst limits this to one start. On
 * page-0 responses it sends four order counts to the host activity, which must implement
 * DeliveryNumCallBack. Responses drive AutoRefreshLayout states: empty view, failure view, no more
 * data, or load failed, chosen by response code, payload and whether the page is 0.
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

public class DeliveryEndFragment extends BaseTitleBarFragment {

    private List<DeliveryOrderItemEntity> mDeliveryOrderList;
    private DeliveryInfoAdapter mDeliveryAdapter;

    private LoginBean mLoginBean;

    /**
     * The four counts from the latest page-0 response, copied from the bean just before they are
     * passed to mNumLstener.
     */
    private int order0, order1, order2, order3;

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * DeliveryNumCallBack fails with ClassCastException there.
     */
    private DeliveryNumCallBack mNumLstener;

    @BindView(R.id.main_delivery_recycler_view)
    AutoRefreshLayout pullToRefreshRecyclerView;

    /**
     * Incremented only when a response carries 10 or more rows. Pull-down resets it to 0.
     */
    private int mPage = 0;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveInstance) {
        View view = setContentView(layoutInflater, viewGroup, R.layout.auto_refresh_recycler_view_layout);
        // Fills pullToRefreshRecyclerView through DeliveryEndFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initRecyclerView();
        // Starts the first load here only if the fragment is already visible; otherwise
        // setUserVisibleHint starts it later, once isCach is set.
        if (!isCach && !isFirst && getUserVisibleHint()) {
            isFirst = true;
            loading();
            getSendOrderListThread();
        }

        // Marks the views as built, so a later visibility change may trigger the first load.
        isCach = true;
    }


    private void initRecyclerView() {
        pullToRefreshRecyclerView.setItemSpacing(DensityUtils.dip2px(mContext, 0.0F));
        // BOTH allows both refresh (onRefresh to pullDown) and load-more (onLoadMore to pullUp).
        pullToRefreshRecyclerView.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mDeliveryOrderList = new ArrayList<DeliveryOrderItemEntity>();
        mDeliveryAdapter = new DeliveryInfoAdapter(mDeliveryOrderList);
        mDeliveryAdapter.setMode(4);
        pullToRefreshRecyclerView.setAdapter(mDeliveryAdapter);
        mDeliveryAdapter.setOnDeliveryItemListener(new DeliveryInfoAdapter.OnDeliveryItemListener() {
            @Override
            public void onDeliveryItemClick(int position) {
                DeliveryOrderItemEntity itemEntity = mDeliveryOrderList.get(position);
                // Same routing as the activity list: runner orders (order_type 2) get their own
                // screen, and other orders are bundled with id and entity.
                if (itemEntity.order_type == 2) {
                    DeliveryRunnerOrderDetailsActivity.launcher(mContext, itemEntity);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("details_id", itemEntity.orderid);
                    mBundle.putSerializable("bean_item", itemEntity);
                    IntentUtils.startActivity(mContext, DeliveryDetailsActivity.class, mBundle);
                }
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                pullUp();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
    }


    /**
     * 获取已经下单的列表信息
     */
    private void getSendOrderListThread() {
        if (isLogin()) {
            // Requests list argument 4 at mPage. When logged out, only the login screen is opened
            // and no indicator is reset.
            DeliveryHelper.getSendOrders(this, mLoginBean.id, 4, mPage);
        }

    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 下拉
     */
    private void pullDown() {
        mPage = 0;
        getSendOrderListThread();
    }

    /**
     * 上拉
     */
    private void pullUp() {
        getSendOrderListThread();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestId, String url, Object data) {
        // The dialog and loading view are cleared for every response, before the request id is
        // checked.
        cancelProgressDialog();
        loadSuccess();
        switch (requestId) {
            case 20484: {
                pullToRefreshRecyclerView.onRefreshComplete();
                // Resets the load-more footer, so the state chosen below is the only one shown.
                pullToRefreshRecyclerView.resetLoadState();
                if ("500".equals(code)) {
                    if (data != null) {
                        DeliveryListBean list = (DeliveryListBean) data;
                        if (list != null) {
                            // On the first page, old rows are dropped, and the counts are
                            // forwarded only when a listener is attached.
                            if (mPage == 0) {
                                mDeliveryOrderList.clear();
                                if (mNumLstener != null) {
                                    order0 = list.order0;
                                    order1 = list.order1;
                                    order2 = list.order2;
                                    order3 = list.order3;
                                    mNumLstener.onDeliveryNumListener(order0, order1, order2, order3);
                                }
                            }
                            // A full page (10 or more rows) means more may follow. A shorter
                            // non-empty page, or an empty later page, sets no more data, and an
                            // empty first page shows the empty view.
                            if (list.list != null && list.list.size() >= 10) {
                                mPage++;
                            } else {
                                if (list.list != null && !list.list.isEmpty()) {
                                    pullToRefreshRecyclerView.setNoMoreData();
                                } else if (mPage == 0) {
                                    loadNodata();
                                } else {
                                    pullToRefreshRecyclerView.setNoMoreData();
                                }

                            }
                            // A null row list adds nothing, but the layout is still told to
                            // refresh.
                            if (list.list != null) {
                                mDeliveryOrderList.addAll(list.list);
                            }
                            pullToRefreshRecyclerView.notifyDataChanged();
                            return;
                        } else {
                            if (mPage == 0) {
                                loadNodata();
                            } else {
                                pullToRefreshRecyclerView.setNoMoreData();
                            }
                            return;
                        }

                    } else {
                        // With no payload, page 0 shows the empty view and later pages show load
                        // failed on the footer.
                        if (mPage == 0) {
                            loadNodata();
                        } else {
                            pullToRefreshRecyclerView.setLoadFailed();
                        }
                    }
                } else if ("-1".equals(code)) {
                    if (mPage == 0) {
                        loadFailure();
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }

                } else {
                    // For other codes, page 0 shows the empty view, with the payload's text as its
                    // message when a payload exists.
                    if (mPage == 0) {
                        if (data != null) {
                            loadNodata(data.toString());
                        } else {
                            loadNodata();
                        }
                    } else {
                        pullToRefreshRecyclerView.setLoadFailed();
                    }

                }
            }
            break;
        }
    }

    /**
     * isCach is true once initWidget has run, and isFirst is true once the first load has started;
     * together they allow exactly one automatic first load.
     */
    private boolean isCach, isFirst;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where the views were built while hidden: the first load starts when the
        // fragment becomes visible.
        if (isVisibleToUser && !isFirst && isCach) {
            isFirst = true;
            loading();
            getSendOrderListThread();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNumLstener = (DeliveryNumCallBack) activity;
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullUp();
    }
}
