/*
 * Shows a paged, sortable product list under a banner header, fetched through
 * FindRequestHelper.getNewProdIndex with the current page and sort value. The list header and a
 * floating copy of its sort bar use the same view ids, so one onClick switch drives both, and
 * typeItemSelect restyles both before asking for page 0 again. Replies arrive in
 * dispatchNetResponse, which either resends a queued reload or passes the data to setData. setData
 * fills or appends the rows, advances mPage, and refreshes the banner and the share text. A
 * running scroll total decides when the floating sort bar appears, and the banner's auto scroll
 * follows onResume, onPause and each reply.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.NewUserProductAdapter;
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

public class NewUserProductActivity extends BaseTitleBarActivity {

    /**
     * Rows shown by the adapter; setData clears and appends to this list, and item clicks index
     * into it by position.
     */
    private List<FindProdListBean> prodListBeanList;
    /**
     * Next page to request; pullDownRefresh resets it to 0, and setData increments it only when a
     * reply brings at least 10 rows.
     */
    private int mPage = 0;
    private NewUserProductAdapter newUserProductAdapter;
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Latest count from onMessageNumberLisener, copied into the message menu item each time the
     * more menu opens.
     */
    private int msgNumber = 0;
    /**
     * Either 0 or 1, flipped by the mode button; changLayoutMode pushes it to the adapter and
     * rebuilds the layout.
     */
    private int layoutMode = 0;

    private View headView;
    //滚动视图
    private WindowStateViewPager scrollViewPager;
    private LinearLayout scrollPointVp;
    private IntegralScrollPagerMode scrollPageView;
    private List<AppAdvEntity> advEntityList;
    private RelativeLayout scrollVpLayout;

    // 悬浮筛选条件头部视图
    private LinearLayout typeHeadLayout;
    private RelativeLayout floatRecommendLayout;
    private View floatRecommendView;
    private TextView floatRecommendTv;
    private RelativeLayout floatSaleNumLayout;
    private View floatSaleNumView;
    private TextView floatSaleNumTv;
    private RelativeLayout floatPriceLevelLayout;
    private View floatPriceLevelView;
    private TextView floatPriceLevelTv;
    private LinearLayout floatChangeModeLayout;
    private ImageView floatChangeModeIv;

    // 头部条件筛选
    private RelativeLayout headRecommendLayout;
    private View headRecommendView;
    private TextView headRecommendTv;
    private RelativeLayout headSaleNumLayout;
    private View headSaleNumView;
    private TextView headSaleNumTv;
    private RelativeLayout headPriceLevelLayout;
    private View headPriceLevelView;
    private TextView headPriceLevelTv;
    private LinearLayout headChangeModeLayout;
    private ImageView headChangeModeIv;

    /**
     * True until the first reply is handled, so the initial load from initWidget shows no progress
     * dialog.
     */
    private boolean isFirst;
    /**
     * Sort value sent with each request: 1 for sales, 5 for recommend, and 3 or 7 for price, which
     * also picks the price arrow icon.
     */
    private int levelStatus = 5;
    // One list request at a time: a reload asked for while one is pending is sent when it replies.
    private boolean loading, reload;
    /**
     * Tab last chosen (1, 5 or 7); unlike levelStatus it does not carry the price direction.
     */
    private int typeItemStatus = 5;
    /**
     * Five dp converted to pixels in setRootView, used by setPriceTv as the gap between the price
     * text and its arrow.
     */
    private int levelPadding = 0;

    /**
     * Sum of every dy seen by onScrolled since the last moveToTop, used as the list's scroll
     * offset; it must be zeroed whenever the list jumps to the top.
     */
    private int scrollHeight = 0;
    private int mMaxHeight = 0;
    private String shareUrl;
    private String shareContent;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_found_new_product_info);
        levelPadding = DensityUtils.dip2px(mContext, 5);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // The floating bar must be found before initView, whose scroll listener reads
        // typeHeadLayout.
        floatingType();
        initView();
        loading();
        // Set before typeItemSelect so that its first pullDownRefresh skips the progress dialog;
        // dispatchNetResponse clears it after the first reply.
        isFirst = true;
        typeItemStatus = 5;
        // Starts on the recommend tab, which styles both bars and sends the first page-0 request.
        typeItemSelect();
    }

    private void initTitleBar() {
        setTitle(getString(R.string.find_new_user_product_title));
        setRightIcon(R.drawable.new_icon_integral_more_details_more);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                showMoreItem(v);
            }
        });
    }

    private void showMoreItem(View v) {
        List<OMenuItem> textOMenuItems = new ArrayList<OMenuItem>();
        // Two entries come from MenuUtils, 1002 and 1003, and the second gets the stored
        // msgNumber.
        textOMenuItems.add(MenuUtils.getMenuItem(1002));
        OMenuItem topNavMsgOMenu = MenuUtils.getMenuItem(1003);
        topNavMsgOMenu.setMsgNumber(msgNumber);
        textOMenuItems.add(topNavMsgOMenu);
        TopNavMenuWindow topNavMenuWindow = new TopNavMenuWindow(
                this, textOMenuItems, new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem oMenuItem, int position) {
                return false;
            }
        });
        // getShareObj returns null when neither a share link nor share text has been received yet.
        topNavMenuWindow.setShareObj(getShareObj());
        topNavMenuWindow.togglePopup(v);
    }

    private ShareObj getShareObj() {
        ShareObj shareobj = null;
        // Built when either the link or the text is non-empty; the title always comes from the
        // page title string, and the two fields hold what the last page-0 reply supplied.
        if (!StringUtils.isNullOrEmpty(shareUrl) || !StringUtils.isNullOrEmpty(shareContent)) {
            shareobj = new ShareObj();
            shareobj.setTitle(getResources().getString(R.string.find_new_user_product_title));
            shareobj.setContent(shareContent);
            shareobj.setShareUrl(shareUrl);
            shareobj.setShareType(15);
        }
        return shareobj;
    }

    private void floatingType() {
        typeHeadLayout = (LinearLayout) findViewById(R.id.floating_type_head_rl);
        // Hidden until onScrolled decides the in-list sort bar has scrolled out of view.
        typeHeadLayout.setVisibility(View.GONE);
        floatRecommendLayout = (RelativeLayout) findViewById(
                R.id.find_prod_type_rec_rl);
        floatRecommendView = findViewById(R.id.find_prod_type_rec_v);
        floatRecommendTv = (TextView) findViewById(R.id.find_prod_type_rec_tv);
        floatSaleNumLayout = (RelativeLayout) findViewById(
                R.id.find_prod_type_sale_num_rl);
        floatSaleNumView = findViewById(R.id.find_prod_type_sale_num_v);
        floatSaleNumTv = (TextView) findViewById(R.id.find_prod_type_sale_num_tv);
        floatPriceLevelLayout = (RelativeLayout) findViewById(
                R.id.find_prod_type_price_level_rl);
        floatPriceLevelView = findViewById(R.id.find_prod_type_price_level_v);
        floatPriceLevelTv = (TextView) findViewById(R.id.find_prod_type_price_tv);
        floatChangeModeLayout = (LinearLayout) findViewById(
                R.id.find_prod_type_change_mode_ll);
        floatChangeModeIv = (ImageView) findViewById(R.id.find_prod_type_change_mode_iv);
        // These listeners share their ids with the header's copies, so onClick cannot tell which
        // bar was tapped and updates both.
        floatRecommendLayout.setOnClickListener(this);
        floatSaleNumLayout.setOnClickListener(this);
        floatPriceLevelLayout.setOnClickListener(this);
        floatChangeModeLayout.setOnClickListener(this);
    }

    private void initView() {
        //显示的条目项
        prodListBeanList = new ArrayList<FindProdListBean>();
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.jfsc_lv);
        // Built with the empty list and layoutMode 0, matching the spacing 5 and third argument 2
        // set below, which changLayoutMode also uses for mode 0.
        newUserProductAdapter = new NewUserProductAdapter(mContext, layoutMode, prodListBeanList,
                Constant.Location.b, Constant.Location.a);
        // Needs mAutoRefreshLayout already found, since it attaches the header there, and must run
        // before the listeners below use scrollPageView and headView.
        initHeadView();
        mAutoRefreshLayout.setItemSpacing(5);
        mAutoRefreshLayout.setAdapterWithLayout(newUserProductAdapter, null, 2);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // The banner is stopped for the refresh and restarted in dispatchNetResponse when
                // the reply arrives.
                scrollPageView.stopAutoScroll();
                pullDownRefresh();
            }

            @Override
            public void onLoadMore() {
                // Keeps the current mPage, so it asks for the page after the last full one; if a
                // request is pending it only queues a reload.
                pullUpRefresh();
            }
        });
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is signed, so scrolling back up lowers the total.
                scrollHeight += dy;
                if (scrollVpLayout.getVisibility() == View.VISIBLE) {
                    // With the banner showing, the floating bar appears once the header has
                    // scrolled up until only its sort bar's height is left; a 600px header with a
                    // 100px bar gives a threshold of 500px.
                    if (scrollHeight >= (headView.getHeight() - typeHeadLayout.getHeight())) {
                        typeHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        typeHeadLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Without the banner the threshold is just the bar's own height.
                    if (scrollHeight >= typeHeadLayout.getHeight()) {
                        typeHeadLayout.setVisibility(View.VISIBLE);
                    } else {
                        typeHeadLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        newUserProductAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the clicked view's tag; clicks whose tag is missing or
                // not an Integer are ignored.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int position = (Integer) view.getTag();
                    ProductDetailsActivity.laucnher(mContext,
                            prodListBeanList.get(position).id);
                }
            }
        });
    }

    private void initHeadView() {
        // Inflated with no parent and handed to the refresh layout as its list header.
        headView = LayoutInflater.from(mContext).inflate(R.layout.fragment_integral_store_head,
                null);
        mAutoRefreshLayout.setHeaderView(headView);
        scrollViewPager = (WindowStateViewPager) headView.findViewById(R.id.info_vp);
        scrollPointVp = (LinearLayout) headView.findViewById(R.id.pager_indicator_ll);
        scrollVpLayout = (RelativeLayout) headView.findViewById(R.id.int_vp_layout);
        // 条件筛选
        headRecommendLayout = (RelativeLayout) headView.findViewById(R.id
                .find_prod_type_rec_rl);
        headRecommendView = headView.findViewById(R.id.find_prod_type_rec_v);
        headRecommendTv = (TextView) headView.findViewById(R.id.find_prod_type_rec_tv);
        headSaleNumLayout = (RelativeLayout) headView.findViewById(R.id
                .find_prod_type_sale_num_rl);
        headSaleNumView = headView.findViewById(R.id.find_prod_type_sale_num_v);
        headSaleNumTv = (TextView) headView.findViewById(R.id.find_prod_type_sale_num_tv);
        headPriceLevelLayout = (RelativeLayout) headView.findViewById(R.id
                .find_prod_type_price_level_rl);
        headPriceLevelView = headView.findViewById(R.id.find_prod_type_price_level_v);
        headPriceLevelTv = (TextView) headView.findViewById(R.id.find_prod_type_price_tv);
        headChangeModeLayout = (LinearLayout) headView.findViewById(R.id
                .find_prod_type_change_mode_ll);
        headChangeModeIv = (ImageView) headView.findViewById(R.id.find_prod_type_change_mode_iv);
        headRecommendLayout.setOnClickListener(this);
        headSaleNumLayout.setOnClickListener(this);
        headPriceLevelLayout.setOnClickListener(this);
        headChangeModeLayout.setOnClickListener(this);
        // 设置滚动视图比例
        advEntityList = new ArrayList<>();
        // Keeps the banner at a 640:240 width to height ratio using integer math; a 1080px wide
        // screen gives 1080 * 240 / 640 = 405px.
        int h = mAppcation.screenWidth * 240 / 640;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollViewPager
                .getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = h;
        scrollViewPager.setLayoutParams(params);
        // Wraps the pager, its dot indicator and its container; setData feeds it ads and the
        // lifecycle methods start and stop its auto scroll.
        scrollPageView = new IntegralScrollPagerMode(scrollViewPager, scrollPointVp,
                scrollVpLayout);
    }

    @Override
    public void onClick(View v) {
        // Each id exists in both the header and the floating bar, so one case covers a tap on
        // either copy.
        switch (v.getId()) {
            case R.id.find_prod_type_rec_rl:
                typeItemStatus = 5;
                typeItemSelect();
                break;
            case R.id.find_prod_type_sale_num_rl:
                typeItemStatus = 1;
                typeItemSelect();
                break;
            case R.id.find_prod_type_price_level_rl:
                // Always re-enters typeItemSelect, which flips the price direction on each tap.
                typeItemStatus = 7;
                typeItemSelect();
                break;
            case R.id.find_prod_type_change_mode_ll:
                // Both mode icons are switched together so the two bars stay in step.
                layoutMode = layoutMode == 0 ? 1 : 0;
                if (layoutMode == 0) {
                    headChangeModeIv.setImageResource(R.drawable.new_icon_product_find_type_list);
                    floatChangeModeIv.setImageResource(R.drawable.new_icon_product_find_type_list);
                } else {
                    headChangeModeIv.setImageResource(R.drawable.new_icon_product_find_type_grid);
                    floatChangeModeIv.setImageResource(R.drawable.new_icon_product_find_type_grid);
                }
                changLayoutMode();
                break;
        }
    }

    private void changLayoutMode() {
        // Mode 1 uses spacing 1 and third argument 1, and mode 0 uses spacing 5 and argument 2, as
        // in initView; the layout is rebuilt each time, then moved to the top so the floating bar
        // state restarts.
        newUserProductAdapter.setViewType(layoutMode);
        if (layoutMode == 1) {
            mAutoRefreshLayout.setItemSpacing(1);
            mAutoRefreshLayout.setAdapterWithLayout(newUserProductAdapter, null, 1);
        } else {
            mAutoRefreshLayout.setItemSpacing(5);
            mAutoRefreshLayout.setAdapterWithLayout(newUserProductAdapter, null, 2);
        }
        moveToTop();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // A retry after a failed load starts again from page 0.
        pullDownRefresh();
    }

    private void typeItemSelect() {
        // 1: 销量, 5: 推荐, 7: 价格（排序值在 3 和 7 之间切换）
        switch (typeItemStatus) {
            case 1:
                // levelStatus is set before setTypeTitleVisible in every case because that method
                // reads it to choose the price icon.
                levelStatus = 1;
                setTypeTitleVisible(headPriceLevelView, headRecommendView, headSaleNumView);
                setTypeTitleColor(headPriceLevelTv, headRecommendTv, headSaleNumTv);
                setTypeTitleVisible(floatPriceLevelView, floatRecommendView, floatSaleNumView);
                setTypeTitleColor(floatPriceLevelTv, floatRecommendTv, floatSaleNumTv);
                break;
            case 5:
                levelStatus = 5;
                setTypeTitleVisible(headSaleNumView, headPriceLevelView, headRecommendView);
                setTypeTitleVisible(floatSaleNumView, floatPriceLevelView, floatRecommendView);
                setTypeTitleColor(headSaleNumTv, headPriceLevelTv, headRecommendTv);
                setTypeTitleColor(floatSaleNumTv, floatPriceLevelTv, floatRecommendTv);
                break;
            case 7:
                // From any value other than 3 the first tap gives 3, so starting from 5 the taps
                // give 3, 7, 3, and after the sales tab the price tab restarts at 3.
                levelStatus = levelStatus == 3 ? 7 : 3;
                setTypeTitleVisible(headRecommendView, headSaleNumView, headPriceLevelView);
                setTypeTitleColor(headRecommendTv, headSaleNumTv, headPriceLevelTv);
                setTypeTitleVisible(floatRecommendView, floatSaleNumView, floatPriceLevelView);
                setTypeTitleColor(floatRecommendTv, floatSaleNumTv, floatPriceLevelTv);
                break;
        }
        // Every case, including a repeat tap on the same tab, reloads page 0.
        if (!isFirst) showProgressDialog();
        pullDownRefresh();
    }

    /**
     * In every call the third argument is the tab being chosen; it gets clr_app and the other two
     * get clr_text_comm.
     */
    private void setTypeTitleColor(TextView firstTv, TextView twoTv, TextView thirdTv) {
        int selectColor = getResources().getColor(R.color.clr_app);
        int normalColor = getResources().getColor(R.color.clr_text_comm);
        firstTv.setTextColor(normalColor);
        twoTv.setTextColor(normalColor);
        thirdTv.setTextColor(selectColor);
    }

    private void setTypeTitleVisible(View selectView, View firstView, View twoView) {
        // Only the third view is shown, so callers pass the chosen tab's marker last, as with
        // setTypeTitleColor.
        selectView.setVisibility(View.GONE);
        firstView.setVisibility(View.GONE);
        twoView.setVisibility(View.VISIBLE);
        // The arrow on the price text follows levelStatus: 3 shows price_level_down, 7 shows
        // price_level_up, and 1 or 5 show the sync icon.
        switch (levelStatus) {
            case 3:
                Drawable upDraw = getResources().getDrawable(
                        R.drawable.new_icon_product_find_price_level_down);
                // setCompoundDrawables draws nothing unless bounds are set, so each drawable is
                // given its own minimum size.
                upDraw.setBounds(0, 0, upDraw.getMinimumWidth(), upDraw.getMinimumHeight());
                setPriceTv(upDraw);
                break;
            case 7:
                Drawable downDraw =
                        getResources().getDrawable(R.drawable.new_icon_product_find_price_level_up);
                downDraw.setBounds(0, 0, downDraw.getMinimumWidth(), downDraw.getMinimumHeight());
                setPriceTv(downDraw);
                break;
            default:
                Drawable syncDraw = getResources().getDrawable(
                        R.drawable.new_icon_product_find_price_level_sync);
                syncDraw.setBounds(0, 0, syncDraw.getMinimumWidth(), syncDraw.getMinimumHeight());
                setPriceTv(syncDraw);
                break;
        }
    }

    private void setPriceTv(Drawable drawable) {
        // Only the end slot is set; the other three are cleared to null on both copies.
        headPriceLevelTv.setCompoundDrawables(null, null, drawable, null);
        headPriceLevelTv.setCompoundDrawablePadding(levelPadding);
        floatPriceLevelTv.setCompoundDrawables(null, null, drawable, null);
        floatPriceLevelTv.setCompoundDrawablePadding(levelPadding);
    }

    /**
     * 消息回调函数
     *
     * @param messageNumber 消息数量
     */
    @Override
    public void onMessageNumberLisener(int messageNumber) {
        // Stored so the next showMoreItem passes it to the message menu item.
        msgNumber = messageNumber;
        if (messageNumber > 0) {
            // 显示消息的图标
            showRightMsgNum(true);
        } else {
            // 隐藏消息的图标
            showRightMsgNum(false);
        }
    }


    private void loadData() {
        // Page and sort are read when the request is sent, so a queued reload uses the values
        // current when the earlier reply arrives.
        if (loading) {
            reload = true;
            return;
        }
        loading = true;
        FindRequestHelper.getNewProdIndex(this, mPage, levelStatus);
    }

    private void pullUpRefresh() {// 上拉加载更多
        loadData();// 加载
    }

    private void pullDownRefresh() {// 下拉刷新
        // Resetting the page before loadData means a queued reload also asks for page 0.
        mPage = 0;
        loadData();// 加载
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner auto scroll runs only while the activity is in the foreground.
        scrollPageView.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollPageView.startAutoScroll();
    }

    @Override
    protected void onDestroy() {
        // Banner pages are cleared before the base class tears down.
        scrollPageView.clearPages();
        super.onDestroy();
    }

    private void moveToTop() {
        mAutoRefreshLayout.scrollToPosition(0);
        // Without this the scroll total would keep the old offset and the floating bar would show
        // or hide at the wrong place.
        scrollHeight = 0;
        typeHeadLayout.setVisibility(View.GONE);
    }

    @Override
    protected void dispatchNetResponse(String errorCode, int urlResType, String message,
                                    Object result) {
        super.dispatchNetResponse(errorCode, urlResType, message, result);
        // Any reply ends the pending request, whether it succeeded or not.
        loading = false;
        if (reload) {// the reply is for the request before the sort change: ask again
            reload = false;
            loadData();
            return;
        }
        // Reached only when no reload is queued, so the progress dialog stays up until the
        // follow-up reply.
        cancelProgressDialog();
        isFirst = false;
        mAutoRefreshLayout.onRefreshComplete();
        // Stopping first restarts the banner's auto scroll from a known state, after onRefresh may
        // have stopped it.
        scrollPageView.stopAutoScroll();
        scrollPageView.startAutoScroll();
        // Code "500" is the success path here; a result that is null or not an IntegralProductBean
        // ends paging and shows the no-data state.
        if (errorCode.equals("500")) {
            if (result == null || !(result instanceof IntegralProductBean)) {
                mAutoRefreshLayout.setNoMoreData();
                loadNoData(mPage);
                return;
            }
            IntegralProductBean productBean = (IntegralProductBean) result;
            loadSuccess();
            setData(productBean);
        } else if (errorCode.equals("-1")) {
            mAutoRefreshLayout.setLoadFailed();
            loadFailure(mPage);
        } else {
            // Other codes on page 0 show the no-data state, using the result text as the message
            // when there is one; on later pages only the footer shows a failure and the loaded
            // rows stay.
            if (mPage == 0) {
                if (result != null) {
                    loadNoData(result.toString());
                } else {
                    loadNoData(mPage);
                }
            } else {
                mAutoRefreshLayout.setLoadFailed();
            }
        }
    }

    private void setData(IntegralProductBean productBean) {
        if (productBean == null) {
            mAutoRefreshLayout.setLoadFailed();
            loadFailure(mPage);
            return;
        }
        List<FindProdListBean> prodListBeanTemps = productBean.getProdlist();
        // Page 0 replaces the list; later pages append to it.
        if (mPage == 0) {
            prodListBeanList.clear();
            // Share fields are only overwritten by non-empty values, so an earlier link or text
            // survives a reply that omits it.
            if (!StringUtils.isNullOrEmpty(productBean.getShareUrl())) {
                shareUrl = productBean.getShareUrl();
            }
            if (!StringUtils.isNullOrEmpty(productBean.getShareTxt())) {
                shareContent = productBean.getShareTxt();
            }
            // The banner is refreshed only under the recommend sort; other sorts leave the ads
            // from the last recommend reply in place.
            if (levelStatus == 5) {
                advEntityList.clear();
                if (productBean.getAd() != null) advEntityList.addAll(productBean.getAd());
                scrollPageView.setData(advEntityList);
            }

        }
        if (prodListBeanTemps != null && prodListBeanTemps.size() > 0) {
            prodListBeanList.addAll(prodListBeanTemps);
        }
        // A fresh first page also scrolls back to the top and resets the floating bar.
        if (mPage == 0) moveToTop();
        // 刷新列表数据
        if (prodListBeanTemps != null && prodListBeanTemps.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        // Notified once, after every change to the list and paging state.
        mAutoRefreshLayout.notifyDataChanged();
    }
}
