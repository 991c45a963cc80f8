/*
 * Shows a red packet that the user can grab. In countdown mode, which is the default and is also
 * chosen by buttonEnabled in the activity constructor, open stays disabled while a Timer posts a
 * tick each second to the Handler; the Handler shows digits from nine down, then enables open and
 * shows close. Tapping open reads the user from the activity's or fragment's preferences and goes
 * to LoginActivity if there is none; otherwise it spins the button and asks
 * RedPacketHelper.getLuckMoneyGet to report to the same Handler. Result messages stop the spin,
 * update the views and call the callback without a null check, so setCallback must come first.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketGetDetailActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketNotGetDetailActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.RedPacketHelper;
import com.ralnevio.gushitongcheng.data.red.RedPlannedEntity;
import com.ralnevio.gushitongcheng.data.red.RedReadEntity;
import com.ralnevio.gushitongcheng.utils.RotateAnimation;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private ImageView closeButton;
    private RoundedImageView logoView;
    private TextView titleView;
    private TextView descView;
    private ImageView openButton;
    private TextView detailButton;
    private BitmapManager bitmapManager = new BitmapManager();
    private TextView messageText;
    private BaseActivity activity;
    private BaseFragment fragment;

    private RedPlannedEntity entity;

    /**
     * Counts ten ticks of one second each. The tick that brings it to 0 ends the countdown, so
     * open is enabled about ten seconds after onCreate.
     */
    private int countdown = 10;
    /**
     * Together with hasRequested, blocks a second open tap while a grab is in flight; each result
     * sets it back to false.
     */
    private boolean loading = true;
    /**
     * Besides choosing the mode, also decides whether close reports to the callback and whether
     * detail is allowed before any grab.
     */
    private boolean countingDown = true;
    private boolean hasRequested = false;
    private GetSuccedInterface callback;
    private ObjectAnimator rotateAnimator;
    private LoginBean user;

    /**
     * Copies the read entity's fields into a new RedPlannedEntity. A null entity leaves the field
     * null, and onCreate then reads entity.logo, so a non-null entity is required.
     */
    public RedPacketDialog(Context context, int themeResId, BaseActivity activity, RedReadEntity entity, boolean buttonEnabled) {
        super(context, themeResId);
        mContext = context;
        this.activity = activity;
        if (entity != null){
            this.entity = new RedPlannedEntity();
            this.entity.id = entity.id;
            this.entity.actual_count = entity.actual_count;
            this.entity.company_id = entity.company_id;
            this.entity.description = entity.description;
            this.entity.get_flag = entity.get_flag;
            this.entity.id = entity.id;
            this.entity.left_time = entity.left_time;
            this.entity.logo = entity.logo;
            this.entity.picture = entity.picture;
            this.entity.share_flag = entity.share_flag;
            this.entity.title = entity.title;
            this.entity.total_count= entity.total_count;
            this.entity.total_money = entity.total_money;
        }
        // Picks the mode; the user is read on open from the activity passed in here.
        countingDown = buttonEnabled;
    }

    /**
     * Leaves countingDown at its default of true, so a dialog built from a fragment always starts
     * with the countdown, and its user lookups use the fragment's preferences.
     */
    public RedPacketDialog(Context mContext, int themeResId, BaseFragment fragment, RedPlannedEntity entity) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.fragment = fragment;
        this.entity = entity;
    }

    private float pivotX; //旋转中心X轴坐标
    private float pivotY; //旋转中心Y轴坐标

    /**
     * 使打开红包旋转
     */
    private void startRotation(){

        pivotX=openButton.getWidth()/2f;
        pivotY=openButton.getHeight()/2f; //旋转中心设置为中间
        int frequency = 7;
        // Spins the button one full turn around the vertical axis every 700 ms, repeating until a
        // result cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(openButton, "rotationY", 0.0f, 360.0f);
        rotateAnimator.setDuration(100*frequency).setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        // On end or cancel the button is reset to flat, so a cancelled spin never leaves it partly
        // turned.
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                openButton.setRotationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                openButton.setRotationY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    private RotateAnimation rotateAnimation = null;

    private Timer timer = new Timer();

    /**
     * Built without a Looper, so it runs on the thread that constructed the dialog. what 0 comes
     * from countdownTask, while 1 and 2 are handled as the grab result and the failure for the
     * request started in onClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    countdown--;
                    // Values 9 to 1 pick the matching digit image. Reaching 0 shows the open image
                    // and the close button, makes open clickable and cancels the timer, so no
                    // further ticks are scheduled.
                    switch (countdown) {
                        case 0 :
                            openButton.setImageResource(R.drawable.red_packet_open);
                            closeButton.setVisibility(View.VISIBLE);
                            openButton.setClickable(true);
                            timer.cancel();
                            break;
                        case 1 :
                            openButton.setImageResource(R.drawable.red_packet_count_one);
                            break;
                        case 2 :
                            openButton.setImageResource(R.drawable.red_packet_count_two);
                            break;
                        case 3 :
                            openButton.setImageResource(R.drawable.red_packet_count_three);
                            break;
                        case 4 :
                            openButton.setImageResource(R.drawable.red_packet_count_four);
                            break;
                        case 5 :
                            openButton.setImageResource(R.drawable.red_packet_count_five);
                            break;
                        case 6 :
                            openButton.setImageResource(R.drawable.red_packet_count_six);
                            break;
                        case 7 :
                            openButton.setImageResource(R.drawable.red_packet_count_seven);
                            break;
                        case 8 :
                            openButton.setImageResource(R.drawable.red_packet_count_eight);
                            break;
                        case 9 :
                            openButton.setImageResource(R.drawable.red_packet_count_nine);
                            break;
                    }
                    break;
                case 1 :
                    timer.cancel();
                    loading = false;
                    if (rotateAnimator != null){
                        if (rotateAnimator.isRunning()){
                            rotateAnimator.cancel();
                        }
                    }
                    NetStatus status = (NetStatus) msg.obj;
                    // Either of these info values skips the message view: the callback gets true
                    // and openDetail(0) dismisses the dialog and opens RedPacketGetDetailActivity.
                    if ("500".equals(status.info)) {
                        callback.onResult(true);
                        openDetail(0);
                        return;
                    }
                    if ("505".equals(status.info)) {
                        callback.onResult(true);
                        openDetail(0);
                        return;
                    }
                    try {
                        // Any other answer needs a msg field in its json. getString throws when
                        // the field is missing, and then only the stack trace is printed, with the
                        // spin stopped but the views left as they were.
                        JSONObject obj = new JSONObject(status.json);
                        String msgInfo = obj.getString("msg");
                        // After this step the button can no longer be tapped, so each dialog makes
                        // at most one successful grab.
                        openButton.setImageResource(R.drawable.red_packet_open_no_red);
                        openButton.setClickable(false);
                        successLayout.setVisibility(View.VISIBLE);
                        if (!StringUtils.isBlank(msgInfo)) {
                            messageText.setText(msgInfo);
                        }
                        detailButton.setVisibility(View.VISIBLE);
                        failLayout.setVisibility(View.GONE);
                        callback.onResult(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2 :
                    // A failed grab (no answer, or an answer without msg) stops the spin, shows
                    // the failure and lets the user tap open again.
                    loading = false;
                    if (rotateAnimator != null && rotateAnimator.isRunning()){
                        rotateAnimator.cancel();
                    }
                    openButton.setImageResource(R.drawable.red_packet_open);
                    // The toast shows the NetStatus object converted to a string, so a null object
                    // appears as the text null.
                    ViewInject.toast(String.valueOf(((NetStatus) msg.obj).object));
                    break;
            }
        }
    };

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // The count is decremented and read by the handler on the thread that created the
            // dialog.
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Dismisses before starting the activity. Status 0 opens the got-detail screen and status 1
     * the not-got one, and both pass the packet id.
     */
    private void openDetail(int status) {
        dismiss();
        Intent intent = new Intent();
        switch (status) {
            case 0 :
                intent.setClass(mContext, RedPacketGetDetailActivity.class);
                intent.putExtra("id", entity.id);
                break;
            case 1 :
                intent.setClass(mContext, RedPacketNotGetDetailActivity.class);
                intent.putExtra("id", entity.id);
                break;
        }
        mContext.startActivity(intent);
    }

    public void setCallback(GetSuccedInterface callback) {
        this.callback = callback;
    }

    /**
     * This dialog passes true in every case that reports and never passes false.
     */
    public interface GetSuccedInterface {
        void onResult(boolean result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_close_button :
                // Only countdown mode reports to the callback on close.
                if (countingDown) {
                    callback.onResult(true);
                }
                dismiss();
                break;
            case R.id.red_packet_open_button :
                // Ignores taps while a request is pending; once a result arrives, loading is false
                // and a new tap gets through.
                if (hasRequested && loading) {
                    break;
                }
                // The feedback image is shown even when the tap then goes to login, and it stays
                // until a result message changes it.
                openButton.setImageResource(R.drawable.red_packet_open_feedback);
                if (fragment == null) {
                    // The constructor decides which preferences are read: the fragment's when the
                    // dialog was built from a fragment, and the activity's otherwise.
                    user = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
                } else {
                    user = (LoginBean) fragment.mUserPreference.getObject("APP_USER_KEY");
                }
                // Without a user id no request is made and hasRequested stays false, so detail
                // still works only in countdown mode.
                if (user == null  || TextUtils.isEmpty(user.id)){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    hasRequested = true;
                    loading = true;
                    startRotation();
                    RedPacketHelper.getLuckMoneyGet(mContext, entity.id, user.id, handler);
                }
                break;
            case R.id.red_packet_detail_button :
                // Detail opens the not-got screen only after a grab has been tried or in countdown
                // mode.
                if (hasRequested || countingDown) {
                    openDetail(1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_red_packet);
        // Neither the back key nor an outside tap can close the dialog, which leaves the close
        // button as the exit.
        setCancelable(false);

        topLayout = (RelativeLayout) findViewById(R.id.red_packet_top_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.red_packet_bottom_layout);
        // Width is four fifths of the screen and each half is three quarters of that, so 1080
        // gives 864 x 648 for both top and bottom.
        int width = (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels * 4f / 5f);
        int height = (int) (width * 3f / 2f / 2f);
        topLayout.getLayoutParams().width = width;
        topLayout.getLayoutParams().height = height;
        bottomLayout.getLayoutParams().width = width;
        bottomLayout.getLayoutParams().height = height;

        successLayout = (LinearLayout) findViewById(R.id.red_packet_succed);
        failLayout = (LinearLayout) findViewById(R.id.red_packet_fail);
        closeButton = (ImageView) findViewById(R.id.red_packet_close_button);
        logoView = (RoundedImageView) findViewById(R.id.red_packet_logo_view);
        // The logo and button scale from a 540-wide design: at a width of 864 the logo is 224 and
        // the button 320, with a top margin of 648/17, which is 38.
        int logoSize = (int) (width * 140f / 540f);
        logoView.getLayoutParams().width = logoSize;
        logoView.getLayoutParams().height = logoSize;
        titleView = (TextView) findViewById(R.id.red_packet_title);
        descView = (TextView) findViewById(R.id.red_packet_desc);
        openButton = (ImageView) findViewById(R.id.red_packet_open_button);
        int buttonSize = (int) (width * 200f / 540f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
        params.width = buttonSize;
        params.height = buttonSize;
        params.setMargins(0, (int) (height / 17f), 0, 0);
        detailButton = (TextView) findViewById(R.id.red_packet_detail_button);
        messageText = (TextView) findViewById(R.id.red_packet_message_text);

        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);

        // The logo is loaded without an emptiness check, unlike the title and description, which
        // keep the layout's text when empty.
        bitmapManager.display(logoView, entity.logo);
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(entity.title);
        }
        if (!TextUtils.isEmpty(entity.description)) {
            descView.setText(entity.description);
        }
        // The countdown starts one second after create; the other mode cancels the timer at once,
        // so countdownTask never runs.
        if (countingDown) {
            openButton.setClickable(false);
            timer.schedule(countdownTask, 1000, 1000);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            openButton.setClickable(true);
            openButton.setImageResource(R.drawable.red_packet_open);
            timer.cancel();
        }
    }
}
