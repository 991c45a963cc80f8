/*
 * Hosts the three coupon pages in a ViewPager with a TabLayout whose tabs use custom views, and
 * shows the unused-coupon count as a badge on the first tab. initWidget sets up the title bar and
 * then initView, which creates the fragments and binds them and the tab titles through the
 * adapter. It also keeps every page loaded. The pages are an unused-coupon page configured from
 * this activity's intent extras, followed by CouponExpiredFragment and CouponUsedFragment. A page
 * listener recolors the tab titles, and the unused page reports its count back through
 * onCouponNumberListener.
 */
package com.ralnevio.gushitongcheng.activity.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryTabAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.listener.CouponNumberInterface;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *我的优惠券
 */

public class MineCouponActivity extends BaseActivity implements CouponNumberInterface {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private List<View> mTabViews;

    @Override
    public void setRootView() {
        setContentView(R.layout.act_mine_coupon);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initMineCouponTitleBar(this);
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.shop_order_list_tab);
        mViewPager = (ViewPager) findViewById(R.id.ui_viewpager);
        mTabViews = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        // Fixed mode spreads the tabs across the width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //初始化fragment
        addFragment();
        // The fragments must exist before getTab builds the adapter. The offscreen limit equals
        // the page count, so no page is torn down while switching tabs.
        getTab();
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void addFragment() {
        CouponNoUseFragment couponNoUseFragment = new CouponNoUseFragment();
        Bundle bundle = new Bundle();
        // The three extras are forwarded unchanged from the launching intent under the fragment's
        // own keys; when none are set, the page browses coupons instead of picking one.
        bundle.putBoolean(CouponNoUseFragment.IS_USE_COUPON, getIntent().getBooleanExtra(CouponNoUseFragment.IS_USE_COUPON, false));
        bundle.putString(CouponNoUseFragment.GOODS_AMONUT, getIntent().getStringExtra(CouponNoUseFragment.GOODS_AMONUT));
        bundle.putString(CouponNoUseFragment.SHOP_COUPONS_ID, getIntent().getStringExtra(CouponNoUseFragment.SHOP_COUPONS_ID));
        couponNoUseFragment.setArguments(bundle);
        mFragmentList.add(couponNoUseFragment);
        // List order is tab order and must match the coupon_status titles, since index 0 gets the
        // count badge.
        mFragmentList.add(new CouponExpiredFragment());
        mFragmentList.add(new CouponUsedFragment());
    }

    private void getTab() {
        String[] titles = getResources().getStringArray(R.array.coupon_status);
        DeliveryTabAdapter adapter = new DeliveryTabAdapter(getSupportFragmentManager(), titles, mFragmentList);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so it must run before getTabAt;
        // the loop expects a tab for every title.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < titles.length; i++) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_tab_view, null);
            TextView mTabItemTxt = (TextView) rootView.findViewById(R.id.item_tv_tabItem);
            TextView mTxtTabItem = (TextView) rootView.findViewById(R.id.item_tv_tabItemCount);
            mTabItemTxt.setText(titles[i]);
            // The first tab starts in the selected color because page 0 is shown first and
            // onPageSelected is not called for it.
            if (i == 0) {
                mTabItemTxt.setTextColor(getResources().getColor(R.color.common_app_theme_color));
            } else {
                mTabItemTxt.setTextColor(getResources().getColor(R.color.common_text_gray2_color));
            }
            mTabLayout.getTabAt(i).setCustomView(rootView);
            // mTabViews is indexed like the tabs, which onPageSelected and onCouponNumberListener
            // rely on.
            mTabViews.add(rootView);
        }
        mViewPager.addOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the title text is recolored; the count badge keeps its own color.
            if (mTabViews != null) {
                for (int i = 0; i < mTabViews.size(); i++) {
                    TextView tabItemCnt = (TextView) mTabViews.get(i).findViewById(R.id.item_tv_tabItem);
                    if (i == position) {
                        //选中
                        tabItemCnt.setTextColor(MineCouponActivity.this.getResources().getColor(R.color.common_app_theme_color));
                    } else {
                        //未选中
                        tabItemCnt.setTextColor(MineCouponActivity.this.getResources().getColor(R.color.common_text_gray2_color));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCouponNumberListener(String mUsedCount, String unUser) {
        // The count always goes to the first tab's badge; the first argument is not used.
        TextView tabItemCnt = (TextView) mTabViews.get(0).findViewById(R.id.item_tv_tabItemCount);
        // An empty count or "0" hides the badge; any other string is shown as given.
        if (StringUtils.isEmpty(unUser) || unUser.equals("0")) {
            //设置为缺省状态
            tabItemCnt.setVisibility(View.GONE);
        } else {
            tabItemCnt.setText(unUser);
            tabItemCnt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the page listener before the pager goes away and drops the fragment references
        // held here.
        mViewPager.removeOnPageChangeListener(listener);
        mFragmentList.clear();
        super.onDestroy();
    }
}
