/*
 * Edits a single text value on a screen reused for phone number, nickname, real name, house title
 * and house description. The integer extra "flag" selects the case: initTitleBar uses it to pick
 * the title and input type, and initView uses it to pick the length filter, hint and height.
 * submit returns the trimmed text under a per-case key, using the same integer as the result code.
 * isCheck records whether the user has changed the text since the screen opened. It enables the
 * submit button and makes both the title-bar back button and the hardware back key ask for
 * confirmation instead of closing. initTitleBar must run before initView, because initView
 * compares the titleName it sets.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.ClearEditText;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.widget.SizeLengthFilter;

/**
 * 手机号码设置
 */
public class PhoneSettingActivity extends BaseActivity implements TextWatcher {

    public static final String PHONE_FLAG = "phone";// 电话号码标识
    public static final String NICK_NAME_FLAG = "nick_name";// 昵称标识
    public static final String HOUSE_PUBLISH_TITLE_FLAG = "house_publish_title";// 房源发布标题标识
    public static final String HOUSE_PUBLISH_DES_FLAG = "house_publish_des";// 房源发布描述标识
    public static final String REAL_NAME_FLAG = "real_name";// 真实姓名标识

    public static final String COMM_FLAG = "flag";
    public static final String CONTENT = "content";

    public static final int PHONE_CODE = 604;// 手机号码
    public static final int NICK_NAME_CODE = 605;// 昵称
    public static final int REAL_NAME_CODE = 606; //真实姓名
    public static final int HOUSE_PUBLISH_TITLE_CODE = 607; //房源发布标题
    public static final int HOUSE_PUBLISH_DES_CODE= 608; //房源发布内容

    /**
     * initData overwrites this with 0 when the extra is missing. 0 matches no case, so the title
     * stays empty and submit finishes without setting a result.
     */
    private int mCommFlag = -1;
    private String mContent;
    private PublicTitleBarBuilder mTitleBar;
    private String titleName = "";
    /**
     * This stays false while initView fills in the starting content, because the text watcher is
     * attached only after setText.
     */
    private boolean isCheck  = false;

    @BindView(id = R.id.setting_phone_number_iv)
    private ClearEditText mClearEt;

