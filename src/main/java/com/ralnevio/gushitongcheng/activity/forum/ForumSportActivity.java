/*
 * Shows a paged list of forum posts filtered by three dropdowns (category, tag and time range),
 * and reloads from page zero whenever a filter changes. initData takes the starting tag id from
 * the launching intent. initWidget builds the title bar, fills the category and tag lists from the
 * application's cached HomeResultBean when there is one, sets up the refresh list and sends the
 * first request. Every request goes through loadData using the shared fields typeId, actTag,
 * endType and mPage. Its result returns in dispatchNetResponse, which on page zero can also refill
 * the category and tag lists from the server. The three popups are built only after a runnable
 * posted to the decor view runs.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostTypeScreenAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSportTagApdater;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSportTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.CommonPopItem;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.find.ForumCousBean;
import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.ForumSportTimeType;
import com.ralnevio.gushitongcheng.listener.ForumHeadClickListener;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ForumScreenTypeDialog;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class ForumSportActivity extends BaseActivity {

    /**
     * Intent extra key for the starting tag id; launcher writes the same literal, so the two must
     * stay equal.
     */
    public static final String KEY_TAGID = "KEY_TAGID";

    @BindView(R.id.sport_type_tv)
    TextView sprotTypeTv;
    @BindView(R.id.sport_lable_tv)
    TextView sportLableTv;
    @BindView(R.id.sport_time_tv)
    TextView sportTimeTv;
    @BindView(R.id.fourm_sportdetails_refreshlayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.forum_sport_details_loadview)
    LoadDataView mLoadDataView;
    @BindView(R.id.forum_sport_type_view_line)
    View typeViewLine;


    /**
     * Filter popups; each stays null until the runnable posted in initTitleBar builds it, so
     * widgetClick checks for null first.
     */
    private PopupWindow conditionPop;
    private PopupWindow flagPopwindow;
    private PopupWindow timePopwindow;

    /**
     * Choices for the category and tag dropdowns; setTypeItem and setAccTagItem put an id-0 "全部"
     * entry at index 0 when no entry has id 0.
     */
    private List<AppForumCategoryEntity> categoryList;
    private List<CommonPopItem> tagItemList;
    /**
     * Posts backing the list adapter: cleared when a page-zero result arrives and appended to for
     * later pages; the first element's forbid_flag also decides whether the title bar's right
     * button may open the publish screen.
     */
    private List<ForumBBsListBean> forumBBsList;
    private ForumScreenTypeDialog screenTypeDialog;

    private ForumPostListAdapter forumPostListAdapter;
    private Unbinder mUnbinder;
    /**
     * Filter state sent by loadData: actTag starts from the intent extra, typeId from the first
     * category entry and endType from the chosen time type's id; actTagPosition is actTag's index
     * in tagItemList and preselects that row in the tag popup.
     */
    private int actTag = 0;
    private int actTagPosition = 0;
    private int endType = 0;
    private int typeId = 0;
    /**
     * Page requested next: getBBsListThread and pullDownThread reset it to 0, and it goes up only
     * when a page returns at least 10 posts.
     */
    private int mPage = 0;
    /**
     * Sent with every request: 1 while the category or tag list could not be filled from the
     * cache, 0 once it has been filled.
     */
    private int typeFetch;
    private int tagFetch;

    /**
     * If tagid matches no tag, setAccTagItem leaves the tag label alone and actTagPosition ends up
     * equal to the tag list size, and that value is handed to the tag popup's adapter.
     */
    public static void launcher(Context context, int tagid) {
        Intent flagListIntent = new Intent(context, ForumSportActivity.class);
        flagListIntent.putExtra("KEY_TAGID", tagid);
        context.startActivity(flagListIntent);
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int netTag, String responseMessage, Object responseObj) {
        super.dispatchNetResponse(responseCode, netTag, responseMessage, responseObj);
        // Only responses tagged 16673 are handled; each one first stops the refresh animation and
        // hides the loading overlay.
        switch (netTag) {
            case 16673:
                mAutoRefreshLayout.onRefreshComplete();
                mLoadDataView.hideLoading();
                // "500" with a ForumCousBean body is parsed; "500" without one shows failure on
                // page zero and stops load-more; "-1" shows failure and marks the load failed; any
                // other code shows empty on page zero, or a failed load on later pages.
                if (responseCode.equals("500")) {
                    if (responseObj != null && responseObj instanceof ForumCousBean) {
                        ForumCousBean forumCousBean = (ForumCousBean) responseObj;
                        setBBsPostInfo(forumCousBean);
                    } else {
                        loadFailure();
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if (responseCode.equals("-1")) {
                    loadFailure();
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    if (mPage == 0) {
                        mLoadDataView.showEmpty();
                    } else {
                        mAutoRefreshLayout.setLoadFailed();
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra gives 0, which is the id of the "全部" tag entry that setAccTagItem makes
        // sure exists.
        actTag = getIntent().getIntExtra(KEY_TAGID, 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        //初始化数据
        initPost();
        getBBsListThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in setRootView; after this every bound view field is null.
        mUnbinder.unbind();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_sport_details_layout);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.sport_type_tv, R.id.sport_lable_tv, R.id.sport_time_tv})
    public void widgetClick(View v) {
        // Each label opens its popup under typeViewLine; a tap before the popups exist does
        // nothing.
        switch (v.getId()) {
            case R.id.sport_type_tv:
                if (conditionPop != null) {
                    conditionPop.showAsDropDown(typeViewLine);
                }
                break;
            case R.id.sport_lable_tv:
                if (flagPopwindow != null) {
                    flagPopwindow.showAsDropDown(typeViewLine);
                }
                break;
            case R.id.sport_time_tv:
                if (timePopwindow != null) {
                    timePopwindow.showAsDropDown(typeViewLine);
                }
                break;
        }
    }

    private void initTitleBar() {
        TitleBarUtils.createForumSportTitleBar(this)
                .setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
                    @Override
                    public void onRightClick(View rightView, Object... obj) {
                        // Stays 1 unless the first loaded post has forbid_flag 1, so while no
                        // posts are loaded the publish screen always opens; when posting is
                        // blocked only the toast is shown.
                        int forbidStatue = 1;//0表示已禁言,1表示未禁言
                        if (forumBBsList != null && forumBBsList.size() > 0) {
                            if (forumBBsList.get(0).forbid_flag == 1) {
                                forbidStatue = 0;
                            }
                        }
                        if (screenTypeDialog != null && forbidStatue != 0) {
                            screenTypeDialog.show();
                        }
                        if (forbidStatue == 0) {
                            ViewInject.toast("您被禁言了,请解除禁言后才能发帖!");
                        } else {
                            IntentUtils.startActivity(ForumSportActivity.this, ForumPublishHDActivity.class);
                        }
                    }
                });

        // Both lists exist before the has* calls, which fill them from the cache or otherwise set
        // the matching fetch flag to 1.
        categoryList = new ArrayList<>();
        hasForumCategory();
        tagItemList = new ArrayList<>();
        hasAccTagCategory();


        // Position 0 of ForumSportTimeType sets the first label; the name "全部" is wrapped as
        // "时间(全部)" and other names are shown as they are, the same rule TimeItemClickListener
        // uses.
        String timeName = ForumSportTimeType.fromPosition(0).getName();
        if (timeName.equals("全部")) {
            sportTimeTv.setText("时间(" + timeName + ")");
        } else {
            sportTimeTv.setText(timeName);
        }

        // Posting defers building the popups until after the cached category and tag lists are in
        // place, and the tag popup gets actTagPosition so the tag from the intent is preselected.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                sportTypeWindow();
                timeTypeWindow();
                flagTypeWindow(actTagPosition);
            }
        });
    }

    /**
     * 有分类直接显示分类
     */
    private void hasForumCategory() {
        // With a cache, setTypeItem copies categories and may still set typeFetch to 1 if the
        // cache has none; without one, no "全部" entry is added until the server sends categories.
        if (mAppcation.getHomeResultBean() != null) {
            setTypeItem();
        } else {
            typeFetch = 1;
        }
    }

    /**
     * 有标签直接显示标签
     */
    private void hasAccTagCategory() {
        if (mAppcation.getHomeResultBean() != null) {
            setAccTagItem();
        } else {
            tagFetch = 1;
        }
    }


    /**
     * 分类 筛选
     */
    private void sportTypeWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_condition_pop_item, null);
        // Full-screen popup on a transparent background; together with focusable and
        // outside-touchable this lets an outside tap or back close it, and a tap on lLayout_out
        // dismisses it through PopOnClickListener.
        conditionPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        conditionPop.setFocusable(true);
        conditionPop.setOutsideTouchable(true);
        conditionPop.update();
        ColorDrawable dw = new ColorDrawable(0);
        conditionPop.setBackgroundDrawable(dw);
        conditionPop.setAnimationStyle(R.style.Style_Popupwindow_AnimAlpha);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        LinearLayout lLayout_out = (LinearLayout) view.findViewById(R.id.lLayout_out);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        ForumSportTypeAdapter adapter = new ForumSportTypeAdapter(categoryList);
        lv.setAdapter(adapter);
        lLayout_bg.startAnimation(AnimationsUtils.createPopAnimation(500l));

        lv.setOnItemClickListener(new CondititonItemClickListener(adapter, conditionPop));
        lLayout_out.setOnClickListener(new PopOnClickListener(conditionPop));
        // The list panel takes half the screen height; the multiply comes before the integer
        // divide, e.g. 5 * 1918 / 10 = 959 px.
        int h = 5 * DensityUtils.getScreenHeight(this) / 10;
        lLayout_bg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    /**
     * 时间 筛选
     */
    private void timeTypeWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_condition_pop_item, null);
        timePopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timePopwindow.setFocusable(true);
        timePopwindow.setOutsideTouchable(true);
        timePopwindow.update();
        ColorDrawable dw = new ColorDrawable(0);
        timePopwindow.setBackgroundDrawable(dw);
        timePopwindow.setAnimationStyle(R.style.Style_Popupwindow_AnimAlpha);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        LinearLayout lLayout_out = (LinearLayout) view.findViewById(R.id.lLayout_out);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        // The time list starts with row 0 selected; unlike the other two popups, its panel keeps
        // the layout's own height.
        ForumPostTypeScreenAdapter adapter = new ForumPostTypeScreenAdapter(ForumSportTimeType.getTypeList(), 0);
        lv.setAdapter(adapter);
        lLayout_bg.startAnimation(AnimationsUtils.createPopAnimation(500l));

        lv.setOnItemClickListener(new TimeItemClickListener(adapter, timePopwindow));
        lLayout_out.setOnClickListener(new PopOnClickListener(timePopwindow));
    }

    /**
     * 标签 筛选
     */
    private void flagTypeWindow(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_condition_pop_item, null);
        flagPopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flagPopwindow.setFocusable(true);
        flagPopwindow.setOutsideTouchable(true);
        flagPopwindow.update();
        ColorDrawable dw = new ColorDrawable(0);
        flagPopwindow.setBackgroundDrawable(dw);
        flagPopwindow.setAnimationStyle(R.style.Style_Popupwindow_AnimAlpha);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        LinearLayout lLayout_out = (LinearLayout) view.findViewById(R.id.lLayout_out);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        ForumSportTagApdater adapter = new ForumSportTagApdater(tagItemList);
        // Preselects the row that matches actTag, as found by setAccTagItem.
        adapter.setSelectedPosition(position);
        lv.setAdapter(adapter);
        lLayout_bg.startAnimation(AnimationsUtils.createPopAnimation(500l));

        // The tag listener closes flagPopwindow through the field instead of holding its own popup
        // reference.
        lv.setOnItemClickListener(new TagItemClickListener(adapter));
        lLayout_out.setOnClickListener(new PopOnClickListener(flagPopwindow));
        int h = 5 * DensityUtils.getScreenHeight(this) / 10;
        lLayout_bg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
    }

    private class PopOnClickListener implements View.OnClickListener {

        private PopupWindow popupWindow;

        public PopOnClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onClick(View v) {
            // Closes only the popup this listener was built with.
            popupWindow.dismiss();
        }
    }

    private class CondititonItemClickListener implements AdapterView.OnItemClickListener {

        private ForumSportTypeAdapter typeAdapter;
        private PopupWindow popupWindow;

        public CondititonItemClickListener(ForumSportTypeAdapter typeAdapter, PopupWindow popupWindow) {
            this.typeAdapter = typeAdapter;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Updates the highlight and typeId before reloading, so the new request carries the
            // chosen category; the request restarts from page 0 with the loading overlay.
            typeAdapter.setSelectedPosition(position);
            typeId = categoryList.get(position).id;

            // "全部" is wrapped as "分类(全部)"; other titles are shown as they are.
            if (categoryList.get(position).title.equals("全部")) {
                sprotTypeTv.setText("分类(" + categoryList.get(position).title + ")");
            } else {
                sprotTypeTv.setText(categoryList.get(position).title);
            }
            getBBsListThread();
            if (popupWindow != null) popupWindow.dismiss();
        }
    }

    private class TimeItemClickListener implements AdapterView.OnItemClickListener {

        private ForumPostTypeScreenAdapter screenAdapter;
        private PopupWindow popupWindow;

        public TimeItemClickListener(ForumPostTypeScreenAdapter screenAdapter, PopupWindow popupWindow) {
            this.screenAdapter = screenAdapter;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            screenAdapter.setSelectedPosition(position);
            // The chosen time type's id becomes endType, which loadData sends as the time filter.
            endType = ForumSportTimeType.fromPosition(position).getId();
            String timeName = ForumSportTimeType.fromPosition(position).getName();
            if (timeName.equals("全部")) {
                sportTimeTv.setText("时间(" + timeName + ")");
            } else {
                sportTimeTv.setText(timeName);
            }
            getBBsListThread();
            if (popupWindow != null) popupWindow.dismiss();
        }
    }

    private class TagItemClickListener implements AdapterView.OnItemClickListener {

        private ForumSportTagApdater tagAdapter;

        public TagItemClickListener(ForumSportTagApdater tagAdapter) {
            this.tagAdapter = tagAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            tagAdapter.setSelectedPosition(position);
            // The label choice checks the id rather than the title: id 0 shows "标签(全部)".
            if (tagItemList.get(position).getId() == 0) {
                sportLableTv.setText("标签(全部)");
            } else {
                sportLableTv.setText(tagItemList.get(position).getTitle());
            }
            // actTag must change before getBBsListThread so the reload sends the new tag.
            actTag = tagItemList.get(position).getId();
            getBBsListThread();
            flagPopwindow.dismiss();
        }
    }


    private void initPost() {
        // BOTH: pull-down reloads page 0 without the overlay, and load-more requests the current
        // mPage, which setBBsPostInfo has already moved past the last full page.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setItemSpacing(5);
        forumBBsList = new ArrayList<>();
        // Three items per row after a 30 dp margin, e.g. a 1080 px screen at density 3: (1080 -
        // 90) / 3 = 330 px.
        int itemWidth = (BaseApplication.screenWidth - DensityUtils.dip2px(this, 30.0F)) / 3;
        forumPostListAdapter = new ForumPostListAdapter(mContext, forumBBsList, itemWidth, false);
        mAutoRefreshLayout.setAdapter(forumPostListAdapter);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullDownThread();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        forumPostListAdapter.setHeadClickListener(new ForumHeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                Intent intent = new Intent(ForumSportActivity.this, ForumSelfActivity.class);
                // Opens the author's page using the userid and nickname of the post at that list
                // position.
                intent.putExtra("use_id", forumBBsList.get(position).userid);
                intent.putExtra("use_name", forumBBsList.get(position).nickname);
                startActivity(intent);
            }
        });
        forumPostListAdapter.setPostItemClickListener(new ForumPostListAdapter.PostItemClickListener() {
            @Override
            public void onPostItemClick(int position) {
                ForumDetailActivity.launcher(ForumSportActivity.this, forumBBsList.get(position).id + "", forumBBsList.get(position).type_id);
            }
        });
    }

    /**
     * Full reload after a filter change: shows the overlay, resets to page 0 and requests again.
     */
    private void getBBsListThread() {
        mLoadDataView.showLoading();
        mPage = 0;
        loadData();
    }

    /**
     * Appends cached categories to categoryList and sets typeFetch, then adds a leading id-0 "全部"
     * entry if none exists and resets typeId and the label to the first entry.
     */
    private void setTypeItem() {
        if (mAppcation.getHomeResultBean() != null && mAppcation.getHomeResultBean().getmForumCategory() != null && mAppcation.getHomeResultBean().getmForumCategory().size() > 0) {
            categoryList.addAll(mAppcation.getHomeResultBean().getmForumCategory());
            typeFetch = 0;
        } else {
            typeFetch = 1;
        }

        if (categoryList != null) {
            boolean allHint = true;
            for (AppForumCategoryEntity entity : categoryList) {
                if (entity.id == 0) allHint = false;
            }
            if (allHint) {
                AppForumCategoryEntity entity = new AppForumCategoryEntity();
                entity.id = 0;
                entity.title = "全部";
                categoryList.add(0, entity);
            }

            if (categoryList != null) {
                typeId = categoryList.get(0).id;
                sprotTypeTv.setText("分类(" + "全部" + ")");
            }
        }
    }

    /**
     * Reads the cached HomeResultBean when one exists.
     */
    private void setAccTagItem() {
        // Index of actTag in tagItemList; e.g. [全部(0), A(5), B(8)] with actTag 8 gives position 2
        // and the label "B", while no match leaves position equal to the list size.
        int position = 0;
        HomeResultBean resultBean = mAppcation.getHomeResultBean();
        if (resultBean != null && resultBean.getAccTag() != null && resultBean.getAccTag().size() > 0) {
            tagItemList.addAll(resultBean.getAccTag());
            tagFetch = 0;
        } else {
            tagFetch = 1;
        }
        if (tagItemList != null) {
            boolean hasAllItem = true;
            for (CommonPopItem item : tagItemList) {
                if (item.getId() == 0) {
                    hasAllItem = false;
                }
            }
            if (hasAllItem) {
                CommonPopItem tempitem = new CommonPopItem();
                tempitem.setTitle("全部");
                tempitem.setId(0);
                tagItemList.add(0, tempitem);
            }

            CommonPopItem tempActTagCate = null;
            if (tagItemList != null) {
                // The walk stops at the first tag whose id equals actTag, so position counts only
                // the entries before it.
                for (CommonPopItem tagCate : tagItemList) {
                    if (actTag == tagCate.getId()) {
                        tempActTagCate = tagCate;
                        actTag = tagCate.getId();
                        break;
                    }
                    position++;
                }
            }
            actTagPosition = position;
            if (tempActTagCate != null) {
                if (tempActTagCate.getId() == 0) {
                    sportLableTv.setText("标签(全部)");
                } else {
                    sportLableTv.setText(tempActTagCate.getTitle());
                }
            }
        }
    }

    /**
     * 保存修改分类
     */
    private void saveCategoryType(List<AppForumCategoryEntity> dataList) {
        // With a cache, the new list is stored there and setTypeItem copies it into categoryList;
        // without one, it is appended directly.
        if (mAppcation.getHomeResultBean() != null) {
            mAppcation.getHomeResultBean().setmForumCategory(dataList);
            setTypeItem();
        } else {
            categoryList.addAll(dataList);
            setTypeItem();
            // Without a cache setTypeItem sets typeFetch back to 1, so it is reset to 0 afterwards
            // to show the list is filled.
            typeFetch = 0;
        }
    }

    /**
     * 保存修改标签
     */
    private void saveAccTag(List<CommonPopItem> dataList) {
        if (mAppcation.getHomeResultBean() != null) {
            mAppcation.getHomeResultBean().setAccTag(dataList);
            setAccTagItem();
        } else {
            tagItemList.addAll(dataList);
            setAccTagItem();
            // Same reason as in saveCategoryType: setAccTagItem sets tagFetch to 1 when there is
            // no cache, so it is cleared here.
            tagFetch = 0;
        }
    }

    private void setBBsPostInfo(ForumCousBean forumCousBean) {
        if (forumCousBean != null) {
            // The server's category and tag lists are applied only on page zero, so paging never
            // rebuilds the dropdowns.
            if (mPage == 0) {
                if (forumCousBean.getType() != null && forumCousBean.getType().size() > 0) {//设置分类数据
                    saveCategoryType(forumCousBean.getType());
                }
                if (forumCousBean.getTag() != null && forumCousBean.getTag().size() > 0) {//设置标签数据
                    saveAccTag(forumCousBean.getTag());
                }
            }
            List<ForumBBsListBean> tempInfoBeans = forumCousBean.getBbslist();
            // Clearing happens before mPage can be raised, so a page-zero result replaces the list
            // instead of adding to it.
            if (mPage == 0) forumBBsList.clear();
            // 10 posts counts as a full page: e.g. 10 on page 0 raises mPage to 1 and allows
            // load-more, while 9 marks no more data and mPage stays put.
            if (tempInfoBeans != null && tempInfoBeans.size() >= 10) {
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
            if (tempInfoBeans != null && tempInfoBeans.size() > 0) {
                forumBBsList.addAll(tempInfoBeans);
            } else {
                // The empty view appears only when the first page has no posts; an empty later
                // page just adds nothing.
                if (mPage == 0) {
                    mLoadDataView.showEmpty();
                }
            }
            mAutoRefreshLayout.notifyDataChanged();
        } else {
            if (mPage == 0) {
                mLoadDataView.showEmpty();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        }
    }

    private void loadData() {
        // Sends the shared filter state as strings together with the current page; the reply
        // arrives in dispatchNetResponse.
        ForumRequestHelper.getBbsData(this, typeId + "", mPage, actTag + "", endType + "", 1, "", 3, "", typeFetch, tagFetch);
    }


    private void loadFailure() {
        // A failed later page leaves the list visible; the caller sets the refresh layout's failed
        // or no-more state.
        if (mPage == 0) {
            mLoadDataView.showFailure();
        }
    }

    private void pullDownThread() {
        // Unlike getBBsListThread, this shows no loading overlay, because the pull-down header
        // already shows progress.
        mPage = 0;
        loadData();
    }

}
