/*
 * Lists recently revealed terms in an AutoRefreshLayout and fills in winners as countdowns end.
 * Pages come from getOneShoppingEndList and are handled under flag 5378, where page 0 replaces the
 * list. Each loaded page starts countdown timers in the adapter. When a countdown finishes, its
 * term id is queued in termIdList, and isSend keeps one winner request in flight at a time. Flag
 * 86040 merges winner fields into matching items and then sends the next queued id. ButterKnife
 * binds views in setRootView, and onDestroy releases them and drops pending handler posts.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.os.Handler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShoppingEndListAdater;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.gushitongcheng.utils.MyCountTimer;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓
 */
public class OneShoppingEndActivity extends BaseTitleBarActivity {

	@BindView(R.id.auto_refresh_Layout)
	AutoRefreshLayout mAutoRefreshLayout;

	private List<OneShoppingEndBean> oneEndList;
	private OneShoppingEndListAdater endAdater;
	private int page;
    private Unbinder unbinder;

	private List<String> termIdList = new ArrayList<String>();
	/**
	 * True while no winner request is outstanding. It is cleared before a request is sent and set
	 * again when a flag 86040 response arrives.
	 */
	private boolean isSend =true;

	/**
	 * Runs the delayed first winner request. Its callbacks are removed in onDestroy so none run
	 * after the activity is destroyed.
	 */
	private Handler mHandler = new Handler();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_one_shopping_end);
        // Binding needs the content view already set so it can find auto_refresh_Layout.
        unbinder= ButterKnife.bind(this);
    }

    /**
	 * 获取1元购往期揭晓商品数据
	 */
	protected void getEndListDatas() {
		// The first argument is always 0, and page selects the page.
		OneShoppingRequestHelper.getOneShoppingEndList(this, 0,page);
	}

	@Override
	public void LoadingFarlureClickCallBack() {
		pullDown();
	}


	@Override
	public void initWidget() {
		super.initWidget();
		setTitle("最新揭晓");
		oneEndList = new ArrayList<OneShoppingEndBean>();
		endAdater = new OneShoppingEndListAdater(mContext,oneEndList);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(endAdater);
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			@Override
			public void onRefresh() {
				pullDown();
			}

			@Override
			public void onLoadMore() {
				getEndListDatas();
			}
		});
		loading();
		pullDown();
	}
	
	@Override
	protected void onDestroy() {
	    unbinder.unbind();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getEndListThread(final String truId) {
		// Marks every pending term as status "3"; only truId is asked for here, the others stay
		// pending. Term ids are taken as unique, so only the first match is changed.
		for (String termId : termIdList) {
			for (OneShoppingEndBean oneShoppingEndBean : oneEndList) {
				if (termId.equals(oneShoppingEndBean.getTerm_id())) {
					oneShoppingEndBean.setStatus("3");
					break;
				}
			}
		}
		// remove drops only the first occurrence of truId. Other queued ids stay in the list for
		// the response handler to send.
		termIdList.remove(truId);
		endAdater.notifyDataSetChanged();

		// The request goes out after the list is redrawn, so items already show status "3" while
		// waiting.
		OneShoppingRequestHelper.getOneYuandListrs(this, truId);
	}

	private void pullDown() {
		page = 0;
		getEndListDatas();
	}

	/**
	 * For example, 10 items on page 0 replace the list, move page to 1 and reset the load-more
	 * state, while 4 items end load-more. When called from dispatchNetResponse, the list is never
	 * null or empty.
	 */
	private void setData(List<OneShoppingEndBean> list) {
		if (page==0) {
			oneEndList.clear();
		}
		if (list != null) {
			if (list.size() > 0) {
				oneEndList.addAll(list);
			}
			if ((list.size() >= 10)) {
				page++;
				mAutoRefreshLayout.resetLoadState();
			}else{
				mAutoRefreshLayout.setNoMoreData();
			}
			// Timers start only for this batch's items, with the same callback that queues term
			// ids.
			endAdater.startCountTimers(list, 2, timerCallBack);
		}else{
			mAutoRefreshLayout.setNoMoreData();
			loadNoData(page);
		}
		mAutoRefreshLayout.notifyDataChanged();
	}

	@Override
	protected void dispatchNetResponse(String url, int flag, String jsonmsg, Object obj) {
		super.dispatchNetResponse(url, flag, jsonmsg, obj);
		// The refresh or load-more indicator is stopped for every response flag.
		mAutoRefreshLayout.onRefreshComplete();
		switch (flag) {
		/**
		 * 获取1元购往期揭晓列表数据
		 */
		case 5378:
			loadSuccess();
			// "500" carries the list. "-1" shows the retryable failure view on page 0, or a failed
			// load-more state on later pages. Any other value shows no-data on page 0, using obj's
			// text when present.
			if ("500".equals(url)) {
				// 获取 往期数据
				List<OneShoppingEndBean> mOneList = (List<OneShoppingEndBean>)obj;
				if (mOneList != null && !mOneList.isEmpty()) {
					setData(mOneList);
				} else {
					// An empty first page shows the no-data view, while an empty later page only
					// ends load-more.
					if(page==0){
						loadNoData();
					}else{
						mAutoRefreshLayout.setNoMoreData();
					}
				}
			}else if("-1".equals(url)){
				if(page==0){
					loadFailure();
				}else{
					mAutoRefreshLayout.setLoadFailed();
				}
			}else{
				if(page==0){
					if(obj!=null){
						loadNoData(obj.toString());
					}else{
						loadNoData();
					}
				}else{
					mAutoRefreshLayout.setLoadFailed();
				}
			}
			break;
		case 86040:
			isSend=true;
			List<OneShoppingEndBean> gbList = (List<OneShoppingEndBean>)obj;
			// The term id sent was dropped when the request went out; the others still pending are
			// requested once results arrive, whether or not gbList is null.
			if(gbList!=null){
				for (OneShoppingEndBean oneShoppingEndBean : gbList) {
					for (OneShoppingEndBean oneShoppingEndBean2 : oneEndList) {
						// Items are matched by term id, and only the first match in oneEndList is
						// updated and set to status "2".
						if(oneShoppingEndBean.getTerm_id().equals(oneShoppingEndBean2.getTerm_id())){
							oneShoppingEndBean2.setUserid(oneShoppingEndBean.getUserid());
							oneShoppingEndBean2.setNickname(oneShoppingEndBean.getNickname());
							oneShoppingEndBean2.setHeadimage(oneShoppingEndBean.getHeadimage());

							oneShoppingEndBean2.setBuy_count(oneShoppingEndBean.getBuy_count());
							oneShoppingEndBean2.setSelected_no(oneShoppingEndBean.getSelected_no());
							oneShoppingEndBean2.setEnd_time(oneShoppingEndBean.getEnd_time());
							oneShoppingEndBean2.setStatus("2");
							break;
						}
					}
				}
				endAdater.notifyDataSetChanged();
			}
			// The queue drains one request at a time, each sent from the previous request's
			// response.
			if(!termIdList.isEmpty()){
				isSend=false;
				getEndListThread(termIdList.get(0));
			}
			break;
		default:
			break;
		}
	}
	private MyCountTimer.CountTimerCallBack timerCallBack = new MyCountTimer.CountTimerCallBack() {
		
		@Override
		public void onCountDownFinish(String times) {
			// Only a value splitting into exactly two parts on "_" is used, and the second part is
			// taken as the term id. For example, "a_123" queues "123"; any other shape is ignored.
			final String ts[] = times.split("_");
			if(ts!=null&&ts.length==2){
				termIdList.add(ts[1]);
				// When idle, the first finished countdown sends its request after 1 s. Countdowns
				// that finish while a request is pending are only queued.
				if(isSend){
					isSend = false;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							getEndListThread(ts[1]);
						}
					}, 1000);
				}
			}
		}
	};
}
