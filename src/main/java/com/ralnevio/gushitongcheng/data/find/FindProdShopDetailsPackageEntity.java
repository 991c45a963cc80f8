package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * Held in FindProdShopDetailsEntity.groupPackages.
 */
public class FindProdShopDetailsPackageEntity implements Serializable {

    private String title;
    private List<FindProdShopDetailsPackageAttrEntity> packageAttrList;

    public String getTitle() {
        return title;
    }

    public List<FindProdShopDetailsPackageAttrEntity> getPackageAttrList() {
        return packageAttrList;
    }
}
