package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mTakeAwayMainMenuList, TakeAwayMainBean.type.
 */
public class TakeAwayMainMenuBean implements Serializable {

    private int id;
    private String title;
    private String color;
    private String picture;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getPicture() {
        return picture;
    }
}
