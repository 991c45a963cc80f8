/*
 * Shows a paged list of merchants filtered by a merchant type id, an sqId and one of four tabs,
 * requested through FindRequestHelper.getShopData and handled when the reply reaches
 * dispatchNetResponse. initWidget reads the type id from the intent and reuses category and sqId
 * lists already cached in the application's HomeResultBean. It then selects tab 0, which fires the
 * first request. Every reload (tab click, filter window pick, pull) goes through pullDown, which
 * resets mPage to 0, while load-more calls loadData with the current mPage. setData replaces or
 * appends rows, advances mPage after a full page and writes freshly fetched lists back into the
 * HomeResultBean.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.find.FindMerchantBean;
import com.ralnevio.gushitongcheng.data.find.MerchantInTypeDataBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.MerchantTypeScreenWindow;

import java.util.ArrayList;
import java.util.List;

public class MerchantInTypeMerchantActivity extends BaseActivity {

    /**
     * Intent extra key for the int type id read in initWidget; a missing extra gives 0.
     */
    public final static String MERCHANT_TYPE_ID= "TYPE_ID";

    @BindView(R.id.left_icon_tv)
    ImageView leftTv;
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.auto_refresh_layout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.iv_move_to_top)
    ImageView mMoveToTop;
    @BindView(R.id.load_data_view)
    LoadDataView loadDataView;
    @BindView(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;
    @BindView(R.id.screen_tv)
    TextView screenTv;
    @BindView(R.id.recently_view)
    View recentlyView;
    @BindView(R.id.recently_layout)
    RelativeLayout recentlyLayout;
    @BindView(R.id.recommend_view)
    View recommendView;
    @BindView(R.id.recommend_layout)
    RelativeLayout recommendLayout;
    @BindView(R.id.discuss_best_view)
    View discussBestView;
    @BindView(R.id.discuss_best_layout)
    RelativeLayout discussBestLayout;
    @BindView(R.id.level_view)
    View levelView;
    @BindView(R.id.level_layout)
    RelativeLayout levelLayout;
    @BindView(R.id.recently_tv)
    TextView recentlyTv;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.discuss_best_tv)
    TextView discussBestTv;
    @BindView(R.id.level_tv)
    TextView levelTv;

    private Unbinder unbinder;
    private int firstVisibleItem = 0;
    private int isPullDown = -1;
    private int lastVisibleItemPosition;
    /**
     * Filled by the post in setLvScroll after the first layout; it stays 0 until then.
     */
    private int titleBarY;//滑动高度
    private FindMerchantListAdapter listAdapter;
    /**
     * Ranges from 0 to 3 and is sent with each request; typeItemSelect shows which tab each value
     * highlights.
     */
    private int typeItemStatus;//点击item
    /**商家类型id,和板块id**/
    private int typeId,sqId;
    /**
     * Each flag is set to 0 in hasTypeInHomeResult when the cached HomeResultBean already holds
     * the matching non-empty list.
     */
    private int typeFetch = 1,lbsFetch = 1;//1表示重新获取数据
    private MerchantTypeScreenWindow typeScreenWindow;
    /**
     * Both lists are given to MerchantTypeScreenWindow at construction and are afterwards changed
     * only in place with clear and addAll, never reassigned.
     */
    private List<AppShopCategoryEntity> mShopCategoryList,shopSqTypeList;
    /**
     * Rows shown by listAdapter; cleared when page 0 arrives and appended to on later pages.
     */
    private List<FindMerchantBean> merchantBeanList;
    /**
     * Zero-based page index sent with each request; reset by pullDown and advanced in setData only
     * after a full page.
     */
    private int mPage = 0;
    /**
     * scrollHeight sums RecyclerView dy since the last reset to the top; mMaxHeight is 1.5 screen
     * heights, e.g. a 1920 px screen gives 2880.
     */
    private int scrollHeight = 0,mMaxHeight=0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_merchant);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Must run before any @BindView field is used; the returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        typeId = getIntent().getIntExtra(MERCHANT_TYPE_ID, 0);

        mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext)*1.5);

        merchantBeanList = new ArrayList<>();
        // setData changes merchantBeanList in place and then calls notifyDataChanged, rather than
        // handing the adapter a new list.
        listAdapter = new FindMerchantListAdapter(mContext,merchantBeanList,
                Constant.Location.longitude, Constant.Location.latitude);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(listAdapter);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        // Load-more requests the current mPage, while refresh goes through pullDown and starts
        // again from page 0.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        mShopCategoryList = new ArrayList<>();
        shopSqTypeList=new ArrayList<>();
        // sqId is still 0 here, so the window is created with the intent's typeId and sqId 0.
        typeScreenWindow = new MerchantTypeScreenWindow(mContext,mShopCategoryList,shopSqTypeList,typeId,sqId);
        typeScreenWindow.setOnItemTypeClickListener(new MerchantTypeScreenWindow.OnItemTypeClickListener() {
            @Override
            public void onItemTypeClick(int typeId, int sqId) {
                // The parameters shadow the fields, hence the qualified assignments; the new ids
                // must be stored before pullDown so loadData sends them.
                MerchantInTypeMerchantActivity.this.typeId = typeId;
                MerchantInTypeMerchantActivity.this.sqId = sqId;
                loadDataView.showLoading();
                pullDown();

                // setShopCategoryTypeList removes the id-0 entry, so a lookup would find nothing
                // and the title is set to fixed text instead.
                if (MerchantInTypeMerchantActivity.this.typeId==0){
                    centerTitleTv.setText("全部");
                }else {
                    setTitleBarTitle();
                }
            }
        });
        setLvScroll();
        // Must run before typeItemSelect below, because that call fires the first request, which
        // sends typeFetch and lbsFetch.
        hasTypeInHomeResult();//判断首页是否已保存商家类型数据
        // Starting on tab 0: typeItemSelect highlights it, shows the loading view and loads page
        // 0.
        typeItemStatus = 0;
        typeItemSelect();
    }

    /**
     * 从首页数据中获取
     */
    private void hasTypeInHomeResult(){
        // Each list is judged separately: a non-empty cached list is copied in and its flag set to
        // 0, and a null or empty one leaves its flag at 1. With no HomeResultBean both flags are
        // 1.
        HomeResultBean resultBean = mAppcation.getHomeResultBean();
        if (resultBean!=null){
            List<AppShopCategoryEntity> lbsList = resultBean.getShopSqCategoryList();
            if (lbsList!=null&&lbsList.size()>0){
                lbsFetch =0;
                shopSqTypeList.clear();
                shopSqTypeList.addAll(lbsList);
            }else {
                lbsFetch = 1;
            }
            List<AppShopCategoryEntity> typeList = resultBean.getMerchantTypeList();
            if (typeList!=null&&typeList.size()>0){
                typeFetch =0;
                setShopCategoryTypeList(typeList);
                // The title lookup runs only after mShopCategoryList has been filled, since it
                // searches that list.
                setTitleBarTitle();
            }else {
                typeFetch =1;
            }
        }else {
            lbsFetch = 1;
            typeFetch =1;
        }
    }

    /**
     * 数据加载
     */
    private void loadData(){
        // Sends latitude before longitude, a fixed 0 argument, the current page and both fetch
        // flags; a MerchantInTypeDataBean reply is handled in dispatchNetResponse.
        FindRequestHelper.getShopData(this,sqId,Constant.Location.latitude, Constant.Location.longitude,
                typeItemStatus,typeId,0,mPage,typeFetch,lbsFetch);
    }

    /**
     * 下拉刷新
     */
    private void pullDown(){
        // With mPage at 0, setData clears the old rows and scrolls to the top when the reply
        // arrives.
        mPage = 0;
        loadData();
    }

    /**
     * 列表滚动监听
     */
    private void setLvScroll(){
        // Posted so the height is read after layout; reading it directly during initWidget would
        // give 0.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                titleBarY = titleBarLayout.getHeight();
            }
        });
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
            }
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy is negative when scrolling back up, so the sum tracks the net offset; the top
                // button shows only while it is past mMaxHeight.
                scrollHeight +=dy;
                if (scrollHeight>mMaxHeight){
                    mMoveToTop.setVisibility(View.VISIBLE);
                }else {
                    mMoveToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载数据
     * @param data
     */
    private void setData(MerchantInTypeDataBean data){

        // A null bean changes nothing, including the load-more state.
        if (data!=null){
            // Fresh category and sqId lists replace the in-memory ones and are also written back
            // to the HomeResultBean.
            if (data.getType()!=null&&data.getType().size()>0){
                setShopCategoryTypeList(data.getType());
                saveTypeToHomeResult(data.getType());
                typeFetch = typeFetch == 1?0:1;
                setTitleBarTitle();
            }
            if (data.getLbs()!=null&&data.getLbs().size()>0){
                shopSqTypeList.clear();
                shopSqTypeList.addAll(data.getLbs());
                lbsFetch = lbsFetch == 1?0:1;
                saveSqDataToHomeResult(data.getLbs());
            }
            // On the first page the old rows, the scroll position, the accumulated height and the
            // top button are reset together, so scrollHeight matches the list again.
            if (mPage == 0){
                merchantBeanList.clear();
                mAutoRefreshLayout.scrollToPosition(0);
                scrollHeight = 0;
                mMoveToTop.setVisibility(View.GONE);
            }
            List<FindMerchantBean> list = data.getShoplist();
            if (list!=null){
                merchantBeanList.addAll(list);
            }
            // The empty view is shown only when page 0 yields no rows at all.
            if (mPage==0&&merchantBeanList.size()==0){
                loadDataView.showNoData();
            }
            // A page of 10 or more rows counts as full. For example, 10 rows move mPage from 0 to
            // 1 and re-enable load-more, while 7 rows mark the end of the data.
            if (list!=null&&list.size()>=10){
                mPage ++;
                mAutoRefreshLayout.resetLoadState();
            }else {
                mAutoRefreshLayout.setNoMoreData();
            }
            // Notified once, after every change to merchantBeanList above.
            mAutoRefreshLayout.notifyDataChanged();
        }

    }

    /**保存至首页类型集合*/
    private void saveTypeToHomeResult(List<AppShopCategoryEntity> typeList){
        // Does nothing when the application holds no HomeResultBean, so the list is then not
        // cached.
        HomeResultBean resultBean = mAppcation.getHomeResultBean();
        if (resultBean!=null){
            resultBean.setMerchantTypeList(typeList);
        }
    }

    /**保存至首页板块数据*/
    private void saveSqDataToHomeResult(List<AppShopCategoryEntity> sqList){
        // Same rule as saveTypeToHomeResult: with no HomeResultBean the sqId list is not cached.
        HomeResultBean resultBean = mAppcation.getHomeResultBean();
        if (resultBean!=null){
            resultBean.setShopSqCategoryList(sqList);
        }
    }

    /**筛选类型集合*/
    private void setShopCategoryTypeList(List<AppShopCategoryEntity> list){
        // Copies the list and removes only the first entry whose id is 0; for example, ids [0, 3,
        // 5] become [3, 5], and a list without id 0 is kept whole.
        mShopCategoryList.clear();
        mShopCategoryList.addAll(list);
        for (int i = 0; i < mShopCategoryList.size(); i++) {
            if (mShopCategoryList.get(i).getId() == 0) {
                // The break ends the loop after one removal; going on would skip the element
                // shifted into index i.
                mShopCategoryList.remove(i);
                break;
            }
        }
    }

    private void setTitleBarTitle() {
        // Returns with no change when the list is empty, and if no entry matches typeId the
        // previous title stays.
        if (mShopCategoryList == null || mShopCategoryList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mShopCategoryList.size(); i++) {
            if (typeId == mShopCategoryList.get(i).getId()) {
                centerTitleTv.setText(mShopCategoryList.get(i).getTitle());
                return;
            }
        }
    }

    /**
     * 设置类型item选中时状态
     */
    private void typeItemSelect(){
        // Each case passes the selected tab's underline and text last: 0 selects recently, 1
        // level, 2 recommend and 3 discussBest, while the other three are hidden and greyed. Any
        // other value changes no tab but still reloads.
        switch (typeItemStatus){
            case 0:
                setTypeTitleVisible(recommendView,discussBestView,levelView,recentlyView);
                setTypeTitleColor(recommendTv,discussBestTv,levelTv,recentlyTv);
                break;
            case 1:
                setTypeTitleVisible(discussBestView,recentlyView,recommendView,levelView);
                setTypeTitleColor(recommendTv,recentlyTv,discussBestTv,levelTv);
                break;
            case 2:
                setTypeTitleVisible(discussBestView,levelView,recentlyView,recommendView);
                setTypeTitleColor(recentlyTv,discussBestTv,levelTv,recommendTv);
                break;
            case 3:
                setTypeTitleVisible(recentlyView,recommendView,levelView,discussBestView);
                setTypeTitleColor(recommendTv,recentlyTv,levelTv,discussBestTv);
                break;
        }
        // Every tab change reloads from page 0 with the loading overlay shown.
        loadDataView.showLoading();
        pullDown();
    }

    /**
     * 设置所有title显示的view
     */
    private void setTypeTitleVisible(View first,View second,View three,View four){
        // Only the fourth argument ends up visible, so argument order decides which tab looks
        // selected.
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        four.setVisibility(View.VISIBLE);
    }

    /**
     * 设置所有title上字体颜色
     * @param first
     * @param second
     * @param three
     * @param four
     */
    private void setTypeTitleColor(TextView first,TextView second,TextView three,TextView four){
        // Same convention as setTypeTitleVisible: only the fourth text gets the selected color.
        int defaultColor = getResources().getColor(R.color.font_black);
        int selectColor = getResources().getColor(R.color.chance_selected_color);
        first.setTextColor(defaultColor);
        second.setTextColor(defaultColor);
        three.setTextColor(defaultColor);
        four.setTextColor(selectColor);
    }

    @Override
    @OnClick({R.id.recently_layout,R.id.recommend_layout,R.id.discuss_best_layout,
            R.id.level_layout,R.id.left_icon_tv,R.id.screen_tv,R.id.iv_move_to_top})
    public void onClick(View v) {
        // A tab reloads only when it is not already selected. The layout order does not match the
        // status values: recommend_layout maps to 2 and level_layout maps to 1.
        switch (v.getId()){
            case R.id.recently_layout:
                if (typeItemStatus != 0){
                    typeItemStatus = 0;
                    typeItemSelect();
                }
                break;
            case R.id.recommend_layout:
                if (typeItemStatus != 2){
                    typeItemStatus = 2;
                    typeItemSelect();
                }
                break;
            case R.id.discuss_best_layout:
                if (typeItemStatus != 3){
                    typeItemStatus = 3;
                    typeItemSelect();
                }
                break;
            case R.id.level_layout:
                if (typeItemStatus != 1){
                    typeItemStatus = 1;
                    typeItemSelect();
                }
                break;
            case R.id.left_icon_tv:
                finish();
                break;
            case R.id.screen_tv:
                typeScreenWindow.show();
                break;
            case R.id.iv_move_to_top:
                // The scroll feeds onScrolled, which hides the button again once scrollHeight
                // drops back under mMaxHeight.
                mAutoRefreshLayout.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * 添加动画
     * 0为隐藏，1为显示
     */
    private void translationTitleBar(final int hideShow){
        ValueAnimator valueAnimator;
        if (hideShow==0){
            valueAnimator = ValueAnimator.ofFloat(0,-titleBarY);
        }else {
            valueAnimator = ValueAnimator.ofFloat(-titleBarY,0);
        }
        valueAnimator.setTarget(headLayout);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                layoutParams.topMargin = Math.round((Float) animation.getAnimatedValue());
                headLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the ButterKnife bindings before the base class tears down; the shown binding
        // throws if unbind is called a second time.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int requestCode, String response, Object o) {
        // Only request code 4137 is handled. The refresh indicator and loading overlay are stopped
        // first, so every branch below leaves them cleared.
        super.dispatchNetResponse(responsecode, requestCode, response, o);
        switch (requestCode) {
            case 4137:
                mAutoRefreshLayout.onRefreshComplete();
                loadDataView.hideLoading();
                // On "500" a MerchantInTypeDataBean goes to setData, and any other payload counts
                // as empty. On "-1", page 0 shows a network error and later pages mark load-more
                // failed. Any other code on page 0 shows the payload's text as an error, or the
                // empty view when there is none.
                if ("500".equals(responsecode)) {
                    if (o != null && o instanceof MerchantInTypeDataBean) {
                        setData((MerchantInTypeDataBean) o);
                    } else {
                        if (mPage == 0) {
                            loadDataView.showNoData();
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    }
                } else if ("-1".equals(responsecode)) {
                    if (mPage == 0) {
                        loadDataView.showNetError();
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else {
                    if (mPage == 0) {
                        if (o != null) {
                            loadDataView.showError(o.toString());
                        } else {
                            loadDataView.showNoData();
                        }
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
        }
    }
}
