/*
 * Shows a pull-to-refresh, paged list of used-goods items, with a header grid of categories, a
 * publish button in the title bar and a back-to-top arrow. initWidget binds the views, builds the
 * list and header, then requests page 0. Each list response comes through dispatchNetResponse into
 * savaData, which fills usedInfoList and advances mPage. The typeFetch and areaFetch flags come
 * from the category and district lists cached on the application's home result bean and are sent
 * with every request. A page-0 response can write fresh lists back to that cache. A local
 * broadcast receiver and onResume both re-check the upload task database to show or hide the
 * upload view.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.used.UseHeadTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.used.UsedInfoListAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.UsedRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.data.used.UsedMainDataBean;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.MyGridView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手列表页
 */
public class UsedMainActivity extends BaseTitleBarActivity {
    private static final String TYPE_ALL_TITLE = "全部";    //首个全部标题
    /**
     * Backing list shared with mUsedInfoAdapter; savaData clears it on page 0 and appends each
     * later page, and the adapter only shows the change after notifyDataChanged.
     */
    private List<UsedListItemBean> usedInfoList;
    @BindView(R.id.auto_refresh_layout)
    AutoRefreshLayout mAutoRefreshLayout;
    private UsedInfoListAdapter mUsedInfoAdapter;
    private LoginBean mLoginBean;
    private Unbinder unbinder;
    @BindView(R.id.used_top_iv)
    ImageView meanUpIv;
    /**
     * Header grid contents, shared by reference with useHeadTypeAdapter; setGridType rebuilds it
     * in place, and the grid click listener indexes into it by grid position.
     */
    private List<AppUsedSortEntity> soreCategoryList;
    private UseHeadTypeAdapter useHeadTypeAdapter;
    private int mPage = 0;//当前页码
    private int typeFetch = 0;//0，有网络缓存
    private int areaFetch = 0;//0，有网络缓存
    /**
     * Running sum of vertical scroll deltas, compared with mMaxHeight; mMaxHeight is never
     * assigned here and stays 0, so any net downward scroll shows the arrow and scrolling back to
     * the top hides it.
     */
    private int scrollHeight = 0;
    private int mMaxHeight = 0;

