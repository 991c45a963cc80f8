package com.ralnevio.gushitongcheng.data.order;

import com.ralnevio.gushitongcheng.data.AddressBean;
import com.ralnevio.gushitongcheng.data.CartOrderDetailBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;

import java.io.Serializable;
import java.util.List;

public class ShopCarOrderPaymentEntity implements Serializable {

    private int sendType;
    private double shippingFee;
    private double orderPayMoney;
    private String restToTime;
    private String restFromTime;
    private String toTime;
    private String fromTime;
    private OrderToStoreEntity orderToStoreEntity;
    private String shopName;
    private List<ReturnEntity> returnEntityList;
    private List<DeductEntity> deduct;
    private String shopId;
    private int invoice;
    private int cashFlag;
    private List<CartOrderDetailBean> cartOrderDetailBeanList;
    private List<GiveEntity> give;
    private String invoiceLabel;
    private AddressBean mAddressBean;

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public double getOrderPayMoney() {
        return orderPayMoney;
    }

    public void setOrderPayMoney(double orderPayMoney) {
        this.orderPayMoney = orderPayMoney;
    }

    public String getRestToTime() {
        return restToTime;
    }

    public void setRestToTime(String restToTime) {
        this.restToTime = restToTime;
    }

    public String getRestFromTime() {
        return restFromTime;
    }

    public void setRestFromTime(String restFromTime) {
        this.restFromTime = restFromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public OrderToStoreEntity getOrderToStoreEntity() {
        return orderToStoreEntity;
    }

    public void setOrderToStoreEntity(OrderToStoreEntity orderToStoreEntity) {
        this.orderToStoreEntity = orderToStoreEntity;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<ReturnEntity> getReturnEntityList() {
        return returnEntityList;
    }

    public void setReturnEntityList(List<ReturnEntity> returnEntityList) {
        this.returnEntityList = returnEntityList;
    }

    public List<DeductEntity> getDeduct() {
        return deduct;
    }

    public void setDeduct(List<DeductEntity> deduct) {
        this.deduct = deduct;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public int getCashFlag() {
        return cashFlag;
    }

    public void setCashFlag(int cashFlag) {
        this.cashFlag = cashFlag;
    }

    public List<CartOrderDetailBean> getCartOrderDetailBeanList() {
        return cartOrderDetailBeanList;
    }

    public void setCartOrderDetailBeanList(List<CartOrderDetailBean> cartOrderDetailBeanList) {
        this.cartOrderDetailBeanList = cartOrderDetailBeanList;
    }

    public List<GiveEntity> getGive() {
        return give;
    }

    public void setGive(List<GiveEntity> give) {
        this.give = give;
    }

    public void setInvoiceLabel(String invoiceLabel) {
        this.invoiceLabel = invoiceLabel;
    }

    public AddressBean getmAddressBean() {
        return mAddressBean;
    }

    public void setmAddressBean(AddressBean mAddressBean) {
        this.mAddressBean = mAddressBean;
    }
}
