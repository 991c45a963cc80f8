/*
 * Shows one advertisement image in a fragment. The ad bean arrives serialized in the fragment
 * arguments under AD_TYPE and is read when the fragment attaches. Its image URL is loaded into the
 * inflated ImageView when the view is created, and tapping the image passes the ad's mapping to
 * MappingUtils.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingAdBean;

public class OneShoppingAdFragment extends Fragment implements View.OnClickListener{
	public final static String AD_TYPE = "ad";

	private View mView;
	private ImageView mImageView;
	private BitmapManager mImageLodaer;
	private OneShoppingAdBean mAdBean;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			// This runs in onAttach, so the bean is already set before onCreateView needs it.
			// Without arguments, mAdBean stays null.
			mAdBean = (OneShoppingAdBean) getArguments().getSerializable(AD_TYPE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.one_shopping_ad, container, false);
		mImageView = (ImageView) mView.findViewById(R.id.img);
		mImageView.setOnClickListener(this);
		mImageLodaer = new BitmapManager();
		// With no bean, no image is requested, but the click listener is still attached.
		if (mAdBean != null) {
			mImageLodaer.display(mImageView, mAdBean.getImageUrl());
		}
		return mView;
	}

	@Override
	public void onClick(View view) {
		MappingUtils.openByMapping(getActivity().getApplicationContext(), mAdBean.getMapping());
	}
}
