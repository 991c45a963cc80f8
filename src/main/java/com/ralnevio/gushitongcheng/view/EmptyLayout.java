package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder shown instead of a list: network error, loading, no data or hidden. The error button
 * (retry, or the action set with setErrorButton) is shown for the network error and the clickable
 * no-data state, and for plain no data once setErrorButton asked for it.
 */
public class EmptyLayout extends LinearLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA_ENABLE_CLICK = 5;

    private static final String TEXT_NETWORK_ERROR = "网络异常，请检查网络后重试";
    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_NO_DATA = "暂无数据";
    private static final String TEXT_RETRY = "重新加载";

    private ImageView mImage;
    private ProgressBar mProgressBar;
    private TextView mMessageText;
    private Button mErrorBtn;
    private int mErrorType = HIDE_LAYOUT;
    private int mNoDataImageResId;
    private String mNoDataMessage;
    private String mButtonText;
    private boolean mShowButtonOnNoData;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mImage = new ImageView(context);
        mImage.setVisibility(View.GONE);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMessageText = new TextView(context);
        mMessageText.setTextColor(Color.GRAY);
        mMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageText.setGravity(Gravity.CENTER);
        mMessageText.setPadding(padding, padding, padding, padding);
        addView(mMessageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mErrorBtn = new Button(context);
        addView(mErrorBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setErrorType(HIDE_LAYOUT);
    }

    public Button getErrorBtn() {
        return mErrorBtn;
    }

    public void setErrorType(int type) {
        setErrorType(type, null);
    }

    /** A null message keeps the state's own text. */
    public void setErrorType(int type, String message) {
        mErrorType = type;
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                show(false, 0, message != null ? message : TEXT_NETWORK_ERROR, TEXT_RETRY);
                break;
            case NETWORK_LOADING:
                setVisibility(View.VISIBLE);
                show(true, 0, message != null ? message : TEXT_LOADING, null);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);
                show(false, mNoDataImageResId, noDataMessage(message),
                        mShowButtonOnNoData ? buttonText() : null);
                break;
            case NODATA_ENABLE_CLICK:
                setVisibility(View.VISIBLE);
                show(false, mNoDataImageResId, noDataMessage(message), buttonText());
                break;
            case HIDE_LAYOUT:
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    public void setEmptyState(int type, String message) {
        setErrorType(type, message);
    }

    /** Message of the no-data states. */
    public void setErrorMessage(String message) {
        mNoDataMessage = message;
        if (mErrorType == NODATA || mErrorType == NODATA_ENABLE_CLICK) {
            mMessageText.setText(message);
        }
    }

    /**
     * Sets the image and the button of the no-data states: the button's text and text colour
     * (a colour resource), and whether plain no data shows it too.
     */
    public void setErrorButton(int imageResId, String text, int textColorResId, boolean show) {
        mNoDataImageResId = imageResId;
        mButtonText = text;
        mShowButtonOnNoData = show;
        if (textColorResId != 0) {
            mErrorBtn.setTextColor(getResources().getColor(textColorResId));
        }
        if (mErrorType != HIDE_LAYOUT) {
            setErrorType(mErrorType);
        }
    }

    private String noDataMessage(String message) {
        if (message != null) {
            return message;
        }
        return mNoDataMessage != null ? mNoDataMessage : TEXT_NO_DATA;
    }

    private String buttonText() {
        return mButtonText != null ? mButtonText : TEXT_RETRY;
    }

    private void show(boolean loading, int imageResId, String message, String button) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (imageResId != 0) {
            mImage.setImageResource(imageResId);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
        mMessageText.setText(message);
        mErrorBtn.setText(button);
        mErrorBtn.setVisibility(button == null ? View.GONE : View.VISIBLE);
    }
}
