/*
 * Billing stand-in: the order data an Alipay payment would be made with. No Alipay SDK is part of
 * this build, and AliPayHelper, which takes these values, pays nothing.
 */
package com.ralnevio.gushitongcheng.alipay;

import java.io.Serializable;

/**
 * An order to pay with Alipay: the merchant account and keys the server handed out, the order's
 * id, number, amount and description, and the address the payment result is reported to.
 */
public class AliPayParam implements Serializable {
    private String account;
    private String partnerId;
    private String privateKey;
    private String publicKey;
    private String orderId;
    private String orderNo;
    private String orderUrl;
    private String orderFee;
    private String price;
    private String addTime;
    private String subject;
    private String body;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
