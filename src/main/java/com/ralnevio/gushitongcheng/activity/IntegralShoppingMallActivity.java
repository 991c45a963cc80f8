/*
 * Runs the points-mall screen: a pull-to-refresh product list or grid with a header made of a
 * banner pager and a sort bar. A second copy of the sort bar floats over the list once the
 * header's bar has scrolled out of view. Taps on either bar reach onClick and then typeItemSelect,
 * which sets levelStatus, restyles both bars and reloads page 0. loadData sends mPage and
 * levelStatus to FindRequestHelper, and the reply returns through dispatchNetResponse into
 * setData, which replaces or appends products and advances mPage. scrollHeight tracks the scroll
 * offset for the floating bar, and moveToTop resets it whenever page 0 loads or the layout mode
 * changes.
 */
package com.ralnevio.gushitongcheng.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.find.IntegralShoppingAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.IntegralProductBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.mode.IntegralScrollPagerMode;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城-积分换购
 */
public class IntegralShoppingMallActivity extends BaseTitleBarActivity {

    /*mAutoRefreshLayout 刷新布局*/
    private AutoRefreshLayout mAutoRefreshLayout;

    /*headView 头视图*/
    private View headView;
    /*scrollViewPager 轮播图控件*/
    private WindowStateViewPager scrollViewPager;
    /*scrollPointVp 广告点列表*/
    private LinearLayout scrollPointVp;
    /*scrollVpLayout 滚动图布局控件*/
    private RelativeLayout scrollVpLayout;
    /*scrollPageView 广告页面滚动*/
    private IntegralScrollPagerMode scrollPageView;

    /*type*/
    /*typeHeadLayout 悬浮类型布局*/
    private LinearLayout typeHeadLayout;
    /*headRecommendLayout 推荐布局*/
    private RelativeLayout headRecommendLayout;
    /*headRecommendView 推荐视图布局*/
    private View headRecommendView;
    /*headRecommendTv 推荐文本提示控件*/
    private TextView headRecommendTv;
    /*headSaleNumLayout 销量布局*/
    private RelativeLayout headSaleNumLayout;
    /*headSaleNumView 销量视图控件*/
    private View headSaleNumView;
    /*headSaleNumTv 销量文本控件*/
    private TextView headSaleNumTv;
    /*headPriceLevelLayout 价格等级布局*/
    private RelativeLayout headPriceLevelLayout;
    /*headPriceLevelView 价格等级视图布局*/
    private View headPriceLevelView;
    /*headPriceLevelTv 价格等级文本提示控件*/
    private TextView headPriceLevelTv;
    /*headChangeModeLayout 类型改变模式布局*/
    private LinearLayout headChangeModeLayout;
    /*headChangeModeIv 类型改变模式图标*/
    private ImageView headChangeModeIv;

    /*floatRecommendLayout 浮动类型推荐布局*/
    private RelativeLayout floatRecommendLayout;
    /*floatRecommendView 浮动类型推荐视图*/
    private View floatRecommendView;
    /*floatRecommendTv 浮动类型推荐文本控件*/
    private TextView floatRecommendTv;
    /*floatSaleNumLayout 浮动类型销量布局*/
    private RelativeLayout floatSaleNumLayout;
    /*floatSaleNumView 浮动类型销量视图*/
    private View floatSaleNumView;
    /*floatSaleNumTv 浮动类型销量文本控件*/
    private TextView floatSaleNumTv;
    /*floatPriceLevelLayout 浮动类型价格布局*/
    private RelativeLayout floatPriceLevelLayout;
    /*floatPriceLevelView 浮动类型价格视图*/
    private View floatPriceLevelView;
    /*floatPriceLevelTv 浮动类型价格文本控件*/
    private TextView floatPriceLevelTv;
    /*floatChangeModeLayout 浮动类型布局模式改变布局*/
    private LinearLayout floatChangeModeLayout;
    /*floatChangeModeIv 浮动类型布局模式改变图标*/
    private ImageView floatChangeModeIv;

    /*mPage 页码*/
    private int mPage = 0;
    /*msgNumber 系统消息*/
    private int msgNumber = 0;
    /*advEntityList 滚动图广告图片列表*/
    private List<AppAdvEntity> advEntityList;
    /*prodListBeanList 商品列表*/
    private List<FindProdListBean> prodListBeanList;
    /*integralShoppingAdapter 积分换购适配器*/
    private IntegralShoppingAdapter integralShoppingAdapter;
    /*layoutMode 布局模式：0或1*/
    private int layoutMode = 0;
    /*levelStatus 排序等级状态：1-销量；3、7-价格；5-推荐*/
    private int levelStatus = 5;
    /*typeItemStatus 类型选择状态：1-销量；5-推荐；7-价格*/
    private int typeItemStatus = 5;
    /*isFirst 是否是第一次*/
    private boolean isFirst;
    /*levelPadding 控制图片间距*/
    private int levelPadding = 0;

