/*
 * Shows a paged list of flash-sale products under a header that holds a rotating ad pager, three
 * time-slot tabs and a countdown. Requests go through RemoteRequestHelper.getPanicProList with the
 * current page and slot timestamp. The reply comes back through dispatchNetResponse as action 4128
 * and reaches setData, which refills the ads, share and rule fields, tab labels and countdown,
 * then appends products. A Handler reruns the countdown every second for the selected tab, and a
 * scroll listener moves the tab bar between the header and a pinned container above the list.
 * initWidget inflates the header first because the tab, list and scroll setup all use its views.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.PanicbuyingProListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DateUtil;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.AppPaincProductEntity;
import com.ralnevio.gushitongcheng.data.AppPaincProductTimesEntity;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.PaincProductBean;
import com.ralnevio.gushitongcheng.data.helper.RemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.enums.PaincProductStatu;
import com.ralnevio.gushitongcheng.mode.IntegralScrollPagerMode;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品枪购列表界面
 */

public class PanicbuyingProListActivity extends BaseActivity {
    @BindView(R.id.iv_base_back)
    ImageView iv_back;
    @BindView(R.id.rl_base_title_bar_layout)
    RelativeLayout titleBarLayout;
    @BindView(R.id.iv_base_right_expanded_menu)
    ImageView mRightExpanedIv;
    @BindView(R.id.taildLayout_common)
    LoadDataView loadDataView;
    @BindView(R.id.activity_public_autorefreshlayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.tv_home_qianggou_rule)
    TextView qiangGouRule;
    @BindView(R.id.topBar_copy_container)
    FrameLayout topBarCopyContainer;
    /**
     * Vertical scroll distance in pixels, summed from scroll deltas since the last reset and
     * compared with popviewTopHeight to decide where the tab bar sits.
     */
    private int scrolly;
    private PaincProductStatu statu;
    private Unbinder unbinder;
    /**
     * Height in pixels given to the ad pager area, derived from the screen width in initHeadView.
     */
    private int pageerHeight;
    private TextView stateTop1;
    private RelativeLayout stateTop2;
    private TextView stateTop3;
    /**
     * Zero-based page index sent with each request; 0 makes setData clear the list and rebuild the
     * header, and it only grows after a reply with at least 10 products.
     */
    private int page = 0;
    private List<AppPaincProductEntity> proList;
    private PanicbuyingProListAdapter adapter;
    /**
     * Scroll offset at which the tab bar is pinned: pageerHeight when ads are shown, otherwise 0.
     */
    private int popviewTopHeight;
    /**
     * Start time of the selected slot in seconds, as text; sent with list requests and passed to
     * the detail screen, and null until a reply or a tab tag sets it.
     */
    private String timestamp;
    private WindowStateViewPager scrollViewPager;
    private RelativeLayout scrollVpLayout;
    private LinearLayout scrollPointVp;
    private IntegralScrollPagerMode scrollPageView;
    private List<AppAdvEntity> advEntityList;
    private TextView countHourse;
    private TextView countMinute;
    private TextView countSecond;
    private View headView;
    private View panicbuying_topbar;
    private LinearLayout panicbuying_top_all;
    private FrameLayout top_tabbar_container;
    private LinearLayout panicbuying_top_1;
    private TextView panicbuying_top_time_1;
    private TextView panicbuying_top_stat_1;
    private LinearLayout panicbuying_top_icdown_1;
    private LinearLayout panicbuying_top_2;
    private TextView panicbuying_top_time_2;
    private TextView panicbuying_top_stat_2;
    private LinearLayout panicbuying_top_icdown_2;
    private LinearLayout panicbuying_top_3;
    private TextView panicbuying_top_time_3;
    private TextView panicbuying_top_stat_3;
    private LinearLayout panicbuying_top_icdown_3;
    private String paincRule;
    private String shareTxt;
    private String shareUrl;
    /**
     * Id of the selected tab view; it drives the indicator, which slot's data goes into timestamp
     * and statu, and which countdown runs.
     */
    private int selTabId = R.id.panicbuying_top_tab_1;
    /**
     * Start time of the first slot in milliseconds (server seconds times 1000), read by the
     * countdown.
     */
    private long targetMsTop1;
    private long targetMsTop2;
    private long targetMsTop3;
    private int msgNumber;
    /**
     * Stays true until the first setData finishes; while true, empty or failed loads fill the
     * whole content area, and afterwards they only show a toast.
     */
    private boolean isfirst = true;


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        desroryResourse(true);
        // Dropping pending messages stops the one-second countdown loop from touching views after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The header must exist before the tab indicators are set and before the list takes it as
        // its header view.
        initHeadView();
        setClickTopview(selTabId);
        initListView();
        setLoadFailueListener();
        initPopView();
    }

    @Override
    public void initData() {
        super.initData();
        proList = new ArrayList<>();
    }


    public void initHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.activity_panicbuying_prolsit_head_view, null);
        //滚动广告
        scrollViewPager = (WindowStateViewPager) headView.findViewById(R.id.home_top_scroll_vp);
        // The pager keeps a 640:240 shape; for example a 1080 px wide screen gives 1080 * 240 /
        // 640 = 405 px.
        pageerHeight = (int) ((DensityUtils.getScreenWidth(this) * 240.0) / 640);
        scrollPointVp = (LinearLayout) headView.findViewById(R.id.home_top_scroll_point_vp);
        scrollVpLayout = (RelativeLayout) headView.findViewById(R.id.home_top_scroll_vplayout);
        scrollVpLayout.getLayoutParams().height = pageerHeight;

        panicbuying_top_all = (LinearLayout) headView.findViewById(R.id.panicbuying_top_all);
        //页面tab菜单
        panicbuying_topbar = headView.findViewById(R.id.panicbuying_topbar);
        top_tabbar_container = (FrameLayout) headView.findViewById(R.id.top_tabbar_container);
        panicbuying_top_1 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_tab_1);
        panicbuying_top_time_1 = (TextView) headView.findViewById(R.id.panicbuying_top_time_1);
        panicbuying_top_stat_1 = (TextView) headView.findViewById(R.id.panicbuying_top_stat_1);
        panicbuying_top_icdown_1 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_icdown_1);
        panicbuying_top_2 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_tab_2);
        panicbuying_top_time_2 = (TextView) headView.findViewById(R.id.panicbuying_top_time_2);
        panicbuying_top_stat_2 = (TextView) headView.findViewById(R.id.panicbuying_top_stat_2);
        panicbuying_top_icdown_2 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_icdown_2);
        panicbuying_top_3 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_tab_3);
        panicbuying_top_time_3 = (TextView) headView.findViewById(R.id.panicbuying_top_time_3);
        panicbuying_top_stat_3 = (TextView) headView.findViewById(R.id.panicbuying_top_stat_3);
        panicbuying_top_icdown_3 = (LinearLayout) headView.findViewById(R.id.panicbuying_top_icdown_3);
        //倒计时
        //抢购开始
        stateTop1 = (TextView) headView.findViewById(R.id.topview_time_starting);
        //时间
        stateTop2 = (RelativeLayout) headView.findViewById(R.id.topview_time_count_down);
        stateTop3 = (TextView) headView.findViewById(R.id.topview_time_will_begin);
        countHourse = (TextView) headView.findViewById(R.id.time_count_hourse_tv);
        countMinute = (TextView) headView.findViewById(R.id.time_count_minute_tv);
        countSecond = (TextView) headView.findViewById(R.id.time_count_second_tv);
        advEntityList = new ArrayList<>();
        scrollPageView = new IntegralScrollPagerMode(scrollViewPager, scrollPointVp, scrollVpLayout);
    }

    /**
     * 切换tab
     * @param view v
     */
    public void setTopState(View view) {
        // A click on the tab that is already selected does nothing.
        if (selTabId != view.getId()) {
            setClickTopview(view.getId());
            // The tag is the slot entity set by setTimestampView; before the first reply it is
            // null, so timestamp and statu keep their old values.
            if (view.getTag() != null) {
                AppPaincProductTimesEntity entity = (AppPaincProductTimesEntity) view.getTag();
                timestamp = String.valueOf(entity.getTime());
                statu = PaincProductStatu.fromOpen(entity.getOpen());
            }
            adapter.setStatu(statu);
            mAutoRefreshLayout.setAdapter(adapter);
            //重置popview
            resetPopView();
            // Resetting the page makes setData clear the old slot's products before adding the new
            // ones, and the request carries the newly chosen timestamp.
            page = 0;
            getProList(true);
        }
    }

    /**
     * Sets up pull-to-refresh and load-more, item and tab clicks, and starts the first request
     * with the loading view showing.
     */
    private void initListView() {
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        adapter = new PanicbuyingProListAdapter(mContext, proList);
        //设置头部
        mAutoRefreshLayout.setHeaderView(headView);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setAdapter(adapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                // Uses the page that setData already advanced after the last full page.
                getProList(false);
            }

            @Override
            public void onRefresh() {
                // Refresh restarts at page 0 so setData replaces the list and header data.
                page = 0;
                getProList(false);
            }
        });
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter puts the row position in the view tag, and that position indexes
                // proList.
                Integer id = (Integer) view.getTag();
                AppPaincProductEntity entity = proList.get(id);
                ProductDetailsActivity.laucnher(mContext, String.valueOf(entity.getId()), 1, timestamp);
            }
        });
        panicbuying_top_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopState(view);
            }
        });
        panicbuying_top_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopState(view);
            }
        });
        panicbuying_top_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopState(view);
            }
        });
        loadDataView.showLoading();
        // The first load passes false, so no dialog is requested; the loading view covers the
        // screen until the reply.
        getProList(false);
    }

    /**
     * 重置popview
     */
    private void resetPopView() {
        // Called on tab switch: the list starts again from the top, so the bar goes back into the
        // header. A view can have only one parent, so both containers are cleared before it is
        // added again.
        scrolly = 0;
        topBarCopyContainer.removeAllViews();
        top_tabbar_container.removeAllViews();
        top_tabbar_container.addView(panicbuying_topbar);
    }

    /**
     * 初始化悬浮控件
     */
    private void initPopView() {
        // Moves the single panicbuying_topbar view between its slot in the header and
        // topBarCopyContainer, so the tabs stay visible once the header scrolls away.
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {
                scrolly += dy;
                // At or above the top, the bar always goes back into the header.
                if (scrolly <= 0) {
                    topBarCopyContainer.removeAllViews();
                    top_tabbar_container.removeAllViews();
                    top_tabbar_container.addView(panicbuying_topbar);
                    return;
                }
                //获取recyclerlast的位置等于partprolist高度时候，popview出现
                if (scrolly >= popviewTopHeight) {
                    top_tabbar_container.removeAllViews();
                    topBarCopyContainer.removeAllViews();
                    topBarCopyContainer.addView(panicbuying_topbar);
                } else {
                    topBarCopyContainer.removeAllViews();
                    top_tabbar_container.removeAllViews();
                    top_tabbar_container.addView(panicbuying_topbar);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
            }
        });
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_panicbuying_prolsit);
        // Binding runs right after setContentView so the annotated ids resolve in the layout;
        // onDestroy releases it through unbinder.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_base_back, R.id.iv_base_right_expanded_menu, R.id.tv_home_qianggou_rule})
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.iv_base_right_expanded_menu:
                showMoreItem(titleBarLayout);
                break;
            case R.id.tv_home_qianggou_rule:
                // The rule page opens only once a reply has supplied a rule URL; WebViewActivity
                // gets it as "uri_key", with the title as "name".
                if (!StringUtils.isEmpty(paincRule)) {
                    Intent intent = new Intent(PanicbuyingProListActivity.this, WebViewActivity.class);
                    intent.putExtra("uri_key",paincRule);
                    intent.putExtra("name","抢购规则");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-item menu from MenuUtils, with msgNumber as the second item's count. The
     * callback returns false for every item, and the share data may be null.
     */
    private void showMoreItem(View v) {
        List<OMenuItem> tools = new ArrayList<OMenuItem>();
        tools.add(MenuUtils.getMenuItem(1002));
        OMenuItem msg = MenuUtils.getMenuItem(1003);
        msg.setMsgNumber(msgNumber);
        tools.add(msg);
        TopNavMenuWindow windonw = new TopNavMenuWindow(PanicbuyingProListActivity.this,
                tools, new MenuItemClickCallBack() {
            @Override
            public boolean onItemClick(OMenuItem item, int position) {
                return false;
            }
        });
        windonw.setShareObj(getShareObj());
        windonw.togglePopup(v);
    }

    private ShareObj getShareObj() {
        // Null until replies have supplied both a share URL and share text, since setData only
        // stores non-empty values.
        if (StringUtils.isEmpty(shareUrl) || StringUtils.isEmpty(shareTxt)) {
            return null;
        }
        ShareObj mShareObj = new ShareObj();
        mShareObj.setTitle(getResources().getString(R.string.invite_share_title));
        mShareObj.setContent(shareTxt);
        mShareObj.setShareType(13);
        mShareObj.setShareUrl(shareUrl);
        return mShareObj;
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setRushShopingState(selTabId);
        }
    };

    /**
     * 设置tab 顶部菜单
     *
     * @param id
     */
    private void setClickTopview(int id) {
        // All three indicators are hidden first so only one shows; an id that is none of the three
        // tabs leaves all hidden and selTabId unchanged.
        panicbuying_top_icdown_1.setVisibility(View.INVISIBLE);
        panicbuying_top_icdown_2.setVisibility(View.INVISIBLE);
        panicbuying_top_icdown_3.setVisibility(View.INVISIBLE);
        switch (id) {
            case R.id.panicbuying_top_tab_1:
                panicbuying_top_icdown_1.setVisibility(View.VISIBLE);
                selTabId = R.id.panicbuying_top_tab_1;
                break;
            case R.id.panicbuying_top_tab_2:
                panicbuying_top_icdown_2.setVisibility(View.VISIBLE);
                selTabId = R.id.panicbuying_top_tab_2;
                break;
            case R.id.panicbuying_top_tab_3:
                panicbuying_top_icdown_3.setVisibility(View.VISIBLE);
                selTabId = R.id.panicbuying_top_tab_3;
                break;
        }
    }

    /**
     * 设置顶部
     *
     * @param list
     */
    private void setTimestampView(List<AppPaincProductTimesEntity> list) {
        // With fewer than three slots nothing changes, so the tabs keep their earlier labels, tags
        // and target times.
        if (list != null && list.size() >= 3) {
            AppPaincProductTimesEntity entity = list.get(0);
            // Server times are in seconds and become milliseconds for the countdown and the
            // formatter.
            targetMsTop1 = entity.getTime() * 1000L;
            panicbuying_top_time_1.setText(DateUtil.formatTimestamp(entity.getTime() * 1000L));
            PaincProductStatu statu1 = PaincProductStatu.fromOpen(entity.getOpen());
            // fromOpen may give null; the label then keeps its old text, while statu may still be
            // set to null for the selected tab.
            if (statu1 != null) {
                panicbuying_top_stat_1.setText(statu1.getLabel());
            }
            panicbuying_top_1.setTag(entity);
            // Only the selected tab's slot updates the request timestamp and the status handed to
            // the adapter.
            if (selTabId == R.id.panicbuying_top_tab_1) {
                timestamp = String.valueOf(entity.getTime());
                statu = statu1;
            }

            entity = list.get(1);
            targetMsTop2 = entity.getTime() * 1000L;
            panicbuying_top_time_2.setText(DateUtil.formatTimestamp(entity.getTime() * 1000L));
            PaincProductStatu statu2 = PaincProductStatu.fromOpen(entity.getOpen());
            if (statu2 != null) {
                panicbuying_top_stat_2.setText(statu2.getLabel());
            }
            panicbuying_top_2.setTag(entity);
            if (selTabId == R.id.panicbuying_top_tab_2) {
                timestamp = String.valueOf(entity.getTime());
                statu = statu2;
            }

            entity = list.get(2);
            targetMsTop3 = entity.getTime() * 1000L;
            panicbuying_top_time_3.setText(DateUtil.formatTimestamp(entity.getTime() * 1000L));
            PaincProductStatu statu3 = PaincProductStatu.fromOpen(entity.getOpen());
            if (statu3 != null) {
                panicbuying_top_stat_3.setText(statu3.getLabel());
            }
            panicbuying_top_3.setTag(entity);
            if (selTabId == R.id.panicbuying_top_tab_3) {
                timestamp = String.valueOf(entity.getTime());
                statu = statu3;
            }
        }
    }

    /**
     * 设置抢购开始
     *
     * @param id
     */
    private void setRushShopingState(int id) {
        // Three outcomes per slot: already started (difference below 0) shows stateTop1; more than
        // a day away shows "还剩" plus days, hours and minutes with no further ticks; otherwise
        // shows hh:mm:ss and schedules a redraw one second later.
        stateTop1.setVisibility(View.INVISIBLE);
        stateTop2.setVisibility(View.INVISIBLE);
        stateTop3.setVisibility(View.INVISIBLE);
        Message message = Message.obtain();
        switch (id) {
            case R.id.panicbuying_top_tab_1:
                // A difference of exactly 0 counts as not started, so 00:00:00 shows for one more
                // tick before the started state.
                if (getTimesCha(targetMsTop1) < 0) {
                    stateTop1.setVisibility(View.VISIBLE);
                } else {
                    long timesCha = getTimesCha(targetMsTop1);
                    // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int.
                    if (timesCha > 24 * 60 * 60 * 1000) {
                        //距离oneday
                        stateTop3.setVisibility(View.VISIBLE);
                        stateTop3.setText("还剩" + formatTime(timesCha));
                    } else {
                        stateTop2.setVisibility(View.VISIBLE);
                        formatTimeCount(timesCha);
                        // This self-scheduling only stops when the slot has started or the
                        // selected tab changes to one more than a day away.
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
                break;
            case R.id.panicbuying_top_tab_2:
                if (getTimesCha(targetMsTop2) < 0) {
                    stateTop1.setVisibility(View.VISIBLE);
                } else {
                    long timesCha = getTimesCha(targetMsTop2);
                    if (timesCha > 24 * 60 * 60 * 1000) {
                        //距离oneday
                        stateTop3.setVisibility(View.VISIBLE);
                        stateTop3.setText("还剩" + formatTime(timesCha));
                    } else {
                        stateTop2.setVisibility(View.VISIBLE);
                        formatTimeCount(timesCha);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
                break;
            case R.id.panicbuying_top_tab_3:
                if (getTimesCha(targetMsTop3) < 0) {
                    stateTop1.setVisibility(View.VISIBLE);
                } else {
                    long timesCha = getTimesCha(targetMsTop3);
                    if (timesCha > 24 * 60 * 60 * 1000) {
                        //距离oneday
                        stateTop3.setVisibility(View.VISIBLE);
                        stateTop3.setText("还剩" + formatTime(timesCha));
                    } else {
                        stateTop2.setVisibility(View.VISIBLE);
                        formatTimeCount(timesCha);
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
                break;
        }
    }

    /**
     * 计算时差
     *
     * @param target 目标时间（毫秒）
     * @return 目标时间与当前时间的差值（毫秒）
     */
    public long getTimesCha(long target) {
        // Positive while the target lies in the future, negative once it has passed.
        return target - System.currentTimeMillis();
    }

    /**
     * 将毫秒转为天，时，分
     *
     * @param msec
     * @return
     */
    public String formatTime(Long msec) {
        // Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second and gives "1天1小时1分钟".
        // Seconds are dropped, zero parts are left out, and anything under a minute gives an empty
        // string.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        Long day = msec / dd;
        Long hour = (msec - day * dd) / hh;
        Long minute = (msec - day * dd - hour * hh) / mi;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分钟");
        }
        return sb.toString();
    }

    /**
     * 将毫秒转为时，分，秒并显示到倒计时控件
     *
     * @param msec
     */
    public void formatTimeCount(Long msec) {
        // The day part is computed but not shown; callers pass at most one day, so the hours stay
        // within 0 to 24. Example: 7,503,000 ms is 2 h (7,200,000) + 5 min (300,000) + 3 s, shown
        // as "02", "05", "03".
        int sd = 1000;
        int mi = sd * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        Long day = msec / dd;
        Long hour = (msec - day * dd) / hh;
        Long minute = (msec - day * dd - hour * hh) / mi;
        Long second = (msec - day * dd - hour * hh - minute * mi) / sd;

        // Each field is padded with a zero to two digits; values of 10 or more are written as they
        // are.
        if (hour == 0) {
            countHourse.setText("00");
        } else if (hour > 0 && hour < 10) {
            countHourse.setText("0" + hour);
        } else {
            countHourse.setText("" + hour);
        }

        if (minute == 0) {
            countMinute.setText("00");
        } else if (minute > 0 && minute < 10) {
            countMinute.setText("0" + minute);
        } else {
            countMinute.setText("" + minute);
        }

        if (second == 0) {
            countSecond.setText("00");
        } else if (second > 0 && second < 10) {
            countSecond.setText("0" + second);
        } else {
            countSecond.setText("" + second);
        }
    }


    private void getProList(boolean isshowdialog) {
        // The reply arrives later through dispatchNetResponse. The flag is true for tab switches
        // and retries, and false for the first load, refresh and load-more.
        RemoteRequestHelper.getPanicProList(this, page, timestamp, isshowdialog);
    }

    private void loadFailure() {
        // The failure view only covers the screen when no page has loaded yet; once later pages
        // are in, a failure leaves the list as it is.
        if (page == 0) {
            loadDataView.showFailure();
        }
    }

    private void setLoadFailueListener() {
        loadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                // Retrying repeats the request with the current page and timestamp.
                getProList(true);
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String method, int action, String response, Object obj) {
        // Every reply first closes the dialog and ends the refresh or load-more spinner, whatever
        // its action.
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        switch (action) {
            case 4128:
                // Success means method "500" with a PaincProductBean; any other method or payload
                // marks the load as failed.
                if (method.equals("500")) {
                    if (obj != null && obj instanceof PaincProductBean) {
                        PaincProductBean bean = (PaincProductBean) obj;
                        loadDataView.showContent();
                        if (bean != null) {
                            setData(bean);
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                            if (isfirst) {
                                loadDataView.showEmpty();
                            } else {
                                ViewInject.toast("暂无数据");
                            }
                        }
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                        if (isfirst) {
                            loadFailure();
                        } else {
                            ViewInject.toast("加载失败");
                        }
                    }

                } else {
                    mAutoRefreshLayout.setLoadFailed();
                    if (isfirst) {
                        loadFailure();
                    } else {
                        ViewInject.toast("加载失败");
                    }
                }
                break;
        }
    }


    private void setData(PaincProductBean bean) {
        // Page 0 rebuilds the header: the ads are replaced, the scroll offset is reset and the pin
        // threshold is chosen from whether ads exist.
        if (page == 0) {
            proList.clear();
            advEntityList.clear();
            if (bean.getAd() != null && bean.getAd().size() > 0) {
                advEntityList.addAll(bean.getAd());
            }
            //重置popview滚动距离
            scrolly = 0;
            if (!advEntityList.isEmpty()) {
                //显示广告和tab
                popviewTopHeight = pageerHeight;
                scrollViewPager.setVisibility(View.VISIBLE);
                scrollPageView.setData(advEntityList);
            } else {
                //只显示tab
                scrollViewPager.setVisibility(View.GONE);
                popviewTopHeight = 0;
            }

            // Share and rule values are only overwritten by non-empty ones, so earlier values
            // survive a reply that leaves them out.
            if (!StringUtils.isEmpty(bean.getShare_txt())) {
                shareTxt = bean.getShare_txt();
            }

            if (!StringUtils.isEmpty(bean.getRule_url())) {
                paincRule = bean.getRule_url();
            }

            if (!StringUtils.isEmpty(bean.getShare_url())) {
                shareUrl = bean.getShare_url();
            }
        }
        // Tabs and countdown are refreshed on every reply, load-more pages included, which also
        // starts another countdown tick.
        if (bean != null) {
            panicbuying_top_all.setVisibility(View.VISIBLE);
            setTimestampView(bean.getTimes());
            setRushShopingState(selTabId);
        }
        List<AppPaincProductEntity> templist = bean.getProdlist();
        if (templist != null) {
            // An empty first page shows the empty state; on later pages an empty list adds
            // nothing.
            if (page == 0 && templist.size() == 0) {
                //首次为0 提示
                if (isfirst) {
                    loadDataView.showEmpty();
                } else {
                    ViewInject.toast("暂无数据");
                }
            } else {
                proList.addAll(templist);
            }
        } else {
            if (isfirst) {
                loadDataView.showEmpty();
            } else {
                ViewInject.toast("暂无数据");
            }
        }
        // A page of at least 10 products counts as full. For example, 10 items on page 0 move page
        // to 1 for the next load-more, while 7 items end paging with page left at 0.
        if (templist != null && templist.size() >= 10) {
            page++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
        // After the first delivered data, empty or failed loads only show toasts.
        isfirst = false;
    }

    public void desroryResourse(boolean isdestroy) {

    }

}
