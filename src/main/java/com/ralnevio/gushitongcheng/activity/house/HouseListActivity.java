/*
 * Shows a paged list of house listings that the user can filter by rent range, room type and
 * source. Pull-to-refresh, load-more, both retry views and every filter change all go through
 * getHouseListData. Requests go out through HouseRequestHelper and their replies arrive in
 * dispatchNetResponse, which replaces the rows when page is 0 and appends them otherwise; the
 * loading and reload flags keep only one list request in flight. Filter options are parsed on
 * background threads the first time a popup opens and reach the adapters through mHandler on the
 * main thread. A local broadcast and onResume refresh an animated indicator of pending house
 * uploads, and a successful publish reloads from the first page.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.adapter.HouseInfoListAdapter;
import com.ralnevio.gushitongcheng.adapter.HouseRentListAdapter;
import com.ralnevio.gushitongcheng.adapter.HouseSortAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.HouseRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.data.house.HouseMainBean;
import com.ralnevio.gushitongcheng.data.house.HouseRentEntity;
import com.ralnevio.gushitongcheng.data.house.HouseSortEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.utils.ParseUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyPopupWindow;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter values (minRent, maxRent, room, hall, identity) and page live in fields, so every entry
 * point only sets them and calls getHouseListData.
 */
public class HouseListActivity extends BaseActivity {

    @BindView(R.id.house_sort_rent_tv)
    TextView house_sort_rent_tv;//租金
    @BindView(R.id.house_sort_room_tv)
    TextView house_sort_room_tv;//户型
    @BindView(R.id.house_sort_from_tv)
    TextView house_sort_from_tv;//个人/经济
    @BindView(R.id.house_sort_money_rl)
    RelativeLayout house_sort_money_rl;
    @BindView(R.id.house_sort_room_type_rl)
    RelativeLayout house_sort_room_type_rl;
    @BindView(R.id.house_sort_from_rl)
    RelativeLayout house_sort_from_rl;
    @BindView(R.id.house_divider)
    View house_divider;
    @BindView(R.id.mAutoRefreshLayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.mLoadDataView)
    LoadDataView mLoadDataView;
    @BindView(R.id.uploadImageView)
    ImageView uploadImageView;
    @BindView(R.id.uploadLy)
    RelativeLayout uploadLy;

    /**
     * Each option list stays null until its popup first opens; a background thread then fills it,
     * and later openings reuse it.
     */
    private List<HouseSortEntity> fromList;
    private List<HouseRentEntity> rentList;
    private List<HouseSortEntity> roomList;
    private HouseSortAdapter sortAdapter;
    private MyPopupWindow myPopupWindow;
    private HouseRentListAdapter rentListAdapter;
    /**
     * Labels shown when entry 0 of a list is picked; initData sets them, and it must run before
     * initViews or the tabs get null text.
     */
    private String defaultRentLabel, defaultRoomLabel, defaultFromLabel;
    private HouseInfoListAdapter mHouseInfoListAdpater;
    private ArrayList<HouseListItemBean> houseInfoList;
    private String hall, minRent, maxRent, room, identity;
    /**
     * Index of the chosen entry in each list, handed back to the adapter and popup so the current
     * choice is marked on reopening; 0 until the user picks.
     */
    private int fromPos, rentSelPos, roomTypeSelPos;
    /**
     * Records which list last took over sortAdapter, either PARSE_ROOM_CODE or PARSE_FROM_CODE;
     * mHandler compares against it.
     */
    private int sortParseCode;
    /**
     * page is the zero-based page to request next; areaFetch goes out with every request, and
     * while it is 1 a first-page reply's area list is stored as the home district list.
     */
    private int page = 0, areaFetch = 0;
    // One list request at a time: a reload asked for while one is pending is sent when it replies.
    private boolean loading, reload;
    /**
     * Request code for HousePublishActivity; a RESULT_OK reply reloads the list.
     */
    public static final int HOUSE_PUBLISH_CODE = 100;
    /**
     * Message codes that the parse threads post to mHandler.
     */
    public static final int PARSE_RENT_CODE = 101;
    public static final int PARSE_ROOM_CODE = 102;
    public static final int PARSE_FROM_CODE = 103;

