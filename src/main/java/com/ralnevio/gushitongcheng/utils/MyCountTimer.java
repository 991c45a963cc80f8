package com.ralnevio.gushitongcheng.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A countdown shown to the hundredth of a second, e.g. for a draw about to be announced or the
 * pay window of an order. Each tick writes the time left to the bound TextView, but only while
 * the view's tag equals this timer's tag, so a recycled list row never shows another item's
 * countdown. The default style reads "04分59秒87"; style 2 reads "04:59:87". When the time is up
 * the view shows zeros and the finish callback gets the tag.
 */
public class MyCountTimer extends CountDownTimer {
    /** The colon style, "04:59:87". */
    public static final int STYLE_CLOCK = 2;

    private final String tag;
    private final int style;
    private TextView textView;
    private CountTimerCallBack countTimerCallBack;
    private HourMinuteSecondCallBack hourMinuteSecondCallBack;
    private boolean finished;

    /**
     * The screens name the finish callback differently; each is called with the timer's tag, and
     * the ones a screen does not override do nothing.
     */
    public static abstract class CountTimerCallBack {
        public void onFinish(String tag) {
        }

        public void onTimeEnd(String tag) {
        }

        public void onTimerFinish(String tag) {
        }

        public void onCountDownFinish(String tag) {
        }

        void finished(String tag) {
            onFinish(tag);
            onTimeEnd(tag);
            onTimerFinish(tag);
            onCountDownFinish(tag);
        }
    }

    /**
     * Receives every tick as two-digit hours, minutes and seconds left.
     */
    public interface HourMinuteSecondCallBack {
        void onTick(String hour, String minute, String second);
    }

    public MyCountTimer(long millisInFuture, long countDownInterval, String tag) {
        this(millisInFuture, countDownInterval, tag, 0);
    }

    public MyCountTimer(long millisInFuture, long countDownInterval, String tag, int style) {
        super(millisInFuture, countDownInterval);
        this.tag = tag;
        this.style = style;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        show(millisUntilFinished);
        if (hourMinuteSecondCallBack != null) {
            long seconds = millisUntilFinished / 1000;
            hourMinuteSecondCallBack.onTick(twoDigits(seconds / 3600), twoDigits(seconds / 60 % 60),
                    twoDigits(seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        finished = true;
        show(0);
        if (hourMinuteSecondCallBack != null) {
            hourMinuteSecondCallBack.onTick("00", "00", "00");
        }
        if (countTimerCallBack != null) {
            countTimerCallBack.finished(tag);
        }
    }

    private void show(long millis) {
        if (textView == null || tag == null || !tag.equals(textView.getTag())) {
            return;
        }
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        long hundredths = millis / 10 % 100;
        if (style == STYLE_CLOCK) {
            textView.setText(twoDigits(minutes) + ":" + twoDigits(seconds) + ":" + twoDigits(hundredths));
        } else {
            textView.setText(twoDigits(minutes) + "分" + twoDigits(seconds) + "秒" + twoDigits(hundredths));
        }
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public boolean isFinished() {
        return finished;
    }

    public void startTimer() {
        finished = false;
        start();
    }

    public void startCount() {
        startTimer();
    }

    public void stopTimer() {
        cancel();
    }

    public void stopCount() {
        stopTimer();
    }

    public void cancelTimer() {
        stopTimer();
    }

    /** The view the countdown is written to; null detaches it. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void bindTextView(TextView textView) {
        setTextView(textView);
    }

    public void setCountTimerCallBack(CountTimerCallBack callBack) {
        this.countTimerCallBack = callBack;
    }

    public void setCallBack(CountTimerCallBack callBack) {
        setCountTimerCallBack(callBack);
    }

    public void setHourMinuteSecondCallBack(HourMinuteSecondCallBack callBack) {
        this.hourMinuteSecondCallBack = callBack;
    }
}
