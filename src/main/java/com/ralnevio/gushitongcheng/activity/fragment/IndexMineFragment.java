/*
 * Shows the signed-in user's profile header, order, cart and coupon counts, and a grid of entries
 * that open other screens. The stored login read under "APP_USER_KEY" is cached in mLoginBean.
 * onStart asks MineRemoteRequestHelper for the counts, and dispatchNetResponse applies the reply:
 * it updates the badges, copies level and sign data into mLoginBean, saves it and redraws the
 * header. A local broadcast receiver reacts to login changes and upload task updates, and it also
 * starts or notifies the location posting service. Clicks share one Intent, most entries require a
 * login, and relaseResours and reloadResours drop and restore the header bitmaps.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.KeFuActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MineCollectActivity;
import com.ralnevio.gushitongcheng.activity.MineSelfSettingActivity;
import com.ralnevio.gushitongcheng.activity.MoreActivity;
import com.ralnevio.gushitongcheng.activity.MyForumItemActivity;
import com.ralnevio.gushitongcheng.activity.MyIssueActivity;
import com.ralnevio.gushitongcheng.activity.MyMoneyActivity;
import com.ralnevio.gushitongcheng.activity.MyOneShoppingActivity;
import com.ralnevio.gushitongcheng.activity.MyOrderActivity;
import com.ralnevio.gushitongcheng.activity.StoreEnterActivity;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.coupon.MineCouponActivity;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.MyCountBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppAboutEntity;
import com.ralnevio.gushitongcheng.enums.ProductOrderStatus;
import com.ralnevio.gushitongcheng.service.LocationPostService;
import com.ralnevio.gushitongcheng.utils.ServicesUtil;
import com.ralnevio.gushitongcheng.utils.ShareUrlUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.List;

/**
 * Every view id marked click = true here has a matching case in widgetClick's switch, and the
 * switch handles no other ids.
 */
