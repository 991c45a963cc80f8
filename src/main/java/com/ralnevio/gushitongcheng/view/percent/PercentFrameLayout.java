package com.ralnevio.gushitongcheng.view.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children may take a share of its size: a child with a width or height
 * percent (layout_widthPercent / layout_heightPercent in the layout, such as "50%", or set on its
 * LayoutParams) gets that share of this layout's width or height; other children are sized as
 * in a FrameLayout.
 */
public class PercentFrameLayout extends FrameLayout {

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (params.widthPercent >= 0) {
                    params.width = Math.round(width * params.widthPercent);
                }
                if (params.heightPercent >= 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    params.height = Math.round(height * params.heightPercent);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        /** Share of the parent's width, 0 to 1; below 0 when not set. */
        public float widthPercent = -1f;
        /** Share of the parent's height, 0 to 1; below 0 when not set. */
        public float heightPercent = -1f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            widthPercent = parsePercent(attrs.getAttributeValue(NAMESPACE, "layout_widthPercent"));
            heightPercent = parsePercent(attrs.getAttributeValue(NAMESPACE, "layout_heightPercent"));
        }

        private static float parsePercent(String value) {
            if (value == null || !value.endsWith("%")) {
                return -1f;
            }
            try {
                return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
            } catch (NumberFormatException e) {
                return -1f;
            }
        }
    }
}
