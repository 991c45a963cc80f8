/*
 * Hosts the four bottom-bar tabs (home, find, forum, mine) as fragments and swaps the chosen one
 * into a single content container. initData creates the four fragments, and loadBottomData stores
 * each one in its radio button's view tag. initWidget, widgetClick and onNewIntent read the
 * fragments back from those tags, so the tags must be set before any of them runs. Tab changes
 * come from clicks in widgetClick or from broadcasts routed through changeByNotClick, and both
 * keep checkId in step so onSaveInstanceState can restore the tab. A connectivity receiver and the
 * tab handlers share a cached cancel flag that decides whether the no-network banner shows.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.fragment.FragmentState;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.MemoryCache;
import com.ralnevio.gushitongcheng.core.im.IMManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.OFragment;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.NetUtil;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.home.AppBottomMenuEntity;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.home.AppVersionEntity;
import com.ralnevio.gushitongcheng.utils.LBSUtils;
import com.ralnevio.gushitongcheng.utils.ServicesUtil;
import com.ralnevio.gushitongcheng.view.dialog.IndexMessageDialog;
import com.ralnevio.gushitongcheng.view.dialog.UpgradeVersionsDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：APP主界面
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Value of the TO_HOME extra that makes onNewIntent select the first button in the bar.
     */
    public static final int TO_HOME_TYPE = 1010;
    public static final String TO_HOME = "go_home";
    private static final int PERMISSION_REQEUST_LOCATION = 0x103;

    // 选中
    private int checkId;

    /**
     * Last fragment passed to either changeFragment overload; used to skip a repeated swap and to
     * forward onActivityResult.
     */
    private OFragment mCurrentFragment;
    /**
     * The four tab fragments, created in initData; refreshalldata recreates all of them except
     * home, and widgetClick reassigns them from the clicked button's tag.
     */
    private OFragment mHomeIndex, mFindIndex, mForumIndex, mMineIndex;

    private List<AppBottomMenuEntity> mBottomMenus;

    private Map<String, Integer> moveTops = new HashMap<String, Integer>();

    /**
     * True only during the two-second window after a first back press, while onBackTimeRunnable is
     * pending.
     */
    private boolean isOnKeyBacking;

    private Handler mHandler = new Handler();

    private Dialog mComfirmDialog;

    /**
     * Radio group whose child order loadBottomData can rearrange; child 0 is the default tab and
     * the one TO_HOME selects.
     */
    @BindView(id = R.id.llayout_main_bottombar, click = false)
    private RadioGroup mBottombarGroup;

    @BindView(id = R.id.tab_bottombar_home, click = true)
    private RadioButton mHome;

    @BindView(id = R.id.tab_bottombar_find, click = true)
    private RadioButton mFind;

    @BindView(id = R.id.tab_bottombar_forum, click = true)
    private RadioButton mBBS;

    @BindView(id = R.id.tab_bottombar_mine, click = true)
    private RadioButton mMine;

    /**
     * No-network banner; tapping it opens the system network settings.
     */
    @BindView(id = R.id.rl_nonet_remind, click = true)
    private RelativeLayout mNotNetLayout;

    /**
     * Close icon on the banner; tapping it sets the cached cancel flag so the banner stays hidden.
     */
    @BindView(id = R.id.ll_nonet_remind, click = true)
    private ImageView mCancel;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }


    /**
     * Restores the tab id written by onSaveInstanceState; on a fresh start checkId stays 0, which
     * initWidget treats as "use the first button".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            checkId = savedInstanceState.getInt("checkid");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Press back twice within 2000 ms to exit: the first press sets the flag, shows a toast and
     * schedules a reset; a second press inside the window cancels the reset and exits. For
     * example, presses at 0 ms and 1500 ms exit, but presses at 0 ms and 2500 ms only show the
     * toast again. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnKeyBacking) {
                mMainLoopHandler.removeCallbacks(onBackTimeRunnable);
                isOnKeyBacking = false;
                appExit();
            } else {
                isOnKeyBacking = true;
                ViewInject.toast(mContext, getString(R.string.tip_exit));
                mMainLoopHandler.postDelayed(onBackTimeRunnable, 2000);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Ends the double-back window by clearing the flag, so a later back press starts a new one.
     */
    private final Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
        }
    };


    /**
     * Location is started only if permission is granted. Both location callbacks are empty, so
     * nothing here reacts to the result, and a denial does nothing.
     */
    @Override
    public void initData() {
        super.initData();
        mHomeIndex = FragmentState
                .newFragment(FragmentState.INDEX_HOME.getId());
        mFindIndex = FragmentState
                .newFragment(FragmentState.INDEX_FIND.getId());
        mForumIndex = FragmentState
                .newFragment(FragmentState.INDEX_FORUM.getId());
        mMineIndex = FragmentState
                .newFragment(FragmentState.INDEX_MINE.getId());

        loadBottomData();
        // 获取定位权限
        requestLBS(new PermissCallback() {
            @Override
            public void onGranted() {
                LBSUtils.startLocation(MainActivity.this, new LBSUtils.LocationCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(AMapLocation aMapLocation) {
                    }
                });
            }

            @Override
            public void onDenied() {
            }
        });
        goMsgService();
        // 跳转到指定页面
        jumpToPageFormJpush(getIntent());
    }

    /**
     * 接收即时消息
     */
    private void goMsgService() {
        // The chat service starts only when a stored login object exists under the user-preference
        // key.
        LoginBean loginEntity = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
        if (loginEntity != null) {
            IMManager.getInstance().startChatService(this);
        }
    }

    /**
     * After recreation, checkId holds the saved button id and is found inside the bar group.
     * Otherwise the first child is used, which may be any tab if loadBottomData moved a button to
     * location 1. The chosen button's tag supplies the fragment, so the tags must already be set.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        if (checkId > 0) {
            RadioButton rb = (RadioButton) mBottombarGroup.findViewById(checkId);
            rb.setChecked(true);
            changeFragment((OFragment) rb.getTag());
        } else {
            RadioButton rb = (RadioButton) mBottombarGroup.getChildAt(0);
            checkId = rb.getId();
            rb.setChecked(true);
            changeFragment((OFragment) rb.getTag());
        }
        initBottomTxtColor();
        checkVersion();
    }

    /**
     * Swaps only when the fragment differs from the current one, so tapping the active tab again
     * does not rerun the transaction.
     */
    public void changeFragment(OFragment fragment) {
        if (fragment != mCurrentFragment) {
            this.mCurrentFragment = fragment;
            super.changeFragment(R.id.layout_main_content, fragment);
        }
    }

    /**
     * Always swaps, even to the current fragment, and passes the animation flag and arguments
     * bundle on; the find-tab broadcast uses this path.
     */
    public void changeFragment(OFragment fragment, boolean isAnim, Bundle bundle) {
        this.mCurrentFragment = fragment;
        super.changeFragment(R.id.layout_main_content, fragment, isAnim, bundle);

    }

    /**
     * Binds each button to its fragment through the view tag. It must be rerun whenever the
     * fragment fields are replaced, or the buttons keep handing out the old fragments.
     */
    private void setDefaultBottomBar() {
        mHome.setTag(mHomeIndex);
        mFind.setTag(mFindIndex);
        mBBS.setTag(mForumIndex);
        mMine.setTag(mMineIndex);
    }


    /**
     * Each tab case records checkId, shows the fragment taken from the button's tag and writes it
     * back to the matching field. The home, find and forum tabs re-evaluate the no-network banner;
     * the mine tab always hides it.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_bottombar_find:
                checkId = v.getId();
                OFragment fragment = (OFragment) v.getTag(); // 获取缓存的fragment
                changeFragment(fragment);
                mFindIndex = fragment;
                setNoNet();
                break;
            case R.id.tab_bottombar_home:
                checkId = v.getId();
                OFragment fragment1 = (OFragment) v.getTag(); // 获取缓存的fragment
                changeFragment(fragment1);
                mHomeIndex = fragment1;
                setNoNet();
                break;
            case R.id.tab_bottombar_forum:
                checkId = v.getId();
                fragment = (OFragment) v.getTag(); // 获取缓存的fragment
                changeFragment(fragment);
                mForumIndex = fragment;
                setNoNet();
                break;
            case R.id.tab_bottombar_mine:
                checkId = v.getId();
                fragment = (OFragment) v.getTag(); // 获取缓存的fragment
                changeFragment(fragment);
                mMineIndex = fragment;
                mNotNetLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_nonet_remind:
                NetUtil.openNetworkSettings(this);
                break;
            case R.id.ll_nonet_remind:
                // With this flag set to true, setNoNet and the connectivity receiver keep the
                // banner hidden for as long as the memory cache holds the value.
                MemoryCache.put("CACHE_NO_NET_ISCANCEL", true);
                mNotNetLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void initBottomTxtColor() {
    }

    /**
     * Does nothing without home data. If the version data carries a download URL, the upgrade
     * dialog is shown and the first-order dialog waits for it to be dismissed, so the two never
     * overlap; otherwise the first-order dialog is tried at once.
     */
    private void checkVersion() {
        if (mAppcation.getHomeResultBean() == null) {
            return;
        }
        AppVersionEntity entity = mAppcation.getHomeResultBean().getmVersion();
        if (entity != null && !StringUtils.isEmpty(entity.getDownloadurl())) {
            UpgradeVersionsDialog upgradeVersionsDialog = new UpgradeVersionsDialog(mContext, this, entity);
            upgradeVersionsDialog.show();
            upgradeVersionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showFirstOrderDialog();
                }
            });
        } else {
            showFirstOrderDialog();
        }
    }

    /**
     * Shows at most one dialog. A user who has a login id, with orderFirst above 0 and
     * order_first_used equal to 0, gets type 1 with the first-order amount. Otherwise, when
     * registerMoney is above 0 and there is no logged-in id, type 2 with the register amount is
     * shown. Example: a logged-in user with order_first_used 1 matches neither branch and sees
     * nothing.
     */
    private void showFirstOrderDialog() {
        if (mAppcation.getHomeResultBean() == null) {
            return;
        }
        if (mAppcation.getHomeResultBean().getAbout() == null) {
            return;
        }
        LoginBean loginEntity = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        // 显示首单优惠弹窗
        if (loginEntity != null && !StringUtils.isEmpty(loginEntity.id) &&
                Double.valueOf(mAppcation.getHomeResultBean().getAbout().getOrderFirst()) > 0 && loginEntity.order_first_used == 0) {
            IndexMessageDialog dialog = new IndexMessageDialog(mContext, mAppcation.getHomeResultBean().getAbout().getOrderFirst(), 1);
            dialog.show();
        } else if (Double.valueOf(mAppcation.getHomeResultBean().getAbout().getRegisterMoney()) > 0 &&
                ((loginEntity == null) || StringUtils.isEmpty(loginEntity.id))) { // 注册红包；
            IndexMessageDialog dialog = new IndexMessageDialog(mContext, mAppcation.getHomeResultBean().getAbout().getRegisterMoney(), 2);
            dialog.show();
        }
    }

    /**
     * Tags are set first so every button has its fragment even without server menu data. Each
     * server entry retitles its button and moves it to index location − 1. For example, type 2
     * with location 1 moves the find button to index 0, making it the default tab. Entries are
     * applied in list order, and each insert shifts later children. Types outside 1–4 are ignored.
     */
    public void loadBottomData() {
        if (mAppcation.getHomeResultBean() == null) {
            setDefaultBottomBar();
            return;
        }
        setDefaultBottomBar();
        mBottomMenus = mAppcation.getHomeResultBean().getmBottomMenuList();
        if (mBottomMenus != null && mBottomMenus.size() > 0) {
            for (int i = 0; i < mBottomMenus.size(); i++) {
                AppBottomMenuEntity menuEntity = mBottomMenus.get(i);
                switch (menuEntity.getType()) {
                    case 1:
                        mHome.setText(menuEntity.getTitle());
                        mHome.setTag(mHomeIndex);
                        mBottombarGroup.removeView(mHome);
                        mBottombarGroup.addView(mHome, menuEntity.getLocation() - 1);
                        break;
                    case 2:
                        mFind.setText(menuEntity.getTitle());
                        mFind.setTag(mFindIndex);
                        mBottombarGroup.removeView(mFind);
                        mBottombarGroup.addView(mFind, menuEntity.getLocation() - 1);
                        break;
                    case 3:
                        mBBS.setText(menuEntity.getTitle());
                        mBBS.setTag(mForumIndex);
                        mBottombarGroup.removeView(mBBS);
                        mBottombarGroup.addView(mBBS, menuEntity.getLocation() - 1);
                        break;
                    case 4:
                        mMine.setText(menuEntity.getTitle());
                        mMine.setTag(mMineIndex);
                        mBottombarGroup.removeView(mMine);
                        mBottombarGroup.addView(mMine, menuEntity.getLocation() - 1);
                        break;
                }
            }
        }

    }

    /**
     * Hides the banner when the network is available or the user has dismissed it, and shows it on
     * loss of network unless the mine tab is checked. If the cache lookup yields no Boolean, the
     * unboxing throws and the catch leaves the banner unchanged.
     */
    private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean isCancel = (Boolean) MemoryCache.get("CACHE_NO_NET_ISCANCEL");
                if (!isCancel) {
                    if (NetUtil.isNetworkAvailable(mContext)) {
                        mNotNetLayout.setVisibility(View.GONE);
                    } else {
                        if (!mMine.isChecked()) {
                            mNotNetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mNotNetLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * System connectivity changes go to mNetStateReceiver; the app's own jump and network actions
     * go to mShopCartJumpReceiver. Both are removed in unRegisterBroadcast.
     */
    @Override
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("csl.shortcuts.home.jump.broadcast");
        filter.addAction("csl.shortcuts.find.jump.broadcast");
        filter.addAction("csl.shortcuts.forum.jump.broadcast");
        filter.addAction("csl.shortcuts.mine.jump.broadcast");
        filter.addAction("csl.shortcuts.good.detail.jump.broadcast");
        filter.addAction("csl.shortcuts.shop.detail.jump.broadcast");
        filter.addAction("csl.main.receiver.main_network");

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetStateReceiver, mFilter);
        registerReceiver(mShopCartJumpReceiver, filter);
    }

    @Override
    public void unRegisterBroadcast() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered; the empty catch absorbs it.
        try {
            unregisterReceiver(mShopCartJumpReceiver);
            unregisterReceiver(mNetStateReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Maps each custom action to a tab switch or an activity launch. The find action copies the
     * optional parentId and showtype extras into the bundle handed to the find fragment. The shop
     * action retargets the incoming intent itself, so all its extras reach
     * FindMerchantMainActivity. For the network action, a true extra shows the banner and false
     * hides it.
     */
    private BroadcastReceiver mShopCartJumpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("csl.shortcuts.home.jump.broadcast")) {
                changeByNotClick(R.id.tab_bottombar_home);
            } else if (action.equals("csl.shortcuts.find.jump.broadcast")) {
                Bundle bundle = new Bundle();
                int[] parentId = intent.getIntArrayExtra("intent.parentId");
                if (parentId != null) {
                    bundle.putIntArray("intent.parentId", parentId);
                }
                String showType = intent.getStringExtra("intent.showtype");
                if (showType != null) {
                    bundle.putString("intent.showtype", showType);
                }
                changeByNotClick(R.id.tab_bottombar_find, true, bundle);
            } else if (action.equals("csl.shortcuts.forum.jump.broadcast")) {
                changeByNotClick(R.id.tab_bottombar_forum);
            } else if (action.equals("csl.shortcuts.mine.jump.broadcast")) {
                changeByNotClick(R.id.tab_bottombar_mine);
            } else if (action.equals("csl.shortcuts.good.detail.jump.broadcast")) {
                String detailId = intent.getStringExtra("intent.detailId");
                ProductDetailsActivity.laucnher(mActivity, detailId);
            } else if (action.equals("csl.shortcuts.shop.detail.jump.broadcast")) {
                intent.setClass(mContext, FindMerchantMainActivity.class);
                showActivity(mActivity, intent);
            } else if (action.equals("csl.main.receiver.main_network")) {
                if (intent.getBooleanExtra("intent.network", false)) {
                    mNotNetLayout.setVisibility(View.VISIBLE);
                } else {
                    mNotNetLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Clears all four buttons first so only the target remains checked. The tab is then switched
     * through the plain overload, which skips the swap if that tab is already showing.
     */
    private void changeByNotClick(int checkId) {
        reset();
        switch (checkId) {
            case R.id.tab_bottombar_home:
                mHome.setChecked(true);
                changeFragment(mHomeIndex);
                break;
            case R.id.tab_bottombar_find:
                mFind.setChecked(true);
                changeFragment(mFindIndex);
                break;
            case R.id.tab_bottombar_forum:
                mBBS.setChecked(true);
                changeFragment(mForumIndex);
                break;
            case R.id.tab_bottombar_mine:
                mMine.setChecked(true);
                changeFragment(mMineIndex);
                break;
            default:
                break;
        }
        this.checkId = checkId;
    }

    /**
     * Same as the single-argument version, but only the find tab uses the animation flag and
     * bundle; the other tabs ignore them.
     */
    private void changeByNotClick(int checkId, boolean animType, Bundle bundle) {
        reset();
        switch (checkId) {
            case R.id.tab_bottombar_home:
                mHome.setChecked(true);
                changeFragment(mHomeIndex);
                break;
            case R.id.tab_bottombar_find:
                mFind.setChecked(true);
                changeFragment(mFindIndex, animType, bundle);
                break;
            case R.id.tab_bottombar_forum:
                mBBS.setChecked(true);
                changeFragment(mForumIndex);
                break;
            case R.id.tab_bottombar_mine:
                mMine.setChecked(true);
                changeFragment(mMineIndex);
                break;
        }
        this.checkId = checkId;
    }

    private void reset() {
        mHome.setChecked(false);
        mFind.setChecked(false);
        mBBS.setChecked(false);
        mMine.setChecked(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the visible fragment; this relies on initWidget having set
        // mCurrentFragment.
        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when positive; a missing key leaves checkId at 0 in onCreate.
        if (checkId > 0) {
            outState.putInt("checkid", checkId);
        }
    }

    @Override
    protected void onDestroy() {
        // If the location-post service is running, a local broadcast with stop_service true asks
        // it to stop before the activity is torn down.
        if (ServicesUtil.isServiceRunning(mContext, "com.ralnevio.gushitongcheng.service.LocationPostService")) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent("csl.delivery.post.location.action");
            intent.putExtra("stop_service", true);
            localBroadcastManager.sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra(TO_HOME, 0);
        // A TO_HOME extra of 1010 selects whichever button is first in the bar, not necessarily
        // the home button. Push or chat extras are then handled as at startup.
        if (type == TO_HOME_TYPE) {
            RadioButton rb = (RadioButton) mBottombarGroup.getChildAt(0);
            rb.setChecked(true);
            changeFragment((OFragment) rb.getTag());
        }
        jumpToPageFormJpush(intent);
    }

    /**
     * 跳转到指定页面
     *
     * @param intent
     */
    private void jumpToPageFormJpush(Intent intent) {
        String bundle = intent.getStringExtra("INTENT_JPUSH_EXTRA_KEY");
        int from = intent.getIntExtra("from", 0);
        int chatImType = intent.getIntExtra("type", -1);
        if (!StringUtils.isEmpty(bundle)) {
            Gson gson = new Gson();
            AppShortcutEntity.Mapping mapping = gson.fromJson(bundle, AppShortcutEntity.Mapping.class);
            mapping.setFrom(from);
            MappingUtils.jumpTo(this, mapping);
        } else if (chatImType >= 0) {
            ChatMsgMainActivity.launcher(this, chatImType);
        }
    }

    /**
     * 根据网络状态显示或隐藏无网络的提示控件
     */
    private void setNoNet() {
        try {
            boolean isCancel = (Boolean) MemoryCache.get("CACHE_NO_NET_ISCANCEL");
            if (!isCancel) {
                if (isNetwork()) {
                    mNotNetLayout.setVisibility(View.GONE);
                } else {
                    mNotNetLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mNotNetLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drops the find, forum and mine fragments in one transaction and creates fresh ones; the home
     * fragment is kept. commitAllowingStateLoss lets this run even after state has been saved.
     * setDefaultBottomBar then rebinds the buttons so taps reach the new instances.
     */
    public void refreshalldata() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mForumIndex != null) {
            transaction.remove(mForumIndex);
        }
        if (mMineIndex != null) {
            transaction.remove(mMineIndex);
        }
        if (mFindIndex != null) {
            transaction.remove(mFindIndex);
        }
        transaction.commitAllowingStateLoss();

        mForumIndex = FragmentState
                .newFragment(FragmentState.INDEX_FORUM.getId());
        mMineIndex = FragmentState
                .newFragment(FragmentState.INDEX_MINE.getId());
        mFindIndex = FragmentState
                .newFragment(FragmentState.INDEX_FIND.getId());
        setDefaultBottomBar();

    }
}
