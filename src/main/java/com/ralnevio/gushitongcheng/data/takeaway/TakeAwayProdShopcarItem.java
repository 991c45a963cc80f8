package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in MarketProdListBean.c, TakeAwayProdDetailBean.takeAwayProdShopcarItems,
 * TakeawayShopProdNewBean.takeAwayProdShopcarItems.
 */
public class TakeAwayProdShopcarItem implements Serializable {

    private String id;
    private AttrNode p1;
    private AttrNode a1;
    private AttrNode p2;
    private AttrNode a2;
    private String name;
    private String type;
    private int price;

    public String getId() {
        return id;
    }

    public AttrNode getP1() {
        return p1;
    }

    public AttrNode getA1() {
        return a1;
    }

    public AttrNode getP2() {
        return p2;
    }

    public AttrNode getA2() {
        return a2;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    /** A chosen attribute (p1, p2) or attribute value (a1, a2) of the cart item. */
    public static class AttrNode implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
