package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.findset.
 */
public class AppFindSetEntity implements Serializable {

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
