/*
 * Lets the user pick a date, and optionally an hour and minute, on scrolling wheels, shows the
 * result as text and hands that text back to the calling screen. initData reads the intent extras
 * (starting date, hour/minute flag, request code) and builds the year, hour and minute label
 * arrays. initWidget then runs initView, which needs those arrays to install adapters and
 * listeners and set the starting positions. Every wheel change reaches onChanged, which stores the
 * selected index and rewrites the text through updateDate; a month change also swaps the day list.
 * The title bar's right button returns the text with result code BIRTHDAY_CODE.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.view.wheelview.adapter.ArrayWheelAdapter;
import com.ralnevio.gushitongcheng.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.gushitongcheng.view.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 类 描  述: 用户个人信息设置:生日选择
 */
@SuppressLint("NewApi")
public class DateTimeSettingActivity extends BaseActivity implements OnWheelChangedListener {
    /**
     * Result code passed to setResult when the user confirms from the title bar.
     */
    public static final int BIRTHDAY_CODE = 841;
    /**
     * Extra key used both to read the starting date and to return the chosen text.
     */
    public static final String BIRTHDAY_FLAG = "birthday";
    /**
     * Int extra key; a value above zero shows the hour and minute wheels, and zero or below hides
     * them.
     */
    public static final String BIRTHDAY_FLAG_HM = "isshowhm";
    /**
     * Int extra key read into requestCode; the value 101 makes the confirm button check the text
     * with DateUtils.isDateInvalid first.
     */
    public static final String REQUEST_CODE_TYPE = "request_code";
    @BindView(id = R.id.birthday_tv)
    private TextView birthdayTv;
    @BindView(id = R.id.month_wheelview)
    private WheelView monthWheelView;
    @BindView(id = R.id.year_wheelview)
    private WheelView yearWheelView;
    @BindView(id = R.id.day_wheelview)
    private WheelView dayWheelView;
    @BindView(id = R.id.time_hour)
    private WheelView hourWheelView;
    @BindView(id = R.id.time_min)
    private WheelView minWheelView;
    /**
     * Ten consecutive year strings starting at the current year, built in initData, so index 0 is
     * this year.
     */
    private String[] years;
    private String[] months;
    /**
     * Day labels for the selected month, filled by updateDays; null until the first month change.
     */
    private String[] days;
    private String[] hours;
    private String[] mins;
    /**
     * year, month, day, hour and min hold wheel indices, not calendar values: month and day are
     * zero-based, while hour and min equal their values because their label index matches the
     * number.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    /**
     * Starting date in yyyy-MM-dd form from the extras, or an empty string when no extras arrive.
     */
    private String mData;
    /**
     * These four constants serve both as switch labels in getDays and as the day counts they
     * select.
     */
    private final int DAY_28 = 28;
    private final int DAY_30 = 30;
    private final int DAY_29 = 29;
    private final int DAY_31 = 31;
    int showHMFlag;
    private int requestCode;

    private boolean compareTime() {
        return true;
    }

