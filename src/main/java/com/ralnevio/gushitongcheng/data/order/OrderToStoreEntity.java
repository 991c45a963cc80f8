package com.ralnevio.gushitongcheng.data.order;

import java.io.Serializable;

/**
 * Held in OrderPaymentEntity.orderToStoreEntity, ShopCarOrderPaymentEntity.orderToStoreEntity.
 */
public class OrderToStoreEntity implements Serializable {

    private String phone;
    private String contacts;
    private String toStoreTime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getToStoreTime() {
        return toStoreTime;
    }

    public void setToStoreTime(String toStoreTime) {
        this.toStoreTime = toStoreTime;
    }
}
