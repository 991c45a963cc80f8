package com.ralnevio.gushitongcheng.data.house;

import java.io.Serializable;

public class HouseRentEntity implements Serializable {

    private String title;
    private String maxRent;
    private String minRent;

    public String getTitle() {
        return title;
    }

    public String getMaxRent() {
        return maxRent;
    }

    public String getMinRent() {
        return minRent;
    }
}
