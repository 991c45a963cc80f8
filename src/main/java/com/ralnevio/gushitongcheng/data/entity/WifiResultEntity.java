package com.ralnevio.gushitongcheng.data.entity;

import java.io.Serializable;

public class WifiResultEntity implements Serializable {

    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
