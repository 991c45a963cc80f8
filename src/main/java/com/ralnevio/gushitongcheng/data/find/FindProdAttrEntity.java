package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in FindProdShopDetailsEntity.attrList, TakeAwayProdDetailItem.attrList.
 */
public class FindProdAttrEntity implements Serializable {

    private String pTwoid;
    private String pOneId;
    private String pOneName;
    private int oneId;
    private String oneName;
    private double price;
    private String twoId;
    private String twoName;
    private String pTwoname;
    private double discountPrice;
    private int onhane;
    private double limitTimePrice;
    private double panicPrice;

    public String getpTwoid() {
        return pTwoid;
    }

    public String getpOneId() {
        return pOneId;
    }

    public String getpOneName() {
        return pOneName;
    }

    public int getOneId() {
        return oneId;
    }

    public String getOneName() {
        return oneName;
    }

    public double getPrice() {
        return price;
    }

    public String getTwoId() {
        return twoId;
    }

    public String getTwoName() {
        return twoName;
    }

    public String getpTwoname() {
        return pTwoname;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public int getOnhane() {
        return onhane;
    }

    public double getLimitTimePrice() {
        return limitTimePrice;
    }

    public double getPanicPrice() {
        return panicPrice;
    }
}
