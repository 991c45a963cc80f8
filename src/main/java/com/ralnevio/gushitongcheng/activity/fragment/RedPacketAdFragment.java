/*
 * Shows one planned red packet's shop logo, picture, title and description with an
 * hours-minutes-seconds countdown, and opens a RedPacketDialog when the countdown is nearly over.
 * onAttach reads the planned entity from the "planned" argument, and initWidget draws it and
 * registers a receiver on the host activity for countdown broadcasts. Each broadcast reads the
 * remaining seconds from the application's shared integer cache, and the receiver hands the
 * display update and any dialog request to mHandler. onDestroy unregisters the receiver.
 */
package com.ralnevio.gushitongcheng.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.cache.MemoryCache;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DateUtil;
import com.ralnevio.gushitongcheng.data.red.RedCountTime;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;
import com.ralnevio.gushitongcheng.enums.CountTimeType;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.dialog.RedPacketDialog;

import java.util.HashMap;

public class RedPacketAdFragment extends BaseFragment {
    private View mView;
    @BindView(id = R.id.indiana_date_second_time)
    private TextView secondTv;
    @BindView(id = R.id.indiana_date_minute_time)
    private TextView minuteTv;
    @BindView(id = R.id.indiana_date_hour_time)
    private TextView hourTv;

    @BindView(id = R.id.ad_big_red_packet_iv)
    private ImageView redAdbgIv;
    @BindView(id = R.id.shop_icon_iv)
    private ImageView shopIconIv;
    @BindView(id = R.id.shop_name_tv)
    private TextView shopNameTv;
    @BindView(id = R.id.shop_slogan_tv)
    private TextView shopSloganTv;

    /**
     * Remaining time split into parts by the receiver; mHandler reads them to fill the three text
     * views.
     */
    private int mLeft_sec, mLeft_min, mLeft_Hour;
    private RedPacketMainActivity mRedActivity;
    private RedPacketDialog dialog;
    /**
     * Becomes true once a dialog has been shown for this packet, here or as recorded in the shared
     * RedCountTime, and then blocks further dialog requests.
     */
    private boolean isShowDialog = false;
    private ReceiveBroadCast mRedBroadCast;

    private RedPlannedEntity plannedEntity = null;
    private final BitmapManager mImageLoader = new BitmapManager();

    /**
     * The host activity is passed in directly and used to register the receiver, build the dialog
     * and call redFragmentUpdate after a successful result.
     */
    public RedPacketAdFragment(RedPacketMainActivity mActivity) {
        super();
        this.mRedActivity = mActivity;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.red_ad_main_layout, container, false);
        return mView;
    }

    @Override
    protected void dispatchNetResponse(String statusCode, int requestCode, String
            responseMessage, Object responseObject) {
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // plannedEntity is set in onAttach, which runs earlier; without it the views keep their
        // layout contents, but the receiver is still registered.
        if (plannedEntity != null) {
            mImageLoader.loadImage(shopIconIv, plannedEntity.logo);
            mImageLoader.loadImage(redAdbgIv, plannedEntity.picture);
            if (!TextUtils.isEmpty(plannedEntity.title))
                shopNameTv.setText(plannedEntity.title);
            if (!TextUtils.isEmpty(plannedEntity.description))
                shopSloganTv.setText(plannedEntity.description);
        }

        mRedBroadCast = new ReceiveBroadCast();
        IntentFilter redFilter = new IntentFilter();
        redFilter.addAction("chance.app.count.time.broadcast");
        // Registered on the activity itself, so onDestroy unregisters it from the same activity.
        mRedActivity.registerReceiver(mRedBroadCast, redFilter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            plannedEntity = (RedPlannedEntity) getArguments().getSerializable("planned");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRedActivity.unregisterReceiver(mRedBroadCast);

        redAdbgIv.setTag(R.id.iv_tag_changed, true);
        shopIconIv.setTag(R.id.iv_tag_changed, true);
        redAdbgIv.setImageBitmap(null);
        shopIconIv.setImageBitmap(null);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 redraws the countdown; message 1 opens the dialog.
            switch (msg.what) {
                case 0:
                    // Each part is padded to two digits: 5 shows as "05", 12 as "12".
                    if (mLeft_sec > 9) {
                        secondTv.setText("" + mLeft_sec);
                    } else {
                        secondTv.setText("0" + mLeft_sec);
                    }
                    if (mLeft_min > 9) {
                        minuteTv.setText("" + mLeft_min);
                    } else {
                        minuteTv.setText("0" + mLeft_min);
                    }
                    if (mLeft_Hour > 9) {
                        hourTv.setText("" + mLeft_Hour);
                    } else {
                        hourTv.setText("0" + mLeft_Hour);
                    }
                    break;
                case 1:
                    // The dialog is built at most once per fragment; later message 1 requests do
                    // nothing.
                    if (dialog == null) {
                        isShowDialog = true;
                        dialog = new RedPacketDialog(mRedActivity, R.style.RedPacketDialog,
                                RedPacketAdFragment.this, plannedEntity);
                        dialog.setCallback(new RedPacketDialog.GetSuccedInterface() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                if (isSuccess) {
                                    mRedActivity.redFragmentUpdate();
                                }
                            }
                        });
                        try {
                            // The dialog is not shown while the activity is finishing, and an
                            // exception thrown by show is caught and ignored.
                            if (!mRedActivity.isFinishing()) {
                                dialog.show();
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast recomputes from the cached seconds for this packet's key;
            // plannedEntity must be non-null here because its id builds the key.
            HashMap<String, Integer> time_maps = BaseApplication.getInstance().integerCache;
            String key = Util.buildKey(CountTimeType.REDPACKET.getValue(), plannedEntity.id);
            if (time_maps.containsKey(key)) {
                int left_sec = time_maps.get(key);
                mLeft_Hour = DateUtil.getHour(left_sec);
                mLeft_min = DateUtil.getMinute(left_sec);
                mLeft_sec = DateUtil.getSecond(left_sec);
                RedCountTime mRedCount = (RedCountTime) MemoryCache.get("CAHCE_RED_COUNT");
                // 剩余不超过10秒时弹出红包对话框
                if (mLeft_Hour == 0 && mLeft_min == 0 && mLeft_sec <= 10) {
                    // When the shared RedCountTime belongs to this key, its flag decides whether
                    // the dialog was already shown and is then set, so later broadcasts in the
                    // last 10 seconds do not request the dialog again.
                    if (mRedCount != null) {
                        if (mRedCount.id.equals(key)) {
                            isShowDialog = mRedCount.isRedShow;
                            mRedCount.isRedShow = true;
                        }
                    }
                    if (!isShowDialog)
                        mHandler.sendEmptyMessage(1);
                }
            } else {
                // Without a cached entry the countdown shows 00:00:00 and no dialog is requested.
                mLeft_Hour = 0;
                mLeft_min = 0;
                mLeft_sec = 0;
            }
            // The display is refreshed on every broadcast, after any dialog request has been
            // queued.
            mHandler.sendEmptyMessage(0);
        }
    }
}
