/*
 * Lists the current user's errand orders page by page. The user id comes from the "userid" extra
 * in initData, requests go through DeliveryHelper, and replies arrive in dispatchNetResponse.
 * Pull-to-refresh resets page to 0, while load-more reuses the current page. displayData either
 * replaces or appends rows and advances page only after a full page of ten. Tapping a row opens
 * RunErrandsOrderDetailsActivity for that order.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.delivery.RunErrandsReleaseAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.data.delivery.RunnerOrderBean;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.listener.PublicItemClickListener;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RunErrandsMyOrdersActivity extends BaseTitleBarActivity {

    private Unbinder unbinder;
    @BindView(R.id.m_recycler_view)
    AutoRefreshLayout mRecyclerView;


    private List<RunnerOrderBean> orderList;
    private String userId;
    private RunErrandsReleaseAdapter releaseAdapter;
    /**
     * Index of the next page to request; 0 means the first page, which replaces the list instead
     * of appending.
     */
    private int page = 0;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_run_errands_my_orders);
        // Binding here, right after setContentView, makes mRecyclerView available before
        // initWidget uses it.
        unbinder = ButterKnife.bind(this);
    }

    private void initTitle() {
        setTitle(this.getString(R.string.my_order_txt));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitle();
        initRefreshView();

        loading();
        // userId is read in initData and must already be set here; a null id is passed on
        // unchanged.
        getRunnerOrderListData(userId, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initRefreshView() {
        orderList = new ArrayList<>();

        mRecyclerView.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        releaseAdapter = new RunErrandsReleaseAdapter(this, orderList);
        mRecyclerView.setAdapter(releaseAdapter);

        releaseAdapter.setItemClickListener(new PublicItemClickListener() {
            @Override
            public void onPublicItemClick(int position) {
                RunErrandsOrderDetailsActivity.launcher(mContext, releaseAdapter.getItem(position));
            }
        });

        mRecyclerView.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                page = 0;
                getRunnerOrderListData(userId, page);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the current page, which displayData has already advanced
                // after the last full page.
                getRunnerOrderListData(userId, page);
            }
        });
    }


    public static void launcher(Context mContext, String userid) {
        Intent mIntent = new Intent(mContext, RunErrandsMyOrdersActivity.class);
        mIntent.putExtra("userid", userid);
        mContext.startActivity(mIntent);
    }

    /**
     * For type 1 the intent carries only FLAG_ACTIVITY_NEW_TASK. For any other type it carries
     * FLAG_ACTIVITY_CLEAR_TOP plus FLAG_ACTIVITY_NEW_TASK, which is added in both cases.
     */
    public static void launcher(Context mContext, String userid, int type) {
        Intent mIntent = new Intent(mContext, RunErrandsMyOrdersActivity.class);
        if (type == 1) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("userid", userid);
        mContext.startActivity(mIntent);
    }


    /*
     *获取列表数据
     */
    private void getRunnerOrderListData(String userid, int page) {
        DeliveryHelper.getRunnerOrderList(this, userid, page);
    }

    @Override
    protected void dispatchNetResponse(String method, int requesttype, String jState, Object jData) {
        super.dispatchNetResponse(method, requesttype, jState, jData);
        // For responses tagged 20499, the refresh spinner and load state are reset before
        // branching. Failure or no data on page 0 shows the full-screen state, while on later
        // pages only the list footer reports failure.
        if (requesttype == 20499) {
            mRecyclerView.onRefreshComplete();
            loadSuccess();
            mRecyclerView.resetLoadState();
            if ("500".equals(method)) {
                displayData((List<RunnerOrderBean>) jData);
            } else if ("-1".equals(method)) {
                if (page == 0) {
                    loadFailure();
                } else {
                    mRecyclerView.setLoadFailed();
                }
            } else {
                if (page == 0) {
                    loadNoData();
                } else {
                    mRecyclerView.setLoadFailed();
                }
            }
        }
    }

    private void displayData(List<RunnerOrderBean> jData) {
        if (jData != null && !jData.isEmpty()) {
            // Example: a first reply of 10 orders replaces the list and sets page to 1. A
            // load-more reply of 4 is then appended and marks no more data, leaving page at 1. An
            // empty reply on page 0 shows no data.
            if (page == 0) {
                orderList.clear();
            }
            orderList.addAll(jData);
            if (jData.size() < 10) {
                mRecyclerView.setNoMoreData();
            } else {
                page++;
            }
            mRecyclerView.notifyDataChanged();
        } else {
            if (page == 0) {
                loadNoData();
            } else {
                mRecyclerView.setNoMoreData();
            }
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retries with the current page, so a failed first load asks for page 0 again.
        getRunnerOrderListData(userId, page);
    }

    @Override
    public void initData() {
        super.initData();
        userId = this.getIntent().getStringExtra("userid");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }
}
