package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

public class SendTimeAndMoneyEntity implements Serializable {

    public String from;
    public String to;
    public double fee;
}
