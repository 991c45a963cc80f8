package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in CouponsBean.list.
 */
public class CouponBean implements Serializable {

    private int id;
    private String required_money;
    private String from_time;
    private int shoptype;
    private int shopid;
    private int prod_count;
    private int type;
    private int discount;
    private String money;
    private String creation_time;
    private String description;
    private String coupon_name;
    private String to_time;
    private String shopname;
    private String shoppic;
    private String coupon_no;

    public int getId() {
        return id;
    }

    public String getRequired_money() {
        return required_money;
    }

    public String getFrom_time() {
        return from_time;
    }

    public int getShoptype() {
        return shoptype;
    }

    public int getShopid() {
        return shopid;
    }

    public int getProd_count() {
        return prod_count;
    }

    public int getType() {
        return type;
    }

    public int getDiscount() {
        return discount;
    }

    public String getMoney() {
        return money;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getDescription() {
        return description;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShoppic() {
        return shoppic;
    }

    public String getCoupon_no() {
        return coupon_no;
    }
}
