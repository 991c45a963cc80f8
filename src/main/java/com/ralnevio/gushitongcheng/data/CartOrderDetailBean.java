package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in CartOrderBean.cartlist, ShopCarOrderPaymentEntity.cartOrderDetailBeanList.
 */
public class CartOrderDetailBean implements Serializable {

    private int goods_id;
    private int send_type;
    private String cartid;
    private boolean check;
    private String subtotal;
    private String goods_name;
    private List<FindProdShopCarAttrNodeEntity> goods_attr;
    private String goods_price;
    private int goods_number;
    private String picture;

    public int getGoods_id() {
        return goods_id;
    }

    public int getSend_type() {
        return send_type;
    }

    public String getCartid() {
        return cartid;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public List<FindProdShopCarAttrNodeEntity> getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public String getPicture() {
        return picture;
    }
}
