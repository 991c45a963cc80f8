package com.ralnevio.gushitongcheng.view.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;

/**
 * Builds the common title bar: a back button on the left, a centre title, a right button (text
 * or icon) and a message-number badge. The bar is built in code and put into the given
 * container; without one, into the activity's view with id public_title_bar, else on top of a
 * vertical LinearLayout that is the root of the activity's layout. Setters keep the values and
 * apply them at once; the refresh methods apply them again. With no left listener, the back
 * button finishes the activity.
 */
public class PublicTitleBarBuilder {

    private static final Object TITLE_BAR_TAG = new Object();

    private final Activity mActivity;
    private final RelativeLayout mTitleBarView;
    private final LinearLayout mLeftLayout;
    private final LinearLayout mCenterLayout;
    private final TextView mTitleText;
    protected final LinearLayout mRightLayout;
    private final TextView mRightText;
    protected final ImageView mRightImage;
    private final TextView mMsgNumberText;

    private String title;
    private String rightText;
    private int rightImageResId;
    private int rightTextColorResId;
    private boolean rightVisible = true;
    private boolean rightEnabled = true;
    /** Set by a subclass while a button of its own in mRightLayout is shown. */
    protected boolean rightExtraShown;

    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    private OnCenterClickListener mOnCenterClickListener;

