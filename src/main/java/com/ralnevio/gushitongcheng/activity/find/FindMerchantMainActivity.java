/*
 * Shows one merchant's shop page. It reads the shop id from the launching intent, requests the
 * shop detail, and when that succeeds it fills the cart badge and share link and builds two tab
 * radio buttons from the app's shop settings. Checking a tab swaps the introduction fragment and
 * the menu fragment in one container, creating each fragment on first use and hiding the other.
 * The title bar offers back, a more-menu with share data, the cart (login required) and a search
 * inside the shop. A local broadcast selects the type-2 tab, and the cart screen's result updates
 * the badge.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.CartActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.find.FindBusinessShop;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppShopSetEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class FindMerchantMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle key under which the loaded FindBusinessShop is passed to the introduction fragment,
     * when it has loaded by the time that fragment is created.
     */
    public final static String MERCHANT_DATA = "merchant_data";
    /**
     * Key for the shop id, used both as the intent extra written by launcher and read in
     * initWidget, and as the fragment argument.
     */
    public final static String MERCHANT_ID = "merchant_id";

    @BindView(R.id.rightMoreIv)
    ImageView rightMoreIv;
    @BindView(R.id.rightMsgNum)
    Button rightMsgNum;
    @BindView(R.id.rlRight)
    RelativeLayout rlRight;
    @BindView(R.id.buyCartIv)
    ImageView buyCartIv;
    @BindView(R.id.cartNumberTv)
    TextView cartNumberTv;
    @BindView(R.id.rlayoutBuyCart)
    RelativeLayout rlayoutBuyCart;
    @BindView(R.id.leftIv)
    ImageView leftIv;
    @BindView(R.id.merchantRb1)
    RadioButton merchantRb1;
    @BindView(R.id.merchantRb2)
    RadioButton merchantRb2;
    @BindView(R.id.findRadioRg)
    RadioGroup findRadioRg;
    @BindView(R.id.rlTitleBar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.mLoadDataView)
    LoadDataView mLoadDataView;
    @BindView(R.id.searchIv)
    ImageView searchIv;

    private String shopId;//商家Id
    /**
     * Request code for the cart screen; onActivityResult reads the count only when the result
     * comes back with this code and RESULT_OK.
     */
    private int CarNumRequestCode = 2010;
    /**
     * Unread message count, set by onMessageNumberLisener and copied into the second more-menu
     * item each time the menu opens.
     */
    private int msgNumber;//消息
    private Unbinder unbinder;
    /**
     * Fragment currently in the container; setChangedFragment compares against it so that
     * selecting the tab already shown commits an empty transaction.
     */
    private BaseFragment mShowFragment;
    private FindMerchantIntroduceFragment introduceFragment;
    private FindShopMenuFragment menuFragment;
    private FindBusinessShop findBusinessShop;
    private LoginBean loginBean;
    /**
     * Type of the first shop setting entry, which decides the tab checked after loading; it is -1
     * until initTitleCheck reads it.
     */
    private int shotype = -1;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Share link from the shop detail; it is only overwritten by a non-empty value and is handed
     * to the share object.
     */
    private String mShareUrl;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_merchant_main_layout);
    }

    @Override
    protected void dispatchNetResponse(String url, int requestCode, String errorCode, Object responseObj) {
        super.dispatchNetResponse(url, requestCode, errorCode, responseObj);
        switch (requestCode) {
            case 4113:
                if ("500".equals(url)) {
                    if (responseObj != null && responseObj instanceof FindBusinessShop) {
                        // The loading overlay is cleared only when the payload really is a
                        // FindBusinessShop; every other outcome replaces it with an error view.
                        mLoadDataView.finishLoading();
                        findBusinessShop = (FindBusinessShop) responseObj;
                        if (findBusinessShop != null) {
                            if (!StringUtils.isEmpty(findBusinessShop.share_url)) {
                                mShareUrl = findBusinessShop.share_url;
                            }
                            // Positive counts show the badge, e.g. cart 3 shows "3"; zero or less
                            // hides it.
                            if (findBusinessShop.cart > 0) {
                                cartNumberTv.setVisibility(View.VISIBLE);
                                cartNumberTv.setText(findBusinessShop.cart + "");
                            } else {
                                cartNumberTv.setVisibility(View.GONE);
                            }
                            // Tabs are built only after the detail has arrived, so the
                            // introduction fragment, created when the first tab is checked,
                            // receives the loaded shop in its arguments.
                            initTitleCheck();
                        } else {
                            noDataView();
                        }
                    } else {
                        noDataView();
                    }
                } else if ("-1".equals(url)) {
                    mLoadDataView.showNetError();//网络错误
                } else {
                    // Server error: the returned message is shown if there is one, otherwise a
                    // generic data error; then the more icon, cart icon and tabs are hidden,
                    // leaving only the error view.
                    if (responseObj != null) {
                        mLoadDataView.showError(responseObj.toString()); // 服务器数据错误
                    } else {
                        mLoadDataView.showDataError(); // 服务器数据错误
                    }
                    // 服务器数据错误
                    rightMoreIv.setVisibility(View.GONE);
                    buyCartIv.setVisibility(View.GONE);
                    findRadioRg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 无数据
     */
    private void noDataView() {
        // Hides the same controls as the server-error branch, for a "500" status whose payload is
        // missing or of the wrong type.
        rightMoreIv.setVisibility(View.GONE);
        buyCartIv.setVisibility(View.GONE);
        mLoadDataView.showDataError();
        findRadioRg.setVisibility(View.GONE);
    }

    /**
     * 加载标题栏
     */
    private void initTitleCheck() {
        // Only the first two settings are used: index 0 labels merchantRb1 and sets shotype, index
        // 1 labels merchantRb2, and any later entries are ignored. Each entry is stored as the
        // button's tag for onCheckedChanged and checkRBwithType.
        List<AppShopSetEntity> setting = mAppcation.getHomeResultBean().getShopset();
        if (setting != null) {
            for (int i = 0; i < setting.size(); i++) {
                AppShopSetEntity obj = setting.get(i);
                switch (i) {
                    case 0:
                        shotype = obj.getType();
                        merchantRb1.setTag(obj);
                        // Titles longer than three characters get a smaller text size, 11dp
                        // converted to pixels and then to sp because setTextSize takes sp.
                        if (obj.getTitle().length() > 3) {
                            merchantRb1.setTextSize(DensityUtils.px2sp(mContext, DensityUtils.dip2px(mContext, 11.0F)));
                        }
                        merchantRb1.setText(obj.getTitle());
                        break;
                    case 1:
                        merchantRb2.setTag(obj);
                        if (obj.getTitle().length() > 3) {
                            merchantRb2.setTextSize(DensityUtils.px2sp(mContext, DensityUtils.dip2px(mContext, 11.0F)));
                        }
                        merchantRb2.setText(obj.getTitle());
                        break;
                }
            }
        }
        // The listener is attached before checking, so that the setChecked call in checkRBwithType
        // fires onCheckedChanged and shows the first fragment.
        findRadioRg.setOnCheckedChangeListener(this);
        checkRBwithType(shotype);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Views must be bound before anything below touches them; mLoadDataView shows loading
        // until dispatchNetResponse replaces it.
        unbinder = ButterKnife.bind(this);
        shopId = getIntent().getStringExtra(MERCHANT_ID);
        mLoadDataView.showLoading();
        loadData();
    }

    /**
     * 更新店铺购物车商品数量
     */
    public void setCartNum(int carNum) {
        // Public so other code can push a new count; zero or a negative count hides the badge.
        if (carNum > 0) {
            cartNumberTv.setVisibility(View.VISIBLE);
            cartNumberTv.setText(carNum + "");
        } else {
            cartNumberTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code with RESULT_OK; the count comes in the
        // "shopcount" extra and defaults to 0, which hides the badge.
        if (requestCode == CarNumRequestCode && resultCode == RESULT_OK) {
            int cartNum = data.getIntExtra("shopcount", 0);
            setCartNum(cartNum);
        }
    }

    /**
     * 启动活动
     *
     * @param context 上下文
     */
    public static void launcher(Context context, String shopId) {
        // NEW_TASK lets a context that is not an activity start the page; CLEAR_TOP removes
        // activities above an existing instance of this page in the task.
        Intent intent = new Intent(context, FindMerchantMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MERCHANT_ID, shopId);
        context.startActivity(intent);
    }

    /**
     * 启动活动
     *
     * @param context 上下文
     */
    public static void launcher(Context context, String shopId, int shotype) {
        Intent intent = new Intent(context, FindMerchantMainActivity.class);
        // With shotype 1 only NEW_TASK is set, otherwise CLEAR_TOP is set; NEW_TASK is then added
        // in both cases. shotype itself is not put into the intent.
        if (shotype == 1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MERCHANT_ID, shopId);
        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.leftIv, R.id.rlRight, R.id.rlayoutBuyCart, R.id.searchIv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rlRight:
                showMoreItem(rlTitleBar);
                break;
            case R.id.rlayoutBuyCart:
                // isLogin also fills loginBean, whose id is passed to the cart; when logged out it
                // opens the login screen and the cart is not started.
                if (isLogin()) {
                    CartActivity.launcherForResult(this, loginBean.id, CarNumRequestCode);
                }
                break;
            case R.id.searchIv://搜索
                //处理搜索事件
                if (findBusinessShop != null) {
                    // Search needs the loaded shop, so taps do nothing until the detail has
                    // arrived; the "shop_id" key is the one FindMerchantShopSearchActivity reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("shop_id", findBusinessShop.shopid);
                    IntentUtils.startActivity(mContext, FindMerchantShopSearchActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's AppShopSetEntity tag, set in initTitleCheck, decides the fragment:
        // type 1 shows the introduction, type 2 the menu, and any other type changes nothing.
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        AppShopSetEntity shopSetEntity = (AppShopSetEntity) rb.getTag();
        switch (shopSetEntity.getType()) {
            case 1:// 介绍
                setChangedFragment(1);
                break;
            case 2:// 分类
                setChangedFragment(2);
                break;
        }
    }

    /**
     * 选中指定的fragment
     *
     * @param checkType 1，介绍，2，分类
     */
    private void setChangedFragment(int checkType) {
        // One transaction is built per call and committed with commitAllowingStateLoss, so a
        // switch after the state is saved does not throw, though it may not survive a restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkType) {
            case 1:// 介绍
                // Fragments are created once and reused; the introduction receives the shop id
                // and, if already loaded, the shop data.
                if (introduceFragment == null) {
                    introduceFragment = new FindMerchantIntroduceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(MERCHANT_ID, shopId);
                    if (findBusinessShop != null) {
                        bundle.putSerializable(MERCHANT_DATA, findBusinessShop);
                    }
                    introduceFragment.setArguments(bundle);
                }
                if (mShowFragment != introduceFragment) {
                    // On first display the fragment is added to the container. In every case
                    // the other fragment is hidden first.
                    if (!introduceFragment.isAdded()) {
                        if (mShowFragment != null) {
                            transaction.hide(mShowFragment);
                        }
                        transaction.add(R.id.findFragment, introduceFragment);
                    } else {
                        if (menuFragment != null) {
                            transaction.hide(menuFragment);
                        }
                    }
                    transaction.show(introduceFragment);
                    mShowFragment = introduceFragment;
                }
                break;
            case 2:// 分类
                if (menuFragment == null) {
                    menuFragment = new FindShopMenuFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(MERCHANT_ID, shopId);
                    menuFragment.setArguments(bundle);
                }
                // Same flow as the introduction case, with the menu fragment as the one shown;
                // mShowFragment is updated so a repeated selection commits an empty transaction.
                if (mShowFragment != menuFragment) {
                    if (!menuFragment.isAdded()) {
                        if (mShowFragment != null) {
                            transaction.hide(mShowFragment);
                        }
                        transaction.add(R.id.findFragment, menuFragment);
                    } else {
                        if (menuFragment != null) {
                            transaction.hide(introduceFragment);
                        }
                    }
                    transaction.show(menuFragment);
                    mShowFragment = menuFragment;
                }
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载商家信息
     */
    private void loadData() {
        // Passes this activity with the shop id so the detail request can report back to it.
        FindRequestHelper.getShopDetail(this, shopId);
    }

    /**
     * 根据类型选中对应的标签
     */
    private void checkRBwithType(int mType) {
        // Checks the first tab whose setting has the given type, testing merchantRb1 first; if
        // neither matches, nothing is checked. Because setChecked fires onCheckedChanged, checking
        // a tab also switches the fragment.
        AppShopSetEntity shopSetEntity1 = (AppShopSetEntity) merchantRb1.getTag();
        AppShopSetEntity shopSetEntity2 = (AppShopSetEntity) merchantRb2.getTag();
        if (shopSetEntity1.getType() == mType) {
            merchantRb1.setChecked(true);
        } else if (shopSetEntity2.getType() == mType) {
            merchantRb2.setChecked(true);
        }
    }

    /**
     * 显示更多
     */
    private void showMoreItem(View parent) {
        // Builds a two-item menu from MenuUtils ids 1002 and 1003, the second carrying the unread
        // message count, and toggles it under the title bar. The item callback returns false for
        // every item.
        ArrayList<OMenuItem> menuList = new ArrayList<>();
        OMenuItem item = MenuUtils.getMenuItem(1002);
        menuList.add(item);
        item = MenuUtils.getMenuItem(1003);
        item.setMsgNumber(msgNumber);
        menuList.add(item);
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(this, menuList, new MenuItemClickCallBack() {

            @Override
            public boolean onMenuItemClick(OMenuItem menuItem, int position) {
                return false;
            }
        });
        // The share object is null until the shop detail has loaded.
        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(parent);
    }

    /**
     * 设置分享信息
     */
    private ShareObj getShareObj() {
        // Returns null until findBusinessShop is set; otherwise it fills title, content, image and
        // link from the shop, with share type 401 and the shop id as share id.
        ShareObj shareObj = null;
        if (findBusinessShop != null) {
            shareObj = new ShareObj();
            String imgUrl = findBusinessShop.logoImage;
            shareObj.setTitle(findBusinessShop.shopname);
            shareObj.setContent(findBusinessShop.description);
            shareObj.setImgUrl(imgUrl);
            shareObj.setShareUrl(mShareUrl);
            shareObj.setShareType(401);
            shareObj.setShareId(String.valueOf(findBusinessShop.shopid));
        }
        return shareObj;
    }

    @Override
    public void onMessageNumberLisener(int msgNum) {
        // Keeps the count for the next more-menu and shows the badge only for a positive count.
        msgNumber = msgNum;
        if (msgNum > 0) {
            rightMsgNum.setVisibility(View.VISIBLE);
        } else {
            rightMsgNum.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是登录状态，没有登录直接跳转到登录页面
     *
     * @return 返回该值，是否显示下个界面
     */
    private boolean isLogin() {
        // Reads the stored user under "APP_USER_KEY". Null means logged out: the login screen
        // opens and false tells the caller to stop. Otherwise the value stays in loginBean for the
        // caller to use.
        loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the view fields and click listeners, so no bound view may be touched
        // after this.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // Registers on the local broadcast manager, so only broadcasts sent within this app's
        // process reach pageChangeBroadcastReceiver.
        IntentFilter filter = new IntentFilter("csl.merchant.page.change.action");
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.registerReceiver(pageChangeBroadcastReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        super.unRegisterBroadcast();
        // Uses the manager saved in registerBroadcast, so registration must have run first.
        localBroadcastManager.unregisterReceiver(pageChangeBroadcastReceiver);
    }

    /**
     * Any page-change broadcast asks for the tab whose setting type is 2, which then shows the
     * menu fragment through onCheckedChanged.
     */
    private BroadcastReceiver pageChangeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkRBwithType(2);
        }
    };

}
