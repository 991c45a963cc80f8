/*
 * Collects feedback text, shows how many of 200 characters remain and sends it through
 * SystemRemoteRequestHelper.submitFeedBack with the signed-in user's id. initData loads the
 * LoginBean stored under "APP_USER_KEY", and initWidget builds the title bar and counter and
 * registers the activity as its own TextWatcher. The right button hides the keyboard, turns down
 * empty text with a toast and submits when isNetwork passes. dispatchNetResponse handles request
 * 39170: status "500" clears the editor and shows a success toast, and any other status shows a
 * failure toast.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher {

    @BindView(id = R.id.edit)
    private EditText mEditText;
    @BindView(id = R.id.number)
    private TextView mTextView;
    private LoginBean mLoginBean;
    /**
     * Used only for the counter, which shows 200 minus the text length, e.g. 205 characters show
     * -5.
     */
    private static final int MAXLENGTH = 200;

    /**
     * 隐藏键盘入口
     */
    private void hideSofeWare() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Precondition: some view holds focus, since getCurrentFocus() is dereferenced directly.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    protected void dispatchNetResponse(String status, int requestCode, String resultStr, Object resultObj) {
        // The progress dialog is cancelled for every response before dispatch; request codes other
        // than 39170 are ignored.
        cancelProgressDialog();
        switch (requestCode) {
            case 39170:
                if (status.equals("500")) {
                    mEditText.getText().clear();
                    ViewInject.toast(getString(R.string.feedback_success));
                } else {
                    ViewInject.toast(getString(R.string.feedback_fail));
                }
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Precondition for submit: a LoginBean is stored, since submit reads mLoginBean.id.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        mTextView.setText(ResourceFormat.formatRemainCount(FeedBackActivity.this, MAXLENGTH));
        mEditText.addTextChangedListener(FeedBackActivity.this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mTextView.setText(ResourceFormat.formatRemainCount(FeedBackActivity.this, MAXLENGTH - s.length()));
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    private void initTitleBar() {
        TitleBarUtils.feedBackTitleBar(mActivity).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... params) {
                //隐藏键盘
                hideSofeWare();
                String str = mEditText.getEditableText().toString();
                // The raw text is checked without trimming; nothing is sent while it is empty.
                if (StringUtils.isEmpty(str)) {
                    ViewInject.toast(getString(R.string.feedback_content_empty));
                } else {
                    // When isNetwork returns false the feedback is not sent and the text stays in
                    // the editor.
                    if (isNetwork()) {
                        submit(str);
                    }
                }
            }
        });

    }

    private void submit(String content) {
        SystemRemoteRequestHelper.submitFeedBack(this, content, mLoginBean.id);
    }
}
