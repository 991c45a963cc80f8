/*
 * Shows one second-hand listing, loaded by the id passed in the intent, with an image pager, text
 * fields and actions to collect, report, chat or call. initViews starts the load through
 * UsedRequestHelper, and every reply arrives in dispatchNetResponse, which branches on the request
 * code: the detail reply fills the screen through showDetailData, and the other two toggle the
 * collected state. usedDetail is the shared state, and most click handlers, the share data and the
 * image arrow do nothing until it is set. Collect and chat first pass isLogined, which caches the
 * login bean those calls use.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.ReportActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.UsedRequestHelper;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.used.UsedDetailBean;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.ReportFromType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手详情界面
 */
public class UsedDetailActivity extends BaseTitleBarActivity {
    /**
     * This is the line limit applied to the description once it wraps past this count; the
     * show-all toggle switches between this and no limit.
     */
    private static final int MAX_LINES = 6;
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * The listing id comes from the "intent.detailId" extra in initData; it is sent with every
     * detail request and passed to the report screen.
     */
    private String usedId;
    @BindView(id = R.id.used_detail_refresh_sv, click = false)
    private PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(id = R.id.used_detail_img_vp, click = false)
    private ViewPager mViewPager;
    @BindView(id = R.id.used_detail_img_index_ll, click = false)
    private LinearLayout used_detail_img_index_ll;
    //当前图片位置
    @BindView(id = R.id.current_pic_tv)
    private TextView current_pic;
    //图片总数
    @BindView(id = R.id.sum_pic_tv)
    private TextView sum_pic;
    //标题
    @BindView(id = R.id.used_detail_title_tv)
    private TextView title;
    //价格
    @BindView(id = R.id.used_detail_price_tv)
    private TextView price;
    //创建时间
    @BindView(id = R.id.used_detail_createTime_tv)
    private TextView create_time;
    //成色
    @BindView(id = R.id.used_detail_oldNew_tv)
    private TextView new_or_old;
    //地区
    @BindView(id = R.id.used_detail_oldDistrict_tv)
    private TextView district;
    //类型
    @BindView(id = R.id.used_detail_oldType_tv)
    private TextView type;
    //发布人
    @BindView(id = R.id.used_detail_oldLinkman_tv)
    private TextView link_man;
    //电话
    @BindView(id = R.id.used_detail_mobile_tv)
    private TextView mobile;
    //详细描述
    @BindView(id = R.id.used_detail_description_tv)
    private TextView description;
    //阅读数目
    @BindView(id = R.id.used_detail_readCount_tv)
    private TextView read_count;
    //个人还是中介
    @BindView(id = R.id.from_person_tv)
    private TextView from_person;
    @BindView(id = R.id.from_middle_tv)
    private TextView from_middle;
    //全部展示
    @BindView(id = R.id.used_detail_showall_tv, click = true)
    private TextView used_detail_show_all;
    //举报
    @BindView(id = R.id.used_detail_report_tv, click = true)
    private TextView used_detail_report;
    //在线沟通
    @BindView(id = R.id.used_detail_onLine_ll, click = true)
    private TextView online_service;
    //电话热线
    @BindView(id = R.id.used_detail_callType_ll, click = true)
    private LinearLayout call_ll;
    //收藏
    @BindView(id = R.id.used_detail_collection_ll, click = true)
    private LinearLayout used_detail_collection_ll;
    @BindView(id = R.id.used_detail_collection_iv)
    private ImageView used_detail_collection_img;
    @BindView(id = R.id.used_detail_collection_tv)
    private TextView used_detail_collection_tv;
    /**
     * Set only by a successful detail reply and null until then, which the click handlers and
     * getShareObj check.
     */
    private UsedDetailBean usedDetail;//二手详情数据

    /**
     * Sent with each detail request; nothing in this class assigns it, so every request sends 0.
     */
    private int page;
    private ScrollView mScrollView;

