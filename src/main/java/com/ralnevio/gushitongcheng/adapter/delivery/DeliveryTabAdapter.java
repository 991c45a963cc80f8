/*
 * Feeds a ViewPager one fragment per tab: the page count is the length of the title array, and
 * each page is the fragment at the same index in the list. The list must therefore hold at least
 * as many fragments as there are titles, since the titles themselves are read only for their
 * length.
 */
package com.ralnevio.gushitongcheng.adapter.delivery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class DeliveryTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private String[] tabTitleArray;

    public DeliveryTabAdapter(FragmentManager fm, String[] tabTitleArray, List<Fragment> mFragmentList) {
        super(fm);
        this.tabTitleArray = tabTitleArray;
        this.mFragmentList = mFragmentList;
    }

    @Override
    public int getCount() {
        return tabTitleArray == null ? 0 : tabTitleArray.length;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /**
     * Because super is not called, FragmentPagerAdapter never detaches a fragment when its page
     * leaves the retained range, so the fragment's view stays alive.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept instead of being destroyed
    }

}
