/*
 * Shows the posts of one forum category: a header with the category's picture, title, description
 * and totals, sort tabs (newest, red, essence), a filter popup, and a list that pages in ten items
 * at a time. Tab clicks, filter picks, pull-to-refresh and load-more set orderType, bbsType and
 * mPage, then send a request through ForumRequestHelper. Replies come back through
 * dispatchNetResponse, which fills forumBBsList via setBBsPostInfo or setInitData and notifies
 * mAutoRefreshLayout. Admin actions on a post first record mUsePosition and isIntroduce, so that
 * the later reply can patch the right entry. A local BroadcastReceiver, registered in initData and
 * unregistered in onDestroy, applies changes made on other screens to the loaded entries.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.ForumPublishPostActivity;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostTypeScreenAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.find.ForumCousBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.listener.PostAdminItemClickListener;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ForumScreenTypeDialog;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostMainActivity extends BaseTitleBarActivity {

    /**
     * Sort mode sent with every list request. setSelectType sets it to 1, 2 or 3. While it is 3, a
     * successful top toggle removes the post from the list instead of flipping its flag.
     */
    private int orderType = 1;
    /**
     * Filter sent with list requests: the row position picked in the filter popup, 0 until a row
     * is picked.
     */
    private int bbsType = 0;
    /**
     * Passed to getBbsData. hasForumCategoryType sets it to 1 when the application holds no cached
     * forum categories. setInitData sets it back to 0 once a reply brings a non-empty category
     * list.
     */
    private int typeFetch = 0;
    /**
     * Page index of the next request. 0 means a fresh load that clears the list. setBBsPostInfo
     * increments it only after a page of at least 10 items.
     */
    private int mPage = 0;
    /**
     * True only when the logged-in user's bbs_type_id equals this category's id and is non-zero.
     * It is passed to the adapter and gates the banned-count banner on page 0.
     */
    private boolean isAdmin = false;
    /**
     * List index of the post an admin action targets. It is read again when the reply arrives, so
     * the list must not shift between the request and the reply.
     */
    private int mUsePosition = 0;
    /**
     * Loaded lazily from user preferences under "APP_USER_KEY". While null, list requests send
     * moderator type 0 and admin requests are not sent at all.
     */
    private LoginBean loginBean;
    /**
     * Pending admin toggle: 1 for recommend, 2 for top; -1 before the first one. The 16389 reply
     * branch uses it to choose which flag to flip.
     */
    private int isIntroduce = -1;
    // 列表累计滚动距离
    private int scrollHeight = 0;
    /**
     * Scroll distance past which the go-to-top button appears. initWidget sets it to 1.5 screen
     * heights, e.g. a 1920 px screen gives 2880.
     */
    private int mMaxHeight = 0;
    /**
     * Height of the header's info block, measured after the first layout pass. The floating tab
     * bar shows once scrollHeight reaches it.
     */
    private int headViewHeight = 0;
    /**
     * While true, setSelectType skips the progress dialog. The first successful list or category
     * reply clears it.
     */
    private boolean isFirstCome;// 第一次进来，不显示提示
    /**
     * Set in onDestroy so that dispatchNetResponse drops replies that arrive after the screen is
     * gone.
     */
    private boolean isDestroy;

    /**最新*/
    private View view1;
    /**红点*/
    private View view2;
    /**精华*/
    private View view3;
    /**筛选*/
    private View view4;


    /**最新*/
    private TextView forumNewestTv;
    /**红点*/
    private TextView forumRedTv;
    /**精华*/
    private TextView forumEssenceTv;
    /**筛选*/
    private TextView forumScreenTv;

    /**
     * Intent extra key for the Serializable AppForumCategoryEntity this screen shows. Requests,
     * the ban action and the forbid broadcast all read categoryEntity.id or getId().
     */
    public static final String FORUM_POST_INTRODUCE = "post_introduce";
    private BitmapManager mImageLoader;
    /**
     * Category being shown, read from the intent. When it is null, pullDownThread shows the
     * no-data state instead of requesting.
     */
    private AppForumCategoryEntity categoryEntity;

    /**
     * Header texts: title, reply total, post total and description. The two totals start at "0"
     * and are set from the first item of each page-0 reply.
     */
    private TextView tbTitleTv, browseNumberTv, tzNumberTv, signTbTv;
    private RoundedImageView headImageView;
    /**
     * Shares forumBBsList with the list. Set to null in onDestroy; the receiver checks it before
     * notifying.
     */
    private ForumPostListAdapter postListAdapter;
    /**
     * Created in initPost and handed to the adapter. After that it is only changed in place
     * (clear, addAll, remove, field edits), never reassigned.
     */
    private List<ForumBBsListBean> forumBBsList;

    /**
     * 类型选择对话框
     */
    private ForumScreenTypeDialog screenTypeDialog;
    /**
     * Inflated list header. The filter popup uses it as anchor while the floating tab bar is
     * hidden.
     */
    private View view;
    private IntentFilter broadIntentFilter;
    /**
     * Returned by ButterKnife.bind in setRootView and released at the end of onDestroy.
     */
    private Unbinder mUnbinder;

    /**
     * Hosts the header and the post list, and drives refresh, load-more and the load-state footer.
     */
    @BindView(R.id.id_auto_refshlayout)
    AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Shown only while scrollHeight exceeds mMaxHeight.
     */
    @BindView(R.id.id_go_to_top_iv)
    ImageView goToTopIv;

    //头布局
    @BindView(R.id.id_type_layout)
    LinearLayout parentTypeLayout;//最上面的头成悬浮
    @BindView(R.id.id_post_type_layout)
    LinearLayout postTypeLayout;
    /**
     * Banner with the count of banned users. It is updated from page-0 replies, ban replies, the
     * forbid broadcast and result code 1010.
     */
    @BindView(R.id.id_banned_layout)
    RelativeLayout bannedLayout;
    @BindView(R.id.id_banned_tv)
    TextView bannedTv;

    //类型顶部
    @BindView(R.id.id_forum_newest_tv)
    TextView forum_newest_tv;
    @BindView(R.id.id_forum_red_tv)
    TextView forum_red_tv;
    @BindView(R.id.id_forum_essence_tv)
    TextView forum_essence_tv;
    @BindView(R.id.id_forum_screen_tv)
    TextView forum_screen_tv;

    /**
     * Floating copy of the tab bar containers. They get the same TypeClickListener as the header
     * copies.
     */
    @BindView(R.id.id_rlayout_newest)
    RelativeLayout rlayout_newest;
    @BindView(R.id.id_rlayout_red)
    RelativeLayout rlayout_red;
    @BindView(R.id.id_rlayout_essence)
    RelativeLayout rlayout_essence;
    @BindView(R.id.id_rlayout_screen)
    RelativeLayout rlayout_screen;

    /**
     * Underline indicators of the floating tab bar. setVisibile switches them to match the
     * header's indicators.
     */
    @BindView(R.id.id_typed_layout_view1)
    View view_1;
    @BindView(R.id.id_typed_layout_view2)
    View view_2;
    @BindView(R.id.id_typed_layout_view3)
    View view_3;
    @BindView(R.id.id_typed_layout_view4)
    View view_4;

    /**
     * 筛选弹框
     */
    private PopupWindow conditionPop;
    /**
     * Info block in the header. Its measured height becomes headViewHeight.
     */
    private RelativeLayout forumHeadInfoTitleLayout;

    /**
     * Tab containers inside the inflated header, looked up with findViewById in initHeader.
     */
    private RelativeLayout rlayoutNewest, rlayoutRed, rlayoutEssence, rlayoutScreen;

    /**
     * isLevelRelease comes from the base class and decides which trim levels trigger the release
     * call.
     */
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
        // Set before anything else, so that a reply arriving during teardown is ignored.
        isDestroy = true;
        // Pairs with the registration in initData; the receiver stops getting actions from here
        // on.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forumReceiver);
        desroryResourse(true);
        postListAdapter = null;
        // Unbinds the ButterKnife views last; bound fields must not be used after this.
        mUnbinder.unbind();
    }

    public void desroryResourse(boolean destory) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_post_mains_layout);
        mUnbinder = ButterKnife.bind(this);
        loading();
        // Stays true until the first successful reply, so the initial request shows no progress
        // dialog.
        isFirstCome = true;
    }

    @Override
    public void initData() {
        super.initData();
        // The receiver listens for five actions: click count, forbid, top, recommend and the
        // upload task action.
        broadIntentFilter = new IntentFilter(Constant.ForumConstant.ACTION_BBS_CLICK_COUNT);
        broadIntentFilter.addAction(Constant.ForumConstant.ACTION_BBS_FORBID);
        broadIntentFilter.addAction(Constant.ForumConstant.ACTION_BBS_TOP);
        broadIntentFilter.addAction(Constant.ForumConstant.ACTION_BBS_RECOMMEND);
        // This literal must match the string the receiver compares against in its upload branch.
        broadIntentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(forumReceiver, broadIntentFilter);
    }


    @Override
    public void initWidget() {
        super.initWidget();

        // Threshold for the go-to-top button, e.g. 1.5 × 1280 = 1920 px.
        mMaxHeight = (int) (1.5 * DensityUtils.getScreenHeight(mContext));

        // The floating tab bar starts hidden; onScrolled shows it once the header has scrolled
        // out.
        parentTypeLayout.setVisibility(View.GONE);
        // The category entity passed by the caller under FORUM_POST_INTRODUCE. Its title replaces
        // the bar title only when it is not empty.
        categoryEntity = (AppForumCategoryEntity) getIntent().getSerializableExtra(FORUM_POST_INTRODUCE);
        if (categoryEntity != null && !StringUtils.isEmpty(categoryEntity.getTitle())) {
            setTitle(categoryEntity.getTitle());
        }
        // Runs before initHeader, so typeFetch is already set when the first request goes out.
        hasForumCategoryType();
        setRightIcon(R.drawable.forum_publish_new);
        screenTypeDialog = new ForumScreenTypeDialog(mContext);
        // Needs screenTypeDialog from the line above, because setPutPost attaches the publish
        // listener to it.
        setPutPost();
        setmOnRightClickListener(new BaseTitleBarActivity.OnTitleBarRightClickListener() {

            @Override
            public void onRightClick(View view) {
                boolean isCanPost = true;
                // Posting is blocked only when the first loaded post has forbid_flag 1. An empty
                // or unloaded list allows posting.
                if (forumBBsList != null && forumBBsList.size() > 0) {
                    if (forumBBsList.get(0).forbid_flag == 1) {
                        isCanPost = false;
                    }
                }
                if (screenTypeDialog != null && isCanPost) {
                    screenTypeDialog.show();
                }
                if (!isCanPost) {
                    ViewInject.toast("您被禁言了,请解除禁言后才能发帖!");
                }
            }
        });

        // initHeader runs first, and its setSelectType(1) call sends the first list request.
        initHeader();
        initPost();

    }

    @Override
    protected void dispatchNetResponse(String key, int method, String values, Object object) {
        super.dispatchNetResponse(key, method, values, object);
        // Replies after onDestroy would touch unbound views, so they are dropped here.
        if (isDestroy) {
            return;
        }
        cancelProgressDialog();
        switch (method) {
            // 帖子列表
            case 16386:
                // Stops the refresh spinner whatever the outcome. Key "500" with a List payload is
                // applied through setBBsPostInfo; a "500" without a List marks no more data.
                mAutoRefreshLayout.onRefreshComplete();
                if (key.equals("500")) {
                    if (object != null && object instanceof List) {
                        loadSuccess();
                        isFirstCome = false;
                        List<ForumBBsListBean> topicEntities = (List<ForumBBsListBean>) object;
                        setBBsPostInfo(topicEntities);
                    } else {
                        loadFailure(mPage);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if (key.equals("-1")) {
                    // Key "-1" shows the failure state, while other keys fall to the no-data state
                    // below. Both mark the footer as failed.
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    loadNoData(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            // 论坛类型与帖子列表
            case 16673:
                // Carries both the category list and the first posts. isFirstCome is cleared on
                // key "500" even when the payload is not a ForumCousBean.
                mAutoRefreshLayout.onRefreshComplete();
                if (key.equals("500")) {
                    isFirstCome = false;
                    if (object != null && object instanceof ForumCousBean) {
                        loadSuccess();
                        ForumCousBean cousBean = (ForumCousBean) object;
                        setInitData(cousBean);
                    } else {
                        loadFailure(mPage);
                        mAutoRefreshLayout.setLoadFailed();
                    }
                } else {
                    loadFailure(mPage);
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
            // 推荐或加精
            case 16389:
                // isIntroduce 1 flips recommend, e.g. 1 becomes 0. isIntroduce 2 flips isTop,
                // unless orderType is 3: then the post is removed, e.g. isTop 0 with orderType 1
                // becomes 1, while orderType 3 drops the entry.
                if (key.equals("500")) {
                    if (isIntroduce == 1) {
                        if (forumBBsList.get(mUsePosition).recommend == 1) {
                            forumBBsList.get(mUsePosition).recommend = 0;
                        } else {
                            forumBBsList.get(mUsePosition).recommend = 1;
                        }
                        mAutoRefreshLayout.notifyDataChanged();
                    } else if (isIntroduce == 2) {
                        if (forumBBsList.get(mUsePosition).isTop == 1 && orderType != 3) {
                            forumBBsList.get(mUsePosition).isTop = 0;
                        } else if (forumBBsList.get(mUsePosition).isTop == 0 && orderType != 3) {
                            forumBBsList.get(mUsePosition).isTop = 1;
                        } else {
                            forumBBsList.remove(mUsePosition);
                        }
                        mAutoRefreshLayout.notifyDataChanged();
                    }
                }
                break;
            // 删除帖子
            case 16390:
                // Removes the entry at mUsePosition, the index recorded when the delete dialog was
                // opened.
                if (key.equals("500")) {
                    forumBBsList.remove(mUsePosition);
                    mAutoRefreshLayout.notifyDataChanged();
                }
                break;
            // 禁言
            case 16388:
                // The raw reply text goes to setShutUpInfo, which reads the new ban count and
                // flips the author's flag.
                if (key.equals("500")) {
                    setShutUpInfo(values);
                } else {
                    ViewInject.toast("设置失败!");
                }
                break;
        }
    }

    /**
     * Retry from the failure view reloads from page 0.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    @OnClick({R.id.topbar_ico_left, R.id.id_banned_layout, R.id.id_go_to_top_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_ico_left:
                // The left title icon opens the task list screen instead of closing this one.
                startActivity(new Intent(this, TaskListActivity.class));
                break;
            case R.id.goto_top:
                scrollToTop();
                break;
            case R.id.banned_layout:
                Intent intent = new Intent(this, ForumBannedListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the category id under "banned_type"; categoryEntity must be non-null
                // here.
                bundle.putInt("banned_type", categoryEntity.id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the list header and the tab listeners. Header tabs come from findViewById and the
     * floating tabs from ButterKnife. Both sets share one listener type (the floating tabs' ids lack
     * the id_ prefix), and setVisibile keeps their selection in step.
     */
    private void initHeader() {
        // Allows both pull-to-refresh and load-more; the listeners are attached later in initPost.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        // Inflated with no parent and installed as the list header, so it scrolls away with the
        // list.
        view = LayoutInflater.from(this).inflate(R.layout.activity_forum_post_main_head_layout, null);
        forumHeadInfoTitleLayout = (RelativeLayout) view.findViewById(R.id.id_forum_layout);
        // Sets the spacing between list items.
        mAutoRefreshLayout.setItemSpacing(3);
        mAutoRefreshLayout.setHeaderView(view);

        //类型顶部
        forumNewestTv = (TextView) view.findViewById(R.id.id_forum_newest_tv);
        forumRedTv = (TextView) view.findViewById(R.id.id_forum_red_tv);
        forumEssenceTv = (TextView) view.findViewById(R.id.id_forum_essence_tv);
        forumScreenTv = (TextView) view.findViewById(R.id.id_forum_screen_tv);

        rlayoutNewest = (RelativeLayout) view.findViewById(R.id.id_rlayout_newest);
        rlayoutRed = (RelativeLayout) view.findViewById(R.id.id_rlayout_red);
        rlayoutEssence = (RelativeLayout) view.findViewById(R.id.id_rlayout_essence);
        rlayoutScreen = (RelativeLayout) view.findViewById(R.id.id_rlayout_screen);

        view1 = view.findViewById(R.id.id_typed_layout_view1);
        view2 = view.findViewById(R.id.id_typed_layout_view2);
        view3 = view.findViewById(R.id.id_typed_layout_view3);
        view4 = view.findViewById(R.id.id_typed_layout_view4);

        // Each tab container gets its own listener. The listener holds no state and switches on
        // the clicked view's id.
        rlayoutNewest.setOnClickListener(new TypeClickListener());
        rlayoutRed.setOnClickListener(new TypeClickListener());
        rlayoutEssence.setOnClickListener(new TypeClickListener());
        rlayoutScreen.setOnClickListener(new TypeClickListener());

        // The ButterKnife-bound floating tabs get the same handling, so a tap on either copy runs
        // the same selection.
        rlayout_newest.setOnClickListener(new TypeClickListener());
        rlayout_red.setOnClickListener(new TypeClickListener());
        rlayout_essence.setOnClickListener(new TypeClickListener());
        rlayout_screen.setOnClickListener(new TypeClickListener());

        // Selects the newest tab, sets orderType 1 and sends the first request through pullDown.
        setSelectType(1);


        // Image loader used by setHeadData for the category picture.
        mImageLoader = new BitmapManager();
        headImageView = (RoundedImageView) view.findViewById(R.id.id_head_iv);
        tbTitleTv = (TextView) view.findViewById(R.id.id_tb_title_tv);
        browseNumberTv = (TextView) view.findViewById(R.id.id_browse_number_tv);
        tzNumberTv = (TextView) view.findViewById(R.id.id_tz_number_tv);
        signTbTv = (TextView) view.findViewById(R.id.id_sign_tb_tv);
        setHeadData(categoryEntity);
        // Placeholders showing "0" in the red color until the first page-0 reply supplies the
        // totals.
        browseNumberTv.setText(Html.fromHtml(Util.formatColorText("回复 ", "0", getResources().getColor(R.color.red1))));
        tzNumberTv.setText(Html.fromHtml(Util.formatColorText("帖子 ", "0", getResources().getColor(R.color.red1))));

        // Heights are known only after layout, so measuring waits for a posted runnable.
        // conditionPop stays null until this runnable has run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                headViewHeight = forumHeadInfoTitleLayout.getHeight();
                initScreenWindow();
            }
        });

    }

    private void initPost() {
        forumBBsList = new ArrayList<ForumBBsListBean>();
        // Width of one image cell: the screen width minus 30 dp, split in three. E.g. 1080 px with
        // 30 dp = 90 px gives (1080 − 90) / 3 = 330.
        int imgWidth = (BaseApplication.screenWidth - DensityUtils.dipToPx(this, 30)) / 3;
        if (loginBean == null) {
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).getObject("APP_USER_KEY");
        }
        // Admin only for a moderator of this very category. E.g. bbs_type_id 5 and category id 5
        // gives true; both 0 gives false because of the non-zero check.
        if (categoryEntity != null && loginBean != null && loginBean.bbs_type_id == categoryEntity.id) {
            isAdmin = loginBean.bbs_type_id == 0 ? false : true;
        } else {
            isAdmin = false;
        }
        // The adapter is built over forumBBsList, so later in-place changes show after
        // notifyDataChanged.
        postListAdapter = new ForumPostListAdapter(mContext, forumBBsList, imgWidth, isAdmin);
        postListAdapter.setSelectMode(true);
        mAutoRefreshLayout.setAdapter(postListAdapter);
        // Must follow adapter creation, because it registers the admin listener on
        // postListAdapter.
        adminDoing();
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Adds each scroll delta; scrolling up gives a negative dy and lowers the total.
                // scrollToTop resets it to 0.
                scrollHeight = scrollHeight + dy;
                if (scrollHeight > mMaxHeight) {
                    goToTopIv.setVisibility(View.VISIBLE);
                } else {
                    goToTopIv.setVisibility(View.GONE);
                }

                // Shows the floating tab bar once the accumulated scroll covers the header info
                // block.
                if (scrollHeight >= headViewHeight) {
                    parentTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    parentTypeLayout.setVisibility(View.GONE);
                }
            }
        });
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 0.
                pullDown();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests mPage as it stands. setBBsPostInfo advanced it after the last
                // full page.
                pullDownThread();
            }
        });

        //头像点击监听
        postListAdapter.setHeadClickListener(new ForumHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                Intent intent = new Intent(ForumPostMainActivity.this, ForumSelfActivity.class);
                // Opens the author's page with the author's userid and nickname from the tapped
                // entry.
                intent.putExtra("use_id", forumBBsList.get(position).userid);
                intent.putExtra("use_name", forumBBsList.get(position).nickname);
                startActivity(intent);
            }
        });

        postListAdapter.setPostItemClickListener(new ForumPostListAdapter.PostItemClickListener() {
            @Override
            public void onPostItemClick(int posType) {
                // Opens the post detail with the id as a string and the post's type_id.
                ForumDetailActivity.launcher(ForumPostMainActivity.this, "" + forumBBsList.get(posType).id,
                        forumBBsList.get(posType).type_id);
            }
        });
    }

    /**
     * 改变筛选布局
     */
    private void setScreenArrow(boolean flag) {
        if (flag) {
            Drawable arrow_up = getResources().getDrawable(R.drawable.forum_arrow_up1);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // intrinsic minimum size first. The header copy and the floating copy of the filter
            // label both change.
            arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
            forum_screen_tv.setCompoundDrawables(null, null, arrow_up, null);
            forumScreenTv.setCompoundDrawables(null, null, arrow_up, null);

        } else {
            // Same bounds step for the down arrow, which both labels show while the popup is
            // closed.
            Drawable arrow_down = getResources().getDrawable(R.drawable.forum_arrow_down1);
            arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
            forum_screen_tv.setCompoundDrawables(null, null, arrow_down, null);
            forumScreenTv.setCompoundDrawables(null, null, arrow_down, null);
        }
    }

    /**
     * 改变类型选择布局
     */
    private void setSelectType(int type) {
        // Cases 1–3 set the tab selection and orderType. Case 4 only turns the filter arrow up and
        // changes neither orderType nor the list.
        switch (type) {
            case 1:
                setVisibile(true, false, false, false);
                orderType = 1;
                break;
            case 2:
                setVisibile(false, true, false, false);
                orderType = 2;
                break;
            case 3:
                setVisibile(false, false, true, false);
                orderType = 3;
                break;
            case 4:
                setScreenArrow(true);
                break;
            default:
                break;
        }
        // Every tab other than the filter reloads from page 0. The progress dialog is skipped
        // during the first load.
        if (type != 4) {
            if (!isFirstCome) {
                showProgressDialog();
            }
            pullDown();
        }
    }

    /**
     * 改变类型选择布局
     */
    private void setVisibile(boolean newestSelected, boolean redSelected, boolean essenceSelected, boolean flag4) {
        // Applies one selection to both the header tabs and the floating tabs, so the two copies
        // never disagree.
        forumNewestTv.setSelected(newestSelected);
        forumRedTv.setSelected(redSelected);
        forumEssenceTv.setSelected(essenceSelected);
        if (newestSelected) {
            // Underlines use INVISIBLE rather than GONE, so the tab layout keeps its size when a
            // tab is deselected.
            view1.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.INVISIBLE);
        }
        if (redSelected) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.INVISIBLE);
        }
        if (essenceSelected) {
            view3.setVisibility(View.VISIBLE);
        } else {
            view3.setVisibility(View.INVISIBLE);
        }

        // Same selection on the floating copy bound by ButterKnife.
        forum_newest_tv.setSelected(newestSelected);
        forum_red_tv.setSelected(redSelected);
        forum_essence_tv.setSelected(essenceSelected);

        if (newestSelected) {
            view_1.setVisibility(View.VISIBLE);
        } else {
            view_1.setVisibility(View.INVISIBLE);
        }
        if (redSelected) {
            view_2.setVisibility(View.VISIBLE);
        } else {
            view_2.setVisibility(View.INVISIBLE);
        }
        if (essenceSelected) {
            view_3.setVisibility(View.VISIBLE);
        } else {
            view_3.setVisibility(View.INVISIBLE);
        }

    }

    private void setPutPost() {
        screenTypeDialog.setListener(new ForumPostAdapter.PostItemClickListener() {
            @Override
            public void onPostClick(int type) {
                // The tapped index is looked up in the dialog's own label array.
                // ForumScreenType.getType maps the label to 1, 2 or 3.
                String[] types = screenTypeDialog.getScreenTypes();
                Intent intent = new Intent();
                switch (ForumScreenType.getType(types[type])) {
                    case 1:
                        // Each publish screen gets the current category under "forumSortEntity".
                        intent.setClass(ForumPostMainActivity.this, ForumPublishPostActivity.class);
                        intent.putExtra("forumSortEntity", categoryEntity);
                        break;
                    case 2:
                        intent.setClass(ForumPostMainActivity.this, ForumPublishVoteActivity.class);
                        intent.putExtra("forumSortEntity", categoryEntity);
                        break;
                    case 3:
                        intent.setClass(ForumPostMainActivity.this, ForumPublishHDActivity.class);
                        intent.putExtra("forumSortEntity", categoryEntity);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Four admin actions from the adapter. Flag one toggles top, flag two toggles recommend, flag
     * three toggles the author's ban, and flag four deletes the post.
     */
    private void adminDoing() {
        postListAdapter.setAdminItemClickListener(new PostAdminItemClickListener() {
            @Override
            public void onAdminFlagOne(final int position, boolean isAdmin) {
                // Records the pending action and target before the dialog, because the reply
                // handler reads both.
                isIntroduce = 2;
                mUsePosition = position;
                String cMessage;
                // The prompt asks to set the flag when isTop is 0 and to clear it otherwise.
                if (forumBBsList.get(position).isTop == 0) {
                    cMessage = "是否对该帖子进行加精?";
                } else {
                    cMessage = "是否取消该帖子的加精?";
                }
                ODialog.showDialog(ForumPostMainActivity.this, 0, true, true,
                        "提示", cMessage, "确定", "取消", -1, -1, new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                // The flag is read again when the user confirms. E.g. isTop 0
                                // sends admincfgthread(id, 2, 1), and isTop 1 sends op 0.
                                if (forumBBsList.get(position).isTop == 0) {
                                    admincfgthread(forumBBsList.get(position).id, isIntroduce, 1);
                                } else {
                                    admincfgthread(forumBBsList.get(position).id, isIntroduce, 0);
                                }
                            }
                        }, null);

            }

            @Override
            public void onAdminFlagTwo(final int position, boolean isAdmin) {
                // Type 1 is the recommend toggle; the reply branch flips recommend for this entry.
                isIntroduce = 1;
                mUsePosition = position;
                String cMessage;
                if (forumBBsList.get(position).recommend == 0) {
                    cMessage = "是否推荐该帖子?";
                } else {
                    cMessage = "是否取消该对该贴的推荐?";
                }

                ODialog.showDialog(ForumPostMainActivity.this, 0, true, true,
                        "提示", cMessage, "确定", "取消", -1, -1, new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                // Recommend 0 sends op 1 to add it; any other value sends op 0 to
                                // remove it.
                                if (forumBBsList.get(position).recommend == 0) {
                                    admincfgthread(forumBBsList.get(position).id, isIntroduce, 1);
                                } else {
                                    admincfgthread(forumBBsList.get(position).id, isIntroduce, 0);
                                }
                            }
                        }, null);

            }

            @Override
            public void onAdminFlagThree(final int position, boolean isAdmin) {
                // Bans do not set isIntroduce; the 16388 reply uses only mUsePosition.
                mUsePosition = position;
                String cMessage;
                if (forumBBsList.get(position).forbid_flag_owner == 0) {
                    cMessage = "是否对该用户禁言";
                } else {
                    cMessage = "是否取消该用户禁言";
                }
                ODialog.showDialog(ForumPostMainActivity.this, 0, true, true,
                        "提示", cMessage, "确定", "取消", -1, -1, new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                // forbid_flag_owner 0 bans the author (1); otherwise the ban is
                                // lifted (0).
                                if (forumBBsList.get(position).forbid_flag_owner == 0) {
                                    adminForBid(forumBBsList.get(position).userid, 1);
                                } else {
                                    adminForBid(forumBBsList.get(position).userid, 0);
                                }
                            }
                        }, null);
            }

            @Override
            public void onAdminFlagFour(final int position, boolean isAdmin) {
                // Records the target index, which the delete reply removes from the list.
                mUsePosition = position;
                ODialog.showDialog(ForumPostMainActivity.this, 0, true, true,
                        "提示", "是否删除该帖子!", "确定", "取消", -1, -1, new DialogCallBack() {
                            @Override
                            public void onCallBack() {
                                admindeletethread(forumBBsList.get(position).id);
                            }
                        }, null);
            }
        });
    }

    /**
     * 管理员设置帖子推荐或加精
     *
     * @param bbs_id ：帖子的bbs_id [int]
     * @param type   ：类型，1 为推荐与取消推荐，2 为加精与取消加精 [int]
     * @param op     ：是添加为1还是解除为0   [int]
     */
    private void admincfgthread(int bbs_id, final int type, int op) {
        // The login is loaded lazily. Without one, the request is not sent and no feedback
        // appears.
        if (loginBean == null) {
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).getObject("APP_USER_KEY");
        }
        if (loginBean != null) {
            // Sends the admin's id, the post id, the action type (1 recommend, 2 top) and op (1
            // add, 0 remove).
            ForumRequestHelper.admincfgthread(this, loginBean.id, bbs_id, type, op);
        }
    }

    /**
     * 管理员删除帖子
     *
     * @param bbs_id 要删除的帖子bbs_id [int]
     */
    private void admindeletethread(int bbs_id) {
        if (loginBean == null) {
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).getObject("APP_USER_KEY");
        }
        if (loginBean != null) {
            // The trailing 1 is a fixed argument of the delete request.
            ForumRequestHelper.admindeletethread(this, loginBean.id, bbs_id, 1);
        }
    }

    /**
     * 查看论坛帖子列表
     */
    private void getFourmBBsList() {
        if (loginBean == null) {
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).getObject("APP_USER_KEY");
        }
        // The progress dialog shows on every filter request, even when no login is found.
        showProgressDialog();
        if (loginBean != null) {
            // Uses bbsforumlist, not getBbsData. This path serves the filter popup with the chosen
            // bbsType and a page index reset to 0 by the caller.
            ForumRequestHelper.bbsforumlist(this, mPage, categoryEntity.id, orderType, loginBean.moderator_type, bbsType);
        } else {
            ForumRequestHelper.bbsforumlist(this, mPage, categoryEntity.id, orderType, 0, bbsType);
        }
    }

    private void setBBsPostInfo(List<ForumBBsListBean> topicEntities) {
        // A null list gives the no-data state and stops load-more.
        if (topicEntities == null) {
            loadNoData(mPage);
            mAutoRefreshLayout.setNoMoreData();
        } else {
            // Page 0 is a fresh load: totals come from the first item, the banner shows only for
            // admins, and the list is cleared and scrolled to the top.
            if (mPage == 0) {
                if (topicEntities.size() > 0) {
                    browseNumberTv.setText(Html.fromHtml(Util.formatColorText("回复 ", "" + topicEntities.get(0).total_reply_count, getResources().getColor(R.color.red1))));
                    tzNumberTv.setText(Html.fromHtml(Util.formatColorText("帖子 ", "" + topicEntities.get(0).total_count, getResources().getColor(R.color.red1))));
                    if (topicEntities.get(0).forbid_count > 0 && isAdmin) {
                        bannedTv.setText("" + topicEntities.get(0).forbid_count);
                        bannedLayout.setVisibility(View.VISIBLE);
                    } else {
                        bannedLayout.setVisibility(View.GONE);
                    }
                }
                forumBBsList.clear();
                scrollToTop();
            }

            // Ten items is treated as a full page. E.g. 10 items at mPage 0 move it to 1 and
            // re-enable load-more; 7 items stop load-more and leave mPage unchanged.
            if (topicEntities.size() >= 10) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            if (topicEntities.size() > 0) {
                // Appends after any clear above, so page 0 replaces the list and later pages
                // extend it.
                forumBBsList.addAll(topicEntities);
            }
            mAutoRefreshLayout.notifyDataChanged();


        }

    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        // Also resets the accumulated scroll, since onScrolled deltas from before the jump would
        // leave the total wrong. It hides the floating bar too.
        mAutoRefreshLayout.scrollToPosition(0);
        scrollHeight = 0;
        parentTypeLayout.setVisibility(View.GONE);
    }

    /**
     * A null entity leaves the header unchanged.
     */
    private void setHeadData(AppForumCategoryEntity data) {
        if (data != null) {
            mImageLoader.displayImage(headImageView, data.picture);
            tbTitleTv.setText(data.title);
            signTbTv.setText(data.desc);
        }
    }

    /**
     * Resets paging before requesting, so the reply clears the list.
     */
    private void pullDown() {
        mPage = 0;
        pullDownThread();
    }

    /**
     * Sends the category id as a string, the page, orderType, moderator type (or "0" with no
     * login), bbsType and typeFetch; the other arguments are fixed empty strings and 0.
     */
    private void pullDownThread() {
        if (categoryEntity == null) {
            loadNoData();
        } else {
            if (loginBean != null) {
                ForumRequestHelper.getBbsData(this, categoryEntity.id + "", mPage, "", "", orderType, loginBean.moderator_type + "", bbsType, "", typeFetch, 0);
            } else {
                ForumRequestHelper.getBbsData(this, categoryEntity.id + "", mPage, "", "", orderType, "0", bbsType, "", typeFetch, 0);
            }
        }
    }

    /**
     * typeFetch is 0 when the application holds a non-empty category list and 1 in every other
     * case.
     */
    private void hasForumCategoryType() {
        if (BaseApplication.getInstance().getHomeResultBean() != null) {
            List<AppForumCategoryEntity> appForumCategoryEntitys = BaseApplication.getInstance().getHomeResultBean().getmForumCategory();
            if (appForumCategoryEntitys != null && appForumCategoryEntitys.size() > 0) {
                typeFetch = 0;
            } else {
                typeFetch = 1;
            }
        } else {
            typeFetch = 1;
        }
    }

    /**
     * 更新论坛类型信息
     */
    private void setInitData(ForumCousBean cousBean) {

        // A null bean shows the failure state. A non-null bean always passes its post list on to
        // setBBsPostInfo.
        if (cousBean != null) {
            List<AppForumCategoryEntity> appForumCategoryEntities = cousBean.getType();
            if (appForumCategoryEntities != null && appForumCategoryEntities.size() > 0) {
                // The fresh categories replace the cached list in the application's home data, if
                // that data exists.
                if (mAppcation.getHomeResultBean() != null) {
                    mAppcation.getHomeResultBean().setmForumCategory(appForumCategoryEntities);
                }
                // Finds this screen's category by id and refreshes the title and header from it,
                // stopping at the first match.
                for (int i = 0; i < appForumCategoryEntities.size(); i++) {
                    if (categoryEntity != null && categoryEntity.getId() == appForumCategoryEntities.get(i).getId()) {
                        setTitle(appForumCategoryEntities.get(i).getTitle());
                        setHeadData(appForumCategoryEntities.get(i));
                        break;
                    }
                }
                // Categories now exist, so later requests send typeFetch 0.
                typeFetch = 0;
            }
            setBBsPostInfo(cousBean.getBbslist());
        } else {
            loadFailure(mPage);
            mAutoRefreshLayout.setLoadFailed();
        }
    }

    /**
     * 管理禁言
     *
     * @param to_userid ：被禁言用户
     * @param isforbid  ：是否禁言 ， 0为解除禁言 ， 1为禁言[int]
     */
    private void adminForBid(String to_userid, int isforbid) {
        // Same lazy login lookup as the other admin requests.
        if (loginBean == null) {
            loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(mContext).getObject("APP_USER_KEY");
        }
        if (loginBean != null) {
            // Scopes the ban to this category through categoryEntity.id.
            ForumRequestHelper.adminforbid(this, loginBean.id, to_userid, categoryEntity.id, isforbid);
        }
    }

    private void setShutUpInfo(String json) {
        try {
            // The "msg" field is itself a JSON string and is parsed a second time to read "count".
            // E.g. a msg of {"count":3} shows the banner with 3, and 0 hides it.
            JSONObject jsonObject = new JSONObject(json);
            String msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = new JSONObject(msg);
            int count = jsonObject1.getInt("count");
            if (count > 0) {
                bannedTv.setText("" + count);
                bannedLayout.setVisibility(View.VISIBLE);
            } else {
                bannedLayout.setVisibility(View.GONE);
            }

            // Flips the flag on every loaded post by the target's author, since the ban belongs to
            // the user and not to one post.
            for (ForumBBsListBean bean : forumBBsList) {
                if (bean.userid.equals(forumBBsList.get(mUsePosition).userid)) {
                    if (bean.forbid_flag_owner == 1) {
                        bean.forbid_flag_owner = 0;
                    } else {
                        bean.forbid_flag_owner = 1;
                    }
                }
            }
            mAutoRefreshLayout.notifyDataChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Result 1010 carries the new ban count under
        // "data", so data must be non-null for it.
        int bans = 0;
        switch (resultCode) {
            case 1010:
                bans = data.getIntExtra("data", 0);
                if (bans > 0) {
                    bannedTv.setText("" + bans);
                    bannedLayout.setVisibility(View.VISIBLE);
                } else {
                    bannedLayout.setVisibility(View.GONE);
                }
                break;
        }
    }



    /**
     * 初始化弹出筛选框口
     */
    private void initScreenWindow() {
        // -1 for width and height is MATCH_PARENT, so the popup covers the area below its anchor.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_post_condition_layout, null);
        conditionPop = new PopupWindow(convertView, -1, -1);
        conditionPop.setFocusable(true);
        conditionPop.setOutsideTouchable(true);
        conditionPop.update();
        // A transparent background drawable is set; older platform versions need one before
        // outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        conditionPop.setBackgroundDrawable(dw);
        conditionPop.setAnimationStyle(R.style.PopupAnimation);
        LinearLayout center_layout = (LinearLayout) convertView.findViewById(R.id.center_layout);
        LinearLayout topLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);
        ListView mListView = (ListView) convertView.findViewById(R.id.component_list);
        // Lists the filter types from ForumScreenType with row 0 marked selected at first.
        ForumPostTypeScreenAdapter typeAdapter = new ForumPostTypeScreenAdapter(ForumScreenType.getTypeList(), 0);
        mListView.setAdapter(typeAdapter);
        // The slide-in animation starts once, when the popup is built.
        center_layout.startAnimation(AnimationsUtils.createAnimation(500));
        mListView.setOnItemClickListener(new CondititonItemClickListener(typeAdapter, conditionPop));
        // Tapping the area around the list closes the popup.
        topLayout.setOnClickListener(new PopOnClickListener(conditionPop));
        // Any way of closing the popup turns the filter arrow back down.
        conditionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setScreenArrow(false);
            }
        });
    }

    /**
     * 筛选项界面点击监听
     */
    private class CondititonItemClickListener implements AdapterView.OnItemClickListener {
        private ForumPostTypeScreenAdapter adapter;
        private PopupWindow popupWindow;

        /**
         * Keeps the adapter, for marking the chosen row, and the popup, for closing it after a
         * pick.
         */
        public CondititonItemClickListener(ForumPostTypeScreenAdapter adapter,
                                           PopupWindow popupWindow) {
            this.adapter = adapter;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position becomes bbsType, paging restarts at 0 and the list is requested
            // through getFourmBBsList.
            adapter.setSelectedPosition(position);
            bbsType = position;
            mPage = 0;
            getFourmBBsList();
            // The popup is closed after the request has been sent.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    private class PopOnClickListener implements View.OnClickListener {
        private PopupWindow popupWindow;

        /**
         * Holds the popup that a tap on the outer layout closes.
         */
        public PopOnClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            // Restores the arrow before dismissing.
            setScreenArrow(false);
            popupWindow.dismiss();
        }
    }

    /**
     * 类型点击事件监听
     */
    private class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each case matches two ids, so the header copy and the floating copy of a tab act
                // the same.
                case R.id.id_rlayout_newest:
                case R.id.rlayout_newest:
                    setSelectType(1);
                    break;
                case R.id.id_rlayout_red:
                case R.id.rlayout_red:
                    setSelectType(2);
                    break;
                case R.id.id_rlayout_essence:
                case R.id.rlayout_essence:
                    setSelectType(3);
                    break;
                case R.id.id_rlayout_screen:
                case R.id.rlayout_screen:
                    // Turns the filter arrow up without reloading, then opens the popup.
                    setSelectType(4);
                    // Anchors the popup under the floating bar when it shows; otherwise under the
                    // header view.
                    if (parentTypeLayout.getVisibility() == View.VISIBLE) {
                        conditionPop.showAsDropDown(parentTypeLayout);
                    } else {
                        conditionPop.showAsDropDown(view);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login is reread on every resume into a local variable; the loginBean field is not
        // updated here.
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            initUploadTaskView(loginBean.id);
        }
    }

    /**
     * An empty user id leaves the upload indicator unchanged. Otherwise it shows when the task
     * database has any uploading post tasks for that user.
     */
    private void initUploadTaskView(String userId) {
        if (!StringUtils.isEmpty(userId)) {
            List<TaskInfoEntity> taskItems = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.BBS_POST.getValue());
            if (taskItems != null && !taskItems.isEmpty()) {
                showUploadView(true);
            } else {
                showUploadView(false);
            }
        }
    }

    /**
     * 接收广播数据
     */
    private final BroadcastReceiver forumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action patches loaded entries in place and redraws only when postListAdapter
            // still exists.
            String action = intent.getAction();
            if (Constant.ForumConstant.ACTION_BBS_CLICK_COUNT.equals(action)) {
                // Post ids are compared as strings. Only the first match gets one more click.
                String id = intent.getExtras().getString(Constant.ForumConstant.EXTRA_CLICK_BBS_ID);
                if (forumBBsList != null) {
                    for (ForumBBsListBean bean : forumBBsList) {
                        if (String.valueOf(bean.id).equals(id)) {
                            bean.click_count = bean.click_count + 1;
                            if (postListAdapter != null) {
                                mAutoRefreshLayout.notifyDataChanged();
                            }
                            break;
                        }
                    }
                }

            } else if (Constant.ForumConstant.ACTION_BBS_FORBID.equals(action)) {
                // Applies only when the broadcast's category id equals this screen's category. It
                // sets the ban count and every loaded post by that user.
                Bundle bundle = intent.getExtras();
                int count = bundle.getInt(Constant.ForumConstant.EXTRA_FORBID_COUNT);
                int categoryId = bundle.getInt(Constant.ForumConstant.EXTRA_FORBID_CATEGORY_ID);
                int forbidFlag = bundle.getInt(Constant.ForumConstant.EXTRA_FORBID_FLAG);
                String userId = bundle.getString(Constant.ForumConstant.EXTRA_FORBID_USER_ID);
                if (categoryId == categoryEntity.getId()) {
                    if (count > 0) {
                        bannedTv.setText("" + count);
                        bannedLayout.setVisibility(View.VISIBLE);
                    } else {
                        bannedLayout.setVisibility(View.GONE);
                    }
                    if (forumBBsList != null) {
                        for (ForumBBsListBean bean : forumBBsList) {
                            if (String.valueOf(bean.userid).equals(userId)) {
                                bean.forbid_flag_owner = forbidFlag;
                            }
                        }
                    }
                    if (postListAdapter != null) {
                        mAutoRefreshLayout.notifyDataChanged();
                    }
                }
            } else if (Constant.ForumConstant.ACTION_BBS_RECOMMEND.equals(action)) {
                Bundle bundle = intent.getExtras();
                // Sets recommend on the first post whose id matches.
                String bbsId = bundle.getString(Constant.ForumConstant.EXTRA_RECOMMEND_BBS_ID);
                int recommend = bundle.getInt(Constant.ForumConstant.EXTRA_RECOMMEND_FLAG);
                if (forumBBsList != null) {
                    for (ForumBBsListBean bean : forumBBsList) {
                        if (String.valueOf(bean.id).equals(bbsId)) {
                            bean.recommend = recommend;
                            if (postListAdapter != null) {
                                mAutoRefreshLayout.notifyDataChanged();
                            }
                            break;
                        }
                    }
                }
            } else if (Constant.ForumConstant.ACTION_BBS_TOP.equals(action)) {
                Bundle bundle = intent.getExtras();
                // Sets isTop on the first post whose id matches. The entry stays even when the
                // essence tab is selected.
                String bbsId = bundle.getString(Constant.ForumConstant.EXTRA_TOP_BBS_ID);
                int isTop = bundle.getInt(Constant.ForumConstant.EXTRA_TOP_FLAG);
                if (forumBBsList != null) {
                    for (ForumBBsListBean bean : forumBBsList) {
                        if (String.valueOf(bean.id).equals(bbsId)) {
                            bean.isTop = isTop;
                            if (postListAdapter != null) {
                                mAutoRefreshLayout.notifyDataChanged();
                            }
                            break;
                        }
                    }
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(intent.getAction())) {
                // Only status 2 for a post upload refreshes the indicator, using the user id
                // carried by the item.
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (item.getStatus() == 2 && item.getType() == TaskType.BBS_POST.getValue()) {
                    initUploadTaskView(item.getUserId());
                }
            }
        }
    };

}