    private LoginBean mLoginBean;
    private Unbinder unbinder;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_house_list_layout);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    /**
     * Built by the no-argument constructor while the activity is constructed on the main thread,
     * so it uses that looper and handleMessage can safely touch the adapters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Room and from share sortAdapter, so each parsed list goes to it only when its own
            // popup was built last.
            switch (msg.what) {
                case PARSE_RENT_CODE:
                    // Rent has an adapter of its own, so it is updated without a check.
                    rentListAdapter.setRentList(rentList);
                    break;
                case PARSE_ROOM_CODE:
                    if (sortParseCode == PARSE_ROOM_CODE) sortAdapter.setSortList(roomList);
                    break;
                case PARSE_FROM_CODE:
                    if (sortParseCode == PARSE_FROM_CODE) sortAdapter.setSortList(fromList);
                    break;
            }
        }
    };

    /**
     * Sets the default labels, sends the first request, and wires refresh and both retry views to
     * restart from page 0.
     */
    private void initViews() {
        house_sort_rent_tv.setText(defaultRentLabel);
        house_sort_room_tv.setText(defaultRoomLabel);
        house_sort_from_tv.setText(defaultFromLabel);
        showProgressDialog();
        getHouseListData();
        houseInfoList = new ArrayList<>();
        mHouseInfoListAdpater = new HouseInfoListAdapter(mContext, houseInfoList);
        mAutoRefreshLayout.setAdapter(mHouseInfoListAdpater);
        mAutoRefreshLayout.setItemSpacing(1);
        // onLoadMore requests the current page, which dispatchNetResponse has already advanced;
        // onRefresh resets page to 0 first.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getHouseListData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        mLoadDataView.setmNoDataClickCallBack(new LoadDataView.NoDataClickCallBack() {
            @Override
            public void onNoDataClick() {

                pullDown();
            }
        });
        mLoadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {

                pullDown();
            }
        });
    }

    /**
     * While the task database holds uploading house tasks for userId, the indicator is shown and
     * animated; otherwise its animation stops and it is hidden. An empty userId leaves it as it
     * is.
     */
    private void initUploadTaskView(String userId) {
        if (StringUtils.isEmpty(userId)) return;
        List<TaskInfoEntity> taskInfoEntities = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.HOUSE.getValue());
        if (taskInfoEntities == null || taskInfoEntities.isEmpty()) {
            ((AnimationDrawable) uploadImageView.getDrawable()).stop();
            uploadLy.setVisibility(View.GONE);
            return;
        }
        uploadLy.setVisibility(View.VISIBLE);
        ((AnimationDrawable) uploadImageView.getDrawable()).start();
    }

    /**
     * Sends the request for the current page and filters. If one is still pending, it only sets
     * reload, and dispatchNetResponse sends a fresh request when that reply arrives. Example: the
     * user changes a filter while page 1 loads; page becomes 0 and reload is set, the page 1 reply
     * is dropped, and page 0 is requested with the new filter.
     */
    private void getHouseListData() {
        if (loading) {
            reload = true;
            return;
        }
        loading = true;
        // When PROJECT_TYPE is 61, a null or empty home district list switches areaFetch to 1;
        // once it is 1 it is not rechecked until a first-page reply stores the areas and clears
        // it.
        if (Constant.PROJECT_TYPE == 61 && areaFetch == 0 && BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppUsedDistrictEntity> districtList = BaseApplication.getInstance().getHomeResultBean().getDistrictList();
            if (districtList == null || districtList.size() == 0) {
                areaFetch = 1;
            } else {
                areaFetch = 0;
            }
        }
        HouseRequestHelper.getHouseData(HouseListActivity.this, maxRent, minRent, room, hall, identity, null, page, room, identity, areaFetch);
    }

    /**
     * Handles every network reply; the refresh spinner is stopped for any action id before the id
     * is checked.
     */
    @Override
    protected void dispatchNetResponse(String className, int actionId, String response, Object data) {
        mAutoRefreshLayout.onRefreshComplete();
        switch (actionId) {
            case 524295:
                // Clearing loading here is what lets getHouseListData send again, so each list
                // reply must reach this case.
                loading = false;
                if (reload) {// the reply is for the request before the reset: ask again
                    reload = false;
                    getHouseListData();
                    break;
                }
                // className "500" carries a parsed HouseMainBean and "-1" means failure; anything
                // else is treated as no data.
                if ("500".equals(className)) {
                    if (data != null && data instanceof HouseMainBean) {
                        HouseMainBean houseMainBean = (HouseMainBean) data;
                        if (houseMainBean != null) {
                            mLoadDataView.loadSuccess();
                            List<HouseListItemBean> list = houseMainBean.getHouselist();
                            // A first-page reply replaces the rows, so a refresh or filter change
                            // never appends to stale items; it is also the only point where area
                            // data is stored.
                            if (page == 0) {
                                houseInfoList.clear();
                                setAreaDataInBaiGei(houseMainBean);
                            }
                            if (list != null && list.size() > 0) {
                                houseInfoList.addAll(list);
                            } else {
                                if (page == 0) {
                                    mLoadDataView.showNoData();
                                } else {
                                    //加载更多数据为空
                                    mAutoRefreshLayout.setNoMoreData();
                                }
                            }
                            /*如果没有更多数据*/
                            if (list != null && list.size() >= 10) {
                                page++;
                                mAutoRefreshLayout.resetLoadState();
                            } else {
                                mAutoRefreshLayout.setNoMoreData();
                            }
                            mAutoRefreshLayout.notifyDataChanged();
                        } else {
                            if (page == 0) {
                                /*如果没有数据*/
                                mLoadDataView.showNoData();
                            }
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    } else {
                        /*如果没有数据*/
                        if (page == 0) {
                            mLoadDataView.showNoData();
                        }
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(className)) {
                    // A failure shows the retry view only on the first page; a failed load-more
                    // just marks the footer failed and keeps the rows.
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    /*如果没有数据*/
                    if (page == 0) {
                        mLoadDataView.showNoData();
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * Copies the reply's area list into the shared home result when areaFetch asked for it, then
     * resets areaFetch so later requests go out with 0.
     */
    private void setAreaDataInBaiGei(HouseMainBean houseMainBean) {
        if (areaFetch == 1) {
            if (Constant.PROJECT_TYPE == 61 && BaseApplication.getInstance().getHomeResultBean() != null) {
                BaseApplication.getInstance().getHomeResultBean().setDistrictList(houseMainBean.getArea());
            }
            areaFetch = 0;
        }
    }

    /**
     * Shared by pull-to-refresh and both retry callbacks.
     */
    private void pullDown() {
        page = 0;
        getHouseListData();
    }

    private void loadFailure() {
        if (page == 0) {
            mLoadDataView.showFailure();
        }
    }

    /**
     * Builds the title bar with house_flag from the home result, or 0 when none is loaded. Its
     * right button opens the publish screen for a result, but only for a logged-in user.
     */
    private void initTitleBar() {
        int h = 0;
        if (mAppcation.getHomeResultBean() != null && mAppcation.getHomeResultBean().getAbout() != null) {
            h = mAppcation.getHomeResultBean().getAbout().house_flag;
        }
        TitleBarUtils.createHouseTitleBar(mActivity, h)
                .setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
                    @Override
                    public void onRightClick(View view, Object... values) {
                        if (isLogined()) {
                            Intent intent = new Intent(mContext, HousePublishActivity.class);
                            startActivityForResult(intent, HOUSE_PUBLISH_CODE);
                        }
                    }
                });
    }

    /**
     * Reads the stored login; when none is found it opens LoginActivity and returns false, so the
     * caller does nothing more.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Only RESULT_OK from the publish screen triggers a reload; any other result leaves the list
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case HOUSE_PUBLISH_CODE:
                    page = 0;
                    showProgressDialog();
                    getHouseListData();
                    break;
            }
        }
    }

    /**
     * Receives clicks from the four views bound in HouseListActivity_ViewBinding.
     */
    @Override
    @OnClick({R.id.house_sort_money_rl, R.id.house_sort_room_type_rl, R.id.house_sort_from_rl, R.id.uploadLy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_sort_money_rl:
                showRentPopupWindow();
                break;
            case R.id.house_sort_room_type_rl:
                showRoomTypePopupwindow();
                break;
            case R.id.house_sort_from_rl:
                showFromPopupWindow();
                break;
            case R.id.uploadLy:
                startActivity(new Intent(this, TaskListActivity.class));
                break;
        }
    }

    /**
     * Opens the source filter popup. On first use fromList is still null when the adapter is
     * built, so the popup starts empty and mHandler fills it once the background parse posts
     * PARSE_FROM_CODE.
     */
    private void showFromPopupWindow() {
        if (fromList == null) {
            new Thread() {
                @Override
                public void run() {
                    fromList = ParseUtils.parseFromList(mContext);
                    mHandler.sendEmptyMessage(PARSE_FROM_CODE);
                }
            }.start();
        }
        // A new adapter is built on each opening; sortParseCode marks it as holding source
        // entries, so a late room-type parse does not overwrite it.
        sortAdapter = new HouseSortAdapter(mContext, fromList, fromPos);
        sortParseCode = PARSE_FROM_CODE;
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                fromPos = position;
                // Entry 0 brings back the default label, but its id is still sent as identity.
                if (position == 0) {
                    house_sort_from_tv.setText(defaultFromLabel);
                } else {
                    house_sort_from_tv.setText(fromList.get(position).getName());
                }
                identity = fromList.get(position).getId();
                // Any new choice restarts paging from the first page.
                page = 0;
                showProgressDialog();
                getHouseListData();
            }
        }, sortAdapter, fromPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Same flow as showFromPopupWindow, but for room types, updating room and roomTypeSelPos.
     */
    private void showRoomTypePopupwindow() {
        if (roomList == null) {
            new Thread() {
                @Override
                public void run() {
                    roomList = ParseUtils.parseRoomTypeList(mContext);
                    mHandler.sendEmptyMessage(PARSE_ROOM_CODE);
                }
            }.start();
        }
        sortAdapter = new HouseSortAdapter(mContext, roomList, roomTypeSelPos);
        sortParseCode = PARSE_ROOM_CODE;
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                roomTypeSelPos = position;
                if (position == 0) {
                    house_sort_room_tv.setText(defaultRoomLabel);
                } else {
                    house_sort_room_tv.setText(roomList.get(position).getName());
                }
                room = roomList.get(position).getId();
                page = 0;
                showProgressDialog();
                getHouseListData();

            }
        }, sortAdapter, roomTypeSelPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Same flow for rent ranges, but with its own rentListAdapter, so no sortParseCode check is
     * needed; a choice sets both maxRent and minRent from the picked entry.
     */
    private void showRentPopupWindow() {
        if (rentList == null) {
            new Thread() {
                @Override
                public void run() {
                    rentList = ParseUtils.parseRentList(HouseListActivity.this);
                    mHandler.sendEmptyMessage(PARSE_RENT_CODE);
                }
            }.start();
        }
        rentListAdapter = new HouseRentListAdapter(mContext, rentList, rentSelPos);
        myPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPopupWindow.dismiss();
                rentSelPos = position;
                if (position == 0) {
                    house_sort_rent_tv.setText(defaultRentLabel);
                } else {
                    house_sort_rent_tv.setText(rentList.get(position).getTitle());
                }
                maxRent = rentList.get(position).getMaxRent();
                minRent = rentList.get(position).getMinRent();
                page = 0;
                showProgressDialog();
                getHouseListData();
            }
        }, rentListAdapter, rentSelPos);
        myPopupWindow.showAsDropDown(house_divider);
    }

    /**
     * Chooses the default labels by PROJECT_TYPE and starts listening for upload task broadcasts,
     * which onDestroy stops.
     */
    @Override
    public void initData() {
        if (Constant.PROJECT_TYPE == 61) {
            defaultRentLabel = getString(R.string.house_select_rent);
            defaultRoomLabel = getString(R.string.bg_house_select_room_type);
            defaultFromLabel = getString(R.string.bg_house_select_from);
        } else {
            defaultRentLabel = getString(R.string.dytt_house_select_rent);
            defaultRoomLabel = getString(R.string.house_select_room_type);
            defaultFromLabel = getString(R.string.house_select_from);
        }
        IntentFilter intentFilter = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * Refreshes the indicator when a house-type upload item reports status 2, using the user id
     * the item carries.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem mUploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (mUploadItem.getStatus() == 2 && mUploadItem.getType() == TaskType.HOUSE.getValue()) {
                    initUploadTaskView(mUploadItem.getUserId());
                }
            }
        }
    };

    /**
     * Rechecks uploading tasks each time the screen returns, but only when a user is stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null)
            initUploadTaskView(loginBean.id);
    }

    public void desroryResourse(boolean isUnBindService) {
    }

    /**
     * Pending parse messages are dropped so no adapter update runs after destroy, and the receiver
     * is unregistered to match initData before the views are unbound.
     */
    @Override
    protected void onDestroy() {
        desroryResourse(true);
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Shows the loading state inside mLoadDataView instead of a dialog, so every reload shows it
     * in the list area.
     */
    @Override
    public void showProgressDialog() {
        mLoadDataView.loading();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level))
            desroryResourse(false);
    }
}
