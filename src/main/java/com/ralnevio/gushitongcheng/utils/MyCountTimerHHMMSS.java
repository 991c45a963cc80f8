package com.ralnevio.gushitongcheng.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A countdown in hours, minutes and seconds, e.g. for the last day of a limited-time offer. Each
 * tick writes the time left to the bound TextView while the view's tag equals this timer's tag.
 * The default style reads "05时09分59秒"; style 2 reads "05:09:59". When the time is up the
 * finish callback gets the tag.
 */
public class MyCountTimerHHMMSS extends CountDownTimer {
    /** The colon style, "05:09:59". */
    public static final int STYLE_CLOCK = 2;

    private final String tag;
    private final int style;
    private TextView timeTextView;
    private CountTimerCallBack callBack;

    public interface CountTimerCallBack {
        void onTimerFinish(String tag);
    }

    public MyCountTimerHHMMSS(long millisInFuture, long countDownInterval, String tag, int style) {
        super(millisInFuture, countDownInterval);
        this.tag = tag;
        this.style = style;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        show(0);
        if (callBack != null) {
            callBack.onTimerFinish(tag);
        }
    }

    private void show(long millis) {
        if (timeTextView == null || tag == null || !tag.equals(timeTextView.getTag())) {
            return;
        }
        long seconds = millis / 1000;
        String hours = twoDigits(seconds / 3600);
        String minutes = twoDigits(seconds / 60 % 60);
        String secs = twoDigits(seconds % 60);
        if (style == STYLE_CLOCK) {
            timeTextView.setText(hours + ":" + minutes + ":" + secs);
        } else {
            timeTextView.setText(hours + "时" + minutes + "分" + secs + "秒");
        }
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    public void setCallBack(CountTimerCallBack callBack) {
        this.callBack = callBack;
    }

    public void startTimer() {
        start();
    }
}
