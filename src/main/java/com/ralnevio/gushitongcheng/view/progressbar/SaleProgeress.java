package com.ralnevio.gushitongcheng.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Rounded bar of how much of a flash sale's stock is sold, with the sold share written on it as
 * "已抢xx%".
 */
public class SaleProgeress extends View {

    private static final int COLOR_BACKGROUND = 0xFFFFD9B3;
    private static final int COLOR_PROGRESS = 0xFFFF7F00;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public SaleProgeress(Context context) {
        this(context, null);
    }

    public SaleProgeress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A maximum below 1 counts as 1. */
    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(COLOR_BACKGROUND);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        int percent = (int) Math.min(100, (long) mProgress * 100 / mMax);
        if (percent > 0) {
            mRect.set(0, 0, getWidth() * percent / 100f, getHeight());
            mPaint.setColor(COLOR_PROGRESS);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }

        mPaint.setColor(Color.WHITE);
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText("已抢" + percent + "%", getWidth() / 2f, baseline, mPaint);
    }
}
