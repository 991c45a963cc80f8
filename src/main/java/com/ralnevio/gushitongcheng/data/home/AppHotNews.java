package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mHotNew.
 */
public class AppHotNews implements Serializable {

    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
