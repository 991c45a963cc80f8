/*
 * Hosts a FindCommodityFragment in the fragment_content container and passes it the category ids
 * given to launcher. The launcher overloads differ only in their intent flags. initWidget builds
 * the fragment's arguments from the extra before swapping the fragment in.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.fragment.FindCommodityFragment;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

public class FindCommondityActivity extends BaseActivity {

	private FindCommodityFragment merchantFragment;
	
	public static final String KEY_CATEGORYID = "KEY_CATEGORYID";

	public static void launcher(Context context, int[] categoryId) {

		Intent intent = new Intent(context, FindCommondityActivity.class);
		intent.putExtra(KEY_CATEGORYID, categoryId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	/**
	 * setFlags replaces all flags, while addFlags adds to them. Type 1 ends with NEW_TASK only;
	 * any other type ends with CLEAR_TOP and NEW_TASK, the same flags the two-argument launcher
	 * always sets.
	 */
	public static void launcher(Context context, int[] categoryId, int type) {

		Intent intent = new Intent(context, FindCommondityActivity.class);
		intent.putExtra(KEY_CATEGORYID, categoryId);
		if (type == 1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	@Override
	public void initWidget() {
		TitleBarUtils.initFindCommodityTitleBar(this);
		merchantFragment = new FindCommodityFragment();
		
		int[] categoryId = getIntent().getIntArrayExtra(KEY_CATEGORYID);
		Bundle bundle = new Bundle();
		// With no category extra the bundle stays empty, so the fragment receives neither a parent
		// id nor a show type.
		if (categoryId != null) {
			bundle.putIntArray("intent.parentId",categoryId);
			bundle.putInt("intent.showtype", 0);
		}

		merchantFragment.setArguments(bundle);
	
		exchangeFragment(merchantFragment);
	}

	@Override
	public void widgetClick(View v) {

	}

	public void exchangeFragment(BaseFragment fragment) {
		super.changeFragment(R.id.fragment_content, fragment);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_merchant);
	}
}
