/*
 * Supplies a merchant's detail pages. Pages 0 and 1 get an introduction fragment and a menu
 * fragment, each created on first request with a fresh Bundle as arguments and then returned again
 * from its field.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.find.FindMerchantDynamicActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantIntroduceFragment;
import com.ralnevio.gushitongcheng.activity.find.FindShopMenuFragment;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.find.FindBusinessShop;

public class FindMerchantDetailsAdapter  extends FragmentStatePagerAdapter {

    private FindMerchantIntroduceFragment introduceFragment=null;
    private FindShopMenuFragment menuFragment =null;
    private FindMerchantDynamicActivity dynamicFragment=null;
    private FindBusinessShop mMerchantBean;

    public FindMerchantDetailsAdapter(FragmentManager fm, FindBusinessShop mMerchantBean) {
        super(fm);
        this.mMerchantBean=mMerchantBean;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment=null;
        // A fragment is made once per position. Later calls, such as the pager asking for a page
        // again, return the stored instance.
        if(position==0){
            if(introduceFragment==null){
                introduceFragment = new FindMerchantIntroduceFragment();
                introduceFragment.setArguments(onBundle());
            }
            fragment=introduceFragment;
        }else if(position==1){
            if(menuFragment ==null){
                menuFragment = new FindShopMenuFragment();
                menuFragment.setArguments(onBundle());
            }
            fragment= menuFragment;
        }
        return fragment;
    }

    /**
     * Left empty, so FragmentStatePagerAdapter neither removes pages scrolled away nor saves their
     * state, and the cached fragments stay in the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return 3;
    }

    private Bundle onBundle(){
        Bundle bundle=new Bundle();
        return bundle;
    }
}
