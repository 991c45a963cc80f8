/*
 * Shows the takeaway home screen as one paged, pull-to-refresh list whose rows are built from a
 * single server response per page. Each request goes out through TakeAwayRequestHelper, and
 * dispatchNetResponse hands its result to setData. setData flattens ads, the category menu,
 * templates and shops into ProductIndexEntity rows, each tagged with an index type that picks its
 * layout in TakeAwayMainAdapter. mPage, typeFetch and takeawayTypeMenuList carry state between
 * requests, and the menu is also cached in the application's HomeResultBean. A scroll listener
 * toggles a back-to-top icon, and the adapter's ad timer follows onResume and onPause.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayMainAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.PublicTplsEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexEntity;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.enums.ProductModeType;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖首页
 */
public class TakeAwayMainActivity extends BaseTitleBarActivity implements AutoRefreshLayout.RefreshListen {
    public static final String TAKEAWAY_TYPE_ID="type_id";

    private AutoRefreshLayout mAutoRefreshLayout;

    /**
     * Built in initView over takeawayDataList; onResume and onPause drive its ad timer, so
     * initView must have run first.
     */
    private TakeAwayMainAdapter mainAdapter;

    /**
     * Flat row list handed to the adapter: cleared when page 0 arrives, appended to for later
     * pages.
     */
    private List<ProductIndexEntity> takeawayDataList;
    /**
     * 外卖分类菜单
     */
    private List<TakeAwayMainMenuBean> takeawayTypeMenuList;

    /** 获取外卖分类 0,1没有请求过外卖一级分类*/
    private int typeFetch=1;

    /**
     * Running sum of onScrolled dy values, used to show or hide the back-to-top icon. The
     * back-to-top click resets it to 0.
     */
    private int scrollHeight=0;
    private int mMaxHeight=0;
    // 返回至顶部图标
    private ImageView meanUpIv;
    /**
     * Page index sent with every request: set to 0 by pullDown and advanced by setData only after
     * a full page of shops.
     */
    private int mPage;//加载页数

    /**
     * Recomputes typeFetch from the cached HomeResultBean before reloading page 0, so the request
     * knows whether the menu is already held.
     */
    @Override
    public void onRefresh() {
        hasGetTakeAwayType();
        pullDown();
    }

