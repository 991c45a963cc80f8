/*
 * Lets the user pick a birthday on three wheels for year, month and day, and returns it to the
 * caller as text. initData builds a 100-entry year list ending at the current year and loads the
 * month names. initWidget attaches adapters and listeners and positions the wheels from the
 * passed-in date or from today. Each wheel change updates the index fields and rewrites the label
 * as year-MM-dd, and a month change also rebuilds the day list. Leaving through the left title
 * button or the back key returns the label with BIRTHDAY_CODE, but only when compareTime finds the
 * date is not in the future.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.view.wheelview.adapter.ArrayWheelAdapter;
import com.ralnevio.gushitongcheng.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.gushitongcheng.view.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class BirthdaySettingActivity extends BaseActivity implements OnWheelChangedListener {
	/**
	 * These lengths are the only values getDays accepts.
	 */
	private final int DAY_28 = 28;
	private final int DAY_30 = 30;
	private final int DAY_29 = 29;
	private final int DAY_31 = 31;
	private String years[]; // 年数组
	private String days[];  // 天数组
	private String months[];// 月数组
	@BindView(id = R.id.tv_date_select)
	private TextView birthdayTv;
	/**
	 * Zero-based indexes into years, months and days, all 0 until the wheels report a change.
	 */
	private int year,month,day;
	@BindView(id = R.id.wheel_year)
	private WheelView yearWheelView;
	@BindView(id = R.id.wheel_month)
	private WheelView monthWheelView;
	@BindView(id = R.id.wheel_day)
	private WheelView dayWheelView;
	public static final String BIRTHDAY_FLAG="birthday";
	private String mData;
	public static final int BIRTHDAY_CODE=841;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_birthday_settting);
	}
	@Override
	public void initData() {
		super.initData();
		initTitleBar();
		// getExtras() must be non-null; a missing birthday value gives an empty string, which
		// makes initView start from today's date.
		mData=this.getIntent().getExtras().getString(BIRTHDAY_FLAG, "");
		months = getResources().getStringArray(R.array.month);
		int year=Integer.valueOf(nowYear());
		//初始化年份 有100年
		years = new String[100];
		for(int i=0;i<years.length;i++){
			// With current year Y, years[0] is Y-99 and years[99] is Y, so the last index is the
			// current year.
			years[i]=year-99+i+"";
		}
	}
	@Override
	public void initWidget() {
		super.initWidget();
		initView();
	}

	private void initTitleBar() {
		TitleBarUtils.buildBirthdayTitleBar(mActivity).setOnLeftClickListener(new PublicTitleBarBuilder.OnLeftClickListener() { // 左侧点击事件
			@Override
			public void onLeftClick(View v, Object... args) {
				// The result is sent only when the label's date is not later than now; otherwise
				// compareTime shows a toast and the screen stays open.
				if (compareTime()) {
					Intent intent = new Intent(mActivity,
							MineSelfSettingActivity.class);
					intent.putExtra(BIRTHDAY_FLAG, birthdayTv.getText()
							.toString().trim());
					mActivity.setResult(BIRTHDAY_CODE, intent);
					mActivity.finish();
					System.gc();
				}
			}
		});
	}

	/**
	 * 计算天数
	 */
	private String[] getDays(int day){
		// Only 28, 29, 30 and 31 select a resource array; any other value returns null.
		String[] days = null;
		switch (day) {
		case DAY_31:
			days = mContext.getResources().getStringArray(R.array.day31);
			break;
		case DAY_30:
			days = mContext.getResources().getStringArray(R.array.day30);
			break;
		case DAY_29:
			days = mContext.getResources().getStringArray(R.array.day29);
			break;
		case DAY_28:
			days = mContext.getResources().getStringArray(R.array.day28);
			break;

		default:
			break;
		}
		return days;
		
	}
	
	// 初始化滚轴
	private void initView(){
		yearWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		monthWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this,months));
		// Starts with 31 days, the length of January at month index 0. The list is rebuilt for the
		// real month length only after the month wheel changes.
		dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDays(DAY_31)));
		yearWheelView.setAlpha(255);
		monthWheelView.setAlpha(255);
		dayWheelView.setAlpha(255);
		
		yearWheelView.setVisibleItems(7);
		monthWheelView.setVisibleItems(7);
		dayWheelView.setVisibleItems(7);
		yearWheelView.addChangingListener(this);
		monthWheelView.addChangingListener(this);
		dayWheelView.addChangingListener(this);
		// mData is read as year-month-day with a 1-based month and day, so a month part of 3
		// selects wheel index 2; a year not in the list leaves the year wheel unchanged.
		if(!mData.isEmpty()){
			String str[]=mData.split("-");
			String strYear=str[0];
			for (int i = 0; i < years.length; i++) {
				if(years[i].equals(strYear)){
					yearWheelView.setCurrentItem(i);
					break;
				}
			}
			monthWheelView.setCurrentItem(Integer.valueOf(str[1])-1);
			dayWheelView.setCurrentItem(Integer.valueOf(str[2])-1);
		}else{
			// With no passed date, the wheels show the current year, month and day, with the
			// 1-based calendar values turned into wheel indexes.
			yearWheelView.setCurrentItem(years.length
					- 1);
			monthWheelView.setCurrentItem(getDate("MM")-1);
			dayWheelView.setCurrentItem(getDate("dd")-1);
		}
		
		
	}
	@SuppressLint("SimpleDateFormat")
	private String nowYear(){
		SimpleDateFormat format=new SimpleDateFormat("yyyy");
		return format.format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	private int getDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat(date);
		return Integer.parseInt(format.format(new Date(System
				.currentTimeMillis())));
	}
	
	private void updateDate(String year,int month,int day){
		StringBuilder builder=new StringBuilder();
		builder.append(year);
		builder.append("-");
		// Indexes are 0-based, so index 8 prints as 09 and index 9 as 10; only one-digit results
		// get a leading zero.
		if(month<=8){
			builder.append("0"+(month+1));			
		}else{
			builder.append(month+1);
		}
		builder.append("-");
		if(day<=8){
			builder.append("0"+(day+1));	
		}else{
			builder.append(day+1);
		}
		birthdayTv.setText(builder.toString());
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.wheel_year:
			year=newValue;
			updateDate(years[year], month, day);
			break;
		case R.id.wheel_month:
			month=newValue;
			updateDays(newValue);
			dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
			// Moving from day index 30 (the 31st) to month index 3, which has 30 days, clamps day
			// to 29 so the selection stays inside the new list.
			if(day>=days.length){
				day=days.length-1;
				dayWheelView.setCurrentItem(day);				
			}else{
				dayWheelView.setCurrentItem(day);
			}
			
			updateDate(years[year], month, day);
			break;
		case R.id.wheel_day:
			day=newValue;
			updateDate(years[year], month, day);
			break;

		default:
			break;
		}
		
	}
	private void updateDays(int month) {
		days = null;
		switch (month) {
		case 1:
			// Any year divisible by 4 gets 29 days in month index 1; this reads years[year], so
			// the year index must already point at the chosen year.
			int day = Integer.valueOf(years[year]);
			if (day % 4 == 0) {
				days = getDays(DAY_29);
			} else {
				days = getDays(DAY_28);
			}
			break;
		// These indexes print as months 4, 6, 9 and 11 in updateDate, the 30-day months.
		case 3:
		case 5:
		case 8:
		case 10:
			days = getDays(DAY_30);
			break;
		default:
			days = getDays(DAY_31);
			break;
		}
	}
	public long getTimestamp(String str) {
		SimpleDateFormat s = new SimpleDateFormat(getString(R.string.birthdaySetting));
		long ts = 0;
		// If the text does not match the birthdaySetting pattern, the exception is only logged and
		// 0 is returned, which compareTime treats as a past date.
		try {
			ts = s.parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ts;
	}
	 
	// 返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super here, so it closes the screen only through finish()
		// after compareTime passes; false is returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (compareTime()) {
				Intent intent = new Intent(this, MineSelfSettingActivity.class);
				intent.putExtra(BIRTHDAY_FLAG, birthdayTv.getText().toString()
						.trim());
				this.setResult(BIRTHDAY_CODE, intent);
				this.finish();
				System.gc();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private boolean compareTime() {
		// The parsed label is compared with the current clock in milliseconds; an equal value
		// counts as allowed.
		if (getTimestamp(birthdayTv.getText().toString().trim()) > System
				.currentTimeMillis()) {
			ViewInject.toast(getString(R.string.birthday_after_today));
			return false;
		} else {
			return true;
		}
	}
}
