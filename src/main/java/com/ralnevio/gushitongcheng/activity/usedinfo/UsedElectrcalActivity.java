/*
 * Shows a paged, pull-to-refresh list of used-goods entries filtered by a first- and second-level
 * category, a district and a price range. The filter state lives in fields that getUsedListData
 * reads on every request. Each filter popup changes one field and then restarts from page 0
 * through pullDownGetData. Responses come through dispatchNetResponse into setData, which replaces
 * or appends list items and advances mPage. On the first page, setData also fills the category and
 * district lists when typeFetch or areaFetch flagged them as missing. A local broadcast receiver
 * and onResume show or hide an uploading indicator based on pending USED tasks stored in
 * TaskInfoDB.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.HouseRentListAdapter;
import com.ralnevio.gushitongcheng.adapter.UsedDistrictAdapter;
import com.ralnevio.gushitongcheng.adapter.used.UsedInfoListAdapter;
import com.ralnevio.gushitongcheng.adapter.used.UsedTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.used.UsedTypeItemAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.UsedRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.data.house.HouseRentEntity;
import com.ralnevio.gushitongcheng.data.used.UsedListItemBean;
import com.ralnevio.gushitongcheng.data.used.UsedMainDataBean;
import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;
import com.ralnevio.gushitongcheng.utils.ParseUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyPopupWindow;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class UsedElectrcalActivity extends BaseActivity {

    /**
     * Intent extra keys read in initDataInfo: COME_TYPE carries a UsedSecondSortEntity and
     * COME_MAIN_TYPE carries an AppUsedSortEntity.
     */
    public final static String COME_TYPE = "COME_IN_TYPE"; //二级类型
    public final static String COME_MAIN_TYPE = "COME_IN_MAIN_TYPE"; //一级类型
    // 主类型数据
    private List<AppUsedSortEntity> useSortList;
    /**
     * District options for the area popup, filled from the app-wide home result bean or from the
     * first-page response.
     */
    private List<AppUsedDistrictEntity> districtList;

    // 副类型数据
    private List<UsedSecondSortEntity> secondSortList;
    /**
     * 一级adapter
     */
    private UsedTypeAdapter oneTypeAdapter;
    /**
     * 二级adapter
     */
    private UsedTypeItemAdapter secondAdapter;
    /**
     * Price ranges, each with a title and min/max values, parsed after layout in initDataInfo;
     * null until that posted task has run.
     */
    private List<HouseRentEntity> rentList;
    private LoginBean mLoginBean;
    /**
     * Taken from the "intent.parentId" extra: one element sets parentId, two elements set parentId
     * and typeId.
     */
    private int[] ids;

    private AutoRefreshLayout mAutoRefreshLayout;
    private UsedInfoListAdapter mInfoListAdapter;
    private LoadDataView mLoadDataView;
    private MyPopupWindow mUsedPopupWindow;
    private HouseRentListAdapter mHouseRentListAdapter;
    private UsedDistrictAdapter mDistrictAdapter;
    /**
     * Backing list shared with mInfoListAdapter: a page-0 response clears it, and later pages
     * append to it.
     */
    private ArrayList<UsedListItemBean> mUselist;
    private RelativeLayout mHose_type, mHose_area, mHose_money;
    private TextView mHoseType, mHoseArea, mHoseMoey;
    private View mDivier;
    /**
     * Both stay null until a price range is chosen, and are passed to the request as they are.
     */
    private String maxPrice;
    private String minPrice;
    private RelativeLayout uploadLy;

    private PublicTitleBarBuilder buider;

    /**
     * Index of the next page to request; a response while it is 0 replaces the list, and it only
     * increments after a page of at least 10 items.
     */
    private int mPage = 0;
    private String district_id = "";
    /**
     * Remembered positions so that reopening a popup highlights the previous choice.
     */
    private int districtPosition = 0;
    private int pricePosition = 0;
    private int item1SelectPosition = 0;
    /**
     * Committed first- and second-level category ids sent with every request; both start as "0".
     */
    private String parentId = "0";
    private String typeId = "0";
    /**
     * First-level id highlighted in the category popup but not yet committed;
     * Item2ItemClickListener copies it into parentId.
     */
    private String tmpparentId;
    private UsedSecondSortEntity jumpEntity;//二级跳转
    private AppUsedSortEntity jumpMainEntity;//一级跳转

    /**
     * When set to 1, the next page-0 setData takes the type or area list from the response and
     * stores it into the shared home data, then resets the flag to 0.
     */
    private int typeFetch = 0;//主类型是否获取
    private int areaFetch = 0;//地区是否获取
    private String TYPE_ALL_TITLE = "全部";
    private ImageView uploadImageView;
    /**
     * Listens for upload-task broadcasts and refreshes the indicator only for items whose status
     * is 2 and whose type is USED.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(intent.getAction())) {
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (item.getStatus() == 2 && item.getType() == TaskType.USED.getValue()) {
                    initUploadTaskView(item.getUserId());
                }
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_used_electrical);
    }

    /**
     * The order matters: initDataInfo ends in updateTypeName, which writes to buider and
     * mHoseType, so initTitleBar and initView must run first.
     */
    @Override
    public void initWidget() {
        initTitleBar();
        initView();
        initDataInfo();
        mLoadDataView.showLoading();
        getUsedListData();

    }

    private void initTitleBar() {
        // 设置标题
        uploadImageView = (ImageView) findViewById(R.id.iv_uploading_tipe);
        uploadLy = (RelativeLayout) findViewById(R.id.rl_uploading_tipe);

        // buider is kept so that updateTypeName and the category click listeners can change the
        // title later.
        buider = TitleBarUtils.initUsedTitleBar(this, "");
        buider.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View v, Object... obj) {
                // When the user is not logged in, isLogined has already opened LoginActivity, so
                // nothing else happens here.
                if(isLogined()){
                    UsedPublishActivity.startUsedPublishActivity(mContext, new int[0]);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy; only this action reaches msgReceiver.
        IntentFilter mFilter = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, mFilter);
    }

    private void initDataInfo() {
        districtList = new ArrayList<>();
        if (rentList == null) {
            // The parse is posted to the decor view, so it runs later on the UI thread; the price
            // popup relies on rentList having been set by then.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    rentList = ParseUtils.parseHouseRentList(mContext);
                }
            });
        }

        useSortList = new ArrayList<>();

        // The int-array extra is applied first, and either serializable extra below overrides it;
        // for example, ids {3,7} gives parentId "3" and typeId "7" unless a main-type entity
        // replaces parentId.
        if (getIntent().getIntArrayExtra("intent.parentId") != null) {
            ids = getIntent().getIntArrayExtra("intent.parentId");
            if (ids.length == 1) {//只有parentId
                parentId = ids[0] + "";
            } else if (ids.length == 2) {
                parentId = ids[0] + "";
                typeId = ids[1] + "";
            }
        }
        // The main-type extra takes precedence: the second-level extra is only read when no
        // main-type entity was passed.
        jumpMainEntity = (AppUsedSortEntity) getIntent().getSerializableExtra(COME_MAIN_TYPE);
        if (jumpMainEntity != null) {
            parentId = jumpMainEntity.getId();
        }
        else{
            jumpEntity = (UsedSecondSortEntity) getIntent().getSerializableExtra(COME_TYPE);
            if(jumpEntity != null){
                parentId = jumpEntity.getParent_id();
                typeId = jumpEntity.getId();
            }
        }
        initGetDataType();
        // This is copied after initGetDataType because updateTypeName may rewrite parentId, so the
        // staged id starts equal to the committed one.
        tmpparentId = parentId;
    }

    //静默初始化一级分类和地区
    private void initGetDataType(){
        // Without a home result bean, both lists stay empty and both flags keep their initial 0.
        if (BaseApplication.getInstance().getHomeResultBean()!= null){
            List<AppUsedSortEntity> tmpList = BaseApplication.getInstance().getHomeResultBean().getUsedSortTypeList();
            // A missing or empty cached list sets the flag to 1, so the first-page response has to
            // supply it.
            if(tmpList == null || tmpList.size() == 0){
                typeFetch = 1;
            }
            else{
                typeFetch = 0;
                useSortList.addAll(tmpList);
            }

            List<AppUsedDistrictEntity> distList = BaseApplication.getInstance().getHomeResultBean().getDistrictList();
            if(distList == null || distList.size() == 0){
                areaFetch = 1;
            }else{
                areaFetch = 0;
                districtList.addAll(distList);
            }
            updateTypeName();
        }
    }

    public void initView() {
        mHose_type = (RelativeLayout) findViewById(R.id.rent_we_type);
        mHoseType = (TextView) findViewById(R.id.rent_type_name);
        mHose_area = (RelativeLayout) findViewById(R.id.rent_we_area);
        mHoseArea = (TextView) findViewById(R.id.rent_area_name);
        mHose_money = (RelativeLayout) findViewById(R.id.rent_we_make_money);
        mHoseMoey = (TextView) findViewById(R.id.rent_make_money_name);

        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.house_rent_refrese);
        mAutoRefreshLayout.setItemSpacing(1);
        // BOTH mode: a pull-down calls pullDownGetData from page 0, and reaching the bottom calls
        // getUsedListData with the current mPage.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mLoadDataView = (LoadDataView) findViewById(R.id.used_electrical_loading);
        mDivier = findViewById(R.id.tel_divider);

        mHose_area.setOnClickListener(this);
        mHose_money.setOnClickListener(this);
        mHose_type.setOnClickListener(this);

        mUselist = new ArrayList<>();
        mInfoListAdapter = new UsedInfoListAdapter(mContext, mUselist);
        mAutoRefreshLayout.setAdapter(mInfoListAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDownGetData();
            }

            @Override
            public void onLoadMore() {
                getUsedListData();
            }
        });

        // Retrying from the failure view always restarts from page 0.
        mLoadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                pullDownGetData();
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int requestCode, String httpUrl, Object json) {
        super.dispatchNetResponse(responseCode, requestCode, httpUrl, json);
        mAutoRefreshLayout.onRefreshComplete();
        switch (requestCode) {
            case 589827:
                if ("500".equals(responseCode)) {
                    if (json != null && json instanceof UsedMainDataBean) {
                        mLoadDataView.showSuccess();
                        setData((UsedMainDataBean) json);
                    } else {
                        loadNoData();
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(responseCode)) {
                    loadNoFailure();
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNoData();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    private void getUsedListData() {
        // Every filter field is read at call time, so changing a field and then calling this is
        // enough to apply the filter.
        UsedRequestHelper.getUsedData(
                UsedElectrcalActivity.this, "", parentId, typeId, maxPrice, minPrice,
                district_id, "", "", mPage,typeFetch,areaFetch);
    }

    /**
     * Resetting to page 0 first makes setData clear the list instead of appending to it.
     */
    private void pullDownGetData() {
        mPage = 0;
        getUsedListData();
    }

    /**
     * The placeholder views only appear for the first page, so a failure on a later page keeps the
     * items already shown.
     */
    private void loadNoData() {
        if (mPage == 0) {
            mLoadDataView.showNoData();
        }
    }

    private void loadNoFailure() {
        if (mPage == 0) {
            mLoadDataView.showFailure();
        }
    }

    /**
     * For example, a page-0 response with 10 items clears the list, adds the 10 and moves mPage to
     * 1 so the next load-more asks for page 1. A later response with 4 items appends them and
     * marks no more data without moving mPage.
     */
    private void setData(UsedMainDataBean usedMainDataBean) {
        if (usedMainDataBean != null) {
            List<UsedListItemBean> usedlist = usedMainDataBean.getUsedlist();
            if (mPage == 0) {
                if(typeFetch == 1 || areaFetch == 1){
                    // Only a flagged list is cleared and replaced, so a list that came from the
                    // cache is kept.
                    if (areaFetch == 1) districtList.clear();
                    if (typeFetch == 1) useSortList.clear();
                    // The response lists are used only when the home result bean exists; without
                    // it the lists stay empty while both flags are still reset.
                    if (BaseApplication.getInstance().getHomeResultBean()!= null){
                        if(usedMainDataBean.getArea() != null){
                            districtList.addAll(usedMainDataBean.getArea());
                            BaseApplication.getInstance().getHomeResultBean().setDistrictList(usedMainDataBean.getArea());
                        }
                        if(usedMainDataBean.getType() != null){
                            useSortList.addAll(usedMainDataBean.getType());
                            BaseApplication.getInstance().getHomeResultBean().setUsedSortTypeList(usedMainDataBean.getType());
                        }
                    }
                    // Rerun because the category list may have only just arrived, so the title and
                    // type label can now be resolved from parentId and typeId.
                    updateTypeName();
                    typeFetch = 0;
                    areaFetch = 0;

                }
                mUselist.clear();
            }
            if (usedlist!=null && usedlist.size() > 0) {
                mUselist.addAll(usedlist);
            } else if (mPage == 0) {
                mLoadDataView.showNoData();
            }
            // A page with 10 or more items is treated as full, so more may follow; anything
            // shorter ends paging.
            if (usedlist!=null&&usedlist.size() >= 10) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }

            mAutoRefreshLayout.notifyDataChanged();
        } else {
            loadNoData();
            mAutoRefreshLayout.setNoMoreData();
        }
    }

    /**
     * 显示分类
     */
    private void showHouseSortCategtayWindow() {
        // The popup only opens once first-level categories are known.
        if (useSortList==null||useSortList.size() == 0) {
            return;
        } else {
            getLayoutInflater();
            View usedTypeView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_used_type_list, null);
            ListView item1 = (ListView) usedTypeView.findViewById(R.id.type_item1);
            ListView item2 = (ListView) usedTypeView.findViewById(R.id.type_item2);
            // Full screen (-1 is MATCH_PARENT in both directions), focusable and outside-touchable
            // with a transparent background, dropped below the divider.
            final PopupWindow usedTypePopup = new PopupWindow(usedTypeView, -1, -1);
            usedTypePopup.update();
            usedTypePopup.setFocusable(true);
            usedTypePopup.setTouchable(true);
            usedTypePopup.setOutsideTouchable(true);
            usedTypePopup.setBackgroundDrawable(new ColorDrawable(0));
            usedTypePopup.setAnimationStyle(R.style.popwinAnimation);
            usedTypePopup.showAsDropDown(mDivier);

            LinearLayout item_ll = (LinearLayout) usedTypeView.findViewById(R.id.type_item2_ll);
            LinearLayout mmLayout = (LinearLayout) usedTypeView.findViewById(R.id.ll_popup);
            // Tapping the ll_popup area outside the lists closes the popup without changing any
            // filter.
            mmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    usedTypePopup.dismiss();
                }
            });

            // The first-level adapter highlights the committed parentId, not the staged
            // tmpparentId.
            oneTypeAdapter = new UsedTypeAdapter(mContext, useSortList, String.valueOf(parentId));
            item1.setAdapter(oneTypeAdapter);

            secondSortList = new ArrayList<UsedSecondSortEntity>();
            secondAdapter = new UsedTypeItemAdapter(mContext, secondSortList);
            item2.setAdapter(secondAdapter);

            // The second column shows the subs of the entry whose id matches parentId. It falls
            // back to the first entry's subs when nothing matches or when parentId is empty.
            List<UsedSecondSortEntity> firstList = useSortList.get(0).getSub();
            boolean match = false;
            if(!StringUtils.isNullOrEmpty(parentId)){
                if (useSortList.size() > 0) {
                    for (int i = 0; i < useSortList.size(); i++) {
                        if (useSortList.get(i).getId().equals(parentId)
                                && useSortList.get(i).getSub() != null) {
                            secondSortList.addAll(useSortList.get(i).getSub());
                            match = true;
                            break;
                        }
                    }
                    if(!match && firstList != null){
                        secondSortList.addAll(firstList);
                    }
                }
            }else{
                if(firstList != null){
                    secondSortList.addAll(firstList);
                }
            }
            //显示分割线
            if( firstList != null && secondSortList.size()>firstList.size()){
                item_ll.setBackgroundColor(getResources().getColor(R.color.divide_cccccc));
            }else{
                item_ll.setBackgroundColor(Color.WHITE);
            }
            // The list container is fixed at half the screen height.
            int w = mAppcation.screenHeight / 2; // 获取屏幕一半高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, w);
            item_ll.setLayoutParams(params);


            item1.setOnItemClickListener(new Item1ItemClickListener(oneTypeAdapter,
                    secondAdapter, usedTypePopup));
            item2.setOnItemClickListener(new Item2ItemClickListener(
                    usedTypePopup));
            item_ll.startAnimation(AnimationsUtils.createShowAnimation(500L));
        }

    }

    /**
     * 显示区域
     */
    private void showHouseSortAreaWindow() {
        // Picking a district stores its position, label and id, then reloads from page 0 behind
        // the loading view.
        mDistrictAdapter = new UsedDistrictAdapter(mContext, districtList, districtPosition);
        mUsedPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtPosition = position;
                mHoseArea.setText(districtList.get(position).getName());
                district_id = districtList.get(position).getId();
                mUsedPopupWindow.dismiss();
                mLoadDataView.showLoading();
                pullDownGetData();
            }
        }, mDistrictAdapter, districtPosition);
        mUsedPopupWindow.showAsDropDown(mDivier);
    }

    /**
     * 显示价格范围
     */
    private void showHouseSortMoneyWindow() {
        // Picking a price range stores its position and title and copies its max and min values
        // into the request fields, then reloads from page 0.
        mHouseRentListAdapter = new HouseRentListAdapter(mContext, rentList, pricePosition);
        mUsedPopupWindow = new MyPopupWindow(mContext, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pricePosition = position;
                mHoseMoey.setText(rentList.get(position).getTitle());
                maxPrice = rentList.get(position).getMaxRent();
                minPrice = rentList.get(position).getMinRent();
                mUsedPopupWindow.dismiss();
                mLoadDataView.showLoading();
                pullDownGetData();
            }
        }, mHouseRentListAdapter, pricePosition);
        mUsedPopupWindow.showAsDropDown(mDivier);
    }

    /**
     * Handles taps in the first-level column; it holds the popup and both adapters so it can
     * refresh the second column or close the popup.
     */
    private class Item1ItemClickListener implements AdapterView.OnItemClickListener {

        private UsedTypeAdapter typeAdapter;
        private UsedTypeItemAdapter typeItemAdapter;
        private PopupWindow popupWindow;

        public Item1ItemClickListener(UsedTypeAdapter typeAdapter, UsedTypeItemAdapter typeItemAdapter, PopupWindow popupWindow) {
            this.typeAdapter = typeAdapter;
            this.typeItemAdapter = typeItemAdapter;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Picking a first-level entry only stages it in tmpparentId.
            // parentId is committed immediately only for an entry whose id is empty or "0",
            // otherwise only when a second-level item is chosen.
            tmpparentId = useSortList.get(position).getId();
            typeAdapter.setSelectedId(tmpparentId);
            item1SelectPosition = position;
            // In the immediate-commit branch, typeId becomes the empty string, the title and the
            // type label both take the first-level title, and the second column is emptied.
            if (StringUtils.isNullOrEmpty(tmpparentId)|| "0".equals(tmpparentId)) {
                buider.setTitle(useSortList.get(item1SelectPosition).getTitle());
                parentId = tmpparentId;
                typeId = "";
                mHoseType.setText(useSortList.get(position).getTitle());
                popupWindow.dismiss();
                popupWindow = null;
                mLoadDataView.showLoading();
                pullDownGetData();
                secondSortList.clear();
                typeItemAdapter.notifyDataSetChanged();
            } else {
                // Otherwise the popup stays open and the second column is refilled with the tapped
                // entry's subs.
                secondSortList.clear();
                List<UsedSecondSortEntity> subList = useSortList.get(position).getSub();
                if (subList != null) {
                    secondSortList.addAll(subList);
                }
                typeItemAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Handles taps in the second-level column: it commits the staged first-level id together with
     * the chosen typeId, closes the popup and reloads from page 0.
     */
    private class Item2ItemClickListener implements AdapterView.OnItemClickListener {

        private PopupWindow popupWindow;

        public Item2ItemClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            parentId = tmpparentId;
            // The title comes from item1SelectPosition, the last first-level row tapped, or 0 when
            // none has been tapped.
            buider.setTitle(useSortList.get(item1SelectPosition).getTitle());
            UsedSecondSortEntity entity = secondSortList.get(position);
            String cntStr = entity.getTitle();
            // A sub whose id is "0" or empty is labelled with its parent's first-level title; for
            // example, such a sub with parent_id "12" takes the title of the entry with id "12".
            if("0".equals(entity.getId())||"".equals(entity.getId())){
                for (AppUsedSortEntity sortEntity : useSortList) {
                    if (sortEntity.getId().equals(entity.getParent_id())){
                        cntStr = sortEntity.getTitle();
                        break;
                    }
                }
            }
            mHoseType.setText(cntStr);
            popupWindow.dismiss();
            popupWindow = null;
            typeId = entity.getId();
            mLoadDataView.showLoading();
            pullDownGetData();
        }
    }

    /**
     * Queries uploading USED tasks for the user: any result shows the bar and starts its
     * animation, and none stops the animation and hides the bar. An empty userId changes nothing,
     * and the image drawable must be an AnimationDrawable for the casts to work.
     */
    private void initUploadTaskView(String userId) {
        if (!StringUtils.isNullOrEmpty(userId)) {
            List<TaskInfoEntity> mUploadingForumList = TaskInfoDB.getInstance(mContext)
                    .queryUpLoadingTaskWithTaskByType(userId, TaskType.USED.getValue());
            if (mUploadingForumList != null && !mUploadingForumList.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
                ((AnimationDrawable) uploadImageView.getDrawable()).start();
            } else {
                ((AnimationDrawable) uploadImageView.getDrawable()).stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the stored LoginBean into mLoginBean; when none is stored, it opens LoginActivity and
     * returns false.
     */
    private boolean isLogined() {
        boolean isLogined = true;
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            isLogined = false;
            showActivity(this, LoginActivity.class);
        }
        return isLogined;
    }

    /**
     * Receives clicks from the three filter bars, which initView registered with this activity as
     * their listener.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rent_we_type:
                showHouseSortCategtayWindow();
                break;
            case R.id.rent_we_area:
                showHouseSortAreaWindow();
                break;
            case R.id.rent_we_make_money:
                showHouseSortMoneyWindow();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the indicator reflects tasks that finished while the screen
        // was hidden.
        LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null) {
            initUploadTaskView(mLoginBean.id);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy, matching the registration in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        super.onDestroy();
    }

    /**
     * The first pass sets the title from the entry matching parentId and the type label from its
     * sub matching typeId. The second pass then applies any jump entity and may overwrite parentId
     * and typeId.
     */
    private void updateTypeName(){

        for(int i=0;i<useSortList.size();i++){
            if (!StringUtils.isNullOrEmpty(parentId)&&parentId.equals(useSortList.get(i).getId())){
                buider.setTitle(useSortList.get(i).getTitle());
                List<UsedSecondSortEntity> secondList = useSortList.get(i).getSub();
                if(secondList != null){
                    for(int j=0;j< secondList.size();j++){
                        if(secondList.get(j)!=null&&!StringUtils.isNullOrEmpty(typeId)&&typeId.equals(secondList.get(j).getId())){
                            mHoseType.setText(secondList.get(j).getTitle());
                            break;
                        }
                    }
                }
                break;
            }
        }

        // For a main-type jump, parentId becomes that entity's id, and typeId and the label take
        // its first sub when it has one.
        if(jumpMainEntity != null && useSortList != null && useSortList.size()>0){
            for(int i =0;i < useSortList.size();i++){
                if(useSortList.get(i).getId().equals(jumpMainEntity.getId())){
                    buider.setTitle(useSortList.get(i).getTitle());
                    parentId = jumpMainEntity.getId();
                    if(useSortList.get(i).getSub() != null && useSortList.get(i).getSub().size()>0){
                        mHoseType.setText(useSortList.get(i).getSub().get(0).getTitle());
                        typeId = useSortList.get(i).getSub().get(0).getId();
                    }
                    break;
                }
            }
        }else if (jumpEntity != null && useSortList != null && useSortList.size()>0){
            for(int i =0;i < useSortList.size();i++){
                if(useSortList.get(i).getSub() != null && useSortList.get(i).getSub().size()>0){
                    for(int j=0;j<useSortList.get(i).getSub().size();j++){
                        UsedSecondSortEntity entity = useSortList.get(i).getSub().get(j);
                        if(entity.getId().equals(jumpEntity.getId())&&entity.getParent_id().equals(jumpEntity.getParent_id())){
                            parentId = entity.getParent_id();
                            typeId = entity.getId();
                            buider.setTitle(useSortList.get(i).getTitle());
                            mHoseType.setText(entity.getTitle());
                            return;
                        }
                    }
                }
            }
        }
    }

}
