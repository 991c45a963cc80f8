/*
 * Shows a paged, pull-to-refresh list of villages and returns the tapped one to the calling screen
 * as a result. Requests go out through HouseRequestHelper with the current page, and the reply
 * arrives in dispatchNetResponse. That method clears the list on page 0, appends the rows, and
 * advances page and enables pull-up only when a full batch of 50 came back. Selecting a row puts
 * the chosen bean in the result Intent under VILLAGE_OBJ with result code VILLAGE_FLAG, then
 * finishes the screen.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.HouseVillageAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.data.helper.HouseRequestHelper;
import com.ralnevio.gushitongcheng.data.house.HouseVillageBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区页
 */
public class HouseVillageActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshList;
    private ListView mListView;
    private HouseVillageAdapter villageAdapter;
    /**
     * 小区实体数据
     */
    public static final String VILLAGE_OBJ = "villageEntity";
    /**
     * 返回小区flag
     */
    public static final int VILLAGE_FLAG = 500;

    /**
     * Backing list shared with the adapter; it is changed in place so the adapter picks up changes
     * after notifyDataSetChanged.
     */
    private List<HouseVillageBean> villageList;
    /**
     * 当前页
     */
    private int page = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.fragment_refreshlist);
    }

    @Override
    public void initData() {
        getVillageList();
    }

    /**
     * Every load, first or paged, goes through here with an empty string and whatever value page
     * holds when the posted task runs, not when it was posted.
     */
    private void getVillageList() {
        // Posting defers the request to a later pass of the main thread's message queue instead of
        // sending it inside the calling callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                HouseRequestHelper.getVillageList(HouseVillageActivity.this, "", page);
            }
        });
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBarUtils.initVillageTitleBar(mActivity);
    }

    private void initViews() {
        // The dialog stays up until a reply for task 524291 arrives; nothing else in this class
        // dismisses it.
        showProgressDialog();
        mPullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        mListView = mPullToRefreshList.getRefreshableView();

        villageList = new ArrayList<>();
        villageAdapter = new HouseVillageAdapter(mContext, villageList);
        mListView.setAdapter(villageAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list position runs one ahead of villageList, so row 1 maps to element 0. The
                // bean must be Serializable or the cast throws.
                intent.putExtra(VILLAGE_OBJ, (Serializable) villageList.get(position - 1));
                setResult(VILLAGE_FLAG, intent);
                finish();
            }
        });
        // Starts with only pull-down enabled; pull-up is turned on only after a full page arrives.
        mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.getRefreshTimeLabel(mContext);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to page 0 makes the reply clear the list before adding rows, instead
                // of appending duplicates.
                page = 0;
                getVillageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the page already advanced by the last full reply. For example,
                // after 50 rows page is 1, so this fetches the second batch.
                getVillageList();
            }

        });
    }

    @Override
    protected void dispatchNetResponse(String tag, int netTaskId, String url, Object model) {
        switch (netTaskId) {
            // Only this task id is handled. The progress dialog and refresh spinner stop for it
            // whatever the tag, so a reply with another tag still ends the loading state without
            // touching the list.
            case 524291:
                cancelProgressDialog();
                mPullToRefreshList.onRefreshComplete();
                if ("500".equals(tag)) {
                    if (model != null) {
                        List<HouseVillageBean> list = (List<HouseVillageBean>) model;
                        // The list is cleared only when the reply is for page 0, so a refresh
                        // replaces the list and later pages extend it.
                        if (page == 0) {
                            villageList.clear();
                        }
                        // 每页请求条数是否大于等于50
                        if (list.size() >= 50) {
                            // A batch of 50 or more counts as full, so page advances and pull-up
                            // is enabled. For example, 50 rows moves page from 0 to 1 and shows
                            // pull-up, while 30 rows leaves page unchanged and turns pull-up off.
                            page++;
                            mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // Rows are appended after the paging decision, and the adapter refresh
                        // then shows the old and new rows together.
                        villageList.addAll(list);
                        villageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }


}
