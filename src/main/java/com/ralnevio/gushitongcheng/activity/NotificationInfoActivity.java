/*
 * Shows the user's notification list. initData loads the logged-in user, then initWidget sizes the
 * header image, attaches an adapter over an empty list, sets up the title bar and requests the
 * notifications. dispatchNetResponse hands a "500" reply with what code 2049 to the adapter.
 */
package com.ralnevio.gushitongcheng.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.NotificationInfoAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.NotificationBean;
import com.ralnevio.gushitongcheng.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationInfoActivity extends BaseActivity {

    @BindView(id = R.id.notification_list_lv)
    private ListView mNotificationList;

    @BindView(click = true, id = R.id.head_layout)
    private ImageView headLayout;
    private NotificationInfoAdapter adapter;
    private List<NotificationBean> notificationList;
    private LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_notification_info);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        iniView();
        initTitleBar();
        getNotificationThread();

    }

    private void iniView() {
        int mScreenWidth = DensityUtils.getScreenWidth(mContext);
        // Keeps the header at a 720:193 ratio to the screen width; a 1080-pixel-wide screen gives
        // 1080*193/720 = 289 after integer division.
        int headHeight = mScreenWidth * 193 / 720;
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, headHeight));
        notificationList = new ArrayList<NotificationBean>();
        // The adapter starts over an empty list that the 2049 reply later replaces.
        adapter = new NotificationInfoAdapter(mNotificationList, notificationList);
        mNotificationList.setAdapter(adapter);
    }

    private void initTitleBar() {
        TitleBarUtils.initNotificationTitleBar(mActivity);
    }

    private void getNotificationThread() {
        String mUserId = null;
        // Sends user id "0" when nobody is logged in; the reply comes back as what code 2049.
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.id)) {
            mUserId = mLoginBean.id;
        } else {
            mUserId = "0";
        }
        SystemRemoteRequestHelper.getNotification(this, mUserId, "1");
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String message, Object result) {
        cancelProgressDialog();
        switch (what) {
            // 通知列表
            case 2049:
                if (code.equals("500")) {
                    // The old list is cleared before the field is pointed at the returned list and
                    // given to the adapter; a null or empty result shows the no-more-notices
                    // message.
                    notificationList.clear();
                    notificationList = (List<NotificationBean>) result;
                    adapter.setList(notificationList);
                    if (notificationList == null || notificationList.isEmpty()) {
                        ViewInject.toast(getString(R.string.no_more_notice));
                    }
                }
                break;
        }
    }
}
