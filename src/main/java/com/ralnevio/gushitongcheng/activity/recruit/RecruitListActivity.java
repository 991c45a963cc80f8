/*
 * Shows a paged, filterable list of recruitment posts. initWidget sets up the list, seeds the
 * category filter from the application's cached home result or flags that categories must be
 * fetched, shows the loading view and requests page 0 through RecruiRequestHelper. Each response
 * comes back through dispatchNetResponse into setData, which replaces or appends rows and advances
 * page. The category popup, the time popup, pull-down and retry all set page back to 0 and request
 * again with the shared typeId and time filters.
 */
package com.ralnevio.gushitongcheng.activity.recruit;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.HouseSortAdapter;
import com.ralnevio.gushitongcheng.adapter.recruit.RecruitCategoryListAdapter;
import com.ralnevio.gushitongcheng.adapter.recruit.RecruitListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.helper.RecruiRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppRecruitCategoryEntity;
import com.ralnevio.gushitongcheng.data.house.HouseSortEntity;
import com.ralnevio.gushitongcheng.data.recruit.RecruitBean;
import com.ralnevio.gushitongcheng.data.recruit.RecruitMainBean;
import com.ralnevio.gushitongcheng.utils.ParseUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyPopupWindow;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecruitListActivity extends BaseActivity {
    /**
     * Intent extra naming the category to preselect; initData reads it into p_typeId.
     */
    public static final String KEY_TYPEID = "KEY_TYPEID";
    @BindView(R.id.sortCatory_ly)
    RelativeLayout sortCatoryLy;
    @BindView(R.id.sortCatory_tv)
    TextView sortCatoryTv;
    @BindView(R.id.sortTime_ly)
    RelativeLayout sortTimeLy;
    @BindView(R.id.sortTime_tv)
    TextView sortTimetTv;
    @BindView(R.id.view_house_divider)
    View house_divider;

    @BindView(R.id.popularize_list_lv)
    AutoRefreshLayout mAutoRefreshLayout;

    @BindView(R.id.load_data_view)
    LoadDataView mLoadDataView;

    private Unbinder unbinder;
    private String p_typeId;

    private MyPopupWindow myPopupWindow;
    private RecruitCategoryListAdapter rentListAdapter;
    private HouseSortAdapter sortAdapter;
    private List<HouseSortEntity> sortTimeList;
    private List<AppRecruitCategoryEntity> sortCatoryList;

    /**
     * Next page to request, starting at 0. setData advances it only after a full page of at least
     * 10 rows, and every filter change, pull-down or retry sets it back to 0.
     */
    private int page = 0;
    /**
     * Category id and time id sent with each request; "0" is sent until a category or time is
     * chosen.
     */
    private String typeId = "0";
    private String time = "0";

    /**
     * Last chosen popup positions, passed to the adapters and popups so the current choice is
     * marked when they reopen.
     */
    private int timeSelPos;
    private int catorySelPos;


    private ArrayList<RecruitBean> houseInfoList;
    private RecruitListAdapter houseInfoAdapter;
    private String defaultTimeLabel;
    private String defaultcatoryLabel;
    /**
     * 1 while no category list is known locally. It is sent with the request and checked by
     * setData on page 0, then set back to 0 once a first-page response arrives.
     */
    private int typeFetch = 0;

    @Override
    public void initData() {
        super.initData();
        defaultcatoryLabel = getString(R.string.all);
        defaultTimeLabel = getString(R.string.time);
        sortCatoryList = new ArrayList<>();
        sortTimeList = ParseUtils.getTimeSortList(mContext);
        // Null when the screen is started through launcher, which puts no extra;
        // hasRecruitCategory and inittypeView then leave typeId at "0".
        p_typeId = getIntent().getStringExtra(KEY_TYPEID);
    }


    @Override
    public void initWidget() {
        initTitleBar();
        // Must run before hasRecruitCategory, because it writes the default category label that
        // hasRecruitCategory then overwrites with the preselected title; in the other order the
        // default would hide the preselection.
        initListViews();
        hasRecruitCategory();
        showProgressDialog();
        getRecruitListData();
    }

    /**
     * Fills sortCatoryList from the cached home result and, when p_typeId matches a cached
     * category id, selects it by setting typeId, the label and catorySelPos. The counter i equals
     * the position in sortCatoryList because that list was empty before addAll. With no cache or
     * an empty list, typeFetch becomes 1 so the server returns categories, and typeId still takes
     * p_typeId so the first request is already filtered.
     */
    private void hasRecruitCategory() {
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppRecruitCategoryEntity> recruits = BaseApplication.getInstance().getHomeResultBean().getRecruitCategoryList();
            if (null != recruits && recruits.size()>0) {
                sortCatoryList.addAll(recruits);
                if(!StringUtils.isNullOrEmpty(p_typeId)){
                    int i=0;
                    for (AppRecruitCategoryEntity appRecruitCategoryEntity : recruits) {
                        // Ids are compared as strings, so a category with id 7 matches p_typeId
                        // "7" but not "07".
                        if(p_typeId.equals(appRecruitCategoryEntity.getId()+"")){
                            typeId = p_typeId;
                            sortCatoryTv.setText(appRecruitCategoryEntity.getTitle());
                            catorySelPos =i;
                            break;
                        }
                        i++;
                    }
                }
            } else {
                typeFetch = 1;
                if (!StringUtils.isNullOrEmpty(p_typeId)) {
                    typeId = p_typeId;
                }
            }
        } else {
            typeFetch = 1;
            if (!StringUtils.isNullOrEmpty(p_typeId)) {
                typeId = p_typeId;
            }
        }

    }


    private void initListViews() {

        sortCatoryTv.setText(defaultcatoryLabel);
        sortTimetTv.setText(defaultTimeLabel);

        houseInfoList = new ArrayList<>();
        houseInfoAdapter = new RecruitListAdapter(mContext, houseInfoList);
        // BOTH enables pull-down, which reloads from page 0, and load-more, which requests the
        // page value that setData has already advanced.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(houseInfoAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();

            }

            @Override
            public void onLoadMore() {
                getRecruitListData();
            }
        });

        // Retry from the failure view reloads from page 0, the same as a pull-down.
        mLoadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onRetry() {
                pullDown();


            }
        });
    }


    private void initTitleBar() {
        TitleBarUtils.setRecruitListTitleBar(mActivity);
    }


    /**
     * Puts no KEY_TYPEID extra, so the list opens without a preselected category.
     */
    public static void launcher(Context context) {
        Intent intent = new Intent(context, RecruitListActivity.class);
        context.startActivity(intent);
    }


    @OnClick({R.id.sortCatory_ly, R.id.sortTime_ly})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sortCatory_ly:
                showRentPopupWindow();
                break;
            case R.id.sortTime_ly:
                showRoomTypePopupwindow();
                break;
        }

    }

    /**
     * Builds a fresh adapter and popup on each tap, seeded with catorySelPos. Choosing position 0
     * shows the default label instead of that entry's title, but the entry's id is still sent as
     * typeId. Any choice restarts at page 0, so setData clears the old rows.
     */
    private void showRentPopupWindow() {
        rentListAdapter = new RecruitCategoryListAdapter(mContext, sortCatoryList, catorySelPos);
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                myPopupWindow.dismiss();
                catorySelPos = position;
                if (position == 0) {
                    sortCatoryTv.setText(defaultcatoryLabel);
                } else {
                    sortCatoryTv.setText(sortCatoryList.get(position).getTitle());
                }
                typeId = sortCatoryList.get(position).getId() + "";
                page = 0;
                showProgressDialog();
                getRecruitListData();
            }
        }, rentListAdapter, catorySelPos);

        myPopupWindow.showAsDropDown(house_divider);
    }


    /**
     * Same flow for the time filter: the chosen entry's id becomes time, position 0 shows the
     * default time label, and the list restarts at page 0.
     */
    private void showRoomTypePopupwindow() {
        sortAdapter = new HouseSortAdapter(mContext, sortTimeList, timeSelPos);
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                myPopupWindow.dismiss();
                timeSelPos = position;
                if (position == 0) {
                    sortTimetTv.setText(defaultTimeLabel);
                } else {
                    sortTimetTv.setText(sortTimeList.get(position).getName());
                }

                time = sortTimeList.get(position).getId();
                page = 0;
                showProgressDialog();
                getRecruitListData();
            }
        }, sortAdapter, timeSelPos);

        myPopupWindow.showAsDropDown(house_divider);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by dispatchNetResponse so that responses arriving after unbind has nulled the view
        // fields are dropped.
        isdestory = true;
        unbinder.unbind();
        desroryResourse(true);
    }

    private boolean isdestory;

    public void desroryResourse(boolean isFinish) {


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }


    private void pullDown() {
        page = 0;
        getRecruitListData();
    }

    /**
     * On page 0 the old rows are cleared. If categories were requested, they are replaced from
     * value.getType() and written back to the cached home result, which hasRecruitCategory reads
     * on the next start. typeFetch drops to 0 even when getType is null, so later pages do not ask
     * for categories again.
     */
    private void setData(RecruitMainBean value) {
        List<RecruitBean> datas = value.getJoblist();

        if (page == 0) {
            houseInfoList.clear();
            if (typeFetch == 1) {
                sortCatoryList.clear();
                if (value.getType() != null ) {
                    if (null != BaseApplication.getInstance().getHomeResultBean()) {
                        BaseApplication.getInstance().getHomeResultBean().setRecruitCategoryList(value.getType());
                    }
                    sortCatoryList.addAll(value.getType());
                    inittypeView();
                }
                typeFetch = 0;
            }
        }

        // A page of at least 10 rows counts as full. With 10 rows, page goes from 0 to 1 and
        // load-more stays on; with 4 rows, page stays where it is and no more data is signalled.
        // An empty page 0 shows the no-data view.
        if (null != datas && datas.size() >= 10) {
            page++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        if (datas != null && datas.size() > 0) {
            houseInfoList.addAll(datas);
        } else if (page == 0) {
            loadNodata();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * Repeats the preselection from hasRecruitCategory against the fetched category list, for the
     * case where no cached list existed at start.
     */
    private void inittypeView() {
        if (!StringUtils.isNullOrEmpty(p_typeId)) {
            int i = 0;
            for (AppRecruitCategoryEntity appRecruitCategoryEntity : sortCatoryList) {
                if (p_typeId.equals(appRecruitCategoryEntity.getId() + "")) {
                    typeId = p_typeId;
                    sortCatoryTv.setText(appRecruitCategoryEntity.getTitle());
                    catorySelPos = i;
                    break;
                }
                i++;
            }
        }
    }


    /**
     * The failure and no-data views appear only for the first page; a failed load-more keeps the
     * rows already shown.
     */
    private void loadFailure() {
        if (page == 0) {
            mLoadDataView.showFailure();
        }
    }

    private void loadNodata() {
        if (page == 0) {
            mLoadDataView.showNoData();
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int loader, String message, Object result) {
        if (isdestory) return;//活动销毁了，就不用处理网络回调


        // Ends the refresh or load-more indicator before the code is checked, so it stops for
        // every outcome.
        mAutoRefreshLayout.onRefreshComplete();
        switch (loader) {
            case 593921:
                // "500" with a RecruitMainBean is the success path. showContent runs first, and
                // setData may still switch to the no-data view on an empty page 0. "-1" shows the
                // failure view and any other code shows the no-data view; both mark the load as
                // failed.
                if ("500".equals(code)) {
                    if (result != null && result instanceof RecruitMainBean) {
                        mLoadDataView.showContent();
                        setData((RecruitMainBean) result);
                    } else {
                        loadNodata();
                        mAutoRefreshLayout.setNoMoreData();
                    }

                } else if ("-1".equals(code)) {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNodata();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        mLoadDataView.showLoading();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_list_house);
        // Binding must follow setContentView so the views exist; onDestroy releases the Unbinder.
        unbinder = ButterKnife.bind(this);
    }

    private void getRecruitListData() {
        // page, the filters and typeFetch are read at call time, so callers set them first.
        RecruiRequestHelper.getRecruitData(this, typeId, time, page, typeFetch);
    }
}
