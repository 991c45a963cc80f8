/*
 * Hosts two dynamic-news fragments in a ViewPager under a title bar with two radio buttons. Index
 * 0 is the all-merchants list and index 1 is the followed-merchants list. A page change checks the
 * matching radio button, and checking a button moves the pager to its page, so the two stay in
 * step in both directions. The back icon closes the activity.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.MerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantsDynamicActivity extends BaseActivity {

    private RadioGroup       titlebarRg;
    private ViewPager contentPager;
    private ImageView backIv;
    private RelativeLayout titleBarLayout;
    private RadioButton      myRb;
    private RadioButton      merchantRb;

    /**
     * Order here fixes the page indices used by both listeners: 0 for all merchants, 1 for
     * followed merchants.
     */
    private List<Fragment> mFragmentList;


    @Override
    public void initWidget() {
        super.initWidget();
        backIv = (ImageView) findViewById(R.id.title_bar_icon);//返回
        titleBarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);//titleBar
        titlebarRg = (RadioGroup) findViewById(R.id.titlebar_rg);//radiogroup
        merchantRb = (RadioButton) findViewById(R.id.titlebar_merchant_r);//商家碎片
        myRb = (RadioButton) findViewById(R.id.titlebar_my_r);//我的碎片
        contentPager = (ViewPager) findViewById(R.id.find_merchant_vp);//vpcontent
        /**
         * 初始化fragmentlist并放置到pager里面
         */
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MerchantsAllDynamicFragment());
        mFragmentList.add(new MyAttentionDynamicFragment());
        // Checked before the checked-change listener is attached, so it sets the initial button
        // without moving the pager.
        merchantRb.setChecked(true);
        MerchantDynamicAdapter pageAdapter = new MerchantDynamicAdapter(getSupportFragmentManager(), mFragmentList);
        contentPager.setAdapter(pageAdapter);

        //viewPager滑动事件
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 selects the followed-merchants button, which matches
                // the two-page list.
                if (position == 0) {
                    merchantRb.setChecked(true);
                } else {
                    myRb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        titlebarRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button id to its pager index. Other ids are ignored.
                switch (checkedId) {
                    case R.id.titlebar_merchant_r:
                        contentPager.setCurrentItem(0);
                        break;
                    case R.id.titlebar_my_r:
                        contentPager.setCurrentItem(1);
                        break;
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The fragment list is cleared before the base activity is torn down.
        mFragmentList.clear();
        super.onDestroy();

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_merchant_dynamic);

    }
}
