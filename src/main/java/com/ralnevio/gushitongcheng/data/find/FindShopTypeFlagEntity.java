package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in AppRecommendProductEntity.tag, FindProdListBean.tag.
 */
public class FindShopTypeFlagEntity implements Serializable {

    private String n;
    private String b;
    private String c;

    public String getN() {
        return n;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
