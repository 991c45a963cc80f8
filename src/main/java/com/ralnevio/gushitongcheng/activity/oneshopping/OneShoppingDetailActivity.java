/*
 * Shows the detail screen for one term of a draw item. It reads the item id and term id from the
 * launching intent, requests the detail, renders it into the header of a pull-to-refresh list, and
 * then loads the pageable list of participants under that header. Every network result arrives in
 * dispatchNetResponse, which switches on the request code and updates the shared detailBean,
 * term_id and adapter state. showDetailData switches the header between the starting, ending
 * (countdown) and ended (winner) layouts; when the countdown finishes it asks for the winner, and
 * that answer rewrites detailBean to the ended status and redraws. initWidget must run
 * initListViews before initViews, because the header views that the first detail response fills
 * are inflated there.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.ProdGraphicDetailsActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.OneShopBuyerListAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.core.utils.TimeUtil;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingDetailBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerInfoBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerInfoEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.enums.OneShoppingDetailStatusType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.dialog.LookDuoBaoDialog;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks are handled in widgetClick for views bound with click = true or registered with
 * setOnClickListener(this); the rest of the UI is driven by the responses passed to
 * dispatchNetResponse.
 */
public class OneShoppingDetailActivity extends BaseActivity {

    private final static String TAG_SERT = "TAG_SERT";
    /**
     * Stored as the tag of join_now_ly while the term is ending or ended, so the bottom button
     * opens a fresh detail screen instead of joining; showDetailData clears the tag before
     * choosing a status branch.
     */
    private final static String TAG_GO = "TAG_GO";
    /**
     * Intent extra keys; when either extra is missing or empty, the matching field keeps its
     * default "0" (see initData).
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TERM_ID = "term_id";
    /**
     * 主体内容布局
     */
    @BindView(id = R.id.oneshopping_detail_main_content_ly)
    private LinearLayout mainContentLy;
    @BindView(id = R.id.oneshopping_detail_bottom_lv)
    private LinearLayout bottomView;
    //底部两个按钮，加入购物车与直接参与
    @BindView(id = R.id.oneshopping_add_cart, click = true)
    private LinearLayout add_cart;
    /**
     * Its text and icon are rewritten for each status in showDetailData, so the same button reads
     * as join-now or as go-to-next-term.
     */
    @BindView(id = R.id.oneshopping_join_now)
    private TextView join_now;
    @BindView(id = R.id.oneshopping_join_now_icon)
    private ImageView join_now_icon;
    @BindView(id = R.id.oneshopping_join_now_ly, click = true)
    private LinearLayout join_now_ly;
    /**************************************************************/
    //商品图片展示与图文详情入口
    private RelativeLayout shopsImgsRl;
    private ViewPager shopsImgsShowPager;
    private TextView selectViewNumber;
    private RelativeLayout detailLy;
    /**************************************************************/
    //商品的状态标识
    private ImageView status_image;
    //标题
    private TextView title;
    //商品总需数量与剩余数量
    private ProgressBar mProgressBar;
    private TextView total_count;
    private TextView remain_count;
    //分享
    private ImageView share;
    //已经参与的商品布局，参与人数与查看详情
    private RelativeLayout joined_rl;
    private TextView joined_count;
    private TextView look_account;
    private TextView non_joined_tip;
    //揭晓倒计时布局
    private LinearLayout ending_ll;
    private TextView ending_time;
    /**
     * The countdown for an ending term. It is stopped before any replacement and in onDestroy, so
     * redraws never leave two timers running.
     */
    private MyCountTimer timer;
    //限制购买数量
    private TextView limitBuyNumberTv;
    //活动商户 商家店铺
    private LinearLayout sponsorStoreLayout;
    private TextView merchantAdTv;
    private CircleImageView merchantHeadIv;
    private TextView merchantNameTv;
    private TextView fansNumberTv;
    //中奖布局以及显示
    private LinearLayout ended_ll;
    private TextView ended_winner_name;
    private CircleImageView ended_winner_headimage;
    private TextView ended_winner_address;
    private TextView ended_winner_join_count;
    private TextView ended_time;
    private TextView ended_term_no;
    /**************************************************************/
    //往期精彩
    private LinearLayout old_ended_ll;
    //评论列表
    private LinearLayout old_menu_ll;
    //计算详情查看
    private RelativeLayout ending_look_detail_rl;
    private LinearLayout ended_look_detail_ll;
    //参与列表刷新
    @BindView(id = R.id.oneshopping_buy_list_listview)
    private PullToRefreshListView buyerListView;
    /**
     * Whenever a first-page load starts, its backing list is reset to one placeholder bean with an
     * empty id; the first non-empty page response removes that placeholder before appending rows.
     */
    private OneShopBuyerListAdapter buerListAdapter;
    private LinearLayout buyerLy;
    private TextView buyerTime;
    /**************************************************************/
    //中奖人等级与勋章
    private ImageView mWinnerLevelImg;
    private ImageView mWinnerMetrolImg;
    /**************************************************************/

