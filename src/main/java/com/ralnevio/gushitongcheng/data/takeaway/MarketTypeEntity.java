package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in MarketProdListBean.t.
 */
public class MarketTypeEntity implements Serializable {

    private int i;
    private String n;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
