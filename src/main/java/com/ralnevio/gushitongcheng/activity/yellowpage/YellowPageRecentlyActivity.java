/*
 * Lists the yellow-page entries stored in YellowPageCallHistoryDB and lets the user call them
 * again or clear them. Everything is set up in initWidget from a single local query, so there is
 * no network step and the retry callback has nothing to do. The title-bar action deletes the shown
 * entries from the database, then empties the list the adapter holds.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.yellowpage.YellowPageListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.database.YellowPageCallHistoryDB;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近访问
 */
public class YellowPageRecentlyActivity extends BaseTitleBarActivity {

    private RecyclerView mRecyclerView;
    private YellowPageListAdapter pageListAdapter;//黄页列表适配器
    private List<YellowPageBean> mYellowPageDataList;//黄页列表数据

    private double lbsLatitude, lbsLongitude;//纬度  经度

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_recently);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loading();
        // The RecyclerView in this layout uses the id mAutoRefreshLayout.
        mRecyclerView = (RecyclerView) findViewById(R.id.mAutoRefreshLayout);
        lbsLatitude = Constant.Location.latitude;
        lbsLongitude = Constant.Location.longitude;
        mYellowPageDataList = new ArrayList<>();
        pageListAdapter = new YellowPageListAdapter(mContext, mYellowPageDataList);
        // setLocation takes longitude before latitude.
        pageListAdapter.setLocation(lbsLongitude, lbsLatitude);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(pageListAdapter);

        this.setTitle(this.getString(R.string.yellow_page_recently_txt));
        this.setRightTxt("清除历史记录");
        // The clicked view's tag is read as the row's bean, and a call dialog opens only when that
        // bean has a telephone number.
        pageListAdapter.setOnCallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YellowPageBean yellowPageBean = (YellowPageBean) v.getTag();
                if (!StringUtils.isEmpty(yellowPageBean.getTelephone())) {
                    new YellowPageCallPhoneDialog(YellowPageRecentlyActivity.this, yellowPageBean).show();
                }
            }
        });
        this.setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                // Clearing deletes exactly the entries currently listed, then empties
                // mYellowPageDataList, the list the adapter was built with, so refreshList shows
                // an empty list. Nothing happens when the list is already empty.
                if (mYellowPageDataList != null && mYellowPageDataList.size() > 0) {
                    YellowPageCallHistoryDB.getInstance(mContext).deleteAllList(mYellowPageDataList);
                    mYellowPageDataList.clear();
                    pageListAdapter.refreshList();
                }
            }
        });

        // History is read once each time the screen is created; a null or empty result shows the
        // no-data state.
        List<YellowPageBean> list = YellowPageCallHistoryDB.getInstance(mContext).queryAll();
        if (list != null && list.size() > 0) {
            mYellowPageDataList.addAll(list);
            pageListAdapter.refreshList();
            loadSuccess();
        } else {
            loadNoData();
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {

    }
}
