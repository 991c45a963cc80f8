package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mShopSqCategoryList, HomeResultBean.merchantTypeList,
 * MerchantInTypeDataBean.lbs, MerchantInTypeDataBean.type....
 */
public class AppShopCategoryEntity implements Serializable {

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
