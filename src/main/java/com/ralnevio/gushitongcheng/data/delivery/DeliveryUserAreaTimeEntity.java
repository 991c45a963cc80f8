package com.ralnevio.gushitongcheng.data.delivery;

import java.io.Serializable;

/**
 * Held in DeliveryUserAreaEntity.time.
 */
public class DeliveryUserAreaTimeEntity implements Serializable {

    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
