package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * Held in TakeawayShopProdNewBean.typeListItems.
 */
public class TakeawayShopProdListBean implements Serializable {

    private int i;
    private int shopCartNum;
    private boolean isselect;
    private List<TakeawayShopProdBean> p;
    private String n;
    private boolean select;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getShopCartNum() {
        return shopCartNum;
    }

    public void setShopCartNum(int shopCartNum) {
        this.shopCartNum = shopCartNum;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public List<TakeawayShopProdBean> getP() {
        return p;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public boolean isselect() {
        return isselect;
    }
}
