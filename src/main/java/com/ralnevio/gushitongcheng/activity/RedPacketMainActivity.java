/*
 * Shows the red-packet page for one shop: a banner of planned packets as the list header, with a
 * paged list of ready packets below it. A refresh asks RedPacketHelper for the index, whose reply
 * comes back through dispatchNetResponse and resets both lists; load-more asks for the next page
 * and appends it to the ready list. The remaining times of the planned entries go into an app-wide
 * cache, and a countdown service is started or stopped to match. Tapping a ready packet opens a
 * grab dialog or a detail screen, and the title bar turns opaque once the header scrolls under it.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.adapter.RedPacketMainItemAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.cache.MemoryCache;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.RedPacketHelper;
import com.ralnevio.gushitongcheng.data.red.RedCountTime;
import com.ralnevio.gushitongcheng.data.red.RedPacketMainBean;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;
import com.ralnevio.gushitongcheng.data.red.RedReadEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.enums.CountTimeType;
import com.ralnevio.gushitongcheng.mode.RedPacketScrollAdMode;
import com.ralnevio.gushitongcheng.service.RedCountTimeService;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ServicesUtil;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.dialog.RedPacketDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包二楼主页
 * 
 */
public class RedPacketMainActivity extends BaseActivity {


	private static final int SCROLL_ROLL = 1021;
	private static final int VIEWPAGER_ROLL = 1022;
	public static final String KEY_SHOPID = "KEY_SHOPID";//红包二楼id

	/**
	 * Shop id taken from the launching intent's KEY_SHOPID extra and sent with both the index
	 * request and the page requests.
	 */
	private String shopId;

	@BindView(R.id.ald)
	AutoRefreshLayout mAutoRefreshLayout;
	@BindView(R.id.back_iv)
	ImageView mBackIv;
	@BindView(R.id.load_data_view)
	LoadDataView mLoadDataView;
	@BindView(R.id.red_shop_iv)
	ImageView redShopIv;
	@BindView(R.id.redpacket_base_title)
	RelativeLayout redpacketBaseTitle;

	private Unbinder unbinder;
	private Intent serviceIntent;

	private LoginBean mLoginBean;
	/**
	 * Index of the next list page to request; it is reset to 0 whenever the index is reloaded.
	 */
	private int mPage;
	private RedPacketMainItemAdapter mRedAdapter;

	/**
	 * Banner page currently shown, updated by the page-change listener and used by jumpToStore to
	 * pick the planned entry.
	 */
	private int adLastPosition;
	private RedPacketScrollAdMode scrollAdMode;
	View scrollParentLayout;
	/**
	 * Running sum of the list's vertical scroll deltas, compared with the header height to choose
	 * the title bar color.
	 */
	private int scrollHeight;
	private int titleHeight;
	/**
	 * mPlannedList and mReadList are cleared and refilled in place, never reassigned, so the
	 * banner mode and the adapter that got them in initWidget keep the same instances.
	 */
	private List<RedPlannedEntity> mPlannedList;
	private List<RedReadEntity> mReadList;

	private void addHeadView() {
		// 头部宽为屏宽，高按 640:440 的宽高比计算
		scrollParentLayout = LayoutInflater.from(mContext).inflate(R.layout.item_red_heard_view, null);
		int parentW = DensityUtils.getScreenWidth(mContext);
		// Example: a screen 1080 px wide gives 1080 * 440 / 640 = 742 px, because integer division
		// drops the .5.
		int parentH = parentW * 440 / 640;
		scrollParentLayout.setLayoutParams(new AbsListView.LayoutParams(parentW, parentH));
		mAutoRefreshLayout.setHeaderView(scrollParentLayout);

		// Receives mPlannedList, so that list must be created before this runs.
		scrollAdMode = new RedPacketScrollAdMode(scrollParentLayout,this, mPlannedList);
		scrollAdMode.setOnRedPageChangeListener(new RedPacketScrollAdMode.OnRedPageChangeListener() {
			@Override
			public void onPageChanged(int position) {
				adLastPosition = position;
			}
		});
	}

