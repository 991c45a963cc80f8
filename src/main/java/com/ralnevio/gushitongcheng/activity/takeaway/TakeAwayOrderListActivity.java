/*
 * Hosts the takeaway order list behind five status tabs and shows a count badge on each tab. Each
 * tab switch builds a new list fragment from FragmentState, passes it the tab number as an
 * argument and replaces the container with it. The fragment's first page reports counts back
 * through onTakeAwayNumberListener, which updates the badges. A local broadcast receiver and
 * onResume both re-query TaskInfoDB to show or hide an animated upload indicator. Detail-screen
 * results arrive here and are forwarded to the current fragment.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.activity.fragment.FragmentState;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.find.MyOutCountBean;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.listener.TakeAwayNumberInterface;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.List;

/**
 * 外卖订单列表
 */
public class TakeAwayOrderListActivity extends BaseActivity implements TakeAwayNumberInterface {


    /**
     * Intent extra for the tab shown first; initWidget falls back to 1 when it is missing.
     */
    public static final String TAKEAWAY_ORDER_TYPE = "take_type";
    /**
     * The five badge views follow the tab order: tobepay, tobesend, tobereceiver, finish, cancel.
     */
    @BindView(id = R.id.tobepayNumberTv)
    private TextView tobepayNumberTv;
    @BindView(id = R.id.tobesendNumberTv)
    private TextView tobesendNumberTv;
    @BindView(id = R.id.tobereceiverNumberTv)
    private TextView tobereceiverNumberTv;
    @BindView(id = R.id.finishNumberTv)
    private TextView finishNumberTv;
    @BindView(id = R.id.cancelNumberTv)
    private TextView cancelNumberTv;
    /**
     * Upload indicator, visible only while takeaway-type upload tasks are stored for the user;
     * tapping it opens TaskListActivity.
     */
    @BindView(id = R.id.uploadImg, click = true)
    private RelativeLayout uploadLy;
    @BindView(id = R.id.task_upload_progress)
    private ImageView uploadImageView;
    /**
     * With click = true, taps on these tab labels are routed to widgetClick.
     */
    @BindView(click = true, id = R.id.tobepay)
    private TextView tobepayTv;
    @BindView(click = true, id = R.id.tobesend)
    private TextView tobesendTv;
    @BindView(click = true, id = R.id.tobereceiver)
    private TextView tobereceiver;
    @BindView(click = true, id = R.id.finish)
    private TextView finishTv;
    @BindView(click = true, id = R.id.cancel)
    private TextView cancelTv;
    private LoginBean mLoginBean;
    /**
     * The fragment now in the container; it is replaced on every tab switch and receives forwarded
     * activity results.
     */
    private BaseFragment orderFragment;

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) { // 上传任务
                UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // Only items with status 2 and the TAKEAWAY_ORDER type cause the database to be
                // queried again.
                if (item.getStatus() == 2 && item.getType() == TaskType.TAKEAWAY_ORDER.getValue()) {
                    initUploadTaskView(item.getUserId());
                }
            }
        }
    };


    /**
     * Shows and starts the indicator animation while the user has takeaway upload tasks in the
     * database, and stops and hides it otherwise. An empty or null userId leaves the indicator as
     * it is. The image's drawable must be an AnimationDrawable for the cast to work.
     */
    private void initUploadTaskView(String userId) {
        if (!StringUtils.isNullOrEmpty(userId)) {
            List<TaskInfoEntity> entitys = TaskInfoDB.getInstance(mContext).queryUpLoadingTaskWithTaskByType(userId, TaskType.TAKEAWAY_ORDER.getValue());
            if (entitys != null && !entitys.isEmpty()) {
                uploadLy.setVisibility(View.VISIBLE);
                ((AnimationDrawable) uploadImageView.getDrawable()).start();
            } else {
                ((AnimationDrawable) uploadImageView.getDrawable()).stop();
                uploadLy.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each count above zero shows its badge with that number, and zero or less hides it; a null
     * bean hides all five badges.
     */
    private void setOutCountShow(MyOutCountBean bean) {
        if (bean != null) {
            if (bean.getOrder1() > 0) {
                tobepayNumberTv.setVisibility(View.VISIBLE);
                tobepayNumberTv.setText(String.valueOf(bean.getOrder1()));
            } else {
                tobepayNumberTv.setVisibility(View.GONE);
            }
            if (bean.getOrder2() > 0) {
                tobesendNumberTv.setVisibility(View.VISIBLE);
                tobesendNumberTv.setText(String.valueOf(bean.getOrder2()));
            } else {
                tobesendNumberTv.setVisibility(View.GONE);
            }
            if (bean.getOrder3() > 0) {
                tobereceiverNumberTv.setVisibility(View.VISIBLE);
                tobereceiverNumberTv.setText(String.valueOf(bean.getOrder3()));
            } else {
                tobereceiverNumberTv.setVisibility(View.GONE);
            }
            if (bean.getOrder4() > 0) {
                finishNumberTv.setVisibility(View.VISIBLE);
                finishNumberTv.setText(String.valueOf(bean.getOrder4()));
            } else {
                finishNumberTv.setVisibility(View.GONE);
            }
            if (bean.getOrder5() > 0) {
                cancelNumberTv.setVisibility(View.VISIBLE);
                cancelNumberTv.setText(String.valueOf(bean.getOrder5()));
            } else {
                cancelNumberTv.setVisibility(View.GONE);
            }
        } else {
            tobepayNumberTv.setVisibility(View.GONE);
            tobesendNumberTv.setVisibility(View.GONE);
            tobereceiverNumberTv.setVisibility(View.GONE);
            finishNumberTv.setVisibility(View.GONE);
            cancelNumberTv.setVisibility(View.GONE);
        }
    }

    private void setSelectStatus(int type) {
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // pointer icon would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.hand_point_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each case colours one tab with main_color and puts the pointer icon under it, while the
        // other four turn gray with no icon. A type outside 1..5 matches no case, so the labels
        // keep their old look but the fragment is still replaced.
        switch (type) {
            case 1:
                tobepayTv.setTextColor(getResources().getColor(R.color.main_color));
                tobesendTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobereceiver.setTextColor(getResources().getColor(R.color.gray_color));
                finishTv.setTextColor(getResources().getColor(R.color.gray_color));
                cancelTv.setTextColor(getResources().getColor(R.color.gray_color));

                tobepayTv.setCompoundDrawables(null, null, null, drawable);
                tobesendTv.setCompoundDrawables(null, null, null, null);
                tobereceiver.setCompoundDrawables(null, null, null, null);
                finishTv.setCompoundDrawables(null, null, null, null);
                cancelTv.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                tobepayTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobesendTv.setTextColor(getResources().getColor(R.color.main_color));
                tobereceiver.setTextColor(getResources().getColor(R.color.gray_color));
                finishTv.setTextColor(getResources().getColor(R.color.gray_color));
                cancelTv.setTextColor(getResources().getColor(R.color.gray_color));

                tobepayTv.setCompoundDrawables(null, null, null, null);
                tobesendTv.setCompoundDrawables(null, null, null, drawable);
                tobereceiver.setCompoundDrawables(null, null, null, null);
                finishTv.setCompoundDrawables(null, null, null, null);
                cancelTv.setCompoundDrawables(null, null, null, null);
                break;
            case 3:
                tobepayTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobesendTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobereceiver.setTextColor(getResources().getColor(R.color.main_color));
                finishTv.setTextColor(getResources().getColor(R.color.gray_color));
                cancelTv.setTextColor(getResources().getColor(R.color.gray_color));

                tobepayTv.setCompoundDrawables(null, null, null, null);
                tobesendTv.setCompoundDrawables(null, null, null, null);
                tobereceiver.setCompoundDrawables(null, null, null, drawable);
                finishTv.setCompoundDrawables(null, null, null, null);
                cancelTv.setCompoundDrawables(null, null, null, null);
                break;
            case 4:
                tobepayTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobesendTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobereceiver.setTextColor(getResources().getColor(R.color.gray_color));
                finishTv.setTextColor(getResources().getColor(R.color.main_color));
                cancelTv.setTextColor(getResources().getColor(R.color.gray_color));

                tobepayTv.setCompoundDrawables(null, null, null, null);
                tobesendTv.setCompoundDrawables(null, null, null, null);
                tobereceiver.setCompoundDrawables(null, null, null, null);
                finishTv.setCompoundDrawables(null, null, null, drawable);
                cancelTv.setCompoundDrawables(null, null, null, null);
                break;
            case 5:
                tobepayTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobesendTv.setTextColor(getResources().getColor(R.color.gray_color));
                tobereceiver.setTextColor(getResources().getColor(R.color.gray_color));
                cancelTv.setTextColor(getResources().getColor(R.color.main_color));
                finishTv.setTextColor(getResources().getColor(R.color.gray_color));


                tobepayTv.setCompoundDrawables(null, null, null, null);
                tobesendTv.setCompoundDrawables(null, null, null, null);
                tobereceiver.setCompoundDrawables(null, null, null, null);
                cancelTv.setCompoundDrawables(null, null, null, drawable);
                finishTv.setCompoundDrawables(null, null, null, null);
                break;
        }
        // A new fragment is made on every switch, so the list for the new status starts again from
        // page 0; replace discards the previous one.
        orderFragment = FragmentState.newFragment(FragmentState.TAKEAWAY_ORDER.getId());
        Bundle bundle = new Bundle();
        // The tab number is stored under the key that TakeAwayOrderFragment reads as its order
        // status.
        bundle.putInt(TakeAwayOrderFragment.KEY_ORDER_STATUS, type);
        orderFragment.setArguments(bundle);
        ft.replace(R.id.containers, orderFragment);
        // commitAllowingStateLoss lets the switch run even after state has been saved, though the
        // change may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestCode, String
            message, Object obj) {
        // Only request code 4144 is matched; a "500" code with a payload casts it to
        // MyOutCountBean, which throws if the payload has another type.
        switch (requestCode) {
            // 外卖订单数量
            case 4144:
                if (code.equals("500") && obj != null) {

                    MyOutCountBean entity = (MyOutCountBean) obj;
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registering through LocalBroadcastManager delivers only broadcasts sent in this app
        // through that manager; onDestroy unregisters the receiver.
        IntentFilter if2 = new IntentFilter("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, if2);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarUtils.initTakeAwayOrderListTitle(this);
        // Reads the first tab from the intent, defaulting to 1, and setSelectStatus then loads the
        // first fragment.
        int type = getIntent().getIntExtra(TAKEAWAY_ORDER_TYPE, 1);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        setSelectStatus(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded without calling super; the detail screen is started through this activity, so
        // its result would not otherwise reach the fragment.
        orderFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新任务列表
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            initUploadTaskView(loginBean.id);
        }
    }

    @Override
    public void onTakeAwayNumberListener(int order1, int order2, int order3, int order4, int order5) {
        // Always builds a non-null bean, so calls from here never reach the hide-all branch of
        // setOutCountShow.
        MyOutCountBean bean=new MyOutCountBean();
        bean.setOrder1(order1);
        bean.setOrder2(order2);
        bean.setOrder3(order3);
        bean.setOrder4(order4);
        bean.setOrder5(order5);
        setOutCountShow(bean);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_takeaway_mainlist);
    }

    @Override
    public void widgetClick(View v) {
        // The tab ids map to statuses 1 to 5 in badge order, and uploadImg opens the task list.
        switch (v.getId()) {
            case R.id.tobepay:
                setSelectStatus(1);
                break;
            case R.id.tobesend:
                setSelectStatus(2);
                break;
            case R.id.tobereceiver:
                setSelectStatus(3);
                break;
            case R.id.finish:
                setSelectStatus(4);
                break;
            case R.id.cancel:
                setSelectStatus(5);
                break;
            case R.id.uploadImg:
                startActivity(new Intent(this, TaskListActivity.class));
                break;
        }
    }
}
