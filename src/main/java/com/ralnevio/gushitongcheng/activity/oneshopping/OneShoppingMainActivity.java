/*
 * Runs a paged, sortable list of open items under a header that holds an ad banner, a grid of
 * ended items and a sort bar, with a floating copy of that sort bar. Requests go through
 * OneShoppingRequestHelper using the shared page, order_type and openOnly fields. Replies arrive
 * in dispatchNetResponse, which passes index data to setIndexData to refill the lists and advance
 * the page. A full reload (pullDown) resets page and openOnly and rebuilds the header content,
 * while load-more (loadData) keeps the page and only appends open items. Scroll tracking decides
 * when the floating sort bar and the back-to-top button appear, and setOrderTypeLayout keeps the
 * highlight the same on both sort bars.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.OneShoppingEndAdater;
import com.ralnevio.gushitongcheng.adapter.OneShoppingOpenAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.gushitongcheng.mode.IntegralScrollPagerMode;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingMainActivity extends BaseActivity
{

    /**
     * Hosts the open-item list with headView as its header; its refresh and load-more callbacks
     * call pullDown and loadData.
     */
    @BindView(R.id.auto_refresh_layout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.cartIconIv)
    ImageView cartIconIv;
    @BindView(R.id.cartNumTv)
    TextView cartNumTv;
    @BindView(R.id.floateFastLayout)
    RelativeLayout floateFastLayout;
    @BindView(R.id.floateFastTv)
    TextView floateFastTv;
    @BindView(R.id.floateFastView)
    View floateFastView;
    @BindView(R.id.floateNewestLayout)
    RelativeLayout floateNewestLayout;
    @BindView(R.id.floateNewestTv)
    TextView floateNewestTv;
    @BindView(R.id.floateNewestView)
    View floateNewestView;
    @BindView(R.id.floatePriceLayout)
    RelativeLayout floatePriceLayout;
    @BindView(R.id.floatePriceTv)
    TextView floatePriceTv;
    @BindView(R.id.floatePriceUpdownIv)
    ImageView floatePriceUpdownIv;
    @BindView(R.id.floatePriceView)
    View floatePriceView;
    @BindView(R.id.floateReconmandLayout)
    RelativeLayout floateReconmandLayout;
    @BindView(R.id.floateReconmandTv)
    TextView floateReconmandTv;
    @BindView(R.id.floateReconmandView)
    View floateReconmandView;
    /**
     * Floating copy of the sort bar. It is hidden at start and shown by the scroll listener once
     * the list has scrolled past headViewHeight.
     */
    @BindView(R.id.floatedScreenTypeLayout)
    LinearLayout floatedScreenTypeLayout;
    @BindView(R.id.gzResultIv)
    ImageView gzResultIv;
    /**
     * The header's sort bar shares its ids with the floating bar, so taps on either bar reach the
     * same onTypeClickListener cases.
     */
    RelativeLayout headFastLayout;
    TextView headFastTv;
    View headFastView;
    RelativeLayout headNewestLayout;
    TextView headNewestTv;
    View headNewestView;
    RelativeLayout headPriceLayout;
    TextView headPriceTv;
    ImageView headPriceUpdownIv;
    View headPriceView;
    RelativeLayout headReconmandLayout;
    TextView headReconmandTv;
    View headReconmandView;
    private View headView;
    @BindView(R.id.loadDataView)
    LoadDataView mLoadDataView;
    /**
     * Reloaded by every isLogined call; addToCart reads its id right after a successful check.
     */
    private LoginBean mLoginBean;
    @BindView(R.id.move_to_top)
    ImageView moveToTop;
    private IGridView newOpenGridView;
    private LinearLayout newOpenLayout;
    private OneShoppingEndAdater oneEndAdater;
    /**
     * Ended items behind the header grid. setIndexData clears and refills this same list object on
     * every full reload.
     */
    private List<OneShoppingEndBean> oneEndList;
    /**
     * Open items in the main list; cleared on each page-0 reply and appended to on later pages.
     */
    private List<OneShoppingOpenBean> oneOpenList;
    @BindView(R.id.oneShoppingCartLayout)
    RelativeLayout oneShoppingCartLayout;
    private OneShoppingOpenAdater oneShoppingOpeanAdapter;
    private LinearLayout scrollPointVp;
    private WindowStateViewPager scrollViewPager;
    private RelativeLayout scrollVpLayout;
    @BindView(R.id.titleBarLayout)
    RelativeLayout titleBarLayout;
    @BindView(R.id.titleNameTv)
    TextView titleNameTv;
    private Unbinder unbinder;
    /**
     * Next page to request. setIndexData increments it only when a reply carries at least 10 open
     * items.
     */
    private int page = 0;

    private int order_type = 1;// 1 newest, 2 recommended, 3 fastest, 4/5 price (toggled)
    /**
     * 0 for a full reload and 1 for load-more; setIndexData rebuilds the ended grid and banner
     * only when this is 0 and page is 0.
     */
    private int openOnly = 0;

    private IntegralScrollPagerMode adPagerMode;
    private List<AppAdvEntity> advEntityList;

    /**
     * Built by adding up each onScrolled dy rather than read from the list; moveToTop sets it back
     * to 0.
     */
    private int scrollHeight = 0;
    /**
     * 1.5 screen heights, set in setRootView. For example, a 1920 px screen gives 2880, and the
     * back-to-top button shows past that offset.
     */
    private int mMaxHeight = 0;
    /**
     * Header height minus the height of its sort bar, measured in getFloatedHeight; it stays 0
     * until a measurement finds the header taller than the bar.
     */
    private int headViewHeight = 0;

    /**
     * True until the first index reply with code 500. While it is true, an empty or failed first
     * page shows full-screen states instead of toasts.
     */
    private boolean isinit = true;
    /**
     * Shared by the header bar and the floating bar; the header's ids (floate*) and the floating
     * bar's bound ids (floated_screen_type_*) share each case.
     */
    private View.OnClickListener onTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.floateNewestLayout:
                case R.id.floated_screen_type_one:

                    // Tapping the active sort again does not reload, but the price arrow is still
                    // reset.
                    if (order_type != 1) {
                        order_type = 1;
                        showProgressDialog();
                        setOrderTypeLayout(0);
                        pullDown();
                    }
                    resetNeedImg();
                    break;
                case R.id.floateReconmandLayout:
                case R.id.floated_screen_type_two:
                    if (order_type != 2) {
                        order_type = 2;
                        showProgressDialog();
                        setOrderTypeLayout(1);
                        pullDown();
                    }
                    resetNeedImg();
                    break;
                case R.id.floateFastLayout:
                case R.id.floated_screen_type_three:

                    if (order_type != 3) {
                        order_type = 3;
                        showProgressDialog();
                        setOrderTypeLayout(2);
                        pullDown();
                    }
                    resetNeedImg();
                    break;
                case R.id.floatePriceLayout:
                case R.id.floated_screen_type_four:


                    // Price always reloads and flips direction: from order 1, 2 or 3 it goes to 4,
                    // and after that each tap alternates between 4 and 5. For example, three taps
                    // starting from order 1 give 4, 5, 4.
                    if (order_type == 4) {
                        order_type = 5;
                    } else if (order_type == 5) {
                        order_type = 4;
                    } else {
                        order_type = 4;
                    }
                    setOrderTypeLayout(3);
                    // Order 4 shows the up arrow and 5 the down arrow, on both bars.
                    int resid = (order_type == 4) ? R.drawable.ic_one_needbuy_up : R.drawable.ic_one_needbuy_down;
                    floatePriceUpdownIv.setImageResource(resid);
                    headPriceUpdownIv.setImageResource(resid);

                    showProgressDialog();
                    pullDown();
                    break;
            }

        }
    };

    /**
     * Null beans are ignored. When no user is stored, isLogined has already opened the login
     * screen and no request is sent; otherwise the item's id and term id are sent with the
     * helper's default count.
     */
    private void addToCart(OneShoppingOpenBean bean) {
        if (bean != null) {
            boolean loggedIn = isLogined();
            if (loggedIn) {
                showProgressDialog();
                OneShoppingRequestHelper.getOneShoppingAddCart(this, mLoginBean.id, bean.getId(), bean.getTerm_id(), String.valueOf(OneShoppingRequestHelper.DEFAULT_BUYCOUNT));
            }
        }
    }

    /**
     * Posts to the decor view so the heights are read after the pending layout pass, because
     * getHeight returns 0 before layout. This runs again after each full reload, since showing or
     * hiding the banner changes the header height.
     */
    private void getFloatedHeight() {

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (headView.getHeight() > headNewestLayout.getHeight()) {
                    headViewHeight = (headView.getHeight() - headNewestLayout.getHeight());
                }

            }
        });
    }

    /**
     * Sends the current page, order_type and openOnly, so callers must set those fields first.
     */
    private void getOneShoppingIndexThread() {
        OneShoppingRequestHelper.getOneYuanIndex(this, page, order_type, openOnly);
    }

    /**
     * Inflates the list header and wires its sort bar, ended-items grid and ad banner. It must run
     * before initView and setOrderTypeLayout, which read headView and the head* views.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.one_shopping_header_view, null);
        scrollViewPager = ((WindowStateViewPager) headView.findViewById(R.id.scrollViewPager));
        scrollPointVp = ((LinearLayout) headView.findViewById(R.id.scrollPointVp));
        scrollVpLayout = ((RelativeLayout) headView.findViewById(R.id.scrollVpLayout));

        // the header's sort bar has its own ids, not the floating bar's bound ones
        headNewestLayout = ((RelativeLayout) headView.findViewById(R.id.floateNewestLayout));
        headNewestTv = ((TextView) headView.findViewById(R.id.floateNewestTv));
        headNewestView = headView.findViewById(R.id.floateNewestView);
        headReconmandLayout = ((RelativeLayout) headView.findViewById(R.id.floateReconmandLayout));
        headReconmandTv = ((TextView) headView.findViewById(R.id.floateReconmandTv));
        headReconmandView = headView.findViewById(R.id.floateReconmandView);
        headFastLayout = ((RelativeLayout) headView.findViewById(R.id.floateFastLayout));
        headFastTv = ((TextView) headView.findViewById(R.id.floateFastTv));
        headFastView = headView.findViewById(R.id.floateFastView);
        headPriceLayout = ((RelativeLayout) headView.findViewById(R.id.floatePriceLayout));
        headPriceTv = ((TextView) headView.findViewById(R.id.floatePriceTv));
        headPriceUpdownIv = ((ImageView) headView.findViewById(R.id.floatePriceUpdownIv));
        headPriceView = headView.findViewById(R.id.floatePriceView);

        // Header views are found on headView, not bound by ButterKnife, which binds only the
        // floating bar.
        headNewestLayout.setOnClickListener(this.onTypeClickListener);
        headReconmandLayout.setOnClickListener(this.onTypeClickListener);
        headFastLayout.setOnClickListener(this.onTypeClickListener);
        headPriceLayout.setOnClickListener(this.onTypeClickListener);


        // Created here before any reply arrives, so setIndexData can clear and refill it.
        oneEndList = new ArrayList();
        newOpenLayout = ((LinearLayout) headView.findViewById(R.id.newOpenLayout));
        newOpenGridView = ((IGridView) headView.findViewById(R.id.newOpenGridView));

        oneEndAdater = new OneShoppingEndAdater(newOpenGridView, oneEndList);
        newOpenGridView.setAdapter(oneEndAdater);

        // The banner height keeps a 240:640 ratio to the screen width using integer division; for
        // example, a 1080 px wide screen gives 405 px.
        int i = BaseApplication.screenWidth * 240 / 640;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollViewPager.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = i;
        scrollViewPager.setLayoutParams(layoutParams);
        // The banner stays hidden until a reply carries ads.
        scrollVpLayout.setVisibility(View.GONE);
        advEntityList = new ArrayList();
        adPagerMode = new IntegralScrollPagerMode(scrollViewPager, scrollPointVp, scrollVpLayout);

        mAutoRefreshLayout.setHeaderView(headView);

        newOpenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
                intent.putExtra("id", oneEndList.get(position).getId());
                intent.putExtra("term_id", oneEndList.get(position).getTerm_id());
                startActivity(intent);
            }
        });
        ((TextView) headView.findViewById(R.id.allEndTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivity(mContext, OneShoppingEndActivity.class);
            }
        });

    }

    private void initTitleBar() {
        // Picks one of two title strings according to Constant.APP_TYPE.
        String title = Constant.APP_TYPE == 88 ? "黄骅一元夺宝" : "同城抽奖";
        titleNameTv.setText(title);
    }

    /**
     * Wires the floating sort bar, the open-item adapter and the refresh callbacks.
     * Pull-to-refresh reloads from page 0, and load-more continues from the current page.
     */
    private void initView() {
        this.floatedScreenTypeLayout.setVisibility(View.GONE);
        this.floateNewestLayout.setOnClickListener(this.onTypeClickListener);
        this.floateReconmandLayout.setOnClickListener(this.onTypeClickListener);
        this.floateFastLayout.setOnClickListener(this.onTypeClickListener);
        this.floatePriceLayout.setOnClickListener(this.onTypeClickListener);
        oneOpenList = new ArrayList();
        oneShoppingOpeanAdapter = new OneShoppingOpenAdater(mContext, oneOpenList);

        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapterWithLayout(oneShoppingOpeanAdapter, null, 2);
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
        // Each item view carries its OneShoppingOpenBean as its tag, so a tap adds that item to
        // the cart.
        oneShoppingOpeanAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart((OneShoppingOpenBean) view.getTag());
            }
        });
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollHeight = (scrollHeight + dy);

                // The floating bar appears only past headViewHeight and only while the banner is
                // visible; scrolling back above that offset always hides it.
                if (scrollHeight >= headViewHeight) {
                    if (scrollVpLayout.getVisibility() == View.VISIBLE) {
                        floatedScreenTypeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    floatedScreenTypeLayout.setVisibility(View.GONE);
                }
                if (scrollHeight > mMaxHeight) {
                    moveToTop.setVisibility(View.VISIBLE);
                } else {
                    moveToTop.setVisibility(View.GONE);
                }

            }
        });

        // Measures the header as first built; setIndexData measures again after it changes the
        // banner.
        getFloatedHeight();
    }

    /**
     * Reloads the user stored under APP_USER_KEY. If none is stored, it opens the login screen and
     * returns false, leaving mLoginBean null.
     */
    private boolean isLogined() {
        boolean result = true;
        this.mLoginBean = ((LoginBean) this.mUserPreference.getObject("APP_USER_KEY"));
        if (this.mLoginBean == null) {
            startActivity(new Intent(this.mContext, LoginActivity.class));
            result = false;
        }
        return result;
    }

    /**
     * Keeps page as the last reply left it and sets openOnly so the reply leaves the header alone.
     */
    private void loadData() {
        openOnly = 1;
        getOneShoppingIndexThread();
    }

    /**
     * A full-screen failure appears only on the very first full load. Later page-0 reloads show a
     * toast, and later pages get nothing beyond the list's failed state.
     */
    private void loadFaulre() {
        if ((this.page == 0) && (this.openOnly == 0) && (this.isinit)) {
            this.mLoadDataView.showFailure();
        } else if (this.page == 0) {
            ViewInject.toast("加载失败");
        }
    }

    /**
     * Follows the same rules as loadFaulre, using the no-data view and toast instead.
     */
    private void loadNoData() {
        if ((this.page == 0) && (this.openOnly == 0) && (this.isinit)) {
            this.mLoadDataView.showNoData();
        } else if (this.page == 0) {
            ViewInject.toast("暂无数据");
        }
    }

    /**
     * Resets scrollHeight together with the scroll, because the listener only adds deltas; it also
     * hides the floating bar directly.
     */
    private void moveToTop() {
        this.mAutoRefreshLayout.scrollToPosition(0);
        this.scrollHeight = 0;
        this.floatedScreenTypeLayout.setVisibility(View.GONE);
    }

    /**
     * With page 0 and openOnly 0, setIndexData rebuilds the header as well as the list.
     */
    private void pullDown() {
        page = 0;
        openOnly = 0;
        getOneShoppingIndexThread();
    }

    /**
     * Sets the neutral price arrow on both bars; used when a non-price sort is chosen.
     */
    private void resetNeedImg() {
        int i = R.drawable.ic_one_needbuy_normal;
        this.floatePriceUpdownIv.setImageResource(i);
        this.headPriceUpdownIv.setImageResource(i);
    }

    /**
     * On a full reload, it gives the ended grid a fresh adapter with reset timers and shows or
     * hides the banner. Any page-0 reply clears the open list and scrolls to the top, and the open
     * items are then appended.
     */
    private void setIndexData(OneShoppingIndexBean indexBean) {
        if (indexBean != null) {
            if ((this.openOnly == 0) && (this.page == 0)) {
                this.oneEndList.clear();
                this.advEntityList.clear();
                if ((indexBean.getEndlist() != null) && (indexBean.getEndlist().size() > 0)) {
                    this.oneEndList.addAll(indexBean.getEndlist());
                }
                this.oneEndAdater = new OneShoppingEndAdater(this.newOpenGridView, this.oneEndList);
                this.oneEndAdater.resetTimers(this.oneEndList);
                this.newOpenGridView.setAdapter(this.oneEndAdater);
                if ((indexBean.getAdlist() != null) && (indexBean.getAdlist().size() > 0)) {

                    scrollVpLayout.setVisibility(View.VISIBLE);
                    this.advEntityList.addAll(indexBean.getAdlist());
                    adPagerMode.setData(advEntityList);
                } else {
                    scrollVpLayout.setVisibility(View.GONE);

                }
                getFloatedHeight();
            }
            // This also holds for a load-more while page is still 0, which then replaces the list
            // instead of appending to it.
            if (this.page == 0) {
                this.oneOpenList.clear();
                moveToTop();
            }
            List<OneShoppingOpenBean> openList = indexBean.getOpenlist();
            if ((openList != null) && (openList.size() > 0)) {
                this.oneOpenList.addAll(openList);
            }
            // A reply of 10 or more open items counts as a full page, so page advances and
            // load-more stays on. For example, page 0 returning 10 items sets page to 1, while
            // returning 7 ends paging and leaves page at 0.
            if ((openList != null) && (openList.size() >= 10)) {
                page = (1 + page);
                mAutoRefreshLayout.setHasMoreData();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            mAutoRefreshLayout.notifyDataChanged();
        } else {
            // A null reply ends paging and shows the empty state.
            mAutoRefreshLayout.setNoMoreData();
            loadNoData();
        }
    }

    /**
     * Index 0 to 3 maps to newest, recommended, fastest and price, matching order_type 1, 2, 3 and
     * 4/5. Every label on both bars is first reset to gray with its indicator hidden, then the
     * chosen pair turns orange with its indicator shown. Any other index leaves everything reset.
     */
    private void setOrderTypeLayout(int index) {
        int i = getResources().getColor(R.color.gray_txt);
        int j = getResources().getColor(R.color.orange_d5);
        this.floateNewestTv.setTextColor(i);
        this.floateFastTv.setTextColor(i);
        this.floateReconmandTv.setTextColor(i);
        this.floatePriceTv.setTextColor(i);
        this.headNewestTv.setTextColor(i);
        this.headFastTv.setTextColor(i);
        this.headReconmandTv.setTextColor(i);
        this.headPriceTv.setTextColor(i);
        this.floateNewestView.setVisibility(View.INVISIBLE);
        this.floateFastView.setVisibility(View.INVISIBLE);
        this.floateReconmandView.setVisibility(View.INVISIBLE);
        this.floatePriceView.setVisibility(View.INVISIBLE);
        this.headNewestView.setVisibility(View.INVISIBLE);
        this.headFastView.setVisibility(View.INVISIBLE);
        this.headReconmandView.setVisibility(View.INVISIBLE);
        this.headPriceView.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                this.headNewestTv.setTextColor(j);
                this.headNewestView.setVisibility(View.VISIBLE);
                this.floateNewestTv.setTextColor(j);
                this.floateNewestView.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.floateReconmandTv.setTextColor(j);
                this.floateReconmandView.setVisibility(View.VISIBLE);
                this.headReconmandTv.setTextColor(j);
                this.headReconmandView.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.floateFastTv.setTextColor(j);
                this.floateFastView.setVisibility(View.VISIBLE);
                this.headFastTv.setTextColor(j);
                this.headFastView.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.floatePriceTv.setTextColor(j);
                this.floatePriceView.setVisibility(View.VISIBLE);
                this.headPriceTv.setTextColor(j);
                this.headPriceView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void dispatchNetResponse(String code, int requestId, String message, Object data) {
        super.dispatchNetResponse(code, requestId, message, data);
        // Every reply first dismisses the progress dialog and ends the refresh animation, whatever
        // the request id.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (requestId) {
            // Code 500 with an OneShoppingIndexBean counts as success, and 500 without one counts
            // as empty. Code -1 counts as a load failure, and any other code counts as empty with
            // the list marked failed.
            case 86041:
                if ("500".equals(code)) {
                    if ((data != null) && ((data instanceof OneShoppingIndexBean))) {
                        this.mLoadDataView.showSuccess();
                        setIndexData((OneShoppingIndexBean) data);
                    } else {
                        this.mAutoRefreshLayout.setNoMoreData();
                        loadNoData();
                    }
                    // Any reply with code 500 ends the initial state, so later empty or failed
                    // loads only show toasts.
                    this.isinit = false;
                } else if ("-1".equals(code)) {
                    this.mAutoRefreshLayout.setLoadFailed();
                    loadFaulre();
                } else {
                    this.mAutoRefreshLayout.setLoadFailed();
                    loadNoData();
                }
                break;
            case 5383:
                // Code 500 shows a success toast; any other code shows the reply data as the
                // message, if there is data.
                if ("500".equals(code)) {
                    ToastUtils.showShort(this.mContext, getString(R.string.string_OK));
                } else if (data != null) {
                    ToastUtils.showShort(this.mContext, data.toString());
                }
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initHeadView();
        initView();
        setOrderTypeLayout(0);
        this.mLoadDataView.showLoading();
        pullDown();

        // Tapping the failure view shows loading again and retries a full reload.
        this.mLoadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                mLoadDataView.showLoading();
                pullDown();
            }
        });
    }

    @Override
    @OnClick({R.id.backIv, R.id.oneShoppingCartLayout, R.id.gzResultIv, R.id.move_to_top})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.one_shopping_cart_layout:
                if (isLogined()) {

                    startActivity(new Intent(this.mContext, OneShoppingShopCartActivity.class));
                }
                break;

            case R.id.titlebar_col_or_uncol_result_iv:

                Bundle bundle = new Bundle();
                bundle.putString("uri_key", AppConfig.ONESHOPPING_RULE_URL);
                bundle.putString("name", "同城抽奖规则");
                showActivity(this, WebViewActivity.class, bundle);
                break;

            case R.id.move_to_top:
                moveToTop();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the banner pages and releases the Butter Knife bindings made in setRootView.
        this.adPagerMode.clearPages();
        this.unbinder.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner auto-scroll stops here and restarts in onResume, so it runs only while this
        // screen is in the foreground.
        this.adPagerMode.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.adPagerMode.startAutoScroll();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_main_activity);
        this.unbinder = ButterKnife.bind(this);
        mMaxHeight = (int) (DensityUtils.getScreenHeight(this.mContext) * 1.5);
    }
}
