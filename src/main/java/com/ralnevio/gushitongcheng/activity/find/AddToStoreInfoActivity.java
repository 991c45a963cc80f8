/*
 * Collects a contact name, a mobile number and a visit time for a to-store order and returns them
 * to the caller as a new OrderToStoreEntity. launcherForResult packs an existing entity and the
 * opening and rest hours into extras, and initData reads them back. initWidget then prefills the
 * form from that entity or from the stored login. The time dialog offers day entries and whole
 * hours from takeTime, with rest hours removed by toRemoveRestTime, while WheelChangeListener
 * tracks the choice. submit validates the form and finishes with result code 261.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.order.OrderToStoreEntity;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;
import com.ralnevio.gushitongcheng.view.wheelview.adapter.ArrayWheelAdapter;
import com.ralnevio.gushitongcheng.view.wheelview.widget.OnWheelChangedListener;
import com.ralnevio.gushitongcheng.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddToStoreInfoActivity extends BaseActivity {

	/**
	 * Opening hours as "HH:mm" strings; a null or empty value makes takeTime offer all 24 hours.
	 */
	private String fromTime,toTime;

	private String restFormTime,restToTime;

	/**
	 * The caller's entity, or null if none was passed. Its presence decides both how the form is
	 * prefilled and whether rest hours are filtered out.
	 */
	OrderToStoreEntity mOrderToStoreEntity;
	@BindView(R.id.store_time_tv)
	TextView toStoreTimeTv;
	@BindView(R.id.contact_name_tv)
	EditText contactNameTv;
	@BindView(R.id.contact_phone_et)
	EditText contactPhoneEt;

	private String dayInfo,weekInfo;//选中的小时/日期
	/**
	 * Gate checked by submit. It is set when a passed entity is shown or when the user confirms a
	 * time that is not past, so the time field cannot be submitted untouched.
	 */
	private boolean isSelectTime=false;
	/**
	 * The extra keys here must match the keys initData reads. The caller gets the result back
	 * under code 261, with the entity under the key entity.
	 */
	public static void launcherForResult(Activity activity, OrderToStoreEntity entity,String fromTime,String toTime,String restFromTime,String restToTime,int actionRequestCode) {
		Intent intent = new Intent(activity, AddToStoreInfoActivity.class);
		intent.putExtra("tostoreentity", entity);
		intent.putExtra("fromTime", fromTime);
		intent.putExtra("toTime", toTime);
		intent.putExtra("restFromTime", restFromTime);
		intent.putExtra("restToTime", restToTime);
		activity.startActivityForResult(intent, actionRequestCode);
	}
	private void initTitleBar() {
		TitleBarUtils.initAddToStoreInfoTitleBar(mActivity)
		.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			@Override
			public void onClick(View view, Object... obj) {
				softHideDimmiss();
				submit();
			}
		});
	}
	
	private void initToStoreInfoView() {
		// With an entity, its three values are shown as they are and the time counts as already
		// chosen.
		if (mOrderToStoreEntity != null) {
			contactPhoneEt.setText(mOrderToStoreEntity.getPhone());
			contactNameTv.setText(mOrderToStoreEntity.getContacts());
			toStoreTimeTv.setText(mOrderToStoreEntity.getToStoreTime());
			isSelectTime=true;

		}else{
			isSelectTime=false;
			LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
			if (loginBean != null && !TextUtils.isEmpty(loginBean.mobile)) {
				contactPhoneEt.setText(loginBean.mobile);

			}
			if (loginBean != null && !TextUtils.isEmpty(loginBean.nickname)) {
				contactNameTv.setText(loginBean.nickname);
				// A nickname equal to the mobile number is cleared, so the phone number is not
				// shown as the contact name.
				if(loginBean.nickname.equals(loginBean.mobile)){
					contactNameTv.setText("");
				}
			}
		}
	}

	@OnClick(R.id.time_ll)
	public void selectTime() {
		timeSelectDialog();
	}
	
	 /**
	  * Returns whole-hour labels "HH:00" from the opening hour to the closing hour, rounding a
	  * start that has minutes up to the next hour, and then filters them. Example: 09:30 to 21:00
	  * gives startH 10, endH 21 and twelve labels, 10:00 through 21:00. A time that is not digits
	  * once the colon is removed makes Integer.valueOf throw NumberFormatException.
	  */
	 private String[] takeTime(String startTime, String endTime ) {
		 String[] newDate = null;
		 if (startTime == null || startTime.isEmpty() || endTime == null|| endTime.isEmpty()) {
			 newDate = new String[24];
			 for (int i = 0; i < 24; i++) {
				 if (i < 10) {
					 newDate[i] = "0" + i + ":00";
				 } else{
					 newDate[i] = i + ":00";
				 }
			 }
			 return toRemoveRestTime(newDate);
		 }
		 String nStartTime = startTime.replaceAll(":", "");
		 String nEndTime = endTime.replaceAll(":", "");
		 int intStartTime = Integer.valueOf(nStartTime.trim());
		 int intEndTime = Integer.valueOf(nEndTime.trim());
		 int roll=0;
		 // Worked example for this branch: 18:00 to 02:00 gives roll = 24 - 18 + 2 + 1 = 9, with
		 // 00:00, 01:00 and 02:00 at indices 0 to 2 and 18:00 through 23:00 at indices 3 to 8.
		 if(intStartTime>intEndTime){
			 // 跨天营业：00:00 到结束小时，再加上开始小时到 23:00
			 String[] startTimeStrings = startTime.split(":");
			 int startH=Integer.valueOf(startTimeStrings[0]);
			 if(Integer.valueOf(startTimeStrings[1])>0){
				 startH=startH+1;
			 }

			 String[] endTimeStrings = endTime.split(":");
			 int endH=Integer.valueOf(endTimeStrings[0]);
			 // Sized as endH + 1 morning labels plus 24 - startH evening labels. If rounding
			 // pushes startH to 24, the second loop adds nothing.
			 roll=24-startH+endH+1;
			 newDate = new String[roll];
			 for (int i = 0; i <=endH; i++) {
				 if (i < 10) {
					 newDate[i] = "0" + i + ":00";
				 } else{
					 newDate[i] = i + ":00";
				 }
			 }

			 for (int i = 0; i <=(23-startH); i++) {
				 int temp=startH+i;
				 if (temp < 10) {
					 newDate[i+endH+1] = "0" + temp + ":00";
				 } else{
					 newDate[i+endH+1] = temp + ":00";
				 }
			 }

			return toRemoveRestTime(newDate);

		 }else{

			 String[] startTimeStrings = startTime.split(":");
			 int startH=Integer.valueOf(startTimeStrings[0]);
			 if(Integer.valueOf(startTimeStrings[1])>0){
				 startH=startH+1;
			 }

			 String[] endTimeStrings = endTime.split(":");
			 int endH=Integer.valueOf(endTimeStrings[0]);

			 roll=Math.abs(endH-startH);
			 newDate = new String[roll+1];

			 for (int i = 0; i <=roll; i++) {
				 int temp=startH+i;
				 if (temp < 10) {
					 newDate[i] = "0" + temp + ":00";
				 } else{
					 newDate[i] = temp + ":00";
				 }
			 }
			return toRemoveRestTime(newDate);
		 }

	 }

	/**
	 * Builds a new dialog each time it opens. weekInfo and dayInfo are seeded with the first
	 * entries because the listener updates them only when a wheel moves.
	 */
	private void timeSelectDialog() {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate (R.layout.dialog_choose_toeat_time_chance,null);
		 final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		 dialog.show();
		 dialog.getWindow().setContentView(linearLayout);
		 TextView cancelTv=(TextView) linearLayout.findViewById(R.id.tv_cannal);
		 TextView okTv=(TextView) linearLayout.findViewById(R.id.tv_ok);
		 cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		 okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The expiry check uses the text before the first space of the day entry plus the
				// hour, while the label shows the full day entry. A time that DateUtils.isExpired
				// reports as past keeps the dialog open.
				String selectTimeStr=weekInfo.split(" ")[0]+" "+dayInfo;
				if(DateUtils.isExpired(selectTimeStr)){
					ViewInject.toast("所选的时间已过时,请重新选择!");
					return;
				}
				isSelectTime=true;
				toStoreTimeTv.setText(weekInfo+" "+dayInfo);
				dialog.dismiss();

			}
		});
		 String week[] = DateUtils.getDates(new Date(), 7, "yyyy-MM-dd", true);
		 weekInfo=week[0];
		 final WheelView day = (WheelView) linearLayout.findViewById(R.id.reservation_date_wv);
		 final WheelView time = (WheelView) linearLayout.findViewById(R.id.reservation_time_wv);
		 ArrayWheelAdapter<String> week_adapter = new ArrayWheelAdapter<String>(this, week);
		 week_adapter.setTextSize(DensityUtils.px2sp(mContext, DensityUtils.dip2px(mContext, 15.0F)));
		 day.setViewAdapter(week_adapter);
		String[] time3 = takeTime(fromTime,toTime);
		dayInfo=time3[0];
		 ArrayWheelAdapter<String> time3_adapter = new ArrayWheelAdapter<String>(this, time3);
		 time3_adapter.setTextSize(DensityUtils.px2sp(mContext, DensityUtils.dip2px(mContext, 15.0F)));
		 time.setViewAdapter(time3_adapter);
		 WheelChangeListener listener = new WheelChangeListener(week,time3);
		 day.addChangingListener(listener);
		 time.addChangingListener(listener);
		 day.setAlpha(1.0f);
		 time.setAlpha(1.0f);
		 day.setVisibleItems(7);
		 time.setVisibleItems(7);
		 day.setCurrentItem(0);
		 time.setCurrentItem(0);
	}

	/**
	 * One instance serves both wheels and tells them apart by view id. It writes the selected
	 * entry of the matching array into weekInfo or dayInfo.
	 */
	private class WheelChangeListener implements OnWheelChangedListener {
		
		private String[] week;
		private String[] time3;

		public WheelChangeListener(String[] week, String[] time3) {
			super();
			this.week = week;
			this.time3 = time3;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue,
				int newValue) {
			
			switch (wheel.getId()) {
			case R.id.reservation_date_wv:
				weekInfo= week[newValue];
				break;
			case R.id.reservation_time_wv:
				dayInfo=time3[newValue];
				break;
			}
		}
		
	}
	  /**
	   * Keeps the hours outside the rest window by comparing HHmm integers, and filters only when
	   * a caller entity and both rest times exist. Example: a rest of 12:00 to 14:00 drops 12:00
	   * and 13:00 but keeps 14:00, and a rest of 22:00 to 02:00 keeps only 02:00 through 21:00. If
	   * nothing survives, or the two rest times are equal, the unfiltered array is returned.
	   */
	  private String[] toRemoveRestTime(String[] newDate) {
		  List<String> list=new ArrayList<>();
		  if (mOrderToStoreEntity != null) {
			 if(!StringUtils.isBlank(restFormTime)&&!StringUtils.isBlank(restToTime)){

				 int fromRest=Integer.valueOf(restFormTime.replace(":",""));
				 int toRest=Integer.valueOf(restToTime.replace(":",""));

				 for (int i = 0; i < newDate.length; i++) {
					 int current=Integer.valueOf(newDate[i].replace(":",""));

					 if(fromRest<toRest&&(fromRest>current||toRest<=current)){
						 list.add(newDate[i]);
					 }else if(fromRest>toRest&&(current<fromRest&&toRest<=current)){
						 list.add(newDate[i]);
					 }

				 }

			 }
			  if(list.size()>0){
				  newDate = new String[list.size()];
				  newDate=list.toArray(newDate);
			  }
		 }
		 return newDate;
	}

	/**
	 * Checks run in this order: name, empty phone, phone format, chosen time. Each failure stops
	 * with its own toast. The new entity carries only the three form values.
	 */
	public void submit() {
		String toStoreTime = toStoreTimeTv.getText().toString();
		String nameStr = contactNameTv.getText().toString().trim();
		String phoneStr = contactPhoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(nameStr)) {
			ViewInject.toast("请填写联系人!");
			return;
		}
		
		if (phoneStr.isEmpty()) {
			ViewInject.toast("手机号码不能为空!");
			return;
		}
		
		if (!PhoneUtils.isMobileNumber(phoneStr)) {
			ViewInject.toast("请输入正确的手机号码!");
			return;
		}

		if(!isSelectTime){
			ViewInject.toast("请选择到店时间!");
			return;
		}

		OrderToStoreEntity mTempOrderToStoreEntity = new OrderToStoreEntity();
		mTempOrderToStoreEntity.setContacts(nameStr);
		mTempOrderToStoreEntity.setPhone(phoneStr);
		mTempOrderToStoreEntity.setToStoreTime(toStoreTime);
		Intent intent = new Intent();
		intent.putExtra("entity", mTempOrderToStoreEntity);
		setResult(261, intent);
		finish();
	}

	@Override
	public void initData() {
		super.initData();
		// Relies on the extras put by launcherForResult; getExtras returns null for an intent
		// without extras, which would throw here.
		mOrderToStoreEntity = (OrderToStoreEntity) getIntent().getExtras().getSerializable("tostoreentity");
		fromTime=getIntent().getExtras().getString("fromTime");
		toTime=getIntent().getExtras().getString("toTime");
		restFormTime=getIntent().getExtras().getString("restFromTime");
		restToTime=getIntent().getExtras().getString("restToTime");
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_store_info);
		ButterKnife.bind(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		// initToStoreInfoView reads mOrderToStoreEntity, so it depends on initData having run
		// before this.
		initToStoreInfoView();
	}

}