public class IndexMineFragment extends BaseFragment {
    @BindView(id = R.id.user_head_rl, click = true)
    private RelativeLayout headParentRl;
    @BindView(id = R.id.user_head_bg_iv)
    private ImageView headBgIv;
    @BindView(id = R.id.my_head_img)
    private CircleImageView myHeadImg;
    @BindView(id = R.id.my_login_tv)
    private TextView myLoginTv;
    @BindView(id = R.id.my_money_tv)
    private TextView myMoneyTv;
    @BindView(id = R.id.upload_iv)
    private ImageView uploadImageView;
    @BindView(id = R.id.upload_ly, click = true)
    private RelativeLayout uploadLy;
    @BindView(id = R.id.my_payment_order_number_tv)
    private TextView paymentNumberTv;
    @BindView(id = R.id.my_sendout_order_number_tv)
    private TextView sendoutNumberTv;
    @BindView(id = R.id.my_recevied_order_number_tv)
    private TextView reveivingNumberTv;
    @BindView(id = R.id.my_completed_order_number_tv)
    private TextView completedNumberTv;
    @BindView(id = R.id.my_cancel_order_number_tv)
    private TextView cancelNumberTv;
    @BindView(id = R.id.my_payment_order_layout, click = true)
    private RelativeLayout paymentItemLl;
    @BindView(id = R.id.my_payment_sendout_ll, click = true)
    private RelativeLayout loadsendItemLl;
    @BindView(id = R.id.my_reveriside_goods_ll, click = true)
    private RelativeLayout loadreceiveItemLl;
    @BindView(id = R.id.my_endreceive_ll, click = true)
    private RelativeLayout endreceiveItemLl;
    @BindView(id = R.id.my_cancel_ll, click = true)
    private RelativeLayout cancelLayout;
    @BindView(id = R.id.my_cart_ll, click = true)
    private RelativeLayout shoppCartItemRl;
    @BindView(id = R.id.mycoupon_ll, click = true)
    private RelativeLayout couponItemRl;
    @BindView(id = R.id.mySharell, click = true)
    private RelativeLayout shareItemLayout;
    /**
     * The profile block, swapped with myLoginTv: the block is visible and the login prompt gone
     * when mLoginBean is set, and the reverse after logout.
     */
    @BindView(id = R.id.my_info_self_ll)
    private LinearLayout mySelfInfo;
    @BindView(id = R.id.tv_sign, click = true)
    private TextView mySignTv;
    @BindView(id = R.id.my_nick_name_tv)
    private TextView nickNameTv;
    @BindView(id = R.id.my_address_tv)
    private TextView addressTv;
    @BindView(id = R.id.my_jifen_number_tv)
    private TextView jifenNumberTv;
    @BindView(id = R.id.my_sign_number_day_tv)
    private TextView signNumberDayTv;
    @BindView(id = R.id.my_headImg_level_img)
    private ImageView levelImgView;
    @BindView(id = R.id.my_headImg_sex_img)
    private ImageView sexImage;
    @BindView(id = R.id.my_myfm_img)
    private ImageView metrolImgView;
    @BindView(id = R.id.my_jf_title_tv)
    private TextView jifenTitleTv;
    @BindView(id = R.id.my_topic_ll, click = true)
    private RelativeLayout issuceItemRl;
    @BindView(id = R.id.my_collect_ll, click = true)
    private RelativeLayout collectItemRl;
    @BindView(id = R.id.my_shopping_ll, click = true)
    private RelativeLayout mMyMoneyItem;
    @BindView(id = R.id.my_xiaofei_ll, click = true)
    private RelativeLayout my_xiaofei_item;
    @BindView(id = R.id.my_forum_ll, click = true)
    private RelativeLayout myForumLayout;
    @BindView(id = R.id.my_oneShop_ll, click = true)
    private RelativeLayout myOneShopItem;
    @BindView(id = R.id.mItem, click = true)
    private RelativeLayout mXiaofeiItem;
    @BindView(id = R.id.myStore_ll, click = true)
    private RelativeLayout myStoreEnterItem;
    @BindView(id = R.id.mydelivery_ll, click = true)
    private RelativeLayout myDeliveryItemLayout;
    @BindView(id = R.id.tv_delivery_num)
    private TextView deliveryNumTv;
    @BindView(id = R.id.my_shopping_cart_tv)
    private TextView cartCountNumberTv;
    @BindView(id = R.id.more, click = true)
    private RelativeLayout moreItem;
    @BindView(id = R.id.my_takeaway_ll, click = true)
    private RelativeLayout myTakeawayOrderItem;
    @BindView(id = R.id.takeaway_order_number)
    private TextView takeawayOrdernumberTv;
    @BindView(id = R.id.oneshop_order_number)
    private TextView oneshopOrdernumberTv;
    @BindView(id = R.id.coupon_count_number_tv)
    private TextView couponCountNumberTv;
    @BindView(id = R.id.kefu, click = true)
    private ImageView kefuIv;
    /**
     * Experience bar, whose max and progress setPersonInfo takes from empiric_max and empiric.
     */
    @BindView(id = R.id.jy_progressBar)
    private ProgressBar jyProgressbar;
    @BindView(id = R.id.jy_tv)
    private TextView jy_label;
    /**
     * Decoded in initData, recycled and nulled in relaseResours, and decoded again by
     * reloadResours whenever it is null.
     */
    private Bitmap headBgBitmap;
    private BitmapManager mImageLoder = new BitmapManager();
    /**
     * Cached signed-in user; null means logged out. isLogin, the click URLs, the count request and
     * the share URL all read this field, not storage, so it must be refreshed on every login
     * change.
     */
    private LoginBean mLoginBean;
    /**
     * Last count reply; widgetClick reads its oneyuan value for the one-yuan screen, and it stays
     * null until a reply arrives.
     */
    private MyCountBean myCountBean;

