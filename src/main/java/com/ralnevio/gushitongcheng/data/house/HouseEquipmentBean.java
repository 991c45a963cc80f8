package com.ralnevio.gushitongcheng.data.house;

import java.io.Serializable;

/**
 * Held in HouseDetailBean.equipment.
 */
public class HouseEquipmentBean implements Serializable {

    private String picture;
    private String name;

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }
}
