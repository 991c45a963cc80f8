package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in MarketProdListBean.p, TakeawayShopProdListBean.p.
 */
public class TakeawayShopProdBean implements Serializable {

    private int shopcartCount;
    private String i;
    private int count;
    private boolean isheader;
    private int categoryId;
    private String n;
    private String p;
    private String s;
    private String d;
    private int f;
    private String c;
    private String categoryName;

    public int getShopcartCount() {
        return shopcartCount;
    }

    public void setShopcartCount(int shopcartCount) {
        this.shopcartCount = shopcartCount;
    }

    public String getI() {
        return i;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isheader() {
        return isheader;
    }

    public void setIsheader(boolean isheader) {
        this.isheader = isheader;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getN() {
        return n;
    }

    public String getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public String getD() {
        return d;
    }

    public int getF() {
        return f;
    }

    public String getC() {
        return c;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
