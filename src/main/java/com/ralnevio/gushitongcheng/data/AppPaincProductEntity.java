package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in PaincProductBean.prodlist.
 */
public class AppPaincProductEntity implements Serializable {

    private int id;
    private String middle_image;
    private String name;
    private String panic_price;
    private String price;
    private String sale_count;
    private int stock;

    public int getId() {
        return id;
    }

    public String getMiddle_image() {
        return middle_image;
    }

    public String getName() {
        return name;
    }

    public String getPanic_price() {
        return panic_price;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public int getStock() {
        return stock;
    }
}
