package com.ralnevio.gushitongcheng.data.oneshopping;

import java.io.Serializable;

/**
 * Held in HomeResultBean.mOneshoppingList, OneShoppingIndexBean.openlist.
 */
public class OneShoppingOpenBean implements Serializable {

    private int id;
    private String term_id;
    private String name;
    private int total_count;
    private int actual_count;
    private String middle_image;

    public int getId() {
        return id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getName() {
        return name;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getActual_count() {
        return actual_count;
    }

    public String getMiddle_image() {
        return middle_image;
    }
}
