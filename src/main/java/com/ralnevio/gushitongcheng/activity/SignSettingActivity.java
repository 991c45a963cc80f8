/*
 * Edits a signature of at most 30 characters, prefilled from the CONTENT_FLAG extra, with a
 * remaining-character counter below it. The first edit reveals a submit button on the title bar
 * and sets isCheck, so later exits through back or the left title button ask for confirmation
 * first. Submit returns the trimmed text under CONTENT_FLAG with result code SIGN_FLAG.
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
 * 类描述：修改签名界面
 */
public class SignSettingActivity extends BaseActivity {
	@BindView(id = R.id.et_sign)
	private EditText signEt;
	@BindView(id = R.id.tv_number)
	private TextView numberTv;

	public static final String CONTENT_FLAG = "content";
	/**
	 * Passed to setResult in place of RESULT_OK, so the caller must match on resultCode 306.
	 */
	public static final int SIGN_FLAG = 306;
	private String mContent;
	/**
	 * Becomes true on the first text change and stays true; it gates the exit dialog and the
	 * one-time reveal of the submit button.
	 */
	private boolean isCheck = false;

	private PublicTitleBarBuilder mTitleBar;
	private Dialog mCustomDialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_setting_sign);
	}

	@Override
	public void initData() {
		super.initData();
		mContent = getIntent().getStringExtra(CONTENT_FLAG);
		// A missing extra becomes an empty prefill.
		mContent = mContent == null ? "" : mContent;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		mTitleBar = TitleBarUtils.createSignTitleBar(mActivity);
		mTitleBar.setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... args) {
				softHideDimmiss();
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
			public void onClick(View v, Object... args) {
				submit();
			}
		});
	}

	private void initView() {
		signEt.setText(mContent);
		// Places the cursor after the prefilled text.
		signEt.setSelection(mContent.length());
		// Remaining count is 30 minus the prefill length, so "hello" shows 25.
		numberTv.setText(ResourceFormat.getRemainWordCount(this, 30 - mContent.length()));
		// The listener is attached after the prefill, so setting the initial text neither sets
		// isCheck nor reveals submit.
		signEt.addTextChangedListener(new MaxLengthListener(signEt));
	}

	/**
	 * 弹窗
	 */
	private void showExitDialog() {
		// The first callback only closes the dialog and stays on the screen; the second closes it
		// and finishes without setting a result.
		mCustomDialog = DialogUtils.ComfirmDialog.showExitEditDialog(mContext, new DialogCallBack() {

			@Override
			public void onClick() {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
		}, new DialogCallBack() {

			@Override
			public void onClick() {
				mCustomDialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * 提交
	 */
	private void submit() {
		softHideDimmiss();
		Intent intent = new Intent(this, MineSelfSettingActivity.class);
		// Whitespace at both ends is removed from the returned text.
		intent.putExtra(CONTENT_FLAG, signEt.getText().toString().trim());
		setResult(SIGN_FLAG, intent);
		finish();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			softHideDimmiss();
			if (isCheck) {
				showExitDialog();
			} else {
				finish();
				System.gc();
			}
		}
		// Back is consumed here; every other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@SuppressLint("ResourceAsColor")
	public class MaxLengthListener implements TextWatcher {

		/**
		 * Must match the 30 used for the initial count in initView.
		 */
		private int maxLength = 30;
		private EditText editText = null;

		public MaxLengthListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int paramInt2, int paramInt3) {
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int paramInt2, int paramInt3) {
			Editable editable = editText.getText();
			int len = editable.length();
			// Goes negative when the text is too long, but the truncation below calls setText,
			// which runs this method again and shows the count for the cut text.
			int num = maxLength - len;
			numberTv.setText(ResourceFormat.getRemainWordCount(SignSettingActivity.this, num));
			// Shows the submit button only on the first change; later changes just keep isCheck
			// true.
			if (!isCheck) {
				mTitleBar.setRightVisible(true);
				mTitleBar.setRightText(R.string.submit);
				mTitleBar.refreshRight();
			}
			isCheck = true;
			// Pasting up to 35 characters keeps the first 30; the nested call then sees length 30
			// and does not truncate again.
			if (len > maxLength) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				editText.setText(newStr);
				editable = editText.getText();
				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					// A cursor that was past the new end, for example at 35, is clamped to 30.
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
