package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in FindProdShopDetailsPackageEntity.packageAttrList.
 */
public class FindProdShopDetailsPackageAttrEntity implements Serializable {

    private String title;
    private String name;
    private int count;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}