	private void getRedPacketIndexThread() {
		// Stops the countdown service before fresh data is requested; setRedPacketScrollViewData
		// starts it again if the reply has planned packets.
		stopService(serviceIntent);
		// Read again on every refresh so a login or logout is picked up; a logged-out user is sent
		// as id "0".
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			RedPacketHelper.getLuckyMoneyIndex(this, Constant.APP_ID, mLoginBean.id, shopId);
		} else {
			RedPacketHelper.getLuckyMoneyIndex(this, Constant.APP_ID, "0", shopId);
		}
	}

	private void getRedPacketOtherThread() {
		// Reuses the user cached by the last index request and reads the preference only if none
		// was found then.
		if (mLoginBean == null) {
			mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		}
		if (mLoginBean != null) {
			RedPacketHelper.getLuckyMoneyList(this, Constant.APP_ID, mPage, mLoginBean.id, shopId);
		} else {
			RedPacketHelper.getLuckyMoneyList(this, Constant.APP_ID, mPage, "0", shopId);
		}
	}

	@Override
	protected void dispatchNetResponse(String url, int statusCode, String msg, final Object data) {
		super.dispatchNetResponse(url, statusCode, msg, data);
		// statusCode tells which request answered: the index load or a list page.
		switch (statusCode) {
		case 5121: // 红包首页
			// Halts banner auto-scroll before the header data is replaced; onResume starts it
			// again.
			scrollAdMode.stopAutoScroll();
			mAutoRefreshLayout.onRefreshComplete();
			if (data != null && data instanceof RedPacketMainBean) {
				setIndexData((RedPacketMainBean) data);
			} else {
				loadNoData();
				mAutoRefreshLayout.setLoadFailed();
			}
			break;
		case 5122: // 红包列表分页
			mAutoRefreshLayout.onRefreshComplete();
			if (data != null && data instanceof List) {
				// The cast assumes the page reply is a list of RedReadEntity; only List itself is
				// checked.
				setLoadData((List<RedReadEntity>) data);
			} else {
				loadFailure();
				mAutoRefreshLayout.setLoadFailed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Read once here and used for every request; null if the launcher left out KEY_SHOPID.
		shopId = getIntent().getStringExtra(KEY_SHOPID);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// Height of the 50 dp title bar in pixels, subtracted from the header height in
		// onScrolled.
		titleHeight = DensityUtils.dip2px(this, 50.0F);
		// serviceIntent must exist before pullDown, which passes it to stopService, and both lists
		// must exist before addHeadView and setRedPacketLayout hand them out.
		serviceIntent = new Intent(this, RedCountTimeService.class);
		mPlannedList = new ArrayList<RedPlannedEntity>();
		mReadList = new ArrayList<RedReadEntity>();
		addHeadView();
		setRedPacketLayout();

		// The loading view stays until a reply is handled in dispatchNetResponse.
		mLoadDataView.showLoading();
		pullDown();

	}

	private void jumpToStore() {
		if (mPlannedList != null && mPlannedList.size() > 0) {
			// adLastPosition is the banner's current page, so the shop that opens matches the ad
			// on screen.
			RedPlannedEntity redPlannedEntity = mPlannedList.get(adLastPosition);
			if (redPlannedEntity != null) {
				if (!TextUtils.isEmpty(redPlannedEntity.company_id)) {
					// Type 1 opens the takeaway shop and needs company_id to be a decimal integer,
					// since parseInt throws otherwise; any other type opens the merchant page with
					// the raw id.
					if (redPlannedEntity.company_type == 1) {
						TakeAwayOutShopBean takeAwayOutShopBean = new TakeAwayOutShopBean();
						takeAwayOutShopBean.id = Integer.parseInt(redPlannedEntity.company_id);
						takeAwayOutShopBean.prod_count = redPlannedEntity.prod_count;
						IntentUtils.startTakeAwayShop(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
					} else {
						FindMerchantMainActivity.launcher(mContext, mPlannedList.get(adLastPosition).company_id);
					}
				}
			}
		}
	}

	@Override
	@OnClick({ R.id.back_iv,R.id.red_shop_iv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.red_shop_iv:
			jumpToStore();
			break;
		default:
			break;
		}
	}

	/**
	 * 数据加载失败
	 */
	private void loadFailure() {
		// The full-screen failure view appears only while mPage is 0; a failed later page keeps
		// the rows already shown and only marks the list as failed.
		if (mPage == 0) {
			mLoadDataView.showLoadFailed();
		}
	}

	private void loadNoData() {
		mLoadDataView.showNoData("\u656c\u8bf7\u671f\u5f85");

		// Makes the title bar opaque after 100 ms without any scrolling, because onScrolled
		// otherwise sets its color only when the list moves.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				redpacketBaseTitle.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			}
		},100L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown service and clears the ButterKnife bindings; after unbind the view
		// fields are null.
		stopRedCountService();
		unbinder.unbind();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Banner auto-scroll runs only while the activity is in the foreground, paired with
		// startAutoScroll in onResume.
		scrollAdMode.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrollAdMode.startAutoScroll();
	}

	/**
	 * 下拉刷新
	 */
	private void pullDown() {
		// Resetting mPage makes the index reply the first page again.
		mPage = 0;
		getRedPacketIndexThread();
	}

	/**
	 * Same reload as pullDown; the grab dialog calls it after a successful grab.
	 */
	public void redFragmentUpdate() {
		mPage = 0;
		getRedPacketIndexThread();
	}

	private void setIndexData(RedPacketMainBean redPacketMainBean) {
		mLoadDataView.hideLoading();
		if (redPacketMainBean != null) {
			// The index reply replaces everything on screen, so both lists are emptied first.
			mPlannedList.clear();
			mReadList.clear();

			List<RedPlannedEntity> plannedLists = redPacketMainBean.getPlannedlist();
			List<RedReadEntity> readylists = redPacketMainBean.getReadylist();
			/** 说明数据没有加载完 */
			if (readylists != null && readylists.size() >= 10) {
				// Example: 10 ready packets set mPage to 1 and let load-more request page 1; 7
				// packets end paging.
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
			if (readylists != null && readylists.size() > 0) {
				mReadList.addAll(readylists);
			}
			
			mAutoRefreshLayout.notifyDataChanged();
			setRedPacketScrollViewData(plannedLists);

			// The no-data view appears only when both the banner and the list are empty.
			if (mPlannedList.size() == 0 && mReadList.size() == 0) {
				loadNoData();
			}

		} else {
			loadNoData();
			mAutoRefreshLayout.setLoadFailed();
		}
	}

	private void setLoadData(List<RedReadEntity> readylists) {
		mLoadDataView.hideLoading();
		if (readylists != null) {
			// Same rule as setIndexData: a page of 10 or more allows another load-more, and a
			// shorter page ends paging.
			if (readylists.size() >= 10) {
				mPage++;
				mAutoRefreshLayout.resetLoadState();
			} else {
				mAutoRefreshLayout.setNoMoreData();
			}
			if (readylists.size() > 0) {
				// Page rows are appended after the earlier pages, not put in their place.
				mReadList.addAll(readylists);
			}
			mAutoRefreshLayout.notifyDataChanged();
		} else {
			loadFailure();
			mAutoRefreshLayout.setLoadFailed();
		}
	}

	private void setRedPacketLayout() {
		mRedAdapter = new RedPacketMainItemAdapter(mContext, mReadList);
		mAutoRefreshLayout.setItemSpacing(1);
		mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
		mAutoRefreshLayout.setAdapter(mRedAdapter);

		// onRefresh reloads from the index, and onLoadMore fetches page mPage.
		mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
			@Override
			public void onLoadMore() {
				getRedPacketOtherThread();
			}

			@Override
			public void onRefresh() {
				pullDown();
			}
		});

		mRedAdapter.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter stores each row's position as an Integer tag, which indexes
				// mReadList.
				final int pos = (Integer) v.getTag();
				RedReadEntity redReadEntity = mReadList.get(pos);

				// A get_flag other than 0 or 1 does nothing.
				int get_flag = redReadEntity.get_flag;
				if (get_flag == 0) { // 未抢
					// 抢红包
					if (redReadEntity.actual_count < redReadEntity.total_count) {// 未抢完
						// The dialog reports the grab result, and on success the whole page
						// reloads from the index.
						RedPacketDialog redPacketPublicDialog = new RedPacketDialog(mContext, R.style.add_dialog, RedPacketMainActivity.this, redReadEntity, false);
						redPacketPublicDialog.show();
						redPacketPublicDialog.setCallback(new RedPacketDialog.GetSuccedInterface() {
							@Override
							public void onResult(boolean isSucced) {
								if (isSucced)
									redFragmentUpdate();
							}
						});
					} else { // 抢完
						toIntentActivity(1, redReadEntity); // 跳转到未抢到的红包详情页
					}
				} else if (get_flag == 1) { // 已抢
					toIntentActivity(0, redReadEntity); // 跳转到已抢到的红包详情页
				}
			}
		});

		mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dy is positive when scrolling down and negative when scrolling up. Example: a
				// 742 px header with a 150 px title turns opaque once the sum reaches 592.
				scrollHeight = scrollHeight + dy;
				if (scrollHeight >= scrollParentLayout.getHeight()- titleHeight) {
					redpacketBaseTitle.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
				} else {
					redpacketBaseTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_red_packet_main);
		// Binding must follow setContentView so the ids resolve; the Unbinder is released in
		// onDestroy.
		unbinder = ButterKnife.bind(this);
	}

	/**
	 * Shows the shop icon only when planned packets exist, caches each packet's remaining time,
	 * and starts the countdown service; with no planned packets the service is stopped.
	 */
	private void setRedPacketScrollViewData(List<RedPlannedEntity> plannedLists) {

		if (plannedLists != null && plannedLists.size() > 0) {
			redShopIv.setVisibility(View.VISIBLE);
			mPlannedList.addAll(plannedLists);
			
			if (mPlannedList.size() > 0) {
				RedCountTime countTime = new RedCountTime();
				for (RedPlannedEntity redPlannedEntity : mPlannedList) {
					countTime.id = Util.buildKey(CountTimeType.REDPACKET.getType(),redPlannedEntity.id);
					countTime.isRedShow = false;
				}
				MemoryCache.put("CAHCE_RED_COUNT", countTime);

				HashMap<String, Integer> map = BaseApplication.getInstance().integerCache;
				for (RedPlannedEntity redPlannedEntity : mPlannedList) {
					// The remaining time is stored in BaseApplication's integerCache under a key
					// built from the REDPACKET type and the packet id; an empty left_time adds no
					// entry, and a non-numeric one makes parseInt throw.
					if(!TextUtils.isEmpty(redPlannedEntity.left_time)){
						map.put(Util.buildKey(CountTimeType.REDPACKET.getType(), redPlannedEntity.id),Integer.parseInt(redPlannedEntity.left_time));
					}
				}
				startRedCountService();
				scrollAdMode.setData(mPlannedList);
			} else {
				stopRedCountService();
			}
		} else {
			redShopIv.setVisibility(View.GONE);
			stopRedCountService();
		}
		
		// Reached on every path, so the banner always gets the current mPlannedList, which may be
		// empty.
		scrollAdMode.setData(mPlannedList);
		
	}

	private void startRedCountService() {
		// The check goes by the service's fully qualified class name, so this string must follow
		// any rename or move of RedCountTimeService.
		if (!ServicesUtil.isServiceRunning(this, "com.ralnevio.gushitongcheng.service.RedCountTimeService")) {
			startService(serviceIntent);
		}
	}
	private void stopRedCountService() {
		if (ServicesUtil.isServiceRunning(this, "com.ralnevio.gushitongcheng.service.RedCountTimeService")) {
			stopService(serviceIntent);
		}
	}

	/**
	 * Only 0 and 1 set a target class; the packet id is passed as the "id" extra.
	 */
	private void toIntentActivity(int result, RedReadEntity redReadEntity) {
		Intent intent = new Intent();
		switch (result) {
		case 0:
			intent.setClass(RedPacketMainActivity.this, RedPacketGetDetailActivity.class);
			break;
		case 1:
			intent.setClass(RedPacketMainActivity.this, RedPacketNotGetDetailActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("id", redReadEntity.id);
		startActivity(intent);
	}

}
