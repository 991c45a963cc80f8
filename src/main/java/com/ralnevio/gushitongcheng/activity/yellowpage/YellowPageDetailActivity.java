/*
 * Shows the detail screen for one yellow-page shop. initWidget reads the shop id from the
 * launching intent and requests the shop detail; dispatchNetResponse stores the returned
 * YellowPageDetailBean and binds it into the views through setYellowPageDetail. Most actions
 * (calling, navigation, map, feedback, collecting, share menu) read that stored bean and do
 * nothing while it is still null. Collect state is kept in the bean's collect_flag and in
 * mCollectNum, and both are changed in dispatchNetResponse. The comment preview holds at most
 * three entries in commentList and is refreshed from the discuss page's result in
 * onActivityResult.
 */
package com.ralnevio.gushitongcheng.activity.yellowpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.SimpleGPSNaviActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.YellowPageDiscussItemAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.find.CommentEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageDetailBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.CollapsibleTextView;
import com.ralnevio.gushitongcheng.view.MyRecyclerView;
import com.ralnevio.gushitongcheng.view.dialog.YellowPageCallPhoneDialog;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Deacription:黄页版详情界面
 */
@SuppressLint("NewApi")
public class YellowPageDetailActivity extends BaseTitleBarActivity {
    @BindView(id = R.id.head_view_iv)
    private CircleImageView headIv;
    /**
     * Each field bound with click = true has its id handled in widgetClick: call_phone_iv,
     * daohang_iv, location_layout, recovery_tv, discuss_btn and more_discuss_tv.
     */
    @BindView(click = true, id = R.id.call_phone_iv)
    private ImageView callPhoneIv;
    @BindView(click = true, id = R.id.daohang_iv)
    private ImageView daohangIv;

    @BindView(click = true, id = R.id.location_layout)
    private RelativeLayout locationLayout;

    @BindView(id = R.id.info_parent)
    private RelativeLayout contentParentLayout;
    @BindView(id = R.id.icon_bg_outter_layout)
    private FrameLayout iconBgLayout;
    @BindView(id = R.id.icon_bg_iv)
    private ImageView iconGgIv;
    @BindView(id = R.id.collect_num_tv)
    private TextView collectNumTv;
    @BindView(id = R.id.telephone_tv)
    private TextView telephoneTv;

    @BindView(id = R.id.location_tv)
    private TextView locationTv;
    @BindView(id = R.id.location_info_tv)
    private TextView locationInfoTv;

    @BindView(id = R.id.describe_layout)
    private LinearLayout describeLayout;
    @BindView(click = true, id = R.id.recovery_tv)
    private TextView recoveryTv;
    @BindView(id = R.id.describe_title_tv)
    private TextView describeTitleTv;
    @BindView(id = R.id.describe_collapsible_tv)
    private CollapsibleTextView describeCollapsTv;

    @BindView(click = true, id = R.id.discuss_btn)
    private TextView discussTv;
    @BindView(click = true, id = R.id.more_discuss_tv)
    private TextView moreDiscussTv;
    @BindView(id = R.id.to_discuss_recyclerview)
    private MyRecyclerView newDiscussRecyclerView;
    /**
     * Created in setYellowPageDetail over commentList, so it stays null until the first detail
     * response is bound; onActivityResult returns early while it is null.
     */
    private YellowPageDiscussItemAdapter commentItemAdapter;
    @BindView(id = R.id.xEmotionInputDetector_item)
    private ScrollView parentScrollView;
    @BindView(id = R.id.name_tv)
    private TextView nameTv;

    /**
     * Filled by isLogined from the user preference and read by isCollection for the user id, so
     * isLogined must run before that id is used.
     */
    private LoginBean mLoginBean;

    /**
     * Shop id sent with the detail request and passed to the discuss page. It comes from the
     * intent, not from the loaded bean.
     */
    private String mShopId;
    private PublicExpandTitleBar titleBar;

