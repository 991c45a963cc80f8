package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class PayWayEntity implements Serializable {

    public String payType;
    public String payName;
    public int url;
}
