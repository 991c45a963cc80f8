package com.ralnevio.gushitongcheng.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An edit box with a clear button at its right end. The button shows while the box has text and
 * empties the box when tapped. The android:hint of the layout goes to the box.
 */
public class ClearEditText extends FrameLayout {

    private EditText mEditText;
    private ImageView mClearImage;

    public ClearEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint});
            mEditText.setHint(a.getText(0));
            a.recycle();
        }
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mClearImage = new ImageView(context);
        mClearImage.setVisibility(View.GONE);
        addView(mClearImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        mClearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearImage();
            }
        });
    }

    private void updateClearImage() {
        boolean show = mClearImage.getDrawable() != null && mEditText.length() > 0;
        mClearImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setClearImageDrawableId(int resId) {
        mClearImage.setImageResource(resId);
        updateClearImage();
    }

    /** Gap in pixels between the clear button and the right edge; the text stops before it. */
    public void setClearImageRightPading(int padding) {
        mClearImage.setPadding(padding, 0, padding, 0);
        int reserved = mClearImage.getDrawable() == null ? 0
                : mClearImage.getDrawable().getIntrinsicWidth() + 2 * padding;
        mEditText.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), reserved,
                mEditText.getPaddingBottom());
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setEtBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
