package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

public class AppUsedDistrictEntity implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
