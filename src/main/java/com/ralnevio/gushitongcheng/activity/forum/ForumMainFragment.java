/*
 * Builds the forum home screen: a header with either a category grid or a horizontal category
 * strip, a rotating banner, up to three picture ads and pinned posts, above a paged post list
 * inside an AutoRefreshLayout. onActivityCreated picks the header by
 * Constant.TypeLable.bbsTemplate, creates the post adapter and requests the index data. Responses
 * arrive through dispatchNetResponse and are routed to setIndexData or setLoadData, which share
 * mPage, mTypeId, isShowFrom and forumBBsList with the refresh, load-more and category-selection
 * paths. A single mHandler drives both the banner rotation and the delayed scroll-to-top, and a
 * local broadcast keeps post click counts current.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingCommentActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumMainAdAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumMainStickAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumTopTitleModuleAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsAdBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsIndexBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsOneBean;
import com.ralnevio.gushitongcheng.data.forum.ForumTopBBsEntity;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.ForumTitleItemCickListener;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyGridView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.percent.PercentFrameLayout;
import com.ralnevio.gushitongcheng.view.popwindow.ForumTopTitleWindow;
import com.ralnevio.gushitongcheng.widget.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛的界面
 */
public class ForumMainFragment extends BaseFragment {

    private static final int VIEWPAGER_ROLL = 1022;
    private View view;
    private ImageView goToTopIv;
    private ViewPager mViewPager;//head View广告的显示Viewpage
    private LinearLayout mAdOvalLayout;//头部广告小圆点的父布局
    private LinearLayout adPictureLayout;
    /**
     * Banner entries taken from the index response's aadlist. Their count sets how many dots are
     * drawn and the wrap point of the rotation runnable, and rotation only starts when there are
     * two or more.
     */
    private List<ForumBBsOneBean> oneBeanList;
    private ForumMainAdAdapter mForumAdAdapter;

    /**
     * adLastPosition is the banner page whose dot is currently enabled. The rotation runnable
     * advances from it, and setRedAdPointLayout resets it to 0 whenever the dots are rebuilt.
     */
    private int categoryPosition = 0, adLastPosition = 0;
    private View mParentView;

    private MyGridView myGridView;

    private TextView oneshopLableTv;
    private TextView citySportTv;
    private ForumMainStickAdapter stickAdapter;
    private List<AppForumCategoryEntity> categoryList;
    /**
     * True while the category with id 0 is selected. It decides whether pinned posts are drawn and
     * is passed to the post adapter through setShowSource on every response.
     */
    private boolean isShowFrom = true;

    private RelativeLayout forumOneshopLayout;
    private RelativeLayout forumCitySportLayout;
    private RelativeLayout mTopTitleModuleLayout;
    private ForumTopTitleWindow mTopTitleWindow;
    private AutoRefreshLayout mAutoRefreshLayout;
    private ForumPostListAdapter postListAdapter;
    private LoadDataView loadDataView;
    private List<ForumBBsListBean> forumBBsList;//帖子信息集合

    private ForumTopTitleModuleAdapter mTopTitleModuleAdapter;
    /**
     * Delay in milliseconds between banner pages, and also the wait before rotation resumes after
     * a touch ends.
     */
    private int loopTime = 5000;//自动轮播

    private String mClassName = this.getClass().getName();
    private MainActivity mainActivity;

    private IntentFilter broadIntentFilter;
    /**
     * Page number sent with the next list request. 0 marks a first page: the list is cleared,
     * full-screen failure and empty states are shown, and moveToTop can act. It is incremented
     * only after a response returns 10 or more posts.
     */
    private int mPage = 0;
    private LinearLayout stickLayout;
    private List<ForumTopBBsEntity> topBBsEntityList;
    /**
     * Null, empty or "0" means the all-posts view, for which pullDown requests the index; any
     * other value is a category id sent to the list request.
     */
    private String mTypeId;
    /**
     * Running sum of vertical scroll deltas, reset to 0 whenever the list is jumped back to the
     * top.
     */
    private int scrollHeight = 0;
    private int mMaxHeight = 0;
    /**
     * Parent fragment, told about every category selection in selectTitleGetData.
     */
    private IndexForumNewFragment indexForumNewFragment;
    private Context mContext;

    /**
     * 获取版面信息
     */
    private void getBBsindex() {
        // typeFetch is 0 once the application's HomeResultBean holds a non-empty category list and
        // 1 otherwise; hasForumCategory, hasGetForumCategory and saveForumCategory keep it
        // current.
        ForumRequestHelper.bbsindex(this,typeFetch);
    }

