/*
 * Shows a paged, sortable product list for one parent category (pType) and an optional subcategory
 * (sType), with sort tabs, a right-hand drawer for choosing the order and subcategory, and a
 * toggle between two-column and one-column layouts. Startup reads both ids from the intent and
 * fills the title and the drawer's subcategory options from category data cached on the
 * application. Selecting the default tab during startup sends the first request. Tabs, drawer,
 * retry, pull and load-more all end in loadData, which sends mPage, orderType, pType, sType, the
 * location and the two fetch flags through FindRequestHelper. dispatchNetResponse passes a parsed
 * reply to setViewData, which caches any category lists it carries on the application, rebuilds
 * the title and appends or replaces the rows.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.MerchantProductScreenAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypePartBean;
import com.ralnevio.gushitongcheng.data.find.ProductConditionScreenEntity;
import com.ralnevio.gushitongcheng.data.find.ProductInTypeDataBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.mode.ProductInTypeScreenMode;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FindShopListActivity extends BaseActivity {

    @BindView(R.id.recommend_layout)
    RelativeLayout recommendLayout;
    @BindView(R.id.title_recommend_tv)
    TextView recommendTv;
    @BindView(R.id.title_recommend_view)
    View recommendView;
    @BindView(R.id.sale_num_layout)
    RelativeLayout saleNumLayout;
    @BindView(R.id.sale_num_tv)
    TextView saleNumTv;
    @BindView(R.id.sale_num_view)
    View saleNumView;
    @BindView(R.id.price_level_layout)
    RelativeLayout priceLevelLayout;
    @BindView(R.id.price_level_tv)
    TextView priceLevelTv;
    @BindView(R.id.price_level_view)
    View priceLevelView;
    @BindView(R.id.screen_tv)
    TextView screenTv;
    @BindView(R.id.layout_head)
    LinearLayout headLayout;
    @BindView(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.screen_layout)
    RelativeLayout screenTypeWindowLayout;

    @BindView(R.id.change_mode_layout)
    LinearLayout changeModeLayout;
    @BindView(R.id.change_mode_iv)
    ImageView changeModeIv;
    @BindView(R.id.auto_refreshlayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.load_data_rl)
    LoadDataView mLoadDataView;
    @BindView(R.id.iv_title_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title_center)
    TextView tvCenterTitle;

    private Unbinder unbinder;
    /**
     * Intent extra keys written by launchActivity and read in initWidget; a missing extra reads as
     * 0.
     */
    public static final String PRODUCT_TYPE_ID = "PRODUCT_TYPE_ID";
    public static final String PRODUCT_SUB_TYPE_ID = "PRODUCT_SUB_TYPE_ID";

    /**
     * 父级分类id
     * <p/>
     * pTypeFetch==0 本地已有父级分类列表
     * pTypeFetch==1 本地没有父级分类列表
     */
    private int pType;
    /**
     * Sent with every list request; only setTitleBarTitle changes it, and only while sType is 0,
     * so with a subcategory it keeps its starting 0.
     */
    private int pTypeFetch;

    /**
     * 子分类id
     * <p/>
     * typeFetch==0 本地已有子分类列表
     * typeFetch==1 本地没有子分类列表
     */
    private int typeFetch;
    /**
     * 0 means no subcategory: the title then comes from the parent category list instead of the
     * subcategory list.
     */
    private int sType;


    /**
     * 排序方式
     * 1销量
     * 3价格升
     * 7价格降
     * 5默认
     */
    private int orderType = 5;
    /**
     * 布局样式
     */
    private int layoutMode = 0;
    /**
     * 切换布局状态 0/1
     */
    private int changeMode;

    /*上拉下拉控制状态*/
    private int firstVisibleItem = 0;
    private int lastVisibleItemPosition;
    private int isPullDown = -1;

    /* 排序栏选中项
    * 0 推荐
    * 1 销量
    * 2 价格
    * */
    private int typeItemStatus;
    /*价格 带符号 显示pading*/
    private int levelPadding = 0;
    /* 标题栏高度*/
    private int titleBarY;

    /* 页码数*/
    private int mPage;
    // One list request at a time: a reload asked for while one is pending is sent when it replies.
    private boolean loading, reload;
    /**
     * Owns the drawer's content; it is built in initRightDrawer with the sort options,
     * typeScreenList and the starting orderType and sType, and it reports the chosen pair through
     * its sure listener.
     */
    private ProductInTypeScreenMode screenMode;
    /**
     * Rows shown by productAdapter; a page 0 reply replaces them, later pages append, and item
     * clicks index into this list.
     */
    private List<FindProdListBean> prodBeanList;
    private MerchantProductScreenAdapter productAdapter;

    /**
     * Sort options from Util; each entry's type is an orderType value, and its name is what the
     * recommend tab shows and is matched against.
     */
    private List<ProductConditionScreenEntity> conditScreenList;
    // 右侧键数据
    private List<ProductConditionScreenEntity> typeScreenList;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_product_type);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        unbinder = ButterKnife.bind(this);
        // 5 dp in pixels, used as the gap between the price tab text and its arrow.
        levelPadding = DensityUtils.dip2px(mContext, 5);
        pType = getIntent().getIntExtra(PRODUCT_TYPE_ID, 0);
        sType = getIntent().getIntExtra(PRODUCT_SUB_TYPE_ID, 0);
        // Must exist before setTitleBarTitle fills it and before initRightDrawer passes it to the
        // drawer.
        typeScreenList = new ArrayList<>();
        setTitleBarTitle();
        initScrollChange();
        // initRightDrawer selects the default tab, which already sends the first request;
        // setViewData needs the list and adapter built by initRecyclerView below when that reply
        // arrives.
        initRightDrawer();
        initLoadingView();
        initRecyclerView();
    }

    /*初始化加载页面 以及 失败等监听*/
    private void initLoadingView() {
        // Covers the list until a reply comes; dispatchNetResponse hides it for every reply.
        mLoadDataView.showLoading();
        mLoadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {

            @Override
            public void onFailureClick() {
                // Retry from the failure view reloads from page 0 with the current order and
                // category.
                pullDown();
            }
        });

    }

   /* 子分类的recyclerview的adapter*/

    private void initRecyclerView() {
        prodBeanList = new ArrayList<>();
        // The adapter is handed prodBeanList; setViewData changes that list and then calls
        // notifyDataChanged.
        productAdapter = new MerchantProductScreenAdapter(mContext, layoutMode, prodBeanList, Constant.Location.longitude, Constant.Location.latitude);
        changeMode = 0;
        // Refresh is driven from the end of the list: onRefresh restarts at page 0, while
        // onLoadMore requests mPage, which setViewData advanced after the last full page.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);
        productAdapter.setViewType(changeMode);
        mAutoRefreshLayout.setItemSpacing(5);
        // Starting layout matches changeMode 0: two columns with spacing 5; changLayoutMode
        // switches between this and one column.
        mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 2);

        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int headerPos) {
                // headerPos is used directly as an index into prodBeanList to open that product's
                // details.
                ProductDetailsActivity.laucnher(mContext, prodBeanList.get(headerPos).id);
            }
        });
    }

    /**
     * 设置标题栏监听
     */
    private void initScrollChange() {
        // The title bar has no height until it is laid out, so its height is read in a posted
        // runnable and kept as the slide distance for translationTitleBar.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                titleBarY = titleBarLayout.getHeight();
            }
        });
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
            }
        });
    }

    /**
     * 初始化右边键信息
     */
    private void initRightDrawer() {
        ViewGroup.LayoutParams layoutParams = screenTypeWindowLayout.getLayoutParams();
        // The drawer takes three quarters of the screen width, for example 810 px on a 1080 px
        // screen.
        layoutParams.width = BaseApplication.screenWidth * 3 / 4;
        conditScreenList = Util.getProductConditionScreenList();

        // orderType starts at 5, so this branch runs at startup: the recommend tab is selected,
        // which also starts the first page load, and its title becomes the name of the sort option
        // whose type is 5.
        if (orderType == 5) {
            typeItemStatus = 0;
            typeItemSelect();
            for (int i = 0; i < conditScreenList.size(); i++) {
                if (orderType == conditScreenList.get(i).getType()) {
                    recommendTv.setText(conditScreenList.get(i).getName());
                    break;
                }
            }
        }

        // Built after the default selection, so the drawer starts on the current orderType and
        // sType.
        screenMode = new ProductInTypeScreenMode(screenTypeWindowLayout, conditScreenList, typeScreenList, orderType, sType, BaseApplication.screenWidth);
        screenMode.setSureListener(new ProductInTypeScreenMode.ModeSureListener() {
            // orderSelect is an index into conditScreenList; screenSelect is used as the new
            // subcategory id.
            @Override
            public void onSure(int orderSelect, int screenSelect) {
                closeDrawerLayout();
                // Scrolls back to the top so the reloaded first page is seen from its start.
                resetScrollStatus();
                orderType = conditScreenList.get(orderSelect).getType();
                sType = screenSelect;

                mLoadDataView.showLoading();
                // Sales order highlights the sales tab; any other chosen order goes under the
                // recommend tab, which is renamed to that option so a later tap on it restores the
                // same order by name. Either way typeItemSelect reloads from page 0.
                if (orderType == 1) {
                    // 重置状态 设置筛选栏目样式
                    typeItemStatus = 1;
                    typeItemSelect();

                } else {
                    recommendTv.setText(conditScreenList.get(orderSelect).getName());
                    typeItemStatus = 0;
                    typeItemSelect();
                }
                // The subcategory may have changed, so the title is looked up again; the reload
                // was already sent by typeItemSelect.
                updateTitleBar();
            }

            @Override
            public void onCancel() {
                closeDrawerLayout();
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // 0 is DrawerLayout's idle state; whenever the drawer settles, the applied sType
                // and orderType are pushed back into its selection.
                if (newState == 0) {
                    screenMode.setSelection(sType, orderType);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer before it leaves the screen.
        if (drawerLayout.isDrawerOpen(screenTypeWindowLayout)) {
            closeDrawerLayout();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.screen_tv, R.id.recommend_layout, R.id.sale_num_layout
            , R.id.price_level_layout, R.id.change_mode_layout, R.id.iv_title_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screen_tv:
                // Opens the filter drawer and unlocks it on the right edge.
                drawerLayout.openDrawer(Gravity.RIGHT);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                break;
            case R.id.recommend_layout:
                // The tab sorts by the order its title names: 热销 or the one last applied in the
                // drawer, not the sales or price order tapped since.
                for (int i = 0; i < conditScreenList.size(); i++) {
                    if (conditScreenList.get(i).getName().equals(recommendTv.getText().toString())) {
                        orderType = conditScreenList.get(i).getType();
                        break;
                    }
                }
                // Tab 0 keeps the orderType found above, and typeItemSelect reloads with it.
                typeItemStatus = 0;
                typeItemSelect();
                break;
            case R.id.salenum_layout:
                typeItemStatus = 1;
                typeItemSelect();
                break;
            case R.id.pricelevel_layout:
                typeItemStatus = 2;
                typeItemSelect();
                break;
            case R.id.change_mode_layout:
                // Flips changeMode between 0 and 1 and swaps the icon to match the new mode.
                changeMode = changeMode == 0 ? 1 : 0;
                if (changeMode == 0) {
                    changeModeIv.setImageResource(R.drawable.product_change_mode_list_ic);
                } else {
                    changeModeIv.setImageResource(R.drawable.product_change_mode_ic);
                }
                changLayoutMode();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /*改变布局的方式*/
    private void changLayoutMode() {
        // The adapter gets the view type first, then is reattached with span 1 and spacing 1 for
        // mode 1, or span 2 and spacing 5 for mode 0, keeping position firstVisibleItem.
        productAdapter.setViewType(changeMode);
        if (changeMode == 1) {
            mAutoRefreshLayout.setItemSpacing(1);
            mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 1);
        } else {
            mAutoRefreshLayout.setItemSpacing(5);
            mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 2);
        }
        mAutoRefreshLayout.scrollToPosition(firstVisibleItem);
    }

       /*重置页面的各种状态*/

    private void resetScrollStatus() {
        // Acts only when firstVisibleItem is nonzero: it slides the head bar back into view, jumps
        // to the top and clears the scroll tracking fields.
        if (firstVisibleItem != 0) {
            translationTitleBar(1);
            mAutoRefreshLayout.scrollToPosition(0);
            firstVisibleItem = 0;
            lastVisibleItemPosition = 0;
            isPullDown = -1;

        }
    }

    /*  获取服务端的数据
    *  分类信息
    *  列表数据
    * */

    @Override
    protected void dispatchNetResponse(String url, int requestTag, String responseCode, Object responseObj) {
        super.dispatchNetResponse(url, requestTag, responseCode, responseObj);
        // Hidden for every reply, whatever its tag.
        mLoadDataView.hideLoading();
        switch (requestTag) {
            // Only this request tag is handled here; any other tag only reaches the base class.
            case 4144:
                // The refresh indicator is stopped and the single-request flag is cleared before
                // the result is examined, so a failed reply still lets the next load through.
                mAutoRefreshLayout.onRefreshComplete();
                loading = false;
                if (reload) {// the reply is for the request before the reset: ask again
                    reload = false;
                    loadData();
                    break;
                }
                // A parsed ProductInTypeDataBean goes to setViewData; anything else is handled as
                // a failure below.
                if (responseObj != null && responseObj instanceof ProductInTypeDataBean) {
                    mLoadDataView.hideLoading();
                    ProductInTypeDataBean productInTypeDataBean = (ProductInTypeDataBean) responseObj;
                    if (null != productInTypeDataBean) {
                        setViewData(productInTypeDataBean);
                    } else {
                        if (mPage == 0) {
                            mLoadDataView.showNoData();
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    }
                } else {
                    // For code "-1" the first page shows the retry view, and on any page the
                    // load-more footer is marked failed.
                    if ("-1".equals(responseCode)) {
                        if (mPage == 0) {
                            mLoadDataView.showFailure();
                        }
                        mAutoRefreshLayout.setLoadFailed();
                    } else {
                        if (mPage == 0) {
                            // For other codes, the first page shows responseObj's text as the
                            // failure message when it has any, or else the empty view.
                            if (responseObj != null && !StringUtils.isEmpty((responseObj.toString()))) {
                                mLoadDataView.showFailure(responseObj.toString());
                            } else {
                                mLoadDataView.showNoData();
                            }
                        }
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
        }
    }

    private void pullDown() {
        // Page 0 makes setViewData replace the rows rather than append them.
        mPage = 0;
        loadData();
    }

    private void loadData() {
        if (loading) {
            reload = true;
            return;
        }
        loading = true;
        // Sends the page, the order, both category ids, the location and the two fetch flags set
        // by setTitleBarTitle; the reply comes back through dispatchNetResponse.
        FindRequestHelper.getProdData(this, mPage, orderType, pType, sType,Constant.Location.latitude
        ,Constant.Location.longitude,pTypeFetch,typeFetch);
    }

    /*
    * 数据回传解析
    * */
    private void setViewData(ProductInTypeDataBean productInTypeDataBean) {
        // isSetTitle records whether the reply carried category lists; if it did, the title and
        // the drawer options are rebuilt from the updated cache.
        boolean isSetTitle = false;
        if (productInTypeDataBean.getPtype() != null && productInTypeDataBean.getPtype().size() > 0) {
            HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
            if (homeResultBean != null) {
                // A non-empty parent list replaces the cached one on the home bean; with no home
                // bean the list is dropped, but the title is still rebuilt.
                homeResultBean.setProdTypeEntityList(productInTypeDataBean.getPtype());
            }
            isSetTitle = true;
        }
        if (productInTypeDataBean.getType() != null && productInTypeDataBean.getType().size() > 0) {
            if (mAppcation.getHomeResultBean() != null) {
                SparseArray<ProdTypePartBean> prodTypeParts = mAppcation.getProdTypeParts();
                ProdTypePartBean prodTypePartBean = new ProdTypePartBean();
                prodTypePartBean.setSub(productInTypeDataBean.getType());
                // The subcategories are cached under pType, where setTitleBarTitle looks them up;
                // without a home bean nothing is cached.
                prodTypeParts.put(pType, prodTypePartBean);
                isSetTitle = true;
            }
        }

        if (isSetTitle) {
            // The rebuild can also set typeFetch and pTypeFetch to 0 once the cache holds those
            // lists, so later requests send 0 for them.
            setTitleBarTitle();
        }

        if (mPage == 0) {
            prodBeanList.clear();
        }
        List<FindProdListBean> prodlistBeen = productInTypeDataBean.getProdlist();
        if (prodlistBeen != null && prodlistBeen.size() > 0) {
            prodBeanList.addAll(prodlistBeen);
        } else if (mPage == 0) {
            mLoadDataView.showNoData();
        }
        // Ten rows count as a full page: 10 rows on page 0 move mPage to 1 and keep load-more
        // open, while 7 rows, or none, mark no more data and leave mPage unchanged.
        if (prodlistBeen != null && prodlistBeen.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }

        // Notified once, after the list has been cleared and refilled.
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * 排序栏选择
     */
    private void typeItemSelect() {
        // Each case highlights one tab; every path, the default included, then shows the loading
        // view and reloads from page 0.
        switch (typeItemStatus) {
            case 0:
                // 推荐排序
                setTypeTitleVisible(saleNumView, priceLevelView, recommendView);
                setTypeTitleColor(saleNumTv, priceLevelTv, recommendTv);
                break;
            case 1:
                // 销量排序
                orderType = 1;
                setTypeTitleVisible(recommendView, priceLevelView, saleNumView);
                setTypeTitleColor(recommendTv, priceLevelTv, saleNumTv);
                break;
            case 2:
                // 价格排序 升降切换
                orderType = orderType == 7 || orderType == 3 ? (orderType == 7 ? 3 : 7) : 7;
                setTypeTitleVisible(saleNumView, recommendView, priceLevelView);
                setTypeTitleColor(saleNumTv, recommendTv, priceLevelTv);
                break;
            default:
                break;
        }
        mLoadDataView.showLoading();
        pullDown();
    }

    /**
     * 设置标题栏的文字颜色
     */
    private void setTypeTitleColor(TextView saleNumTypeTitle, TextView priceLevelTypeTitle, TextView
            recommendTypeTitle) {
        // The third argument is the selected tab and gets the orange color; the first two get
        // grey.
        int color = getResources().getColor(R.color.grey_1f);
        int colorYellow = getResources().getColor(R.color.orange_a0);

        saleNumTypeTitle.setTextColor(color);
        priceLevelTypeTitle.setTextColor(color);
        recommendTypeTitle.setTextColor(colorYellow);
    }

    /**
     * 设置标题栏的Drawable 文字距离
     */
    private void setTypeTitleVisible(View saleNumTypeView, View recommendTypeView, View
            priceLevelTypeView) {
        // The first two underline views are hidden and the third, the selected tab's, is shown.
        saleNumTypeView.setVisibility(View.GONE);
        recommendTypeView.setVisibility(View.GONE);
        priceLevelTypeView.setVisibility(View.VISIBLE);
        // The price arrow follows orderType whichever tab is selected: 7 shows down, 3 shows up
        // and anything else shows the neutral icon, so leaving the price tab resets it.
        switch (orderType) {
            case 7:
                Drawable drawable = getResources().getDrawable(R.drawable.level_down_ic);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; the same holds in each case below.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, drawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.level_up_ic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, drawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.leve_other_ic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, drawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Views bound in initWidget are released before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }

    /*关闭Drawer*/
    private void closeDrawerLayout() {
        drawerLayout.closeDrawers();
    }

    /*设置标题栏的动画效果*/
    private void translationTitleBar(final int status) {
        // Status 0 slides the head up by the title bar height over 200 ms, for example with
        // titleBarY 150 the topMargin goes from 0 to -150; any other status slides it from
        // -titleBarY back to 0.
        if (status == 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -titleBarY);
            valueAnimator.setTarget(headLayout);
            valueAnimator.setDuration(200).start();

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout
                            .getLayoutParams();
                    // The animated float is rounded to whole pixels for the margin and reapplied
                    // on each frame.
                    layoutParams.topMargin = Math.round((Float) animation
                            .getAnimatedValue());
                    headLayout.setLayoutParams(layoutParams);
                }
            });
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(-titleBarY, 0);
            valueAnimator.setTarget(headLayout);
            valueAnimator.setDuration(200).start();

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout
                            .getLayoutParams();
                    layoutParams.topMargin = Math.round((Float) animation
                            .getAnimatedValue());
                    headLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private void setTitleBarTitle() {
        // Looks up the cached subcategories of pType. When they are present, it sets the title to
        // the one matching sType, rebuilds typeScreenList and sets typeFetch to 0; otherwise
        // typeFetch 1 marks them as missing for the next request.
        SparseArray<ProdTypePartBean> prodTypeParts = mAppcation.getProdTypeParts();
        ProdTypePartBean prodTypePartBean = prodTypeParts.get(pType);
        if (prodTypePartBean != null) {
            List<ProdTypeEntity> prodTypeList = prodTypePartBean.getSub();
            if (prodTypeList != null && prodTypeList.size() > 0) {

                for (int i = 0; i < prodTypeList.size(); i++) {
                    if (sType == prodTypeList.get(i).getId()) {
                        tvCenterTitle.setText(prodTypeList.get(i).getTitle());
                        break;
                    }
                }
                typeFetch = 0;
                typeScreenList.clear();
                for (int i = 0; i < prodTypeList.size(); i++) {
                    // Entries with id 0 are left out of the drawer options.
                    if (prodTypeList.get(i).getId() != 0) {
                        ProductConditionScreenEntity prodTypeEntity = new ProductConditionScreenEntity();
                        prodTypeEntity.setFullName(prodTypeList.get(i).getTitle());
                        prodTypeEntity.setType(prodTypeList.get(i).getId());
                        typeScreenList.add(prodTypeEntity);
                    }
                }
            } else {
                typeFetch = 1;
            }
        } else {
            typeFetch = 1;
        }

        // Without a subcategory, the title is the parent category's name from the home bean's
        // list, and pTypeFetch records whether that list was found.
        if (sType == 0) {
            HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
            List<ProdTypeEntity> prodTypeEntityList = homeResultBean != null ? homeResultBean.getProdTypeEntityList() : null;
            if (homeResultBean != null && (prodTypeEntityList != null && prodTypeEntityList.size() > 0)) {
                for (int i = 0; i < prodTypeEntityList.size(); i++) {
                    if (pType == prodTypeEntityList.get(i).getId()) {
                        tvCenterTitle.setText(prodTypeEntityList.get(i).getTitle());
                        break;
                    }
                }
                pTypeFetch = 0;
            } else {
                pTypeFetch = 1;
            }
        }
    }

    private void updateTitleBar() {
        // A subcategory title comes from the drawer's option list and the parent title from the
        // home bean's list; if nothing matches, the title stays unchanged.
        if (sType != 0) {
            for (int i = 0; i < typeScreenList.size(); i++) {
                if (sType == typeScreenList.get(i).getType()) {
                    tvCenterTitle.setText(typeScreenList.get(i).getFullName());
                    break;
                }
            }
        } else {
            HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
            List<ProdTypeEntity> prodTypeEntityList = homeResultBean != null ? homeResultBean.getProdTypeEntityList() : null;
            if (homeResultBean != null && (prodTypeEntityList != null && prodTypeEntityList.size() > 0)) {
                for (int i = 0; i < prodTypeEntityList.size(); i++) {
                    if (pType == prodTypeEntityList.get(i).getId()) {
                        tvCenterTitle.setText(prodTypeEntityList.get(i).getTitle());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Starts this screen with both ids in the bundle; pass 0 as sTypeId for the whole parent
     * category.
     */
    public static void launchActivity(Context context, int pTypeId, int sTypeId) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_TYPE_ID, pTypeId);
        bundle.putInt(PRODUCT_SUB_TYPE_ID, sTypeId);
        IntentUtils.startActivity(context, FindShopListActivity.class, bundle);
    }
}
