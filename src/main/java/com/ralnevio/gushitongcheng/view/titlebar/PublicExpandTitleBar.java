package com.ralnevio.gushitongcheng.view.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Title bar of the detail screens: the common bar plus a second right button (placed left of the
 * right one) and a red dot on the right button that tells of unread messages.
 */
public class PublicExpandTitleBar extends PublicTitleBarBuilder {

    private final ImageView mRightTwoImage;
    private final View mMessageDot;
    private OnRightTwoClickLstener mOnRightTwoClickListener;

    public PublicExpandTitleBar(Activity activity) {
        super(activity, null);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                activity.getResources().getDisplayMetrics());
        mRightTwoImage = new ImageView(activity);
        mRightTwoImage.setPadding(size, 0, size, 0);
        mRightTwoImage.setVisibility(View.GONE);
        mRightLayout.addView(mRightTwoImage, 0);
        mRightTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightTwoClickListener != null) {
                    mOnRightTwoClickListener.onRightTwoClick(v);
                }
            }
        });

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mMessageDot = new View(activity);
        mMessageDot.setBackground(dot);
        mMessageDot.setVisibility(View.GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(size, size);
        ViewGroup parent = (ViewGroup) mRightImage.getParent();
        int index = parent.indexOfChild(mRightImage);
        parent.removeView(mRightImage);
        FrameLayout rightImageFrame = new FrameLayout(activity);
        rightImageFrame.addView(mRightImage);
        dotParams.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
        rightImageFrame.addView(mMessageDot, dotParams);
        parent.addView(rightImageFrame, index);
    }

    /** Icon of the second right button; 0 hides the button. */
    public PublicExpandTitleBar setRightTwoImageResource(int resId) {
        if (resId != 0) {
            mRightTwoImage.setImageResource(resId);
            mRightTwoImage.setVisibility(View.VISIBLE);
        } else {
            mRightTwoImage.setVisibility(View.GONE);
        }
        rightExtraShown = resId != 0;
        refreshRightView();
        return this;
    }

    public PublicExpandTitleBar setOnRightTwoClickListener(OnRightTwoClickLstener listener) {
        mOnRightTwoClickListener = listener;
        return this;
    }

    public PublicExpandTitleBar setMessageTipVisible(boolean visible) {
        mMessageDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public PublicExpandTitleBar setMsgTipVisible(boolean visible) {
        return setMessageTipVisible(visible);
    }

    public PublicExpandTitleBar setMessageDotVisible(boolean visible) {
        return setMessageTipVisible(visible);
    }

    public PublicExpandTitleBar setMsgDotVisible(boolean visible) {
        return setMessageTipVisible(visible);
    }

    public interface OnRightTwoClickLstener {
        void onRightTwoClick(View view, Object... args);
    }
}