    /**
     * Last count given to onMessageNumberLisener; showMoreItem copies it onto the 1003 menu item.
     */
    private int msgNumber = 0;
    private YellowPageDetailBean mYellowPageDetailBean;
    /**
     * Preview list shown in the recycler view, capped at three entries by both setYellowPageDetail
     * and onActivityResult.
     */
    private List<CommentEntity> commentList;
    /**
     * Total comment count shown in the "more" text: set from comment_count when comments are
     * present, and increased by the count returned from the discuss page.
     */
    private int discussNumber = 0;
    /**
     * Collect count shown in collectNumTv, adjusted by one on each collect add or delete response.
     */
    private int mCollectNum = 0;
    /**
     * Extra key read in initWidget for the shop id.
     */
    public static final String YP_SHOP_ID = "shop_id";



    /**
     * 设置根布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.yellowpage_yellow_page_detail_layout);
    }

    /**
     * 初始化组件
     */
    @Override
    public void initWidget() {
        // Defaults to "0" when the key is absent. If the intent also carries a non-empty
        // "intent.detailId", that value replaces it on the next lines.
        mShopId = getIntent().getExtras().getString(YP_SHOP_ID,"0");

        String instance = getIntent().getStringExtra("intent.detailId");
        if(!StringUtils.isEmpty(instance)){
            mShopId  = instance ;
        }

        initTitleBar();
        int perHeight = 310;
        // Scales a 310-pixel-tall banner designed for a 640-wide screen to the real width with
        // integer division; for a 1080-wide screen, 310 * 1080 / 640 = 334800 / 640 = 523 after
        // truncation.
        int iconScreenHeight = perHeight * BaseApplication.screenWidth / 640;
        iconBgLayout.getLayoutParams().height = iconScreenHeight;

        // Puts the page in its loading state before the request. The stored bean is set only in
        // the 4355 case of dispatchNetResponse, which also calls loadSuccess or loadFailure.
        loading();
        getShopDetailThread();
    }

