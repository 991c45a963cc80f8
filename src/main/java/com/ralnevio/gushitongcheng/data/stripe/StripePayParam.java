package com.ralnevio.gushitongcheng.data.stripe;

import java.io.Serializable;

public class StripePayParam implements Serializable {

    private String monkey;
    private String appKey;

    public String getMonkey() {
        return monkey;
    }

    public void setMonkey(String monkey) {
        this.monkey = monkey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