    private Dialog mCustomDialog;
    private EditText mEditText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The submit button is enabled and recoloured only on the first edit. Later edits only
        // move the cursor.
        if(!isCheck) {
            mTitleBar.setRightEnabled(true);
            mTitleBar.setRightResource(R.color.text_color_orange);
            mTitleBar.show();
        }
        isCheck = true;
        // After every change the cursor is placed right after the changed text.
        Editable et = mEditText.getText();
        // Math.min keeps the index inside the text. For example, typing 2 characters at index 3
        // places the cursor at 5.
        Selection.setSelection(et, Math.min(start + count, et.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initData() {
        super.initData();
        mCommFlag = getIntent().getIntExtra(COMM_FLAG, 0);
        mContent = getIntent().getStringExtra(CONTENT);
        // Defaulting to an empty string lets initView call setText and setSelection(length)
        // without a null check.
        if (mContent == null) {
            mContent = "";
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {


        switch(mCommFlag) {
            case PHONE_CODE:
                titleName = getString(R.string.mine_self_setting_title2);
                // Only the phone case restricts the keyboard to digits. Every other case keeps the
                // layout's input type.
                mClearEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NICK_NAME_CODE:
                titleName = getString(R.string.mine_self_setting_title3);
                break;
            case REAL_NAME_CODE:
                // Nickname and real name share one title string. initView relies on this to give
                // both the same 16-length filter.
                titleName = getString(R.string.mine_self_setting_title3);
                break;
            case HOUSE_PUBLISH_TITLE_CODE: //房源发布标题
                titleName = getString(R.string.publish_house_details_title);
                break;
            case HOUSE_PUBLISH_DES_CODE: //房源发布描述
                titleName = getString(R.string.publish_house_details_des);
                break;
        }

        // This replaces any earlier title bar reference. onTextChanged and both click handlers use
        // this field.
        mTitleBar = TitleBarUtils.createTitleBar(mActivity, titleName);
        // The confirm text starts disabled; onTextChanged enables it.
        mTitleBar.setRightText(R.string.submit).setRightEnabled(false);
        mTitleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

            @Override
            public void onLeftClick(View view, Object... params) {
                softHideDimmiss();
                // After an edit, leaving goes through a confirmation dialog. Without an edit the
                // screen closes at once with no result.
                if (isCheck) {
                    showExitDialog();
                } else {
                    PhoneSettingActivity.this.finish();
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

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

        // All reading and writing goes through the inner EditText. The ClearEditText wrapper only
        // supplies the clear icon and background.
        mEditText = mClearEt.getEditText();
        // Setting the text before addTextChangedListener keeps the starting content from setting
        // isCheck or enabling submit.
        mEditText.setText(mContent);
        mEditText.setSelection(mContent.length());

        mClearEt.setClearImageDrawableId(R.drawable.icon_clear);
        mClearEt.setClearImageRightPading(20);
        mClearEt.setEtBackgroundColor(getResources().getColor(R.color.circle_share_edittext_bg_color));

        mEditText.addTextChangedListener(this);

        // This matches on the title text rather than the flag, so the nickname and real name cases
        // both receive SizeLengthFilter(16).
        if(titleName.equals(getString(R.string.mine_self_setting_title3))) {
            InputFilter[] inputFilter = {new SizeLengthFilter(16)};
            mEditText.setFilters(inputFilter);
        }

        // Only the nickname case keeps the layout's hint. Every other case clears it.
        if(mCommFlag!=NICK_NAME_CODE) {
            mEditText.setHint("");
        }

		if(mCommFlag == HOUSE_PUBLISH_DES_CODE) {
			mClearEt.setMinimumHeight(100);
		}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; every other key goes to the default handling.
        // Back is handled only by the code below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            softHideDimmiss();
            if(isCheck) {
                showExitDialog();
            } else {
                PhoneSettingActivity.this.finish();
                System.gc();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_phone_setting);
    }

    /**
     * Stored in a field so that both callbacks can dismiss it. The first callback only closes the
     * dialog and stays on the screen. The second also finishes the activity without setting a
     * result, so the edit is discarded.
     */
    private void showExitDialog() {
        mCustomDialog = DialogUtils.ComfirmDialog.createConfirmDialog(
                PhoneSettingActivity.this.mContext,
                new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        mCustomDialog.dismiss();
                        mCustomDialog = null;
                    }
                },
                new DialogCallBack() {

                    @Override
                    public void onCallBack() {
                        mCustomDialog.dismiss();
                        mCustomDialog = null;
                        PhoneSettingActivity.this.finish();
                    }
                });
    }

    private void submit() {
        softHideDimmiss();
        // The class set on this intent is never launched here. The intent only carries the extras
        // handed to setResult.
        Intent intent = new Intent(this, MineSelfSettingActivity.class);
        // The result code equals the entry code, and each case uses its own extra key. The caller
        // must read the extra that matches the code it receives.
        switch(mCommFlag) {
            case PHONE_CODE:
                intent.putExtra(PHONE_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(PHONE_CODE, intent);
                break;
            case NICK_NAME_CODE:
                intent.putExtra(NICK_NAME_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(NICK_NAME_CODE, intent);
                break;
            case REAL_NAME_CODE:
                intent.putExtra(REAL_NAME_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(REAL_NAME_CODE, intent);
                break;
            case HOUSE_PUBLISH_TITLE_CODE: //房源发布标题
                intent.putExtra(HOUSE_PUBLISH_TITLE_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(HOUSE_PUBLISH_TITLE_CODE, intent);
                break;
            case HOUSE_PUBLISH_DES_CODE:
                intent.putExtra(HOUSE_PUBLISH_DES_FLAG, mClearEt.getEditText().getText().toString().trim());
                setResult(HOUSE_PUBLISH_DES_CODE, intent);
                break;
        }

        finish();
        System.gc();
    }

}
