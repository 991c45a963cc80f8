/*
 * Pages a fixed list of fragments with one tab title per page. The page count follows the titles,
 * so fragmentList needs at least as many entries as titleTab.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FindMearchantControllerAdapter extends FragmentPagerAdapter {

    private String[] titleTab;
    private List<Fragment> fragmentList;
    public FindMearchantControllerAdapter(FragmentManager fm, String[] title, List<Fragment> fragments) {
        super(fm);
        this.titleTab = title;
        this.fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return titleTab.length;
    }

    /**
     * Left empty, so pages scrolled away are not detached by FragmentPagerAdapter and stay in the
     * container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleTab[position];
    }
}
