package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in FindBusinessShop.coupons, FindBusinessShop.lucks.
 */
public class MerchantLucksAndRedEnitity implements Serializable {

    private int count;
    private String title;

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
