/*
 * Shows a paged list of group-buying products under an optional banner carousel, inside a refresh
 * layout that supports both pull-down and load-more. initView builds the lists, header and
 * adapter, then requests page mPage through FindRequestHelper. The reply comes back in
 * dispatchNetResponse, where setData either replaces (page 0) or appends to prodBeanList, the list
 * the adapter was built over, and moves mPage forward after a full page. Share URL and text from
 * the first page feed the title-bar menu, and the message count from onMessageNumberLisener sets
 * the menu badge. The carousel's auto-scroll is stopped in onPause and restarted in onResume.
 */
package com.ralnevio.gushitongcheng.activity.groupbuying;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.groupbuying.GroupBuyingAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.GroupBuyingBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAdvEntity;
import com.ralnevio.gushitongcheng.listener.TypeItemCickListener;
import com.ralnevio.gushitongcheng.mode.IntegralScrollPagerMode;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.WindowStateViewPager;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团列表
 */
public class GroupBuyingActivity extends BaseTitleBarActivity {

    /**
     * 自定义刷新布局
     */
    private AutoRefreshLayout mAutoRefreshLayout;
    /**
     * 头部轮播控件的View
     */
    View mView;
    /**
     * 底部列表Adapter
     */
    private GroupBuyingAdapter groupAdapter;
    /**
     * 页数
     */
    private int mPage;
    /**
     * 头部轮播控件
     */
    private IntegralScrollPagerMode scrollPageView;
    /**
     * 广告数据集合
     */
    private List<AppAdvEntity> adEntityList;
    /**
     * 产品数据集合
     */
    private List<FindProdListBean> prodBeanList;

    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享文案
     */
    private String shareContent;

    /**
     * 消息数
     */
    private int msgNumber = 0;

    @Override
    protected void dispatchNetResponse(String tag, int id, String status, Object object) {
        super.dispatchNetResponse(tag, id, status, object);
        // Only id 69634 is handled. Tag "500" with a GroupBuyingBean counts as success, "-1" as a
        // failed load, and any other tag as no data.
        switch (id) {
            case 69634://拼团
                // The refresh indicator is closed before the outcome is checked, so it ends in
                // every branch.
                mAutoRefreshLayout.onRefreshComplete();
                if (tag.equals("500")) {
                    if (object != null && object instanceof GroupBuyingBean) {
                        loadSuccess();
                        GroupBuyingBean data = (GroupBuyingBean) object;
                        setData(data);
                    } else {
                        // A success tag with a null or wrong-typed object stops further paging and
                        // shows the failure state for the current page.
                        mAutoRefreshLayout.setNoMoreData();
                        loadFailure(mPage);
                    }
                } else if (tag.equals("-1")) {
                    mAutoRefreshLayout.setLoadFailed();
                    loadFailure(mPage);
                } else {
                    mAutoRefreshLayout.setLoadFailed();
                    loadNoData(mPage);
                }
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_group_buying);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleIcon(R.mipmap.arrow_left);
        setRightIcon(R.mipmap.more_point);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                showMoreItem(v);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // setData changes both lists in place with clear and addAll, so these are the instances
        // the adapter and carousel keep working with.
        adEntityList = new ArrayList<>();
        prodBeanList = new ArrayList<>();
        mAutoRefreshLayout = (AutoRefreshLayout) findViewById(R.id.autoRefreshLayout);
        setHeadView();
        groupAdapter = new GroupBuyingAdapter(mContext, prodBeanList);
        //设置间隔
        mAutoRefreshLayout.setItemSpacing(1);
        //模式，可以上拉和下拉
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(groupAdapter);
        //点击监听
        groupAdapter.setItemClickListener(new TypeItemCickListener() {
            @Override
            public void onTypeItemClick(int position) {
                // The click position indexes straight into prodBeanList, so row order must match
                // the list order.
                ProductDetailsActivity.laucnher(mContext, prodBeanList.get(position).id);
            }
        });
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDown();
            }