    //赞助产品入口
    private RelativeLayout oneShopInBuyRlayout;
    private TextView next_term;
    /**
     * The latest detail response, null until the first successful load. Most click handlers and
     * getShareObj check it before use; the winner response mutates it in place.
     */
    private OneShoppingDetailBean detailBean;
    private BitmapManager mBitmapManager = new BitmapManager();
    /**
     * Item id from the intent; it is also sent with the comment and winner-record screens and, as
     * an int, to the number dialog.
     */
    private String id = "0";
    /**
     * Starts as the intent value but is overwritten by showDetailData with the server's term id,
     * so buy-list, cart, winner and dialog calls use the real term even when the screen was opened
     * with "0".
     */
    private String term_id = "0";
    /**
     * Cached unread count from onMessageNumberLisener; it is copied onto the message menu item
     * each time showMoreItem builds the menu.
     */
    private int msgNumber;
    /**
     * Set just before addToCart and read when the cart response arrives: true opens the cart
     * screen, false only shows a success toast.
     */
    private boolean isToJoin;
    /**
     * Logged-in user read from preferences under "APP_USER_KEY". It is reloaded in initViews,
     * onRestart and isLogined, so it follows logins made on other screens.
     */
    private LoginBean mLoginBean;
    /**
     * Gallery images of the current detail; the page listener reads its length for the counter
     * text.
     */
    private String[] detailImgs;

    /**
     * Created on the first detail that has images, then reused with new images on later redraws.
     */
    private FindShopsDetailsAdapter mShopsDeatailsAdapter;
    private PublicExpandTitleBar mTitleBarBuilder;
    @BindView(id = R.id.public_title_bar_lv)
    private RelativeLayout titleBarLayout;
    @BindView(id = R.id.load_data_view)
    LoadDataView mLoadDataView;

