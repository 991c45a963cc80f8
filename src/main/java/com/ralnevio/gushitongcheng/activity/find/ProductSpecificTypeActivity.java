/*
 * Sets up a screen with a pull-to-refresh list whose first row is an inflated filter header.
 * initWidget finds the PullToRefreshListView, takes its inner ListView, registers this activity
 * for both pull directions and then adds the header. The refresh callbacks have empty bodies, and
 * network responses pass straight to BaseActivity.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ProductSpecificTypeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mPullToRefreshView;
    private ListView mListView;

    @Override
    public void setRootView() {
        setContentView(R.layout.find_prod_specific_type_activity);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The header must go on the inner ListView that getRefreshableView returns, not on the
        // pull-to-refresh wrapper.
        mListView = mPullToRefreshView.getRefreshableView();
        mPullToRefreshView.setOnRefreshListener(this);
        // Runs last because initHeadView uses mListView, which is assigned just above.
        initHeadView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void initHeadView() {
        // The header is inflated with no parent and handed to addHeaderView, which places it above
        // any adapter rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_product_list_screen, null);
        mListView.addHeaderView(view);
    }

    @Override
    protected void dispatchNetResponse(String url, int statusCode, String strResult, Object result) {
        super.dispatchNetResponse(url, statusCode, strResult, result);
    }
}