    private Intent intent;
    /**
     * Set in registerBroadcast and used again by unRegisterBroadcast, so registration has to
     * happen before unregistration.
     */
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Handles the two actions added in registerBroadcast: a login state change and an upload task
     * update.
     */
    private BroadcastReceiver mLoginChangeBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // On a login change the stored user is read again, so login and logout both flow
            // through here. Counts are not requested here; getMyCountThread runs only from
            // onStart.
            if ("csl.loginchangstate.broadcast".equals(action)) {
                mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (mLoginBean != null) {
                    mySelfInfo.setVisibility(View.VISIBLE);
                    myLoginTv.setVisibility(View.GONE);
                    setPersonInfo(mLoginBean);
                    // The login branch starts or notifies the location service with the new user
                    // id; the logout branch below asks a running service to stop.
                    locactionPostServiceIsAlive(true);
                } else {
                    mySelfInfo.setVisibility(View.GONE);
                    myLoginTv.setVisibility(View.VISIBLE);
                    myHeadImg.setImageDrawable(getResources().getDrawable(R.drawable.mine_head_default_icon));
                    // Passing false hides every badge and also zeroes Constant.CART_COUNT, so no
                    // stale cart count survives a logout.
                    setMyCountVisibility(false, null);
                    locactionPostServiceIsAlive(false);
                }

                // setPersonInfo already sets this label on login, but the logout branch relies on
                // this check to restore the sign-in prompt.
                if (mLoginBean != null && mLoginBean.signed == 1) {
                    mySignTv.setText("今日已签到");
                } else {
                    mySignTv.setText("我要签到");
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {

                // Only status 2 refreshes the upload entry, for the user id carried by the item;
                // any other status is ignored.
                UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                if (uploadItem.getStatus() == 2) {
                    initUploadTaskView(uploadItem.getUserId());
                }
            }
        }
    };
    /**
     * Points title built in initData; initWidget shows it and the points web page uses it as its
     * title.
     */
    private String myjfTitle;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // This one Intent is reused by every click in widgetClick. setClass replaces the target
        // each time, but extras put by earlier clicks, other than "isMy", stay on it.
        intent = new Intent();
        // Read once here; initWidget and later clicks use this copy until the broadcast receiver
        // or the count reply replaces it.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        headBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mine_head_bg);
        // Site 172 gets a different prefix before the points name; every other site uses the plain
        // form.
        if (Constant.SITE_ID == 172) {
            myjfTitle = "我的爱" + Constant.TypeLable.jifenName;
        } else {
            myjfTitle = "我的" + Constant.TypeLable.jifenName;
        }
    }

    @Override
    protected void initWidget(View view) {
        // Uses headBgBitmap and myjfTitle, so initData must already have set them.
        headBgIv.setImageBitmap(headBgBitmap);
        jifenTitleTv.setText(myjfTitle);
        if (mLoginBean != null && mLoginBean.signed == 1) {
            mySignTv.setText("今日已签到");
        } else {
            mySignTv.setText("我要签到");
        }
        // When logged out nothing is changed, so the layout's default visibility applies.
        if (mLoginBean != null) {
            mySelfInfo.setVisibility(View.VISIBLE);
            myLoginTv.setVisibility(View.GONE);
            setPersonInfo(mLoginBean);
        }
        // Only the exact string "0" hides the one-yuan entry; any other value, null included,
        // shows it.
        if ("0".equals(Constant.TypeLable.oneyuanFlag)) {
            myOneShopItem.setVisibility(View.GONE);
        } else {
            myOneShopItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads storage afresh rather than mLoginBean, so the upload entry and delivery entry
        // follow the stored user; mLoginBean itself is not updated here.
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            initUploadTaskView(loginBean.id);
        }
        // Same rule as setPersonInfo: the delivery entry is shown only when send equals 1.
        if (loginBean != null && loginBean.send == 1) {
            myDeliveryItemLayout.setVisibility(View.VISIBLE);

        } else {
            myDeliveryItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts are fetched on every start, but only when mLoginBean is set.
        getMyCountThread();

    }

    @Override
    protected void registerBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("csl.loginchangstate.broadcast");
        myIntentFilter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        mBroadcastManager.registerReceiver(mLoginChangeBroadCast, myIntentFilter);
    }

    @Override
    public void relaseResours() {
        super.relaseResours();

        // The tag under cp_index_fgt_goodprice is true while the head image is released, and
        // reloadResours sets it back to null.
        if (myHeadImg != null && mLoginBean != null) {
            myHeadImg.setTag(R.id.cp_index_fgt_goodprice, true);
            myHeadImg.setImageBitmap(null);
        }

        // The bitmap is set to null only after a real recycle, so reloadResours decodes it again
        // exactly when this field is null.
        if (headBgIv != null && headBgBitmap != null) {
            headBgIv.setImageBitmap(null);
            if (!headBgBitmap.isRecycled()) {
                headBgBitmap.recycle();
                headBgBitmap = null;
            }
        }
    }

    @Override
    public void reloadResours() {
        super.reloadResours();
        // The head image is loaded again from mLoginBean.headimage, since relaseResours cleared
        // it.
        if (myHeadImg != null && mLoginBean != null) {
            myHeadImg.setTag(R.id.cp_index_fgt_goodprice, null);
            mImageLoder.displayImage(myHeadImg, mLoginBean.headimage);
        }

        if (headBgIv != null && headBgBitmap == null) {
            headBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mine_head_bg);
            headBgIv.setImageBitmap(headBgBitmap);
        }
    }

    @Override
    protected void unRegisterBroadcast() {
        mBroadcastManager.unregisterReceiver(mLoginChangeBroadCast);
    }


    @Override
    protected void widgetClick(View v) {
        // Only the share entry clears this flag; every other path that should not start the shared
        // intent returns early instead.
        boolean startIntent = true;
        // Only the pending payment and pending shipment cases add "isMy". Clearing it first keeps,
        // for example, a later tap on received goods from inheriting it; "code" is simply
        // overwritten.
        intent.removeExtra("isMy");
        switch (v.getId()) {
            case R.id.user_head_rl:
                // isLogin opens LoginActivity when logged out, and because of the short-circuit
                // isNetwork is then not called. If either check fails the click does nothing more.
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MineSelfSettingActivity.class);
                break;
            case R.id.mySharell:
                shareApp();
                startIntent = false;
                break;
            case R.id.more:
                intent.setClass(mContext, MoreActivity.class);
                break;
            case R.id.my_payment_order_layout:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("isMy", true);
                intent.putExtra("code", ProductOrderStatus.ToBePay.getCode());
                break;
            case R.id.my_payment_sendout_ll:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("isMy", true);
                intent.putExtra("code", ProductOrderStatus.ToBeSend.getCode());
                break;
            case R.id.my_reveriside_goods_ll:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("code", ProductOrderStatus.TobeReceiver.getCode());
                break;
            case R.id.my_endreceive_ll:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("code", ProductOrderStatus.Finish.getCode());
                break;
            case R.id.my_cancel_ll:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MyOrderActivity.class);
                intent.putExtra("code", ProductOrderStatus.Cancel.getCode());
                break;
            // The cart uses its own launcher with the user id and always returns, so the shared
            // intent is never started for it.
            case R.id.my_cart_ll:
                if (isLogin() && isNetwork()) {
                    CartActivity.launcher(mContext, mLoginBean.id);
                }
                return;
            case R.id.mycoupon_ll:
                if (!isLogin() || !isNetwork()) {
                    return;
                }
                intent.setClass(mContext, MineCouponActivity.class);
                break;
            // The upload task list and the more, service, and store entries need no login.
            case R.id.upload_ly:
                intent.setClass(mContext, TaskListActivity.class);//上传任务
                break;
            case R.id.my_forum_ll:
                if (!isLogin()) {
                    return;
                }
                intent.setClass(mContext, MyForumItemActivity.class);
                break;
            case R.id.my_oneShop_ll:
                if (!isLogin()) {
                    return;
                }
                // The win count is added only once a count reply has arrived.
                if (myCountBean != null) {
                    intent.putExtra("win_count_number", myCountBean.oneyuan);
                }
                intent.setClass(mContext, MyOneShoppingActivity.class);
                break;
            case R.id.mItem:
                if (!isLogin()) {
                    return;
                }
                // The member id is appended as the last query parameter of a fixed path under
                // BASE_URL.
                String consumerUrl = AppConfig.BASE_URL + "wweb_8/cost.php?accid=307&member_id=" + mLoginBean.id;
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("uri_key", consumerUrl);
                intent.putExtra("name", "我的消费");
                break;
            // When logged out, isLogin has already opened the login screen; the flag change before
            // return has no effect because the method exits.
            case R.id.tv_sign:
                if (!isLogin()) {
                    startIntent = false;
                    return;
                }
                if (isNetwork()) {
                    intent.setClass(mContext, WebViewActivity.class);
                    // SIGN_URL is used as a format pattern that receives the member id.
                    String url = String.format(AppConfig.SIGN_URL, mLoginBean.id);
                    intent.putExtra("uri_key", url);
                    intent.putExtra("name", "签到");
                } else {
                    return;
                }

                break;
            case R.id.my_topic_ll:
                if (isLogin()) {
                    intent.setClass(mContext, MyIssueActivity.class);
                } else {
                    return;
                }

                break;
            case R.id.my_collect_ll:
                if (isLogin()) {
                    intent.setClass(mContext, MineCollectActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.my_shopping_ll:
                if (isLogin() && isNetwork()) {
                    intent.setClass(mContext, MyMoneyActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.kefu:
                intent.setClass(mContext, KeFuActivity.class);
                break;
            case R.id.my_xiaofei_ll:
                if (!isLogin()) {
                    return;
                }
                String myLotteryUrl = AppConfig.BASE_URL + "wweb_8/jf_lottery.php?accid=307&member_id=" + mLoginBean.id;
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("uri_key", myLotteryUrl);
                // The page title reuses myjfTitle, so it matches the label shown on this screen.
                intent.putExtra("name", myjfTitle);
                break;
            case R.id.myStore_ll:
                intent.setClass(mContext, StoreEnterActivity.class);
                break;
            case R.id.mydelivery_ll:
                if (isLogin() && isNetwork()) {
                    intent.setClass(mContext, DeliveryActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.my_takeaway_ll:

                if (isLogin() && isNetwork()) {
                    intent.setClass(mContext, TakeAwayOrderListActivity.class);
                } else {
                    return;
                }
                break;
        }
        if (startIntent) {
            startActivity(intent);
        }
    }

    /**
     * The share popup is anchored to the header background view.
     */
    private void shareApp() {
        showMenuDialog(headBgIv);
    }


    private void showMenuDialog(View v) {
        // The item callback returns false for every item; what gets shared comes from the ShareObj
        // set below.
        final TopNavMenuWindow mTopMenuWindow = new TopNavMenuWindow((BaseActivity) mActivity, null, new MenuItemClickCallBack() {
            @Override
            public boolean onItemClick(OMenuItem t, int position) {
                return false;
            }
        });
        mTopMenuWindow.setShareObj(getShareObj());
        mTopMenuWindow.togglePopup(v);
    }

    /**
     * Returns null when the home result has no about data; the popup then receives null.
     */
    private ShareObj getShareObj() {

        ShareObj shareObj = null;
        AppAboutEntity about = BaseApplication.getInstance().getHomeResultBean().getAbout();
        if (null != about) {

            shareObj = new ShareObj();
            String shareImageUrl = about.logoImageUrl;
            shareObj.setTitle(getString(R.string.app_name));
            shareObj.setContent(about.share_content);
            shareObj.setImgUrl(shareImageUrl);
            shareObj.setShareType(601);
            shareObj.setShareId("");
            shareObj.setUserId("");
            // The share URL comes from appendLoginCodeIfPresent, which also gets mLoginBean and so
            // may receive null when logged out.
            shareObj.setShareUrl(ShareUrlUtils.appendLoginCodeIfPresent(about.share_url, mLoginBean));

        }
        return shareObj;
    }


    /**
     * An empty user id changes nothing. If the user has pending tasks, the entry is shown and its
     * animation started; otherwise the animation is stopped and the entry hidden. The upload
     * image's drawable must be an AnimationDrawable, or the cast fails.
     */
    private void initUploadTaskView(String userId) {
        if (!StringUtils.isEmpty(userId)) {
            List<TaskInfoEntity> taskInfoItemList = TaskInfoDB.getInstance(mContext).queryUnTaskWithTaskByUser(userId);
            if (taskInfoItemList != null && !taskInfoItemList.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
                ((AnimationDrawable) uploadImageView.getDrawable()).start();
            } else {
                AnimationDrawable animation = (AnimationDrawable) uploadImageView.getDrawable();
                animation.stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the count request for the cached user; the reply is applied in dispatchNetResponse. A
     * logged-out user sends nothing.
     */
    private void getMyCountThread() {

        if (mLoginBean != null) {
            MineRemoteRequestHelper.getMyCount(this, mLoginBean.id);
        }

    }

    /**
     * With visible false every badge is hidden and CART_COUNT zeroed, ignoring the bean. With
     * visible true and a null bean, the views keep their current state. This parameter shadows the
     * field.
     */
    private void setMyCountVisibility(boolean visible, MyCountBean myCountBean) {
        if (!visible) {
            paymentNumberTv.setVisibility(View.GONE);
            sendoutNumberTv.setVisibility(View.GONE);
            reveivingNumberTv.setVisibility(View.GONE);
            reveivingNumberTv.setVisibility(View.GONE);
            cartCountNumberTv.setVisibility(View.GONE);
            Constant.CART_COUNT = 0;
            completedNumberTv.setVisibility(View.GONE);
            jifenNumberTv.setVisibility(View.GONE);
            myMoneyTv.setVisibility(View.GONE);
            cancelNumberTv.setVisibility(View.GONE);
            takeawayOrdernumberTv.setVisibility(View.GONE);
            oneshopOrdernumberTv.setVisibility(View.GONE);
            couponCountNumberTv.setVisibility(View.GONE);
        } else {
            if (myCountBean == null) {
                return;
            }
            // Order counts go through Util.formatCount; for example, an order1 of 3 shows
            // formatted and an order1 of 0 hides the badge.
            if (myCountBean.order1 > 0) {
                paymentNumberTv.setVisibility(View.VISIBLE);
                paymentNumberTv.setText(Util.formatCount(myCountBean.order1));
            } else {
                paymentNumberTv.setVisibility(View.GONE);
            }
            if (myCountBean.order2 > 0) {
                sendoutNumberTv.setVisibility(View.VISIBLE);
                sendoutNumberTv.setText(Util.formatCount(myCountBean.order2));
            } else {
                sendoutNumberTv.setVisibility(View.GONE);
            }
            if (myCountBean.order3 > 0) {
                reveivingNumberTv.setVisibility(View.VISIBLE);
                reveivingNumberTv.setText(Util.formatCount(myCountBean.order3));
            } else {
                reveivingNumberTv.setVisibility(View.GONE);
            }
            if (myCountBean.order4 > 0) {
                completedNumberTv.setVisibility(View.VISIBLE);
                completedNumberTv.setText(Util.formatCount(myCountBean.order4));
            } else {
                completedNumberTv.setVisibility(View.GONE);
            }

            if (myCountBean.order5 > 0) {
                cancelNumberTv.setVisibility(View.VISIBLE);
                cancelNumberTv.setText(Util.formatCount(myCountBean.order5));
            } else {
                cancelNumberTv.setVisibility(View.GONE);
            }

            // Constant.CART_COUNT follows the cart count, and is zero when the cart is empty.
            if (myCountBean.cart > 0) {
                cartCountNumberTv.setVisibility(View.VISIBLE);
                cartCountNumberTv.setText(String.valueOf(myCountBean.cart));
                Constant.CART_COUNT = myCountBean.cart;
            } else {
                cartCountNumberTv.setVisibility(View.GONE);
                Constant.CART_COUNT = 0;
            }

            // Points are a string: null or exactly "0" hides the badge, and any other text is
            // shown as it stands.
            if (null == myCountBean.score || myCountBean.score.equals("0")) {
                jifenNumberTv.setVisibility(View.GONE);
            } else {
                jifenNumberTv.setVisibility(View.VISIBLE);
                jifenNumberTv.setText(myCountBean.score);
            }

            // Balance is parsed with Double.valueOf, so "0.00" counts as zero and is hidden. Text
            // that is not a number throws NumberFormatException, and the money name is appended to
            // the original text.
            if ((!TextUtils.isEmpty(myCountBean.balance)) && Double.valueOf(myCountBean.balance) != 0) {
                myMoneyTv.setVisibility(View.VISIBLE);
                myMoneyTv.setText(myCountBean.balance + Constant.TypeLable.moneyName);
            } else {
                myMoneyTv.setVisibility(View.GONE);
            }
            // For zero takeaway or one-yuan counts the text becomes a single space and the
            // visibility is left as it was. After a logout hid these badges, they stay hidden.
            if (myCountBean.outorder > 0) {
                takeawayOrdernumberTv.setVisibility(View.VISIBLE);
                takeawayOrdernumberTv.setText(myCountBean.outorder + "");
            } else {
                takeawayOrdernumberTv.setText(" ");
            }

            if (myCountBean.oneyuan > 0) {
                oneshopOrdernumberTv.setVisibility(View.VISIBLE);
                oneshopOrdernumberTv.setText(myCountBean.oneyuan + "");
            } else {
                oneshopOrdernumberTv.setText(" ");
            }

            if (myCountBean.coupon > 0) {
                couponCountNumberTv.setVisibility(View.VISIBLE);
                couponCountNumberTv.setText(myCountBean.coupon + "");
            } else {
                couponCountNumberTv.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Decides from mLoginBean alone, not storage. When it returns false, LoginActivity has already
     * been started.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * The sign label reads mLoginBean while everything else reads the parameter; every call here
     * passes mLoginBean, so both are the same object.
     */
    private void setPersonInfo(LoginBean loginBean) {
        if (mLoginBean != null && mLoginBean.signed == 1) {
            mySignTv.setText("今日已签到");
        } else {
            mySignTv.setText("我要签到");
        }
        nickNameTv.setText(loginBean.nickname);
        // An empty or null city shows the fixed placeholder text instead.
        if (loginBean.city != null && !loginBean.city.equals("")) {
            addressTv.setText(loginBean.city);
        } else {
            addressTv.setText("未知");
        }

        if (loginBean.send == 1) {
            myDeliveryItemLayout.setVisibility(View.VISIBLE);

        } else {
            myDeliveryItemLayout.setVisibility(View.GONE);
        }
        //积分等级
        signNumberDayTv.setText("已签到" + loginBean.sign_count + "天");
        mImageLoder.displayImage(myHeadImg, loginBean.headimage);

        // Shows experience as current over max; for example, empiric 40 and empiric_max 100 give
        // "40/100" and a bar 40% full.
        jy_label.setText(loginBean.empiric + "/" + loginBean.empiric_max);
        jyProgressbar.setMax(loginBean.empiric_max);
        jyProgressbar.setProgress(loginBean.empiric);
        mImageLoder.displayImage(levelImgView, loginBean.level_pic);//用户等级
        if (StringUtils.isEmpty(loginBean.medal_pic)) {//勋章
            metrolImgView.setVisibility(View.GONE);
        } else {
            metrolImgView.setVisibility(View.VISIBLE);
            mImageLoder.displayImage(metrolImgView, loginBean.medal_pic);
        }
        // Sex 1 and 2 pick the two icons; any other value hides the icon.
        if (loginBean.sex == 1) {
            sexImage.setVisibility(View.VISIBLE);
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.mine_boy));

        } else if (loginBean.sex == 2) {
            sexImage.setVisibility(View.VISIBLE);
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.mine_girl));
        } else {
            sexImage.setVisibility(View.GONE);
        }
    }

    /**
     * If the location service is running, it is told by local broadcast either to use the user id
     * or to stop. If it is not running, it is started only for a login whose send equals 1, and a
     * stop request does nothing. Callers pass true only when mLoginBean is set.
     */
    private void locactionPostServiceIsAlive(boolean isStart) {
        if (ServicesUtil.isServiceRunning(mContext, "com.ralnevio.gushitongcheng.service.LocationPostService")) {
            LocalBroadcastManager mLocalBroadcastManager =
                    LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent("csl.delivery.post.location.action");
            if (isStart) {
                intent.putExtra("used_id", mLoginBean.id);
            } else
                intent.putExtra("stop_service", true);
            mLocalBroadcastManager.sendBroadcast(intent);
        } else {
            if (isStart && mLoginBean != null && mLoginBean.send == 1) {
                Intent intent = new Intent(mContext, LocationPostService.class);
                intent.putExtra("used_id", mLoginBean.id);
                mContext.startService(intent);
            }
        }
    }

    /**
     * Only task 20481 with identify "500" is handled, and a reply that arrives after mLoginBean
     * became null is ignored.
     */
    @Override
    protected void dispatchNetResponse(String identify, int taskId, String errorMsg, Object object) {
        switch (taskId) {
            case 20481:
                if (identify.equals("500") && mLoginBean != null) {
                    // The object is cast to MyCountBean without a check, and the badges are
                    // updated before the user fields are copied.
                    myCountBean = (MyCountBean) object;
                    setMyCountVisibility(true, myCountBean);
                    // Level, experience, medal and sign fields are copied from the reply into the
                    // cached user. The copy is then saved under the same key, handed to the
                    // application and redrawn, so the header shows the server values.
                    mLoginBean.empiric_max = myCountBean.empiric_max;
                    mLoginBean.empiric = myCountBean.empiric;
                    mLoginBean.empiric_min = myCountBean.empiric_min;
                    mLoginBean.level_id = myCountBean.level_id;
                    mLoginBean.level_name = myCountBean.level_name;
                    mLoginBean.level_pic = myCountBean.level_pic;
                    mLoginBean.medal_pic = myCountBean.medal_pic;
                    mLoginBean.sign_count = myCountBean.sign_count;
                    mLoginBean.signed = myCountBean.signed;
                    mLoginBean.forbid = myCountBean.forbid;
                    mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    setPersonInfo(mLoginBean);
                }
                break;
        }
    }
}
