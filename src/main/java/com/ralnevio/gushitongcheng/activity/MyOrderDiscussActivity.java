/*
 * Shows the order discussion screen by setting its layout and building the order-discussion title
 * bar with a fixed title.
 */
package com.ralnevio.gushitongcheng.activity;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyOrderDiscussActivity extends BaseActivity {
	@BindView(id = R.id.pull_list_discuss)
	private PullToRefreshRecyclerView mPullListView;


	@Override
	public void setRootView() {
		setContentView(R.layout.activity_my_order_discuss);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
	}

	private void initTitleBar() {
		// The title text is a constant string, not derived from any list data.
		TitleBarUtils.createOrderDiscussTitleBar(this).setTitleText("评论20条");

	}
}