    @BindView(id = R.id.used_detail_img_rl, click = false)
    private RelativeLayout used_detail_image_rl;
    @BindView(id = R.id.used_detail_img_arrow_iv, click = true)
    private ImageView used_detail_img_arrow;
    /**
     * Holds the unread count last reported to onMessageNumberLisener, shown on the menu's second
     * item when the menu opens.
     */
    private int msgNumber = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.as_usedinfo_detail_item);
    }

    @Override
    public void initData() {
        usedId = this.getIntent().getStringExtra("intent.detailId");

    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        setTitle(this.getString(R.string.usedinfo_detail));
        setRightIcon(R.drawable.o_titlebar_menu_btn);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View view) {
                showMoreItem(view);
            }
        });
    }

    private void initViews() {
        loading();
        getusedInfoData();

        int disWidth = DensityUtils.getDisplayWidth(mContext);
        // Keeps the image area at a 640:440 ratio of the screen width using integer math: a 1080
        // px wide screen gives 1080 * 440 / 640 = 742 px tall.
        int height = disWidth * 440 / 640;
        used_detail_image_rl.setLayoutParams(new LinearLayout.LayoutParams(disWidth, height));
        used_detail_img_index_ll.setAlpha(0.7f);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps selPosition in step with swipes so the arrow button advances from the page
                // actually shown; the counter is 1-based, so page 0 shows "1".
                selPosition = position;
                current_pic.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mScrollView = mPullToRefreshScrollView.getRefreshableView();
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Both pull directions rerun the same detail request, and pull-down also stamps
                // the current time as the last-updated label.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentTime(mContext));
                getusedInfoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getusedInfoData();
            }
        });
    }

    private void getusedInfoData() {
        // The request is posted to this thread's looper rather than run inline, so it starts after
        // the current callback, such as initViews, returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                UsedRequestHelper.getUsedDetail(UsedDetailActivity.this, usedId, page);
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String netUrl, int requestCode, String response, Object t) {
        // These three run for every reply whatever the request code, so the dialog and the
        // pull-to-refresh indicator close even on failure.
        cancelProgressDialog();
        loadSuccess();
        mPullToRefreshScrollView.onRefreshComplete();
        switch (requestCode) {
            // In the detail reply, a netUrl equal to "500" takes the success branch; success with
            // a payload that is not a UsedDetailBean shows the no-data state, and any other netUrl
            // shows the failure state.
            case 589826:
                if ("500".equals(netUrl)) {
                    if (t != null && t instanceof UsedDetailBean) {
                        usedDetail = (UsedDetailBean) t;
                        showDetailData();
                    } else {
                        loadNoData();
                    }
                } else {
                    loadFailure();
                }
                break;
            // In the collect reply, success sets the local flag to "1" so the next tap of the
            // collection button takes the removal path; on failure the payload's text is toasted
            // if there is a payload.
            case 1795:
                if ("500".equals(netUrl)) {
                    ViewInject.toast(getString(R.string.collection_success));
                    if (usedDetail != null) {
                        usedDetail.setCollect_flag("1");
                        used_detail_collection_tv.setText(getString(R.string.cancel));
                    }
                } else {
                    if (t != null) {
                        ViewInject.toast(t.toString());
                    }
                }
                break;
            // The remove-collection reply mirrors the branch above: it resets the flag to "0" and
            // the label, and toasts a fixed message when no failure payload comes back.
            case 1794:
                cancelProgressDialog();
                if ("500".equals(netUrl)) {
                    ViewInject.toast("取消收藏成功");
                    if(usedDetail!=null)
                    {
                        usedDetail.setCollect_flag("0");
                        used_detail_collection_tv.setText("收藏");
                    }
                } else {
                    if(t!=null){
                        ViewInject.toast(t.toString());
                    }else
                    {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
        }
    }


    @Override
    public void LoadingFarlureClickCallBack() {
        getusedInfoData();
    }

    private void showImages() {
        // With no images, the whole image area is hidden and the pager gets no adapter; otherwise
        // the counter restarts at "1" of size and selPosition at 0 to match the pager's first
        // page.
        if (usedDetail.getImages() != null && usedDetail.getImages().size() > 0) {
            int size = usedDetail.getImages().size();
            current_pic.setText("1");
            selPosition = 0;
            sum_pic.setText(String.valueOf(size));
            String[] images = new String[size];
            images = usedDetail.getImages().toArray(images);
            FindShopsDetailsAdapter shopsAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), images);
            mViewPager.setAdapter(shopsAdapter);
        } else {
            used_detail_image_rl.setVisibility(View.GONE);
        }
    }

    private void showDetailData() {
        if (usedDetail != null) {
            showImages();
            title.setText(usedDetail.getTitle());

            // The price arrives as a string and is parsed to a float before formatting, so a
            // non-numeric price throws NumberFormatException here.
            price.setText(Utils.formatPrice(Float.valueOf(usedDetail.getPrice()).floatValue()));

            create_time.setText(DateUtils.formatDate(usedDetail.getCreation_time(), DateUtils.DateStyle.YYYY_MM_D));
            read_count.setText((usedDetail.getReadcount() + "人浏览"));
            new_or_old.setText(getNewOrOld() + "成新");
            district.setText(usedDetail.getDistrict());
            type.setText(usedDetail.getParent_name() + "/" + usedDetail.getType_name());
            link_man.setText(usedDetail.getLink_man());
            mobile.setText(usedDetail.getMobile());
            description.setText(usedDetail.getDescription());
            // getLineCount is only meaningful after layout, so the check is posted to run once the
            // TextView has measured the new text; the show-all link stays hidden when the text
            // fits within MAX_LINES.
            description.post(new Runnable() {

                @Override
                public void run() {
                    if (description.getLineCount() > MAX_LINES) {
                        description.setMaxLines(MAX_LINES);
                        used_detail_show_all.setVisibility(View.VISIBLE);
                    }
                }
            });
            // identity is parsed as an integer: 0 reveals the personal label and any other number
            // the agency label, and only one of the two is made visible here.
            if (Integer.valueOf(usedDetail.getIdentity()) == 0) {
                //个人
                from_person.setVisibility(View.VISIBLE);
            } else {
                //中介
                from_middle.setVisibility(View.VISIBLE);
            }
            if ("1".equals(usedDetail.getCollect_flag())) {
                used_detail_collection_tv.setText(getString(R.string.cancel));
            }
            mScrollView.scrollTo(0, 0);
        }
    }

    private String getNewOrOld() {
        return usedDetail.getOld();
    }

    private int selPosition;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.used_detail_showall_tv:
                // isShowAll flips on each tap, switching between the MAX_LINES limit and unlimited
                // lines, and the link text changes with it.
                if (isShowAll) {
                    isShowAll = false;
                    description.setMaxLines(MAX_LINES);
                    used_detail_show_all.setText("展示更多");
                } else {
                    isShowAll = true;
                    description.setMaxLines(Integer.MAX_VALUE);
                    used_detail_show_all.setText("收起更多");
                }

                break;
            case R.id.used_detail_img_arrow_iv:
                if (usedDetail != null) {
                    // Increments first, then wraps: with 3 images and page 2 shown, selPosition
                    // becomes 3 and 3 % 3 = 0 returns to the first image; onPageSelected then sets
                    // selPosition to the new page.
                    mViewPager.setCurrentItem(++selPosition % usedDetail.getImages().size());
                }
                break;
            case R.id.used_detail_report_tv:
                ReportActivity.launcher(this, usedId, ReportFromType.SECONDHAND.getType());
                break;
            case R.id.used_detail_collection_ll:
                // isLogined must run first because it loads mLoginBean, whose id the collection
                // requests send; a flag of "1" means already collected, so the tap removes it, and
                // any other value adds it.
                if (isLogined()) {
                    if(usedDetail!=null){
                        if ("1".equals(usedDetail.getCollect_flag())) {
                            MineRemoteRequestHelper.deteteCollectData(this, 7, usedDetail.getId() + "", mLoginBean.id);
                        } else {
                            CommonRequestHelper.collection(this, Integer.valueOf(usedDetail.getId()).intValue(), 7, mLoginBean.id);
                        }
                    }
                }
                break;
            case R.id.used_detail_onLine_ll:
                if (isLogined()) {
                    if (usedDetail != null) {
                        Intent intent = new Intent(UsedDetailActivity.this, ChatMsgWindowActivity.class);
                        ChatGroupMsgEntity msgEntity = new ChatGroupMsgEntity();
                        msgEntity.setSenderId(usedDetail.getUserid());
                        msgEntity.setSenderIcon(usedDetail.getHeadimage());
                        msgEntity.setSenderName(usedDetail.getNickname());
                        msgEntity.setSenderType(IMMsgFromType.PERSON.getType());
                        intent.putExtra("KEY_CHATGROUPMSGENTITY", msgEntity);
                        UsedDetailActivity.this.startActivity(intent);
                    }
                }
                break;
            case R.id.used_detail_callType_ll:
                // The confirm dialog comes first, and the phone permission request carrying the
                // number is made only when the user confirms.
                if (usedDetail != null && usedDetail.getMobile() != null) {
                    DialogUtils.ComfirmDialog.showCallDialog(mContext, usedDetail.getMobile(), new DialogCallBack() {

                        @Override
                        public void onCallBack() {
                            requestPhonePerssion(usedDetail.getMobile());
                        }
                    });
                }
                break;
        }
    }

    private boolean isShowAll = false;
    private LoginBean mLoginBean;

    /**
     * Returns false and opens LoginActivity when no login bean is held; on true, mLoginBean holds
     * the current user for the caller.
     */
    private boolean isLogined() {
        mLoginBean = mAppcation.getLoginBean();
        if (mLoginBean == null) {
            showActivity(this, LoginActivity.class);
            return false;
        }
        return true;
    }

    private void showMoreItem(View targetView) {
        // The menu holds two items fetched by code, the second carrying msgNumber as its badge;
        // the click callback returns false for every item.
        List<OMenuItem> _allMenuItems = new ArrayList<OMenuItem>();
        _allMenuItems.add(MenuUtils.getMenuItem(1002));
        OMenuItem _msgItem = MenuUtils.getMenuItem(1003);
        _msgItem.setMsgNumber(msgNumber);
        _allMenuItems.add(_msgItem);
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(this, _allMenuItems, new MenuItemClickCallBack() {

            @Override
            public boolean onMenuItemClick(OMenuItem item, int position) {
                return false;
            }
        });
        // getShareObj returns null before the detail loads, so the menu gets no share data then.
        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(targetView);
    }

    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        String imgUrl = null;
        if (usedDetail != null) {
            shareObj = new ShareObj();
            // Picks the share image: the small image when it is non-empty, else the first gallery
            // image, else imgUrl stays null.
            if (!StringUtils.isEmpty(usedDetail.getSmall_image())) {
                imgUrl = usedDetail.getSmall_image();
            } else {
                if (usedDetail.getImages() != null && !usedDetail.getImages().isEmpty()) {
                    imgUrl = usedDetail.getImages().get(0);
                }
            }
            shareObj.setTitle(usedDetail.getTitle());
            shareObj.setContent(usedDetail.getDescription());
            shareObj.setImgUrl(imgUrl);
            shareObj.setShareType(7);
            shareObj.setShareId(String.valueOf(usedDetail.getId()));
        }
        return shareObj;
    }

    @Override
    public void onMessageNumberLisener(int count) {
        // The count is stored so the next showMoreItem call shows it; the title bar badge shows
        // only when the count is positive.
        msgNumber = count;
        if (count > 0) {
            showRightMsgNum(true);
        } else {
            showRightMsgNum(false);
        }
    }
}
