/*
 * Shows the accumulated comments for one product by placing a comment-list fragment for that
 * product into the screen's container. launcher puts the product id in the extras under "prodid",
 * initData reads it back, and initWidget sets up the title bar and then swaps in the fragment
 * built from that id.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.ProductOrdinaryCommentInfoFragment;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

/**
 * 产品商详--累计评论
 */
public class ProdDetailsCommentActivity extends BaseActivity {

	private String prodId;

	@Override
	protected void dispatchNetResponse(String urlStr, int flag, String resultStr, Object resultObj) {
		super.dispatchNetResponse(urlStr, flag, resultStr, resultObj);
	}

	@Override
	public void initData() {
		super.initData();
		// getExtras is assumed to be non-null, which holds when the screen is opened through
		// launcher.
		prodId = getIntent().getExtras().getString("prodid");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.setupTitleBar(this);
		// prodId has to be read in initData before this point, or the fragment is created with
		// null.
		exchangeFragment(ProductOrdinaryCommentInfoFragment.newInstance(prodId));
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_prod_details_comment_view);
	}

	/**
	 * Any BaseFragment can be swapped into the same container, not only the comment list.
	 */
	public void exchangeFragment(BaseFragment fragment){
		super.changeFragment(R.id.comment_content_fl, fragment);
	}

	/**
	 * The key "prodid" must match the one read in initData.
	 */
	public static void launcher(Context mContext, String prodid){
		Bundle bundle = new Bundle();
		bundle.putString("prodid", prodid);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mContext, ProdDetailsCommentActivity.class);
		mContext.startActivity(intent);
	}
}
