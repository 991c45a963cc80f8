/*
 * Pages through advertisement beans, building one OneShoppingAdFragment per page that receives its
 * bean as a serializable argument under the key "ad". As a FragmentStatePagerAdapter it keeps only
 * saved state for pages that are off screen.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingAdFragment;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingAdBean;

import java.util.List;

public class OneShoppingAdPagerAdapter extends FragmentStatePagerAdapter {

    private List<OneShoppingAdBean> oneAdBeanList;

    public OneShoppingAdPagerAdapter(FragmentManager fm, List<OneShoppingAdBean> oneAdBeanList) {
        super(fm);
        this.oneAdBeanList = oneAdBeanList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return (oneAdBeanList == null ? 0 : oneAdBeanList.size());
    }

    @Override
    public Fragment getItem(int position) {
        OneShoppingAdFragment f = new OneShoppingAdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ad", oneAdBeanList.get(position));
        f.setArguments(bundle);
        return f;
    }


}
