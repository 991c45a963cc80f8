package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.find.FindShopTypeFlagEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in HomeResultBean.mPanicProductList, HomeResultBean.mRecommendProductList.
 */
public class AppRecommendProductEntity implements Serializable {

    private int id;
    private String middle_image;
    private String name;
    private String sale_count;
    private int jfbuy_type;
    private int jfcount;
    private String discount_price;
    private int time_buy;
    private String time_price;
    private List<FindShopTypeFlagEntity> tag;
    private int group_buy;
    private int recommended;
    private int panic_buy;
    private int new_buy;
    private String image;
    private String price;
    private String shopname;
    private String panic_buy_price;

    public int getId() {
        return id;
    }

    public String getMiddle_image() {
        return middle_image;
    }

    public String getName() {
        return name;
    }

    public String getSale_count() {
        return sale_count;
    }

    public int getJfbuy_type() {
        return jfbuy_type;
    }

    public int getJfcount() {
        return jfcount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getTime_buy() {
        return time_buy;
    }

    public String getTime_price() {
        return time_price;
    }

    public List<FindShopTypeFlagEntity> getTag() {
        return tag;
    }

    public int getGroup_buy() {
        return group_buy;
    }

    public int getRecommended() {
        return recommended;
    }

    public int getPanic_buy() {
        return panic_buy;
    }

    public int getNew_buy() {
        return new_buy;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getShopname() {
        return shopname;
    }

    public String getPanic_buy_price() {
        return panic_buy_price;
    }
}
