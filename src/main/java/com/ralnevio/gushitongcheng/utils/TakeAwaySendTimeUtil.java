/*
 * Builds a takeaway shop's delivery time slots, each with a display time, a minute value, a date
 * and a fee. The first slot is the current time plus the delivery interval, or the opening time
 * when nextday_flag is 1. Later slots follow in 20-minute steps up to closing, wrapping past
 * midnight. Slots that fall in the rest period are then removed, and calculateFee prices each slot
 * from the shop's fee tiers. Times are minutes from midnight of the list's first day, so 1440 or
 * more means the following day.
 */
package com.ralnevio.gushitongcheng.utils;

import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.SendTimeAndMoneyEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySendTimeEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 外卖送达时间util
 */

public class TakeAwaySendTimeUtil {
    /**
     * Returns null for a null bean, for a missing opening or closing time, or when a time does not
     * split into two parts; a non-numeric field throws NumberFormatException.
     */
    public static List<TakeAwaySendTimeEntity> buildSendTimeList(TakeAwayOutShopBean bean){
        if (bean==null){
            return null;
        }
        List<TakeAwaySendTimeEntity> sendList=null,list=null;
        // Delivery interval in minutes: avg_transit_time if set and non-zero, else transit_time,
        // else 20. It only offsets the first slot, since later slots always step by 20.
        int sendInterval=20;
        if (!StringUtils.isEmpty(bean.avg_transit_time)&&Integer.valueOf(bean.avg_transit_time)!=0){
            sendInterval=Integer.valueOf(bean.avg_transit_time);
        }else if(!StringUtils.isEmpty(bean.transit_time)&&Integer.valueOf(bean.transit_time)!=0){
            sendInterval=Integer.valueOf(bean.transit_time);
        }
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        String currentTimeStr=format.format(new Date(System.currentTimeMillis()));
        sendList=new ArrayList<TakeAwaySendTimeEntity>();
        list=new ArrayList<TakeAwaySendTimeEntity>();
        if (!StringUtils.isNullOrEmpty(bean.from_time)&&!StringUtils.isNullOrEmpty(bean.to_time)){
            String openTime=bean.from_time;
            String closeTime= bean.to_time;
            //营业时间的开始时间
            int firstHour=0;
            int firstMinites=0;
            //营业时间的开始小时
            firstHour=Integer.parseInt(openTime.split(":")[0]);
            firstMinites=Integer.parseInt(openTime.split(":")[1]);
            String[] openStrs=openTime.split(":");
            String[] closeStrs=closeTime.split(":");
            String[] currentTimeStrs=currentTimeStr.split(":");
            if (openStrs.length == 2
                && closeStrs.length == 2
                && currentTimeStrs.length == 2)
            {

                int hour = 0;
                int minutes = 0;
                // With nextday_flag 1 the list starts at opening time; otherwise it starts at now
                // plus the interval. For example, 21:50 with 20 gives 50+20 = 70, so 22:10 and
                // mintime 1330, while 23:50 gives hour 24, shown as 00:10, mintime 1450.
                if (bean.nextday_flag == 1)
                {
                    hour = Integer.parseInt(openStrs[0]);
                    minutes = Integer.parseInt(openStrs[1]);
                }
                else
                {
                    int currentHour = Integer.parseInt(currentTimeStrs[0]);
                    int current = Integer.parseInt(currentTimeStrs[1])+sendInterval;
                    minutes = current%60;
                    hour = currentHour + current/60;
                }
                TakeAwaySendTimeEntity takeAwaySendTimeEntity=new TakeAwaySendTimeEntity();
                takeAwaySendTimeEntity.nextDayFlag=bean.nextday_flag;
                String timeStr = minutes < 10 ? "0"+minutes : String.valueOf(minutes);
                // An hour of 24 or more is shown wrapped, e.g. 24 as "00", while mintime keeps the
                // unwrapped value, e.g. 1440 + minutes.
                int showHour = hour % 24;
                timeStr = (showHour < 10 ? "0"+showHour+":" : showHour+":")+timeStr;
                takeAwaySendTimeEntity.time = timeStr;
                takeAwaySendTimeEntity.mintime = hour*60 + minutes;
                //设置配送费
                takeAwaySendTimeEntity.fee = calculateFee(bean, takeAwaySendTimeEntity.mintime);
                // Only a flag of 0 with an hour below 24 dates the first slot today; e.g. mintime
                // 1450 is dated tomorrow.
                if (bean.nextday_flag == 0 && hour < 24)
                {
                    takeAwaySendTimeEntity.date = DateUtils.getTodayDate();
                }
                else
                {
                    takeAwaySendTimeEntity.date = DateUtils.getTomorrowDate();
                }


                takeAwaySendTimeEntity.isNextDayOne=true;
                takeAwaySendTimeEntity.isNextDay=hour >= 24;
                sendList.add(takeAwaySendTimeEntity);
                int start=hour*60+minutes;
                // A start at or past the close is treated as closing on the next day. For example,
                // open 18:00 to 02:00 with a first slot at 19:30: start 1170 is not below end 120,
                // so end becomes 1560.
                int end=Integer.valueOf(closeStrs[0])*60+Integer.valueOf(closeStrs[1]);
                //跨天营业时间的结束时间要加24小时
                if (start >= end)
                    end += 24*60;
                boolean isFirst = false;
                // Each pass adds 20 and clamps an overshoot to end, so the close becomes the last
                // slot. For start 1170 and end 1560, this adds 19 slots from 19:50 to 01:50 and a
                // final one at 02:00.
                while (start < end )
                {
                    //按二十分钟递增
                    start=start+20;
                    //如果递增后营业时间已经大于结束时间了，结束时间为营业结束时间
                    if (start > end)
                        start = end;
                    TakeAwaySendTimeEntity slot=new TakeAwaySendTimeEntity();
                    slot.nextDayFlag = bean.nextday_flag;
                    slot.mintime = start;
                    int minuteTime=start%60;
                    int hourStr=start/60;
                    String tmpMinuteStr = minuteTime < 10 ? "0"+minuteTime : String.valueOf(minuteTime);
                    String tmpDataStr = null;

                    //如果小时数超过24，需要转换为第二天的时间
                    if (hourStr >= 24)
                    {

                        hourStr = hourStr % 24;
                        slot.isNextDay=true;
                        // isFirst limits isNextDayOne to the first post-midnight slot of the loop,
                        // e.g. 00:00 (1440) in the example above.
                        if (!isFirst) {
                            slot.isNextDayOne=true;
                            isFirst=true;
                        }

                    }
                    // The hour is padded after wrapping. Dates follow: with flag 1, slots past
                    // midnight go to the day after tomorrow and the others to tomorrow. With any
                    // other flag, slots before midnight are today and later ones tomorrow.
                    tmpDataStr = hourStr < 10 ? "0"+hourStr : String.valueOf(hourStr);

                    //根据是否跨天设置预计送达日期
                    if ((slot.nextDayFlag == 1 && slot.isNextDay))
                        slot.date = DateUtils.getDayAfterTomorrowDate();
                    else if (!slot.isNextDay && slot.nextDayFlag != 1)
                        slot.date = DateUtils.getTodayDate();
                    else
                        slot.date = DateUtils.getTomorrowDate();
                    slot.time=tmpDataStr+":"+tmpMinuteStr;
                    //设置配送费
                    slot.fee = calculateFee(bean, slot.mintime);
                    sendList.add(slot);
                }

            } else {
                OLog.d("takeaway 解析营业或关门时间出错!");
                return null;
            }
            // Rest filtering runs only when both rest times are set; otherwise every slot is
            // copied over. A rest time that does not split into two parts returns the unfiltered
            // slots.
            if (sendList!=null&&sendList.size()>0&&!StringUtils.isNullOrEmpty(bean.rest_from)&&!StringUtils.isNullOrEmpty(bean.rest_to)){
                String iRestFrom = bean.rest_from;
                String iRestTo = bean.rest_to;
                //休息时间的开始小时分钟
                String[] restTimeFrom=null;
                //休息时间的结束小时分钟
                String[] restTimeTo=null;
                restTimeFrom=iRestFrom.split(":");
                restTimeTo=iRestTo.split(":");
                //休息时间开始小时分钟
                int iRestFromMinutes = 0;
                int iRestToMinutes = 0;
                if (restTimeTo.length != 2 || restTimeFrom.length != 2)
                    return sendList;

                iRestFromMinutes = Integer.parseInt(restTimeFrom[0])*60 + Integer.parseInt(restTimeFrom[1]);
                iRestToMinutes = Integer.parseInt(restTimeTo[0])*60 + Integer.parseInt(restTimeTo[1]);
                // Puts rest times on the slots' scale: a rest start before opening moves a day
                // later, and a rest end not after its start gains a day. For example, open 18:00
                // with rest 01:00 to 02:00 gives 1500 to 1560.
                if (iRestFromMinutes < firstHour*60 + firstMinites)
                    iRestFromMinutes += 24*60;
                if (iRestFromMinutes >= iRestToMinutes)
                    iRestToMinutes += 24*60;

                // A slot is dropped when mintime lies in [rest start, rest end), so a slot exactly
                // at the rest end stays; e.g. rest 14:00 to 16:30 drops 14:00 (840) but keeps
                // 16:30 (990).
                for (TakeAwaySendTimeEntity item : sendList)
                {
                    //如果在休息时间内，不需要加入到列表里
                    if ( iRestFromMinutes <= item.mintime && item.mintime < iRestToMinutes)
                        continue;

                    list.add(item);
                }

            }else {
                if (sendList!=null){
                    list.addAll(sendList);
                }
            }
            return list;
        }

        return null;
    }

