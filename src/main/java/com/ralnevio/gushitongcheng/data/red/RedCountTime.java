package com.ralnevio.gushitongcheng.data.red;

import java.io.Serializable;

public class RedCountTime implements Serializable {

    public String id;
    public boolean isRedShow;
}
