/*
 * Shows one forum post with its comment thread, and lets the signed-in user like, vote, sign up,
 * reply, collect, report or delete it. Moderators of the post's board can also recommend, pin and
 * ban it. initData reads the post id from the intent, caches the logged-in user, registers a local
 * broadcast receiver and sizes thumbnails. initWidget builds the header views and comment list,
 * then requests the post. Every server reply comes back through dispatchNetResponse, which
 * switches on the request code. That switch fills or updates the shared forumDetail and
 * mCommentList, which the list adapter and the view setters read. The body is drawn by one of
 * three builders chosen by post type: vote, event sign-up or plain subject. Moderator and vote
 * changes are sent as local broadcasts so other screens can keep in step.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumBannedListActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumCommentDetailActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumHDSignUpActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumJoinUserRecordActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumReplyMainPostActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayProdDetailsActivity;
import com.ralnevio.gushitongcheng.adapter.ForumCommentListAdapter;
import com.ralnevio.gushitongcheng.adapter.ForumImgGridViewAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumDetailAcctUserListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumDetailCostListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumDetailImgTxtChoiceListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumDetailTxtChoiceListAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumSubCommentListAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumDetailImagsEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumJoinUserEntity;
import com.ralnevio.gushitongcheng.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.ForumRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.enums.ReportFromType;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.RelativeDateFormat;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.HorizontalListView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.ODialog;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;
import com.ralnevio.gushitongcheng.widget.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base title-bar activity calls this class's lifecycle hooks: setRootView, initData,
 * initWidget, dispatchNetResponse and widgetClick. Header views register this activity as their
 * click listener, and widgetClick branches on the view id. Almost every action reads forumDetail,
 * which stays null until the detail response arrives, so handlers check for null or run only after
 * the body is shown.
 */
public class ForumDetailActivity extends BaseTitleBarActivity {

    /**
     * Intent extra keys: launcher writes them and initData reads them back. A separate
     * "intent.detailId" extra can replace the id.
     */
    public static final String KEY_ID = "forumId";
    public static final String KEY_TYPE_ID = "forumtypeId";

    /**
     * The only what value mHandler reacts to. It re-checks the scroll offset to show or hide the
     * back-to-top button.
     */
    public static final int MOVE_TO_UP = 100;

    /**
     * Request codes for the sign-up and reply screens; onActivityResult matches on them together
     * with RESULT_OK.
     */
    public static final int REQUESTCODE_SIGNUP = 1001;
    public static final int REQUESTCODE_REPLY = 1002;

    private LinearLayout forumUserInfoView;
    private LinearLayout has_comment_ll;
    private LinearLayout no_comment_ll;
    private ImageView sort_icon;
    private TextView name;
    private ImageView sex;
    private ImageView levelImg;
    private ImageView metorlImg;
    private ImageView lzImg;
    private TextView publish_time;

    private TextView sayTxt;
    private FrameLayout contentContainer;

    private LinearLayout recommedAdLayout;

    private RelativeLayout shopStoreinfoLayout;
    private CardView shopCardview;

    /**
     * The adapter is given this same list instance, so changes here appear after
     * notifyDataChanged. It holds top-level comments, and each of them may carry nested replies in
     * getComments(). It is appended to by the detail response and by paging, and cleared only when
     * isrefresh is set.
     */
    private List<CommentEntity> mCommentList = new ArrayList<CommentEntity>();

    /**
     * Set once a reply is posted (request code 7). From then on every showCommentData call scrolls
     * the list to position 1, because nothing sets it back to false.
     */
    private boolean isSubmitRefresh = false;

    private IGridView contentImgsGV;

    /**
     * Square decode size for thumbnails, built in initParams. commentAdapter and the image and
     * vote adapters receive it, so initParams must run before initListView.
     */
    private BitmapParam imageParam;

    /**
     * The post model. It is filled only by the 16387 response and then changed in place by the
     * like, vote, collect, moderator and sign-up handlers.
     */
    protected ForumDetailEntity forumDetail;

    @BindView(id = R.id.forum_detail_body_layout)
    private RelativeLayout mBodyLay;

    private ForumCommentListAdapter commentAdapter;

    private TextView fansNumberTv;

    private CircleImageView headView;

    private TextView merchantAdTv;

    private TextView merchantNameTv;

    private ImageView recommendIv;

    private TextView shopTitleTv;

    private TextView shopCouponPriceTv;

    private TextView shopPriceTv;

    private TextView shopSaleNumTv;


    /**
     * Cached logged-in user. It is reloaded from preferences by isLogined, setTopFunctionWidget
     * and initData, and is null while logged out. Request calls read mLoginBean.id right after an
     * isLogined() check.
     */
    private LoginBean mLoginBean;

    private TextView adInfoTv;

    private View view;


    @BindView(click = true, id = R.id.forum_detail_up)
    private ImageView forum_detail_up;

    @BindView(id = R.id.auto_refresh_layout)
    AutoRefreshLayout mAutoRefreshLayout;

    /**
     * Counts replies accepted by the server during this screen's life; it is only ever
     * incremented.
     */
    private int mCurrentAddCommentsCount = 0;

    /**
     * Set to true whenever dismissPopupWindow actually closes a showing popup.
     */
    private boolean iskeydownHidden = false;

    private final BitmapManager bitmapManager = new BitmapManager();

    private PublicExpandTitleBar titleBar;


    @BindView(click = true, id = R.id.reply_btn)
    private TextView replyBtn;

    @BindView(id = R.id.reply_count)
    private TextView replyCountTxt;

    @BindView(click = true, id = R.id.zan_view)
    private ImageView zanView;

    @BindView(id = R.id.zan_number)
    private TextView zanTxt;

    /**
     * Latest unread-message count from onMessageNumberLisener. showMoreItem puts it on menu item
     * 1003 as a badge.
     */
    private int msgNumber = 0;

    private ForumDetailAcctUserListAdapter userListAdapter;
    private HorizontalListView joinListView;

    private TextView joinBtn;
    private TextView moreBtn;
    private TextView joinCountTV;

    private List<String> images;

    ForumDetailTxtChoiceListAdapter choiceTxtAdapter;
    ForumDetailImgTxtChoiceListAdapter mImgTxtChoiceListAdapter;

    private TextView voteBtn;

    /**
     * On MOVE_TO_UP it shows the back-to-top button only once the scroll view has moved past a
     * full screen height. Example: with screenHeight 1920, scrollY 2000 shows the button and
     * scrollY 1500 hides it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOVE_TO_UP:
                    scrollViewY = mScrollView.getScrollY();
                    if (scrollViewY > screenHeight) {
                        forum_detail_up.setVisibility(View.VISIBLE);
                    } else {
                        forum_detail_up.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private int screenHeight;

    private ScrollView mScrollView;

    private int scrollViewY;



    /**
     * Ids of the choices ticked when the vote button was last pressed. The 16658 success branch
     * reads it to add one to each chosen option's count.
     */
    private List<String> curVoteIds;


    @BindView(click = true, id = R.id.del_btn)
    private TextView deleteBtn;


    @BindView(click = true, id = R.id.jinghua_btn)
    private TextView jiaJingBtn;

    @BindView(click = true, id = R.id.recomed_btn)
    private TextView recommedBtn;

    @BindView(click = true, id = R.id.banned_btn)
    private TextView forbidBtn;


    @BindView(id = R.id.forum_detail_bottom_ll)
    private LinearLayout forum_detail_bottom_ll;


    @BindView(id = R.id.forum_detail_top)
    private LinearLayout forumDetailTop;


    @BindView(click = true, id = R.id.bannedview)
    private LinearLayout bannedView;

    @BindView(id = R.id.bannedview_text)
    private TextView bannedTxtView;

    /**
     * The reply picked for deletion from the comment adapter. The 16391/262160 success branch
     * removes it from the top level and from every nested reply list.
     */
    private CommentEntity deleteReplyEtemEntity;


    /**
     * Board type id from the intent, 0 when absent. isAdmin compares it with the user's moderated
     * board, and the forbid receiver compares it with the broadcast's board.
     */
    private int forumTypeId;

    private String forumId;

    @BindView(id = R.id.upload_ly, click = true)
    private RelativeLayout uploadLy;


    @BindView(id = R.id.upload_loading_pro_imgView)
    private ImageView uploadImageView;

    /**
     * Set by admincfgthread before the request is sent, and read back in case 16389: 1 means the
     * recommend flag is toggled, 2 means the isTop flag is toggled.
     */
    private int isIntroduce;

