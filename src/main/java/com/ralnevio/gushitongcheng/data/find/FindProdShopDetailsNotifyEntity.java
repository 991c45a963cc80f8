package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in FindProdShopDetailsEntity.services, FindProdShopDetailsEntity.specs,
 * FindProdShopDetailsEntity.tips.
 */
public class FindProdShopDetailsNotifyEntity implements Serializable {

    private String name;
    private String descripe;

    public String getName() {
        return name;
    }

    public String getDescripe() {
        return descripe;
    }
}
