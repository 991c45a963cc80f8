/*
 * Edits a free-text description of at most 200 characters and returns it to the caller. initData
 * reads the starting text from the intent, replacing null with an empty string. initWidget builds
 * the title bar and then fills the editor and its remaining-count label. MaxLengthListener updates
 * the count on each edit, shows the right title-bar button on the first edit, sets isCheck and
 * cuts off text past the limit. Leaving through the left button or back asks for confirmation once
 * isCheck is set, and the right button returns the trimmed text with DESCRIPTION_CODE.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 描述说明: 个人描述文本修改
 */
public class DescriptionActivity extends BaseActivity {

    private static final int maxLen = 200;
    public static final String CONTENT_FLAG = "content";
    public static final int DESCRIPTION_CODE = 300;
    /**
     * Becomes true on the first edit after the listener is attached and is never reset, so every
     * later exit goes through the dialog.
     */
    private boolean isCheck = false;
    private PublicTitleBarBuilder mTitleBar;
    private String mContent;
    private Dialog mCustomDialog;
    @BindView(id = R.id.et_description)
    private EditText signEt;
    @BindView(id = R.id.tv_number)
    private TextView numberTv;

    private void initTitleBar() {
        mTitleBar = TitleBarUtils.descriptionTitleBar(mActivity, getString(R.string.certification_sure));
        mTitleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

            @Override
            public void onLeftClick(View v, Object... params) {
                softHideDimmiss();
                // Unedited text closes at once; edited text asks first.
                if (isCheck) {
                    showExitDialog();
                } else {
                    finish();
                    System.gc();
                }
            }
        });
        mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... params) {
                submit();
            }
        });
    }

    private void initView() {
        signEt.setText(mContent);
        signEt.setSelection(mContent.length());
        numberTv.setText(ResourceFormat.formatRemainCount(this, maxLen - mContent.length()));
        // The listener is added after setText, so the starting content does not count as an edit
        // or set isCheck.
        signEt.addTextChangedListener(new MaxLengthListener(signEt));

    }

    private void showExitDialog() {
        // The first callback dismisses the dialog and clears the field so the user stays on the
        // page; the second dismisses it and closes the screen.
        mCustomDialog = DialogUtils.ComfirmDialog.showExitConfirmDialog(mContext, new DialogCallBack() {

            @Override
            public void onCallBack() {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
        }, new DialogCallBack() {

            @Override
            public void onCallBack() {
                mCustomDialog.dismiss();
                finish();
            }
        });
    }

    private void submit() {
        softHideDimmiss();
        Intent data = new Intent();
        // The text is trimmed before return, and the result code is DESCRIPTION_CODE rather than
        // RESULT_OK.
        data.putExtra(CONTENT_FLAG, signEt.getText().toString().trim());
        setResult(DESCRIPTION_CODE, data);
        finish();
        System.gc();
    }

    @Override
    public void initData() {
        super.initData();
        mContent = getIntent().getStringExtra(CONTENT_FLAG);
        mContent = mContent == null ? "" : mContent;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and runs the same path as the title-bar left button; other keys use default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            softHideDimmiss();
            if (isCheck) {
                showExitDialog();
            } else {
                finish();
                System.gc();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_self_setting_description);
    }

    @SuppressLint("ResourceAsColor")
    public class MaxLengthListener implements TextWatcher {

        private EditText watchedEditText = null;

        public MaxLengthListener(EditText watchedEditText) {
            this.watchedEditText = watchedEditText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText's live text instead of s, so the count matches what is shown
            // after any truncation.
            Editable editable = watchedEditText.getText();
            int len = editable.length();
            //录入多少字符数
            numberTv.setText(ResourceFormat.formatRemainCount(DescriptionActivity.this, maxLen - len));
            // Only the first edit reconfigures and refreshes the right button.
            if (!isCheck) {
                mTitleBar.setRightVisible(true);
                mTitleBar.setRightImageResource(R.drawable.ic_right_text);
                mTitleBar.refreshRightView();

            }
            isCheck = true;

            // E.g. pasting to 205 characters keeps the first 200; setText runs this method again
            // with length 200, which does not pass the check, so the recursion stops there.
            if (len > maxLen) {
                // The cursor end is taken before setText, which resets the selection, and is then
                // clamped to the new length, e.g. 205 becomes 200.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //如果达到最大值
                String newStr = str.substring(0, maxLen);
                watchedEditText.setText(newStr);
                editable = watchedEditText.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
