package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mBottomMenuList.
 */
public class AppBottomMenuEntity implements Serializable {

    private int type;
    private String title;
    private int location;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getLocation() {
        return location;
    }
}
