package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in AppRecommendedShopEntity.give, CartOrderBean.give, FindBusinessShop.give,
 * FindGZMerchantBean.give....
 */
public class GiveEntity implements Serializable {

    public String name;
    public int count;
    public int id;
    public double cost;
    private String pic;
    private double prc;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public double getCost() {
        return cost;
    }

    public String getPic() {
        return pic;
    }

    public double getPrc() {
        return prc;
    }
}
