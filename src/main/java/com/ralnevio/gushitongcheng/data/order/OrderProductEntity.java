package com.ralnevio.gushitongcheng.data.order;

import com.ralnevio.gushitongcheng.data.find.FindProdAttrNodeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in OrderPaymentEntity.orderProductEntity.
 */
public class OrderProductEntity implements Serializable {

    private int buyCount;
    private double price;
    private List<FindProdAttrNodeEntity> checkAttrList;
    private int jfBuyType;
    private String productName;
    private String smallImage;
    private String productId;
    private int panicBuy;
    private int groupBuy;
    private String gbuy_use_time;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<FindProdAttrNodeEntity> getCheckAttrList() {
        return checkAttrList;
    }

    public void setCheckAttrList(List<FindProdAttrNodeEntity> checkAttrList) {
        this.checkAttrList = checkAttrList;
    }

    public int getJfBuyType() {
        return jfBuyType;
    }

    public void setJfBuyType(int jfBuyType) {
        this.jfBuyType = jfBuyType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPanicBuy() {
        return panicBuy;
    }

    public void setPanicBuy(int panicBuy) {
        this.panicBuy = panicBuy;
    }

    public int getGroupBuy() {
        return groupBuy;
    }

    public String getGbuy_use_time() {
        return gbuy_use_time;
    }
}
