package com.ralnevio.gushitongcheng.data.house;

import java.io.Serializable;

public class HouseSortEntity implements Serializable {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
