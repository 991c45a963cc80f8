/*
 * Pages a ViewPager through a list of Fragment objects supplied by setFragmentData. Until that
 * call the page count is 0, and getItem simply indexes the list.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MerchantTypeVpAdapter extends FragmentPagerAdapter {
    private List<Fragment> dataList;

    public MerchantTypeVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount(){
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Fragment getItem(int position){
        return dataList.get(position);
    }

    /**
     * Keeps the list reference and calls no notifyDataSetChanged, so set it before attaching the
     * adapter or refresh afterwards.
     */
    public void setFragmentData(List<Fragment> datas) {
        this.dataList = datas;
    }
}
