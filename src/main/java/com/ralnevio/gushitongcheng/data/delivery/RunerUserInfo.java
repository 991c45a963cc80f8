package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;

/**
 * Held in RunErrandsMainBean.runner.
 */
public class RunerUserInfo implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
