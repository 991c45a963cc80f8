package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;

/**
 * Held in RunErrandsMainBean.fsetup.
 */
public class RunerMoneyTimeParams implements Serializable {

    private String startTime;
    private String endTime;
    private String fee;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFee() {
        return fee;
    }
}