    public PublicTitleBarBuilder(Activity activity, ViewGroup container) {
        mActivity = activity;
        if (container == null) {
            container = (ViewGroup) activity.findViewById(R.id.public_title_bar);
        }
        mTitleBarView = new RelativeLayout(activity);
        mTitleBarView.setBackgroundColor(activity.getResources().getColor(R.color.apptheme_color));
        int padding = dp(activity, 10);

        mLeftLayout = new LinearLayout(activity);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(padding, 0, padding, 0);
        ImageView backImage = new ImageView(activity);
        backImage.setImageResource(R.drawable.back_icon);
        mLeftLayout.addView(backImage);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTitleBarView.addView(mLeftLayout, leftParams);

        mCenterLayout = new LinearLayout(activity);
        mCenterLayout.setGravity(Gravity.CENTER);
        mTitleText = newText(activity, 18);
        mTitleText.setSingleLine(true);
        mTitleText.setMaxEms(10);
        mCenterLayout.addView(mTitleText);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleBarView.addView(mCenterLayout, centerParams);

        mRightLayout = new LinearLayout(activity);
        mRightLayout.setId(View.generateViewId());
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(padding, 0, padding, 0);
        mRightText = newText(activity, 15);
        mRightImage = new ImageView(activity);
        mRightLayout.addView(mRightText);
        mRightLayout.addView(mRightImage);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleBarView.addView(mRightLayout, rightParams);

        mMsgNumberText = newText(activity, 10);
        mMsgNumberText.setGravity(Gravity.CENTER);
        mMsgNumberText.setBackgroundColor(Color.RED);
        mMsgNumberText.setMinWidth(dp(activity, 16));
        mMsgNumberText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberParams.addRule(RelativeLayout.ALIGN_TOP, mRightLayout.getId());
        numberParams.addRule(RelativeLayout.ALIGN_RIGHT, mRightLayout.getId());
        numberParams.topMargin = dp(activity, 6);
        mTitleBarView.addView(mMsgNumberText, numberParams);

        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onLeftClick(v);
                } else {
                    mActivity.finish();
                }
            }
        });
        mRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick(v);
                }
            }
        });
        mCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCenterClickListener != null) {
                    mOnCenterClickListener.onClick(v);
                }
            }
        });

        mTitleBarView.setTag(TITLE_BAR_TAG);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48));
        if (container != null) {
            container.removeAllViews();
            container.addView(mTitleBarView, params);
        } else {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View root = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
            if (root instanceof LinearLayout
                    && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
                LinearLayout rootLayout = (LinearLayout) root;
                // A bar built earlier for the same screen is replaced.
                if (rootLayout.getChildCount() > 0 && rootLayout.getChildAt(0).getTag() == TITLE_BAR_TAG) {
                    rootLayout.removeViewAt(0);
                }
                rootLayout.addView(mTitleBarView, 0, params);
            }
        }
        build();
    }

    private static int dp(Activity activity, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    private static TextView newText(Activity activity, int sp) {
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /** Applies every value kept so far to the bar. */
    private PublicTitleBarBuilder build() {
        mTitleText.setText(title == null ? "" : title);
        refreshRightView();
        return this;
    }

    public PublicTitleBarBuilder refresh() {
        return build();
    }

    public PublicTitleBarBuilder show() {
        return build();
    }

    public PublicTitleBarBuilder refreshRight() {
        return refreshRightView();
    }

    public PublicTitleBarBuilder refreshRightView() {
        mRightText.setText(rightText == null ? "" : rightText);
        mRightText.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
        if (rightTextColorResId != 0) {
            mRightText.setTextColor(mActivity.getResources().getColor(rightTextColorResId));
        }
        setImage(mRightImage, rightImageResId);
        boolean hasContent = rightText != null || rightImageResId != 0 || rightExtraShown;
        mRightLayout.setVisibility(rightVisible && hasContent ? View.VISIBLE : View.INVISIBLE);
        mRightLayout.setEnabled(rightEnabled);
        mRightText.setEnabled(rightEnabled);
        return this;
    }

    private static void setImage(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

    public PublicTitleBarBuilder setTitleText(String text) {
        title = text;
        mTitleText.setText(text == null ? "" : text);
        return this;
    }

    public PublicTitleBarBuilder setTitle(String text) {
        return setTitleText(text);
    }

    public PublicTitleBarBuilder setRightText(String text) {
        rightText = text;
        return refreshRightView();
    }

    public PublicTitleBarBuilder setRightText(int resId) {
        return setRightText(mActivity.getString(resId));
    }

    public PublicTitleBarBuilder setRightImageResource(int resId) {
        rightImageResId = resId;
        return refreshRightView();
    }

    /** Colour resource of the right text. */
    public PublicTitleBarBuilder setRightResource(int colorResId) {
        rightTextColorResId = colorResId;
        return refreshRightView();
    }

    public PublicTitleBarBuilder setRightVisible(boolean visible) {
        rightVisible = visible;
        return refreshRightView();
    }

    public PublicTitleBarBuilder setRightHidden(boolean hidden) {
        return setRightVisible(!hidden);
    }

    public PublicTitleBarBuilder hideRightButton(boolean hide) {
        return setRightVisible(!hide);
    }

    public PublicTitleBarBuilder hideRightView(boolean hide) {
        return setRightVisible(!hide);
    }

    public PublicTitleBarBuilder setRightEnabled(boolean enabled) {
        rightEnabled = enabled;
        return refreshRightView();
    }

    /** Shows or hides the message count over the right button; 0 shows no number. */
    public PublicTitleBarBuilder showMsgNumber(boolean show, int number) {
        if (show && number > 0) {
            mMsgNumberText.setText(number > 99 ? "99+" : String.valueOf(number));
            mMsgNumberText.setVisibility(View.VISIBLE);
        } else {
            mMsgNumberText.setVisibility(View.GONE);
        }
        return this;
    }

    public PublicTitleBarBuilder hideMsgNumber() {
        return showMsgNumber(false, 0);
    }

    public PublicTitleBarBuilder setOnLeftClickListener(OnLeftClickListener listener) {
        mOnLeftClickListener = listener;
        return this;
    }

    public PublicTitleBarBuilder setOnRightClickListener(OnRightClickListener listener) {
        mOnRightClickListener = listener;
        return this;
    }

    public PublicTitleBarBuilder setOnCenterClickListener(OnCenterClickListener listener) {
        mOnCenterClickListener = listener;
        return this;
    }

    /**
     * Screens implement onLeftClick or onClick; the bar calls onLeftClick, which passes on to
     * onClick.
     */
    public interface OnLeftClickListener {
        default void onLeftClick(View view, Object... args) {
            onClick(view, args);
        }

        default void onClick(View view, Object... args) {
        }
    }

    /**
     * Screens implement onRightClick or onClick; the bar calls onRightClick, which passes on to
     * onClick.
     */
    public interface OnRightClickListener {
        default void onRightClick(View view, Object... args) {
            onClick(view, args);
        }

        default void onClick(View view, Object... args) {
        }
    }

    public interface OnCenterClickListener {
        void onClick(View view, Object... args);
    }
}
