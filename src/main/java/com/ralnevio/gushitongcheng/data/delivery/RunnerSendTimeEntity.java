package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;

public class RunnerSendTimeEntity implements Serializable {

    private int mintime;
    private String time;
    private String fee;

    public int getMintime() {
        return mintime;
    }

    public void setMintime(int mintime) {
        this.mintime = mintime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
