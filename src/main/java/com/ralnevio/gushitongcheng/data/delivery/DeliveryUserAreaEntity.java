package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;
import java.util.List;

public class DeliveryUserAreaEntity implements Serializable {

    private String name;
    private List<DeliveryUserAreaTimeEntity> time;

    public String getName() {
        return name;
    }

    public List<DeliveryUserAreaTimeEntity> getTime() {
        return time;
    }
}