    /**
     * @param dateFormat--根据传递的格式获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
    private int getDate(String dateFormat) {
        // Formats the current time with the given pattern and parses it as an int, so "MM" in
        // March gives "03" and then 3; the pattern must yield only digits or parseInt throws
        // NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String currentTime;
        currentTime = format.format(new Date(System.currentTimeMillis()));
        return Integer.parseInt(currentTime);
    }

    private String[] getDays(int dayTag) {

        String[] tempDays = null;

        // Maps a day count to its string-array resource; any value other than 28, 29, 30 or 31
        // leaves the result null.
        switch (dayTag) {
            case DAY_28:
                tempDays = mContext.getResources().getStringArray(R.array.days_28);
                break;
            case DAY_29:
                tempDays = mContext.getResources().getStringArray(R.array.days_29);
                break;
            case DAY_30:
                tempDays = mContext.getResources().getStringArray(R.array.days_30);
                break;
            case DAY_31:
                tempDays = mContext.getResources().getStringArray(R.array.days_31);
                break;
        }
        return tempDays;
    }

    /**
     * 获取时间中的小时
     */
    public static int getHour(Date date) {
        // Uses the default time zone and the 24-hour field, so 3 p.m. gives 15.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 返回小时数组
     */
    private String[] getHours() {
        // Index i gets a zero-padded label with the 时 suffix, e.g. 7 gives "07时", so an index
        // equals its hour.
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours[i] = "0" + i + "时";
            } else {
                hours[i] = i + "时";
            }
        }
        return hours;
    }

    /**
     * 返回分钟数组
     */
    private String[] getMins() {
        // Same layout as the hours, e.g. 5 gives "05分", so an index equals its minute.
        String[] mins = new String[60];
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mins[i] = "0" + i + "分";
            } else {
                mins[i] = i + "分";
            }
        }
        return mins;
    }

    /**
     * 获取时间中的分
     */
    public static int getMinute(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    private void initTitleBar() {
        TitleBarUtils.dateTimeSettingTitleBar(mActivity).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

            @Override
            public void onRightClick(View v, Object... params) {
                // With any request code other than 101 the text goes back unchecked; with 101 it
                // goes back only when isDateInvalid returns false, otherwise the screen stays
                // open. setResult hands only the intent's extras to the caller's onActivityResult.
                if (requestCode != 101 || !DateUtils.isDateInvalid(mContext, birthdayTv.getText().toString().trim())) {
                    Intent intent = new Intent(mActivity, MineSelfSettingActivity.class);
                    intent.putExtra(BIRTHDAY_FLAG, birthdayTv.getText().toString().trim());
                    mActivity.setResult(BIRTHDAY_CODE, intent);
                    mActivity.finish();
                }
            }
        });
    }

    private void initView() {
        yearWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
        monthWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
        // The day wheel starts on the 31-entry list for January, the month at index 0. A month
        // change swaps in the list that matches the month.
        dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDays(DAY_31)));

        yearWheelView.setAlpha(1f);
        monthWheelView.setAlpha(1f);
        dayWheelView.setAlpha(1f);

        yearWheelView.setVisibleItems(7);
        monthWheelView.setVisibleItems(7);
        dayWheelView.setVisibleItems(7);

        yearWheelView.addChangedListener(this);
        monthWheelView.addChangedListener(this);
        dayWheelView.addChangedListener(this);

        // Precondition: mData has three dash-separated numeric parts. A month part "03" selects
        // index 2 and a day part "07" index 6; a year outside the ten entries in years leaves the
        // year wheel where it is.
        if (!mData.isEmpty()) {
            String[] data = mData.split("-");   //yyyy-MM-dd
            String yearStr = data[0];
            for (int i = 0; i < years.length; i++) {
                if (years[i].equals(yearStr)) {
                    yearWheelView.setCurrentItem(i);
                    break;
                }
            }
            monthWheelView.setCurrentItem(Integer.valueOf(data[1]) - 1);
            dayWheelView.setCurrentItem(Integer.valueOf(data[2]) - 1);
        } else {
            // Index 0 of years is the current year. The month and day indices are the month and
            // the day of the month minus one, so the 5th selects index 4.
            yearWheelView.setCurrentItem(0);
            // getDate returns plain numbers here, e.g. "MM" giving "11" becomes 11, and that minus
            // one is index 10.
            monthWheelView.setCurrentItem(getDate("MM") - 1);
            dayWheelView.setCurrentItem(getDate("dd") - 1);
        }

        // showHMFlag is 0 when the extra is missing, which hides both time wheels; their adapters
        // are only installed in the visible branch.
        if (showHMFlag <= 0) {
            hourWheelView.setVisibility(View.GONE);
            minWheelView.setVisibility(View.GONE);
        } else {
            hourWheelView.setVisibility(View.VISIBLE);
            minWheelView.setVisibility(View.VISIBLE);
            hourWheelView.addChangedListener(this);
            minWheelView.addChangedListener(this);
            hourWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, hours));
            minWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, mins));
            hourWheelView.setAlpha(1f);
            minWheelView.setAlpha(1f);
            hourWheelView.setVisibleItems(7);
            minWheelView.setVisibleItems(7);
            // The current hour and minute are used directly as indices because label index equals
            // value.
            hourWheelView.setCurrentItem(getHour(new Date()));
            minWheelView.setCurrentItem(getMinute(new Date()));
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String nowYear() {
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        return year.format(new Date());
    }

    /**
     * m and d are zero-based indices, so one is added and a zero is padded when the index is 8 or
     * less (value 9 or less), e.g. m=2, d=6 gives "-03-07", matching the yyyy-MM-dd form initView
     * parses.
     */
    private void updateDate(String y, int m, int d) {

        StringBuilder mStringBuilder = new StringBuilder();

        mStringBuilder.append(y);
        mStringBuilder.append("-");

        if (m <= 8) {
            mStringBuilder.append("0" + (m + 1));
        } else {
            mStringBuilder.append((m + 1));
        }

        mStringBuilder.append("-");

        if (d <= 8) {
            mStringBuilder.append("0" + (d + 1));
        } else {
            mStringBuilder.append((d + 1));
        }
        birthdayTv.setText(mStringBuilder.toString());
    }

    /**
     * 更新带有时分的前置
     */
    private void updateDate(String y, int m, int d, int h, int min) {

        StringBuilder mStringBuilder = new StringBuilder();

        mStringBuilder.append(y);
        mStringBuilder.append("-");

        if (m <= 8) {
            mStringBuilder.append("0" + (m + 1));
        } else {
            mStringBuilder.append((m + 1));
        }

        mStringBuilder.append("-");
        if (d <= 8) {
            mStringBuilder.append("0" + (d + 1));
        } else {
            mStringBuilder.append((d + 1));
        }
        mStringBuilder.append(" ");
        if (h < 10) {
            mStringBuilder.append("0" + h);
        } else {
            mStringBuilder.append(h);
        }
        mStringBuilder.append(":");
        if (min < 10) {
            mStringBuilder.append("0" + min);
        } else {
            mStringBuilder.append(min);
        }
        birthdayTv.setText(mStringBuilder.toString());
    }

    /**
     * index is the zero-based month, so 3, 5, 8 and 10 are April, June, September and November
     * with 30 days; any other month except February gets 31.
     */
    private void updateDays(int index) {

        days = null;
        switch (index) {
            case 1:
                // February gets 29 days when the year chosen on the year wheel divides by 4, and 28
                // otherwise.
                if (Integer.parseInt(years[year]) % 4 == 0) {
                    days = getDays(DAY_29);
                } else {
                    days = getDays(DAY_28);
                }
                break;
            case 3:
                days = getDays(DAY_30);
                break;
            case 5:
                days = getDays(DAY_30);
                break;
            case 8:
                days = getDays(DAY_30);
                break;
            case 10:
                days = getDays(DAY_30);
                break;
            default:
                days = getDays(DAY_31);
                break;
        }
    }
    /**
     * Parses value with the pattern held in a string resource; on ParseException the trace is
     * printed and 0 is returned, so callers cannot tell a failure from a parsed epoch time.
     */
    public long getTimestamp(String value) {
        long timestamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.simple_date_formate));
        try {
            Date date = sdf.parse(value);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    @Override
    public void initData() {
        super.initData();
        initTitleBar();
        // Without extras only mData is set; showHMFlag and requestCode keep their default of 0.
        if (getIntent().getExtras() != null) {
            mData = getIntent().getExtras().getString(BIRTHDAY_FLAG, "");
            showHMFlag = getIntent().getExtras().getInt(BIRTHDAY_FLAG_HM);
            requestCode = getIntent().getExtras().getInt(REQUEST_CODE_TYPE);
        } else {
            mData = "";
        }
        months = getResources().getStringArray(R.array.months);
        // This local year hides the field year, which stays at index 0 for the wheel.
        int year = Integer.valueOf(nowYear());

        // Years run upward from now, so a stored date with an earlier year has no matching entry
        // in initView.
        years = new String[10];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(year + i);
        }
        hours = getHours();
        mins = getMins();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.year_wheelview:
                // A year change does not rebuild the day list, so February's 28- or 29-day choice
                // is only redone on the next month change.
                year = newValue;
                updateDate(years[year], month, day);
                break;
            case R.id.month_wheelview:
                month = newValue;
                updateDays(newValue);
                dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
                // Clamps the day index to the new list, e.g. index 30 (the 31st) moving to April's
                // 30 entries selects index 29.
                if (day >= days.length) {
                    dayWheelView.setCurrentItem(days.length - 1);
                } else {
                    dayWheelView.setCurrentItem(day);
                }
                updateDate(years[year], month, day);
                break;
            case R.id.day_wheelview:
                day = newValue;
                updateDate(years[year], month, day);
                break;
            // Hour and minute changes use the five-argument updateDate with the time appended,
            // while date wheel changes write the date alone.
            case R.id.time_hour:
                hour = newValue;
                updateDate(years[year], month, day, hour, min);
                break;
            case R.id.time_min:
                min = newValue;
                updateDate(years[year], month, day, hour, min);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_self_setting_time);
    }

}
