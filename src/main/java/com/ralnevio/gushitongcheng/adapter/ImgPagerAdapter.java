/*
 * Backs a ViewPager with one ImgShowFragment per selected image. getItem builds a fresh fragment
 * for each index and stamps the index into the item's position field. It then hands the whole item
 * to the fragment as the serializable "imgurl" argument. The other overrides only delegate to
 * FragmentStatePagerAdapter, which saves and destroys fragments as they leave the screen.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.fragment.ImgShowFragment;
import com.ralnevio.gushitongcheng.data.forum.SelpicImageItem;

import java.util.List;

public class ImgPagerAdapter extends FragmentStatePagerAdapter {
	private List<SelpicImageItem> datesList;

	public ImgPagerAdapter(FragmentManager fm, List<SelpicImageItem> imglist) {
		super(fm);
		datesList = imglist;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// Calls size() directly, so the image list must not be null when the pager is attached.
		return datesList.size();
	}

	/**
	 * Returns the list held by the adapter, not a copy.
	 */
	public List<SelpicImageItem> getDatesList() {
		return datesList;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = new ImgShowFragment();
		Bundle args = new Bundle();
		SelpicImageItem item = datesList.get(index);
		// Writes the page index into the shared item before it is serialized, so the fragment
		// receives its own index.
		item.position = index;
		args.putSerializable("imgurl", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
