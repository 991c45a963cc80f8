package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

public class TakeAwaySendTimeEntity implements Serializable {

    public double fee;
    public String time;
    public boolean isNextDay;
    public String date;
    public int nextDayFlag;
    public boolean isNextDayOne;
    public int mintime;
}
