/*
 * Pages through an array of ad image strings, one FindShopAdItemFragment per entry. Each fragment
 * receives its own image, the whole array and its index through its arguments bundle.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.activity.fragment.FindShopAdItemFragment;

public class FindShopsDetailsAdapter extends FragmentStatePagerAdapter {

	private String[] mImages;

	public FindShopsDetailsAdapter(FragmentManager fm, String[] mImages) {
		super(fm);
		this.mImages = mImages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// The array must be non-null. Its length sets the page count.
		return mImages.length;
	}

	@Override
	public Fragment getItem(int position) {
		FindShopAdItemFragment fragment = new FindShopAdItemFragment();
		Bundle data = new Bundle();
		// The entry for this page, the full array and the index are all packed in, so the fragment
		// has both its own image and the full list with its position.
		data.putString("find_ad_imgs", mImages[position]);
		data.putStringArray("find_ads", mImages);
		data.putInt("ads_position", position);
		fragment.setArguments(data);
		return fragment;

	}

	public String[] getmImages() {
		return mImages;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/**
	 * Only the reference is replaced. The pager must be notified separately for the new count to
	 * take effect.
	 */
	public void setmImages(String[] mImages) {
		this.mImages = mImages;
	}

}