    /**
     * Starts the screen from any Context. NEW_TASK allows a non-activity caller. With CLEAR_TOP,
     * an existing instance in the task and the activities above it are cleared, so the post opens
     * fresh with the given ids.
     */
    public static void launcher(Context context, String forumId, int forumTypeId) {
        Intent intent = new Intent(context, ForumDetailActivity.class);
        intent.putExtra(KEY_ID, forumId);
        intent.putExtra(KEY_TYPE_ID, forumTypeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Inflates the post header once and hands it to the refresh list, then keeps references for
     * displayData and setRecommedAdShow. The user row, avatar, store row and product card use this
     * activity as their click listener, so taps reach widgetClick. The store row and card
     * listeners are replaced later in setRecommedAdShow.
     */
    private void addHeaderView() {
        View mHView = LayoutInflater.from(this).inflate(R.layout.xlistview_forum_topview, null);
        mAutoRefreshLayout.setHeaderView(mHView);

        forumUserInfoView = (LinearLayout) mHView.findViewById(R.id.forum_detail_user_ll);
        forumUserInfoView.setOnClickListener(this);
        sort_icon = (ImageView) mHView.findViewById(R.id.sort_icon);
        sort_icon.setOnClickListener(this);
        name = (TextView) mHView.findViewById(R.id.forum_detail_name);
        sex = (ImageView) mHView.findViewById(R.id.forum_detail_sex);
        levelImg = (ImageView) mHView.findViewById(R.id.level_img);

        metorlImg = (ImageView) mHView.findViewById(R.id.metorl_img);
        lzImg = (ImageView) mHView.findViewById(R.id.lz_img);
        publish_time = (TextView) mHView.findViewById(R.id.publish_time);

        sayTxt = (TextView) mHView.findViewById(R.id.say_number);
        contentContainer = (FrameLayout) mHView.findViewById(R.id.forum_detail_content_content);

        has_comment_ll = (LinearLayout) mHView.findViewById(R.id.comment_is_null_ll_has);
        no_comment_ll = (LinearLayout) mHView.findViewById(R.id.comment_is_null_ll_no);

        recommedAdLayout = (LinearLayout) mHView.findViewById(R.id.recommend_ad_layout);

        shopStoreinfoLayout = (RelativeLayout) mHView.findViewById(R.id.shop_storeinfo_layout);
        shopStoreinfoLayout.setOnClickListener(this);
        headView= (CircleImageView) mHView.findViewById(R.id.head_icon);

        merchantAdTv = (TextView) mHView.findViewById(R.id.merchant_ad_tv);
        merchantNameTv = (TextView) mHView.findViewById(R.id.merchant_name_tv);
        fansNumberTv = (TextView) mHView.findViewById(R.id.fans_number_tv);


        shopCardview = (CardView) mHView.findViewById(R.id.shop_cardview);
        shopCardview.setOnClickListener(this);

        adInfoTv = (TextView) mHView.findViewById(R.id.ad_info_tv);
        recommendIv = (ImageView) mHView.findViewById(R.id.recommend_iv);

        shopTitleTv = (TextView) mHView.findViewById(R.id.shop_title_tv);
        shopCouponPriceTv = (TextView) mHView.findViewById(R.id.shop_coupon_price_tv);
        shopPriceTv = (TextView) mHView.findViewById(R.id.shop_price_tv);
        shopSaleNumTv = (TextView) mHView.findViewById(R.id.shop_sale_num_tv);

    }


    private PopupWindow mPopupWindow;

    private View.OnClickListener popOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.shadow_bgLy:
                    dismissPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Comment order and owner filter sent with every comment page request. The sort menu item
     * flips orderType between 1 and 0; owerType stays 0 because nothing here changes it.
     */
    int orderType = 1;
    int owerType = 0;

    /**
     * Requests one page of comments starting after floor lastid, where 0 asks for the first page.
     * The reply arrives as request code 16672 in dispatchNetResponse.
     */
    private void getCommentListData(int lastid, int owertype, int orderType) {
        ForumRequestHelper.bbsReplyList(ForumDetailActivity.this, forumId, lastid, owertype, orderType);
    }

    /**
     * Fills the header from forumDetail, then builds the body. It must run after the detail
     * response, because every getter is called without a null check.
     */
    private void displayData() {
        name.setText(Utils.toDisplayText(forumDetail.getNickname()));
        // Sex code 1 shows the male icon, 2 the female icon, and any other value hides the icon.
        if (forumDetail.getSex() == 1) {
            sex.setImageResource(R.drawable.ok_set_male_icon);
        } else if (forumDetail.getSex() == 2) {
            sex.setImageResource(R.drawable.ok_set_female_icon);
        } else {
            sex.setVisibility(View.GONE);
        }

        // The medal and level badges are shown only when the server sent a picture URL.
        if (StringUtils.isEmpty(forumDetail.getMedal_pic())) {
            metorlImg.setVisibility(View.GONE);

        } else {
            metorlImg.setVisibility(View.VISIBLE);
            bitmapManager.display(metorlImg, forumDetail.getMedal_pic());
        }

        if (StringUtils.isEmpty(forumDetail.getLevel_pic())) {
            levelImg.setVisibility(View.GONE);
            bitmapManager.display(levelImg, forumDetail.getLevel_pic());
        } else {
            levelImg.setVisibility(View.VISIBLE);
            bitmapManager.display(levelImg, forumDetail.getLevel_pic());
        }

        // Turns the "yyyy-MM-dd HH:mm:ss" creation time into a relative label via
        // RelativeDateFormat.
        String showTime = RelativeDateFormat.format(DateUtils.parseDate(forumDetail.getCreation_time(), "yyyy-MM-dd HH:mm:ss"));
        publish_time.setText(showTime);

        bitmapManager.display(sort_icon, forumDetail.getHeadimage());


        replyCountTxt.setText(String.valueOf(forumDetail.getComment_count()));
        zanTxt.setText(String.valueOf(forumDetail.getGood_count()));

        // good_flag 0 means this user has not liked the post; the like response flips it and the
        // icon together.
        if (forumDetail.getGood_flag() == 0) {
            zanView.setImageResource(R.drawable.ic_zan_normal);
        } else {
            zanView.setImageResource(R.drawable.ic_zan_checked);
        }
        sayTxt.setText(String.valueOf(forumDetail.getClick_count()));


        // Picks the body layout by post type: the vote builder, the event builder, or the plain
        // subject builder for anything else. Each one inflates its view and adds it to
        // contentContainer.
        if (forumDetail.getBbs_type() == ForumScreenType.VOTEPOST.getType()) {
            setVoteData(forumDetail);
        } else if (forumDetail.getBbs_type() == ForumScreenType.SPORTPOST.getType()) {
            setActivityData(forumDetail);
        } else {
            setSubjectData(forumDetail);
        }

        // Shows or hides the "no comments" hint for the comments that came with the detail.
        showCommentData();

    }


    /**
     * Closes the popup only if it exists and is showing, then drops the reference, so later calls
     * do nothing.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            iskeydownHidden = true;
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Wires the comment list. It adds the header, binds the shared mCommentList through
     * commentAdapter, and routes reply deletion, reply taps, load-more and refresh into requests.
     * Results come back in dispatchNetResponse cases 16672 and 16391/262160.
     */
    private void initListView() {
        mAutoRefreshLayout.setItemSpacing(1);
        addHeaderView();

        commentAdapter = new ForumCommentListAdapter(this, mCommentList, imageParam);

        // Reply deletion: the item is remembered for the response handler, and ismydelte is
        // cleared so success removes the row instead of closing the screen. Board moderators go
        // through the admin delete call and others through the owner delete call.
        commentAdapter.setDeleteListener(new ForumSubCommentListAdapter.DeleteItemListner() {
            @Override
            public void onDelete(CommentEntity etemEntity) {
                deleteReplyEtemEntity = etemEntity;
                ismydelte = false;
                if (etemEntity != null) {
                    showDelDialog(etemEntity.getId(), isAdmin() ? true : false);
                }
            }
        });


        mAutoRefreshLayout.setAdapter(commentAdapter);

        // Opens the reply thread screen, stamping the post id onto the comment before passing it
        // on.
        commentAdapter.setItemClickListener(new ForumCommentListAdapter.ItemCLickListen() {
            @Override
            public void onItemClick(CommentEntity etemEntity) {
                //论坛进入二级子页面
                etemEntity.setForumId(forumId);
                ForumCommentDetailActivity.launcher(ForumDetailActivity.this, etemEntity, forumDetail);
            }
        });

        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                // Paging uses the floor of the last loaded comment. With comments at floors 1 to
                // 10, lastid becomes 10. With zero or one comment loaded, lastid stays 0 and the
                // first page is asked for again.
                int lastid = 0;
                if (!mCommentList.isEmpty() && mCommentList.size() > 1) {
                    CommentEntity lastCommentEtemEntity = mCommentList.get(mCommentList.size() - 1);
                    lastid = lastCommentEtemEntity.getFloor();
                }
                getCommentListData(lastid, owerType, orderType);
            }

            // Pull-to-refresh sets isrefresh, so the 16672 handler clears the list before adding
            // the first page.
            @Override
            public void onRefresh() {
                isrefresh = true;
                getCommentListData(0, owerType, orderType);
            }
        });

    }

    /**
     * Thumbnails are a third of the screen width minus 20dp. Example: 1080px wide at density 3
     * gives (1080 - 60) / 3 = 340, so images decode at 340x340.
     */
    private void initParams() {
        screenHeight = DensityUtils.getScreenHeight(this);
        int size = (DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 20)) / 3;
        imageParam = new BitmapParam(size, size);
    }

    /**
     * The right title icon opens the "more" menu built in showMoreItem.
     */
    private void initTitleBar() {
        setTitle(getResources().getString(R.string.title_activity_forum_detail));
        // 添加更多按钮
        setRightIcon(R.drawable.title_right_more_icon);
        setmOnRightClickListener(new OnTitleBarRightClickListener() {

            @Override
            public void onRightClick(View v) {
                showMoreItem(v);
            }
        });


    }

    /**
     * 分享
     */
    private ShareObj getShareObj() {
        // Returns null until the post is loaded. Otherwise it shares the title, the content and
        // the first image's thumbnail; with no images the image URL stays null.
        ShareObj shareObj = null;
        if (forumDetail != null) {
            shareObj = new ShareObj();
            String imgUrl = null;
            if (forumDetail.getImages() != null && !forumDetail.getImages().isEmpty()) {
                imgUrl = forumDetail.getImages().get(0).getThbpic();
            }
            shareObj.setTitle(forumDetail.getTitle());
            shareObj.setContent(forumDetail.getContent());
            shareObj.setImgUrl(imgUrl);
            shareObj.setShareType(5);
            shareObj.setShareId(String.valueOf(forumDetail.getId()));
        }
        return shareObj;
    }

    /**
     * 收藏或者取消收藏
     */
    private void collect() {
        // Toggles collection by the string flag: "1" sends the remove request and any other value
        // sends the add request. isLogined may open the login screen and return false instead. The
        // results update the flag in cases 1794 and 1795.
        if (forumDetail != null && isLogined()) {
            if ("1".equals(forumDetail.getCollect_flag())) {
                MineRemoteRequestHelper.deteteCollectData(this, 5, forumDetail.getId() + "", mLoginBean.id);
            } else {
                CommonRequestHelper.collection(this, forumDetail.getId(), 5, mLoginBean.id);
            }
        }
    }

    /**
     * Gathers only non-empty choice pictures and opens the image viewer at position, which is
     * passed unchanged even when choices without a picture were left out. It does nothing for a
     * null or empty list.
     */
    private void gotoShowImgs(List<ForumVoteChoicesEntity> choices, int position) {
        if (choices != null && !choices.isEmpty()) {
            ArrayList<String> imgUrls = new ArrayList<String>();
            for (ForumVoteChoicesEntity entity : choices) {
                if (!StringUtils.isEmpty(entity.getPic())) {
                    imgUrls.add(entity.getPic());
                }
            }
            Intent intent = new Intent(this, ShowImagesActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("edit", false);
            intent.putStringArrayListExtra("imgurllist", imgUrls);
            startActivity(intent);
        }
    }


    /**
     * 弹出更多选项
     */
    private void showMoreItem(View v) {
        // Builds the popup menu: types 1002, 1003 (with the unread badge), 1009, 1007 and 1008
        // always, and 1010 only for the post's author. The callback maps each type to an action.
        List<OMenuItem> oMenuItems = new ArrayList<OMenuItem>();
        oMenuItems.add(MenuUtils.createMenuItem(1002));

        OMenuItem item = MenuUtils.createMenuItem(1003);
        item.setMsgNumber(msgNumber);
        oMenuItems.add(item);

        OMenuItem collect = MenuUtils.createMenuItem(1009);
        oMenuItems.add(collect);

        OMenuItem newsReport = MenuUtils.createMenuItem(1007);
        oMenuItems.add(newsReport);

        OMenuItem comment = MenuUtils.createMenuItem(1008);
        oMenuItems.add(comment);

        // Delete is offered only when the logged-in id equals the author id written as a string;
        // logged out or before loading, it is hidden.
        boolean showDeleteBtn = false;
        if (mLoginBean != null && forumDetail != null && mLoginBean.id.equals(String.valueOf(forumDetail.getUserid()))) {
            showDeleteBtn = true;
        }

        if (showDeleteBtn) {
            OMenuItem delete = MenuUtils.createMenuItem(1010);
            oMenuItems.add(delete);
        }

        // Returning false for 1002 and 1003 leaves those items to the menu window. Every handled
        // type returns true.
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(this, oMenuItems,
                new MenuItemClickCallBack() {
                    @Override
                    public boolean onMenuItemClick(OMenuItem oMenuItem,
                                              int pos) {
                        switch (oMenuItem.getType()) {
                            case 1002:
                            case 1003:
                                return false;

                            case 1007:
                                goReport();
                                break;

                            // Flips the sort between 1 and 0 and refetches the first page.
                            // isrefresh makes the handler replace the list, and isorderRefresh
                            // makes it jump to position 1 afterwards.
                            case 1008:

                                if(forumDetail!=null){
                                    if (orderType == 0) {
                                        orderType = 1;
                                    } else {
                                        orderType = 0;
                                    }

                                    isrefresh = true;
                                    isorderRefresh=true;
                                    showProgressDialog();
                                    getCommentListData(0, owerType, orderType);

                                }

                                break;


                            case 1009:
                                collect();
                                break;

                            // Marks the delete as a whole-post delete, so a successful
                            // 16391/262160 response finishes the screen.
                            case 1010:
                                ismydelte = true;

                                toDeletedByMine();
                                break;

                            default:
                                break;
                        }

                        return true;
                    }
                });

        // collect_flag must be a numeric string here, because Integer.valueOf throws on anything
        // else. The parsed value sets the collect item's state.
        if (forumDetail != null) {
            int colletFlag = Integer.valueOf(forumDetail.getCollect_flag()).intValue();
            menuWindow.updateCollect(colletFlag);
        }

        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(v);


    }

    /**
     * True only for a logged-in user whose moderator_type is 1 and whose moderated board equals
     * this post's forumTypeId. It decides the admin bar, admin delete and the flag sent with the
     * detail request.
     */
    private boolean isAdmin() {
        if (mLoginBean != null && mLoginBean.bbs_type_id == forumTypeId && mLoginBean.moderator_type == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the user from preferences on every call. When nobody is logged in it opens the login
     * screen and returns false, so callers skip their request.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }


    /**
     * isrefresh makes the next comment page replace the list instead of appending to it.
     * isorderRefresh asks for one scroll to position 1 after a sort change; each flag is cleared
     * once used.
     */
    boolean isrefresh;
    boolean isorderRefresh=false;

    /**
     * Retry hook for the load-failure view: shows the loading state again and re-requests the
     * post.
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        loading();
        getForumDetail();
    }

    /**
     * One sink for every request this screen makes. Each response first closes the progress
     * dialog, ends the refresh state and marks loading done. The switch then acts on the request
     * code, and in each case the error code "500" takes the success path.
     */
    @Override
    protected void dispatchNetResponse(String errorCode, int requestCode, String responseMsg, Object obj) {
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (requestCode) {
            // Reply posted: close any popup, confirm, and set isSubmitRefresh so later comment
            // redraws jump to position 1. On failure, the server message is shown if one was sent.
            case 7:
                if ("500".equals(errorCode)) {
                    if (obj != null) {
                        dismissPopupWindow();
                        ViewInject.toast(getString(R.string.reply_success));
                        mCurrentAddCommentsCount++;
                        isSubmitRefresh = true;
                    }
                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    }
                }
                break;
            // Ban toggle for the post's author. On success, responseMsg's "msg" field is itself a
            // JSON string whose "count" is the board's banned total. The owner flag is flipped
            // locally, the admin bar redrawn, and the new state broadcast. A JSONException skips
            // all of these updates.
            case 16388:

                if (errorCode.equals("500")) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseMsg);
                        String msg=jsonObject.getString("msg");
                        JSONObject msgJSONObject=new JSONObject(msg);
                        int count=msgJSONObject.getInt("count");
                        forumDetail.setForbid_count(count);
                        if(forumDetail.getForbid_flag_owner()==1){
                            forumDetail.setForbid_flag_owner(0);
                        }else{
                            forumDetail.setForbid_flag_owner(1);
                        }
                        setTopFunctionWidget();
                        // This activity's own receiver listens for the same action, so it also
                        // gets these values back and reapplies them when the board ids match.
                        sendForumForbidBroadcast(count,forumDetail.getForbid_flag_owner(),String.valueOf(forumDetail.getUserid()),forumDetail.getType_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ViewInject.toast("操作失败!");
                }
                break;
            // Recommend or pin toggled. isIntroduce, set by admincfgthread, says which flag to
            // flip; the flag's new value is broadcast and the admin button labels are redrawn.
            case 16389:
                if (errorCode.equals("500")) {
                    if(isIntroduce==1){
                        if(forumDetail.getRecommend()==1){
                            forumDetail.setRecommend(0);
                        }else{
                            forumDetail.setRecommend(1);
                        }
                        sendForumRecommedBroadcast(String.valueOf(forumDetail.getId()),forumDetail.getRecommend());
                    }else if(isIntroduce==2){
                        if(forumDetail.getIsTop()==1){
                            forumDetail.setIsTop(0);
                        }else{
                            forumDetail.setIsTop(1);
                        }
                        sendForumTopBroadcast(String.valueOf(forumDetail.getId()),forumDetail.getIsTop());
                    }
                    setTopFunctionWidget();
                } else {
                    ViewInject.toast("操作失败!");
                }
                break;
            // Moderator post delete succeeded, so the screen closes.
            case 16390:
                if (errorCode.equals("500")) {
                    ViewInject.toast("已删除!");
                    finish();
                } else {
                    ViewInject.toast("操作失败!");
                }
                break;
            // The local like state flips only after the server agrees. With good_flag 0 and a
            // count of 7, success gives flag 1 and count 8; a second success gives flag 0 and
            // count 7 again.
            case 16659://点赞

                if ("500".equals(errorCode)) {
                    if (forumDetail.getGood_flag() == 0) {
                        ViewInject.toast("点赞成功");
                        zanView.setImageResource(R.drawable.ic_zan_checked);
                        forumDetail.setGood_count(forumDetail.getGood_count() + 1);
                        forumDetail.setGood_flag(1);
                    } else {
                        ViewInject.toast("取消点赞");
                        zanView.setImageResource(R.drawable.ic_zan_normal);
                        forumDetail.setGood_count(forumDetail.getGood_count() - 1);
                        forumDetail.setGood_flag(0);
                    }
                    zanTxt.setText(String.valueOf(forumDetail.getGood_count()));
                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("失败");
                    }
                }
                break;
            // Vote accepted: the button becomes a disabled "voted today" label and the post is
            // marked as acted on.
            case 16658://投票

                cancelProgressDialog();
                if ("500".equals(errorCode)) {
                    ViewInject.toast("投票成功");
                    forumDetail.setAct_flag(1);
                    voteBtn.setText("今日已投");
                    voteBtn.setOnClickListener(null);

                    //投票成功后界面上进行增量操作
                    if(curVoteIds!=null){
                        // Each chosen id adds one to the matching choice's count. Both adapters
                        // were built on this same choices list, so switching them to mode 1 shows
                        // the updated totals.
                        for (int i=0;i<curVoteIds.size();i++){
                            String voteId=curVoteIds.get(i);
                            for (int j=0;j<forumDetail.getVote_choices().size();j++){
                                ForumVoteChoicesEntity choicesEntity= forumDetail.getVote_choices().get(j);
                                if(voteId.equals(choicesEntity.getId())){
                                    choicesEntity.setCount(choicesEntity.getCount()+1);
                                }
                            }
                        }

                        forumDetail.setAct_flag(1);


                        if(mImgTxtChoiceListAdapter!=null){
                            mImgTxtChoiceListAdapter.setMode(1);
                            mImgTxtChoiceListAdapter.notifyDataSetChanged();
                        }
                        if(choiceTxtAdapter!=null){
                            choiceTxtAdapter.setMode(1);
                            choiceTxtAdapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("投票失败");
                    }
                }
                break;

            // Post detail: a non-null object becomes forumDetail and draws the screen, and a null
            // one shows the empty state. Error code "-1" shows the retry view; any other code
            // shows the server message as the empty-state text when there is one.
            case 16387:

                if ("500".equals(errorCode)) {
                    if (obj != null) {
                        forumDetail = (ForumDetailEntity) obj;
                        setForumDetailData(forumDetail);
                    } else {
                        loadNoData();
                    }
                } else if ("-1".equals(errorCode)) {
                    loadFailure();
                } else {
                    if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                        loadNoData(obj.toString());
                    }
                }
                break;
            // Comment page: the list is replaced when isrefresh is set, otherwise appended to. A
            // page of ten or more comments re-enables load-more, and fewer marks the end.
            case 16672:
                if ("500".equals(errorCode)) {
                    if (obj != null) {
                        List<CommentEntity> reps = (List<CommentEntity>) obj;
                        if(isrefresh){
                            mCommentList.clear();
                            isrefresh=false;
                        }
                        if (reps != null) {
                            mCommentList.addAll(reps);
                        }
                        showCommentData();

                        // A null list or an empty page of size 0 also counts as fewer than ten, so
                        // paging stops.
                        if (reps != null && reps.size() >= 10) {
                            mAutoRefreshLayout.resetLoadState();
                        } else {
                            mAutoRefreshLayout.setNoMoreData();
                        }
                        if(isorderRefresh){
                            isorderRefresh=false;
                            mAutoRefreshLayout.scrollToPosition(1);
                        }


                    } else {
                        mAutoRefreshLayout.setNoMoreData();
                    }

                } else {
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;


            // Delete success for either code. If the post itself was deleted through the menu, the
            // screen closes; otherwise the chosen reply is removed, by equals, from the top level
            // and from every nested reply list.
            case 16391:
            case 262160:

                if ("500".equals(errorCode)) {

                    if (ismydelte == true) {
                        ViewInject.toast(getString(R.string.bbs_forum_delete_succes));
                        finish();
                    } else {
                        // Removing a missing item from either list leaves it unchanged, so the
                        // same entity can be tried at both levels.
                        mCommentList.remove(deleteReplyEtemEntity);
                        for (CommentEntity etemEntity : mCommentList) {
                            List<CommentEntity> list = etemEntity.getComments();
                            if (list != null) {
                                list.remove(deleteReplyEtemEntity);
                            }
                        }
                        showCommentData();
                    }

                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    }

                }
                break;


            // Removed from collection: only the local flag changes, and the menu reads it the next
            // time it opens.
            case 1794:
                if ("500".equals(errorCode)) {
                    ViewInject.toast("取消收藏成功");
                    forumDetail.setCollect_flag("0");

                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            // Added to collection: the flag becomes "1", so the next menu toggle sends a remove.
            case 1795:
                if ("500".equals(errorCode)) {
                    ViewInject.toast(getString(R.string.collect_success));
                    forumDetail.setCollect_flag("1");

                } else {
                    if (obj != null) {
                        ViewInject.toast(obj.toString());
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows the empty hint only when no comments are loaded. It then redraws the list, scrolling
     * to position 1 once a reply has been posted.
     */
    private void showCommentData() {
        if (mCommentList != null && !mCommentList.isEmpty()) {
            no_comment_ll.setVisibility(View.GONE);
        } else {
            no_comment_ll.setVisibility(View.VISIBLE);
        }

        if (isSubmitRefresh) {
            mAutoRefreshLayout.scrollToPosition(1);
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    /**
     * Confirms, then deletes the reply with the given id. adminDelete picks the moderator
     * endpoint. Both calls pass 2, where the whole-post delete in mydeletethread passes 1.
     */
    private void showDelDialog(final String id, final boolean adminDelete) {
        DialogUtils.ComfirmDialog.show(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                if (isLogined()) {
                    showProgressDialog(getString(R.string.deleting));
                    if (adminDelete) {
                        ForumRequestHelper.forumAdminDelete(ForumDetailActivity.this, id, mLoginBean.id, 2);
                    } else {
                        ForumRequestHelper.deleteMyForum(ForumDetailActivity.this, mLoginBean.id, id, 2);
                    }
                }
            }
        });
    }


    /**
     * First draw after the detail arrives. Comments sent inside the detail are appended to
     * mCommentList. Then the admin bar, ad block and adapter permissions are set up, paging is
     * primed and the header is filled.
     */
    private void setForumDetailData(ForumDetailEntity forumDetail) {
        if (forumDetail != null) {
            mBodyLay.setVisibility(View.VISIBLE);

            // An empty or null embedded comment list adds nothing.
            if (forumDetail.getComments() == null || forumDetail.getComments().isEmpty()) {
            } else {
                mCommentList.addAll(forumDetail.getComments());
            }
            setTopFunctionWidget();

            setRecommedAdShow(forumDetail);//设置推广到广告位

            commentAdapter.setForumDetail(forumDetail);
            commentAdapter.setCanDelete(isAdmin());
            mAutoRefreshLayout.notifyDataChanged();
            // The same ten-item rule as the 16672 handler decides whether load-more starts
            // enabled.
            if (mCommentList.size() >= 10) {
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }

            displayData();
        } else {

            loadNoData();
        }
    }

    /**
     * The ad block is hidden only when both the shop name and the product name are empty;
     * otherwise the store row and the product card are each shown when their own name is present.
     */
    private void setRecommedAdShow(final ForumDetailEntity entity) {
        if(entity!=null){
            if(StringUtils.isEmpty(entity.getShop_name())&&StringUtils.isEmpty(entity.getProd_name())){
                recommedAdLayout.setVisibility(View.GONE);
            }else{
                recommedAdLayout.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(entity.getShop_name())){
                    shopStoreinfoLayout.setVisibility(View.VISIBLE);
                    bitmapManager.display(headView,entity.getShop_pic());
                    merchantAdTv.setText(entity.getShop_ad());
                    merchantNameTv.setText(entity.getShop_name());
                    fansNumberTv.setText("粉丝"+entity.getShop_fans());

                    // shop_type 1 adds a takeaway icon to the right of the merchant name, 10dp
                    // from the text.
                    if (entity.getShop_type() == 1) {
                        Drawable drawable = this.getResources().getDrawable(R.drawable.take_away);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        merchantNameTv.setCompoundDrawablePadding(DensityUtils.dip2px(mContext, 10f));
                        merchantNameTv.setCompoundDrawables(null, null, drawable, null);
                    }

                    // Replaces the click listener set in addHeaderView. shop_type 0 opens the
                    // merchant page and any other value opens the takeaway shop.
                    shopStoreinfoLayout.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            if (entity.getShop_type() == 0) {//商户
                                FindMerchantMainActivity.launcher(mContext, entity.getShop_id());
                            }else {//外卖商户
                                TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
                                // shop_id must parse as an int here, or parseInt throws on the
                                // tap.
                                shopBean.id = Integer.parseInt(entity.getShop_id());
                                shopBean.prod_count=entity.getProd_count();

                                IntentUtils.launchTakeawayShop(mContext,shopBean,shopBean.prod_count,0);
                            }
                        }
                    });

                }else{
                    shopStoreinfoLayout.setVisibility(View.GONE);
                }

                // Product card: the ad line is shown only when present, prices get the currency
                // mark, and the tap goes to the takeaway product page for shop_type 1 or to the
                // normal product page otherwise.
                if(!StringUtils.isEmpty(entity.getProd_name())){
                    shopCardview.setVisibility(View.VISIBLE);
                    if(!StringUtils.isEmpty(entity.getProd_ad())){
                        adInfoTv.setText(entity.getProd_ad());
                        adInfoTv.setVisibility(View.VISIBLE);
                    }else{
                        adInfoTv.setVisibility(View.GONE);
                    }
                    bitmapManager.display(recommendIv,entity.getProd_pic());
                    shopTitleTv.setText(entity.getProd_name());
                    shopCouponPriceTv.setText(getString(R.string.rmb_mark)+entity.getDiscount_price());
                    shopPriceTv.setText(getString(R.string.rmb_mark)+entity.getPrice());
                    // Strikes through the original price so it reads against the discounted price
                    // above.
                    shopPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                    shopSaleNumTv.setText("已售 "+entity.getProd_sale_count());

                    shopCardview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity.getShop_type() == 1){//外卖商品
                                TakeawayProdDetailsActivity.launcher(mContext, entity.getShop_id(),entity.getProd_id());
                            }else {
                                ProductDetailsActivity.laucnher(mContext,entity.getProd_id());
                            }
                        }
                    });
                }else{
                    shopCardview.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a shop bean whose id comes from prod_id when shop_type is 0, and from shop_id
     * otherwise. An empty source or a null entity leaves the id at its default, and a non-numeric
     * id makes Integer.valueOf throw.
     */
    private TakeAwayOutShopBean toTakeAwayBean(ForumDetailEntity entity) {
        TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
        if (entity != null) {
            if (entity.getShop_type() == 0) {
                if (!StringUtils.isEmpty(entity.getProd_id())) {
                    shopBean.id = Integer.valueOf(entity.getProd_id());
                }
            } else if (!StringUtils.isEmpty(entity.getShop_id())) {
                shopBean.id = Integer.valueOf(entity.getShop_id());
            }
        }
        return shopBean;
    }

    /**
     * Reloads the user first, because isAdmin reads mLoginBean. For moderators it shows the top
     * bar with toggle labels and the banned count. Everyone else gets the bar and the banned badge
     * hidden. forumDetail must be non-null on the moderator path.
     */
    private void setTopFunctionWidget() {

        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        if (isAdmin()) {
            forumDetailTop.setVisibility(View.VISIBLE);
            // The digest button is driven by the isTop flag, the same flag toDigest toggles.
            if(forumDetail.getIsTop()==0){
                jiaJingBtn.setText("加精");
            }else{
                jiaJingBtn.setText("取消加精");
            }

            if(forumDetail.getRecommend()==0){
                recommedBtn.setText("推荐");
            }else{
                recommedBtn.setText("取消推荐");
            }

            setUserForbid();

            deleteBtn.setText("删除");

            setFordbindCount(forumDetail.getForbid_count());

        } else {
            forumDetailTop.setVisibility(View.GONE);
            bannedView.setVisibility(View.GONE);
        }
    }

    /**
     * Label shows the action to take next: ban when the owner flag is 0, unban otherwise.
     */
    private void setUserForbid(){
        if(forumDetail.getForbid_flag_owner()==0){
            forbidBtn.setText("禁言");
        }else{
            forbidBtn.setText("取消禁言");
        }
    }

    /**
     * The banned badge is shown only for a positive count; 0 or a negative count hides it.
     */
    private void setFordbindCount(int count) {
        if (count > 0) {
            bannedTxtView.setText(String.valueOf(count));
            bannedView.setVisibility(View.VISIBLE);
        } else {
            bannedView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the event body: a title with image tags, the content, images, event details, a fee
     * list, the joined-user strip, the sign-up button and the deadline line. The result is added
     * to contentContainer.
     */
    private void setActivityData(final ForumDetailEntity etemEntity) {

        View activityView = LayoutInflater.from(this).inflate(R.layout.activity_bbs_item_layout, null);

        Drawable orangeDrawable = mContext.getResources().getDrawable(R.drawable.ic_zhiding);
        int textSize = DensityUtils.dip2px(mContext, 15);
        // Tag sizes keep each picture's aspect ratio at a 15dp line height. At density 3 the
        // height is 45px, and the width is (int)(41/28 * 45) = 65px.
        orangeDrawable.setBounds(0, 0, (int) (41f / 28 * textSize), textSize);

        Drawable redDrawable = mContext.getResources().getDrawable(R.drawable.corner_red_ing);
        int textSize1 = DensityUtils.dip2px(mContext, 15);
        redDrawable.setBounds(0, 0, (int) (60f / 29 * textSize1), textSize1);

        Drawable bluDrawable = mContext.getResources().getDrawable(R.drawable.ic_jingting);
        int textSize2 = DensityUtils.dip2px(mContext, 15);
        bluDrawable.setBounds(0, 0, (int) (41f / 28 * textSize2), textSize2);

        Drawable redingDrawable = mContext.getResources().getDrawable(R.drawable.corner_red_competing);
        int textSizeing = DensityUtils.dip2px(mContext, 15);
        redingDrawable.setBounds(0, 0, (int) (93f / 29 * textSizeing), textSizeing);

        Drawable grayendDrawable = mContext.getResources().getDrawable(R.drawable.corner_gray_ended);
        int textSizeend = DensityUtils.dip2px(mContext, 15);
        grayendDrawable.setBounds(0, 0, (int) (84f / 29 * textSizeend), textSizeend);


        // The trailing notes name the tag each span draws. The span variable names do not match
        // their drawables, so go by the drawable passed in.
        VerticalImageSpan orangeImageSpan = new VerticalImageSpan(bluDrawable);//置顶
        VerticalImageSpan redimageSpan = new VerticalImageSpan(orangeDrawable);//推荐
        VerticalImageSpan blueimageSpan = new VerticalImageSpan(redDrawable);//活动
        VerticalImageSpan grayimageSpaning = new VerticalImageSpan(redingDrawable);//进行中
        VerticalImageSpan grayimageSpanend = new VerticalImageSpan(grayendDrawable);//结束

        // The title is built as placeholder markers around the real title, for example
        // "[recommed][top][activity]Title[ing]". Each marker is then covered by an image span.
        StringBuffer newsTitle = new StringBuffer();
        if (etemEntity.getRecommend() == 1) {
            newsTitle.append("[recommed]");
        }
        if (etemEntity.getIsTop() == 1) {
            newsTitle.append("[top]");
        }
        newsTitle.append("[activity]");
        if (!StringUtils.isEmpty(etemEntity.getTitle())) {
            newsTitle.append(etemEntity.getTitle());
        }
        if (DateUtils.isPassed(etemEntity.getEnd_time())) {
            newsTitle.append("[end]");
        } else {
            newsTitle.append("[ing]");
        }

        // indexOf finds a marker's first position. A span covers exactly its characters, and a
        // missing marker (index -1) is skipped.
        SpannableString spannableString = new SpannableString(newsTitle);
        String recommedFlag = "[recommed]";
        String topFlag = "[top]";

        int indexrecommed = newsTitle.indexOf(recommedFlag);
        int lastrecommed = indexrecommed + recommedFlag.length();
        if (indexrecommed >= 0) {
            spannableString.setSpan(redimageSpan, indexrecommed, lastrecommed, 1);
        }

        int indextop = newsTitle.indexOf(topFlag);
        int lasttop = indextop + topFlag.length();
        if (indextop >= 0) {
            spannableString.setSpan(orangeImageSpan, indextop, lasttop, 1);
        }

        String activityFlag = "[activity]";

        int indexactivity = newsTitle.indexOf(activityFlag);
        int lastactivity = indexactivity + activityFlag.length();
        if (indexactivity >= 0) {
            spannableString.setSpan(blueimageSpan, indexactivity, lastactivity, 1);
        }

        String ingFlag = "[ing]";

        int indexing = newsTitle.indexOf(ingFlag);
        int lastng = indexing + ingFlag.length();
        if (indexing >= 0) {
            spannableString.setSpan(grayimageSpaning, indexing, lastng, 1);
        }

        String endFlag = "[end]";

        int indexend = newsTitle.indexOf(endFlag);
        int lastend = indexend + endFlag.length();
        if (indexend >= 0) {
            spannableString.setSpan(grayimageSpanend, indexend, lastend, 1);
        }


        TextView title = (TextView) activityView.findViewById(R.id.newstitle);

        title.setText(spannableString);
        // Linkify.ALL makes web addresses, emails, phone numbers and map addresses in the text
        // clickable.
        Linkify.addLinks(title, Linkify.ALL);


        TextView newsContent = (TextView) activityView.findViewById(R.id.newscontent);
        newsContent.setText(etemEntity.getContent());
        Linkify.addLinks(newsContent, Linkify.ALL);


        // Only this layout's grid is kept in the field, which desroryResourse later clears.
        contentImgsGV = (IGridView) activityView.findViewById(R.id.forum_detail_content_imgs);

        ImageView iconImg = (ImageView) activityView.findViewById(R.id.icon_img);
        if (etemEntity != null) {
            // Two or more images go into the grid, which shows thumbnails and keeps the full URLs
            // for the viewer.
            if (etemEntity.getImages() != null && etemEntity.getImages().size() > 1) {
                List<String> fulImgUrls = new ArrayList<String>();
                List<String> thbImgUrls = new ArrayList<String>();
                for (int i = 0; i < etemEntity.getImages().size(); i++) {
                    fulImgUrls.add(etemEntity.getImages().get(i).getPic());
                    thbImgUrls.add(etemEntity.getImages().get(i).getThbpic());
                }
                ForumImgGridViewAdapter mAdapter = new ForumImgGridViewAdapter(this, thbImgUrls, true, imageParam);
                mAdapter.setFullUrls(fulImgUrls);
                contentImgsGV.setAdapter(mAdapter);

            } else {
                // A single image is shown large. This branch reads the forumDetail field, which
                // holds the same object that displayData passed in.
                if (forumDetail.getImages() != null && forumDetail.getImages().size() == 1) {
                    iconImg.setVisibility(View.VISIBLE);
                    final ForumDetailImagsEntity imageEntity = forumDetail.getImages().get(0);
                    // Available width is the screen minus 20dp: 1080px at density 3 gives 1020,
                    // and two thirds of that is 680.
                    int defaultDisPlayWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 20);
                    String lastImage = imageEntity.getPic();
                    int lastImageWidth = imageEntity.getPw();
                    int lastImageHegiht = imageEntity.getPh();
                    //如果大图的尺寸不合法
                    if ((lastImageWidth <= 0 || lastImageHegiht < 0)) {
                        // A non-positive width or a negative height means no usable size, so the
                        // thumbnail is used at a third of the width (340 in the example); the rule
                        // below then enlarges it to 680x680.
                        lastImage = imageEntity.getThbpic();
                        lastImageWidth = defaultDisPlayWidth / 3;
                        lastImageHegiht = lastImageWidth;
                    }

                    // Wide images shrink to fit and narrow ones grow to two thirds, keeping the
                    // ratio. For example 2040x1000 becomes 1020x500, and 400x300 becomes 680x510.
                    if (lastImageWidth > defaultDisPlayWidth) {
                        lastImageHegiht = (int) (((float) lastImageHegiht * defaultDisPlayWidth) / lastImageWidth);
                        lastImageWidth = defaultDisPlayWidth;
                    } else {
                        if (lastImageWidth < (defaultDisPlayWidth) * 2 / 3) {
                            int scaledWidth = defaultDisPlayWidth * 2 / 3;
                            lastImageHegiht = (int) (((float) lastImageHegiht * scaledWidth) / lastImageWidth);
                            lastImageWidth = scaledWidth;
                        }
                    }
                    //防止特殊情况等比缩放出现问题
                    if (lastImageWidth > 0 && lastImageHegiht > 0) {
                        // Applied only when both sides are positive. A reported height of 0 passes
                        // the check above but is caught here, leaving the layout size unchanged.
                        iconImg.getLayoutParams().width = lastImageWidth;
                        iconImg.getLayoutParams().height = lastImageHegiht;
                    }
                    // The placeholder is set first so something shows while the bitmap loads.
                    iconImg.setImageResource(R.drawable.bg_default_2);
                    bitmapManager.display(iconImg, lastImage);

                    // A tap opens the single-image viewer on the full-size picture, even when the
                    // thumbnail was shown.
                    iconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowImageActivity.class);
                            intent.putExtra("imageUrls", new String[]{imageEntity.getPic()});
                            intent.putExtra("image_position", 0);
                            mContext.startActivity(intent);
                        }
                    });


                }

            }
        }


        TextView typeTxt = (TextView) activityView.findViewById(R.id.activity_type);
        typeTxt.setText(etemEntity.getAct_type());


        TextView timeTxt = (TextView) activityView.findViewById(R.id.time_interval);
        timeTxt.setText(etemEntity.getAct_time());

        View addressView = activityView.findViewById(R.id.address_ll);
        TextView address = (TextView) activityView.findViewById(R.id.address);
        address.setText(etemEntity.getAddress());


        // The address row taps go to widgetClick, which opens a map only when both coordinates are
        // present.
        addressView.setOnClickListener(this);

        TextView maxCount = (TextView) activityView.findViewById(R.id.max_count);
        // A zero or negative max count is shown as unlimited ("不限").
        if (etemEntity.getMax_count() <= 0) {
            maxCount.setText("不限");
        } else {
            maxCount.setText(String.valueOf(etemEntity.getMax_count()));
        }

        ListView feeListView = (ListView) activityView.findViewById(R.id.list_view_bottom_dialog);
        List<ForumCostItem> forumCostItems = etemEntity.getCosts();
        ForumDetailCostListAdapter costListViewAdapter = new ForumDetailCostListAdapter(this, forumCostItems, null);
        feeListView.setAdapter(costListViewAdapter);

        moreBtn = (TextView) activityView.findViewById(R.id.more_tv);
        // The "more" link to the full sign-up record appears only when someone has joined.
        if (etemEntity.getJoin_list() == null || etemEntity.getJoin_list().isEmpty()) {
            moreBtn.setVisibility(View.GONE);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
        }

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumJoinUserRecordActivity.launcher(ForumDetailActivity.this,forumId);
            }
        });

        joinCountTV = (TextView) activityView.findViewById(R.id.join_count);
        joinCountTV.setText(String.valueOf(etemEntity.getActual_count()));
        joinListView = (HorizontalListView) activityView.findViewById(R.id.join_user_listview);

        // A null join list is replaced by an empty one stored back on the entity. onActivityResult
        // can then add the new participant to the same list the adapter shows.
        List<ForumJoinUserEntity> forumJoinUserEntities = etemEntity.getJoin_list();
        if (forumJoinUserEntities == null) {
            forumJoinUserEntities = new ArrayList<ForumJoinUserEntity>();
            etemEntity.setJoin_list(forumJoinUserEntities);
        }

        if (forumJoinUserEntities.isEmpty()) {
            joinListView.setVisibility(View.GONE);
        }
        // The strip is fixed at 80dp, and avatars decode at 80dp square.
        joinListView.getLayoutParams().height = DensityUtils.dip2px(this, 80f);
        userListAdapter = new ForumDetailAcctUserListAdapter(this, forumJoinUserEntities, new BitmapParam(DensityUtils.dip2px(this, 80), DensityUtils.dip2px(this, 80)));
        joinListView.setAdapter(userListAdapter);
        joinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap position indexes the entity's join list, the same list the adapter
                // displays.
                ForumJoinUserEntity userEntity=etemEntity.getJoin_list().get(i);
                ForumSelfActivity.launcher(ForumDetailActivity.this,userEntity.getUserid(),userEntity.getNickname());
            }
        });

        joinBtn = (TextView) activityView.findViewById(R.id.join_btn);
        boolean showSignUp = false;
        // Sign-up is offered when the user has not joined (act_flag not 1) and the event is not
        // full. With max 20 and actual 20 it is hidden; a max of 0 or less never counts as full.
        if (etemEntity.getAct_flag()!=1&& (etemEntity.getActual_count()!=etemEntity.getMax_count() || etemEntity.getMax_count()<=0)) {
            showSignUp=true;

            joinBtn.setVisibility(View.VISIBLE);
            joinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogined()) {
                        // Opens the sign-up form for a result; REQUESTCODE_SIGNUP routes the
                        // answer to onActivityResult.
                        ForumHDSignUpActivity.launcherForResult(ForumDetailActivity.this, String.valueOf(forumDetail.getId()), forumDetail.getJoin_limit(),REQUESTCODE_SIGNUP);
                    }
                }
            });
        } else {
            joinBtn.setVisibility(View.GONE);
        }
        TextView deadlineTv = (TextView) activityView.findViewById(R.id.apply_deadline_tv);
        // A passed end time hides sign-up whatever the rule above decided. Otherwise the exact
        // deadline is shown when daysUntil is zero or less, and the remaining days when it is
        // more.
        if (DateUtils.isPassed(etemEntity.getEnd_time())) {
            deadlineTv.setText("报名已结束");
            joinBtn.setVisibility(View.GONE);
        } else if (DateUtils.daysUntil(etemEntity.getEnd_time()) <= 0) {
            deadlineTv.setText("报名截止日期: " + etemEntity.getEnd_time());
            if(showSignUp){
                joinBtn.setVisibility(View.VISIBLE);
            }
        } else {
            deadlineTv.setText("距离报名截止还有" + DateUtils.daysUntil(etemEntity.getEnd_time()) + "天");
            if(showSignUp){
                joinBtn.setVisibility(View.VISIBLE);
            }
        }

        // Added each time this runs, so it should run once per screen.
        contentContainer.addView(activityView);

    }

    /**
     * Plain post body: the same title tags and links as the event layout, but only the recommend
     * and pinned markers. Images follow the one-large or grid rule, and the view goes into
     * contentContainer.
     */
    private void setSubjectData(final ForumDetailEntity forumDetail) {
        View subjectView = LayoutInflater.from(this).inflate(R.layout.subject_bbs_item_layout, null);

        Drawable orangeDrawable = mContext.getResources().getDrawable(R.drawable.ic_zhiding);
        int textSize = DensityUtils.dip2px(mContext, 15);
        orangeDrawable.setBounds(0, 0, (int) (41f / 28 * textSize), textSize);

        Drawable bluDrawable = mContext.getResources().getDrawable(R.drawable.ic_jingting);
        int textSize2 = DensityUtils.dip2px(mContext, 15);
        bluDrawable.setBounds(0, 0, (int) (41f / 28 * textSize2), textSize2);


        VerticalImageSpan orangeImageSpan = new VerticalImageSpan(bluDrawable);//置顶
        VerticalImageSpan redimageSpan = new VerticalImageSpan(orangeDrawable);//推荐


        // Only recommend and pinned markers apply here, so the title is "[recommed][top]Title" or
        // a shorter form.
        StringBuffer newsTitle = new StringBuffer();
        if (forumDetail.getRecommend() == 1) {
            newsTitle.append("[recommed]");
        }
        if (forumDetail.getIsTop() == 1) {
            newsTitle.append("[top]");
        }

        if (!StringUtils.isEmpty(forumDetail.getTitle())) {
            newsTitle.append(forumDetail.getTitle());
        }


        SpannableString spannableString = new SpannableString(newsTitle);
        String recommedFlag = "[recommed]";
        String topFlag = "[top]";

        int indexrecommed = newsTitle.indexOf(recommedFlag);
        int lastrecommed = indexrecommed + recommedFlag.length();
        if (indexrecommed >= 0) {
            spannableString.setSpan(redimageSpan, indexrecommed, lastrecommed, 1);
        }

        int indextop = newsTitle.indexOf(topFlag);
        int lasttop = indextop + topFlag.length();
        if (indextop >= 0) {
            spannableString.setSpan(orangeImageSpan, indextop, lasttop, 1);
        }

        TextView title = (TextView) subjectView.findViewById(R.id.newstitle);


        title.setText(spannableString);
        Linkify.addLinks(title, Linkify.ALL);


        TextView newsContent = (TextView) subjectView.findViewById(R.id.newscontent);
        newsContent.setText(forumDetail.getContent());
        Linkify.addLinks(newsContent, Linkify.ALL);


        // This grid is a local variable, separate from the field the event layout stores.
        IGridView contentImgsGV = (IGridView) subjectView.findViewById(R.id.forum_detail_content_imgs);

        ImageView iconImg = (ImageView) subjectView.findViewById(R.id.icon_img);

        if (forumDetail != null) {
            // With several images the single large view is hidden and the grid shows them.
            if (forumDetail.getImages() != null && forumDetail.getImages().size() > 1) {
                iconImg.setVisibility(View.GONE);
                List<String> fulImgUrls = new ArrayList<String>();
                List<String> thbImgUrls = new ArrayList<String>();
                for (int i = 0; i < forumDetail.getImages().size(); i++) {
                    fulImgUrls.add(forumDetail.getImages().get(i).getPic());
                    thbImgUrls.add(forumDetail.getImages().get(i).getThbpic());
                }
                ForumImgGridViewAdapter mAdapter = new ForumImgGridViewAdapter(this, thbImgUrls, true, imageParam);
                mAdapter.setFullUrls(fulImgUrls);
                contentImgsGV.setAdapter(mAdapter);

            } else {
                if (forumDetail.getImages() != null && forumDetail.getImages().size() == 1) {
                    iconImg.setVisibility(View.VISIBLE);
                    final ForumDetailImagsEntity imageEntity = forumDetail.getImages().get(0);

                    int defaultDisPlayWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 20);
                    String lastImage = imageEntity.getPic();
                    int lastImageWidth = imageEntity.getPw();
                    int lastImageHegiht = imageEntity.getPh();
                    //如果大图的尺寸不合法
                    if ((lastImageWidth <= 0 || lastImageHegiht < 0)) {
                        lastImage = imageEntity.getThbpic();
                        // The fallback here is two thirds of the width (680 in the 1020 example),
                        // so the scaling below leaves it at 680x680.
                        lastImageWidth = defaultDisPlayWidth * 2 / 3;
                        lastImageHegiht = lastImageWidth;
                    }

                    // The same fit rule as the event layout: shrink anything wider than the space,
                    // and grow anything narrower than two thirds.
                    if (lastImageWidth > defaultDisPlayWidth) {
                        lastImageHegiht = (int) (((float) lastImageHegiht * defaultDisPlayWidth) / lastImageWidth);
                        lastImageWidth = defaultDisPlayWidth;
                    } else {
                        if (lastImageWidth < (defaultDisPlayWidth) * 2 / 3) {
                            int scaledWidth = defaultDisPlayWidth * 2 / 3;
                            lastImageHegiht = (int) (((float) lastImageHegiht * scaledWidth) / lastImageWidth);
                            lastImageWidth = scaledWidth;
                        }
                    }
                    //防止特殊情况等比缩放出现问题
                    if (lastImageWidth > 0 && lastImageHegiht > 0) {
                        iconImg.getLayoutParams().width = lastImageWidth;
                        iconImg.getLayoutParams().height = lastImageHegiht;
                    }
                    iconImg.setImageResource(R.drawable.bg_default_2);
                    bitmapManager.display(iconImg, lastImage);

                    iconImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ShowImageActivity.class);
                            intent.putExtra("imageUrls", new String[]{imageEntity.getPic()});
                            intent.putExtra("image_position", 0);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }


        // Added each time this runs, so it should run once per screen.
        contentContainer.addView(subjectView);

    }

    /**
     * One click handler for the bound views and the header views, chosen by id. Most branches need
     * forumDetail, and those that send requests go through isLogined first.
     */
    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.forum_detail_up) {
            mScrollView.smoothScrollTo(0, 0);
            forum_detail_up.setVisibility(View.GONE);
        } else if (v.getId() == R.id.zan_view) {
            // Sends 1 to like and 0 to unlike, based on the current flag. The 16659 response then
            // flips the local state.
            if (forumDetail != null && isLogined()) {
                if (forumDetail.getGood_flag() == 0) {
                    ForumRequestHelper.bbsForumGood(this, forumDetail.getId(), mLoginBean.id, 1);
                } else {
                    ForumRequestHelper.bbsForumGood(this, forumDetail.getId(), mLoginBean.id, 0);
                }
            }
        }else if (v.getId() == R.id.reply_btn) {
            //论坛进入二级页面
            if (forumDetail!=null&&forumDetail.getForbid_flag() == 1) {
                // A banned user (forbid_flag 1) only sees a toast. Before the post loads, the
                // reply screen still opens.
                ViewInject.toast("您已被禁言!");
            } else {
                ForumReplyMainPostActivity.launcherForResult(this, forumId, REQUESTCODE_REPLY);
            }

        }else if(v.getId()==R.id.del_btn){
            toDeleted();
        }else if(v.getId()==R.id.jinghua_btn){
            toDigest();
        }else if(v.getId()==R.id.recomed_btn){
            toRecommend();
        }else if(v.getId()==R.id.banned_btn){
            toBanned();
        } else if(v.getId()==R.id.sort_icon||v.getId()==R.id.forum_detail_user_ll) {
            if (forumDetail != null) {
                ForumSelfActivity.launcher(this,String.valueOf(forumDetail.getUserid()),forumDetail.getNickname());
            }
        } else if(v.getId()==R.id.address_ll){
            // Both coordinates must be non-empty strings that parse as doubles. The chosen map
            // screen is opened with csl.map.lbs set to false.
            if(forumDetail!=null&&!StringUtils.isEmpty(forumDetail.getLatitude())&&!StringUtils.isEmpty(forumDetail.getLongitude())) {
                // Two APP_ID values use BBGMapActivity and every other value uses MapActivity.
                if (Constant.APP_ID == 61 || Constant.APP_ID == 157) {
                    Intent intent = new Intent(this, BBGMapActivity.class);
                    intent.putExtra("csl.map.lat", Double.valueOf(forumDetail.getLatitude()));
                    intent.putExtra("csl.map.lng", Double.valueOf(forumDetail.getLongitude()));
                    intent.putExtra("csl.map.lbs", false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("csl.map.lat", Double.valueOf(forumDetail.getLatitude()));
                    intent.putExtra("csl.map.lng", Double.valueOf(forumDetail.getLongitude()));
                    intent.putExtra("csl.map.lbs", false);
                    startActivity(intent);
                }
            }else{
                ViewInject.toast("地址无效");
            }
        }else if(v.getId()==R.id.bannedview){
            // The banned list opens filtered by this post's board type.
            if (forumDetail != null) {
                Intent intent = new Intent(this, ForumBannedListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("banned_type", forumDetail.getType_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.upload_ly){
            // Opens the task list behind the upload-in-progress banner.
            Intent intent = new Intent(this, TaskListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 删除自己的帖子
     */
    private void mydeletethread(String id) {
        // Whole-post delete by its author. The 16391/262160 response finishes the screen because
        // toDeletedByMine's menu path set ismydelte.
        if (forumDetail != null && isLogined()) {
            showProgressDialog();
            ForumRequestHelper.deleteMyForum(this, mLoginBean.id, id, 1);
        }
    }


    /**
     * 智能管理 删帖
     */
    private void admindeletethread(int id) {
        // Moderator whole-post delete; its reply is handled as request code 16390, which closes
        // the screen.
        if (forumDetail != null && isLogined()) {
            showProgressDialog();
            ForumRequestHelper.admindeletethread(this, mLoginBean.id, id, 1);
        }
    }

    /**
     * 智能管理 加精 加推荐
     */
    private void admincfgthread(int id, int previlege, int flag) {
        // previlege 1 toggles recommend and 2 toggles pin; flag 1 sets and 0 clears. The value is
        // stored in isIntroduce before the request so the 16389 handler knows which flag to flip.
        if (forumDetail != null) {
            isIntroduce=previlege;
            if (isLogined()) {
                showProgressDialog();
                ForumRequestHelper.admincfgthread(this, mLoginBean.id, id, previlege, flag);
            }
        }

    }

    /**
     * 智能管理 禁言
     */
    private void adminForBid(int bbs_type_id, String userid, int flag) {
        // flag 1 bans and 0 unbans the given user on the given board; the 16388 response carries
        // the new count.
        if (forumDetail != null && isLogined()) {
            showProgressDialog();
            ForumRequestHelper.adminforbid(this, mLoginBean.id, userid, bbs_type_id, flag);
        }
    }


    /**
     * 帖子详情页面   举报内容
     */
    private void goReport() {
        // Opens the report screen for this post. It does nothing until the post has loaded.
        if (forumDetail != null) {
            // 举报
            ReportActivity.launcher(this, forumId, ReportFromType.FORUM.getValue());
        }
    }

    /**
     * Moderator delete, reached from the admin bar, with a confirmation dialog first.
     */
    private void toDeleted() {
        if (forumDetail != null) {
            String value = "是否删除该帖子!";

            String ok = "确定";
            ODialog.showDialog(this, 0, true, true, "提示",
                    value, ok, "取消", -1, -1, new DialogCallBack() {

                        @Override
                        public void onConfirm() {
                            admindeletethread(forumDetail.getId());
                        }
                    }, null);
        }
    }

    /**
     * Asks before toggling recommend, wording the prompt from the current flag, then sends
     * previlege 1 with the opposite of that flag.
     */
    private void toRecommend(){
        if(forumDetail!=null){
            String value="";
            if(forumDetail.getRecommend()==0){
                value="是否推荐该帖子?";
            }else{
                value="是否取消该对该贴的推荐?";
            }
            String ok="确定";
            ODialog.showDialog(this, 0, true, true, "提示",
                    value, ok, "取消", -1, -1, new DialogCallBack() {

                        @Override
                        public void onConfirm() {

                            if (forumDetail.getRecommend() == 0) {
                                admincfgthread(forumDetail.getId(), 1, 1);
                            } else {
                                admincfgthread(forumDetail.getId(), 1, 0);
                            }
                        }
                    }, null);
        }
    }

    /**
     * Asks before toggling the digest (isTop) flag, then sends previlege 2.
     */
    private void toDigest(){
        if(forumDetail!=null){
            String value="";
            if(forumDetail.getIsTop()==0){
                value="是否对该帖子进行加精?";
            }else{
                value="是否取消该帖子的加精?";
            }
            String ok="确定";
            ODialog.showDialog(this, 0, true, true, "提示",
                    value, ok, "取消", -1, -1, new DialogCallBack() {

                        @Override
                        public void onConfirm() {
                            if (forumDetail.getIsTop() == 0) {
                                admincfgthread(forumDetail.getId(), 2, 1);
                            } else {
                                admincfgthread(forumDetail.getId(), 2, 0);
                            }

                        }
                    }, null);
        }
    }

    /**
     * Asks before banning or unbanning the author. The board is the post's type_id, and the user
     * id is sent as a string.
     */
    private void toBanned(){
        if(forumDetail!=null){
            String value="";
            if(forumDetail.getForbid_flag_owner()==0){
                value="是否对该用户禁言";
            }else{
                value="是否取消该用户禁言";
            }
            String ok="确定";
            ODialog.showDialog(this, 0, true, true, "提示",
                    value, ok, "取消", -1, -1, new DialogCallBack() {

                        @Override
                        public void onConfirm() {
                            if (forumDetail.getForbid_flag_owner() == 0) {
                                adminForBid(forumDetail.getType_id(),""+forumDetail.getUserid(),1);
                            } else {
                                adminForBid(forumDetail.getType_id(),""+forumDetail.getUserid(),0);
                            }
                        }
                    }, null);
        }
    }

    /**
     * 删除自己的帖子
     */
    private void toDeletedByMine() {
        // Author's own delete from the menu, confirmed first.
        if (forumDetail != null) {
            String value = "是否删除该帖子!";

            String ok = "确定";
            ODialog.showDialog(this, 0, true, true, "提示",
                    value, ok, "取消", -1, -1, new DialogCallBack() {

                        @Override
                        public void onConfirm() {
                            mydeletethread(String.valueOf(forumDetail.getId()));
                        }
                    }, null);
        }
    }

    /**
     * True when the pending delete is the whole post (menu item 1010); false when it is a single
     * reply.
     */
    boolean ismydelte = false;

    /**
     * For a completed sign-up, the current user is added to the join list, the count grows by
     * RESULT_SCOUNT (0 if missing), and further sign-up is hidden. It relies on the join list,
     * button and count views that setActivityData created, and on mLoginBean being set by
     * isLogined before launching.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_SIGNUP && resultCode == RESULT_OK) {
            int scount = data.getIntExtra("RESULT_SCOUNT", 0);
            ForumJoinUserEntity fuser = new ForumJoinUserEntity();
            fuser.setHeadimage(mLoginBean.headimage);
            fuser.setLevel_pic(mLoginBean.level_pic);
            fuser.setNickname(mLoginBean.nickname);
            fuser.setUserid(mLoginBean.id);
            forumDetail.getJoin_list().add(fuser);
            joinListView.setVisibility(View.VISIBLE);

            if (userListAdapter != null) {
                userListAdapter.notifyDataSetChanged();
            }
            // Example: actual 5 and a returned count of 2 gives 7 shown in the count label.
            forumDetail.setActual_count(scount + forumDetail.getActual_count());
            joinCountTV.setText(String.valueOf(forumDetail.getActual_count()));
            joinBtn.setVisibility(View.GONE);
            moreBtn.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUESTCODE_REPLY && resultCode == RESULT_OK) {
            data.getIntExtra("id", 0);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.fragment_forum_detail);
    }

    /**
     * The list and header must exist before the request, because the detail handler writes into
     * those views. loading() shows the waiting state until dispatchNetResponse calls loadSuccess.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initListView();
        loading();
        getForumDetail();
    }

    // 获取帖子详情数据
    private void getForumDetail() {
        // Passes 1 when the user moderates this board and 0 otherwise, together with the current
        // comment order. The reply arrives as request code 16387.
        ForumRequestHelper.getForumDetail(this, forumId, isAdmin() ? 1 : 0, orderType);
    }

    /**
     * Keeps this screen in step with others. A ban change on the same board updates the count and,
     * when it concerns this post's author, the owner flag. A finished post upload refreshes the
     * upload banner.
     */
    private final BroadcastReceiver forumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ForumConstant.ACTION_FORUM_FORBID.equals(action)) {
                Bundle bundle = intent.getExtras();
                int forumTotal = bundle.getInt(Constant.ForumConstant.KEY_FORBID_COUNT);
                int type_id = bundle.getInt(Constant.ForumConstant.KEY_FORBID_TYPE_ID);
                String userid=bundle.getString(Constant.ForumConstant.KEY_FORBID_USER_ID);
                int forum_flag=bundle.getInt(Constant.ForumConstant.KEY_FORBID_FLAG);
                // Broadcasts for another board are ignored. forumDetail must be loaded by then,
                // since it is written without a null check.
                if(forumTypeId==type_id){
                    forumDetail.setForbid_count(forumTotal);
                    setFordbindCount(forumTotal);
                    if(userid!=null){
                        if(String.valueOf(forumDetail.getUserid()).equals(userid)){
                            forumDetail.setForbid_flag_owner(forum_flag);
                            setUserForbid();
                        }
                    }
                }
            }else if("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
                UploadItem taskItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // Only status 2 for a post-type task triggers a refresh of the banner for that
                // task's user.
                if (taskItem.getStatus() == 2 && taskItem.getType() == TaskType.BBS_POST.getValue()) {
                    initUploadTaskView(taskItem.getUserId());
                }
            }

        }
    };

    /**
     * Registered with the local broadcast manager, so only broadcasts from inside the app arrive;
     * onDestroy unregisters it.
     */
    private void initreceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ForumConstant.ACTION_FORUM_FORBID);//禁言
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(forumReceiver, filter);
    }

    /**
     * The base class's isLevelRelease decides which trim levels release memory. A soft release
     * clears the grid bitmaps without marking them.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }

    /**
     * Clears the images in the event layout's grid. With forceRelease, each image view is tagged
     * for forced recycling first. The loop stops at the first null child.
     */
    public void desroryResourse(boolean forceRelease) {
        if (contentImgsGV != null) {
            for (int index = 0; index < contentImgsGV.getChildCount(); index++) {
                View targetView = contentImgsGV.getChildAt(index);
                if (targetView == null) {
                    return;
                }
                ImageView itemView = (ImageView) targetView.findViewById(R.id.content_img_gridview);
                if (itemView != null) {
                    if (forceRelease) {
                        itemView.setTag(R.id.imgview_force_recycle_tag, true);
                    }
                    itemView.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Reads the ids from the intent, letting a non-blank "intent.detailId" override the post id.
     * It then caches the user, registers the receiver and computes sizes used by initListView.
     */
    @Override
    public void initData() {
        super.initData();
        forumId = getIntent().getStringExtra(KEY_ID);
        forumTypeId=getIntent().getIntExtra(KEY_TYPE_ID,0);
        String msg_detailId = getIntent().getStringExtra("intent.detailId");
        if (!StringUtils.isBlank(msg_detailId)) {
            forumId = msg_detailId;
        }
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initreceiver();
        initParams();
    }

    /**
     * This local user shadows the field, so the refresh here does not change mLoginBean. The
     * banner is refreshed on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoginBean mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean != null) {
            initUploadTaskView(mLoginBean.id);
        }
    }

    /**
     * Shows an animated banner while the user has post uploads pending in the local task database,
     * and stops and hides it otherwise. An empty user id leaves the banner unchanged. The image
     * view's drawable must be an AnimationDrawable for the casts.
     */
    private void initUploadTaskView(String userId) {
        if (!StringUtils.isEmpty(userId)) {
            List<TaskInfoEntity> uploadTaskList = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.BBS_POST.getValue());
            if (uploadTaskList != null && !uploadTaskList.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) uploadImageView.getDrawable();
                animationDrawable.start();
            } else {
                AnimationDrawable animationDrawable = (AnimationDrawable) uploadImageView.getDrawable();
                animationDrawable.stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The count is kept for the menu badge. The title bar tip shows only for a positive count and
     * only when titleBar is set.
     */
    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        if (titleBar != null && msgNumber > 0) {
            titleBar.setMessageTipVisible(true);
        } else {
            if (titleBar != null) {
                titleBar.setMessageTipVisible(false);
            }
        }

    }

    /**
     * The click broadcast is sent before super.onDestroy. Then the receiver is removed and the
     * grid bitmaps are marked for forced recycling.
     */
    @Override
    protected void onDestroy() {

        sendForumClickBroadcast();

        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forumReceiver);
        desroryResourse(true);
    }

    /**
     * Tells listeners this post was viewed, sending its id as a string. Nothing is sent if the
     * post never loaded.
     */
    private void sendForumClickBroadcast() {
        if (forumDetail != null) {
            Intent intent = new Intent(Constant.ForumConstant.ACTION_FORUM_CLICK);

            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.ForumConstant.KEY_FORUM_CLICK_ID, String.valueOf(forumDetail.getId()));
            intent.putExtras(mBundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }


    /**
     * Broadcasts the new pin state for the post id; it is sent only once the post has loaded, like
     * every sender below.
     */
    private void sendForumTopBroadcast(String id,int isTop) {
        if (forumDetail != null) {
            Intent intent = new Intent(Constant.ForumConstant.ACTION_FORUM_TOP);

            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.ForumConstant.KEY_TOP_ID, id);
            mBundle.putInt(Constant.ForumConstant.KEY_TOP_FLAG,isTop);
            intent.putExtras(mBundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts the new recommend state for the post id.
     */
    private void sendForumRecommedBroadcast(String id,int isRecommed) {
        if (forumDetail != null) {
            Intent intent = new Intent(Constant.ForumConstant.ACTION_FORUM_RECOMMEND);

            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.ForumConstant.KEY_RECOMMEND_ID, id);
            mBundle.putInt(Constant.ForumConstant.KEY_RECOMMEND_FLAG,isRecommed);
            intent.putExtras(mBundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }


    /**
     * Broadcasts the board's banned total and the author's new flag; this activity's own receiver
     * picks it up too.
     */
    private void sendForumForbidBroadcast(int count,int flag,String userid,int type_id) {
        if (forumDetail != null) {
            Intent intent = new Intent(Constant.ForumConstant.ACTION_FORUM_FORBID);

            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.ForumConstant.KEY_FORBID_USER_ID,userid);
            mBundle.putInt(Constant.ForumConstant.KEY_FORBID_COUNT,count);
            mBundle.putInt(Constant.ForumConstant.KEY_FORBID_TYPE_ID,type_id);
            mBundle.putInt(Constant.ForumConstant.KEY_FORBID_FLAG,flag);
            intent.putExtras(mBundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts a deleted post id while the post is loaded.
     */
    private void sendForumDeleteBroadcast(String id) {
        if (forumDetail != null) {
            Intent intent = new Intent(Constant.ForumConstant.ACTION_FORUM_DELETE);
            Bundle mBundle = new Bundle();
            mBundle.putString(Constant.ForumConstant.KEY_DELETE_ID, id);
            intent.putExtras(mBundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }



    /**
     * Builds the vote body: a title with type, mode and state tags, optional content, a summary
     * line, a choice list or image grid, the vote button and the deadline line.
     */
    private void setVoteData(final ForumDetailEntity etemEntity) {
        View voteView = LayoutInflater.from(this).inflate(R.layout.votemain_bbs_item_layout, null);

        Drawable orangeDrawable = mContext.getResources().getDrawable(R.drawable.ic_zhiding);
        int textSize = DensityUtils.dip2px(mContext, 15);
        orangeDrawable.setBounds(0, 0, (int) (41f / 28 * textSize), textSize);

        Drawable bluDrawable = mContext.getResources().getDrawable(R.drawable.corner_blue_vote);
        int textSize2 = DensityUtils.dip2px(mContext, 15);
        // The vote tag is wider: at density 3, (int)(58/29 * 45) = 90px by 45px.
        bluDrawable.setBounds(0, 0, (int) (58f / 29 * textSize2), textSize2);

        Drawable orangejingtingDrawable = mContext.getResources().getDrawable(R.drawable.ic_jingting);
        int textSize3 = DensityUtils.dip2px(mContext, 15);
        orangejingtingDrawable.setBounds(0, 0, (int) (41f / 28 * textSize3), textSize3);

        Drawable redingDrawable = mContext.getResources().getDrawable(R.drawable.corner_red_competing);
        int textSizeing = DensityUtils.dip2px(mContext, 15);
        redingDrawable.setBounds(0, 0, (int) (93f / 29 * textSizeing), textSizeing);

        Drawable grayendDrawable = mContext.getResources().getDrawable(R.drawable.corner_gray_ended);
        int textSizeend = DensityUtils.dip2px(mContext, 15);
        grayendDrawable.setBounds(0, 0, (int) (84f / 29 * textSizeend), textSizeend);

        Drawable grayingDrawable = mContext.getResources().getDrawable(R.drawable.forum_tag_single_choice);
        int textSizeingend = DensityUtils.dip2px(mContext, 15);
        grayingDrawable.setBounds(0, 0, (int) (58f / 29 * textSizeingend), textSizeingend);

        Drawable grayimDrawable = mContext.getResources().getDrawable(R.drawable.forum_tag_multiple_choice);
        int textSizeim = DensityUtils.dip2px(mContext, 15);
        grayimDrawable.setBounds(0, 0, (int) (60f / 29 * textSizeim), textSizeim);


        // The trailing notes give each span's tag; go by the drawable each one wraps.
        VerticalImageSpan orangejingtingImageSpan = new VerticalImageSpan(orangejingtingDrawable);//置顶
        VerticalImageSpan orangeImageSpan = new VerticalImageSpan(orangeDrawable);//推荐
        VerticalImageSpan blueimageSpan = new VerticalImageSpan(bluDrawable);//投票
        VerticalImageSpan grayimageSpaning = new VerticalImageSpan(redingDrawable);//进行中
        VerticalImageSpan grayimageSpanend = new VerticalImageSpan(grayendDrawable);//结束
        VerticalImageSpan grayimgageSpanningend = new VerticalImageSpan(grayingDrawable);//单选
        VerticalImageSpan grayimgageSpanimmed = new VerticalImageSpan(grayimDrawable);//多选


        // For example, a single-choice vote still open reads "[vote]Title[single][ing]" before the
        // spans replace the markers.
        StringBuffer newsTitle = new StringBuffer();
        if (etemEntity.getRecommend() == 1) {
            newsTitle.append("[recommed]");
        }
        if (etemEntity.getIsTop() == 1) {
            newsTitle.append("[top]");
        }
        newsTitle.append("[vote]");
        if (!StringUtils.isEmpty(etemEntity.getTitle())) {
            newsTitle.append(etemEntity.getTitle());
        }
        // vote_type 0 is tagged single-choice, and any other value multiple-choice. The same value
        // is passed to the adapters as the choice type.
        if (etemEntity.getVote_type() == 0) {
            newsTitle.append("[single]");
        } else {
            newsTitle.append("[nosingle]");
        }
        if (DateUtils.isPassed(etemEntity.getEnd_time())) {
            newsTitle.append("[end]");
        } else {
            newsTitle.append("[ing]");
        }

        SpannableString spannableString = new SpannableString(newsTitle);
        String recommedFlag = "[recommed]";
        String topFlag = "[top]";

        int indexrecommed = newsTitle.indexOf(recommedFlag);
        int lastrecommed = indexrecommed + recommedFlag.length();
        if (indexrecommed >= 0) {
            spannableString.setSpan(orangeImageSpan, indexrecommed, lastrecommed, 1);
        }

        int indextop = newsTitle.indexOf(topFlag);
        int lasttop = indextop + topFlag.length();
        if (indextop >= 0) {
            spannableString.setSpan(orangejingtingImageSpan, indextop, lasttop, 1);
        }


        String ttfflag = "[vote]";

        int indexttfflag = newsTitle.indexOf(ttfflag);
        int lastfflag = indexttfflag + ttfflag.length();
        if (indexttfflag >= 0) {
            spannableString.setSpan(blueimageSpan, indexttfflag, lastfflag, 1);
        }


        String ingFlag = "[ing]";

        int indexing = newsTitle.indexOf(ingFlag);
        int lastng = indexing + ingFlag.length();
        if (indexing >= 0) {
            spannableString.setSpan(grayimageSpaning, indexing, lastng, 1);
        }

        String endFlag = "[end]";

        int indexend = newsTitle.indexOf(endFlag);
        int lastend = indexend + endFlag.length();
        if (indexend >= 0) {
            spannableString.setSpan(grayimageSpanend, indexend, lastend, 1);
        }

        String singleFlag = "[single]";

        int indexsingle = newsTitle.indexOf(singleFlag);
        int lastsingle = indexsingle + singleFlag.length();
        if (indexsingle >= 0) {
            spannableString.setSpan(grayimgageSpanningend, indexsingle, lastsingle, 1);
        }

        String nosingleFlag = "[nosingle]";

        int indexnosingle = newsTitle.indexOf(nosingleFlag);
        int lastnosingle = indexnosingle + nosingleFlag.length();
        if (indexnosingle >= 0) {
            spannableString.setSpan(grayimgageSpanimmed, indexnosingle, lastnosingle, 1);
        }

        TextView title = (TextView) voteView.findViewById(R.id.newstitle);

        title.setText(spannableString);
        Linkify.addLinks(title, Linkify.ALL);

        TextView newsContent = (TextView) voteView.findViewById(R.id.newscontent);
        if (!StringUtils.isEmpty(etemEntity.getContent())) {
            newsContent.setText(etemEntity.getContent());
            newsContent.setVisibility(View.VISIBLE);
            Linkify.addLinks(newsContent, Linkify.ALL);
        } else {
            newsContent.setVisibility(View.GONE);
        }

        TextView voteinfo = (TextView) voteView.findViewById(R.id.vote_info);
        // The summary shows the option count and the participant count sent by the server.
        voteinfo.setText("共" + etemEntity.getChoice_count() + "个投票选项,共" + etemEntity.getVote_count() + "人参与");


        IGridView choiceImgGV = (IGridView) voteView.findViewById(R.id.forum_choice_imgs);
        ListView choiceListView = (ListView) voteView.findViewById(R.id.choice_list);
        // Votes with any images use the image grid, and the rest use the text list. Both adapters
        // share the entity's choices list, which the 16658 handler updates in place.
        if (etemEntity.getImg_count() > 0) {
            choiceImgGV.setVisibility(View.VISIBLE);
            choiceListView.setVisibility(View.GONE);
            mImgTxtChoiceListAdapter = new ForumDetailImgTxtChoiceListAdapter(this, etemEntity.getVote_choices(), imageParam);
            mImgTxtChoiceListAdapter.setChoiceType(etemEntity.getVote_type());
            // The adapter mode starts from act_flag; the vote success handler later sets it to 1.
            mImgTxtChoiceListAdapter.setMode(etemEntity.getAct_flag());
            choiceImgGV.setAdapter(mImgTxtChoiceListAdapter);
        } else {
            choiceListView.setVisibility(View.VISIBLE);
            choiceImgGV.setVisibility(View.GONE);
            choiceTxtAdapter = new ForumDetailTxtChoiceListAdapter(this, etemEntity.getVote_choices(), null);
            choiceTxtAdapter.setChoiceType(etemEntity.getVote_type());//choice_type
            choiceTxtAdapter.setMode(etemEntity.getAct_flag()); //act_flag
            choiceListView.setAdapter(choiceTxtAdapter);

        }

        voteBtn = (TextView) voteView.findViewById(R.id.vote_btn);
        // act_flag 0 means the user can still vote; any other value shows the voted-today label
        // without a click action.
        if (etemEntity.getAct_flag() == 0) {//未投票
            voteBtn.setText("投票");
            voteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ForumVoteChoicesEntity> entities = etemEntity.getVote_choices();
                    // The picks are stored in the field, so the 16658 handler can count exactly
                    // the choices sent.
                    curVoteIds = new ArrayList<String>();
                    if (entities != null) {
                        for (ForumVoteChoicesEntity entity : entities) {
                            if (entity.ischeck()) {
                                curVoteIds.add(entity.getId());
                            }
                        }
                    }
                    // Nothing is sent with no choice ticked; the user is prompted to pick one.
                    if (curVoteIds.isEmpty()) {
                        ViewInject.toast("请选择投票项");
                    } else {
                        if (isLogined()) {
                            showProgressDialog();
                            // Sends the chosen ids for this post; the reply arrives as request
                            // code 16658.
                            ForumRequestHelper.bbsFourmVoteChoice(ForumDetailActivity.this, forumId, mLoginBean.id, curVoteIds);
                        }
                    }
                }
            });
        } else {//已投票
            voteBtn.setText("今日已投");
            voteBtn.setOnClickListener(null);
        }


        TextView deadlineTv = (TextView) voteView.findViewById(R.id.vote_deadline_tv);
        // The button is shown by default and hidden only once the end time has passed.
        voteBtn.setVisibility(View.VISIBLE);
        // The deadline line uses the same three cases as the event layout: ended, a deadline date
        // when daysUntil is zero or less, or the remaining days.
        if (DateUtils.isPassed(etemEntity.getEnd_time())) {
            deadlineTv.setText("投票已结束");
            voteBtn.setVisibility(View.GONE);
        } else if (DateUtils.daysUntil(etemEntity.getEnd_time()) <= 0) {
            deadlineTv.setText("投票截止日期" + etemEntity.getEnd_time());
        } else {
            deadlineTv.setText("距离投票截止还有" + DateUtils.daysUntil(etemEntity.getEnd_time()) + "天");
        }

        // Added each time this runs, so it should run once per screen.
        contentContainer.addView(voteView);
    }

}
