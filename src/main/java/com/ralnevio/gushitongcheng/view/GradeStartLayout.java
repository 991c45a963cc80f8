package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars for rating. Tapping a star lights it and every star before it; the number
 * of lit stars goes to the listener.
 */
public class GradeStartLayout extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFA500;
    private static final int COLOR_OFF = Color.LTGRAY;

    private int mStartNumber;
    private StartStatusListener mStartStatusListener;

    public GradeStartLayout(Context context) {
        super(context);
        init(context);
    }

    public GradeStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setPadding(padding, 0, padding, 0);
            final int number = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStartNumber(number);
                }
            });
            addView(star);
        }
        showStars();
    }

    public void setStartStatusListener(StartStatusListener listener) {
        mStartStatusListener = listener;
    }

    /** Lights the first number stars (0 to 5) and tells the listener. */
    public void setStartNumber(int number) {
        mStartNumber = Math.max(0, Math.min(STAR_COUNT, number));
        showStars();
        if (mStartStatusListener != null) {
            mStartStatusListener.onStatusChanged(mStartNumber);
        }
    }

    public int getStartNumber() {
        return mStartNumber;
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mStartNumber ? COLOR_ON : COLOR_OFF);
        }
    }

    public interface StartStatusListener {
        void onStatusChanged(int startNumber);
    }
}
