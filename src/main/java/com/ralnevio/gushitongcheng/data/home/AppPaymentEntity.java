package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mPaymentList.
 */
public class AppPaymentEntity implements Serializable {

    public String name;
    public String title;
    public Config config;

    /** Settings of the pay way (an empty "config" arrives as an empty object). */
    public static class Config implements Serializable {
        public String publishable_key;
    }
}
