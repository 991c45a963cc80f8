package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in CartOrderDetailBean.goods_attr, OrderBean.goods_attr.
 */
public class FindProdShopCarAttrNodeEntity implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