    /**
     * Registered in initData and unregistered in onDestroy, so it only receives upload broadcasts
     * while the activity is alive.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(intent.getAction())) {
                UploadItem uploadItem = (UploadItem) intent
                        .getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // Only used-goods tasks reporting status 2 trigger a re-check of the upload view;
                // other task types and statuses are ignored.
                if (uploadItem.getStatus() == 2 && uploadItem.getType() == TaskType.USED.getValue()) {
                    initUploadTaskView(uploadItem.getUserId());
                }
            }
        }
    };
    /**
     * Recomputes both fetch flags before a pull-down refresh. A flag becomes 1 when its cached
     * list is missing or empty, and 0 when the list has entries. Both flags become 1 when there is
     * no home result bean at all.
     */
    private void hasGetDataType() {
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppUsedSortEntity> usedSortTypeList = BaseApplication.getInstance().getHomeResultBean().getUsedSortTypeList();
            if (usedSortTypeList == null || usedSortTypeList.size() == 0) {
                typeFetch = 1;
            } else {
                typeFetch = 0;
            }
            List<AppUsedDistrictEntity> districtList = BaseApplication.getInstance().getHomeResultBean().getDistrictList();
            if (districtList == null || districtList.size() == 0) {
                //设置成1
                areaFetch = 1;
            } else {
                areaFetch = 0;
            }
        } else {
            //设置成1
            typeFetch = 1;
            areaFetch = 1;
        }
    }
    /**
     * Runs once during list setup. It fills the header grid straight from cached categories when
     * there are any, and sets a flag to 1 for a missing or empty cached list. Unlike
     * hasGetDataType, it never sets a flag back to 0, and it leaves both flags alone when no home
     * result bean exists.
     */
    private void initGetDataType() {
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppUsedSortEntity> usedSortTypeList = BaseApplication.getInstance().getHomeResultBean().getUsedSortTypeList();
            if (usedSortTypeList == null || usedSortTypeList.size() == 0) {
                //设置成1
                typeFetch = 1;
            } else {
                this.setGridType(usedSortTypeList);
            }
            List<AppUsedDistrictEntity> districtList = BaseApplication.getInstance().getHomeResultBean().getDistrictList();
            if (districtList == null || districtList.size() == 0) {
                //设置成1
                areaFetch = 1;
            }
        }
    }

    private void initInfoLv() {
        usedInfoList = new ArrayList<>();
        // The category grid lives inside this header view rather than in the activity layout, so
        // it has to be looked up through headerView.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_used_list_header_view, null);
        mAutoRefreshLayout.setHeaderView(headerView);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        soreCategoryList = new ArrayList<>();
        MyGridView headerGridView = (MyGridView) headerView.findViewById(R.id.used_info_header_gridview);
        // The grid adapter must exist before initGetDataType runs, because setGridType calls
        // notifyDataSetChanged on it.
        useHeadTypeAdapter = new UseHeadTypeAdapter(soreCategoryList);
        headerGridView.setAdapter(useHeadTypeAdapter);
        initGetDataType();
        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle b;
                AppUsedSortEntity appUsedSortEntity = soreCategoryList.get(i);
                // An entry with id "0" opens the full category page with no extras; any other
                // entry is passed to the category list page under the COME_IN_MAIN_TYPE key.
                if ("0".equals(appUsedSortEntity.getId())) {
                    b = new Bundle();
                    IntentUtils.startActivity(mContext, UsedAllTypeActivity.class);
                } else {
                    b = new Bundle();
                    b.putSerializable("COME_IN_MAIN_TYPE", appUsedSortEntity);
                    IntentUtils.startActivity(mContext, UsedElectrcalActivity.class, b);
                }
            }
        });
        mUsedInfoAdapter = new UsedInfoListAdapter(mContext, usedInfoList);
        mAutoRefreshLayout.setAdapter(mUsedInfoAdapter);
        // Pull-down recomputes the fetch flags and restarts at page 0. Load-more reuses the
        // current mPage, which savaData has already advanced past the last full page.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                hasGetDataType();
                pullDown();
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        //监听RecyclerView的滑动
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: scrolling down 300 and then up 300 brings the sum back to 0, which
                // hides the arrow.
                scrollHeight += dy;
                if (scrollHeight > mMaxHeight) {
                    meanUpIv.setVisibility(View.VISIBLE);
                } else {
                    meanUpIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }


    /**
     * 初始化标题栏内容
     */
    private void initTitleBar() {
        String title = getString(R.string.app_company_name);
        // When Constant.APP_TYPE equals 61, the title uses app_name instead of the company name.
        if (Constant.APP_TYPE == 61) {
            title = getString(R.string.app_name);
        }
        setTitle(title);
        setRightIcon(R.mipmap.used_publish_icon);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                // A user who is not logged in is sent to the login page by isLogined and the
                // publish page is not opened; a logged-in user opens it with an empty rights
                // array.
                if (isLogined()) {
                    int[] rightsArray = {};
                    UsedPublishActivity.startUsedPublishActivity(mContext, rightsArray);
                }
            }
        });
    }

    /**
     * 根据是否有上传任务，显示UploadView
     *
     * @param userId
     */
    private void initUploadTaskView(String userId) {
        // An empty user id returns without changing the upload view's current visibility.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        // The upload view is shown only while the task database holds at least one used-goods
        // upload task for this user; a null or empty result hides it.
        List<TaskInfoEntity> taskList = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.USED.getValue());
        if (taskList == null || taskList.isEmpty()) {
            showUploadView(false);
        } else {
            showUploadView(true);
        }
    }

    /**
     * 未登录时跳转登录页
     */
    private boolean isLogined() {
        boolean flag = true;
        // Re-reads the stored user on every call, so mLoginBean reflects any login or logout since
        // the last check.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            flag = false;
        }
        return flag;
    }

    /**
     * 下拉刷新
     */
    private void pullDown() {
        // Resetting to page 0 makes savaData clear the list and, when a fetch flag is set, refresh
        // the cached categories and districts.
        mPage = 0;
        requestData();
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // Empty strings leave every filter unset; only the page number and the two fetch flags
        // vary. The reply arrives in dispatchNetResponse under request code 589827.
        UsedRequestHelper.getUsedData(this, "", "", "", "", "", "", "", "", mPage, typeFetch, areaFetch);
    }

    /**
     * 解析数据
     */
    private void savaData(UsedMainDataBean resultbean) {
        List<UsedListItemBean> usedlist = resultbean.getUsedlist();
        if (usedlist != null) {

            // Page 0 replaces the list, and only on page 0 are the category and district lists
            // taken from the response, and only when a fetch flag asked for them.
            if (mPage == 0) {
                usedInfoList.clear();
                if (typeFetch == 1 || areaFetch == 1) {

                    // Each list is written back only if the cache object exists and the response
                    // carried that list; the grid is rebuilt only from a returned category list.
                    if (BaseApplication.getInstance().getHomeResultBean() != null && resultbean.getArea() != null) {
                        BaseApplication.getInstance().getHomeResultBean().setDistrictList(resultbean.getArea());
                    }
                    if (BaseApplication.getInstance().getHomeResultBean() != null && resultbean.getType() != null) {
                        BaseApplication.getInstance().getHomeResultBean().setUsedSortTypeList(resultbean.getType());
                        setGridType(resultbean.getType());
                    }
                    // Each flag is flipped rather than cleared: a 1 becomes 0 and a 0 becomes 1.
                    // For example, typeFetch 1 and areaFetch 0 turn into 0 and 1.
                    typeFetch = (typeFetch == 1) ? 0 : 1;
                    areaFetch = (areaFetch == 1) ? 0 : 1;
                }
            }

            if (usedlist != null && usedlist.size() > 0) {
                usedInfoList.addAll(usedlist);
            }

            // A page of at least 10 items counts as full: mPage advances and load-more stays
            // enabled. For example, 10 items on page 0 make the next load request page 1, while
            // fewer than 10 items end paging.
            if (usedlist.size() >= 10) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            mAutoRefreshLayout.notifyDataChanged();
        } else {
            // A missing item list shows the no-data state for the current page and stops further
            // loading.
            loadNoData(mPage);
            mAutoRefreshLayout.setNoMoreData();
        }
    }

    private void setGridType(List<AppUsedSortEntity> typeList) {
        // Entries with id "0" are dropped from their normal position.
        soreCategoryList.clear();
        for (int i = 0; i < typeList.size(); i++) {
            if (!"0".equals(typeList.get(i).getId())) {
                soreCategoryList.add(typeList.get(i));
            }
        }
        // When more than six categories remain, the first entry of the incoming list is put back
        // at index 5, the sixth cell. For example, eight categories with id "0" first leave seven;
        // that entry then becomes the sixth of eight and opens the full category page when tapped.
        if (soreCategoryList.size() > 6 && typeList.size() > 0) {
            soreCategoryList.add(5, typeList.get(0));
        }
        useHeadTypeAdapter.notifyDataSetChanged();
    }

    /**
     * loadfailure点击回调
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying after a failure starts over from page 0.
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int requestCode, String resultString, Object resultBean) {
        switch (requestCode) {
            // 二手信息列表请求
            case 589827:
                // The refresh or load-more indicator is stopped before any outcome is handled, so
                // it ends whether the request succeeded or not.
                mAutoRefreshLayout.onRefreshComplete();
                // Only response code "500" with a UsedMainDataBean body reaches savaData. "500"
                // with any other body shows no data. "-1" shows the failure state, and any other
                // code shows no data; in both of these last cases the load is also marked as
                // failed.
                if ("500".equals(responseCode)) {
                    if (resultBean != null && resultBean instanceof UsedMainDataBean) {
                        loadSuccess();
                        UsedMainDataBean usedMainDataBean = (UsedMainDataBean) resultBean;
                        if (usedMainDataBean != null) {
                            savaData(usedMainDataBean);
                        } else {
                            loadNoData(mPage);
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    } else {
                        loadNoData(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else {
                    if ("-1".equals(responseCode)) {
                        loadFailure(mPage);
                        mAutoRefreshLayout.setLoadFailed();
                    } else {
                        loadNoData(mPage);
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    public void initWidget() {
        // Views must be bound before initInfoLv configures mAutoRefreshLayout and before the first
        // response touches it.
        unbinder = ButterKnife.bind(this);
        initTitleBar();
        initInfoLv();
        // The loading state stays until the first response calls loadSuccess, loadNoData or
        // loadFailure.
        loading();
        requestData();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_usedmain);
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views. Removing the receiver as well means no later broadcast
        // reaches initUploadTaskView.
        unbinder.unbind();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks upload tasks each time the screen returns, so uploads started elsewhere are
        // reflected here.
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            initUploadTaskView(loginBean.id);
        }
    }

    @OnClick(R.id.used_top_iv)
    public void onClick() {
        // Jumps to the first list position and hides the arrow at once.
        mAutoRefreshLayout.scrollToPosition(0);
        meanUpIv.setVisibility(View.GONE);
    }
}
