/*
 * Hosts five order fragments in a ViewPager paired with a TabLayout whose tabs use a custom view
 * holding a title and a count badge. The activity implements DeliveryNumCallBack. Fragments push
 * four order counts, which fill the badges of the first four tabs, and count changes mark the
 * fragments at pager indexes 1 to 3 as needing a reload. The title bar's right button opens a
 * statistics web page for the stored user. The avatar icon opens the user info screen, going
 * through login first when nobody is logged in.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryTabAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DeliveryNumCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送专区
 */
public class DeliveryActivity extends BaseTitleBarActivity implements DeliveryNumCallBack {
    private ViewPager mDeliveryPager;
    public static final String DELIVERY_SERVICE_ID = "push_tab_id";
    private List<View> mTabViews;
    private List<Fragment> mFragmentList;
    private TabLayout mTitleTab;
    /**
     * Last counts seen by onDeliveryDataChangeListener; they start at 0, so the first call with
     * any nonzero count flags the matching fragment.
     */
    private int mOrder0, mOrder1, mOrder2, mOrder3;
    /**
     * Request code for the login screen; its result is handled in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 0x3E9;
    /**
     * The fragments use this both as the request code when opening detail screens and as the
     * result code their onActivityResult reacts to.
     */
    public static final int DELIVERY_RESULT_CODE = 0x516;
    @BindView(id = R.id.iv_myself, click = true)
    private ImageView mySelfIv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_delivery);
    }

    @Override
    public void LoadingFarlureClickCallBack() {

    }

    @Override
    public void initWidget() {
        initTitleBar();
        mTitleTab = findViewById(R.id.tl_stage);
        mDeliveryPager = findViewById(R.id.vp_delivery);
        mTabViews = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mTitleTab.setTabMode(TabLayout.MODE_FIXED);
        // Fragments must be added before getTab builds the adapter, and their order fixes the
        // indexes cast in onDeliveryDataChangeListener.
        addFragment();
        getTab();
        // A missing extra yields -1 and the pager stays on its first page; only values from 1 to 4
        // change the page, and larger values match no case.
        int position = getIntent().getIntExtra(DELIVERY_SERVICE_ID, -1);
        if (position > 0){
            switch (position){
                case 0:
                    mDeliveryPager.setCurrentItem(0);
                    break;
                case 1:
                    mDeliveryPager.setCurrentItem(1);
                    break;
                case 2:
                    mDeliveryPager.setCurrentItem(2);
                    break;
                case 3:
                    mDeliveryPager.setCurrentItem(3);
                    break;
                case 4:
                    mDeliveryPager.setCurrentItem(4);
                    break;
            }
        }


    }

    private void initTitleBar() {
        setTitle("配送专区");
        setRightTxt("统计");
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View view) {
                // Without a user stored under APP_USER_KEY the click does nothing; otherwise the
                // user id is formatted into the statistics URL passed to WebViewActivity.
                LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("uri_key",String.format(AppConfig.STATISTICS_URL_FORMAT, bean.id));
                intent.putExtra("name","统计");
                startActivity(intent);
            }
        });

    }

    private void addFragment() {
        mFragmentList.add(new DeliveryWaitFragment());
        mFragmentList.add(new DeliveryAlreadyFragment());
        mFragmentList.add(new DeliveryPickUpFragment());
        mFragmentList.add(new DeliveryReachFragment());
        mFragmentList.add(new DeliveryEndFragment());
    }

    private void getTab() {
        // Tab titles come from a string array and each gets an inflated tab view; getTabAt(i) is
        // dereferenced, so the adapter must produce at least as many tabs as there are titles.
        String[] titles = getResources().getStringArray(R.array.delivery_tab_titles);
        DeliveryTabAdapter adapter = new DeliveryTabAdapter(getSupportFragmentManager(), titles, mFragmentList);
        mDeliveryPager.setAdapter(adapter);
        mTitleTab.setupWithViewPager(mDeliveryPager);
        for (int i = 0; i < titles.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_delivery_tab, null);
            final TextView title = view.findViewById(R.id.tv_tag_title);
            TextView num = view.findViewById(R.id.tv_tag_num);
            title.setText(titles[i]);
            // Tab 0 starts highlighted because the pager shows page 0 until another page is
            // selected.
            if (i == 0) {
                title.setTextColor(getResources().getColor(R.color.root_view_bg_color));
            } else {
                title.setTextColor(getResources().getColor(R.color.text_color));
            }
            mTitleTab.getTabAt(i).setCustomView(view);
            // Kept in tab order so onPageSelected and onDeliveryNumListener can reach each tab's
            // title and badge by index.
            mTabViews.add(view);
        }

        mDeliveryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors every tab title: the selected one gets the highlight color and all
                // others the normal text color.
                if (mTabViews != null) {
                    for (int i = 0; i < mTabViews.size(); i++) {
                        TextView textView = mTabViews.get(i).findViewById(R.id.tv_tag_title);
                        if (i == position) {
                            textView.setTextColor(getResources().getColor(R.color.root_view_bg_color));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            case R.id.iv_myself:
                // When nobody is logged in, isLogin opens login for a result, and onActivityResult
                // continues to the user info screen.
                if (isLogin()){
                    DeliveryUserInfoActivity.launcher(DeliveryActivity.this,mAppcation.getLoginBean().id);
                }
                break;

        }
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        if (mAppcation.getLoginBean() == null) {
            LoginActivity.launcherForResult(this, REQUEST_LOGIN);
            return false;
        } else
            return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the login request opens user info, using the login bean the
        // application now holds.
        switch (requestCode){
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK){
                    DeliveryUserInfoActivity.launcher(DeliveryActivity.this,mAppcation.getLoginBean().id);
                }
                break;
        }
    }

    @Override
    public void onDeliveryNumListener(int order0, int order1, int order2, int order3) {
        // Only tabs 0 to 3 receive a count; a fifth tab's badge is left as inflated.
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView textView = mTabViews.get(i).findViewById(R.id.tv_tag_num);
            switch (i) {
                case 0:
                    setNumTv(textView, order0);
                    break;
                case 1:
                    setNumTv(textView, order1);
                    break;
                case 2:
                    setNumTv(textView, order2);
                    break;
                case 3:
                    setNumTv(textView, order3);
                    break;
            }
        }
    }

    private void setNumTv(TextView view, int num) {
        // Counts of zero or less hide the badge, and positive counts are formatted by
        // Util.formatNumber.
        if (num > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(Util.formatNumber(num));
        } else
            view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragmentList.clear();
    }

    @Override
    public void onDeliveryDataChangeListener(int order0, int order1, int order2, int order3) {
        // Each changed count flags one fragment to reload when it next becomes visible. A change
        // in order0 flags index 1, a change in order1 flags index 2, and a change in order2 flags
        // index 3; order3 is not compared. For example, going from counts (3,5,0,0) to (3,4,1,0)
        // flags indexes 2 and 3. The casts rely on the order set in addFragment.
        if (mOrder0 != order0) {
            ((DeliveryAlreadyFragment) mFragmentList.get(1)).isDataChange();
            mOrder0 = order0;
        }
        if (mOrder1 != order1) {
            ((DeliveryPickUpFragment) mFragmentList.get(2)).isDataChange();
            mOrder1 = order1;
        }
        if (mOrder2 != order2) {
            ((DeliveryReachFragment) mFragmentList.get(3)).isDataChange();
            mOrder2 = order2;
        }
    }

}
