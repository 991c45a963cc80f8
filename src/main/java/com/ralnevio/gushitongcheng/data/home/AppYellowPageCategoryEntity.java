package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.yellowPageCategoryList, YellowPageMainBean.type.
 */
public class AppYellowPageCategoryEntity implements Serializable {

    private int id;
    private String title;
    private String picture;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