    /**
     * 获取帖子列表
     */
    private void getBBsList() {
        // Requests page mPage of the posts in category mTypeId; the last argument is always 0.
        ForumRequestHelper.bbsforumlist(this, mTypeId, mPage, 0);
    }

    private void initPost() {
        forumBBsList = new ArrayList<>();
        // Each thumbnail gets a third of the screen width less 30dp. For example, on a 1080px-wide
        // screen where 30dp is 90px, each thumbnail is (1080 - 90) / 3 = 330px.
        int hostTopicWidth = (BaseApplication.screenWidth - DensityUtils.dpToPx(mContext, 20 + 10)) / 3;
        // The adapter keeps this same list instance, so later responses clear and refill
        // forumBBsList and call notifyDataChanged instead of building a new adapter.
        postListAdapter = new ForumPostListAdapter(mContext, forumBBsList, hostTopicWidth, false);
        mAutoRefreshLayout.setAdapter(postListAdapter);
        postListAdapter.setPostItemClickListener(new ForumPostListAdapter.PostItemClickListener() {
            @Override
            public void onPostItemClick(int position) {//启动详情页
                // The click position is used directly as an index into forumBBsList.
                ForumBBsListBean bean = forumBBsList.get(position);
                ForumDetailActivity.launcher(mContext, bean.id + "", bean.type_id);
            }
        });
        postListAdapter.setHeadClickListener(new ForumHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                // Opens the author's page, passing the post's userid and nickname under the
                // "use_id" and "use_name" extras.
                Intent intent = new Intent(mContext, ForumSelfActivity.class);
                intent.putExtra("use_id", forumBBsList.get(position).userid);
                intent.putExtra("use_name", forumBBsList.get(position).nickname);
                mContext.startActivity(intent);
            }
        });
    }

    private int typeFetch;
    /**
     * If the cached HomeResultBean already has categories, fills categoryList from them with the
     * mapping for the current template and sets typeFetch to 0. Otherwise categoryList stays
     * empty, typeFetch becomes 1, and saveForumCategory fills the list when the index response
     * brings categories. categoryList must be allocated before this is called.
     */
    private void hasForumCategory() {
        HomeResultBean bean = mAppcation.getHomeResultBean();
        if (bean != null && bean.getmForumCategory() != null && bean.getmForumCategory().size() > 0) {
            typeFetch = 0;
            if(Constant.TypeLable.bbsTemplate==2){
                setMode2TypeData(bean.getmForumCategory());
            }else {
                setMode1TypeData(bean.getmForumCategory());
            }
        } else {
            typeFetch = 1;
        }
    }

    /**
     * Same cache check as hasForumCategory, but it only refreshes typeFetch and leaves
     * categoryList untouched; pull-to-refresh uses it.
     */
    private void hasGetForumCategory() {
        HomeResultBean bean = mAppcation.getHomeResultBean();
        if (bean != null && bean.getmForumCategory() != null && bean.getmForumCategory().size() > 0) {
            typeFetch = 0;
        } else {
            typeFetch = 1;
        }
    }

    /**
     * Template 1 header: a grid of category tiles whose adapter is given half the screen width.
     */
    private void initModule_1() {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_forum_main_head, null);
        mAutoRefreshLayout.setHeaderView(view);
        myGridView = (MyGridView) view.findViewById(R.id.forum_gv);
        // addHeaderView looks up its views inside the header just inflated, so it has to run after
        // view is assigned.
        addHeaderView(view);

        categoryList = new ArrayList<>();
        hasForumCategory();
        stickAdapter = new ForumMainStickAdapter(mContext, categoryList, BaseApplication.screenWidth / 2);
        myGridView.setAdapter(stickAdapter);
    }

    /**
     * Template 2 header: a horizontal category strip in the fixed top layout, plus a popup listing
     * the same categories that is opened from an arrow.
     */
    private void initModule_2() {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_forum_main_head_par, null);
        mAutoRefreshLayout.setHeaderView(view);
        // mTopTitleModuleLayout is looked up in onActivityCreated before this method is called, so
        // that order has to stay.
        mTopTitleModuleLayout.setVisibility(View.VISIBLE);
        final RecyclerView titleRecycler = (RecyclerView) mParentView.findViewById(R.id.title_recyclerview);
        final ImageView arrowView = (ImageView) mParentView.findViewById(R.id.top_arrow);
        addHeaderView(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mAppcation);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setHasFixedSize(false);
        titleRecycler.setItemAnimator(new DefaultItemAnimator());
        titleRecycler.setLayoutManager(linearLayoutManager);

        categoryList = new ArrayList<>();
        hasForumCategory();
        // Each strip cell gets a fifth of the screen width less 50dp. For example, 1080px minus
        // 150px is 930px, giving 186px per cell.
        int width = BaseApplication.screenWidth - DensityUtils.dpToPx(mContext, 50);
        mTopTitleModuleAdapter = new ForumTopTitleModuleAdapter(categoryList, width / 5);
        titleRecycler.setAdapter(mTopTitleModuleAdapter);
        mTopTitleModuleAdapter.setItemClickListener(new ForumTitleItemCickListener() {
            @Override
            public void onTitleItemClick(int position) {
                // A strip tap loads data for that category, highlights it in the strip and, if the
                // popup exists yet, mirrors the selection there.
                selectTitleGetData(position);
                mTopTitleModuleAdapter.setSelectedPosition(position);
                if (mTopTitleWindow != null) {
                    mTopTitleWindow.setSelectedIndex(position);
                }
            }
        });
        // The popup is built in a posted runnable, so mTopTitleWindow stays null until the handler
        // runs. The arrow click checks for null for this reason. The popup receives the
        // categoryList reference itself.
        if (mTopTitleWindow == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mTopTitleWindow = new ForumTopTitleWindow(mContext, BaseApplication.screenWidth,
                            BaseApplication.screenHeight, arrowView, categoryList);
                    mTopTitleWindow.setItemClickListener(new MarketTypeItemClickListener() {
                        @Override
                        public void onMarketTypeItemClick(int position) {
                            // A popup choice also scrolls the strip so the chosen title comes into
                            // view before its data is loaded.
                            titleRecycler.scrollToPosition(position);
                            selectTitleGetData(position);
                            mTopTitleModuleAdapter.setSelectedPosition(position);
                        }
                    });
                }
            });
        } else {
            // When the popup already exists, it is pointed at the newly allocated categoryList.
            mTopTitleWindow.setCategories(categoryList);
        }
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopTitleWindow != null) {
                    mTopTitleWindow.toggle(mTopTitleModuleLayout);
                }
            }
        });
    }

    /**
     * Wires the parts shared by both header templates: the one-shop and city-sport entries, the
     * pinned-post container, pull-to-refresh and load-more, and the scroll tracking for the
     * go-to-top button. The one-shop entry is hidden when oneyuanFlag is "0".
     */
    private void addHeaderView(View view) {
        forumOneshopLayout = (RelativeLayout) view.findViewById(R.id.forum_oneshop_layout);
        if("0".equals(Constant.TypeLable.oneyuanFlag)){
            forumOneshopLayout.setVisibility(View.GONE);
        }else {
            forumOneshopLayout.setVisibility(View.VISIBLE);
        }
        oneshopLableTv = (TextView) view.findViewById(R.id.forum_oneshop_flag_tv);
        forumCitySportLayout = (RelativeLayout) view.findViewById(R.id.forum_city_sport_layout);
        citySportTv = (TextView) view.findViewById(R.id.forum_city_sport_flag_tv);

        stickLayout = (LinearLayout) view.findViewById(R.id.forum_stick_layout);
        // Recreated here; setIndexData clears and refills it from each index response.
        topBBsEntityList = new ArrayList<>();

        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // Rechecks the category cache before pullDown resets to page 0 and requests data
                // again.
                hasGetForumCategory();
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more always uses the list request with the current mPage and mTypeId,
                // including in the all-posts view.
                getBBsList();
            }
        });

        // The go-to-top button appears after scrolling past one and a half screen heights; on a
        // 1920px-tall screen that is 2880px.
        mMaxHeight = (int) (DensityUtils.getScreenHeight(mContext) * 1.5);
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling up, so the sum falls back under the threshold and
                // the button hides again.
                scrollHeight += dy;
                if (scrollHeight > mMaxHeight) {
                    goToTopIv.setVisibility(View.VISIBLE);
                } else {
                    goToTopIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView v, int newState) {

            }
        });


        forumOneshopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(mContext, OneShoppingCommentActivity.class);
            }
        });
        forumCitySportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(mContext, ForumSportActivity.class);
            }
        });
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the root layout holding the refresh list, the loading/failure view and the
        // go-to-top button. Tapping the failure state shows loading and requests the index again.
        mParentView = inflater.inflate(R.layout.fragment_returngridview, container, false);
        mAutoRefreshLayout = (AutoRefreshLayout) mParentView.findViewById(R.id.refresh_view);
        loadDataView = (LoadDataView) mParentView.findViewById(R.id.load_data_view);
        loadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                loadDataView.showLoading();
                getBBsindex();
            }
        });
        goToTopIv = (ImageView) mParentView.findViewById(R.id.goto_top);
        goToTopIv.setOnClickListener(this);
        // Every later method uses mContext, so nothing that needs it may run before this view is
        // inflated.
        mContext = mParentView.getContext();
        return mParentView;
    }

    @Override
    protected void initData() {
        // The casts assume the host activity is a MainActivity and the parent fragment is an
        // IndexForumNewFragment; any other host throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        indexForumNewFragment= (IndexForumNewFragment)getParentFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables both pull-down refresh and load-more at the bottom.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);

        mTopTitleModuleLayout = (RelativeLayout) mParentView.findViewById(R.id.top_layout);
        if (Constant.TypeLable.bbsTemplate == 2) {
            initModule_2();
        } else {
            initModule_1();
        }
        // Runs after the header is set up and creates forumBBsList, which every response handler
        // fills.
        initPost();

        loadDataView.showLoading();
        // The first load always goes through the index request, which brings banners, pinned
        // posts, categories and the first posts together.
        getBBsindex();

        broadIntentFilter = new IntentFilter(Constant.ForumConstant.ACTION_FORUM_UPDATE);
    }


    /**
     * 初始化 轮播广告
     */
    private void initPublicModule(List<ForumBBsAdBean> badlist) {
        // Sizes and fills the three picture ads and the rotating banner from an index response.
        // Each picture is a third of (screen width - 20dp) wide with a 200:140 aspect ratio. For
        // example, on a 1080px screen where 20dp is 60px, each is 340px wide and (int)(340 * 0.7)
        // = 238px tall.
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_ad_layout_layout_vp);
        mAdOvalLayout = (LinearLayout) view.findViewById(R.id.view_ad_layout_ll_redPoint);
        LinearLayout adpictLayout = (LinearLayout) view.findViewById(R.id.public_module_layout);
        ImageView adTopIv = (ImageView) view.findViewById(R.id.public_module_top_iv);
        ImageView adLeftIv = (ImageView) view.findViewById(R.id.public_module_iv);
        ImageView adRightIv = (ImageView) view.findViewById(R.id.public_module_bottom_iv);

        View lineView=view.findViewById(R.id.public_module_line);

        View publicModuleLeftLine=view.findViewById(R.id.public_module_left_line);
        View publicModuleRightLine=view.findViewById(R.id.public_module_right_line);
        View forumMainContentLineTop=view.findViewById(R.id.forum_main_content_line_top);
        View forumMainContentLineBottom=view.findViewById(R.id.forum_main_content_line_bottom);

        adPictureLayout= (LinearLayout) view.findViewById(R.id.ad_picture_layout);
        int width = BaseApplication.screenWidth - DensityUtils.dpToPx(mContext, 50);
        int rightWidth = (BaseApplication.screenWidth - DensityUtils.dpToPx(mContext, 20)) / 3;
        int height = (int) (rightWidth * 140f / 200f);
        adpictLayout.getLayoutParams().height = height;
        adTopIv.getLayoutParams().width = rightWidth;
        adLeftIv.getLayoutParams().width = rightWidth;
        adRightIv.getLayoutParams().width = rightWidth;
        BitmapManager bitmapManager = new BitmapManager();
        // Entries 0, 1 and 2 fill the left, top and bottom image views in that order, and any
        // later entries are ignored. The divider before the second and third pictures is made
        // visible only when that entry exists.
        if (badlist != null && badlist.size() > 0) {
            publicModuleRightLine.setVisibility(View.VISIBLE);
            forumMainContentLineBottom.setVisibility(View.VISIBLE);
            adpictLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < badlist.size(); i++) {
                switch (i) {
                    case 0:
                        bitmapManager.display(adLeftIv,badlist.get(i).getImageUrl(),rightWidth,height);
                        adLeftIv.setOnClickListener(new OnThreePictureListener(i, badlist));
                        break;
                    case 1:
                        lineView.setVisibility(View.VISIBLE);
                        bitmapManager.display(adTopIv,badlist.get(i).getImageUrl(),rightWidth,height);
                        adTopIv.setOnClickListener(new OnThreePictureListener(i, badlist));
                        break;
                    case 2:
                        publicModuleLeftLine.setVisibility(View.VISIBLE);
                        bitmapManager.display(adRightIv,badlist.get(i).getImageUrl(),rightWidth,height);
                        adRightIv.setOnClickListener(new OnThreePictureListener(i, badlist));
                        break;
                }
            }
        } else {
            publicModuleRightLine.setVisibility(View.GONE);
            forumMainContentLineBottom.setVisibility(View.GONE);
            adpictLayout.setVisibility(View.GONE);
        }

        // oneBeanList has to be assigned before this method runs; setIndexData does that just
        // before calling it.
        if (oneBeanList != null && oneBeanList.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            // The banner height is (screen width - 20dp) * 240 / 640; for 1020px of usable width
            // that is 382px.
            int adHeight = (int) ((BaseApplication.screenWidth - DensityUtils.dpToPx(mContext, 20)) * 240f / 640f);
            adLayout.getLayoutParams().height = adHeight;
            mViewPager.getLayoutParams().height = adHeight;
            mForumAdAdapter = new ForumMainAdAdapter(getChildFragmentManager(), oneBeanList);
            mViewPager.setAdapter(mForumAdAdapter);
            //实现ViewPager的平滑滑动
            FixedSpeedScroller speedScroller = new FixedSpeedScroller(mContext);
            // Page changes, including automatic ones, animate over 1000 ms.
            speedScroller.setScrollDuration(mViewPager, 1000);

            // 实现轮播的定时器   同时小图标的显示---在setAdapter下 不然报空
            if (oneBeanList.size() > 0) {
                // 初始化小点
                setRollTimerTask();
                // setRedAdPointLayout builds one dot per page and resets adLastPosition to 0, so
                // the getChildAt call below finds a dot.
                setRedAdPointLayout();
                mAdOvalLayout.getChildAt(adLastPosition).setEnabled(true);
            } else if (mAdOvalLayout != null && mAdOvalLayout.getVisibility() == View.VISIBLE) {
                mAdOvalLayout.removeAllViews();
            }
            //TOUCH_MODE 触摸时停止轮播  手指离开时继续轮播
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch other than lifting the finger or a cancel pauses the roll. Lifting
                    // or a cancel restarts it with a full loopTime delay.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) { // 离开
                        setRollTimerTask();
                    } else { // 触摸
                        cancelRollTimeTask();
                    }
                    return false;
                }
            });
            // Removes the listener left by an earlier index response, so repeated refreshes do not
            // stack dot handlers on the same ViewPager.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Relies on there being exactly one dot per banner page, as
                    // setRedAdPointLayout guarantees.
                    mAdOvalLayout.getChildAt(position).setEnabled(true);
                    mAdOvalLayout.getChildAt(adLastPosition).setEnabled(false);
                    adLastPosition = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // 隐藏广告栏控件
            cancelRollTimeTask();
            // Without banner entries, pending rotation posts are dropped and the banner area and
            // its top divider are hidden.
            adLayout.setVisibility(View.GONE);
            forumMainContentLineTop.setVisibility(View.GONE);
        }
    }

    /**
     * 论坛下方的广告跳转
     */
    private class OnThreePictureListener implements View.OnClickListener {

        /**
         * Each listener keeps the ad list and its own index, so the click opens the mapping of the
         * picture it was attached to.
         */
        private List<ForumBBsAdBean> pictureList;
        private int position;

        public OnThreePictureListener(int position, List<ForumBBsAdBean> pictureList) {
            this.position = position;
            this.pictureList = pictureList;
        }

        @Override
        public void onClick(View v) {
            MappingUtils.openMapping(mContext, pictureList.get(position).getMapping());
        }
    }

    /**
     * 动态设置广告轮播的小圆点
     */
    private void setRedAdPointLayout() {
        // Rebuilds the dots: one 6dp square per banner page with a 20px right margin, all
        // disabled. The dot for the current page is enabled afterwards by the caller and by
        // onPageSelected.
        if (oneBeanList != null && oneBeanList.size() > 0) {
            mAdOvalLayout.removeAllViews();
            int size = DensityUtils.dpToPx(mContext, 6);
            for (int i = 0; i < oneBeanList.size(); i++) {
                ImageView ovalView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.rightMargin = 20;
                ovalView.setLayoutParams(layoutParams);
                ovalView.setBackgroundResource(R.drawable.bg_index_red_point);
                ovalView.setEnabled(false);
                mAdOvalLayout.addView(ovalView);
            }
            adLastPosition = 0;
        }

    }

    /**
     * Shared by banner rotation and moveToTop, so cancelling rotation also drops any pending
     * scroll-to-top.
     */
    private final Handler mHandler = new Handler();
    /**
     * Advances the banner one page and wraps after the last. For example, with 3 pages and
     * adLastPosition at 2, 2 + 1 equals the size, so page 0 is shown. It reposts itself every
     * loopTime, so it keeps running until cancelRollTimeTask clears the handler.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPager != null) {
                //循环实现
                if (adLastPosition + 1 < oneBeanList.size()) {
                    mViewPager.setCurrentItem(adLastPosition + 1);
                } else if ((adLastPosition + 1) == oneBeanList.size()) {
                    mViewPager.setCurrentItem(0);
                }
            }
            mHandler.postDelayed(this, loopTime);
        }
    };

    /**
     * 实现轮播的定时器
     */
    private void setRollTimerTask() {
        // Cancelling first keeps at most one rotation chain pending. Rotation starts only for two
        // or more pages, so calls made before any banner data arrives do nothing.
        cancelRollTimeTask();
        if (oneBeanList != null && oneBeanList.size() > 1) {
            mHandler.postDelayed(mRunnable, loopTime);
        }
    }

    private void cancelRollTimeTask() {
        // Removes every callback and message on mHandler, not only the rotation runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When a forum update broadcast names a post id, increments the click_count of the first
     * loaded post whose id matches as a string and refreshes the list.
     */
    private final BroadcastReceiver forumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ForumConstant.ACTION_FORUM_UPDATE.equals(action)) {
                String bbsId = intent.getExtras().getString(Constant.ForumConstant.EXTRA_BBS_ID);
                if (forumBBsList != null) {
                    for (ForumBBsListBean bean : forumBBsList) {
                        if (String.valueOf(bean.id).equals(bbsId)) {
                            bean.click_count++;
                            if (postListAdapter != null) {
                                mAutoRefreshLayout.notifyDataChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, and unregistered in onDestroy with the same
        // LocalBroadcastManager.
        broadIntentFilter = new IntentFilter(Constant.ForumConstant.ACTION_FORUM_UPDATE);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(forumReceiver, broadIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oneBeanList != null && oneBeanList.size() > 0) {
            cancelRollTimeTask();
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(forumReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop are paired. Rotation restarts when the fragment becomes visible, and
        // grid images are marked for reload; onStop cancels rotation and releases them.
        setRollTimerTask();
        reloadResours();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRollTimeTask();
        relaseResours();
    }

    /**
     * Only template 1 creates myGridView, so template 2 returns at once. Each grid item's
     * background image is tagged with relase_tag set to true and its bitmap is cleared.
     */
    @Override
    public void relaseResours() {
        super.relaseResours();
        if (myGridView == null) {
            return;
        }
        for (int i = 0, len = myGridView.getChildCount(); i < len; i++) {
            View view = myGridView.getChildAt(i);
            ImageView iv = (ImageView) view.findViewById(R.id.forum_main_item_bbs_bg_iv);
            if (iv == null) {
                continue;
            }
            iv.setTag(R.id.relase_tag, true);
            iv.setImageBitmap(null);
        }
    }

    /**
     * Clears the relase_tag marks, then asks the grid adapter to rebind so the images are set
     * again.
     */
    @Override
    public void reloadResours() {
        super.reloadResours();
        if (myGridView == null) {
            return;
        }
        for (int i = 0, len = myGridView.getChildCount(); i < len; i++) {
            View view = myGridView.getChildAt(i);
            ImageView iv = (ImageView) view.findViewById(R.id.forum_main_item_bbs_bg_iv);
            if (iv == null) {
                continue;
            }
            iv.setTag(R.id.relase_tag, null);
        }
        ForumMainStickAdapter adapter = (ForumMainStickAdapter) myGridView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a category choice from the strip or the popup. Id 0 restores the all-posts header
     * entries and requests the index. Any other id hides the ads, entries and pinned posts, then
     * requests that category's first page. The parent fragment is told in both cases.
     */
    private void selectTitleGetData(int position) {
        indexForumNewFragment.onSelectTypeListener(categoryList.get(position));
        AppForumCategoryEntity categoryEntity = categoryList.get(position);
        showProgressDialog();
        if (categoryEntity.getId() == 0) {
            mTypeId = "0";
            mPage = 0;
            if (adPictureLayout != null) {
                adPictureLayout.setVisibility(View.VISIBLE);
            }
            if("0".equals(Constant.TypeLable.oneyuanFlag)){
                forumOneshopLayout.setVisibility(View.GONE);
            }else {
                forumOneshopLayout.setVisibility(View.VISIBLE);
            }
            forumCitySportLayout.setVisibility(View.VISIBLE);
            // isShowFrom is set before the request so the response handler passes the right value
            // to the post adapter.
            isShowFrom = true;
            getBBsindex();
        } else {
            isShowFrom = false;
            mTypeId = categoryEntity.getId() + "";
            if (adPictureLayout != null) {
                adPictureLayout.setVisibility(View.GONE);
            }
            forumOneshopLayout.setVisibility(View.GONE);
            forumCitySportLayout.setVisibility(View.GONE);
            mPage = 0;
            if (stickLayout != null) {
                stickLayout.removeAllViews();
            }
            getBBsList();
        }
    }

    /**
     * Both case keys first end the refresh animation and the loading state. Only status "500" with
     * an object of the expected type reaches the data setters; anything else shows failure on a
     * first page and marks the load as failed.
     */
    @Override
    protected void dispatchNetResponse(String status, int caseKey, String msg, Object obj) {
        switch (caseKey) {
            case 16385:
                mAutoRefreshLayout.onRefreshComplete();
                cancelProgressDialog();
                if (status.equals("500")) {
                    // Case 16385 expects a ForumBBsIndexBean.
                    if(obj!=null&&obj instanceof ForumBBsIndexBean){
                        ForumBBsIndexBean bean = (ForumBBsIndexBean) obj;
                        loadDataView.showContent();
                        setIndexData(bean);
                    }else{
                        loadFailure();
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            case 16386:
                mAutoRefreshLayout.onRefreshComplete();
                cancelProgressDialog();
                if (status.equals("500")) {
                    // Case 16386 expects a List of posts; the element type is not checked at
                    // runtime.
                    if(obj!=null&&obj instanceof List){
                        List<ForumBBsListBean> listBeen=(List<ForumBBsListBean>)obj;
                        loadDataView.showContent();
                        setLoadData(listBeen);
                    }else{
                        loadFailure();
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * Applies an index response in this order: categories (first page only), picture ads and
     * banner, pinned posts, then posts. It uses a page-size rule of 10 to decide whether more
     * pages remain.
     */
    private void setIndexData(ForumBBsIndexBean bean) {
        if (bean != null) {
            postListAdapter.setShowSource(isShowFrom);
            saveForumCategory(bean.type);

            // Assigned before initPublicModule, which reads oneBeanList to build the banner.
            oneBeanList = bean.aadlist;
            initPublicModule(bean.badlist);
            // When topbbs is null, the pinned rows from the previous response stay in place.
            if (bean.topbbs != null) {
                topBBsEntityList.clear();
                topBBsEntityList.addAll(bean.topbbs);
                if (isShowFrom) {
                    addStickView();
                } else {
                    stickLayout.removeAllViews();
                }
            }
            if (mPage == 0) {
                forumBBsList.clear();
            }
            List<ForumBBsListBean> forumBBsBeanList = bean.bbslist;
            if (forumBBsBeanList != null && forumBBsBeanList.size() > 0) {
                forumBBsList.addAll(bean.bbslist);
            }

            mAutoRefreshLayout.notifyDataChanged();

            // Ten or more posts means another page may exist. For example, 10 posts on page 0
            // makes the next load-more ask for page 1, while 7 posts marks the list as complete.
            if (forumBBsBeanList != null && forumBBsBeanList.size() >= 10) {// 判断是否还有更多数据
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            // mPage has already been incremented above, so this scrolls to the top only when a
            // first page brought fewer than 10 posts.
            moveToTop();
        } else {
            loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    /**
     * Applies a category list response. mPage is incremented before the empty check, so the empty
     * view appears only when page 0 returns no posts: an empty list is not counted as full, mPage
     * stays 0, and showEmpty runs.
     */
    private void setLoadData(List<ForumBBsListBean> list){
        if (list != null) {
            postListAdapter.setShowSource(isShowFrom);

            if (mPage == 0) {
                forumBBsList.clear();
            }

            if (list != null && list.size() >= 10) {// 判断是否还有更多数据
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            if (list != null && list.size() > 0) {
                forumBBsList.addAll(list);
            } else {
                if (mPage == 0) {
                    loadDataView.showEmpty();
                }
            }

            mAutoRefreshLayout.notifyDataChanged();
            moveToTop();
        } else {
            loadFailure();
            mAutoRefreshLayout.setLoadFailed();
        }
    }
    /**
     * Only on a first page, caches a non-empty category list in the shared HomeResultBean, sets
     * typeFetch to 0 and appends the categories to categoryList with the current template's
     * mapping. The strip adapter and the popup read that same list.
     */
    private void saveForumCategory(List<AppForumCategoryEntity> typeList) {
        if (mPage == 0) {
            HomeResultBean bean = mAppcation.getHomeResultBean();
            if (bean != null && typeList != null && typeList.size() > 0) {
                bean.setmForumCategory(typeList);
                typeFetch=0;
                if (Constant.TypeLable.bbsTemplate == 2) {
                    setMode2TypeData(typeList);
                    mTopTitleModuleAdapter.notifyDataSetChanged();
                } else {
                    setMode1TypeData(typeList);
                    stickAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Template 1 never shows entry 0 in its normal place. With more than 7 types, entries 1 to 5
     * are taken and entry 0 goes last: 9 types give indices 1, 2, 3, 4, 5, 0. With 7 or fewer,
     * every entry after the first is taken, so 5 types give 1 to 4.
     */
    private void setMode1TypeData(List<AppForumCategoryEntity> typeList) {
        if (typeList != null) {
            if (typeList.size() > 7) {
                for (int i = 1; i < 6; i++) {
                    categoryList.add(typeList.get(i));
                }
                categoryList.add(typeList.get(0));//将"全部"类型加入末尾
            } else {
                for (int i = 1; i < typeList.size(); i++) {
                    categoryList.add(typeList.get(i));
                }
            }
        }
    }

    /**
     * Template 2 keeps every category in the order received, including the first.
     */
    private void setMode2TypeData(List<AppForumCategoryEntity> typeList) {
        categoryList.addAll(typeList);
    }

    /**
     * On a first page, after 400 ms, scrolls the list to the top, resets the scroll sum and hides
     * the go-to-top button. Because it is posted on mHandler, a cancelRollTimeTask within those
     * 400 ms drops it.
     */
    private void moveToTop() {
        if(mPage==0){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAutoRefreshLayout.scrollToPosition(0);
                    scrollHeight = 0;
                    goToTopIv.setVisibility(View.GONE);
                }
            },400);
        }
    }

    /**
     * Rebuilds the pinned rows from topBBsEntityList. Each row is tagged with its entity, and a
     * click opens the detail page with type 0. A 1dp divider goes between rows but not after the
     * last, so 3 pinned posts give 3 rows and 2 dividers.
     */
    private void addStickView() {
        stickLayout.removeAllViews();
        for (int i = 0; i < topBBsEntityList.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_forum_stick_item, null);
            TextView titleTv = (TextView) itemLayout.findViewById(R.id.forum_title_top_tv);
            TextView stickTv = (TextView) itemLayout.findViewById(R.id.forum_top_sticker);
            titleTv.setText(topBBsEntityList.get(i).title);
            stickTv.setText("置顶");
            itemLayout.setTag(topBBsEntityList.get(i));
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ForumTopBBsEntity entity = (ForumTopBBsEntity) v.getTag();
                    ForumDetailActivity.launcher(mContext, entity.id, 0);
                }
            });
            stickLayout.addView(itemLayout);
            if (i != topBBsEntityList.size() - 1) {
                View lineView = new View(mContext);
                PercentFrameLayout.LayoutParams pll_line = new PercentFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext, 1));
                lineView.setLayoutParams(pll_line);
                lineView.setBackgroundColor(mContext.getResources().getColor(R.color.divider_color));
                stickLayout.addView(lineView);
            }
        }
    }

    /**
     * Loading is shown in the in-page LoadDataView instead of a dialog, which is why
     * selectTitleGetData blanks the list area while it waits.
     */
    @Override
    public void showProgressDialog() {
        loadDataView.showLoading();
    }
    /**
     * Only a first page replaces the content with the failure view; later pages keep the loaded
     * posts and rely on setLoadFailed at the bottom.
     */
    private void loadFailure() {
        if (mPage == 0) {
            loadDataView.showFailure();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The go-to-top image's click listener is the fragment itself, set in inflaterView,
            // which routes it here.
            case R.id.goto_top:
                mAutoRefreshLayout.scrollToPosition(0);
                scrollHeight = 0;
                goToTopIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Pull-to-refresh starts again from page 0. The all-posts view reloads the whole index; a
     * specific category reloads only its post list.
     */
    private void pullDown() {
        mPage = 0;
        if(StringUtils.isEmpty(mTypeId)||Integer.valueOf(mTypeId)==0){
            getBBsindex();
        }else{
            getBBsList();
        }
    }
}