    /*scrollHeight 滑动高度*/
    private int scrollHeight = 0;
    /*mMaxHeight 最大高度*/
    private int mMaxHeight = 0;

    /*shareUrl 分享的Url*/
    private String shareUrl;
    /*shareContent 分享的Content*/
    private String shareContent;

    @Override
    protected void dispatchNetResponse(String actionId, int resultCode,
                                       String hintMsg, Object responseData) {
        // Every reply, success or not, first clears the dialog, the refresh spinner and the
        // loading view. It also sets isFirst to false, so any later sort change shows a progress
        // dialog.
        super.dispatchNetResponse(actionId, resultCode, hintMsg, responseData);
        cancelProgressDialog();
        isFirst = false;
        mAutoRefreshLayout.refreshComplete();
        loadSuccess();
        // "500" with an IntegralProductBean is the only path into setData. A "500" reply with any
        // other payload is treated as no data, and "-1" is treated as a load failure. In each
        // failure case mPage is passed on unchanged, because it is still the page that was
        // requested.
        if (actionId.equals("500")) {
            if (responseData != null && responseData instanceof IntegralProductBean) {
                IntegralProductBean integralProductBean = (IntegralProductBean) responseData;
                setData(integralProductBean);
            } else {
                mAutoRefreshLayout.loadFailed();
                loadNoData(mPage);
            }
        } else if (actionId.equals("-1")) {
            mAutoRefreshLayout.loadFailed();
            loadFailure(mPage);
        } else {
            mAutoRefreshLayout.loadFailed();
            loadNoData(mPage);
        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.integral_shopping_layout);
        // The 5dp gap between the price label and its sort icon, converted to pixels once and
        // reused by setPriceTv.
        levelPadding = DensityUtils.dip2px(mContext, 5);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The order matters. floatingType and initView must bind every head and float view before
        // typeItemSelect restyles them, and typeItemSelect also sends the first request.
        initTitleBar();
        floatingType();
        initView();
        loading();

        // With isFirst set, the first typeItemSelect shows no progress dialog, since loading()
        // already covers the screen. dispatchNetResponse clears the flag.
        isFirst = true;

        // The screen opens sorted by recommendation, which is also the only sort that fills the
        // banner in setData.
        typeItemStatus = 5;
        typeItemSelect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止自动滚动
        scrollPageView.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启自动滚动
        scrollPageView.startAutoScroll();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Retrying after a failed load always restarts from page 0 with the current sort.
        pullDownRefresh();
    }

