package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class ProductConditionScreenEntity implements Serializable {

    private int type;
    private String name;
    private String fullName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
