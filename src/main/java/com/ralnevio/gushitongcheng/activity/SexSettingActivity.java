/*
 * Lets the user pick a sex from two rows. A tap shows that row's mark, hides the other and
 * immediately returns the choice: 1 for boy, 2 for girl, under "sex" with result code SEX_CODE.
 * The screen then finishes.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

/**
 * @Description : 性别设置界面
 *              </p>
 * 
 */
public class SexSettingActivity extends BaseActivity {

	@BindView(id = R.id.select_sex_boy_rl, click = true)
	RelativeLayout sexBoyRl;
	@BindView(id = R.id.select_sex_girl_rl, click = true)
	RelativeLayout sexGrilRl;
	
	@BindView(id = R.id.select_boy_iv)
	private ImageView boySelectIv;
	
	@BindView(id = R.id.select_girl_iv)
	private ImageView grilSelectIv;
	
	/**
	 * Returned as the result code in place of RESULT_OK, so the caller must compare against this
	 * value.
	 */
	public static final int SEX_CODE = 203;
	public static final String SEX_FLAG = "sex";
	public static final int SEX_BOY = 1;
	public static final int SEX_GRIL = 2;

	/**
	 * Stays -1 until a row is tapped; it is never returned in that state.
	 */
	public int selectSexCode = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_select_sex);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		
		TitleBarUtils.setupBackTitle(mActivity);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.select_sex_boy_rl:
			selectSexCode = SEX_BOY;
			boySelectIv.setVisibility(View.VISIBLE);
			grilSelectIv.setVisibility(View.GONE);
			setBundleData(selectSexCode);

			System.gc();
			break;
		case R.id.select_sex_girl_rl:
			selectSexCode = SEX_GRIL;
			boySelectIv.setVisibility(View.GONE);
			grilSelectIv.setVisibility(View.VISIBLE);
			setBundleData(selectSexCode);
			break;

		default:
			break;
		}
	}
	
	private void setBundleData(int code) {
		// The intent is only delivered to the caller through setResult, never started, so only its
		// extras matter.
		Intent intent = new Intent(this, MineSelfSettingActivity.class);
		Bundle data = new Bundle();
		data.putInt(SEX_FLAG, code);
		intent.putExtras(data);
		setResult(SEX_CODE, intent);
		finish();
	}
}
