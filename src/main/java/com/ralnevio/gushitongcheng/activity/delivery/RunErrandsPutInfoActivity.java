/*
 * Collects an errand order's sender and receiver addresses, item name, weight tier, delivery time
 * slot and optional urgent tier, shows a running fee breakdown, and submits the order. initData
 * loads the setup bean from the application and builds the list of selectable time slots, which
 * initView then reads to preselect the first slot and the first weight tier. Address choices come
 * back through onActivityResult, which recomputes the distance fee once both ends are known. The
 * weight, urgency and time popups update the same fee TextViews that setTotalFee parses and adds
 * up. dispatchNetResponse handles the order reply and opens the order details screen.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.gushitongcheng.adapter.delivery.RunErrandsSendTimeAdapter;
import com.ralnevio.gushitongcheng.adapter.delivery.RunErrandsWeightAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DateUtil;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsMainBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsOutOrderBean;
import com.ralnevio.gushitongcheng.data.delivery.RunerMoneyTimeParams;
import com.ralnevio.gushitongcheng.data.delivery.RunerParams;
import com.ralnevio.gushitongcheng.data.delivery.RunnerSendTimeEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunErrandsPutInfoActivity extends BaseTitleBarActivity {

    @BindView(R.id.sendPerName) TextView sendPerName;
    @BindView(R.id.sendPerPhone) TextView sendPerPhone;
    @BindView(R.id.sendPerAddress) TextView sendPerAddress;

    @BindView(R.id.acceptPerName) TextView acceptPerName;
    @BindView(R.id.acceptPerPhone) TextView acceptPerPhone;
    @BindView(R.id.acceptPerAddress) TextView acceptPerAddress;

    @BindView(R.id.deliveyTimeTv) TextView deliveyTimeTv;
    @BindView(R.id.run_errands_tv) TextView runErrandsTv;

    @BindView(R.id.mTotalFeeTv) TextView mTotalFeeTv;
    @BindView(R.id.comment_tv) EditText comment_tv;

    @BindView(R.id.sendPersonHeadLayout) RelativeLayout sendPersonHeadLayout;
    @BindView(R.id.sendPersonBottomLayout) LinearLayout sendPersonBottomLayout;
    @BindView(R.id.sendEndHeadLayout) RelativeLayout sendEndHeadLayout;
    @BindView(R.id.sendEndBottomLayout) LinearLayout sendEndBottomLayout;
    @BindView(R.id.deliveryTimeLayout) RelativeLayout deliveryTimeLayout;

    @BindView(R.id.shopMergeLayout) LinearLayout shopMergeLayout;
    @BindView(R.id.shopMergeTv) TextView shopMergeTv;

    @BindView(R.id.urgentLayout) LinearLayout urgentLayout;
    @BindView(R.id.urgentTimeLayout) LinearLayout urgentTimeLayout;
    @BindView(R.id.urgentTimeTv) TextView urgentTimeTv;

    @BindView(R.id.bottomLayout) LinearLayout bottomLayout;

    @BindView(R.id.goods_name_tv) EditText goodsNameTv;
    @BindView(R.id.put_oreder_tv) TextView putOrdderTv;

    @BindView(R.id.payTotalFeeTv) TextView payTotalFeeTv;
    @BindView(R.id.baseFeeTv) TextView baseFeeTv;
    @BindView(R.id.distanceFeeTv) TextView distanceFeeTv;
    @BindView(R.id.weightFeeTv) TextView weightFeeTv;
    @BindView(R.id.jiajiFeeTv) TextView jiajiFeeTv;

    /**
     * Filled from the address picker result; it stays null until a sender is chosen, and
     * submission is refused while it is null.
     */
    private TakeAwayAddressBean sendAddressBean;
    private TakeAwayAddressBean acceptAddressBean;

    private Unbinder unbinder;
    private PopupWindow noticePopupWindow;

    /**
     * Setup taken from the application: time windows with fees, weight tiers, urgent tiers, the
     * description text, the free distance scope and the per-unit distance fee.
     */
    private RunErrandsMainBean runMainBean;

    /**
     * Divider height in pixels, recomputed from 1dp each time a popup opens and used to size the
     * popup list.
     */
    private int dvHeigh;
    private int itemHeight;

    /**
     * Shared by both tier popups: it holds the weight tiers (wsetup) or the urgent tiers (tsetup),
     * and it is reassigned before each popup opens. Item clicks index into whatever list it holds
     * at click time.
     */
    private List<RunerParams> weightList;
    private RunerParams weightObj;
    /**
     * Selected urgent tier, or null when none is chosen. Picking any time slot after the first
     * clears it.
     */
    private RunerParams jiajiObj;
    /**
     * Full distance between the two addresses, not just the part beyond the free scope; it is sent
     * with the order as a string.
     */
    private double totalDistanceCount;

    @Override
    protected void dispatchNetResponse(String url,int id, String msg, Object resultObj) {
        super.dispatchNetResponse(url, id, msg, resultObj);
        cancelProgressDialog();
        // Only request id 20501 is handled. Any response first cancels the progress dialog shown
        // by outOrderSendData.
        switch (id) {
            case 20501:
                // The url argument is compared with "500" to choose the success branch; otherwise
                // resultObj, if present, is shown as the error text.
                if(url.equals("500")){
                    RunErrandsOutOrderBean runBean = (RunErrandsOutOrderBean)resultObj;
                    if(runBean!=null){
                        ViewInject.toast("下单成功");
                        // The returned order is saved under a preference key before the details
                        // screen opens.
                        mPlateformPreference.saveObject(runBean, "APP_PLATEFORM_RUNER_OUT_ORDER_KEY");
                        enterOrderList(""+runBean.getOrder_id());
                    }else{
                        ViewInject.toast("下单失败");
                    }
                }else{
                    if(resultObj!=null){
                        ViewInject.toast(resultObj.toString());
                    }else{
                        ViewInject.toast("下单失败");
                    }
                }
                break;
        }
    }

    @Override
    public void LoadingFarlureClickCallBack() {

    }

    public void enterOrderList(String order_id){
        // The details screen gets the current login id and the order id, and finish removes this
        // form so Back does not return to it.
        RunErrandsOrderDetailsActivity.launcher(mContext,mAppcation.getLoginBean().id,order_id);
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        runMainBean = mAppcation.getRunErrandsMainBean();
        // baseList holds the time windows with their fees, and weightList holds the weight tiers.
        baseList = runMainBean.getFsetup();
        weightList = runMainBean.getWsetup();

        initTimeList();
    }

    private long currentTime; //当期时间

    /**
     * Time windows, each with "HH:mm" start and end strings and a base fee. initTimeList turns
     * them into selectable slots.
     */
    private List<RunerMoneyTimeParams> baseList;

    /**
     * Builds sendTimeList from baseList, using minutes since midnight, and keeps only points later
     * than now plus the lead time. It returns early, leaving the old list untouched, when baseList
     * is null or empty.
     */
    public void initTimeList(){
        if(baseList==null||baseList.isEmpty()){
            return;
        }

        String hourMinute = DateUtil.formatHourMinute(System.currentTimeMillis());
        String[] hmStrs = hourMinute.split(":");

        // This is already the hour converted to minutes, so 14:35 gives 840 + 35 = 875.
        int currentHour = Integer.parseInt(hmStrs[0])*60;
        int currentMinute = Integer.parseInt(hmStrs[1]);

        int currentCountTime = currentHour+currentMinute;

        // getBtime() is the lead time in whole hours. With 875 and 1 hour, btime is 935.
        int btime = currentCountTime + mAppcation.getRunErrandsMainBean().getBtime()*60;
        // The list object is reused and cleared because this method runs again each time the time
        // popup opens.
        if(sendTimeList!=null){
            sendTimeList.clear();
        }else{
            sendTimeList = new ArrayList<RunnerSendTimeEntity>();
        }

        // Keyed by minute count so that a boundary shared by two adjacent windows appears only
        // once. The later window's put replaces the entry's fee but keeps its original position.
        Map<String, RunnerSendTimeEntity> tempMap = new LinkedHashMap<String, RunnerSendTimeEntity>();

        for (int i = 0 ; i < baseList.size() ; i++) {
            RunerMoneyTimeParams moneyTimeParams = baseList.get(i);
            String startTimeStr = moneyTimeParams.getStartTime();
            String endTimeStr = moneyTimeParams.getEndTime();

            String[] startMinuteStr = startTimeStr.split(":");
            String[] endminuteStr = endTimeStr.split(":");

            int mStartHourtime = Integer.parseInt(startMinuteStr[0]);
            int mStartMi = Integer.parseInt(startMinuteStr[1]);

            int mEndHourtime = Integer.parseInt(endminuteStr[0]);
            int mEndMi = Integer.parseInt(endminuteStr[1]);

            int mMinuteStart = mStartMi + mStartHourtime*60;
            int mMinuteEnd = mEndMi + mEndHourtime*60;

            // 每隔20分钟生成一个可选配送时间点，时段结束时间也加入
            while (mMinuteStart < mMinuteEnd) {

                // The comparison is strict, so a point exactly at btime is not offered.
                if(mMinuteStart>btime){
                    RunnerSendTimeEntity sendEntity = new RunnerSendTimeEntity();
                    sendEntity.setFee(moneyTimeParams.getFee());
                    sendEntity.setMintime(mMinuteStart);
                    sendEntity.setTime(getHMStr(mMinuteStart));
                    tempMap.put(sendEntity.getMintime()+"", sendEntity);
                }

                // Example: a window from 09:00 to 10:10 (540 to 610) with btime 500 yields 540,
                // 560, 580 and 600 by 20-minute steps. Then 600 is not below 590, so the end point
                // 610 is added and the loop stops.
                if(mMinuteStart<mMinuteEnd-20){
                    mMinuteStart+=20;
                }else if(mMinuteEnd>btime){

                    RunnerSendTimeEntity sendEntity = new RunnerSendTimeEntity();
                    sendEntity.setFee(moneyTimeParams.getFee());
                    sendEntity.setMintime(mMinuteEnd);
                    sendEntity.setTime(getHMStr(mMinuteEnd));
                    tempMap.put(sendEntity.getMintime()+"", sendEntity);
                    mMinuteStart = mMinuteEnd;
                }else{
                    mMinuteStart = mMinuteEnd;
                    break;
                }
            }
        }


        // Values are copied in insertion order, so the list follows baseList order and then time
        // within each window; it is not sorted across windows.
        Iterator<String> iter = tempMap.keySet().iterator();

        while (iter.hasNext()) {
            String mStr = iter.next();
            sendTimeList.add(tempMap.get(mStr));
        }


    }



    List<RunnerSendTimeEntity> sendTimeList;

    /**
     * Formats minutes as zero-padded "HH:mm", for example 605 becomes "10:05". Hours are not
     * wrapped at 24, so 1450 becomes "24:10".
     */
    private String getHMStr(int minuteCount){
        StringBuffer stringBuffer = new StringBuffer();
        int hour = minuteCount/60;
        int mi = minuteCount%60;

        if(hour<10){
            stringBuffer.append("0"+hour);
        }else{
            stringBuffer.append(hour);
        }

        stringBuffer.append(":");

        if(mi<10){
            stringBuffer.append("0"+mi);
        }else{
            stringBuffer.append(mi);
        }

        return stringBuffer.toString();
    }

    /**
     * Selected time slot. Null means no slot remains after the lead time, and outOrderSendData
     * then refuses to submit.
     */
    RunnerSendTimeEntity selEntity;


    public void initView() {
        runErrandsTv.setText("跑腿说明:"+runMainBean.getBdesc());

        // The first remaining slot is the default and is labelled as immediate delivery.
        if(sendTimeList!=null&&!sendTimeList.isEmpty()){
            selEntity = sendTimeList.get(0);
            deliveyTimeTv.setText("立即配送 "+selEntity.getTime());
        }else{
            selEntity = null;
            deliveyTimeTv.setText("立即配送");
        }

        if(sendTimeList!=null&&!sendTimeList.isEmpty()){
            selEntity = sendTimeList.get(0);
        }else{
            selEntity = null;
        }

        // Position 0 makes showBaseFee use the immediate-delivery label, and a null slot makes the
        // base fee 0.
        showBaseFee(selEntity,0);

        // The first weight tier is preselected, so weightObj is non-null whenever wsetup has
        // entries.
        weightList = runMainBean.getWsetup();
        if(weightList!=null&&!weightList.isEmpty()){
            shopMergeTv.setText(weightList.get(0).getName());
            weightObj = weightList.get(0);
            weightFeeTv.setText(""+weightObj.getFee());
        }

        // setTotalFee parses the text of four fee views, so each must hold number text at this
        // point, or Double.parseDouble throws.
        setTotalFee();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initView();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_run_errands_order_put);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Adds base and weight fees, then distance and urgent fees, then the two sums, using
     * MathExtendUtil.add. For example, 8 + 2 + 3.5 + 5 gives 18.5, which is written to both total
     * views, the second prefixed by split_str.
     */
    public void setTotalFee(){

        double tempFirstFee = MathExtendUtil.add(Double.parseDouble(baseFeeTv.getText().toString()),
                Double.parseDouble(weightFeeTv.getText().toString()));
        double tempSecondFee = MathExtendUtil.add(Double.parseDouble(distanceFeeTv.getText().toString()),
                Double.parseDouble(jiajiFeeTv.getText().toString()));

        double tempTotalFee = MathExtendUtil.add(tempFirstFee,tempSecondFee);
        payTotalFeeTv.setText(MathExtendUtil.format(tempTotalFee+""));
        mTotalFeeTv.setText(getString(R.string.split_str)+ MathExtendUtil.format(tempTotalFee+""));
    }

    private void initTitleBar() {
        setTitle(getString(R.string.run_errands_str));
    }

    @Override
    @OnClick({R.id.put_oreder_tv,
            R.id.sendPersonHeadLayout,
            R.id.sendPersonBottomLayout,
            R.id.sendEndHeadLayout,
            R.id.sendEndBottomLayout,
            R.id.shopMergeLayout,
            R.id.deliveryTimeLayout,
            R.id.urgentTimeLayout
    })
    public void onClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.put_order:
                outOrderSendData();
                break;
            case R.id.send_person_head_layout:
            case R.id.send_person_bottom_layout:
                intent = new Intent(RunErrandsPutInfoActivity.this,TakeAwayAddressManagerActivity.class);
                intent.putExtra("entity", sendAddressBean);
                // Request 501 is the sender pick. The current bean is passed along so the picker
                // receives the existing choice.
                startActivityForResult(intent,501);
                break;
            case R.id.send_end_head_layout:
            case R.id.send_end_bottom_layout:
                intent = new Intent(RunErrandsPutInfoActivity.this,TakeAwayAddressManagerActivity.class);
                intent.putExtra("entity", acceptAddressBean);
                // The "isAcceptPerson" extra set to "1" marks this pick as the receiver's address,
                // which is requested as 502.
                intent.putExtra("isAcceptPerson", "1");
                startActivityForResult(intent,502);
                break;
            case R.id.shop_merge_layout:
                // Reloads the weight tiers because the urgent case may have replaced weightList
                // with tsetup.
                weightList = runMainBean.getWsetup();
                initSelectWeightWindow(0);
                break;
            case R.id.delivey_time_layout:
                // Rebuilds the slots against the current clock, so slots that have passed since
                // the screen opened are dropped.
                initTimeList();
                showSelectSendTimePopWindow(sendTimeList);
                break;
            case R.id.urgent_time_layout:
                // Urgent tiers reuse the same popup, with type 1 routing clicks to jiajiObj.
                weightList = runMainBean.getTsetup();
                initSelectWeightWindow(1);
                break;
        }
    }

    private void outOrderSendData(){

        // Checks run in a fixed order: login, item name, weight, sender, receiver, then time slot.
        // The first failure shows a toast or opens login, and nothing is sent.
        LoginBean loginBean = (LoginBean)mUserPreference.getObject("APP_USER_KEY");
        if(loginBean==null||TextUtils.isEmpty(loginBean.id)){
            showActivity(this,LoginActivity.class);
            return;
        }

        String goodsNameStr = goodsNameTv.getText().toString();

        if(TextUtils.isEmpty(goodsNameStr.trim())){
            ViewInject.toast("物品名称不能为空");
            return;
        }

        if(weightObj==null){
            ViewInject.toast("请选择物品重量");
            return;
        }

        if(sendAddressBean==null){
            ViewInject.toast("请填写发货地址");
            return;
        }

        if(acceptAddressBean==null){
            ViewInject.toast("请填写收货地址");
            return;
        }

        // Stays null when no urgent tier is chosen, and is then sent as null.
        String timeOutId = null;
        if(jiajiObj!=null){
            timeOutId = jiajiObj.getId();
        }

        if(selEntity==null){
            ViewInject.toast("已超过配送时间范围，请明天下单");
            return;
        }
        String timeStr = selEntity.getTime();

        // dispatchNetResponse dismisses this dialog when a response arrives.
        showProgressDialog("正在努力下单中...");

        // Each address is sent as its address text followed by its detail text, together with the
        // string coordinates and contact details. Distance goes as totalDistanceCount's string
        // form, and the chosen slot's "HH:mm" is the last argument.
        DeliveryHelper.RunErrandsOutOrder(RunErrandsPutInfoActivity.this,loginBean.id,goodsNameStr,
                weightObj.getId(),timeOutId,
                totalDistanceCount+"",sendAddressBean.latitude,
                sendAddressBean.longitude,
                sendAddressBean.address+sendAddressBean.detailaddr,
                sendAddressBean.contact,
                sendAddressBean.mobile,
                acceptAddressBean.latitude,
                acceptAddressBean.longitude,
                acceptAddressBean.address+acceptAddressBean.detailaddr,
                acceptAddressBean.contact,
                acceptAddressBean.mobile,
                comment_tv.getText().toString().trim(),
                null,timeStr);
    }

    /**
     * 物品重量(type 0)或加急时间(type 1)选择弹窗
     */
    private void initSelectWeightWindow(int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_type_view, null);
        // The popup fills the screen. tranRL serves as the backdrop that closes it, and mTypeRL is
        // the centred card.
        noticePopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        noticePopupWindow.setFocusable(true);
        noticePopupWindow.setOutsideTouchable(true);
        noticePopupWindow.update();
        noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        RelativeLayout mTypeRL = (RelativeLayout) view.findViewById(R.id.typeRL);
        RelativeLayout tranRL = (RelativeLayout) view.findViewById(R.id.tranRL);
        ListView typeLV = (ListView) view.findViewById(R.id.typeLV);
        TextView mCancelTv = (TextView) view.findViewById(R.id.cancelTv);

        itemHeight = DensityUtils.dip2px(mContext,50);
        dvHeigh = DensityUtils.dip2px(mContext,1);

        // The card is three quarters of the screen width, for example 810 px on a 1080 px screen.
        int typeWidth = (int) ((float) DensityUtils.getDisplayMetrics(mContext).widthPixels * ((float) 3 / 4));
        int typeHeight = DensityUtils.getDisplayMetrics(mContext).heightPixels;

        ViewGroup.LayoutParams lp;

        // Sizes the list to fit every tier exactly: n rows of 50dp plus n−1 dividers. With 3 tiers
        // at 2x density that is 3×100 + 2×2 = 304 px.
        typeLV.getLayoutParams().height = itemHeight*weightList.size() + dvHeigh*(weightList.size()-1);

        if(type==0){
            mCancelTv.setText("请选择物品重量");
        }else if(type == 1){
            mCancelTv.setText("请选择加急时间");
        }


        lp = mTypeRL.getLayoutParams();
        lp.width = typeWidth;
        // The card also makes room for one extra row and divider for the header text view.
        lp.height = typeLV.getLayoutParams().height + itemHeight + dvHeigh;
        noticePopupWindow.showAtLocation(mTypeRL, Gravity.CENTER, 0, 0);

        RunErrandsWeightAdapter mAdapter = new RunErrandsWeightAdapter(mContext, itemHeight, weightList, null,type);
        typeLV.setAdapter(mAdapter);

        tranRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noticePopupWindow.dismiss();
            }
        });

        typeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // type and weightList are read when the click happens. Each branch stores the
                // pick, writes its fee and recomputes the total.
                if(type==0){
                    shopMergeTv.setText(weightList.get(position).getName());
                    weightObj = weightList.get(position);
                    weightFeeTv.setText(""+weightObj.getFee());
                    setTotalFee();
                }else if(type == 1){
                    jiajiObj = weightList.get(position);
                    jiajiFeeTv.setText(""+jiajiObj.getFee());
                    urgentTimeTv.setText(jiajiObj.getName());
                    setTotalFee();
                }
                noticePopupWindow.dismiss();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noticePopupWindow.dismiss();
            }
        });
    }

    /**
     * Computes the distance fee only when both addresses are set. Only the part beyond getBscope
     * is charged at getPerfee: a distance of 5.2 with a scope of 3 and a fee of 2 gives 2.2 × 2 =
     * 4.4, and anything below the scope costs 0.
     */
    public void countDistance(){
        if(sendAddressBean!=null&&acceptAddressBean!=null){
            // Coordinates are stored as strings and parsed here. They are passed as longitude and
            // latitude for the sender, then for the receiver.
            String tempCount = Util.getDistance(Double.parseDouble(sendAddressBean.longitude),
                    Double.parseDouble(sendAddressBean.latitude),Double.parseDouble(acceptAddressBean.longitude),
                    Double.parseDouble(acceptAddressBean.latitude));

            double bcope = runMainBean.getBscope();
            totalDistanceCount = Double.parseDouble(tempCount);

            if(totalDistanceCount>=bcope){
                tempCount = Math.abs(MathExtendUtil.subtract(totalDistanceCount,bcope))+"";
            }else{
                tempCount = "0";
            }

            double distanceFee = MathExtendUtil.multiply(Double.parseDouble(tempCount),runMainBean.getPerfee());
            distanceFeeTv.setText(MathExtendUtil.format(distanceFee+""));
        }
    }

    /**
     * Writes the slot's base fee and time label. Position 0 is labelled as immediate delivery, and
     * a null slot resets the fee to "0".
     */
    private void showBaseFee(RunnerSendTimeEntity timeEntity,int position){
        if(timeEntity!=null){
            baseFeeTv.setText(""+timeEntity.getFee());

            if(position==0){
                deliveyTimeTv.setText("立即配送 "+timeEntity.getTime());
            }else{
                deliveyTimeTv.setText(timeEntity.getTime());
            }
        }else{
            baseFeeTv.setText("0");
            deliveyTimeTv.setText("立即配送");
        }
    }


    //立即配送
    private void showSelectSendTimePopWindow(List<RunnerSendTimeEntity> entities){
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_pop_type_view, null);
        noticePopupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        noticePopupWindow.setFocusable(true);
        noticePopupWindow.setOutsideTouchable(true);
        noticePopupWindow.update();
        noticePopupWindow.setBackgroundDrawable(new BitmapDrawable());

        RelativeLayout mTypeRL = (RelativeLayout) view
                .findViewById(R.id.typeRL);
        RelativeLayout tranRL = (RelativeLayout) view
                .findViewById(R.id.tranRL);
        ListView typeLV = (ListView) view.findViewById(R.id.typeLV);
        TextView mCancelTv = (TextView) view.findViewById(R.id.cancelTv);


        itemHeight = DensityUtils.dip2px(mContext, 50);
        dvHeigh = DensityUtils.dip2px(mContext, 1);

        int typeWidth = (int) ((float) DensityUtils.getDisplayMetrics(mContext).widthPixels * ((float) 3 / 4));
        int typeHeight = DensityUtils.getDisplayMetrics(mContext).heightPixels;

        ViewGroup.LayoutParams lp = typeLV.getLayoutParams();
        // The list height is fixed at four thirds of the card width, which is the full screen
        // width: an 810 px card gives a 1080 px list.
        lp.height = typeWidth*4/3;

        mCancelTv.setText("立即配送");

        lp = mTypeRL.getLayoutParams();
        lp.width = typeWidth;
        lp.height = typeLV.getLayoutParams().height + itemHeight + dvHeigh;
        noticePopupWindow.showAtLocation(mTypeRL, Gravity.CENTER, 0, 0);

        RunErrandsSendTimeAdapter mAdapter = new RunErrandsSendTimeAdapter(mContext, itemHeight, entities);
        typeLV.setAdapter(mAdapter);

        typeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selEntity = entities.get(position);
                showBaseFee(selEntity,position);
                // Only the first slot allows an urgent tier. A later slot hides the urgent row and
                // clears both jiajiObj and its fee, so the total drops the urgent charge.
                if(position>0){
                    urgentTimeLayout.setVisibility(View.GONE);
                    jiajiObj = null;
                    jiajiFeeTv.setText("0");
                }else{
                    urgentTimeLayout.setVisibility(View.VISIBLE);
                }
                setTotalFee();
                noticePopupWindow.dismiss();
            }
        });

        // Tapping the header text resets the choice to the first slot instead of simply closing
        // the popup.
        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(entities!=null&&!entities.isEmpty()){
                    selEntity = entities.get(0);
                    showBaseFee(selEntity,0);
                    setTotalFee();
                }
                noticePopupWindow.dismiss();
            }
        });

        // Opening the popup resets the selection to the first slot and refreshes the fees before
        // any pick. The urgent choice is left as it is.
        if(entities!=null&&!entities.isEmpty()){
            selEntity = entities.get(0);
        }else{
            selEntity = null;
        }
        showBaseFee(selEntity,0);
        setTotalFee();
    }


    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        super.onActivityResult(requsetCode, resultCode, data);
        // The picker's result code, not the request code, selects which end is updated: 501 for
        // the sender, 502 for the receiver.
        switch (resultCode) {
            case 501: //发货地址
                sendAddressBean = (TakeAwayAddressBean)data.getExtras().getSerializable("entity");
                if(sendAddressBean!=null){
                    sendPerName.setText(sendAddressBean.contact);
                    sendPerPhone.setText(sendAddressBean.mobile);
                    String address = sendAddressBean.address;

                    // The detail text is appended only when it is non-empty, so the label shows
                    // the address alone otherwise.
                    if(!StringUtils.isEmpty(sendAddressBean.detailaddr))
                        address+=sendAddressBean.detailaddr;

                    sendPerAddress.setText(address);
                    // Distance and total are recomputed only once the other end is also known,
                    // because countDistance needs both coordinates.
                    if(acceptAddressBean!=null){
                        countDistance();
                        setTotalFee();
                    }
                }
                break;
            case 502:
                acceptAddressBean = (TakeAwayAddressBean) data.getExtras().getSerializable("entity");
                if(acceptAddressBean!=null){
                    acceptPerName.setText(acceptAddressBean.contact);
                    acceptPerPhone.setText(acceptAddressBean.mobile);
                    String address = acceptAddressBean.address;
                    if(!StringUtils.isEmpty(acceptAddressBean.detailaddr))
                        address+=acceptAddressBean.detailaddr;
                    acceptPerAddress.setText(address);

                    if(sendAddressBean!=null){
                        countDistance();
                        setTotalFee();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the base class tears down the activity.
        unbinder.unbind();
        super.onDestroy();
    }
}
