package com.ralnevio.gushitongcheng.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商家动态页的两页：全部商家动态和我关注的商家动态。
 */
public class MerchantDynamicAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MerchantDynamicAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