    /**
     * @description 初始化标题栏
     */
    private void initTitleBar() {
        setTitle(Constant.TypeLable.jifenName + "商城");
        setRightIcon(R.drawable.home_more_point_select);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View tv) {
                // The menu is rebuilt on every tap, so it picks up the share text and URL from the
                // latest page-0 reply.
                showMoreItem(tv);
            }
        });
    }

    /**
     * @description 初始化刷新布局
     */
    private void initView() {
        // This is the adapter's backing list. setData clears and fills it in place and never
        // replaces it, so the adapter and the click handler always read the same instance.
        prodListBeanList = new ArrayList<FindProdListBean>();
        //刷新布局
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.integral_ref_layout);
        //积分换购适配器
        integralShoppingAdapter = new IntegralShoppingAdapter(mContext, layoutMode, prodListBeanList, Constant.Location.longitude, Constant.Location.latitude);
        //头View
        initHeadView();
        //设置默认布局类型
        mAutoRefreshLayout.setItemSpacing(5);
        //赋值数据及头View
        mAutoRefreshLayout.setAdapterWithLayout(integralShoppingAdapter, null, 2);
        //刷新布局监听事件
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {

            /**
             * @description 刷新
             */
            @Override
            public void onRefresh() {
                //停止自动滚动（仅推荐排序会重新设置广告）
                if (levelStatus == 5)
                    scrollPageView.stopAutoScroll();
                // setData calls scrollPageView.setData only when levelStatus is 5, so that is when
                // the banner restarts.
                pullDownRefresh();
            }

            /**
             * @description 上拉
             */
            @Override
            public void onLoadMore() {
                // Loads whatever page mPage now holds. setData raised it after the last full page
                // of 10.
                pullUpRefresh();
            }
        });
        //set listener for scroll view
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll position is rebuilt from deltas, so it is only correct if moveToTop
                // zeroes it whenever the list jumps to the top.
                scrollHeight += dy;

                if (scrollVpLayout.getVisibility() == View.VISIBLE) {
                    // With the banner shown, the floating bar appears once the header has scrolled
                    // by its height minus the bar's height, which is when the header's own bar
                    // reaches the top. For example, a 400px header and a 100px bar give a
                    // threshold of 300px. A bar that has never been laid out reports height 0, so
                    // the first threshold is the full header height.
                    if (scrollHeight >= headView.getHeight() - typeHeadLayout.getHeight()) {
                        typeHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        typeHeadLayout.setVisibility(View.GONE);
                    }

                } else {
                    // With the banner hidden, only the header's sort bar is left, so the threshold
                    // is the bar's own height.
                    if (scrollHeight >= typeHeadLayout.getHeight()) {
                        typeHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        typeHeadLayout.setVisibility(View.GONE);
                    }
                }

            }
        });

        //item点击事件处理
        integralShoppingAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's tag is the row index into prodListBeanList. Views without an
                // Integer tag are ignored.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int postion = (int) v.getTag();
                    ProductDetailsActivity.laucnher(mContext, prodListBeanList.get(postion).id);
                }
            }
        });
    }

    /**
     * @description 初始化头视图
     */
    private void initHeadView() {
        //加载头布局文件
        headView = LayoutInflater.from(mContext).inflate(R.layout.scroll_view_pager_layout, null);
        // The header is inflated without a parent and handed to the list, so the head* lookups
        // below must search headView and not the activity.
        mAutoRefreshLayout.setHeaderView(headView);
        //广告页面
        scrollViewPager = (WindowStateViewPager) headView.findViewById(R.id.top_scroll_vp);
        //广告图片点列表
        scrollPointVp = (LinearLayout) headView.findViewById(R.id.top_scroll_vp_point_vp);
        //广告图布局
        scrollVpLayout = (RelativeLayout) headView.findViewById(R.id.top_scroll_view_pager_layout);

        //推荐布局
        headRecommendLayout = (RelativeLayout) headView.findViewById(R.id.head_type_click_layout_recommend);
        //推荐视图
        headRecommendView = headView.findViewById(R.id.head_type_click_item_recommend);
        //推荐文本
        headRecommendTv = (TextView) headView.findViewById(R.id.head_type_click_tv_recommend);
        //销量布局
        headSaleNumLayout = (RelativeLayout) headView.findViewById(R.id.head_type_click_layout_sale_num);
        //销量视图
        headSaleNumView = headView.findViewById(R.id.head_type_click_item_sale_num);
        //销量文本
        headSaleNumTv = (TextView) headView.findViewById(R.id.head_type_click_tv_sale_num);
        //价格布局
        headPriceLevelLayout = (RelativeLayout) headView.findViewById(R.id.head_type_click_layout_price_level);
        //价格视图
        headPriceLevelView = headView.findViewById(R.id.head_type_click_item_price_level);
        //价格文本
        headPriceLevelTv = (TextView) headView.findViewById(R.id.head_type_click_tv_price_level);
        // Both price labels show the same jifenName text, so the header bar and the floating bar
        // read alike.
        headPriceLevelTv.setText(Constant.TypeLable.jifenName);
        //布局模式改变布局
        headChangeModeLayout = (LinearLayout) headView.findViewById(R.id.head_type_click_layout_change_mode);
        //布局模式改变布局图标
        headChangeModeIv = (ImageView) headView.findViewById(R.id.head_type_click_iv_change_mode);

        //add click listener
        headRecommendLayout.setOnClickListener(this);
        // The header and floating bars share view IDs, so taps on either copy reach the same cases
        // in onClick.
        headSaleNumLayout.setOnClickListener(this);
        headPriceLevelLayout.setOnClickListener(this);
        headChangeModeLayout.setOnClickListener(this);

        //图片Adv列表
        advEntityList = new ArrayList<AppAdvEntity>();

        //设置banner
        // 获取屏幕宽度
        int screenWidthPx = mAppcation.screenWidth;
        // 按照图片尺寸比例获取VP高度
        int imgHeightPx = screenWidthPx * 240 / 640;
        // The banner keeps a 640:240 ratio to the screen width. For example, a width of 1080px
        // gives 1080*240/640 = 405px. The multiplication comes before the division so the integer
        // result is not truncated early.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollViewPager.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = imgHeightPx;
        scrollViewPager.setLayoutParams(params);
        //初始广告页面滚动类型
        scrollPageView = new IntegralScrollPagerMode(scrollViewPager, scrollPointVp, scrollVpLayout);
    }

    /**
     * @description 浮窗类型选择
     */
    private void floatingType() {
        // This runs before initHeadView inflates the header that reuses these IDs, so these
        // lookups can only reach the activity layout's copy of the bar. It starts hidden until
        // onScrolled decides to show it.
        typeHeadLayout = (LinearLayout) findViewById(R.id.head_type_click_layout);
        typeHeadLayout.setVisibility(View.GONE);
        //推荐布局
        floatRecommendLayout = (RelativeLayout) findViewById(R.id.head_type_click_layout_recommend);
        //推荐视图
        floatRecommendView = findViewById(R.id.head_type_click_item_recommend);
        //推荐文本
        floatRecommendTv = (TextView) findViewById(R.id.head_type_click_tv_recommend);
        //销量布局
        floatSaleNumLayout = (RelativeLayout) findViewById(R.id.head_type_click_layout_sale_num);
        //销量视图
        floatSaleNumView = findViewById(R.id.head_type_click_item_sale_num);
        //销量文本
        floatSaleNumTv = (TextView) findViewById(R.id.head_type_click_tv_sale_num);
        //价格布局
        floatPriceLevelLayout = (RelativeLayout) findViewById(R.id.head_type_click_layout_price_level);
        //价格视图
        floatPriceLevelView = findViewById(R.id.head_type_click_item_price_level);
        //价格文本
        floatPriceLevelTv = (TextView) findViewById(R.id.head_type_click_tv_price_level);
        // The same jifenName label as the header's price text.
        floatPriceLevelTv.setText(Constant.TypeLable.jifenName);
        //布局模式改变布局
        floatChangeModeLayout = (LinearLayout) findViewById(R.id.head_type_click_layout_change_mode);
        //布局模式改变布局图标
        floatChangeModeIv = (ImageView) findViewById(R.id.head_type_click_iv_change_mode);

        //add click listener
        floatRecommendLayout.setOnClickListener(this);
        floatSaleNumLayout.setOnClickListener(this);
        floatPriceLevelLayout.setOnClickListener(this);
        floatChangeModeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each sort tap reloads page 0, even when the tapped sort is already active.
        switch (v.getId()) {
            case R.id.head_type_click_layout_recommend://推荐
                typeItemStatus = 5;
                typeItemSelect();
                break;
            case R.id.head_type_click_layout_sale_num://销量
                typeItemStatus = 1;
                typeItemSelect();
                break;
            case R.id.head_type_click_layout_price_level://价格
                // typeItemStatus 7 does not fix the price order. typeItemSelect flips levelStatus
                // between 3 and 7 on each tap.
                typeItemStatus = 7;
                typeItemSelect();
                break;
            case R.id.head_type_click_layout_change_mode://切换布局模式
                // The mode flips between 0 and 1. Both icons are updated together so the header
                // bar and the floating bar never disagree.
                layoutMode = (layoutMode == 0) ? 1 : 0;
                if (layoutMode == 0) {
                    headChangeModeIv.setImageResource(R.drawable.home_allgoods_show_list);
                    floatChangeModeIv.setImageResource(R.drawable.home_allgoods_show_list);
                } else {
                    headChangeModeIv.setImageResource(R.drawable.home_allgoods_show_grid);
                    floatChangeModeIv.setImageResource(R.drawable.home_allgoods_show_grid);
                }
                //切换布局模式
                changLayoutMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Banner pages are cleared before the activity's own teardown.
        scrollPageView.clearPages();
        // Nothing else in this class stops the banner on teardown, so clearPages has to run here.
        super.onDestroy();
    }

    //##################################################自定义方法###############################################

    /**
     * @description 类型状态值选择.
     */
    private void typeItemSelect() {
        switch (typeItemStatus) {
            case 1://销量
                // levelStatus has to be set before setTypeTitleVisible runs, because that method
                // reads it to choose the price icon.
                levelStatus = 1;
                setTypeTitleVisible(headPriceLevelView, headRecommendView, headSaleNumView);
                setTypeTitleColor(headPriceLevelTv, headRecommendTv, headSaleNumTv);
                setTypeTitleVisible(floatPriceLevelView, floatRecommendView, floatSaleNumView);
                setTypeTitleColor(floatPriceLevelTv, floatRecommendTv, floatSaleNumTv);
                break;
            case 5://推荐
                levelStatus = 5;
                // The header and floating bars get identical styling, so switching between them
                // while scrolling shows no change.
                setTypeTitleVisible(headSaleNumView, headPriceLevelView, headRecommendView);
                setTypeTitleVisible(floatSaleNumView, floatPriceLevelView, floatRecommendView);
                setTypeTitleColor(headSaleNumTv, headPriceLevelTv, headRecommendTv);
                setTypeTitleColor(floatSaleNumTv, floatPriceLevelTv, floatRecommendTv);
                break;
            case 7://价格
                // This toggles the price order. From 5 or 1 the first tap gives 3, the next gives
                // 7, then 3 again. Starting from 3, a tap gives 7.
                levelStatus = (levelStatus == 3) ? 7 : 3;
                setTypeTitleVisible(headRecommendView, headSaleNumView, headPriceLevelView);
                setTypeTitleColor(floatRecommendTv, floatSaleNumTv, floatPriceLevelTv);
                setTypeTitleColor(headRecommendTv, headSaleNumTv, headPriceLevelTv);
                setTypeTitleVisible(floatRecommendView, floatSaleNumView, floatPriceLevelView);
                break;
        }

        // Only the first load skips the dialog. Every reply clears isFirst, and the dialog is
        // cancelled again in dispatchNetResponse.
        if (!isFirst)
            showProgressDialog();
        //刷新数据
        pullDownRefresh();
    }

    /**
     * @description 设置类型标题颜色
     */
    private void setTypeTitleColor(TextView first, TextView second, TextView select) {
        /*默认文字颜色色值*/
        int defaultTvColor = getResources().getColor(R.color.default_black_3b3b3b);
        /*选中状态文字颜色色值*/
        int selectTvColor = getResources().getColor(R.color.default_orange_ff8209);
        // The first two labels get the default colour and the third is highlighted, so callers
        // pass the chosen label last.
        first.setTextColor(defaultTvColor);
        second.setTextColor(defaultTvColor);
        select.setTextColor(selectTvColor);
    }

    /**
     * @description 排行标题是否可见
     */
    private void setTypeTitleVisible(View one, View two, View select) {
        // Only the chosen item's indicator stays visible. The method also refreshes the price
        // icon, so it runs twice for each selection, once per bar.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        select.setVisibility(View.VISIBLE);
        Drawable drawable;
        // levelStatus 3 shows jxsx and 7 shows jgsx. Any other value, meaning sales (1) or
        // recommendation (5), shows ffsx.
        switch (levelStatus) {
            case 3:
                drawable = getResources().getDrawable(R.drawable.jxsx);
                // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to
                // the drawable's minimum size first. Without this the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setPriceTv(drawable);
                break;
            case 7:
                drawable = getResources().getDrawable(R.drawable.jgsx);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setPriceTv(drawable);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.ffsx);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setPriceTv(drawable);
                break;
        }
    }

    /**
     * @description 设置价格文本图标
     */
    private void setPriceTv(Drawable drawable) {
        // The same drawable goes on both price labels so the two bars always show the same price
        // order.
        headPriceLevelTv.setCompoundDrawables(null, null, drawable, null);
        headPriceLevelTv.setCompoundDrawablePadding(levelPadding);
        floatPriceLevelTv.setCompoundDrawables(null, null, drawable, null);
        floatPriceLevelTv.setCompoundDrawablePadding(levelPadding);
    }

    /**
     * @description 向上滑动.
     */
    private void moveToTop() {
        // The list jumps to the first row, so the tracked offset is zeroed and the floating bar is
        // hidden to match.
        mAutoRefreshLayout.scrollToPosition(0);
        scrollHeight = 0;
        typeHeadLayout.setVisibility(View.GONE);
    }

    /**
     * @description 切换布局模式.
     */
    private void changLayoutMode() {
        // Mode 1 uses spacing 1 with a layout argument of 1, and mode 0 uses spacing 5 with 2, the
        // same values initView starts with. No new request is sent; the loaded rows are only
        // re-laid out.
        integralShoppingAdapter.setLayoutMode(layoutMode);
        if (layoutMode == 1) {
            mAutoRefreshLayout.setItemSpacing(1);
            mAutoRefreshLayout.setAdapterWithLayout(integralShoppingAdapter, null, 1);
        } else {
            mAutoRefreshLayout.setItemSpacing(5);
            mAutoRefreshLayout.setAdapterWithLayout(integralShoppingAdapter, null, 2);
        }
        // Re-setting the adapter loses the old offset, so scrollHeight is reset through moveToTop.
        moveToTop();
    }

    /**
     * @description 下拉刷新.
     */
    private void pullDownRefresh() {
        // Page 0 makes setData replace the list and the share data instead of appending.
        mPage = 0;
        loadData();
    }

    /**
     * @description 上啦加载.
     */
    private void pullUpRefresh() {
        // Unlike pullDownRefresh, mPage is left as is, so the next page after the last full one is
        // requested.
        loadData();
    }

    /**
     * @description 加载数据.
     */
    private void loadData() {
        // This is asynchronous. The reply comes back in dispatchNetResponse, where the same mPage
        // decides between replacing and appending.
        FindRequestHelper.getJifenProdList(this, mPage, levelStatus);
    }

    /**
     * @description 设置数据.
     */
    private void setData(IntegralProductBean integralProductBean) {
        if (integralProductBean != null) {
            // A null product list is allowed. On page 0 it still clears the list and then reports
            // that everything has loaded.
            List<FindProdListBean> proList = integralProductBean.getProdlist();
            if (mPage == 0) {
                prodListBeanList.clear();
                // Empty share fields keep the previous values, so the share menu keeps the last
                // non-empty URL and text.
                if (!StringUtils.isEmpty(integralProductBean.getShareUrl())) {
                    shareUrl = integralProductBean.getShareUrl();
                }

                if (!StringUtils.isEmpty(integralProductBean.getShareTxt())) {
                    shareContent = integralProductBean.getShareTxt();
                }

                // Only the recommended sort refreshes the banner. The other sorts keep the ads
                // from the last recommended load, and a null ad list empties the banner.
                if (levelStatus == 5) {
                    advEntityList.clear();
                    if(integralProductBean.getAd()!=null) {
                        advEntityList.addAll(integralProductBean.getAd());
                    }
                    scrollPageView.setData(advEntityList);
                }
            }
            if (proList != null && proList.size() > 0)
                prodListBeanList.addAll(proList);

            //回到顶部
            if (mPage == 0) {
                // After a refresh or a sort change the list starts at its first row with the
                // floating bar hidden.
                moveToTop();
            }
            //是否还要更多
            if (proList != null && proList.size() >= 10) {
                // A full page of 10 or more means more may follow. For example, 10 items on page 0
                // make mPage 1 for the next load; if that load returns 4, loading stops and mPage
                // stays 1.
                mPage++;
                mAutoRefreshLayout.loadMoreComplete();
            } else {
                //全部加载完毕
                mAutoRefreshLayout.loadAllComplete();
            }
            // The adapter is refreshed after the append, so rows added above are shown whichever
            // branch ran.
            mAutoRefreshLayout.notifyDataSetChanged();
        } else {
            // Treated as no data, the same as a "500" reply without a usable payload.
            mAutoRefreshLayout.loadFailed();
            loadNoData(mPage);
        }
    }

    /**
     * @description 右上角弹出框
     */
    private void showMoreItem(View tvView) {
        List<OMenuItem> oMenuItemList = new ArrayList<OMenuItem>();
        oMenuItemList.add(MenuUtils.getMenuItem(1002));
        OMenuItem messageItem = MenuUtils.getMenuItem(1003);
        // The message entry shows the current msgNumber count.
        messageItem.setMsgNumber(msgNumber);
        oMenuItemList.add(messageItem);
        TopNavMenuWindow topNavMenuWindow = new TopNavMenuWindow(
                this, oMenuItemList, new MenuItemClickCallBack() {

            @Override
            public boolean onMenuItemClick(final OMenuItem item, int type) {
                return false;
            }
        });

        // This may be null when no share URL or text has arrived yet; what the window does with
        // null is up to TopNavMenuWindow.
        topNavMenuWindow.setShareObj(getShareObj());
        topNavMenuWindow.togglePopup(tvView);
    }


    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        // Either field is enough to build a share object. Null is returned only when both are
        // empty.
        if (!StringUtils.isEmpty(shareUrl) || !StringUtils.isEmpty(shareContent)) {
            shareObj = new ShareObj();
            shareObj.setTitle(Constant.TypeLable.jifenName + "商城");
            shareObj.setContent(shareContent);
            shareObj.setShareUrl(shareUrl);
            shareObj.setShareType(17);
        }
        return shareObj;
    }
    //##########################################################################################################
}