    /**
     * The count is stored even before the title bar exists; the tip is shown only for a positive
     * count, so 0 or a negative value hides it.
     */
    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        if (mTitleBarBuilder != null && msgNumber > 0) {
            mTitleBarBuilder.setMessageTipVisible(true);
        } else if (mTitleBarBuilder != null) {
            mTitleBarBuilder.setMessageTipVisible(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a transition from logged out to logged in triggers a refetch, so the new request
        // carries the user id and my_list reflects this user's entries.
        if (mLoginBean == null) {
            mLoginBean = (LoginBean) mUserPreference
                    .getObject("APP_USER_KEY");
            if (mLoginBean != null && detailBean != null) {
                getDetailDatas();
            }
        }
        // On return, the not-joined tip text is refreshed, and after a new login the detail is
        // fetched again with the user id. The tip is made non-clickable, since its click only
        // leads to login.
        if (mLoginBean != null && detailBean != null) {
            // Stays null for any status other than the three checked, and then the tip is left as
            // it was.
            String str = null;
            if (detailBean.getStatus() == OneShoppingDetailStatusType.STARTING
                    .getValue()) {
                str = "您还没有参加，赶紧参加吧!";
            } else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDING
                    .getValue()) {
                str = "您没有参与本期夺宝哦!";
            } else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDED
                    .getValue()) {
                str = "您没有参与本期夺宝哦!";
            }
            if (!TextUtils.isEmpty(str)) {
                non_joined_tip.setText(str);
                non_joined_tip.setClickable(false);
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String des,
                                       Object entity) {
        // Runs for every response, whatever its code, so a progress dialog opened for any request
        // is closed here.
        cancelProgressDialog();
        switch (what) {
            // Detail response. On code "500" with an entity, the header is rendered and the
            // participant list restarts from its first page ("0"); a null entity shows the empty
            // view, "-1" shows the network-error view, and other codes show the entity's text.
            case 5379:
                // A pull-down refresh calls getDetailDatas, so the refresh indicator is released
                // here as well as in the list case.
                buyerListView.onRefreshComplete();
                mLoadDataView.hideLoading();
                if ("500".equals(code)) {
                    if (entity != null) {
                        detailBean = (OneShoppingDetailBean) entity;
                        showDetailData();
                        getOneShoppingBuyList("0");
                    } else {
                        mLoadDataView.showEmpty();
                    }
                } else if ("-1".equals(code)) {
                    mLoadDataView.showNetworkError();
                } else {
                    if (entity != null) {
                        mLoadDataView.showErrorText(entity.toString());
                    }
                }
                break;
            // Participant page response, for both the first page and later pull-up pages.
            case 5380:
                buyerListView.onRefreshComplete();
                //参与列表
                if ("500".equals(code)) {
                    List<OneShoppingBuyerBean> takeawayList = (List<OneShoppingBuyerBean>) entity;
                    if (takeawayList == null || takeawayList.isEmpty()) {
                        // An empty page ends paging: only pull-down stays enabled.
                        buyerListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // A first row with an empty id is the placeholder added by
                        // getOneShoppingBuyList for a first-page load; it is removed before real
                        // rows are appended.
                        if (StringUtils.isNullOrEmpty(buerListAdapter.getList().get(0).getId())) {
                            buerListAdapter.getList().remove(0);
                        }
                        buyerLy.setVisibility(View.VISIBLE);
                        buerListAdapter.getList().addAll(takeawayList);
                        // The time label shows the creation time of the first real row, which
                        // after the placeholder removal is index 0.
                        buyerTime.setText(TimeUtil.formatTime(buerListAdapter.getList().get(0).getCreation_time()));
                        buerListAdapter.notifyDataSetChanged();
                        // A page of at least 30 rows is taken to mean more may follow, so pull-up
                        // is enabled; for example 30 rows give BOTH, while 12 rows give
                        // PULL_FROM_START and stop paging.
                        if (takeawayList.size() >= 30) {
                            buyerListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            buyerListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    if (entity != null) {
                        ToastUtils.showToastMessage(mContext, entity.toString());
                    }
                }
                break;
            // Winner response, requested when the countdown ends. It copies the winner fields into
            // a new entity, mapping selected_no to open_number, forces the status to ENDED and
            // redraws. A non-success code is ignored, and the countdown text keeps its revealing
            // message.
            case 86041:
                //开奖结果
                if ("500".equals(code)) {
                    if (entity != null) {
                        OneShoppingWinnerInfoBean winnerBean = (OneShoppingWinnerInfoBean) entity;
                        OneShoppingWinnerInfoEntity msgEntity = new OneShoppingWinnerInfoEntity();
                        msgEntity.setBuy_count(winnerBean.getBuy_count());
                        msgEntity.setEnd_time(winnerBean.getEnd_time());
                        msgEntity.setHeadimage(winnerBean.getHeadimage());
                        msgEntity.setNickname(winnerBean.getNickname());
                        msgEntity.setOpen_number(winnerBean.getSelected_no());
                        msgEntity.setUserid(winnerBean.getUserid());
                        // detailBean is non-null here because the winner request is only sent from
                        // the timer that showDetailData creates for a loaded detail.
                        detailBean.setStatus(OneShoppingDetailStatusType.ENDED.getValue());
                        detailBean.setSelcted(msgEntity);
                        showDetailData();
                    }
                }
                break;
            // Add-to-cart response, shared by the join button and the add-cart button; isToJoin
            // tells them apart.
            case 5383:
                if ("500".equals(code)) {
                    if (isToJoin) {
                        showActivity(this,
                                OneShoppingShopCartActivity.class);
                    } else {
                        ToastUtils.showToastById(getApplicationContext(), R.string.dt_toast_add_to_cart_success);
                    }
                } else {
                    if (entity != null) {
                        ToastUtils.showToast(getApplicationContext(), entity.toString());
                    }
                }
                break;
        }
    }

    /**
     * A guest is sent as user id "0". When id is null, no request is made and only the dialog is
     * closed.
     */
    protected void getDetailDatas() {
        if (id != null) {
            OneShoppingRequestHelper.getOneShoppingDetail(this, id, term_id, mLoginBean == null ? "0"
                    : mLoginBean.id);
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * 检测 是否中奖
     */
    private void checkProdWinning() {
        OneShoppingRequestHelper.checkOneShoppingProdWinning(this, id, term_id);
    }

    //参与列表
    private void getOneShoppingBuyList(String listId) {
        // listId "0" marks a first-page load: the list is reset to a single placeholder bean. Any
        // other value is the id of the last row, used as the paging cursor by onPullUpToRefresh.
        if (buerListAdapter != null && buerListAdapter.getList() != null && "0".equals(listId)) {
            buerListAdapter.getList().clear();
            buerListAdapter.getList().add(new OneShoppingBuyerBean());
            buerListAdapter.notifyDataSetChanged();
        }
        OneShoppingRequestHelper.getOneShoppingBuyList(this, id,
                term_id, listId);
    }

    /**
     * Can be called repeatedly: a pull refresh and the winner response both redraw through here.
     * Each shared view is reset to its default before the status branch, so a change from ending
     * to ended leaves no stale countdown or cart button.
     */
    private void showDetailData() {
        String str = null;
        if (detailBean != null) {
            // term_id now follows the server, which matters when the screen was opened with "0".
            term_id = detailBean.getTerm_id();
            mainContentLy.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            //活动商户赞助的店铺和产品的信息
            setZanShopInfo();
            //图片
            detailImgs = detailBean.getImage();
            if (detailImgs != null && detailImgs.length > 0) {
                if (mShopsDeatailsAdapter == null) {
                    mShopsDeatailsAdapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), detailImgs);
                    shopsImgsShowPager.setAdapter(mShopsDeatailsAdapter);
                } else {
                    mShopsDeatailsAdapter.setmImages(detailImgs);
                    mShopsDeatailsAdapter.notifyDataSetChanged();
                }
                // The counter restarts at the first page on each render; for example 4 images give
                // "1/4".
                selectViewNumber.setText("1/" + detailImgs.length);
            }
            String name = detailBean.getName();
            String term_no = detailBean.getTerm_no();
            name = "(第" + term_no + "期)" + name;
            title.setText(name);
            total_count.setText(ResourceFormat.formatString(mContext, R.string.oneshop_total_count,
                    new Object[]{String.valueOf(detailBean.getTotal_count())}));
            // Remaining equals total minus actual; for example total 100 and actual 37 show 63
            // left, and the bar gets max 100 with progress 37.
            remain_count.setText(ResourceFormat.formatString(mContext, R.string.oneshop_remain_count,
                    new Object[]{String.valueOf(detailBean.getTotal_count() - detailBean.getActual_count())}));
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setMax(detailBean.getTotal_count());
            mProgressBar.setProgress(detailBean.getActual_count());

            status_image.setVisibility(View.VISIBLE);
            ending_ll.setVisibility(View.GONE);
            ended_ll.setVisibility(View.GONE);
            next_term.setVisibility(View.GONE);
            add_cart.setVisibility(View.GONE);
            join_now_ly.setVisibility(View.VISIBLE);
            joined_rl.setVisibility(View.GONE);
            non_joined_tip.setVisibility(View.GONE);
            // With no tag, the bottom button takes the join path in widgetClick; only the ending
            // and ended branches set TAG_GO.
            join_now_ly.setTag(null);
            if (detailBean.getStatus() == OneShoppingDetailStatusType.STARTING
                    .getValue()) {
                status_image.setImageResource(R.drawable.public_oneshop_status_starting_bg);
                add_cart.setVisibility(View.VISIBLE);
                join_now.setText("立即参与");
                join_now_icon.setImageResource(R.drawable.public_ic_oneshop_detail_bottom_start_nor);
                if (mLoginBean != null) {
                    str = "您还没有参加，赶紧参加吧!";
                } else {
                    str = "登录以查看我的夺宝号!";
                }
            } else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDING
                    .getValue()) {
                status_image.setImageResource(R.drawable.public_oneshop_status_ending_bg);
                ending_ll.setVisibility(View.VISIBLE);
                add_cart.setVisibility(View.GONE);
                //查看还有新一期吗
                next_term.setVisibility(View.VISIBLE);
                next_term.setText("最新一期正在火热进行中...");
                join_now.setText("立即前往");
                join_now_icon.setImageResource(R.drawable.public_ic_oneshop_detail_bottom_join_nor);
                join_now_ly.setTag(TAG_GO);
                // The tag "<id>_<term id>", for example "12_7", labels both the timer and the
                // countdown text view.
                String tag = detailBean.getId() + "_"
                        + detailBean.getTerm_id();
                ending_time.setTag(tag);
                // A redraw while counting down would otherwise start a second timer bound to the
                // same text view.
                if (timer != null) {
                    timer.stopTimer();
                }
                if (!StringUtils.isNullOrEmpty(detailBean.getLeft_time())) {
                    // left_time is scaled by 1000 before it reaches the timer; for example "90"
                    // becomes 90000.
                    timer = new MyCountTimer(Long.parseLong(detailBean
                            .getLeft_time()) * 1000, 10, tag);
                    timer.setCountTimerCallBack(new MyCountTimer.CountTimerCallBack() {

                        @Override
                        public void onTimerFinish(String tag) {

                            ending_time.setText("正在揭晓...");
                            checkProdWinning();
                        }
                    });
                    timer.startTimer();
                    timer.bindTextView(ending_time);
                } else {
                    // With no left time, zero is shown, no timer runs, and no winner request is
                    // made from this screen.
                    ending_time.setText("00分00秒00");
                }
                if (mLoginBean != null) {
                    str = "您没有参与本期夺宝哦!";
                } else {
                    str = "登录以查看我的夺宝号!";
                }

            } else if (detailBean.getStatus() == OneShoppingDetailStatusType.ENDED
                    .getValue()) {
                status_image.setImageResource(R.drawable.public_oneshop_detail_has_over_status);
                ended_ll.setVisibility(View.VISIBLE);
                add_cart.setVisibility(View.GONE);
                //查看还有新一期吗
                next_term.setVisibility(View.VISIBLE);
                next_term.setText("最新一期正在火热进行中...");
                join_now.setText("立即前往");
                join_now_icon.setImageResource(R.drawable.public_ic_oneshop_detail_bottom_join_nor);
                join_now_ly.setTag(TAG_GO);
                // Declared final so the two click listeners below can capture it.
                final OneShoppingWinnerInfoEntity winner = detailBean
                        .getSelcted();
                if (winner != null) {
                    // The nickname is passed through maskPhone before it is displayed; the click
                    // targets below still receive the raw nickname.
                    ended_winner_name.setText(PhoneUtils.maskPhone(winner.getNickname()));
                    mBitmapManager.displayImage(ended_winner_headimage,
                            winner.getHeadimage());
                    ended_winner_address.setVisibility(View.GONE);
                    ended_winner_join_count.setText(winner.getBuy_count());
                    ended_time.setText(winner.getEnd_time());
                    ended_term_no.setText(winner.getOpen_number());
                    // Level and medal images are loaded only when a URL is present; otherwise the
                    // views keep whatever they showed before.
                    if (!StringUtils.isEmpty(winner.getLevel_pic())) {
                        mBitmapManager.displayImage(mWinnerLevelImg, winner.getLevel_pic());
                    }
                    if (!StringUtils.isEmpty(winner.getMedal_pic())) {
                        mBitmapManager.displayImage(mWinnerMetrolImg, winner.getMedal_pic());
                    }

                    // Both the name and the avatar open the winner's forum page with the winner's
                    // user id.
                    ended_winner_name.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumSelfActivity.launcher(mContext, winner.getUserid(), winner.getNickname());
                        }
                    });
                    ended_winner_headimage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumSelfActivity.launcher(mContext, winner.getUserid(), winner.getNickname());
                        }
                    });
                }
                if (mLoginBean != null) {
                    str = "您没有参与本期夺宝哦!";
                } else {
                    str = "登录以查看我的夺宝号!";
                }
            }
            // my_list holds this user's entries for the term, and its size is shown as the joined
            // count. With none, the tip shows the status text chosen above, which is null when the
            // status matched no branch.
            if (detailBean.getMy_list() != null
                    && detailBean.getMy_list().size() > 0) {
                joined_rl.setVisibility(View.VISIBLE);
                joined_count.setText(String.valueOf(detailBean.getMy_list()
                        .size()));
            } else {
                joined_rl.setVisibility(View.GONE);
                non_joined_tip.setVisibility(View.VISIBLE);
                non_joined_tip.setText(str);
            }

        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main_mall_one_shopping_detail);
    }

    @Override
    public void initData() {
        // Each extra replaces its default only when non-empty, so a missing term id keeps "0".
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra(KEY_ID))) {
            id = getIntent().getStringExtra(KEY_ID);
        }
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra(KEY_TERM_ID))) {
            term_id = getIntent().getStringExtra(KEY_TERM_ID);
        }
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initListViews();
        initViews();

    }

    private void initViews() {
        // The gallery area is made square at the full screen width; for example a width of 1080 px
        // gives a 1080 x 1080 area.
        int width = DensityUtils.getDisplayMetrics(this).widthPixels;
        shopsImgsRl.getLayoutParams().width = width;
        shopsImgsRl.getLayoutParams().height = width;
        shopsImgsShowPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The position is zero-based; for example page index 2 of 5 images shows "3/5".
                selectViewNumber.setText((position + 1) + "/" + detailImgs.length);
            }
        });
        // Login is read before the first request so that getDetailDatas can send the user id.
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        // The loading view is hidden again when the detail response arrives in
        // dispatchNetResponse.
        mLoadDataView.showLoading();
        getDetailDatas();
    }


    private void initListViews() {
        // The whole detail layout is a header of the participant list, so the screen scrolls as
        // one list. All header views are looked up here, and initViews and showDetailData depend
        // on them.
        View header = LayoutInflater.from(this).inflate(
                R.layout.activity_main_mall_one_shopping_detail_top, null);
        buyerListView.getRefreshableView().addHeaderView(header);
        shopsImgsRl = (RelativeLayout) header.findViewById(R.id.show_shop_pic_slider_rl);
        shopsImgsShowPager = (ViewPager) header.findViewById(R.id.shops_show_pager);
        selectViewNumber = (TextView) header.findViewById(R.id.select_view_number);
        detailLy = (RelativeLayout) header.findViewById(R.id.oneshopping_detail_fl);
        detailLy.setOnClickListener(this);
        status_image = (ImageView) header.findViewById(R.id.oneshopping_status_image);
        title = (TextView) header.findViewById(R.id.oneshopping_title);
        mProgressBar = (ProgressBar) header.findViewById(R.id.oneshopping_progressbar);
        total_count = (TextView) header.findViewById(R.id.oneshopping_total_count);
        remain_count = (TextView) header.findViewById(R.id.oneshopping_remain_count);
        share = (ImageView) header.findViewById(R.id.oneshopping_share);
        share.setOnClickListener(this);
        joined_rl = (RelativeLayout) header.findViewById(R.id.oneshopping_joined_rl);
        joined_count = (TextView) header.findViewById(R.id.oneshopping_joined_count);
        look_account = (TextView) header.findViewById(R.id.oneshopping_look_account);
        look_account.setOnClickListener(this);
        old_ended_ll = (LinearLayout) header.findViewById(R.id.oneshopping_old_ended_ll);
        old_ended_ll.setOnClickListener(this);
        old_menu_ll = (LinearLayout) header.findViewById(R.id.oneshopping_old_menu_ll);
        old_menu_ll.setOnClickListener(this);
        non_joined_tip = (TextView) header.findViewById(R.id.oneshopping_non_joined_tip);
        non_joined_tip.setOnClickListener(this);

        ending_ll = (LinearLayout) header.findViewById(R.id.oneshopping_ending_ll);
        //计算查看计算公式
        ending_look_detail_rl = (RelativeLayout) header.findViewById(R.id.oneshopping_ending_look_detail_ll);
        ending_look_detail_rl.setOnClickListener(this);
        ending_time = (TextView) header.findViewById(R.id.oneshopping_ending_time);
        next_term = (TextView) header.findViewById(R.id.oneshopping_next_term);
        limitBuyNumberTv = (TextView) header.findViewById(R.id.oneshopping_detail_limit_buy_number_tv);
        //赞助产品跳转
        oneShopInBuyRlayout = (RelativeLayout) header.findViewById(R.id.oneshopping_detail_in_buy_rlayout);
        sponsorStoreLayout = (LinearLayout) header.findViewById(R.id.oneshopping_detail_sponsor_store_layout);
        merchantAdTv = (TextView) header.findViewById(R.id.oneshopping_detail_merchant_ad_tv);
        merchantHeadIv = (CircleImageView) header.findViewById(R.id.oneshopping_detail_merchant_head_iv);
        merchantNameTv = (TextView) header.findViewById(R.id.oneshopping_detail_merchant_name_tv);
        fansNumberTv = (TextView) header.findViewById(R.id.oneshopping_detail_fans_number_tv);

        ended_ll = (LinearLayout) header.findViewById(R.id.oneshopping_ended_ll);
        ended_look_detail_ll = (LinearLayout) header.findViewById(R.id.oneshopping_ended_look_detail_ll);
        ended_look_detail_ll.setOnClickListener(this);
        ended_winner_name = (TextView) header
                .findViewById(R.id.oneshopping_ended_winner_name);
        ended_winner_headimage = (CircleImageView) header
                .findViewById(R.id.oneshopping_ended_winner_headimage);
        ended_winner_address = (TextView) header
                .findViewById(R.id.oneshopping_ended_winner_address);
        ended_winner_join_count = (TextView) header
                .findViewById(R.id.oneshopping_ended_winner_join_count);
        ended_time = (TextView) header.findViewById(R.id.oneshopping_ended_time);
        ended_term_no = (TextView) header
                .findViewById(R.id.oneshopping_ended_term_no);
        buyerTime = (TextView) header
                .findViewById(R.id.oneshopping_buyer_list_time);
        buyerLy = (LinearLayout) header
                .findViewById(R.id.oneshopping_buyer_list_ly);
        mWinnerLevelImg = (ImageView) header
                .findViewById(R.id.oneshopping_ended_winner_level);
        mWinnerMetrolImg = (ImageView) header
                .findViewById(R.id.oneshopping_ended_winner_metro);

        List<OneShoppingBuyerBean> data = new ArrayList<OneShoppingBuyerBean>();
        buerListAdapter = new OneShopBuyerListAdapter(this, data);
        buyerListView.setAdapter(buerListAdapter);
        // Only pull-down is enabled until a participant page of 30 or more rows arrives.
        buyerListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        buyerListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down reloads the whole detail; its response redraws the header and
                        // then restarts the participant list from page one.
                        String label = DateUtils
                                .getCurrentTimeLabel(mContext);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        getDetailDatas();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up sends the last row's id as the cursor. An empty list has no
                        // cursor, so the refresh is simply completed.
                        if (!buerListAdapter.getList().isEmpty()) {
                            OneShoppingBuyerBean bean = buerListAdapter.getList().get(buerListAdapter.getList().size() - 1);
                            getOneShoppingBuyList(bean.getId());
                        } else {
                            buyerListView.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // Both the ending and the ended blocks open the same calculation page.
            case R.id.oneshopping_ended_look_detail_ll:
            case R.id.oneshopping_ending_look_detail_ll:
                showCaluteDetail();
                break;
            case R.id.oneshopping_detail_fl:
                bundle = new Bundle();
                bundle.putSerializable("img_array", (Serializable) detailBean.getImage_desc());
                bundle.putString("img_desc", detailBean.getDescription());
                showActivity(this, ProdGraphicDetailsActivity.class, bundle);
                break;
            case R.id.oneshopping_share:
                // Sharing requires a login; without one, isLogined opens the login screen.
                if (isLogined())
                    share();
                break;

            case R.id.oneshopping_old_menu_ll:
                Intent intent = new Intent(this,
                        OneShoppingCommentActivity.class);
                intent.putExtra("KEY_PROID", id);
                startActivity(intent);
                break;
            case R.id.oneshopping_old_ended_ll:
                intent = new Intent(this, OneShoppingWinnerRecordActivity.class);
                intent.putExtra("KEY_PROID", id);
                startActivity(intent);
                break;
            // The tip's only action is the login check, which opens login for a guest; onRestart
            // makes it non-clickable once the user is known.
            case R.id.oneshopping_non_joined_tip:
                isLogined();
                break;
            case R.id.oneshopping_look_account:
                // Reads the stored login again rather than mLoginBean. A missing login or empty id
                // does nothing, and id and term_id must be decimal integers because they are
                // parsed with Integer.parseInt.
                LoginBean loginBean = (LoginBean) mUserPreference
                        .getObject("APP_USER_KEY");
                if (loginBean == null || TextUtils.isEmpty(loginBean.id)) {
                    break;
                }
                LookDuoBaoDialog mDuoBaoDialog = new LookDuoBaoDialog(mContext,
                        loginBean.id, Integer.parseInt(id),
                        Integer.parseInt(term_id));
                mDuoBaoDialog.show();
                break;

            case R.id.oneshopping_join_now_ly:
                // With TAG_GO, the same item opens in a new detail screen with term id "0".
                // Otherwise the user joins: the buy limit is checked, then login, and the cart
                // response opens the cart because isToJoin is true.
                if (v.getTag() != null && v.getTag().toString().equals(TAG_GO)) {
                    if (detailBean != null) {
                        intent = new Intent(this, OneShoppingDetailActivity.class);
                        intent.putExtra(KEY_ID, detailBean.getId());
                        intent.putExtra(KEY_TERM_ID, "0");
                        startActivity(intent);
                    }
                } else {
                    // Short-circuit order: at the buy limit only the toast appears, and there is
                    // no login redirect.
                    if (limitBuyNumberPoint() && isLogined()) {
                        showProgressDialog();
                        isToJoin = true;
                        addToCart();
                    }
                }
                break;
            case R.id.oneshopping_add_cart:
                if (limitBuyNumberPoint() && isLogined()) {
                    showProgressDialog(getString(R.string.adding_cart));
                    isToJoin = false;
                    addToCart();
                }
                break;
            case R.id.oneshopping_detail_in_buy_rlayout:
                if(detailBean!=null){
                    ProductDetailsActivity.laucnher(mContext,detailBean.getProductid());
                }
                break;
            case R.id.oneshopping_detail_sponsor_store_layout:
                if(detailBean!=null){
                    // Shop type 0 opens the merchant page. Any other type opens the takeaway shop,
                    // which needs shopid to parse as an int.
                    if(detailBean.getShoptype() == 0){
                        FindMerchantMainActivity.launcher(mContext, detailBean.getShopid());
                    }else{
                        TakeAwayOutShopBean takeAwayOutShopBean = new TakeAwayOutShopBean();
                        takeAwayOutShopBean.id = Integer.parseInt(detailBean.getShopid());
                        takeAwayOutShopBean.prod_count = detailBean.getProd_count();
                        IntentUtils.toTakeAwayShop(mContext,takeAwayOutShopBean,takeAwayOutShopBean.prod_count,0);
                    }
                }
                break;
        }
    }

    /**
     * Blocks buying when a nonzero max_buy equals the number of the user's entries; for example
     * max 5 with 5 entries shows the toast and returns false. A max_buy of 0, or no my_list,
     * always passes.
     */
    private boolean limitBuyNumberPoint() {
        if (detailBean != null
                && detailBean.getMy_list() != null
                && detailBean.getMax_buy() != 0
                && (detailBean.getMax_buy() == detailBean.getMy_list().size())) {
            ToastUtils.showToastById(getApplicationContext(), R.string.dt_toast_add_to_cart_already_max);
            return false;
        }
        return true;
    }

    /**
     * Reloads the login from preferences each time. On absence it opens the login screen and
     * returns false, so callers must stop there.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    private void share() {
        showMenuDialog(mainContentLy);
    }

    private void showCaluteDetail() {
        if (detailBean != null) {
            // The URL template takes the item id and the term id, in that order, and the web
            // screen receives it under "uri_key" with a fixed title.
            String url = String.format(AppConfig.ONE_SHOPPING_CALCULATE_DETAIL_URL,
                    detailBean.getId(), detailBean.getTerm_id());
            Bundle bundle = new Bundle();
            bundle.putString("uri_key", url);
            bundle.putString("name", "计算详情");
            showActivity(this,
                    WebViewActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps its finish callback from requesting the winner after the screen
        // is gone.
        if (timer != null) {
            timer.stopTimer();
            timer = null;
            mBitmapManager = null;
        }
        super.onDestroy();
    }

    private void addToCart() {
        if (detailBean != null) {
            // mLoginBean.id is dereferenced, so callers run isLogined first; the buy count is the
            // helper's default and term_id is the server-confirmed term.
            OneShoppingRequestHelper.getOneShoppingAddCart(this, mLoginBean.id, detailBean.getId(),
                    term_id, String.valueOf(OneShoppingRequestHelper.DEFAULT_BUYCOUNT));
        }
    }

    //分享
    private void showMenuDialog(View view) {
        // Built with no menu items and a callback that reports every click as unhandled; the share
        // data comes from getShareObj.
        TopNavMenuWindow menuDialog = new TopNavMenuWindow(this, null, new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem item, int position) {
                return false;
            }
        });
        menuDialog.setShareObj(getShareObj());
        menuDialog.togglePopup(view);
    }

    private void initTitleBar() {
        mTitleBarBuilder = TitleBarUtils.createExpandTitleBar(mActivity);
        // The second right button opens the cart, but only for a logged-in user.
        mTitleBarBuilder.setOnRightTwoClickListener(new PublicExpandTitleBar.OnRightTwoClickLstener() {
            @Override
            public void onRightTwoClick(View view, Object... params) {
                if (isLogined())
                    showActivity(OneShoppingDetailActivity.this, OneShoppingShopCartActivity.class);
            }
        });
        mTitleBarBuilder.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {

            @Override
            public void onRightClick(View view, Object... params) {
                // The first right button opens the menu popup anchored under the title bar layout.
                showMoreItem(titleBarLayout);
            }
        });
    }

    /**
     * 顶部导航条展开列表
     *
     * @param view 弹出位置的锚点
     */
    private void showMoreItem(View view) {
        List<OMenuItem> menuList = new ArrayList<OMenuItem>();
        // Two items are built from fixed MenuUtils codes, and the second carries the cached unread
        // count.
        menuList.add(MenuUtils.createMenuItem(1002));

        OMenuItem mItem = MenuUtils.createMenuItem(1003);
        mItem.setMsgNumber(msgNumber);
        menuList.add(mItem);

        TopNavMenuWindow navMenuWindow = new TopNavMenuWindow(this, menuList, new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem item, int position) {
                return false;
            }
        });

        navMenuWindow.setShareObj(getShareObj());
        navMenuWindow.togglePopup(view);
    }


    private ShareObj getShareObj() {
        // Returns null before the first detail loads, so both menus can be opened without a share
        // target.
        ShareObj shareObj = null;
        if (detailBean != null) {
            shareObj = new ShareObj();
            String shareImgUrl = null;
            // The image prefers small_image, falls back to the first gallery image, and otherwise
            // stays null.
            if (!StringUtils.isNullOrEmpty(detailBean.getSmall_image())) {
                shareImgUrl = detailBean.getSmall_image();
            } else if (detailBean.getImage() != null && detailBean.getImage().length > 0) {
                shareImgUrl = detailBean.getImage()[0];
            }
            // The title uses the same term-number prefix before the name as the header title.
            shareObj.setTitle("(第" + detailBean.getTerm_no() + "期)" + detailBean.getName());
            shareObj.setContent(detailBean.getDescription());
            shareObj.setImgUrl(shareImgUrl);
            shareObj.setShareType(1001);
            shareObj.setShareId(detailBean.getId());
            shareObj.setShareSecondId(detailBean.getTerm_id());
        }
        return shareObj;
    }


    /**
     * Called only from showDetailData inside its null check, so detailBean is non-null here.
     */
    private void setZanShopInfo() {
        //限制购买信息
        if (detailBean.getMax_buy() > 0) {
            limitBuyNumberTv.setVisibility(View.VISIBLE);
            limitBuyNumberTv.setText(String.format(getString(R.string.prod_limit_buy_number), "" + detailBean.getMax_buy()));
        } else {
            limitBuyNumberTv.setVisibility(View.GONE);
        }
        /**-----------------------------赞助产品和店铺信息-----------------------------------**/
        //店铺不为空的时候
        if (!StringUtils.isNullOrEmpty(detailBean.getShopid()) && !detailBean.getShopid().equals("0")) {
            sponsorStoreLayout.setVisibility(View.VISIBLE);
            sponsorStoreLayout.setOnClickListener(this);
            if (!StringUtils.isNullOrEmpty(detailBean.getShop_ad())) {
                merchantAdTv.setText(detailBean.getShop_ad());
            }
            mBitmapManager.displayImage(merchantHeadIv, detailBean.getShoppic());
            if (!StringUtils.isNullOrEmpty(detailBean.getShopname())) {
                merchantNameTv.setText(detailBean.getShopname());
                if(detailBean.getShoptype() == 1){
                    // setCompoundDrawables uses the drawable's current bounds, so they are set to
                    // its minimum size first; shop type 1 gets the badge to the right of the name.
                    Drawable drawable = getResources().getDrawable(R.drawable.public_icon_vip_outshop);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
                    merchantNameTv.setCompoundDrawablePadding(DensityUtils.dip2px(mContext,10.0F));
                    merchantNameTv.setCompoundDrawables(null, null, drawable, null);
                }
            }
            fansNumberTv.setText("粉丝" + "  " + detailBean.getShopfans());
        } else {
            sponsorStoreLayout.setVisibility(View.GONE);
        }
        //赞助产品不为空的时候
        if (!StringUtils.isNullOrEmpty(detailBean.getProductid()) && !detailBean.getProductid().equals("0")) {
            oneShopInBuyRlayout.setVisibility(View.VISIBLE);
            oneShopInBuyRlayout.setOnClickListener(this);
        } else {
            oneShopInBuyRlayout.setVisibility(View.GONE);
        }
    }

}