    /**
     * Requests the current mPage, which setData has already moved to the next page after a full
     * page.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_takeaway_mainshop);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
        hasTakeAwayType();
        loading();
        loadData();
    }

    /**
     * The retry on the failure view restarts from page 0.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String action, int errorType, String responseMsg, Object responseObj) {
        super.dispatchNetResponse(action, errorType, responseMsg, responseObj);
        switch (errorType) {
            case 5654:
                // Ends the refresh or load-more indicator before branching, whatever the outcome.
                mAutoRefreshLayout.onRefreshComplete();
                if ("500".equals(action)) {
                    this.loadSuccess();
                    if (responseObj != null && responseObj instanceof TakeAwayMainBean) {
                        TakeAwayMainBean res = (TakeAwayMainBean) responseObj;
                        setData(res);
                    } else {
                        mAutoRefreshLayout.setNoMoreData();
                        loadNoData(mPage);
                    }
                } else if ("-1".equals(action)) {
                    mAutoRefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                } else {
                    mAutoRefreshLayout.setLoadFailed();
                    loadNoData(mPage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否请求过外卖分类
     */
    private void hasGetTakeAwayType() {
        // Only resets the flag; takeawayTypeMenuList is left as it is.
        HomeResultBean res = mAppcation.getHomeResultBean();
        if (res != null) {
            if (res.getTakeAwayMainMenuList() != null && res.getTakeAwayMainMenuList().size() > 0) {
                typeFetch=0;
            } else {
                typeFetch=1;
            }
        } else {
            typeFetch=1;
        }
    }
    /**
     * 缓存中获取首页的外卖分类
     */
    private void hasTakeAwayType() {
        // Starts a new list and copies in the cached menu; typeFetch becomes 0 only when that copy
        // has at least one entry, so a missing bean or an empty menu gives 1.
        takeawayTypeMenuList=new ArrayList<>();
        HomeResultBean homeBean=mAppcation.getHomeResultBean();
        if(homeBean!=null){
            if(homeBean.getTakeAwayMainMenuList()!=null){
                takeawayTypeMenuList.addAll(homeBean.getTakeAwayMainMenuList());
            }
            if(takeawayTypeMenuList!=null&&takeawayTypeMenuList.size()>0){
                typeFetch=0;
            }else {
                typeFetch=1;
            }
        }else{
            typeFetch=1;
        }
    }
    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        setTitle(getString(R.string.takeaway_sell_order));
        setRightIcon(R.drawable.selector_takeaway_search);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {

            @Override
            public void onRightClick(View v) {
                showActivity(TakeAwayMainActivity.this, TakeAwaySearchActivity.class);
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initView() {
        meanUpIv= (ImageView) findViewById(R.id.iv_mainshop_up);
        //滑动距离
        mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext) * 1.5);
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.aurefreshlayout_takeaway);
        takeawayDataList = new ArrayList<>();
        // Screen width, fragment manager and the current longitude and latitude are all passed
        // once, at construction.
        mainAdapter = new TakeAwayMainAdapter(mContext,
                takeawayDataList, BaseApplication.screenWidth, getSupportFragmentManager(),Constant.Location.longitude, Constant.Location.latitude);
        mAutoRefreshLayout.setAdapter(mainAdapter);
        // BOTH turns on pull-down and load-more, which call back into onRefresh and onLoadMore
        // through the listener set next.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setOnRefreshListen(this);
        setMoveToTop();
    }

    /**
     * 下拉刷新
     */
    private void pullDown() {
        // Setting page 0 makes setData clear the old rows and add the menu and merchant header
        // again.
        mPage=0;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // typeFetch tells the request whether the category menu is already held (0) or still
        // needed (1).
        TakeAwayRequestHelper.getOutShopIndexThread(this,mPage,typeFetch, Constant.Location.longitude,Constant.Location.latitude);
    }

    /**
     * 设置数据
     */
    private void setData(TakeAwayMainBean res) {
        if(res!=null){
            if(mPage==0){
                takeawayDataList.clear();
            }
            //添加广告
            if(res.getAd()!=null&&res.getAd().size()>0){
                ProductIndexEntity indexEntity=new ProductIndexEntity();
                indexEntity.setIndex_type(ProductModeType.Ad.getValue());
                indexEntity.setDataObject(res.getAd());
                takeawayDataList.add(indexEntity);
            }
            //添加一级分类菜单
            if(takeawayTypeMenuList!=null&&takeawayTypeMenuList.size()>0&&mPage==0){
                ProductIndexEntity indexEntity=new ProductIndexEntity();
                indexEntity.setIndex_type(ProductModeType.ShortCut.getValue());
                indexEntity.setDataObject(takeawayTypeMenuList);
                takeawayDataList.add(indexEntity);
            }else if(mPage==0&&res.getType()!=null&&res.getType().size()>0){
                ProductIndexEntity indexEntity=new ProductIndexEntity();
                indexEntity.setIndex_type(ProductModeType.ShortCut.getValue());
                indexEntity.setDataObject(res.getType());
                takeawayDataList.add(indexEntity);
                takeawayTypeMenuList.addAll(res.getType());
                if(mAppcation.getHomeResultBean()!=null){
                    mAppcation.getHomeResultBean().setTakeAwayMainMenuList(res.getType());
                }
            }
            //模板(类型为0时使用带头部的样式)
            List<PublicTplsEntity> tpls = res.getTpls();
            if (tpls != null && tpls.size() > 0) {
                // Templates 2, 3 and 4 with type 0 map to 201, 301 and 401; any other pair keeps
                // the template number, e.g. tpl 3 with type 5 gives 3, and tpl 7 gives 7.
                for (int i = 0; i < tpls.size(); i++) {
                    if (tpls.get(i) != null) {
                        ProductIndexEntity indexEntity=new ProductIndexEntity();
                        indexEntity.setModeType(tpls.get(i).getType());
                        if (tpls.get(i).getTpl() == 2) {
                            if (tpls.get(i).getType() == 0) {
                                indexEntity.setIndex_type(201);
                            } else {
                                indexEntity.setIndex_type(tpls.get(i).getTpl());
                            }
                        } else if (tpls.get(i).getTpl() == 3) {
                            if (tpls.get(i).getType() == 0) {
                                indexEntity.setIndex_type(301);
                            } else {
                                indexEntity.setIndex_type(tpls.get(i).getTpl());
                            }
                        } else if (tpls.get(i).getTpl() == 4) {
                            if (tpls.get(i).getType() == 0) {
                                indexEntity.setIndex_type(401);
                            } else {
                                indexEntity.setIndex_type(tpls.get(i).getTpl());
                            }
                        } else {
                            indexEntity.setIndex_type(tpls.get(i).getTpl());
                        }
                        // The whole template entity becomes the row's data, and its type is also
                        // stored as the row's mode type.
                        indexEntity.setDataObject(tpls.get(i));
                        takeawayDataList.add(indexEntity);
                    }
                }
            }
            //商户列表
            List<TakeAwayOutShopBean> shopList=res.getShoplist();
            if(shopList!=null&&shopList.size()>0){
                // The merchant list header is added once, at the top of page 0's shops.
                if(mPage==0){
                    // 添加头部商户标题
                    ProductIndexEntity indexEntity=new ProductIndexEntity();
                    indexEntity.setIndex_type(ProductModeType.TakeAwayMerchantHead.getValue());
                    takeawayDataList.add(indexEntity);
                }
                //商户
                for(int i=0;i<shopList.size();i++){
                    ProductIndexEntity indexEntity=new ProductIndexEntity();
                    indexEntity.setDataObject(shopList.get(i));
                    indexEntity.setIndex_type(ProductModeType.ProductList.getValue());
                    takeawayDataList.add(indexEntity);
                }
            }
            //加载更多
            if(shopList!=null&&shopList.size()>=10){
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            }else{
                mAutoRefreshLayout.setNoMoreData();
            }
            // The adapter is notified once, after every row for this response has been added.
            mAutoRefreshLayout.notifyDataChanged();
        }
    }

    /**
     * 返回到顶部(监听滑动控件)
     */
    private void setMoveToTop() {
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the distance from the top.
                scrollHeight = scrollHeight + dy;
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
        meanUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After jumping to the first row the running sum is set back to 0, so the next
                // scroll measures from the top again.
                mAutoRefreshLayout.scrollToPosition(0);
                scrollHeight = 0;
                meanUpIv.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The ad timer runs only while the screen is in the foreground and is paused again in
        // onPause.
        mainAdapter.resumeAdTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainAdapter.pauseAdTimer();
    }
}