    /**
     * 计算当前配送费用
     */
    private static double calculateFee(TakeAwayOutShopBean bean, int currentMinutes)
    {
        //如果不支持阶梯配送费用，设置返回商家配送费用
        if (bean.send_fee == null)
            return bean.shipping_fee;

        //遍历所有阶梯费用，判断当前送达时间属于哪个范围内
        for (int i = 0; i < bean.send_fee.size(); i++)
        {
            // Tiers are checked in list order and the first match wins. A malformed tier makes the
            // fee 0, and an empty list or no match gives shipping_fee.
            SendTimeAndMoneyEntity item = bean.send_fee.get(i);
            String[] fromStr = item.from.split(":");
            String[] toStr = item.to.split(":");
            //如果送达时间格式异常，返回0
            if (toStr.length != 2 || fromStr.length != 2)
                return 0;
            // A tier whose end is not after its start is moved a day later, e.g. 22:00 to 02:00
            // becomes 1320 to 1560.
            int iFromMinutes = Integer.parseInt(fromStr[0])*60+Integer.parseInt(fromStr[1]);
            int iTomMinutes = Integer.parseInt(toStr[0])*60+Integer.parseInt(toStr[1]);
            //如果跨天，结束时间加24小时
            if (iFromMinutes >= iTomMinutes)
                iTomMinutes += 24*60;
            //如果在阶梯时间内，返回当前阶梯设置的费用
            int dayMinutes = currentMinutes % (24*60);
            // Tests both the slot's time of day and that time plus a day, so a slot after midnight
            // can match a tier that crosses midnight. For example, mintime 1470 gives 30, which
            // misses 1320 to 1560, but 1470 falls inside, so that tier's fee applies.
            if ((iFromMinutes <= dayMinutes && dayMinutes < iTomMinutes)
                    || (iFromMinutes <= dayMinutes + 24*60 && dayMinutes + 24*60 < iTomMinutes))
                return item.fee;
        }

        return bean.shipping_fee;
    }




}
