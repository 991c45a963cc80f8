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
 * A text that shows at most a few lines; when it is longer, a "全文" switch below it opens the
 * whole text and "收起" folds it again.
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;
    private static final String TEXT_EXPAND = "全文";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView mContentText;
    private TextView mSwitchText;
    private boolean mExpanded;

    public CollapsibleTextView(Context context) {
        super(context);
        init(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mContentText = new TextView(context);
        addView(mContentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSwitchText = new TextView(context);
        mSwitchText.setTextColor(Color.rgb(0x33, 0x66, 0xCC));
        mSwitchText.setGravity(Gravity.LEFT);
        mSwitchText.setVisibility(View.GONE);
        addView(mSwitchText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSwitchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                showState();
            }
        });
    }

    public void setText(CharSequence text) {
        mExpanded = false;
        mContentText.setText(text);
        mContentText.setMaxLines(Integer.MAX_VALUE);
        mSwitchText.setVisibility(View.GONE);
        // The line count is known only after layout.
        mContentText.post(new Runnable() {
            @Override
            public void run() {
                showState();
            }
        });
    }

    public void setTextColor(int color) {
        mContentText.setTextColor(color);
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mSwitchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void showState() {
        if (mContentText.getLineCount() <= COLLAPSED_LINES && !mExpanded) {
            mSwitchText.setVisibility(View.GONE);
            return;
        }
        mSwitchText.setVisibility(View.VISIBLE);
        if (mExpanded) {
            mContentText.setMaxLines(Integer.MAX_VALUE);
            mSwitchText.setText(TEXT_COLLAPSE);
        } else {
            mContentText.setMaxLines(COLLAPSED_LINES);
            mSwitchText.setText(TEXT_EXPAND);
        }
    }
}
