/*
 * Pages through a list of image values and creates a new InfoImagesItemFragment for each page,
 * passing the value under the "image_value" argument. As a FragmentStatePagerAdapter it destroys
 * pages that move out of range and rebuilds them through getItem. The other overrides only
 * delegate to the base class.
 */
package com.ralnevio.gushitongcheng.adapter.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.fragment.InfoImagesItemFragment;

import java.util.List;

/**
 * 图片适配器
 */
public class InfoImagesAdapter extends FragmentStatePagerAdapter {
    private List<String> imagesList;
    public InfoImagesAdapter(FragmentManager fm,List<String> imageList){
        super(fm);
        this.imagesList=imageList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return imagesList==null?0:imagesList.size();
    }

    @Override
    public Fragment getItem(int position) {
        InfoImagesItemFragment fragment=new InfoImagesItemFragment();
        Bundle bundle=new Bundle();
        bundle.putString("image_value",imagesList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The base version returns POSITION_UNCHANGED, so changing the list and notifying the
        // adapter does not replace pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