            @Override
            public void onLoadMore() {
                getGroupBuyData();
            }
        });
        // The loading state is shown before the first request. mPage is still its default 0, so
        // the reply is handled as a first page.
        loading();
        //获取数据
        getGroupBuyData();
    }

    /**
     * 下拉刷新
     */
    private void pullDown() {
        // Resetting to 0 makes setData treat the next reply as a fresh first page. It clears both
        // lists and reads the share data again.
        mPage = 0;
        getGroupBuyData();
    }

    /**
     * 获取拼团数据
     */
    private void getGroupBuyData() {
        // The same call serves load-more, which asks for whatever page setData last moved mPage
        // to.
        FindRequestHelper.getGroupBuyingThread(this, mPage);
    }

    /**
     * 设置数据
     */
    private void setData(GroupBuyingBean data) {
        // Only a first-page reply resets the ads, the products and the share text. Later pages
        // only append products.
        if (mPage == 0) {
            shareUrl = data.getShareUrl();
            shareContent = data.getShareTxt();
            adEntityList.clear();
            prodBeanList.clear();
            if (data.getAd() != null) {
                adEntityList.addAll(data.getAd());
            }
            // The carousel is given the list even when it is empty. The header view is then
            // detached so an empty banner is not shown.
            scrollPageView.setData(adEntityList);
            if (!adEntityList.isEmpty()) {
                mAutoRefreshLayout.setHeaderView(mView);
            } else {
                mAutoRefreshLayout.setHeaderView(null);
            }
        }
        List<FindProdListBean> prodlist = data.getProdlist();
        // An empty first page shows the no-data state. An empty later page adds nothing and ends
        // paging below.
        if (mPage == 0 && prodlist.size() == 0) {
            loadNoData();
        } else {
            prodBeanList.addAll(prodlist);
        }
        // Ten items count as a full page. For example, 10 items on page 0 raise mPage to 1 and
        // re-enable load-more, while 7 items leave mPage at 0 and mark no more data.
        if (prodlist.size() >= 10) {//是否还有数据
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * 设置头部属性
     */
    private void setHeadView() {
        // The header is inflated once here and later only attached or detached by setData.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_integral_page_head, null);
        mAutoRefreshLayout.setHeaderView(mView);
        WindowStateViewPager autoViewPager = (WindowStateViewPager) mView
                .findViewById(R.id.homeAutoViewPager);
        LinearLayout dotLayout = (LinearLayout) mView.findViewById(R.id.linear_focus);
        RelativeLayout loadingLayout = (RelativeLayout) mView
                .findViewById(R.id.rl_loading_view);

        // 高度按 240:640 的比例随屏幕宽度缩放
        int height = BaseApplication.screenWidth * 240
                / 640;
        // On a 1080-pixel-wide screen the height is 1080*240/640 = 405. Multiplying before
        // dividing keeps the integer division from losing precision.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoViewPager
                .getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        autoViewPager.setLayoutParams(params);
        // 焦点图部分
        scrollPageView = new IntegralScrollPagerMode(autoViewPager, dotLayout, loadingLayout);
    }

    /**
     * 展示更多菜单
     */
    private void showMoreItem(View view) {
        List<OMenuItem> menuItems = new ArrayList<OMenuItem>();
        menuItems.add(MenuUtils.createMenuItem(1002));
        // The second menu item carries the last message count as its badge.
        OMenuItem msgItem = MenuUtils.createMenuItem(1003);
        msgItem.setMsgNumber(msgNumber);
        menuItems.add(msgItem);
        TopNavMenuWindow topNavMenuWindow = new TopNavMenuWindow(this, menuItems,
                new MenuItemClickCallBack() {
                    @Override
                    public boolean onMenuItemClick(OMenuItem omi, int position) {
                        return false;
                    }
                });
        // The share object is null until a first page has supplied a share URL or text.
        topNavMenuWindow.setShareObj(getShareObj());
        topNavMenuWindow.togglePopup(view);
    }

    /**
     * 获取分享信息
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        // A share object is built when either the URL or the text is non-empty. The title comes
        // from a string resource and the type is always 1.
        if (!StringUtils.isNullOrEmpty(shareUrl) || !StringUtils.isNullOrEmpty(shareContent)) {
            shareObj = new ShareObj();
            shareObj.setTitle(getResources().getString(R.string.share_title));
            shareObj.setContent(shareContent);
            shareObj.setShareType(1);
            shareObj.setShareUrl(shareUrl);
        }
        return shareObj;
    }

    @Override
    public void onMessageNumberLisener(int number) {
        // The count is stored so the next menu opening shows it. The title-bar badge shows only
        // for counts above zero.
        this.msgNumber = number;
        if (number > 0) {
            showRightMsgNum(true);
        } else {
            showRightMsgNum(false);
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        // Tapping the failure view reloads from page 0.
        pullDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-scroll stops while the screen is hidden and is started again in onResume.
        scrollPageView.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollPageView.startAutoScroll();
    }
}
