package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Held in CityBean.districtList.
 */
public class DistrictBean implements Serializable {

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
