package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mStartAd.
 */
public class AppStartedAdEntity implements Serializable {

    private String picture;
    private String id;

    public String getPicture() {
        return picture;
    }

    public String getId() {
        return id;
    }
}
