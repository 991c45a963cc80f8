/*
 * Shows local news as a paginated list under a horizontal bar of category tabs, with a popup
 * offering the same categories. Categories come from the application's cached home result when
 * present. Otherwise typeFetch asks the request to return them along with the first page, and
 * updateNewsType fills mNewsTypeList, which the tab adapter and the popup share. Choosing a tab or
 * a popup entry sets mType, resets scrolling and reloads page 0. Responses reach
 * dispatchNetResponse, and setData appends rows and advances mPage.
 */
package com.ralnevio.gushitongcheng.activity;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.news.NewsInfoListAdapter;
import com.ralnevio.gushitongcheng.adapter.news.NewsTitleTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.NewsBean;
import com.ralnevio.gushitongcheng.data.helper.NewsRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppNewsCategotyEntity;
import com.ralnevio.gushitongcheng.data.news.NewsMainBean;
import com.ralnevio.gushitongcheng.listener.ForumTitleItemCickListener;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.NewsTiteTypeWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页面
 */
public class NewsLocalActivity extends BaseActivity {
    
    /**
     * Returned by ButterKnife.bind in setRootView and released in onDestroy. After that, the bound
     * view fields are null.
     */
    private Unbinder unbinder;

    @BindView(R.id.title_arrow_iv) ImageView titleArrowIv;
    @BindView(R.id.title_rcy_lv) RecyclerView titleRcyLv;
    @BindView(R.id.type_bar_rl) RelativeLayout typeBarRl;
    @BindView(R.id.auto_refresh_listview) AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.goto_top_iv) ImageView goToTopIv;
    @BindView(R.id.load_data_view) LoadDataView loadDataView;
    
    private NewsInfoListAdapter infoListAdapter;
    private List<NewsBean> newsBeanList;
    private int mPage = 0;
    private int mType = 0;//具体类型为传其id。
    private int typeFetch = 0;//1是需要同时获取新闻类型，0是已有新闻类型。

    /**********-----------title---------**********/
    private NewsTitleTypeAdapter mNewsTitleTypeAdapter;//title类型
    private List<AppNewsCategotyEntity> mNewsTypeList;
    private NewsTiteTypeWindow mTopTitleWindow;
    /**********-----------title---------**********/

    private int scrollHeight = 0;
    /**
     * Scroll distance in pixels past which the go-to-top button appears. It is one and a half
     * screen heights, for example 2880 on a screen 1920 pixels high.
     */
    private int mMaxHeight = 0;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news_local);
        // Binding happens right after setContentView, so the annotated fields can be used from
        // initWidget onward.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        initTitleBar();
        intRecyTtile();
        initInfoLv();

        // When present, the extra must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. It is also kept as text to select the matching tab once
        // categories load.
        typeid = getIntent().getStringExtra("intent.parentId");
        if (!StringUtils.isEmpty(typeid)) {
            mType = Integer.valueOf(typeid);
        }
        // The order matters. intRecyTtile builds the tab adapter and the popup before
        // hasNewsCategory fills them, and typeFetch is decided before loadData sends it.
        hasNewsCategory();
        loadDataView.showLoading();
        loadData();
    }

    @OnClick({R.id.title_arrow_iv, R.id.goto_top_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_arrow_iv:
                if (mTopTitleWindow != null) {
                    mTopTitleWindow.togglePopup(typeBarRl);
                }
                break;
            case R.id.goto_top_iv:
                setGoToTop();
                mAutoRefreshLayout.scrollToPosition(0);
                break;
        }
    }

    private String typeid;

    /**
     * With cached categories, the tabs fill at once and the request does not ask for them. A
     * missing home result or an empty list sets typeFetch to 1.
     */
    private void hasNewsCategory() {
        HomeResultBean bean = mAppcation.getHomeResultBean();
        if (bean != null) {
            List<AppNewsCategotyEntity> newsCategoryList = bean.getNewsCategoryList();
            if (newsCategoryList != null && newsCategoryList.size() > 0) {
                //有了新闻类型
                updateNewsType(newsCategoryList);
                typeFetch = 0;
            } else {
                typeFetch = 1;
            }
        } else {
            typeFetch = 1;
        }
    }

    private void initInfoLv() {
        mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext) * 1.5);
        newsBeanList = new ArrayList<>();
        infoListAdapter = new NewsInfoListAdapter(mContext, newsBeanList);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);//设置模式
        mAutoRefreshLayout.setItemSpacing(1);
        //添加适配器
        mAutoRefreshLayout.setAdapter(infoListAdapter);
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
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy is summed across scroll events, so the total tracks the distance from the
                // top. setGoToTop resets it whenever the list jumps or reloads.
                scrollHeight = scrollHeight + dy;
                if (scrollHeight > (mMaxHeight)) {
                    goToTopIv.setVisibility(View.VISIBLE);
                } else {
                    goToTopIv.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initTitleBar() {
        TitleBarUtils.initNewsLocalTitleBar(this);
    }

    private void intRecyTtile() {
        BaseApplication application = mAppcation;
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRcyLv.setHasFixedSize(false);
        titleRcyLv.setItemAnimator(new DefaultItemAnimator());
        titleRcyLv.setLayoutManager(layoutManager);

        //title类型一行显示4个
        mNewsTypeList = new ArrayList<>();

        // Each tab gets a quarter of the screen width less a 50 dp margin. For example, if the
        // margin is 150 px on a 1080 px screen, each tab is 930 / 4 = 232 px after integer
        // division.
        int rcyWidth = BaseApplication.screenWidth - DensityUtils.dip2px(mContext, 50);

        if (mNewsTypeList.size() > 0) {
            mType = mNewsTypeList.get(0).getId();
        }
        mNewsTitleTypeAdapter = new NewsTitleTypeAdapter(mNewsTypeList, rcyWidth / 4);
        titleRcyLv.setAdapter(mNewsTitleTypeAdapter);
        mNewsTitleTypeAdapter.setOnItemClickListener(new ForumTitleItemCickListener() {
            @Override
            public void onTitleItemClick(int position) {
                mNewsTitleTypeAdapter.setSelectedPosition(position);
                if (mTopTitleWindow != null)
                    mTopTitleWindow.setSelectedPosition(position);
                setGoToTop();
                loadDataView.showLoading();
                mType = mNewsTypeList.get(position).getId();
                pullDown();
            }
        });
        // The popup receives the same list instance as the tab adapter, so later changes to
        // mNewsTypeList reach both.
        mTopTitleWindow = new NewsTiteTypeWindow(mContext, BaseApplication.screenWidth, BaseApplication.screenHeight, titleArrowIv, mNewsTypeList);
        mTopTitleWindow.setItemClickListener(new MarketTypeItemClickListener() {
            @Override
            public void onMarketTypeItemClick(int position) {
                // A popup choice scrolls the tab bar to the chosen tab, then reloads the same way
                // a tab click does.
                titleRcyLv.scrollToPosition(position);
                mNewsTitleTypeAdapter.setSelectedPosition(position);

                mType = mNewsTypeList.get(position).getId();
                setGoToTop();
                loadDataView.showLoading();
                pullDown();
            }
        });
    }

    private void setGoToTop() {
        scrollHeight = 0;
        goToTopIv.setVisibility(View.GONE);
    }

    /**
     * 请求接口
     */
    private void loadData() {
        NewsRequestHelper.getNewsDataThread(this, mType, mPage, typeFetch);
    }

    private void pullDown() {
        mPage = 0;
        loadData();
    }

    @Override
    protected void dispatchNetResponse(String url, int requestCode, String error_msg, Object responseObj) {
        // Only the news code is handled. "500" carries a NewsMainBean, "-1" shows the failure
        // view, and other values show the empty view with the payload text, if any.
        switch (requestCode) {
            case 4112:
                mAutoRefreshLayout.onRefreshComplete();
                loadDataView.hideLoading();
                if ("500".equals(url)) {
                    if (responseObj != null) {
                        NewsMainBean bean = (NewsMainBean) responseObj;
                        setData(bean);
                    } else {
                        mAutoRefreshLayout.setNoMoreData();
                        loadNoData(null);
                    }
                } else if ("-1".equals(url)) {
                    mAutoRefreshLayout.setLoadFailed();
                    loadFailure();
                } else {
                    mAutoRefreshLayout.setLoadFailed();
                    if (responseObj != null) {
                        loadNoData(responseObj.toString());
                    } else {
                        loadNoData(null);
                    }
                }
                break;
        }
    }

    private void setData(NewsMainBean bean) {
        if (bean != null) {
            List<NewsBean> list = bean.getNewslist();
            // Categories from the response are applied only while typeFetch is 1 and the list is
            // non-empty. The flag is then cleared so later requests stop asking for them.
            if (typeFetch == 1 && bean.getType() != null && bean.getType().size() > 0) {
                List<AppNewsCategotyEntity> newsTypes = bean.getType();
                updateNewsType(newsTypes);

                typeFetch = 0;//不用再更新title。
            }

            if (list != null) {
                // Page 0 replaces the rows. An empty page 0 also shows the empty view, while an
                // empty later page only ends loading.
                if (mPage == 0) {
                    newsBeanList.clear();
                }
                if (list.size() > 0) {
                    newsBeanList.addAll(list);
                } else {
                    loadNoData(null);
                }
                //刷新列表
                mAutoRefreshLayout.notifyDataChanged();
                if (mPage == 0) {
                    moveToTop();
                }
                // 判断是否还有下一页
                if (list.size() < 10) {
                    mAutoRefreshLayout.setNoMoreData();
                } else {
                    mPage++;
                    mAutoRefreshLayout.resetLoadState();
                }
            } else {
                loadNoData(null);
            }
        }
    }

    /**
     * Replaces the categories in place and writes them back to the cached home result. It then
     * selects the tab whose id matches the parent-id extra, if one matches.
     */
    private void updateNewsType(List<AppNewsCategotyEntity> newsTypes) {
        mNewsTypeList.clear();
        mNewsTypeList.addAll(newsTypes);
        mNewsTitleTypeAdapter.notifyDataSetChanged();

        HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
        if (homeResultBean != null) {
            homeResultBean.setNewsCategoryList(newsTypes);
        }

        if (!StringUtils.isEmpty(typeid) && (mNewsTypeList != null && mNewsTypeList.size() > 0)) {
            for (int i = 0; i < mNewsTypeList.size(); i++) {
                if (typeid.equals("" + mNewsTypeList.get(i).getId())) {
                    mNewsTitleTypeAdapter.setSelectedPosition(i);
                    if (mTopTitleWindow != null)
                        mTopTitleWindow.setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * The scroll waits 400 ms after the data change. The null check covers a run after onDestroy,
     * when unbinding has cleared the field.
     */
    private void moveToTop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAutoRefreshLayout != null) {
                    mAutoRefreshLayout.scrollToPosition(0);
                }
            }
        }, 400);
    }

    /**
     * The empty and failure views only appear for page 0, so a failed or empty load-more keeps the
     * rows already shown.
     */
    private void loadNoData(String text) {
        if (mPage == 0) {
            loadDataView.showNoData();
            if (!StringUtils.isEmpty(text)) {
                loadDataView.setNoDataText(text);
            }
        }
    }

    private void loadFailure() {
        if (mPage == 0) {
            loadDataView.showFailure();
        }
    }


    public void desroryResourse(boolean isdestroy) {
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound fields and detaches the two click listeners before the
        // activity is destroyed.
        unbinder.unbind();
        super.onDestroy();
        desroryResourse(true);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // isLevelRelease decides which trim levels trigger the same cleanup as onDestroy.
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }
}