    /**
     * 请求网络
     */
    @Override
    public void LoadingFarlureClickCallBack() {
        // Retries the same detail request with the unchanged mShopId.
        getShopDetailThread();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.call_phone_iv:
                callPhone();
                break;
            case R.id.daohang_iv://导航
                inGps();
                break;
            case R.id.more_discuss_tv:
            // Both the discuss button and the "more comments" text open the same discuss page.
            case R.id.discuss_btn:
                goToDiscussPage();
                break;
            case R.id.recovery_tv:
                // Feedback needs the loaded bean, because its shopid is what is handed over under
                // the "result" key.
                if (mYellowPageDetailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", mYellowPageDetailBean.shopid);
                    IntentUtils.startActivity(mContext, YellowPageFeedBackActvity.class, bundle);
                }
                break;
            case R.id.location_layout:
                toAddressGps();
                break;
        }
    }
    /**
     * 网络回调
     *
     * @param url
     * @param errType
     * @param result
     * @param data
     */
    @Override
    protected void dispatchNetResponse(String url, int errType, String result,
                                       Object data) {
        // The dialog is dismissed before any branch. Cases 1794 and 1795 dismiss it again, which
        // has no further effect on the outcome.
        cancelProgressDialog();
        switch (errType) {
            // The errType value selects which handler runs, and each handler treats a url of "500"
            // as its positive branch.
            case 4355:
                if ("500".equals(url)) {
                    loadSuccess();
                    // Overwrites any earlier bean. setYellowPageDetail then rebuilds commentList
                    // and the adapter from it.
                    mYellowPageDetailBean = (YellowPageDetailBean) data;
                    setYellowPageDetail();
                } else {
                    loadFailure();
                }
                break;
            case 32769:
                shareResult(url, data, result);
                break;
            case 1794:
                cancelProgressDialog();
                if ("500".equals(url)) {
                    ViewInject.toast(getString(R.string.del_collect_info_success));
                    if (mYellowPageDetailBean != null) {
                        mYellowPageDetailBean.collect_flag = "0";//收藏的标志
                        // With a count of 1, this gives 0, and setCollectNumInfo then shows a
                        // blank space instead of a number.
                        mCollectNum--;
                        setCollectNumInfo();
                    }
                } else {
                    if (data != null) {
                        ViewInject.toast(data.toString());
                    } else {
                        ViewInject.toast(getString(R.string.del_collect_info_fail));
                    }
                }
                break;
            case 1795:
                cancelProgressDialog();
                if ("500".equals(url)) {
                    ViewInject.toast(getString(R.string.add_collect_info_success));
                    mYellowPageDetailBean.collect_flag = "1";//收藏的标志
                    mCollectNum++;
                    setCollectNumInfo();
                } else {
                    // On a non-"500" reply only a non-null data object is shown; otherwise no
                    // toast appears.
                    if (data != null) {
                        ViewInject.toast(data.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the detail is loaded. The shop name, description and logo become the
     * share title, text and image, with share type 4.
     */
    private ShareObj getShareObj() {
        if (mYellowPageDetailBean != null) {
            ShareObj obj = new ShareObj();
            String pic = mYellowPageDetailBean.logo_pic;

            obj.setTitle(mYellowPageDetailBean.shop_name);
            obj.setContent(mYellowPageDetailBean.description);
            obj.setImgUrl(pic);
            obj.setShareType(4);
            obj.setShareId(String.valueOf(mYellowPageDetailBean.shopid));
            return obj;
        }
        return null;
    }

    /**
     * On "500" the raw result is parsed twice: the outer JSON, then its "msg" field as a JSON
     * string. If only the second parse throws, content keeps the outer object and add_jifen is
     * read from there. If the first parse throws, content stays null and the count is 0.
     */
    private void shareResult(String url, Object data,
                             String result) {
        if ("500".equals(url)) {
            if (data != null) {
                JSONObject content = null;
                try {
                    content = new JSONObject(result);
                    content = new JSONObject(content.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int add_jifen = content == null ? 0 : content.optInt("add_jifen");
                // A points toast appears only for a positive count, so a reply of 0 shares
                // silently.
                if (add_jifen > 0) {
                    ViewInject.toast("分享获得" + add_jifen + "个" + Constant.TypeLable.jifenName);
                }
            }
        } else if ("504".equals(url)) {
            ViewInject.toast("分享成功," + Constant.TypeLable.jifenName + "获取已达今日最大次数");
        }
    }

    private void initTitleBar() {
        String title = null;
        // The title string depends only on Constant.appType: 85 and 134 each have their own
        // string, and every other value falls back to a third.
        if (Constant.appType == 85) {
            title = getString(R.string.home_more_hys_tag);
        } else if (Constant.appType == 134) {
            title = getString(R.string.home_more_pfjy_tag);
        } else {
            title = getString(R.string.home_hscy_tag);
        }
        setTitle(title);

        setRightIcon(R.drawable.detail_more_ic);

        // The right icon opens the popup menu built in showMoreItem.
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                showMoreItem(v);
            }
        });
    }

    private void callPhone() {
        if(mYellowPageDetailBean != null ){
            // Integer.valueOf on the next line requires shopid to be a numeric string; the empty
            // check only rules out null or empty.
            if(!StringUtils.isNullOrEmpty(mYellowPageDetailBean.shopid)){
                // Copies the detail fields into a YellowPageBean, the type the call dialog
                // accepts, and converts the int counts to strings.
                YellowPageBean bean = new YellowPageBean();
                bean.setShopid(Integer.valueOf(mYellowPageDetailBean.shopid));
                bean.setShop_name(mYellowPageDetailBean.shop_name);
                bean.setTelephone(mYellowPageDetailBean.telephone);
                bean.setDescription(mYellowPageDetailBean.description);
                bean.setLogo_pic(mYellowPageDetailBean.logo_pic);
                bean.setCreation_time(mYellowPageDetailBean.creation_time);
                bean.setComment_count(mYellowPageDetailBean.comment_count+"");
                bean.setCollect_count(mYellowPageDetailBean.collect_flag);
                bean.setShare_count(mYellowPageDetailBean.share_count + "");
                bean.setLatitude(mYellowPageDetailBean.latitude);
                bean.setLongitude(mYellowPageDetailBean.longitude);

                YellowPageCallPhoneDialog dialog = new YellowPageCallPhoneDialog(YellowPageDetailActivity.this,bean);
                dialog.show();
            }
        }
    }

    private void getShopDetailThread() {
        YellowPageRequestHelper.getShopDetail(this, mShopId);
    }

    private void goToDiscussPage() {
        // Can be opened before the detail loads, because it uses mShopId rather than the bean.
        Intent intent = new Intent(YellowPageDetailActivity.this, YellowPageDiscussActivity.class);
        // These extras configure the discuss page. Its result comes back through onActivityResult
        // with code YP_DISCUSS_CODE.
        intent.putExtra("shop_id", mShopId);
        intent.putExtra(YellowPageDiscussActivity.COMMENT_TYPE, 2);
        intent.putExtra(YellowPageDiscussActivity.WHERE_COME_IN, YellowPageDiscussActivity.YP_DISCUSS_CODE);
        startActivityForResult(intent, YellowPageDiscussActivity.YP_DISCUSS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches on resultCode, not requestCode. The discuss page is started with
        // YP_DISCUSS_CODE as its request code as well.
        if (resultCode == YellowPageDiscussActivity.YP_DISCUSS_CODE) {
            // Nothing happens until a detail response has created commentList and the adapter.
            if (data == null || commentList == null || commentItemAdapter == null)
                return;

            List<CommentEntity> backList = (List<CommentEntity>) data.getSerializableExtra("newComment");
            commentList.clear();
            // Keeps the first three returned comments: a list of 5 leaves indices 0, 1 and 2, and
            // a list of 2 is copied whole.
            if (backList != null && backList.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    commentList.add(backList.get(i));
                }
            } else if (backList != null) {
                commentList.addAll(backList);
            }

            commentItemAdapter.notifyDataSetChanged();
            int newDiscussNumber = data.getIntExtra("newCommentCount", 0);
            //总评论数加上新增评论数
            discussNumber += newDiscussNumber;

            // Visibility depends on the newly added count, not the running total, so a result with
            // 0 new comments hides the text even if discussNumber is positive.
            if (Integer.valueOf(newDiscussNumber) > 0) {//评论数量大于0显示查看更多
                moreDiscussTv.setVisibility(View.VISIBLE);
                moreDiscussTv.setText(String.format(getString(R.string.more_discuss_text), discussNumber + ""));
            } else {
                moreDiscussTv.setVisibility(View.GONE);
            }
        }
    }

    private void isCollection() {
        // isLogined is evaluated first, so an unlogged user is sent to the login page even when
        // the detail is not loaded. The 1009 menu entry that calls this method exists only once
        // the bean is set.
        if (!isLogined() ||mYellowPageDetailBean ==null)
            return;

        // A flag of "1" sends a delete request, and anything else sends an add. Nothing local
        // changes here, because collect_flag and mCollectNum are updated in dispatchNetResponse.
        if ("1".equals(mYellowPageDetailBean.collect_flag)) {
            MineRemoteRequestHelper.deteteCollectData(this, 2, mYellowPageDetailBean.shopid + "", mLoginBean.id);
        } else {
            // Integer.valueOf requires the shop id to parse as an int.
            CommonRequestHelper.collection(this, Integer.valueOf(mYellowPageDetailBean.shopid), 2, mLoginBean.id);
        }
    }

    /**
     * Has a side effect: when no user is stored, it opens LoginActivity before returning false. It
     * also refreshes mLoginBean on every call.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }

        return true;
    }


    private void inGps() {
        if(mYellowPageDetailBean == null)
            return;

        // Apptypes 61 and 157 hand the parsed coordinates to MappingUtils.startNavigation. Every
        // other appType opens SimpleGPSNaviActivity with the coordinates as strings.
        if(Constant.appType == 61 ||Constant.appType == 157){
            if(!StringUtils.isNullOrEmpty(mYellowPageDetailBean.longitude) && !StringUtils.isNullOrEmpty(mYellowPageDetailBean.latitude)){
                double latitude = Double.parseDouble(mYellowPageDetailBean.latitude);
                double longitude = Double.parseDouble(mYellowPageDetailBean.longitude);
                MappingUtils.startNavigation(this, getString(R.string.nav_service_tip_tag), latitude, longitude);
            }else{
                ToastUtils.showToast(mContext,getString(R.string.address_gps_error_info));//返回空
            }
        }else{
            if (mYellowPageDetailBean.longitude == null ||mYellowPageDetailBean.latitude == null) {
                ToastUtils.showToast(mContext, getString(R.string.address_gps_error_info));//返回空
                return;
            }
            // This branch also needs a positive current location; with a latitude or longitude of
            // 0 or less, it shows the "my location" error instead.
            if (Constant.Location.latitude <= 0 || Constant.Location.longitude <= 0) {
                ToastUtils.showToast(mContext, getString(R.string.my_gps_error_info));
                return;
            }
            Intent intent = new Intent(this, SimpleGPSNaviActivity.class);
            intent.putExtra("csl.map.lat", mYellowPageDetailBean.latitude);
            intent.putExtra("csl.map.lng",mYellowPageDetailBean.longitude);
            startActivity(intent);
        }
    }

    //在地图上显示地址
    private void toAddressGps() {
        // Opens a map centred on the shop rather than starting navigation; the coordinates are
        // passed as doubles.
        if (mYellowPageDetailBean == null)
            return;

        // The error toast appears when either coordinate is null or empty.
        if (StringUtils.isNullOrEmpty(mYellowPageDetailBean.latitude) || StringUtils.isNullOrEmpty(mYellowPageDetailBean.longitude)) {
            ToastUtils.showToast(mContext, getString(R.string.address_gps_error_info));//返回空
        } else {
            // Both targets receive the same three extras; only the activity class differs by
            // appType. A csl.map.lbs of false goes with each.
            if (Constant.appType == 61 ||Constant.appType == 157) {
                Intent intent = new Intent(this, BBGMapActivity.class);
                intent.putExtra("csl.map.lat", Double.valueOf(mYellowPageDetailBean.latitude));
                intent.putExtra("csl.map.lng", Double.valueOf(mYellowPageDetailBean.longitude));
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("csl.map.lat", Double.valueOf(mYellowPageDetailBean.latitude));
                intent.putExtra("csl.map.lng", Double.valueOf(mYellowPageDetailBean.longitude));
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            }
        }
    }

    /**
     * 返回信息
     *
     * @param msgNumber
     */
    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        // A positive count shows the title bar dot and zero or less hides it, both only when
        // titleBar is non-null.
        if(titleBar !=null &&msgNumber > 0){
            titleBar.setMessageDotVisible(true);
        }else if(titleBar !=null){
            titleBar.setMessageDotVisible(false);
        }
    }

    /**
     * 收藏信息的显示
     */
    private void setCollectNumInfo() {
        // Zero or a negative count shows a single space; otherwise the count is formatted into
        // format_collect_num, e.g. 3 becomes that string with "3".
        if (mCollectNum <= 0) {
            collectNumTv.setText(" ");
        } else {
            String tv = String.format(getResources().getString(R.string.format_collect_num), (mCollectNum + ""));
            collectNumTv.setText(tv);
        }
    }

    private void setYellowPageDetail() {
        if (mYellowPageDetailBean != null) {
            // Distance is shown only when both shop coordinates are present and the current
            // location is not exactly (0, 0). Util.getDistance receives longitude before latitude
            // for both points.
            if(!StringUtils.isNullOrEmpty(mYellowPageDetailBean.longitude) && !StringUtils.isNullOrEmpty(mYellowPageDetailBean.latitude) && (Constant.Location.longitude !=0 || Constant.Location.latitude !=0)){
                locationTv.setText(Util.getDistance(Constant.Location.longitude,Constant.Location.latitude, Double.valueOf(mYellowPageDetailBean.longitude), Double.valueOf(mYellowPageDetailBean.latitude)));
            }else{
                locationTv.setText(null);
            }

            if (!StringUtils.isNullOrEmpty(mYellowPageDetailBean.address)) {
                locationInfoTv.setText(mYellowPageDetailBean.address);
            }

            if (!StringUtils.isNullOrEmpty(mYellowPageDetailBean.telephone)) {
                telephoneTv.setText(mYellowPageDetailBean.telephone);
            }

            // The background image falls back to the logo when bg_pic is empty. When logo_pic is
            // empty, neither image is set, even if bg_pic exists.
            BitmapManager mBimmapManager = new BitmapManager();
            if (!StringUtils.isNullOrEmpty(mYellowPageDetailBean.logo_pic)) {
                mBimmapManager.display(headIv, mYellowPageDetailBean.logo_pic);
                if(!StringUtils.isNullOrEmpty(mYellowPageDetailBean.bg_pic)){
                    mBimmapManager.display(iconGgIv, mYellowPageDetailBean.bg_pic);
                }else{
                    mBimmapManager.display(iconGgIv, mYellowPageDetailBean.logo_pic);
                }
            }
            //设置描述信息
            if (!StringUtils.isNullOrEmpty(mYellowPageDetailBean.description)) {
                describeCollapsTv.setText(mYellowPageDetailBean.description);
                describeCollapsTv.setTextColor(getResources().getColor(R.color.new_list_title_color));
                describeCollapsTv.setTextSize(13);
            }else{
                // An empty description hides the whole description block, including its title and
                // the feedback text.
                describeLayout.setVisibility(View.GONE);
            }
            if(!StringUtils.isNullOrEmpty(mYellowPageDetailBean.shop_name)){
                nameTv.setText(mYellowPageDetailBean.shop_name);
            }

            // A count of 0 leaves mCollectNum and the text unchanged, so a reload with zero
            // collects keeps the previous value.
            if(mYellowPageDetailBean.collect_count > 0 ){
                mCollectNum = mYellowPageDetailBean.collect_count;
                setCollectNumInfo();
            }
            // A new list replaces any previous one, and the adapter built below points at it, so
            // onActivityResult edits the list currently on screen.
            commentList = new ArrayList<>();
            if (mYellowPageDetailBean.comments != null) {
                // The loop stops at index 3, so at most indices 0, 1 and 2 are copied; for
                // example, 7 comments give a preview of 3.
                if(mYellowPageDetailBean.comments.size() >3){
                    for(int i = 0;i < mYellowPageDetailBean.comments.size();i++){
                        if(i !=3){
                            commentList.add(mYellowPageDetailBean.comments.get(i));
                        }else{
                            break;
                        }
                    }
                }else{
                    commentList.addAll(mYellowPageDetailBean.comments);
                }

                // Set only when comments is non-null; otherwise discussNumber keeps its earlier
                // value, which starts at 0.
                discussNumber = mYellowPageDetailBean.comment_count;
            }
            commentItemAdapter = new YellowPageDiscussItemAdapter(mContext, commentList, 0);

            newDiscussRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            newDiscussRecyclerView.setHasFixedSize(true);
            newDiscussRecyclerView.setAdapter(commentItemAdapter);

            newDiscussRecyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDiscussPage();
                }
            });
            // When the count is 0, the visibility of the "more" text is left as it was.
            if (discussNumber > 0) {
                moreDiscussTv.setVisibility(View.VISIBLE);
                moreDiscussTv.setText(String.format(getString(R.string.more_discuss_text), discussNumber + ""));
            }
            // The scroll back to the top is posted 100 ms later instead of being done at once,
            // after the content above has been set.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    parentScrollView.scrollTo(0, 0);// 改变滚动条的位置到顶部
                }
            }, 100);
        }

    }

    private void showMoreItem(View v) {
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        // Menu types 1002 and 1003 are always present; 1003 carries the unread count from
        // msgNumber.
        items.add(MenuUtils.getMenuItem(1002));
        OMenuItem messageMsg = MenuUtils.getMenuItem(1003);
        messageMsg.setMsgNumber(msgNumber);
        items.add(messageMsg);
        if(mYellowPageDetailBean !=null){
            // The collect entry is offered only when a bean is loaded, which keeps isCollection
            // from running without detail data.
            items.add(MenuUtils.getMenuItem(1009));
        }

        TopNavMenuWindow mMenuWindow = new TopNavMenuWindow(this, items,
                new MenuItemClickCallBack() {

                    @Override
                    public boolean onMenuItemClick(OMenuItem item, int position) {
                        // Only type 1009 is handled here and reported as consumed with true; every
                        // other type returns false.
                        switch (item.getType()) {
                            case 1009:
                                isCollection();
                                return true;
                        }
                        return false;
                    }
                });
        if(mYellowPageDetailBean != null && !StringUtils.isNullOrEmpty(mYellowPageDetailBean.collect_flag)){
            // collect_flag must be a numeric string for Integer.valueOf; the menu shows the
            // current collect state from it.
            mMenuWindow.updateCollect(Integer.valueOf(mYellowPageDetailBean.collect_flag));
        }

        // Before the detail loads, getShareObj gives null, and that null is passed on to the
        // window.
        mMenuWindow.setShareObj(getShareObj());
        mMenuWindow.togglePopup(v);

    }
}
