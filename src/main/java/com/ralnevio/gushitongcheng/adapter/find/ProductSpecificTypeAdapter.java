/*
 * Fragment pager adapter that reports zero pages and returns no fragment for any position, so a
 * ViewPager bound to it shows nothing. instantiateItem and destroyItem only pass through to
 * FragmentStatePagerAdapter, which saves and restores fragment state across page changes.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级商品分类，顶部导航分类切换页面适配器
 */

public class ProductSpecificTypeAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentList = new ArrayList<>();

    public ProductSpecificTypeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
