package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay laid over a screen's content while its data loads. It shows one of three states:
 * loading (a spinner), failure (a message; a tap calls the failure callback to retry) and no data
 * (a message and an optional button; a tap calls the no-data callback). The success calls hide it.
 */
public class LoadDataView extends FrameLayout {

    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILURE = 2;
    private static final int STATE_NO_DATA = 3;

    private static final String TEXT_LOADING = "加载中...";
    private static final String TEXT_FAILURE = "加载失败，点击重试";
    private static final String TEXT_NET_ERROR = "网络不给力，点击重试";
    private static final String TEXT_DATA_ERROR = "数据异常，点击重试";
    private static final String TEXT_NO_DATA = "暂无数据";

    private ProgressBar mProgressBar;
    private TextView mMessageText;
    private Button mButton;
    private int mState;
    private FarlureClickCallBack mFarlureClickCallBack;
    private NoDataClickCallBack mNoDataClickCallBack;

    public LoadDataView(Context context) {
        super(context);
        init(context);
    }

    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMessageText = new TextView(context);
        mMessageText.setTextColor(Color.GRAY);
        mMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageText.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mMessageText.setPadding(padding, padding, padding, padding);
        content.addView(mMessageText, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mButton = new Button(context);
        mButton.setVisibility(View.GONE);
        content.addView(mButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_FAILURE && mFarlureClickCallBack != null) {
                    mFarlureClickCallBack.onFailureClick();
                } else if (mState == STATE_NO_DATA && mNoDataClickCallBack != null) {
                    mNoDataClickCallBack.onNoDataClick();
                }
            }
        };
        // Clickable in every state so touches never reach the content beneath.
        setOnClickListener(onClick);
        mButton.setOnClickListener(onClick);
    }

    private void show(int state, String message, String button) {
        mState = state;
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mMessageText.setText(message);
        mMessageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
        mButton.setText(button);
        mButton.setVisibility(button == null ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void setmFarlureClickCallBack(FarlureClickCallBack callBack) {
        mFarlureClickCallBack = callBack;
    }

    public void setmNoDataClickCallBack(NoDataClickCallBack callBack) {
        mNoDataClickCallBack = callBack;
    }

    // Loading.

    public void showLoading() {
        showLoading(TEXT_LOADING);
    }

    public void showLoading(String message) {
        show(STATE_LOADING, message, null);
    }

    public void loading() {
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    // Success: the overlay goes away and the content shows.

    public void showSuccess() {
        mState = 0;
        setVisibility(View.GONE);
    }

    public void loadSuccess() {
        showSuccess();
    }

    public void hideLoading() {
        showSuccess();
    }

    public void finishLoading() {
        showSuccess();
    }

    public void showContent() {
        showSuccess();
    }

    // Failure: a tap retries through the failure callback.

    public void showFailure() {
        showFailure(TEXT_FAILURE);
    }

    public void showFailure(String message) {
        show(STATE_FAILURE, message, null);
    }

    public void showFailureMessage(String message) {
        showFailure(message);
    }

    public void loadFailure() {
        showFailure();
    }

    public void loadFailure(String message) {
        showFailure(message);
    }

    public void loadFailureWithMessage(String message) {
        showFailure(message);
    }

    public void showFailed() {
        showFailure();
    }

    public void showFailedMessage(String message) {
        showFailure(message);
    }

    public void showLoadFailed() {
        showFailure();
    }

    public void showError() {
        showFailure();
    }

    public void showError(String message) {
        showFailure(message);
    }

    public void showErrorText(String message) {
        showFailure(message);
    }

    public void showDataError() {
        showFailure(TEXT_DATA_ERROR);
    }

    public void showNetError() {
        showFailure(TEXT_NET_ERROR);
    }

    public void showNetworkError() {
        showNetError();
    }

    public void showNoNetwork() {
        showNetError();
    }

    // No data: a tap calls the no-data callback.

    public void showNoData() {
        showNoData(TEXT_NO_DATA);
    }

    public void showNoData(String message) {
        show(STATE_NO_DATA, message, null);
    }

    public void showNoDataMessage(String message) {
        showNoData(message);
    }

    public void showNoDataWithButton(String message, String button) {
        show(STATE_NO_DATA, message, button);
    }

    public void showEmptyText(String message) {
        showNoData(message);
    }

    public void showMessage(String message) {
        showNoData(message);
    }

    public void showEmpty() {
        showNoData();
    }

    public void loadNoData() {
        showNoData();
    }

    public void noData() {
        showNoData();
    }

    /** Changes the message of the state shown, without changing the state. */
    public void setNoDataText(String text) {
        mMessageText.setText(text);
        mMessageText.setVisibility(View.VISIBLE);
    }

    /**
     * Screens implement one of onFailureClick, onRetry or onRetryClick; the view calls
     * onFailureClick, which passes on to the others.
     */
    public interface FarlureClickCallBack {
        default void onFailureClick() {
            onRetry();
        }

        default void onRetry() {
            onRetryClick();
        }

        default void onRetryClick() {
        }
    }

    public interface NoDataClickCallBack {
        void onNoDataClick();
    }
}
