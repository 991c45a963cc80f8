/*
 * Shows a list of system notifications and remembers which ones were read. initWidget sets up the
 * list and adapter, shows loading, and asks SystemRemoteRequestHelper for the notifications of the
 * stored user, or of user "0" when none is stored. For request code 2049 with flag "500",
 * dispatchNetResponse swaps in the returned list, restores each item's read flag from
 * mSysPreference and gives the list to the adapter. A tap marks the item read under the same
 * preference key, then opens its url or, when the url is empty, its mapping.
 */
package com.ralnevio.gushitongcheng.activity.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.adapter.NotificationInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.NotificationBean;
import com.ralnevio.gushitongcheng.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.gushitongcheng.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class NotificationInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@BindView(R.id.lv_notification)
	ListView mNotificationList;
	@BindView(R.id.loadLayout)
	LoadDataView mLoadDataView;
	/**
	 * Suffix for the per-notification read flags in mSysPreference; an id of "42" gives the key
	 * "42_msg_flag".
	 */
	private final static String CACHE_KEY = "_msg_flag";
	private LoginBean mLoginBean;
	private Context myContext;
	private List<NotificationBean> notificationList;
	private NotificationInfoAdapter adapter;
	private Unbinder unbinder;

	private void filterReadNotificationList(List<NotificationBean> data) {
		if (null != data && !data.isEmpty()) {
			// 过滤已读消息

			for (NotificationBean notificationBean : data) {
				// The flag defaults to false, so a notification that was never tapped, or one with
				// a new id, shows as unread.
				notificationBean.setIsread(mSysPreference.getBoolean(notificationBean.getId() + CACHE_KEY, false));
			}
		}
	}

	/**
	 * 获取系统消息
	 */
	private void getNotificationThread() {
		String userid = "0";
		// A missing login or an empty id falls back to user id "0" instead of skipping the
		// request.
		if (mLoginBean != null && !StringUtils.isNullOrEmpty(mLoginBean.id)) {
			userid = mLoginBean.id;
		}
		SystemRemoteRequestHelper.getNotification(this, userid, "1");
	}

	private void iniView() {
		notificationList = new ArrayList<>();
		adapter = new NotificationInfoAdapter(mNotificationList, notificationList);
		mNotificationList.setAdapter(adapter);
		mNotificationList.setOnItemClickListener(this);

	}

	/**
	 * 是否已登录 ；
	 * 
	 * @return false 未登录
	 */
	private boolean isLogin() {
		boolean check = true;
		mLoginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance())
				.readObject("APP_USER_KEY");
		if (null == mLoginBean) {
			startActivity(new Intent(myContext, LoginActivity.class));
			check = false;
		}

		return check;
	}

	@Override
	protected void dispatchNetResponse(String flag, int requestCode, String tips, Object result) {
		// The progress dialog and the loading view are hidden for every response, whatever its
		// request code or flag.
		cancelProgressDialog();
		mLoadDataView.hideLoading();
		switch (requestCode) {
		case 2049:
			if (flag.equals("500")) {
				// The previous list is cleared before the field is pointed at the result; any
				// other flag leaves the current list as it is.
				notificationList.clear();
				notificationList = (List<NotificationBean>) result;
				filterReadNotificationList(notificationList);
				// onItemClick indexes notificationList by the clicked position, so the adapter
				// must show this same list in the same order.
				adapter.setData(notificationList);
				if (notificationList == null || notificationList.isEmpty()) {
					mLoadDataView.showNoData(NotificationInfoFragment.this.getString(R.string.load_data_relogin));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification_info, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// iniView must run before the request so that notificationList and adapter exist when
		// dispatchNetResponse clears and refills them.
		iniView();
		mLoadDataView.showLoading();
		getNotificationThread();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.myContext = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbind nulls the bound view fields and throws if it is called a second time.
		unbinder.unbind();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NotificationBean n = notificationList.get(position);
		n.setIsread(true);
		// The flag is saved under the key that filterReadNotificationList reads, so the read state
		// survives the next reload.
		mSysPreference.putValue(n.getId() + CACHE_KEY, true);
		if (!StringUtils.isEmpty(n.getUrl()))
			MappingUtils.openUrl(mContext, n.getUrl(), "");
		else
			MappingUtils.openMapping(mContext, n.getMapping());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both pause and resume reset the push message counter, which keeps it at 0 while this
		// screen is shown and as it leaves.
		BaseApplication.getInstance().getSplashPreference(myContext)
				.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.getInstance().getSplashPreference(myContext)
				.putValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", 0);
	}

}
