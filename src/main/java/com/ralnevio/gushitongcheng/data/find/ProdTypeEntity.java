package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mProdTypeEntityList, ProdIndexBean.type, ProdTypePartBean.parent,
 * ProdTypePartBean.sub....
 */
public class ProdTypeEntity implements Serializable {

    private String pic;
    private String title;
    private String color;
    private int id;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public int getId() {
        return id;
    }
}
