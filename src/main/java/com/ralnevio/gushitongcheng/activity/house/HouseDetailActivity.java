/*
 * Shows one rental listing. The listing id comes from the launching intent. A detail request is
 * sent at startup, on pull-to-refresh in either direction and on retry from the load view.
 * dispatchNetResponse stores the reply in houseDetail and fills the pager and text fields. The
 * arrow, chat, call and menu actions read that bean, so they act only after a reply has arrived.
 * Chatting and favouriting first require a login. The more menu's favourite state follows
 * collect_flag, which the favourite replies update in place.
 */
package com.ralnevio.gushitongcheng.activity.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.ReportActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.adapter.HouseFeatureAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.HouseRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.house.HouseDetailBean;
import com.ralnevio.gushitongcheng.data.house.HouseEquipmentBean;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
import com.ralnevio.gushitongcheng.enums.ReportFromType;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情
 */
public class HouseDetailActivity extends BaseActivity {


    /**
     * Every view below is injected by ButterKnife.bind in setRootView, so each field stays null
     * until setContentView has run there.
     */
    @BindView(R.id.mPullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.house_detail_image_rl)
    RelativeLayout house_detail_image_rl;
    @BindView(R.id.house_detail_img_index_ll)
    LinearLayout house_detail_img_index_ll;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.current_pic)
    TextView current_pic;
    @BindView(R.id.sum_pic)
    TextView sum_pic;
    @BindView(R.id.house_detail_img_arrow)
    ImageView house_detail_img_arrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rent)
    TextView rent;
    @BindView(R.id.rental_mode)
    TextView rental_mode;
    @BindView(R.id.create_time)
    TextView create_time;
    @BindView(R.id.read_count)
    TextView read_count;
    @BindView(R.id.room_type)
    TextView room_type;
    @BindView(R.id.renovation_type)
    TextView renovation_type;
    @BindView(R.id.housing_type)
    TextView housing_type;
    @BindView(R.id.village)
    TextView village;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.link_man)
    TextView link_man;
    @BindView(R.id.from_person)
    TextView from_person;
    @BindView(R.id.from_middle)
    TextView from_middle;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.house_detail_feature_gridview)
    IGridView house_detail_feature_gridview;
    @BindView(R.id.online_service)
    TextView online_service;
    @BindView(R.id.call_ll)
    LinearLayout call_ll;
    @BindView(R.id.housing_area_ly)
    LinearLayout housing_area_ly;
    @BindView(R.id.housing_area)
    TextView housing_area;
    @BindView(R.id.orientation)
    TextView orientation;
    @BindView(R.id.house_detail_housing_type_ly)
    LinearLayout house_detail_housing_type_ly;
    @BindView(R.id.house_detail_floor_ly)
    LinearLayout house_detail_floor_ly;
    @BindView(R.id.house_detail_orientation_ly)
    LinearLayout house_detail_orientation_ly;
    @BindView(R.id.floor)
    TextView floor;

    @BindView(R.id.mTitleBarLayout)
    RelativeLayout mTitleBarLayout;
    @BindView(R.id.mLoadView)
    LoadDataView mLoadView;
    @BindView(R.id.house_detail_report)
    TextView house_detail_report;

    private BitmapManager bitmapManager = new BitmapManager();
    private PublicExpandTitleBar titleBar;
    private Unbinder unbinder;
    /**
     * Passed with every detail request; nothing in this class assigns it, so it stays at its
     * default of 0.
     */
    private int page;

    private String houseId;
    /**
     * Latest detail reply, null until the first reply that carries a body, which is why each
     * reader checks it. Favourite replies rewrite its collect_flag in place, so the next menu
     * shows the new state without a reload.
     */
    private HouseDetailBean houseDetail;
    /**
     * Reassigned by isLogined on each check; collection reads its id right after that check
     * passes.
     */
    private LoginBean mLoginBean;
    private ScrollView mScrollView;
    /**
     * Unread count from onMessageNumberLisener; it is copied onto the message menu item each time
     * the menu is built.
     */
    private int msgNumber;
    @Override
    public void initData() {
          // Null if the extra is absent. Reporting uses this id directly, so the report action
          // works even before the detail has loaded.
          houseId = getIntent().getStringExtra("intent.detailId");
    }


    @Override
    public void initWidget() {
        // The title bar is created before the views, and the first request is sent from initViews.
        initTitleBar();
        initViews();
    }

    /**
     * 初始化
     */
    private void initTitleBar(){
        titleBar = TitleBarUtils.createHouseDetailTitleBar(this);
        // The right button opens the more menu, anchored under the whole title bar layout rather
        // than under the button itself.
        titleBar.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... obj) {
                showMoreItem(mTitleBarLayout);
            }
        });
    }

    private void initViews(){
        // After a failed load, tapping the load view restarts the spinner and sends the same
        // request again.
        mLoadView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                mLoadView.startLoading();
                getHouseInfoData();
            }
        });

        mLoadView.startLoading();
        getHouseInfoData();

        int width = DensityUtils.getScreenWidth(mContext);
        // Fixes the gallery at a 640:440 ratio of the screen width, for example width 1080 gives
        // 1080*440/640 = 742 after integer division.
        int height = width*440/640;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        house_detail_image_rl.setLayoutParams(params);
        // Makes the image counter strip translucent over the pictures.
        house_detail_img_index_ll.setAlpha(0.7f);


        // Swipes keep selPosition in step with the visible page, so the arrow advances from
        // whatever page the user reached by hand.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selPosition = position;
                // ViewPager positions start at 0, so page 0 is shown to the user as "1".
                current_pic.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Kept so showDetailData can jump back to the top after new data is shown.
        mScrollView = mPullToRefreshScrollView.getRefreshableView();

        // Both pull directions reload the same detail. Only pull-down stamps the time label, and
        // the indicator is stopped by onRefreshComplete in dispatchNetResponse.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtils.getCurrentTimeLabel(mContext));
                getHouseInfoData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getHouseInfoData();
            }
        });

    }


    /**
     * Zero-based index of the visible image; showImages resets it to 0 for each new reply.
     */
    private int selPosition;
    @Override
    @OnClick({R.id.house_detail_img_arrow,R.id.online_service,R.id.call_ll,R.id.house_detail_report})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.house_detail_img_arrow:
                if(houseDetail!=null && houseDetail.getImages()!=null && houseDetail.getImages().size() > 0){
                    // Increments first, then wraps. For example, with 3 images and selPosition 2,
                    // it becomes 3 and 3 % 3 = 0, returning to the first picture.
                    mViewPager.setCurrentItem(++selPosition  % houseDetail.getImages().size());
                }
                break;
            case R.id.online_service:
                // isLogined opens the login screen when there is no session, so the tap is dropped
                // and the user must tap again after logging in.
                if(isLogined() && houseDetail!=null){
                    Intent intent = new Intent(this, ChatMsgWindowActivity.class);

                    // Describes the publisher as a person-type sender, so the chat window opens a
                    // conversation with that user.
                    ChatGroupMsgEntity chatEntity = new ChatGroupMsgEntity();
                    chatEntity.setSenderId(houseDetail.getUserid());
                    chatEntity.setSenderIcon(houseDetail.getHeadimage());
                    chatEntity.setSenderName(houseDetail.getNickname());
                    chatEntity.setSenderType(IMMsgFromType.PERSON.getType());
                    intent.putExtra("KEY_CHATGROUPMSGENTITY", chatEntity);

                    startActivity(intent);
                }
                break;
            case R.id.call_ll:
                if(houseDetail!=null && houseDetail.getMobile()!=null){
                    //弹出提示框
                    DialogUtils.ComfirmDialog.showCallDialog(mContext, houseDetail.getMobile(), new DialogCallBack() {
                        @Override
                        public void onConfirm() {
                            requestPhonePerssion(houseDetail.getMobile());
                        }
                    });
                }
                break;
            case R.id.house_detail_report:
                ReportActivity.launcher(this,houseId, ReportFromType.RENTAL.getValue());
                break;
        }
    }

    /**
     * A null login bean means no session: it launches LoginActivity and returns false. Otherwise
     * the bean is kept in mLoginBean for the caller.
     */
    private boolean isLogined() {
        mLoginBean = mAppcation.getLoginBean();
        if(mLoginBean == null){
            showActivity(HouseDetailActivity.this, LoginActivity.class);
            return false;
        } else{
            return true;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_house_detail);
        // Binding must follow setContentView so the ids resolve; the returned unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);
    }


    /**
     * 获取租房信息
     */
    private void getHouseInfoData(){
        // The reply arrives in dispatchNetResponse, where the branch that casts the response to
        // HouseDetailBean fills the page.
        HouseRequestHelper.getHouseDetail(this, houseId, page);
    }

    /**
     * 展示数据
     */
    private void showDetailData(){
        if(houseDetail!=null){
            showImages();

            title.setText(houseDetail.getTitle());
            // Variant 61 shows rent as weekly dollars and hides rental mode, area, orientation and
            // floor. It zeroes the housing-type row margins so the remaining row sits flush. Every
            // other variant shows monthly yuan and those rows, and variant 88 hides only the
            // rental mode.
            if(Constant.APP_VARIANT == 61){
                rent.setText(houseDetail.getRent()+"$/周");
                rental_mode.setVisibility(View.GONE);
                housing_area_ly.setVisibility(View.GONE);
                house_detail_orientation_ly.setVisibility(View.GONE);
                house_detail_floor_ly.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams)house_detail_housing_type_ly.getLayoutParams()).setMargins(0,0,0,0);
            } else{
                rent.setText(houseDetail.getRent()+"元/月");
                if(Constant.APP_VARIANT == 88){
                    rental_mode.setVisibility(View.GONE);
                } else{
                    rental_mode.setVisibility(View.VISIBLE);
                }
                housing_area_ly.setVisibility(View.VISIBLE);
                house_detail_orientation_ly.setVisibility(View.VISIBLE);
                house_detail_floor_ly.setVisibility(View.VISIBLE);
                // The text is set even when the view is hidden; a mode X appears as "( X )".
                rental_mode.setText("( "+houseDetail.getRental_mode()+" )");
                housing_area.setText(houseDetail.getHousing_area()+"m²");
                orientation.setText(houseDetail.getOrientation());
                floor.setText(houseDetail.getFloor());
            }
            create_time.setText(DateUtils.formatDate(houseDetail.getCreation_time(), DateUtils.DateStyle.YYYY_MM_D));
            read_count.setText(houseDetail.getReadcount()+"人浏览");
            room_type.setText(houseDetail.getRoom_type());
            renovation_type.setText(houseDetail.getRenovation_type());
            housing_type.setText(houseDetail.getHousing_type());
            village.setText(houseDetail.getVillage());
            address.setText(houseDetail.getAddress());
            link_man.setText(houseDetail.getLink_man());
            mobile.setText(houseDetail.getMobile());
            description.setText(houseDetail.getDescription());
            // An identity of 0 shows from_person and any other number shows from_middle. Neither
            // view is hidden again, so the one made visible stays visible.
            if(Integer.valueOf(houseDetail.getIdentity()) == 0){
                from_person.setVisibility(View.VISIBLE);
            } else{
                from_middle.setVisibility(View.VISIBLE);
            }

            // The grid gets an adapter only for a non-empty list; an empty list leaves whatever
            // the grid held before.
            if(houseDetail.getEquipment().size() > 0){
                HouseFeatureAdapter adapter = new HouseFeatureAdapter(mContext, houseDetail.getEquipment());
                house_detail_feature_gridview.setAdapter(adapter);
            }

            // Returns to the top so a refreshed page starts at the gallery.
            mScrollView.scrollTo(0,0);
        }
    }

    /**
     * 展示设施
     */
    private void showHousefeature(){
        for (int i = 0; i < houseDetail.getEquipment().size(); i++) {
            HouseEquipmentBean bean = houseDetail.getEquipment().get(i);
            ImageView icon = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            icon.setLayoutParams(params);
            bitmapManager.displayImage(icon, bean.getPicture());

            TextView title = new TextView(mContext);
            title.setTextColor(getResources().getColor(R.color.font_black3));
            title.setTextSize(14f);
            title.setText(bean.getName());

            Drawable d = getResources().getDrawable(R.drawable.purse_ico4);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            title.setCompoundDrawables(d, null, null, null);
        }
    }

    private void showImages(){
        // With images, the counter becomes "1 / size" and the pager gets a new adapter. Without
        // any, the whole gallery block is hidden.
        if(houseDetail.getImages()!=null && houseDetail.getImages().size() > 0){
            int size = houseDetail.getImages().size();
            current_pic.setText("1");
            selPosition = 0;
            sum_pic.setText(String.valueOf(size));
            String[] paths = houseDetail.getImages().toArray(new String[size]);

            FindShopsDetailsAdapter adapter = new FindShopsDetailsAdapter(getSupportFragmentManager(), paths);
            mViewPager.setAdapter(adapter);
        } else{
            house_detail_image_rl.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the view references while the activity is
        // still intact.
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * 显示更多
     *
     * @param view 显示的view
     */
    private void showMoreItem(View view) {
        // The menu is rebuilt on every open, so the unread count, favourite state and share data
        // are current each time.
        List<OMenuItem> menuItems = new ArrayList<>();
        menuItems.add(MenuUtils.createMenuItem(1002));

        OMenuItem item = MenuUtils.createMenuItem(1003);
        item.setMsgNumber(msgNumber);
        menuItems.add(item);

        menuItems.add(MenuUtils.createMenuItem(1009));
        TopNavMenuWindow window = new TopNavMenuWindow(this, menuItems, new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem menuItem, int position) {
                // Only the favourite item is handled here; other item types return false.
                boolean isConsumed = false;
                switch (menuItem.getType()) {
                    case 1009: // 收藏
                        collection();
                        isConsumed = true;
                        break;
                }
                return isConsumed;
            }
        });
        // collect_flag is parsed to an int for the menu; the update is skipped while the detail is
        // missing or the flag is empty.
        if (houseDetail != null && !StringUtils.isEmpty(houseDetail.getCollect_flag())) {
            window.updateCollect(Integer.valueOf(houseDetail.getCollect_flag()));
        }

        // getShareObj returns null until the detail has loaded.
        window.setShareObj(getShareObj());
        window.togglePopup(view);

    }

    private void collection(){
        if(isLogined() && houseDetail!=null ){
            // A flag of "1" means already favourited, so a tap removes it; any other value,
            // including null, adds it.
            if("1".equals(houseDetail.getCollect_flag())){
                MineRemoteRequestHelper.deteteCollectData(this, 6, houseDetail.getId() , mLoginBean.id);
            } else{
                CommonRequestHelper.collection(this,Integer.valueOf(houseDetail.getId()),6,mLoginBean.id);
            }
        }
    }


    @Override
    protected void dispatchNetResponse(String code, int requestCode, String msg, Object response) {
        // Every reply clears the load view, progress dialog and refresh indicator first, whatever
        // its request code or outcome.
        mLoadView.loadSuccess();
        cancelProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete();
        switch (requestCode) {
            case 524290:
                // Code "500" with a body shows the data and without one shows the empty state.
                // "-1" shows the retryable failure. Any other code shows the server's message, or
                // the empty state if there is none.
                if ("500".equals(code)) {
                    if (response != null) {
                        houseDetail = (HouseDetailBean) response;
                        showDetailData();
                    } else{
                        mLoadView.loadNoData();
                    }
                }else if("-1".equals(code)){
                    mLoadView.loadFailure();
                } else {
                    if (response != null) {
                        mLoadView.loadFailureWithMessage(response.toString());
                    } else{
                        mLoadView.loadNoData();
                    }
                }
                break;
            case 1795:
                // 收藏
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.collection_success));
                    if (houseDetail != null) {
                        houseDetail.setCollect_flag("1");
                    }
                } else {
                    if (response != null) {
                        ViewInject.toast(response.toString());
                    }
                }
                break;
            case 1794:
                // 取消收藏
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast("取消收藏成功");
                    if (houseDetail != null) {
                        // Setting "0" makes the next menu show the item as not favourited, and the
                        // next tap adds it again.
                        houseDetail.setCollect_flag("0");
                    }
                } else {
                    if (response != null) {
                        ViewInject.toast(response.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        // The dot follows the count: shown for any positive number, hidden for zero or less.
        if (titleBar != null && msgNumber > 0) {
            titleBar.setMsgDotVisible(true);
        } else if (titleBar != null) {
            titleBar.setMsgDotVisible(false);
        }
    }

    private ShareObj getShareObj() {
        ShareObj obj = null;
        if (houseDetail != null) {
            obj = new ShareObj();
            String path = null;
            // The share image prefers the small image, then the first gallery image, and is null
            // when neither exists.
            if (!StringUtils.isEmpty(houseDetail.getSmall_image())){
                path = houseDetail.getSmall_image();
            } else if(houseDetail.getImages()!=null && !houseDetail.getImages().isEmpty()){
                path = houseDetail.getImages().get(0);
            }
            obj.setTitle(houseDetail.getTitle());
            obj.setContent(houseDetail.getDescription());
            obj.setImgUrl(path);
            obj.setShareType(6);
            obj.setShareId(String.valueOf(houseDetail.getId()));
        }
        return obj;
    }


}
