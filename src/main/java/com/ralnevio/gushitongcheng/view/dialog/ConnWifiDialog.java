/*
 * Shows a progress dialog that checks whether the current Wi-Fi connection needs a portal setup
 * and tries to complete it. onCreate sizes the layout and calls startSetup, which either schedules
 * message 1004 when Wi-Fi is off or starts the worker thread in fetchPortal. That thread, and
 * checkWifiResult which it calls, report outcomes only by sending codes 1001 to 1004 to the
 * handler, so all view changes happen on the handler's thread. The cancelled flag, set from
 * outside through setCancelled, keeps the worker from posting a result after the caller stops
 * caring. Outcomes 1001 to 1003 show an icon and text, then close the dialog three seconds later.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.entity.WifiResultEntity;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.ralnevio.gushitongcheng.utils.HttpRequestUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnWifiDialog extends Dialog {

    /**
     * Checked by the worker thread after each request; when true, no result message is sent.
     */
    private boolean cancelled;
    private LinearLayout wifiLayout;
    private TextView statusText;
    private ImageView statusImage;
    /**
     * Access-point ids that may be configured, compared ignoring case by isAllowedApId; a null
     * list rejects every id.
     */
    private List<String> allowedApIds;

    private Context context;
    private Dialog settingsDialog;

    public ConnWifiDialog(Context context, List<String> allowedApIds) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        this.allowedApIds = allowedApIds;
    }

    /**
     * Closes the dialog 3000 ms after a final status appears, so the user can read it; the
     * isShowing check skips dismiss if the dialog was already closed meanwhile.
     */
    private void dismissDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ConnWifiDialog.this.isShowing()) {
                    ConnWifiDialog.this.dismiss();
                }
            }
        }, 3000L);
    }

    /**
     * Returns true only for a non-empty id equal to some list entry ignoring case, so "AB12"
     * matches "ab12"; a null or empty id, or a null list, gives false.
     */
    private boolean isAllowedApId(String apId) {
        if (StringUtils.isEmpty(apId) || allowedApIds == null) {
            return false;
        }
        for (String id : allowedApIds) {
            if (apId.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the dialog; the worker posts codes here instead of touching views. Codes: 1001 no setup
     * needed, 1002 success, 1003 failure, 1004 Wi-Fi off.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: // 无需设置
                    statusImage.clearAnimation();
                    statusImage.setImageResource(R.drawable.conn_wifi_successed_ic);
                    statusText.setText("您的网络无需设置");
                    dismissDelayed();
                    break;
                case 1002: // 设置成功
                    statusImage.clearAnimation();
                    statusImage.setImageResource(R.drawable.conn_wifi_successed_ic);
                    statusText.setText("网络设置成功,您可以上网了!");
                    dismissDelayed();
                    break;
                case 1003: // 设置失败
                    statusImage.clearAnimation();
                    statusImage.setImageResource(R.drawable.conn_wifi_failed_ic);
                    statusText.setText("网络设置失败,请联系商家服务人员");
                    dismissDelayed();
                    break;
                case 1004: // 跳转手机设置
                    // This dialog closes first, then the prompt to open system settings takes its
                    // place.
                    dismiss();
                    showSettingsDialog();
                    break;
            }

        }

    };

    private void startSetup() {
        statusText.setText("网络设置中，请稍后...");
        // With Wi-Fi off there is nothing to probe; the 1500 ms delay keeps the in-progress text
        // visible briefly before switching to the settings prompt.
        if (!isWifiEnabled()) {
            handler.sendEmptyMessageDelayed(1004, 1500);
        } else {
            // 请求 www.baidu.com 来检测网络设置
            fetchPortal("http://www.baidu.com");
        }
    }

    private void fetchPortal(final String url) {
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {
                    String result = HttpRequestUtils.requestPage(url);
                    if (!cancelled) {
                        if (StringUtils.isEmpty(result)) {
                            handler.sendEmptyMessage(1003);// 设置失败
                        } else {
                            int index = result.indexOf("wweb_8/wifi.php?");
                            // Only a marker found after position 0 counts; a page without it is
                            // reported as needing no setup.
                            if (index > 0) {
                                result = result.substring(index + "wweb_8/wifi.php?".length());
                                String[] arr = result.split("&");
                                Map<String, String> map = new HashMap<String, String>();
                                for (int i = 0; i < arr.length; i++) {
                                    // A pair with no '=' makes strs[1] throw, which the catch
                                    // below turns into a failure; a repeated key keeps its last
                                    // value.
                                    String[] strs = arr[i].split("=");
                                    map.put(strs[0], strs[1]);
                                }

                                String apIp = map.get("apip");
                                String apId = map.get("apid");
                                if (isAllowedApId(apId)) {
                                    String httpUrl = "http://" + apIp + "/network?usetime=1440";
                                    checkWifiResult(httpUrl);
                                } else {
                                    handler.sendEmptyMessage(1003);// 设置失败
                                }
                            } else {
                                handler.sendEmptyMessage(1001);// 无需设置
                            }
                        }
                    }

                } catch (Exception e) {
                    // Network and parsing errors alike end as failure, unless the caller has
                    // cancelled.
                    if (!cancelled) {
                        handler.sendEmptyMessage(1003);// 设置失败
                    }
                }
            }

        }.start();
    }

    /**
     * Closes any prompt left from an earlier call, so only one is open at a time; both buttons
     * dismiss it, and the confirm button first opens the system settings screen.
     */
    private void showSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        settingsDialog = DialogUtils.ComfirmDialog.showWifiSettingsDialog(context, new DialogCallBack() {

            @Override
            public void onCallBack() {
                // 跳转到系统设置，手动开启WIFI
                context.startActivity(new Intent("android.settings.SETTINGS"));
                settingsDialog.dismiss();
            }

        }, new DialogCallBack() {

            @Override
            public void onCallBack() {
                settingsDialog.dismiss();
            }
        });
    }

    /**
     * Called on fetchPortal's worker thread, so this blocking request stays off the main thread.
     * Success needs a parsed entity with status 1 and data exactly "chanceapp"; a null or
     * unparsable reply, or other values, gives 1003.
     */
    private void checkWifiResult(String url) {
        String result = HttpRequestUtils.requestJson(url);
        if (!cancelled) {
            WifiResultEntity entity = GsonUtil.fromJson(result, WifiResultEntity.class);
            if (entity != null && entity.getStatus() == 1 && "chanceapp".equals(entity.getData())) {
                handler.sendEmptyMessage(1002);// 设置成功
            } else {
                handler.sendEmptyMessage(1003);// 设置失败
            }
        }

    }

    private boolean isWifiEnabled() {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.isWifiEnabled();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conn_wifi_dialog_layout);

        statusText = (TextView) findViewById(R.id.dialog_status_text);
        wifiLayout = (LinearLayout) findViewById(R.id.dialog_wifi_layout);
        statusImage = (ImageView) findViewById(R.id.dialog_wifi_status_image);

        // Width is four fifths of the screen and height four fifths of that width: on a 1080 px
        // screen, 864 by 691 px.
        int cw = (int) (((float) DensityUtils.getScreenWidth(context)) * 4.0f / 5.0f);
        wifiLayout.getLayoutParams().width = cw;
        wifiLayout.getLayoutParams().height = (int) (4.0f * cw / 5.0f);

        // Setup starts only after the views are found, since the handler and startSetup write to
        // statusText and statusImage.
        startSetup();
    }

}
