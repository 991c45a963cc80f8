/*
 * Shows the winner records for one product as a pull-to-refresh list paged by term id. The product
 * id arrives in the intent under KEY_PROID. The first page and every pull-down ask for term id
 * "0", while a pull-up asks with the term_id of the last loaded record. Each reply, request 5381,
 * is appended to oneEndList, and tapping a record opens the detail screen for that product and
 * term.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShoppingWinnerRecordListAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元购中奖记录页面
 */
public class OneShoppingWinnerRecordActivity extends BaseActivity {

	/**
	 * Intent extra key for the product id, which is used in every request and passed on to the
	 * detail screen.
	 */
	public static final String KEY_PROID = "KEY_PROID";
	private String proId;
	@BindView(id = R.id.one_record_pull_refresh_list)
	private PullToRefreshListView mPullToRefreshList;// 列表获取到listview就可以适配
	@BindView(id = R.id.empty)
	private EmptyLayout emptylayout;

	private ListView mListView;
	private List<OneShoppingWinnerRecordeBean> oneEndList;// 列表数据
	private OneShoppingWinnerRecordListAdater oneEndListAdater;

	@Override
	public void initData() {
		super.initData();
		proId = getIntent().getStringExtra(KEY_PROID);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshopping_record_list_fragment);
	}

	@Override
	public void initWidget() {
		initTitleBar();// 初始化头栏
		initViews();
	}

	/**
	 * 初始化头栏
	 */
	private void initTitleBar() {
		TitleBarUtils.initWinnerRecordTitleBar(
				mActivity);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 进入页面请求服务器加载第一页的数据
		showProgressDialog();
		getEndListDatas("0");
		mListView = mPullToRefreshList.getRefreshableView();
		oneEndList = new ArrayList<OneShoppingWinnerRecordeBean>();
		oneEndListAdater = new OneShoppingWinnerRecordListAdater(mListView,
				oneEndList);
		mListView.setAdapter(oneEndListAdater);
		// 设置刷新模式和刷新监听方法
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								DateUtils.getUpdateTimeLabel(mContext));
						// Pull-down empties the list first, so the reply for term "0" replaces the
						// records rather than adding to them.
						oneEndList.clear();
						oneEndListAdater.notifyDataSetChanged();
						getEndListDatas("0");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pages from the last record's term_id. With nothing loaded there is no
						// cursor, so the refresh is simply ended.
						if (null != oneEndList && !oneEndList.isEmpty()) {
							OneShoppingWinnerRecordeBean oneEndBean = oneEndList
									.get(oneEndList.size() - 1);
							getEndListDatas(oneEndBean
									.getTerm_id());
						} else {
							mPullToRefreshList.onRefreshComplete();
						}
					}
				});
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Position is shifted down by one before indexing, so row position 1 maps
						// to the first record.
						OneShoppingWinnerRecordeBean oneEnd = oneEndList
								.get(position - 1);
						Intent intent = new Intent(mContext,
								OneShoppingDetailActivity.class);
						intent.putExtra("id", proId);
						intent.putExtra("term_id", oneEnd.getTerm_id());
						startActivity(intent);
					}
				});
	}

	/**
	 * 处理网络请求的数据
	 */
	@Override
	protected void dispatchNetResponse(String advCode, int requestID,
			String message, Object data) {
		// Every reply stops the progress dialog and the refresh, whatever its request id.
		cancelProgressDialog();
		mPullToRefreshList.onRefreshComplete();
		switch (requestID) {
		case 5381:// 历史列表
			if ("500".equals(advCode)) {
				if (null != data) {
					List<OneShoppingWinnerRecordeBean> endList = (List<OneShoppingWinnerRecordeBean>) data;
					// An empty page means there are no further records, so only a toast is shown
					// and the list is kept as it is.
					if (endList.size() > 0) {
						oneEndList.addAll(endList);
					} else {
						ViewInject.toast(getString(R.string.oneshop_response_nodata_final_toast));
					}
				}
				oneEndListAdater.setData(oneEndList);
				initEndListLayout();
			} else {
				if (null != data) {
					// On failure, the reply data, if there is any, is shown as text in a toast.
					ViewInject.toast(data.toString());
				}
			}
			break;
		}
	}

	/**
	 * 初始化空数据显示布局
	 */
	private void initEndListLayout() {
		// Hides the list when no records are loaded and sets error type 3 on the empty layout.
		if (null != oneEndList && oneEndList.size() > 0) {
			mPullToRefreshList.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
		} else {
			mPullToRefreshList.setVisibility(View.GONE);
			emptylayout.setErrorType(3);
		}
	}

	/**
	 * 请求网络接口获取购买列表
	 * 
	 * @param term_id
	 */
	protected void getEndListDatas(String term_id) {
		// The reply comes back as request 5381, carrying records older than the given term_id, or
		// the first page for "0".
		OneShoppingRequestHelper.getOneShoppingTermList(
				OneShoppingWinnerRecordActivity.this, proId, term_id);
	}
}
