/*
 * Asks the user to confirm a call to a yellow-page entry's telephone number. On confirm, it
 * dismisses itself, has the BaseActivity request phone permission for that number, and saves the
 * entry to the local call-history database. When a network is connected and a logged-in user is
 * stored, it also posts a request that reports the call through YellowPageRequestHelper. Results
 * come back to the shared handler, which logs the server message for one response tag when the
 * info is "500".
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.YellowPageCallHistoryDB;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.YellowPageRequestHelper;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageCallPhoneDialog extends Dialog {

    private BaseActivity activity;
    private LinearLayout contentLayout;
    private TextView titleText, messageText, cancelButton, callButton;
    private YellowPageBean yellowPage;

    public YellowPageCallPhoneDialog(BaseActivity activity, YellowPageBean yellowPage) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.yellowPage = yellowPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yellowpage_dialog_callphone);
        contentLayout = (LinearLayout) findViewById(R.id.id_dialog_normal_linear_layout);
        titleText = (TextView) findViewById(R.id.id_dialog_normal_profile_title);
        messageText = (TextView) findViewById(R.id.id_dialog_normal_profile_message);
        cancelButton = (TextView) findViewById(R.id.id_dialog_normal_profile_right_btn);
        callButton = (TextView) findViewById(R.id.id_dialog_normal_profile_left_btn);
        // The content is four fifths of the screen wide; a 1080-pixel screen gives 864 pixels.
        contentLayout.getLayoutParams().width = (int) (DensityUtils.getScreenWidth(activity) * 4.0f / 5.0f);
        ((LinearLayout) findViewById(R.id.id_dialog_normal_profile_buttons)).setVisibility(View.GONE);

        titleText.setText(activity.getString(R.string.yellowpage_call_title));
        cancelButton.setText(activity.getString(R.string.common_cancel));
        callButton.setText(activity.getString(R.string.yellowpage_call_legal));
        // The entry's telephone number is put into the description text from the resources.
        String msg = ResourceFormat.format(activity, R.string.yellowpage_call_description, new Object[]{yellowPage.getTelephone()});
        messageText.setText(msg);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 打电话
                activity.requestPhonePerssion(yellowPage.getTelephone());
                // The call history is saved whether or not a network is available; only the server
                // report below depends on the network.
                YellowPageCallHistoryDB.getInstance(activity).saveOrUpdate(yellowPage);
                //保存数据到后台
                if (Util.isNetworkConnected(activity)) {
                    // A Handler built with no arguments is bound to the looper of the thread that
                    // constructed the dialog, so this runnable runs later on that thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The current user is read from the stored preferences under
                            // "APP_USER_KEY". Without a stored user, no count request is sent.
                            LoginBean userInfo = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
                            if (userInfo != null) {
                                // The shop id is turned into a string. The same handler is passed
                                // in so that the request's result is delivered back to
                                // handleMessage below.
                                YellowPageRequestHelper.setCallCount(activity, userInfo.id, yellowPage.getShopid() + "", handler);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Every message's obj is cast to NetStatus, so only that type should ever reach this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NetStatus status = (NetStatus) msg.obj;
            switch (status.reponseTag) {
                case 0x1104:
                    // Only responses under tag 0x1104 whose info equals "500" are parsed; other
                    // tags and infos are ignored.
                    if ("500".equals(status.info)) {
                        try {
                            JSONObject obj = new JSONObject(status.json);
                            String msgInfo = obj.getString("msg");
                            OLog.d("TAG", "msgInfo: " + msgInfo);
                        } catch (JSONException e) {
                            // If the JSON cannot be parsed or has no "msg" key, only a generic
                            // error is logged and nothing is shown to the user.
                            OLog.error("TAG", "callphone is error!!!");

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
